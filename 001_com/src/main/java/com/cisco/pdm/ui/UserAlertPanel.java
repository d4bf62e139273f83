/*
 * Lets an administrator post, change or cancel a user alert message on the device. The constructor
 * reads the posted alert with "show user-alert" and keeps its text in alertText, which later steps
 * compare against. isActive sends a new user-alert command and onUpdate sends a cancel. Both go
 * through sendCommand, which may show a CLI preview, updates the buttons and label, and runs the
 * device call on a worker task behind a wait dialog.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.widgets.UpdateListener;

import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;

public class UserAlertPanel implements ReorderableItems, UpdateListener {
	ManagerApplet parent;
    AlertMessagePanel panel = new AlertMessagePanel();
    ClientlessAlertDialog buttons = ClientlessAlertDialog.createAlertDialog(this);
    /**
     * Text of the alert last read from or sent to the device; an empty string means no alert is
     * posted.
     */
    String alertText = new String();

    private static final String EMPTY_ALERT_MESSAGE = "Alert message cannot be empty.";

    public UserAlertPanel(ManagerApplet parent) {
    	this.parent = parent;
        panel.messageArea.getDocument().addDocumentListener(
            new DocumentUpdateListener() {
                @Override
                public void documentChanged(DocumentEvent e) {
                	// Runs on every edit, so OK is enabled only while the area holds non-blank
                	// text.
                	buttons.getOkButton().setEnabled(!panel.messageArea.getText().trim().equals(""));
                }
            });

        loadAlert();
        // loadAlert's setText fires the document listener and can enable OK, so OK is disabled
        // again afterwards until the user edits the text.
        buttons.getOkButton().setEnabled(false);
    }

    public void reset() {
        buttons.showDialog();
    }

    public void loadAlert() {
        try {
        	String res = MainFrameController.getCurrentDevice().runCommands(new String[] { "show user-alert" });

            // On a null or error response the method returns before the label and buttons are set
            // up.
            if(res == null || res.startsWith("ERROR")) {
            		return;
            }

        	    res = res.trim();	
        	     
            	// For a response such as user-alert "Maintenance at noon", the text between the
            	// first quote and the final character becomes alertText; a response ending in
            	// "cancel" counts as no alert.
            	if(res.startsWith("user-alert") && !res.endsWith("cancel")) {
            		alertText = res.substring(res.indexOf('"') + 1, res.length() - 1);
					panel.messageArea.setText(alertText);
					panel.messageArea.setCaretPosition(0);
            	}
        	
        	if(alertText.equals("")) {
        		// With no alert posted, the cancel-alert button is disabled.
        		buttons.getOtherButton().setEnabled(false);
            	panel.messageLabel.setText("Enter alert message:");
        	} else {
            	panel.messageLabel.setText("Edit posted alert message:");
        	}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean isActive() {
        // isActive returns false on every path, so the dialog stays open; only changed non-blank
        // text leads to a command being sent.
        if(panel.messageArea.getText().trim().length() == 0) {
			StandardDialog2.showMessage(panel, EMPTY_ALERT_MESSAGE, JOptionPane.WARNING_MESSAGE);
            panel.messageArea.requestFocusInWindow();
            return false;
        } else if(alertText.equals(panel.messageArea.getText().trim())) {
			StandardDialog2.showMessage(panel, "No changes were made.",
					JOptionPane.ERROR_MESSAGE);
            buttons.getOkButton().setEnabled(false);

            return false;
        } else {
         	sendCommand("user-alert \"" + panel.messageArea.getText().trim() + "\"");
         } 

		return false;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public void onUpdate() {
        // Clearing the area first makes sendCommand record an empty alertText and disable the
        // cancel button once the cancel is sent.
        String previousText = panel.messageArea.getText();
        panel.messageArea.setText("");
        sendCommand("user-alert cancel");
        // If the command was not sent, the alert is still posted and its text is put back.
        if(!alertText.equals("")) {
        	panel.messageArea.setText(previousText);
        }
        panel.messageArea.requestFocusInWindow();
    }

    @Override
    public String getCaption() {
        return "Admin_alerts_to_WebVPN_users";
    }
    
    public void sendCommand(String command) {
        Vector<ConfigSetting> commands = new Vector<ConfigSetting>();
        String commandNear = null;
        commands.addElement(new ConfigSetting(command, null, null));
        
		PreviewCliCommands previewCliCommandsFrame = new PreviewCliCommands(
				parent, MainFrameController.getCurrentDevice(), commands, commandNear,
				MainFrameController.getInstance2().getFrame());
        
        // When the CLI preview preference is on, stop unless the user accepts the preview.
        if (UserPreferences.getBoolean("preview_cli")) {
            if (!previewCliCommandsFrame.showPreview()) {
                return;
            }
        }
        
        // alertText and the buttons are updated as soon as the command is handed off, before the
        // worker reports a result.
        alertText = panel.messageArea.getText().trim();
    	buttons.getOkButton().setEnabled(false);
    	
    	if(panel.messageArea.getText().trim().length() == 0) {
    		buttons.getOtherButton().setEnabled(false);
        	panel.messageLabel.setText("Enter alert message:");
    	} else {
    		buttons.getOtherButton().setEnabled(true);
        	panel.messageLabel.setText("Edit posted alert message:");
    	}

    	StatusDialog dialog = StatusDialog.getInstance(DeviceContext.sessionLabel());
        dialog.setTitle("Please wait...");
        dialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " sends the command to the device");
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.getProgressBar().setIndeterminate(true);

        // The device call runs on a worker while the status dialog is shown; the cursor is reset
        // once setVisible returns.
        WorkerTask.start(new SendAlertTask(dialog, command), null);
        dialog.setVisible(true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Runs the command through the config helper in doWork; onComplete hides the dialog and shows
     * an error when the task threw or the result starts with "ERROR".
     */
    static class SendAlertTask implements WorkerCallback {
        private StatusDialog dialog;
        String command;
        String result;

        public SendAlertTask(StatusDialog d, String a_command) {
            dialog = d;
            command = a_command;
        }

        @Override
        public void doWork(Object obj) throws Exception {
            result = MainFrameController.getConfigHelper().handle(command);
        }

        @Override
        public void onComplete(boolean was_cancelled, boolean had_exception) {
            dialog.setVisible(false);
            if (had_exception || (result != null && result.startsWith("ERROR"))) {
                JOptionPane.showMessageDialog(null, "The command could not be sent to the device.",
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
