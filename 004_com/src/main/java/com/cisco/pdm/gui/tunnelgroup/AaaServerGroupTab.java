/*
 * Hosts the nested tabs that edit a tunnel group's general settings, and warns before the user
 * picks server groups that have no servers, or LOCAL when no local users exist. The constructor
 * builds a BasicTab and, unless the tunnel group's type is 3, also AAA, client address and
 * advanced tabs, all sharing the owner's attributes. Sections built on ServerGroupTabBase load and
 * save each of their validators against the group's TunnelGroup2 general attributes.
 * confirmEmptyServerGroups checks the device's AAA servers and user accounts, and records in
 * warnedGroups the groups the user already accepted, so each one is warned about once per
 * instance.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

public class AaaServerGroupTab extends TabbedPageController implements TabbedPageController.TabPage {
    /**
     * Tunnel type read from the owning TunnelGroupPage at construction and handed to the sub-tabs
     * through getGroupType.
     */
    private byte groupType;
    private GeneralPanel panel = new GeneralPanel();
    private static final String MSG_GROUP_NO_SERVERS = "Server group {0} does not contain any servers.  To add servers, go to Configuration > Properties > AAA Setup > AAA Servers.\n";
    private static final String MSG_GROUPS_NO_SERVERS = "Server groups {0} do not contain any servers.  To add servers, go to Configuration > Properties > AAA Setup > AAA Servers.\n";
    private static final String MSG_LOCAL_NO_USERS = "Server group LOCAL does not contain any users.  To add users, go to Configuration > Properties > Device Administration > User Accounts.\n";
    private static final String TITLE_EMPTY_GROUP = "Empty Server Group";
    private static final String MSG_CONTINUE = "Do you want to continue?";
    /**
     * Names of groups the user already confirmed in the empty-group dialog; entries are only
     * added, so a group is not asked about again while this tab exists.
     */
    private Set warnedGroups = new HashSet();

    /**
     * Base for sections whose validators are all GroupConfigSection instances; refresh and
     * applyChanges cast each one, so any other validator type fails with ClassCastException.
     */
    abstract static class ServerGroupTabBase extends TunnelGroupPage.PageBase2 {
        ServerGroupTabBase(TabbedPageController owner, Component panel) {
            super(owner, panel);
        }

        public void refresh() {
            TunnelGroup2 attribs = ((TunnelGroup)this.page.getAttributes()).getGeneralAttributes();

            for(int i = 0; i < this.validators.length; ++i) {
                ((AaaServerGroupTab.GroupConfigSection)this.validators[i]).load(attribs);
            }

        }

        public void applyChanges() {
            TunnelGroup2 attribs = ((TunnelGroup)this.page.getAttributes()).getGeneralAttributes();

            for(int i = 0; i < this.validators.length; ++i) {
                ((AaaServerGroupTab.GroupConfigSection)this.validators[i]).save(attribs);
            }

        }
    }

    /**
     * A validator that also copies its widgets from and to the tunnel group's general attributes.
     */
    interface GroupConfigSection extends TunnelGroupPage.NameValidator {
        void load(TunnelGroup2 attributes);

        void save(TunnelGroup2 attributes);
    }

    /**
     * Uses the owner's attributes object itself, so every sub-tab edits the same tunnel group;
     * container, tabPane and pages must all be set before buildTabs is called.
     */
    public AaaServerGroupTab(TabbedPageController owner) {
        this.attributes = owner.getAttributes();
        this.groupType = ((TunnelGroupPage)owner).getTunnelType();
        this.container = this.panel;
        this.tabPane = this.panel.tabbedPane;
        this.ready = true;
        Vector p = new Vector();
        p.add(new BasicTab(this));
        // A tunnel group of type 3 gets only the basic tab; every other type gets four tabs.
        if(((TunnelGroup)this.attributes).getType() != 3) {
            p.add(new AaaTab(this));
            p.add(new ClientAddressTab(this));
            p.add(new AdvancedTab(this));
        }

        this.pages = new TabbedPageController.TabPage[p.size()];
        p.toArray(this.pages);
        this.buildTabs();
    }

    byte getGroupType() {
        return this.groupType;
    }

    public void afterApply() {
    }

    public Component getComponent() {
        return this.panel;
    }

    public String getHelpURL() {
        return this.pdmGetHelpURL();
    }

    /**
     * Returns true when no group still needs a warning or the user pressed OK, and false when the
     * user declined. Example: for {A, B, -- None --} where A has no servers and B has some, only A
     * needs a warning; if A was warned earlier, no dialog appears and the result is true.
     */
    boolean confirmEmptyServerGroups(Set groups) {
        // Despite its name, this set gathers the groups that still need a warning; LinkedHashSet
        // keeps their input order for the message.
        LinkedHashSet nonempty = new LinkedHashSet();
        Iterator p = groups.iterator();

        while(p.hasNext()) {
            String sg = (String)p.next();
            if(!isUnusableGroup(sg)) {
                nonempty.add(sg);
            }
        }

        nonempty.removeAll(this.warnedGroups);
        if(!nonempty.isEmpty()) {
            int ret = FrameDialog.showLevelMessage(this.container, TITLE_EMPTY_GROUP, buildEmptyGroupMessage(nonempty), 1);
            if(ret != FrameDialog.RESULT_OK) {
                return false;
            }

            // Recorded only after OK, so a declined warning is shown again on the next call.
            this.warnedGroups.addAll(nonempty);
        }

        return true;
    }

    // True when the group needs no warning: none selected, LOCAL with users, or a group with servers.
    private static boolean isUnusableGroup(String name) {
        AuthManager authMan = AppContext.getDevice().getReferences().getAuthManager();
        boolean localUsers = AppContext.getDevice().getReferences().getUserAccounts().hasLocalUsers();
        // "-- None --" is tested first; LOCAL is judged only by whether local users exist and is
        // never looked up as a server group.
        return name.equals("-- None --")?true:(name.equals("LOCAL") && localUsers?true:!name.equals("LOCAL") && !authMan.findServer(name).isEmpty());
    }

    /**
     * Builds the dialog text: one sentence for the non-LOCAL groups, one for LOCAL if present,
     * then the closing question; an empty set throws IllegalArgumentException.
     */
    private static String buildEmptyGroupMessage(Set groups) {
        if(groups.isEmpty()) {
            throw new IllegalArgumentException();
        } else {
            String msg = "";
            Set local = new LinkedHashSet(groups);
            // LOCAL is pulled out because its sentence is about users rather than servers.
            boolean hasLocal = local.remove("LOCAL");
            local.remove("LOCAL");
            if(!local.isEmpty()) {
                Object[] p = local.toArray();
                if(p.length == 1) {
                    msg = MessageFormat.format(MSG_GROUP_NO_SERVERS, p[0]);
                } else {
                    // Names are joined in English style: {A, B} gives "A and B", and {A, B, C}
                    // gives "A, B, and C".
                    String joined = (String)p[0];
                    joined = joined + (p.length == 2?" and ":", ");
                    joined = joined + p[1];
                    if(p.length == 3) {
                        joined = joined + ", and " + p[2];
                    }

                    msg = MessageFormat.format(MSG_GROUPS_NO_SERVERS, joined);
                }
            }

            if(hasLocal) {
                msg = msg + MSG_LOCAL_NO_USERS;
            }

            msg = msg + MSG_CONTINUE;
            return msg;
        }
    }
}
