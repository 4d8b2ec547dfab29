/*
 * Declares the abstract operations of a Memcached-backed ICacheClient keyed by String with Object
 * values: client tuning, server membership, storage, counter, expiry, flush, stats and version
 * commands, plus naming and failure-mode switches. The store commands set, add, replace, append
 * and prepend each come in three shapes. One is a blocking call that returns a boolean and may
 * throw TimeoutException. Another adds a long per-call timeout. The third is a WithNoReply form
 * that returns void and does not declare TimeoutException, so its caller never learns the outcome.
 */
package com.brivivan.ccache.plugin.inf;

import com.brivivan.ccache.exception.inf.MemcachedCacheException;
import com.brivivan.ccache.inf.ICacheClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public abstract class MemcachedCache implements ICacheClient<String, Object>{
	
	public abstract void setMergeFactor(int mergeFactor);
	
	public abstract long getConnectTimeout();
	
	public abstract void setConnectTimeout(long connectTimeout);
	
	public abstract void setOptimizeGet(boolean optimizeGet);
	
	public abstract void setOptimizeMergeBuffer(boolean optimizeMergeBuffer);

	public abstract boolean isShutdown();
	
	/**
	 * Servers can be added as host and port, as an InetSocketAddress, or as one String, and
	 * weighted forms appear further down; every addServer declares IOException, while removeServer
	 * takes only a String and declares no checked exception.
	 */
	public abstract void addServer(String server, int port) throws IOException;
	
	public abstract void addServer(InetSocketAddress address) throws IOException;

	public abstract void addServer(String server) throws IOException;

	public abstract List<String> getServersDescription();
	
	public abstract void removeServer(String server);
	
	public abstract boolean set(final String key, final int exp, final Object value)
            throws TimeoutException,InterruptedException, MemcachedCacheException;

    public abstract boolean set(final String key, final int exp, final Object value, final long timeout)
            throws TimeoutException, InterruptedException,MemcachedCacheException;

    public abstract void setWithNoReply(final String key, final int exp, final Object value)
            throws InterruptedException, MemcachedCacheException;

	/**
	 * In memcached terms add stores only when the key is absent and replace only when it is
	 * present, so a false result from either is an expected outcome rather than an error.
	 */
	public abstract boolean add(final String key, final int exp, final Object value)
            throws TimeoutException,InterruptedException, MemcachedCacheException;

    public abstract boolean add(final String key, final int exp, final Object value, final long timeout)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract void addWithNoReply(final String key, final int exp, final Object value)
            throws InterruptedException, MemcachedCacheException;
		
	public abstract boolean replace(final String key, final int exp, final Object value)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract boolean replace(final String key, final int exp, final Object value,
            final long timeout) throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract void replaceWithNoReply(final String key, final int exp, final Object value)
            throws InterruptedException, MemcachedCacheException;
	
	/**
	 * append and prepend take no exp argument, unlike set, add and replace, because in memcached
	 * they join data onto an existing item rather than create one.
	 */
	public abstract boolean append(final String key, final Object value)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract boolean append(final String key, final Object value, long timeout)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract void appendWithNoReply(final String key, final Object value)
            throws InterruptedException, MemcachedCacheException;

	public abstract boolean prepend(final String key, final Object value)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract boolean prepend(final String key, final Object value, long timeout)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract void prependWithNoReply(final String key, final Object value)
            throws InterruptedException, MemcachedCacheException;

    /**
     * Both cas overloads end with casUnique, and the five-argument one puts timeout just before
     * it; both are long, so cas(k, 0, v, token, 5000L) compiles even though token and timeout are
     * swapped.
     */
    public abstract boolean cas(final String key, final int exp, final Object value, final long casUnique)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract boolean cas(final String key, final int exp, final Object value, final long timeout, final long casUnique)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    /**
     * A plain int literal binds here: delete("k", 0) calls this deprecated overload, delete("k",
     * 0L) reaches the long form below, and delete("k") further down takes neither.
     */
    @Deprecated
	public abstract  boolean delete(final String key, final int hold) throws TimeoutException,
			InterruptedException, MemcachedCacheException;

	public abstract boolean delete(final String key, final long time) throws TimeoutException,
			InterruptedException, MemcachedCacheException;
	
	public abstract boolean touch(final String key, final int exp, final long timeout)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract boolean touch(final String key, final int exp) throws TimeoutException, InterruptedException,
            MemcachedCacheException;

    /**
     * T is inferred at the call site and cannot be checked inside the method, so reading an item
     * as the wrong type fails with ClassCastException where the result is used.
     */
    public abstract <T> T getAndTouch(final String key, final int newExp, final long timeout)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract <T> T getAndTouch(final String key, final int newExp) throws TimeoutException,
            InterruptedException, MemcachedCacheException;

	public abstract Map<InetSocketAddress, String> getVersions() throws TimeoutException,
			InterruptedException, MemcachedCacheException;
	
	/**
	 * The third long changes meaning with the argument count: in incr(k, 1, 5000) it is the
	 * timeout, while in incr(k, 1, 0, 5000) it is defaultValue and 5000 moves to timeout; the decr
	 * overloads follow the same layout.
	 */
	public abstract long incr(final String key, final long delta) throws TimeoutException,
			InterruptedException, MemcachedCacheException;

    public abstract long incr(final String key, final long delta, final long timeout) throws TimeoutException,
            InterruptedException, MemcachedCacheException;

    public abstract long incr(final String key, final long delta, final long defaultValue, final long timeout)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

	public abstract long decr(final String key, final long delta) throws TimeoutException,
			InterruptedException, MemcachedCacheException;

    public abstract long decr(final String key, final long delta, final long timeout) throws TimeoutException,
            InterruptedException, MemcachedCacheException;

    public abstract long decr(final String key, final long delta, final long defaultValue, final long timeout)
            throws TimeoutException, InterruptedException, MemcachedCacheException;

	/**
	 * Flushing has whole-cluster forms, per-address forms taking an InetSocketAddress, a
	 * deprecated form taking a server String, and forms with an int exptime further down.
	 */
	public abstract void flushAll() throws TimeoutException, InterruptedException,
			MemcachedCacheException;

    public abstract void flushAllWithNoReply() throws InterruptedException, MemcachedCacheException;

    public abstract void flushAll(final long timeout) throws TimeoutException, InterruptedException,
            MemcachedCacheException;

    public abstract void flushAll(InetSocketAddress address) throws MemcachedCacheException, InterruptedException, TimeoutException;

    public abstract void flushAllWithNoReply(InetSocketAddress address) throws MemcachedCacheException, InterruptedException;

    public abstract void flushAll(InetSocketAddress address, final long timeout) throws MemcachedCacheException, InterruptedException, TimeoutException;

    @Deprecated
    public abstract void flushAll(String server) throws TimeoutException, InterruptedException,
            MemcachedCacheException;

    /**
     * stats targets one address and returns a name-to-value map; getStats returns such maps keyed
     * by server address, and getStatsByItem narrows them to the named item.
     */
    public abstract Map<String, String> stats(final InetSocketAddress address) throws MemcachedCacheException,
            InterruptedException, TimeoutException;

    public abstract Map<String, String> stats(final InetSocketAddress address, final long timeout)
            throws MemcachedCacheException, InterruptedException, TimeoutException;

    public abstract Map<InetSocketAddress, Map<String, String>> getStats(final long timeout)
            throws MemcachedCacheException, InterruptedException, TimeoutException;

    public abstract Map<InetSocketAddress, Map<String, String>> getStats() throws MemcachedCacheException,
            InterruptedException, TimeoutException;

    public abstract Map<InetSocketAddress, Map<String, String>> getStatsByItem(String itemName)
            throws MemcachedCacheException, InterruptedException, TimeoutException;

    public abstract boolean delete(final String key) throws TimeoutException, InterruptedException,
    MemcachedCacheException;
    
    public abstract Map<InetSocketAddress, Map<String, String>> getStatsByItem(final String itemName,
                                                                            final long timeout)
            throws MemcachedCacheException, InterruptedException, TimeoutException;

    public abstract long getOpTimeout();

    public abstract void setOpTimeout(long opTimeout);

    public abstract Map<InetSocketAddress, String> getVersions(final long timeout) throws TimeoutException,
            InterruptedException, MemcachedCacheException;

    public abstract Collection<InetSocketAddress> getAvaliableServers();

    public abstract void addServer(final String server, int port, int weight) throws IOException;

    public abstract void addServer(final InetSocketAddress address, int weight) throws IOException;

    @Deprecated
    public abstract void deleteWithNoReply(final String key, final int hold) throws InterruptedException,
            MemcachedCacheException;

    public abstract void deleteWithNoReply(final String key) throws InterruptedException, MemcachedCacheException;

    /**
     * Unlike incr and decr, which return the long result, these no-reply forms return void, so the
     * caller cannot see the new counter value.
     */
    public abstract void incrWithNoReply(final String key, final long delta) throws InterruptedException, MemcachedCacheException;

    public abstract void decrWithNoReply(final String key, final long delta) throws InterruptedException, MemcachedCacheException;

    /**
     * level travels as a plain int; the WithNoReply form below drops TimeoutException like the
     * other no-reply commands.
     */
    public abstract void setLoggingLevelVerbosity(InetSocketAddress address, int level) throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract void setLoggingLevelVerbosityWithNoReply(InetSocketAddress address, int level) throws InterruptedException, MemcachedCacheException;

    /**
     * In flushAll(int exptime, long timeout) exptime comes first, whereas flushAll(address,
     * timeout, exptime) puts it last; an int widens to long, so flushAll(5000, 10) compiles with
     * exptime 5000 and timeout 10.
     */
    public abstract void flushAllWithNoReply(int exptime) throws InterruptedException, MemcachedCacheException;

    public abstract void flushAll(int exptime, long timeout) throws TimeoutException, InterruptedException, MemcachedCacheException;

    public abstract void flushAllWithNoReply(InetSocketAddress address, int exptime) throws MemcachedCacheException, InterruptedException;

    public abstract void flushAll(InetSocketAddress address, final long timeout, int exptime) throws MemcachedCacheException, InterruptedException, TimeoutException;

    public abstract void setHealSessionInterval(long interval);

    public abstract long getHealSessionInterval();

    public abstract void setPrimitiveAsString(boolean primitiveAsString);

    public abstract void setConnectionPoolSize(int connectionPoolSize);

    /**
     * This override declares no exception, while RedisCache's version of the same ICacheClient
     * method declares CacheClientException.
     */
    @Override
    public abstract void setEnableHeartBeat(boolean enableHeartBeat);

    public abstract void setSanitizeKeys(boolean sanitizeKey);

    public abstract boolean isSanitizeKeys();
	
	/**
	 * These forms put initValue before timeout and add an int exp last; decr(k, 1, 0, 5000, 60)
	 * means delta 1, initValue 0, timeout 5000 and exp 60, and a swap among the three longs still
	 * compiles.
	 */
	public abstract long decr(final String key, final long delta, final long initValue,
			final long timeout, int exp) throws TimeoutException, InterruptedException,
			MemcachedCacheException;

	public abstract long incr(final String key, final long delta, final long initValue,
			final long timeout, int exp) throws TimeoutException, InterruptedException,
			MemcachedCacheException;

	public abstract String getName();

	public abstract void setName(String name);

	public abstract void setFailureMode(boolean failureMode);
	
	public abstract boolean isFailureMode();
	
}
