/*
 * Panel that shows an interface's name, active address and mask as labels, an editable standby
 * address field and a monitor checkbox, all at fixed pixel positions. The components are added
 * only in initUi, which must run before the panel is useful, and any layout failure there is
 * printed and swallowed. collapse hides every row except the name and the checkbox, moves the
 * checkbox up and shrinks the panel to 100 pixels high, while showAllFields brings back the full
 * 236-pixel layout.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class StandbyInterfacePanel extends Panel {
    private Label interfaceNameLabel = new Label("Interface Name:");
    Label interfaceNameValue = new Label();
    private Label activeIpLabel = new Label("Active IP Address:");
    Label activeIpValue = new Label();
    private Label subnetMaskLabel = new Label("Subnet Mask:");
    Label subnetMaskValue = new Label();
    private Label standbyIpLabel = new Label("Standby IP Address:");
    TextField standbyIpField = new TextField();
    Checkbox monitorCheckbox = new Checkbox("Monitor interface for failure");

    public void initUi() {
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        // With no layout manager, each setBounds below is final, so sizes and positions must be
        // changed by hand, as collapse and showAllFields do.
        setLayout(null);
        setSize(360, 236);
        add(interfaceNameLabel);
        interfaceNameLabel.setBounds(10, 24, 140, 28);
        add(interfaceNameValue);
        interfaceNameValue.setBounds(168, 24, 100, 28);
        add(activeIpLabel);
        activeIpLabel.setBounds(10, 60, 140, 28);
        add(activeIpValue);
        activeIpValue.setBounds(168, 60, 100, 28);
        add(subnetMaskLabel);
        subnetMaskLabel.setBounds(10, 96, 140, 28);
        add(subnetMaskValue);
        subnetMaskValue.setBounds(168, 96, 100, 28);
        add(standbyIpLabel);
        standbyIpLabel.setBounds(10, 146, 140, 28);
        add(standbyIpField);
        standbyIpField.setBounds(168, 146, 100, 28);
        monitorCheckbox.setState(true);
        add(monitorCheckbox);
        monitorCheckbox.setBounds(10, 200, 260, 28);
    }

    /**
     * Only visibility changes here; the checkbox keeps its lower position unless collapse moves
     * it.
     */
    public void hideStandbyFields() {
        standbyIpLabel.setVisible(false);
        standbyIpField.setVisible(false);
        activeIpLabel.setVisible(false);
        activeIpValue.setVisible(false);
        subnetMaskLabel.setVisible(false);
        subnetMaskValue.setVisible(false);
    }

    public void showStandbyFields() {
        standbyIpLabel.setVisible(true);
        standbyIpField.setVisible(true);
        activeIpLabel.setVisible(true);
        activeIpValue.setVisible(true);
        subnetMaskLabel.setVisible(true);
        subnetMaskValue.setVisible(true);
    }

    public void collapse() {
        hideStandbyFields();
        monitorCheckbox.setBounds(10, 70, 260, 28);
        setSize(360, 100);
    }

    /**
     * Visibility is restored, and the checkbox bounds and panel size changed by collapse() are reset.
     */
    public void showAllFields() {
        showStandbyFields();
        monitorCheckbox.setBounds(10, 200, 260, 28);
        setSize(360, 236);
    }
}
