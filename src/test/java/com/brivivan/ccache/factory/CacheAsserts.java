/*
 * Shared helpers for the client tests: unique builds keys that differ on every call, and
 * assertPutGetDel runs one store, single read, multi-key read and delete round trip against any
 * ICacheClient.
 */
package com.brivivan.ccache.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivivan.ccache.inf.ICacheClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 各客户端共用的存取检查
 */
class CacheAsserts {

	static String unique(String name) {
		// The nanoTime suffix keeps leftover entries from earlier runs on the same server from
		// matching this run's keys.
		return name + "_" + System.nanoTime();
	}

	/** put、get、get(keys)、del 之后 get 为 null */
	static void assertPutGetDel(ICacheClient<String, Object> cache, String prefix) throws Exception {
		String textKey = unique(prefix + "_text");
		String listKey = unique(prefix + "_list");
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		assertTrue(cache.put(textKey, 60, "value"));
		assertTrue(cache.put(listKey, 60, list));
		assertEquals("value", cache.get(textKey));
		assertEquals(list, cache.get(listKey));
		Map<String, Object> values = cache.get(Arrays.asList(textKey, listKey));
		assertEquals("value", values.get(textKey));
		assertEquals(list, values.get(listKey));
		// Only textKey is deleted; listKey is left to expire after its 60-second lifetime.
		assertTrue(cache.del(textKey, 1000L));
		assertNull(cache.get(textKey));
	}
}
