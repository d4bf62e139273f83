/*
 * Maps two radio-button pairs to and from an EndpointState. getStatus reads the install choice
 * before the realtime choice, and setStatus selects the button that matches the state.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel showing the install and realtime scanning status of a product as
 * radio buttons. The 'Enabled' option is only available while the product
 * is installed.
 */
class ProductStatusPanel extends JPanel {
    protected JRadioButton enabledButton = new JRadioButton("Enabled");
    protected JRadioButton disabledButton = new JRadioButton("Disabled");
    protected JRadioButton notInstalledButton = new JRadioButton("Not Installed");
    protected JRadioButton installedButton = new JRadioButton("Installed");
    protected JLabel realtimeLabel = new JLabel("Reatime Scanning:");

    ProductStatusPanel() {
        FormBuilder form = new FormBuilder("pref, rgap, pref, rgap, pref", this);

        form.addRow("Product Installation:", this.installedButton, this.notInstalledButton);
        form.addComponentRow(this.realtimeLabel, this.enabledButton, this.disabledButton);
        form.build();

        this.notInstalledButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent ie) {
                    // State change 2 is ItemEvent.DESELECTED. The Enabled button is therefore
                    // enabled when Not Installed is deselected and disabled when it is selected.
                    FormBuilder.setComponentEnabled(ProductStatusPanel.this.enabledButton, 2 == ie.getStateChange());
                }
            });
        ButtonGroup bg1 = new ButtonGroup();
        ButtonGroup bg2 = new ButtonGroup();

        bg1.add(this.installedButton);
        bg1.add(this.notInstalledButton);
        bg2.add(this.enabledButton);
        bg2.add(this.disabledButton);

        // The defaults are Installed and Enabled, so a new panel reports ENABLED.
        this.enabledButton.setSelected(true);
        this.installedButton.setSelected(true);
    }

    EndpointState getStatus() {
        // Not Installed takes precedence over the realtime choice. If neither realtime button is
        // selected, the result also falls back to ABSENT.
        if (this.notInstalledButton.isSelected()) {
            return EndpointState.ABSENT;
        }
        if (this.enabledButton.isSelected()) {
            return EndpointState.ENABLED;
        }
        if (this.disabledButton.isSelected()) {
            return EndpointState.DISABLED;
        }
        return EndpointState.ABSENT;
    }

    void setStatus(EndpointState endpointState) {
        // ENABLED and DISABLED change only the realtime pair and leave the install pair as it is,
        // so while Not Installed stays selected, getStatus still returns ABSENT. ABSENT selects
        // Not Installed, which through its group deselects Installed and disables the Enabled
        // button.
        switch (endpointState) {
        case ENABLED:
            this.enabledButton.setSelected(true);
            break;
        case DISABLED:
            this.disabledButton.setSelected(true);
            break;
        case ABSENT:
            this.notInstalledButton.setSelected(true);
        }
    }
}
