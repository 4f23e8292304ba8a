/*
 * Describes one launchable app entry by package and optional activity name, stored as a record in
 * which only those two names persist while label and priority live in memory. Instances come from
 * a resolved activity or a parcel, and loadAppInfo later refreshes the label through the package
 * manager. Identity rests on package plus activity, and the component string, package/activity or
 * the bare package, also lets a plain string match an entry in equals.
 */
package com.dorsario.privacyace.service;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

public class AppInfo extends SugarRecord implements Parcelable
{
	/**
	 * App priority: normal
	 */
	public static final int PRIORITY_NORMAL = 0;

	/**
	 * App priority: advance
	 */
	public static final int PRIORITY_ADVANCE = 1;

	/**
	 * App priority: locked
	 */
	public static final int PRIORITY_LOCKED = 2;

	private static final String TAG = "AppInfo";

	/**
	 * Parcelable.Creator that instantiates AppInfo objects
	 */
	public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>()
	{
		public AppInfo createFromParcel(Parcel in)
		{
			// Reads in the order writeToParcel writes (package, activity, label text, priority);
			// changing one side alone misaligns every later field.
			String packageName = in.readString();
			String activityName = in.readString();
			String label = in.readString();
			int priority = in.readInt();
			AppInfo target = new AppInfo();
			target.packageName = packageName;
			target.activityName = activityName;
			target.label = label;
			target.setPriority(priority);
			return target;
		}

		public AppInfo[] newArray(int size)
		{
			return new AppInfo[size];
		}
	};

	public String packageName;

	public String activityName;

	/**
	 * Excluded from the stored record, so an entry loaded from storage has no label until
	 * loadAppInfo sets one.
	 */
	@Ignore
	public CharSequence label;

	/**
	 * When set, takes precedence over label in getLabel.
	 */
	@Ignore
	CharSequence appLabelRef = null;

	@Ignore
	int mPriority = PRIORITY_NORMAL;

	public AppInfo()
	{
	}

	public AppInfo(PackageManager pm, ResolveInfo ri)
	{
		ActivityInfo info = ri.activityInfo;
		packageName = info.packageName;
		activityName = info.name;
		label = info.loadLabel(pm);

	}

	public boolean loadAppInfo(PackageManager pm)
	{
		boolean success = true;

		ActivityInfo info = null;
		try
		{
			// An empty activity name skips the lookup, and a missing component's
			// NameNotFoundException is swallowed, so both leave info null.
			info = TextUtils.isEmpty(activityName) ? null : pm.getActivityInfo(new ComponentName(packageName, activityName), 0);
		} catch (NameNotFoundException e)
		{
		}

		// When there is no activity name or the activity cannot be found, label keeps its old value and false is returned.
		if (info != null)
		{
			label = info.loadLabel(pm);
		} else
			success = false;

		return success;
	}

	public String getComponentName()
	{
		if (TextUtils.isEmpty(activityName))
		{
			return packageName;
		} else
		{
			// For package com.a and activity com.a.Main this gives com.a/com.a.Main.
			return packageName + "/" + activityName;
		}
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		} else if (object instanceof AppInfo)
		{
			AppInfo other = (AppInfo) object;
			// packageName must be non-null here, while activityName may be null on either side.
			if (packageName.equals(other.packageName) && Objects.equals(activityName, other.activityName))
				return true;
		} else if (object instanceof String)
		{
			// An entry with no activity matches the bare package string, for example com.a.
			return getComponentName().equals(object);
		}

		return false;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getActivityName()
	{
		return activityName;
	}

	public boolean belongToTheSameApp(AppInfo otherInfo)
	{
		// Compares packages only, so two activities of one app count as the same app.
		return (packageName.equals(otherInfo.packageName));
	}

	public int getPriority()
	{
		return mPriority;
	}

	public void setPriority(int newPriority)
	{
		mPriority = newPriority;
	}

	public String getLabel()
	{
		// Falls back from appLabelRef to label to an empty string, so the result is never null.
		return (appLabelRef != null) ? appLabelRef.toString() : (label != null ? label.toString() : "");
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("[pkg:").append(packageName).append(",activiy:").append(activityName).append(",priority:")
				.append(mPriority).append("]");
		return builder.toString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(packageName);
		dest.writeString(activityName);
		// The label crosses the parcel as plain text, so any styling is lost; a null label stays
		// null.
		dest.writeString(label != null ? label.toString() : null);
		dest.writeInt(mPriority);
	}
}
