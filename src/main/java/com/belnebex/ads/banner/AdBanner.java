/*
 * Public banner API. It picks a banner height class from the screen size, converts that height to
 * pixels, and hands start and stop requests to the AdBannerIn singleton. The size is computed from
 * the Controller context and cached in a static field, so a context must be set first. On any
 * error the methods log it and fall back to BANNER_HEIGHT_50 or a height of 0.
 */
package com.belnebex.ads.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.belnebex.BelneBex;
import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;

@SuppressWarnings("unused")
public class AdBanner
{
	private static final String TAG = "Ads.Banner.AdBanner";

	/**
	 * Cached result of detectBestBannerSize. It stays null until a detection succeeds, so a failed
	 * detection is retried on the next call.
	 */
	private static UniversalBannerSize detectedBannerSize = null;

	public enum UniversalBannerSize {BANNER_HEIGHT_50, BANNER_HEIGHT_90}

	public static UniversalBannerSize detectBestBannerSize()
	{
		UniversalBannerSize result = UniversalBannerSize.BANNER_HEIGHT_50;
		if (detectedBannerSize != null) return detectedBannerSize;
		try
		{
			Context context = Controller.getAppContext();
			if (context == null) throw new Exception("Context cannot be null. Call BelneBex.setAppIdAndSecret() before");
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int widthDp = (int)(metrics.widthPixels / metrics.density);
			int heightDp = (int)(metrics.heightPixels / metrics.density);
			// Portrait compares the longer side, landscape the shorter. Example: 2560x1440 px at
			// density 2 gives 1280x720 dp; portrait uses 1280 and picks BANNER_HEIGHT_90,
			// landscape uses 720 and picks BANNER_HEIGHT_50.
			int screenTotalSize = (Cfg.AppOrientation == BelneBex.Orientation.PORTRAIT) ? Math.max(widthDp, heightDp) : Math.min(widthDp, heightDp);
			if (screenTotalSize <= 720) result = UniversalBannerSize.BANNER_HEIGHT_50;
			else result = UniversalBannerSize.BANNER_HEIGHT_90;
			detectedBannerSize = result;
		}
		catch (Exception ex)
		{
			Logger.error(TAG, "detectBestBannerSize", ex.getLocalizedMessage());
			Logger.exception(TAG, "detectBestBannerSize", ex);
		}
		return result;
	}
	public static int getBannerHeightPx()
	{
		return getBannerHeightPx(detectBestBannerSize());
	}
	public static int getBannerHeightPx(UniversalBannerSize bannerSize)
	{
		int result = 0;
		try
		{
			Context context = Controller.getAppContext();
			if (context == null) throw new Exception("Context cannot be null. Call BelneBex.setAppIdAndSecret() before");
			if (bannerSize == null) throw new Exception("bannerSize cannot be null");
			int heightDp;
			switch (bannerSize)
			{
				case BANNER_HEIGHT_90: { heightDp = 90; break; }
				default: { heightDp = 50; break; }
			}
			// applyDimension scales dp by the display density, so 50 dp at density 3.0 gives 150
			// px. The cast truncates any fraction.
			result = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
		}
		catch (Exception ex)
		{
			Logger.error(TAG, "getBannerHeightPx", ex.getLocalizedMessage());
			Logger.exception(TAG, "getBannerHeightPx", ex);
		}
		return result;
	}
	/**
	 * Value is in seconds. AdBannerIn treats zero or a negative value as no forced refresh.
	 */
	public static void setRefreshTimeout(int seconds)
	{
		Cfg.BannerForcedRefresh = seconds;
	}
	public static void startRequestAndShowBanner()
	{
		startRequestAndShowBanner(detectBestBannerSize());
	}
	public static void startRequestAndShowBanner(UniversalBannerSize bannerSize)
	{
		try
		{
			if (bannerSize == null) throw new Exception("bannerSize cannot be null. To request banners require define correct value");
			// Only the two declared sizes reach AdBannerIn; the default branch rejects any other
			// value with a logged error.
			switch (bannerSize)
			{
				case BANNER_HEIGHT_50:
				case BANNER_HEIGHT_90:
				{
					AdBannerIn.getInstance().startRequestAndShowBanner(bannerSize);
					break;
				}
				default: { throw new Exception("Undefined bannerSize"); }
			}
		}
		catch (Exception ex) { Logger.error(TAG, "startRequestAndShowBanner", ex.getMessage()); }
	}
	public static void stopRequestsAndHideBanner()
	{
		AdBannerIn.getInstance().stopRequestsAndHideBanner();
	}
}
