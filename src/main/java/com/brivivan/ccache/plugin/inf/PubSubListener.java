/*
 * String counterpart of BPubSubListener: it extends Jedis's JedisPubSub, leaves onMessage and
 * onPMessage abstract for subclasses, and prints each subscribe and unsubscribe event with its
 * pattern or channel and subscription count.
 */
package com.brivivan.ccache.plugin.inf;

import redis.clients.jedis.JedisPubSub;

public abstract class PubSubListener extends JedisPubSub {

	/**
	 * Redis delivers psubscribe matches through onPMessage and plain subscribe deliveries through
	 * onMessage, so a listener used for only one kind may leave the other empty.
	 */
	public abstract void onPMessage(String pattern, String channel, String message);
	
	public abstract void onMessage(String channel, String message);

	public void onPSubscribe(String pattern, int subscribedChannels) {
		System.out.println("onPSubscribe --> [pattern:" + pattern + ",subscribedChannels:" + subscribedChannels + "]");
	}

	public void onPUnsubscribe(String pattern, int subscribedChannels) {
		System.out.println("onPUnsubscribe --> [pattern:" + pattern + ",subscribedChannels:" + subscribedChannels + "]");
	}

	public void onSubscribe(String channel, int subscribedChannels) {
		System.out.println("onSubscribe -->[channel:" + channel + ",subscribedChannels:" + subscribedChannels + "]");
	}

	public void onUnsubscribe(String channel, int subscribedChannels) {
		System.out.println("onUnsubscribe-->[channel:" + channel + ",subscribedChannels:" + subscribedChannels + "]");
	}

}
