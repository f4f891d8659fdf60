/*
 * Shows a grid of preset shape previews and reports the one the user picks. At construction the
 * inner adapter builds two parallel lists, one of preset names and one of geometries, from the
 * registry. It draws each geometry into its own bitmap when the grid asks for a cell. Tapping a
 * cell only records its position. The OK button then looks that position up in the adapter, passes
 * the name and geometry to the listener and closes the dialog.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.drawing2.Painter;
import com.lanrobex.office.word.drawing2.ShapePathRenderer;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.GeometryRegistry;
import com.lanrobex.office.word.path.PresetGeometryProvider;
import com.lanrobex.office.word.path.defaults.DefaultValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PregeometryDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	public static interface GeometryChooseListener
	{
		public void onGeometryChosen(String name, GeometryBase geo);
	}
	
	private GridView gridView;
	private Button cancelButton;
	private Button okButton;
	private PregeometryAdapter adapter;
	/**
	 * Position of the last tapped grid cell; -1 means nothing has been chosen yet.
	 */
	private int selectedPosition=-1;
	private GeometryChooseListener listener;
	
	public PregeometryDialog(Context context,GeometryChooseListener listener) {
		super(context);
		this.listener=listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		final Context context = getContext();
		setTitle(R.string.word_insert_pregeometry);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(R.layout.word_pregeometry_choose_dialog,
				null));
		gridView=(GridView) findViewById(R.id.gridview);
		cancelButton=(Button) findViewById(R.id.buttonCancel);
		okButton=(Button) findViewById(R.id.buttonOK);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		adapter=new PregeometryAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	final class PregeometryAdapter extends BaseAdapter
	{
		/**
		 * Kept in step with geometries: both are appended together, so an index into one names the
		 * same preset in the other.
		 */
		private List<String> geometryNames = new ArrayList<String>();
		List<GeometryBase> geometries=new ArrayList<GeometryBase>();

		public PregeometryAdapter()
		{
			geometryNames.clear();
			geometries.clear();
			Map<String, ?> map = GeometryRegistry.presets;
			// Sort them.
			List<String> names = new ArrayList<String>(map.keySet());
			Collections.sort(names);
			// Names are visited in sorted order, so the grid shows presets alphabetically. Names
			// ending in Compat, and presets whose provider returns no geometry, are left out of
			// both lists.
			for (String name : names)
			{
				if (!name.endsWith("Compat"))
				{
					GeometryBase geo=new PresetGeometryProvider(new DefaultValues(name)).getGeometry();
					if(geo!=null)
					{
						geo.setPoint(100, 100);
						geometryNames.add(name);
						geometries.add(geo);
					}
				}
			}
			
		}

		@Override
		public final int getCount()
		{
			return geometryNames.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return geometryNames.get(position);
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			// Each call draws a new 120 by 120 white bitmap and a new ImageView. Translating the
			// canvas by 10 leaves a 10-pixel margin on the top and left before the shape is drawn.
			Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			c.drawColor(Color.WHITE);
			GeometryBase geo=geometries.get(position);
			Painter shape=new ShapePathRenderer(geo);
			c.translate(10, 10);
			shape.draw(c);
			ImageView imageView=new ImageView(getContext());
			imageView.setImageBitmap(bitmap);
			return imageView;
		}
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.buttonCancel)
		{
			// only close the dialog
		}
		else if (id == R.id.buttonOK)
		{
			// The bounds check also rejects the initial -1, so pressing OK before tapping any cell
			// just dismisses the dialog without calling the listener.
			if (selectedPosition >= 0 && selectedPosition < adapter.getCount())
			{
				Intent data = new Intent();
				String name = (String) adapter.getItem(selectedPosition);
				if (!TextUtils.isEmpty(name))
				{
					data.putExtra("geometryname", name);
					GeometryBase geo=adapter.geometries.get(selectedPosition);
					geo.setPoint(100, 100);
					if (listener != null)
					{
						listener.onGeometryChosen(name, geo);
					}
				}
			}
		}
		else
		{
			// Clicks from views other than the two buttons leave the dialog open.
			return;
		}
		this.dismiss();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		selectedPosition = position;
	}
}
