/*
 * Builds a cache client for one of six type names, with hitCacheClient choosing the branch by a
 * case-insensitive match on the name. Settings come from the shared cache properties through pu,
 * where each key is read with a fallback value; the four instance fields, when set, override those
 * properties only in the Xmemcached and Asf branches. The Memcached-for-client, sharded Redis and
 * single Redis branches read pool settings from an XML resource, build a pool and keep it in the
 * static poolMap, so later calls in the same class loader reuse that pool and do not read the XML
 * again. The Xmemcached and Spymemcached branches build a new client on every call.
 */
package com.brivivan.ccache.factory;

import com.alisoft.xplatform.asf.cache.ICacheManager;
import com.alisoft.xplatform.asf.cache.IMemcachedCache;
import com.alisoft.xplatform.asf.cache.memcached.CacheUtil;
import com.alisoft.xplatform.asf.cache.memcached.MemcachedCacheManager;
import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;
import com.brivivan.ccache.exception.inf.CacheClientException;
import com.brivivan.ccache.exception.inf.MemcachedCacheException;
import com.brivivan.ccache.exception.inf.RedisCacheException;
import com.brivivan.ccache.inf.ICacheClient;
import com.brivivan.ccache.plugin.impl.IoMemcachedCache;
import com.brivivan.ccache.plugin.impl.JRedisCache;
import com.brivivan.ccache.plugin.impl.JRedisMQ;
import com.brivivan.ccache.plugin.impl.MemforClientIoMemcachedCache;
import com.brivivan.ccache.plugin.impl.NioMemcachedCache;
import com.brivivan.ccache.plugin.impl.SpyMemcachedCache;
import com.brivivan.ccache.plugin.inf.RedisCache;
import com.brivivan.ccache.util.ClassUtil;
import com.brivivan.ccache.util.PropertiesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.MemcachedSessionLocator;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.utils.AddrUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

public class CacheFactoryImpl implements CacheFactory {
	/**
	 * Static, so one properties source is shared by every factory instance; each getValue call
	 * below passes its fallback value as the second argument.
	 */
	private static PropertiesUtil pu = new PropertiesUtil("cache");
	//Xmemcached
	private String nioServerInfo;
	/**
	 * nioServerInfo and nioHashlgorithm are per-instance overrides for the Xmemcached branch;
	 * while they are null, the NIO.SERVERINFO and NIO.HASHALGORITHM property values apply.
	 */
	private String nioHashlgorithm;
	
	//Alisoft Xplatform Asf Memcached
	private String ioConfigFile;
	/**
	 * ioConfigFile and ioDefaultCacheName override IO.CONFIG.FILE and IO.DEFAULTCACHE.NAME for the
	 * Asf branch, but only when they are non-null.
	 */
	private String ioDefaultCacheName;
	
	//连接池缓存（SockIOPool、ShardedJedisPool、JedisPool）
	private static Map<String, Object> poolMap = new HashMap<String, Object>();

	public String getNioServerInfo() {
		return nioServerInfo;
	}

	public void setNioServerInfo(String nioServerInfo) {
		this.nioServerInfo = nioServerInfo;
	}

	public String getNioHashlgorithm() {
		return nioHashlgorithm;
	}

	public void setNioHashlgorithm(String nioHashlgorithm) {
		this.nioHashlgorithm = nioHashlgorithm;
	}

	public String getIoConfigFile() {
		return ioConfigFile;
	}

	public void setIoConfigFile(String ioConfigFile) {
		this.ioConfigFile = ioConfigFile;
	}

	public String getIoDefaultCacheName() {
		return ioDefaultCacheName;
	}

	public void setIoDefaultCacheName(String ioDefaultCacheName) {
		this.ioDefaultCacheName = ioDefaultCacheName;
	}

	/**
	 * Checked setup failures are printed and then wrapped as MemcachedCacheException or
	 * RedisCacheException. Runtime exceptions such as NumberFormatException or
	 * NullPointerException, which malformed XML can raise, are not caught and reach the caller
	 * unwrapped.
	 */
	@Override
	public ICacheClient hitCacheClient(String clientType) throws CacheClientException {
		ICacheClient cacheClient = null;
		if("XmemcachedMemcachedCache".equalsIgnoreCase(clientType)) {
			cacheClient = new NioMemcachedCache();
			// Precedence is the setter value, then NIO.SERVERINFO, then the fallback list;
			// AddrUtil.getAddresses turns the whitespace-separated host:port list into the socket
			// addresses the builder needs.
			String servers = pu.getValue("NIO.SERVERINFO", "172.28.250.183:12000 192.168.22.158:12000");
			if(nioServerInfo != null) {
				servers = nioServerInfo;
			}
			XMemcachedClientBuilder builder = new XMemcachedClientBuilder(AddrUtil.getAddresses(servers));
			
			// The chosen class name is turned into an object by ClassUtil and cast, so a class
			// that is not a MemcachedSessionLocator fails here with ClassCastException.
			String className = pu.getValue("NIO.HASHALGORITHM", "net.rubyeye.xmemcached.impl.KetamaMemcachedSessionLocator");
			if(nioHashlgorithm != null) {
				className = nioHashlgorithm;
			}
			MemcachedSessionLocator sessionLocator = (MemcachedSessionLocator)ClassUtil.newInstance(className);
			builder.setSessionLocator(sessionLocator);
			MemcachedClient memcachedClient = null;
			try {
				// build() can throw IOException, which is wrapped so the caller only has to handle
				// the checked cache type.
				memcachedClient = builder.build();
			} catch (IOException e) {
				e.printStackTrace();
				throw new MemcachedCacheException(e);
			}
			((NioMemcachedCache)cacheClient).setMemcachedClient(memcachedClient);
		} else if("AsfIoMemcachedCache".equalsIgnoreCase(clientType)) {
			cacheClient = new IoMemcachedCache();
			// The manager is fetched through CacheUtil by the MemcachedCacheManager class name;
			// the config file and response stat interval are set before start() so the manager
			// starts with them.
			ICacheManager<IMemcachedCache> memcachedClient = CacheUtil.getCacheManager(IMemcachedCache.class,MemcachedCacheManager.class.getName());
			String configFile = pu.getValue("IO.CONFIG.FILE", "iocached.xml");
			if(ioConfigFile != null) {
				configFile = ioConfigFile;
			}
			memcachedClient.setConfigFile(configFile);
			memcachedClient.setResponseStatInterval(5000);
			memcachedClient.start();
			// Resolved with the same precedence as the config file: ioDefaultCacheName, then
			// IO.DEFAULTCACHE.NAME, then the fallback. The name is then handed to the wrapper
			// together with the started manager.
			String cacheName = pu.getValue("IO.DEFAULTCACHE.NAME", "mclient0");
			if(ioDefaultCacheName != null) {
				cacheName = ioDefaultCacheName;
			}
			((IoMemcachedCache)cacheClient).setMemcacheClient(memcachedClient, cacheName);
		} else if("MemForClientIoMemcachedCache".equalsIgnoreCase(clientType)) {
			cacheClient = new MemforClientIoMemcachedCache();
			// poolName links the SockIOPool set up below to the MemCachedClient created at the end
			// of this branch, since both refer to the pool by that name.
			String poolName = pu.getValue("MEMCACHE.FOR.CLIENT.POOLNAME", "default");
			// Boolean.parseBoolean gives true only for a case-insensitive true, so any other text
			// selects the non-binary protocol.
			boolean isBin = Boolean.parseBoolean(pu.getValue("MEMCACHE.FOR.CLIENT.ISBIN", "false"));
			Boolean.parseBoolean(pu.getValue("MEMCACHE.FOR.CLIENT.COMPRESS", "false"));
			// The pool is cached under the SockIOPool class name and not under poolName, so only
			// the first call reads the XML and initializes a pool; later calls go straight to
			// creating a client.
			SockIOPool sockIoPool = (SockIOPool)poolMap.get(SockIOPool.class.getName());
			if(sockIoPool==null) {
				String config = pu.getValue("MEMCACHE.FOR.CLIENT.IO.CONFIG.FILE", "memforclient.xml");
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					factory.setIgnoringElementContentWhitespace(true);
					factory.setIgnoringComments(true);
					// 不解析外部实体
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					// Class.getResourceAsStream resolves a name without a leading slash relative
					// to this class's package; if that finds nothing, the context class loader
					// resolves the name from the classpath root.
					InputStream inStream = CacheFactoryImpl.class.getResourceAsStream(config);
		            if(inStream == null) {
		            	inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(config);
		            }
		            // If neither lookup finds the resource, inStream is null and parse throws
		            // IllegalArgumentException, which is not among the caught types.
		            Document docTree = builder.parse(inStream); 
		            Element root = docTree.getDocumentElement();
		            // Only the first pool element is read, and within it the first element of each
		            // tag. Each value is that element's first child text, so an empty or missing
		            // tag fails with NullPointerException.
		            Element poolElement = (Element)root.getElementsByTagName("pool").item(0);
		            String serverinfo = poolElement.getElementsByTagName("serverinfo").item(0).getFirstChild().getNodeValue();
		            String weigthinfo = poolElement.getElementsByTagName("weigthinfo").item(0).getFirstChild().getNodeValue();
		            // Integer.parseInt rejects surrounding whitespace, so these count and timeout
		            // tags must hold bare digits.
		            int initConn = Integer.parseInt(poolElement.getElementsByTagName("init_count").item(0).getFirstChild().getNodeValue());
		            int minConn = Integer.parseInt(poolElement.getElementsByTagName("min_count").item(0).getFirstChild().getNodeValue());
		            int maxConn = Integer.parseInt(poolElement.getElementsByTagName("max_count").item(0).getFirstChild().getNodeValue());
		            int maxIdle = Integer.parseInt(poolElement.getElementsByTagName("max_idle").item(0).getFirstChild().getNodeValue());
		            int readTimeout = Integer.parseInt(poolElement.getElementsByTagName("read_timeout").item(0).getFirstChild().getNodeValue());
		            int connTimeout = Integer.parseInt(poolElement.getElementsByTagName("conn_timeout").item(0).getFirstChild().getNodeValue());
		            
		            // getInstance returns the pool registered under poolName; the setters below
		            // must all run before initialize() starts it.
		            sockIoPool = SockIOPool.getInstance(poolName);
		            
		            // serverinfo and weigthinfo are comma lists matched by position. For example,
		            // servers a,b with weights 3,1 give weights {3,1}, so a is weighted 3 and b is
		            // weighted 1. Integer.valueOf does not trim, so 3, 1 with a space fails with
		            // NumberFormatException.
		            String[] servers = serverinfo.split(",");
		            String[] weigth = weigthinfo.split(",");
		            Integer[] weights = new Integer[weigth.length];
		            for(int i=0;i<weigth.length;i++) {
		            	weights[i]=Integer.valueOf(weigth[i]);
		            }
		            sockIoPool.setServers(servers);
			        sockIoPool.setWeights(weights);
			        sockIoPool.setInitConn(initConn);
			        sockIoPool.setMinConn(minConn);
			        sockIoPool.setMaxConn(maxConn);
			        sockIoPool.setMaxIdle(maxIdle);
			        sockIoPool.setNagle(false);
			        // read_timeout feeds the socket read timeout and conn_timeout the connect
			        // timeout.
			        sockIoPool.setSocketTO(readTimeout);
			        sockIoPool.setSocketConnectTO(connTimeout);
			        sockIoPool.setHashingAlg(SockIOPool.NEW_COMPAT_HASH);
			        sockIoPool.initialize();
			        // The hook runs at JVM exit and looks the pool up in poolMap, which by then
			        // holds the entry put just below, and shuts it down.
			        Runtime.getRuntime().addShutdownHook(new Thread() {
			        	@Override
			        	public void run() {
			        		SockIOPool sockIoPool = (SockIOPool) poolMap.get(SockIOPool.class.getName());
			        		if(sockIoPool!=null) {
			        			sockIoPool.shutDown();
			        		}
			        	}
			        });
			        poolMap.put(SockIOPool.class.getName(), sockIoPool);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
					throw new MemcachedCacheException(e);
				} catch (SAXException e) {
					e.printStackTrace();
					throw new MemcachedCacheException(e);
				} catch (IOException e) {
					e.printStackTrace();
					throw new MemcachedCacheException(e);
				}
			}
			// A new MemCachedClient is made on every call, but it takes its connections from the
			// shared named pool.
			MemCachedClient mcc = new MemCachedClient(poolName,isBin);
			((MemforClientIoMemcachedCache)cacheClient).setMemcacheClient(mcc);
		} else if("SpymemcachedNIOMemcachedCache".equalsIgnoreCase(clientType)) {
			cacheClient = new SpyMemcachedCache();
			net.spy.memcached.MemcachedClient memcachedClient = null;
			try {
				// Only the SPY.SERVERINFO property applies, since this branch has no setter
				// override; the list is parsed by the xmemcached AddrUtil and then given to the
				// spymemcached client.
				String serverinfo = pu.getValue("SPY.SERVERINFO", "172.28.250.183:12000 192.168.22.122:12000");
				memcachedClient = new net.spy.memcached.MemcachedClient(AddrUtil.getAddresses(serverinfo));
			} catch (IOException e) {
				e.printStackTrace();
				throw new MemcachedCacheException(e);
			}
			((SpyMemcachedCache)cacheClient).setMemcachedClient(memcachedClient);
		} else if("ShardedJedisCache".equalsIgnoreCase(clientType)) {
			cacheClient = new JRedisCache();
			// Built once and cached; JEDIS.CONFIG.FILE is also read by the JedisCache branch, so
			// both Redis pools read the same file.
			ShardedJedisPool shardedJedisPool = (ShardedJedisPool)poolMap.get(ShardedJedisPool.class.getName());
			if(shardedJedisPool==null){
				String jedisConfigFile = pu.getValue("JEDIS.CONFIG.FILE", "jedis_client.xml");
				JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
				List<JedisShardInfo> shardInfoList = new ArrayList<JedisShardInfo>();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					factory.setIgnoringElementContentWhitespace(true);
					factory.setIgnoringComments(true);
					// 不解析外部实体
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = CacheFactoryImpl.class.getResourceAsStream(jedisConfigFile);
		            if(inStream == null) {
		            	inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(jedisConfigFile);
		            }
		            Document docTree = builder.parse(inStream); 
		            Element root = docTree.getDocumentElement();
				
		            Element poolElement = (Element)root.getElementsByTagName("pool").item(0);
		            // max_active, max_idle, max_wait and test_on_borrow set the pool limits;
		            // test_on_return is read only in the single-server branch.
		            jedisPoolConfig.setMaxActive(Integer.parseInt(poolElement.getElementsByTagName("max_active").item(0).getFirstChild().getNodeValue()));
					jedisPoolConfig.setMaxIdle(Integer.parseInt(poolElement.getElementsByTagName("max_idle").item(0).getFirstChild().getNodeValue()));
					jedisPoolConfig.setMaxWait(Integer.parseInt(poolElement.getElementsByTagName("max_wait").item(0).getFirstChild().getNodeValue()));
					jedisPoolConfig.setTestOnBorrow(Boolean.parseBoolean(poolElement.getElementsByTagName("test_on_borrow").item(0).getFirstChild().getNodeValue()));
					
					Element serversElement = (Element)root.getElementsByTagName("servers").item(0);
					NodeList serverNodeList = serversElement.getElementsByTagName("server");
					// Every server element becomes one shard, in document order. host is trimmed,
					// but port and timeout must be bare digits; with no server elements the pool
					// is built from an empty shard list.
					for(int i=0; i<serverNodeList.getLength(); i++){
						Element serverElement = (Element)serverNodeList.item(i);
						String host = serverElement.getElementsByTagName("host").item(0).getFirstChild().getNodeValue().trim();
						int port = Integer.parseInt(serverElement.getElementsByTagName("port").item(0).getFirstChild().getNodeValue());
						int timeout = Integer.parseInt(serverElement.getElementsByTagName("timeout").item(0).getFirstChild().getNodeValue());
						JedisShardInfo jedisShardInfo = new JedisShardInfo(host,port,timeout);
						shardInfoList.add(jedisShardInfo);
					}
		            
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
					throw new RedisCacheException(e);
				} catch (SAXException e) {
					e.printStackTrace();
					throw new RedisCacheException(e);
				} catch (IOException e) {
					e.printStackTrace();
					throw new RedisCacheException(e);
				}
				// Reached only when parsing succeeded, because each caught exception is rethrown.
				shardedJedisPool = new ShardedJedisPool(jedisPoolConfig, shardInfoList);
				poolMap.put(ShardedJedisPool.class.getName(), shardedJedisPool);
			}
			// Each call borrows one ShardedJedis and gives the wrapper both the borrowed
			// connection and the pool it came from.
			ShardedJedis shardedJedis = shardedJedisPool.getResource();
			((RedisCache)cacheClient).setPool(shardedJedisPool);
			((JRedisCache)cacheClient).setShardedJedis(shardedJedis);
		} else if("JedisCache".equalsIgnoreCase(clientType)) {
			// Backed by a plain JedisPool against a single server, and not by shards.
			cacheClient = new JRedisMQ();
			JedisPool jedisPool = (JedisPool)poolMap.get(JedisPool.class.getName());
			if(jedisPool==null){
				JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
				String jedisConfigFile = pu.getValue("JEDIS.CONFIG.FILE", "jedis_client.xml");
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					factory.setIgnoringElementContentWhitespace(true);
					factory.setIgnoringComments(true);
					// 不解析外部实体
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = CacheFactoryImpl.class.getResourceAsStream(jedisConfigFile);
		            if(inStream == null) {
		            	inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(jedisConfigFile);
		            }
		            Document docTree = builder.parse(inStream); 
		            Element root = docTree.getDocumentElement();
				
		            Element poolElement = (Element)root.getElementsByTagName("pool").item(0);
		            jedisPoolConfig.setMaxActive(Integer.parseInt(poolElement.getElementsByTagName("max_active").item(0).getFirstChild().getNodeValue()));
					jedisPoolConfig.setMaxIdle(Integer.parseInt(poolElement.getElementsByTagName("max_idle").item(0).getFirstChild().getNodeValue()));
					jedisPoolConfig.setMaxWait(Integer.parseInt(poolElement.getElementsByTagName("max_wait").item(0).getFirstChild().getNodeValue()));
					jedisPoolConfig.setTestOnBorrow(Boolean.parseBoolean(poolElement.getElementsByTagName("test_on_borrow").item(0).getFirstChild().getNodeValue()));
					// Here test_on_return must also be present; a missing tag fails with
					// NullPointerException before the pool is built.
					jedisPoolConfig.setTestOnReturn(Boolean.parseBoolean(poolElement.getElementsByTagName("test_on_return").item(0).getFirstChild().getNodeValue()));
					
					// These values remain when there is no server element, so the pool is then
					// created with an empty host, port 0 and timeout 0.
					String host = "";
					int port = 0;
					int timeout = 0;

					Element serversElement = (Element)root.getElementsByTagName("servers").item(0);
					NodeList serverNodeList = serversElement.getElementsByTagName("server");
					// 只使用第一个server配置
					if(serverNodeList.getLength() > 0){
						Element serverElement = (Element)serverNodeList.item(0);
						host = serverElement.getElementsByTagName("host").item(0).getFirstChild().getNodeValue().trim();
						port = Integer.parseInt(serverElement.getElementsByTagName("port").item(0).getFirstChild().getNodeValue());
						timeout = Integer.parseInt(serverElement.getElementsByTagName("timeout").item(0).getFirstChild().getNodeValue());
					}
					
					jedisPool = new JedisPool(jedisPoolConfig, host, port, timeout);
					// Unlike the sharded branch, this pool is created and cached inside the try
					// block.
					poolMap.put(JedisPool.class.getName(), jedisPool);
		            
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
					throw new RedisCacheException(e);
				} catch (SAXException e) {
					e.printStackTrace();
					throw new RedisCacheException(e);
				} catch (IOException e) {
					e.printStackTrace();
					throw new RedisCacheException(e);
				}
			}
			// Each call borrows one Jedis connection and passes it to the wrapper, together with
			// its pool, through the RedisCache interface and the JRedisMQ setter.
			Jedis jedisMQ = jedisPool.getResource();
			((RedisCache)cacheClient).setPool(jedisPool);
			((JRedisMQ)cacheClient).setJedisMQ(jedisMQ);
		}
		// Names are compared with equalsIgnoreCase, so jediscache selects the same branch as
		// JedisCache; any other name, including null, matches no branch and null is returned.
		return cacheClient;
	}
}
