/*
 * Abstract Redis-backed ICacheClient keyed by String with Object values; subclasses supply the
 * byte-array list pops and pushes, publish, subscribe and returnResource, while this class holds
 * the connection Pool they share. String subscriptions take a JedisPubSub such as PubSubListener
 * and accept several channels or patterns, whereas binary ones take a BinaryJedisPubSub such as
 * BPubSubListener and exactly one.
 */
package com.brivivan.ccache.plugin.inf;

import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.inf.ICacheClient;

import java.util.List;

import redis.clients.jedis.BinaryJedisPubSub;
import redis.clients.jedis.JedisPubSub;
import redis.clients.util.Pool;

public abstract class RedisCache implements ICacheClient<String, Object>{
	
	protected Pool pool;
	public abstract boolean lpush(byte[] key, byte[] value);
	
	public abstract boolean rpush(byte[] key, byte[] value) ;
	
	public abstract byte[] rpop(byte[] key);
	
	public abstract byte[] lpop(byte[] key);
	
	public abstract List<byte[]> brpop(final int timeout, final byte[] key);
	
	public abstract List<byte[]> blpop(final int timeout, final byte[] key);
	
	public abstract Long publish(final byte[] channel, final byte[] message);
	
	public abstract Long publish(final String channel, final String message);

	public abstract void psubscribe(final JedisPubSub jedisPubSub, final String... patterns);

	public abstract void psubscribe(final BinaryJedisPubSub jedisPubSub, final byte[] pattern);
	
	public abstract void subscribe(final JedisPubSub jedisPubSub, final String... channels);

	public abstract void subscribe(final BinaryJedisPubSub jedisPubSub, final byte[] channel);

	/**
	 * Stores the given Pool as it is, replacing any earlier one; nothing here checks for null.
	 */
	public void setPool(Pool pool) {
		this.pool = pool;
	}

	public abstract void returnResource();
	
	@Override
	public void setEnableHeartBeat(boolean enable) throws CacheClientException {
		
	}

}
