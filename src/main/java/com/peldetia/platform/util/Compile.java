package com.peldetia.platform.util;

import com.talnevia.core.properties.SystemProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JDialog;

/**
 * This class sets the classpath, takes care of deleting all of the class files
 * from the every directory and then compiles the source files for all the
 * directories.
 * 
 * It can take one optional command line parameter: - <b>-remove</b>
 * <i> will only remove all the class files from all the source directories.</i>
 * 
 * - <b>-compile</b>
 * <i> will only compile all the source files found in all the source directories.</i>
 */
public class Compile extends JDialog{

	/**
	 * The CLASSPATHS entries joined by the platform path separator, passed as-is to every javac
	 * command.
	 */
	private String classpath;
	private int ExitCode;
	/**
	 * exec replaces this buffer, so it only ever holds the error output of the most recent
	 * command.
	 */
	private StringBuffer errBuff = new StringBuffer();

	public Compile(String[] classpath){
		setClasspath(classpath);
	}

	/**
	 * This variable stores the names/relative locations of the classpaths that
	 * are required for this project. All the paths are relative to the current
	 * directory.
	 */
	private static final String[] CLASSPATHS =
		new String[]{
			".",
			"./startup/simpletons",
			"./startup/userinterface",
			"./tools/mail.jar",
			"./tools/pop3.jar",
			"./tools/Jama.jar"};

	/**
	 * Main method for this class. It runs sequentially on one single thread.
	 * 
	 * @param parameters
	 *            This variable's usage has already been explained in the
	 *            comments for this class.
	 */

	public static void main(String[] parameters) throws IOException{
		// With no argument, class files are removed before compiling, so output from an earlier
		// run cannot remain. An unrecognised first argument does nothing, and arguments after the
		// first are ignored.
		File orgRoot = new File("org");
		File startupRoot = new File("startup");
		final File[] removeDirectories = new File[]{orgRoot, startupRoot};

		final File cerulean = new File("org"
			+ File.separator
			+ "datamanager"
			+ File.separator
			+ "userinterface" +
			File.separator +
				"cerulean" +
				File.separator +
			"Cerulean.java");

		final File simpeltons = new File("startup" + File.separator + "simpletons");
		final File userInterface = new File("startup" + File.separator + "userinterface");
		final File kernel = new File("org"
			+ File.separator
			+ "datamanager"
			+ File.separator + "kernel" + File.separator + "DataManager.java");
		final File shapes = new File("org"
			+ File.separator
			+ "datamanager"
			+ File.separator + "userinterface" + File.separator + "cerulean" + File.separator + "shapes");
		// Entries may be single .java files or directories. A directory compiles only its own
		// "*.java", not its subdirectories, which is why shapes has its own entry.
		final File[] compileDirectories = new File[]{cerulean, simpeltons, userInterface, kernel, shapes};

		final Compile compile = new Compile(CLASSPATHS);

		if (parameters.length > 0){
			if ("-remove".equals(parameters[0])){
				compile.removeDirectories(removeDirectories);
			} else if ("-compile".equals(parameters[0])){
				compile.compile(compileDirectories);
			}
		} else{
			compile.removeDirectories(removeDirectories);
			compile.compile(compileDirectories);
		}
	}

	/**
	 * The method does two things:
	 * 
	 * Adds the list of paths to this program in the system property
	 * <i>java.class.path</i>.
	 * 
	 * Saves the list of paths in an instance variable, in case they are needed
	 * for other places in this program.
	 * 
	 * @param paths
	 */

	private void setClasspath(String[] paths){
		// For example, {".", "./tools/mail.jar"} with ":" as separator gives ".:./tools/mail.jar",
		// with no trailing separator. This also overwrites java.class.path for the running JVM.
		String pathSeparator = System.getProperty("path.separator");
		String path = "";

		for (int i = 0; i <= paths.length - 1; i++){
			path += paths[i];
			if (i < (paths.length - 1)){
				path += pathSeparator;
			}
		}

		System.setProperty("java.class.path", path);
		classpath = path;
	}

	/**
	 * This method is called from main(). It looks through all the directories
	 * in turn and tries to see if the files in that directory exist. If they
	 * do, it deletes all the class file from there.
	 * 
	 * @param directories
	 */

	private void removeDirectories(File[] directories){
		for (int i = 0; i <= directories.length - 1; i++){
			File directory = directories[i];
			if (directory.exists()){
				removeAllClassFiles(directory);
			}
		}
	}

	/**
	 * The method is responsible for bringing javac into action. It is currently
	 * used with the very rudimentary way of executing commands.
	 * 
	 * @param files
	 */

	private int compile(File[] files) throws IOException{
		// Runs a separate javac for each existing entry and skips missing ones. Only the last
		// run's exit code is returned.
		for (int i = 0; i <= files.length - 1; i++){
			if (files[i].exists()){
				String path = files[i].getAbsolutePath();
				if (files[i].isDirectory()){
					// javac expands "*.java" itself only on Windows, so the sources are listed
					path = "";
					for (File source : files[i].listFiles((dir, name) -> name.endsWith(".java"))){
						path += ' ' + source.getAbsolutePath();
					}
				}
				// Runtime.exec splits this string on whitespace, so a classpath or path containing
				// spaces turns into several arguments.
				exec("javac -classpath " + classpath + "  " + path);

			}
		}
		return ExitCode;
	}

	public StringBuffer codGencompile(String path, String destdeploy) throws IOException{
		exec("javac -classpath " + classpath + " -d " + destdeploy + ' ' + path);
		return errBuff;
	}

	/**
	 * This method is called internally by removeDirectories(). It recursively
	 * goes through all the files (and directories) starting from the one passed
	 * as an argument and deletes all the class files.
	 * 
	 * @param directory
	 */
	private void removeAllClassFiles(File directory){
		// Subdirectories are cleaned first, then this directory's own class files. A failed delete
		// is not reported.
		File[] subFiles = directory.listFiles();
		for (int i = 0; i < subFiles.length; i++){
			if (subFiles[i].isDirectory()){
				removeAllClassFiles(subFiles[i]);
			}
		}
		File[] classFiles = directory.listFiles(new ClassFileFilter());
		for (int i = 0; i < classFiles.length; i++){
			classFiles[i].delete();
		}
	}

	/**
	 * Runs the given command, collects its error output in errBuff and
	 * records its exit code.
	 */
	private void exec(String command) throws IOException{
		// Error output is read to end-of-stream before waitFor. If waitFor fails, ExitCode keeps
		// the previous command's value.
		errBuff = new StringBuffer();
		Runtime runtime = Runtime.getRuntime();

		Process p = runtime.exec(command);
		BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
		BufferedWriter out = null;
		try{
			out = new BufferedWriter(new FileWriter(new File("c:\\compilecode\\error.txt")));
		} catch (IOException e){
		} //the error file is optional, errBuff still holds the output

		InputStream stderr = p.getErrorStream();
		InputStreamReader isr = new InputStreamReader(stderr);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		boolean iserror = false;
		while ((line = br.readLine()) != null){
			errBuff.append(line + SystemProperty.lineSeparator);
			iserror = true;
		}
		// Any stderr line counts, so javac warnings alone also prevent the "NO ERRORS" marker.
		if (iserror){
			errBuff.append("\n---------------------------------------------------------------------------");
		} else{
			errBuff.append("\n NO ERRORS");
			errBuff.append("\n ---------------------------------------------------------------------------");
		}
		try{

			int exitVal = p.waitFor();
			setExitValue(exitVal);

		} catch (Exception e){
		} //ignore it

		if (out != null){
			out.write(errBuff.toString());
			out.newLine();
			out.flush();
			out.close();
		}
		reader.close();
	}

	public int getExitValue(){
		return ExitCode;
	}

	private void setExitValue(int exitVal){
		ExitCode = exitVal;
	}

	/**
	 * Accepts class files, except the class files of this compiler itself.
	 */
	private class ClassFileFilter implements FileFilter{

		ClassFileFilter(){}

		@Override
		public boolean accept(File file){
			boolean isClassFile = false;
			boolean isAccepted = false;
			String fileName = file.getName();
			// Matches ".class" anywhere in the name, not only as the extension.
			if (fileName.lastIndexOf(".class") != -1){
				isClassFile = true;
			}
			if ((file.isFile() == true) && (isClassFile == true)){
				isAccepted = true;
			}
			// Any name containing "Compile" is kept, including "Compile$ClassFileFilter.class" but
			// also unrelated ones such as "Compiler.class".
			if (fileName.indexOf("Compile") >= 0 || fileName.indexOf("ClassFileFilter") >= 0){
				isAccepted = false;
			}
			return isAccepted;
		}
	}
}
