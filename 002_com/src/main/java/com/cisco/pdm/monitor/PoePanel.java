/*
 * Builds a dialog with fixed component positions: an interface label and combo box, a Filter
 * button, and a read-only output area below them.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PoePanel extends BaseDialog{
	
    public PoePanel(String title, String desc) {
        super(title, desc);
    }
	 
	JTextArea outputArea = new JTextArea();
	JScrollPane outputScroll = new JScrollPane(outputArea);
	JButton filterButton = new JButton("Filter");
	JLabel interfaceLabel = new JLabel("Select Interface"); 	
	public JComboBox interfaceCombo = new JComboBox();
    
    public PoePanel (){ 
    	// Only this constructor calls initLayout, and any exception it throws is printed and
    	// swallowed.
    	super("Power Over Ethernet", ""); 
    	try {
    		initLayout();
    	} 
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private void initLayout() throws Exception {
		outputScroll.setBounds(new Rectangle(22, 30, 510, 320));
		
		outputArea.setBackground(AsdmConstants.controlColor); 
		outputArea.setEnabled(true); 
		outputArea.setFont(UiFonts.OUTPUT_FONT);
		outputArea.setEditable(false);
		
		add(interfaceLabel,null);
		// The Filter button is added only when the current device is not restricted, though its
		// bounds are still set below.
		if (!MainFrameController.currentDevice().isRestricted()) {
			add(filterButton,null);
		}
    	add(outputScroll,null);
    	add(interfaceCombo,null);
    	
    	// These bounds replace the ones set at the top of the method.
    	outputScroll.setBounds(22, 110, 510, 320);
    	interfaceLabel.setBounds(22, 70, 120, 28);
    	interfaceCombo.setBounds(152, 72, 120, 25);
    	filterButton.setBounds(282, 74, 100, 22);
    }
}
