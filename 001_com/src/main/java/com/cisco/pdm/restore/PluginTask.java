package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

// Referenced classes of package com.cisco.pdm.ui.restore:
//            ConfigRestorer, RestoreManager

public class PluginTask extends ConfigRestorer
{

    public PluginTask(ManagerApplet managerapplet)
    {
        super("plug-in", RestoreManager.localize("plug-in"), managerapplet);
    }

    @Override
    public void execute(String backupDir)
        throws Exception
    {
        // The directory walk is done by restoreFromDirectory. This task passes " protocol " as the
        // separator argument, where CustomizationTask passes " ".
        super.restoreFromDirectory(backupDir, " protocol ");
    }
}
