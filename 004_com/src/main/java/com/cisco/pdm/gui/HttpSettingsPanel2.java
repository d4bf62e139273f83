package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.ConfigObjectList;
import com.cisco.pdm.pdmdata.config.HttpRedirect;

import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows one row per device interface with its HTTP redirect settings, edited through a single
 * reusable dialog.
 */
public class HttpSettingsPanel2 extends ChangeApplier implements ActionListener {
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_ENABLED = 1;
    private static final int COLUMN_PORT = 2;
    private static final int COLUMN_STATUS = 3;
    private static final String EDIT_TITLE = "Edit HTTP/HTTPS Settings";

    HttpSettingsPanel listing = null;
    HttpSettingsForm listModel = null;
    DhcpRelayPresenter listEditor = null;

    public HttpSettingsPanel2(BasePanel2 panel) {
        super(panel);
        listing = new HttpSettingsPanel();
        initListeners();
    }

    protected void initListeners() {
        listing.table.forwardButtonEvents(listing.editButton);
        listing.editButton.addActionListener(this);
    }

    public void reset() {
    }

    /**
     * Row i matches interface i. Interfaces without a stored redirect still get a placeholder row,
     * so the row count equals the interface count.
     */
    public void prepare() {
        Interface[] intfcs = AppContext.getDevice().copyInterfaces();
        ConfigObjectList ol = AppContext.getDevice().getReferences().getConfigObjects();

        // Remove all the rows in the grid
        listing.table.clear();


        HttpRedirect httpRedirect = null;
        String interfaceName = null;

        for (int i = 0; i < intfcs.length; i++) {
            interfaceName = intfcs[i].getNameIf();

            // Show the HttpRedirect entry, if it exists; otherwise, add a
            // placeholder row.
            if (ol.containsKey(interfaceName)) {
                // Stored redirects are keyed by the interface name.
                HttpRedirect entry = (HttpRedirect) ol.get(interfaceName);
                fillRow(i, entry);
            } else {
                this.addPlaceholderRow(i, interfaceName);
            }

        }

        listing.table.repaint();
        // Edit is enabled whenever at least one interface exists, since every interface has a row.
        listing.editButton.setEnabled(intfcs.length > 0);
    }

    protected void addPlaceholderRow(int gridRow, String interfaceName) {
        // interface without settings
        listing.table.setCell(gridRow, COLUMN_NAME, (Object) interfaceName, (Image) null);
        setRowFlags(gridRow, false, 0, false);
    }

    protected void fillRow(int row, HttpRedirect httpRedirect) {
        if (httpRedirect == null) {
            // A null redirect turns the row back into a placeholder and keeps the name already
            // shown.
            this.addPlaceholderRow(row, listing.table.getCellText(row, COLUMN_NAME));
            return;
        }

        // Display the interface name and other flags.
        listing.table.setCell(row, COLUMN_NAME, httpRedirect.getInterfaceName(), httpRedirect);
        setRowFlags(row, httpRedirect.isEnabled(), httpRedirect.getPort(),
                    httpRedirect.isCertificateAuth());
    }

    protected void setRowFlags(int row, boolean enabled, int port, boolean certAuthRequired) {

        listing.table.setCell(row, COLUMN_ENABLED, (Object) (enabled ? "Yes" : "No"));
        // The port is shown only when enabled; disabled rows leave it blank.
        listing.table.setCell(row, COLUMN_PORT,
                              enabled ? (Object) String.valueOf(port) : "");
        listing.table.setCell(row, COLUMN_STATUS,
                              (Object) (certAuthRequired ? "Yes" : "No"));
    }

    /**
     * Gets the view of this panel
     *
     * @return The view value
     */
    public Panel getView() {
        return listing;
    }


    public boolean isBusy() {
        return true;
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent evt) {
        // The dialog pair is built on first use and then reused.
        if (listModel == null) {
            listModel = new HttpSettingsForm();
            listEditor = new DhcpRelayPresenter(listModel);
        }

        int row = listing.table.getSelectedRow();
        HttpRedirect httpRedirect = (HttpRedirect) listing.table.cellValue(row, COLUMN_NAME);
        if (httpRedirect == null) {
            listEditor.loadInterface(listing.table.getCellText(row, COLUMN_NAME));
        } else {
            listEditor.loadEntry(httpRedirect);
        }

        // The row is refilled only when the dialog returns 1 and the editor reports a change.
        if (FrameDialog.showDefaultDialogNoParentNoHelp(EDIT_TITLE, listModel,
                                   listEditor) == FrameDialog.RESULT_OK && listEditor.isModified()) {
            this.fillRow(row, listEditor.httpConfig);
            getPrimaryButton().setEnabled(true);
        }

    }
}
