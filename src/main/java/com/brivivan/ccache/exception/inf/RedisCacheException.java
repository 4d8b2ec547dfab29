/*
 * Checked exception for Redis client failures; CacheClientException supplies all behaviour, and
 * the factory uses it to wrap XML and I/O errors from the Redis branches.
 */
package com.brivivan.ccache.exception.inf;

/**
 * 类型用途：Redis客户端异常信息<br/>
 */
public class RedisCacheException extends CacheClientException {

	private static final long serialVersionUID = 1L;

	public RedisCacheException() {
		super();
	}

	public RedisCacheException(String ems) {
		super(ems);
	}

	public RedisCacheException(String ems, Throwable e) {
		super(ems, e);
	}

	public RedisCacheException(Throwable e) {
		super(e);
	}
}
