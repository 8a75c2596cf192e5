package com.peldetia.platform.coreservice.db;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * DAOUtil - handles the functionality of providing auto generated Id for all
 * the inserts.
 */
public class DAOUtil {

	// Provides random Id for insert / update functionality
	private static AutoIdGenerator idGenerator = new AutoIdGenerator();

	/**
	 * Daemon thread that keeps up to 100 ids queued. put blocks when the queue is full and take
	 * blocks when it is empty.
	 */
	static class AutoIdGenerator extends Thread {

		private static boolean isWebsphere;
		static {
			// Read once, when the class loads.
			isWebsphere = ResourcePropertyManager.get("Active-AppServer")
					.equalsIgnoreCase("Websphere");
		}
		private ArrayBlockingQueue<Integer> autoIDs = new ArrayBlockingQueue<Integer>(
				100);

		// Provides random Id for insert/update functionality
		private int randomId() {
			int randomNum = 0;
			if (isWebsphere) {
				Random r = new Random();
				// Ids are non-negative. Ids are random, so repeats are possible.
				randomNum = r.nextInt(Integer.MAX_VALUE);
			} else {
				try {
					SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
					randomNum = prng.nextInt(Integer.MAX_VALUE);
				} catch (NoSuchAlgorithmException ex) {
					// randomNum stays 0, and 0 is queued as an id.
					System.err.println(ex);
				}
			}
			return randomNum;
		}

		// constructor - starts itself in daemon mode.
		AutoIdGenerator() {
			// Daemon status lets the JVM exit despite the endless loop below.
			setDaemon(true);
			start();
		}

		@Override
		public void run() {

			// inserting random id forever to blocking queue, whoever needs the
			// ids will take them out as needed.
			while (true) {
				try {
					autoIDs.put(randomId());
				} catch (InterruptedException ignore) {
				}
			}
		}

		// provides the next random id on every call.
		public int getAutoId() {
			int random = 0;
			try {
				// If interrupted while waiting, 0 is returned.
				random = autoIDs.take();
			} catch (Exception ignore) {
			}
			return random;
		}
	}

	// Api for clients to call to get next random id for insert/update
	// functionality.
	public static synchronized String getAutoIdAsString() {
		// Does not use the queue. Returns null if the algorithm is unavailable.
		String randomNum = null;
		try {
			SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
			randomNum = String.valueOf(Math.abs(prng.nextInt()));
		} catch (NoSuchAlgorithmException ex) {
			System.err.println(ex);
		}
		return randomNum;
	}

	// Api for clients to call to get next random id for insert/update
	// functionality.
	public static synchronized int getAutoId() {
		// Holds the class lock while waiting on an empty queue, so other callers wait too.
		return idGenerator.getAutoId();
	}
}
