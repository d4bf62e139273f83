/*
 * Edits the device's list of URL filtering servers through a panel holding a server table, two
 * vendor checkboxes, a port field and add, insert, edit and delete buttons. prepare copies the
 * shared UrlFilterConfig, fetched from AppContext on each call, into the widgets. Widget events go
 * through actionPerformed, itemStateChanged and textValueChanged to handlers that open a reused
 * server dialog or an advanced-settings dialog. saveServer and removeServer change the table row
 * and the config entry at the same index, then enable the primary button so the change can be
 * applied. isBusy checks and confirms a changed port, and returns false to hold the change back.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;
import com.cisco.pdm.pdmdata.config.UrlServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;
import java.beans.PropertyVetoException;
import java.util.StringTokenizer;

/**
 * Acts as action, item and text listener for its own widgets. Handlers read the config fresh from
 * AppContext each time, so they always see the latest pending entries, vendor and port.
 */
public class URLFilterPanel extends ChangeApplier implements ActionListener, ItemListener, TextListener {

    /**
     * saveServer reads these modes back from the server dialog with getMode after pdmInit has
     * handed one over, and uses them to choose where the new table row goes.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_INSERT_AFTER = 2;
    public static final int MODE_INSERT_BEFORE = 3;
    public static final int MODE_UNUSED = 4;

    int currentPort = 0;

    /**
     * The view that getView returns. It is built in the constructor before initComponents, which
     * wires listeners onto its widgets.
     */
    private UrlFilteringPanel panel;
    /**
     * Created on the first openParamsDialog call and reused after that. saveServer reads the form
     * fields of paramsModel once the dialog closes with OK.
     */
    private DnsServerEditor paramsDialog;
    private ConnectionSettingsPanel2 paramsModel;

    /**
     * Created on the first editAdvancedFilter call and reused after that, the same way as the
     * server dialog.
     */
    private UrlFilterConfigController advancedController;
    private UrlCachePanel advancedSettings;

    /**
     * panel must be assigned before initComponents runs, because initComponents dereferences its
     * table, buttons, checkboxes and port field.
     */
    public URLFilterPanel(BasePanel2 parent) {
        super(parent);
        panel = new UrlFilteringPanel();
        initComponents();
    } // end URLFilterPanel constructor

    /**
     * Sets the table columns and registers this object on every widget. The table gets both an
     * item listener, whose SELECTED events refresh the buttons, and an action listener.
     */
    protected void initComponents() {

        // The column order fixes the cell indexes fillRow writes: 0 interface (it also carries the
        // UrlServer object), 1 address, 2 timeout, 3 protocol, 4 TCP connections.
        String[] column_names = {"Interface", "IP Address", "Timeout",
                "Protocol", "TCP Connections"};
        String[] column_widths = {String.valueOf(95), String.valueOf(105), String.valueOf(65),
                String.valueOf(75), "110"};

        panel.serverTable.setHeaders(column_names);
        panel.serverTable.setShowHeader(true);
        panel.serverTable.setColumnNames(column_widths);
        // A PropertyVetoException from either setter is caught and dropped. Setup then continues
        // with the table's own alignment and sorting.
        try {
            panel.serverTable.setColumnAlignments(new String[]{"Left", "Left", "Right", "Center", "Right"});
            panel.serverTable.setAllowSorting(false);
        }
        catch (PropertyVetoException pve) {
        }

        panel.insertAfterButton.addActionListener(this);
        panel.insertBeforeButton.addActionListener(this);
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);

        panel.websenseBox.addItemListener(this);
        panel.n2h2Box.addItemListener(this);

        panel.portField.addTextListener(this);

        panel.serverTable.addItemListener(this);
        panel.serverTable.addActionListener(this);

    } // end initComponents()

    /**
     * Shows the tertiary button as "Advanced" and hooks it to actionPerformed, which routes its
     * clicks to the advanced settings dialog.
     */
    public void onEnter() {

        getTertiaryButton().setVisible(true);
        getTertiaryButton().setLabel("Advanced");

        getTertiaryButton().addActionListener(this);
    } // end onEnter()

    public java.awt.Panel getView() {
        return panel;
    } // end getView()

    /**
     * Loads the pending config into the widgets. With no entries, or with vendor "websense",
     * websenseBox is checked and the port field is locked to the config port. With "n2h2" the port
     * field is editable. Any other vendor prints a stack trace and leaves the checkboxes as they
     * were.
     */
    public void prepare() {

        UrlFilterConfig urlFilterConfig = AppContext.getDevice().getReferences().getUrlFilter();
        int rowcount = 0;
        int i = 0;

        String vendor = urlFilterConfig.getVendor();
        int port = urlFilterConfig.getPort();
        currentPort = port;

        if (!urlFilterConfig.hasEntries()) {
            this.panel.websenseBox.setState(true);
            this.panel.n2h2Box.setState(false);

            this.panel.portField.setEnabled(false);
            this.panel.portField.setText(Integer.toString(urlFilterConfig.getPort()));

        } else if (vendor.equals("websense")) {
            this.panel.websenseBox.setState(true);
            this.panel.n2h2Box.setState(false);

            this.panel.portField.setEnabled(false);
            this.panel.portField.setText(Integer.toString(urlFilterConfig.getPort()));

        } else if (vendor.equals("n2h2")) {
            this.panel.websenseBox.setState(false);
            this.panel.n2h2Box.setState(true);

            this.panel.portField.setEnabled(true);
            this.panel.portField.setText(Integer.toString(port));

        } else// error
        {
            new Exception("bad vendor:" + vendor).printStackTrace();
        }

        // Row 0 is selected before any rows are filled, so once entries exist the first server
        // starts out selected for updateButtons.
        this.panel.serverTable.addRowToSelection(0);

        UrlServer[] urlSVs = urlFilterConfig.getEntries();

        // Row i receives config entry i. This keeps table rows and config entries on the same
        // indexes, which saveServer relies on when it calls setEntryAt.
        for (rowcount = 0; rowcount < urlSVs.length; rowcount++) {
            fillRow(rowcount, urlSVs[rowcount]);
        }
        if (this.panel.serverTable.getRowCount() > 0) {
            this.panel.serverTable.resort();
        }

        updateButtons();

        this.panel.websenseBox.requestFocus();

        // the buttons will be enabled when user changes something
        this.getContext().getApplyButton().setEnabled(false);

    } // end prepare()

    /**
     * Fills one table row from a UrlServer. Column 0 keeps the server object behind its displayed
     * name, and the handlers read it back with cellValue(row, 0). A connection count of 0 shows as
     * an empty cell.
     */
    protected void fillRow(int rowcount, UrlServer server) {
        int i = rowcount;

        panel.serverTable.setCell(i, 0, server.getServerName(), server);
        panel.serverTable.setCell(i, 1, (Object) server.getHost());
        panel.serverTable.setCell(i, 3, (Object) server.getProtocol());
        // Timeout is turned into a string by concatenation. For example, a timeout of 30 shows as
        // "30".
        panel.serverTable.setCell(i, 2, (Object) ("" + server.getTimeout()));
        panel.serverTable.setCell(i, 4, (server.getConnections() != 0)
                ? (Object) Integer.toString(server.getConnections()) : "");

    } // end fillRow()

    /**
     * Returns false to hold back the change; any case that does not match returns true. Only the
     * n2h2Box state can block. The code treats a result of 0 from UrlFilterConfig.parsePort as
     * valid text, which is then parsed into genport; any other result makes genport -1.
     */
    public boolean isBusy() {
        int genport = (0 == UrlFilterConfig.parsePort(panel.portField.getText()))
                ? Integer.parseInt(panel.portField.getText().trim()) : -1;
        int rowcount = panel.serverTable.getRowCount();
        UrlFilterConfig urlFilterConfig = AppContext.getDevice().getReferences().getUrlFilter();

        // An invalid port while n2h2Box is checked is always refused, before any comparison with
        // the config port.
        if (panel.n2h2Box.getState() && 0 != UrlFilterConfig.parsePort(panel.portField.getText())) {
            String message = "The N2H2 Server port must be between 1 and 65535.\n";
            PromptDialog.displayMessage(this, message, 2);
            return (false);
        }

        //to confirm from user before we reset the port for all the entries
        //if we are changing the port number
        else if (panel.n2h2Box.getState() && genport != urlFilterConfig.getPort() && rowcount > 0) {
            int option = FrameDialog.showLevelMessageWithButtons(panel, "Change N2H2 Port ", "The N2H2 Server port is changed. All the existing N2H2 servers' port will be reset.", 1, "OK", "Cancel", null, null, null);

            // Only option 1 stores the new port. Any other answer returns false and leaves the
            // config port unchanged.
            switch (option) {
                case 1:
                    AppContext.getDevice().getReferences().getUrlFilter().setPort(genport);
                    break;

                default:
                    return (false);
            }
        } else if (rowcount == 0 && panel.n2h2Box.getState() && genport != urlFilterConfig.getPort()) {
            String message =
                    "A N2H2 server should be added for this port"
                    + " to take effect.";
            PromptDialog.displayMessage(this, message,
                    1);

            AppContext.getDevice().getReferences().getUrlFilter().setPort(genport);
            getPrimaryButton().setEnabled(false);
            return (false);
        }
        return (true);
    }

    public void reset() {
    }

    /**
     * Dispatches on the event source. Action events from the server table match none of these
     * branches and are ignored.
     */
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        Object source = evt.getSource();

        if (source == getTertiaryButton()) {
            onAdvancedClicked(evt);
        } else if (source == panel.addButton) {
            onAddClicked(evt);
        } else if (source == panel.editButton) {
            onEditClicked(evt);
        } else if (source == panel.deleteButton) {
            onRemoveClicked(evt);
        } else if (source == panel.insertAfterButton) {
            onInsertAfterClicked(evt);
        } else if (source == panel.insertBeforeButton) {
            onInsertBeforeClicked(evt);
        }
    } // end actionPerformed

    private void onAddClicked(ActionEvent evt) {
        openParamsDialog(MODE_ADD);
    }

    private void onEditClicked(ActionEvent evt) {
        UrlFilterConfig urlConfig = AppContext.getDevice().getReferences().getUrlFilter();

        // Row 0 cannot be edited while URL filter rules exist. Otherwise a selected row is needed,
        // with a UrlServer behind column 0.
        if (panel.serverTable.getSelectedRow() == 0 && urlConfig.hasFilterRules()) {
            String message = "You have URL filter rules in your current configuration. "
                    + "Please remove all of these rules before editing the first URL server.";
            PromptDialog.displayMessage(panel, message, 2);
        } else if (panel.serverTable.getSelectedRow() >= 0 && panel.serverTable.cellValue(panel.serverTable.getSelectedRow(), 0) != null) {
            openParamsDialog(MODE_EDIT);
        }
    }

    private void onInsertBeforeClicked(ActionEvent evt) {
        UrlFilterConfig urlConfig = AppContext.getDevice().getReferences().getUrlFilter();

        // The same filter-rule block applies to inserting above row 0. No selection check is made
        // here; openParamsDialog checks the selection when it picks the title.
        if (panel.serverTable.getSelectedRow() == 0 && urlConfig.hasFilterRules()) {
            String message = "You have URL filter rules in your current configuration. "
                    + "Please remove all of these rules before inserting a new URL server before the first URL server.";
            PromptDialog.displayMessage(panel, message, 2);
        } else {
            openParamsDialog(MODE_INSERT_BEFORE);
        }
    }

    private void onAdvancedClicked(ActionEvent evt) {
        editAdvancedFilter();

    }

    private void onInsertAfterClicked(ActionEvent evt) {
        openParamsDialog(MODE_INSERT_AFTER);
    }

    private void onRemoveClicked(ActionEvent evt) {
        UrlFilterConfig pendingUrlFilterConfig = AppContext.getDevice().getReferences().getUrlFilter();

        // Removing row 0 is refused only when all four conditions hold: row 0 selected, more than
        // one table row, filter rules present, and exactly one entry in the config.
        if (panel.serverTable.getSelectedRow() == 0 && panel.serverTable.getRowCount() > 1 && pendingUrlFilterConfig.hasFilterRules() && pendingUrlFilterConfig.getEntryCount() == 1) {
            String message = "You have URL filter rules in your current configuration. "
                    + "Please apply your changes to add new URL servers before removing the first URL server.";

            PromptDialog.displayMessage(panel, message, 2);
        } else if (panel.serverTable.getSelectedRow() >= 0 && panel.serverTable.cellValue(panel.serverTable.getSelectedRow(), 0) != null) {
            removeServer();
        }
    }

    /**
     * Handles vendor checkbox changes and table selection. isTable is true when the config holds
     * entries. A vendor switch with servers listed drops all of them, so it is refused while
     * filter rules exist and otherwise needs confirmation. A refusal or cancel sets the checkboxes
     * back.
     */
    public void itemStateChanged(java.awt.event.ItemEvent evt) {
        Object source = evt.getSource();

        UrlFilterConfig urlFilterConfig = AppContext.getDevice().getReferences().getUrlFilter();

        boolean isTable = urlFilterConfig.hasEntries();
        String vend = "websense";

        if (source == panel.websenseBox) {
            // With no config entries or no table rows there is nothing to drop. Only the port
            // field is reset: locked, showing the config port.
            if (!isTable || panel.serverTable.getRowCount() <= 0) {
                panel.portField.setEnabled(false);
                panel.portField.setText(Integer.toString(urlFilterConfig.getPort()));
            } else {
                if (urlFilterConfig.hasFilterRules()) {
                    String message = "You have URL filter rules in your current configuration. "
                            + "Please remove all of these rules before switching between URL vendors. "
                            + "Switching between URL vendors will drop all the previously specified URL servers.";

                    PromptDialog.displayMessage(panel, message, 2);
                    panel.websenseBox.setState(false);
                    panel.n2h2Box.setState(true);
                } else {
                    int option = FrameDialog.showLevelMessageWithButtons(panel, "Change URL Vendor", "Switching between URL vendors will drop all the previously specified URL servers. Do you want to continue?", 1, "OK", "Cancel", null, null, null);

                    // On OK (option 1), the config entries are cleared and every row removed. Only
                    // add stays enabled, because no row is left to insert next to, edit or delete.
                    // The primary button is enabled so the empty list can be applied.
                    switch (option) {
                        case 1:
                            panel.addButton.setEnabled(true);
                            panel.insertBeforeButton.setEnabled(false);
                            panel.insertAfterButton.setEnabled(false);
                            panel.editButton.setEnabled(false);
                            panel.deleteButton.setEnabled(false);
                            panel.portField.setEnabled(false);
                            panel.portField.setText(Integer.toString(urlFilterConfig.getPort()));
                            panel.serverTable.addRowToSelection(0);
                            getPrimaryButton().setEnabled(true);
                            AppContext.getDevice().getReferences().getUrlFilter().clearEntries();
                            // Rows are always removed at index 0 until none remain, since each
                            // removal moves the later rows up.
                            while (panel.serverTable.getRowCount() > 0) {
                                panel.serverTable.removeRow(0);
                            }

                            break;

                        default:
                            panel.websenseBox.setState(false);
                            panel.n2h2Box.setState(true);
                            break;
                    }
                }
            }
        } else if (source == panel.n2h2Box) {
            // These checks run before the table-emptiness test, so HTTPS/FTP rules or an enabled
            // mempool block the switch even when no servers are listed.
            if (urlFilterConfig.hasUrlRules()) {
                String message = "You have HTTPS and/or FTP filter rules defined in Configuration > Security Policy > Filter Rules. "
                        + " HTTPS and FTP filtering is not supported with N2H2 servers. Please remove these rules before adding N2H2 servers.";
                PromptDialog.displayMessage(panel, message, 2);
                panel.n2h2Box.setState(false);
                panel.websenseBox.setState(true);
            } else if (urlFilterConfig.isMempoolEnabled()) {
                String message = "The Long URL feature is not supported with N2H2 servers. Please disable the Long URL feature in the advanced screen before adding N2H2 servers.";
                PromptDialog.displayMessage(panel, message, 2);
                panel.n2h2Box.setState(false);
                panel.websenseBox.setState(true);
            } else if (!isTable || panel.serverTable.getRowCount() <= 0) {
                panel.portField.setEnabled(true);
                panel.portField.setText(Integer.toString(urlFilterConfig.getPort()));
            } else {
                if (urlFilterConfig.hasFilterRules()) {
                    String message = "You have URL filter rules in your current configuration. "
                            + "Please remove all of these rules before switching between URL vendors. "
                            + "Switching between URL vendors will drop all the previously specified URL servers.";

                    PromptDialog.displayMessage(panel, message, 2);
                    panel.n2h2Box.setState(false);
                    panel.websenseBox.setState(true);
                } else {
                    int option = FrameDialog.showLevelMessageWithButtons(panel, "Change URL Vendor", "Switching between URL vendors will drop all the previously specified URL servers. Do you want to continue?", 1, "OK", "Cancel", null, null, null);

                    switch (option) {
                        case 1:
                            panel.addButton.setEnabled(true);
                            panel.insertBeforeButton.setEnabled(false);
                            panel.insertAfterButton.setEnabled(false);
                            panel.editButton.setEnabled(false);
                            panel.deleteButton.setEnabled(false);
                            panel.portField.setEnabled(true);
                            panel.portField.setText(Integer.toString(urlFilterConfig.getPort()));
                            panel.serverTable.addRowToSelection(0);
                            getPrimaryButton().setEnabled(true);
                            AppContext.getDevice().getReferences().getUrlFilter().clearEntries();
                            while (panel.serverTable.getRowCount() > 0) {
                                panel.serverTable.removeRow(0);
                            }

                            break;

                        default:
                            // Cancelling in this branch also sets the primary button's label to
                            // "Apply" before the checkboxes are set back.
                            getPrimaryButton().setLabel("Apply");

                            panel.n2h2Box.setState(false);
                            panel.websenseBox.setState(true);

                            break;
                    }
                }
            }
        } else if (source == panel.serverTable) {
            onListStateChanged(evt);
        }
    } // end itemStateChanged

    /**
     * Only SELECTED events refresh the buttons; a deselection event leaves them as they are.
     */
    void onListStateChanged(java.awt.event.ItemEvent evt) {

        if (evt.getStateChange() == evt.SELECTED) {
            updateButtons();
        } // end if
    } // end onListStateChanged

    /**
     * Reacts when the port field's integer value differs from the config port. While filter rules
     * exist, the config port is written back into the field. Otherwise only the primary button is
     * enabled. The config port itself is stored later, in isBusy or saveServer.
     */
    public void textValueChanged(java.awt.event.TextEvent evt) {
        Object source = evt.getSource();

        UrlFilterConfig pdmb = AppContext.getDevice().getReferences().getUrlFilter();

        if (source == panel.portField) {
            if (panel.portField.getIntValue() != pdmb.getPort()) {
                if (pdmb.hasFilterRules()) {
                    String message = "You have URL filter rules in your current configuration. "
                            + "Please remove all of these rules before changing the N2H2 port. "
                            + "Changing the port will reset the port on all N2H2 servers.";

                    PromptDialog.displayMessage(panel, message, 2);
                    panel.portField.setText(Integer.toString(pdmb.getPort()));
                } else {
                    getPrimaryButton().setEnabled(true);
                }
            }
        }
    } // end textValueChanged()

    /**
     * loadSettings runs before every showing, so the dialog reflects the current config.
     * saveSettings runs only on OK with a modification, and then the primary button is enabled.
     */
    private void editAdvancedFilter() {
        if (advancedController == null) {
            advancedSettings = new UrlCachePanel();
            advancedController = new UrlFilterConfigController(advancedSettings, panel);
        }

        String title = "Advanced URL Filtering";

        advancedController.loadSettings();

        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, advancedSettings,
                advancedController) == FrameDialog.RESULT_OK && advancedController.isModified()) {
            advancedController.saveSettings();
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * Picks the dialog title and help id from the mode and the checkbox states. Only MODE_EDIT
     * passes an entry, the selected row's UrlServer; the other modes pass null. saveServer runs
     * only when the dialog returns OK and reports a modification.
     */
    private void openParamsDialog(int mode) {
        if (paramsDialog == null) {
            paramsModel = new ConnectionSettingsPanel2();
            paramsDialog = new DnsServerEditor(paramsModel, panel);
        }

        String dialogTitle = null;
        String helpId = null;
        UrlServer entry = null;
        int index;

        if (mode == MODE_EDIT) {
            if (panel.n2h2Box.getState() == true) {
                dialogTitle = "Edit Parameters for N2H2 URL Filtering";
                helpId = "ae_parameters_for_n2h2_url_filtering";
            } else if (panel.websenseBox.isEnabled() == true) {
                dialogTitle = "Edit Parameters for Websense URL Filtering";
                helpId = "ae_parameters_for_websense_url_filtering";
            }
            index = panel.serverTable.getSelectedRow();
            entry = (UrlServer) panel.serverTable.cellValue(index, 0);
        }

        if (mode == MODE_ADD) {
            // Adding is allowed only while the row count is below getMempoolLimit; at the limit a
            // message is shown.
            if (panel.serverTable.getRowCount() < UrlFilterConfig.getMempoolLimit()) {
                if (panel.n2h2Box.getState() == true) {
                    dialogTitle = "Add Parameters for N2H2 URL Filtering";
                    helpId = "ae_parameters_for_n2h2_url_filtering";
                } else if (panel.websenseBox.isEnabled() == true) {
                    dialogTitle = "Add Parameters for Websense URL Filtering";
                    helpId = "ae_parameters_for_websense_url_filtering";
                }
            } else {
                PromptDialog.displayMessage(this, "Only 16 URL servers can be added.", 1);
            }
        }

        // insert after
        if (mode == MODE_INSERT_AFTER && panel.serverTable.getSelectedRow() >= 0) {
            if (panel.n2h2Box.getState() == true) {
                dialogTitle = "Insert  N2H2 URL Filtering Parameters After";
                helpId = "ae_parameters_for_n2h2_url_filtering";
            } else if (panel.websenseBox.isEnabled() == true) {
                dialogTitle = "Insert Websense URL Filtering Parameters After";
                helpId = "ae_parameters_for_websense_url_filtering";
            }
        }

        // insert before
        if (mode == MODE_INSERT_BEFORE && panel.serverTable.getSelectedRow() >= 0) {
            if (panel.n2h2Box.getState() == true) {
                dialogTitle = "Insert  N2H2 URL Filtering Parameters Before";
                helpId = "ae_parameters_for_n2h2_url_filtering";
            } else if (panel.websenseBox.isEnabled() == true) {
                dialogTitle = "Insert Websense URL Filtering Parameters Before";
                helpId = "ae_parameters_for_websense_url_filtering";
            }
        }

        // pdmInit receives the mode, which saveServer reads back with getMode to place the new
        // row.
        paramsDialog.pdmInit(entry, mode);

        if (FrameDialog.showDefaultDialogNoParent(dialogTitle, paramsModel,
                paramsDialog, helpId) == FrameDialog.RESULT_OK && paramsDialog.isModified()) {
            saveServer();

            getPrimaryButton().setEnabled(true);
        }
    } // end openParamsDialog

    /**
     * Builds a UrlServer from the dialog form, updates the table, then writes the same index into
     * the config with setEntryAt. Row index by mode: edit uses the selected row, insert-before the
     * selected row, insert-after the selected row plus one, add the current row count.
     */
    public void saveServer() {
        int index = 0;
        UrlServer newEntry = null;
        UrlServer origEntry = null;
        UrlFilterConfig pdmb = AppContext.getDevice().getReferences().getUrlFilter();

        // In edit mode the original entry is first removed from the config by object, read from
        // column 0 of the selected row.
        if (paramsDialog.getMode() == MODE_EDIT) {
            // MODE_EDIT, replacing original entry.
            index = panel.serverTable.getSelectedRow();
            origEntry = (UrlServer) panel.serverTable.cellValue(index, 0);
            pdmb.removeEntry(origEntry);

        }

        String address = paramsModel.ipAddressField.getText().trim();
        index = panel.serverTable.getSelectedRow();
        String interfaceSelected =
                paramsModel.interfaceChoice.getSelectedItem();
        String timeoutSelected =
                paramsModel.timeoutField.getText().trim();
        String protocolSelected = "";
        int permitCache = -1;
        String vendStr = null;
        int port = 0;

        // For websenseBox the protocol labels carry a number: "TCP 1", "TCP 4" or "UDP 4".
        // parsePort takes that number as the port, e.g. "TCP 4" gives 4. For n2h2Box the label is
        // a bare "TCP" or "UDP" and port stays 0.
        if (panel.websenseBox.getState()) {
            if (paramsModel.tcp1Checkbox.getState()) {
                protocolSelected = "TCP 1";
            } else if (paramsModel.tcp4Checkbox.getState()) {
                protocolSelected = "TCP 4";
            } else if (paramsModel.udp4Checkbox.getState()) {
                protocolSelected = "UDP 4";
            }
            port = parsePort(protocolSelected);
        } else if (panel.n2h2Box.getState()) {
            if (paramsModel.tcpCheckbox.getState()) {
                protocolSelected = "TCP";
            } else if (paramsModel.udpCheckbox.getState()) {
                protocolSelected = "UDP";
            }
        }

        // The vendor follows the checkbox state, and the config vendor is overwritten only when it
        // differs.
        if (panel.n2h2Box.getState()) {
            vendStr = "n2h2";
        } else {
            vendStr = "websense";
        }

        // Uses the port field when UrlFilterConfig.parsePort returns 0 for its text, and otherwise
        // keeps the config port.
        int genport = (0 == UrlFilterConfig.parsePort(panel.portField.getText()))
                ? Integer.parseInt(panel.portField.getText().trim()) : pdmb.getPort();

        if (!vendStr.equals(pdmb.getVendor())) {
            pdmb.setVendor(vendStr);
        }
        // Only the first token is kept as the protocol name, so "UDP 4" becomes "UDP" and gets
        // permitCache 17.
        String buff = (new StringTokenizer(protocolSelected)).nextToken();

        // IP protocol numbers: 17 is UDP, 6 is TCP
        if (buff.equals("UDP")) {
            permitCache = 17;
        } else if (buff.equals("TCP")) {
            permitCache = 6;
        } else {
            new Exception("bad protocol").printStackTrace();
        }

        int numTcpConnections = 0;

        // The TCP connections field is read only for TCP. UDP entries keep 0, which fillRow shows
        // as an empty cell.
        if (permitCache == 6) {
            numTcpConnections = paramsModel.tcpConnectionsField.getIntValue();
        }

        // build the address object before building the server entry
        IpAddress tmpIP = new IpAddress(address);
        newEntry =
                new UrlServer(interfaceSelected, tmpIP, Integer.parseInt(timeoutSelected), buff, port, numTcpConnections);

        // update the server table
        if (paramsDialog.getMode() == MODE_EDIT) {

            // replace the selected entry
            fillRow(index, newEntry);

        } // end if MODE_EDIT

        else {
            if (paramsDialog.getMode() == MODE_INSERT_AFTER) {

                // insert new entry after selected entry.
                index++;

                // Example: with row 2 selected, index becomes 3, so a new row is inserted at 3 and
                // selected, then filled.
                panel.serverTable.insertRowSelect(index, true);
                fillRow(index, newEntry);
                updateButtons();

            } // end if MODE_INSERT_AFTER
            else {
                if (paramsDialog.getMode() == MODE_INSERT_BEFORE) {

                    // insert new entry before selected entry.
                    panel.serverTable.insertRowSelect(index, true);
                    fillRow(index, newEntry);
                    updateButtons();

                } // end if MODE_INSERT_BEFORE
                else {
                    if (paramsDialog.getMode() == MODE_ADD) {

                        // add new entry.
                        index = panel.serverTable.getRowCount();
                        panel.serverTable.insertRowSelect(index, true);
                        fillRow(index, newEntry);
                        updateButtons();

                    } // end if MODE_ADD
                } // end else if
            } // end else if
        } // end else if

        // The config entry is written at the same index as the table row, which keeps the two
        // lists aligned for later edits and removals.
        pdmb.setEntryAt(index, interfaceSelected,
                tmpIP, vendStr, port, genport, permitCache,
                Integer.parseInt(timeoutSelected), numTcpConnections);
    } // end saveServer

    /**
     * Sets the buttons for three states. With an empty table only add is enabled. At
     * getMempoolLimit rows add and both inserts are off, and edit and delete follow the selection.
     * Below the limit add is on, and the rest follow the selection, where -1 means no row is
     * selected.
     */
    public void updateButtons() {

        //if there are no entries we disable insert ,edit,delete buttons
        if (this.panel.serverTable.getRowCount() == 0) {
            this.panel.insertBeforeButton.setEnabled(false);
            panel.insertAfterButton.setEnabled(false);
            panel.deleteButton.setEnabled(false);
            panel.editButton.setEnabled(false);
            panel.addButton.setEnabled(true);
            return;
        }

        //if there are maximum entries then disable insert and add
        if (panel.serverTable.getRowCount() == UrlFilterConfig.getMempoolLimit()) {
            this.panel.insertBeforeButton.setEnabled(false);
            panel.insertAfterButton.setEnabled(false);
            panel.addButton.setEnabled(false);

            if (this.panel.serverTable.getSelectedRow() != -1) {
                panel.deleteButton.setEnabled(true);
                panel.editButton.setEnabled(true);
            } else {
                panel.deleteButton.setEnabled(false);
                panel.editButton.setEnabled(false);
            }
        } else //otherwise enable all buttons
        {
            panel.addButton.setEnabled(true);

            if (this.panel.serverTable.getSelectedRow() != -1) {
                this.panel.insertBeforeButton.setEnabled(true);
                panel.insertAfterButton.setEnabled(true);
                panel.deleteButton.setEnabled(true);
                panel.editButton.setEnabled(true);
            } else {
                this.panel.insertBeforeButton.setEnabled(false);
                panel.insertAfterButton.setEnabled(false);
                panel.deleteButton.setEnabled(false);
                panel.editButton.setEnabled(false);
            }
        }
    } // end updateButtons

    /**
     * Removes the selected row's server. It returns quietly when no row is selected or the row
     * carries no UrlServer.
     */
    public void removeServer() {
        int index = panel.serverTable.getSelectedRow();
        UrlServer entryToDel = null;
        UrlFilterConfig pdmb = AppContext.getDevice().getReferences().getUrlFilter();

        // get the selected server entry.
        if (index >= 0) {
            entryToDel = (UrlServer) panel.serverTable.cellValue(index, 0);
        }
        if (entryToDel == null) {
            return;
        }

        // The last remaining server is protected. Removal is refused while filter rules exist, or
        // while the feature is off and buffering or long URL is on; the message names buffering
        // first when both are on.
        if (index == 0 && panel.serverTable.getRowCount() == 1) {
            if (pdmb.hasFilterRules()) {
                String message = "You have URL filter rules in your current configuration. "
                        + "Please remove all of these rules before removing the last URL server.";
                PromptDialog.displayMessage(panel, message, 2);
                return;
            } else {
                if (!pdmb.isFeatureEnabled()
                        && (AppContext.getDevice().getReferences().getUrlFilter().isBlockEnabled()
                        || AppContext.getDevice().getReferences().getUrlFilter().isMempoolEnabled())) {
                    String message = AppContext.getDevice().getReferences().getUrlFilter().isBlockEnabled()
                            ? "URL Buffering is enabled.Please disable this feature before removing the last URL server."
                            : "The Long URL feature is enabled.Please disable this feature before removing the last URL server.";
                    PromptDialog.displayMessage(panel, message,
                            2);
                    return;
                }
            }
        }
        // The table row is removed and the buttons refreshed before the config entry is dropped by
        // object, not by index.
        panel.serverTable.removeRow(panel.serverTable.getSelectedRow());
        updateButtons();
        getPrimaryButton().setEnabled(true);

        if (this.panel.serverTable.getRowCount() > 0) {
            // After a removal the view scrolls back to the first row whenever any rows remain.
            this.panel.serverTable.scrollTo(0);
        }

        pdmb.removeEntry(entryToDel);
    } // end removeServer

    /**
     * Skips the first whitespace-separated token and returns the second as an int, or -1 when
     * there is none. "TCP 4" gives 4 and "UDP" gives -1. An empty string makes the first nextToken
     * throw NoSuchElementException, and a non-numeric second token makes parseInt throw
     * NumberFormatException.
     */
    public int parsePort(String protocol) {
        StringTokenizer tok = new StringTokenizer(protocol);
        tok.nextToken();
        int port = -1;

        if (tok.hasMoreTokens()) {
            port = Integer.parseInt(tok.nextToken());
        }
        return (port);
    }
}// end URLFilterPanel
