/*
 * Holds downloaded bytes as files in a "files" directory under the app's cache path, created when
 * the single instance is built. A null from openInputStream is what sends DownloadTask to the
 * network. saveFile writes a given name only once; later calls just refresh its last-modified
 * time.
 */
package com.meta.chat.cache;

import android.content.Context;

import com.meta.chat.ad.Logger;
import com.meta.chat.app.MsApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStore {
	private File filesDir;
	private static FileStore instance;
	Context context;

	private FileStore(Context c) {
		context = c;
		File sd = new File(MsApplication.getCacheDirPath());
		filesDir = new File(sd, "files");
		if (!filesDir.exists())
			filesDir.mkdirs();
	}

	/**
	 * Synchronized so that only one instance and one directory setup occur; the first Context
	 * given is kept.
	 */
	public synchronized static FileStore getInstance(Context c) {
		if (instance == null) {
			instance = new FileStore(c);
		}
		return instance;
	}

	public File getFilesDir() {
		return filesDir;
	}

	/**
	 * Returns null for a null argument or for a file that cannot be opened.
	 */
	public InputStream openInputStream(File location, String fileName) {
		if (location != null && fileName != null) {
			try {
				File file = new File(location, fileName);
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				// not stored yet
			}
		}
		return null;
	}

	public void saveFile(byte[] data, String fileName) {
		// save data to file identified by the name
		File file = new File(getFilesDir(), fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
			} catch (IOException e) {
				Logger.logMessage("xx", e.toString());
			}
		} else {
			// we don't need to save it, we update the lastmodified date
			file.setLastModified(System.currentTimeMillis());
		}
	}

	public String getPath() {
		return filesDir.getAbsolutePath();
	}
}
