/*
 * Lays out a fixed-position 600x340 panel for rendezvous point settings. It has an RP address
 * field, a bi-directional forwarding checkbox, and a pair of mutually exclusive radios choosing
 * all groups or the groups listed in a table. Insert, Add, Edit and Delete buttons sit beside the
 * table. The fields are package-private so PimTablePanel can wire groupTable and the four buttons
 * into an ActionButtonSet, set column widths 105, 170 and 140, and turn sorting off.
 */
package com.cisco.pdm.multicast;

import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class RendezvousPointPanel extends JPanel {
    JLabel rpAddressLabel = new JLabel();
    JTextField rpAddressField = new JTextField();
    JCheckBox bidirCheckBox = new JCheckBox();
    /**
     * Grouping the radios makes them exclusive. Neither radio is selected initially, because
     * nothing here calls setSelected.
     */
    ButtonGroup modeGroup = new ButtonGroup();
    JRadioButton allGroupsRadio = new JRadioButton();
    JRadioButton specifiedGroupsRadio = new JRadioButton();
    EnhancedTable groupTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(groupTable);
    JButton insertButton = new JButton();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    public RendezvousPointPanel() {
        // A failure during setup is printed, not thrown, so the panel is still constructed.
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        this.setSize(new Dimension(600, 340));
        // Copying the size into the preferred size gives layout-managed parents 600x340. It must
        // follow setSize, or getSize would return the earlier size.
        this.setPreferredSize(getSize());
        rpAddressLabel.setText("Rendezvous Point IP Address:");
        rpAddressLabel.setBounds(new Rectangle(19, 12, 182, 23));
        // Switching to a null layout after some bounds are set is harmless, because explicit
        // bounds are kept.
        this.setLayout(null);
        rpAddressField.setText("");
        rpAddressField.setBounds(new Rectangle(204, 8, 160, 33));
        bidirCheckBox.setText("Use bi-directional forwarding.");
        bidirCheckBox.setBounds(new Rectangle(391, 11, 199, 27));
        modeGroup.add(allGroupsRadio);
        allGroupsRadio.setText("Use this RP for All Multicast Groups");
        allGroupsRadio.setBounds(new Rectangle(19, 60, 251, 24));
        modeGroup.add(specifiedGroupsRadio);
        specifiedGroupsRadio.setText("Use this RP for the Multicast Groups as specified below.");
        specifiedGroupsRadio.setBounds(new Rectangle(19, 87, 391, 27));
        tableScroll.setBounds(new Rectangle(37, 119, 417, 183));
        // The buttons form a column at x=467 with tops at 119, 156, 192 and 229, aligned with the
        // table's top edge.
        insertButton.setBounds(new Rectangle(467, 119, 111, 29));
        insertButton.setText("Insert");
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(467, 156, 111, 29));
        editButton.setText("Edit");
        editButton.setLocale(Locale.getDefault());
        editButton.setBounds(new Rectangle(467, 192, 111, 29));
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(467, 229, 111, 29));
        this.add(tableScroll, null);
        this.add(rpAddressLabel, null);
        this.add(allGroupsRadio, null);
        this.add(specifiedGroupsRadio, null);
        this.add(insertButton, null);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
        this.add(bidirCheckBox, null);
        this.add(rpAddressField, null);
    }
}
