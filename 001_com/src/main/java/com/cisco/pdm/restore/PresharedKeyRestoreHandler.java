/*
 * Restores VPN pre-shared keys from one file per tunnel group in this handler's subdirectory. Each
 * *.txt file name gives the tunnel group name, and the file's trimmed contents give the key.
 * buildTunnelCommands appends ConfigSetting entries to the inherited commandQueue: it creates the
 * group as remote-access if the device's current tunnel-group list lacks it, clears any existing
 * key under ipsec-attributes, and sets the new key. All queued commands run in a single
 * RestoreWorker, then onHandlerDone is called. PresharedKeyOutputFilter turns device error replies
 * into progress messages.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

public class PresharedKeyRestoreHandler extends ConfigRestorer {
   /**
    * Evaluated once per instance, from the device current at construction. IKEv2-capable devices
    * get the "ikev1 pre-shared-key " form.
    */
   final String presharedKeyPrefix = TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2) ? "ikev1 pre-shared-key " : "pre-shared-key ";
   public PresharedKeyRestoreHandler(ManagerApplet manager) {
         super("VPNPresharedKeys", RestoreManager.localize("VPNPresharedKeys"),
                 manager);
   }

   @Override
   public void execute(String restoreDir) throws Exception {
      File dir = new File(restoreDir + File.separator + feature);
      String filename;
      BufferedReader br = null;
      // Cleared so that entries left from an earlier run of this handler are not replayed.
      commandQueue.clear();

      if (dir.exists()) {
         File[] files = dir.listFiles();

         try {
            for (int idx = 0; idx < files.length; idx++) {
               filename = files[idx].getAbsolutePath();
               // The tunnel name is the file name before ".txt". A file whose name lacks ".txt"
               // is skipped.
               int suffixIdx = files[idx].getName().indexOf(".txt");
               if (suffixIdx < 0) {
                  continue;
               }
               String tunnelName = files[idx].getName().substring(0, suffixIdx);
               buildTunnelCommands(tunnelName, filename, commandQueue);
            }

            if (commandQueue.size() > 0) {
               RestoreWorker worker = buildWorkerFromQueue();
               task = monitor.progress.startProgress(worker);
               // Set to 1 rather than incremented, because this handler starts at most one worker.
               threadCount = 1;
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (br != null) {
               br.close();
            }
         }
      }
      monitor.onHandlerDone(this);
   }

   /**
    * Returns null when the path is empty, missing or unreadable, or when reading throws. It
    * returns the queue unchanged when the key is empty. Otherwise it appends two or three settings
    * and returns the same queue, which execute does not use.
    */
   public Vector buildTunnelCommands(String tunnelName, String presharedKeyS,
                                     Vector commandQueue) {
      String tunnelType = "";
      File presharedKeyFile;
      String presharedKey = null;
      String command;

      presharedKeyFile = new File(presharedKeyS);
      if (presharedKeyS.length() > 0 == false) {
         return null;
      }

      if (!presharedKeyFile.exists()) {
         return null;
      } else if (!presharedKeyFile.canRead()) {
         return null;
      }


      try {
         presharedKey = readFile(presharedKeyS);

         if (null == presharedKey ||
                 presharedKey.length() == 0) {
            return commandQueue;
         }
      } catch (Exception e) {
         e.printStackTrace();

         return null;
      }

      PresharedKeyOutputFilter pskOutputFilter = new PresharedKeyOutputFilter(tunnelName);

      // The group counts as existing only on an exact name match in the device's tunnel-group
      // list, and only a new group gets the remote-access type command.
      boolean isExisting = false;
      TunnelGroupList tgList =
              MainFrameController.currentDevice().getCommandRegistry().getAuthSettings();
      Iterator it;

      it = tgList.iterator();
      if (null != it) {
         for (; it.hasNext();) {
            if (((TunnelGroup) it.next()).getGroupName().equals(tunnelName)) {
               isExisting = true;

               break;
            }
         }
      }

      if (isExisting == false) {
         commandQueue.addElement(new ConfigSetting("tunnel-group " +
                 tunnelName + " type remote-access", pskOutputFilter, null));
      }

      command = "tunnel-group " + tunnelName + " ipsec-attributes";
      // Enters ipsec-attributes with the "no" form of the key command, its reply ignored through
      // ResponseParser.IGNORE, so any existing key is cleared before the new one is set.
      commandQueue.addElement(new ConfigSetting(command,
              "no " + presharedKeyPrefix, ResponseParser.IGNORE, null));

      String CommandStr;
      // With monitor.isRunning() true, key abc on a device without IKEv2 is sent as
      // "pre-shared-key 8 abc"; otherwise it is sent as "pre-shared-key abc".
      if (monitor.isRunning()) {
         CommandStr = presharedKeyPrefix + "8 " + presharedKey;
      } else {
         CommandStr = presharedKeyPrefix + presharedKey;
      }
      commandQueue.addElement(new ConfigSetting(command, CommandStr,
              pskOutputFilter, null));

      return commandQueue;
   }


   /**
    * Reads the file in a single read sized by available(), decodes it with the platform default
    * charset, and trims it, so a key file ending in a newline yields the bare key. A failed read
    * is printed and leaves the result empty.
    */
   public static String readFile(String filename) {
      StringBuffer result = new StringBuffer();
      File file = new File(filename);
      InputStream is = null;

      try {
         is = new java.io.FileInputStream(file);

         byte[] data = new byte[is.available()];

         if (is.read(data) != -1) {
            result.append(new String(data));
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            is.close();
         } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
         }
      }

      return result.toString().trim();
   }

   /**
    * Response parser for tunnel-group and key commands. When a monitor and dialog exist, a "not
    * well formed" reply becomes a per-tunnel note about a mismatched master passphrase. Replies
    * containing ERROR or Error are shown in the progress dialog, and are returned only when there
    * is no monitor or dialog. Everything else returns null.
    */
   static class PresharedKeyOutputFilter implements ResponseParser {
      String tunnelName;

      public PresharedKeyOutputFilter(String tunnelName) {
         this.tunnelName = tunnelName;
      }

      @Override
      public String filter(String content) {
         String errorStr = "ERROR";
         String errorStr2 = "is not well formed";

         if ((null == content) || (content.length() == 0)) {
            return null;
         } else if (content.indexOf(errorStr2) > -1
                 && (null != monitor) && (null != monitor.progress)) {
            monitor.progress.appendMessage(
                    "Pre-shared key for " + tunnelName +
                    " not restored because of mismatched master passphrase\n");
            return null;
         } else if ((content.indexOf(errorStr) >= 0) ||
                 (content.indexOf("Error") >= 0)) {
            if ((null != monitor) && (null != monitor.progress)) {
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
