/*
 * Provides the entry point to the real-time log viewer: a logging level choice, a buffer limit
 * field and a View button that opens a LiveLogViewer. updateState reads the device's logging
 * configuration and normally shows those controls with help text. For a privilege-15 user whose
 * logging or asdm destination is off, it hides them and instead shows a message with an Enable
 * Logging button. actionPerformed validates the buffer limit before opening the viewer and handles
 * the enable confirmation, after which updateState runs again.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingTarget;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

public class LogViewerPanel extends symantec.itools.widgets.BorderedPanel implements ActionListener {

    /**
     * Accepted buffer limits run from minBufferLimit to maxBufferLimit inclusive, and the View
     * button rejects anything outside that range.
     */
    private static final int maxBufferLimit = 2000;

    private static final int minBufferLimit = 100;

    /**
     * Created on the first valid View click and reused after that.
     */
    LiveLogViewer logSession;

    Button viewButton = new Button();

    Choice levelChoice = new Choice();

    static String helpText = "Click the View button below to start displaying" +
    		" syslog messages in real time. Select the desired logging level to" +
    		" see messages at that severity or higher.";

    static String disabledText = " currently disabled.  To enable logging click the button below.";

    private String statusText = "";

    symantec.itools.widgets.AlignedLabel messageArea = new symantec.itools.widgets.AlignedLabel();

    Label levelLabel = new Label("Logging Level:");

    PairWidget bufferField = new PairWidget(1);

    Label bufferLabel = new Label();

    MessageBox enableButton = new MessageBox();

    public LogViewerPanel() {
        buildLayout();
        viewButton.addActionListener(this);
        enableButton.addActionListener(this);
    }

    public void buildLayout() {

        // real-time logs title, options
        try {
            // Title and option changes can raise PropertyVetoException; the exception is ignored
            // so that layout continues.
            this.setTitle("Real-time Log Viewer"); //$NON-NLS-1$
        } catch (PropertyVetoException e1) {
        }
        try {
            this.setOption(0);
        } catch (PropertyVetoException e1) {
        }

        // With a null layout, every control is positioned by its own bounds.
        this.setLayout(null);
        this.setSize(575, 470);
        viewButton.setLabel("View...");

        bufferField.setText("");
        bufferField.setBounds(new Rectangle(210, 181, 86, 26));
        bufferLabel.setText("Buffer Limit:");
        bufferLabel.setBounds(new Rectangle(111, 180, 90, 28));

        enableButton.setLabel("Enable Logging");
        enableButton.setBounds(new Rectangle(199, 130, 140, 28));
        // Starts hidden; updateState decides whether this button or the normal controls are
        // visible.
        enableButton.setVisible(false);
        
        add(viewButton);
        viewButton.setBounds(210, 270, 100, 28);

        add(levelLabel);
        levelLabel.setBounds(new Rectangle(111, 112, 90, 40));

        messageArea.setBounds(60, 50, 450, 60);
        try {
            messageArea.setText(helpText);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        add("WrappingLabel", messageArea); //$NON-NLS-1$

        for (int i = 0; i < LoggingConfig2.LEVEL_NAMES.length; i++) {
            levelChoice.add(LoggingConfig2.LEVEL_NAMES[i]);
        }

        add("Logging Level", levelChoice); //$NON-NLS-1$
        this.getContentPanel().add(bufferLabel, null);
        this.getContentPanel().add(enableButton, null);
        this.getContentPanel().add(bufferField, null);

        levelChoice.setBounds(210, 120, 120, 40);
        // Defaults to the last entry in LEVEL_NAMES and a buffer limit of 1000, which lies inside
        // the allowed range.
        levelChoice.select(LoggingConfig2.LEVEL_NAMES.length - 1);
        bufferField.setText("1000");

    }

    public void updateState() {
        CliContext.clearPrivCache();
        boolean loggingEnabled = AppContext.getDevice().getReferences().getLoggingConfig().isEnabled();
        // The asdm destination counts as on when its kind is non-zero.
        boolean asdmLogging = ((LoggingTarget)
        		AppContext.getDevice().getReferences().getLoggingConfig().getDestinations().get("asdm")).getKind() != 0;
        statusText = "";
        // A user without privilege 15 always gets the normal controls, whatever the logging state,
        // so the enable button only ever appears for privilege-15 users.
        if ((loggingEnabled && asdmLogging) || !FeatureFlags.checkPrivilege15(false)) {
            // If logging is enabled and asdm target is set, or if user is not priv 15
            // display normal help message
            try {
                messageArea.setText(helpText);
            } catch (PropertyVetoException e2) {
                e2.printStackTrace();
            }
            levelLabel.setVisible(true);
            levelChoice.setVisible(true);
            viewButton.setVisible(true);
            bufferField.setVisible(true);
            bufferLabel.setVisible(true);
            enableButton.setVisible(false);
        } else {
            // if full logging or asdm log buffer logs are disabled display a message
            // with a button to enable them.
            levelLabel.setVisible(false);
            levelChoice.setVisible(false);
            viewButton.setVisible(false);
            bufferField.setVisible(false);
            bufferLabel.setVisible(false);
            enableButton.setVisible(true);
            try {
                // When both are off, the message reads "<platform> logging and <product> logging
                // are currently disabled...". When only logging is off it names only the platform,
                // and in the remaining case, with only asdm off, it names only the product.
                if (!loggingEnabled && !asdmLogging) {
                    statusText = FirewallUtils.getPlatformName() + " logging and " //$NON-NLS-1$
                            + FirewallUtils.getProductName() + " logging are"
                    + disabledText;
                } else if (!loggingEnabled) {
                    statusText = FirewallUtils.getPlatformName() + " logging is"
                    + disabledText;
                } else {
                    statusText = FirewallUtils.getProductName() + " logging is" //$NON-NLS-1$
                    + disabledText;
                }
                messageArea.setText(statusText);
            } catch (PropertyVetoException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == viewButton) {
            if(bufferField.getText() != null && bufferField.getText().length() > 0 ) {
                int bufferLimit;
                try {
                    bufferLimit = Integer.parseInt(bufferField.getText());
                } catch (NumberFormatException e) {
                    // An unparsable entry becomes 99, below the minimum, so it gets the same
                    // rejection as an out-of-range number. For example, "5000" fails the upper
                    // bound, while "1000" passes.
                    bufferLimit = minBufferLimit - 1;
                }
                if(bufferLimit > maxBufferLimit ||
                        bufferLimit < minBufferLimit ) {
                    PromptDialog.displayMessage(this, "Buffer limit must be between " + minBufferLimit + " and " + maxBufferLimit, 1);
                    return;
                }
            }else{
                PromptDialog.displayMessage(this, "Buffer limit must be between " + minBufferLimit + " and " + maxBufferLimit, 1);
                return;
            }
            // Only the first click builds the viewer, using the level and buffer limit in effect
            // at that moment. Later clicks reuse it and pass only the currently selected level to
            // show.
            if (logSession == null) {
                logSession = new LiveLogViewer(levelChoice.getSelectedIndex(),
                        Integer.parseInt(bufferField.getText()), this);
            }
            logSession.show(levelChoice.getSelectedIndex());
            // The level and buffer controls are locked once the viewer opens, and
            // setControlsEnabled(true) unlocks them.
            setControlsEnabled(false);

        }else if (event.getSource()== enableButton) {
            // updateState runs again only when the user confirms with OK and
            // PendingChangesCheck.confirmPendingChanges returns true.
            if (FrameDialog.showLevelMessage(this,
                    "Enable Logging",
                    "This will enable logging for " + FirewallUtils.getProductName() +
                    ". To disable or further customize the logging configuration go to " +
                    "Configuration > Properties > Logging. \n Click OK button to continue.",
                    1) == FrameDialog.RESULT_OK){
                if(PendingChangesCheck.confirmPendingChanges()){
                    updateState();
                }
            }
        }
    }

    public void setControlsEnabled(boolean enable) {
        // Component.enable(boolean) is the older AWT form of setEnabled.
        levelChoice.enable(enable);
        bufferField.enable(enable);
        bufferLabel.enable(enable);
        levelLabel.enable(enable);
    }

}
