/*
 * Restores web content from the webcontent folder, where each top-level entry is a group folder
 * whose files, at any depth, are imported under the group's path. execute walks each group
 * recursively, and every file becomes one worker with an import command, Base64 data lines and a
 * quit. All workers are collected in a list and linked in list order, and only the first is
 * started. The group name and path fields are set per group before the walk, because relativePath
 * and restoreFile read them.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.crypto3.Base64Codec;
import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class WebContentRestorer extends ConfigRestorer
{
	/**
	 * Name of the group folder being walked; it stays fixed while its subfolders are visited.
	 */
	private String currentFileName;
	private String currentGroupPath;
	ConfigRestorer.CliResponseHandler outputHandler;
	
	ArrayList<ConfigRestorer.RestoreWorker>  workers = new ArrayList<>();
   
      
     public WebContentRestorer(ManagerApplet context)
     {
        super("webcontent", RestoreManager.localize("webcontent"), context);
     }    
	
	
     @Override
     public void execute(String dir) throws Exception 
     {
        // The same Base64 chunking is used as in the base class, but each file is imported under a
        // "+group+" path.
        String fullDir = dir + File.separator + this.feature;
		File[] directories = (new File(fullDir)).listFiles(); 
		outputHandler = this.new CliResponseHandler(displayName); // for CLI

		// Restore a web content group at a time
		for (int i=0; i<directories.length; i++) {
			currentFileName = directories[i].getName();
			currentGroupPath = directories[i].getAbsolutePath();
			restoreDirectory(directories[i].getAbsoluteFile());
		}
		
		// Links the workers forward in list order, so files run in the order they were found.
		RestoreWorker lastOne = null;
		for (RestoreWorker worker : workers) {
			if (lastOne == null) {
				lastOne = worker;
				continue;
			}
			
			lastOne.nextWorker = worker;
			lastOne = worker;
		}
		
		if (workers.size() > 0)
			task = monitor.progress.startProgress(workers.get(0));	
		
		// The handler is notified right after the first worker is started, not when the chain
		// ends.
		monitor.onHandlerDone(this);	
     }
	 
	 
	private void restoreDirectory(File directory) throws Exception 
    {
		File[] files  = directory.listFiles();
		RestoreWorker currentWorker = null;
		for (int i=0; i<files.length; i++) 
		{
			File file = files[i];
			if (file.isDirectory()) {
				restoreDirectory(file.getAbsoluteFile());
			}
			else
			{
				currentWorker = restoreFile(relativePath(file.getAbsolutePath()), file.getAbsolutePath());
				threadCount++;
				workers.add(currentWorker);
			}
		}
	}

	 
	/**
	 * Removes everything up to and including the group folder name. Example: group
	 * "/r/webcontent/grp" and file "/r/webcontent/grp/img/a.gif" give "grp/img/a.gif", and
	 * dropping the first token leaves "/img/a.gif".
	 */
	private String relativePath(String filePath) {
		String temp =  filePath.substring(currentGroupPath.length() - currentFileName.length());
		StringTokenizer st= new StringTokenizer(temp, File.separator);
		String[] paths = new String[st.countTokens()];
		StringBuffer path = new StringBuffer();
		int item = 0;
		while (st.hasMoreTokens()) {
			paths[item] = st.nextToken();
			item++;
		}
		
		for (int i=1; i<paths.length; i++)
			path.append("/"+paths[i]);
		
		return path.toString();
	}

    private RestoreWorker restoreFile(String win, String source) throws Exception
    {      
    	FileInputStream fis = null;
    	final int increment = 72;
    	byte[] bbuf = new byte[increment];
    	int len;
     
    	RestoreWorker deposed = null;
    	Vector commands = new Vector();  
          try
          {
     	   	  fis = new FileInputStream(source);
			  // Example: group "grp" and "/img/a.gif" give "/+grp+/img/a.gif", so the command
			  // becomes "import webvpn webcontent /+grp+/img/a.gif stdin ".
			  String realPath = "/+" + currentFileName + "+" + win;
			  command = "import webvpn "+ this.feature + " "+ realPath +" stdin ";
			  addCurrentCommandTo(commands, outputHandler);

     		  while ((len = fis.read (bbuf, 0, increment)) != -1) 
     		  {
     				 String buf = new String(Base64Codec.encodeBytes(bbuf, len));
     				 command= buf;					
     				 addCurrentCommandTo(commands, outputHandler);
     		  }
			  fis.close();
   			  addQuitTo(commands, outputHandler);
			  // Passing realPath as info labels the worker in logs; createWorker also clears
			  // commands.
			  deposed = super.createWorker(commands, realPath);		
			  deposed.nextWorker = null;
          }
          catch(Exception kmue)
          {
             kmue.printStackTrace();
             throw kmue;
          }
          finally
          {
     	    	if (fis != null) fis.close();
          }
		
		return deposed;
    }
  
}
