/*
 * Checked exception for Memcached client failures; it adds nothing to CacheClientException, so its
 * message carries the same prefix and callers may catch either type.
 */
package com.brivivan.ccache.exception.inf;

/**
 * 类型用途：Memcached客户端异常信息<br/>
 */
public class MemcachedCacheException extends CacheClientException {

	private static final long serialVersionUID = 1L;

	public MemcachedCacheException() {
		super();
	}

	public MemcachedCacheException(String ems) {
		super(ems);
	}

	public MemcachedCacheException(String ems, Throwable e) {
		super(ems, e);
	}

	public MemcachedCacheException(Throwable e) {
		super(e);
	}
}
