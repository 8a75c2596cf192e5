/*
 * Names shared by the scheduler: the job store types that select the init branch, the fixed group
 * and trigger prefix for createJob-style jobs, the Quartz property keys that init writes, and the
 * keys it looks up in ResourcePropertyManager for database settings. The fields are public static
 * but not final, so a reassignment elsewhere changes what later calls use.
 */
package com.talnevia.schedular.utils;

/**
 * Defines the constants used in Schedular.
 * 
 * 
 */

public class BPMSchedularConstants {

	public static String BPM_JDBC_JOBSTORE = "JDBCJobStore";
	public static String BPM_RAM_JOBSTORE = "RAMJobStore";

	public static String BPM_QUARTZ_SCHEDULAR = "BPMQuartzSchedular";
	public static String BPM_SCHEDULAR_GROUP = "BPMEventGroup";
	public static String BPM_JOB_PREFIX = "";
	/**
	 * cancelJob rebuilds the trigger key as this prefix plus the job id, so this must match what
	 * createJob used.
	 */
	public static String BPM_TRIGGER_PREFIX = "QT_";

	public static String BPM_QUARTZ_DSDRIVER = "org.quartz.dataSource.quartzDataSource.driver";
	public static String BPM_QUARTZ_URL = "org.quartz.dataSource.quartzDataSource.URL";
	public static String BPM_QUARTZ_DB_USER = "org.quartz.dataSource.quartzDataSource.user";
	public static String BPM_QUARTZ_DB_PASS = "org.quartz.dataSource.quartzDataSource.password";
	public static String BPM_QUARTZ_MISFIRE_THRESHOLD = "org.quartz.jobStore.misfireThreshold";
	public static String BPM_QUARTZ_THREAD_COUNT = "org.quartz.threadPool.threadCount";
	public static String DRIVERDELEGATECLASS = "org.quartz.jobStore.driverDelegateClass";

	public static String BPM_ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public static String BPM_MYSQL_DRIVER = "com.mysql.jdbc.Driver";
	public static String BPM_SQLSERVER_DRIVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	public static String BPM_DB2_DRIVER = "com.ibm.db2.jcc.DB2Driver";
	public static String BPM_ACTIVE_DB__KEY = "Active-Database";
	public static String BPM_ACTIVE_DRIVER_KEY = "BPMS_DB_DRIVER";
	public static String BPM_DB_URL_KEY = "BPMS_DB_URL";
	public static String BPM_DB_USERNAME_KEY = "uid";
	public static String BPM_DB_PASSWORD_KEY = "pass";
}
