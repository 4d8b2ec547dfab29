/*
 * Subscribes to the Redis channel "topic1" through the "JedisCache" client and prints each message
 * received; pattern messages are ignored.
 */
package com.brivivan.ccache.test;

import com.brivivan.ccache.factory.CacheFactory;
import com.brivivan.ccache.factory.CacheFactoryImpl;
import com.brivivan.ccache.inf.ICacheClient;
import com.brivivan.ccache.plugin.inf.PubSubListener;
import com.brivivan.ccache.plugin.inf.RedisCache;

public class RedisGet1 {

	public static void main(String[] args) {

		try {
			
			CacheFactory cf=new CacheFactoryImpl();
			ICacheClient<String,Object> cacheClient= cf.hitCacheClient("JedisCache");
			RedisCache redisMQ=(RedisCache)cacheClient;
			
			String key="topic1";
			// subscribe is called again whenever it returns, so listening never ends; an exception
			// from any call leaves the loop and is only printed.
			while(true)
			{
				redisMQ.subscribe(new PubSubListener() {
					
					@Override
					public void onPMessage(String pattern, String channel, String value) {
					}
					
					@Override
					public void onMessage(String channel, String value) {
						System.out.println("RedisGet1--> channel="+channel+",value="+value);
					}
				}, key);
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}

	}

}
