/*
 * Binds a tunnel group's WebVPN customization name to a supplied combo box, with an add button
 * that opens the customization dialog. The combo is filled once at construction. readFromPolicy
 * selects the stored name, and writeToPolicy writes the selection back.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.CustomizationPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class CustomizationPanel extends AbstractComponentRowEditor {
    private JComboBox customizationBox;
    private JButton addButton;

    public CustomizationPanel(JComboBox customizationBox, JButton addButton, ManagerApplet m_applet) {
        super(m_applet);
        this.customizationBox = customizationBox;
        this.addButton = addButton;
        this.addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Runs on every press of the supplied add button.
                onAddCustomization();
            }
        });
        populateCombo();
    }

    public void readFromPolicy(TunnelGroup policy) {
        WebvpnTunnelGroup webvpnAttribs = policy.getWebvpnAttributes();
        String customizationName = webvpnAttribs.getCustomizationName();
        // A non-editable JComboBox keeps its previous selection when the name is not among its
        // items.
        customizationBox.setSelectedItem(customizationName);
    }

    public void writeToPolicy(TunnelGroup policy) {
        WebvpnTunnelGroup webAttributes;
        webAttributes = policy.getWebvpnAttributes();

        Object cussObj = customizationBox.getSelectedItem();
        // With no selection, the policy's customization name is left as it was rather than
        // cleared.
        if (cussObj != null) {
            String customizationName = cussObj.toString();
            webAttributes.setCustomizationName(customizationName);
        }
    }

    public String[] getKeywords() {
        // The second keyword is the combo's component name, which Swing returns as null if no name
        // was ever set.
        return new String[]{"customization", customizationBox.getName()

        };
    }

    protected JComponent getAnchor() {
        return customizationBox;
    }

    private void populateCombo() {
        CustomizationPage.fillCustomizations(customizationBox);
    }

    /**
     * Passes the selected item, if any. The combo is refilled after the dialog so added customizations
     * appear, and a returned name is then selected.
     */
    private void onAddCustomization() {
        Object selected = customizationBox.getSelectedItem();
        String targetName = selected != null ? selected.toString() : null;
        // Fully qualified because that dialog class has the same simple name as this one.
        String result = com.cisco.pdm.webvpn.bookmark.CustomizationPanel.openPanel(getContext(), targetName);
        populateCombo();
        if (result != null) {
            customizationBox.setSelectedItem(result);
        }
    }
}
