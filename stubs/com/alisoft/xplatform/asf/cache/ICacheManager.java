/*
 * 替代实现（stand-in）：Alisoft memcached-client-forjava 的类，无仓库提供；
 * 只含本项目调用的成员。
 */
package com.alisoft.xplatform.asf.cache;

/**
 * 缓存管理器：按配置文件启动，按名称取缓存
 */
public interface ICacheManager<T> {

	public void setConfigFile(String configFile);

	public void setResponseStatInterval(int responseStatInterval);

	public void start();

	public T getCache(String name);

	public void stop();
}
