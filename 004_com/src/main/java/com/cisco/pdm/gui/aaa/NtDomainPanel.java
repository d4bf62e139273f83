/*
 * Adds NT domain parameters, a server port and a domain controller field, to the content panel
 * provided by AaaServerPanel2. The content is 95 pixels high, matching getContentHeight. The
 * fields are placed with fixed bounds after the base layout is built, and each is named after its
 * label text through labelText.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class NtDomainPanel extends AaaServerPanel2 {
    JLabel portLabel;
    JTextField portField;
    JLabel controllerLabel;
    JTextField controllerField;

    private static final int HEIGHT = 95;


    protected int getContentHeight() {
        return 95;
    }


    protected void buildLayout() throws Exception {
        super.buildLayout();
        TitledGroupBox contentPanel = getContentPanel();
        contentPanel.setTitle("NT Domain Parameters");
        portLabel = new JLabel("Server Port:");
        portField = new JTextField();
        controllerLabel = new JLabel("Domain Controller:");
        controllerField = new JTextField();
        portLabel.setBounds(new Rectangle(20, 25, 77, 24));
        portField.setBounds(new Rectangle(185, 25, 100, 24));
        controllerLabel.setBounds(new Rectangle(20, 55, 110, 24));
        controllerField.setBounds(new Rectangle(185, 55, 200, 24));
        contentPanel.add(portLabel);
        contentPanel.add(portField);
        contentPanel.add(controllerField);
        contentPanel.add(controllerLabel);
        portField.setName(labelText(portLabel));
        controllerField.setName(labelText(controllerLabel));
    }
}
