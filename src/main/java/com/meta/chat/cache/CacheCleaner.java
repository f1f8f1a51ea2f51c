/*
 * Background thread that deletes image cache files last modified more than 259200000 ms (3 ×
 * 86,400,000) ago.
 */
package com.meta.chat.cache;

import java.io.File;

/**
 * 缓存清理程序
 * 
 */
class CacheCleaner extends Thread {
	final ImageCache cache;

	CacheCleaner(ImageCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		// Any exception, including one from a null directory listing, ends the pass silently.
		try {
			File imageDir = cache.getImageDir();
			File[] oldFiles = imageDir.listFiles();
			for (File file : oldFiles) {
				// 与当前系统时间差大于3天
				if (System.currentTimeMillis() - file.lastModified() > 259200000)
					file.delete();
			}
		} catch (Exception e) {
		}
	}
}
