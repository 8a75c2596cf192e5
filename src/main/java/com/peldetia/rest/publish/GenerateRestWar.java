/*
 * Generates and builds a REST web application for one workflow. publish turns the caller's method,
 * parameter and media-type settings into Java source fragments. It then copies template files into
 * a per-project folder under BPMS_HOME and swaps each placeholder for the matching fragment.
 * Finally, createWar writes an OS-specific script that runs ant in that folder, and executeBatch
 * runs the script and checks its exit code. Templates are always copied before their placeholders
 * are replaced, because replaceString edits files already on disk.
 */
package com.peldetia.rest.publish;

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
import java.util.Vector;
import java.util.logging.Level;

public class GenerateRestWar {

	/**
	 * Both paths are read once when the class loads and are shared by every publish call. The
	 * generated build scripts split them on ';'.
	 */
	private static String JAR_PATH = ResourcePropertyManager.get("jar_path");
	private static String CLASS_PATH = ResourcePropertyManager.get("class_path");

	/**
	 * Returns true only if every file was generated and the build script exited with status 0. Any
	 * exception, including the RuntimeException thrown by createWar, is logged and gives false.
	 */
	public boolean publish(String projectName, String workflowName, String urlVariables, String isSSL,
			String methodType, String paramType, String restURITemplate, Vector<String> params, String restCTConsumes,
			String restCTProduces, Vector<String> outParams, String nodeId, String tenantID, String serviceName) {
		try {
			String fromDir = ResourcePropertyManager.get("BPMS_HOME") + SystemProperty.fileSeparator
					+ "cat/config/templates/rest_template";
			String sPath = ResourcePropertyManager.get("BPMS_HOME") + SystemProperty.fileSeparator
					+ "cat/config/RESTServices" + SystemProperty.fileSeparator + projectName
					+ SystemProperty.fileSeparator;
			File restServicesDir = new File(ResourcePropertyManager.get("BPMS_HOME") + SystemProperty.fileSeparator
					+ "cat/config/RESTServices");
			// Stops publish if projectName would put the output folder outside RESTServices, for
			// example a name with "../" in it.
			if (!isWithin(restServicesDir, new File(sPath))) {
				return false;
			}
			String RESOURCE_NAME = workflowName;
			String RESOURCE_CLASS_NAME = workflowName;
			String APPLICATION_NAME = RESOURCE_CLASS_NAME + "App";
			StringBuffer METHOD_PARAMS = new StringBuffer();
			StringBuffer METHOD_DESIGNATORS = new StringBuffer();
			StringBuffer INPUT_TO_SERVICE = new StringBuffer();
			StringBuffer OUTPUT_FROM_SERVICE = new StringBuffer();
			String METHOD_NAME = "Service";
			String SSL_STRING = "";
			String[] urlVars = null;
			// Each URL variable is written as "name/Type", for example "id/String,page/int". An
			// empty string leaves urlVars null.
			if (urlVariables.length() > 0) {
				urlVars = urlVariables.split(",");
			}
			// The check ignores case, so "true" and "TRUE" also add the security constraint. Any
			// other value leaves the placeholder empty.
			if ("True".equalsIgnoreCase(isSSL)) {
				SSL_STRING = "<security-constraint>"
						+ "<web-resource-collection><web-resource-name>Restricted Access</web-resource-name><url-pattern>/rest/*</url-pattern><http-method>DELETE</http-method><http-method>PUT</http-method><http-method>HEAD</http-method><http-method>GET</http-method><http-method>POST</http-method></web-resource-collection>"
						+ "<user-data-constraint><transport-guarantee>CONFIDENTIAL</transport-guarantee></user-data-constraint></security-constraint>";
			}
			// Any method other than GET, PUT or POST falls through to "deleteService". The
			// annotation at the next step still uses methodType exactly as given.
			if (methodType.equals("GET")) {
				METHOD_NAME = "get" + METHOD_NAME;
			} else if (methodType.equals("PUT")) {
				METHOD_NAME = "update" + METHOD_NAME;
			} else if (methodType.equals("POST")) {
				METHOD_NAME = "create" + METHOD_NAME;
			} else {
				METHOD_NAME = "delete" + METHOD_NAME;
			}
			METHOD_DESIGNATORS.append("@").append(methodType);
			if (workflowName != null && workflowName.length() > 0) {
				// Example: workflowName "Order", paramType "PathParam" and params ["id/String"]
				// give "@GET\n\t@Path(\"/Order/{id}\")". The path segment uses the text before the
				// first '/' of each parameter.
				METHOD_DESIGNATORS.append("\n\t").append("@Path(\"/").append(workflowName);
				if (paramType.equals("PathParam")) {
					Vector<String> pParams = params;
					if (pParams != null) {
						for (int i = 0; i < pParams.size(); i++) {
							String sVar = pParams.get(i).split("/")[0];
							METHOD_DESIGNATORS.append("/{").append(sVar).append("}");
						}
					}
				}
				if (restURITemplate != null && restURITemplate.length() > 0) {
					METHOD_DESIGNATORS.append(restURITemplate);
					// URL variables are passed to the service map only when a URI template is
					// given. Unlike the loop at 148, this loop also takes entries that have no
					// "/Type".
					if (urlVars != null) {
						for (String str : urlVars) {
							INPUT_TO_SERVICE.append("hm.put(\"").append(str.split("/")[0]).append("\",")
									.append(str.split("/")[0]).append(");\n\t\t");
						}
					}
				}
				METHOD_DESIGNATORS.append("\")");
			}

			if (restCTConsumes != null && restCTConsumes.length() > 0) {
				String[] cContentType = restCTConsumes.split(",");
				if (cContentType != null) {
					String begin = "@Consumes(";
					String end = ")";
					// Example: "APPLICATION_JSON" gives @Consumes(MediaType.APPLICATION_JSON).
					// "APPLICATION_JSON,APPLICATION_XML" gives
					// @Consumes({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML}).
					if (cContentType.length > 1) {
						begin = "@Consumes({";
						end = "})";
					}
					METHOD_DESIGNATORS.append("\n\t").append(begin);
					int i;
					for (i = 0; i < cContentType.length; i++) {
						METHOD_DESIGNATORS.append("MediaType.").append(cContentType[i]);
						if (i + 1 == cContentType.length)
							continue;
						METHOD_DESIGNATORS.append(",");
					}
					METHOD_DESIGNATORS.append(end);
				}
			}
			// elaborate Produces media types
			if (restCTProduces != null && restCTProduces.length() > 0) {
				String[] pContentType = restCTProduces.split(",");
				if (pContentType != null) {
					String begin = "@Produces(";
					String end = ")";
					// Uses the same single-value versus braced-array rule as @Consumes, applied to
					// the produced types.
					if (pContentType.length > 1) {
						begin = "@Produces({";
						end = "})";
					}
					METHOD_DESIGNATORS.append("\n\t").append(begin);
					for (int j = 0; j < pContentType.length; j++) {
						METHOD_DESIGNATORS.append("MediaType.").append(pContentType[j]);
						if (j + 1 == pContentType.length)
							continue;
						METHOD_DESIGNATORS.append(",");
					}
					METHOD_DESIGNATORS.append(end);
				}
			}

			// Input to Method Parameters
			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					// Each entry must be "name/Type". An entry without '/' makes tmp[1] throw, and
					// that aborts publish. Example: "id/String" adds @PathParam("id") String id
					// and hm.put("id",id);.
					String[] tmp = params.get(i).split("/");
					METHOD_PARAMS.append("@").append(paramType).append("(\"").append(tmp[0]).append("\") ")
							.append(tmp[1]).append(" ").append(tmp[0]);
					INPUT_TO_SERVICE.append("hm.put(\"").append(tmp[0]).append("\",")
							.append(tmp[0]).append(");\n\t\t");
					if (i + 1 == params.size())
						continue;
					METHOD_PARAMS.append(", ");
				}
			}
			// URL Variable to method Paramenters
			if (urlVars != null && urlVars.length > 0) {
				// Any parameter written in the loop above is longer than five characters. A comma
				// is therefore added only when earlier parameters exist.
				if (METHOD_PARAMS.length() > 5) {
					METHOD_PARAMS.append(", ");
				}
				for (int k = 0; k < urlVars.length; k++) {
					String[] tmp = urlVars[k].split("/");
					// Entries without a "/Type" part are skipped here, so they never become method
					// parameters.
					if (tmp.length > 1) {
						METHOD_PARAMS.append("@").append("PathParam").append("(\"").append(tmp[0]).append("\") ")
								.append(tmp[1]).append(" ").append(tmp[0]);
						if (k + 1 == urlVars.length)
							continue;
						METHOD_PARAMS.append(", ");
					}
				}
			}
			// Output From Workflow
			OUTPUT_FROM_SERVICE.append("String[] oParams={\"");
			if (outParams != null) {
				for (int j = 0; j < outParams.size(); j++) {
					String[] tmp = outParams.get(j).split("/");
					OUTPUT_FROM_SERVICE.append(tmp[0]);
					if (j + 1 == outParams.size())
						continue;
					OUTPUT_FROM_SERVICE.append("\",\"");
				}
			}
			OUTPUT_FROM_SERVICE.append("\"};");
			// The emitted code copies only the listed output keys from result into outMap. It
			// copies the whole result map only when oParams is empty.
			OUTPUT_FROM_SERVICE.append("\n\t\t\tif(oParams.length>0){");
			OUTPUT_FROM_SERVICE.append("\n\t\t\t\tfor(String str : oParams){");
			OUTPUT_FROM_SERVICE.append("\n\t\t\t\t\tif(result.containsKey(str)){");
			OUTPUT_FROM_SERVICE.append("\n\t\t\t\t\t\toutMap.put(str,result.get(str));\n\t\t\t\t\t}");
			OUTPUT_FROM_SERVICE.append("\n\t\t\t\t}\n\t\t\t}else{\n\t\t\t\toutMap=result;\n\t\t\t}");

			File file = new File(sPath);
			// Clears any previous build output. Top-level files are deleted, and each subfolder is
			// emptied recursively but kept itself.
			file.mkdirs();
			File[] files = file.listFiles();
			if (files != null) {
				for (File file1 : files) {
					if (file1.isFile()) {
						file1.delete();
					} else {
						File[] innerFiles = file1.listFiles();
						for (File innerFile : innerFiles) {
							deleteRecursively(innerFile);
						}
					}
				}
			}
			String appClsLoc = sPath + "src/com/peldetia/cuecent/rs/" + APPLICATION_NAME + ".java";
			String serClsLoc = sPath + "src/com/peldetia/cuecent/rs/" + RESOURCE_CLASS_NAME + ".java";
			// workflowName becomes part of these file names, so both are checked to stay inside
			// the project folder before anything is written.
			if (!isWithin(file, new File(appClsLoc)) || !isWithin(file, new File(serClsLoc))) {
				return false;
			}
			String propReaderClsLoc = sPath + "src/com/peldetia/cuecent/rs/PropertyReader.java";
			String webLocation = sPath + "web.xml";
			String buildLocation = sPath + "build.xml";
			String propLocation = sPath + "restapp.properties";
			// Example: an Active-AppServer value "abc" looks up the keys "ABCJNDILookup" and
			// "ABCurl".
			String appser = ResourcePropertyManager.get("Active-AppServer").toUpperCase();
			String lookup = ResourcePropertyManager.get(appser + "JNDILookup");
			String url = ResourcePropertyManager.get(appser + "url");
			// Each template is copied first and then edited in place. One replaceString call
			// replaces every occurrence of its placeholder.
			copyFile(fromDir + "/MyApplication.java.template", appClsLoc);
			replaceString(appClsLoc, "[APPLICATION_NAME]", APPLICATION_NAME);
			replaceString(appClsLoc, "[RESOURCE_CLASS_NAME]", RESOURCE_CLASS_NAME);
			copyFile(fromDir + "/MyMultiService.java.template", serClsLoc);
			replaceString(serClsLoc, "[RESOURCE_NAME]", RESOURCE_NAME);
			replaceString(serClsLoc, "[RESOURCE_CLASS_NAME]", RESOURCE_CLASS_NAME);
			replaceString(serClsLoc, "[METHOD_DESIGNATORS]", METHOD_DESIGNATORS.toString());
			replaceString(serClsLoc, "[METHOD_NAME]", METHOD_NAME);
			replaceString(serClsLoc, "[METHOD_PARAMS]", METHOD_PARAMS.toString());
			replaceString(serClsLoc, "[INPUT_TO_SERVICE]", INPUT_TO_SERVICE.toString());
			replaceString(serClsLoc, "[TENANT_ID]", tenantID);
			replaceString(serClsLoc, "[WORKFLOW_NAME]", serviceName);
			replaceString(serClsLoc, "[REMOTE]", "remote");
			replaceString(serClsLoc, "[OUTPUT_FROM_SERVICE]", OUTPUT_FROM_SERVICE.toString());
			// Concatenating with "" turns a null nodeId into the text "null" instead of throwing.
			replaceString(serClsLoc, "[multiNodeStartId]", "" + nodeId);
			copyFile(fromDir + "/web.xml.template", webLocation);
			replaceString(webLocation, "[APPLICATION_NAME]", APPLICATION_NAME);
			replaceString(webLocation, "[SSL_STRING]", SSL_STRING);
			copyFile(fromDir + "/build.xml", buildLocation);
			replaceString(buildLocation, "[APPLICATION_NAME]", APPLICATION_NAME);
			replaceString(buildLocation, "[JAVA_HOME]", ResourcePropertyManager.get("JAVA_HOME"));
			// Only the first ';'-separated entry of class_path is used as the library home.
			replaceString(buildLocation, "[LIBRARY_HOME]", CLASS_PATH.split(";")[0]);
			copyFile(fromDir + "/resapp.properties.template", propLocation);
			replaceString(propLocation, "[DEPLOYMENT_SEVER]", appser);
			replaceString(propLocation, "[URL]", url.toString());
			replaceString(propLocation, "[LOOKUP]", lookup);
			copyFile(fromDir + "/PropertyReader.java.template", propReaderClsLoc);
			new File(sPath + "WebContent/META-INF/").mkdirs();
			new File(sPath + "WebContent/WEB-INF/lib").mkdirs();
			// A failed build throws out of createWar and is caught below, so the method then
			// returns false.
			createWar(sPath, tenantID);
			return true;
		} catch (Exception e) {
			BPMSLogger.log(new CuecentCommonLogRecord(null, null, Level.SEVERE, e));
		}
		return false;
	}

	/**
	 * Writes createwar.sh or createwar.bat into the project folder, depending on the os.name
	 * property. It then runs that script and turns any failure into a RuntimeException.
	 */
	private void createWar(String packageName, String tenantId) {
		try {
			String OSName = System.getProperty("os.name");
			if (OSName.indexOf("Windows") == -1) {
				File file = new File(packageName + "/createwar.sh");
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				try {
					String tempJAR_PATH = JAR_PATH;
					// Drops the last character of jar_path and switches to ':' separators.
					// Example: "a;b;" becomes "a:b".
					tempJAR_PATH = tempJAR_PATH.substring(0, tempJAR_PATH.length() - 1);
					tempJAR_PATH = tempJAR_PATH.replace(';', ':');
					writer.write("export ANT_HOME=\"");
					writer.write(ResourcePropertyManager.get("ANT_HOME") + "\" ");
					writer.write("export JAVA_HOME=\"");
					writer.write(ResourcePropertyManager.get("JAVA_HOME") + "\"");
					writer.write("\n");
					writer.write("export PATH=\"" + tempJAR_PATH + ":${PATH}\"");
					writer.write(SystemProperty.lineSeparator);
					writer.write("export CLASSPATH=\"${CLASSPATH}:" + CLASS_PATH.replace(';', ':') + "\"");
					writer.write("\n");
					writer.write(SystemProperty.lineSeparator);
					writer.write("cd ");
					// Backslashes become '/'. Each single quote becomes '\'' so the whole path
					// stays one single-quoted shell word.
					packageName = packageName.replaceAll("\\\\", "/");
					writer.write("'" + packageName.replace("'", "'\\''") + "'");
					writer.write("\n");
					writer.write("ant");
					writer.flush();
				} finally {
					writer.close();
				}
				packageName = packageName + "/createwar.sh";
				// The script needs owner execute permission before ProcessBuilder can start it
				// directly. waitFor makes sure chmod has finished first.
				Runtime.getRuntime().exec(new String[] { "chmod", "u+x", file.getAbsolutePath() }).waitFor();
			} else {
				File file = new File(packageName + "/createwar.bat");
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				writer.write("set ANT_HOME=");
				writer.write(ResourcePropertyManager.get("ANT_HOME"));
				writer.write(SystemProperty.lineSeparator);
				writer.write("set path=" + JAR_PATH);
				writer.write(SystemProperty.lineSeparator);
				writer.write("set classpath=%classpath%;" + CLASS_PATH);
				writer.write("\n");
				packageName = packageName.replaceAll("/", "\\\\");
				// Writes the drive letter as its own line, for example "C:" from "C:\bpms\...".
				// This switches drives before cd, and it needs a backslash in the path.
				writer.write(packageName.substring(0, packageName.indexOf("\\")));
				writer.write("\n");
				writer.write("cd ");
				writer.write("\"" + packageName + "\"");
				writer.write("\n");
				writer.write("ant");
				writer.flush();
				writer.close();
				packageName = packageName + "\\createwar.bat";
				// The .bat path is wrapped in double quotes before being passed to executeBatch.
				packageName = "\"" + packageName + "\"";
			}
			try {
				executeBatch(packageName, tenantId);
			} catch (Exception ex) {
				BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER", "Un able to execute batch file " + ex);
				throw new RuntimeException(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the script as a single-argument command and logs its output. A non-zero exit or an
	 * interruption becomes a RuntimeException.
	 */
	private void executeBatch(String packName, String tenantId) {
		try {
			// redirectErrorStream(true) merges stderr into stdout. Reading stdout to the end
			// before waitFor keeps the process from blocking on a full output pipe.
			Process p = new ProcessBuilder(new String[] { packName }).redirectErrorStream(true).start();
			InputStreamReader isr = new InputStreamReader(p.getInputStream());
			BufferedReader bf = new BufferedReader(isr);
			InputStreamReader eisr = new InputStreamReader(p.getErrorStream());
			BufferedReader ebf = new BufferedReader(eisr);
			String line = "";
			String temp = null;
			BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER", "Executing the Batch File " + packName);
			while ((temp = bf.readLine()) != null) {
				line = line + temp + "\n";
			}
			BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER", "StdInput " + line);
			line = "";
			// With the streams merged, the error stream is at end-of-stream at once, so this loop
			// reads nothing.
			while ((temp = ebf.readLine()) != null) {
				line = line + temp + "\n";
			}
			BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER", "StdError " + line);
			int exitCode = p.waitFor();
			if (exitCode != 0) {
				throw new IOException("Batch file exited with status " + exitCode);
			}
		} catch (IOException e) {
			BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER", "Un able to execute batch file" + e.getMessage());
			throw new RuntimeException(e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before wrapping, so callers higher up can still see the
			// interruption.
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the whole file, replaces each non-overlapping occurrence from left to right, and
	 * writes the result back. Errors are logged and swallowed, so the file may stay unchanged
	 * without the caller knowing.
	 */
	private void replaceString(String inputFile, String searchString, String replacingString) {
		try {
			StringBuffer strOutput = new StringBuffer(32768);
			byte[] pInput = readFile(inputFile);

			String strInput = new String(pInput);
			int nPos = 0;
			while (true) {
				// Use String.indexOf to search for next occurence of
				// the search string
				int nIndex = strInput.indexOf(searchString, nPos);
				if (nIndex < 0) {
					// Append rest of string
					strOutput.append(strInput.substring(nPos));
					strInput = strOutput.toString();
					writeFile(inputFile, strInput.getBytes());
					return;
				}
				// Append portion of string prior to the search string
				strOutput.append(strInput.substring(nPos, nIndex));
				// Append replacement string
				strOutput.append(replacingString);
				// Advance the index position
				nPos = nIndex + searchString.length();
			}
		} catch (Exception e) {
			BPMSLogger.log(new CuecentCommonLogRecord(null, null, Level.SEVERE, e));
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
	 * appended separator makes ".../RESTServicesX" fail against ".../RESTServices", although a
	 * plain prefix test would pass.
	 */
	private static boolean isWithin(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * Deletes the children before the folder itself, since File.delete only removes empty folders.
	 * For a plain file, listFiles returns null, so only that file is deleted.
	 */
	private static void deleteRecursively(File target) {
		File[] children = target.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		target.delete();
	}

	/**
	 * Turns an IOException into a RuntimeException so a missing template stops publish.
	 */
	private void copyFile(String fromDir, String toDir) {
		CopyFiles cfs = new CopyFiles();
		try {
			cfs.copyFile(fromDir, toDir);
		} catch (IOException e) {
			BPMSLogger.log(new CuecentCommonLogRecord(null, null, Level.SEVERE, e));
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes a byte array to a file
	 *
	 * @param strFile
	 *            Name of file to write to
	 * @param pData
	 *            Byte array to write
	 */
	private void writeFile(String strFile, byte[] pData) throws IOException {
		// Creating the FileOutputStream truncates an existing file, so the new bytes replace its
		// old contents completely.
		BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(strFile), 32768);

		if (pData.length > 0)
			outStream.write(pData, 0, pData.length);

		outStream.close();
	}

	/**
	 * Reads the speciifed file into a byte buffer
	 *
	 * @param strFile
	 *            Name of file to read
	 * @return Byte buffer holding file's contents
	 */
	private byte[] readFile(String strFile) throws IOException {
		// We'll read in chunks of 32K
		int nSize = 32768;
		// The buffer starts at 32K and doubles each time it fills. Example: for a 40,000-byte
		// file, the first read fills 32,768 bytes, then the buffer grows to 65,536. The next read
		// adds 7,232 bytes, so nPos is 40,000 and the loop stops.
		BufferedInputStream inStream = new BufferedInputStream(new FileInputStream(strFile), nSize);
		byte[] pTemp;

		byte[] pBuffer = new byte[nSize];
		int nPos = 0;

		// A read at end of stream returns -1, which must not be counted
		nPos += Math.max(inStream.read(pBuffer, nPos, nSize - nPos), 0);

		// If we read the whole buffer, then we need to reallocate
		while (nPos == nSize) {
			pTemp = pBuffer;
			// nSize *= 2 updates the size limit used by the read below together with the new
			// buffer.
			pBuffer = new byte[nSize *= 2];
			System.arraycopy(pTemp, 0, pBuffer, 0, nPos);
			int nRead = inStream.read(pBuffer, nPos, nSize - nPos);
			// A read of -1 means the file was exactly as long as the previous buffer.
			if (nRead < 0)
				break;
			nPos += nRead;
		}

		inStream.close();

		// Reallocate data buffer to correct size
		if (nPos == 0)
			return "".getBytes();

		// Copies only the bytes actually read, so the returned array has the file's exact length.
		byte[] pData = new byte[nPos];
		System.arraycopy(pBuffer, 0, pData, 0, nPos);
		return pData;

	}
}
