/*
 * Drives a settings page that lets the user pick the sensor's bypass mode from a drop-down and
 * saves it to the sensor's bypass configuration. The controller builds its own BypassModePanel and
 * listens to the panel's modeChoice for both mouse presses and item changes. prepare fills the
 * choice from the sensor's interface settings. isBusy asks the user to confirm the chosen mode and
 * validates it. reset writes the chosen value into the BypassModeConfig. All three methods map the
 * displayed text back to a stored value through the same bypass-mode entries.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.interfaces.BypassModeConfig;
import com.cisco.idscommon.data.interfaces.InterfaceSettings;
import com.cisco.idscommon.data.signature.EnumItem;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class BypassModeController extends ConfigDeliveryTask implements
        ItemListener, MouseListener {
    public static final String PANEL_KEY = "engineBypassMode";

    /**
     * Each row pairs a stored mode value, in column 0, with the confirmation text shown for it, in
     * column 1. confirmMode matches on column 0 only, so a mode value with no row here is accepted
     * without any dialog.
     */
    public static final String BYPASS_MESSAGES[][] = {
            {
                    "on",
                    "Warning: You have chosen to "
                            + "always bypass the analysis engine.  "
                            + "Traffic will not be "
                            + "inspected for malicious content.  "
                            + "Click OK to continue with your "
                            + "selection or click Cancel to "
                            + "select a different bypass mode." },

            {
                    "off",
                    "Caution: You have chosen to "
                            + "never bypass the analysis engine.  "
                            + "All traffic must flow through the analysis engine "
                            + "for inspection before being forwarded to the recipient.  "
                            + "Click OK to continue with your selection or "
                            + "click Cancel to select a different bypass mode." },

            {
                    "auto",
                    "Caution: You have chosen to let the system "
                            + "automatically determine when to bypass the "
                            + "analysis engine.  "
                            + "All traffic must flow through the analysis engine "
                            + "for inspection unless the analysis engine is "
                            + "down.  "
                            + "If the analysis engine is down, inline traffic "
                            + "will bypass the analysis engine until "
                            + "the sensor operations return to normal." } };

    // controller references
    //
    private BypassModePanel panel = null;
    /**
     * Parent frame for the confirmation and error dialogs shown from confirmMode, reset and
     * isBusy.
     */
    private Frame owner = null;

    /**
     * Set by a mouse press on modeChoice and cleared by the next SELECTED item event. This makes
     * the primary button enable only after the user actually picks an entry following a press.
     */
    private boolean selectionPending = false;

    /*** PUBLIC METHODS ********************************************************************************/

    public BypassModeController(GuiContext context, Frame owner) {
        super(context);
        this.owner = owner;
        // The panel must exist before registerListeners runs, because the listeners are attached
        // to its modeChoice.
        this.panel = new BypassModePanel();
        registerListeners();
    }

    public Panel getView() {
        return panel;
    }

    /*** ITEM LISTENER PUBLIC METHODS ******************************************************************/

    public void itemStateChanged(ItemEvent e) {

        // when selectionPending and an item is selected, it's time to enable the ok button
        //
        if (e.getSource() == panel.modeChoice) {
            // Only SELECTED events count; DESELECTED events from the same choice are ignored.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (selectionPending) {
                    selectionPending = false;
                    // getPrimaryButton comes from ConfigDeliveryTask; it is enabled at most once
                    // per mouse press, because the flag is cleared first.
                    getPrimaryButton().setEnabled(true);
                }
            }
        }
    }

    /*** MOUSE LISTENER PUBLIC METHODS *****************************************************************/

    public void mousePressed(MouseEvent e) {
        if (e.getSource() == panel.modeChoice) {
            // Only arms the flag; enabling waits for itemStateChanged.
            selectionPending = true;
        }
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    /*** CONFIG TASK PUBLIC METHODS ********************************************************************/

    public void prepare() {
        Sensor sensor = IDSHost.getSensor();
        BypassModeConfig config = IDSHost.getSensor().getBypassObject();
        InterfaceSettings interfaceTypes = sensor.getInterfaceConfigTypes();

        // a mouse listener is registered on the choice as well: when the mouse is first pressed,
        // a flag is set that makes the choice listener wait until the next item is selected
        // before enabling OK
        //
        EnumItem modes = interfaceTypes.getBypassMode();
        // Fills the choice from the mode entries and preselects the mode currently stored in the
        // sensor's bypass configuration.
        ComponentFactory.populateChoice(panel.modeChoice, modes.getEntries(), config.getBypassMode());
        panel.modeChoice.requestFocus();

    }

    public void reset() {
        InterfaceSettings interfaceTypes = IDSHost.getSensor().getInterfaceConfigTypes();
        BypassModeConfig config = IDSHost.getSensor().getBypassObject();
        EnumItem modes = interfaceTypes.getBypassMode();
        String desc = panel.modeChoice.getSelectedItem();
        // The choice shows entry keys, so the selected text is looked up in the entries map to
        // recover the value that is actually stored. An entry the map does not contain would give
        // null here and fail on toString.
        String val = modes.getEntries().get(desc).toString();
        try {
            // A rejected value is reported in a message dialog with level 2 instead of being
            // thrown to the caller.
            config.setBypassMode(val);

        } catch (Exception e) {
            MessageDialog.displayMessage(owner, e.getMessage(), 2);
        }
    }

    public boolean isBusy() {
        InterfaceSettings interfaceTypes = IDSHost.getSensor()
                .getInterfaceConfigTypes();
        BypassModeConfig config = IDSHost.getSensor().getBypassObject();
        EnumItem modes = interfaceTypes.getBypassMode();
        String desc = panel.modeChoice.getSelectedItem();
        String val = modes.getEntries().get(desc).toString();
        // If the user cancels the warning, the method returns false before any validation runs.
        if (!confirmMode(val)) {
            return false;
        }

        StringBuffer sb = new StringBuffer();
        // validateBypassMode fills sb with the reason when it rejects the value; that text becomes
        // the dialog message below.
        if (config.validateBypassMode(val, sb)) {
            return true;
        } else {
            MessageDialog.displayMessage(owner, sb.toString(), 2);
            return false;
        }
    }

    /*** UTILITY METHODS *******************************************************************************/

    // determine if a warning/caution dialog should be displayed
    //
    private boolean confirmMode(String mode) {

        // look up mode and get message if there is one
        //
        String message = null;
        // Linear search over the three rows; the first row whose value equals mode supplies the
        // message.
        for (int i = 0; i < BYPASS_MESSAGES.length; i++) {
            if (BYPASS_MESSAGES[i][0].equals(mode)) {
                message = BYPASS_MESSAGES[i][1];
                break;
            }
        }

        // if message found, display it
        //
        if (message != null) {

            // show dialog
            //
            int response = ConfirmDialog.showLevelMessageWithButtons(owner, "Bypass", message, 1, "OK", "Cancel", null, null, null);

            // only continue if ok selected
            //
            if (response != 1) {
                // Any response other than 1 (the OK choice passed in the call) stops the save.
                return false;
            }
        }

        // Reached both after OK and when the mode has no message row.
        return true;
    }

    private void registerListeners() {
        // Both listeners are needed for the selectionPending handshake: the press arms it and the
        // item change completes it.
        panel.modeChoice.addMouseListener(this);
        panel.modeChoice.addItemListener(this);
    }

}
