/*
 * Creates objects at runtime from a fully qualified class name, using reflection.
 */
package com.brivivan.ccache.util;

public class ClassUtil {

	/**
	 * 按类名加载类，并用无参构造器创建实例
	 */
	public static Object newInstance(String className)
	{
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			// Any checked reflection failure or constructor exception is rethrown unchecked,
			// keeping the original as cause.
			throw new IllegalArgumentException("无法创建类实例: " + className, e);
		}
	}
}
