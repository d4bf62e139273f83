/*
 * Shows a FIPS mode check box as a configuration page. loadSettings reads the FIPS settings from
 * the system context in context mode, or else from the current device, and sets the box from them.
 * Clicking the box enables Apply, validateSettings asks for confirmation before the mode is turned
 * on, and saveSettings writes the box state back.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.help.Page;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FipsModeSettings extends ConfigPanel implements ActionListener
{
    private Page handle;

    private FipsModePanel fipsPanel;
    private FipsSettingsItem fipsSettings;

    public FipsModeSettings(PageHost host, ManagerApplet ctx)
    {
        super(host, ctx);
        fipsPanel = new FipsModePanel();
        // Any click enables Apply, whether the box was checked or cleared.
        fipsPanel.fipsCheckBox.addActionListener(this);

    }

    @Override
    public Container getComponent()
    {
        return fipsPanel;
    }

    @Override
    public void loadSettings()
    {
        fipsSettings = MainFrameController.isContextMode() ? SystemContext.getInstance().getFipsSettings() : MainFrameController.currentDevice().getFipsSettings();

        fipsPanel.fipsCheckBox.setSelected(fipsSettings.isFipsEnabled());

    }

    @Override
    public boolean validateSettings()
    {
        // Only a selected box needs confirmation, and a cleared one passes. If the dialog returns
        // anything but 1, the box is cleared, Apply is disabled and validation fails, so nothing
        // is saved.
        if(fipsPanel.fipsCheckBox.isSelected())
        {
            int code = ConfirmDialog.showConfirm(
                    fipsPanel,
                    "Warning", "FIPS mode change will not take effect until you save configuration and reboot the device.", 1);
            if(code != 1)
            {
                fipsPanel.fipsCheckBox.setSelected(false);
                getApplyButton().setEnabled(false);
                return false;
            }
        }
        return true;
    }

    @Override
    public void saveSettings()
    {
        // The settings object is fetched again with the same context-or-device choice as
        // loadSettings, rather than reusing the one from load.
        fipsSettings = MainFrameController.isContextMode() ? SystemContext.getInstance().getFipsSettings() : MainFrameController.currentDevice().getFipsSettings();
        fipsSettings.setFipsEnabled(fipsPanel.fipsCheckBox.isSelected());
    }


    @Override
    public void actionPerformed(ActionEvent event)
    {
        getApplyButton().setEnabled(true);
    }
}
