/*
 * Builds a two-tab ACL manager, with the standard-ACL tab first and the extended-ACL tab second.
 * Whenever the base class allows the panel to be accepted or cancelled, the extended tab is told
 * to push its pending changes first. The selected tab and its current row also supply a name and a
 * help-topic caption to the surrounding UI.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;
import com.jidesoft.grid.Row;

import java.awt.Component;

public class AclManagerPanel extends TabbedPanel {

    /**
     * These indexes follow the order of the array passed to setPanels, and the casts below rely on
     * it.
     */
    public static final int STANDARD_TAB = 0;
    public static final int EXTENDED_TAB = 1;

    public AclManagerPanel(ManagerApplet applet) {
        // The one-argument form passes 512 as the flags given to the extended tab.
        this(applet, 512);
    }

    public AclManagerPanel(ManagerApplet applet, int flags) {
        super(applet);
        modified = false;

        AclManagerDialog extTab = new AclManagerDialog(applet, flags);
        StandardAclPanel stdTab = new StandardAclPanel(applet);
        extTab.setName("Extended ACL");
        stdTab.setName("Standard ACL");
        // This order fixes the tab indexes, so STANDARD_TAB and EXTENDED_TAB must stay in step
        // with it.
        setPanels(new Panel[] { stdTab, extTab });
    }

    public String getTitle() {
        return "ACL Manager";
    }

    public void initialize(int flags, Object arg, Object restrictionArg) {

    }

    @Override
    public boolean isActive() {
        boolean ret = super.isActive();
        if (ret) {
            AclManagerDialog d = (AclManagerDialog) panels[EXTENDED_TAB];
            // Changes are pushed only when the base check passes, so a refused accept leaves the
            // extended tab's edits where they are.
            d.pushChanges();
        }
        return ret;
    }

    public boolean isCancelAllowed() {
        boolean ret = super.isCancelAllowed();
        if (ret) {
            AclManagerDialog d = (AclManagerDialog) panels[EXTENDED_TAB];
            // An allowed cancel pushes the extended tab's changes the same way isActive does.
            d.pushChanges();
        }
        return ret;
    }

    public void selectTabIndex(int index) {
        tabs.setSelectedIndex(index);
    }

    public void selectTab(int index, String id) {
        // The id is ignored, and only the index chooses the tab.
        selectTabIndex(index);
    }

    public String getSelectedName() {
        int index = tabs.getSelectedIndex();
        // With no tab selected the index is -1 and the name is empty.
        if (index < 0)
            return "";
        // Every tab panel is cast to ExpandableTablePanel, so each panel given to setPanels must
        // be one, or a ClassCastException follows.
        ExpandableTablePanel panel = (ExpandableTablePanel) panels[index];
        Row row = panel.getCurrentRow();
        if (null == row) {
            return "";

        }
        // Each row type reaches its ACL name by a different path, and any other row type falls
        // through to an empty string.
        if (row instanceof PolicyRow) {
            return ((PolicyRow) row).data.getAclName();
        } else if (row instanceof RuleRow2) {
            return ((RuleRow2) row).rule.getAccessList().getAclName();
        } else if (row instanceof ParameterNode) {
            return ((ParameterNode) row).parameters.getName();
        } else if (row instanceof RuleFieldRow) {
            return ((RuleFieldRow) row).source.getOwner().getName();
        }

        return "";

    }

    @Override
    public String getCaption() {
        int index = tabs.getSelectedIndex();
        // The caption is the help topic of the panel behind the selected tab.
        return panels[index].getHelpTopic();
    }

    public static void show(Component parent, ManagerApplet applet) {
        AclManagerPanel panel = new AclManagerPanel(applet);
        // A new panel is built on each call, so no tab selection or row state carries over from
        // one opening to the next.
        FrameDialog.showOkCancel(parent, "ACL Manager", panel.component, panel);
    }
}
