/*
 * Stores one entry through the "MemForClientIoMemcachedCache" client, prints the value of another
 * key, then shuts the client down.
 */
package com.brivivan.ccache.test;

import com.brivivan.ccache.factory.CacheFactory;
import com.brivivan.ccache.factory.CacheFactoryImpl;
import com.brivivan.ccache.inf.ICacheClient;

public class MemcacheClientTest {

	public static void main(String[] args) throws Exception{

		CacheFactory cf=new CacheFactoryImpl();
		ICacheClient<String,Object> cacheClient=cf.hitCacheClient("MemForClientIoMemcachedCache");
		cacheClient.put("test_ok", 60,"test_ok_value");
		// The key read is not the one just written, so test_ok_value is not what gets printed.
		Object value=cacheClient.get("php_test_key");
		System.out.println("test_ok="+value);
		cacheClient.shutdown();
	}

}
