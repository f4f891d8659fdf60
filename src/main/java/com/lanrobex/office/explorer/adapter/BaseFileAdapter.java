/*
 * Base for file list adapters: it serves a list of FileItem by position and keeps a selection-mode
 * flag, while each item's highlighted flag holds the selection itself. Subclasses supply getView
 * and read selectionMode and isHighlighted when painting.
 */
package com.lanrobex.office.explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrobex.office.explorer.model.FileItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileAdapter extends BaseAdapter {

	protected final Context context;
	protected List<FileItem> items;
	protected LayoutInflater inflater;
	protected boolean selectionMode;
	
	public BaseFileAdapter(Context context, List<FileItem> items) {
		this.context = context;
		// Stored by reference, so getCount and getItem see the caller's later changes to the list.
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setSelectionMode(boolean value) {
		this.selectionMode = value;
	}
	
	public boolean isSelectionMode() {
		return this.selectionMode;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	/**
	 * Returns a new list of highlighted items in list order; it is empty when nothing is
	 * highlighted.
	 */
	public final ArrayList<FileItem> getSelectedItems() {
		ArrayList<FileItem> vector = new ArrayList<FileItem>();
		for (int i = 0; i < this.items.size(); ++i) {
			if (this.items.get(i).isHighlighted()) {
				vector.add(this.items.get(i));
			}
		}
		
		return vector;
	}
	
	/**
	 * Only clears the flags; callers must notify the adapter to repaint.
	 */
	public final void clearSelection() {
		for (int i = 0; i < this.items.size(); ++i) {
			this.items.get(i).setHighlighted(false);
		}
	}
}
