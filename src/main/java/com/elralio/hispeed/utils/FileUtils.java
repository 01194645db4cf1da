package com.elralio.hispeed.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * FileUtils
 *
 */
public class FileUtils {
	/**
	 * Ads Folder Name
	 */
	private static final String FOLDER_AD = "ads";

	/**
	 * Parent Folder Name
	 */
	private static final String FOLDER_PARENT = "ElralioHispeed";
	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

	/**
	 * Cached storage root shared by all callers; dropped and rebuilt when the directory no longer
	 * exists.
	 */
	private static String STORAGE_PATH = null;
	
	/**
	 * Get the ads folder, creating it if needed
	 * @param context context
	 * @return folder
	 */
	public static File getFolderAd(Context context) {
		File file = null;
		File parent = getStorage(context);
		if (parent != null) {
			file = new File(parent, FOLDER_PARENT + "/" + FOLDER_AD);
			if (!file.exists()) {
				if (!file.mkdirs()) {
					file = null;
				}
			}
		}

		return file;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * getStorage
	 * @param context context
	 * @return storage path
	 */
	public static File getStorage(Context context) {
		if (null != STORAGE_PATH) {
			File f = new File(STORAGE_PATH);
			if (f.exists()) {
				return f;
			} else {
				// path already deleted or invalid, reset it and try again
				STORAGE_PATH = null;
			}
		}
		
		String markFileName = ".mark";
		File f = null;
		String state = Environment.getExternalStorageState();

		// do/while(false) lets each candidate break out on success and fall through to the next
		// one on failure.
		do {
			// Sdcard State Environment.MEDIA_MOUNTED
			if (Environment.MEDIA_MOUNTED.equals(state) && hasExternalStoragePermission(context)) {
				// only use external storage that is not removable
				if (!Environment.isExternalStorageRemovable()) {
					f = Environment.getExternalStorageDirectory();
					if (f != null && f.exists()) {
						// ".mark" is made as a directory to show the location is writable; its
						// parent, not the mark, is what gets returned.
						f = new File(f, markFileName);
						f.mkdirs();
						if (f.exists())
							break;
					}
				}
			}

			f = context.getExternalCacheDir();
			if (f != null && f.exists()) {
				f = new File(f, markFileName);
				f.mkdirs();
				if (f.exists())
					break;
			}

			f = context.getCacheDir();
			if (f != null && f.exists()) {
				f = new File(f, markFileName);
				f.mkdirs();
				if (f.exists())
					break;
			}

			f = new File("/data/data/" + context.getPackageName() + "/cache");
			if (f != null && f.exists()) {
				f = new File(f, markFileName);
				f.mkdirs();
				// Breaks even if mkdirs failed; the exists check below then decides.
				break;
			}

		} while (false);

		if (f != null && f.exists()) {
			STORAGE_PATH = f.getParent();

			return f.getParentFile();
		} else {
			return null;
		}

	}

	/**
	 * To delete a file
	 * @param file file
	 */
	public static void deleteFiles(File file) {
		// Children go first because File.delete fails on a non-empty directory; individual delete
		// failures are ignored.
		try {
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					File[] children = file.listFiles();
					if (children != null && children.length > 0) {
						for (File child : children) {
							deleteFiles(child);
						}
					}
					file.delete();
				} else {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the length of files
	 * @param file file
	 * @return file length
	 */
	public static long getSize(File file) {
		long size = 0;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null && files.length > 0) {
					for (File s : files) {
						size += getSize(s);
					}
				}
			} else {
				size += file.length();
			}
		}

		return size;
	}

	/**
	 * Make dir
	 * @param parent parentFolder
	 * @param dirName folder name
	 * @return file folder
	 */
	public static File makeDirs(File parent, String dirName) {
		// A null or missing parent, or a null or empty name, gives null.
		if (parent == null || !parent.exists() || (dirName == null || dirName.isEmpty())) {
			return null;
		}

		File file = new File(parent, dirName);

		if (file != null && !file.exists()) {
			if (!file.mkdirs()) {
				file = null;
			}
		}

		return file;
	}
	/**
	 * Get the available storage in MB
	 * @param file file
	 * @return size
	 */
	public static long getAvailableStorage(File file) {
		long detail = 0;
		if(file!=null&&file.exists()){
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// The product is taken in long. Example: 1,000,000 blocks × 4096 bytes = 4,096,000,000
			// bytes.
			detail = availableBlocks * blockSize;
		}

		// Integer division truncates: 4,096,000,000 bytes gives 3906 MB. Under 1 MB, or a missing
		// file, gives 0.
		return detail/(1024*1024);
	}
}
