/*
 * Contract for getting a cache client by type name, with setup failures reported as
 * CacheClientException.
 */
package com.brivivan.ccache.factory;

import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.inf.ICacheClient;

/**
 * 类型用途：Cache客户端工厂<br/>
 */
public interface CacheFactory {

	public ICacheClient hitCacheClient(String clientType)
			throws CacheClientException;
}
