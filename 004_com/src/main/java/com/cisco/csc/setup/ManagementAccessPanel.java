package com.cisco.csc.setup;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Component;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * The panel to input the hosts and networks granted management access.
 * 
 */
public class ManagementAccessPanel extends Panel {

    /**
     * The header label for this pane. Hidden unless made visible.
     */
    private Label headerLabel = new Label();

    private AlignedLabel descriptionText = new AlignedLabel();
    private BorderedPanel hostListPanel = new BorderedPanel();

    // The Add and Delete buttons
    DialogButton addButton = new DialogButton();
    DialogButton deleteButton = new DialogButton();
    private Label selectedLabel = new Label();
    List hostList = new List(4);
    TextField hostField = new TextField();
    
    NetmaskChoice maskField = new NetmaskChoice(false);
    private Panel contentPanel = new Panel();
    Label ipLabel = new Label();
    Label maskLabel = new Label();

    /**
     * Constructor
     * 
     */
    public ManagementAccessPanel() {

        try {
            // Build UI controls
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With an empty list nothing is selected (index -1), so the delete button starts disabled.
        updateDeleteButton();
    }

    /**
     * Build the UI controls.
     * 
     * @throws Exception
     *             if errors.
     */
    private void initComponents() throws Exception {

        this.setLayout(null);

        this.getInsets();

        this.setSize(528, 432);

        headerLabel.setText("  " + "Management Access Configuration");
        // Replaced by the later setBounds and setSize calls on hostListPanel.
        hostListPanel.setBounds(new Rectangle(0, 24, 232, 156));
        descriptionText.setBounds(new Rectangle(10, 29, 456, 21));
        
        this.ipLabel.setText("IP Address:");
        this.ipLabel.setBounds(new Rectangle(6, 21, 84, 28));
        this.maskLabel.setText("Mask:");
        this.maskLabel.setBounds(new Rectangle(6, 61, 85, 27));
        this.add(headerLabel);
        headerLabel.setBackground(new java.awt.Color(64, 128, 128));
        headerLabel.setForeground(java.awt.Color.white);
        headerLabel.setFont(UiConstants.labelFont);
        headerLabel.setBounds(2, 0, 526, 24);
        headerLabel.setForeground(java.awt.Color.white);
        // Hidden by default, like the header on the host page.
        headerLabel.setVisible(false);

        descriptionText.setText("Enter the subnets and hosts granted access to the SSM.");
              
        descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
        addButton.setLabel("Add >>");
        addButton.setBounds(new Rectangle(249, 54, 65, 28));

        deleteButton.setLabel("Delete");

        contentPanel.add(hostList);
        contentPanel.add(hostListPanel);
        this.add(descriptionText);
        this.add(contentPanel);
        deleteButton.setBounds(new Rectangle(249, 92, 65, 28));
        selectedLabel.setText("Selected Hosts/Networks:");
        selectedLabel.setBounds(new Rectangle(336, 0, 144, 24));
        hostList.setBounds(new Rectangle(338, 24, 144, 172));
        hostListPanel.setLayout(null);
        // The last call wins: the panel ends at (0, 15) with size 240 x 182.
        hostListPanel.setBounds(0, 15, 268, 216);
        hostListPanel.setSize(240, 182);
        hostListPanel.setLeftMargin(0);
        hostListPanel.setRightMargin(0);
        hostListPanel.setTitle("Host/Network");
        hostListPanel.setInnerBottom(2);
        hostListPanel.setBottomMargin(0);
        hostListPanel.setTopMargin(0);
        hostListPanel.setOption(0);
        hostListPanel.setInnerLeft(2);

        hostField.setBounds(new Rectangle(96, 21, 120, 28));
        maskField.setBounds(new Rectangle(96, 65, 120, 28));
        hostListPanel.add(hostField);
        hostListPanel.add(maskField);
        hostListPanel.getContentPanel().add(ipLabel);
        hostListPanel.getContentPanel().add(maskLabel);
        contentPanel.add(selectedLabel);
        contentPanel.add(addButton);
        contentPanel.add(deleteButton);
        // Children of contentPanel are positioned relative to it, at (11, 49) within this panel.
        contentPanel.setLayout(null);
        contentPanel.setBounds(new Rectangle(11, 49, 504, 219));
    }
    
    /** 
     * Set visibility of header
     * @param visible
     */
    public void setHeaderVisible(boolean visible) {
        headerLabel.setVisible(visible);        
    }

    /**
     * Tells if the given object is the "add" button.
     * 
     * @param obj
     *            object of interest
     * @return true if the add button
     */
    public boolean isAddButton(Object obj) {

        return (obj == addButton);
    }

    /**
     * Tells if the given object is the delete button.
     * 
     * @param obj
     *            object of interest
     * @return true if the delete button
     */
    public boolean isDeleteButton(Object obj) {

        return (obj == deleteButton);
    }

    /**
     * Adds the currently-edited host to the list of hosts.
     *  
     */
    public void addHost() {

        // Steps: validate the address, reject the broadcast address, validate the mask, build the
        // network value, and keep it only if ANDing with the mask leaves it unchanged. Then format
        // it, reject duplicates, add it and clear the address field.
        final String ipString = this.hostField.getText().trim();
        final String maskString = this.maskField.getSelectedText().trim();
        boolean valid = IpAddress.isValidAddress(ipString);
        if (!valid) {
            /* Invalid address */
            FeatureFlags.showErrorAndFocus(this, this.hostField,
                "The IP Address is not valid. ");
            return;
        }
        // The limited broadcast address is rejected even if isValidAddress accepts it.
        if ("255.255.255.255".equals(ipString)) {
            /* Invalid network address */
            FeatureFlags.showErrorAndFocus(this, this.hostField,
                "The IP Address is not valid. ");
            return;
        }
        /* Verify mask */
        valid = SubnetMask.isValidMask(maskString);
        if (!valid) {
            /* Invalid mask */
            FeatureFlags.showErrorAndFocus(this, this.maskField,
                "The IP Address is not valid. ");
            return;
        }
        SubnetMask sm;
        IpAddress network = null;
        // Only NumberFormatException is turned into an error message; any other exception
        // propagates to the caller.
        try {
            IpAddress ipAddr = new IpAddress(ipString);
            sm = new SubnetMask(maskString);
            network = new IpAddress(ipAddr, sm);

        } catch (NumberFormatException nfe) {
            /* Invalid address */
            FeatureFlags.showErrorAndFocus(this, this.hostField,
                "The IP Address is not valid. ");
            return;
        }
        // Check that the address has no bits outside the mask.
        if (!network.equalsAddress(network.and(sm))) {
            /* Invalid network address */
            FeatureFlags
                .showErrorAndFocus(
                    this,
                    this.hostField,
                    "The address mask does not match the IP address."
                        + "\nThe address mask is used to specify which bits of the "
                        + "IP address should be treated as a wildcard.  For example, "
                        + "if you want "
                        + "to create an object for a network such as a class B network, "
                        + "192.168.0.0/16, you would enter 192.168.0.0 as the "
                        + "IP address and 255.255.0.0 as the address mask."
                        + "\nIf you want to create inside this network "
                        + "an object for a host whose IP address is 192.168.1.1, "
                        + "you would enter 192.168.1.1 as the IP address and "
                        + "255.255.255.255 as the address mask.  All hosts must use the "
                        + "address " + "mask 255.255.255.255.");
            return;
        }
        String networkString = network.toString() +
        "/" + sm.getPrefixLength();
        // Check if the host/network is already defined.
        String[] items = this.hostList.getItems();
        // Duplicates are found by comparing the formatted strings, so only identical entries are
        // rejected.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(networkString)) {
                FeatureFlags
                    .showErrorAndFocus(
                        this,
                        this.hostField,
                        "This item is already appears in the "
                            + "Selected Hosts/Networks.");
                return;
            }
        }
        // The new entry is not selected, so the delete button state does not change.
        this.hostList.add(networkString);
        // The mask is left as it was, ready for the next entry.
        this.hostField.setText("");
    }

    /**
     * Deletes the selected object from the list.
     *  
     */
    public void deleteSelectedHost() {

        // The caller must ensure a row is selected; the delete button is enabled only while one
        // is.
        this.hostList.remove(this.hostList.getSelectedIndex());
        updateDeleteButton();
    }

    /**
     * Enables the delete button only while a host is selected.
     */
    public void updateDeleteButton() {

        // Call this after every selection change. The item listener that triggers this is
        // registered by the caller.
        this.deleteButton
            .setEnabled(this.hostList.getSelectedIndex() >= 0);
    }

    /**
     * Sets the standard ActionListener on the Add and Delete buttons and the host list.
     * 
     * @param listener
     *            the listener that will field the events
     */
    public void addActionListener(ActionListener listener) {

        this.addButton.addActionListener(listener);
        this.deleteButton.addActionListener(listener);
        // A double-click on a list row also reaches this listener. Use isAddButton and
        // isDeleteButton to tell the sources apart.
        this.hostList.addActionListener(listener);
    }

    /**
     * Sets the standard ItemListener on the host list.
     * 
     * @param listener
     *            the listener that will field the events
     */
    public void addItemListener(ItemListener listener) {

        this.hostList.addItemListener(listener);
    }

    /**
     * Get the list of hosts.
     * 
     * @return array of host strings.
     */
    public String[] getHosts() {
        // Returns the entries in list order, each formatted as address/prefix.
        return hostList.getItems();
    }

    /**
     * Adjust up to eat the room for header 
     */
    public void shiftUpForHeader() {
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] == headerLabel) {
                continue;
            }
            // The move is exactly the header height, with no extra gap.
            comps[i].setLocation(comps[i].getX(), comps[i].getY()
                     - headerLabel.getHeight());
        }
    }
}
