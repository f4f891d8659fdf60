/*
 * Represents one app described by an Item element of the app list XML, built directly from its SAX
 * attributes. Label and description switch between the Chinese and default texts based on
 * ExplorerUtils.isChinese. The row image is its cached .png from AppInfoCache, and the price and
 * badge depend on locale, install state and the cached apk.
 */
package com.lanrobex.office.explorer.adapter2;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.util.ExplorerUtils;
import com.lanrobex.office.explorer.util.PackageUtils;

import java.io.File;

import org.xml.sax.Attributes;

public class AppInfoItem extends AppEntry
{
	public final String packageName;
	public String downloadUrl;
	public String iconUrl;
	private String version;
	private String price;
	private String sellType;
	private String name;
	private String cnName;
	private String info;
	private String cnInfo;
	private Float size;
	
	/**
	 * packageName, sellType, name and info must be present, or Preconditions throws
	 * NullPointerException; the other attributes may be null. size throws NumberFormatException
	 * when its text is not a number.
	 */
	public AppInfoItem(Attributes attributes)
	{
		packageName = Preconditions.checkNotNull(attributes.getValue("packageName"));
		version = attributes.getValue("version");
		sellType = Preconditions.checkNotNull(attributes.getValue("sellType"));
		price = attributes.getValue("price");
		name = Preconditions.checkNotNull(attributes.getValue("name"));
		cnName = attributes.getValue("cnName");
		info = Preconditions.checkNotNull(attributes.getValue("info"));
		cnInfo = attributes.getValue("cninfo");
		downloadUrl = attributes.getValue("downloadUrl");
		iconUrl = attributes.getValue("iconUrl");
		
		String sizeString = attributes.getValue("size");
		if (sizeString != null)
		{
			size = Float.valueOf(sizeString);
		}
	}
	
	@Override
	public final String getLabel(Context context)
	{
		return ExplorerUtils.isChinese() ? cnName : name;
	}
	
	@Override
	public final File getFile(Context context)
	{
		return AppInfoCache.getIconFile(context, this);
	}
	
	@Override
	public final String getPrice(Context context)
	{
		// A price is returned only outside the Chinese locale, for an app that is neither
		// installed nor cached as a verified apk, and only when it is non-empty; every other case
		// gives null.
		if (!ExplorerUtils.isChinese())
		{
			if (!PackageUtils.isPackageInstalled(context, packageName))
			{
				File file = AppInfoCache.getApkFile(context, this);
				if (!AppInfoCache.isValidApk(file))
				{
					if (price != null && !"".equals(price))
					{
						return price;
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public final int getBadgeResId()
	{
		// The Chinese locale always gets the free badge whatever sellType says; an unknown
		// sellType gets 0, meaning no badge.
		if (ExplorerUtils.isChinese() || "free".equals(sellType))
		{
			return R.drawable.popapp_icon_free;
		}
		if ("hot".equals(sellType))
		{
			return R.drawable.popapp_icon_hot;
		}
		if ("sell".equals(sellType))
		{
			return R.drawable.popapp_icon_sell;
		}
		return 0;
	}
	
	public final String getLocalizedInfo()
	{
		return ExplorerUtils.isChinese() ? cnInfo : info;
	}
}
