package com.lanrobex.office.explorer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.explorer.adapter.FragmentListPagerAdapter;
import com.lanrobex.office.explorer.adapter.NewFileAdapter;
import com.lanrobex.office.explorer.model.ResourceItem;
import com.lanrobex.office.explorer.files.cloud.RecentFiles;
import com.lanrobex.office.explorer.files.cloud.TemplateRegistry;

import java.util.ArrayList;

/**
 * Two-page picker for new Word or Excel documents from templates. selectTab keeps the tab buttons
 * and the pager on the same page.
 */
public class OfficeNewDocumentActivity extends FragmentActivity implements View.OnClickListener{
	
	protected ViewPager viewPager;

	protected int initialPage;

	protected int currentPage;

	protected int pageCount;

	protected FragmentListPagerAdapter pagerAdapter;

	protected RelativeLayout bottomTabLayout;

	protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private Button newWordButton;

	private Button newExcelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.explorer_new_document);

		initialPage = 0;
		currentPage = 0;
		// Must equal the number of fragments added below.
		pageCount = 2;

		viewPager = (ViewPager) this.findViewById(R.id.view_pager);
		bottomTabLayout = (RelativeLayout)this.findViewById(R.id.bottom_tab);
		newWordButton = (Button)this.findViewById(R.id.new_word);
		newWordButton.setOnClickListener(this);
		newWordButton.setTag(0);
		newExcelButton = (Button)this.findViewById(R.id.new_excel);
		newExcelButton.setOnClickListener(this);
		newExcelButton.setTag(1);
		
		// A button holds only one click listener, so this replaces the activity set above and
		// clicks go through selectTab.
		newWordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(0);
			}
		});

		newExcelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(1);
			}
		});
		
		final NewWordFragment wordfragment = new NewWordFragment();
		final NewExcelFragment excelfragment = new NewExcelFragment();
		fragments.add(wordfragment);
		fragments.add(excelfragment);
		// Fragment order fixes the page indexes: 0 is Word and 1 is Excel, the same indexes
		// selectTab uses.
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(initialPage);
		selectTab(0);
		
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int value) {
			}
			
			@Override
			public void onPageSelected(int value) {
				// Button selection follows the pager's current item, not the value passed in.
				selectTab(viewPager.getCurrentItem());
			}
		});
		
	}

	/**
	 * Any index other than 0 selects the Excel page, so an out-of-range value lands on page 1.
	 */
	public final void selectTab(int idx) {
		if (idx == 0) {
			newWordButton.setSelected(true);
			newExcelButton.setSelected(false);
			viewPager.setCurrentItem(0);
		} else {
			newWordButton.setSelected(false);
			newExcelButton.setSelected(true);
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_word || v.getId() == R.id.new_excel)
		{
			// The tag must be an Integer page index. A view with no tag fails here when null is
			// unboxed.
			int index = (Integer) v.getTag();
			viewPager.setCurrentItem(index);
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.pauseSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.resumeSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.stopSession(this);
	}
	
	public static class NewWordFragment extends Fragment{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View rootView = inflater.inflate(R.layout.explorer_new_document_fragment, container, false);
			GridView wordGrid = (GridView) rootView.findViewById(R.id.newfile_gird);
			new TemplateRegistry();
			// Locales whose language is "zh" get the zh Word templates; every other language gets
			// the en set.
			final ArrayList<ResourceItem> wordData = (ArrayList<ResourceItem>) (inflater.getContext().getResources().getConfiguration().locale.getLanguage().equals("zh") ? TemplateRegistry.localizedWordTemplates : TemplateRegistry.wordTemplates);
			wordGrid.setAdapter(new NewFileAdapter(getActivity(), wordData));
			wordGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterview, View view, int index, long id) {

					int templateId = wordData.get(index).templateId;
					String type = wordData.get(index).type;
					Context context = NewWordFragment.this.getActivity();
					Intent intent = new Intent();
					// Extra key names, including "bitmapHeigth", must stay as the handler of this
					// action reads them.
					intent.putExtra("templateId", templateId);
					intent.putExtra("type", type);
					String bitmapPath = RecentFiles.newThumbnailPath(context);
					int bitmapWidth = new RecentFiles().thumbWidthPx(context);
					int bitmapHeight = new RecentFiles().thumbHeightPx(context);
					intent.putExtra("bitmapPath", bitmapPath);
					intent.putExtra("bitmapWidth", bitmapWidth);
					intent.putExtra("bitmapHeigth", bitmapHeight);
					// No component is set, so the action alone chooses the activity that opens.
					intent.setAction("com.lanrobex.office.Intent.NEW_DOCUMENT");
					context.startActivity(intent);
				}
			});
			return rootView;
		}
	}
	
	public static class NewExcelFragment extends Fragment{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View rootView = inflater.inflate(R.layout.explorer_new_document_fragment, container, false);
			GridView excelGrid = (GridView) rootView.findViewById(R.id.newfile_gird);
			new TemplateRegistry();
			// Excel uses one template list for every locale.
			final ArrayList<ResourceItem> excelData = (ArrayList<ResourceItem>) TemplateRegistry.excelTemplates;
			excelGrid.setAdapter(new NewFileAdapter(getActivity(), excelData));
			excelGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterview, View view, int index, long id) {

					int templateId = excelData.get(index).templateId;
					String type = excelData.get(index).type;
					Context context = NewExcelFragment.this.getActivity();
					Intent intent = new Intent();
					intent.putExtra("templateId", templateId);
					intent.putExtra("type", type);
					String bitmapPath = RecentFiles.newThumbnailPath(context);
					int bitmapWidth = new RecentFiles().thumbWidthPx(context);
					int bitmapHeight = new RecentFiles().thumbHeightPx(context);
					intent.putExtra("bitmapPath", bitmapPath);
					intent.putExtra("bitmapWidth", bitmapWidth);
					intent.putExtra("bitmapHeigth", bitmapHeight);
					// Excel uses a different action from Word, so each type reaches its own
					// handler.
					intent.setAction("com.lanrobex.new.EXCEL");
					context.startActivity(intent);
				}
			});
			return rootView;
		}
	}
}
