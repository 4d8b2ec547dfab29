/*
 * Exercises the sharded and single-node Redis clients from CacheFactoryImpl: the shared round
 * trip, queue use of push and pop, blocking pops, the expiry applied when put gets 0, and
 * publish/subscribe over plain channels, patterns and byte channels. Pub/sub checks go through
 * assertDelivered. It runs the blocking subscribe on its own thread and republishes until the
 * receiver count is nonzero. It then waits for the message in a shared queue, unsubscribes and
 * checks that the thread has ended. Each subscription gets a fresh client from the factory,
 * separate from the publishing client.
 */
package com.brivivan.ccache.factory;

import static com.brivivan.ccache.factory.CacheAsserts.assertPutGetDel;
import static com.brivivan.ccache.factory.CacheAsserts.unique;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivivan.ccache.plugin.impl.JRedisCache;
import com.brivivan.ccache.plugin.impl.JRedisMQ;
import com.brivivan.ccache.plugin.inf.BPubSubListener;
import com.brivivan.ccache.plugin.inf.PubSubListener;
import com.brivivan.ccache.plugin.inf.RedisCache;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * ShardedJedisCache 与 JedisCache，经 CacheFactoryImpl 连接 127.0.0.1:6379
 */
public class RedisClientsTest {

	private final CacheFactoryImpl factory = new CacheFactoryImpl();

	private RedisCache client(String type) throws Exception {
		return (RedisCache) factory.hitCacheClient(type);
	}

	@Test
	public void shardedJedisStoresValuesAndQueues() throws Exception {
		RedisCache cache = client("ShardedJedisCache");
		assertPutGetDel(cache, "sharded");

		byte[] queue = unique("sharded_queue").getBytes();
		assertTrue(cache.rpush(queue, "first".getBytes()));
		assertTrue(cache.rpush(queue, "second".getBytes()));
		// rpush appends at the tail and lpop takes from the head, so items come back in push
		// order: first, then second.
		assertArrayEquals("first".getBytes(), cache.lpop(queue));
		assertArrayEquals("second".getBytes(), cache.lpop(queue));
		cache.returnResource();
	}

	@Test
	public void jedisBlockingPopTakesLastPushed() throws Exception {
		RedisCache cache = client("JedisCache");
		byte[] queue = unique("jedis_queue").getBytes();
		assertTrue(cache.lpush(queue, "first".getBytes()));
		assertTrue(cache.lpush(queue, "second".getBytes()));
		// lpush puts second at the head, so blpop with a 1-second timeout returns the key followed
		// by the value second, as Redis blocking pops reply with key then value.
		List<byte[]> popped = cache.blpop(1, queue);
		assertArrayEquals(queue, popped.get(0));
		assertArrayEquals("second".getBytes(), popped.get(1));

		List<byte[]> none = cache.brpop(1, unique("jedis_empty").getBytes());
		// An empty list makes brpop time out after 1 second; either null or an empty list counts
		// as that timeout.
		assertTrue(none == null || none.isEmpty());
		cache.returnResource();
	}

	@Test
	public void redisPutWithoutExpiryKeepsThirtyDays() throws Exception {
		// 30 days is 2,592,000 seconds.
		int thirtyDays = 30 * 24 * 60 * 60;
		JRedisCache sharded = (JRedisCache) client("ShardedJedisCache");
		String shardedKey = unique("sharded_default_exp");
		sharded.put(shardedKey, 0, "value");
		// A TTL above thirtyDays minus 10 shows that put with 0 applied a 30-day expiry; the
		// 10-second slack covers time passed since the put.
		assertTrue(sharded.getShardedJedis().ttl(shardedKey) > thirtyDays - 10);

		JRedisMQ jedis = (JRedisMQ) client("JedisCache");
		String jedisKey = unique("jedis_default_exp");
		jedis.put(jedisKey, 0, "value");
		assertTrue(jedis.getJedisMQ().ttl(jedisKey) > thirtyDays - 10);
	}

	/** 订阅在自己的线程里阻塞；发布直到有订阅者收到，再取消订阅 */
	private void assertDelivered(Runnable subscribe, Callable<Long> publish, Runnable unsubscribe,
			BlockingQueue<String> received, String expected) throws Exception {
		Thread subscriber = new Thread(subscribe);
		subscriber.start();
		try {
			long deadline = System.currentTimeMillis() + 5000;
			// publish returns the number of receivers, so 0 means the subscriber thread has not
			// registered yet. The loop retries every 50 ms for up to 5 seconds, then falls through
			// to the poll, which returns null and fails the assert if nothing arrived.
			while (publish.call() == 0 && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			assertEquals(expected, received.poll(5, TimeUnit.SECONDS));
		} finally {
			// Unsubscribing in finally, before the join, lets the blocked subscribe call return;
			// the isAlive check then confirms the thread ended within 5 seconds.
			unsubscribe.run();
			subscriber.join(5000);
		}
		assertFalse(subscriber.isAlive());
	}

	@Test
	public void jedisPublishReachesSubscribers() throws Exception {
		final RedisCache publisher = client("JedisCache");
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		final PubSubListener listener = new PubSubListener() {
			@Override
			public void onMessage(String channel, String message) {
				// Both listeners feed one queue, and each assertDelivered polls a single entry, so
				// each step sees only its own message in the format channel=message.
				received.add(channel + "=" + message);
			}

			@Override
			public void onPMessage(String pattern, String channel, String message) {
				received.add(pattern + ":" + channel + "=" + message);
			}
		};
		final BPubSubListener binaryListener = new BPubSubListener() {
			@Override
			public void onMessage(byte[] channel, byte[] message) {
				received.add(new String(channel) + "=" + new String(message));
			}

			@Override
			public void onPMessage(byte[] pattern, byte[] channel, byte[] message) {
			}
		};

		final RedisCache channelClient = client("JedisCache");
		final String channel = unique("channel");
		assertDelivered(() -> channelClient.subscribe(listener, channel), () -> publisher.publish(channel, "hello"),
				listener::unsubscribe, received, channel + "=hello");

		final RedisCache patternClient = client("JedisCache");
		final String prefix = unique("pattern");
		// The pattern prefix.* matches the published channel prefix.news, so the expected entry is
		// pattern:channel=hi.
		assertDelivered(() -> patternClient.psubscribe(listener, prefix + ".*"),
				() -> publisher.publish(prefix + ".news", "hi"), listener::punsubscribe, received,
				prefix + ".*:" + prefix + ".news=hi");

		final RedisCache binaryClient = client("JedisCache");
		final String binaryChannel = unique("binary");
		assertDelivered(() -> binaryClient.subscribe(binaryListener, binaryChannel.getBytes()),
				() -> publisher.publish(binaryChannel.getBytes(), "bytes".getBytes()), binaryListener::unsubscribe,
				received, binaryChannel + "=bytes");
	}
}
