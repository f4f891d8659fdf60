/*
 * Shows one level of a CHM table-of-contents tree as a list and lets the user walk it by tapping.
 * onCreate takes the node passed in the intent. When none is passed, it builds a flat root from
 * the .html and .htm files in the temp directory, and with no node at all it shows an error dialog
 * that finishes the activity. listEntries turns the current node into row strings, and
 * onListItemClick maps a tapped row back to a child node. It then either descends into that node
 * or opens its page in ChmDisplay, using the shared current node and temp path.
 */
package com.lanrobex.edit.chm;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrobex.extendedFormat.R;
import com.lanrobex.office.chm.tree.ChmDirNode;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class ChmContent extends ListActivity {
	
	private ChmDirNode currentDirNode = null;
	private String tempPath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// A null node here is expected and leads to the directory scan below instead of the normal
		// tree.
		currentDirNode = (ChmDirNode)intent.getExtras().get("currentDirNode");
		tempPath = intent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		
		if(currentDirNode == null) {
			File dir = new File(tempPath);
			Vector<ChmDirNode> children = new Vector<ChmDirNode>();
			if(dir.exists()) {
				File[] files = dir.listFiles();
				if(files != null) {
					for(File file : files) {
						if(file.getName().endsWith(".html")||file.getName().endsWith(".htm")) {
							// Each page file becomes a leaf whose Name and Local both hold the
							// file name, so a tap resolves it directly against the temp path.
							ChmDirNode node = new ChmDirNode();
							node.putAttribute("Name", file.getName());
							node.putAttribute("Local", file.getName());
							children.add(node);
						}
					}
					
					currentDirNode = new ChmDirNode();
					currentDirNode.children = children;
				}
				else {
					// listFiles returned null, so currentDirNode stays null and the error dialog
					// below follows this toast.
					Toast.makeText(this, getString(R.string.open_error)+"1008)", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		if(currentDirNode != null) {
			Vector<String> entries = listEntries();
			setListAdapter(new ChmListAdapter(this, R.layout.chm_content_list_view, entries));
			getListView().setBackgroundColor(Color.WHITE);
		}
		else {
			new AlertDialog.Builder(this)
			.setMessage(getString(R.string.open_error)+"1010)")
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					finish();
					
				}})
			.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					
					if(keyCode == KeyEvent.KEYCODE_BACK) {
						
						dialog.dismiss();
						finish();
						
					}
					
					// Returning true consumes every key, so only Back or the OK button closes the
					// dialog.
					return true;
					
				}})
			.show();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Select the "/../" entry
		if(currentDirNode.parent != null && position==0) {
			// Going up rebuilds the adapter, since the rows depend on whether the new node has a
			// parent of its own.
			currentDirNode = currentDirNode.parent;
			
			// Go back
			l.setAdapter(new ChmListAdapter(this, R.layout.chm_content_list_view, listEntries()));
			l.invalidate();
		}
		// Select Chapters
		else {
			// Standardize the position
			position = currentDirNode.parent != null ? position-1 : position;
			
			if(currentDirNode.children == null)
				throw new IndexOutOfBoundsException("DirNode has no children!");
			
			if(position < 0 || position >= currentDirNode.children.size())
				throw new IndexOutOfBoundsException();
			
			// Rows list only named children, so count named nodes to find the tapped one.
			ChmDirNode selectedNode = null;
			for(ChmDirNode node : currentDirNode.children) {
				// Only named children count, matching listEntries. With children A, unnamed B and
				// C, and position 1, A decrements position to 0, B is skipped without
				// decrementing, and C is selected.
				if(node.getAttribute("Name") != null && position-- == 0) {
					selectedNode = node;
					break;
				}
			}
			if(selectedNode == null)
				throw new IndexOutOfBoundsException();
			if(selectedNode.hasChildren()) {
				currentDirNode = selectedNode;
				l.setAdapter(new ChmListAdapter(this, R.layout.chm_content_list_view, listEntries()));
				l.invalidate();
			}
			else {
				// Leaf node contains the content
				String local = selectedNode.getAttribute("Local");
				// A leaf without a Local value has no page to show, so the tap is ignored.
				if(local == null)
					return;
				String filePath = tempPath.concat("/").concat(local);
				// A Local value such as "../x" resolves outside the temp directory, so it gets the
				// error toast instead of opening.
				if(!isInsideTempDir(filePath)) {
					Toast.makeText(this, getString(R.string.open_error)+"1008)", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(this, ChmDisplay.class);
				intent.putExtra("filePath", filePath);
				startActivity(intent);
			}
		}
	}

	private boolean isInsideTempDir(String filePath) {
		try {
			// Canonical paths resolve ".", ".." and symbolic links before comparing. Adding the
			// separator keeps a sibling such as "/tmp/chm2" from matching a base of "/tmp/chm".
			String base = new File(tempPath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}
		catch(IOException e) {
			// If either path cannot be resolved, the file is treated as outside.
			return false;
		}
	}

	private Vector<String> listEntries() {

		Vector<String> entries = new Vector<String>();
		currentDirNode.getAttribute("Name");
		
		// Row order is "/../" first when there is a parent, then each named child. Children that
		// have children get a trailing "/", which ChmListAdapter reads to pick icons and
		// onListItemClick relies on to map positions.
		if(currentDirNode.parent != null)
			entries.add("/../");
		
		if(currentDirNode.children != null) {
			for(ChmDirNode node : currentDirNode.children) {
				String name = node.getAttribute("Name");
				if(name != null) {
					if(node.hasChildren())
						entries.add(name+"/");
					else
						entries.add(name);
				}
			}
		}
		
		return entries;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// If back
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Back asks for confirmation: OK finishes the activity, while Cancel only closes the
			// dialog.
			new AlertDialog.Builder(this)
			.setTitle(R.string.confirm_exit)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					
				}
			})
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					finish();	
					
				}
			})
			.show();
			
			// Returning true stops the default Back handling, which would otherwise finish the
			// activity at once.
			return true;
			
		}
		// Others
		else
		return super.onKeyDown(keyCode, event);
	}

}
