/*
 * Lays out a 580 by 380 panel with one checkbox that turns on turbo access rule searches and two
 * wrapped explanation labels above it, all placed by absolute bounds. The size matches
 * UiConstants.PANEL_WIDTH and PANEL_HEIGHT. As in the other panels, the constructor only prints an
 * exception thrown by buildLayout.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public class TurboAccessPanel extends Panel {
    Checkbox enableTurboCheckbox = new Checkbox();
    AlignedLabel turboHintText = new AlignedLabel();
    AlignedLabel turboDetailText = new AlignedLabel();

    public TurboAccessPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        this.setLayout(null);
        this.setSize(580, 380);
        enableTurboCheckbox.setLabel("Enable Turbo Access Rule Searches");
        this.add(enableTurboCheckbox);
        // The checkbox sits at y 200, below both texts: the hint covers y 50 to 89 (50 + 39) and
        // the details cover y 101 to 174 (101 + 73).
        enableTurboCheckbox.setBounds(100, 200, 300, 28);
        turboHintText.setText("Select the Enable Turbo Access Rule Searches check box " +
                              "to speed up processing of large access rules. ");
        this.add(turboHintText);
        turboHintText.setBounds(100, 50, 400, 39);
        // The product name is read and inserted once, when the layout is built.
        turboDetailText.setText("The Access Rules tab, Translation Rules tab, and other areas in " +
                                com.cisco.pdm.pdmdata.FirewallUtils.getProductName() +
                                " use access rules.  If you enable Turbo Access Rule Searches, " +
                                "additional memory will be allocated to any access rule with " +
                                "19 or more entries to improve search performance and speed up " +
                                "rules processing.");
        this.add(turboDetailText);
        turboDetailText.setBounds(100, 101, 400, 73);
    }
}
