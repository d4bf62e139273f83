/*
 * Builds the connection-limit form: a wrapped help note followed by editable combo boxes for
 * total, embryonic, per-client and per-client embryonic limits, placed in a label, gap,
 * growing-field grid. The constructor calls buildLayout, then, outside design time, asks the
 * current device for feature 73 to choose between showing the note and showing the three embryonic
 * and per-client rows. Feature 314 only changes the wording of the first label.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.WrappingLabel;

import java.beans.Beans;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConnectionLimitsPanel extends JPanel {

    
    public ConnectionLimitsPanel() {
        // At design time the device is never queried, so every row and the note stay visible in a
        // builder tool.
        if(Beans.isDesignTime()) {
            try {
                buildLayout();
            } catch (Exception e) {
                // Bean building happens here at designtime, exceptions
                // should be printed.
                
                e.printStackTrace();
            }
        } else {
            try {
                buildLayout();
            } catch(Exception e) {
                e.printStackTrace();
            }
            
            // With feature 73 the note is hidden and all four limit rows remain; without it only
            // the note and the total-connections row stay visible.
            if(MainFrameController.currentDevice().hasFeature(73)) {
                statsText.setVisible(false);
            } else {
                layoutBuilder.setRowVisible(maxEmbryonicCombo, false);
                layoutBuilder.setRowVisible(maxPerClientCombo, false);
                layoutBuilder.setRowVisible(maxPerClientEmbryonicCombo, false);
            }
        }
    }
    
    void buildLayout() throws Exception {
        
        // Editable so a limit can be typed rather than picked; no items are added to any combo
        // here.
        maxConnectionsCombo.setEditable(true);
        maxEmbryonicCombo.setEditable(true);
        maxPerClientCombo.setEditable(true);
        maxPerClientEmbryonicCombo.setEditable(true);
        
        if(MainFrameController.currentDevice().hasFeature(314)) {
            maxConnectionsLabel.setText("Maximum TCP, UDP and SCTP Connections:");
        }

        statsText.setText("Maximum number of all the simultaneous connections that are allowed. The default is 0, which indicates unlimited number of connections.");
        statsText.setWrapWidth(200);
        
        // The note spans all three grid columns, while the rows below put labels and combos on
        // either side of the gap column.
        layoutBuilder.appendLineWithSpan(statsText, 3);
        layoutBuilder.appendLinePair(maxConnectionsLabel, maxConnectionsCombo);
        layoutBuilder.appendLabelledLine("Maximum Embryonic Connections:", maxEmbryonicCombo);
        layoutBuilder.appendLinePair(maxPerClientLabel, maxPerClientCombo);
        layoutBuilder.appendLinePair(maxPerClientEmbryonicLabel, maxPerClientEmbryonicCombo);
        layoutBuilder.appendLabelLine("");
    }
    
    WrappingLabel statsText = new WrappingLabel();
    JComboBox maxConnectionsCombo = new JComboBox();
    JComboBox maxEmbryonicCombo = new JComboBox();
    JComboBox maxPerClientCombo = new JComboBox();
    JComboBox maxPerClientEmbryonicCombo = new JComboBox();
    
    JLabel maxConnectionsLabel = new JLabel("Maximum TCP && UDP Connections:");
    JLabel maxPerClientLabel = new JLabel("Maximum Per Client Connections:");
    JLabel maxPerClientEmbryonicLabel = new JLabel("Maximum Per Client Embryonic Connections:");
    
    ExtendedFormBuilder layoutBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
}
