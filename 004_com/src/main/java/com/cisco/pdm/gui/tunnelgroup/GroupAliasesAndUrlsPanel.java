/*
 * Swing panel stacking two add/remove tables, group aliases above group URLs, at fixed pixel
 * positions.
 */
package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class GroupAliasesAndUrlsPanel extends JPanel {
    TableAddRemovePanel aliasPanel = new TableAddRemovePanel("Group Aliases");
    TableAddRemovePanel urlPanel = new TableAddRemovePanel("Group URLs");

    public GroupAliasesAndUrlsPanel() {
        // A failure during setup is only printed, so the panel can come up partly built.
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a null layout these bounds are the only placement: tables at y 10 and y 172, each 150
     * high, leave a 12-pixel gap; preferred size is pinned to 580 by 330.
     */
    private void jbInit() throws Exception {
        this.urlPanel.setBounds(new Rectangle(10, 172, 563, 150));
        this.urlPanel.availableLabel.setText("URL (http or https):");
        this.aliasPanel.setBounds(new Rectangle(10, 10, 563, 150));
        this.aliasPanel.availableLabel.setText("Alias:");
        this.add(this.aliasPanel);
        this.add(this.urlPanel);
        this.setName("Group Aliases and URLs");
        this.setLayout(null);
        this.setSize(new Dimension(580, 330));
        this.setPreferredSize(this.getSize());
    }
}
