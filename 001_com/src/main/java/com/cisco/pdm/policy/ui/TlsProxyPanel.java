/*
 * Swing form with an info line and an indented row holding a TLS proxy name label, a proxy combo
 * and a Manage button. The combo starts empty, and no listener is attached to the button here.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * panel for TLS proxy profile
 */
public class TlsProxyPanel extends JPanel {
    
	//field  
	JLabel infoLabel= new JLabel("Specify TLS Proxy to enable inspection of  MMP traffic");
	JLabel nameLabel = new JLabel("TLS Proxy Name:");
	JComboBox proxyCombo = new JComboBox();
	JButton manageButton = new JButton("Manage...");
	 
	
	
	/**
	 * constructor
	 */
	public TlsProxyPanel() {
		 // Layout errors are printed and swallowed, so construction still completes.
		 try {
		        buildLayout();
		    } catch (Exception ex) {
		        ex.printStackTrace();
		    }
	
	}
	
	 
	/**
	 * build layout
	 *
	 * @throws Exception
	 */
	void buildLayout() throws Exception {
		ExtendedFormBuilder b2 = new ExtendedFormBuilder(
		        "indent, pref, lgap, max(80;pref), rgap, pref, filler", this, true);
		    b2.appendLabelLine("");
		    b2.appendLineWithSpan(infoLabel, 7);
		    b2.appendParagraphGap();
		    b2.indent();
		    b2.appendLineTriple(nameLabel, proxyCombo, manageButton);
		
	}

}
