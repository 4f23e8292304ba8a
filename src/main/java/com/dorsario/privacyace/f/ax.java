package com.dorsario.privacyace.f;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class ax
{
	/**
	 * The label that the PackageManager gives for an activity.
	 */
	public static CharSequence b(PackageManager pm, ActivityInfo info)
	{
		return info.loadLabel(pm);
	}
}
