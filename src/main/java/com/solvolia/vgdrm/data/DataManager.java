package com.solvolia.vgdrm.data;

import android.content.Context;

import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvolia.vgdrm.NativeLog;
import com.solvolia.vgdrm.handlers.DownloadManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class DataManager {

	/**
	 * Deletes everything in the application data directory except the "lib"
	 * folder.
	 */
	public static void trimCache(Context context) {

		NativeLog.log("DataManager.trimCache( " + context.toString() + " )");
		try {
			File cacheDir = context.getCacheDir();
			// The parent of the cache directory is the app's data directory, so each of its
			// top-level entries other than "lib" is removed recursively, including the files
			// directory that holds navui.
			File dir = new File(cacheDir.getParent());

			if (dir != null && dir.exists()) {
				String[] children = dir.list();
				for (String s : children) {
					if (!s.equals("lib")) {
						deleteDir(new File(dir, s));
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 *  reads data from saved file
	 */
	public static String readFromFile(Context context, String folder,
			String filename) {

		NativeLog.log("DataManager.readFromFile recId = " + folder
				+ " fileName= " + filename);
		StringBuffer inputBuffer = new StringBuffer();
		File dir = new File(context.getFilesDir(), "navui");

		BufferedReader inputstream = null;
		try {

			File[] files = dir.listFiles();

			// Resolves to filesDir/navui/folder/filename.
			File filePath = new File(context.getFilesDir(),
					getFilePath(folder, filename));
			// Canonical resolution catches ".." segments: folder "../../x" lands outside filesDir
			// and is rejected, while "a" with "b.txt" gives filesDir/navui/a/b.txt and passes. The
			// IOException goes to the catch below, so nothing is read.
			if (!isWithin(context.getFilesDir(), filePath)) {
				throw new IOException("path outside files directory");
			}
			inputstream = new BufferedReader(new FileReader(filePath));

			String line = null;
			while ((line = inputstream.readLine()) != null) {
				// Every line is re-terminated with "\n", so a file without a final newline gains
				// one and "\r\n" endings come back as "\n".
				inputBuffer.append(line + "\n");
			}

		} catch (Exception ex) {
			NativeLog.log("DataManager.readFromFile exception");
			ex.printStackTrace();
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		// On a missing file or rejected path nothing was appended, so the caller gets an empty
		// string; a failure midway returns the lines read so far.
		return (inputBuffer != null ? inputBuffer.toString() : " ");

	}

	/**
	 *  writes data to saved file
	 */
	public static void writeToFile(Context context, String folder,
			String filename, String body) {

		NativeLog.log("DataManager.writeToFile" + "recId = " + folder
				+ " fileName= " + filename);
		File dir = new File(context.getFilesDir(), "navui");

		File[] files = dir.listFiles();

		File dir1 = new File(context.getFilesDir(), getFilePath(folder));
		// dir1 is checked against navui itself, so folder "../x" is refused before any directory
		// is created.
		if (!isWithin(dir, dir1)) {
			NativeLog.error("DataManager.writeToFile folder outside navui directory");
			return;
		}
		if (dir1.exists()) {
			NativeLog.log("DataManager.writeToFile directory already exist");
		} else if (dir1.mkdirs() || dir1.isDirectory()) {
			NativeLog
					.log("DataManager.writeToFile directory created successfully");
		} else {
			NativeLog.error("DataManager.writeToFile directory not crated");
		}
		// Like the read, this resolves to filesDir/navui/folder/filename, inside dir1.
		File filePath = new File(context.getFilesDir(), getFilePath(folder,
				filename));
		BufferedWriter outputStream = null;

		try {
			filePath.exists();
			// The filename can still climb out of dir1, e.g. "../other.txt", so the full path is
			// checked again, this time against filesDir.
			if (!isWithin(context.getFilesDir(), filePath)) {
				throw new IOException("path outside files directory");
			}

			// The one-argument FileWriter truncates an existing file and uses the platform default
			// charset.
			FileWriter fileWriter = new FileWriter(filePath);
			outputStream = new BufferedWriter(fileWriter);
			outputStream.write(body);
			NativeLog.log("DataManager.writeToFile" + "end");

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					NativeLog.log("DataManager.writeToFile" + "before close");
					// Closing flushes the buffered writer; without it the body could stay in the
					// buffer and never reach the file.
					outputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Deletes each entry directly under navui whose name matches no record id, compared as decimal
	 * text ignoring case: with ids 12 and 40, folders "12" and "40" stay and "7" is removed. With
	 * an empty catalogue, deleteDir is called on every entry.
	 */
	public static void deleteExpiredAssetImages(Context context) {

		NativeLog.log("DataManager.deleteExpiredAssetImages  ");
		boolean isDirHasTodelete = true;
		ArrayList<VGDRMADownloadAsset> drmAssetList = DownloadManager
				.getDrmCatalogue();
		File dir = new File(context.getFilesDir(), "navui");

		File[] listOfFiles = dir.listFiles();
		// listFiles gives null when navui is missing or is not a directory.
		if (listOfFiles == null) {
			NativeLog
					.log("DataManager.deleteExpiredAssetImages NoDownloadedImages  ");
		} else {
			NativeLog
					.log("DataManager.deleteExpiredAssetImages  listOfFiles = "
							+ listOfFiles.length);

			NativeLog
					.log("DataManager.deleteExpiredAssetImages  drmAssetList Size = "
							+ drmAssetList.size());
			for (int i = 0; i < listOfFiles.length; i++) {
				// The flag is reset for each entry, and any single matching asset keeps that
				// entry.
				isDirHasTodelete = true;
				for (VGDRMADownloadAsset asset : drmAssetList) {

					if (listOfFiles[i].getName().equalsIgnoreCase(
							String.valueOf(asset.getRecordId()))) {
						isDirHasTodelete = false;
					}
				}

				if (isDirHasTodelete) {
					boolean status = deleteDir(listOfFiles[i]);
					NativeLog
							.log("DataManager.deleteExpiredAssetImages  asset.getRecordId() "
									+ listOfFiles[i].toString()
									+ " status "
									+ status);

				}

			}
		}

	}

	/* deletes the folder of the given record */
	public static Boolean deleteDir(Context context, String filename) {

		// The name is taken as a path under navui, e.g. "12" becomes filesDir/navui/12. A name
		// that resolves to navui itself passes the check, so "." removes the whole navui folder.
		NativeLog.log("DataManager.deleteDirectory = " + filename);
		File file = new File(context.getFilesDir(), getFilePath(filename));
		if (!isWithin(new File(context.getFilesDir(), "navui"), file)) {
			NativeLog.error("DataManager.deleteDirectory outside navui directory");
			return false;
		}
		Boolean status = deleteDir(file);
		return status;

	}

	private static boolean deleteDir(File dir) {
		NativeLog.log("DataManager.deleteDir( " + dir.toString() + " )");
		NativeLog.log("DataManager.deleteDirName( " + dir.getName() + " )");
		// Deletion is depth-first because File.delete fails on a non-empty directory. The first
		// child that fails stops the walk and returns false, leaving the remaining entries in
		// place. A plain file skips the loop and is deleted directly.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {

				boolean success = deleteDir(new File(dir, children[i]));
				NativeLog.log("DataManager.deleteDir( " + dir.toString()
						+ " )" + "  status =" + success);
				if (!success) {
					return false;
				}

			}
		}
		return dir.delete();
	}

	private static String getFilePath(String folderpath, String fileName) {
		// The parts are joined without normalisation into a relative path, e.g. "navui/a/b.txt".
		// Callers resolve it against filesDir and then check the result with isWithin.
		String filePath = "navui/" + folderpath + "/" + fileName;

		NativeLog.log("DataManager filePath " + filePath);

		return filePath;
	}

	private static boolean isWithin(File base, File file) {
		try {
			// Canonical paths resolve "." and "..", and the separator suffix stops a sibling such
			// as "navui2" from matching base "navui". A path equal to the base counts as inside,
			// and a path that cannot be canonicalised counts as outside.
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(basePath)
					|| path.startsWith(basePath + File.separator);
		} catch (IOException ex) {
			return false;
		}
	}

	private static String getFilePath(String fileName) {
		// This single-segment form names a record folder, e.g. "12" becomes "navui/12".
		String filePath = "navui/" + fileName;

		NativeLog.log("DataManager FolderPath " + filePath);

		return filePath;

	}

}
