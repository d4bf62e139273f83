/*
 * Configuration page for CIFS name servers. It creates a CifsNameServerPanel as its component,
 * reads that panel's table and five buttons back through the inherited component field, and wires
 * them into a single NetBiosServersPage row editor.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;

class NameServersEditor extends AbstractConfigPage
{

    NameServersEditor(TreePanel t)
    {
        super(t, new CifsNameServerPanel());
        CifsNameServerPanel panel = (CifsNameServerPanel) component;
        pages = (new AbstractComponentRowEditor[] { new NetBiosServersPage(panel.serverTable, panel.addButton,
                panel.editButton, panel.deleteButton, panel.moveUpButton, panel.moveDownButton, t.getContext2()) });
    }

    @Override
    public String getHelpTopic()
    {
        return "ae_conn_name_servers";
    }
}
