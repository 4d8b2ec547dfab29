/*
 * Publishes two JSON messages per pass forever through the "JedisCache" client: one to "topic1"
 * after a two-second pause, then one to "topic2" after three more seconds. Every field value is
 * its field name plus the counter.
 */
package com.brivivan.ccache.test;

import com.brivivan.ccache.factory.CacheFactory;
import com.brivivan.ccache.factory.CacheFactoryImpl;
import com.brivivan.ccache.inf.ICacheClient;
import com.brivivan.ccache.plugin.inf.RedisCache;

import net.sf.json.JSONObject;

public class RedisPut {

	public static void main(String[] args) {

		try {
			
			CacheFactory cf=new CacheFactoryImpl();
			ICacheClient<String,Object> cacheClient= cf.hitCacheClient("JedisCache");
			RedisCache redisMQ=(RedisCache)cacheClient;
			
			String channel1="topic1";
			String channel2="topic2";
			int i=0;
			
			while(true)
			{
				// sleep is static, so this pauses the main thread; an InterruptedException leaves
				// the loop through the catch below.
				Thread.currentThread().sleep(2000);
				String value="value"+i;
				
				JSONObject jsonObject1=new JSONObject();
				// The counter's parity picks sysMid: i=0 gives 100000000000001 and i=1 gives the x
				// string, so successive topic1 messages alternate between the two.
				if(i%2==0){
					jsonObject1.put("sysMid", "100000000000001");
				}else {	
					jsonObject1.put("sysMid", "xxxxxxxxxxxxxxx");
				}
				
				jsonObject1.put("transType", "transType_"+i);
				jsonObject1.put("orderTime", "orderTime_"+i);
				jsonObject1.put("orderNum",  "orderNum_"+i );
				jsonObject1.put("orderAmt",  "orderAmt_"+i);
				jsonObject1.put("currencyType", "currencyType_"+i);
				jsonObject1.put("respTime", "respTime_"+i);
				jsonObject1.put("pcType", "pcType_"+i);
				jsonObject1.put("ppType", "ppType_"+i);
				jsonObject1.put("issueNo", "issueNo_"+i);
				jsonObject1.put("traceNum", "traceNum_"+i);
				jsonObject1.put("hostRetCode", "hostRetCode_"+i);
				jsonObject1.put("hostRetDesc", "hostRetDesc_"+i);
				
				redisMQ.publish(channel1,jsonObject1.toString());
				System.out.println("RedisPut--> channel="+channel1+",value="+value);
				// The counter rises between the two publishes, so one pass uses i for topic1 and
				// i+1 for topic2; on the first pass topic1 fields end in _0 and topic2 fields in
				// _1, and the next topic1 message reuses _1.
				i++;
				
				Thread.currentThread().sleep(3000);
				JSONObject jsonObject2=new JSONObject();
				jsonObject2.put("localSerial", "localSerial_"+i);
				jsonObject2.put("Mid", "Mid_"+i);
				jsonObject2.put("Tid", "Tid_"+i);
				jsonObject2.put("netID", "netID_"+i);
				jsonObject2.put("transType", "transType_"+i);
				jsonObject2.put("transFlag", "transFlag_"+i);
				jsonObject2.put("transName", "transName_"+i);
				jsonObject2.put("localTime", "localTime_"+i);
				jsonObject2.put("cardNo", "cardNo_"+i);
				jsonObject2.put("amount", "amount_"+i);
				jsonObject2.put("retMsg", "retMsg_"+i);
				jsonObject2.put("retCode", "retCode_"+i);
				jsonObject2.put("sysCode", "sysCode_"+i);
				jsonObject2.put("traceNum", "traceNum_"+i);
				
				redisMQ.publish(channel2,jsonObject2.toString());
				// value was built before the increment, so this prints the old counter, not the
				// JSON sent.
				System.out.println("RedisPut--> channel="+channel2+",value="+value);
				
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

}
