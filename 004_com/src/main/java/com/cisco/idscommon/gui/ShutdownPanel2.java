/*
 * Shuts the sensor down from a single button. onEnter hides the primary and secondary buttons and
 * turns the tertiary button into the shutdown button, with this panel as its listener.
 * actionPerformed asks for confirmation and calls shutdown on the sensor control library. Only
 * after that call succeeds does it tell the wrapper the session is ending. The view is a
 * ShutdownPanel.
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

public class ShutdownPanel2 extends ConfigDeliveryTask implements ActionListener
{
    ShutdownPanel           shutdownInfoPanel = new ShutdownPanel();
    Button                    shutdownButton;  
    
    public static final String SHUTDOWN_KEY = "shutdownIDS";

	/**
     * @param param GuiContext - gui context
     */
    public ShutdownPanel2(GuiContext param)
    {
        super( param );
        
        // layoutComponents has an empty body; the button is set up later, in onEnter.
        layoutComponents();
    }

    /**
    * ActionListener for this <code>ShutdownPanel2</code>
    *
    *@param event ActionEvent 
    */
    public void actionPerformed(ActionEvent event)
    {
        int showLevelMessageWithButtons;

        // Only the button stored by onEnter is handled; before onEnter runs the field is null and
        // nothing matches.
        if (event.getSource() == shutdownButton)
        {
            // first allow the user to cancel the shutdown
            showLevelMessageWithButtons = 
                 ConfirmDialog.showLevelMessageWithButtons(
                     IDSHost.getFrame(),
                     "Shut Down Sensor", 
                     "This safely shuts down the sensor and closes " +
                     "your connection to the sensor. You must " +
                     "log in again. Do you " +
                     "want to continue?", 
                     0,
                     "OK",
                     "Cancel",
                     null,
                     null,
                     null);

            // stop the shutdown unless the user confirmed
            if (showLevelMessageWithButtons != ConfirmDialog.RESULT_OK)
                {
                    // Any result other than RESULT_OK, including Cancel, leaves the sensor running
                    // and the client open.
                    return;
                }            

            // shut down the sensor
            try
            {
                IDSHost.getSensorCTLib().shutdown(true);
            }
            catch (Exception e) // thrown by shutdown(true)
            {
                // On failure the normal cursor is restored and the exception text is shown under a
                // fixed first line.
                IDSHost.getFrame().setCursor(Cursor.DEFAULT_CURSOR);
                
                MessageDialog.displayMessage(
                    IDSHost.getFrame(), 
                    "Cannot shut down the sensor.\n" + e.getMessage(),
                    2);
                    
                // Returning here keeps exitingIDS from running when shutdown threw, so the client
                // closes only after a successful request.
                return;
            }
            
            // close wrapper
            IDSHost.getWrapper().exitingIDS("");              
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
        return this.shutdownInfoPanel;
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
     * Hides the base class buttons and shows the shutdown button.
     */
    public void onEnter()
    {
        // Hides the base buttons and claims the tertiary one; this listener is registered again on
        // every call.
        Button primaryButton = getPrimaryButton();
        Button secondaryButton = getSecondaryButton();
        // hide base class buttons
        primaryButton.setVisible(false);
        secondaryButton.setVisible(false);
        shutdownButton = getTertiaryButton();
        shutdownButton.setLabel("Shut Down Sensor");
        shutdownButton.setVisible(true);
        shutdownButton.addActionListener(this);       
    }
   
}
