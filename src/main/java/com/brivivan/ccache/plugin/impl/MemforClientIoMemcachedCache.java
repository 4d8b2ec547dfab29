/*
 * Adapts a Whalin MemCachedClient to the MemcachedCache contract by forwarding to the wrapped
 * client the key/value, add, cas, append, prepend, delete, flush and counter calls. Integer expiry
 * seconds are turned into a Date by multiplying by 1000. The opTimeout and timeout arguments are
 * not passed on. The client arrives through the constructor or setMemcacheClient and must be set
 * before any forwarding method runs. Counters with an initial value first try add and fall back to
 * incr or decr when the key already exists.
 */
package com.brivivan.ccache.plugin.impl;

import com.whalin.MemCached.MemCachedClient;
import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.exception.inf.MemcachedCacheException;
import com.brivivan.ccache.plugin.inf.MemcachedCache;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class MemforClientIoMemcachedCache extends MemcachedCache{

	/**
	 * This client is shared by every forwarding method; the no-argument constructor leaves it
	 * null.
	 */
	private MemCachedClient memcacheClient;

	public MemforClientIoMemcachedCache() {
	}

	public MemCachedClient getMemcacheClient() {
		return memcacheClient;
	}

	public void setMemcacheClient(MemCachedClient memcacheClient) {
		this.memcacheClient = memcacheClient;
	}

	public String getName(){
		return null;
	}
	public void setName(String name){
	}
	public MemforClientIoMemcachedCache(MemCachedClient memcacheClient) {
		this.memcacheClient = memcacheClient;
	}

	public void clear() throws CacheClientException {
		// Flushes every server the wrapped client is configured with, not a single key range.
		memcacheClient.flushAll();
	}

	public boolean del(String paramK, long timeout) throws CacheClientException {
		return memcacheClient.delete(paramK);
	}

	public Object get(String paramK, long timeout) throws CacheClientException {
		return memcacheClient.get(paramK);
	}

	public Object get(String paramK) throws CacheClientException {
		return memcacheClient.get(paramK);
	}

	@Override
	public boolean put(String paramK, int exp, Object paramT, long timeout)
			throws CacheClientException {
		// exp counts seconds, and 1000L forces long arithmetic. For example, exp 60 gives
		// Date(60000), and exp 3,000,000 gives 3,000,000,000 ms without the int overflow that
		// occurs above 2,147,483 seconds.
		return memcacheClient.set(paramK, paramT, new Date(exp * 1000L));
	}

	@Override
	public boolean put(String paramK, int exp, Object paramT)
			throws CacheClientException {
		return memcacheClient.set(paramK, paramT, new Date(exp * 1000L));
	}

	@Override
	public Map<String, Object> get(Collection<String> keyCollections,
			long timeout) throws CacheClientException {
		String[] keys = new String[keyCollections.size()];
		// The array is presized, so toArray fills it in place and returns the same array.
		keys = keyCollections.toArray(keys);
		return memcacheClient.getMulti(keys);
	}

	@Override
	public Map<String, Object> get(Collection<String> keyCollections)
			throws CacheClientException {
		String[] keys = new String[keyCollections.size()];
		keys = keyCollections.toArray(keys);
		return memcacheClient.getMulti(keys);
	}

	@Override
	public boolean add(String key, int exp, Object value, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		// Memcached add stores the value only when the key is absent, so false usually means the
		// key already exists.
		return memcacheClient.add(key, value, new Date(exp*1000L));
	}

	@Override
	public boolean add(String key, int exp, Object value)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return memcacheClient.add(key, value, new Date(exp*1000L));
	}

	@Override
	public void addServer(InetSocketAddress inetSocketAddress, int weight)
			throws IOException {
	}

	@Override
	public void addServer(InetSocketAddress inetSocketAddress)
			throws IOException {
	}

	@Override
	public void addServer(String server, int port, int weight)
			throws IOException {
	}

	@Override
	public void addServer(String server, int port) throws IOException {
		
	}

	@Override
	public void addServer(String hostList) throws IOException {
		
	}

	@Override
	public void addWithNoReply(String key, int exp, Object value)
			throws InterruptedException, MemcachedCacheException {
	
	}

	@Override
	public boolean append(String key, Object value, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		// Append concatenates onto an existing value and does not create a missing key.
		return memcacheClient.append(key, value);
	}

	@Override
	public boolean append(String key, Object value) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return memcacheClient.append(key, value);
	}

	@Override
	public void appendWithNoReply(String key, Object value)
			throws InterruptedException, MemcachedCacheException {
		
	}

	@Override
	public boolean cas(String key, int exp, Object value, long opTimeout,
			long cas) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		// The write succeeds only if cas still equals the item's current unique token, so a
		// concurrent change since the token was read makes it return false.
		return memcacheClient.cas(key,value,new Date(exp*1000L),cas);
	}

	@Override
	public boolean cas(String key, int exp, Object value, long cas)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return memcacheClient.cas(key, value, new Date(exp*1000L), cas);
	}

	@Override
	public long decr(String key, long delta, long initValue, long opTimeout,
			int exp) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		// A successful add means the key was absent: it is seeded with initValue as a decimal
		// string and initValue is returned without subtracting delta. Otherwise decr runs; for
		// example, initValue 10 and delta 3 return 10 and then 7 on the next call. The string form
		// is needed because memcached counters parse the stored digits.
		return memcacheClient.add(key, String.valueOf(initValue),
				new Date(exp * 1000L)) ? initValue : memcacheClient.decr(key, delta);
	}

	@Override
	public long decr(String key, long delta, long initValue, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		// exp 0 becomes Date(0), an expiry value of zero for the seeded counter.
		return decr(key, delta, initValue, opTimeout, 0);
	}

	@Override
	public long decr(String key, long delta, long initValue)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return decr(key, delta, initValue, 0L, 0);
	}

	@Override
	public long decr(String key, long delta) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		// No seeding happens here, so the result depends only on the client's decr against an
		// existing key.
		return memcacheClient.decr(key, delta);
	}

	@Override
	public void decrWithNoReply(String key, long delta)
			throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public boolean delete(String key, int time) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		// The time argument is not forwarded; the key is deleted at once.
		return memcacheClient.delete(key);
	}

	@Override
	public boolean delete(String key, long opTimeout) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return memcacheClient.delete(key);
	}

	@Override
	public boolean delete(String key) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return memcacheClient.delete(key);
	}

	@Override
	public void deleteWithNoReply(String key, int time)
			throws InterruptedException, MemcachedCacheException {
		
	}

	@Override
	public void deleteWithNoReply(String key) throws InterruptedException,
			MemcachedCacheException {
		
	}

	@Override
	public void flushAll() throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		memcacheClient.flushAll();
	}

	@Override
	public void flushAll(InetSocketAddress address, long opTimeout, int exptime)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		// The address becomes a single host:port string; for example, port 11211 gives host plus
		// ":11211". getHostName may perform a reverse lookup when the address was built from an
		// IP.
		String[] servers = new String[]{address.getHostName()+":"+address.getPort()};
		memcacheClient.flushAll(servers);
	}

	@Override
	public void flushAll(InetSocketAddress address, long opTimeout)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		String[] servers = new String[]{address.getHostName()+":"+address.getPort()};
		memcacheClient.flushAll(servers);
	}

	@Override
	public void flushAll(InetSocketAddress address)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		String[] servers = new String[]{address.getHostName()+":"+address.getPort()};
		memcacheClient.flushAll(servers);
	}

	/**
	 * Both exptime and opTimeout are ignored, and all configured servers are flushed.
	 */
	@Override
	public void flushAll(int exptime, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		memcacheClient.flushAll();
	}

	@Override
	public void flushAll(long timeout) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		memcacheClient.flushAll();
	}

	@Override
	public void flushAll(String host) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		// Every call throws, so flushing one server has to go through an InetSocketAddress
		// overload.
		throw new MemcachedCacheException();
	}

	@Override
	public void flushAllWithNoReply() throws InterruptedException,
			MemcachedCacheException {
		
	}

	@Override
	public void flushAllWithNoReply(InetSocketAddress address, int exptime)
			throws MemcachedCacheException, InterruptedException {
		
	}

	@Override
	public void flushAllWithNoReply(InetSocketAddress address)
			throws MemcachedCacheException, InterruptedException {
		
	}

	@Override
	public void flushAllWithNoReply(int exptime) throws InterruptedException,
			MemcachedCacheException {
		
	}

	@Override
	public <T> T getAndTouch(String key, int newExp, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return null;
	}

	@Override
	public <T> T getAndTouch(String key, int newExp) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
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
	public long getOpTimeout() {
		return 0;
	}

	@Override
	public List<String> getServersDescription() {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStats()
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStats(long timeout)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStatsByItem(
			String itemName, long timeout) throws MemcachedCacheException,
			InterruptedException, TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStatsByItem(
			String itemName) throws MemcachedCacheException,
			InterruptedException, TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, String> getVersions() throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, String> getVersions(long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return null;
	}

	@Override
	public long incr(String key, long delta, long initValue, long opTimeout,
			int exp) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		// This mirrors decr: the first call on an absent key stores and returns initValue, with no
		// delta added. With initValue 5 and delta 2, calls return 5, then 7, then 9.
		return memcacheClient.add(key, String.valueOf(initValue),
				new Date(exp * 1000L)) ? initValue : memcacheClient.incr(key, delta);
	}

	@Override
	public long incr(String key, long delta, long initValue, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return incr(key, delta, initValue, opTimeout, 0);
	}

	@Override
	public long incr(String key, long delta, long initValue)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		// opTimeout 0 and exp 0 are fixed defaults that the five-argument form passes on.
		return incr(key, delta, initValue, 0L, 0);
	}

	@Override
	public long incr(String key, long delta) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return memcacheClient.incr(key, delta);
	}

	@Override
	public void incrWithNoReply(String key, long delta)
			throws InterruptedException, MemcachedCacheException {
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
	public boolean isShutdown() {
		return false;
	}

	@Override
	public boolean prepend(String key, Object value, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return memcacheClient.prepend(key, value);
	}

	@Override
	public boolean prepend(String key, Object value) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return memcacheClient.prepend(key, value);
	}

	@Override
	public void prependWithNoReply(String key, Object value)
			throws InterruptedException, MemcachedCacheException {
		// The boolean reply is discarded, so the caller gets no signal when the key was missing.
		memcacheClient.prepend(key, value);
	}

	@Override
	public void removeServer(String hostList) {
		
	}

	@Override
	public boolean replace(String key, int exp, Object value, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public boolean replace(String key, int exp, Object value)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public void replaceWithNoReply(String key, int exp, Object value)
			throws InterruptedException, MemcachedCacheException {
		
	}

	@Override
	public boolean set(String key, int exp, Object value, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public boolean set(String key, int exp, Object value)
			throws TimeoutException, InterruptedException,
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
	public void setLoggingLevelVerbosity(InetSocketAddress address, int level)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		
	}

	@Override
	public void setLoggingLevelVerbosityWithNoReply(InetSocketAddress address,
			int level) throws InterruptedException, MemcachedCacheException {
		
	}

	@Override
	public void setMergeFactor(int mergeFactor) {
		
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
	public void setWithNoReply(String key, int exp, Object value)
			throws InterruptedException, MemcachedCacheException {
		
	}

	@Override
	public void shutdown() throws IOException {
		
	}

	@Override
	public Map<String, String> stats(InetSocketAddress address, long timeout)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		return null;
	}

	@Override
	public Map<String, String> stats(InetSocketAddress address)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		return null;
	}

	@Override
	public boolean touch(String key, int exp, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		return false;
	}

	@Override
	public boolean touch(String key, int exp) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		return false;
	}

}
