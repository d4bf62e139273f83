/*
 * Restores the customization feature by passing the backup directory to the shared
 * restoreFromDirectory routine with a single space as its second argument.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

// Referenced classes of package com.cisco.pdm.ui.restore:
//            ConfigRestorer, RestoreManager

public class CustomizationTask extends ConfigRestorer
{

    public CustomizationTask(ManagerApplet managerapplet)
    {
        super("customization", RestoreManager.localize("customization"), managerapplet);
    }

    @Override
    public void execute(String backupDir)
        throws Exception
    {
        super.restoreFromDirectory(backupDir, " ");
    }
}
