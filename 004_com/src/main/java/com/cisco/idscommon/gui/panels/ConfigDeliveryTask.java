/*
 * Delivers pending sensor configuration edits when a command view finishes. canFinish builds a
 * delta, asks for confirmation if the sensor's XML changed elsewhere, sends the edit, handles
 * reboot, warning and connection-loss outcomes, then refreshes the configuration from the sensor.
 * isValid runs canFinish only while the view is busy; both it and onCancel end the edit session
 * with finishEdit. clearGrids walks the view's components to empty every grid and paged table.
 */
package com.cisco.idscommon.gui.panels;

import com.cisco.dmcommon.gui.refresh.CommandViewBase;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.Vector;

import tea.set.Grid;

public abstract class ConfigDeliveryTask extends CommandViewBase {

    public ConfigDeliveryTask(GuiContext context) {
        super(context);
    }

    /**
     * When isBusy is false, canFinish never runs. prepare runs only after a successful finish that
     * could go back or had unsaved changes, and finishEdit is called either way.
     */
    public boolean isValid() {
        boolean result = isBusy() && canFinish();
        if(result) {
            if(canGoBack() || isDirty()) {
                prepare();
            }
            IDSHost.getSensorCTLib().finishEdit();
        } else {
            IDSHost.getSensorCTLib().finishEdit();
        }
        return result;
    }

    public void onCancel() {
        // The sensor object returned by discardChanges replaces the current one before the view is
        // prepared again.
        IDSHost.setSensor(IDSHost.getSensor().discardChanges());
        prepare();
        IDSHost.getSensorCTLib().finishEdit();
    }

    public boolean canFinish() {
        reset();
        Vector xmlDelta = null;
        try {
            // If the delta cannot be generated, the error is shown and false is returned, so
            // nothing is sent.
            xmlDelta = IDSHost.getSensor().generateDelta();
        } catch(Exception cfgErr) {
            cfgErr.printStackTrace();
            MessageDialog.displayMessage(IDSHost.getFrame(), "Unable to generate delta configuration.\n" + cfgErr.getMessage(), 2);
            return false;
        }
        // A null delta means there is nothing to deliver, which is reported and treated as
        // success.
        if(xmlDelta != null) {
            boolean xmlChanged = false;
            try {
                // xmlChanged becomes true for any answer other than OK, and also when the check
                // itself fails; then sending is skipped and the code goes straight on to the
                // refresh.
                if(IDSHost.isXMLChanged())
                    xmlChanged = ConfirmDialog.showLevelMessageWithButtons(IDSHost.getFrame(), "Sensor Configuration Changed", "Changes to the sensor configuration have been made by an external source.  Applying your current changes may not be successful.  Select Yes to continue and attempt to deliver your changes.  Select No to abort your changes.", 1, "Yes", "No", null, null, null) != ConfirmDialog.RESULT_OK;
            } catch(Exception e) {
                e.printStackTrace();
                MessageDialog.displayMessage(IDSHost.getFrame(), "Failed to retrieve configuration information from sensor.", 2);
                xmlChanged = true;
            }
            if(!xmlChanged && IDSHost.bDebug)
                MessageDialog.displayMessage(IDSHost.getFrame(), IDSHost.genEditConfigForSensor(), 0);
            // The response timeout selects the timeout message: above 120 the message says slow
            // operations are expected and a refresh follows, otherwise it says to try again.
            // Example: a timeout of 300 gives the longer message.
            int retries = IDSHost.getSensorCTLib().getResponseTimeout();
            boolean isConfigured = false;
            try {
                if(!xmlChanged)
                    isConfigured = IDSHost.sendEditConfigToSensor();
                else
                    isConfigured = true;
            } catch(Exception e) {
                String message = e.getMessage();
                // Only the exact timeout text is replaced; any other exception message is shown as
                // it is. A failed delivery still continues to the refresh below.
                if(message != null && message.equals("Rdep thread timeout")) {
                    if(retries > 120) {
                        message = "A response from the sensor has not been received.  Certain operations such as activating or retiring " + "signatures take longer to process on the sensor.  " + "The configuration will be refreshed from the sensor.  " + "Try the configuration again later if the refresh is not successful.";
                    } else {
                        message = "A response from the sensor has not been received.  " + "Try again later.";
                    }
                }
                MessageDialog.displayMessage(IDSHost.getFrame(), "Delivery failed.\n" + message, 2);
                isConfigured = false;
            }
            if(!xmlChanged && isConfigured) {
                // A reboot already in progress ends the session right away. A required reboot
                // either just informs the user, when a connection loss is expected, or offers to
                // reboot now, returning true if the reboot call succeeds.
                if(IDSHost.getSensor().isRebootInProgress()) {
                    IDSHost.getWrapper().exitingIDS("Sensor is rebooting.");
                    return true;
                } else if(IDSHost.getSensor().isRebootRequired()) {
                    if(IDSHost.getSensor().isConnectionLossExpected()) {
                        MessageDialog.displayTitledMessage(IDSHost.getFrame(), "Reboot Required", "The sensor must be manually rebooted in order for the changes to take effect.", 1);
                    } else {
                        Frame frame = IDSHost.getFrame();
                        IDSHost.getSensorCTLib();
                        if(ConfirmDialog.showLevelMessageWithButtons(frame, "Reboot Required", "The sensor must be rebooted in order for the changes to take effect.  This will result in your connection to the sensor being closed.  You will be required to log in again.  Do you want to reboot the sensor now?", 1, "Yes", "No", null, null, null) == ConfirmDialog.RESULT_OK) {
                            try {
                                IDSHost.getSensorCTLib().reboot(true);
                                return true;
                            } catch(Exception rebootErr) {
                                // A failed reboot restores the default cursor and reports the
                                // error, and the method then carries on to the checks below.
                                IDSHost.getFrame().setCursor(Cursor.getDefaultCursor());
                                MessageDialog.displayMessage(IDSHost.getFrame(), "Cannot reboot the sensor.\n" + rebootErr.getMessage(), 2);
                            }
                        }
                    }
                } else if(IDSHost.getSensor().getNonBenignWarningMessages() != null) {
                    MessageDialog.displayTitledMessage(IDSHost.getFrame(), "Warning", IDSHost.getSensor().getNonBenignWarningMessages(), 1);
                }
                // Expected connection loss ends the session and returns before the refresh is
                // attempted.
                if(IDSHost.getSensor().isConnectionLossExpected()) {
                    IDSHost.getWrapper().exitingIDS("");
                    return true;
                }
            }
            // Response info is reset before every refresh, whatever the outcome of delivery.
            IDSHost.getSensor().resetResponseInfo();
            try {
                IDSHost.refreshCurrentConfigFromSensor();
            } catch(Exception e) {
                e.printStackTrace();
                // When the refresh fails, the user can exit; otherwise the edits are discarded
                // through onCancel and the primary button is disabled. In both cases the method
                // returns false.
                if(ConfirmDialog.showLevelMessageWithButtons(IDSHost.getFrame(), "Refresh Failed", "Unable to refresh configuration from sensor.\n" + e.getMessage() + "\n" + "If the connection settings for the sensor have been changed, " + "you will need to exit and reconnect.  Exit now?", 2, "Yes", "No", null, null, null) == ConfirmDialog.RESULT_OK) {
                    IDSHost.getWrapper().exitingIDS("");
                } else {
                    onCancel();
                    getPrimaryButton().setEnabled(false);
                }
                return false;
            }
        } else {
            MessageDialog.displayMessage(IDSHost.getFrame(), "No changes were made.", 0);
        }
        return true;
    }

    public void clearGrids() {
        clearGridsIn(getView());
    }

    /**
     * Recurses through nested containers. Grid and PagedTable are cleared but not searched
     * further, and the null check also covers an empty result.
     */
    private void clearGridsIn(Container container) {
        Component children[] = container.getComponents();
        for(int i = 0; children != null && children.length > i; i++) {
            if(children[i] instanceof Grid) {
                ((Grid)children[i]).clearUserObjects();
            } else if(children[i] instanceof PagedTable) {
                ((PagedTable)children[i]).clearCells();
            } else if(children[i] instanceof Container) {
                clearGridsIn((Container)children[i]);
            }
        }
    }
}
