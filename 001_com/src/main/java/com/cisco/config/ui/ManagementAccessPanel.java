/*
 * Builds a fixed-layout form for picking hosts and networks: the user types an IPv4 address and a
 * mask, and the resulting network is moved into a list of selected entries. addHost validates both
 * fields, normalizes the address against the mask, and appends it as address/prefix text unless an
 * identical entry already exists. removeSelectedHost deletes the highlighted entry. The panel
 * holds no event logic of its own. A controller registers one ActionListener for both buttons and
 * a selection listener on the list, tells the buttons apart with isAddButton and isDeleteButton,
 * and calls updateButtonStates to keep them in step. getHosts and setHosts move the whole list in
 * and out as strings.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

public class ManagementAccessPanel extends JPanel {
    private JLabel titleLabel = new JLabel();
    private WrappingLabel descriptionLabel = new WrappingLabel();
    private TitledPanel hostNetworkPanel = new TitledPanel("Host/Network");
    private EnterKeyButton addButton = new EnterKeyButton("Add >>");
    private EnterKeyButton deleteButton = new EnterKeyButton("Delete");
    private JLabel selectedLabel = new JLabel();
    /**
     * Backing store for hostList. Every element added here is a String, and getHosts relies on
     * that when it casts each element back.
     */
    private DefaultListModel listModel = new DefaultListModel();
    /**
     * Package-private, like the address field and mask box, so code in the same package can read
     * the list and fields directly.
     */
    JList hostList = new JList(listModel);
    TitledPanel selectedHostsPanel = new TitledPanel();
    JTextField ipAddressField = new JTextField();

    /**
     * Created in the constructor with false passed in. It must exist before initComponents sets
     * its bounds and adds it to hostNetworkPanel.
     */
    SubnetMaskComboBox maskField;
    private JPanel contentPanel = new JPanel();
    private JLabel ipAddressLabel = new JLabel();
    private JLabel maskLabel = new JLabel();

    /**
     * Layout errors are printed and swallowed, so construction always completes.
     * updateButtonStates then sees an empty field and no selection, which leaves both buttons
     * disabled.
     */
    public ManagementAccessPanel() {
        maskField = new SubnetMaskComboBox(false);
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateButtonStates();
    }

    private void initComponents() throws Exception {
        // With a null layout every child is placed by absolute bounds. hostNetworkPanel and
        // contentPanel also use null layouts, so the coordinates given to their children are
        // relative to those panels.
        setLayout(null);
        setSize(528, 432);

        titleLabel.setText("  Management Access Configuration");
        hostNetworkPanel.setBounds(new Rectangle(0, 24, 232, 156));
        descriptionLabel.setBounds(new Rectangle(10, 29, 456, 21));
        ipAddressLabel.setText("IP Address:");
        ipAddressLabel.setBounds(new Rectangle(6, 21, 84, 28));
        maskLabel.setText("Mask:");
        maskLabel.setBounds(new Rectangle(6, 61, 85, 27));
        add(titleLabel);
        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.BOLD_FONT);
        titleLabel.setBounds(2, 0, 526, 24);
        titleLabel.setForeground(Color.white);
        // The title starts hidden. setTitleVisible can show it, and shiftUpByTitleHeight reclaims
        // its 24-pixel strip when it stays hidden.
        titleLabel.setVisible(false);
        titleLabel.setOpaque(true);

        descriptionLabel.setText("Enter the subnets and hosts granted access to the SSM.");
        // The fixed sentence is passed through formatWithProductName, and the returned text
        // replaces it before display.
        descriptionLabel.setText(MessageDialogs.formatWithProductName(descriptionLabel.getText()));

        addButton.setBounds(new Rectangle(249, 54, 65, 28));
        addButton.setEnabled(false);
        contentPanel.add(hostList);
        contentPanel.add(hostNetworkPanel);

        add(descriptionLabel);
        add(contentPanel);

        deleteButton.setBounds(new Rectangle(249, 92, 65, 28));
        selectedLabel.setText("Selected Hosts/Networks:");
        selectedLabel.setBounds(new Rectangle(336, 0, 144, 24));
        hostList.setBounds(new Rectangle(338, 24, 144, 172));
        hostList.setBorder(BorderFactory.createEtchedBorder());
        selectedHostsPanel.setBounds(new Rectangle(338, 24, 144, 172));
        hostNetworkPanel.setLayout(null);

        // These two calls override the bounds set earlier, so hostNetworkPanel ends up at (0,15)
        // with a size of 240 by 182.
        hostNetworkPanel.setBounds(0,15,268,216);
        hostNetworkPanel.setSize(240,182);

        ipAddressField.setBounds(new Rectangle(96, 21, 120, 28));
        maskField.setBounds(new Rectangle(96, 65, 120, 28));
        hostNetworkPanel.add(ipAddressField);
        hostNetworkPanel.add(maskField);
        hostNetworkPanel.add(ipAddressLabel);
        hostNetworkPanel.add(maskLabel);

        contentPanel.add(selectedLabel);
        contentPanel.add(addButton);
        contentPanel.add(deleteButton);
        contentPanel.setLayout(null);
        contentPanel.setBounds(new Rectangle(11, 49, 504, 219));
    }

    void setTitleVisible(boolean visible) {
        titleLabel.setVisible(visible);

    }

    /**
     * Identity comparison with the event source lets a single listener registered through
     * addButtonListener tell the two buttons apart.
     */
    boolean isAddButton(Object object) {
        return object == addButton;
    }
    
    boolean isDeleteButton(Object object) {
        return object == deleteButton;
    }

    /**
     * The checks run in order, and the first failure shows a field error and returns without
     * touching the list. The address must pass the IPv4 check and must not be 255.255.255.255. The
     * mask text must be valid. Both must parse. Finally, the address must equal its form
     * normalized by the mask.
     */
    void addHost() {
        String ipAddress = ipAddressField.getText().trim();
        String maskText = maskField.getMaskText().trim();

        if (!IpAddress.isValidIpv4(ipAddress)) {
          MessageDialogs.showFieldError(ManagementAccessPanel.this, ipAddressField,
                "The The IP Address is not valid. ");
            return;
        }

        // The all-ones address is turned away here by exact string match, whatever the format
        // check said about it.
        if ("255.255.255.255".equals(ipAddress) )  {
          MessageDialogs.showFieldError(ManagementAccessPanel.this, ipAddressField ,
                "The The IP Address is not valid. ");
            return;
        }

        if (!NetworkMask.isValidMaskString(maskText)) {
          MessageDialogs.showFieldError(ManagementAccessPanel.this, maskField,
                "The The IP Address is not valid. ");
            return;
        }

        IpAddress address = null;
        NetworkMask mask = null;
        IpAddress normalizedAddress = null;

        // Parsing can still throw NumberFormatException after the string checks pass. That case is
        // reported against the address field.
        try {
            address = new IpAddress(ipAddress);
            mask = new NetworkMask(maskText);
            normalizedAddress = new IpAddress(address, mask);
        } catch (NumberFormatException e) {
          MessageDialogs.showFieldError(ManagementAccessPanel.this, ipAddressField,
                "The The IP Address is not valid. ");
            return;
        }

        if (!address.isSameAddress(normalizedAddress)) {
            String text = "The address mask does not match the IP address.\n" +
                    "The address mask is used to specify which bits of the IP " +
                    "address should be treated as a wildcard.  For example, " +
                    "if you want to create an object for a network such as a " +
                    "class B network, 192.168.0.0/16, you would enter " +
                    "192.168.0.0 as the IP address and 255.255.0.0 as the " +
                    "address mask.\n" +
                    "If you want to create inside this network an object for " +
                    "a host whose IP address is 192.168.1.1, you would enter " +
                    "192.168.1.1 as the IP address and 255.255.255.255 as the " +
                    "address mask.  All hosts must use the address mask " +
                    "255.255.255.255.";
          MessageDialogs.showFieldError(ManagementAccessPanel.this, ipAddressField, text);
            return;
        }

        String i = normalizedAddress.toString() + "/" + mask.getPrefixLength();

        // Check if this item is already in the list, if so, we do not want it again
        ListModel lm = hostList.getModel();
        int sz = lm.getSize();

        // Duplicates are found by exact string equality. Both entries pass through the same
        // normalization, so the same network entered twice produces identical text and is caught.
        for (int x= 0; x < sz; x ++)  {
          if ( lm.getElementAt(x).equals(i) ) {
              MessageDialogs.showFieldError(ManagementAccessPanel.this, ipAddressField,
                "This item is already appears in the Selected Hosts"
                + "/Networks.");
              return;
          }
        }

        listModel.addElement(i);
        // Only the address field is cleared. The mask selection stays in place for the next entry.
        ipAddressField.setText("");
    }

    /**
     * Removes the entry at the current selection index, which the delete button's enabled state
     * ties to an existing selection. The buttons are refreshed afterwards because the selection
     * may no longer exist.
     */
    void removeSelectedHost() {
        listModel.remove(hostList.getSelectedIndex());
        updateButtonStates();
    }

    /**
     * The add button depends only on the field's untrimmed length, so a single space enables it.
     * The address is validated only when addHost runs.
     */
    void updateButtonStates() {

        deleteButton.setEnabled(hostList.getSelectedIndex() >= 0);

        int ipLength = ipAddressField.getDocument().getLength();
        addButton.setEnabled(ipLength > 0);
    }

    /**
     * The same listener is attached to both buttons. The listener must use isAddButton and
     * isDeleteButton to tell which one fired.
     */
    void addButtonListener(ActionListener listener) {
        addButton.addActionListener(listener);
        deleteButton.addActionListener(listener);
    }

    void addSelectionListener(ListSelectionListener listener) {
        hostList.addListSelectionListener(listener);
    }

    /**
     * Copies the list into a new array of the same length. An empty list gives a zero-length
     * array, never null.
     */
    String[] getHosts() {
        String[] result = null;
        Object[] hostArray = listModel.toArray();
        result = new String[hostArray.length];

        for (int i = 0; i < hostArray.length; i++) {
            result[i] = (String)hostArray[i];
        }
        return result;
    }

    /**
     * Replaces the whole list with the given array. A null array throws when its length is read,
     * after the list has already been cleared.
     */
    void setHosts(String[] hosts) {
        listModel.clear();
        for (int i = 0; i < hosts.length; i++) {
            listModel.addElement(hosts[i]);
        }
    }

    /**
     * Moves every direct child except the title up by the title's height, 24 pixels as set in
     * initComponents. Each call shifts everything again by the same amount.
     */
    public void shiftUpByTitleHeight() {
        Component components[] = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] != titleLabel)
                components[i].setLocation(components[i].getX(), components[i].getY()-titleLabel.getHeight());
        }
    }
}
