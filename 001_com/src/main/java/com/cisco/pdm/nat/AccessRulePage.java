/*
 * Shows and applies the per-session access rules of the device that is current when the page is
 * built. The constructor captures that device and its session table once, and every later open
 * reuses them. Each time the page opens, onOpen fills the session view and then filters the object
 * tree and the ACL table by the current session name, leaving the table read-only. When the page
 * is applied, isApplicable turns pending changes into delta commands and either sends them or
 * tells the user nothing changed.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ObjectContainer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.util.Vector;

public class AccessRulePage extends PanelController
{
    SessionConfigPanel panel;
    /**
     * Device captured once at construction; onOpen refreshes the panel from this instance, not
     * from a fresh lookup.
     */
    Firewall pdmData;
    ObjectContainer ruleSettings;
    
    public AccessRulePage(final TabPage parent, final ManagerApplet applet) {
        super(parent, applet);
        this.pdmData = MainFrameController.currentDevice();
        this.ruleSettings = this.pdmData.getSessionTable();
        this.panel = new SessionConfigPanel(parent, applet);
        this.enableOnCompletion();
    }
    
    @Override
    public Container createContent() {
        return this.panel;
    }
    
    @Override
    public void onOpen() {
        // The session view is filled first because each following call reads the current session
        // name from it.
        this.panel.session.showEntry(this.ruleSettings.getObjects());
        this.panel.objectsPanel.objectTree.setUseSecondary(true);
        this.panel.objectsPanel.setSectionName(this.panel.session.getCurrentSession());
        this.panel.objectsPanel.objectTree.setObjectNameFilter(this.panel.session.getCurrentSession());
        // Shared mode and the group filter restrict the ACL table to rules of the current session,
        // and the read-only flag blocks editing them here.
        this.panel.aclPanel.model.setSharedMode(true);
        this.panel.aclPanel.setFilterText(this.panel.session.getCurrentSession());
        this.panel.aclPanel.setReadOnly(true);
        this.panel.aclPanel.model.setGroupFilter(this.panel.session.getCurrentSession());
        this.panel.aclPanel.showManageButton(true);
        this.panel.objectsPanel.onRefresh(this.pdmData);
        this.panel.aclPanel.setFirewall(this.pdmData);
    }
    
    @Override
    public boolean isValid() {
        return true;
    }
    
    @Override
    public void onUpdate() {
    }
    
    @Override
    public boolean isApplicable() {
        final Vector commands = new Vector();
        // Deltas come from Firewall.getInstance(), not from pdmData, and are appended into the
        // empty vector.
        Firewall.getInstance().generateDeltaCommands(commands);
        if (commands.size() > 0) {
            // The apply result becomes the page's result, so a failed apply keeps the page from
            // completing.
            return MainFrameController.getController().applyAndRefresh(commands, true);
        }
        StandardDialog.showMessage(MainFrameController.instance, "No changes were made.", 0);
        // With no commands, the user is told so and the page still completes with true.
        MainFrameController.getController().refreshSingleMode(false);
        return true;
    }
}
