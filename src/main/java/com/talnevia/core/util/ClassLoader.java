/*
 * Runs the javap tool on a class and parses its standard output into ClassDetails. The command
 * comes from the "javap.location" system property, defaulting to "javap". getClassDetails rewrites
 * path segments that contain spaces, starts the process, and drains stdout and stderr on two
 * ISReader threads so that neither pipe fills and stalls the process. The stderr text is collected
 * and then dropped.
 */
package com.talnevia.core.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ClassLoader {
	private static final String NL = System.getProperty("line.separator");
	private static final String JAVAP_CMD = System.getProperty("javap.location", "javap");

	// Collects the output of a process stream on a separate thread
	static class ISReader extends Thread {
		StringBuffer sb = new StringBuffer();
		private BufferedReader br;

		public ISReader(InputStream is) {
			br = new BufferedReader(new InputStreamReader(is));
		}

		@Override
		public void run() {
			String line = "";
			try {
				while ((line = br.readLine()) != null) {
					sb.append(line);
					sb.append(NL);
				}
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}

	public static ClassDetails getClassDetails(String className,
			String classPath) throws Exception {
		
		String javapOutput = "";
		String seperator="/";
		String[] folders=JAVAP_CMD.split(seperator);
		String str="";
		// shorten path segments containing spaces to a "~1" short name
		for(int i=0;i<folders.length;i++){
			if(folders[i].contains(" ")){
				String joined=folders[i].replace(" ","");
				folders[i]= joined.substring(0,Math.min(6,joined.length()));
				folders[i]=folders[i]+"~1";
			}
			str=str+folders[i]+seperator;
		}
		// Drops the trailing "/" added after the last segment, so "/usr/bin/javap" splits into "",
		// "usr", "bin", "javap" and is rebuilt unchanged.
		str=str.substring(0,str.lastIndexOf(seperator));
		String[] exec = { str, "-classpath", classPath, className };

		Process p = Runtime.getRuntime().exec(exec);
		ISReader errReader = new ISReader(p.getErrorStream());
		errReader.start();
		ISReader reader = new ISReader(p.getInputStream());
		reader.start();

		// Polls every 100 ms until stdout reaches end of stream; stderr is joined and the process
		// awaited before its streams are closed.
		while (reader.isAlive()) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}

		errReader.join();
		p.waitFor();
		p.getOutputStream().close();
		p.getInputStream().close();
		p.getErrorStream().close();

		// Read only after the reader thread has ended, so the buffer holds the complete output.
		javapOutput = reader.sb.toString();
		
		return new ClassDetails(javapOutput);
	}

	public static void main(String[] arg) throws Exception {
		// Expects the classpath first and the class name second; the parsed result is discarded.
		getClassDetails(arg[1], arg[0]);
	}
}
