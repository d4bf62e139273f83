/*
 * Downloads flash/username_from_cert.xml from the device into a feature directory. It does so only
 * if a URL check against the applet code base shows the file is reachable. Either way, it records
 * success or failure for the statistics window.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.support.DeviceContext;

import java.io.File;
import java.net.URL;

public class PrefillScriptBackup extends AbstractBackupHandler {

   public static final String USERNAME_FROM_CERT_FILE_NAME = "username_from_cert.xml";
     
   public PrefillScriptBackup(ManagerApplet managerApplet) {
      super("prefill-script", BackupManager.lookupValue("prefill-script"), managerApplet);
   }

   @Override
   public void backup(String targetDirName) { 

      String backupDir = targetDirName + File.separator + featureName;
      // The directory is made before the existence check, so it remains even when nothing is
      // downloaded.
      new File(backupDir).mkdir();

      String remoteFile = "flash/" + USERNAME_FROM_CERT_FILE_NAME;

      if ( remoteFileExists() ) {

         FileDownloader job = super.createJob(backupDir,
                                              remoteFile,
                                              true,
                                              false,
                                              new File(USERNAME_FROM_CERT_FILE_NAME).getName(),
                                              false);
         if ( null != job ) {
            jobCount = 1;
            super.lastJob = super.progress.execute(job);
            BackupStatisticsWindow.addSuccessMessage(super.displayName + " available");
         } else {
            BackupStatisticsWindow.addFailureMessage("No " + super.displayName + " available");
         }
      } else {
         BackupStatisticsWindow.addFailureMessage("No " + super.displayName + " available");
      }

      manager.startTaskIfIdle(this);
   }

   boolean remoteFileExists() {
      // Any exception, such as a malformed URL, leaves ret false, so the file is treated as
      // absent.
      String fileURL = "";
      boolean ret = false;
      try {
         fileURL = DeviceContext.getCodeBase() + "flash/" + USERNAME_FROM_CERT_FILE_NAME;
         ret = isUrlReachable(new URL(fileURL));
      }
      catch( Exception e ) {
      }
      return ret;
   }
}
