/*
 * Implements the Redis cache plugin on top of one ShardedJedis connection, storing values as
 * bytes. Strings are written as UTF-8 and other objects through ByteUtil, and get reverses this by
 * trying ByteUtil first and falling back to a UTF-8 string. The list operations and del pass
 * straight to ShardedJedis and rethrow any failure as JedisException.
 */
package com.brivivan.ccache.plugin.impl;

import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.plugin.inf.RedisCache;
import com.brivivan.ccache.util.ByteUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.BinaryJedisPubSub;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.exceptions.JedisException;

/**
 * Redis 同步缓存。 JRedis <br>
 * 底层封装的是shardJedis对象<br>
 */
public class JRedisCache extends RedisCache {

	/**
	 * The single connection every operation uses; it must be set through the constructor or setter
	 * before any call.
	 */
	private ShardedJedis shardedJedis;

	public ShardedJedis getShardedJedis() {
		return shardedJedis;
	}

	public void setShardedJedis(ShardedJedis shardedJedis) {
		this.shardedJedis = shardedJedis;
	}

	public JRedisCache() {
	}

	public JRedisCache(ShardedJedis shardedJedis) {
		this.shardedJedis = shardedJedis;
	}

	@Override
	@Deprecated
	public void clear() throws CacheClientException {
	}

	@Override
	@Deprecated
	public List<byte[]> blpop(int timeout, byte[] key) {
		return null;
	}

	@Override
	@Deprecated
	public List<byte[]> brpop(int timeout, byte[] key) {
		return null;
	}

	@Override
	@Deprecated
	public Long publish(byte[] channel, byte[] message) {
		return null;
	}

	@Override
	@Deprecated
	public Long publish(String channel, String message) {
		return null;
	}

	@Override
	@Deprecated
	public void psubscribe(BinaryJedisPubSub jedisPubSub, byte[] patterns) {
	}

	@Override
	@Deprecated
	public void psubscribe(JedisPubSub jedisPubSub, String... patterns) {
	}

	@Override
	@Deprecated
	public void subscribe(BinaryJedisPubSub jedisPubSub, byte[] channel) {
	}

	@Override
	@Deprecated
	public void subscribe(JedisPubSub jedisPubSub, String... channel) {
	}

	@Override
	public byte[] lpop(byte[] paramK) {
		byte[] value = null;
		try {
			// Any failure from the connection is rewrapped as the unchecked JedisException, so
			// callers see no checked exception from the list methods.
			value = shardedJedis.lpop(paramK);
		} catch (Exception e) {
			throw new JedisException(e);
		}
		return value;
	}

	@Override
	public boolean rpush(byte[] paramK, byte[] paramT) {
		try {
			long l = shardedJedis.rpush(paramK, paramT);
			// The push returns the new list length, so any successful push yields true.
			if (l < 0) {
				return false;
			}
		} catch (Exception e) {
			throw new JedisException(e);
		}
		return true;
	}

	@Override
	public boolean lpush(byte[] paramK, byte[] paramT) {
		try {
			long l = shardedJedis.lpush(paramK, paramT);
			if (l < 0) {
				return false;
			}
		} catch (Exception e) {
			throw new JedisException(e);
		}
		return true;
	}

	@Override
	public byte[] rpop(byte[] paramK) {
		byte[] value = null;
		try {
			value = shardedJedis.rpop(paramK);
		} catch (Exception e) {
			throw new JedisException(e);
		}
		return value;
	}

	@Override
	public boolean del(String paramK, long timeout) throws CacheClientException {
		try {
			long l = shardedJedis.del(paramK);
			// del reports how many keys were removed, so 0 (key absent) gives false and 1 gives
			// true; the timeout is ignored.
			if (l < 1) {
				return false;
			}
		} catch (Exception e) {
			throw new JedisException(e);
		}
		return true;
	}

	@Override
	public Object get(String paramK) throws CacheClientException {
		Object obj = null;
		try {
			// Keys are encoded as UTF-8 bytes, matching the encoding put uses, so both resolve to
			// the same Redis key.
			byte[] value = shardedJedis.get((paramK).getBytes("UTF-8"));
			if (value != null) {
				// 无法反序列化为对象时按 UTF-8 字符串返回
				obj = ByteUtil.byteToObject(value);
				if (obj == null) {
					obj = new String(value, "UTF-8");
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new JedisException(e);
		}
		return obj;
	}

	@Override
	@Deprecated
	public Object get(String paramK, long timeout) throws CacheClientException {
		return get(paramK);
	}

	@Override
	@Deprecated
	public Map<String, Object> get(Collection<String> keyCollections, long timeout) throws CacheClientException {
		return get(keyCollections);
	}

	@Override
	public Map<String, Object> get(Collection<String> keyCollections) throws CacheClientException {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// Each key is fetched separately through get, and absent keys are still put into the map
		// with a null value.
		for (String paramK : keyCollections) {
			Object obj = this.get(paramK);
			valueMap.put(paramK, obj);
		}
		return valueMap;
	}

	@Override
	public boolean put(String paramK, int exp, Object paramT) throws CacheClientException {
		try {
			if (exp == 0) {
				// 30 * 24 * 60 * 60 = 2,592,000 seconds, so exp 0 stores the value for thirty
				// days.
				exp = 30 * 24 * 60 * 60;
			}
			byte[] pk = paramK.getBytes("UTF-8");
			byte[] ve = null;
			// Strings are stored as raw UTF-8 so that get's fallback decoding can return them as
			// strings.
			if (paramT instanceof String) {
				ve = ((String) paramT).getBytes("UTF-8");
			} else if (paramT instanceof Object) {
				ve = ByteUtil.objectToByte(paramT);
			}
			String s = shardedJedis.setex(pk, exp, ve);
			return s.equalsIgnoreCase("OK");
		} catch (UnsupportedEncodingException e) {
			throw new JedisException(e);
		}
	}

	@Override
	@Deprecated
	public boolean put(String paramK, int exp, Object paramT, long timeout) throws CacheClientException {
		return put(paramK, exp, paramT);
	}

	@Override
	public void returnResource() {
		// pool is not set anywhere in this class.
		pool.returnResource(shardedJedis);
	}

	@Override
	public void shutdown() throws IOException {
		shardedJedis.disconnect();
	}
}
