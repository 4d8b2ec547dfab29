/*
 * Starts two threads that each get a "JedisCache" client from one shared factory and
 * pattern-subscribe, one to "key1" and one to "key2", printing pattern, channel and value for
 * every match. Plain channel messages are ignored, and main returns after starting the threads
 * while they keep listening.
 */
package com.brivivan.ccache.test;

import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.factory.CacheFactory;
import com.brivivan.ccache.factory.CacheFactoryImpl;
import com.brivivan.ccache.inf.ICacheClient;
import com.brivivan.ccache.plugin.inf.PubSubListener;
import com.brivivan.ccache.plugin.inf.RedisCache;

public class RedisGet2 {

	public static void main(String[] args) {

		try {
			
			// cf is final so the anonymous threads can capture it; both threads use this one
			// factory.
			final CacheFactory cf=new CacheFactoryImpl();
			final String key="key";
			int i=0;
			
			// i starts at 0 and is raised once at the end of the body, so this loop runs exactly
			// once and starts two threads.
			while(i<1)
			{
				new Thread() {
					 public void run() {
						    ICacheClient<String,Object> cacheClient=null;
							try {
								// A failure to obtain a client ends only this thread, after
								// printing the error; the other thread keeps running.
								cacheClient= cf.hitCacheClient("JedisCache");
							} catch (CacheClientException e1) {
								e1.printStackTrace();
								return;
							}
							final RedisCache redisMQ=(RedisCache)cacheClient;
							redisMQ.psubscribe(new PubSubListener() {
								
								@Override
								public void onPMessage(String pattern, String channel, String value) {
									System.out.println("RedisGet2--> pattern="+pattern+",channel="+channel+",value="+value);
								}
								
								@Override
								public void onMessage(String channel, String value) {
								}
							}, "key1");
					   }
				}.start();
				
				new Thread() {
					 public void run() {
						    ICacheClient<String,Object> cacheClient=null;
							try {
								cacheClient= cf.hitCacheClient("JedisCache");
							} catch (CacheClientException e1) {
								e1.printStackTrace();
								return;
							}
							final RedisCache redisMQ=(RedisCache)cacheClient;
							redisMQ.psubscribe(new PubSubListener() {
								
								@Override
								public void onPMessage(String pattern, String channel, String value) {
									System.out.println("RedisGet2--> pattern="+pattern+",channel="+channel+",value="+value);
								}
								
								@Override
								public void onMessage(String channel, String value) {
								}
							}, "key2");
					   }
				}.start();
				i++;
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
