/*
 * Wraps one process-wide Quartz Scheduler held in static fields, built once by
 * getSchedularInstance from META-INF/quartz.properties with database and thread settings from
 * ResourcePropertyManager laid over it. Two families of calls share it: createJob, cancelJob and
 * deleteJob(String) address one-shot jobs by id inside the fixed BPM_SCHEDULAR_GROUP with a
 * QT_-prefixed trigger, while the cron methods take explicit job and group ids and give the
 * trigger the job's own name and group. Query methods flatten trigger and job data into
 * string-keyed maps. No trigger fires until startSchedular has started the scheduler.
 */
package com.talnevia.schedular.utils;

import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.logrecord.NodeAndActionLogRecord;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.Trigger.TriggerState;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * 
 * This class is responsible for creating , updating , deleting the Job's and
 * Triggers and starting and stoping the schedular.
 * 
 * 
 */

public class BPMQuartzSchedular {

	/**
	 * Shared by every call. If init fails it stays null, and startSchedular, shutdownSchedular and
	 * isStarted then skip their work.
	 */
	private static SchedulerFactory schedFactory;
	private static Scheduler sched;
	private static BPMQuartzSchedular instance;
	private static final String START_TIME = "START_TIME";
	private static final String END_TIME = "END_TIME";
	private static final String NEXT_FIRE_TIME = "NEXT_FIRE_TIME";
	private static final String PREVIOUS_FIRE_TIME = "PREVIOUS_FIRE_TIME";
	private static final String PRIORITY = "PRIORITY";
	private static final String MAY_FIRE_AGAIN = "MAY_FIRE_AGAIN";
	private static final String JOB_NAME = "JOB_NAME";
	private static final String GROUP_NAME = "GROUP_NAME";
	private static final String TENANT_ID = "TENANT_ID";
	private static final String SERVICE_NAME = "SERVICE_NAME";
	private static final String CRON_EXPRESSION = "CRON_EXPRESSION";
	private static final String STATUS = "STATUS";

	/**
	 * Picks the init branch: a JDBC store with the merged properties, or a RAM store with Quartz
	 * defaults.
	 */
	private String storeType = BPMSchedularConstants.BPM_JDBC_JOBSTORE;

	private BPMQuartzSchedular(String storeType) {
		this.storeType = storeType;
		init();
	}

	/**
	 * Synchronized so that concurrent first callers build only one instance and one scheduler
	 * factory; the instance is always built for the JDBC store.
	 */
	public static synchronized BPMQuartzSchedular getSchedularInstance() {
		if (instance == null) {
			instance = new BPMQuartzSchedular(
					BPMSchedularConstants.BPM_JDBC_JOBSTORE);
		}
		return instance;
	}

	private void init() {
		try {
			if (storeType.equals(BPMSchedularConstants.BPM_JDBC_JOBSTORE)) {
				Properties prop = new Properties();

				// Classpath lookup first; if that finds nothing, the same relative path is opened
				// from the working directory, and a missing file throws into the catch below.
				InputStream is = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream("META-INF/quartz.properties");
				if (is != null) {
					is = new BufferedInputStream(is);
				} else {
					is = new BufferedInputStream(new FileInputStream(
							"META-INF/quartz.properties"));
				}
				// The stream is closed in finally even when load throws.
				try {
					prop.load(is);
				} finally {
					is.close();
				}

				// These values override whatever quartz.properties set for the same Quartz keys.
				String db_driver = ResourcePropertyManager
						.get(BPMSchedularConstants.BPM_ACTIVE_DRIVER_KEY);
				String db_url = ResourcePropertyManager
						.get(BPMSchedularConstants.BPM_DB_URL_KEY);
				String db_user = ResourcePropertyManager
						.get(BPMSchedularConstants.BPM_DB_USERNAME_KEY);
				String db_pass = ResourcePropertyManager
						.get(BPMSchedularConstants.BPM_DB_PASSWORD_KEY);
				String misFireThreshold = ResourcePropertyManager
						.get(BPMSchedularConstants.BPM_QUARTZ_MISFIRE_THRESHOLD);
				String threadCount = ResourcePropertyManager
						.get(BPMSchedularConstants.BPM_QUARTZ_THREAD_COUNT);
				String delegateClass = ResourcePropertyManager
						.get(BPMSchedularConstants.DRIVERDELEGATECLASS);

				// Only the misfire threshold and the thread count get defaults (60000 ms and 10
				// threads); the other keys have none.
				if (misFireThreshold == null || misFireThreshold.isEmpty()) {
					BPMSLogger.log(new NodeAndActionLogRecord(null,
							"NODEANDACTIONLOGGER", Level.INFO,
							"Unable to find the key "
									+ BPMSchedularConstants.BPM_QUARTZ_MISFIRE_THRESHOLD
									+ " setting default value as 60000"));

					misFireThreshold = "60000";
				}

				if (threadCount == null || threadCount.isEmpty()) {
					BPMSLogger
							.log(new NodeAndActionLogRecord(
									null,
									"NODEANDACTIONLOGGER",
									Level.INFO,
									"Unable to find the key "
											+ BPMSchedularConstants.BPM_QUARTZ_THREAD_COUNT
											+ " setting default value as 10"));

					threadCount = "10";
				}

				// Properties is a Hashtable, so a null value makes put throw NullPointerException;
				// a missing driver, URL, user, password or delegate key therefore ends in the
				// catch, and no scheduler is created.
				prop.put(BPMSchedularConstants.BPM_QUARTZ_DSDRIVER, db_driver);
				prop.put(BPMSchedularConstants.BPM_QUARTZ_URL, db_url);
				prop.put(BPMSchedularConstants.BPM_QUARTZ_DB_USER, db_user);
				prop.put(BPMSchedularConstants.BPM_QUARTZ_DB_PASS, db_pass);
				prop.put(BPMSchedularConstants.BPM_QUARTZ_MISFIRE_THRESHOLD,
						misFireThreshold);
				prop.put(BPMSchedularConstants.BPM_QUARTZ_THREAD_COUNT,
						threadCount);
				prop.put(BPMSchedularConstants.DRIVERDELEGATECLASS,
						delegateClass);

				// logged copy keeps the database password out of the log
				Properties logProp = new Properties();
				logProp.putAll(prop);
				// The mask goes into the copy only; prop, which is handed to the factory, keeps
				// the real password.
				logProp.put(BPMSchedularConstants.BPM_QUARTZ_DB_PASS, "****");

				BPMSLogger.log(new NodeAndActionLogRecord(null,
						"NODEANDACTIONLOGGER", Level.INFO,
						"Initing Schedular with Configurations : " + logProp));

				schedFactory = new StdSchedulerFactory(prop);

			} else if (storeType.equals(BPMSchedularConstants.BPM_RAM_JOBSTORE)) {
				schedFactory = new StdSchedulerFactory();
			}
			// The scheduler is obtained here but not started.
			sched = schedFactory.getScheduler();
		} catch (Exception e) {
			// Failures are only printed. The constructor still completes, so getSchedularInstance
			// can return an instance whose sched is null.
			e.printStackTrace();
		}
	}

	/**
	 * Schedules one run at runTime, with persist_data stored under Job_data. Synchronized so that
	 * another createJob call cannot slip between the exists check and scheduleJob. An existing job
	 * with that id is left untouched and nothing is reported; any error is printed and rethrown as
	 * a RuntimeException.
	 */
	public synchronized void createJob(String jobId, Date runTime,
			Class job, BPMQuartzPersistData persist_data) {
		try {
			JobDetail jobDetails = JobBuilder
					.newJob(job)
					.withIdentity(BPMSchedularConstants.BPM_JOB_PREFIX + jobId,
							BPMSchedularConstants.BPM_SCHEDULAR_GROUP).build();

			if (!sched.checkExists(jobDetails.getKey())) {
				// The trigger key is QT_ plus jobId, so cancelJob can rebuild it from the id
				// alone.
				Trigger trigger = TriggerBuilder
						.newTrigger()
						.withIdentity(
								BPMSchedularConstants.BPM_TRIGGER_PREFIX
										+ jobId,
								BPMSchedularConstants.BPM_SCHEDULAR_GROUP)
						.startAt(runTime).build();
				jobDetails.getJobDataMap().put("Job_data", persist_data);
				sched.scheduleJob(jobDetails, trigger);
			}
		} catch (Exception e) {
			System.out.println("Exception >>>>>>>>>>>>>>>>> "
					+ BPMSchedularConstants.BPM_JOB_PREFIX + jobId);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unschedules the trigger that createJob gave the job. Returns false when createJob made no
	 * job of that id, or when the call throws.
	 */
	public boolean cancelJob(String jobId) {
		try {
			if (!sched.checkExists(new JobKey(BPMSchedularConstants.BPM_JOB_PREFIX + jobId,
					BPMSchedularConstants.BPM_SCHEDULAR_GROUP)))
				return false;
			return sched
					.unscheduleJob(new TriggerKey(
							BPMSchedularConstants.BPM_TRIGGER_PREFIX + jobId,
							BPMSchedularConstants.BPM_SCHEDULAR_GROUP));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes the job that createJob made, with its trigger. Returns false when createJob made no
	 * job of that id, or when the call throws.
	 */
	public boolean deleteJob(String jobId) {
		try {
			if (!sched.checkExists(new JobKey(BPMSchedularConstants.BPM_JOB_PREFIX + jobId,
					BPMSchedularConstants.BPM_SCHEDULAR_GROUP)))
				return false;
			return sched.deleteJob(new JobKey(
					BPMSchedularConstants.BPM_JOB_PREFIX + jobId,
					BPMSchedularConstants.BPM_SCHEDULAR_GROUP));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a job and a cron trigger that share the same name and group, with persist_data
	 * copied into the job's data map. A job already at that key raises SchedulerException.
	 * misfireConstant 2 selects fire-and-proceed misfire handling and 1 selects do-nothing;
	 * reScheduleJob later reads that choice back from the stored trigger.
	 */
	public void createCronJob(String jobID, String groupID, Class jobImpl,
			String cronExpression, HashMap<String, Object> persist_data,
			Date startAT, Date endAT, int misfireConstant) throws Exception {
		JobDataMap dataMap = new JobDataMap(persist_data);
		JobDetail jobDetails = JobBuilder.newJob(jobImpl)
				.withIdentity(jobID, groupID).usingJobData(dataMap).build();
		if (sched.checkExists(jobDetails.getKey())) {
			throw new SchedulerException("Job Already exists. Job ID : " + jobID);
		}
		TriggerBuilder<? extends Trigger> triggerBuilder = null;
		switch (misfireConstant) {
		case 2:
			triggerBuilder = TriggerBuilder
					.newTrigger()
					.withIdentity(jobID, groupID)
					.startAt(startAT)
					.withSchedule(
							CronScheduleBuilder
									.cronSchedule(cronExpression)
									.withMisfireHandlingInstructionFireAndProceed());
			break;
		case 1:
			triggerBuilder = TriggerBuilder
					.newTrigger()
					.withIdentity(jobID, groupID)
					.startAt(startAT)
					.withSchedule(
							CronScheduleBuilder.cronSchedule(cronExpression)
									.withMisfireHandlingInstructionDoNothing());
			break;
		default:
			break;
		}
		// A null startAT means start now; otherwise the start time set in the switch is set again.
		// A null endAT leaves the trigger with no end time.
		if (startAT != null) {
			triggerBuilder.startAt(startAT);
		} else {
			triggerBuilder.startNow();
		}
		if (endAT != null) {
			triggerBuilder.endAt(endAT);
		}
		Trigger trigger = triggerBuilder.build();
		sched.scheduleJob(jobDetails, trigger);
	}

	/**
	 * Replaces the cron trigger keyed like the job, as createCronJob names it, using the old
	 * trigger's builder, so any setting not overwritten here carries over. The job must exist, and
	 * its trigger must be a CronTrigger or the cast throws ClassCastException.
	 */
	public void reScheduleJob(String jobID, String groupID, Class jobImpl,
			String cronExpression, Date startAT, Date endAT) throws Exception {
		BPMSLogger.log(new NodeAndActionLogRecord(null,
				"NODEANDACTIONLOGGER", Level.INFO,
				"Re Schedule Job with cronExpression : " + cronExpression
						+ " Start AT : " + startAT + " End AT : " + endAT
						+ " jobID : " + jobID + " groupID : " + groupID));
		JobKey jobKey = new JobKey(jobID, groupID);

		if (!sched.checkExists(jobKey)) {
			throw new SchedulerException("Job doesn't exists. Job ID : " + jobID);
		}

		TriggerKey triggerKey = new TriggerKey(jobID, groupID);
		// The state is read before the trigger is replaced so that a paused trigger can be paused
		// again afterwards.
		TriggerState triggerState = sched.getTriggerState(triggerKey);
		Trigger oldTrigger = sched.getTrigger(triggerKey);
		TriggerBuilder<CronTrigger> triggerBuilder = ((CronTrigger) oldTrigger)
				.getTriggerBuilder();
		// The old misfire instruction is kept: do-nothing stays do-nothing, fire-once-now is
		// rebuilt as fire-and-proceed, and any other value is logged as SEVERE and rejected before
		// anything changes.
		int misfireConstant = ((CronTrigger) oldTrigger)
				.getMisfireInstruction();

		if (misfireConstant == CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING) {
			triggerBuilder
					.withIdentity(jobID, groupID)
					.forJob(jobKey)
					.withSchedule(
							CronScheduleBuilder
									.cronSchedule(cronExpression)
									.withMisfireHandlingInstructionDoNothing());
		} else if (misfireConstant == CronTrigger.MISFIRE_INSTRUCTION_FIRE_ONCE_NOW) {
			triggerBuilder
					.withIdentity(jobID, groupID)
					.forJob(jobKey)
					.withSchedule(
							CronScheduleBuilder
									.cronSchedule(cronExpression)
									.withMisfireHandlingInstructionFireAndProceed());
		} else {
			String exception = "Invalid Misfire instruction " + misfireConstant
					+ ". Only [ " + CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING
					+ " , " + CronTrigger.MISFIRE_INSTRUCTION_FIRE_ONCE_NOW
					+ " ] are allowed";
			BPMSLogger.log(new NodeAndActionLogRecord(null,
					"NODEANDACTIONLOGGER", Level.SEVERE, exception));
			throw new RuntimeException(exception);
		}
		if (startAT != null) {
			triggerBuilder.startAt(startAT);
		} else {
			triggerBuilder.startNow();
		}
		if (endAT != null) {
			triggerBuilder.endAt(endAT);
		}
		Trigger trigger = triggerBuilder.build();
		// rescheduleJob swaps in the new trigger at the same key, and the new trigger does not
		// carry over the paused state, hence the check below.
		sched.rescheduleJob(trigger.getKey(), trigger);
		if (triggerState == TriggerState.PAUSED) {
			sched.pauseTrigger(trigger.getKey());
		}
	}

	/**
	 * Pausing acts on every trigger of the job; a missing job raises SchedulerException instead of
	 * being ignored.
	 */
	public void pauseJob(String jobID, String groupID) throws Exception {
		JobKey jobKey = new JobKey(jobID, groupID);
		if (!sched.checkExists(jobKey)) {
			throw new SchedulerException("Job does not exists. Job ID : " + jobID);
		}
		sched.pauseJob(jobKey);
	}

	/**
	 * Resumes every trigger of the job; a missing job raises SchedulerException.
	 */
	public void resumeJob(String jobID, String groupID) throws Exception {
		JobKey jobKey = new JobKey(jobID, groupID);
		if (!sched.checkExists(jobKey)) {
			throw new SchedulerException("Job does not exists. Job ID : " + jobID);
		}
		sched.resumeJob(jobKey);
	}

	/**
	 * Group operations match the group name exactly and do not check that the group exists.
	 */
	public void pauseGroup(String groupID) throws Exception {
		GroupMatcher<JobKey> groupMatcher = GroupMatcher.groupEquals(groupID);
		sched.pauseJobs(groupMatcher);
	}

	public void resumeGroup(String groupID) throws Exception {
		GroupMatcher<JobKey> groupMatcher = GroupMatcher.groupEquals(groupID);
		sched.resumeJobs(groupMatcher);
	}

	/**
	 * Each job is deleted together with its triggers; an empty or unknown group deletes nothing.
	 */
	public void deleteGroup(String groupID) throws Exception {
		GroupMatcher<JobKey> groupMatcher = GroupMatcher.groupEquals(groupID);
		Set<JobKey> jobKeys = sched.getJobKeys(groupMatcher);
		for (JobKey jobKey : jobKeys) {
			sched.deleteJob(jobKey);
		}
	}

	/**
	 * Returns null when the job does not exist. Trigger fields are written once per trigger, so
	 * with several triggers the last one iterated wins, and CRON_EXPRESSION appears only for cron
	 * triggers. Job data values are stored as their toString form, so a null value throws
	 * NullPointerException, and a data key equal to one of the fixed keys overwrites it because
	 * the fixed keys are put first.
	 */
	public HashMap<String, Object> getJob(String groupID, String jobID)
			throws Exception {
		HashMap<String, Object> result = new HashMap<String, Object>();
		List<? extends Trigger> list = null;
		Date startTime = null;
		Date endTimer = null;
		Date nextFireTime = null;
		Date previousFireTime = null;
		// These initial values are never returned: for a job with no triggers, STATUS, the times,
		// PRIORITY and MAY_FIRE_AGAIN are absent from the map.
		int priority = -1;
		boolean mayFireAgain = false;
		String cronExpression = null;
		String status = null;
		boolean isJobExists = checkJobExists(jobID, groupID);
		if (!isJobExists) {
			return null;
		}
		JobKey jobKey = new JobKey(jobID, groupID);
		list = sched.getTriggersOfJob(jobKey);
		for (Trigger trigger : list) {
			startTime = trigger.getStartTime();
			endTimer = trigger.getEndTime();
			nextFireTime = trigger.getNextFireTime();
			previousFireTime = trigger.getPreviousFireTime();
			priority = trigger.getPriority();
			mayFireAgain = trigger.mayFireAgain();
			status = getTriggerStatus(trigger.getKey());
			if (trigger instanceof CronTrigger) {
				cronExpression = ((CronTrigger) trigger).getCronExpression();
				result.put(CRON_EXPRESSION, cronExpression);
			}

			result.put(STATUS, status);
			result.put(START_TIME, startTime);
			result.put(END_TIME, endTimer);
			result.put(NEXT_FIRE_TIME, nextFireTime);
			result.put(PREVIOUS_FIRE_TIME, previousFireTime);
			result.put(PRIORITY, priority);
			result.put(MAY_FIRE_AGAIN, mayFireAgain);
		}
		String jobName = jobKey.getName();
		String groupName = jobKey.getGroup();
		JobDetail jobDetail = sched.getJobDetail(jobKey);
		JobDataMap dataMap = jobDetail.getJobDataMap();
		String[] keys = dataMap.getKeys();
		result.put(JOB_NAME, jobName);
		result.put(GROUP_NAME, groupName);
		for (int i = 0; i < keys.length; i++) {
			String value = dataMap.get(keys[i]).toString();
			result.put(keys[i], value);
		}

		return result;
	}

	/**
	 * Fires every job whose name equals JobId, across all groups; break leaves only the inner
	 * loop, so a job with the same name in another group is fired too. Returns 0 once any job has
	 * been triggered, else 1; a SchedulerException is printed and ends the search.
	 */
	public int runJob(String JobId) {
		int result = 1;
		try {
			for (String groupName : sched.getJobGroupNames()) {
				Set<JobKey> gm = sched.getJobKeys(GroupMatcher
						.jobGroupEquals(groupName));
				for (JobKey jobKey : gm) {
					String jobName = jobKey.getName();
					if (jobName.equals(JobId)) {
						sched.triggerJob(jobKey);
						result = 0;
						break;
					}
				}
			}
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Triggers each job of the named group now. Returns 0 if at least one job was triggered, and 1
	 * for an unknown or empty group or when the first trigger call fails.
	 */
	public int runGroup(String groupName) {
		int result = 1;
		try {
			for (String grpName : sched.getJobGroupNames()) {
				if (groupName.equals(grpName)) {
					Set<JobKey> gm = sched.getJobKeys(GroupMatcher
							.jobGroupEquals(grpName));
					for (JobKey jobKey : gm) {
						sched.triggerJob(jobKey);
						result = 0;
					}
				}
			}
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds one map per job the same way getJob does, but keeps job data values as the stored
	 * objects rather than strings. Returns null when the group holds no jobs, because
	 * getJobGroupNames lists only groups that have some.
	 */
	public ArrayList<HashMap<String, Object>> getAllJob(String groupID)
			throws Exception {
		ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		GroupMatcher<JobKey> groupMatcher = GroupMatcher.groupEquals(groupID);
		Set<JobKey> jobKeys = sched.getJobKeys(groupMatcher);
		List<? extends Trigger> list = null;
		HashMap<String, Object> hashMap = null;
		Date startTime = null;
		Date endTimer = null;
		Date nextFireTime = null;
		Date previousFireTime = null;
		int priority = -1;
		boolean mayFireAgain = false;
		String cronExpression = null;
		String status = null;
		boolean isGroupExists = checkGroupExists(groupID);
		if (!isGroupExists) {
			return null;
		}
		for (JobKey jobKey : jobKeys) {
			list = sched.getTriggersOfJob(jobKey);
			hashMap = new HashMap<String, Object>();
			for (Trigger trigger : list) {
				startTime = trigger.getStartTime();
				endTimer = trigger.getEndTime();
				nextFireTime = trigger.getNextFireTime();
				previousFireTime = trigger.getPreviousFireTime();
				priority = trigger.getPriority();
				mayFireAgain = trigger.mayFireAgain();
				status = getTriggerStatus(trigger.getKey());
				if (trigger instanceof CronTrigger) {
					cronExpression = ((CronTrigger) trigger)
							.getCronExpression();
					hashMap.put(CRON_EXPRESSION, cronExpression);
				}
				hashMap.put(STATUS, status);
				hashMap.put(START_TIME, startTime);
				hashMap.put(END_TIME, endTimer);
				hashMap.put(NEXT_FIRE_TIME, nextFireTime);
				hashMap.put(PREVIOUS_FIRE_TIME, previousFireTime);
				hashMap.put(PRIORITY, priority);
				hashMap.put(MAY_FIRE_AGAIN, mayFireAgain);
			}
			String jobName = jobKey.getName();
			String groupName = jobKey.getGroup();
			JobDetail jobDetail = sched.getJobDetail(jobKey);
			JobDataMap dataMap = jobDetail.getJobDataMap();
			String[] keys = dataMap.getKeys();
			hashMap.put(JOB_NAME, jobName);
			hashMap.put(GROUP_NAME, groupName);
			for (int i = 0; i < keys.length; i++) {
				Object value = dataMap.get(keys[i]);
				hashMap.put(keys[i], value);
			}
			result.add(hashMap);
		}
		return result;
	}

	/**
	 * Returns the Quartz state name, for example NORMAL or PAUSED.
	 */
	private String getTriggerStatus(TriggerKey triggerKey)
			throws SchedulerException {
		TriggerState triggerState = sched.getTriggerState(triggerKey);
		return triggerState.toString();
	}

	/**
	 * Unlike deleteJob(String), this takes the group explicitly and throws SchedulerException for
	 * a missing job instead of returning false.
	 */
	public void deleteJob(String jobID, String groupID) throws Exception {
		JobKey jobKey = new JobKey(jobID, groupID);
		if (!sched.checkExists(jobKey)) {
			throw new SchedulerException("Job does not exists. Job ID : " + jobID);
		}
		sched.deleteJob(jobKey);
	}

	/**
	 * True only for groups that currently hold at least one job.
	 */
	public boolean checkGroupExists(String groupID) throws Exception {
		List<String> groupList = sched.getJobGroupNames();
		if (groupList.contains(groupID)) {
			return true;
		}
		return false;
	}

	public boolean checkJobExists(String jobID, String groupID)
			throws Exception {
		JobKey jobKey = new JobKey(jobID, groupID);
		if (!sched.checkExists(jobKey)) {
			return false;
		}
		return true;
	}

	/**
	 * Errors are printed, not thrown.
	 */
	public void startSchedular() {
		try {
			if (sched != null) {
				sched.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A Quartz scheduler cannot be restarted after shutdown, and this class keeps using the same
	 * instance.
	 */
	public void shutdownSchedular() {
		try {
			if (sched != null) {
				sched.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * False when no scheduler exists or the call throws.
	 */
	public boolean isStarted() {
		if (sched != null) {
			try {
				return sched.isStarted();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Maps each job group to the list getAllJob builds for it. An exception stops the loop, and
	 * the groups collected so far are returned; the map itself is never null.
	 */
	public HashMap<String, ArrayList<HashMap<String, Object>>> getAllJobsScheduled() {
		HashMap<String, ArrayList<HashMap<String, Object>>> jobMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();
		try {
			List<String> groupNames = sched.getJobGroupNames();
			for (String group : groupNames) {
				ArrayList<HashMap<String, Object>> jobdetails = getAllJob(group);
				jobMap.put(group, jobdetails);
			}
		} catch (SchedulerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jobMap;
	}

	/**
	 * Returns null, not an empty list, when the lookup throws.
	 */
	public List<String> getGroupNames() {
		List<String> groupNames = null;
		try {
			groupNames = sched.getJobGroupNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupNames;
	}
}
