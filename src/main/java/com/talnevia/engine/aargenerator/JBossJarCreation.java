/*
 * Writes a build script for a package directory and runs it, all from the constructor. On
 * non-Windows systems it writes a shell script that exports ANT_HOME, JAVA_HOME and PATH, changes
 * directory and runs the line2 property command. On Windows it writes a batch file that sets
 * ANT_HOME, path and classpath, switches drive, changes directory and runs ant. executeBatch runs
 * the script, logs its output and keeps the process so destroyBuild can end it. Private helpers
 * find an .aar file in the directory and copy it into BPMS_HOME/lib/axis2_services.
 */
package com.talnevia.engine.aargenerator;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.properties.SystemProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class JBossJarCreation {
	private BufferedWriter writer;
	private String packageName="";
	private Process process;
	  /**
	   * Static, so each new instance overwrites these paths for every instance.
	   */
	  private static  String JAR_PATH ; 
	  private static String CLASS_PATH;
	public JBossJarCreation(String bpms_Home,String packageName, String tenantId) {
		try { 
			// Both paths use Windows separators; the non-Windows branch drops a trailing semicolon
			// and turns the remaining semicolons into colons before exporting PATH.
			JAR_PATH = bpms_Home+"\\ant"+"\\bin;"+ResourcePropertyManager.get("JAVA_HOME")+"\\bin";
			CLASS_PATH = bpms_Home+"\\plugins\\com.peldetia.ebPAC_1.0.0\\lib;" +bpms_Home+"\\ant\\lib\\ant.jar";
			this.packageName=packageName;
			String OSName=System.getProperty("os.name");
			if(OSName.indexOf("Windows")==-1){
				File file=new File(packageName+"catJar.sh");
				writer = new BufferedWriter(new FileWriter(file));
				String tempJAR_PATH = JAR_PATH;
				if (tempJAR_PATH.endsWith(";"))
					tempJAR_PATH = tempJAR_PATH.substring(0, (tempJAR_PATH.length()-1));
				tempJAR_PATH = tempJAR_PATH.replace(';', ':');
				writer.write("export ANT_HOME=\"");
				writer.write(ResourcePropertyManager.get("ANT_HOME") + "\" ");
				writer.write("export JAVA_HOME=\"");
				writer.write(ResourcePropertyManager.get("JAVA_HOME") + "\" ");
				writer.write("export PATH=\"" + tempJAR_PATH + ":${PATH}\"");
				writer.write(SystemProperty.lineSeparator);
				writer.write("cd ");
				packageName=packageName.replaceAll("\\\\", "/");
				writer.write(packageName);	
				writer.write(SystemProperty.lineSeparator);
				writer.write(ResourcePropertyManager.get("line2"));		
				writer.write(SystemProperty.lineSeparator);
				packageName=packageName+"catJar.sh";
				writer.flush();
				writer.close();
				// chmod 700 makes the script executable by its owner before it is started, and
				// waitFor holds the constructor until chmod ends.
				Runtime.getRuntime().exec("chmod 700 " + file.getAbsolutePath()).waitFor();
			}
			else{
				File file=new File(packageName+"/catJar.bat");
				writer = new BufferedWriter(new FileWriter(file));
				writer.write("set ANT_HOME=");
				writer.write(bpms_Home+"\\ant");
				writer.write(SystemProperty.lineSeparator);
				writer.write("set path="+JAR_PATH);			
				writer.write(SystemProperty.lineSeparator);
				writer.write("set classpath="+CLASS_PATH+"%classpath%;");			
				writer.write(SystemProperty.lineSeparator);
				packageName=packageName.replace('/', '\\');
				// Writes the drive part before the first backslash, "C:" for "C:\work\pkg\", so
				// the cd that follows works on another drive. A path with no backslash makes
				// substring throw; the catch prints the error, and the script is neither finished
				// nor run.
				writer.write(packageName.substring(0, packageName.indexOf("\\")));		
				writer.write(SystemProperty.lineSeparator);
				writer.write("cd ");
				writer.write(packageName);		
				writer.write(SystemProperty.lineSeparator);
				writer.write("ant");		
				writer.write(SystemProperty.lineSeparator);
				writer.flush();
				writer.close();
				packageName=packageName+"catJar.bat";
			}
			String path=packageName;
			// The script path alone is the command, so the script must be directly executable; the
			// sleep adds a fixed three-second pause after its output has been drained.
			executeBatch(packageName, tenantId); 
			Thread.sleep(3000);
		}
		catch (Exception  e) {
			e.printStackTrace();	
		}
	}
	private void copyAarFileToServiceFolder(String path) {
		String aarFileName = findAARFile(packageName);
		if(aarFileName !=null){
		String src=packageName + aarFileName;
		String dest = ResourcePropertyManager.get("BPMS_HOME")+ File.separator + "lib"
		+ File.separator + "axis2_services"+File.separator+aarFileName;
			File file = new File(src);
			InputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
				convertStreamToFile(inStream, dest);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies the stream to fileName in 1024-byte chunks, creating or truncating the file, and
	 * closes both streams in finally even after an error.
	 */
	private void convertStreamToFile(InputStream inStream,String fileName) {
		 
		OutputStream outputStream = null;
 
		try {
			// write the inputStream to a FileOutputStream
			outputStream = new FileOutputStream(new File(fileName));
 
			int read = 0;
			byte[] bytes = new byte[1024];
 
			while ((read = inStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}
 
			System.out.println("Done!");
 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
 
			}
		}
	}
	
	/**
	 * Drains standard output to its end before logging it, so this returns once the script closes
	 * its output, without waiting for an exit code. A start or read failure is logged at severe
	 * level rather than thrown.
	 */
	private void executeBatch(String packName, String tenantId)throws IOException {
		 
		 try{
			    String temp;
			    process = new ProcessBuilder(packName).redirectErrorStream(true).start();
			  
			    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
			    BufferedReader reader = new BufferedReader(inputStreamReader);
			    InputStreamReader errorStreamReader = new InputStreamReader(process.getErrorStream());
			    BufferedReader errorReader = new BufferedReader(errorStreamReader);

			    String line="";

			    BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER", "Executing the Batch File " +  packName);

			    // there should really be a timeout here
			    while ((temp = reader.readLine()) != null)
			    {
			        line += temp + "\n";
			    }
			    BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER", "StdInput "+line);

			    line="";
			    // Standard error is merged into standard output, so this stream yields nothing.
			    while ((temp = errorReader.readLine()) != null)
			    {
			        line += temp + "\n";
			    }

			    BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER", "StdError "+line);
			}
			catch(IOException e){
				BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER", "Un able to execute batch file" + e.getMessage());
			}
	}
	/**
	 * Returns the first name ending in .aar in File.list order, which is unsorted. packageName
	 * must name a readable directory, because list returns null otherwise and the loop throws.
	 */
	private String findAARFile(String packageName) {
		File d = new File(packageName);
		String list[] = d.list();
		for (int i = 0; i < list.length; i++) {
			String fileName = list[i];
			if(fileName.endsWith(".aar"))
				return fileName;
		}
		
		return null;
	}
	
	/**
	 * Ends the process started by executeBatch; does nothing if none was started.
	 */
	public void destroyBuild(){
		if(process!=null){
			process.destroy(); 
		}
	}
	
}
