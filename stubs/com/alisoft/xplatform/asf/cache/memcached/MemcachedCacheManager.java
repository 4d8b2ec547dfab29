/*
 * 替代实现（stand-in）：Alisoft memcached-client-forjava 的类，无仓库提供；
 * 只含本项目调用的成员，实际读写交给 com.whalin.MemCached 的 SockIOPool/MemCachedClient。
 */
package com.alisoft.xplatform.asf.cache.memcached;

import com.alisoft.xplatform.asf.cache.ICacheManager;
import com.alisoft.xplatform.asf.cache.IMemcachedCache;
import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 配置文件格式：
 * &lt;memcached&gt;
 *   &lt;client name="mclient0" socketpool="pool0"/&gt;
 *   &lt;socketpool name="pool0"&gt;&lt;servers&gt;127.0.0.1:11211&lt;/servers&gt;&lt;/socketpool&gt;
 * &lt;/memcached&gt;
 */
public class MemcachedCacheManager implements ICacheManager<IMemcachedCache> {

	private String configFile;

	private Map<String, IMemcachedCache> caches = new HashMap<String, IMemcachedCache>();

	private List<String> poolNames = new ArrayList<String>();

	@Override
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	/**
	 * 替代实现不做响应时间统计
	 */
	@Override
	public void setResponseStatInterval(int responseStatInterval) {
	}

	@Override
	public void start() {
		InputStream inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(configFile);
		if (inStream == null) {
			inStream = MemcachedCacheManager.class.getClassLoader().getResourceAsStream(configFile);
		}
		if (inStream == null) {
			throw new IllegalStateException("找不到配置文件: " + configFile);
		}
		try {
			Document docTree = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream);
			Element root = docTree.getDocumentElement();
			NodeList pools = root.getElementsByTagName("socketpool");
			for (int i = 0; i < pools.getLength(); i++) {
				Element poolElement = (Element) pools.item(i);
				String poolName = poolElement.getAttribute("name");
				String servers = poolElement.getElementsByTagName("servers").item(0).getTextContent().trim();
				SockIOPool pool = SockIOPool.getInstance(poolName);
				pool.setServers(servers.split("\\s*,\\s*"));
				pool.initialize();
				poolNames.add(poolName);
			}
			NodeList clients = root.getElementsByTagName("client");
			for (int i = 0; i < clients.getLength(); i++) {
				Element clientElement = (Element) clients.item(i);
				MemCachedClient client = new MemCachedClient(clientElement.getAttribute("socketpool"));
				caches.put(clientElement.getAttribute("name"), new MemcachedCache(client));
			}
		} catch (Exception e) {
			throw new IllegalStateException("配置文件读取失败: " + configFile, e);
		}
	}

	@Override
	public IMemcachedCache getCache(String name) {
		return caches.get(name);
	}

	@Override
	public void stop() {
		for (String poolName : poolNames) {
			SockIOPool.getInstance(poolName).shutDown();
		}
		poolNames.clear();
		caches.clear();
	}

	private static class MemcachedCache implements IMemcachedCache {

		private MemCachedClient client;

		MemcachedCache(MemCachedClient client) {
			this.client = client;
		}

		@Override
		public Object get(String key) {
			return client.get(key);
		}

		@Override
		public boolean put(String key, Object value, Date expiry) {
			return client.set(key, value, expiry);
		}

		@Override
		public Object remove(String key) {
			Object value = client.get(key);
			return client.delete(key) ? value : null;
		}

		@Override
		public Map<String, Object> getMulti(String[] keys) {
			return client.getMulti(keys);
		}

		@Override
		public void clear() {
			client.flushAll();
		}
	}
}
