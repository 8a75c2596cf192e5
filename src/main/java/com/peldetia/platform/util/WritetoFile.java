/*
 * Appends timestamped lines to a text file named per day, in a directory read from properties, and
 * moves to numbered files once the day's file reaches its size limit. The single instance is built
 * when the class loads. writeToFile is synchronized because it sets the shared fields fileName,
 * file and doStream, which openFile and closeFile then read.
 */
package com.peldetia.platform.util;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WritetoFile  implements Serializable{
    private String fileName;
    private String filePath;
    private File file;
    private long fileSize_int;
    /**
     * Not serialized; a stream exists only during one writeToFile call.
     */
    private transient DataOutputStream doStream;
    private String fileSeperator;
    private static WritetoFile INSTANCE = new WritetoFile();
	
	private  WritetoFile() {
		try {
			filePath = ResourcePropertyManager.get("LogFilePath");
                        // LogFileSize is in megabytes, so 5 gives 5242880 bytes. If reading it
                        // fails, the exception is printed and the limit stays 0, which sends every
                        // line to a numbered file.
                        fileSize_int = Integer.parseInt((ResourcePropertyManager.get("LogFileSize"))) * 1024 * 1024;
                        fileSeperator = System.getProperty("file.separator");
                        
		} catch (Exception e) {
			e.printStackTrace();
		}
                
	}
	
	
	public synchronized void writeToFile(String path, String serviceName, String actMsg) {
			try {
                                fileName = filePath + fileSeperator + ("ESB_T24_INTERFACE_EXCEPTIONS") + "_" + getDate("ddMMyyyy");
                                file = new File(fileName + ".txt");
                               
                                // Creates the day's base file if it is absent, even when the line
                                // later goes to a numbered file.
                                file.createNewFile();
                                // Cleared so that the finally block closes only a stream opened by
                                // this call.
                                doStream = null;
                                try {
                                    openFile(path, serviceName, actMsg);
                                } finally {
                                    if (doStream != null) {
                                        closeFile();
                                    }
                                }
                        } catch (IOException ioe) {
				ioe.printStackTrace();
			}
	}

    private void openFile(String path, String inputMessage, String actMsg) throws IOException {
        int count = 1;
        File newFile = null;
        // Only actMsg's length is counted, not the path, date and separators written with it. With
        // a limit of 1048576, a 1048000-byte file and a 600-character message take the rollover
        // branch.
        if (file.length() + actMsg.length() >= fileSize_int) {
            // Roll over to the first numbered file that is missing or still has room
            newFile = new File(fileName + "_" + count + ".txt");
            // Starting at _1, each full numbered file moves the search to the next one; the loop
            // stops at the first file that is missing or still has room.
            while (newFile.exists()) {
                if (newFile.length() + actMsg.length() >= fileSize_int) {
                    count++;
                    newFile = new File(fileName + "_" + count + ".txt");
                } else {
                    break;
                }
            }
            doStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(newFile, true)));
            doStream.writeBytes(path + "\t" + getDate("dd MMM yyyy kk:mm:ss:SSS") + " " + inputMessage + " :\t" + " " + actMsg);
            doStream.writeBytes("\r\n");
        } else {
            doStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, true)));
            doStream.writeBytes(path + "\t" + getDate("dd MMM yyyy kk:mm:ss:SSS") + ":\t" + inputMessage + " :\t" + " " + actMsg);
            doStream.writeBytes("\r\n");
        }
    }
	
	private void closeFile() throws IOException {
			doStream.close();
	}
	
	private String getDate(String form) {
		    Date d = new Date();
                    SimpleDateFormat sdf=new SimpleDateFormat(form);
                    return sdf.format(d);
	}
	
	public static WritetoFile getInstance() {
            
            return INSTANCE;
        }
}
