/*
 * Coordinates a restore run. startRestore opens the progress dialog, builds an ordered list of
 * ConfigRestorer handlers from the selected features, links each handler to the next, and runs the
 * first. Each handler then fires a "finish" property change. propertyChange records it, adds its
 * uploaded bytes and runs the next handler, until a handler with no successor triggers
 * finishRestore. finishRestore prints the totals, and cleanup deletes the local restore tree,
 * stops handler tasks and removes temporary device files. ConfigRestorer.monitor is a static
 * reference to this instance, which handlers and their filters use to reach the dialog.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RestoreManager implements PropertyChangeListener {
   /**
    * Handlers in execution order. queueHandlers fills this list and cleanup empties it.
    */
   private Vector commands = new Vector(0, 1);
   /**
    * Handler count captured after queueing; it is used only in the per-finish log line.
    */
   int commandCount;
   ManagerApplet connection;
   RestoreProgressPanel progress;
   String restoreDir;
   long startTime;
   /**
    * Read by handlers through isRunning; PresharedKeyRestoreHandler uses it to choose its key
    * command form. cleanup resets it to false.
    */
   boolean running = false;
   String passphrase = null;
   boolean finished = false;
   HashMap savedConfig = null;
   /**
    * Keyed by feature name to avoid starting the same feature twice. The first handler is never
    * recorded here.
    */
   HashMap<String, String> startedHandlers = new HashMap<String, String>();
   /**
    * Features whose finish event was already handled; repeated events for them are ignored.
    */
   ArrayList<String> completedHandlers = new ArrayList<String>();
   int bytesUploaded = 0;
   /**
    * localize returns an empty string while this map is null, and null for a feature missing from
    * it.
    */
   static HashMap<String, String> resourceNames = null;

   public RestoreManager(ManagerApplet mgr) {
      connection = mgr;
   }

   public static String localize(String featureName) {
      if (resourceNames != null) {
         return resourceNames.get(featureName);
      }
      return "";
   }

   public HashMap getSavedConfig() {
      return savedConfig;
   }

   /**
    * monitor is set before any handler is created or run, because handlers and filters reach the
    * dialog through it.
    */
   public void startRestore(String restoreDir, boolean translationTable, boolean customization, boolean plugins, boolean urlList,
                            boolean webContent, boolean profiles, boolean csdImage, boolean svc, boolean anyConnect, boolean apcf,
                            boolean certificates, boolean pac, boolean csdConfig, boolean prefillScript,
                            boolean presharedKeys, boolean runningConfig, boolean startupConfig) {

      this.restoreDir = restoreDir;
      ConfigRestorer.monitor = this;
      progress = RestoreProgressPanel.createDialog(this);
      progress.messageArea.append("Prepare restore operation...\n");

      startTime = System.currentTimeMillis();
      queueHandlers(translationTable, customization, plugins, urlList, webContent, profiles, csdImage, svc, anyConnect,
              apcf, certificates, pac, csdConfig, prefillScript, presharedKeys, runningConfig, startupConfig);

      progress.messageArea.append("Begin restore operation...\n");
      // Runs only the first handler directly; the rest are chained through propertyChange.
      runHandlers(restoreDir + File.separator);
   }

   /**
    * Returns null on Cancel, which leaves certificate restore out of the run. On OK it returns the
    * confirm field text, or the literal "<default-passphrase>" when that text is empty or null.
    */
   String askPassphrase() {
      Window parent = TitledDialog.findWindow(DeviceContext.sessionLabel(), 1);
      PassphrasePanel passwordPanel = new PassphrasePanel();

      int selectedBtn = ConfirmDialog.showResultSimple(parent,
              "Certificate Passphrase", true, passwordPanel,
              "OK", "Cancel", null, passwordPanel);
      if (selectedBtn == ConfirmDialog.RESULT_OK) {
         String passphrase = passwordPanel.confirmField.getText();
         if (null != passphrase) {
            if (passphrase.length() == 0) {
               passphrase = "<default-passphrase>";
            }
         } else {
            passphrase = "<default-passphrase>";
         }
         return passphrase;
      } else {
         return null;
      }
   }

   /**
    * Depth-first delete. list() returns null for a plain file or a missing path, and that case
    * returns true without deleting anything. Failures on children are ignored; the result reflects
    * only whether the directory itself was deleted.
    */
   public boolean deleteRecursive(File path) {

      String[] filenames = path.list();
      if (filenames == null) {
         return true;
      }
      for (int i = 0; i < filenames.length; i++) {
         File file = new File(path, filenames[i]);
         if (file.isDirectory())
            deleteRecursive(file);
         else {
            file.delete();
         }
      }
      return path.delete();
   }

   /**
    * The order of additions is the order of execution, with the running-configuration and
    * startup-configuration tasks last. Dialogs for the certificate passphrase and for
    * running-configuration mode appear here, before any handler runs. Selecting the running
    * configuration also loads saved tickets into savedConfig.
    */
   private void queueHandlers(boolean translationTable,
                              boolean customization, boolean plugins, boolean urlList, boolean webContent, boolean profiles,
                              boolean csdImage, boolean svc, boolean anyConnect, boolean apcf, boolean certificates,
                              boolean pac, boolean csdConfig, boolean prefillScript, boolean presharedKeys,
                              boolean runningConfig, boolean startupConfig) {
      if (anyConnect) {
         commands.add(new AnyConnectCustomRestorer(connection));
         commands.add(new TranslationImport(connection));
      }

      if (svc)
         commands.add(new SvcImporter(connection, runningConfig));

      if (csdImage)
         commands.add(new CsdImageTask(connection, runningConfig));

      if (customization)
         commands.add(new CustomizationTask(connection));

      if (plugins)
         commands.add(new PluginTask(connection));

      if (urlList)
         commands.add(new UrlListRestorer(connection));
      
      if (webContent)
         commands.add(new WebContentRestorer(connection));

      if (profiles)
         commands.add(new DapBackupItem(connection));

      if (translationTable)
         commands.add(new TranslationTableTask(connection));

      if (prefillScript)
         commands.add(new PrefillScriptImport(connection));

      if (apcf)
         commands.add(new ApcfRestoreHandler(connection));

      if (certificates) {
         passphrase = askPassphrase();
         if (passphrase != null)
            commands.add(new CertificateImport(connection, passphrase));
      }

      if (presharedKeys)
         commands.add(new PresharedKeyRestoreHandler(connection));

      if (pac)
         commands.add(new PacTask(connection));

      if (csdConfig) {
         commands.add(new CsdConfigTask(connection));
      }

      if (runningConfig) {
         UcImeTicketBackup handler = new UcImeTicketBackup(connection);
         commands.add(handler);
         savedConfig = handler.loadTicketsFromDir(restoreDir + File.separator);
      }
      if (startupConfig) {
        commands.add(new StartupConfigTask(connection));
      }

      if (runningConfig) {
         Window parent = TitledDialog.findWindow(DeviceContext.sessionLabel(), 1);
         final Object[] buttons = new Object[] { "Replace", "Merge", "Skip" };
         int answer = JOptionPane.showOptionDialog(parent,
            "Do you want to replace or merge with the current configuration?\n\n" +
               "<HTML><B>WARNING: Restoring the running configuration may disconnect your<BR> network sessions.<BR></B></HTML>", "Running Configuration Restore",
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE, null,
            buttons, buttons[0]);

         // The dialog returns a button index: Replace is 0 (YES_OPTION), Merge is 1 and Skip is 2
         // (CANCEL_OPTION). Skip adds nothing. Closing the dialog returns -1, which falls into
         // default and queues a merge.
         switch (answer) {
         case JOptionPane.CANCEL_OPTION:
            break;
         default:
            commands.add(new RunningConfigTask(connection, answer == JOptionPane.YES_OPTION));
            break;
         }
      }
      commandCount = commands.size();

   }

   /**
    * Links each handler to its successor through nextWorker and registers this manager for its
    * change events, then runs only the first. mkdir is not recursive. If the first handler throws,
    * the run ends at once through finishRestore.
    */
   private void runHandlers(String restoreDir) {
      File dir = new File(restoreDir);
      try {
         for (int i = 0; i < commands.size(); i++) {
            if (!dir.exists()) {
               dir.mkdir();
            }
            ConfigRestorer handler = (ConfigRestorer) commands.get(i);
            if (i + 1 < commands.size()) {
               handler.nextWorker = (ConfigRestorer) commands.get(i + 1);
            }
            handler.addChangeListener(this);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (commands.size() > 0) {
         try {
            ((ConfigRestorer) commands.get(0)).execute(restoreDir);
         } catch (Exception e) {
            e.printStackTrace();
            if (!finished)
               finishRestore();
         }
         progress.advanceProgress(1);
      } else {
         finishRestore();
      }
   }

   /**
    * Called by each handler at the end of execute. A handler with threadCount 0 started no workers
    * or uploads, so it is finished here; otherwise its workers must signal completion. The
    * one-second pause blocks the calling thread, which for chained handlers is the thread inside
    * propertyChange.
    */
   public void onHandlerDone(ConfigRestorer handler) {
      progress.advanceProgress(1);
      if (handler.threadCount == 0) {
         handler.notifyFinished();
      }

      // short pause before continuing
      try {
         Thread.sleep(1000);
      } catch (Exception e) {}
   }

   /**
    * Turns each path into a command, for example x.xml becomes "delete /noconfirm x.xml", hands
    * the batch to a FilePicker and prints any non-blank result. The list is cleared afterward so
    * the same files are not deleted again.
    */
   private void deleteFiles(ArrayList<String> files) {
      Vector cmd = new Vector();
      FilePicker fp;
      Iterator it = files.iterator();

      while (it.hasNext()) {
         String filename = "delete /noconfirm " + (String) it.next();
         cmd.add(filename);
         System.out.println(filename);
      }
      try {
         fp = new FilePicker(cmd);
         fp.pickFile();
         String res = fp.getSelectedFile();
         if (res != null)
            if (res.trim().length() > 0) {
               System.out.println(res);
            }
      } catch (Exception e) {
         e.printStackTrace();
      }
      files.clear();
   }

   /**
    * finished is set first so that later error paths and finish events do not repeat this method.
    * cleanup runs on the current thread, and the summary is posted to the Swing event thread.
    * Elapsed time uses integer division, so 65432 ms shows as 65 seconds.
    */
   void finishRestore() {
      // finished
      finished = true;
      completedHandlers.clear();
      System.out.println("Total bytes uploaded to ASA: " + bytesUploaded + " bytes.\n");
      cleanup();
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            long diff = System.currentTimeMillis() - startTime;

            progress.appendMessage("\n\nRestore finished in " + diff
                  / 1000 + " seconds.\n");
            progress.appendMessage("Total bytes uploaded to ASA: " + bytesUploaded + " bytes.\n");
            progress.appendMessage("More technical details can be found in the ASDM menu Tools - Java Console.\n");
            progress.appendMessage("***Press the Refresh button in ASDM to view the restored items.\n" +
            "If the Secure Desktop image was restored, restart ASDM to refresh the CSD navigation tree.\n");
            progress.setProgress(1000);
            progress.invalidate();

         }
      });
   }

   /**
    * Synchronized so that finish events from worker threads are handled one at a time. Only
    * "finish" events count, and each carries the finishing handler as its old value.
    */
   @Override
   public synchronized void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("finish")) {
         ConfigRestorer oldHandler = (ConfigRestorer) event.getOldValue();
         if (oldHandler == null) {
            System.out.println("propertyChange handler null");
            return;
         } else if (completedHandlers.contains(oldHandler.feature)) {
            System.out.println("Ignore propertyChange for handler " + oldHandler.feature);
            return;
         } else {
            completedHandlers.add(oldHandler.feature); // avoid
                                                        // multiple event
                                                        // being fired
         }

         // append the running configuration handler's summary
         if (oldHandler instanceof RunningConfigTask) {
            String message = ((RunningConfigTask)oldHandler).getSuffix();
            if (message != null)
               progress.messageArea.append("\n" + message);
         }
         System.out.println("Finished handler " + oldHandler.feature + ", # bytes upload: " + oldHandler.getByteCount() + " bytes." );
         bytesUploaded += oldHandler.getByteCount();
         System.out.println("Finished " + ConfigRestorer.getFinishCount() + " out of " + commandCount + " handlers.");

         // The last handler in the chain ends the restore.
         if (oldHandler.nextWorker == null) {
            if (!finished)
               finishRestore();
            return;
         }

         // ensure no duplicate handler
         if (startedHandlers.get(oldHandler.nextWorker.feature) == null) {
            try {
               try {
                  Thread.sleep(1000);
               } catch (Exception e) {}
               // execute runs before the feature is marked as started. If it throws, the feature
               // is never marked and the whole restore is finished.
               oldHandler.nextWorker.execute(restoreDir);
               startedHandlers.put(oldHandler.nextWorker.feature, "started");
               System.out.println("Start restore handler " + oldHandler.nextWorker.feature);
               progress.messageArea.append("\nStart restoring " + localize(oldHandler.nextWorker.feature) + "\n");
            } catch (Exception e) {
               System.out.println("Cannot start " + oldHandler.nextWorker.feature);
               e.printStackTrace();
               if (!finished)
                  finishRestore();
            }
         } else {
            System.out.println("Skip duplicate handler " + oldHandler.nextWorker.feature);
         }
         progress.advanceProgress(2);

      }
   }

   /**
    * Deletes the parent of restoreDir, not just restoreDir, so the whole extracted tree is
    * removed. Each handler's task is stopped, and its messages list is treated as device file
    * paths to delete. Exceptions from one handler are swallowed so that the remaining handlers are
    * still cleaned.
    */
   void cleanup() {
      deleteRecursive(new File(restoreDir).getParentFile());

      // delete temp files from ASA
      Iterator it = commands.iterator();
      System.out.println("Clean up ASA temp. files...");
      // clean up threads
      while (it.hasNext()) {
         try {
            ConfigRestorer handler = (ConfigRestorer) it.next();
            WorkerTask t = handler.task;
            if (t != null) {
               t.stop();
            }
            if (!handler.messages.isEmpty()) {
               deleteFiles(handler.messages);
            }
         } catch (Exception e) {}
      }
      startedHandlers.clear();
      commands.clear();
      progress.enableClose();
      ConfigRestorer.resetFinishCount();
      running = false;
   }

   /**
    * @return the running
    */
   boolean isRunning() {
      return running;
   }

}
