/*
 * Lays out a DNS settings form with absolute coordinates: fields for name, timeout in seconds,
 * retries and domain name, plus a titled group for building an ordered list of DNS servers. Only
 * layout happens here; the package-private fields are left for code in the same package to fill
 * and wire. The Move Up, Move Down and Delete buttons start disabled, and nothing here enables
 * them.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DnsServersPanel extends JPanel
{
    JLabel nameLabel = new JLabel();
    JLabel secondsLabel = new JLabel();
    JTextField nameField = new JTextField();
    JLabel timeoutLabel = new JLabel();
    /**
     * IntegerField is used for the numeric timeout and retries entries, while name and domain use
     * plain JTextField.
     */
    IntegerField timeoutField = new IntegerField();
    JLabel retriesLabel = new JLabel();
    IntegerField retriesField = new IntegerField();
    JLabel domainLabel = new JLabel();
    JTextField domainField = new JTextField();
    TitledGroupBox dnsServersGroup = new TitledGroupBox("DNS Servers");
    JLabel descriptionLabel = new JLabel();
    JButton moveDownButton = new JButton();
    JButton moveUpButton = new JButton();
    JList serverList = new JList();
    /**
     * serverList is wrapped in serverListScroll at construction, so the scroll pane, not the list,
     * is what gets added to the group.
     */
    JScrollPane serverListScroll = new JScrollPane(serverList);
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();
    JLabel serverLabel = new JLabel();
    JTextField serverField = new JTextField();

    public DnsServersPanel()
    {
        try
        {
            // Layout failures are printed rather than thrown, so the panel is still created,
            // possibly incomplete.
            layoutControls();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void layoutControls() throws Exception
    {
        timeoutLabel.setText("Timeout:");
        timeoutLabel.setBounds(new Rectangle(19, 255, 68, 16));
        timeoutField.setBounds(new Rectangle(113, 255, 106, 21));
        retriesLabel.setText("Retries:");
        retriesLabel.setBounds(new Rectangle(19, 291, 74, 16));
        retriesField.setBounds(new Rectangle(113, 290, 106, 21));
        domainLabel.setText("Domain Name:");
        domainLabel.setBounds(new Rectangle(19, 328, 100, 16));
        domainField.setBounds(new Rectangle(113, 326, 106, 21));
        secondsLabel.setText("seconds");
        secondsLabel.setBounds(new Rectangle(230, 256, 59, 16));
        // The group has its own null layout, so its children's bounds are relative to the group's
        // top-left corner at (14, 48), not to the panel.
        dnsServersGroup.setLayout(null);
        // The group spans y 48 to 228, between the name row at the top and the timeout row at y
        // 255.
        dnsServersGroup.setBounds(new Rectangle(14, 48, 493, 180));
        descriptionLabel.setText("Specify up to 6 DNS servers to which DNS requests can be forwarded.");
        descriptionLabel.setBounds(new Rectangle(10, 20, 408, 19));
        moveDownButton.setActionCommand("upButton");
        moveDownButton.setEnabled(false);
        moveDownButton.setText("Move Down");
        moveDownButton.setMargin(new Insets(5, 2, 5, 2));
        // Move Down sits 35 pixels below Move Up, and both are in the column to the right of the
        // list at x 385.
        moveDownButton.setBounds(new Rectangle(385, 78, 90, 28));
        moveUpButton.setActionCommand("upButton");
        moveUpButton.setEnabled(false);
        moveUpButton.setText("Move Up");
        moveUpButton.setMargin(new Insets(5, 2, 5, 2));
        moveUpButton.setBounds(new Rectangle(385, 43, 90, 28));
        serverListScroll.setBounds(new Rectangle(225, 43, 150, 120));
        addButton.setText("Add >>");
        // Add and Delete sit between the entry field and the list, following the left-to-right
        // flow from the typed server to the list.
        addButton.setBounds(new Rectangle(133, 69, 80, 24));
        deleteButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(133, 100, 80, 24));
        serverLabel.setText("Server to Be Added:");
        serverLabel.setBounds(new Rectangle(10, 70, 119, 22));
        serverField.setBounds(new Rectangle(12, 101, 110, 23));
        nameLabel.setText("Name:");
        nameLabel.setBounds(new Rectangle(19, 21, 60, 16));
        nameField.setBounds(new Rectangle(96, 19, 127, 21));
        dnsServersGroup.add(descriptionLabel, null);
        dnsServersGroup.add(serverLabel, null);
        dnsServersGroup.add(serverField, null);
        dnsServersGroup.add(addButton, null);
        dnsServersGroup.add(deleteButton, null);
        dnsServersGroup.add(serverListScroll, null);
        dnsServersGroup.add(moveUpButton, null);
        dnsServersGroup.add(moveDownButton, null);
        add(nameLabel);
        add(nameField);
        add(timeoutLabel);
        add(timeoutField);
        add(secondsLabel);
        add(retriesLabel);
        add(retriesField);
        add(domainLabel);
        add(domainField);
        add(dnsServersGroup);
        // With a null layout, each child keeps the bounds set above. The fixed preferred size of
        // 522 by 386 lets a parent layout manager reserve exactly that area.
        this.setLayout(null);
        this.setSize(new Dimension(522, 386));
        this.setPreferredSize(this.getSize());
    }
}
