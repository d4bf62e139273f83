/*
 * Builds the interface-settings container, with a one-line caption at the top and a Folder below
 * it that fills most of the 580 by 380 panel.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

import tea.set.Folder;

public final class InterfaceConfigPanel extends Panel {

    Folder folder;
    InterfaceAuthPanel areaPanel;
    OspfInterfacesPanel interfacePanel;
    AlignedLabel alignedLabel = new AlignedLabel();

    public InterfaceConfigPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {

        setSize(580, 380);
        setLayout(null);

        Label label = new Label();
        label.setText("Configure Interface specific OSPF routing parameters.");
        label.setBounds(10, 0, 500, 13);
        add(label);

        // The folder starts at y 17, just under the 13-pixel caption, and spans 570 by 340 with
        // 5-pixel side margins.
        folder = new Folder();
        folder.setBounds(5, 17, 570, 340);
        add(folder);

    }

}
