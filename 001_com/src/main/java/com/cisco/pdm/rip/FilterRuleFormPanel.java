/*
 * Builds the filter rule form with absolute positioning; its package-private fields are read and
 * wired by FilterRuleEditor. Some controls share one spot and the editor shows one of each pair
 * depending on mode: interfaceCombo with interfaceNameLabel, and directionCombo with
 * directionText. The two radio buttons sit in modeGroup, so selecting one clears the other.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.pdmdata.rip.RipDistributeList;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class FilterRuleFormPanel extends JPanel {
    JLabel directionLabel = new JLabel();
    ButtonGroup typeGroup = new ButtonGroup();
    com.cisco.dnd.EnhancedTable ruleTable = new com.cisco.dnd.EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(ruleTable);
    JButton insertButton = new JButton();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    JComboBox interfaceCombo = new JComboBox();
    JComboBox directionCombo = new JComboBox();
    JLabel placeholderLabel = new JLabel();
    JLabel interfaceNameLabel = new JLabel();
    JLabel directionText = new JLabel();
    JRadioButton interfaceRadio = new JRadioButton();
    JRadioButton routingProcessRadio = new JRadioButton();
    JComboBox protocolCombo = new JComboBox();
    JTextField idField = new JTextField();
    JLabel idLabel = new JLabel();
    ButtonGroup modeGroup = new ButtonGroup();
    JLabel typeLabel = new JLabel();

    /**
     * Exceptions from building the layout are printed and swallowed, so a failure leaves a partly
     * built panel instead of a thrown error.
     */
    public FilterRuleFormPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        // The fixed 589 by 342 size is also used as the preferred size, so an enclosing layout
        // keeps that size.
        this.setSize(new Dimension(589, 342));
        this.setPreferredSize(this.getSize());
        interfaceCombo.setBounds(new Rectangle(350, 18, 137, 24));
        interfaceNameLabel.setBounds(new Rectangle(357, 19, 191, 24));
        // The first item added becomes the selection, so a fresh form starts on the in direction,
        // which matches the editor leaving the routing-process radio disabled for a new rule.
        directionCombo.addItem(RipDistributeList.DIRECTION_IN_LABEL);
        directionCombo.addItem(RipDistributeList.DIRECTION_OUT_LABEL);

        // Item order makes the connected source the default selection; OSPF and EIGRP are the
        // entries the editor pairs with the Id field.
        protocolCombo.addItem(com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_CONNECTED);
        protocolCombo.addItem(com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_STATIC);
        protocolCombo.addItem(com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_OSPF);
        protocolCombo.addItem(com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_RIP);
        protocolCombo.addItem(com.cisco.pdm.pdmdata.rip.RipDistributeList.SOURCE_EIGRP);
        directionCombo.setBounds(new Rectangle(92, 18, 135, 24));
        directionText.setBounds(new Rectangle(92, 19, 137, 24));
        directionLabel.setText("Direction:");
        directionLabel.setBounds(new Rectangle(35, 19, 57, 24));
        // Null layout: each child is placed only by its own setBounds call, so any added control
        // needs explicit bounds.
        this.setLayout(null);
        tableScroll.setBounds(new Rectangle(19, 99, 438, 213));
        insertButton.setBounds(new Rectangle(466, 99, 111, 29));
        insertButton.setText("Insert");
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(466, 174, 111, 29));
        editButton.setText("Edit");
        editButton.setLocale(Locale.getDefault());
        editButton.setBounds(new Rectangle(466, 136, 111, 29));
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(466, 211, 111, 29));
        interfaceRadio.setText("Interface");
        interfaceRadio.setBounds(new Rectangle(239, 18, 94, 24));
        routingProcessRadio.setText("Routing process");
        routingProcessRadio.setBounds(new Rectangle(240, 47, 105, 26));
        protocolCombo.setBounds(new Rectangle(350, 49, 107, 24));
        idField.setText("");
        idField.setBounds(new Rectangle(515, 49, 62, 24));
        idLabel.setText("Id:");
        idLabel.setBounds(new Rectangle(495, 47, 49, 24));
        typeLabel.setText("");
        typeLabel.setBounds(new Rectangle(237, 19, 110, 24));
        // Grouping makes the interface and routing-process radios mutually exclusive.
        modeGroup.add(routingProcessRadio);
        modeGroup.add(interfaceRadio);
        this.add(placeholderLabel);
        this.add(tableScroll, null);
        this.add(deleteButton, null);
        this.add(insertButton, null);
        this.add(editButton, null);
        this.add(addButton, null);
        this.add(directionCombo);
        this.add(directionLabel, null);
        this.add(directionText);
        this.add(protocolCombo);
        this.add(idField);
        this.add(idLabel);
        this.add(interfaceCombo);
        this.add(interfaceRadio);
        this.add(routingProcessRadio);
        this.add(typeLabel);
        this.add(interfaceNameLabel);
    }
}
