/*
 * Adapts an xmemcached MemcachedClient to the MemcachedCache contract by forwarding each call to
 * the one client held in a field. Most data operations wrap the client call in a try block and
 * turn a MemcachedException into a MemcachedCacheException, printing the stack trace first.
 * Methods whose own signature lists only CacheClientException (get, put, del, clear) also convert
 * TimeoutException and InterruptedException the same way, so callers of those see a single
 * exception type. Configuration getters and setters, server management and shutdown pass straight
 * through with no wrapping. The client must be set, through the constructor or the setter, before
 * any other method is called.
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
import java.util.concurrent.TimeoutException;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.exception.MemcachedException;

public class NioMemcachedCache extends MemcachedCache {

	/**
	 * The only state in this class; every operation reads it, so an instance built with the no-arg
	 * constructor throws NullPointerException on any call until setMemcachedClient supplies a
	 * client.
	 */
	private MemcachedClient memcachedClient;

	/**
	 * Leaves the client null; meant for setter-based wiring, where setMemcachedClient must run
	 * before use.
	 */
	public NioMemcachedCache() {
		super();
	}

	/**
	 * The client reference is stored as given, so this cache and any other holder of the same
	 * client share its servers, settings and shutdown state.
	 */
	public NioMemcachedCache(MemcachedClient memcachedClient) {
		super();
		this.memcachedClient = memcachedClient;
	}

	public MemcachedClient getMemcachedClient() {
		return memcachedClient;
	}

	/**
	 * Only swaps the reference; the previous client is left running, so call shutdown on it first
	 * if it should be closed.
	 */
	public void setMemcachedClient(MemcachedClient memcachedClient) {
		this.memcachedClient = memcachedClient;
	}

	@Override
	public void clear() throws CacheClientException {
		// Goes through this class's own flushAll, which already turns MemcachedException into
		// MemcachedCacheException, so only the timeout and interrupt cases need catching here.
		try {
			this.flushAll();
		} catch (TimeoutException e) {
			e.printStackTrace();
			// Built from the message text only, whereas most other wrappers in this class pass the
			// exception object itself.
			throw new MemcachedCacheException(e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e.getMessage());
		}
	}

	@Override
	public boolean del(String key, long timeout) throws CacheClientException {
		try {
			// Because timeout is a long, this resolves to delete(String, long), the
			// operation-timeout overload, not the deprecated delete(String, int).
			return this.delete(key, timeout);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e.getMessage());
		}
	}

	/**
	 * Memcached add stores only when the key is absent, so this returns false if the key already
	 * holds a value. exp is in seconds, for example 60 expires after one minute and 0 never
	 * expires.
	 */
	@Override
	public boolean add(String key, int exp, Object value, long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.add(key, exp, value, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			// Passes the whole exception, so its message and stack remain available from the
			// wrapper.
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public boolean add(String key, int exp, Object value)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.add(key, exp, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * The weight is forwarded unchanged; how it spreads keys across servers is up to the client's
	 * configured locator.
	 */
	@Override
	public void addServer(InetSocketAddress inetSocketAddress, int weight)
			throws IOException {
		this.memcachedClient.addServer(inetSocketAddress, weight);
	}

	@Override
	public void addServer(InetSocketAddress inetSocketAddress)
			throws IOException {
		this.memcachedClient.addServer(inetSocketAddress);
	}

	@Override
	public void addServer(String server, int port, int weight)
			throws IOException {
		this.memcachedClient.addServer(server, port, weight);
	}

	@Override
	public void addServer(String server, int port) throws IOException {
		this.memcachedClient.addServer(server, port);
	}

	/**
	 * The host list string is handed over as is; no parsing or validation happens here.
	 */
	@Override
	public void addServer(String hostList) throws IOException {
		this.memcachedClient.addServer(hostList);
	}

	/**
	 * No reply is awaited, so there is no boolean result and no TimeoutException in the signature;
	 * a failed store is not reported back.
	 */
	@Override
	public void addWithNoReply(String key, int exp, Object value)
			throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.addWithNoReply(key, exp, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Append adds value after the existing stored data and takes no exp, so the item keeps its
	 * current expiry; it returns false when the key is absent.
	 */
	@Override
	public boolean append(String key, Object value, long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.append(key, value, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public boolean append(String key, Object value) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return this.memcachedClient.append(key, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void appendWithNoReply(String key, Object value)
			throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.appendWithNoReply(key, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Stores only if the item's cas token still equals the cas argument, that is, nobody changed
	 * it since the token was read; a mismatch returns false rather than throwing.
	 */
	@Override
	public boolean cas(String key, int exp, Object value, long timeout,
			long cas) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.cas(key, exp, value, timeout, cas);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public boolean cas(String key, int exp, Object value, long cas)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.cas(key, exp, value, cas);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Under the memcached protocol a counter never goes below zero, so a stored 3 decremented by 5
	 * yields 0. exp applies when the client creates the counter from initValue.
	 */
	@Override
	public long decr(String key, long delta, long initValue, long timeout,
			int exp) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient
					.decr(key, delta, initValue, timeout, exp);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public long incr(String key, long delta, long initValue, long timeout,
			int exp) throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient
					.incr(key, delta, initValue, timeout, exp);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * The cast is unchecked because of erasure: the caller's chosen T is not checked here, so a
	 * mismatch surfaces as ClassCastException where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAndTouch(String key, int newExp, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return (T) this.memcachedClient.getAndTouch(key, newExp, opTimeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * A memcached multi-get returns only hits, so keys with no stored value are simply absent from
	 * the returned map.
	 */
	@Override
	public Map<String, Object> get(Collection<String> keyCollections,
			long timeout) throws CacheClientException {
		// All three checked exceptions are caught because the signature allows only
		// CacheClientException to escape.
		try {
			return this.memcachedClient.get(keyCollections, timeout);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public Map<String, Object> get(Collection<String> keyCollections)
			throws CacheClientException {
		try {
			return this.memcachedClient.get(keyCollections);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Routed through this class's set, which already wraps MemcachedException, leaving timeout and
	 * interrupt to be converted here.
	 */
	@Override
	public boolean put(String key, int exp, Object value, long timeout)
			throws CacheClientException {
		try {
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
	public boolean put(String key, int exp, Object value)
			throws CacheClientException {
		try {
			return this.set(key, exp, value);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Same as the five-argument decr without an exp argument; the client decides the expiry of a
	 * counter it creates.
	 */
	@Override
	public long decr(String key, long delta, long initValue, long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.decr(key, delta, initValue, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * No timeout argument, so the wait time is left to the client.
	 */
	@Override
	public long decr(String key, long delta, long initValue)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.decr(key, delta, initValue);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Delta only, with no initial value or timeout; the outcome for a missing key is left to the
	 * client.
	 */
	@Override
	public long decr(String key, long delta) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return this.memcachedClient.decr(key, delta);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Fire-and-forget decrement: the new value is not returned and the call does not wait for the
	 * server.
	 */
	@Override
	public void decrWithNoReply(String key, long delta)
			throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.decrWithNoReply(key, delta);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Overload trap: delete(key, 5) with an int literal binds here, while delete(key, 5L) binds to
	 * the operation-timeout overload below.
	 */
	@Override
	@Deprecated
	public boolean delete(String key, int time) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return this.memcachedClient.delete(key, time);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Returns false rather than throwing when the key was not present.
	 */
	@Override
	public boolean delete(String key, long opTimeout) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return this.memcachedClient.delete(key, opTimeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public boolean delete(String key) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return this.memcachedClient.delete(key);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * The int argument selects this deprecated overload; a long selects nothing, since the only
	 * other no-reply delete takes just the key.
	 */
	@Override
	@Deprecated
	public void deleteWithNoReply(String key, int time)
			throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.deleteWithNoReply(key, time);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void deleteWithNoReply(String key) throws InterruptedException,
			MemcachedCacheException {
		try {
			this.memcachedClient.deleteWithNoReply(key);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Empties every connected server, not one key space; clear relies on this.
	 */
	@Override
	public void flushAll() throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			this.memcachedClient.flushAll();
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * exptime delays the flush on that one server; a timeout ends the wait with TimeoutException.
	 */
	@Override
	public void flushAll(InetSocketAddress address, long timeout, int exptime)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		try {
			this.memcachedClient.flushAll(address, timeout, exptime);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void flushAll(InetSocketAddress address, long timeout)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		try {
			this.memcachedClient.flushAll(address, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void flushAll(InetSocketAddress address)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		try {
			this.memcachedClient.flushAll(address);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Applies to all servers, with exptime delaying the flush and timeout bounding the wait.
	 */
	@Override
	public void flushAll(int exptime, long timeout) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.flushAll(exptime, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void flushAll(long timeout) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.flushAll(timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Takes the host as a string; the address-based overloads above are the non-deprecated form.
	 */
	@Override
	@Deprecated
	public void flushAll(String host) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.flushAll(host);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Sends the flush without waiting, so neither success nor a timeout is reported.
	 */
	@Override
	public void flushAllWithNoReply() throws InterruptedException,
			MemcachedCacheException {
		try {
			this.memcachedClient.flushAllWithNoReply();
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Flushes one server after exptime seconds, without waiting for a reply.
	 */
	@Override
	public void flushAllWithNoReply(InetSocketAddress address, int exptime)
			throws MemcachedCacheException, InterruptedException {
		try {
			this.memcachedClient.flushAllWithNoReply(address, exptime);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void flushAllWithNoReply(InetSocketAddress address)
			throws MemcachedCacheException, InterruptedException {
		try {
			this.memcachedClient.flushAllWithNoReply(address);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void flushAllWithNoReply(int exptime) throws InterruptedException,
			MemcachedCacheException {
		try {
			this.memcachedClient.flushAllWithNoReply(exptime);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Returns whatever the client decoded for the key, or null on a miss, so callers cannot tell a
	 * miss from a stored null without another call.
	 */
	@Override
	public Object get(String key, long timeout) throws CacheClientException {
		try {
			return this.memcachedClient.get(key, timeout);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Same as the timed get, but the wait time is left to the client.
	 */
	@Override
	public Object get(String key) throws CacheClientException {
		try {
			return this.memcachedClient.get(key);
		} catch (TimeoutException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Same unchecked cast as the timed getAndTouch: T is chosen by the caller and not checked
	 * here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAndTouch(String key, int newExp) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return (T) this.memcachedClient.getAndTouch(key, newExp);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * The method name matches the client's method, spelling included, so it must stay as is to
	 * keep the override and delegation compiling.
	 */
	@Override
	public Collection<InetSocketAddress> getAvaliableServers() {
		return this.memcachedClient.getAvaliableServers();
	}

	/**
	 * Reads straight from the shared client, so it reflects any setConnectTimeout call made
	 * through this or another holder.
	 */
	@Override
	public long getConnectTimeout() {
		return this.memcachedClient.getConnectTimeout();
	}

	@Override
	public long getHealSessionInterval() {
		return this.memcachedClient.getHealSessionInterval();
	}

	/**
	 * Name of the underlying client, changed through setName.
	 */
	@Override
	public String getName() {
		return this.memcachedClient.getName();
	}

	@Override
	public long getOpTimeout() {
		return this.memcachedClient.getOpTimeout();
	}

	/**
	 * Reads the client's own description strings; no formatting happens here.
	 */
	@Override
	public List<String> getServersDescription() {
		return this.memcachedClient.getServersDescription();
	}

	/**
	 * One inner map per server address, holding that server's stat names and values as strings.
	 */
	@Override
	public Map<InetSocketAddress, Map<String, String>> getStats()
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		try {
			return this.memcachedClient.getStats();
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStats(long timeout)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		try {
			return this.memcachedClient.getStats(timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Requests one named stats group from every server, keyed by address.
	 */
	@Override
	public Map<InetSocketAddress, Map<String, String>> getStatsByItem(
			String itemName, long timeout) throws MemcachedCacheException,
			InterruptedException, TimeoutException {
		try {
			return this.memcachedClient.getStatsByItem(itemName, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public Map<InetSocketAddress, Map<String, String>> getStatsByItem(
			String itemName) throws MemcachedCacheException,
			InterruptedException, TimeoutException {
		try {
			return this.memcachedClient.getStatsByItem(itemName);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Maps each server address to the version string it reports.
	 */
	@Override
	public Map<InetSocketAddress, String> getVersions()
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.getVersions();
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public Map<InetSocketAddress, String> getVersions(long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.getVersions(timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * The same as the five-argument incr but without exp; the client chooses the expiry of a
	 * counter it creates.
	 */
	@Override
	public long incr(String key, long delta, long initValue, long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.incr(key, delta, initValue, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public long incr(String key, long delta, long initValue)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.incr(key, delta, initValue);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Memcached counters are unsigned 64-bit values, so an increment past the top wraps around to
	 * small numbers.
	 */
	@Override
	public long incr(String key, long delta) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return this.memcachedClient.incr(key, delta);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Fire-and-forget increment: the resulting value is never seen by the caller.
	 */
	@Override
	public void incrWithNoReply(String key, long delta)
			throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.incrWithNoReply(key, delta);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Only reads the client's flag; toggling it goes through setFailureMode.
	 */
	@Override
	public boolean isFailureMode() {
		return this.memcachedClient.isFailureMode();
	}

	@Override
	public boolean isSanitizeKeys() {
		return this.memcachedClient.isSanitizeKeys();
	}

	@Override
	public boolean isShutdown() {
		return this.memcachedClient.isShutdown();
	}

	/**
	 * Prepend puts value before the stored data and, like append, leaves the expiry alone and
	 * fails with false on a missing key.
	 */
	@Override
	public boolean prepend(String key, Object value, long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.prepend(key, value, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public boolean prepend(String key, Object value) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return this.memcachedClient.prepend(key, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void prependWithNoReply(String key, Object value)
			throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.prependWithNoReply(key, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * The host list is forwarded unchanged and no exception is declared, so failures are up to the
	 * client.
	 */
	@Override
	public void removeServer(String hostList) {
		this.memcachedClient.removeServer(hostList);
	}

	/**
	 * The opposite guard to add: it stores only when the key already exists, and returns false
	 * otherwise.
	 */
	@Override
	public boolean replace(String key, int exp, Object value, long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.replace(key, exp, value, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public boolean replace(String key, int exp, Object value)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.replace(key, exp, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void replaceWithNoReply(String key, int exp, Object value)
			throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.replaceWithNoReply(key, exp, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Unconditional store that overwrites any existing value; put uses this overload and the one
	 * below.
	 */
	@Override
	public boolean set(String key, int exp, Object value, long timeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.set(key, exp, value, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public boolean set(String key, int exp, Object value)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.set(key, exp, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * The pool size is only forwarded; when the client applies a new size is left to the client.
	 */
	@Override
	public void setConnectionPoolSize(int poolSize) {
		this.memcachedClient.setConnectionPoolSize(poolSize);
	}

	@Override
	public void setConnectTimeout(long connectTimeout) {
		this.memcachedClient.setConnectTimeout(connectTimeout);
	}

	@Override
	public void setEnableHeartBeat(boolean enableHeartBeat) {
		this.memcachedClient.setEnableHeartBeat(enableHeartBeat);
	}

	@Override
	public void setFailureMode(boolean failureMode) {
		this.memcachedClient.setFailureMode(failureMode);
	}

	@Override
	public void setHealSessionInterval(long healConnectionInterval) {
		this.memcachedClient.setHealSessionInterval(healConnectionInterval);
	}

	/**
	 * Sends the verbosity level to one server and waits for its reply, so a slow server raises
	 * TimeoutException.
	 */
	@Override
	public void setLoggingLevelVerbosity(InetSocketAddress address, int level)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			this.memcachedClient.setLoggingLevelVerbosity(address, level);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Same as setLoggingLevelVerbosity without waiting, so no timeout can arise.
	 */
	@Override
	public void setLoggingLevelVerbosityWithNoReply(InetSocketAddress address,
			int level) throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.setLoggingLevelVerbosityWithNoReply(address,
					level);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public void setMergeFactor(int mergeFactor) {
		this.memcachedClient.setMergeFactor(mergeFactor);
	}

	/**
	 * Renames the shared client, which getName then reports for every holder of it.
	 */
	@Override
	public void setName(String name) {
		this.memcachedClient.setName(name);
	}

	@Override
	public void setOpTimeout(long opTimeout) {
		this.memcachedClient.setOpTimeout(opTimeout);
	}

	@Override
	public void setOptimizeGet(boolean optimizeGet) {
		this.memcachedClient.setOptimizeGet(optimizeGet);
	}

	@Override
	public void setOptimizeMergeBuffer(boolean optimizeMergeBuffer) {
		this.memcachedClient.setOptimizeMergeBuffer(optimizeMergeBuffer);
	}

	@Override
	public void setPrimitiveAsString(boolean primitiveAsString) {
		this.memcachedClient.setPrimitiveAsString(primitiveAsString);
	}

	/**
	 * Forwarded to the client; isSanitizeKeys reads the same setting back.
	 */
	@Override
	public void setSanitizeKeys(boolean sanitizeKey) {
		this.memcachedClient.setSanitizeKeys(sanitizeKey);
	}

	/**
	 * Unconditional store with no reply, so a failed write goes unreported.
	 */
	@Override
	public void setWithNoReply(String key, int exp, Object value)
			throws InterruptedException, MemcachedCacheException {
		try {
			this.memcachedClient.setWithNoReply(key, exp, value);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Closes the shared client itself, so every other object holding the same client is shut down
	 * too.
	 */
	@Override
	public void shutdown() throws IOException {
		this.memcachedClient.shutdown();
	}

	/**
	 * Stats for a single server, returned as a flat name-to-value map rather than keyed by
	 * address.
	 */
	@Override
	public Map<String, String> stats(InetSocketAddress address, long timeout)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		try {
			return this.memcachedClient.stats(address, timeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	@Override
	public Map<String, String> stats(InetSocketAddress address)
			throws MemcachedCacheException, InterruptedException,
			TimeoutException {
		try {
			return this.memcachedClient.stats(address);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Resets only the expiry, to exp seconds from now, without reading or rewriting the value; a
	 * missing key gives false.
	 */
	@Override
	public boolean touch(String key, int exp, long opTimeout)
			throws TimeoutException, InterruptedException,
			MemcachedCacheException {
		try {
			return this.memcachedClient.touch(key, exp, opTimeout);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

	/**
	 * Same as the timed touch, but the wait time is left to the client.
	 */
	@Override
	public boolean touch(String key, int exp) throws TimeoutException,
			InterruptedException, MemcachedCacheException {
		try {
			return this.memcachedClient.touch(key, exp);
		} catch (MemcachedException e) {
			e.printStackTrace();
			throw new MemcachedCacheException(e);
		}
	}

}
