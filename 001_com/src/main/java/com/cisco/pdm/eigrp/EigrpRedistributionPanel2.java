/*
 * Lays out the filter-rule form with absolute pixel bounds and a fixed 589x372 size. The
 * constructor fills the direction and protocol choices from EigrpDistributeList constants and
 * groups the two mode radio buttons. It then gives each component its bounds and adds it. The
 * constructor adds no items to processCombo or interfaceCombo.
 */
package com.cisco.pdm.eigrp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.eigrp.EigrpDistributeList;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Fixed-layout form for one EIGRP filter rule (distribute-list): EIGRP AS, direction, interface or
 * routing process, and the network rule table with its buttons. FilterRuleEditor reads and toggles
 * these package-private fields directly (the layout of RIP's FilterRuleFormPanel).
 */
public class EigrpRedistributionPanel2 extends JPanel {
    JComboBox processCombo = new JComboBox();
    JComboBox directionCombo = new JComboBox();
    JRadioButton interfaceButton = new JRadioButton("Interface");
    JRadioButton routingProcessButton = new JRadioButton("Routing process");
    JComboBox interfaceCombo = new JComboBox();
    JComboBox protocolCombo = new JComboBox();
    JLabel idLabel = new JLabel("Id:");
    JTextField idField = new JTextField();
    JLabel messageLabel = new JLabel();
    JLabel valueField = new JLabel();
    EnhancedTable table = new EnhancedTable();
    JButton spareButton = new JButton("Insert");
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public EigrpRedistributionPanel2() {
        // With a null layout no manager moves components, so the setBounds calls below alone
        // decide placement.
        setLayout(null);
        setSize(new Dimension(589, 372));
        // A null layout computes no preferred size of its own, so the fixed size is copied in for
        // parent layouts to use.
        setPreferredSize(getSize());

        // A JComboBox selects the first item added, so the direction starts as DIRECTION_IN and
        // the protocol as protocolConnected.
        directionCombo.addItem(EigrpDistributeList.DIRECTION_IN);
        directionCombo.addItem(EigrpDistributeList.DIRECTION_OUT);

        protocolCombo.addItem(EigrpDistributeList.protocolConnected);
        protocolCombo.addItem(EigrpDistributeList.protocolStatic);
        protocolCombo.addItem(EigrpDistributeList.protocolOspf);
        protocolCombo.addItem(EigrpDistributeList.protocolRip);
        protocolCombo.addItem(EigrpDistributeList.protocolEigrp);
        protocolCombo.addItem(EigrpDistributeList.protocolBgp);

        // The group lets at most one of the two modes be selected; neither is selected when the
        // form is built.
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(interfaceButton);
        modeGroup.add(routingProcessButton);

        JLabel processLabel = new JLabel("EIGRP AS:");
        processLabel.setBounds(new Rectangle(35, 19, 57, 24));
        processCombo.setBounds(new Rectangle(92, 18, 135, 24));
        JLabel directionLabel = new JLabel("Direction:");
        directionLabel.setBounds(new Rectangle(35, 49, 57, 24));
        directionCombo.setBounds(new Rectangle(92, 48, 135, 24));
        interfaceButton.setBounds(new Rectangle(239, 48, 94, 24));
        interfaceCombo.setBounds(new Rectangle(350, 48, 137, 24));
        // messageLabel covers nearly the same area as interfaceCombo, one row beside the Interface
        // button.
        messageLabel.setBounds(new Rectangle(357, 49, 191, 24));
        routingProcessButton.setBounds(new Rectangle(240, 77, 105, 26));
        protocolCombo.setBounds(new Rectangle(350, 79, 107, 24));
        valueField.setBounds(new Rectangle(460, 79, 30, 24));
        idLabel.setBounds(new Rectangle(495, 77, 49, 24));
        idField.setBounds(new Rectangle(515, 79, 62, 24));
        // The bounds go on the scroll pane, not the table, so the header shows and rows scroll
        // inside a 438x213 area.
        JScrollPane tableScroll = new JScrollPane(table);
        tableScroll.setBounds(new Rectangle(19, 129, 438, 213));
        // From top to bottom the button column reads Insert, Edit, Add, Delete, about 37 pixels
        // apart.
        spareButton.setBounds(new Rectangle(466, 129, 111, 29));
        editButton.setBounds(new Rectangle(466, 166, 111, 29));
        addButton.setBounds(new Rectangle(466, 204, 111, 29));
        deleteButton.setBounds(new Rectangle(466, 241, 111, 29));

        // Add order sets the z-order: a component added earlier paints above later ones where they
        // overlap, so interfaceCombo draws over messageLabel.
        add(processLabel);
        add(processCombo);
        add(directionLabel);
        add(directionCombo);
        add(interfaceButton);
        add(interfaceCombo);
        add(messageLabel);
        add(routingProcessButton);
        add(protocolCombo);
        add(valueField);
        add(idLabel);
        add(idField);
        add(tableScroll);
        add(spareButton);
        add(editButton);
        add(addButton);
        add(deleteButton);
    }
}
