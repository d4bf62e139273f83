/*
 * Shows a scrollable certificate table with Revoke and Unrevoke buttons, laid out by
 * ButtonPanelBuilder. The failover flag given to the constructor chooses the description text and
 * whether the button area is disabled. Callers reach the table and the buttons through the getters
 * at the end.
 */
package com.cisco.pdm.ipsec;

import com.cisco.common.swing.layout.ButtonPanelBuilder;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CertRevocationPanel extends JPanel {
    EnhancedTable certTable = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(certTable);
    JLabel statusLabel = new JLabel();
    JButton revokeButton = new JButton("Revoke");
    JButton unrevokeButton = new JButton("Unrevoke");

    /**
     * buildLayout reads this flag, so it must be set before buildLayout runs, as the constructor
     * does.
     */
    boolean failoverEnabled = false;
    
    public CertRevocationPanel(boolean failoverEnabled) {
    	super();
    	
    	this.failoverEnabled = failoverEnabled;

        // Layout failures are printed and swallowed, so construction still succeeds, possibly with
        // an empty panel.
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception { 
    	
    	ButtonPanelBuilder panelBuilder = new ButtonPanelBuilder(scrollPane, new JButton[] {
    		revokeButton, unrevokeButton
    	}, this, true);    	

        panelBuilder.build();
       
        if(failoverEnabled) {
        	panelBuilder.setDescription("Local Certificate Authority cannot be configured when Failover is enabled.");
        	
        	// The builder's panel is built by now, so its component at index 1 exists;
        	// setEnabledDeep disables that component.
        	FormBuilder.setEnabledDeep(panelBuilder.getPanel().getComponent(1), false);
        }else {
        	panelBuilder.setDescription("Manage the certificates issued by the Local Certificate Authority Server. To enable Revocation Check, go to Certificate Management > CA Certificates.");
        }
        
    }

    public EnhancedTable getCertTable() { return certTable; }
    public AbstractButton getRevokeButton() { return revokeButton; }
    public AbstractButton getUnrevokeButton() { return unrevokeButton; }
}
