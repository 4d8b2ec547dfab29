/*
 * Wraps a single Jedis connection so that Redis pub/sub, list-queue commands and a simple
 * key/value cache can be used through the RedisCache contract. The jedisMQ connection must be
 * supplied through setJedisMQ before any command runs. Most methods catch any failure from the
 * driver and rethrow it wrapped in JedisException. put stores strings as UTF-8 bytes and other
 * objects as ByteUtil-serialized bytes, and get reverses this. returnResource hands the connection
 * back to the inherited pool, while shutdown disconnects it instead.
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
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.exceptions.JedisException;

public class JRedisMQ extends RedisCache{
	/**
	 * Nothing in this class opens this connection, so it stays null until setJedisMQ is called.
	 */
	private Jedis jedisMQ;

	public Jedis getJedisMQ() {
		return jedisMQ;
	}

	public void setJedisMQ(Jedis jedisMQ) {
		this.jedisMQ = jedisMQ;
	}

	@Override
	public Long publish(byte[] channel,byte[] message) {
		try {
			// Redis replies with the number of subscribers that received the message, which can be
			// 0 when nobody is listening.
			return jedisMQ.publish(channel, message);
		} catch (Exception e) {
			throw new JedisException(e);
		}
		
	}

	@Override
	public void subscribe(BinaryJedisPubSub jedisPubSub, byte[] channel) {
		try {
			// Jedis subscribe blocks the calling thread until the listener unsubscribes, so this
			// connection serves no other command meanwhile. The channel is wrapped in a
			// one-element array because the binary call takes byte[][].
			jedisMQ.subscribe(jedisPubSub, new byte[][] { channel });
			
			return;
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public void subscribe(JedisPubSub jedisPubSub, String... channel) {
		try {
			jedisMQ.subscribe(jedisPubSub, channel);
			return;
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public void psubscribe(BinaryJedisPubSub jedisPubSub, byte[] pattern) {
		try {
			// Patterns use Redis glob syntax; for example, news.* matches news.sport. The call
			// blocks just as subscribe does.
			jedisMQ.psubscribe(jedisPubSub, new byte[][] { pattern });
			return;
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public void psubscribe(JedisPubSub jedisPubSub, String... pattern) {
		try {
			jedisMQ.psubscribe(jedisPubSub, pattern);
			return;
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public Long publish(String channel, String message) {
		try {
			return jedisMQ.publish(channel, message);
		} catch (Exception e) {
			throw new JedisException(e);
		}

	}

	@Override
	public byte[] lpop(byte[] key) {
		try {
			return jedisMQ.lpop(key);
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public boolean rpush(byte[] key, byte[] value) {
		try {
			
			// RPUSH replies with the list length after the push, and any non-negative reply counts
			// as success.
			long l = jedisMQ.rpush(key, value);
			if(l<0){
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}
	
	@Override
	public boolean lpush(byte[] key, byte[] value) {
		try {
			
			long l = jedisMQ.lpush(key, value);
			if(l<0){
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public byte[] rpop(byte[] key) {
		try {
			return jedisMQ.rpop(key);
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public List<byte[]> blpop(int timeout, byte[] key) {
		try {
			// The timeout is in seconds, and 0 waits indefinitely. A hit comes back as a
			// two-element list holding the key and then the popped value.
			return jedisMQ.blpop(timeout, key);
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public List<byte[]> brpop(int timeout, byte[] key) {
		try {
			return jedisMQ.brpop(timeout, key);
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public void clear() throws CacheClientException {
		
	}

	@Override
	public boolean del(String paramK, long timeout) throws CacheClientException {
		try {
			
			// DEL replies with the number of keys removed, so a reply of 0 means the key was
			// absent and false is returned. The timeout argument is not used.
			long l = jedisMQ.del(paramK);
			if(l<1){
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			throw new JedisException(e);
		}
	}

	@Override
	public Object get(String paramK) throws CacheClientException {
		Object obj = null;
		try {
			// The key is encoded as UTF-8 so that it matches the bytes written by put.
			byte[] value = jedisMQ.get(paramK.getBytes("UTF-8"));
			if (value != null) {
				obj = ByteUtil.byteToObject(value);

				// If deserialization yields null, the raw bytes are read as a UTF-8 string
				// instead, which covers values that put stored from a String.
				if (obj == null) {
					obj = new String(value, "UTF-8");
				}
			}
			return obj;
		} catch (UnsupportedEncodingException e) {
			throw new JedisException(e);
		}
	}

	@Override
	@Deprecated
	public Object get(String paramK, long timeout) throws CacheClientException {
		return get(paramK);
	}

	@Override
	@Deprecated
	public Map<String, Object> get(Collection<String> keyCollections,long timeout) throws CacheClientException {
		return get(keyCollections);
	}
	
	@Override
	public Map<String, Object> get(Collection<String> keyCollections)
			throws CacheClientException {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// Keys are fetched one at a time. A missing key maps to null, and duplicate keys collapse
		// into one entry.
		for (String paramK : keyCollections) {
			Object obj = get(paramK);
			valueMap.put(paramK, obj);
		}
		return valueMap;
	}

	@Override
	public boolean put(String paramK, int exp, Object paramT)
			throws CacheClientException {
		try {
			// An expiry of 0 becomes 30 days, that is 60*60*24*30 = 2,592,000 seconds, because
			// SETEX needs a positive lifetime.
			if (exp == 0)
				exp = 60 * 60 * 24 * 30;

			byte[] pk = paramK.getBytes("UTF-8");
			byte[] ve = null;
			if (paramT instanceof String)
				ve = ((String) paramT).getBytes("UTF-8");
			else if (paramT instanceof Object)
				ve = ByteUtil.objectToByte(paramT);

			// SETEX replies with a status text, and "OK" in any case counts as stored.
			String s = jedisMQ.setex(pk, exp, ve);
			return s.equalsIgnoreCase("OK");
		} catch (UnsupportedEncodingException e) {
			throw new JedisException(e);
		}
	}

	@Override
	public boolean put(String paramK, int exp, Object paramT, long timeout)
			throws CacheClientException {
		return put(paramK, exp, paramT);
	}

	@Override
	public void returnResource() {
		// The connection goes back to the pool field inherited from RedisCache and should not be
		// used again by this object afterwards.
		pool.returnResource(jedisMQ);
	}

	@Override
	public void shutdown() throws IOException {
		jedisMQ.disconnect();
	}
}
