/*
 * Gathers device and app facts for the analytics upload. The build fields are read once, when the
 * singleton is made, while each getter reads its source again on every call: build.prop through
 * DataReader, /proc/cpuinfo, the display, ActivityManager, StatFs, Settings.Secure and the static
 * ids in Constant. The ROM version, CPU name and display getters turn a failed read into null
 * instead of an exception.
 */
package com.elralio.analysis.data;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.elralio.analysis.form.Constant;
import com.elralio.hispeed.updateutils.DataReader;
import com.elralio.hispeed.utils.DeviceInfoHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * Reads what the uploads say about the device and the app. Process-wide singleton.
 */
public class InfoCollector {
	/**
	 * Created lazily in getInstance, under the class lock.
	 */
	private static InfoCollector instance = null;

	public final String Brand = Build.BRAND;
	public final String Model = Build.MODEL;
	public final String Board = Build.BOARD;
	/** The API level, e.g. "35". */
	public final String OSVersion = String.valueOf(Build.VERSION.SDK_INT);

	private InfoCollector() {
	}

	/**
	 * synchronized, so two first calls from different threads still get the same instance.
	 */
	public static synchronized InfoCollector getInstance() {
		if (instance == null) {
			instance = new InfoCollector();
		}
		return instance;
	}

	/**
	 * The ROM's build description, or null when build.prop cannot be read.
	 */
	public String getROMVersion() {
		try {
			return DataReader.RomVersion();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * From /proc/cpuinfo: the "Hardware" line (the chip on ARM), else "model name" or "Processor".
	 * Null when the file cannot be read or has none of them.
	 */
	public String getCPUName() {
		String hardware = null;
		String processor = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines without a colon, such as the blank lines between per-core blocks, are
				// skipped.
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String name = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				// Only the first occurrence counts: cpuinfo repeats "processor" or "model name"
				// once per core, so eight cores give eight such lines and the first one is kept.
				if (name.equals("Hardware") && hardware == null) {
					hardware = value;
				} else if ((name.equals("model name") || name.equals("Processor"))
						&& processor == null) {
					processor = value;
				}
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				// A failed close is ignored, because the values already read are kept.
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return hardware != null ? hardware : processor;
	}

	/**
	 * Width x height in pixels, e.g. "1920x1080"; null when the display cannot be read.
	 */
	public String getDisplayInfo(Context context) {
		try {
			int[] di = DataReader.DisplayInfo(context);
			return di[0] + "x" + di[1];
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Total RAM in bytes. */
	public long getRAMSize(Context context) {
		// totalMem is in bytes, e.g. 2147483648 for 2 GiB.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.totalMem;
	}

	/** Total size of the data partition in bytes. */
	public long getROMSize() {
		// getTotalBytes counts the whole partition, used and free.
		StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
		return fs.getTotalBytes();
	}

	/** Whether an su binary is installed in one of its usual places. */
	public boolean hasRoot() {
		return DeviceInfoHelper.isRootExists();
	}

	/**
	 * The device's ANDROID_ID; a new random UUID where the device gives none. DataProvider keeps
	 * the id it gets in its identification row, so it is asked once.
	 */
	public String getUserID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// An empty id is treated like a missing one; the random fallback is new on every call.
		if (id == null || id.length() == 0) {
			id = UUID.randomUUID().toString();
		}
		return id;
	}

	/**
	 * "aid=..|cid=.." from the ids given to ElralioAnalysisAgent.init; null when no app id was
	 * given.
	 */
	public String getAppAndChannel(Context context) {
		// AID 0 means init got no ids, so no aid/cid part is produced; e.g. AID 1 and CID 2 give
		// "aid=1|cid=2".
		if (Constant.AID == 0) {
			return null;
		}
		return "aid=" + Constant.AID + "|cid=" + Constant.CID;
	}

	/** The version id given to ElralioAnalysisAgent.init. */
	public int getVersion(Context context) {
		// context is not used; the value is whatever Constant.VID holds, 0 until init sets it.
		return Constant.VID;
	}
}
