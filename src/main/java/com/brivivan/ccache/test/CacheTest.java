/*
 * Pushes one value onto a Redis list twice through the "JedisCache" client, which is cast to
 * RedisCache for the list calls, then pops from that list forever and prints each result.
 */
package com.brivivan.ccache.test;

import com.brivivan.ccache.factory.CacheFactory;
import com.brivivan.ccache.factory.CacheFactoryImpl;
import com.brivivan.ccache.inf.ICacheClient;
import com.brivivan.ccache.plugin.inf.RedisCache;

import java.util.List;

public class CacheTest {

	public static void main(String[] args) {
		try {
			
			CacheFactory cf=new CacheFactoryImpl();
			ICacheClient<String,Object> cacheClient= cf.hitCacheClient("JedisCache");
			RedisCache redisMQ=(RedisCache)cacheClient;
			
			String key="input_header_test";
			String str="input_header_value1";
			byte[] bkey=key.getBytes();
			byte[] bstr=str.getBytes();
			
			boolean r=redisMQ.lpush(bkey, bstr);
			System.out.println("r="+r);
			r=redisMQ.lpush(bkey, bstr);
			System.out.println("r="+r);
			List<byte[]> list=null;
			while(true)
			{
				// Index 0 is printed as the key and index 1 as the value, so any non-empty result
				// must hold two entries or get(1) throws.
				list=redisMQ.blpop(10,bkey);
				System.out.println("=============");
				if(list!=null&&list.size()>0)
				{
					byte[] value=list.get(0);
					System.out.println("bkey="+new String(value));
					value=list.get(1);
					System.out.println("bvalue="+new String(value));
				}
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
				
	}

}
