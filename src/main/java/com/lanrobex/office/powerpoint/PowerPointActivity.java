/*
 * A thin Activity shell that forwards each lifecycle, touch, configuration and finish callback to
 * an IActivityContent. Each onSuperX method runs the Activity's own super implementation, so the
 * content can decide when the platform's default behaviour happens. The content object is created
 * once in onCreate by reflection, passing this activity to a constructor that takes an IActivity.
 * If that lookup or construction throws, the same class is loaded instead from ppt.jar in the
 * app's files directory. The forwarding methods use content without a null check, so onCreate must
 * create it before any other callback arrives.
 */
package com.lanrobex.office.powerpoint;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import dalvik.system.DexClassLoader;

import java.io.File;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Hands every lifecycle callback to an IActivityContent. The content class is loaded from
 * ppt.jar in the files directory when it is not on the class path.
 */
@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public class PowerPointActivity extends Activity implements IActivity
{
    /**
     * Set only in onCreate or loadContentFromDex; every forwarding method below goes through it.
     */
    private IActivityContent content;

    @Override
    public Activity getContext()
    {
        return this;
    }

    /**
     * super.onCreate is not called here, and Android requires it, so the content has to reach it
     * through onSuperCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Class<?> contentClass = null;
        try
        {
            // A missing class, a missing IActivity constructor or a constructor that throws all
            // land in the catch below and switch to the jar loader.
            contentClass = Class.forName("com.lanrobex.office.powerpoint.PowerPointActivityContent");
            if(null != contentClass)
            {
                content = (IActivityContent) contentClass.getConstructor(IActivity.class).newInstance(this);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            loadContentFromDex();
        }
        // If neither path assigned content, for example because getFilesDir returned null, this
        // call throws NullPointerException.
        content.onCreate(savedInstanceState);
    }

    private void loadContentFromDex()
    {
        try
        {
            File dir = getFilesDir();
            if(null != dir)
            {
                File dex = new File(dir, "ppt.jar");
                // The arguments are the jar path, the files directory as the output directory for
                // optimized code, no native library path, and this activity's loader as parent, so
                // IActivityContent and IActivity resolve to the same classes the activity uses.
                DexClassLoader loader = new DexClassLoader(dex.getAbsolutePath(), dir.getAbsolutePath(), null, this.getClassLoader());
                Class<?> contentClass = loader.loadClass("com.lanrobex.office.powerpoint.PowerPointActivityContent");
                if(null != contentClass)
                {
                    content = (IActivityContent) contentClass.getConstructor(IActivity.class).newInstance(this);
                }
            }
        }
        catch (Exception e)
        {
            // Wrapping the failure makes a failed jar load stop onCreate here instead of returning
            // with content still unset.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each onSuperX method gives the content a route to the default behaviour that the matching
     * override above bypasses.
     */
    @Override
    public void onSuperCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        content.onPostCreate(savedInstanceState);
    }

    @Override
    public void onSuperPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        content.onStart();
    }

    @Override
    public void onSuperStart()
    {
        super.onStart();
    }

    @Override
    public void onRestart()
    {
        content.onRestart();
    }

    @Override
    public void onSuperRestart()
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        content.onResume();
    }

    @Override
    public void onSuperResume()
    {
        super.onResume();
    }

    /**
     * Forwards to content.onPostResume.
     */
    @Override
    public void onPostResume()
    {
        content.onPostResume();
    }

    @Override
    public void onSuperPostResume()
    {
        super.onPostResume();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        content.onNewIntent(intent);
    }

    @Override
    public void onSuperNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        content.onSaveInstanceState(outState);
    }

    @Override
    public void onSuperSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        content.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSuperRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        content.onPause();
    }

    @Override
    public void onSuperPause()
    {
        super.onPause();
    }

    @Override
    public void onUserLeaveHint()
    {
        content.onUserLeaveHint();
    }

    @Override
    public void onSuperUserLeaveHint()
    {
        super.onUserLeaveHint();
    }

    @Override
    public void onStop()
    {
        content.onStop();
    }

    @Override
    public void onSuperStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        content.onDestroy();
    }

    @Override
    public void onSuperDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The content decides whether the event was consumed; onSuperTouchEvent gives it the
        // platform's answer when needed.
        return content.onTouchEvent(event);
    }

    @Override
    public boolean onSuperTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        content.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSuperConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish()
    {
        // The activity only closes once the content calls superFinish; this override alone does
        // not end it.
        content.finish();
    }

    @Override
    public void superFinish()
    {
        super.finish();
    }
}
