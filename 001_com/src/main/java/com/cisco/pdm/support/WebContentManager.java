/*
 * Moves Web Content files between the client and the device through the PanelHost callbacks.
 * validatePanel builds an "import webvpn webcontent" command and runs UrlListManager.transferFile
 * on the calling thread. validateContainer builds the matching "export" command and runs it on an
 * ExportThread while a StatusDialog is shown. showData sends raw bytes to the device through an
 * UploadThread, which checks the device's reply and retries once. Both thread classes keep their
 * state in this manager's instance fields (progressDialog, content, fileName, statusHolder,
 * closeOnDone), so each new thread overwrites what the last one set. A failure is reported as a
 * message in statusHolder[0], not thrown.
 */
package com.cisco.pdm.support;

import com.cisco.pdm.auth.UploadStream;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;
import com.cisco.pdm.webvpn.help.manager.ImportManager;
import com.cisco.ui.PanelHost;

import java.awt.Container;
import java.net.HttpRetryException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Transfers Web Content files between the client and the device.
 */
public class WebContentManager implements PanelHost {

    // constants
    final static String webvpnUserPrefix = "/+CSCOU+/";
    /**
     * A command that starts with neither prefix gets webvpnUserPrefix added in front of it.
     */
    final static String webvpnEditPrefix = "/+CSCOE+/";

    // variables
    StatusDialog progressDialog =  null;
    /**
     * Set by the UploadThread constructor and read in its run method.
     */
    byte[] content;
    String fileName = "";
    /**
     * One-element array: slot 0 is null after a successful transfer, or holds the error message
     * after a failure.
     */
    String [] statusHolder;
    /**
     * When true, the worker thread hides progressDialog once it finishes.
     */
    boolean closeOnDone = false;
    /**
     * Resolved once, when this manager is constructed.
     */
    ManagerApplet session = MainFrameController.getInstance2().getConfigModel();

    final public static String waitMessage =
      "Please wait while " + AsdmDeviceUtils.getProductName() + " uploads  " +
      "file to the device.";
    
    class ExportThread extends Thread {
      String command;
      String destination;
      ManagerApplet session;
      JPanel panel;


      /**
       * Writes the dialog, holder and close flag into the outer instance's fields; a null holder
       * is replaced by a new one-element array.
       */
      public ExportThread(String command, String destination,
                          ManagerApplet session, StatusDialog dlg,
                          JPanel panel, boolean close,
                          String [] holder) {
        progressDialog = dlg;
        this.command = command;
        this.destination = destination;
        this.session = session;
        this.panel = panel;
        statusHolder = holder;
        if (statusHolder == null) statusHolder = new String[1];
        closeOnDone = close;
      }

      public String getError() {
        return statusHolder[0];
      }

      @Override
      public void run() {
        statusHolder[0] = null;
        try {
          UrlListManager.transferFile(panel, command, destination, session);
        } catch (Exception e) {
            statusHolder[0] =  AsdmDeviceUtils.getProductName() +  " is not able " +
                "to export image " + e.getMessage();
          e.printStackTrace();
        }

        // With closeOnDone false the dialog stays visible, and the caller must hide it.
        if (progressDialog != null && closeOnDone) {
            progressDialog.setVisible(false);
        }
      }
    }

    class UploadThread extends Thread {

      public UploadThread(StatusDialog dlg, byte [] content, String fileName,
                          boolean close, String [] holder) {
        progressDialog = dlg;
        WebContentManager.this.content = content;
        WebContentManager.this.fileName = fileName;
        statusHolder = holder;
        if (statusHolder == null) statusHolder = new String[1];

        closeOnDone = close;
      }

      public String getError() {
        return statusHolder[0];
      }

      @Override
      public void run() {
        statusHolder[0] = null;
        String dstFileName = fileName;
        try  {
          // Splits "domain:path". For example "disk0:/a.html" gives domain "disk0" and relPath
          // "a.html", with one leading slash dropped. A name with no colon makes substring throw,
          // and the catch below turns that into the error message.
          int colonIdx = dstFileName.indexOf(":");
          String domain = dstFileName.substring(0, colonIdx);
          String relPath = dstFileName.charAt(colonIdx + 1) == '/' ?
              dstFileName.substring(colonIdx + 2) :
              dstFileName.substring(colonIdx + 1);

          // Only an HttpRetryException from the check repeats the upload. On the first one,
          // attemptNo goes from 0 to 1 and shouldRetry is true. On a second one, shouldRetry is
          // false and the exception is rethrown.
          boolean shouldRetry = false;
          int attemptNo = 0;
          do {
            // Each attempt opens a new stream sized to the whole content and writes every byte
            // again.
            UploadStream ustr = MainFrameController.getInstance2()
                .getCurrentDevice().getDatabase().uploadSimulated(
                content.length, domain, relPath, null);
            ustr.writeBytes(content,0, content.length);
            shouldRetry = false;
            try {
              verifyUploadResponse(ustr, content.length);
            } catch (java.net.HttpRetryException hre) {
              // retry the upload once
              shouldRetry = (attemptNo++ < 1);
              if (!shouldRetry) {
                throw hre;
              }
            }
          } while (shouldRetry);
        } catch (Exception  e)  {
            statusHolder[0] =  AsdmDeviceUtils.getProductName() +  " is not able " +
                "to upload"+
                " file to device. "+"\n"+ e.getMessage() ;
          e.printStackTrace();
        }
        if (progressDialog != null && closeOnDone) {
            progressDialog.setVisible(false);
        }
      }


    // The device answers with the number of bytes it received.
    private void verifyUploadResponse(UploadStream ustr,
                                        long expectedValue) throws Exception {

    // Reads the reply into a 1000-char buffer until the stream ends (read below 0) or the buffer
    // fills.
    int totalRead = 0;
    int read = 0;
    char [] buf = new char[1000];
    int remaining = buf.length - totalRead;
    while ((read = ustr.readChars(buf, totalRead, remaining)) >=0  )  {
      totalRead += read;
      remaining = buf.length - totalRead;
      if (remaining <= 0) {
        break;
      }
    }

    long reportedLength = 0;
    int position = 0;
    // Parses the leading decimal digits and stops at the first non-digit. For example, a reply of
    // "2048 OK" gives 2048.
    for (position=0; position<totalRead; position++)  {
      char ch = buf[position];
      if (!Character.isDigit(ch))  {
        break;
      }
      reportedLength = reportedLength * 10 +
          Character.getNumericValue(ch);
    }

    // Succeeds only when the reported count equals the expected length and that length is greater
    // than 1.
    if (reportedLength == expectedValue && expectedValue > 1) {
      return;
    }

    // A mismatch throws a plain Exception rather than HttpRetryException. The retry loop does not
    // catch it, so it goes straight to run's outer catch.
    Exception e = null;
    if (expectedValue == 0) {
      e = new Exception();
    } else {
      e = new Exception();
    }
    throw e;
  }

}

    @Override
    public boolean validatePanel(JPanel panel, String cmd,
                                 String tfrType) {
        
        // For example, "logo.gif" becomes "/+CSCOU+/logo.gif".
        if (!cmd.startsWith(webvpnUserPrefix) &&
                !cmd.startsWith(webvpnEditPrefix)) {
          cmd = webvpnUserPrefix + cmd;
        }        
        String command = "import webvpn webcontent " +
            cmd + " {0}";
        // Runs on the calling thread and returns transferFile's own result.
        return UrlListManager.transferFile(panel, command, tfrType, session);
    }
    
    
    /**
     * Exports content associated with a panel.
     * @param panel panel
     * @param container panel's container
     * @param cmd  the file to transfer.
     * @param tfrType, file type
     * @return always true
     */
    @Override
    public boolean validateContainer(JPanel panel, Container container,
                                 String cmd, String tfrType) {

        if (!cmd.startsWith(webvpnUserPrefix) &&
                !cmd.startsWith(webvpnEditPrefix)) {
            cmd = webvpnUserPrefix + cmd;
        }        

        String command = "export webvpn webcontent " +
            cmd + " {0}";

        // The progress bar is set to indeterminate because the transfer reports no progress.
        StatusDialog dlg = StatusDialog.getInstance(container);
        dlg.getProgressBar().setIndeterminate(true);
        dlg.setStatusText("");
        dlg.setPhaseText("Please wait while Web Content file " +
                         cmd + " is being download.");

        String [] holder = new String[1];
        // The thread starts before the dialog is shown, and because close is true it hides the
        // dialog itself when done.
        new ExportThread(command, tfrType, session, dlg, panel,
                true, holder).start();

        dlg.setVisible(true);
        // Returns true whatever the export's outcome.
        return true;
    }
    
    /**
     * Returns standard panels associated with contents
     * @return collection of panel descriptors
     */
    @Override
    public Vector getPanels() {
        // Copies each "webcontent" item, as a Vector, from ImportManager into a new Vector.
        Vector panels = new Vector();
        // add existing panels
        Collection col = ImportManager.getInstance().getItems(
                              "webcontent");
        
        for (Iterator it = col.iterator(); it.hasNext();) {
            Vector vect = (Vector) it.next();
            panels.add(vect);
        }
        return panels;
    }

    @Override
    public void showData(byte [] contentin, String dstFileName, boolean closeOnDone) {
      StatusDialog progressDlg = com.cisco.ui.widgets.StatusDialog.getInstance(
                MainFrameController.getInstance2().getFrame());
      progressDlg.getProgressBar().setIndeterminate(true);
      progressDlg.setStatusText("");
      progressDlg.setPhaseText(waitMessage);

      String [] statusHolder = new String[1];

      UploadThread  tfrThread = new UploadThread(progressDlg, contentin,
          dstFileName, closeOnDone, statusHolder);

      // With closeOnDone the upload runs on its own thread while the dialog is shown. Otherwise
      // run() executes on the caller's thread, and this method never shows the dialog.
      if (closeOnDone) {
        tfrThread.start();
        progressDlg.setVisible(true);
      }  else  {
        tfrThread.run();
      }
    }
}
