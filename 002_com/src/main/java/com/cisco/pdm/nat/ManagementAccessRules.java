/*
 * Access-rules panel set up for management rules: it passes true to the base constructor, reports
 * itself persistent, and supplies its own config key, help id and action column 2.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;

public class ManagementAccessRules extends AccessRulesPanel
{
    public ManagementAccessRules(PageHost owner, ManagerApplet context)
    {
        super(owner, context, true);
    }

    protected boolean isPersistent()
    {
        return true;
    }

    protected String getConfigKey()
    {
        return "managementaccessrules";
    }

    protected int getActionColumn()
    {
        return 2;
    }

    public String getHelpId()
    {
        return "management_access_rules";
    }
}
