/*
 * Shows a user table with action buttons built by ButtonPanelBuilder, and disables the button area
 * when the Local CA cannot be used. With failover on, the buttons are disabled at once. Otherwise
 * a WorkerTask runs doWork to fetch the CA server certificate output from the device, and
 * onComplete checks that output and disables the buttons if no local CA certificate is reported.
 * caServerOutput is the state handed from doWork to onComplete.
 */
package com.cisco.pdm.ipsec;

import com.cisco.common.swing.layout.ButtonPanelBuilder;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OtpUsersPanel extends JPanel implements WorkerCallback {
    EnhancedTable certTable = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(certTable);
    
    JButton addButton = new JButton("Add");    
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton allowEnrollButton = new JButton("Allow Enrollment");
    JButton viewOtpButton = new JButton("View/Re-generate OTP");
    JButton allowAllButton = new JButton("Allow All Unenrolled");
    
    JButton emailOtpButton = new JButton("Email OTP");    
    JButton emailAllOtpButton = new JButton("Email OTP for All Unenrolled");
    
    boolean failoverEnabled = false;
    
    boolean localCaConfigured = false;

    String caServerOutput = "";
    
    ButtonPanelBuilder panelBuilder;
    
    public OtpUsersPanel() {
    	super();

    	// The builder is created here, before failoverEnabled is read and buildLayout runs,
    	// because both buildLayout and onComplete use it.
    	panelBuilder = new ButtonPanelBuilder(scrollPane, new JButton[] {
    		addButton, editButton, deleteButton, allowEnrollButton, emailOtpButton, viewOtpButton
    	}, this, true);
    	
    	failoverEnabled = MainFrameController.currentDevice().getFailoverData().isFailoverEnabled();
    	
    	// set tool tip for added button
    	emailOtpButton.setToolTipText("Email One Time Password");
    	allowEnrollButton.setToolTipText("Allow user to enroll");
    	viewOtpButton.setToolTipText("View & Re-generate One Time Password");

        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	@Override
	public void doWork(Object invoker) throws Exception {
		// An interrupted task leaves caServerOutput as the empty string, which onComplete treats
		// as nothing to check.
		if (WorkerTask.isInterrupted())
			return;
		try {
			// On failure the exception is printed and caServerOutput keeps its previous value.
			caServerOutput = MainFrameController.getConfigHelper().handle("sh crypto ca server certificate").trim();
					   					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(boolean isErr, boolean isInterrupted) {
		// The isErr and isInterrupted flags are not consulted. Only non-empty output triggers the
		// check, so when there is no output the buttons stay enabled.
		if (caServerOutput != null && caServerOutput.length() != 0) {
            BufferedReader reader = null;
            
			try {
				reader = new BufferedReader(new StringReader(caServerOutput));
				String line = reader.readLine();

				// Leading blank lines are skipped so the test applies to the first line that has
				// text.
				while (line == null || line.equals("")) {
					line = reader.readLine();
				}

				// For example, output that starts "Current Local CA Certificate ..." marks the CA
				// as configured and leaves the buttons enabled; any other first line replaces the
				// description and disables the button area.
				if (line.startsWith("Current Local CA Certificate"))
					localCaConfigured = true;
				
				if (!localCaConfigured) {
					panelBuilder.setDescription("Local Certificate Authority Server should be enabled at least once before adding a user.");
					FormBuilder.setEnabledDeep (panelBuilder.getPanel().getComponent(1), false);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
                try {
                    reader.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
		}
	}

    void buildLayout() throws Exception { 
    	
        // This description is set before build and is replaced later if failover is on or no local
        // CA is found.
        panelBuilder.setDescription("Manage the users in the user database for Local Certificate Authority Server.");
        panelBuilder.build();
        
        if(failoverEnabled) {
        	panelBuilder.setDescription("Local Certificate Authority cannot be configured when Failover is enabled.");
        	
        	FormBuilder.setEnabledDeep (panelBuilder.getPanel().getComponent(1), false);
        }else {
        	/*
			 * check whether the Local CA server has been enabled at least once
			 * before users can be added
			 */
        	WorkerTask.start(this);
        }
    }

    

    public EnhancedTable getUserTable() { return certTable; }
    public AbstractButton getAddButton() { return addButton; }
    public AbstractButton getDeleteButton() { return deleteButton; }
}
