/*
 * Shows a fixed message about restoring sensor defaults: a text label sits in an inner grid-layout
 * panel, which is placed at the center of this panel's border layout. The constructor swaps in the
 * label, then lays out the components; any layout exception is printed and the panel is left as
 * built so far.
 */
package com.cisco.idscommon.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Locale;

import symantec.itools.widgets.AlignedLabel;

public class RestoreDefaultsPanel2 extends Panel {

    Panel innerPanel = new Panel();
    AlignedLabel restoreDefaultsText = new AlignedLabel();
    BorderLayout borderLayout = new BorderLayout();
    GridLayout gridLayout = new GridLayout();

    public RestoreDefaultsPanel2() {
        // Replaces the label from the field initializer before layout, so the label actually added
        // reports a minimum size of 200 by 50.
        restoreDefaultsText = new AlignedLabel(){
            public Dimension getMinimumSize(){
                return (new Dimension(200, 50));
            }
        };

        try {
            layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void layoutComponents() throws Exception {
        this.setLayout(borderLayout);
        this.setLocale(Locale.getDefault());
        innerPanel.setLocale(Locale.getDefault());

        innerPanel.setLayout(gridLayout);

        restoreDefaultsText.setOption(0);
        restoreDefaultsText.setText("Click Restore Defaults to clear all the current sensor configuration parameters and set them to the default values.");
        restoreDefaultsText.setVisible(true);

        this.add(innerPanel, BorderLayout.CENTER);
        innerPanel.add(restoreDefaultsText, null);
    }

}
