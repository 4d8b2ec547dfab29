/*
 * Stores, deletes, then reads one key through the "SpymemcachedNIOMemcachedCache" client, printing
 * each result, so the final read shows whether the delete took effect.
 */
package com.brivivan.ccache.test;

import com.brivivan.ccache.factory.CacheFactory;
import com.brivivan.ccache.factory.CacheFactoryImpl;
import com.brivivan.ccache.inf.ICacheClient;

public class SpymemcachedTest {

	public static void main(String[] args) throws Exception {
		
		
		CacheFactory cf=new CacheFactoryImpl();	
		ICacheClient<String,Object> cacheClient=cf.hitCacheClient("SpymemcachedNIOMemcachedCache");
		
		String paramK="spytest_test";
		
		// 10 and 0L go straight to the client; their meaning is set by its put and del.
		boolean r=cacheClient.put(paramK,10,"spytest_test_value");
		System.out.println("r="+r);
		
		r=cacheClient.del(paramK, 0L);
		System.out.println("r="+r);
		
		Object t =cacheClient.get(paramK);
		System.out.println("t="+t);
		
		cacheClient.shutdown();
		
	}

}
