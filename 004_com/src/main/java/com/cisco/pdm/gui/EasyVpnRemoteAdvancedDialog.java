package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * This dialog allows the MAC address exemptions and ip addresses for tunnel
 * managment to be specified. These values are associated with the data object
 * supplied in the constructor.
 * 
 * @see EasyVpnRemotePanel
 */

public class EasyVpnRemoteAdvancedDialog extends ModalDialog implements
        ActionListener, WindowListener, ItemListener, KeyListener {
    /**
     * Set only by the three-argument constructor. onOk and loadFromConfig read it, so that
     * constructor must be the one used for a dialog whose OK is pressed.
     */
    EasyVpnRemotePanel config = null;

    String unusedText = null;

    /**
     * Makes addNotify add the insets only once. addNotify can run again after removeNotify, and a
     * second pass would grow the dialog and shift the widgets twice.
     */
    boolean laidOut = false;

    symantec.itools.widgets.BorderedPanel macPanel = new symantec.itools.widgets.BorderedPanel();

    TextField macAddressField = new TextField();

    TextField macMaskField = new TextField();

    Button addMacButton = new Button();

    Button removeMacButton = new Button();

    SimpleWidget macList = new SimpleWidget();

    Label macAddressLabel = new Label();

    Label macMaskLabel = new Label();

    symantec.itools.widgets.AlignedLabel macDescription = new symantec.itools.widgets.AlignedLabel();

    symantec.itools.widgets.BorderedPanel tunnelPanel = new symantec.itools.widgets.BorderedPanel();

    Checkbox enableTunnelCheck = new Checkbox();

    TextField ipAddressField = new TextField();

    NetmaskChoice netmaskField = new NetmaskChoice();

    Button addIpButton = new Button();

    Button removeIpButton = new Button();

    SimpleWidget ipList = new SimpleWidget();

    Checkbox clearTunnelCheck = new Checkbox();

    Label ipAddressLabel = new Label();

    Label netmaskLabel = new Label();

    symantec.itools.widgets.AlignedLabel tunnelDescription = new symantec.itools.widgets.AlignedLabel();

    Button okButton = new Button();

    Button cancelButton = new Button();

    Button helpButton = new Button();

    /**
     * Places the widgets of this dialog at fixed positions inside the two
     * panels and the dialog, and registers the dialog as listener on them.
     */
    public EasyVpnRemoteAdvancedDialog(Frame f) {
        super(f);
        setLayout(null);
        // Sizes and bounds are in pixels of the client area. addNotify later grows the dialog by
        // the window insets and shifts its direct children, so these numbers need not allow for
        // borders.
        setSize(483, 597);
        try {
            macPanel.setTitle("MAC Exemption");
            macPanel.setOption(0);
        } catch (java.beans.PropertyVetoException e) {
        }
        ;
        macPanel.setLayout(null);
        add(macPanel);
        // The panels stack vertically: macPanel covers y 12 to 267 (12 + 255), where tunnelPanel
        // starts. tunnelPanel ends at 552 (267 + 285), just above the buttons at 556.
        macPanel.setBounds(12, 12, 462, 255);
        macPanel.add(macAddressField);
        macAddressField.setBounds(17, 73, 110, 28);
        macPanel.add(macMaskField);
        macMaskField.setBounds(17, 129, 110, 28);
        addMacButton.setLabel("Add >>");
        macPanel.add(addMacButton);
        addMacButton.setBounds(165, 85, 69, 28);
        removeMacButton.setLabel("Remove");
        macPanel.add(removeMacButton);
        removeMacButton.setBounds(165, 133, 69, 28);
        try {
            String mhc[] = new String[1];
            mhc[0] = "Center";
            macList.setColumnAlignments(mhc);
            String mh[] = new String[1];
            mh[0] = "MAC Address/Mask";
            macList.setHeadings(mh);
        } catch (java.beans.PropertyVetoException e) {
        }
        macPanel.add(macList);
        macList.setBounds(244, 43, 191, 170);
        macAddressLabel.setText("MAC Address:");
        macPanel.add(macAddressLabel);
        macAddressLabel.setBounds(17, 45, 96, 28);
        macMaskLabel.setText("MAC Mask:");
        macPanel.add(macMaskLabel);
        macMaskLabel.setBounds(17, 105, 96, 28);
        try {
            macDescription
                    .setText("Configure the MAC Addresses/Masks of devices that need to be exempted from authentication, configured on the Firewall for an Easy VPN Remote Connection.");
        } catch (java.beans.PropertyVetoException e) {
        }
        ;
        macPanel.add(macDescription);
        macDescription.setBounds(0, 0, 440, 45);
        try {
            tunnelPanel.setTitle("Tunnelled Management");
            tunnelPanel.setOption(0);
        } catch (java.beans.PropertyVetoException e) {
        }
        ;
        tunnelPanel.setLayout(null);
        add(tunnelPanel);
        tunnelPanel.setBounds(12, 267, 462, 285);
        enableTunnelCheck.setLabel("Enable Tunnelled Management");
        tunnelPanel.add(enableTunnelCheck);
        enableTunnelCheck.setBounds(2, 30, 235, 30);
        tunnelPanel.add(ipAddressField);
        ipAddressField.setBounds(10, 97, 110, 28);
        tunnelPanel.add(netmaskField);
        netmaskField.setLayout(null);
        netmaskField.setBounds(10, 153, 150, 36);
        addIpButton.setLabel("Add >>");
        tunnelPanel.add(addIpButton);
        addIpButton.setBounds(165, 97, 69, 28);
        removeIpButton.setLabel("Remove");
        tunnelPanel.add(removeIpButton);
        removeIpButton.setBounds(165, 145, 69, 28);
        try {
            String ahc[] = new String[1];
            ahc[0] = "Center";
            ipList.setColumnAlignments(ahc);
            String ah[] = new String[1];
            ah[0] = "IP Address/Mask";
            ipList.setHeadings(ah);
        } catch (java.beans.PropertyVetoException e) {
        }
        tunnelPanel.add(ipList);
        ipList.setBounds(244, 55, 191, 155);
        clearTunnelCheck.setLabel("Clear Tunnelled Management");
        tunnelPanel.add(clearTunnelCheck);
        clearTunnelCheck.setBounds(10, 212, 225, 30);
        ipAddressLabel.setText("IP Address:");
        tunnelPanel.add(ipAddressLabel);
        ipAddressLabel.setBounds(10, 69, 96, 28);
        netmaskLabel.setText("Mask:");
        tunnelPanel.add(netmaskLabel);
        netmaskLabel.setBounds(10, 129, 96, 28);
        try {
            tunnelDescription
                    .setText("Specify/Clear the IP Addresses/Masks of the remote networks managing the client over the tunnel.");
        } catch (java.beans.PropertyVetoException e) {
        }
        tunnelPanel.add(tunnelDescription);
        tunnelDescription.setBounds(0, 0, 440, 35);
        okButton.setLabel("OK");
        add(okButton);
        // The three buttons are 62 wide with 22-pixel gaps (127 + 62 + 22 = 211, 211 + 62 + 22 =
        // 295). They span x 127 to 357, centred on the 483-pixel width.
        okButton.setBounds(127, 556, 62, 30);
        cancelButton.setLabel("Cancel");
        add(cancelButton);
        cancelButton.setBounds(211, 556, 62, 30);
        helpButton.setLabel("Help");
        add(helpButton);
        helpButton.setBounds(295, 556, 62, 30);
        // Closing from the title bar goes through windowClosing, which disposes without copying
        // anything, the same as Cancel.
        addWindowListener(this);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);

        addMacButton.addActionListener(this);
        addIpButton.addActionListener(this);
        removeMacButton.addActionListener(this);
        removeIpButton.addActionListener(this);

        // A selection in either list enables the matching Remove button in itemStateChanged.
        ipList.addItemListener(this);
        macList.addItemListener(this);

        // The Add buttons start disabled and are disabled again after each add. A key release in
        // the paired fields re-enables them.
        ipAddressField.addKeyListener(this);
        netmaskField.addKeyListener(this);
        macAddressField.addKeyListener(this);
        macMaskField.addKeyListener(this);

        // Both checkboxes drive setTunnelControlsEnabled.
        enableTunnelCheck.addItemListener(this);
        clearTunnelCheck.addItemListener(this);

        // This default is restored in addEntry after each MAC entry is added.
        macMaskField.setText("ffff.ffff.ffff");
    }

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        // The peer exists only after this call, so the insets read below are the real border
        // sizes. The size recorded above is still the client size set in the constructor.
        super.addNotify();

        if (!laidOut) { // adjust size of frame
            Insets insets = getInsets();
            // With insets of 4 left, 4 right, 23 top and 4 bottom, 483 x 597 becomes 491 x 624.
            setSize(insets.left + insets.right + size.width, insets.top
                    + insets.bottom + size.height);

            // Only direct children move. Widgets inside the two panels keep coordinates relative
            // to their panel.
            Component components[] = getComponents();
            for (int i = 0; i < components.length; i++) {
                Point p = components[i].getLocation();
                p.translate(insets.left, insets.top);
                components[i].setLocation(p);
            }
            laidOut = true;
        }
    }

    /* Override setVisible to center dialog over its parent */
    public void setVisible(boolean b) {
        if (b) {
            // The location is set before showing so the dialog appears in place. Frame (100, 50)
            // 800 x 600 and dialog 491 x 624 give x = 100 + 154 = 254 and y = 50 - 12 = 38. A
            // dialog larger than the frame gets negative offsets.
            Rectangle r = getParent().getBounds();
            Rectangle r2 = getBounds();
            setLocation(
                    (r.x) + ((r.width - r2.width) / 2), 
                    (r.y) + ((r.height - r2.height) / 2));
            super.setVisible(b);
        } else {
            super.setVisible(b);
        }
    }

    // Called when the window is activated
    public void windowActivated(WindowEvent e) {
    }

    // Called when the window is deactivated
    public void windowDeactivated(WindowEvent e) {
    }

    // Called after the window has been closed
    public void windowClosed(WindowEvent e) {
    }

    // Called after the window has been opened
    public void windowOpened(WindowEvent e) {
    }

    // Called when the window is deiconfied
    public void windowDeiconified(WindowEvent e) {
    }

    // Called when the window is iconfied
    public void windowIconified(WindowEvent e) {
    }

    /**
     * Called when the window is being closed. This handler disposes the
     * dialog.
     */
    public void windowClosing(WindowEvent e) {
        dispose();
    }

    //-----------------------------------------------
    // Interface methods
    //-----------------------------------------------
    public void actionPerformed(ActionEvent event) {
        Object obj = event.getSource();
        if (obj == okButton) {
            onOk(event);
        } else if (obj == cancelButton) {
            onCancel(event);
        } else if (obj == helpButton) {
            onHelp(event);
        } else if (obj == addMacButton) {
            addEntry(true);
        } else if (obj == addIpButton) {
            addEntry(false);
        } else if (obj == removeMacButton) {
            removeEntry(true);
        } else if (obj == removeIpButton) {
            removeEntry(false);
        }
    }

    /**
     * Callback to bring up help
     */
    void onHelp(ActionEvent event) {
        com.cisco.dmcommon.gui.DMCommonCtxHelp
                .doHelp("VPN/Remote_Access/cisco_easy_vpn_remote_device_advanced.htm");
    }

    /**
     * Callback to handle ok button. It copies its contents into the data
     * structure passed into the constructor.
     */
    void onOk(ActionEvent event) {
        // The MAC list becomes the server entries and the IP list the client entries. Each vector
        // is emptied and refilled rather than replaced.
        Vector v = config.getServerEntries();
        v.removeAllElements();
        String [] s = macList.getListItems();
        // A null from getItems counts as an empty list.
        for (int i = 0; s != null && i < s.length; i++) {
            v.addElement(s[i]);
        }

        v = config.getClientEntries();
        v.removeAllElements();
        //if enableTunnelCheck is checked, then dump the data out of
        //the ipList. Otherwise the list is left empty.
        if (enableTunnelCheck.getState()) {
            s = ipList.getListItems();
            for (int i = 0; s != null && i < s.length; i++) {
                v.addElement(s[i]);
            }
        }

        // Stored whatever the state of the enable box.
        config.setSecondaryOption(clearTunnelCheck.getState());

        // Enable checked, list empty and clear unchecked gives false. Enable checked with clear
        // checked gives true, even with an empty list. Enable unchecked always gives false.
        if (v.size() == 0 && (!clearTunnelCheck.getState()))
            config.setAllowBackup(false);
        else
            config.setAllowBackup(enableTunnelCheck.getState());

        // Runs before dispose so the panel learns of the change.
        config.enableApply();
        dispose();
    }

    /**
     * Callback to handle cancel button. Nothing in dialog data object passed in
     * is changed. The contents of the dialog are not copied into the data.
     */
    void onCancel(ActionEvent event) {
        // Any exception from dispose is dropped, so Cancel never propagates one.
        try {
            dispose();
        } catch (Exception e) {
        }
    }

    /**
     * Called when user presses either the add IP/netmask or add MAC/mask >>
     * button. Extracts the fields, validates them and adds them to the
     * appropriate list.
     * 
     * @param type
     *            True if a MAC address is to be entered, false if an IP.
     */
    void addEntry(boolean type) {
        if (type) {
            // Blank fields are rejected with a prompt before any parsing.
            String mac = macAddressField.getText().trim();
            String mask = macMaskField.getText().trim();

            if (mac.length() == 0) {
                PromptDialog
                        .displayMessage(
                                this,
                                "Please enter MAC address in the format of nnnn.nnnn.nnnn",
                                2);
                return;
            }

            if (mask.length() == 0) {
                PromptDialog
                        .displayMessage(
                                this,
                                "Please enter MAC mask in the format of nnnn.nnnn.nnnn",
                                2);
                return;
            }

            try {
                // Parsing only validates. The row stores the trimmed text as typed, not a
                // reformatted value.
                MacAddress macAddr = new MacAddress(mac);

            } catch (NumberFormatException e) {
                PromptDialog
                        .displayMessage(
                                this,
                                new StringBuffer()
                                        .append("Cannot interpret the MAC address: ")
                                        .append(mac)
                                        .append(
                                                ". Please enter MAC address in the format of nnnn.nnnn.nnnn")
                                        .toString(), 2);
                return;
            }

            try {
                MacAddress macMask = new MacAddress(mask);

            } catch (NumberFormatException e) {
                PromptDialog
                        .displayMessage(
                                this,
                                new StringBuffer()
                                        .append("Cannot interpret the MAC mask: ")
                                        .append(mask)
                                        .append(
                                                ". Please enter MAC mask in the format of nnnn.nnnn.nnnn")
                                        .toString(), 2);
                return;
            }

            // Writing at rowCount() appends a new last row. Entries already in the list are not
            // checked, so the same text can be added twice.
            macList.setCellText(macList.rowCount(), 0, new StringBuffer()
                    .append(mac).append("/").append(mask).toString());

        } else {

            if (!IpAddress.isValidAddress(ipAddressField.getText()
                    .trim())) {
                PromptDialog.displayMessage(this, "IP Address is not valid. ",
                        2);
                return;
            }

            if (!SubnetMask.isValidMask(netmaskField.getSelectedText()
                    .trim())) {
                PromptDialog.displayMessage(this, "Netmask is not valid. ",
                        2);
                return;
            }
            // The row text is the trimmed address, a slash, then the trimmed mask text.
            ipList.setCellText(ipList.rowCount(), 0, new StringBuffer()
                    .append(ipAddressField.getText().trim()).append("/")
                    .append(netmaskField.getSelectedText().trim()).toString());
        }

        // Reached only after a successful add. Add stays disabled until the next key release in
        // that pair of fields.
        if (type) {
            // for MAC list
            addMacButton.setEnabled(false);

            macAddressField.setText("");
            macMaskField.setText("ffff.ffff.ffff");

        } else {
            // for IP list
            addIpButton.setEnabled(false);

            ipAddressField.setText("");
            netmaskField.clearSelection();
        }
    }

    /**
     * Called when user presses either the remove MAC exclusion or remove tunnel
     * management address buttons. Removes the selection, if any from the list.
     * 
     * @param type
     *            True if a MAC exclusion is to be removed, false if an IP is to
     *            be removed.
     */
    void removeEntry(boolean type) {
        if (type) {
            // for MAC list
            int ii = macList.getSelectedRow();
            // -1 means nothing is selected. Remove is disabled either way and returns only with a
            // new selection.
            if (ii != -1) {
                macList.removeRow(ii);
            }
            removeMacButton.setEnabled(false);
        } else {
            // for IP list
            int ii = ipList.getSelectedRow();
            if (ii != -1) {
                ipList.removeRow(ii);
            }
            removeIpButton.setEnabled(false);
        }
    }
    
    /**
     * Called when the selection are changed on one of the lists, which enables
     * the remove button, or when one of the two checkboxes changes, which
     * updates the tunnel controls.
     */
    public void itemStateChanged(ItemEvent e) {
        Object obj = e.getSource();
        if (obj == macList) {
            // Remove is only ever enabled here. Losing the selection does not disable it.
            if (macList.getSelectedRow() != -1) {
                removeMacButton.setEnabled(true);
            }
        } else if (obj == ipList) {
            if (ipList.getSelectedRow() != -1) {
                removeIpButton.setEnabled(true);
            }
        } else if (obj == enableTunnelCheck) {
            setTunnelControlsEnabled(enableTunnelCheck.getState(), false);
        } else if (obj == clearTunnelCheck) {
            setTunnelControlsEnabled(!clearTunnelCheck.getState(), true);
        }
    }
    
    /**
     * Does nothing.
     */
    public void keyPressed(java.awt.event.KeyEvent e) {
    }
    
    /**
     * Called when a key is released on the ip address, subnet mask, mac address,
     * or mac mask fields. Ip address and subnet mask are tied together, as are
     * the mac address and mac mask. Either of the buttons are enabled, depending
     * on the field that is changed.
     */
    public void keyReleased(java.awt.event.KeyEvent e) {
        Object obj = e.getSource();
        // Any key release counts, even one that leaves the text unchanged. Contents are checked
        // only in addEntry.
        if ((obj == ipAddressField) || (obj == netmaskField) ) {
            addIpButton.setEnabled(true);
        } else if ((obj == macAddressField) || (obj == macMaskField)) {
            addMacButton.setEnabled(true);
        }
    }
    
    /**
     * Does nothing.
     */
    public void keyTyped(java.awt.event.KeyEvent e) {
    }

    /**
     * Loads the values of the dialog's controls from the appropriate sections
     * of 'config'. Does not change the value of 'config'.
     */
    private void loadFromConfig() {
        // Rows are written at index i, which assumes both lists are empty. The one caller is the
        // constructor. Every entry must be a String or the cast throws.
        Vector v = config.getServerEntries();
        for (int i = 0; i < v.size(); i++) {
            macList.setCellText(i, 0, (String) v.elementAt(i));
        }

        v = config.getClientEntries();
        for (int i = 0; i < v.size(); i++) {
            ipList.setCellText(i, 0, (String) v.elementAt(i));
        }

        // setState does not fire ItemEvents, so the constructor applies the tunnel enablement
        // itself afterwards.
        enableTunnelCheck.setState(config.getAllowBackup());
        clearTunnelCheck.setState(config.getSecondaryOption());
    }

    /**
     * Constructor for the dialog. Calls the other constructor to lay out the
     * controls. Then loads values into the controls from config that were
     * associated with the dialog. Then the add and remove buttons are
     * disabled.
     * 
     * @param f
     *            The frame that creates this dialog.
     * @param title
     *            The title of the dialog.
     * @param updcfg
     *            The updating interface to the data object displayed on this
     *            dialog.
     */
    public EasyVpnRemoteAdvancedDialog(Frame f, String title,
            EasyVpnRemotePanel updcfg) {
        // Widgets are built before config is assigned, so nothing in the one-argument constructor
        // may use config.
        this(f);
        setTitle(title);
        config = updcfg;
        loadFromConfig();

        // Add stays off until a key is released in a field; Remove stays off until a row is
        // selected.
        setButtonsEnabled(false);

        // With clear checked, the tunnel inputs start disabled whatever the enable box says.
        // Passing true for fromClearCheck leaves the clear box itself enabled.
        if (clearTunnelCheck.getState() == false)
            setTunnelControlsEnabled(enableTunnelCheck.getState(), false);
        else
            setTunnelControlsEnabled(false, true);
    }
    
    /**
     * Called through itemStateChanged to disable or enable the controls on the
     * tunnel panel.  
     * 
     * @param state - The requested state for the controls. If fromClearCheck 
     * is true then this parameter is used on the controls. Otherwise, the 
     * controls are enabled only if enableTunnelCheck and !clearTunnelCheck. 
     * @param fromClearCheck Whether this method was called due to a change in 
     * the clearTunnelCheck checkbox or other widget, respectively.
     */
    private void setTunnelControlsEnabled(boolean state, boolean fromClearCheck) {
        // From the enable box, the inputs are on only when state is true and the clear box is
        // unchecked. From the clear box, state is applied as given.
        boolean newstate = state;
        if (state && !fromClearCheck) {
            newstate = !clearTunnelCheck.getState();
        }

        ipAddressField.setEnabled(newstate);
        ipAddressLabel.setEnabled(newstate);

        netmaskField.setEnabled(newstate);
        netmaskLabel.setEnabled(newstate);

        ipList.setEnabled(newstate);

        if (!fromClearCheck) {
            // The clear box follows the enable box rather than newstate, so a checked clear box
            // stays usable and can be unchecked again.
            clearTunnelCheck.setEnabled(state);
        }

        // Typed text and both IP buttons are reset. Existing list rows are kept, but onOk writes
        // none of them while the enable box is unchecked.
        if (!newstate) { // Clear textfields, disable Add and Remove buttons
            ipAddressField.setText("");
            netmaskField.clearSelection();
            addIpButton.setEnabled(newstate);
            removeIpButton.setEnabled(newstate);

        }
    }

    /**
     * Sets the four add and remove buttons to s.
     * 
     * @param s
     *            The required state of the buttons.
     */
    private void setButtonsEnabled(boolean s) {
        addMacButton.setEnabled(s);
        removeMacButton.setEnabled(s);
        addIpButton.setEnabled(s);
        removeIpButton.setEnabled(s);
    }
}
