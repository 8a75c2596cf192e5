/*
 * Provides file and build helpers for generated code: an in-place string replacement built on
 * readFile and WriteFile, a file copy, and a build step that writes a Windows batch script and
 * runs it. batchCreation writes the script and then calls executeBatch. executeBatch starts the
 * process and stores it in the process field, so destroyBuild can end it from a later call.
 * Failures are logged through BPMSLogger and swallowed, so callers get no error signal.
 */
package com.talnevia.engine.aargenerator;

import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.logrecord.CuecentCommonLogRecord;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.properties.SystemProperty;
import com.talnevia.core.util.CopyFiles;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;

public class CompileCode {
	private Process process;
	
	 /**
	  * Replaces every non-overlapping occurrence, scanning left to right, then rewrites the whole
	  * file; replacing "aa" with "b" in "aaa" gives "ba". Bytes are decoded and re-encoded with
	  * the platform default charset. searchString must be non-empty, since an empty match at nPos
	  * does not advance it.
	  */
	 public void replaceString(String inputFile,String searchString,String replacingString)
	    {
	        try
	        {
	            StringBuffer strOutput = new StringBuffer (32768);
	            byte[] inputBytes = readFile (inputFile);
	            String strInput = new String(inputBytes);
	            int nPos = 0;
	            for ( ; ; )
	            {
	                int nIndex = strInput.indexOf (searchString, nPos);
	                if (nIndex < 0)
	                    break;
	                strOutput.append (strInput.substring (nPos, nIndex));
	                strOutput.append (replacingString);
	                nPos = nIndex+searchString.length();
	            }
	            strOutput.append (strInput.substring (nPos));

	            strInput = strOutput.toString();
	            WriteFile(inputFile, strInput.getBytes());
	        }
	        catch (Exception e)
	        {
	        	  BPMSLogger.log(new CuecentCommonLogRecord(null,null, Level.SEVERE, e));	        }
	    }
	 public void copyFile(String fromDir,String toDir){
			CopyFiles copyFiles=new CopyFiles();
			try {
				copyFiles.copyFile(fromDir, toDir);
			} catch (IOException e) {
				BPMSLogger.log(new CuecentCommonLogRecord(null,null, Level.SEVERE, e));
			}
			
		}
	 /**
	  * Reads into a buffer that starts at 32768 bytes and doubles whenever a read fills it to the
	  * end. A first read of 32768 bytes grows it to 65536, copies the data and reads up to 32768
	  * more. Reading stops at the first read that leaves room, and the result is trimmed to the
	  * bytes read; an empty file gives an empty array.
	  */
	 public static final byte[] readFile (String strFile) throws IOException
	    {
	        int nSize = 32768;
	        BufferedInputStream    inStream = new BufferedInputStream (new FileInputStream(strFile), nSize);
	        byte[]  buffer = new byte[nSize];

	        int nPos = 0;
	        // read returns -1 at end of stream, which must not be added to the position
	        nPos += Math.max(0, inStream.read (buffer, nPos, nSize-nPos));
	        while (nPos == nSize)
	        {
	            byte[]    oldBuffer = buffer;
	            nSize *= 2;
	            buffer = new byte[nSize];
	            System.arraycopy(oldBuffer, 0, buffer, 0, nPos);
	            nPos += Math.max(0, inStream.read (buffer, nPos, nSize-nPos));
	        }
	        inStream.close();

	        if (nPos == 0)
	            return "".getBytes();

	        byte[]   data = new byte [nPos];
	        System.arraycopy (buffer, 0, data, 0, nPos);
	        return data;
	    }
	 
	    /**
	     * Creates or truncates strFile and writes all of data; an empty array leaves an empty
	     * file.
	     */
	    public static final void WriteFile (String strFile, byte[] data) throws IOException
	    {
	        int nSize = 32768;
	        BufferedOutputStream outStream = new BufferedOutputStream(
	                            new FileOutputStream (strFile), nSize);
	        if (data.length > 0)
	            outStream.write (data, 0, data.length);
	        outStream.close();
	    }
	    
	    public void batchCreation(String packageName,String type)
		{
	        try
			{
				// The script always goes to one fixed path under BPMS_HOME, so each call
				// overwrites the previous script.
				File file=new File(ResourcePropertyManager.get("BPMS_HOME")+"/Codegeneration/codeCompile.bat");
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				
				// First line puts ANT_HOME/bin and JAVA_HOME/bin on the path, with JAVA_HOME
				// backslashes turned to forward slashes. The script then changes into the package
				// directory, written with backslashes, and finally runs the line2 property command
				// with type as its argument.
				writer.write("set path="+ResourcePropertyManager.get("ANT_HOME")+"/bin"+";"+ResourcePropertyManager.get("JAVA_HOME").replaceAll("\\\\", "/")+"/bin"+";");
				writer.write(SystemProperty.lineSeparator);
				writer.write("cd ");
				packageName=packageName.replace('/', '\\');
				writer.write(packageName);
				writer.write(SystemProperty.lineSeparator);
				writer.write(ResourcePropertyManager.get("line2")+" "+type);
				writer.write(SystemProperty.lineSeparator);
				writer.flush();
				writer.close();
				executeBatch();
				BPMSLogger.logInfo(null, null, "Batch File Exceuted");
			}
			catch (Exception e)
			{
				BPMSLogger.log(new CuecentCommonLogRecord(null,null, Level.SEVERE, e));
			}
		}
	    /**
	     * Reads standard output, with standard error merged into it, to its end so the child is not
	     * blocked on a full pipe. Returns when output closes, without waiting for the exit code.
	     */
	    private void executeBatch() throws Exception {
			BufferedReader reader = null;
			try {
				String batchFile=ResourcePropertyManager.get("BPMS_HOME").replaceAll("\\\\", "/")+"/Codegeneration/codeCompile.bat";
				 process = new ProcessBuilder(batchFile).redirectErrorStream(true).start();
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = reader.readLine();
				boolean first = true;
				while (line != null) {
					line = reader.readLine();
					first = false;
				}
			} catch (Exception e) {
				BPMSLogger.log(new CuecentCommonLogRecord(null,null, Level.SEVERE, e));
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}
	    
	    public void destroyBuild(){
			if(process!=null){
				process.destroy();
			}
		}

}
