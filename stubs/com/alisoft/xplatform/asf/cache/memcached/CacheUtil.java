/*
 * 替代实现（stand-in）：Alisoft memcached-client-forjava 的类，无仓库提供；
 * 只含本项目调用的成员。
 */
package com.alisoft.xplatform.asf.cache.memcached;

import com.alisoft.xplatform.asf.cache.ICacheManager;

public class CacheUtil {

	/**
	 * 按类名创建缓存管理器
	 */
	@SuppressWarnings("unchecked")
	public static <T> ICacheManager<T> getCacheManager(Class<T> cacheType, String className) {
		try {
			return (ICacheManager<T>) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("无法创建缓存管理器: " + className, e);
		}
	}
}
