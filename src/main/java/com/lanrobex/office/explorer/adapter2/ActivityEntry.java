/*
 * An AppEntry for a fixed screen of this app: the label comes from a string resource, the icon is
 * a drawable id, and the Activity class is exposed so the caller can start it.
 */
package com.lanrobex.office.explorer.adapter2;

import android.app.Activity;
import android.content.Context;

public class ActivityEntry extends AppEntry
{
	protected int labelResId;
	protected int iconResId;
	protected Class<? extends Activity> activityClass;
	
	public ActivityEntry(int labelResId, int iconResId, Class<? extends Activity> activityClass)
	{
		this.labelResId = labelResId;
		this.iconResId = iconResId;
		this.activityClass = activityClass;
	}
	
	@Override
	public final String getLabel(Context context)
	{
		return context.getString(labelResId);
	}
	
	@Override
	public final int getIconResId()
	{
		return iconResId;
	}
	
	public final Class<? extends Activity> getActivityClass()
	{
		return activityClass;
	}
}
