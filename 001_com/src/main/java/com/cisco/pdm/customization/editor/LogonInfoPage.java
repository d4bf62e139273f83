/*
 * Editor page for the logon information panel. It creates a LogonInfoPanelPage, registers itself
 * as an item listener on the display checkbox, and binds the panel's widgets to a single
 * LogonLogoPanel editor. Enabling on activation comes from the CustomizationPage superclass.
 */
package com.cisco.pdm.customization.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.LogonLogoPanel;

public class LogonInfoPage extends CustomizationPage implements ItemListener {

    /**
     * This field initializer runs after the superclass constructor, so getComponent already
     * returns the LogonInfoPanelPage passed to super.
     */
    LogonInfoPanelPage infoPanel2 = (LogonInfoPanelPage) getComponent();

    public LogonInfoPage(TreePanel treePanel) {
        super(treePanel, new LogonInfoPanelPage());
        infoPanel2.displayInfoCheck.addItemListener(this);

        editors = new AbstractConfigPanel [] {
                new LogonLogoPanel(infoPanel2.displayInfoCheck, infoPanel2.leftRadio,
                            infoPanel2.rightRadio, infoPanel2.textArea,
                            infoPanel2.logoCombo, infoPanel2.manageButton,
                            infoPanel2.aboveRadio, infoPanel2.belowRadio,
                            getContext())
        };
    }

    @Override
    public void activate2() {
        super.activate2();
    }
    
    // context-sensitive help
    @Override
    public String getHelpTopic() {
        return "cust_editor_logon_page_info_panel";
    }

    /**
     * The handler is empty, so toggling the display checkbox triggers no action from this page.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
    }

}
