/*
 * Reboots the sensor from a single button. onEnter turns the task's tertiary button into the
 * reboot button and registers this panel as its listener. actionPerformed asks for confirmation,
 * then calls reboot on the sensor control library. The view is a RebootInfoPanel holding only
 * instructions, and prepare, reset and layoutComponents do nothing.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RebootPanel extends ConfigDeliveryTask implements ActionListener
{
    RebootInfoPanel           rebootInfoPanel = new RebootInfoPanel();
    Button                    rebootButton;  
    
    public static final String REBOOT_KEY = "rebootIDS";

	/**
     * @param param GuiContext - gui context
     */
    public RebootPanel(GuiContext param)
    {
        super( param );
        
        // layoutComponents has an empty body; the button is set up later, in onEnter.
        layoutComponents();
    }

    /**
    * ActionListener for this <code>RebootPanel</code>
    *
    *@param event ActionEvent 
    */
    public void actionPerformed(ActionEvent event)
    {
        int showLevelMessageWithButtons;

        // Only the button stored by onEnter is handled; before onEnter runs the field is null, so
        // no event source matches it.
        if (event.getSource() == rebootButton)
        {
            // first allow the user to cancel the reboot
            showLevelMessageWithButtons = 
                 ConfirmDialog.showLevelMessageWithButtons(
                     IDSHost.getFrame(),
                     "Reboot Sensor", 
                     "Rebooting safely shuts down and restarts the sensor." +
                     " This ends your connection to the sensor. You must " +
                     "log in again after the sensor is rebooted. Do you " +
                     "want to continue?", 
                     0,
                     "OK",
                     "Cancel",
                     null,
                     null,
                     null);

            // stop the reboot unless the user confirmed
            if (showLevelMessageWithButtons != ConfirmDialog.RESULT_OK)
                {
                    // Any result other than RESULT_OK, including Cancel, leaves the sensor
                    // running.
                    return;
                }            

            // reboot the sensor
            try
            {
                // Runs inside the event handler; on success nothing more is done here.
                IDSHost.getSensorCTLib().reboot(true);
            }
            catch (Exception e) // thrown by reboot(true)
            {
                // Restores the normal cursor on the frame, then shows the failure with the
                // exception text below a fixed first line.
                IDSHost.getFrame().setCursor(Cursor.DEFAULT_CURSOR);
                
                MessageDialog.displayMessage(
                    IDSHost.getFrame(), 
                    "Cannot reboot the Sensor.\n" + e.getMessage(),
                    2);
            }       
        }
    }

    protected void layoutComponents()
    {
    }

    /**
     * The view the user will interact with for this task
     */
    public Panel getView()
    {
        // Returns the instruction panel created with this task.
        return this.rebootInfoPanel;
    }

    public void prepare()
    {
    }

    public void reset()
    {
    }

    public boolean isBusy()
    {
        // Always reports busy.
        return true;
    }

    /**
     * Hides the base class buttons and shows the reboot button.
     */
    public void onEnter()
    {
        // Both base buttons are hidden so the tertiary button is the only action button; this
        // listener is added again on each call.
        Button primaryButton = getPrimaryButton();
        Button secondaryButton = getSecondaryButton();
        // hide base class buttons
        primaryButton.setVisible(false);
        secondaryButton.setVisible(false);
        rebootButton = getTertiaryButton();
        rebootButton.setLabel("Reboot Sensor");
        rebootButton.setVisible(true);
        rebootButton.addActionListener(this);       
    }
   
}
