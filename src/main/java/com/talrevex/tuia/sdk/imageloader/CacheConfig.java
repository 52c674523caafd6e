/*
 * Holds the static, mutable cache size, 1024 * 1024 by default, that BitmapMemoryCache.getCache
 * reads when it creates its cache.
 */
package com.talrevex.tuia.sdk.imageloader;

public class CacheConfig {
    public static int cacheSize = 1024 * 1024; //default:1MB
}
