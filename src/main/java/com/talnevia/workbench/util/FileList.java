/*
 * Lists the plain files directly inside one directory, and deletes a whole directory tree in two
 * passes. Deletion first gathers every regular file path recursively and deletes them. It then
 * gathers every directory path and keeps retrying deletes until all are gone. Failures are logged
 * and rethrown as a runtime exception.
 */
package com.talnevia.workbench.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.exception.BPMSRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;

public class FileList {

	private File directory;
	private int indent = 2;

	public static void main(String argv[]) {
		try {
			Vector fileValue = new Vector();
			File f = new File(
					"D:/SampleUser/CAT/JBuilder/ebPACII/Repository");
			delAllFiles(f);
			delAllDirs(f);

		} catch (Exception e) {
			BPMSLogger.logFast(e);
		}
	}

	public FileList(String directory) throws IOException {
		this(new File(directory), 2);

	}

	public FileList(File dir) throws IOException {
		this(dir, 2);
	}

	/**
	 * Stores the canonical form of the path. Any path that is not an existing directory is
	 * rejected with an IOException.
	 */
	private FileList(File directory, int indent) throws IOException {
		if (directory.isDirectory()) {
			this.directory = new File(directory.getCanonicalPath());
			this.indent = indent;
		} else
			throw new IOException(directory.toString() + " is not a directory");
	}

	/**
	 * Returns bare names, not paths, of regular files at this level only. Subdirectories are
	 * neither listed nor entered.
	 */
	public Vector list() {
		Vector fileValue = new Vector();
		String[] files = directory.list();
		for (int i = 0; i < files.length; i++) {
			File f = new File(directory, files[i]);
			if (f.isFile())
				fileValue.addElement(f.getName());
		}
		return fileValue;
	}

	/**
	 * Depth-first walk that appends only regular file paths. Directories themselves are never
	 * added.
	 */
	private static void getFileList(File f, Vector list) throws IOException {
		if (f.isDirectory()) {
			String[] entries = f.list();
			for (int i = 0; i < entries.length; i++) {
				getFileList(new File(f, entries[i]), list);
			}
		} else if (f.isFile()) {
			list.add(f.getPath());
			
		}

	}

	/**
	 * Pre-order walk, so a parent path always precedes its children, for example "a" before "a/b".
	 */
	private static void getDirList(File f, Vector list) throws IOException {
		if (f.isDirectory()) {
			list.add(f.getPath());
			String[] entries = f.list();
			for (int i = 0; i < entries.length; i++) {
				getDirList(new File(f, entries[i]), list);
			}
		}
	}

	private static void delAllFiles(File f) {
		try{
		Vector fileVect = new Vector();
		getFileList(f, fileVect);
		File remFile;
		// Always takes the head of the list. A failed delete is ignored and the loop still moves
		// on.
		while (fileVect.size() != 0) {

			remFile = new File((String) fileVect.elementAt(0));
			remFile.delete();
			fileVect.remove(0);						
			
		}
		
		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}

	}

	private static void delAllDirs(File f) {
		try {
			Vector dirVect = new Vector();
			getDirList(f, dirVect);
			File remDir;
			boolean delStatus;
			boolean progress = false;
			// Cycle through the directories until each one is empty enough to be deleted
			for (int i = 0; dirVect.size() != 0;) {
				remDir = new File((String) dirVect.elementAt(i));
				delStatus = remDir.delete();
				if (delStatus) {
					dirVect.remove(i);
					progress = true;
				}
				i++;
				if (i >= (dirVect.size())) {
					if (!progress && dirVect.size() != 0)
						throw new IOException("Cannot delete directory " + dirVect.elementAt(0));
					progress = false;
					i = 0;
				}
			}
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
		
	}

	/**
	 * Files go first, so the directory pass only ever meets directories emptied of files.
	 */
	public static void delTree(File f){
		try {
			delAllFiles(f);
			delAllDirs(f);
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
		
	}

	
	
}
