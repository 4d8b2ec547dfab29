package com.brivivan.ccache.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivivan.ccache.util.PropertiesUtil;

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
		assertEquals("default", new PropertiesUtil("no_such_bundle").getValue("SPY.SERVERINFO", "default"));
	}

	@Test
	public void unknownClientTypeGivesNull() throws Exception {
		assertNull(new CacheFactoryImpl().hitCacheClient("NoSuchCache"));
	}
}
