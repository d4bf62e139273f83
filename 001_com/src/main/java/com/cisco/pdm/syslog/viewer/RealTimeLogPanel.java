/*
 * Builds a panel where the user picks a minimum logging level and a buffer limit and then opens a
 * live syslog viewer window. refreshState reads the current device's logging configuration. When
 * logging or the "asdm" class entry is off and MessageDialogs allows it, refreshState swaps the
 * viewer controls for an Enable Logging button and a status message. A View click is validated and
 * passed to openViewer, which creates the LiveLogViewer once and reuses it. openViewer disables
 * the level and buffer controls while the viewer is shown, and a window listener re-enables them
 * on close. showViewer opens the same viewer with fixed defaults and an optional facility filter.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.pdm.monitor.ConfigApplyHelper;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Acts as the listener for both the View and Enable Logging buttons; actionPerformed tells them
 * apart by event source.
 */
public class RealTimeLogPanel extends TitledPanel implements ActionListener {
    /**
     * Created on the first openViewer call and kept afterwards, so later opens reuse the same
     * window and its close listener.
     */
    LiveLogViewer viewerWindow;
    /**
     * Set only by the one-argument constructor and handed to LiveLogViewer when the viewer is
     * first created; it stays null if only the no-argument constructor runs.
     */
    ManagerApplet context;

    JButton viewButton = new JButton();
    JComboBox levelComboBox = new JComboBox();

    static String defaultMessage = "Click the View button below " +
      "to start displaying syslog messages in real time. " +
      "Select the desired logging level to see messages at that severity or higher.";
    /**
     * Appended after "logging is" or "logging are" in refreshState to finish the disabled-status
     * sentence.
     */
    static String disabledSuffix = " currently disabled.  To enable logging click the button below.";

    private String statusText = "";
    WrappingLabel messageLabel = new WrappingLabel();
    JLabel levelLabel = new JLabel("Logging Level:");
    TextField bufferField = new TextField(1);
    JLabel bufferLabel = new JLabel();
    DbFailure enableButton = new DbFailure();

    /**
     * DEFAULT_BUFFER_SIZE fills the buffer field at start-up and is what showViewer passes; the
     * min and max bound both the field check in actionPerformed and the check in openViewer.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1000;
    private static final int MAX_BUFFER_SIZE = 2000;
    private static final int MIN_BUFFER_SIZE = 100;

    public RealTimeLogPanel(ManagerApplet pc) {
        // Runs the no-argument constructor first, so components and listeners exist before the
        // context is stored.
        this();
        context = pc;
    }

    public RealTimeLogPanel() {
        // A failure while building components is only printed; the button listeners below are
        // still registered.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewButton.addActionListener(this);
        enableButton.addActionListener(this);
    }

    public void initComponents() {
        setTitle("Real-Time Log Viewer");
        // With no layout manager, each child needs explicit bounds, which is why every component
        // here gets setBounds.
        setLayout(null);
        setSize(575, 470);

        viewButton.setText("View...");

        bufferField.setText("");
        bufferField.setBounds(new Rectangle(210, 181, 86, 26));
        bufferField.setLabel("Buffer Limit");
        bufferLabel.setText("Buffer Limit:");
        bufferLabel.setBounds(new Rectangle(111, 180, 90, 28));

        enableButton.setText("Enable Logging");
        enableButton.setBounds(new Rectangle(199, 130, 140, 28));
        // Stays hidden until refreshState finds logging or the "asdm" entry switched off.
        enableButton.setVisible(false);

        add(viewButton);
        viewButton.setBounds(210, 270, 100, 28);

        add(levelLabel);
        levelLabel.setBounds(new Rectangle(111, 112, 90, 40));

        messageLabel.setBounds(60, 50, 450, 60);
        messageLabel.setText(defaultMessage);
        add("WrappingLabel", messageLabel);

        // Item order follows LEVEL_NAMES, and actionPerformed passes the selected index to
        // openViewer as the severity, so the array order defines the severity numbers.
        for (int i = 0; i < LoggingConfig.LEVEL_NAMES.length; i++)
        {
          levelComboBox.addItem(LoggingConfig.LEVEL_NAMES[i]);
        }

        add("Logging Level", levelComboBox);

        add(bufferLabel, null);
        add(enableButton, null);
        add(bufferField, null);

        levelComboBox.setBounds(210, 120, 120, 24);
        // Starts with the last level in the list selected.
        levelComboBox.setSelectedIndex(LoggingConfig.LEVEL_NAMES.length - 1);
        levelComboBox.setEditable(false);

        bufferField.setText("" + DEFAULT_BUFFER_SIZE);
    }

    public void refreshState() {
        // Both settings are read fresh from the current device on every call, so the panel shows
        // whatever configuration is current at refresh time.
        boolean logEnabled = MainFrameController.currentDevice().getSystemSettings().getLoggingConfig().isEnabled();
        // Any value type other than 0 on the "asdm" class entry counts as set.
        boolean asdmSet =
          MainFrameController.currentDevice().getSystemSettings().getLoggingConfig().
            getClassSettings().getEntry("asdm").getValueType() != 0;

        statusText = "";

        if (!logEnabled || !asdmSet)
        {
          // When this returns false, control falls through and the normal viewer controls are
          // shown even though logging is off.
          if(MessageDialogs.isLoggingAllowed(false))
          {
            levelLabel.setVisible(false);
            levelComboBox.setVisible(false);
            viewButton.setVisible(false);
            bufferField.setVisible(false);
            bufferLabel.setVisible(false);
            enableButton.setVisible(true);

            // Example: logging enabled but "asdm" unset reaches the outer else and names only the
            // product; both off names the firewall type and the product together.
            if (!logEnabled)
            {
              if (!asdmSet)
              {
                statusText = AsdmDeviceUtils.getFirewallType() + " logging and " +
                             AsdmDeviceUtils.getProductName() + " logging are" + disabledSuffix;
              }
              else
              {
                statusText = AsdmDeviceUtils.getFirewallType() + " logging is" + disabledSuffix;
              }
            }
            else
            {
              statusText = AsdmDeviceUtils.getProductName() + " logging is" + disabledSuffix;
            }

            // Returns here so the default message and controls below are not restored over the
            // status.
            messageLabel.setText(statusText);
            return;
          }
        }

        messageLabel.setText(defaultMessage);
        levelLabel.setVisible(true);
        levelComboBox.setVisible(true);
        viewButton.setVisible(true);
        bufferField.setVisible(true);
        bufferLabel.setVisible(true);
        enableButton.setVisible(false);;
    }

    public void showViewer(String selectedFacility) {
        // Opens with severity 7 and a buffer of 1000, ignoring whatever the level combo and buffer
        // field currently hold.
        int bufSizeVal = DEFAULT_BUFFER_SIZE;
        openViewer(7, bufSizeVal, selectedFacility);
    }

    /**
     * The buffer size is range-checked against 100 to 2000 first; a non-zero result returns before
     * any window is created or shown.
     */
    public void openViewer(int severityInt, int bufSizeVal, String facilityMask) {
        //First verify the entered buffer size
        if (ConfigObject.validateMinMaxValue("" + bufSizeVal, MIN_BUFFER_SIZE, MAX_BUFFER_SIZE) != 0)
          return;

        if (viewerWindow == null) {
            viewerWindow = new LiveLogViewer(context);
            // Both closed and closing events re-enable the panel controls, so they come back
            // whichever way the viewer window goes away.
            viewerWindow.getView().addWindowListener(
                new WindowAdapter() {
                    public void windowClosed(WindowEvent evt) {
                        setControlsEnabled(true);
                    }
                    public void windowClosing(WindowEvent evt) {
                        setControlsEnabled(true);
                    }
                });
        }

        // An already visible viewer is only raised; the severity and buffer size from this call
        // are not applied to it.
        if (viewerWindow.getView().isShowing()) {
          viewerWindow.getView().toFront();
        } else {
          viewerWindow.show(severityInt, bufSizeVal);
          // Controls are disabled only when the window is actually shown, pairing with the
          // re-enable in the window listener.
          setControlsEnabled(false);
        }

        // The filter is applied even when the viewer was already showing, so showViewer can
        // retarget an open window.
        if (facilityMask != null && facilityMask.length() > 0) {
          viewerWindow.selectFilter(facilityMask);
          viewerWindow.applyTextFilter();
        }
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == viewButton) {
            // parseInt runs only after the field validates against the same 100 to 2000 range.
            if (MessageDialogs.validateIntegerFieldWithDefault(this, bufferField, MIN_BUFFER_SIZE, MAX_BUFFER_SIZE))
            {
                openViewer( levelComboBox.getSelectedIndex(), Integer.parseInt(bufferField.getText()), null);
            }
        }
        else if (event.getSource() == enableButton) {
          // Continues only when the user answers the confirmation with OK.
          if( FrameDialog.showConfirm(this, "Enable Logging", "This will enable logging for " +
                                    AsdmDeviceUtils.getProductName() + ". To disable or further customize the logging " +
                                    "configuration, go to Configuration > Device Management > Logging. " +
                                    "\nClick OK to continue.", 1)
              == FrameDialog.RESULT_OK )
          {
            // refreshState runs only when the apply returns true, so otherwise the Enable Logging
            // view stays in place.
            if (ConfigApplyHelper.applyPendingChanges()) {
                refreshState();
            }
          }
        }
    }

    public void setControlsEnabled(boolean state) {
        // The View button is left enabled, so a click while the viewer is open reaches openViewer,
        // which brings the existing window to front.
        levelComboBox.setEnabled(state);
        bufferField.setEnabled(state);
        bufferLabel.setEnabled(state);
        levelLabel.setEnabled(state);
    }
}
