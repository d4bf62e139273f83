/*
 * Panel laid out with absolute positions that has two states. When logging is on, it offers a
 * logging-level chooser and a View button for the device's log buffer. Otherwise it explains which
 * logging is disabled and offers an Enable Logging button. updateVisibility reads the logging
 * configuration of the main window's device to choose the state. View creates one LogBufferViewer
 * lazily, opens it at the chosen level, and disables the level controls until its frame closes.
 * Enable asks for confirmation, calls ChangeCommitter.commit, and rechecks the state when that
 * returns true.
 */
package com.cisco.pdm.log.viewer;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.settings.LoggingDestination;
import com.cisco.pdm.pdmdata.settings.LoggingLevels;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.monitor.ChangeCommitter;
import com.cisco.pdm.widgets.ClearButton;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class LogBufferPanel extends TitledPanel implements ActionListener {
   /**
    * Created on the first View press and reused after that.
    */
   LogBufferViewer viewerWindow;

   /**
    * Set only by the one-argument constructor and passed to LogBufferViewer as it is, so it stays
    * null after the no-argument constructor.
    */
   ManagerApplet device;
   JButton viewButton = new JButton();
   JComboBox levelCombo = new JComboBox();

   static String viewHelpText = "Click the View button below to display syslog messages in the logging buffer for " + AsdmDeviceUtils.getAppName() + " as of now. Select the desired logging level to see messages at that severity or higher.";

   static String disabledSuffix = " currently disabled.  To enable logging click the button below.";

   private String statusText = "";

   WrappedLabel messageLabel = new WrappedLabel();

   JLabel levelLabel = new JLabel("Logging Level:");
   ClearButton enableButton = new ClearButton();

   public LogBufferPanel(ManagerApplet device) {
      // this() builds the components and runs updateVisibility before device is assigned.
      this();
      this.device = device;
   }

   public LogBufferPanel() {
      try {
         // A failure here is printed and leaves the panel partly built.
         initComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /** Component initialization */
   public void initComponents() {
      setHeaderTitle("Log Buffer");
      // With a null layout, every component needs explicit bounds to appear.
      setLayout(null);

      viewButton.setText("View...");
      add(viewButton);
      viewButton.setBounds(210, 270, 100, 28);

      add(levelLabel);
      levelLabel.setBounds(110, 112, 90, 40);

      messageLabel.setBounds(60, 50, 450, 60);

      enableButton.setText("Enable Logging");
      enableButton.setBounds(199, 130, 140, 28);
      enableButton.setVisible(false);

      messageLabel.setText(viewHelpText);
      // The string argument goes to the layout manager, which is null here, so it does not affect
      // placement.
      this.add("WrappingLabel", messageLabel);

      for (int i = 0; i < LoggingLevels.LEVEL_NAMES.length; i++) {
         levelCombo.addItem(LoggingLevels.LEVEL_NAMES[i]);
      }
      this.add("Logging Level", levelCombo);
      levelCombo.setBounds(210, 120, 120, 24);
      // The last entry of LEVEL_NAMES is selected by default.
      levelCombo.setSelectedIndex(LoggingLevels.LEVEL_NAMES.length - 1);
      levelCombo.setEditable(false);
      this.add(enableButton, null);

      viewButton.addActionListener(this);
      enableButton.addActionListener(this);

      updateVisibility();

   }

   public void updateVisibility() {
      boolean enabled = AsdmMainWindow.getFirePowerDevice()
              .getConfiguration().getLoggingConfig().isLoggingEnabled();

      // A selection type of 0 for the "asdm" destination counts as off.
      int dest = ((LoggingDestination) AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingConfig()
            .getDestinations().getDestination("asdm")).getSelectionType();

      boolean isOn = dest != 0;

      statusText = "";

      // Because && binds first, the view controls are shown either when both logging flags are on
      // or when checkPrivilegeWithMessage(false) returns false.
      if (enabled && isOn || !InputValidator.checkPrivilegeWithMessage(false)) {
         messageLabel.setText(viewHelpText);
         levelLabel.setVisible(true);
         levelCombo.setVisible(true);
         viewButton.setVisible(true);
         enableButton.setVisible(false);
         return;
      } else {

         levelLabel.setVisible(false);
         levelCombo.setVisible(false);
         viewButton.setVisible(false);
         enableButton.setVisible(true);
      }

      // Picks one of three texts. Both off names both, device logging off alone names the device,
      // and otherwise only the application logging is off.
      if (!enabled && !isOn) {
         statusText = AsdmDeviceUtils.getDeviceName() + " logging and " + AsdmDeviceUtils.getAppName()
               + " logging are" + disabledSuffix;

      } else if (!enabled) {
         statusText = AsdmDeviceUtils.getDeviceName() + " logging is" + disabledSuffix;
      } else {
         statusText = AsdmDeviceUtils.getAppName() + " logging is" + disabledSuffix;
      }
      messageLabel.setText(statusText);
      return;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == viewButton) {
         // Closing and closed events both re-enable the level controls, so either way the user can
         // pick a new level.
         if (viewerWindow == null) {
            viewerWindow = new LogBufferViewer(device);

            viewerWindow.getFrame().addWindowListener(new WindowAdapter() {
               @Override
               public void windowClosed(WindowEvent e) {
                  setControlsEnabled(true);
               }

               @Override
               public void windowClosing(WindowEvent e) {
                  setControlsEnabled(true);
               }
            });
         }
         // An open viewer is only brought to the front, so a level picked meanwhile is not applied
         // until it is closed.
         if (viewerWindow.getFrame().isShowing()) {
            viewerWindow.getFrame().toFront();
         } else {
            // The combo's selected index is passed as the level.
            viewerWindow.display(levelCombo.getSelectedIndex(), 0);
            setControlsEnabled(false);
         }

      } else if (e.getSource() == enableButton) {
         if (DialogHelper.showConfirmDialog(this, "Enable Logging",
               "This will enable logging for "
               + AsdmDeviceUtils.getAppName()
               + ". To further customize the logging configuration go to Configuration -> Properties -> Logging. \n Click OK button to continue.",
               1) == 1) {
            boolean result = ChangeCommitter.commit();
            if (result) {
               updateVisibility();
            }
         }
      }
   }

   /**
    * Only the combo and its label are toggled. The View button stays usable so a second press can
    * bring the open frame forward.
    */
   public void setControlsEnabled(boolean state) {
      levelCombo.setEnabled(state);
      levelLabel.setEnabled(state);

   }

}
