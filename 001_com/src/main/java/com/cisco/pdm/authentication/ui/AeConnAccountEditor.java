/*
 * Config page that shows an AccountingServerPanel and registers a single row editor, a
 * ServerGroupPanel bound to that panel's server group combo and Manage button.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.panel.TreePanel;

public class AeConnAccountEditor extends AbstractConfigPage {
    public AeConnAccountEditor(TreePanel p) {
        super(p, new AccountingServerPanel());
        AccountingServerPanel panel = (AccountingServerPanel) this.component;
        this.pages = new AbstractComponentRowEditor[] { new ServerGroupPanel(panel.serverGroupCombo, panel.manageButton, p.getContext2()) };
    }

    @Override
    public String getHelpTopic() {
        return "ae_conn_account";
    }
}
