/*
 * Builds a fixed-position panel for viewing the device's syslog buffer, or for offering to enable
 * logging when it is off. The constructor lays out a description label, a level choice, a View
 * button and a hidden Enable Logging button, then calls refreshState. refreshState reads the
 * device's logging config and shows either the viewing controls or the enable button with a
 * message. Clicking View opens LogBufferViewer with the chosen level index and the buffer size,
 * then disables the level controls. Clicking Enable Logging asks for confirmation and then calls
 * refreshState again.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingTarget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

/**
 * The Log Buffer panel lets the user view the syslog messages in the
 * logging buffer, or enable logging when it is disabled.
 * 
 */
public class LogBufferPanel extends BorderedPanel implements ActionListener {
	Button viewButton = new Button();
	Choice levelChoice = new Choice();
    
    /**
     * Static, so the product name is read once, when the class is loaded, not on each refresh.
     */
    static String  LOG_BUFFER_DESCRIPTION = 
            "Click the View button below to display syslog messages in the logging "
            + "buffer for " + FirewallUtils.getProductName() +
            " as of now. Select the desired logging level "
            + "to see messages at that severity or higher.";
    /**
     * Starts with a space because it is appended directly after "logging is" or "logging are".
     */
    static String disabledNotice = " currently disabled.  To enable logging click the button below.";
    /**
     * Reset to empty on every refreshState call and filled only when the disabled branch runs.
     */
    private String statusText="";
	
	AlignedLabel messageLabel = new AlignedLabel();
	Label levelLabel = new Label("Logging Level:");
        /**
         * Starts hidden; only refreshState makes it visible, when the viewing controls are hidden.
         */
        MessageBox enableButton = new MessageBox();
    
	public LogBufferPanel() {
		initLayout();
	}
	
	public void initLayout() {
		try { setTitle("Log Buffer"); } catch (PropertyVetoException e1) {}
		try { setOption(0); } catch (PropertyVetoException e2) {}
		// With no layout manager, every component needs the explicit setBounds calls below or it
		// has no size.
		setLayout(null);
		getInsets();
		viewButton.setLabel("View...");
		add(viewButton);
		viewButton.setBounds(210,270,100,28);
		add(levelLabel);
		levelLabel.setBounds(110,112,90,40);
		messageLabel.setBounds(60,50,450,60);
                enableButton.setLabel("Enable Logging");
                enableButton.setBounds(new Rectangle(199,130,140,28));
                enableButton.setVisible(false);
        try {
			messageLabel.setText(LOG_BUFFER_DESCRIPTION);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		add("WrappingLabel", messageLabel);
		for(int i=0; i<LoggingConfig2.LEVEL_NAMES.length; i++) {
			levelChoice.add(LoggingConfig2.LEVEL_NAMES[i]);
		}
		add("Logging Level", levelChoice);
		levelChoice.setBounds(210,120,120,40);
		// Defaults to the last level name; its index is what the View button passes to the viewer.
		levelChoice.select(LoggingConfig2.LEVEL_NAMES.length-1);
		add(enableButton, null);
		viewButton.addActionListener(this);
                enableButton.addActionListener(this);
                // Runs last, so every control already exists when its visibility is set from the
                // device config.
                refreshState();
	}
    
    public void refreshState(){
        boolean loggingEnabled = AppContext.getDevice().getReferences().getLoggingConfig().isEnabled();
        // A level of 0 on the "asdm" destination counts as that target being disabled.
        boolean asdmLoggingTargetEnabled = ((LoggingTarget) AppContext.getDevice().getReferences().getLoggingConfig().getDestinations().get("asdm")).getLevel() != 0;
        statusText = "";
        // && binds tighter than ||, so this reads (loggingEnabled && asdmTarget) || not privilege
        // 15; a user who fails the privilege check always sees the View controls, even when both
        // kinds of logging are off.
        if (loggingEnabled && asdmLoggingTargetEnabled || (!FeatureFlags.checkPrivilege15(false))) {
            try {
                messageLabel.setText(LOG_BUFFER_DESCRIPTION);
            } catch (PropertyVetoException e1) {
                e1.printStackTrace();
            }
            levelLabel.setVisible(true);
            levelChoice.setVisible(true);
            viewButton.setVisible(true);
            enableButton.setVisible(false);
        } else {
            levelLabel.setVisible(false);
            levelChoice.setVisible(false);
            viewButton.setVisible(false);
            enableButton.setVisible(true);
            try {
                // Three cases: both off gives the platform-and-product message, platform logging
                // off alone gives the platform message, and otherwise only the asdm target is off;
                // for example loggingEnabled true and level 0 gives "<product> logging is
                // currently disabled...".
                if (!loggingEnabled && !asdmLoggingTargetEnabled)
                    statusText = FirewallUtils.getPlatformName() +" logging and " + FirewallUtils.getProductName() +" logging are" +disabledNotice;
                else if (!loggingEnabled)
                    statusText = FirewallUtils.getPlatformName() + " logging is" + disabledNotice;
                else
                    statusText = FirewallUtils.getProductName() + " logging is" + disabledNotice;
                messageLabel.setText(statusText);
            } catch (PropertyVetoException e1) {
                e1.printStackTrace();
            }
        }
        
    }
	
	public void actionPerformed(ActionEvent eve) {
		if(eve.getSource() == viewButton) {
			// The viewer gets the index of the selected level, not its name, along with the
			// configured buffer size.
			LogBufferViewer.showViewer(
					this,
					levelChoice.getSelectedIndex(),
					AppContext.getDevice().getReferences().getLoggingConfig().getBufferSize());
			
			// Only the level choice and its label are disabled; the View button stays enabled.
			setControlsEnabled(false);
        }else if (eve.getSource() == enableButton) {
          int confirm = FrameDialog.showLevelMessage(
            this,
            "Enable Logging",
            "This will enable logging for " + FirewallUtils.getProductName()+ ". To further customize the logging configuration go to Configuration -> Properties -> Logging. \n Click OK button to continue.",
             1);
      
            // Short-circuit && means the pending-changes check runs only after OK, and
            // refreshState runs only when both return true.
            if (confirm == FrameDialog.RESULT_OK && PendingChangesCheck.confirmPendingChanges()) {
             
                    refreshState();
            
            }
            
        }
	}
	
	/**
	 * Uses the older Component.enable(boolean) form on both controls.
	 */
	public void setControlsEnabled(boolean en) {
		levelChoice.enable(en);
		levelLabel.enable(en);
	}
}
