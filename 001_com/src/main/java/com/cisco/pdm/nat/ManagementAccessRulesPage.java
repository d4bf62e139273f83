/*
 * Reuses the generic access rules panel for management access rules: it passes true to the base
 * constructor, selects model type 2, stores its settings under its own prefix and allows rows to
 * be deleted.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;

public class ManagementAccessRulesPage extends AccessRulesPanel
{
    public ManagementAccessRulesPage(final TabPage parent, final ManagerApplet applet) {
        super(parent, applet, true);
    }
    
    @Override
    protected boolean allowsDeletion() {
        return true;
    }
    
    @Override
    protected String settingsKeyPrefix() {
        return "managementaccessrules";
    }
    
    @Override
    protected int getModelType() {
        return 2;
    }
    
    @Override
    public String getCaption() {
        return "management_access_rules";
    }
}
