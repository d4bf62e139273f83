/*
 * Table model listing NAC policies by name, status query period, revalidation period and default
 * ACL. Only NacFrameworkPolicy rows fill the last three columns; any other NacPolicy shows an
 * empty string there.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.nac.NacFrameworkPolicy;
import com.cisco.pdm.pdmdata.nac.NacPolicy;

class ServerGroupTableModel extends BoundTableModel
{
	private static final int nameColumn = 0;
	private static final int statusQueryColumn = 1;
	private static final int revalidationColumn = 2;
	private static final int defaultAclColumn = 3;

	ServerGroupTableModel()
	{
		setColumnNames("Name", "Status Query Period", "Revalidation Period", "Default ACL");
		setColumnClasses(textType, numberType, numberType, textType);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		NacPolicy sg = (NacPolicy)getRowAt(row);
		// Every cell comes back as a String, numbers included, so a status query period of 300 is
		// returned as "300".
		String str = "";
		switch(column)
        {
        case 0:
            str = sg.getPolicyName();
            break;

        case 1:
        {
            if(sg instanceof NacFrameworkPolicy)
            {
                NacFrameworkPolicy fp = (NacFrameworkPolicy)sg;
                str = fp.getSqPeriod() + "";
            }
            break;
        }

        case 2:
        {
            if(sg instanceof NacFrameworkPolicy)
            {
                NacFrameworkPolicy fp = (NacFrameworkPolicy)sg;
                str = fp.getRevalPeriod() + "";
            }
            break;
        }

        case 3:
        {
            if(sg instanceof NacFrameworkPolicy)
            {
                NacFrameworkPolicy fp = (NacFrameworkPolicy)sg;
                String dacl = fp.getDefaultAcl();
                // A null or empty default ACL is shown as "None". This differs from the empty
                // string shown for a policy that is not a framework policy.
                if(dacl == null || dacl.length() == 0)
                    str = "None";
                else
                    str = dacl;
            }
            break;
        }

        default:
            str = "";
            break;
        }
        return str;
	}
}
