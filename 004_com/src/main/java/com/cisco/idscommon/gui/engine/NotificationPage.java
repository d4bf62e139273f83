/*
 * Edits three interface notification settings: the missed-packet percentage threshold, the
 * notification interval and the idle interface delay. prepare clears the tooltips, sets the labels
 * and range tooltips from the sensor's interface settings types, and loads the current values into
 * the fields. isBusy validates the fields and returns false after showing a message. reset writes
 * the three values back to the sensor's notification object. Each field is linked to the primary
 * button.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.interfaces.InterfaceNotificationConfig;
import com.cisco.idscommon.data.interfaces.InterfaceSettings;
import com.cisco.idscommon.data.signature.RangeItem;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Frame;
import java.awt.Panel;

import tea.set.TooltipManager;

public class NotificationPage extends ConfigDeliveryTask {

  public static final String NOTIFICATION_ACCESS_KEY = 
  						"engineNotification"; 

  private NotificationPanel notificationPanel = null;
  private Frame parentFrame = null;

	public NotificationPage(GuiContext ctx, Frame parent) {
		super(ctx);
		parentFrame = parent;

// view
		notificationPanel = new NotificationPanel();
    // Runs after the panel exists, because it links the panel's fields to the primary button.
    attachActionListener();
	}

/**
  Returns the view component for this task.
*/
  public Panel getView () {
    return notificationPanel;
  }

/**
  Loads the notification settings into the fields.
*/
  public void prepare () {
    // Tooltips are removed first, so each prepare starts clean before populateChoices registers
    // them again.
    registerFields();
    populateChoices();
    // Load values from the Sensor
    InterfaceNotificationConfig notification = IDSHost.getSensor().getNotificationObject();
    // Install into components
    notificationPanel.missedPacketsField.setText(
    	notification.getMissedPercentageThreshold()
    );
    notificationPanel.intervalField.setText(
    	notification.getNotificationInterval()
    );
    notificationPanel.idleField.setText(
    	notification.getIdleInterfaceDelay()
    );
  }

/**
  Stores the field values in the notification settings.
*/
  public void reset() {
    InterfaceNotificationConfig notification = IDSHost.getSensor().getNotificationObject();
    try {
      // All three values are passed together; if this throws, the message is shown and nothing
      // more is done here.
      notification.setNotificationSettings(
      	notificationPanel.missedPacketsField.getText(),
      	notificationPanel.intervalField.getText(),
      	notificationPanel.idleField.getText());
    } catch (Exception e) {
      MessageDialog.displayMessage( parentFrame, e.getMessage(), 2 );
    }
  }

/**
  Validates the field values; shows an error message and returns false
  when they are empty or invalid.
*/
  public boolean isBusy() {
    InterfaceNotificationConfig notification = IDSHost.getSensor().getNotificationObject();
    String missed = notificationPanel.missedPacketsField.getText();
    String interval = notificationPanel.intervalField.getText();
    String idle = notificationPanel.idleField.getText();
    StringBuffer errorMsg = new StringBuffer();

    // Validate Settings
    if ( missed.length() == 0 || interval.length() == 0 || idle.length() == 0 ) {
      errorMsg.append("All the required fields cannot be empty.");
      MessageDialog.displayMessage( parentFrame, errorMsg.toString(), 2 );
      return false;
    } else if ( !notification.validateNotificationSettings( missed, interval, idle, errorMsg ) ) {
      MessageDialog.displayMessage( parentFrame, errorMsg.toString(), 2 );
      return false;
    }
    return true;
  }


  private void populateChoices() {
    InterfaceSettings is = IDSHost.getSensor().getInterfaceConfigTypes();
  	// Each setting takes its label text and its range tooltip from the matching RangeItem.
  	RangeItem intervalRange = is.getNotificationInterval();
  	ComponentFactory.setLocalizedText( notificationPanel.intervalLabel, intervalRange.getLabel() );
    String intervalHelp = intervalRange.describeRange();
  	TooltipManager.getInstance().register(notificationPanel.intervalField, intervalHelp);

  	RangeItem idleRange = is.getIdleInterfaceDelay();
  	ComponentFactory.setLocalizedText( notificationPanel.idleLabel, idleRange.getLabel() );
    String idleHelp = idleRange.describeRange();
  	TooltipManager.getInstance().register(notificationPanel.idleField, idleHelp);

  	RangeItem missedRange = is.getMissedPercentageThreshold();
  	ComponentFactory.setLocalizedText( notificationPanel.missedPacketsLabel, missedRange.getLabel() );
    String missedHelp = missedRange.describeRange();
  	TooltipManager.getInstance().register(notificationPanel.missedPacketsField, missedHelp);
  }
  
  /**
   * Removes the tooltips from all six label and field components.
   */
  private void registerFields() {
  	TooltipManager tooltip = TooltipManager.getInstance();
  	tooltip.unregister( notificationPanel.intervalLabel );
  	tooltip.unregister( notificationPanel.intervalField );
  	tooltip.unregister( notificationPanel.idleLabel );
  	tooltip.unregister( notificationPanel.idleField );
  	tooltip.unregister( notificationPanel.missedPacketsLabel );
  	tooltip.unregister( notificationPanel.missedPacketsField );
  }
  
  private void attachActionListener() {
  	// All three fields are linked to the same primary button.
  	notificationPanel.missedPacketsField.setLinkedButton(getPrimaryButton());
  	notificationPanel.intervalField.setLinkedButton(getPrimaryButton());
  	notificationPanel.idleField.setLinkedButton(getPrimaryButton());
  }
  
  public void clearGrids() {
  	// Clearing the grids also removes this page's tooltips.
  	super.clearGrids();
  	registerFields();
  }

}
