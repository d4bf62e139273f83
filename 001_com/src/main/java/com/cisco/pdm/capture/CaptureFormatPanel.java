/*
 * Builds a fixed-layout panel where the user picks ASCII or PCAP as the save format and presses a
 * button to save the ingress or egress buffer. Callers read the chosen format through
 * getSelectedFormat and attach one listener to both save buttons, telling them apart with the two
 * button getters.
 */
package com.cisco.pdm.capture;

import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CaptureFormatPanel
    extends JPanel {
    private WrappingLabel infoText = new WrappingLabel();
    private ButtonGroup formatGroup = new ButtonGroup();

    JRadioButton asciiButton = new JRadioButton();
    JRadioButton pcapButton = new JRadioButton();
    private JPanel formatPanel = new JPanel();
    private JButton ingressSaveButton = new JButton("Save ingress capture...");
    private JButton egressSaveButton = new JButton("Save egress capture...");

    public CaptureFormatPanel() {
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        // A null layout means every child needs explicit bounds; a component added without
        // setBounds stays zero-sized and invisible.
        this.setLayout(null);
        this.setPreferredSize(new Dimension(400, 400));
        this.setSize(new Dimension(400, 400));

        this.asciiButton.setText("ASCII");
        this.asciiButton.setActionCommand("ASCII");
        this.formatGroup.add(this.asciiButton);

        this.pcapButton.setText("PCAP");
        this.pcapButton.setActionCommand("PCAP");
        // PCAP starts selected so the group has a selection and getSelectedFormat has a model to
        // read.
        this.pcapButton.setSelected(true);
        this.formatGroup.add(this.pcapButton);

        this.formatPanel.setBounds(new Rectangle(20, 17, 112, 54));
        this.add(this.formatPanel, null);
        this.formatPanel.add(this.asciiButton, null);
        this.formatPanel.add(this.pcapButton, null);

        this.infoText.setText("Save the buffer in the specified format to the localhost.");
        this.infoText.setBounds(new Rectangle(50, 73, 320, 50));
        this.add(this.infoText, null);
        this.ingressSaveButton.setBounds(new Rectangle(50,140,180,25));
        this.add(this.ingressSaveButton);
        this.egressSaveButton.setBounds(new Rectangle(50,180,180,25));
        this.add(this.egressSaveButton);
    }

    String getSelectedFormat(){
        // Returns the action command of the selected radio button, "ASCII" or "PCAP", the same
        // text the buttons show.
        return this.formatGroup.getSelection().getActionCommand();
    }


    void setBufferName(String bufferName){
        // For example, bufferName "ingress" gives "Save the ingress buffer in the specified format
        // to the localhost."
        String sText = "Save the "+bufferName;
        sText += " buffer in the specified format to the localhost.";
        this.infoText.setText(sText);
    }

    JButton getIngressSaveButton(){
        return this.ingressSaveButton;
    }

    JButton getEgressSaveButton(){
        return this.egressSaveButton;
    }

    /**
     * The same listener goes on both buttons, so it must compare the event source with
     * getIngressSaveButton or getEgressSaveButton.
     */
    void addSaveListener(ActionListener lsnr){
        this.egressSaveButton.addActionListener(lsnr);
        this.ingressSaveButton.addActionListener(lsnr);
    }


}
