/*
 * Converts objects to and from bytes with standard Java serialization; objectToByte throws on
 * failure while byteToObject logs and returns null.
 */
package com.brivivan.ccache.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ByteUtil {
	
	private static Log log=LogFactory.getLog(ByteUtil.class);
	
	public static byte[] objectToByte(Object obj)
	{
		//1.建立一个容器 
		 try {
			 ByteArrayOutputStream out=new ByteArrayOutputStream();
			 //2.包装成字节流 
			 ObjectOutputStream objectout=new ObjectOutputStream(out);
			 //3.写内容，（序列化） 
			 objectout.writeObject(obj);
			 return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// A non-serializable object raises NotSerializableException, an IOException, so it
			// surfaces here as IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
		 	 
	}
	
	public static Object byteToObject(byte[] value)
	{
		Object obj=null;
		//构建一个容器
		ByteArrayInputStream in=new ByteArrayInputStream(value);
		try {
			    ObjectInputStream objectin=new ObjectInputStream(in);
			      obj=objectin.readObject();
			
		} catch (IOException e) {
			log.error("io 反序列化错误...");
		} catch (ClassNotFoundException e) {
			log.error("类型不存在...");
		}
		  // null comes back both on failure and when the bytes encode null, so callers cannot tell
		  // these apart.
		  return obj;
		
	}

}
