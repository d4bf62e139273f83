/*
 * Lays out TCP connection options in one of two forms, chosen by the boolean passed at
 * construction. When it is false, the panel shows a reset settings table with an Edit button and a
 * send-reset check box above the common rows. When it is true, those are skipped, and the panel
 * adds an inbound reset check box plus up to three more that depend on device features. The common
 * rows force the maximum and minimum segment sizes and the TIME_WAIT linger. The widgets carry no
 * listeners here; other code in the package fills and reads them.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.ui.widgets.InspectMapModel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TcpOptionsPanel extends JPanel {
     InspectMapModel maxSegmentLabel;
     NumericField maxSegmentField;
     InspectMapModel minSegmentLabel;
     NumericField minSegmentField;
     InspectMapModel timeWaitLabel;
     JCheckBox sendResetDeniedCheckBox;
     JCheckBox resetInboundCheckBox;
     JCheckBox resetDeletedCheckBox;
     JCheckBox resetNonSynCheckBox;
     JCheckBox dropArpUdpCheckBox;
     WrappedLabel descriptionLabel;
     JLabel minSegmentUnitLabel = new JLabel("bytes");
     JLabel maxSegmentUnitLabel = new JLabel("bytes");
     
     /**
      * Copied from the constructor's dualReset argument before layout, and it selects which rows
      * buildLayout adds.
      */
     boolean inboundEnabled = false; 
     
	 ListTable tcpSettingsTable;
     JScrollPane tcpSettingsScroll;
     JButton editButton;	 
 

     
    public TcpOptionsPanel() {
        // The no-argument form chooses the inbound-reset layout.
        this(true);
    }

    public TcpOptionsPanel(boolean dualReset) {    	
       editButton = new JButton("Edit");
       descriptionLabel = new WrappedLabel();
       maxSegmentLabel = new InspectMapModel(); 
       maxSegmentField = new NumericField(5);
        minSegmentLabel =new InspectMapModel();
        minSegmentField = new NumericField(5);
        timeWaitLabel = new InspectMapModel();
        sendResetDeniedCheckBox = new JCheckBox();
        resetInboundCheckBox = new JCheckBox();
        resetDeletedCheckBox = new JCheckBox();
        resetNonSynCheckBox = new JCheckBox();
        dropArpUdpCheckBox = new JCheckBox();
        tcpSettingsTable = new ListTable();
        tcpSettingsScroll = new JScrollPane(tcpSettingsTable);
        this.inboundEnabled = dualReset;
        
        // Exceptions from layout are printed and swallowed, so a partly built panel can result.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    void buildLayout() throws Exception {

       maxSegmentLabel.setText("Force maximum segment size for TCP connection to be");
        minSegmentLabel.setText("Force minimum segment size for TCP connection to be");
        timeWaitLabel.setText("Force TCP connection to linger in TIME_WAIT state for at least 15 seconds after TCP close-down.");
        sendResetDeniedCheckBox.setText("Send reset reply for denied outside TCP packets");
        resetInboundCheckBox.setText("Reset Inbound");
        resetDeletedCheckBox.setText("Send Reset for Connections marked for deletion");
        resetNonSynCheckBox.setText("Send reset to non-SYN TCP packet dropped in fastpath");
        dropArpUdpCheckBox.setText("Drop ARP unresolved UDP Packets");
        descriptionLabel.setText("Specify parameters for TCP connections.");
        
        // Wraps the settings table's scroll pane with the Edit button; the bar is placed on the
        // form only when inboundEnabled is false.
        ButtonBar2 resetBar = new ButtonBar2(
        		tcpSettingsScroll,
        		new JButton[]{editButton});

        // Three content columns separated by gaps plus a filler, six in all, which is why spanning
        // rows use a span of 6.
        FormBuilder settingsBuilder = new FormBuilder(
                "pref, lgap, pref, lgap, pref, filler", this, !inboundEnabled);
       settingsBuilder.appendSpanning(descriptionLabel,6);
        if(!inboundEnabled) {
            settingsBuilder.appendSeparator("Inbound and Outbound Reset");
            settingsBuilder.appendSpanning(resetBar.getPanel(), 6);
            settingsBuilder.appendSeparator("Other Options");
            settingsBuilder.appendSpanning(sendResetDeniedCheckBox, 6);
        }

        settingsBuilder.
                appendTriple(maxSegmentLabel, maxSegmentField, maxSegmentUnitLabel);
        
        settingsBuilder.
                appendTriple(minSegmentLabel, minSegmentField, minSegmentUnitLabel);
        settingsBuilder.appendSpanning(timeWaitLabel, 6);

        if (inboundEnabled) {
            settingsBuilder.appendSpanning(resetInboundCheckBox, 6);
            // Each optional check box is added only when the current device reports its feature,
            // so its field exists even when it never appears on the form.
            if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(190)) 
            	settingsBuilder.appendSpanning(dropArpUdpCheckBox,6);
            if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(199)) 
            settingsBuilder.appendSpanning(resetDeletedCheckBox, 6);
            
            if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(192))
            settingsBuilder.appendSpanning(resetNonSynCheckBox, 6);
         
        }




    }

}
