package com.lanrobex.office.wio.docmodel.properties;

import java.io.Serializable;

/**
 * A tab stop: alignment (0 left, 1 centre, 2 right, 3 decimal, 4 bar, 5 clear, 6 number), position
 * in twips and leader (0 none).
 */
public final class TabStop implements Serializable {
	private final int alignment, position, leader;

	public TabStop(int alignment, int position, int leader) {
		this.alignment = alignment;
		this.position = position;
		this.leader = leader;
	}

	public int getAlignment() {
		return alignment;
	}

	public int getJustification() {
		return alignment;
	}

	public int getPosition() {
		return position;
	}

	public int getLeader() {
		return leader;
	}
}
