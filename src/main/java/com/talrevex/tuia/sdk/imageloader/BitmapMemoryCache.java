/*
 * Keeps decoded bitmaps in memory keyed by URL, backed by a SizedLruCache that getCache creates
 * lazily with CacheConfig.cacheSize.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapMemoryCache {

	private LruCache<String,Bitmap> cache;

	public BitmapMemoryCache() {
		cache = this.getCache();
	}

	/**
	 * 将图片保存到内存缓存
	 */
	public void putBitmap(String key, Bitmap value){
		if(key != null && value != null && cache != null){
			// The first bitmap stored for a key wins; later puts for that key are ignored, though
			// the lookup still refreshes the entry's recency.
			if(cache.get(key) == null){
				cache.put(key, value);
			}
		}
	}

	/**
	 * 获取内存文件
	 * @param key url
	 */
	public Bitmap getBitmap(String key){
		if(cache != null){
			Bitmap b = cache.get(key);
			if(b != null){
				return b;
			}
		}
		return null;
	}

	public LruCache<String, Bitmap> getCache(){
		if(cache == null){
			cache = new SizedLruCache(this, CacheConfig.cacheSize);
		}
		return cache;
	}
}
