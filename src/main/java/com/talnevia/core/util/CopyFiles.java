/*
 * Helpers that copy files. copyFile holds a whole source file in memory and writes it to the
 * target, creating the target's parent directories first. copyTemplateFiles runs copyFile for each
 * name that FileList returns for a directory, dropping ".template" from the target name. moveFile
 * streams the bytes in 1 KB chunks. copyFile and moveFile return false when the source does not
 * exist and true after writing, and I/O errors propagate to the caller.
 */
package com.talnevia.core.util;

import com.talnevia.workbench.util.FileList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class CopyFiles {

	public boolean copyFile(String from, String to) throws IOException {

		byte[] data;

		File fromFile = new File(from);
		File parentDir = new File(to);
		String dirPath = parentDir.getParent();

		// Parent directories are made before the existence check, so they are created even when
		// the source is missing.
		if (dirPath != null) {
			parentDir = new File(dirPath);
			parentDir.mkdirs();
		}

		if (!fromFile.exists()) {
			boolean copyStatus = false;
			return copyStatus;
		}
		// used to read the bytes of the file to memory
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				from));
		try {

			// the number of bytes contained in the file
			byte[] content = new byte[bis.available()];

			bis.read(content, 0, content.length);
			data = content;

			// the destination file
			File file = new File(to);

			// use the buffered output stream in order to write the data completely
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// The inner finally closes the output even if the write throws; the outer finally then
			// closes the input.
			try {

				bos.write(data, 0, data.length);

				bos.flush();
			} finally {
				bos.close();
			}
		} finally {
			bis.close();
		}

		boolean copyStatus = true;
		return copyStatus;
	}

	public void copyTemplateFiles(String from, String to) throws Exception {
		FileList fileList = new FileList(from);
		Vector fileNames = fileList.list();
		int count = fileNames.size();
		String fileName;
		String toFileName;
		String fromPath;
		String toPath;
		for (int i = 0; i < count; i++) {
			fileName = (String) fileNames.elementAt(i);
			// Example: "mail.xml.template" is copied to "mail.xml"; names without that suffix keep
			// their names.
			if (fileName.endsWith(".template")) {
				toFileName = fileName.replace(".template", "");
			} else {
				toFileName = fileName;
			}
			// Paths are joined with '/', so from and to should not end with a separator.
			fromPath = from + '/' + fileName;
			toPath = to + '/' + toFileName;
			copyFile(fromPath, toPath);
		}
	}

	public boolean moveFile(String sourcePath, String destPath)
			throws IOException {

		File fromFile = new File(sourcePath);

		boolean copyStatus = false;

		if (!fromFile.exists()) {
			copyStatus = false;
			return copyStatus;
		}

		File file = new File(destPath);
		// Created only when missing; FileOutputStream below overwrites any existing content.
		if (!file.exists()) {
			file.createNewFile();
		}

		InputStream in = null;
		OutputStream out = null;
		try {

			in = new FileInputStream(sourcePath);
			out = new FileOutputStream(destPath);

			byte[] buf = new byte[1024];
			int len;
			// Copies up to 1024 bytes per pass until read reports end of file.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			// The error is printed and rethrown; finally still closes the output, then the input.
			e.printStackTrace();
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
		}

		copyStatus = true;
		return copyStatus;

	}

	public static void main(String[] arg) throws Exception {
		String from = "c:\\del";
		String to = "c:\\del1";

		// Copies the template files between two fixed local directories.
		new CopyFiles().copyTemplateFiles(from, to);
	}

}
