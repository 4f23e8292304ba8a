/*
 * Checks AppInfo under Robolectric, building entries either from package and activity names or
 * from an activity registered with the shadow package manager. The tests cover label loading and
 * refresh, component-name formatting and matching, label precedence, a Parcel round trip, and
 * database storage. The app helper sets fields directly and touches no package manager. The
 * install helper always registers the same activity, so calling it again replaces that activity's
 * label.
 */
package com.dorsario.privacyace.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest
{
	private static AppInfo app(String packageName, String activityName)
	{
		AppInfo info = new AppInfo();
		info.packageName = packageName;
		info.activityName = activityName;
		return info;
	}

	/**
	 * Always registers a.b/a.b.Main, so a second call updates the same activity instead of adding
	 * another one.
	 */
	private static ActivityInfo install(PackageManager pm, String label)
	{
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = "a.b";
		activity.name = "a.b.Main";
		activity.nonLocalizedLabel = label;
		shadowOf(pm).addOrUpdateActivity(activity);
		return activity;
	}

	@Test
	public void entryAndRefreshTakeTheInstalledLabel()
	{
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = install(pm, "Mail");
		AppInfo info = new AppInfo(pm, ri);
		assertEquals("a.b/a.b.Main", info.getComponentName());
		assertEquals("Mail", info.getLabel());

		// Renaming the installed activity from Mail to Post shows that loadAppInfo reads the label
		// again instead of keeping the one from construction.
		install(pm, "Post");
		assertTrue(info.loadAppInfo(pm));
		assertEquals("Post", info.getLabel());

		// An activity the package manager does not know makes loadAppInfo return false and leaves
		// the label set earlier untouched.
		AppInfo missing = app("a.b", "a.b.Gone");
		missing.label = "Old";
		assertFalse(missing.loadAppInfo(pm));
		assertEquals("Old", missing.getLabel());
		assertFalse(app("a.b", null).loadAppInfo(pm));
	}

	@Test
	public void componentNameAndMatching()
	{
		AppInfo info = app("a.b", "a.b.Main");
		assertEquals("a.b/a.b.Main", info.getComponentName());
		// With an empty activity name the component name is the package alone, with no trailing
		// slash.
		assertEquals("a.b", app("a.b", "").getComponentName());

		assertTrue(info.equals(app("a.b", "a.b.Main")));
		// Equality also accepts a plain string holding the package/activity component name.
		assertTrue(info.equals("a.b/a.b.Main"));
		assertFalse(info.equals(app("a.b", "a.b.Other")));
		assertFalse(info.equals(null));
		// A null activity name matches only another null activity name in the same package.
		assertFalse(app("a.b", null).equals(info));
		assertTrue(app("a.b", null).equals(app("a.b", null)));
		assertTrue(info.belongToTheSameApp(app("a.b", "a.b.Other")));
		assertFalse(info.belongToTheSameApp(app("c.d", "a.b.Main")));
	}

	@Test
	public void labelPrefersAppLabelRef()
	{
		AppInfo info = app("a.b", "a.b.Main");
		// With neither field set the label is the empty string, and once appLabelRef is set it
		// takes precedence over label.
		assertEquals("", info.getLabel());
		info.label = "Label";
		assertEquals("Label", info.getLabel());
		info.appLabelRef = "Ref";
		assertEquals("Ref", info.getLabel());
	}

	@Test
	public void parcelCarriesLabelAndPriority()
	{
		AppInfo info = app("a.b", "a.b.Main");
		info.label = "Label";
		info.appLabelRef = "Ref";
		info.setPriority(AppInfo.PRIORITY_LOCKED);
		Parcel parcel = Parcel.obtain();
		info.writeToParcel(parcel, 0);
		// Writing leaves the position at the end of the data, so it must be rewound before the
		// creator can read the fields back.
		parcel.setDataPosition(0);
		AppInfo copy = AppInfo.CREATOR.createFromParcel(parcel);
		assertEquals(info.toString(), copy.toString());
		assertEquals("Label", copy.getLabel());
	}

	@Test
	public void databaseKeepsPackageAndActivity()
	{
		AppInfo info = app("a.b", "a.b.Main");
		info.label = "Label";
		info.setPriority(AppInfo.PRIORITY_ADVANCE);
		info.save();
		app("c.d", "c.d.Main").save();

		List<AppInfo> all = AppInfo.listAll(AppInfo.class);
		assertEquals(2, all.size());
		AppInfo read = AppInfo.findById(AppInfo.class, info.getId());
		assertTrue(info.equals(read));
		// Storage keeps package and activity only, so the label comes back null and the ADVANCE
		// priority set before saving reads back as normal.
		assertNull(read.label);
		assertEquals(AppInfo.PRIORITY_NORMAL, read.getPriority());
		assertTrue(read.delete());
		assertEquals(1, AppInfo.listAll(AppInfo.class).size());
	}
}
