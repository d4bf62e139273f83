/*
 * Restores URL lists by sending each file under the url-list folder as one import, with a single
 * space before the name.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

public class UrlListRestorer extends ConfigRestorer
{
    public UrlListRestorer(ManagerApplet context)
    {
        super("url-list", RestoreManager.localize("url-list"), context);
    }
	
	
    @Override
    public void execute(String filePath) throws Exception
    {
        super.restoreFromDirectory(filePath, " ");
    }
}
