/*
 * Fixed-size selection form with an OSPF process combo on the first row and a neighbor text field
 * plus an interface combo on the second, all placed by absolute coordinates.
 */
package com.cisco.pdm.ospf.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class OspfSelectionPanel extends JPanel {
    JLabel processLabel = new JLabel();
    JComboBox processCombo = new JComboBox();
    JComboBox interfaceCombo = new JComboBox();
    JLabel interfaceLabel = new JLabel();
    JLabel neighborLabel = new JLabel();
    JTextField neighborField = new JTextField();

    public OspfSelectionPanel() {
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(455,126));
        // The preferred size is pinned to the fixed 455 by 126 size, so a parent layout that
        // honours preferred sizes gives the form exactly that.
        this.setPreferredSize(this.getSize());

        processLabel.setText("OSPF Process:");
        this.add(processLabel);
        // Labels sit near x 21 and inputs at x 111; the interface pair starts at x 245, to the
        // right of the neighbor field, which spans x 111 to 234.
        processLabel.setBounds(new Rectangle(21, 24, 86, 24));
        processCombo.setBounds(new Rectangle(111, 28, 100, 21));
        interfaceCombo.setBounds(new Rectangle(309, 80, 127, 21));
        this.add(interfaceCombo);
        interfaceLabel.setText("Interface:");
        interfaceLabel.setBounds(new Rectangle(245, 78, 59, 24));
        this.add(interfaceLabel);
        neighborLabel.setText("Neighbor:");
        neighborLabel.setBounds(new Rectangle(22, 76, 68, 21));
        this.add(neighborLabel);
        this.add(processCombo);

        this.add(neighborField);
        neighborField.setBounds(new Rectangle(111, 74, 123, 24));
    }
}
