package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Task panel that asks for confirmation, flags the sensor for a restore of defaults, and then
 * applies the change through the primary button.
 */
public class RestoreDefaultsPanel extends ConfigDeliveryTask
                                  implements ActionListener
{
    RestoreDefaultsPanel2        restorePanel = new RestoreDefaultsPanel2();
    Button                       restoreButton;
    
    public static final String RESTORE_KEY="restoreDefaults";

	/**
     * @param param GuiContext - gui context
     */
    public RestoreDefaultsPanel( GuiContext param )
    {
        super( param );
        
        layoutComponents();
    }

    /**
    * ActionListener for this <code>RestoreDefaultsPanel</code>
    *
    *@param event ActionEvent 
    */
    public void actionPerformed(ActionEvent event)
    {
        int showLevelMessage;
        Button button;

        if (event.getSource() == restoreButton)
        {
            // first allow the user to cancel the restoring
            showLevelMessage = 
                 ConfirmDialog.showLevelMessage(
                       restorePanel,
                      "Restore Defaults",
                      "Restoring defaults will result in all configuration " +
                      "information being reset to default, including network " +
                      "settings.  User accounts will not be erased.  Your " +
                      "connection to the sensor will be terminated and you " +
                      "must manually reboot the sensor.  Do you want to " +
                      "continue?",
                      0);

            // stop the restore unless the user confirmed
            if (showLevelMessage != ConfirmDialog.RESULT_OK)
                {
                    // Any result other than 1 leaves the configuration untouched.
                    return;
                }            

            // request a restore of the defaults
            IDSHost.getSensor().setRestoreDefaults(true);

            // trigger apply
            button = getPrimaryButton();
            // onEnter hides the primary button, but a dispatched ActionEvent still reaches its
            // listeners. This reuses the base class apply path.
            button.dispatchEvent(
                new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "Apply"));       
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
        return this.restorePanel;
    }

    public void prepare()
    {
    }

    public void reset()
    {
    }

    public boolean isBusy()
    {
        return true;
    }

    /**
     * Hides the base class buttons and shows the restore button.
     */
    public void onEnter()
    {
        Button primaryButton = getPrimaryButton();
        Button secondaryButton = getSecondaryButton();
        // hide base class buttons
        primaryButton.setVisible(false);
        secondaryButton.setVisible(false);
        restoreButton = getTertiaryButton();
        restoreButton.setLabel("Restore Defaults");
        restoreButton.setVisible(true);
        restoreButton.addActionListener(this); 
    }
   
}
