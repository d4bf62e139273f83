/*
 * Shows two radio groups for a product, installed or not installed, and realtime scanning enabled
 * or disabled. It maps them to and from ProtectionState. Selecting Not Installed disables the
 * scanning row and deselecting it enables the row again. In that case getState reports ABSENT,
 * whatever scanning choice remains selected.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Panel for a product's installation and realtime scanning state. */
class RealtimeScanPanel extends JPanel {

    protected JRadioButton enabledButton = new JRadioButton("Enabled");
    protected JRadioButton disabledButton = new JRadioButton("Disabled");
    protected JRadioButton notInstalledButton = new JRadioButton("Not Installed");
    protected JRadioButton installedButton = new JRadioButton("Installed");
    protected JLabel scanLabel = new JLabel("Reatime Scanning:");

    RealtimeScanPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref", this );
		builder.appendLabelledLinePair("Product Installation:", installedButton, notInstalledButton);
		builder.appendLineTriple(scanLabel, enabledButton, disabledButton);
		builder.appendParagraphGap();
        // scanning options are only enabled while the product is installed
        notInstalledButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Fires only on changes of Not Installed, so the row follows that button
                    // whether it is changed by a click or by setState.
                    ExtendedFormBuilder.setRowEnabled(enabledButton,
                                            ItemEvent.DESELECTED == e.getStateChange());
                }
            });
        // Separate groups keep the installation choice and the scanning choice each exclusive on
        // its own.
        ButtonGroup avGroup = new ButtonGroup();
        ButtonGroup realtimeScanGroup = new ButtonGroup();
        avGroup.add(installedButton);
        avGroup.add(notInstalledButton);
        realtimeScanGroup.add(enabledButton);
        realtimeScanGroup.add(disabledButton);
        // The defaults correspond to ENABLED; Not Installed never changes state here, so the
        // scanning row starts enabled.
        enabledButton.setSelected(true);
        installedButton.setSelected(true);
    }

    ProtectionState getState() {
        if (notInstalledButton.isSelected()) return ProtectionState.ABSENT;

        if (enabledButton.isSelected()) return ProtectionState.ENABLED; 

        if (disabledButton.isSelected()) return ProtectionState.DISABLED;

        // Reached only when neither scan button is selected.
        return ProtectionState.ABSENT;
    }

    /**
     * ENABLED and DISABLED select Installed and the matching scan button. A null state throws
     * from the switch.
     */
    void setState(ProtectionState state) {
        switch (state) {
        case ENABLED:
            installedButton.setSelected(true);
            enabledButton.setSelected(true);
            break;
        case DISABLED:
            installedButton.setSelected(true);
            disabledButton.setSelected(true);
            break;
        case ABSENT:
            // ABSENT leaves the previous scanning choice selected, and the listener disables its
            // row.
            notInstalledButton.setSelected(true);
            break;
        }
    }
}
