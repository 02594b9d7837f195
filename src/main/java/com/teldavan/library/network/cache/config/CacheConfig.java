package com.teldavan.library.network.cache.config;

/**
 * Switches of the quote library's cache: enabled also turns on its log (LogHelper).
 */
public class CacheConfig {
    public static boolean enabled;
}
