/*
 * Restores APCF data from this handler's subdirectory of the restore directory. Entries whose
 * names contain "flash" or "disk" are treated as directories: each file in them is uploaded and
 * then loaded with an apcf command. The file apcf.txt is replayed line by line as apcf commands.
 * Before replaying, execute queries the device and collects one token from each output line, so
 * lines already present are not sent again. Commands are packed into RestoreWorker objects by
 * inherited helpers, threadCount tracks what was started, and execute finishes by calling
 * monitor.onHandlerDone.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class ApcfRestoreHandler extends ConfigRestorer {
   /**
    * Shared response filter for every apcf command this handler queues. It is only assigned in
    * execute, so restoreFlashFiles depends on execute having set it first.
    */
   ApcfOutputFilter apcfFilter;
   public ApcfRestoreHandler(ManagerApplet mgr) {
      super("APCF", RestoreManager.localize("APCF"), mgr);
   }

   @Override
   public void execute(String restoreDir) {
      // Nothing is restored and no worker starts when this subdirectory is missing, but
      // onHandlerDone is still called below.
      String apcfDir = restoreDir + File.separator + feature;
      File dir = new File(apcfDir);

      if (dir.exists()) {
         reportProgress("Restore Application Profile Customization Framework\n", 1);
         File[] files = dir.listFiles();
         // These current device entries are used only to skip apcf.txt lines. A null result leaves
         // the list empty, so every line is replayed.
         String showResult = runCliCommand("show run | include apcf");
         ArrayList showRunResult = new ArrayList();
         if (null != showResult) {
            StringTokenizer st = new StringTokenizer(showResult, "\n");
            while (st.hasMoreTokens()) {
               String token = st.nextToken();
               // tokenAt(token, 1) keeps one token per output line. The list is later compared
               // verbatim with apcf.txt lines, so the two formats must match exactly for a line to
               // be skipped.
               showRunResult.add(tokenAt(token, 1));
            }
         }
         apcfFilter = new ApcfOutputFilter(displayName);
         for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            // The match is a substring anywhere in the name, so any entry containing "flash" or
            // "disk" goes to restoreFlashFiles as a directory.
            if (-1 != name.indexOf("flash") || -1 != name.indexOf("disk")) {
               // upload all files to asa
               restoreFlashFiles(files[i]);
            } else if (name.equals("apcf.txt")) {
               // for apcf.txt, add apcf command to the cli queue
               FileReader fr = null;
               try {
                  fr = new FileReader(files[i]);
                  // The whole file is read in chunks of up to 4096 characters and then split into
                  // commands.
                  char[] cbuf = new char[4096];
                  StringBuffer sb = new StringBuffer();
                  int count;
                  while ((count = fr.read(cbuf)) != -1) {
                     sb.append(cbuf, 0, count);
                  }
                  String apcfString = sb.toString();
                  StringTokenizer st = new StringTokenizer(apcfString, "\n");
                  Vector cmd = new Vector();
                  addConfigureHeader(cmd);
                  int addedCount = 0;
                  while (st.hasMoreTokens()) {
                     String token = st.nextToken();
                     // contains uses exact string equality, so a line differing only by trailing
                     // spaces or a carriage return is sent again.
                     if (!showRunResult.contains(token)) {
                        addCommandWithHandler(cmd, "apcf " + token, apcfFilter);
                        addedCount++;
                     }
                  }
                  // A worker starts only if at least one new command was queued; otherwise
                  // threadCount is unchanged for this file.
                  if (addedCount > 0) {
                     RestoreWorker worker = buildWorker(cmd);
                     monitor.progress.startProgress(worker);
                     threadCount++;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               } finally {
                  if (fr != null) {
                     try {
                        fr.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
         }
      }
      monitor.onHandlerDone(this);
   }

   /**
    * Uploads each file and queues an apcf flash:/ load for it. cmd1 is shared across the loop and
    * never cleared, so the worker for the n-th file holds webvpn plus the loads for files 1
    * through n. With files a and b, the second worker holds webvpn, apcf flash:/a and apcf
    * flash:/b.
    */
   private void restoreFlashFiles(File flashDir) {
      File[] files = flashDir.listFiles();
      Vector cmd1 = new Vector();
      addCommandWithHandler(cmd1, "webvpn", null);
      Vector cmd = null;
      for (int i = 0; i < files.length; i++){
         String fileName = files[i].getName();
         addCommandWithHandler(cmd1, "apcf flash:/" + fileName, apcfFilter);
         RestoreWorker worker = buildWorker(cmd1);

         String localFilePath = files[i].getAbsolutePath();
         super.uploadFile(localFilePath, fileName, worker);
         // Each file adds 2 to threadCount, compared with 1 per worker started in execute.
         threadCount += 2;
      }
   }

   /**
    * Response parser for apcf commands. Empty output and messages about incomplete downloads,
    * missing or unreadable files, or files already loaded are dropped. Text containing ERROR or
    * Error is appended to output and to the progress dialog. Everything else returns null.
    */
   class ApcfOutputFilter implements ResponseParser {
      String label;
      StringBuffer output = null;
      public void setOutput(StringBuffer output) {
         this.output = output;
      }
      public StringBuffer getOutput() {
         return output;
      }
      public ApcfOutputFilter(String label) {
         this.label = label;
         output = new StringBuffer();
      }
      @Override
      public String filter(String content) {
         String errorStr = "ERROR";
         String incomplete = "download incomplete";
         String file1 = "does not exist or is not readable";
         String file2 = "already loaded";

         if (content == null || content.length() == 0) {
            return null;
         } else if (content.indexOf(incomplete) >= 0 ||
               content.indexOf(file1) >= 0 || content.indexOf(file2) >= 0) {
            return null;
         } else if (content.indexOf(errorStr) >= 0 ||
               content.indexOf("Error") >= 0) {
            // After setOutput(null), error text is returned to the caller instead of being
            // recorded.
            if (output != null){
               output.append(content);
               monitor.progress.appendMessage(content);
               return null;
            } else {
               return content;
            }
         } else {
            return null;
         }
      }
   }
}
