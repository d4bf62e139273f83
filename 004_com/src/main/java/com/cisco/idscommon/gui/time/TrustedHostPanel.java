package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.idscommon.data.config.TrustedCertificate;
import com.cisco.idscommon.data.config.TrustedCertificates;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Properties;

public class TrustedHostPanel
    extends ConfigDeliveryTask
    implements ActionListener, ItemListener
{
    // gui components
    private TrustedCertPanel mainPanel = new TrustedCertPanel();
    private TrustedHostValidator addDialog; // dialog validator, not component
    private AddressPortPanel addModel; // dialog model, not component
    private HostKeyPanelHandler viewDialog; // dialog validator, not component
    private CertificateInfoPanel viewModel; // dialog model, not component

    // action codes for dialog handler
    private static int codeCounter = 0;
    /**
     * codeCounter must be declared above these two constants, since static fields initialize in
     * source order. The post-increment gives ADD_ACTION 0 and leaves codeCounter at 1, so
     * VIEW_ACTION is 1.
     */
    private static final int ADD_ACTION = codeCounter++;
    private static final int VIEW_ACTION = codeCounter;

    // screen and dialog help identifiers, unauthorized messages
    public static final String screenName = "setupCertificateTrustedHosts";
    public static final String dialogHelpName = "setTrustedHost";
    public static final String addRightsMessage = "You do not have sufficient rights to add a Trusted Host.";
    public static final String deleteRightsMessage = "You do not have sufficient rights to delete a Trusted Host.";

    // role based security actions
    public static final String addButtonName = "addBtn";
    public static final String deleteButtonName = "deleteBtn";


    /**
    Create a new task, passing it the given context.
    */
    public TrustedHostPanel(GuiContext context)
    {
        super(context);
        initControls();
    }


    // Implementation of Wizard stuff

    /** Perform one-time-only initialization tasks */
    protected void initControls()
    {
        // Register for button events
        mainPanel.addButton.addActionListener(this);
        mainPanel.viewButton.addActionListener(this);
        mainPanel.deleteButton.addActionListener(this);

        // Register for list selection events
        mainPanel.certList.forwardButtonEvents(mainPanel.viewButton);
        mainPanel.certList.addItemListener(this);

        // Set role-based-security unauthorized messages
        mainPanel.addButton.setDeniedMessage(addRightsMessage);
        mainPanel.deleteButton.setDeniedMessage(deleteRightsMessage);
    }


    /** Return the main panel for this object */
    public Panel getView()
    {
        return mainPanel;
    }


    /** Initialize the settings each time the panel is displayed */
    public void prepare()
    {
        // Get the role-based-security access control privileges
        IDMSetup screenSetup = IDSHost.getScreenSetup();
        String userRole = IDSHost.getUserRole();
        String addRole = screenSetup.getControlAccessRole(0,
                screenName, addButtonName);
        String deleteRole = screenSetup.getControlAccessRole(0,
                screenName, deleteButtonName);

        // Disable controls based on role-based-security access privileges
        mainPanel.addButton.setAccessAllowed(screenSetup.
                userHasAccessPrivilege(addRole, userRole));
        mainPanel.deleteButton.setAccessAllowed(screenSetup.
                userHasAccessPrivilege(deleteRole, userRole));

        // Get the list of trusted hosts
        TrustedCertificates hosts = IDSHost.getSensor().getTrustedHostList(); // used for hosts

        // Update the table display
        int i = 0;
        mainPanel.certList.setUpdatesSuspended(true);
        String key;
        TrustedCertificate trustedHost;
        // Rows are numbered from 0 in the order hosts.keys() yields them, and i ends as the row
        // count.
        for (Enumeration e = hosts.keys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            trustedHost = (TrustedCertificate)hosts.get2(key);
            addHostRow(i++, trustedHost);
        }
        while (mainPanel.certList.getRowCount() > i)
            mainPanel.certList.removeRow(i);
        mainPanel.certList.setUpdatesSuspended(false);

        // Update button status
        mainPanel.addButton.setEnabled(true);
        // View and Delete start enabled only when at least one host row was loaded.
        mainPanel.viewButton.setEnabled(i > 0);
        mainPanel.deleteButton.setEnabled(i > 0);

        // Set focus to add button on this panel
        mainPanel.addButton.requestFocus();
    }


    /**
    Load more details about each trusted host from the sensor.
    Hosts without a certificate, or whose details cannot be read, are skipped.
    */
    public static void loadHostDetails()
    {
        // Get the list of trusted hosts
        TrustedCertificates hosts = IDSHost.getSensor().getTrustedHostList(); // used for hosts

        // Update the hosts with details from sensor
        TrustedCertificate host;
        String certName;
        Properties details;
        for (Enumeration e = hosts.keys(); e.hasMoreElements(); ) {
            host = (TrustedCertificate)hosts.get2((String)e.nextElement());
            certName = host.getCertificate();
            // Hosts without a certificate name are left untouched.
            if (certName == null) continue;
            details = null;

            try {
                details = IDSHost.getSensorCTLib().getCertificateFingerprints(certName, false);
            }
            catch (Exception exception) {
                // If the fingerprints cannot be read, this host keeps its previous subject and
                // issuer.
                continue;
            }

            // The subject field carries the MD5 fingerprint and the issuer field the SHA1 one.
            // addHostRow shows them in the TYPE_MD5 and TYPE_SHA1 columns.
            host.setSubject(details.getProperty(SensorCtLib.MD5_FINGERPRINT));
            host.setIssuer(details.getProperty(SensorCtLib.SHA1_FINGERPRINT));
        }
    }


    /** Reset the settings each time the panel is displayed */
    public void reset()
    {
    }


    /** This task always reports itself as busy */
    public boolean isBusy()
    {
        // Always true, whatever the panel state.
        return true;
    }


    /**
    Implementation of ActionListener interface for processing button clicks.
    */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == mainPanel.addButton)
            handleAction(ADD_ACTION);
        else if (source == mainPanel.viewButton)
            handleAction(VIEW_ACTION);
        else if (source == mainPanel.deleteButton)
            deleteSelectedHost();
    }


    /**
    Implementation of ItemListener interface for processing list selection events.
    */
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == mainPanel.certList) {
            boolean b = mainPanel.certList.getSelectedRow() != -1;
            mainPanel.viewButton.setEnabled(b);
            mainPanel.deleteButton.setEnabled(b);
        }
    }


    //-----------------------
    // Member handling methods
    //-----------------------

    private void handleAction(int action)
    {
        // Get the dialog & model
        int row;
        TrustedCertificate trustedHost;
        String title;

        if (action == ADD_ACTION) {
            // The model and validator are built together once and then reused for every later Add,
            // so checking addDialog alone is enough.
            if (addDialog == null) {
                addModel = new AddressPortPanel();
                addDialog = new TrustedHostValidator(addModel);
            }
            title = "Add Trusted Host";
            trustedHost = null;
        }
        else if (action == VIEW_ACTION) {
            if (viewDialog == null) {
                viewModel = new CertificateInfoPanel();
                viewDialog = new HostKeyPanelHandler(viewModel);
            }
            title = "View Trusted Host";
            row = mainPanel.certList.getSelectedRow();
            if (row < 0) return;
            // The table cell stores the TrustedCertificate object itself, passed to setCellText in
            // addHostRow, not just its text.
            trustedHost = (TrustedCertificate)mainPanel.certList.cellValue(row, TrustedCertPanel.TYPE_IP);
        }
        else {
            // Any code other than ADD_ACTION or VIEW_ACTION is rejected.
            throw new IllegalArgumentException();
        }

        // Get the table of trusted hosts
        TrustedCertificates hosts = IDSHost.getSensor().getTrustedHostList();

        // Display the dialog
        if (action == ADD_ACTION) {
            // Initialize the dialog with the existing hosts
            addDialog.setExistingHosts(hosts);

            // Show the confirmation dialog
            if (ConfirmDialog.showDefaultDialogNoParent(title, addModel, addDialog,
                    IDSHost.getScreenSetup().getDialogHelp(0,
                        dialogHelpName)) == ConfirmDialog.RESULT_OK
                    && addDialog.hasResult()) {
                // Saves only when the dialog returns 1 and the validator holds a result.
                saveHost(action);

                // Mark the configuration as changed
                getPrimaryButton().setEnabled(true);
            }
            // Runs after every showing, saved or cancelled, so the reused validator starts empty
            // next time.
            addDialog.reset();
        }
        else if (action == VIEW_ACTION) {

            // Initialize the dialog and display it
            viewDialog.showHostKey(trustedHost, hosts);
            ConfirmDialog.showDialogNoParent(title, true,
                    viewModel, "OK", null, null, null, null);
        }
    }


    private void deleteSelectedHost()
    {
        int row = mainPanel.certList.getSelectedRow();
        if (row >= 0) {
            // Get the selected row & delete it from the table
            TrustedCertificate host = (TrustedCertificate)mainPanel.certList.cellValue(row, TrustedCertPanel.TYPE_IP);
            // The row is removed first so that getRowCount below gives the new count.
            mainPanel.certList.removeRow(row);

            // Select the next row, or disable the buttons if none
            if (row >= mainPanel.certList.getRowCount()) row--;
            if (row >= 0) {
                mainPanel.certList.selectRow(row);
            } else {
                mainPanel.deleteButton.setEnabled(false);
                mainPanel.viewButton.setEnabled(false);
            }

            // Remove the selected host from the object
            IDSHost.getSensor().getTrustedHostList().removeObject(host);

            // Mark the configuration as changed
            getPrimaryButton().setEnabled(true);
        }
    }


    // save method for setTrustedHost dialog
    private void saveHost(int action)
    {
        if (action == ADD_ACTION) {
            // Append a row for the new host at the end of the table
            int row = mainPanel.certList.getRowCount();
            TrustedCertificate host = addDialog.getResult();
            addHostRow(row, host);

            // Select the new host row
            mainPanel.certList.selectRow(row);

            // Add the new host to the trusted host list
            IDSHost.getSensor().getTrustedHostList().addObject(host);
        }
        else if (action == VIEW_ACTION) {
            /* Keys cannot be modified */
        }
        else {
            throw new IllegalArgumentException();
        }
    }


    /**
    Adds the input host to the gui host table in the indicated row.
    */
    private void addHostRow(int row, TrustedCertificate host)
    {
        // Add the host's alias, subject and issuer to the table
        mainPanel.certList.setCell(row, TrustedCertPanel.TYPE_IP, host.getAlias().toString(),
                host);
        if (host.getSubject() != null)
            mainPanel.certList.setCell(row, TrustedCertPanel.TYPE_MD5,
                    host.getSubject().toString(), (Image)null);
        if (host.getIssuer() != null)
            mainPanel.certList.setCell(row, TrustedCertPanel.TYPE_SHA1,
                    host.getIssuer().toString(), (Image)null);
    }
}
