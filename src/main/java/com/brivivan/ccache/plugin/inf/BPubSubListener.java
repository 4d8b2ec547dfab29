/*
 * Base for binary Redis pub/sub listeners: it extends Jedis's BinaryJedisPubSub, makes onMessage
 * and onPMessage abstract so each subclass must handle deliveries, and defaults the four
 * subscription-change callbacks to printing the pattern or channel with the current subscription
 * count.
 */
package com.brivivan.ccache.plugin.inf;

import redis.clients.jedis.BinaryJedisPubSub;

public abstract class BPubSubListener extends BinaryJedisPubSub {
	
	public abstract void onPMessage(byte[] pattern, byte[] channel, byte[] message);
	
	public abstract void onMessage(byte[] channel, byte[] message);

    public void onPSubscribe(byte[] pattern, int subscribedChannels) {
        // new String(byte[]) decodes with the platform default charset, so non-ASCII names may
        // print differently on different machines.
        System.out.println("onPSubscribe=" + new String(pattern) + "=" + subscribedChannels);
    }

    public void onPUnsubscribe(byte[] pattern, int subscribedChannels) {
    	 System.out.println("onPUnsubscribe=" + new String(pattern) + "=" + subscribedChannels);
    }

    public void onSubscribe(byte[] channel, int subscribedChannels) {
        System.out.println("onSubscribe=" + new String(channel)  + "=" + subscribedChannels);
    }

    public void onUnsubscribe(byte[] channel, int subscribedChannels) {
        System.out.println("onUnsubscribe=" + new String(channel) + "=" + subscribedChannels);
    }

}
