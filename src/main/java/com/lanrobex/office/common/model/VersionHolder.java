package com.lanrobex.office.common.model;

/** A value that a parser fills in, such as the version read from a file. */
public final class VersionHolder<T> {
	public T value;

	private VersionHolder(T value) {
		this.value = value;
	}

	public static <T> VersionHolder<T> of(T value) {
		return new VersionHolder<T>(value);
	}
}
