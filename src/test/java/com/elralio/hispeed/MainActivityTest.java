/*
 * Fills mounted external storage with APKs, leftover folders and Android/data folders that belong
 * to an installed package and to an uninstalled one. It then runs MainActivity until its result
 * page shows and checks which of them were deleted. The sizes the scan found are read from private
 * fields by reflection, and their sum is compared with the cleaned total stored in SETTING_INFO.
 * resetStatics is shared with the other tests and runs before each one, so singletons and cached
 * lists built on an earlier test's application are never reused.
 */
package com.elralio.hispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.elralio.hispeed.library.DBHelper;
import com.elralio.hispeed.manager.MemoryManager;
import com.elralio.hispeed.utils.SharedPreUtils;
import com.elralio.hispeed.utils.SharedPrefreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The other version's main screen, started directly, scans and cleans external storage. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Statics that outlive one test's application: the residual library, the package list, the open preferences. */
	static void resetStatics() {
		// Without this, DBHelper.getInstance would hand back a helper bound to the previous test's
		// application and database.
		ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
		// Set to null so the package lists are not taken from an earlier test's package manager.
		MemoryManager.installedPackageList = null;
		MemoryManager.installedAppList = null;
		// Both preference helpers keep a static SharedPreferences. It is dropped so reads go to
		// this test's application.
		ReflectionHelpers.setStaticField(SharedPreUtils.class, "sp", null);
		ReflectionHelpers.setStaticField(SharedPrefreUtils.class, "sp", null);
	}

	@Before
	public void setUp() {
		resetStatics();
	}

	/**
	 * Writes megabytes << 20 zero bytes, for example 3 << 20 = 3,145,728 for 3 MB. Parent folders
	 * are created first, and callers take getParentFile() when they need the folder.
	 */
	private static File file(File dir, String path, int megabytes) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[megabytes << 20]);
		}
		return f;
	}

	@Test
	public void scanCleansApksLeftoversAndTrashOfUninstalledPackages() throws Exception {
		// Without a mounted state, the external storage would not count as available to scan.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Installing com.youku.phone makes its youku and Android/data folders belong to an
		// installed package.
		PackageInfo youku = new PackageInfo();
		youku.packageName = "com.youku.phone";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youku);
		File sd = Environment.getExternalStorageDirectory();
		// The two APKs add up to 3 + 2 = 5 MB, the value asserted for sizeUnusedApk below.
		File apk1 = file(sd, "Download/a.apk", 3);
		File apk2 = file(sd, "b.apk", 2);
		// The KuwoMusic folder, 4 MB, is the one expected as residual.
		File leftover = file(sd, "KuwoMusic/song.mp3", 4).getParentFile();
		File installedLeftover = file(sd, "youku/video.mp4", 1).getParentFile();
		File unknown = file(sd, "Movies/clip.mp4", 1).getParentFile();
		File trash = file(sd, "Android/data/com.gone.app/cache.bin", 5).getParentFile();
		File installedData = file(sd, "Android/data/com.youku.phone/cache.bin", 1).getParentFile();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View settingTip = main.findViewById(R.id.ll_btn_setting);
		// the setting tip appears with the result page, 8 s before the exit animation
		for (int i = 0; i < 180 && settingTip.getVisibility() != View.VISIBLE; i++) {
			Screens.run(main, 500);
		}
		// Muted before any assertion, so a failing check cannot leave the countdown running into
		// the exit animation.
		Screens.close(main);

		assertEquals(View.VISIBLE, settingTip.getVisibility());
		// APKs, the KuwoMusic folder and the uninstalled package's data folder must be gone.
		assertFalse(apk1.exists() || apk2.exists() || leftover.exists() || trash.exists());
		// Folders of the installed package and the Movies folder, which is in no library, must
		// stay.
		assertTrue(installedLeftover.exists() && unknown.exists() && installedData.exists());
		// The fields are private, so they are read by reflection and unboxed to int.
		int apks = ReflectionHelpers.getField(main, "sizeUnusedApk");
		int residual = ReflectionHelpers.getField(main, "sizeResidual");
		int deep = ReflectionHelpers.getField(main, "sizeDeepClean");
		assertEquals(5, apks);
		assertEquals(4, residual);
		// 6 MB of Android/data trash: 5 MB and 1
		assertEquals(6, deep);
		// sizeAccelerate and sizeCache are not asserted on their own; they only enter the total.
		int total = (Integer) ReflectionHelpers.getField(main, "sizeAccelerate")
				+ (Integer) ReflectionHelpers.getField(main, "sizeCache") + apks + residual + deep;
		// The default of -1 makes the assertion fail when the scan never stored a total.
		assertEquals(total, main.getSharedPreferences("SETTING_INFO", Context.MODE_PRIVATE)
				.getLong("HistoricalMemoryCleanedSize", -1));
	}
}
