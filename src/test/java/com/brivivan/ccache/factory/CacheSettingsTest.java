/*
 * Checks three things: how PropertiesUtil resolves a key from the cache bundle or falls back to
 * the given default; that CacheFactoryImpl returns null for an unknown client type; and that an
 * unparseable XML config makes the Redis and memcached clients fail with their own exception types
 * while the static poolMap stays empty. The last test swaps both the thread's context class loader
 * and the contents of poolMap. It restores both in finally so later tests see the original loader
 * and pools.
 */
package com.brivivan.ccache.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.exception.inf.MemcachedCacheException;
import com.brivivan.ccache.exception.inf.RedisCacheException;
import com.brivivan.ccache.util.PropertiesUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * cache.properties 的取值规则与未知客户端类型
 */
public class CacheSettingsTest {

	@Test
	public void valueFromFileElseDefault() {
		PropertiesUtil pu = new PropertiesUtil("cache");
		assertEquals("127.0.0.1:11211", pu.getValue("SPY.SERVERINFO", "default"));
		assertEquals("default", pu.getValue("NO.SUCH.KEY", "default"));
		// A bundle that cannot be found also yields the default rather than throwing.
		assertEquals("default", new PropertiesUtil("no_such_bundle").getValue("SPY.SERVERINFO", "default"));
	}

	@Test
	public void unknownClientTypeGivesNull() throws Exception {
		assertNull(new CacheFactoryImpl().hitCacheClient("NoSuchCache"));
	}

	/** XML 配置无法解析时抛出异常，不缓存连接池 */
	@Test
	@SuppressWarnings("unchecked")
	public void malformedXmlConfigFailsWithoutCachingAPool() throws Exception {
		Field poolField = CacheFactoryImpl.class.getDeclaredField("poolMap");
		poolField.setAccessible(true);
		// get(null) reads the static field; this is the live map the factory uses, so the copy in
		// saved is what puts it back afterwards.
		Map<String, Object> poolMap = (Map<String, Object>) poolField.get(null);
		Map<String, Object> saved = new HashMap<String, Object>(poolMap);
		Thread thread = Thread.currentThread();
		ClassLoader original = thread.getContextClassLoader();
		// Every resource lookup through this loader returns the same unterminated XML, so
		// whichever config file a client type asks for fails to parse.
		thread.setContextClassLoader(new ClassLoader(original) {
			@Override
			public InputStream getResourceAsStream(String name) {
				return new ByteArrayInputStream("<config><pool>".getBytes());
			}
		});
		try {
			// Cleared first so the isEmpty check below proves the failed attempts added no pool,
			// rather than that none existed before.
			poolMap.clear();
			assertFailsWith(RedisCacheException.class, "JedisCache");
			assertFailsWith(RedisCacheException.class, "ShardedJedisCache");
			assertFailsWith(MemcachedCacheException.class, "MemForClientIoMemcachedCache");
			assertTrue(poolMap.isEmpty());
		} finally {
			thread.setContextClassLoader(original);
			poolMap.putAll(saved);
		}
	}

	private void assertFailsWith(Class<? extends CacheClientException> expected, String clientType) {
		try {
			new CacheFactoryImpl().hitCacheClient(clientType);
			fail(clientType + " was created from a malformed config");
		} catch (CacheClientException e) {
			// Compares exact classes, so a subclass of the expected exception would fail this
			// assertion.
			assertEquals(expected, e.getClass());
		}
	}
}
