package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.os.Environment;

import java.io.File;

/**
 * Paths given to isFileExist and createSDDirs are relative to the external storage root; the
 * other methods take absolute paths or files.
 */
public class FileUtils {

	public static boolean isFileExist(String path) {
		return new File(Environment.getExternalStorageDirectory(), path).exists();
	}

	public static boolean isFileExist1(String path) {
		return new File(path).exists();
	}

	public static File createSDDirs(String path) {
		File dir = new File(Environment.getExternalStorageDirectory(), path);
		dir.mkdirs();
		return dir;
	}

	/** Size of a file or of everything under a folder, in MB. */
	public static double getSize(File file) {
		if (!file.isDirectory()) {
			return file.length() / 1048576.0;
		}
		double size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	public static void deleteFileExist(String path) {
		File file = new File(path);
		if (file.exists()) {
			deleteFile(file);
		}
	}

	public static void RecursionDeleteFile(File file) {
		deleteFile(file);
	}
}
