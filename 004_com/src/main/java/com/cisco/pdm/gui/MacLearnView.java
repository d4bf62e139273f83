package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

import java.awt.Button;
import java.awt.Panel;

/**
 * View of MacLearnPanel: the interfaces with their MAC learning state, with Enable and Disable
 * buttons beside the list. Laid out like AntiSpoofingPanel; the layout is null, so positions are
 * absolute.
 */
public class MacLearnView extends Panel {

    SimpleWidget macList = new SimpleWidget();
    Button learnButton = new Button();
    Button unlearnButton = new Button();
    AlignedLabel descriptionLabel = new AlignedLabel();

    public MacLearnView() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(null);
        this.setSize(580, 380);
        this.add(macList);
        macList.setBounds(100, 60, 340, 245);
        // Column 0 holds the interface, column 1 the "yes"/"no" learning state MacLearnPanel writes.
        macList.setHeaders(new String[]{"Interface", "MAC Learning Enabled"});
        macList.setColumnAlignments(new String[]{"Left", "Center"});
        learnButton.setLabel("Enable");
        this.add(learnButton);
        learnButton.setBounds(450, 60, 70, 25);
        unlearnButton.setLabel("Disable");
        this.add(unlearnButton);
        unlearnButton.setBounds(450, 96, 70, 25);
        descriptionLabel.setText(" Specify on which interfaces MAC address learning is enabled. ");
        this.add(descriptionLabel);
        descriptionLabel.setBounds(84, 24, 432, 72);
    }
}
