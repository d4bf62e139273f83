/*
 * Wraps one device show command for certificates as a background job. doWork sends the command
 * through the config helper and keeps the reply in output. onComplete, run afterwards, either
 * clears bulk mode on the trustpoint registry or passes the stored reply to CertTrustPoints and
 * hides the status dialog.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.WorkerCallback;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

public class ShowCertificateTask implements WorkerCallback {
  private String command = "show crypto ca certificate";
  private StatusDialog statusDialog;
  private Trustpoint trustpoint;
  private String output;

  public ShowCertificateTask(StatusDialog statusDialog, Trustpoint trustpoint) {
    // The dialog is required because onComplete may hide it.
    if (statusDialog == null)
      throw new IllegalArgumentException("Status dialog cannot be null");
    this.statusDialog = statusDialog;
    this.trustpoint = trustpoint;
    // With a null trustpoint, the command is sent without a name and its reply is parsed as a
    // whole by parseCertificateData. Otherwise the name is appended after a space, and the reply
    // is applied to that trustpoint.
    if (trustpoint != null)
      command += " " + trustpoint.getTrustpointName();
  }

  @Override
  public void doWork(Object obj) throws Exception {
    output = MainFrameController.getConfigHelper().handle(command);
  }

  @Override
  public void onComplete(boolean ok, boolean cancelled) {
    if (ok) {
      MainFrameController.currentDevice().getTrustpointRegistry().setBulkMode(false);
    }
    else {
      if (trustpoint != null)
        CertTrustPoints.applyCertificateData(trustpoint, output);
      else
        CertTrustPoints.parseCertificateData(output);
      // A caller off the event thread (the config load's parse) may not have shown the dialog yet
      // when the device's answer is already in: it is hidden after it shows.
      if (statusDialog.isShowing())
        SwingUtilities.invokeLater(() -> statusDialog.setVisible(false));
      else
        statusDialog.addComponentListener(new ComponentAdapter() {
          @Override
          public void componentShown(ComponentEvent e) {
            statusDialog.removeComponentListener(this);
            SwingUtilities.invokeLater(() -> statusDialog.setVisible(false));
          }
        });
    }
  }

}
