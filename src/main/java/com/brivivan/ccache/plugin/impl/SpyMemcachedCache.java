/*
 * Adapts a spymemcached `MemcachedClient` to the project's `MemcachedCache` contract, sending
 * cache calls to the single client held in one field. Asynchronous client operations return a
 * `Future`, and the calling thread blocks on it. Failures raised inside that future arrive as
 * `ExecutionException` and are rethrown as `MemcachedCacheException`. The generic cache entry
 * points (`clear`, `del`, `put`) do not reach the client directly. They go through this class's
 * own memcached-style methods (`flushAll`, `delete`, `set`), which turn checked timeout and
 * interrupt exceptions into `MemcachedCacheException`.
 */
package com.brivivan.ccache.plugin.impl;

import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.exception.inf.MemcachedCacheException;
import com.brivivan.ccache.plugin.inf.MemcachedCache;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

import net.spy.memcached.CASValue;
import net.spy.memcached.MemcachedClient;

public class SpyMemcachedCache extends MemcachedCache{
	/**
	 * The one client that every delegating method uses. Nothing in this class creates, copies or
	 * closes it except `shutdown()`, so the client's lifetime belongs to whoever supplies it.
	 */
	private MemcachedClient memcachedClient;

	/**
	 * Leaves the client null, so `setMemcachedClient` must run before any method that touches the
	 * client, or that call fails with a `NullPointerException`.
	 */
	public SpyMemcachedCache() {

	}

	public SpyMemcachedCache(MemcachedClient memcachedClient) {
		this.memcachedClient = memcachedClient;
	}


	public MemcachedClient getMemcachedClient() {
		return this.memcachedClient;
	}

	/**
	 * Swaps the client reference in place; the previous client is neither flushed nor shut down
	 * here, so its owner must close it.
	 */
	public void setMemcachedClient(MemcachedClient memcachedClient) {
		this.memcachedClient = memcachedClient;
	}

	@Override
	public void clear() throws CacheClientException {
		// `clear()` is `flushAll()` plus exception translation. Timeout and interrupt are printed
		// to stderr and rethrown carrying only the message text, so the original exception is not
		// attached as a cause.
		try {
			this.flushAll();
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e.getMessage());
		}
	}

	@Override
	public boolean del(String key,long timeout) throws CacheClientException {
		try {
			// Because `timeout` is a `long`, Java binds this call to `delete(String, long)`, not
			// `delete(String, int)`. The key is therefore removed with the client's plain
			// single-argument delete.
			return this.delete(key,timeout);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e.getMessage());
		}
	}

	@Override
	public boolean add(String key, int exp, Object value, long timeout) throws TimeoutException, InterruptedException, MemcachedCacheException {
		boolean r = false;
		// A memcached `add` stores only when the key is absent. If the key already exists, the
		// future completes with false rather than throwing.
		Future<Boolean> f = memcachedClient.add(key, exp, value);
		try {
			// `get()` is called without a time bound, so this thread waits until the client
			// completes or fails the operation. A client-side failure surfaces as
			// `ExecutionException` and is wrapped with its cause kept.
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public boolean add(String key, int exp, Object value) throws TimeoutException, InterruptedException, MemcachedCacheException {
		boolean r = false;
		Future<Boolean> f = memcachedClient.add(key, exp, value);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public void addServer(InetSocketAddress inetSocketAddress, int weight)
			throws IOException {
	}

	@Override
	public void addServer(InetSocketAddress inetSocketAddress)	throws IOException {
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
	public void addWithNoReply(String key, int exp, Object value) throws InterruptedException,MemcachedCacheException {
	}

	@Override
	public boolean append(String key, Object value, long timeout) throws TimeoutException,InterruptedException, MemcachedCacheException {
		boolean r = false;
		// Memcached append concatenates bytes onto an existing item and does not create one. A
		// missing key therefore makes the future resolve to false.
		Future<Boolean> f = memcachedClient.append(key, value);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public boolean append(String key, Object value) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public void appendWithNoReply(String key, Object value) throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public boolean cas(String key, int exp, Object value, long timeout,long cas) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public boolean cas(String key, int exp, Object value, long cas)	throws TimeoutException, InterruptedException,MemcachedCacheException {
		return false;
	}

	@Override
	public long decr(String key, long delta, long initValue, long timeout, int exp) throws TimeoutException, InterruptedException,MemcachedCacheException {
		// When the key is missing, the client stores `initValue` with expiry `exp` and returns it.
		// Otherwise the server subtracts `delta` and never goes below zero: a stored 3 decremented
		// by 5 yields 0.
		return this.memcachedClient.decr(key, delta, initValue, exp);
	}

	@Override
	public long incr(String key, long delta, long initValue, long timeout, int exp) throws TimeoutException, InterruptedException,MemcachedCacheException {
		// Same shape as `decr` above: a missing key is seeded with `initValue` under expiry `exp`,
		// otherwise the server adds `delta`. For example, a stored 10 incremented by 5 returns 15.
		return this.memcachedClient.incr(key, delta, initValue, exp);
	}

	@Override
	public <T> T getAndTouch(String key, int newExp, long opTimeout) throws TimeoutException, InterruptedException,MemcachedCacheException {

		// Delegates to the two-argument form, so the result is the same as `getAndTouch(key,
		// newExp)` whatever `opTimeout` holds.
		return getAndTouch(key, newExp);
	}

	@Override
	public Map<String, Object> get(Collection<String> keyCollections,long timeout) throws CacheClientException {
		// `getBulk` fetches all keys in one request and returns only the hits. Asking for a, b and
		// c when only b is cached gives a map holding just b, so callers must treat an absent
		// entry as a miss.
		return this.memcachedClient.getBulk(keyCollections);
	}

	@Override
	public Map<String, Object> get(Collection<String> keyCollections)throws CacheClientException {
		return this.memcachedClient.getBulk(keyCollections);
	}

	@Override
	public boolean put(String key, int exp, Object value,long timeout) throws CacheClientException {
		try {
			// `put` is `set` plus exception translation. Unlike `clear` and `del`, the timeout or
			// interrupt is passed as the cause, so its stack trace stays attached to the thrown
			// `MemcachedCacheException`.
			return this.set(key, exp, value, timeout);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public boolean put(String key, int exp, Object value)throws CacheClientException {
		try {
			// Same translation as the four-argument `put`, routed through the three-argument
			// `set`.
			return this.set(key, exp, value);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public long decr(String key, long delta, long initValue, long timeout)
			throws TimeoutException, InterruptedException,MemcachedCacheException {
		// Same client call as the three-argument `decr` below: a missing key is seeded with
		// `initValue`, and no expiry is passed.
		return this.memcachedClient.decr(key, delta, initValue);
	}

	@Override
	public long decr(String key, long delta, long initValue)throws TimeoutException, InterruptedException,		MemcachedCacheException {
		return this.memcachedClient.decr(key, delta, initValue);
	}

	@Override
	public long decr(String key, long delta) throws TimeoutException,InterruptedException,MemcachedCacheException {
		// Uses the client's form without a default value, so a missing key is not created by this
		// call.
		return this.memcachedClient.decr(key, delta);
	}

	@Override
	public void decrWithNoReply(String key, long delta)	throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public boolean delete(String key, int time) throws TimeoutException,InterruptedException, MemcachedCacheException {
		boolean r = false;
		// Passes `time` to the client's two-argument delete and blocks on the resulting future;
		// false means the server reported nothing to delete.
		Future<Boolean> f = memcachedClient.delete(key, time);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public boolean delete(String key, long opTimeout) throws TimeoutException,InterruptedException, MemcachedCacheException {
		boolean r = false;
		// Issues the same single-argument client delete as `delete(String)`, so both overloads
		// remove the key identically.
		Future<Boolean> f = memcachedClient.delete(key);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public boolean delete(String key) throws TimeoutException,InterruptedException, MemcachedCacheException {
		boolean r = false;
		// The future resolves false when the key was not present, so a false return is a miss, not
		// an error.
		Future<Boolean> f = memcachedClient.delete(key);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public void deleteWithNoReply(String key, int time)throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public void deleteWithNoReply(String key) throws InterruptedException,MemcachedCacheException {
	}

	@Override
	public void flushAll() throws TimeoutException, InterruptedException,MemcachedCacheException {
		// `flush()` returns a future that is not awaited here. `flushAll()`, and `clear()` through
		// it, can return before the servers have finished invalidating items.
		memcachedClient.flush();
	}


	@Override
	public void flushAll(InetSocketAddress address, long timeout, int exptime)throws MemcachedCacheException, InterruptedException,TimeoutException {
	}

	@Override
	public void flushAll(InetSocketAddress address, long timeout)throws MemcachedCacheException, InterruptedException,TimeoutException {
	}

	@Override
	public void flushAll(InetSocketAddress address)	throws MemcachedCacheException, InterruptedException,TimeoutException {
	}

	@Override
	public void flushAll(int exptime, long timeout) throws TimeoutException,InterruptedException, MemcachedCacheException {
	}

	@Override
	public void flushAll(long timeout) throws TimeoutException,InterruptedException, MemcachedCacheException {
	}

	@Override
	public void flushAll(String host) throws TimeoutException,InterruptedException, MemcachedCacheException {
	}

	@Override
	public void flushAllWithNoReply() throws InterruptedException,MemcachedCacheException {
	}

	@Override
	public void flushAllWithNoReply(InetSocketAddress address, int exptime)	throws MemcachedCacheException, InterruptedException {
	}

	@Override
	public void flushAllWithNoReply(InetSocketAddress address)throws MemcachedCacheException, InterruptedException {
	}

	@Override
	public void flushAllWithNoReply(int exptime) throws InterruptedException,MemcachedCacheException {
	}

	@Override
	public Object get(String key, long timeout) throws CacheClientException {
		// Reads through the client's transcoder and returns null on a miss. A stored null and an
		// absent key therefore look the same to callers.
		return this.memcachedClient.get(key);
	}

	@Override
	public Object get(String key) throws CacheClientException {
		return this.memcachedClient.get(key);
	}

	@Override
	public <T> T getAndTouch(String key, int newExp) throws TimeoutException,InterruptedException, MemcachedCacheException {
		// One round trip both reads the item and resets its expiry to `newExp`. A miss yields a
		// null `CASValue`, which is mapped to null here. The cast to `T` is unchecked, so a type
		// mismatch surfaces as `ClassCastException` where the caller assigns the result, not here.
		CASValue<Object> casValue = this.memcachedClient.getAndTouch(key, newExp);
		return casValue == null ? null : (T) casValue.getValue();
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
		return null;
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
	public Map<InetSocketAddress, Map<String, String>> getStats()throws MemcachedCacheException, InterruptedException,TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStats(long timeout)throws MemcachedCacheException, InterruptedException,TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStatsByItem(String itemName, long timeout)throws MemcachedCacheException, InterruptedException,TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStatsByItem(String itemName) throws MemcachedCacheException, InterruptedException,TimeoutException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, String> getVersions() throws TimeoutException, InterruptedException, MemcachedCacheException {
		return null;
	}

	@Override
	public Map<InetSocketAddress, String> getVersions(long timeout) throws TimeoutException, InterruptedException, MemcachedCacheException {
		return null;
	}

	@Override
	public long incr(String key, long delta, long initValue, long timeout)throws TimeoutException, InterruptedException, MemcachedCacheException {
		// Same client call as the three-argument `incr`: a missing key is seeded with `initValue`,
		// and no expiry is passed.
		return this.memcachedClient.incr(key, delta, initValue);
	}

	@Override
	public long incr(String key, long delta, long initValue)throws TimeoutException, InterruptedException, MemcachedCacheException {
		// Seeds a missing key with `initValue` and returns it. Otherwise it returns the stored
		// value plus `delta`.
		return this.memcachedClient.incr(key, delta, initValue);
	}

	@Override
	public long incr(String key, long delta) throws TimeoutException,InterruptedException, MemcachedCacheException {
		// Uses the client's form without a default value, so a missing key is not created by this
		// call.
		return  this.memcachedClient.incr(key, delta);
	}

	@Override
	public void incrWithNoReply(String key, long delta) throws InterruptedException,MemcachedCacheException {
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
	public boolean prepend(String key, Object value, long timeout) throws TimeoutException, InterruptedException,MemcachedCacheException {
		boolean r = false;
		// Memcached prepend, like append, needs an existing item. A missing key makes the future
		// resolve to false instead of storing `value`.
		Future<Boolean> f = memcachedClient.prepend(key, value);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public boolean prepend(String key, Object value)throws TimeoutException, InterruptedException, MemcachedCacheException {
		return false;
	}

	@Override
	public void prependWithNoReply(String key, Object value)throws InterruptedException, MemcachedCacheException {
	}

	@Override
	public void removeServer(String hostList) {
	}

	@Override
	public boolean replace(String key, int exp, Object value, long timeout)throws TimeoutException, InterruptedException, MemcachedCacheException {
		boolean r = false;
		// Replace is the counterpart of add: it stores only when the key already exists. A missing
		// key makes the future resolve to false.
		Future<Boolean> f = memcachedClient.replace(key, exp, value);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public boolean replace(String key, int exp, Object value)throws TimeoutException, InterruptedException,MemcachedCacheException {
		boolean r = false;
		// Same blocking replace as the four-argument overload; an `ExecutionException` is wrapped
		// with its cause kept.
		Future<Boolean> f = memcachedClient.replace(key, exp, value);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public void replaceWithNoReply(String key, int exp, Object value) throws InterruptedException, MemcachedCacheException {

	}

	@Override
	public boolean set(String key, int exp, Object value, long timeout) throws TimeoutException, InterruptedException,MemcachedCacheException {
		boolean r = false;
		// Set stores unconditionally, overwriting any existing item. The result is the server's
		// acknowledgement read from the blocked-on future.
		Future<Boolean> f = memcachedClient.set(key, exp, value);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public boolean set(String key, int exp, Object value) throws TimeoutException, InterruptedException, MemcachedCacheException {
		boolean r = false;
		// Same unconditional store as the four-argument `set`; `put(key, exp, value)` reaches the
		// client through this method.
		Future<Boolean> f = memcachedClient.set(key, exp, value);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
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
	public void setLoggingLevelVerbosity(InetSocketAddress address, int level)throws TimeoutException, InterruptedException,MemcachedCacheException {
	}

	@Override
	public void setLoggingLevelVerbosityWithNoReply(InetSocketAddress address,int level) throws InterruptedException, MemcachedCacheException {			}

	@Override
	public void setMergeFactor(int mergeFactor) {
	}

	@Override
	public void setName(String name) {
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
	public void setWithNoReply(String key, int exp, Object value) throws InterruptedException,MemcachedCacheException {
	}

	@Override
	public void shutdown() throws IOException {
		// Shuts the shared client down. The field still holds the reference afterwards, so later
		// calls on this instance reach a client that is shut down.
		memcachedClient.shutdown();
	}

	@Override
	public Map<String, String> stats(InetSocketAddress address,	long timeout) throws MemcachedCacheException, InterruptedException,TimeoutException {
		return null;
	}

	@Override
	public Map<String, String> stats(InetSocketAddress address)throws MemcachedCacheException, InterruptedException,TimeoutException {
		return null;
	}

	@Override
	public boolean touch(String key, int exp, long opTimeout) throws TimeoutException, InterruptedException,MemcachedCacheException {
		boolean r = false;
		// Touch resets the expiry to `exp` without transferring the value. The future resolves
		// false when the key does not exist.
		Future<Boolean> f = memcachedClient.touch(key, exp);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

	@Override
	public boolean touch(String key, int exp) throws TimeoutException,InterruptedException, MemcachedCacheException {
		boolean r = false;
		// Same touch as the three-argument overload; the calling thread waits on the future until
		// the client completes it.
		Future<Boolean> f = memcachedClient.touch(key, exp);
		try {
			r = f.get();
		} catch (ExecutionException e) {
			throw new MemcachedCacheException(e);
		}
		return r;
	}

}
