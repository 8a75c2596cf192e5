/*
 * Exercises CopyFiles and FileList.delTree on a temporary folder that is new for each test.
 * copyTemplateFiles copies a folder's files into a target that does not yet exist, removing the
 * .template suffix and skipping sub-folders. copyFile creates missing parent folders and returns
 * false for a missing source. delTree then removes a whole tree.
 */
package com.talnevia.core.util;

import static org.junit.Assert.*;

import com.talnevia.workbench.util.FileList;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Copy files and templates, delete trees. */
public class CopyFilesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copiesFilesAndTemplatesThenDeletesTheTree() throws Exception {
		File from = tmp.newFolder("templates");
		Files.write(new File(from, "web.xml.template").toPath(), "<web/>".getBytes());
		Files.write(new File(from, "build.xml").toPath(), "<project/>".getBytes());
		new File(from, "sub").mkdir();
		// out/app does not exist yet, so copyTemplateFiles must create both levels.
		File to = new File(tmp.getRoot(), "out/app");

		CopyFiles copyFiles = new CopyFiles();
		// web.xml.template arrives as web.xml, build.xml keeps its name, and the empty sub folder
		// is not copied.
		copyFiles.copyTemplateFiles(from.getPath(), to.getPath());
		assertEquals("<web/>", new String(Files.readAllBytes(new File(to, "web.xml").toPath())));
		assertEquals("<project/>", new String(Files.readAllBytes(new File(to, "build.xml").toPath())));
		assertFalse(new File(to, "sub").exists());

		File single = new File(tmp.getRoot(), "deep/er/copy.xml");
		// Neither deep nor deep/er exists, so copyFile must create both before writing.
		assertTrue(copyFiles.copyFile(new File(from, "build.xml").getPath(), single.getPath()));
		assertTrue(single.isFile());
		assertFalse(copyFiles.copyFile(new File(from, "missing").getPath(), single.getPath()));

		File tree = new File(tmp.getRoot(), "deep");
		// The tree holds the folder er and the file copy.xml, which must go with it.
		FileList.delTree(tree);
		assertFalse(tree.exists());
	}
}
