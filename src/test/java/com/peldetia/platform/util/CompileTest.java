/*
 * Runs Compile in a separate JVM over a temporary folder to build class files and then delete
 * them, calls its codGencompile on single sources to get javac's messages, and checks the batch
 * file CompileCode writes. The child JVM shares this JVM's class path, so the classes under test
 * load in it. The batch test writes into bpms-home under the process's working directory, not into
 * the temporary folder.
 */
package com.peldetia.platform.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.talnevia.engine.aargenerator.CompileCode;

/** The Compile dialog's program and codGencompile (a JDialog: run under Xvfb); CompileCode's batch file. */
public class CompileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File source(String path, String code) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), code.getBytes("UTF-8"));
		return file;
	}

	private int run(String option) throws Exception {
		// Starts java from the running JDK with Compile's main and one option, in the temporary
		// folder, and returns its exit code; inheritIO shows the child's output in the test log.
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				Compile.class.getName(), option).directory(tmp.getRoot()).inheritIO().start().waitFor();
	}

	@Test
	public void compilesAndRemovesTheClassesOfItsFolders() throws Exception {
		// Sources in the folders -compile builds: one in a named package and two in the default
		// package.
		source("org/datamanager/kernel/DataManager.java", "package org.datamanager.kernel; public class DataManager {}");
		source("startup/simpletons/Loader.java", "public class Loader {}");
		source("startup/simpletons/Saver.java", "public class Saver {}");
		new File(tmp.getRoot(), "tools").mkdir();
		assertEquals(0, run("-compile"));
		for (String made : Arrays.asList("org/datamanager/kernel/DataManager.class", "startup/simpletons/Loader.class", "startup/simpletons/Saver.class")) {
			assertTrue(made, new File(tmp.getRoot(), made).isFile());
		}
		// -remove deletes the class files but leaves the sources.
		assertEquals(0, run("-remove"));
		assertFalse(new File(tmp.getRoot(), "startup/simpletons/Loader.class").exists());
		assertTrue(new File(tmp.getRoot(), "startup/simpletons/Loader.java").exists());
	}

	@Test
	public void givesJavacsErrorsForABrokenSource() throws Exception {
		String classPath = System.getProperty("java.class.path");
		File classes = tmp.newFolder("classes");
		try {
			Compile compile = new Compile(new String[] { "." });
			String good = compile.codGencompile(source("Good.java", "public class Good {}").getPath(), classes.getPath()).toString();
			assertTrue(good, good.contains("NO ERRORS"));
			assertTrue(new File(classes, "Good.class").isFile());
			String broken = compile.codGencompile(source("Broken.java", "public class Broken { int x = ; }").getPath(), classes.getPath()).toString();
			// javac reports the file name, line number and "error" together.
			assertTrue(broken, broken.contains("Broken.java:1: error"));
		} finally {
			// Restores the class path property so later tests see it unchanged, whatever the
			// compile calls set.
			System.setProperty("java.class.path", classPath);
		}
	}

	@Test
	public void writesTheWindowsBatchThatBuildsAPackage() throws Exception {
		new CompileCode().batchCreation("bpms-home/cat/config/ejbjars/shop", "compile");
		List<String> batch = Files.readAllLines(new File("bpms-home/Codegeneration/codeCompile.bat").toPath());
		// Sets the path to Ant and the JDK's bin, changes into the package folder with Windows
		// separators, and runs Ant with the given target.
		assertEquals(Arrays.asList("set path=/usr/share/ant/bin;" + System.getProperty("java.home") + "/bin;", "cd bpms-home\\cat\\config\\ejbjars\\shop",
				"ant compile"), batch);
	}
}
