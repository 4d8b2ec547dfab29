/*
 * Holds shared constants: charset names and the type strings that name cache clients, such as
 * "JedisCache", which the test programs pass to the factory.
 */
package com.brivivan.ccache.util;

import com.whalin.MemCached.SockIOPool;

import redis.clients.jedis.ShardedJedisPool;

public interface CacheUtil {
	
	/**
	 * 操作参数 
	 */
	public static String CACHE_ENCODE_UTF_8="UTF-8";    //编码 
	public static String CACHE_ENCODE_GBK="gbk";
	
	/**
	 * Memcache 客户端连接nio类型 
	 */
	public static String CACHE_CLIENT_NIOMEMCACHE_TYPE="XmemcachedMemcachedCache";    
	
	/**
	 * Memcache 客户端连接nio类型 
	 */
	public static String CACHE_CLIENT_SpyNIOMEMCACHE_TYPE="SpymemcachedNIOMemcachedCache";    
	
	/**
	 * Memcache 客户端连接io类型 
	 */
	public static String CACHE_CLIENT_IOMEMCACHE_TYPE="AsfIoMemcachedCache"; 
	
	/**
	 * Memcache 客户端连接io类型 
	 */
	public static String CACHE_CLIENT_MemforClientIOMEMCACHE_TYPE="MemForClientIoMemcachedCache"; 
	
	/**
	 * Redis 客户端分布式操作类型 
	 */
	public static String CACHE_CLIENT_SHARDEDJEDIS_TYPE ="ShardedJedisCache";
	
	/**
	 * Redis 客户端单节点redis操作类型
	 */
	public static String CACHE_CLIENT_JEDIS_TYPE ="JedisCache";
	
	
	/**
	 * Interface fields are implicitly public, static and final, so both pools are constants that
	 * stay null and cannot be assigned.
	 */
	ShardedJedisPool shardedJedisPool = null;      //分布式jedis
	public static SockIOPool sockIoPool=null;
	
}
