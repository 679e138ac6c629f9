package com.dorlerio.pelsato.yasilisteningapp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work. Thread objects given to it run on a pool thread, not as
 * threads of their own.
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance = new ThreadPoolManager();
	private ExecutorService pool = Executors.newFixedThreadPool(5);

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addThreadTask(Runnable task) {
		pool.execute(task);
	}

	public void addRunnableTask(Runnable task) {
		pool.execute(task);
	}
}
