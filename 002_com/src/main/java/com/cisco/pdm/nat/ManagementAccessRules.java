package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ConfigContext;
import com.cisco.pdm.ui.page.PageHost;

public class ManagementAccessRules extends AccessRulesPanel
{
    public ManagementAccessRules(PageHost owner, ConfigContext context)
    {
        super(owner, context, true);
    }

    protected boolean isPersistent()
    {
        return true;
    }

    protected String getConfigKey()
    {
        // Key under which this panel's state is stored, since isPersistent returns true.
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
