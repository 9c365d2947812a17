/*
 * Lazily adds one full-screen RelativeLayout overlay to the current Controller activity and places
 * banner views in it, top-aligned and centered. The singleton keeps the overlay between calls.
 * addBannerView makes it visible, and dropBannerView removes a view and hides it. On activity
 * destruction the reference is cleared, so the next add builds a fresh overlay on whatever
 * activity Controller then returns.
 */
package com.belnebex.ads.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.interfaces.IActivityEvents;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class AdBannerHolder implements IActivityEvents
{
	private static final String TAG = "Ads.Banner.AdBannerHolder";

	private static AdBannerHolder sInstance;
	private RelativeLayout holderLayout = null;
	/**
	 * Creation is retried on every call, so this limits the failure log to one report until
	 * resetState_getHolderLayoutExceptionDidNotify clears it.
	 */
	private boolean isGetHolderLayoutExceptionDidNotify = false;

	private AdBannerHolder() { }

	private RelativeLayout.LayoutParams getBannerPositionRules()
	{
		RelativeLayout.LayoutParams result = null;
		try
		{
			// Full width and wrap-content height, pinned to the parent's top edge.
			result = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			result.addRule(RelativeLayout.CENTER_HORIZONTAL);
			result.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		catch (Exception ex) { Logger.exception(TAG, "getBannerPositionRules", ex); }
		return result;
	}
	private RelativeLayout getHolderLayout()
	{
		if (holderLayout == null)
		{
			try
			{
				Activity activity = Controller.getAppActivity();
				if (activity == null) throw new Exception("Activity is NULL");
				holderLayout = new RelativeLayout(activity);
				holderLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// addContentView stacks the overlay above the activity's existing content rather
				// than replacing it.
				activity.addContentView(holderLayout, layoutParams);
			}
			catch (Exception ex)
			{
				// holderLayout stays null on failure, so callers get null and the next call tries
				// again.
				if (isGetHolderLayoutExceptionDidNotify == false)
				{
					Logger.exception(TAG, "getHolderLayout", ex);
					isGetHolderLayoutExceptionDidNotify = true;
				}
			}
		}
		return holderLayout;
	}

	public static synchronized AdBannerHolder getInstance()
	{
		if (sInstance == null) sInstance = new AdBannerHolder();
		return sInstance;
	}

	public boolean addBannerView(View bannerView)
	{
		if (bannerView == null) return false;
		RelativeLayout.LayoutParams bannerPositionRules = getBannerPositionRules();
		if (bannerPositionRules == null) return false;
		try
		{
			RelativeLayout holderLayout = getHolderLayout();
			if (holderLayout == null) return false;
			holderLayout.setVisibility(View.VISIBLE);
			holderLayout.addView(bannerView, bannerPositionRules);
			return true;
		}
		catch (Exception ex)
		{
			Logger.exception(TAG, "addBannerView", ex);
			return false;
		}
	}
	public void dropBannerView(View bannerView)
	{
		try
		{
			RelativeLayout holderLayout = getHolderLayout();
			if (holderLayout == null) return;
			if (bannerView != null) holderLayout.removeView(bannerView);
			// The holder is hidden even when bannerView is null or was never added.
			holderLayout.setVisibility(View.GONE);
		}
		catch (Exception ex) { Logger.exception(TAG, "dropBannerView", ex); }
	}
	@Override
	public void onActivityCreate()
	{
	}
	@Override
	public void onActivityDestroy()
	{
		// Only the reference is dropped; the view is not detached here.
		try { holderLayout = null; }
		catch (Exception ex) { Logger.exception(TAG, "onActivityDestroy", ex); }
	}
	@Override
	public void onActivityPause()
	{
	}
	@Override
	public void onActivityResume()
	{
	}
	public void resetState_getHolderLayoutExceptionDidNotify()
	{
		isGetHolderLayoutExceptionDidNotify = false;
	}
}
