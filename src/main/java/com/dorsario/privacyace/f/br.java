package com.dorsario.privacyace.f;

import android.text.TextUtils;

public class br
{
	/**
	 * True when the String is null or empty.
	 */
	public static boolean b(String text)
	{
		return TextUtils.isEmpty(text);
	}
}
