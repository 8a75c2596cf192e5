/*
 * Copies rows from tbl_bpm_resource_details into three tables (releases, jars and resources),
 * first for the database given on the command line and then for each active tenant database listed
 * in that database's tbl_bpm_tenant_master. Each database is handled by migrate(Properties):
 * releases are inserted first, then the jars of each release, then the resources of each jar. Each
 * step passes the generated ids on to the next through the ReleaseResource and JarResource lists.
 * All inserts for one database run in a single transaction, and progress and failures are appended
 * to a timestamped log file.
 */
package com.peldetia.bpms.data.migration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/*
 * Data migration from tbl_bpm_resource_details to tbl_bpm_res_*
 *
 * Arguments: <driver_class> <url> <user_name> <password>
 */
public class MigrateResourceDetailsTable {
	private static final String LS = System.getProperty("line.separator");
	
	/**
	 * Loads the driver class by name before asking DriverManager for the connection.
	 */
	private Connection getCon(String dn, String un, String pa, String url) throws Exception
	{
		Class.forName(dn);
		return(DriverManager.getConnection(url, un, pa));
	}
	
	/**
	 * The file must supply every key that migrate(Properties) reads, including the LOG_FILE
	 * setting, the connection settings and all six SQL statements, because this path does not call
	 * addCommonProps.
	 */
	private Properties getProps(String fn) throws Exception
	{
		FileInputStream fis = new FileInputStream(fn);
		Properties p = new Properties();
		p.load(fis);
		fis.close();
		
		return(p);
	}
	
	/**
	 * Release ids are assigned in result order starting at 1 on every call, so a second run
	 * against the same database produces the same ids again. The version string fills both the
	 * second and the third insert parameter.
	 */
	private List<ReleaseResource> addReleases(FileOutputStream fos, Connection c, 
			Properties queryProps) throws Exception
	{
		List<ReleaseResource> rr_list = new ArrayList<ReleaseResource>();
		
		String rel_ins_stmt_str = queryProps.getProperty("RELEASE_INSERT_STMT");
		PreparedStatement ps = c.prepareStatement(queryProps.getProperty("UNIQUE_RELEASES"));
		ResultSet rs = ps.executeQuery();
		int res_id = 1;
		while(rs.next())
		{
			String prod_ver = rs.getString(1);
			
			PreparedStatement rel_ins_stmt = c.prepareStatement(rel_ins_stmt_str);
			int tmp_rel = res_id++;
			rel_ins_stmt.setInt(1, tmp_rel);
			rel_ins_stmt.setString(2, prod_ver);
			rel_ins_stmt.setString(3, prod_ver);
			int rowsUpdated = rel_ins_stmt.executeUpdate();
			rel_ins_stmt.close();
			log(fos, "Added release " + prod_ver + " to the new table: rowsUpdated=" + rowsUpdated);
			rr_list.add(new ReleaseResource(tmp_rel, prod_ver));
		}
		rs.close();
		ps.close();
		
		return(rr_list);
	}
	
	private List<JarResource> addJars(FileOutputStream fos, Connection c, 
			Properties queryProps, List<ReleaseResource> rr_list) throws Exception
	{
		// The jar id counter is not reset per release, so ids run on across releases; if release 1
		// has two jars (ids 1 and 2), the first jar of release 2 gets id 3.
		List<JarResource> jrs = new ArrayList<MigrateResourceDetailsTable.JarResource>();
		int jar_id = 1;
		String unique_jar_query = queryProps.getProperty("UNIQUE_JARS_FOR_A_RELEASE");
		String jar_insert_stmt = queryProps.getProperty("JAR_INSERT_STMT");
		
		for(ReleaseResource rr : rr_list)
		{
			PreparedStatement ps = c.prepareStatement(unique_jar_query);
			// Jars are looked up by release name in the old table, but each new row is linked by
			// the rel_id created in addReleases.
			ps.setString(1, rr.rel_name);
			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				int tmp_jar_id = jar_id++;
				String jar_name = rs.getString(1);
				PreparedStatement jar_ins_stmt = c.prepareStatement(jar_insert_stmt);
				jar_ins_stmt.setInt(1, tmp_jar_id);
				jar_ins_stmt.setInt(2, rr.rel_id);
				jar_ins_stmt.setString(3, jar_name);
				int rowsUpdated = jar_ins_stmt.executeUpdate();
				jar_ins_stmt.close();
				log(fos, "Added the Jar " + jar_name + "(" + rr.rel_name + 
						") to the new table: rowsUpdated=" + rowsUpdated);
				// The ReleaseResource is kept with each jar so that addResources can filter the
				// old table by both release name and jar name.
				jrs.add(new JarResource(rr, tmp_jar_id, jar_name));
			}
			rs.close();
			ps.close();
		}
		
		return(jrs);
	}
	
	private void addResources(FileOutputStream fos, Connection c, 
			Properties queryProps, List<JarResource> jr_list) throws Exception
	{
		String fetch_resources = queryProps.getProperty("FETCH_RESOURCES_FOR_A_JAR");
		String resource_insert_stmt = queryProps.getProperty("RESOURCE_INSERT_STMT");
		// Resource ids likewise start at 1 and run on across all jars of this database.
		int res_id = 1;
		for(JarResource jr : jr_list)
		{
			PreparedStatement ps = c.prepareStatement(fetch_resources);
			ps.setString(1, jr.rr.rel_name);
			ps.setString(2, jr.jar_name);
			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				String fqdn = rs.getString(1);
				int res_type = rs.getInt(2);
				byte[] cls_data = rs.getBytes(3);
				
				PreparedStatement res_ins_stmt = c.prepareStatement(resource_insert_stmt);
				int tmp_res_id = res_id++;
				res_ins_stmt.setInt(1, tmp_res_id);
				res_ins_stmt.setInt(2, jr.jar_id);
				res_ins_stmt.setInt(3, res_type);
				res_ins_stmt.setString(4, fqdn);
				res_ins_stmt.setBytes(5, cls_data);
				int rowsUpdated = res_ins_stmt.executeUpdate();
				res_ins_stmt.close();
				log(fos, "Added the Resource " + fqdn + "(" + jr.rr.rel_name + "/" + 
						jr.jar_name + ") to the new table: rowsUpdated=" + rowsUpdated);
			}
			rs.close();
			ps.close();
		}
	}
	
	static class ReleaseResource
	{
		final int rel_id;
		final String rel_name;
		public ReleaseResource(int id, String n)
		{
			this.rel_id = id;
			this.rel_name = n;
		}
	}
	static class JarResource
	{
		final ReleaseResource rr;
		final int jar_id;
		final String jar_name;
		
		public JarResource(ReleaseResource r, int jar_id, String jar_name)
		{
			this.rr = r;
			this.jar_id = jar_id;
			this.jar_name = jar_name;
		}
	}
	
	/**
	 * Write failures are only printed to the console, so a broken log never aborts the migration.
	 */
	private void log(FileOutputStream fos, String s)
	{
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS");
		String d = sdf.format(new Date());
		try {
			fos.write((d + ":  " + s + LS).getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void log(FileOutputStream fos, Throwable th)
	{
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS");
		String d = sdf.format(new Date());
		// The text stays "null" if the stack trace could not be captured.
		String str = "null";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			th.printStackTrace(ps);
			ps.close();
			str = new String(baos.toByteArray());
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}
		try {
			fos.write((d + ":  " + LS + str + LS).getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public MigrateResourceDetailsTable() throws Exception{}
	
	public void migrate(String configFileName) throws Exception
	{
		migrate(getProps(configFileName));
	}
	
	/**
	 * Exceptions are caught here rather than thrown, so callers, including the tenant loop, carry
	 * on after a failed database.
	 */
	public void migrate(Properties p) throws Exception
	{
		FileOutputStream fos = null;
		Connection c = null;
		try
		{
			// The log file is opened in append mode, so the main database and every tenant write
			// to the same file in sequence.
			fos = new FileOutputStream(new File(p.getProperty("LOG_FILE")), true);
			c = getCon(p.getProperty("DRIVER_CLASS"), p.getProperty("USERNAME"), 
					p.getProperty("PASSWORD"), p.getProperty("URL")); 
			
			long t1 = System.currentTimeMillis();
			
			// Auto-commit is turned off so that the releases, jars and resources of one database
			// are committed together or rolled back together.
			c.setAutoCommit(false);
			
			// This order is required: jars need the release ids, and resources need the jar ids
			// produced by the step before.
			List<ReleaseResource> rr_list = addReleases(fos, c, p);
			List<JarResource> jr_list = addJars(fos, c, p, rr_list);
			addResources(fos, c, p, jr_list);
			
			c.commit();
			
			long t2 = System.currentTimeMillis();
			log(fos, "!!!!!!!!!!!!!!!!!!!!!!! Committed successfully (Time taken=" + 
					(t2-t1) + " millis) !!!!!!!!!!!!!!!!!!!!!!!");
		}catch(Exception exp1)
		{
			// A failure in any step is logged with its stack trace and the whole database's
			// inserts are rolled back. Databases committed earlier in the same run keep their
			// data.
			log(fos, exp1);
			try
			{
				if(c != null)c.rollback();
			}catch(Exception exp2){}
		}finally
		{
			if(fos != null)try{fos.close();}catch(Exception exp2){}
			if(c != null)try{c.close();}catch(Exception e2){}
		}
	}
	
	
	/**
	 * The main database is migrated before its tenant table is read. The tenant Properties come
	 * back without query or log settings, so addCommonProps must be applied to each one before it
	 * is migrated.
	 */
	public void migrate(String driverClass, String url, String userName, String password) throws Exception
	{
		Properties p = new Properties();
		p.setProperty("DRIVER_CLASS", driverClass);
		p.setProperty("USERNAME", userName);
		p.setProperty("PASSWORD", password);
		p.setProperty("URL", url);
		this.addCommonProps(p);
		this.migrate(p);
		
		// Unlike migrate(Properties), a failure to read the tenant list is thrown to the caller,
		// and then no tenant is migrated.
		Map<String, Properties> tenant_props = this.getTenantProps(userName, password, url);
		for(Properties tp : tenant_props.values())
		{
		  this.addCommonProps(tp);
			this.migrate(tp);
		}
	}
	
	/**
	 * Fills in the log file name and the six SQL statements shared by every database; only the
	 * connection settings differ between the main database and the tenants.
	 */
	private void addCommonProps(Properties p)
	{
	  p.setProperty("LOG_FILE","migration_log.txt");
	  p.setProperty("UNIQUE_RELEASES",
			"select distinct productversion from tbl_bpm_resource_details");
	  p.setProperty("RELEASE_INSERT_STMT",
			"insert into TBL_BPM_RES_RELEASES values (?, ?, 1, null, null, ?)");
	  p.setProperty("UNIQUE_JARS_FOR_A_RELEASE",
			"select distinct jarname from tbl_bpm_resource_details where productversion=?");
	  p.setProperty("JAR_INSERT_STMT",
			"insert into tbl_bpm_res_jars values(?, ?, ?)");
	  p.setProperty("FETCH_RESOURCES_FOR_A_JAR",
			"select fqdn,res_type,clsdata from tbl_bpm_resource_details where productversion=? " +
			"and jarname=?");
	  p.setProperty("RESOURCE_INSERT_STMT",
			"insert into tbl_bpm_res_resources values (?, ?, ?, ?, ?)");
	}
	/**
	 * Only tenants with status_id 1 are returned. The map is keyed by tenant_id, so a repeated
	 * tenant id keeps only the last row read.
	 */
	private Map<String,Properties> getTenantProps(String userName, String password, String url) throws Exception{
	  // No driver class is loaded here, so this relies on the driver already registered by the
	  // earlier getCon call.
	  Connection c = DriverManager.getConnection (url, userName, password);
	  Map<String,Properties> map = new HashMap<String,Properties>();
	  String query = "select driver,url,username,password,tenant_id from tbl_bpm_tenant_master where status_id = 1";
    PreparedStatement ps = null; 
    ResultSet rs = null;
	  try{
	    ps = c.prepareStatement(query);
	    rs = ps.executeQuery();
	    while(rs.next())
      {
        Properties p = new Properties();
        p.setProperty("DRIVER_CLASS",rs.getString(1));
        p.setProperty("URL",rs.getString(2));
        p.setProperty("USERNAME",rs.getString(3));
        p.setProperty("PASSWORD",rs.getString(4));
        p.setProperty("tenant_id",rs.getString(5));
        map.put(p.getProperty("tenant_id"),p);
      }
	  }catch(Exception exp){
	    throw new RuntimeException("Unable to get the tenant connection params:",exp);
	  }finally{
	    close(rs,ps,c);
	  }
    return map;
	}
	/**
	 * Each resource is closed in its own try block, so a failure closing one does not prevent
	 * closing the rest.
	 */
	private void close(ResultSet rs,PreparedStatement ps,Connection c){
    if(rs != null){
      try{
        rs.close();
      }catch(Exception exception){
        System.out.println("Unable to close the result set : " + exception.getMessage());
      }
    }
    if(ps != null){
      try{
        ps.close();
      }catch(Exception exception){
        System.out.println("Unable to close the prepared Statement. Error Message : " + exception.getMessage());
      }
    }
    if(c != null){
      try{
        c.close();
      }catch(SQLException exception){
        System.out.println("Unable to close the connection. Error Message : " + exception.getMessage());
      }
    }
	}
	public static void main(String[] args) throws Exception {
		// Exactly four arguments are required, in the order driver class, URL, user name and
		// password; otherwise the usage text is printed and the process exits with status 1.
		if(args.length != 4) {
			System.out.println("Usage: java MigrateResourceDetailsTable <driverClass> <url> <userName> <password>");
			System.exit(1);
		}
		MigrateResourceDetailsTable mrdt = new MigrateResourceDetailsTable();
		mrdt.migrate(args[0], args[1], args[2], args[3]);
	}
}
