/*
 * Builds a fixed-size form with absolute positions: a two-column table listing each interface and
 * whether anti-spoofing is on, Enable and Disable buttons to its right, and a description label
 * above.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

import java.awt.Button;
import java.awt.Panel;

public class AntiSpoofingPanel extends Panel {

    SimpleWidget interfaceList = new SimpleWidget();
    Button enableButton = new Button();
    Button disableButton = new Button();
    AlignedLabel descriptionLabel = new AlignedLabel();

    /**
     * Construction runs jbInit; any exception is printed and swallowed, so a partly built panel
     * can still be returned.
     */
    public AntiSpoofingPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // With a null layout each child keeps exactly the bounds set below.
        this.setLayout(null);
        this.setSize(580, 380);
        this.add(interfaceList);
        interfaceList.setBounds(100, 60, 340, 245);
        interfaceList.setHeaders(
                new String[]{"Interface", "Anti-Spoofing Enabled"});
        // Alignments pair with the headers by position: interface names left, the enabled flag
        // centred.
        interfaceList.setColumnAlignments(new String[]{"Left", "Center"});
        enableButton.setLabel("Enable");
        this.add(enableButton);
        enableButton.setBounds(450, 60, 70, 25);
        disableButton.setLabel("Disable");
        this.add(disableButton);
        disableButton.setBounds(450, 96, 70, 25);
        descriptionLabel.setText(
                " Specify which interfaces to protect from an IP spoofing attack. ");
        this.add(descriptionLabel);
        descriptionLabel.setBounds(84, 24, 432, 72);
    }
}
