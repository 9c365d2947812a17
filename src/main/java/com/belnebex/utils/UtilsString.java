package com.belnebex.utils;

import java.security.SecureRandom;

public class UtilsString
{
	/**
	 * 62 characters. Each one is drawn uniformly by nextInt(62).
	 */
	private static final String kRANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	public static boolean isNullOrEmpty(String value)
	{
		return (value == null) || value.isEmpty();
	}

	/**
	 * Letters and digits; used for the user inner id and the request ids.
	 */
	public static String generateRandomString(int length)
	{
		// Length 0 gives "". A negative length throws from the StringBuilder constructor.
		StringBuilder result = new StringBuilder(length);
		for (int i = 0; i < length; i++) result.append(kRANDOM_CHARS.charAt(random.nextInt(kRANDOM_CHARS.length())));
		return result.toString();
	}
}
