/*
 * Lays out a fixed-position panel for choosing how multicast forwarding picks its routing path.
 * Three radios in one group select the shortest path tree for all groups, the shared tree for all
 * groups, or the shared tree for groups listed in the table. Insert, Add, Edit and Delete buttons
 * sit beside the table. PimTablePanel's first constructor takes groupTable and these buttons, sets
 * column widths 98, 160 and 140, disables sorting, and hides Insert when the application is
 * editable.
 */
package com.cisco.pdm.multicast;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class SharedTreePanel extends JPanel {
    /**
     * One ButtonGroup over all three radios keeps the path choices exclusive. None is selected by
     * default.
     */
    ButtonGroup routingGroup = new ButtonGroup();
    JRadioButton sptNeverRadio = new JRadioButton();
    JRadioButton sptGroupListRadio = new JRadioButton();
    EnhancedTable groupTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(groupTable);
    JButton insertButton = new JButton();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    JRadioButton sptAlwaysRadio = new JRadioButton();
    WrappingLabel descriptionLabel = new WrappingLabel();

    public SharedTreePanel() {
        // Setup exceptions are printed and swallowed, so construction never fails because of them.
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        // Only setSize is called, not setPreferredSize, so a layout-managed parent may not honour
        // 580x380.
        this.setSize(new Dimension(580, 380));
        this.setLayout(null);
        routingGroup.add(sptNeverRadio);
        sptNeverRadio.setText("Use Shared Tree for All Groups");
        // From the top, the radios read always-SPT at y=69, shared-tree-for-all at y=95, and
        // shared-tree-for-listed-groups at y=122.
        sptNeverRadio.setBounds(new Rectangle(17, 95, 233, 22));
        routingGroup.add(sptGroupListRadio);
        sptGroupListRadio.setText("Use Shared Tree for the Groups specified below.");
        sptGroupListRadio.setBounds(new Rectangle(17, 122, 351, 21));
        tableScroll.setBounds(new Rectangle(36, 156, 400, 176));
        insertButton.setText("Insert");
        // Insert sits at the table's top edge, y=157, with the other buttons following at steps of
        // about 36 pixels.
        insertButton.setBounds(new Rectangle(449, 157, 111, 28));
        addButton.setBounds(new Rectangle(449, 192, 111, 28));
        addButton.setText("Add");
        addButton.setLocale(Locale.getDefault());
        editButton.setBounds(new Rectangle(449, 228, 111, 28));
        editButton.setText("Edit");
        deleteButton.setBounds(new Rectangle(449, 264, 111, 28));
        deleteButton.setText("Delete");
        routingGroup.add(sptAlwaysRadio);
        sptAlwaysRadio.setText("Use Shortest Path Tree for All Groups");
        sptAlwaysRadio.setBounds(new Rectangle(17, 69, 289, 21));
        descriptionLabel.setText("Specify how the routing path should be selected while forwarding packets to a multicast group. ");
        descriptionLabel.setBounds(new Rectangle(17, 28, 549, 28));
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
        this.add(sptAlwaysRadio, null);
        this.add(sptNeverRadio, null);
        this.add(sptGroupListRadio, null);
        this.add(tableScroll, null);
        this.add(insertButton, null);
        this.add(descriptionLabel, null);
    }
}
