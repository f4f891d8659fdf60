/*
 * Explorer screen that shows a grid of entries built by AppInfoCache, not files. The entry list is
 * filled the first time a view is created, and rebuilt whenever a "notify.function.data.action"
 * broadcast arrives while the fragment is resumed. The action bar hides the path, logo and
 * add-account parts and shows only the function title.
 */
package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.adapter.PopAppsAdapter;
import com.lanrobex.office.explorer.adapter2.AppEntry;
import com.lanrobex.office.explorer.adapter2.AppInfoCache;

import java.util.ArrayList;

public final class FunctionsFragment extends BaseExplorerFragment {

    private View rootView;

    private GridView appsGrid;
    private PopAppsAdapter appsAdapter;

    private ArrayList<AppEntry> apps;

    private BroadcastReceiver dataReceiver;

    /**
     * The list and the receiver are made once per instance, so the entries survive view
     * recreation.
     */
    public FunctionsFragment() {
        apps = new ArrayList<AppEntry>();
        dataReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                // The rebuild follows the same three steps in the same order as onCreateView, so
                // entries keep their order; appsAdapter is already set because the receiver is
                // registered only from onResume.
                if ("notify.function.data.action".equals(intent.getAction())) {
                    apps.clear();
                    AppInfoCache.loadAppInfo(context, apps);
                    AppInfoCache.addFtpEntry(apps);
                    AppInfoCache.addRegistryItems(context, apps);
                    appsAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.explorer_functions, container, false);

        // topBar is assigned before super.onCreateView so the orientation pass can hide it in
        // landscape.
        topBar = (RelativeLayout) rootView.findViewById(R.id.top_bar);

        titleView = (TextView) rootView.findViewById(R.id.title);
        menuButton = (ImageView) rootView.findViewById(R.id.menu);

        setTitleVisibility(View.VISIBLE);
        setMenuVisibility(View.GONE);
        setTitle(getString(R.string.explorer_function));

        // Called only to apply orientation; its returned view is ignored.
        super.onCreateView(inflater, container, savedInstanceState);

        appsGrid = (GridView) rootView.findViewById(R.id.pop_apps_grid);
        // The list is filled only when empty, so a recreated view reuses the entries already
        // loaded.
        if (apps.size() == 0) {
            FragmentActivity activity = getActivity();
            AppInfoCache.loadAppInfo(activity, apps);
            AppInfoCache.addFtpEntry(apps);
            AppInfoCache.addRegistryItems(activity, apps);
        }

        // Each new view gets a new adapter over the same list object.
        appsAdapter = new PopAppsAdapter(apps);
        appsGrid.setAdapter(appsAdapter);

        return rootView;
    }

    @Override
    protected final String getTitle() {
        return host.getString(R.string.explorer_function);
    }

    @Override
    public final void prepareActionBar() {
        host.setPathVisibility(View.GONE);
        host.setLogoVisibility(View.GONE);
        host.setMenuEnabled(false);
        host.setAddAccountVisibility(View.GONE);

        host.setTitleVisibility(View.VISIBLE);
        host.setTitle(getTitle());
    }

    @Override
    public final void onResume() {
        // Registering in onResume and unregistering in onPause keeps the calls paired;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction("notify.function.data.action");
        host.registerReceiver(dataReceiver, filter);
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        host.unregisterReceiver(dataReceiver);
    }

}
