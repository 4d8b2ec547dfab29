/*
 * Loads a classpath resource bundle once, at construction, into a map of strings and answers
 * lookups from it, falling back to defaults. If loading fails the map stays null, so getValue
 * returns the default and getKeySet returns null.
 */
package com.brivivan.ccache.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class PropertiesUtil {

	private String classPathBaseName;
	
	private Map<String, String> entityMap=null;
	
	public PropertiesUtil(String classPathBaseName)
	{
		this.classPathBaseName=classPathBaseName;
		init();
	}
	
	private void init()
	{
		try {
			// The bundle is found with the default locale through this class's loader, so a base
			// name such as "cache" can resolve to cache.properties or a locale variant; a missing
			// bundle throws MissingResourceException, caught below.
			ResourceBundle resourceBundle= ResourceBundle.getBundle(classPathBaseName, Locale.getDefault(),PropertiesUtil.class.getClassLoader());
			entityMap=loadMapFromResourceBundle(resourceBundle);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	private Map<String, String> loadMapFromResourceBundle(ResourceBundle resourceBundle)
	{
		Map<String, String> map=new HashMap<String, String>();
		
		Enumeration<String> keyEnum=resourceBundle.getKeys();
		String key=null;
		while(keyEnum.hasMoreElements())
		{
			key=keyEnum.nextElement();
			 map.put(key, resourceBundle.getString(key));
		}
		return map;
	}
	
	public String getValue(String key,String defaultValue)
	{
		if(entityMap!=null)
		{
			 String value=entityMap.get(key);
			 if(value!=null)
			 {
				 return value;
			 }
		}
		return defaultValue;
	}
	
	public Set<String> getKeySet()
	{
		Set<String> ss=null;
		if(entityMap!=null)
		{
			// This is the map's own key view, not a copy.
			ss= entityMap.keySet();
		}
		return ss;
	}
}
