/*
 * Lays out two titled sections with absolute positioning on a 600x470 panel. The authentication
 * server group section sits at the top (y 10) and the client IP address pool section below it (y
 * 240), each 578x220. Both sections share one shape: a 150x180 selection box on the left holding
 * an interface combo and a second combo, Add and Remove buttons in the middle at x 167, and a
 * 300x180 scrolled table on the right. The fields are package-private because controllers read
 * them directly; InterfacePoolController, for example, binds the pool section's combos, buttons
 * and table. Nothing here attaches listeners or data.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.dmcommon.gui.widgets.TextCheckBox;
import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.dmcommon.gui.widgets.table.DMTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class InterfacePoolPanel extends JPanel
{
    JLabel interfaceLabel = new JLabel();
    JButton addButton = new JButton();
    DMTable table = new DMTable();
    JScrollPane tableScroll = new JScrollPane(table);
    TitledGroupBox poolGroup = new TitledGroupBox();
    JButton removeButton = new JButton();
    JComboBox poolCombo = new JComboBox();
    JComboBox interfaceCombo = new JComboBox();
    JLabel poolLabel = new JLabel();

    TitledGroupBox authGroup = new TitledGroupBox();
    JButton serverAddButton = new JButton();
    TextCheckBox fallbackCheck = new TextCheckBox();
    JButton serverRemoveButton = new JButton();
    JLabel serverGroupLabel = new JLabel();
    DMTable serverTable = new DMTable();
    JScrollPane serverTableScroll = new JScrollPane(serverTable);
    JComboBox serverGroupCombo = new JComboBox();
    JLabel authInterfaceLabel = new JLabel();
    JComboBox authInterfaceCombo = new JComboBox();
    TitledGroupBox poolSelectGroup = new TitledGroupBox();
    TitledGroupBox authSelectGroup = new TitledGroupBox();

    public InterfacePoolPanel()
    {
        // Any exception from layout is printed and swallowed, so construction never throws, but
        // the panel may then be only partly built.
        try
        {
            layoutComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception
    {
        poolGroup.setTitle("Interface-Specific Client IP Address Pools");
        poolGroup.setBounds(new Rectangle(10, 240, 578, 220));
        authGroup.setTitle("Interface-Specific Authentication Server Groups");
        authGroup.setBounds(new Rectangle(10, 10, 578, 220));
        // The two tables use identical bounds, each relative to its own section.
        tableScroll.setBounds(new Rectangle(270, 25, 300, 180));
        addButton.setText("Add >>");
        addButton.setBounds(new Rectangle(167, 80, 97, 25));
        interfaceLabel.setBounds(new Rectangle(10, 20, 114, 15));
        interfaceLabel.setText("Interface:");
        removeButton.setBounds(new Rectangle(167, 110, 97, 25));
        removeButton.setText("<< Remove");
        poolCombo.setBounds(new Rectangle(10, 110, 130, 22));
        interfaceCombo.setBounds(new Rectangle(10, 40, 130, 22));
        poolLabel.setText("Address Pool:");
        poolLabel.setBounds(new Rectangle(10, 90, 114, 15));
        // Only authGroup gets a null layout here; the other group boxes keep whatever layout
        // TitledGroupBox gives them by default.
        authGroup.setLayout(null);
        serverAddButton.setBounds(new Rectangle(167, 80, 97, 25));
        serverAddButton.setText("Add >>");
        fallbackCheck.setBounds(new Rectangle(10, 130, 125, 45));
        fallbackCheck.setText("Use LOCAL if server group fails");
        serverRemoveButton.setBounds(new Rectangle(167, 110, 97, 25));
        serverRemoveButton.setText("<< Remove");
        serverGroupLabel.setBounds(new Rectangle(10, 70, 110, 15));
        serverGroupLabel.setText("Server Group:");
        serverTableScroll.setBounds(new Rectangle(270, 25, 300, 180));
        serverGroupCombo.setBounds(new Rectangle(10, 90, 130, 22));
        authInterfaceLabel.setBounds(new Rectangle(10, 10, 110, 15));
        authInterfaceLabel.setText("Interface:");
        authInterfaceCombo.setBounds(new Rectangle(10, 30, 130, 22));
        // Both selection boxes use the same bounds but sit in different parents, so each lands at
        // the same offset inside its own section.
        poolSelectGroup.setBounds(new Rectangle(10, 25, 150, 180));
        authSelectGroup.setBounds(new Rectangle(10, 25, 150, 180));
        authSelectGroup.add(authInterfaceLabel, null);
        authSelectGroup.add(authInterfaceCombo, null);
        authSelectGroup.add(serverGroupLabel, null);
        authSelectGroup.add(serverGroupCombo, null);
        authSelectGroup.add(fallbackCheck, null);
        authGroup.add(authSelectGroup);

        authGroup.add(serverAddButton, null);
        authGroup.add(serverRemoveButton, null);
        authGroup.add(serverTableScroll, null);
        poolSelectGroup.add(interfaceLabel, null);
        poolSelectGroup.add(interfaceCombo, null);
        poolSelectGroup.add(poolLabel, null);
        poolSelectGroup.add(poolCombo, null);
        poolGroup.add(poolSelectGroup);

        poolGroup.add(addButton, null);
        poolGroup.add(removeButton, null);
        poolGroup.add(tableScroll, null);
        this.add(authGroup, null);
        this.add(poolGroup, null);
        // Switching to a null layout after adding the children still works, because layouts are
        // applied at validation time; the explicit bounds then place the two sections.
        this.setLayout(null);
        this.setSize(new Dimension(600, 470));
        this.setName("Advanced");
    }
}
