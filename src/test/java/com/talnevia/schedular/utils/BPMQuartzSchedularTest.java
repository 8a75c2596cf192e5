/*
 * Creates Quartz's JDBC job store tables in the MariaDB master, starts the BPMQuartzSchedular
 * singleton, and runs one-shot and cron jobs through it. NotingJob appends "jobName:value" to a
 * static list each time Quartz fires it on its own threads, and waitFor polls that list. Both
 * tests share the scheduler and the list. The cron test clears the list before runJob, so its last
 * wait can only be met by that run.
 */
package com.talnevia.schedular.utils;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

import standin.Databases;

/** Jobs scheduled, run and removed with Quartz's JDBC store on MariaDB. */
public class BPMQuartzSchedularTest {

	/** The caller's job: it notes what it was given each time it fires. */
	public static class NotingJob implements Job {
		/**
		 * Static and copy-on-write because Quartz makes a new job instance for each firing and
		 * runs it on a worker thread while the test thread reads the list.
		 */
		static final List<String> FIRED = new CopyOnWriteArrayList<String>();

		public void execute(JobExecutionContext context) {
			// One-shot jobs carry a BPMQuartzPersistData under Job_data and note its tenant, for
			// example "once:tenant1"; cron jobs carry plain map entries and note "order", for
			// example "cron:42".
			Object data = context.getMergedJobDataMap().get("Job_data");
			FIRED.add(context.getJobDetail().getKey().getName() + ":"
					+ (data instanceof BPMQuartzPersistData ? ((BPMQuartzPersistData) data).getTenantId() : context.getMergedJobDataMap().get("order")));
		}
	}

	private static BPMQuartzSchedular scheduler;

	@BeforeClass
	public static void startTheScheduler() throws Exception {
		try (Connection c = Databases.connect(Databases.mariadbUrl("bpms_master"))) {
			Databases.run(c, "org/quartz/impl/jdbcjobstore/tables_mysql_innodb.sql", true);
		}
		scheduler = BPMQuartzSchedular.getSchedularInstance();
		scheduler.startSchedular();
		assertTrue(scheduler.isStarted());
	}

	@AfterClass
	public static void stopTheScheduler() throws Exception {
		scheduler.shutdownSchedular();
		Databases.drop(Databases.mariadbUrl("bpms_master"), "org/quartz/impl/jdbcjobstore/tables_mysql_innodb.sql");
	}

	private static void waitFor(String entry) throws InterruptedException {
		// Up to 100 polls of 100 ms, about 10 seconds, before the assertion, whose message prints
		// the whole list.
		for (int i = 0; i < 100 && !NotingJob.FIRED.contains(entry); i++) {
			Thread.sleep(100);
		}
		assertTrue(NotingJob.FIRED.toString(), NotingJob.FIRED.contains(entry));
	}

	@Test
	public void runsAOneShotJobThenCancelsAndDeletesIt() throws Exception {
		BPMQuartzPersistData data = new BPMQuartzPersistData(new HashMap<Object, Object>(), "p1", "r1", "c1", "tenant1", "e1");
		// Due 500 ms from now, so it fires well within waitFor's limit.
		scheduler.createJob("once", new Date(System.currentTimeMillis() + 500), NotingJob.class, data);
		waitFor("once:tenant1");

		// An hour away, so the job cannot fire before it is cancelled.
		scheduler.createJob("later", new Date(System.currentTimeMillis() + 3600000), NotingJob.class, data);
		assertTrue(scheduler.checkJobExists("later", BPMSchedularConstants.BPM_SCHEDULAR_GROUP));
		// cancelJob and deleteJob return true for an existing job and false for an unknown name.
		assertTrue(scheduler.cancelJob("later"));
		scheduler.createJob("later2", new Date(System.currentTimeMillis() + 3600000), NotingJob.class, data);
		assertTrue(scheduler.deleteJob("later2"));
		assertFalse(scheduler.checkJobExists("later2", BPMSchedularConstants.BPM_SCHEDULAR_GROUP));
		assertFalse(scheduler.cancelJob("unknown"));
		assertFalse(scheduler.deleteJob("unknown"));
	}

	@Test
	public void runsACronJobThatIsPausedResumedRescheduledAndRunNow() throws Exception {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("order", "42");
		// "0/1 * * * * ?" fires every second, so the first note comes quickly.
		scheduler.createCronJob("cron", "orders", NotingJob.class, "0/1 * * * * ?", data, null, null, 2);
		waitFor("cron:42");
		assertEquals("0/1 * * * * ?", scheduler.getJob("orders", "cron").get("CRON_EXPRESSION"));

		scheduler.pauseJob("cron", "orders");
		assertEquals("PAUSED", scheduler.getJob("orders", "cron").get("STATUS"));
		scheduler.resumeJob("cron", "orders");
		// Rescheduled to a single moment in 2099, so from here on only runJob can add a note.
		scheduler.reScheduleJob("cron", "orders", NotingJob.class, "0 0 0 1 1 ? 2099", null, null);
		assertEquals("0 0 0 1 1 ? 2099", scheduler.getJob("orders", "cron").get("CRON_EXPRESSION"));
		NotingJob.FIRED.clear();
		// runJob returns 0 here and 1 once the job has been deleted.
		assertEquals(0, scheduler.runJob("cron"));
		waitFor("cron:42");
		assertEquals(1, scheduler.getAllJob("orders").size());
		assertTrue(scheduler.getGroupNames().contains("orders"));

		scheduler.deleteJob("cron", "orders");
		assertNull(scheduler.getJob("orders", "cron"));
		assertEquals(1, scheduler.runJob("cron"));
		try {
			// Unlike cancelJob and deleteJob, pauseJob on a missing job throws SchedulerException.
			scheduler.pauseJob("cron", "orders");
			fail("an unknown job cannot be paused");
		} catch (org.quartz.SchedulerException expected) {
		}
	}
}
