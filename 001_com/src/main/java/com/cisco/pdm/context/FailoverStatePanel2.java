/*
 * Builds a dialog panel with a label, a scrollable monospaced text area and five buttons, all
 * placed at fixed pixel positions under a null layout. The constructor runs jbInit once to set
 * texts, bounds and margins. hideSuspendSyncButton then optionally hides the fifth button and
 * moves the other four right to fill the row.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.BaseDialog;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FailoverStatePanel2 extends BaseDialog {
	JLabel stateLabel = new JLabel();
	JTextArea stateTextArea = new JTextArea();
	JScrollPane stateScrollPane = new JScrollPane(stateTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JButton makeActiveButton = new JButton();
	JButton makeStandbyButton = new JButton();
	JButton resetFailoverButton = new JButton();
	JButton reloadStandbyButton = new JButton();
	JButton suspendSyncButton = new JButton();
	
	
	
    /**
     * Initialize the failover state panel.
     */

    public FailoverStatePanel2() {
        try {
            // Any exception from the layout setup is printed and swallowed, so the constructor
            // still returns, possibly with a partly built panel.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    	// With no layout manager, each component must get explicit bounds or it stays zero-sized
    	// and invisible.
    	setLayout(null);
    	
    	stateLabel.setText("Failover state of the system:");
    	stateLabel.setBounds(new Rectangle(25, 19, 283, 22));
    	
    	stateTextArea.setFont(UiConstants.MONOSPACED_FONT);
    	stateTextArea.setBackground(AsdmConstants.controlColor);
    	// Only the scroll pane gets bounds; the text area is sized by the scroll pane's viewport.
    	stateScrollPane.setBounds(new Rectangle(35, 51, 560, 240));
    	
    	makeActiveButton.setText("Make Active");
    	makeActiveButton.setBounds(new Rectangle(8, 311, 90, 28));
    	makeActiveButton.setMargin(new Insets(0, 2, 0, 2));
    	
    	makeStandbyButton.setText("Make Standby");
    	makeStandbyButton.setBounds(new Rectangle(121, 311, 98, 28));
    	makeStandbyButton.setMargin(new Insets(0, 2, 0, 2));
    	
    	resetFailoverButton.setBounds(new Rectangle(242, 311, 98, 28));
    	resetFailoverButton.setMargin(new Insets(0, 2, 0, 2));
    	resetFailoverButton.setText("Reset Failover");
    	
    	reloadStandbyButton.setText("Reload Standby");
    	reloadStandbyButton.setBounds(new Rectangle(363, 311, 104, 28));
    	reloadStandbyButton.setMargin(new Insets(0, 2, 0, 2));
    	// None of the five buttons can become the default button that Enter activates.
    	makeActiveButton.setDefaultCapable(false);
    	makeStandbyButton.setDefaultCapable(false);
    	resetFailoverButton.setDefaultCapable(false);
    	reloadStandbyButton.setDefaultCapable(false);
    	suspendSyncButton.setDefaultCapable(false);
    	
    	suspendSyncButton.setBounds(new Rectangle(485, 311, 131, 28));
    	suspendSyncButton.setMargin(new Insets(0, 2, 0, 2));
    	suspendSyncButton.setText("Suspend Config Sync");
    	
    	add(stateLabel);
    	add(stateScrollPane);
    	add(makeStandbyButton);
    	add(resetFailoverButton);
    	add(reloadStandbyButton);
    	add(makeActiveButton);
    	add(suspendSyncButton);
    }

    public void hideSuspendSyncButton() {
        suspendSyncButton.setVisible(false);
        // Shifts grow by 6 per button, widening each 23-pixel gap to 29: Make Active 8→68, Make
        // Standby 121→187, Reset Failover 242→314, Reload Standby 363→441.
        shiftButton(makeActiveButton, 60);
        shiftButton(makeStandbyButton, 66);
        shiftButton(resetFailoverButton, 72);
        shiftButton(reloadStandbyButton, 78);        
    }
    
    private void shiftButton(JButton button, int shift) {
        // Bounds are read back from the button, so a second hideSuspendSyncButton call shifts the
        // buttons again.
        Rectangle area = button.getBounds();
        button.setBounds(area.x + shift, area.y, area.width, area.height);
    }
}
