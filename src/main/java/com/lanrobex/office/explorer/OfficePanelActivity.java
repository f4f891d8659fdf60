package com.lanrobex.office.explorer;

import android.os.Bundle;
import android.view.View;

import com.lanrobex.office.explorer.promotion.ConditionalPromotion;
import com.lanrobex.office.explorer.promotion.Promotable;
import com.lanrobex.office.explorer.promotion.PromotionRegistry;
import com.lanrobex.office.explorer.view.ActionBar;

import java.util.TreeMap;

/**
 * Main panel with five pages that opens on page 2, the RecentFragment added in initPages.
 */
public class OfficePanelActivity extends BaseExplorerActivity {

	/**
	 * Runs when the object is constructed, before onCreate, with the activity passed as context.
	 */
	private TreeMap<Integer, Promotable> pluginServices = PromotionRegistry.getInstance().getPromotions(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.currentPage = 2;
		this.initialPage = 2;
		this.tabCount = 5;

		this.initViews();

		// 第一次启动才提升.
		if (savedInstanceState == null) {
			// Only ConditionalPromotion instances are checked. The first one that is enabled and
			// whose shouldPromote returns true ends the scan, so later ones are never asked.
			for (Promotable promotion : pluginServices.values()) {
				// 已经在提升了，那么就不提升了.
				if (ConditionalPromotion.class.isInstance(promotion) && promotion.isEnabled()
						&& ((ConditionalPromotion) promotion).shouldPromote(this)) {
					return;
				}
			}
		}
	}

	@Override
	protected final void initPages() {
		// This order sets page indexes 0 to 4, and tabCount must equal the number added here.
		this.fragments.add(new CloudFragment());
		this.fragments.add(new PathNavigator());
		this.fragments.add(new RecentFragment());
		this.fragments.add(new FunctionsFragment());
		this.fragments.add(new LocalFilesFragment());
	}

	@Override
	protected final void initLayout() {
		View cloudFileIcon = this.findViewById(R.id.cloud_service);
		cloudFileIcon.setOnClickListener(this);
		// Each icon's tag matches the page index of the page action with the same role in
		// initMenuItems.
		cloudFileIcon.setTag(0);

		View localFileIcon = this.findViewById(R.id.local_file);
		localFileIcon.setOnClickListener(this);
		localFileIcon.setTag(1);

		View recentFileIcon = this.findViewById(R.id.recent_document);
		recentFileIcon.setOnClickListener(this);
		recentFileIcon.setTag(2);

		View funcIcon = this.findViewById(R.id.function);
		funcIcon.setOnClickListener(this);
		funcIcon.setTag(3);

		View moreIcon = this.findViewById(R.id.more);
		moreIcon.setOnClickListener(this);
		moreIcon.setTag(4);
	}

	@Override
	protected final void initMenuItems() {
		ActionBar.PageAction cloudFile = new ActionBar.PageAction(this.viewPager, 0, R.drawable.explorer_cloud_service_icon);
		actionBar.addAction(cloudFile);

		ActionBar.PageAction localFile = new ActionBar.PageAction(this.viewPager, 1, R.drawable.explorer_local_file_icon);
		actionBar.addAction(localFile);

		ActionBar.PageAction recentFile = new ActionBar.PageAction(this.viewPager, 2, R.drawable.explorer_recent_document_icon);
		actionBar.addAction(recentFile);

		ActionBar.PageAction functions = new ActionBar.PageAction(this.viewPager, 3, R.drawable.explorer_function_icon);
		actionBar.addAction(functions);

		ActionBar.PageAction more = new ActionBar.PageAction(this.viewPager, 4, R.drawable.explorer_more_icon);
		actionBar.addAction(more);
	}

}
