/*
 * Process-wide singleton that owns an "images" folder under the app cache directory. saveImage
 * writes each name once and afterwards only refreshes its modified time. That time is the age the
 * cleaner started by clearOldFiles checks, so re-saved images survive cleanup.
 */
package com.meta.chat.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meta.chat.app.MsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存类
 * 
 */
public class ImageCache {
	Context context;
	private static ImageCache instance;
	private File imageDir;

	private ImageCache(Context context) {
		this.context = context;

		File baseDir = new File(MsApplication.getCacheDirPath());
		imageDir = new File(baseDir, "images");
		if (!imageDir.exists())
			imageDir.mkdirs();
	}

	/**
	 * 获取实例
	 */
	public synchronized static ImageCache getInstance(Context context) {
		// Only the context of the first call is kept; later arguments are ignored.
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * 加载本地图片
	 */
	public Drawable loadDrawable(File cacheDir, String imageName) {
		Drawable di = null;
		try {
			// Returns null when the file is absent or cannot be decoded; any directory may be
			// passed, not only imageDir.
			File imgFile = new File(cacheDir, imageName);
			if (imgFile.exists())
				di = Drawable.createFromPath(imgFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
			System.runFinalization();
		}
		return di;
	}

	public File getImageDir() {
		return imageDir;
	}

	public void saveImage(byte[] data, String name) {
		File file = new File(getImageDir(), name);

		// 文件已经存在，刷新最后访问时间
		if (!file.exists()) {
			// I/O errors are ignored, so callers get no signal whether the bytes were stored.
			try {
				file.createNewFile();
				// 初始化输出流
				FileOutputStream fos = new FileOutputStream(file);

				// 将字节写入文件
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
			} catch (IOException e) {
			}
		} else {
			// 修改访问时间
			file.setLastModified(System.currentTimeMillis());
		}

	}

	public String getImageDirPath() {
		return imageDir.getAbsolutePath();
	}

	public void clearOldFiles() {
		CacheCleaner cc = new CacheCleaner(this);
		// Returns at once; the deletion runs on the new thread.
		cc.start();
	}
}
