/*
 * Drives the four memcached client types built by CacheFactoryImpl, each through the shared round
 * trip plus checks of its own. XmemcachedMemcachedCache gets counters and add,
 * SpymemcachedNIOMemcachedCache gets append, prepend and getAndTouch through a separately built
 * binary-protocol SpyMemcachedCache, and MemForClientIoMemcachedCache gets incr and decr. For the
 * Asf client the test covers zero expiry, double delete, clear, a rejected timed get and a second
 * wrapper around the same underlying client. All clients except the MemForClient one are shut down
 * in finally.
 */
package com.brivivan.ccache.factory;

import static com.brivivan.ccache.factory.CacheAsserts.assertPutGetDel;
import static com.brivivan.ccache.factory.CacheAsserts.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivivan.ccache.exception.inf.MemcachedCacheException;
import com.brivivan.ccache.inf.ICacheClient;
import com.brivivan.ccache.plugin.impl.IoMemcachedCache;
import com.brivivan.ccache.plugin.impl.SpyMemcachedCache;
import com.brivivan.ccache.plugin.inf.MemcachedCache;
import com.brivivan.ccache.util.PropertiesUtil;

import java.util.Arrays;
import java.util.Map;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.BinaryConnectionFactory;
import net.spy.memcached.MemcachedClient;

import org.junit.Test;

/**
 * 四种 memcached 客户端，经 CacheFactoryImpl 连接 127.0.0.1:11211
 */
public class MemcachedClientsTest {

	private final CacheFactoryImpl factory = new CacheFactoryImpl();

	@SuppressWarnings("unchecked")
	private ICacheClient<String, Object> client(String type) throws Exception {
		return factory.hitCacheClient(type);
	}

	@Test
	public void xmemcachedStoresCountsAndAdds() throws Exception {
		MemcachedCache cache = (MemcachedCache) client("XmemcachedMemcachedCache");
		try {
			assertPutGetDel(cache, "xmem");
			String counter = unique("xmem_counter");
			// The test expects the first incr on a new key to return 10, the third argument, and
			// the second to add the delta 5, giving 15.
			assertEquals(10L, cache.incr(counter, 5, 10));
			assertEquals(15L, cache.incr(counter, 5, 10));
			// add must refuse a key that already exists, so false here also confirms the counter
			// entry is stored.
			assertFalse(cache.add(counter, 60, "other"));
		} finally {
			cache.shutdown();
		}
	}

	@Test
	public void spymemcachedStoresAndDeletes() throws Exception {
		ICacheClient<String, Object> cache = client("SpymemcachedNIOMemcachedCache");
		try {
			assertPutGetDel(cache, "spy");
		} finally {
			cache.shutdown();
		}
		// 二进制协议会校验 CAS；getAndTouch 只有二进制协议支持
		String servers = new PropertiesUtil("cache").getValue("SPY.SERVERINFO", null);
		// Built directly rather than through the factory so that the binary connection factory is
		// used; servers comes from the same SPY.SERVERINFO entry the factory reads.
		SpyMemcachedCache binary = new SpyMemcachedCache(
				new MemcachedClient(new BinaryConnectionFactory(), AddrUtil.getAddresses(servers)));
		try {
			String key = unique("spy_concat");
			assertTrue(binary.set(key, 60, "b"));
			assertTrue(binary.append(key, "c", 1000L));
			assertTrue(binary.prepend(key, "a", 1000L));
			// set stores b, append makes it bc, and prepend makes it abc.
			assertEquals("abc", binary.get(key));
			// Each call uses a fresh key, so both getAndTouch overloads must return null for a key
			// that was never stored.
			assertNull(binary.getAndTouch(unique("spy_missing"), 60));
			assertNull(binary.getAndTouch(unique("spy_missing"), 60, 1000L));
		} finally {
			binary.shutdown();
		}
	}

	@Test
	public void memcachedForClientStoresCountsAndDeletes() throws Exception {
		MemcachedCache cache = (MemcachedCache) client("MemForClientIoMemcachedCache");
		assertPutGetDel(cache, "memfor");
		String counter = unique("memfor_counter");
		assertEquals(10L, cache.incr(counter, 5, 10));
		assertEquals(15L, cache.incr(counter, 5, 10));
		String down = unique("memfor_down");
		// decr on a new key is expected to return 10, the initial value; the next call subtracts
		// 1, giving 9.
		assertEquals(10L, cache.decr(down, 1, 10, 1000L, 60));
		assertEquals(9L, cache.decr(down, 1, 10, 1000L, 60));
	}

	@Test
	public void asfStoresDeletesAndClears() throws Exception {
		ICacheClient<String, Object> cache = client("AsfIoMemcachedCache");
		try {
			String month = unique("asf_month");
			String minute = unique("asf_minute");
			// An expiry of 0 must still leave a stored, readable entry.
			assertTrue(cache.put(month, 0, "month_value"));
			assertTrue(cache.put(minute, 60, "minute_value"));
			assertEquals("month_value", cache.get(month));
			assertEquals("minute_value", cache.get(minute));
			Map<String, Object> values = cache.get(Arrays.asList(month, minute));
			assertEquals("month_value", values.get(month));
			assertEquals("minute_value", values.get(minute));
			assertTrue(cache.del(month, 0L));
			// A second delete of an already removed key must report false.
			assertFalse(cache.del(month, 0L));
			cache.clear();
			// clear must also wipe entries that were not deleted, so the minute key reads back
			// null.
			assertNull(cache.get(minute));
			try {
				// The Asf client is expected to reject the timed get by throwing
				// MemcachedCacheException.
				cache.get(minute, 1000L);
				fail("get(key, timeout) is not supported");
			} catch (MemcachedCacheException expected) {
			}
			IoMemcachedCache asf = (IoMemcachedCache) cache;
			// A second IoMemcachedCache built from the first one's underlying client and name must
			// be able to put and get on its own.
			IoMemcachedCache named = new IoMemcachedCache(asf.getMemcacheClient(), asf.getName());
			assertTrue(named.put(minute, 60, "named_value"));
			assertEquals("named_value", named.get(minute));
		} finally {
			cache.shutdown();
		}
	}
}
