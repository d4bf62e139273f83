/*
 * Drives the add, edit and copy dialog for a URL-filter server, using a connection-options form
 * and the panel that chooses the server type. loadEntry fills the form according to whether the
 * Websense or SmartFilter type is selected and then records baseline values. isDirty compares the
 * current form against those baselines. isActive validates the timeout, the IP address, the
 * connection count and the UDP restriction, then scans the server table for a duplicate IP. The
 * radio listener enables the connections field only for TCP protocols.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

class UrlFilterServerEditor implements ReorderableItems, ItemListener {

    /**
     * Passed to loadEntry and read back by getMode. Only MODE_EDIT changes the duplicate rule in
     * isActive.
     */
    public final static int MODE_NEW = 0;
    public final static int MODE_EDIT = 1;
    public final static int MODE_COPY = 2;

    private ConnectionOptionsPanel form = null;
    /**
     * Read for which server-type button is selected and for the server table scanned in the
     * duplicate check.
     */
    private UrlFilteringPanel2 serverTypeSelector = null;

    private int mode;

        /* initial states for dirty checking */

    String initialType = "";
    /**
     * Baselines for isDirty, recorded at the end of each loadEntry.
     */
    String initialAddress = "";
    String initialPort = "";
    String initialValue = "";

    /**
     * Radio baselines change only when an existing server is loaded. For a new entry they keep
     * their defaults or the values from the previous load.
     */
    boolean initialTcp1 = true;
    boolean initialTcp4 = false;
    boolean initialUdp4 = false;
    boolean initialTcp = true;
    boolean initialUdp = false;

    public UrlFilterServerEditor(ConnectionOptionsPanel form, UrlFilteringPanel2 serverTypeSelector) {
        this.form = form;
        this.serverTypeSelector = serverTypeSelector;

        // Every protocol radio drives the connections field through itemStateChanged.
        this.form.tcp1Radio.addItemListener(this);
        this.form.tcp4Radio.addItemListener(this);
        this.form.udp4Radio.addItemListener(this);
        this.form.tcpRadio.addItemListener(this);
        this.form.udpRadio.addItemListener(this);
    }

    public void loadEntry(com.cisco.pdm.pdmdata.config.UrlServer server, int mode) {
        // The interface list is rebuilt from the current device on each load.
        this.form.interfaceCombo.removeAllItems();
        this.mode = mode;

        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(), this.form.interfaceCombo);

        // The selected server type decides which radio panel is visible and which TCP radio starts
        // selected.
        if (this.serverTypeSelector.smartFilterButton.isSelected()) {
            this.form.ipv4Panel.setVisible(false);
            this.form.tcpPanel.setVisible(true);

            this.form.tcpRadio.setSelected(true);

        } else if (this.serverTypeSelector.websenseButton.isSelected()) {
            this.form.ipv4Panel.setVisible(true);
            this.form.tcpPanel.setVisible(false);

            this.form.tcp1Radio.setSelected(true);
        }

        if (server == null) {
            // A new entry starts on the first interface, if there is one, with an empty IP, the
            // default timeout, the default cache limit and the connections field enabled.
            if (this.form.interfaceCombo.getItemCount() > 0) {
                this.form.interfaceCombo.setSelectedIndex(0);
            }

            this.form.ipField.setText("");
            this.form.timeoutField.setText(Integer.toString(UrlFilterConfig.getDefaultTimeout()));
            setFieldsEnabled(true);
            this.form.connectionsField.setText(Integer.toString(UrlFilterConfig.defaultCacheLimit));
        } else {
            this.form.interfaceCombo.setSelectedItem(server.getServerName());
            this.form.ipField.setText(server.getHost());
            this.form.timeoutField.setText(Integer.toString(server.getTimeout()));

            // An unrecognised protocol string matches no branch and leaves the default TCP radio
            // selected.
            String s = server.getProtocolWithVersion();

            if (this.serverTypeSelector.websenseButton.isSelected()) {
                if (s.compareTo("TCP 1") == 0) {
                    this.form.tcp1Radio.setSelected(true);
                } else if (s.compareTo("TCP 4") == 0) {
                    this.form.tcp4Radio.setSelected(true);
                } else if (s.compareTo("UDP 4") == 0) {
                    this.form.udp4Radio.setSelected(true);
                }

                this.initialTcp1 = this.form.tcp1Radio.isSelected();
                this.initialTcp4 = this.form.tcp4Radio.isSelected();
                this.initialUdp4 = this.form.udp4Radio.isSelected();

                boolean enabled = (this.initialTcp1 || this.initialTcp4) ? true : false;
                setFieldsEnabled(enabled);

                // For example, a Websense server with "UDP 4" disables the connections field and
                // shows the default cache limit instead of the server's own count.
                this.form.connectionsField.setText((this.initialTcp1 || this.initialTcp4) ? Integer.toString(server.getConnections()) : Integer.toString(UrlFilterConfig.defaultCacheLimit));
            } else if (this.serverTypeSelector.smartFilterButton.isSelected()) {
                if (s.compareTo("TCP") == 0) {
                    this.form.tcpRadio.setSelected(true);
                } else if (s.compareTo("UDP") == 0) {
                    this.form.udpRadio.setSelected(true);
                }

                this.initialTcp = this.form.tcpRadio.isSelected();
                this.initialUdp = this.form.udpRadio.isSelected();

                setFieldsEnabled(this.initialTcp);
                this.form.connectionsField.setText((this.initialTcp) ? Integer.toString(server.getConnections()) : Integer.toString(UrlFilterConfig.defaultCacheLimit));
            }
        }

        /* State at the time of loading */

        this.initialType = (String) this.form.interfaceCombo.getSelectedItem();
        // The baselines are taken after every field is set, so isDirty measures changes made since
        // the load.
        this.initialAddress = this.form.ipField.getText().trim();
        this.initialPort = this.form.timeoutField.getText().trim();

        this.initialValue = this.form.connectionsField.getText().trim();


    }

    public int getMode() {
        return mode;
    }

    public boolean isDirty() {
        // Interface, IP and timeout are compared first. After that, only the radios and the count
        // of the active server type are compared.
        if (this.initialType.compareTo((String) this.form.interfaceCombo.getSelectedItem()) != 0) {
            return true;
        }

        if (this.initialAddress.compareTo(this.form.ipField.getText().trim()) != 0) {
            return true;
        }

        if (this.initialPort.compareTo(this.form.timeoutField.getText().trim()) != 0) {
            return true;
        }

        if (this.serverTypeSelector.websenseButton.isSelected()) {
            if (this.initialTcp1 != this.form.tcp1Radio.isSelected()) {
                return true;
            }

            if (this.initialTcp4 != this.form.tcp4Radio.isSelected()) {
                return true;
            }

            if (this.initialUdp4 != this.form.udp4Radio.isSelected()) {
                return true;
            }

            // The count is compared only while a TCP option is selected, because the field is
            // disabled otherwise.
            boolean b = this.form.tcp1Radio.isSelected() || this.form.tcp4Radio.isSelected();

            if (b) {
                if (this.initialValue.equals(this.form.connectionsField.getText().trim()) != true) {
                    return true;
                }
            }
        } else if (this.serverTypeSelector.smartFilterButton.isSelected()) {
            if (this.initialTcp != this.form.tcpRadio.isSelected()) {
                return true;
            }

            if (this.initialUdp != this.form.udpRadio.isSelected()) {
                return true;
            }

            boolean b = this.form.tcpRadio.isSelected();
            if (b) {
                if (this.initialValue.equals(this.form.connectionsField.getText().trim()) != true) {
                    return true;
                }
            }
        }

        return false;
    }

    private UrlFilterConfig getUrlFilterConfig() {
        UrlFilterConfig config = null;
        config = MainFrameController.currentDevice().getExtraSettings().getUrlFilterConfig();
        return config;
    }

    @Override
    public boolean isActive() {

        // parseTimeout returns 0 for an acceptable value; anything else shows the range message
        // and selects the field.
        int result = UrlFilterConfig.parseTimeout(this.form.timeoutField.getText().trim());
        if (result != 0) {
            StandardDialog2.showMessage(this, ValidationMessages.timeoutRange, 3);
            this.form.timeoutField.requestFocus();
            this.form.timeoutField.selectAll();
            return false;
        }

        String msg = null;
        String sNewIP = this.form.ipField.getText().trim();
        String sOldIP = sNewIP;

        // checkIpAddressOptional is called with true and must return 0 to pass.
        result = UrlFilterConfig.checkIpAddressOptional(sNewIP, true);
        if (result != 0) {
            StandardDialog2.showMessage(this, "The IP Address is not valid. ", 3);
            this.form.ipField.requestFocus();
            this.form.ipField.selectAll();
            return false;
        }

        // The count is validated only when the field is visible, whether or not it is enabled.
        if (this.form.connectionsField.isVisible()) {
            result = UrlFilterConfig.parseCustomValue(this.form.connectionsField.getText().trim());
            if (result != 0) {
                StandardDialog2.showMessage(this, ValidationMessages.tcpConnectionsRange, 3);
                this.form.connectionsField.requestFocus();
                this.form.connectionsField.selectAll();
                return false;
            }
        }

        // Check if long URL feature is enabled and UDP is selected.
        if(getUrlFilterConfig().isMempoolEnabled() && ((this.form.udp4Radio.isSelected() ||  this.form.udpRadio.isSelected()))) {
            String module = this.serverTypeSelector.websenseButton.isSelected() ? "Websense" : "Secure Computing SmartFilter";
            String errorMsg = MessageFormat.format("Long URL feature is not supported with UDP servers. Disable the Long URL feature in the Advanced screen before adding {0} servers with UDP protocol.", module);
            StandardDialog2.showMessage(this, errorMsg, 3);
            // Focus goes to the UDP radio of whichever server type is active.
            if(this.serverTypeSelector.websenseButton.isSelected()) {
                this.form.udp4Radio.requestFocus();
            } else {
                this.form.udpRadio.requestFocus();
            }
            return false;
        }

        // Check for duplicates

        int location = -1;
        // The scan compares column 1 of each table row with the new IP as exact strings and stops
        // at the first match.
        for (int i = 0; i < this.serverTypeSelector.serverTable.getRowCount(); i++) {
            sOldIP = (String) this.serverTypeSelector.serverTable.getSortableModel().getValueAt(i, 1);
            if (sOldIP.equals(sNewIP)) {
                location = i;
                break;
            }
        }

        // When editing, a match on the selected row is the entry itself and is allowed. For
        // example, editing row 2 without changing its IP finds location 2, the same as the
        // selection, and passes. New and copy entries reject any match.
        if (this.mode == UrlFilterServerEditor.MODE_EDIT) {
            if ((location != this.serverTypeSelector.serverTable.getSelectedRow()) && (location >= 0)) {
                msg = "Server = " + sOldIP + " already exists ";
                StandardDialog2.showMessage(this, msg, 1);
                return false;
            }
        } else {
            if (location >= 0) {
                msg = "Server = " + sOldIP + " already exists ";
                StandardDialog2.showMessage(this, msg, 1);
                return false;
            }
        }

        return true;
    }


    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }

    private void setFieldsEnabled(boolean b) {
        this.form.connectionsLabel.setEnabled(b);
        this.form.connectionsField.setEnabled(b);
        this.form.connectionsField.setEditable(b);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object o = e.getSource();
        // Enabling depends only on which radio fired the event, not on whether it was selected or
        // deselected.
        boolean b = (o == this.form.tcp1Radio) || (o == this.form.tcp4Radio) || (o == this.form.tcpRadio);
        setFieldsEnabled(b);
    }
}
