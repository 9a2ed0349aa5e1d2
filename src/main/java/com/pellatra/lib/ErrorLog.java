/*
 * Writes error entries to a daily text file on external storage. When it is given an exception, it
 * also reports that exception with Bugly's CrashReport.postCatchedException. The two exception
 * overloads append the message and stack trace to the description and pass the result to
 * writeLog(String), which gets the file path from getDefaultFilePath. Every method catches its own
 * exceptions and signals failure by returning false or an empty path, never by throwing.
 */
package com.pellatra.lib;

import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Date;

public class ErrorLog {

	public static boolean writeLog(String strDesc, Exception e) {
		try {
						
			if (e != null){
				CrashReport.postCatchedException(e);
				// A null exception skips the crash report and logs only the description.
				return writeLog(strDesc + ":\r\n" + e.getMessage()+e.getStackTrace());
			}
			return writeLog(strDesc + ":\r\n");
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Java's overload resolution sends an Exception argument to the overload above, so this one is
	 * used only for other Throwables, such as Errors.
	 */
	public static boolean writeLog(String strDesc, Throwable e) {
		try {
						
			if (e != null){
				CrashReport.postCatchedException(e);
				return writeLog(strDesc + ":\r\n" + e.getMessage()+e.getStackTrace());
			}
			return writeLog(strDesc + ":\r\n");
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * One file per day, pellatra/log/yyyyMMdd.txt on external storage, opened in append mode. Each
	 * entry starts with a timestamp.
	 */
	public static boolean writeLog(String strDesc) {
		String strFilePath;
		try {		
			strFilePath=ErrorLog.getDefaultFilePath("log",Tools.dateFormat(new Date(), "yyyyMMdd")+".txt");
			// An empty path means getDefaultFilePath failed, so nothing is written and the result
			// is false.
			if(strFilePath.trim().equals(""))return false;
			
			File f = new File(strFilePath);
			
			Writer output=null;
			output = new BufferedWriter(new FileWriter(f, true));

			output.write(Tools.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss") +"  "+ strDesc);
			output.write("\r\n");
			output.flush();
			output.close();
			 System.out.println("写入成功");		 
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		
	}
		
	/**
	 * mkdir creates one level at a time, so pellatra is created before its subfolder. An empty
	 * folder name puts the file directly in pellatra.
	 */
	public static String getDefaultFilePath(String folder,String fileName) {
		File file;
		try {
			file = new File(Environment.getExternalStorageDirectory().toString()+File.separator+"pellatra");
			if(!file.exists()){
				file.mkdir();
			}
			if(!folder.trim().equals("")){
				file = new File(Environment.getExternalStorageDirectory().toString()+File.separator+"pellatra"+File.separator+folder);
				if(!file.exists()){
					file.mkdir();
				}
			}			
			File resultFile = new File(file, fileName);
			return resultFile.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, such as external storage being unavailable, yields an empty string, which
		// writeLog checks for.
		return "";
	}
}
