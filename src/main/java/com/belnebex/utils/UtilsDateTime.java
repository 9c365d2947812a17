/*
 * Wall-clock helpers: the current epoch milliseconds, the seconds elapsed since a stored
 * timestamp, and a formatted date-time.
 */
package com.belnebex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilsDateTime
{
	public static long getTsMsNow()
	{
		return System.currentTimeMillis();
	}

	public static float getSecondsAfterTsMs(long tsMs)
	{
		return (getTsMsNow() - tsMs) / 1000.0f;
	}

	/**
	 * The request time sent with each sync request (reqTs).
	 */
	public static String getDateTimeNow()
	{
		// Locale.US keeps the digits ASCII on any device. The time zone is the default one.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(getTsMsNow()));
	}
}
