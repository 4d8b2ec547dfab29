/*
 * Adapts a named cache taken from an ICacheManager to the MemcachedCache plugin contract, so the
 * rest of the cache layer can use it through the ICacheClient-style get, put, del and clear calls.
 * The manager, the cache resolved from it and the cache name are the shared state: the constructor
 * or setMemcacheClient fills all three, and the working methods then read or write through mCache.
 * The real work is in clear, del, get, put, getName, setName and shutdown; the timeout overloads
 * of get and put throw instead. A manager must be supplied before get or put run, because those
 * two dereference mCache without a null check.
 */
package com.brivivan.ccache.plugin.impl;

import com.alisoft.xplatform.asf.cache.ICacheManager;
import com.alisoft.xplatform.asf.cache.IMemcachedCache;
import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.exception.inf.MemcachedCacheException;
import com.brivivan.ccache.plugin.inf.MemcachedCache;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Memcached
 */
public class IoMemcachedCache extends MemcachedCache {

	/**
	 * Manager that hands out named caches; it is also the object stopped by shutdown, so stopping
	 * reaches the manager rather than only this named cache.
	 */
	private ICacheManager<IMemcachedCache> memcacheClient;

	/**
	 * Stays null after the no-argument constructor until setMemcacheClient or setmCache supplies a
	 * cache; clear and del check for null, but get and put do not.
	 */
	private IMemcachedCache mCache = null;

	/**
	 * Reported by getName; setmCache does not update it, so after swapping the cache directly the
	 * name can differ from the cache actually in use.
	 */
	private String name;

	public IoMemcachedCache() {
	}

	/**
	 * Memcached初始化
	 * 
	 * @param memcacheClient
	 *            缓存管理客户端
	 * @param cacheName
	 *            缓存名称
	 */
	public IoMemcachedCache(ICacheManager<IMemcachedCache> memcacheClient, String cacheName) {
		// The manager is kept so shutdown can stop it later; the cache itself is looked up once
		// here by name rather than on each call.
		this.memcacheClient = memcacheClient;
		name = cacheName;
		mCache = memcacheClient.getCache(cacheName);
	}

	public IMemcachedCache getmCache() {
		return mCache;
	}

	public void setmCache(IMemcachedCache mCache) {
		this.mCache = mCache;
	}

	public ICacheManager<IMemcachedCache> getMemcacheClient() {
		return memcacheClient;
	}

	/**
	 * Re-points this wrapper at another manager and cache name in one step, replacing all three
	 * fields together so they stay consistent with each other.
	 */
	public void setMemcacheClient(ICacheManager<IMemcachedCache> memcacheClient, String cacheName) {
		this.memcacheClient = memcacheClient;
		name = cacheName;
		mCache = memcacheClient.getCache(cacheName);
	}

	@Override
	public void clear() throws CacheClientException {
		// With no cache set, clear returns quietly instead of failing.
		if (mCache != null) {
			mCache.clear();
		}
	}

	@Override
	public boolean del(String paramK, long timeout) throws CacheClientException {
		// The timeout is ignored here. The result is true only when remove hands back a non-null
		// object, so a key that was absent, or a missing cache, both yield false.
		if (mCache != null) {
			Object o = mCache.remove(paramK);
			if (o != null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean add(String key, int exp, Object value, long timeout) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public boolean add(String key, int exp, Object value) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public void addServer(InetSocketAddress inetSocketAddress, int weight) throws IOException {
	}

	@Override
	public void addServer(InetSocketAddress inetSocketAddress) throws IOException {
	}

	@Override
	public void addServer(String server, int port, int weight) throws IOException {
	}

	@Override
	public void addServer(String server, int port) throws IOException {
	}

	@Override
	public void addServer(String hostList) throws IOException {
	}

	@Override
	public void addWithNoReply(String key, int exp, Object value) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public boolean append(String key, Object value, long timeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public boolean append(String key, Object value) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public void appendWithNoReply(String key, Object value) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public boolean cas(String key, int exp, Object value, long timeout, long cas) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public boolean cas(String key, int exp, Object value, long cas) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public long decr(String key, long delta, long initValue, long timeout, int exp) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return 0;
	}

	@Override
	public long decr(String key, long delta, long initValue, long timeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return 0;
	}

	@Override
	public long decr(String key, long delta, long initValue) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return 0;
	}

	@Override
	public long decr(String key, long delta) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return 0;
	}

	@Override
	public void decrWithNoReply(String key, long delta) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public boolean delete(String key, int time) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public boolean delete(String key, long opTimeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public boolean delete(String key) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public void deleteWithNoReply(String key, int time) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public void deleteWithNoReply(String key) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public void flushAll() throws TimeoutException, InterruptedException, MemcachedCacheException {
	}

	@Override
	public void flushAll(InetSocketAddress address, long timeout, int exptime) throws MemcachedCacheException,
			InterruptedException, TimeoutException {
	}

	@Override
	public void flushAll(InetSocketAddress address, long timeout) throws MemcachedCacheException, InterruptedException,
			TimeoutException {
	}

	@Override
	public void flushAll(InetSocketAddress address) throws MemcachedCacheException, InterruptedException,
			TimeoutException {
	}

	@Override
	public void flushAll(int exptime, long timeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
	}

	@Override
	public void flushAll(long timeout) throws TimeoutException, InterruptedException, MemcachedCacheException {
	}

	@Override
	public void flushAll(String host) throws TimeoutException, InterruptedException, MemcachedCacheException {
	}

	@Override
	public void flushAllWithNoReply() throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public void flushAllWithNoReply(InetSocketAddress address, int exptime) throws MemcachedCacheException,
			InterruptedException {
	}

	@Override
	public void flushAllWithNoReply(InetSocketAddress address) throws MemcachedCacheException, InterruptedException {
	}

	@Override
	public void flushAllWithNoReply(int exptime) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public <T> T getAndTouch(String key, int newExp, long opTimeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return null;
	}

	@Override
	public <T> T getAndTouch(String key, int newExp) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return null;
	}

	@Override
	public Collection<InetSocketAddress> getAvaliableServers() {
		return null;
	}

	@Override
	public long getConnectTimeout() {
		return 0;
	}

	@Override
	public long getHealSessionInterval() {
		return 0;
	}

	@Override
	public String getName() {
		// Returns the name given through the constructor, setMemcacheClient or setName, or null if
		// none was set.
		return name;
	}

	@Override
	public long getOpTimeout() {
		return 0;
	}

	@Override
	public List<String> getServersDescription() {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStats() throws MemcachedCacheException,
			InterruptedException, TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStats(long timeout) throws MemcachedCacheException,
			InterruptedException, TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStatsByItem(String itemName, long timeout)
			throws MemcachedCacheException, InterruptedException, TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStatsByItem(String itemName) throws MemcachedCacheException,
			InterruptedException, TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, String> getVersions() throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, String> getVersions(long timeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return null;
	}

	@Override
	public long incr(String key, long delta, long initValue, long timeout, int exp) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return 0;
	}

	@Override
	public long incr(String key, long delta, long initValue, long timeout) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return 0;
	}

	@Override
	public long incr(String key, long delta, long initValue) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return 0;
	}

	@Override
	public long incr(String key, long delta) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return 0;
	}

	@Override
	public void incrWithNoReply(String key, long delta) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public boolean isFailureMode() {
		return false;
	}

	@Override
	public boolean isSanitizeKeys() {
		return false;
	}

	@Override
	@Deprecated
	public boolean isShutdown() {
		return true;
	}

	@Override
	public boolean prepend(String key, Object value, long timeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public boolean prepend(String key, Object value) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public void prependWithNoReply(String key, Object value) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public void removeServer(String hostList) {
	}

	@Override
	public boolean replace(String key, int exp, Object value, long timeout) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public boolean replace(String key, int exp, Object value) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public void replaceWithNoReply(String key, int exp, Object value) throws InterruptedException,
			MemcachedCacheException {
	}

	@Override
	public boolean set(String key, int exp, Object value, long timeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public boolean set(String key, int exp, Object value) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public void setConnectionPoolSize(int poolSize) {
	}

	@Override
	public void setConnectTimeout(long connectTimeout) {
	}

	@Override
	public void setEnableHeartBeat(boolean enableHeartBeat) {
	}

	@Override
	public void setFailureMode(boolean failureMode) {
	}

	@Override
	public void setHealSessionInterval(long healConnectionInterval) {
	}

	@Override
	public void setLoggingLevelVerbosity(InetSocketAddress address, int level) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
	}

	@Override
	public void setLoggingLevelVerbosityWithNoReply(InetSocketAddress address, int level) throws InterruptedException,
			MemcachedCacheException {
	}

	@Override
	public void setMergeFactor(int mergeFactor) {
	}

	@Override
	public void setName(String name) {
		// Only the stored name changes; the cache already resolved into mCache is not looked up
		// again under the new name.
		this.name = name;
	}

	@Override
	public void setOpTimeout(long opTimeout) {
	}

	@Override
	public void setOptimizeGet(boolean optimizeGet) {
	}

	@Override
	public void setOptimizeMergeBuffer(boolean optimizeMergeBuffer) {
	}

	@Override
	public void setPrimitiveAsString(boolean primitiveAsString) {
	}

	@Override
	public void setSanitizeKeys(boolean sanitizeKey) {
	}

	@Override
	public void setWithNoReply(String key, int exp, Object value) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public void shutdown() throws IOException {
		// Calls stop on the whole manager, so any other cache taken from the same manager is
		// affected as well.
		memcacheClient.stop();
	}

	@Override
	public Map<String, String> stats(InetSocketAddress address, long timeout) throws MemcachedCacheException,
			InterruptedException, TimeoutException {
		return null;
	}

	@Override
	public Map<String, String> stats(InetSocketAddress address) throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		return null;
	}

	@Override
	public boolean touch(String key, int exp, long opTimeout) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public boolean touch(String key, int exp) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public Map<String, Object> get(Collection<String> keyCollections, long timeout) throws CacheClientException {
		// The timeout form of the bulk read is refused with a MemcachedCacheException; callers
		// must use the overload without a timeout.
		throw new MemcachedCacheException("同步的操作不支持该方法...");
	}

	@Override
	public Map<String, Object> get(Collection<String> keyCollections) throws CacheClientException {
		// The array is sized to the collection so toArray fills it in place; for example keys {a,
		// b} become a two-element array passed to getMulti in one request. An empty collection
		// produces a zero-length array.
		String[] keys = new String[keyCollections.size()];
		keys = keyCollections.toArray(keys);
		return mCache.getMulti(keys);
	}

	@Override
	@Deprecated
	public Object get(String paramK, long timeout) throws CacheClientException {
		// Refused like the bulk timeout read; use get(String) instead.
		throw new MemcachedCacheException("同步的操作不支持该方法...");
	}

	@Override
	public Object get(String paramK) throws CacheClientException {
		// Returns whatever the underlying cache returns for the key, with no conversion; a missing
		// key gives whatever get reports for an absent entry.
		return mCache.get(paramK);
	}

	@Override
	@Deprecated
	public boolean put(String paramK, int exp, Object paramT, long timeout) throws CacheClientException {
		// The timeout form of put is refused; the three-argument put below is the working write
		// path.
		throw new MemcachedCacheException("同步的操作不支持该方法...");
	}

	@Override
	public boolean put(String paramK, int exp, Object paramT) throws CacheClientException {
		// The expiry is computed as an absolute Date from the current time, because the underlying
		// put takes a date rather than a number of seconds.
		Calendar expiryCalendar = Calendar.getInstance();
		// exp 为 0 时默认缓存一个月，否则按秒计算过期时间
		if (exp == 0) {
			// Calendar clamps the day when adding a month, so a put on 31 January expires on the
			// last day of February.
			expiryCalendar.add(Calendar.MONTH, 1);
		} else {
			// For example exp = 3600 at 10:00:00 gives an expiry of 11:00:00 the same day; a
			// negative exp would produce an expiry time already in the past.
			expiryCalendar.add(Calendar.SECOND, exp);
		}
		Date expiry = expiryCalendar.getTime();
		mCache.put(paramK, paramT, expiry);
		// True is returned unconditionally once mCache.put returns without throwing; its result is
		// not checked.
		return true;
	}
}
