package com.talnevia.core.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes a thread pool's threads, named after the pool: "BPMS-1", "BPMS-2", ... */
public class BpmsThreadFactory implements ThreadFactory {

	private final String threadPoolName;
	private final AtomicInteger threadNumber = new AtomicInteger(1);

	public BpmsThreadFactory(String threadPoolName) {
		this.threadPoolName = threadPoolName;
	}

	public Thread newThread(Runnable r) {
		return new Thread(r, threadPoolName + "-" + threadNumber.getAndIncrement());
	}
}
