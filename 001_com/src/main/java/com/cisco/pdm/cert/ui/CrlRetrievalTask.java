package com.cisco.pdm.cert.ui;

import com.cisco.applet.support.Utils;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Contains code needed to execute the "crypto ca crl request" command
 * and display the results.
 *
 */
class CrlRetrievalTask implements WorkerCallback
{
  /**
   * Runs "crypto ca crl request" on a worker thread, with the trustpoint name appended when one is
   * given, and reports the outcome.
   */
  private String                crlCommand;          // Command to be executed

  private StatusDialog          statusDialog;
  private Trustpoint            certificate;
  private String                crlOutput;

  private CaCertListPanel        parentWindow;
  private EnhancedTable         certificateTable;

  public static final String CRL_RECEIVED_TEXT = "CRL received";
  public static final String UNABLE_TO_RETRIEVE_TEXT = "Unable to retrieve";
  /**
   * Default constructor.
   *
   * @param  statusInfo         Status dialog to display the crl information
   * @param  trustpoint         optional trustpoint the request is limited to
   * @param  certificateTable   certificate table which this CRL is for   
   * @param  certificateWindow  parent window for the result messages
   */
  public CrlRetrievalTask(StatusDialog statusInfo, Trustpoint trustpoint, EnhancedTable certificateTable, CaCertListPanel certificateWindow)
  {
    crlCommand = "crypto ca crl request";

    // Verify the provided status dialog
    if (statusInfo == null)
      throw new IllegalArgumentException("Status dialog cannot be null");

    statusDialog = statusInfo;
    certificate = trustpoint;

    parentWindow = certificateWindow;
    this.certificateTable = certificateTable;

    // If this is for a certain trustpoint make sure we use the trustpoint name 
    // option
    if (certificate != null)
    {
      crlCommand = crlCommand + " " + certificate.getTrustpointName();
    }
  }

  /**
   * Executes the crl retrieve command.
   *
   * @param  notUsed  thread interface requirement for a worker
   */
  @Override
  public void doWork(Object notUsed) throws Exception
  {
    crlOutput = MainFrameController.getConfigHelper().handle(crlCommand);
  }

  /**
   * Shows the crl response from the router.  If the operation was
   * cancelled, only the busy state is set.  Otherwise, the status
   * dialog is discarded and the result is reported.
   *
   * @param  cancelled  indicates whether the task was cancelled
   */
  @Override
  public void onComplete(boolean cancelled, boolean failed)
  {
    CertificateEnrollment ce;
    // A table row must be selected, and its object must be a CertificateEnrollment.
    int row = certificateTable.getSelectedRow();
    ce = (CertificateEnrollment)certificateTable.getSortableModel().getValue(row);
    //just get the subject name for the selected certificate
    String subjectDns = CertTrustPoints.getPrimaryValue(ce);
    // Takes the text after the first '=', so "CN=router1" gives "router1". Without '=', the whole
    // value is used.
    String subjectName = subjectDns.substring(subjectDns.indexOf("=")+1);
    //we want the Trustpoint name for the client cert - since the Trustpoint maintains that CRL info
    Trustpoint tps[] = ce.getTrustpoints();
    Trustpoint ctp = null;
    // The first trustpoint with client usage supplies the CRL settings used for the error hints
    // below.
    for (int i = 0; i < tps.length; i++)
    {
      if (tps[i].hasClientUsage()) 
      {
        ctp = tps[i];
        break;
      }
    }
    
    MessageDialogs.setBusyState(true);
    //no client Trustpoint found
    if (null == ctp) return;
    // Take the action based upon the new state     
    if (cancelled)
    {
      MessageDialogs.setBusyState(true);
      return;
    }
   
    // Done executing the command, display the results after removing the
    // in-progress message
    statusDialog.setVisible(false);
    Utils.requestFocusLater(parentWindow);
    
    // Success is detected only by the "CRL received" text. Failure is detected by either of two
    // error texts. Any other output shows no message.
    if (crlOutput.indexOf(CRL_RECEIVED_TEXT) >= 0)
    {
      
    JOptionPane.showMessageDialog(parentWindow, MessageFormat.format(
      "CRL for the certificate {0} has been successfully received. \nCRL information can be viewed in Monitoring > Properties > CRL.",
      new String[] { subjectName }), "Information", JOptionPane.INFORMATION_MESSAGE);
    }
    else if (crlOutput.indexOf(UNABLE_TO_RETRIEVE_TEXT) >= 0 || crlOutput.indexOf("Cannot retrieve CRL") >=0)
    {
      String message = "";
      // row_index counts the hint lines already added, so the next hint starts on a new line.
      int row_index = 0;
      message = "Unable to retrieve or verify CRL. \n";
      // The LDAP hint is added only when the default LDAP parameters are empty.
      if (ctp.getCertSettings().isLdap())
      {
          if (ctp.getCertSettings().getOptions().getServer().length() <= 0)
          {
            // LDAP default parms are not set
            message = MessageFormat.format(message+"LDAP Default parameters have not been set for the certificate {0}.", new String[] { subjectName });
            row_index++;
          }
      }
      // The second hint depends on how the CRL is fetched: from distribution points, from
      // configured static URLs with a first entry, or neither. Without CRL checking, the generic
      // hint is used.
      if (ctp.getCertSettings().isHttp()) {
        if (ctp.getCertSettings().isCdp())
        {
          // CRL DP 
          if(row_index > 0)
          {
             message += "\n";
             row_index++;
          }
          message += MessageFormat.format("Make sure that DNS is configured properly and that the host table has a mapping for the CRL distribution point that the CA certificate {0} refers to.", new String [] {subjectName});
        }
        else if (ctp.getCertSettings().isStatic() && ctp.getCertSettings().getUrls()[0] != null)
        {
          // STATIC - configured
          if(row_index > 0)
          {
             message += "\n";
             row_index++;
          }
          message += MessageFormat.format("Make sure that DNS is configured properly and that the host table has a mapping for the servers of the static URLs configured for the certificate {0}.", new String [] {subjectName});
        }
        else
        {// all other static or server not set.
          if(row_index > 0)
          {
             message += "\n";
             row_index++;
          }
          message += MessageFormat.format("Make sure that the CRL retrieval parameters are configured properly for the certificate {0}.", new String [] {subjectName});
        }
      }
      else
      {
        // Trustpoint has no CRL checking
        if(row_index > 0)
        {
           message += "\n";
           row_index++;
        }
        message += MessageFormat.format("Make sure that the CRL retrieval parameters are configured properly for the certificate {0}.", new String [] {subjectName});
      }
      JOptionPane.showMessageDialog(parentWindow, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
