/*
 * Drives the trustpoint certificate page. It extends the settings-page base with a
 * CertificateListPanel as content, a trustpoint table model for rows, and the device's trustpoint
 * store as the data source. Add opens a shared install dialog, and the details/edit hook opens
 * revocation settings for the selected certificate's first trustpoint. Delete asks for
 * confirmation before the base delete runs. Show Details and Request CRL are extra actions bound
 * to the panel's own buttons. Pending changes matter throughout: refreshData applies them when the
 * store is not up to date, and Show Details declines until the certificate's changes are applied.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class CertificateManagementPage
    extends SettingsPanelBase
   
{
    private static final String EDIT_OPTIONS_TITLE = "Edit Options for CA Certificate";
    private static final String INSTALL_CERTIFICATE_TITLE="Install Certificate";
    private static final String SHOW_DETAILS_TITLE = "Show Details";
    private static final String REQUEST_CRL_TITLE = "Request CRL";

    private CertificateListPanel certificateListPanel;
    private CaCertInstallDialog installPanel = null;

    private RevocationSettingsPanel editPanel=null;

    /**
     * Both dialog panels are created once here and reused on every add or edit. They therefore
     * carry whatever loadTrustpoint or setTrustpoint last gave them.
     */
    public CertificateManagementPage(PageHost pageHost, ManagerApplet context)
    {
        super(pageHost, context, new CertificateListPanel());
        // The cast holds because the base constructor was handed a new CertificateListPanel on the
        // line above.
        certificateListPanel = (CertificateListPanel)getContentPanel();
        editPanel=new RevocationSettingsPanel(context);
        installPanel = new CaCertInstallDialog(context);
    }

    @Override
    protected AbstractTableModel createTableModel()
    {
        return new TrustpointTableModel();
    }

    @Override
    protected KeyedCollection getCertificateStore()
    {
        return AsdmMainWindow.getFirePowerDevice().getTrustpointStore();
    }

    /**
     * Goes straight to the base refresh. Calling this class's override instead would re-enter
     * applyChanges whenever the store still reports that it is not up to date.
     */
    private void refreshCertificates()
    {
        super.refreshData();
    }
    //--------------------------------------------------------------------------
    // Add
    //--------------------------------------------------------------------------

    @Override
    protected void addCertificate()
    {
        installPanel.loadTrustpoint(null);
        int ok = DialogHelper.showDialog(certificateListPanel, INSTALL_CERTIFICATE_TITLE,
                                      true, installPanel.getForm(), "Install Certificate", "Cancel", "Help", installPanel, installPanel.getHelpId());
        // Only a result of 1 triggers a refresh. Any other result leaves the list as it was.
        if(ok == 1)
        {
            refreshData();
        }
    }

    //--------------------------------------------------------------------------
    // all user action - aka called by a GUI control - aka a listener method
    //--------------------------------------------------------------------------

    @Override
    protected void showCertificateDetails()
    {

        // Relies on a row being selected; updateButtonStates enables the row actions only when
        // getSelectedRow is not -1.
        int row = table.getSelectedRow();
        CaCertificate cert = (CaCertificate)table.getListModel().getRowObject(row);
        CaTrustpoint trustpoints[] = cert.getTrustpoints();
        // A certificate with no trustpoints has nothing to edit, so no dialog appears. With
        // several trustpoints, only the first is edited.
        if(null == trustpoints || trustpoints.length == 0)
            return;
        editPanel.setTrustpoint(trustpoints[0]);
        int ok = DialogHelper.showTabbedDialog(EDIT_OPTIONS_TITLE, editPanel.getTabs(), editPanel, "ca_cert_edit_remove" );
        // Only a confirmed dialog that actually changed settings enables Apply and redraws the
        // row. The change stays pending on the device side until it is applied.
        if( (ok == 1) && (editPanel.isModified())){
            getApplyButton().setEnabled(true);
            table.refreshRow(row);
        }
    }

    @Override
    protected void deleteCertificate()
    {
        int row = table.getSelectedRow();
        CaCertificate cert = (CaCertificate)table.getListModel().getRowObject(row);
        // If the user declines, the method returns before the base delete runs.
        if( ! CertificateCommands.confirmDelete(cert))
            return;
        super.deleteCertificate();
    }

    @Override
    public void refreshData() {
        // If the trustpoint store has unapplied changes, applyChanges sends them and then reloads
        // the list. Otherwise the list is only reloaded.
        if(!AsdmMainWindow.getFirePowerDevice().getTrustpointStore().isUpToDate()){
            applyChanges();
        }
        else{
            refreshCertificates();
        }
    }

    @Override
    protected void bindActions(ButtonTablePanel panel)
    {
        super.bindActions(panel);
        // The action's name doubles as its lookup key: updateButtonStates finds it again through
        // findAction using the same title text.
        AbstractAction temp = new AbstractAction("Show Details")
         {
             public void actionPerformed(ActionEvent ev)
             {
                 showDetails();
             }
         };

         // Registering makes the action reachable through findAction. setAction then binds the
         // panel's button to it, so the button's label and enabled state follow the action.
         registerAction( temp );
         ((CertificateListPanel)panel).showDetailsButton.setAction(temp);

        temp = new AbstractAction("Request CRL")
        {
            public void actionPerformed(ActionEvent ev)
            {
                requestCrl();
            }
        };
        registerAction( temp );
        ((CertificateListPanel)panel).requestCrlButton.setAction(temp);
    }

    @Override
    protected void updateButtonStates()
    {
        // Delete, Edit, Show Details and Request CRL need a selected row, while Add is always
        // enabled.
        boolean firstFound = table.getSelectedRow() != -1;
        setActionEnabled( findAction("Delete"), firstFound );
        setActionEnabled( findAction("Edit"), firstFound );

        setActionEnabled( findAction(SHOW_DETAILS_TITLE), firstFound );
        setActionEnabled( findAction("Add"), true );
        setActionEnabled( findAction(REQUEST_CRL_TITLE), firstFound );
    }

    public void showDetails()
    {
        CaCertificate cert = (CaCertificate)table.getListModel().getRowObject(table.getSelectedRow());

        // While getSuppressModified is false, the details cannot be shown. The user is offered to
        // apply changes, but the method returns even after applying, so Show Details must be
        // pressed again.
        if(!cert.getSuppressModified())
        {
            int number;
            number = JOptionPane.showConfirmDialog(parentComponent, "The details of the certificate can only be obtained after the changes are applied.\nDo you want to apply changes now?",
                                       "Apply Changes", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);

            // OK_CANCEL_OPTION yields OK_OPTION on confirm, and OK_OPTION equals YES_OPTION (both
            // 0), so this tests for OK. canApply can still prevent the apply.
            if ((number == JOptionPane.YES_OPTION)&&(canApply()))
            {
                applyChanges();
            }
            return;
        }

        CertificateDetailsPanel.showCertificate(cert);
    }

   public void requestCrl()
   {
       String errorString = null;
       int row = table.getSelectedRow();
       CaCertificate cert = (CaCertificate)table.getListModel().getRowObject(row);
       CaTrustpoint trustpoints[] = cert.getTrustpoints();
       CaTrustpoint selectedPoint=null;
       // Picks the first trustpoint that has any client usage. A null array or no match leaves
       // selectedPoint null, and the request ends without a message.
       for(int index=0;trustpoints != null && index<trustpoints.length;index++)
       {
           if(trustpoints[index].hasAnyClientUsage())
           {
               selectedPoint=trustpoints[index];
               break;
           }
       }
       if(null==selectedPoint)
           return;
       // A trustpoint whose enrollment mode is 2 is refused with the self-signed message.
       // Otherwise, one without a CA certificate is refused. Only the first failing check is
       // reported.
       if (selectedPoint.getEnrollmentMode() == 2)
                errorString = "CRL cannot be requested for a certificate that is configured for a self-signed certificate.";
       else if (!selectedPoint.containsCaCertificate())
                errorString = "CRL can be requested only for the CA certificate.";

       if(null != errorString)
       {
           JOptionPane.showMessageDialog(parentComponent, errorString, "Error", JOptionPane.WARNING_MESSAGE);
           return;
        }
       retrieveCrl(selectedPoint);
   }

    private void retrieveCrl(CaTrustpoint selectedTrustpoint){
        // The dialog is set up before the task starts and is handed to CrlRetrievalTask together
        // with the table and the list panel. It is indeterminate because no progress count is
        // available.
        ProgressDialog progress =
            ProgressDialog.create(Log.getMainFrame());
        progress.setTitle("Please wait...");
        progress.setMessage("Please wait while the crls are retrieved from the CA");
        progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progress.getProgressPanel().setIndeterminate(true);
        CrlRetrievalTask crlRetrievalTask = new CrlRetrievalTask(progress, selectedTrustpoint,table, certificateListPanel);

        // The task is started before the dialog is shown. If the dialog is modal, setVisible
        // blocks here until it closes, and only then is the default cursor restored.
        CommandRunner.start(crlRetrievalTask, null);

        progress.setVisible(true);
        progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

     }

    /**
     * Sends all pending changes, then reloads through the base refresh so the table reflects the
     * applied state.
     */
    private void applyChanges()
    {
        CertificateCommands.applyPendingChanges();
        refreshCertificates();
    }

}
