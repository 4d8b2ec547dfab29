/*
 * 替代实现（stand-in）：Alisoft memcached-client-forjava 的类，无仓库提供；
 * 只含本项目调用的成员。
 */
package com.alisoft.xplatform.asf.cache;

import java.util.Date;
import java.util.Map;

public interface IMemcachedCache {

	public Object get(String key);

	public boolean put(String key, Object value, Date expiry);

	/**
	 * 删除缓存对象，返回被删除的值，没有时返回null
	 */
	public Object remove(String key);

	public Map<String, Object> getMulti(String[] keys);

	public void clear();
}
