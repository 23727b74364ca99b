// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** One shared pool of background (daemon) threads. */
public final class ThreadPoolUtil {

	private static final AtomicInteger count = new AtomicInteger();

	private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ThreadPoolUtil-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	public static Future<?> submit(Runnable task) {
		return pool.submit(task);
	}

	public static void execute(Runnable task) {
		pool.execute(task);
	}
}
