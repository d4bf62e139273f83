/*
 * Writes the device responses named in the newest log file into a folder tree that local demo mode
 * can read back. startCapture asks for an output directory, shows an indeterminate status dialog
 * and starts a CaptureThread. The thread reads the log, takes a URL from each request line, opens
 * it through the firewall database and writes its lines to a file whose path mirrors the URL.
 * outputDirectory is set before the thread starts and is read by it, and the thread hides
 * progressDialog when it is done.
 */
package com.cisco.pdm.docking;

import com.cisco.pdm.b.home.panel.SystemHomePoller;
import com.cisco.pdm.auth.ConfigReader;
import com.cisco.pdm.auth.LineSource;
import com.cisco.pdm.cli2.ConfigLoader;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Saves the HTTP data found in the latest log file to a chosen local directory
 * so that it can be replayed in local demo mode.
 */
public class DemoCaptureController {
  
  /**
   * These markers are matched against log lines and URLs. They are public, non-final statics, so a
   * change made anywhere affects every later capture.
   */
  public static String requestPrefix = "GET https://";
  public static String networkPrefix = "network";
  public static String handlerMarker = "asdm_handler";
  public static String loggingMarker = "asdm_logging";
  public static String execSegment = "exec";
  public static String separator = "/";
  public static String demoDirectory = "demo";
  public static String metricsEndMarker = "METRICS_INFO|END";
  public static String showVersionCommand = "show version";
  /**
   * An empty value means no default folder could be built.
   */
  private String outputDirectory = "";
  private StatusDialog progressDialog;
  
  public void startCapture() {
    try {
      try {
        // The default is <user.dir>/demo/<ASDM version without its last character>; any failure
        // here leaves the chooser at its own starting folder.
        this.outputDirectory = System.getProperty("user.dir") + separator + 
                               demoDirectory + separator 
                               + AsdmDeviceUtils.getAsdmVersion().substring(0, AsdmDeviceUtils.getAsdmVersion().length()-1);
      } catch (Exception e) {
        e.printStackTrace();
        this.outputDirectory = "";
      }     
      

      JFileChooser fileChooser = MessageDialogs.getFileChooser();
      if (! this.outputDirectory.equals("")) {
        File dir = new File(this.outputDirectory);
        if (new File(this.outputDirectory).exists())
                fileChooser.setCurrentDirectory(dir);
      }
      // Mode 1 is DIRECTORIES_ONLY, so the selection is a folder.
      fileChooser.setFileSelectionMode(1);
      fileChooser.setDialogTitle("Select Directory Name");
      fileChooser.setDialogType(1);
      int result = fileChooser.showDialog(MainFrameController.getInstance2().getFrame(), "OK");
      if (result != JFileChooser.APPROVE_OPTION)
        return;
     
      // A cancelled or closed chooser returns before this line, so no thread starts and no dialog
      // is shown.
      this.outputDirectory = fileChooser.getSelectedFile().getAbsolutePath();

      this.progressDialog = StatusDialog.getInstance(DeviceContext.sessionLabel());
      this.progressDialog.setStatusText("");
      this.progressDialog.getProgressBar().setIndeterminate(true);
      this.progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      this.progressDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is capturing data for local demo mode.");
      new CaptureThread().start();
      this.progressDialog.setVisible(true);

    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  
  class CaptureThread extends Thread {
    /**
     * Holds the joined command path, built on first use by getFilterPath.
     */
    private String cachedFilterPath;

    /**
     * Reads the requests from the log and writes their data to disk.
     */
    @Override
    public void run() {
      String line = "";
      Vector ll = new Vector();
      BufferedReader bfr = null;
      
      try {
        
        // The whole log is read into memory before any URL is opened, so lines added to the log
        // during the loop are not processed.
        bfr = new BufferedReader(new FileReader(latestLogFile()));
        while ((line = bfr.readLine()) != null) {
          ll.addElement(line);
        }
        for (int i = 0; i < ll.size(); i++) {
          line = (String) ll.get(i);
          int spot = -1;
          StringTokenizer st = null;
          if ((spot = line.indexOf(requestPrefix)) != -1) {
            st = new StringTokenizer(line.substring(spot));
            st.nextToken();//first token GET
          } else if (line.startsWith(networkPrefix)) {
            st = new StringTokenizer(line);
            st.nextToken();//first token network
            st.nextToken();//second token proto
          }
          if (st != null) {
            try {
              String urlString = st.nextToken();//the request URL
              URL url = new URL(urlString);
              ConfigReader reader = Firewall.getInstance().getDatabase().openConfigByUrl(url);
              String fileName = "";
              String urlStringPath = "";
              // Example: a URL ending in "exec/show%20version" gives "exec/show%20version", which
              // decodes to "exec/show version". A URL without "exec" keeps only the part from its
              // last slash.
              if (urlString.indexOf(execSegment) != -1) {
                urlStringPath = urlString.substring(urlString.indexOf(execSegment), urlString.length());
              } else {
                urlStringPath = urlString.substring(urlString.lastIndexOf(separator), urlString.length());
              }
              String decodedUrlStringPath = URLDecoder.decode(urlStringPath, "US-ASCII");
              boolean isFilterData = false;
              if (MainFrameController.isContextMode()) {                
                isFilterData = decodedUrlStringPath.contains(getFilterPath());
              }
              // Pipe and question mark are turned into dashes before the path is split into a
              // folder and a file name.
              decodedUrlStringPath = decodedUrlStringPath.replace('|', '-');
              decodedUrlStringPath = decodedUrlStringPath.replace('?', '-');

              // fileName keeps its leading slash, so fullPath + fileName joins cleanly. In the
              // example, fileName is "/show version", path is "exec" and the folder is <out>/exec.
              fileName = decodedUrlStringPath.substring(decodedUrlStringPath.lastIndexOf(separator), decodedUrlStringPath.length());
              String path = decodedUrlStringPath.replaceFirst(fileName, "");
              String fullPath = outputDirectory + separator +  path;
              // Checked in this order: the last startup command becomes exec/getInitialData,
              // filter data in context mode becomes exec/changeto system/systemHomeData, and "show
              // version" becomes "show-version", giving <out>/exec/show-version in the example.
              if (fileName.endsWith(ConfigLoader.startupCommands[ConfigLoader.startupCommands.length-1])) {
                fileName = "getInitialData";
                fullPath = outputDirectory + separator + execSegment + separator;
              } else if (isFilterData) {
                fileName = "systemHomeData";
                fullPath = outputDirectory + separator + execSegment + separator + "changeto system" + separator;
              }  else if (fileName.endsWith(showVersionCommand)) {
                fileName = fileName.replaceAll(showVersionCommand, "show-version");                
              }
              (new File (fullPath)).mkdirs();
              // The writer is chosen from the log line, not the URL. Handler lines stop at the
              // metrics end line, logging lines stop at 20 lines, and all other lines are copied
              // whole.
              if (line.indexOf(handlerMarker) != -1) {
                writeUntilMetrics(reader, (fullPath + fileName));
              } else if (line.indexOf(loggingMarker) != -1) {
                writeFirstLines(reader, (fullPath + fileName));
              } else {
                writeAllLines(reader, (fullPath + fileName));
              }
            } catch (Exception oe) {
              oe.printStackTrace();
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (bfr != null) {
          try {
            bfr.close();
          } catch (IOException e) {
          }
        }
      }
      // Reached on success and on any failure, including a missing or empty log folder, so the
      // dialog never stays open: queued on the event thread, the hide comes after the modal
      // dialog has opened even when the capture ends first.
      javax.swing.SwingUtilities.invokeLater(() -> DemoCaptureController.this.progressDialog.setVisible(false));
    }

    private String getFilterPath() {
      // The value is cached for this thread, so the command array is joined once per capture.
      if (cachedFilterPath != null) {
        return cachedFilterPath;
      }
      
      // Example: the commands "a" and "b" give "a/b". The array needs at least one element, or
      // index 0 throws.
      cachedFilterPath = SystemHomePoller.COMMANDS[0];
      
      for (int i = 1; i < SystemHomePoller.COMMANDS.length; i++) {
        cachedFilterPath = cachedFilterPath + "/" + SystemHomePoller.COMMANDS[i];
      }
      return cachedFilterPath;
    }

    private void writeAllLines(LineSource in, String fileName) {
      String temp = "";
      BufferedWriter bfw = null;
      try {
        bfw = new BufferedWriter(new FileWriter(fileName));
        while ((temp = in.readLine()) != null) {
          bfw.write(temp + "\n");
        }        
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          if (bfw != null) {
            bfw.close();
          }
        } catch (IOException e) {
        }
      }
    }

    /**
     * Writes lines, skipping "<pre>", "-" and blank lines, up to and
     * including the metrics end line.
     */
    private void writeUntilMetrics(LineSource in, String fileName) {
      String temp = "";
      BufferedWriter bfw = null;
      try {
        bfw = new BufferedWriter(new FileWriter(fileName));
        while ((temp = in.readLine()) != null) {
          if (temp.trim().startsWith("<pre>") || temp.trim().startsWith("-") || temp.trim().equals("")) {
            continue;
          }
          bfw.write(temp + "\n");
          // The marker line is written before the loop stops, so it is the last line of the file.
          if (temp.startsWith(metricsEndMarker)) {
            break;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          if (bfw != null) {
            bfw.close();
          }
        } catch (IOException e) {
        }
      }
    }

    /**
     * Writes at most the first 20 lines.
     */
    private void writeFirstLines(LineSource in, String fileName) {
      String temp = "";
      BufferedWriter bfw = null;
      try {
        bfw = new BufferedWriter(new FileWriter(fileName));
        int counter = 0;
        while ((temp = in.readLine()) != null) {
          bfw.write(temp + "\n");
          // counter reaches 20 right after the 20th write, so a longer source gives exactly 20
          // lines.
          if (++counter >= 20) {
            break;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          if (bfw != null) {
            bfw.close();
          }
        } catch (IOException e) {
        }
      }
    }
    
    private File latestLogFile() {
      // Lists <user.home>/.<product name>/log. A missing folder gives null and an empty one gives
      // an index of -1; either way the call throws into run's outer catch.
      File[] logFiles = (new File(System.getProperty("user.home") + separator + "." + AsdmDeviceUtils.getProductName() + separator + "log")).listFiles();
      // The files are sorted oldest first, so the last element is the newest.
      Arrays.sort(logFiles, DemoCaptureController.byModifiedTime); 
      File latest = logFiles[logFiles.length - 1];
      return latest;
    }
  }

  public static final Comparator byModifiedTime = new Comparator()
  {
    @Override
    public int compare(Object o1, Object o2) { 
      // Nulls sort first; objects that are not both Files are treated as equal
      if ( (o1 == null) && (o2 == null) )
        return 0;
      if ( (o1 == null) && (o2 != null) )
        return -1;
      if ( (o1 != null) && (o2 == null) )
        return +1;
      if( (o1 instanceof File) && (o2 instanceof File) ) {
        if( ((File)o1).lastModified() > ((File)o2).lastModified() )
          return 1;
        else
          if( ((File)o1).lastModified() < ((File)o2).lastModified() )
            return -1;
          else
            return 0;
      } else
        return 0;
    }
  };


}
