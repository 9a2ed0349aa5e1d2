/*
 * Saves an object to a named file in SharedData.getAppDir() with Java serialization, and reads it
 * back. Both methods create the directory first and pass every exception to the caller. save
 * replaces any existing file, and writeObject throws NotSerializableException if the object graph
 * is not Serializable. readObject throws if the file is missing, and the stored class must still
 * be loadable to deserialize it.
 */
package com.pellatra.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

	public class FileUtil {
	    public void save(String fileName,Object obj) throws Exception
	    {
	        String filePath = SharedData.getAppDir();
	        File filedir= new File(filePath);
	        filedir.mkdirs();
	        File objFile = new File(filedir, fileName);
	        FileOutputStream fos = null;
	        ObjectOutputStream oos = null;

	        //判断文件是否存在，如果存在，删除文件后重新创建文件
	        if (objFile.exists())
	        {
	            objFile.delete();//删除已经存在的文件
	          }
	        
	        fos = new FileOutputStream(objFile);
	        oos = new ObjectOutputStream(fos);
	        oos.writeObject(obj);
	        oos.close();
	        fos.close();
	    }
	    
	    public Object readObject(String fileName) throws Exception
	    {
	        String path = SharedData.getAppDir();
	        File filedir= new File(path);
	        filedir.mkdirs();
	        File objFile = new File(filedir, fileName);
	        FileInputStream fis = new FileInputStream(objFile);
	        ObjectInputStream ois = new ObjectInputStream(fis);
	        try {
	            return ois.readObject();
	        } finally {
	            // Closing the ObjectInputStream also closes the FileInputStream beneath it.
	            ois.close();
	        }
	    }
	}
