/*
 * Binds the password-management controls of AaaPanel to a TunnelGroup2: an
 * override-account-disable check, an expiry-notify check, a days-prior check and a days field.
 * Enabling cascades, so the days-prior check is usable only while notify is selected, and the days
 * field and its labels only while both checks are selected. load fills the controls and recomputes
 * enablement. validate requires 1 to 180 days when both checks are on, and save writes 0 days when
 * the days-prior check is off.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LeaseDaysController implements AaaServerGroupTab.GroupConfigSection, ItemListener
{
    private AaaPanel panel;

    LeaseDaysController(AaaPanel panel)
    {
        this.panel = panel;
        panel.passwordExpiryNotifyCheck.addItemListener(this);
        panel.expiryPriorCheck.addItemListener(this);
    }

   public void itemStateChanged(ItemEvent event)
   {
       updateEnabledState();
   }

   private void updateEnabledState()
   {
       // Example: with notify on and days-prior off, the days-prior check is enabled but the field
       // and labels are disabled.
       boolean selected = panel.passwordExpiryNotifyCheck.isSelected();
       panel.expiryPriorCheck.setEnabled(selected);
       if (selected)
           selected = panel.expiryPriorCheck.isSelected();
       panel.daysPriorField.setEnabled(selected);
       panel.daysPriorField.setEditable(selected);
       panel.notifyLabel.setEnabled(selected);
       panel.daysPriorLabel.setEnabled(selected);
   }

    public void load(TunnelGroup2 tunnelGroup)
    {
        panel.overrideDisabledCheck.setSelected(tunnelGroup.isOverrideAccountDisable());
        panel.passwordExpiryNotifyCheck.setSelected(tunnelGroup.isPasswordManagement());
        if (tunnelGroup.isPasswordManagement())
        {
            // Zero days means the days-prior option is off; in that case the field text is left as
            // it was.
            boolean daysPriorEnabled = tunnelGroup.getPasswordExpireDays() != 0;
            panel.expiryPriorCheck.setSelected(daysPriorEnabled);
            if (daysPriorEnabled)
                panel.daysPriorField.setText(tunnelGroup.getPasswordExpireDays() + "");
        }
        updateEnabledState();
    }

    public void save(TunnelGroup2 tunnelGroup)
    {
        tunnelGroup.setOverrideAccountDisable(panel.overrideDisabledCheck.isSelected());
        tunnelGroup.setPasswordManagement(panel.passwordExpiryNotifyCheck.isSelected());
        // With notify off, the stored expire days are left untouched.
        if (panel.passwordExpiryNotifyCheck.isSelected())
        {
            if (!panel.expiryPriorCheck.isSelected())
                tunnelGroup.setPasswordExpireDays(0);
            else
                tunnelGroup.setPasswordExpireDays(new Integer(panel.daysPriorField.getText()));
        }
    }

    public String validate()
    {
        if (panel.passwordExpiryNotifyCheck.isSelected() && panel.expiryPriorCheck.isSelected())
        {
            final int lowLimit = 1;
            final int highLimit = 180;
            int placeHolder = -1;
            // Empty text gets its own message. Non-numeric text and out-of-range numbers share the
            // range message: "abc" fails to parse, "0" is below 1 and "181" is above 180.
            if (panel.daysPriorField.getText().length() == 0)
                return "The number of days cannot be empty";
            int i = 0;
            try
            {
                i = new Integer(panel.daysPriorField.getText()).intValue();
            }
            catch (Exception e)
            {
                return "The number of days has to be between " + lowLimit + " and " + highLimit + ".";
            }
            if (i < lowLimit || i > highLimit)
            {
                return "The number of days has to be between " + lowLimit + " and " + highLimit + ".";
            }
        }
        return null;
    }
}
