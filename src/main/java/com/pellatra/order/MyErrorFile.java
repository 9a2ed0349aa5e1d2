/*
 * Writes error data into one log directory: serialized objects go into files named by an error
 * code, and text lines are appended to ".Log" files. The directory is chosen once, when the
 * instance is built. It is a folder named "IeasyError" on external storage when that is mounted,
 * and the app cache directory otherwise. getInstance keeps a single shared instance, and
 * getErrorCode derives a new code from how many files the directory already holds.
 */
package com.pellatra.order;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

/**
 * 记录错误日志
 *
 */
public class MyErrorFile {
    private File myerrorfile;
    private static MyErrorFile WritErrorLog;

    public MyErrorFile(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            myerrorfile = new File(Environment.getExternalStorageDirectory(), "IeasyError");
        } else {
            myerrorfile = context.getCacheDir();
        }

        if (!myerrorfile.exists()) {
            myerrorfile.mkdirs();
        }
    }

    /**
     * Only the first caller's context decides the directory. Contexts passed in later calls are
     * ignored.
     */
    public static MyErrorFile getInstance(Context context) {
        if (WritErrorLog == null) {
            WritErrorLog = new MyErrorFile(context);
        }
        return WritErrorLog;

    }

    /**
     * 将line对象序列化保存到以Error_code命名的文件。
     */
    public void saveErrorCode(String Error_code, Object line) {
        File file = null;
        try {
            // A file with the same name is overwritten. An object that isn't Serializable makes
            // writeObject throw, and the catch below only prints the stack trace.
            file = new File(myerrorfile, Error_code);
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(line);
            oos.close();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getErrorCode() {
        // With three files present this returns 4. When list() returns null (for example, the
        // directory can't be read), it returns 1.
        String[] filenames = myerrorfile.list();
        int countNum = filenames == null ? 0 : filenames.length;
        countNum++;
        return countNum;//文件的个数加1

    }

    //将一条信息连同当前时间追加到日志文件末尾。
    public void appendLog(String msg, String fileName) {

        // ".Log" is appended to the given name, so "net" writes to net.Log.
        File logFile = new File(myerrorfile, fileName + ".Log");
        try {
            if (!logFile.exists()) {
                File parentFile = new File(logFile.getParent());
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                logFile.createNewFile();
            }
            Scanner sc = new Scanner(logFile);
            StringBuilder sb = new StringBuilder();
            while (sc.hasNextLine()) {
                sb.append(sc.nextLine());
                sb.append("\r\n");
            }
            sc.close();
            // FileWriter is opened without append, which truncates the file. That is why the old
            // content is read above and written back before the new line.
            PrintWriter pw = new PrintWriter(new FileWriter(logFile), true);
            pw.println(sb.toString());
            pw.println(msg + "  [" + DateUtils.getCurrentDate() + "]");
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
