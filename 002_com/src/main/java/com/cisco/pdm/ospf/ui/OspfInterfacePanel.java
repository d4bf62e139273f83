/*
 * Fixed-size container for interface-level OSPF settings: a description label above a tabbed pane,
 * both placed at absolute bounds.
 */
package com.cisco.pdm.ospf.ui;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import com.cisco.pdm.ospf.OspfInterfaceAuthPanel;

public final class OspfInterfacePanel extends JPanel {

    JTabbedPane tabbedPane = new JTabbedPane();
    OspfInterfaceAuthPanel processesPanel;
    OspfInterfacePropertiesPanel interfacePanel;
    JLabel descriptionLabel = new JLabel();

    public OspfInterfacePanel() {
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void initLayout() throws Exception {
        this.setSize(new Dimension(580,380));
        // With a null layout, the label and the tabbed pane appear only because each gets explicit
        // bounds; the pane is 570 wide inside the 580-wide panel.
        this.setLayout(null);
        descriptionLabel.setText("Configure Interface specific OSPF routing parameters.");
        descriptionLabel.setBounds(10, 0, 500, 13);
        this.add(descriptionLabel);
        tabbedPane.setBounds(5, 17, 570, 340);
        this.add(tabbedPane);
    }

}
