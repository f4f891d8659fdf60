/*
 * Shows app entries in a grid with icon, badge, label and optional price, and makes each cell
 * launch its entry when tapped. Activity entries start their class, and promotion entries launch
 * their promotion. AppInfoItem entries start the installed package while recording it as recent,
 * install a valid stored APK, or open UpdateActivity to fetch one. Entries of any other type do
 * nothing on tap.
 */
package com.lanrobex.office.explorer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.office.explorer.BaseExplorerActivity;
import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.StoreFlags;
import com.lanrobex.office.explorer.UpdateActivity;
import com.lanrobex.office.explorer.adapter2.ActivityEntry;
import com.lanrobex.office.explorer.adapter2.AppEntry;
import com.lanrobex.office.explorer.adapter2.AppInfoCache;
import com.lanrobex.office.explorer.adapter2.AppInfoItem;
import com.lanrobex.office.explorer.adapter2.PromotionEntry;
import com.lanrobex.office.explorer.util.AppStoreConfig;
import com.lanrobex.office.explorer.util.ExplorerUtils;
import com.lanrobex.office.explorer.util.PackageUtils;
import com.lanrobex.office.explorer.util.ThumbnailLoader;

import java.io.File;
import java.util.List;

public final class PopAppsAdapter extends BaseAdapter {
    /**
     * Used when no bitmap loads and getIconResId returns 0.
     */
    static private int defaultIcon = R.drawable.explorer_launcher_icon;

    /**
     * Loads icon bitmaps from file paths for getView.
     */
    private ThumbnailLoader bitmapCache;
    /**
     * Stored by reference; RecentFragment refills this same list and then calls
     * notifyDataSetChanged.
     */
    private List<AppEntry> apps;

    public PopAppsAdapter(List<AppEntry> appsList) {
        this.apps = appsList;
        this.bitmapCache = new ThumbnailLoader();
    }

    @Override
    public int getCount() {
        return this.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Context context = parent.getContext();
        final AppEntry app = this.apps.get(position);

        // Recycled cells are reused, but their child views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.explorer_popapps_item, null);
        }

        ImageView iconView = (ImageView) convertView.findViewById(R.id.function_app_icon);
        ImageView sellView = (ImageView) convertView.findViewById(R.id.function_app_sell);
        TextView nameView = (TextView) convertView.findViewById(R.id.function_app_name);
        TextView priceView = (TextView) convertView.findViewById(R.id.function_app_price);

        // Icon order: first a bitmap loaded from the entry's file, when the file exists and
        // decodes. Next, the value from getIconResId used as a drawable resource id. Last, the default
        // icon. A getIconResId value of 0 means no resource.
        boolean bitmapLoaded = false;
        File f = app.getFile(context);
        if (f != null && f.exists() && f.isFile()) {
            Bitmap bmp = this.bitmapCache.load(f.getAbsolutePath());

            if (bmp != null) {
                iconView.setImageBitmap(bmp);
                bitmapLoaded = true;
            }
        }

        if (!bitmapLoaded) {
            int icon = app.getIconResId();
            if (icon != 0) {
                iconView.setImageResource(icon);
            } else {
                iconView.setImageResource(PopAppsAdapter.defaultIcon);
            }
        }

        // A badge id of 0 clears the image, so a recycled cell drops any earlier badge.
        int sell = app.getBadgeResId();
        if (sell != 0) {
            sellView.setImageResource(sell);
        } else {
            sellView.setImageDrawable(null);
        }

        nameView.setText(app.getLabel(context));

        String price = app.getPrice(context);
        // A null price hides the price view; otherwise it is shown. Both are set on every bind
        // because cells are recycled.
        if (price == null) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(price);
        }

        // A new listener is attached on each bind, capturing this position's entry and the grid's
        // context.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityEntry.class.isInstance(app)) {
                    ActivityEntry entry = (ActivityEntry) app;
                    Class<?> className = entry.getActivityClass();
                    Intent intent = new Intent(context, className);
                    context.startActivity(intent);
                } else if (PromotionEntry.class.isInstance(app)) {
                    PromotionEntry promotionApp = (PromotionEntry) app;
                    promotionApp.promotion.launch(context);
                } else if (AppInfoItem.class.isInstance(app)) {
                    AppInfoItem appItem = (AppInfoItem) app;
                    String packageName = appItem.packageName;
                    boolean isInstalled = PackageUtils.isPackageInstalled(context, packageName);

                    // An installed app is recorded as recent and notify.recent.data.action is
                    // broadcast before the launch, so a resumed RecentFragment reloads its app
                    // row.
                    if (isInstalled) {
                        AppInfoCache.addRecentApp(context, appItem);
                        Intent recentIntent = new Intent("notify.recent.data.action");
                        context.sendBroadcast(recentIntent);

                        Intent packageIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        // If the package has no launch intent, nothing starts, although the recent
                        // entry and the broadcast have already happened.
                        if (packageIntent != null) {
                            // NEW_TASK lets the launch start from any Context, not just an
                            // Activity.
                            packageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(packageIntent);
                        }
                    } else {
                        // Not installed: both branches first try the APK from
                        // AppInfoCache.getApkFile and install it when isValidApk accepts it; they
                        // differ only in the download URL passed to UpdateActivity.
                        if (StoreFlags.isAmazonStore) {
                            // Under this store flag the URL is MarketLinks.downloadPrefix followed
                            // by the package name; e.g. package a.b gives downloadPrefix + "a.b".
                            String packageUrl = AppStoreConfig.MarketLinks.downloadPrefix + packageName;
                            File file = AppInfoCache.getApkFile(context, appItem);
                            if (AppInfoCache.isValidApk(file)) {
                                PackageUtils.installApk(file, context);
                            } else {
                                // Without a network, host dialog NETWORK_ERROR is shown. The cast requires
                                // the grid's context to be an Activity.
                                if (!ExplorerUtils.isNetworkAvailable(context)) {
                                    ((Activity) context).showDialog(BaseExplorerActivity.NETWORK_ERROR);
                                } else {
                                    // UpdateActivity receives the URL as downloadUrl1, together
                                    // with packageName, isUpdate false, the localized info, the
                                    // label and the icon URL.
                                    Intent updateIntent = new Intent(context, UpdateActivity.class);
                                    updateIntent.putExtra("downloadUrl1", packageUrl);
                                    updateIntent.putExtra("packageName", packageName);
                                    updateIntent.putExtra("isUpdate", false);
                                    updateIntent.putExtra("info", appItem.getLocalizedInfo());
                                    updateIntent.putExtra("appName", app.getLabel(context));
                                    updateIntent.putExtra("iconUrl", appItem.iconUrl);
                                    context.startActivity(updateIntent);
                                }
                            }
                        } else {
                            File file = AppInfoCache.getApkFile(context, appItem);
                            if (AppInfoCache.isValidApk(file)) {
                                PackageUtils.installApk(file, context);
                            } else {
                                if (!ExplorerUtils.isNetworkAvailable(context)) {
                                    ((Activity) context).showDialog(BaseExplorerActivity.NETWORK_ERROR);
                                } else {
                                    Intent updateIntent = new Intent(context, UpdateActivity.class);
                                    // Without the store flag, the entry's own downloadUrl is used.
                                    updateIntent.putExtra("downloadUrl1", appItem.downloadUrl);
                                    updateIntent.putExtra("packageName", appItem.packageName);
                                    updateIntent.putExtra("isUpdate", false);
                                    updateIntent.putExtra("info", appItem.getLocalizedInfo());
                                    updateIntent.putExtra("appName", appItem.getLabel(context));
                                    updateIntent.putExtra("iconUrl", appItem.iconUrl);
                                    context.startActivity(updateIntent);
                                }
                            }
                        }
                    }


                }

            }
        });

        return convertView;
    }

}
