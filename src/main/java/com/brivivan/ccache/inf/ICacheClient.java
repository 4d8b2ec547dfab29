package com.brivivan.ccache.inf;

import com.brivivan.ccache.exception.inf.CacheClientException;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * 缓存客户端接口
 * 
 * @param <K>
 * @param <T>
 */
public interface ICacheClient<K, T> {

	/**
	 * 同步删除缓存对象
	 * 
	 * @param key
	 * @return
	 */
	public boolean del(K key, long timeout) throws CacheClientException;
	
	/**
	 * 移除当前CacheFactory的缓存对象数据
	 */
	public void clear() throws CacheClientException;

	/**
	 * 同步获取缓存数据
	 * 
	 * @param key
	 *            取Key
	 * @return
	 */
	public T get(K key) throws CacheClientException;

	/**
	 * 同步获取缓存数据
	 * 
	 * @param key
	 *            取Key
	 * @param timeout
	 *            超时时间
	 * @return
	 */
	public T get(K key, long timeout) throws CacheClientException;

	/***
	 * 批量获取
	 * 
	 * @param keys
	 *            key集合
	 * @param timeout
	 *            超时时间
	 * @return Map<K, T>
	 */
	public Map<K, T> get(Collection<K> keys, long timeout) throws CacheClientException;

	/***
	 * 批量获取
	 * 
	 * @param keys
	 *            key集合
	 * @return Map<K, T>
	 */
	public Map<K, T> get(Collection<K> keys) throws CacheClientException;

	/**
	 * 同步存储缓存
	 * 
	 * @param key
	 *            键key
	 * @param exp
	 *            缓存对象的过期时间 注：如该值设置为0，使用实现的默认过期时间
	 * @param paramT
	 *            该缓存对象
	 * @return
	 */
	public boolean put(K key, int exp, T paramT) throws CacheClientException;

	/**
	 * 同步存储缓存
	 * 
	 * @param key
	 *            键key
	 * @param exp
	 *            缓存对象的过期时间 注：如该值设置为0，使用实现的默认过期时间
	 * @param paramT
	 *            该缓存对象
	 * @param timeout
	 *            超时时间
	 * @return
	 */
	public boolean put(K key, int exp, T paramT, long timeout) throws CacheClientException;

	/**
	 * 关闭连接
	 * 
	 * @throws IOException
	 */
	public void shutdown() throws IOException;
	
	/**
	 * 设置是否启用心跳
	 * 
	 * @param enableHeartBeat
	 *            是否启用心跳
	 * @throws CacheClientException
	 */
	public void setEnableHeartBeat(boolean enableHeartBeat) throws CacheClientException;
}
