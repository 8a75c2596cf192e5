/*
 * Points the platform log writer and the Stopwatch timer at a class-wide temporary folder through
 * system properties, then reads back the files they write. The ClassRule creates the folder before
 * the BeforeClass method runs, so the properties can name its path. Both tests share the folder
 * and depend on that setup having run first. WritetoFile is taken through getInstance rather than
 * constructed.
 */
package com.peldetia.platform.util;

import static org.junit.Assert.*;

import com.talnevia.engine.workflowprocessor.log.Stopwatch;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Logs to files. */
public class WritetoFileTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void pointTheLogsAtATemporaryFolder() {
		System.setProperty("LogFilePath", tmp.getRoot().getPath());
		System.setProperty("LogFileSize", "1");
		System.setProperty("errorlogpath", tmp.getRoot().getPath());
	}

	@Test
	public void writesTheDaysFileAndRollsOverPastTheSize() throws Exception {
		// Each message is 600 * 1024 = 614,400 'x' characters.
		char[] big = new char[600 * 1024];
		Arrays.fill(big, 'x');
		WritetoFile log = WritetoFile.getInstance();
		log.writeToFile("/orders", "OrderService", new String(big));
		log.writeToFile("/orders", "OrderService", new String(big));
		log.writeToFile("/orders", "OrderService", "short one");

		// The day's file name is this prefix followed by today's date as eight digits, day first;
		// the rolled file adds _1 before .txt.
		String base = "ESB_T24_INTERFACE_EXCEPTIONS_" + new SimpleDateFormat("ddMMyyyy").format(new Date());
		List<String> first = Files.readAllLines(new File(tmp.getRoot(), base + ".txt").toPath());
		List<String> rolled = Files.readAllLines(new File(tmp.getRoot(), base + "_1.txt").toPath());
		// The expected layout is as follows. The base file holds the first long line and the short
		// line. The _1 file holds only the second long line.
		assertEquals(2, first.size());
		assertTrue(first.get(0).startsWith("/orders\t"));
		// A line ends with the caller name and the message, each after a colon and a tab, with a
		// space before the message text.
		assertTrue(first.get(1).endsWith(":\tOrderService :\t short one"));
		assertEquals(1, rolled.size());
		assertTrue(rolled.get(0).contains(" OrderService :\t xxx"));
	}

	@Test
	public void stopwatchAppendsToTheTimeReport() throws Exception {
		// Stopwatch appends to RskTimeReport.txt in the same folder. The assertion expects exactly
		// these two lines, so nothing else in the class may write to that file.
		Stopwatch.log("first");
		Stopwatch.log("second");
		assertEquals(Arrays.asList("first", "second"),
				Files.readAllLines(new File(tmp.getRoot(), "RskTimeReport.txt").toPath()));
	}
}
