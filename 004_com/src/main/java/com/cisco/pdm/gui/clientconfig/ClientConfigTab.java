/*
 * Client Configuration tab of the group policy editor. Each row is a ValueBinding in sections, and
 * all of them share one ClientConfigPanel. refresh loads every binding from the parent's policy
 * attributes, and applyChanges saves them, each followed by the store-password row, which uses the
 * general attributes. validate stops at the first row error and then may ask about the chosen
 * split tunnel ACL. In mode 1 the inherit check boxes are hidden and the controls shift left.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Implementation of the Client Configuration tab in group policy.
 */
public class ClientConfigTab
    implements TabbedPageController.TabPage
{

    private ClientConfigPanel panel = new ClientConfigPanel();

    private TabbedPageController parent;

    /**
     * The bindings are created during field initialization, after panel, so each one receives the
     * already built panel. Array order is the order of loading, saving and validating.
     */
    private ValueBinding[] sections = { new BannerOption(panel),
                    new TunnelingPolicyAttribute(panel),
                    new AclSelector(panel),
                    new DefaultDomainAttribute(panel),
                    new SplitTunnelDnsOption(panel),
                    new IpSecOverUdpRow(panel),
                    new IpSecOverUdpPanel(panel),
                    new BackupServerOption(panel),
                    new DhcpInterceptRow(panel)};

    /**
     * Store-password row, bound to the general attributes rather than the client ones.
     */
    private GroupPolicyAttribute detailSection =
                    new GroupPolicyAttribute.StorePasswordAttribute(panel.storePasswordInherit,
                                               panel.storePasswordYesButton,
                                               panel.storePasswordNoButton);

    public ClientConfigTab(TabbedPageController parent, int mode)
    {
        this.parent = parent;

        // InternalGroupPolicyEditor passes mode 1 when it edits the policy named DfltGrpPolicy.
        if (mode == 1) {
            panel.descriptionLabel.setVisible(false);
            hideInheritCheckboxes(panel);
            adjustLayout(panel, 60);
        }
    }

    public String getHelpURL()
    {
        return "ae_internal_group_policy_client_config_tab";
    } //getHelpURL()


    public Component getComponent()
    {
        return panel;
    } //getComponent()

    public boolean isDirty()
    {
        // Returns true whatever the user has changed.
        return true;
    } //isDirty()

    public void refresh()
    {
        // The parent's attributes are the editor's working copy of the policy, so loading reads
        // from that copy.
        GroupPolicy policy = (GroupPolicy)parent.getAttributes();
        GroupPolicyAttributeList gpa = policy.getAttributes();
        ValueBinding binding;
        for (int i = 0; i < sections.length; i++) {
            binding = sections[i];
            binding.load(gpa);
        } //for

        detailSection.loadFromPolicy(gpa.getGeneralAttributes());
    } //refresh()

    public void applyChanges()
    {
        GroupPolicy policy = (GroupPolicy)parent.getAttributes();
        GroupPolicyAttributeList gpa = policy.getAttributes();
        ValueBinding binding;
        for (int i = 0; i < sections.length; i++) {
            binding = sections[i];
            binding.save(gpa);
        } //for

        detailSection.saveToPolicy(gpa.getGeneralAttributes());
    } //applyChanges()

    public boolean validate()
    {
        GroupPolicy policy = (GroupPolicy)parent.getAttributes();
        GroupPolicyAttributeList gpa = policy.getAttributes();
        ValueBinding binding;
        String error = null;
        // The loop stops at the first non-null message, so only one error is shown per attempt.
        for (int i = 0; i < sections.length && error == null; i++) {
            binding = sections[i];
            error = binding.validate(gpa);
        }

        if (error != null) {
            PromptDialog.displayMessage(panel, error, 2);
            return false;
        }

        // Only the first AclSelector in sections is examined; the break ends the scan whether or
        // not a dialog was shown.
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] instanceof AclSelector) {
                String aclname =
                                (String)((AclSelector)sections[i]).comboBox.getSelectedItem(
                                                                                            );
                AclEntryList al =
                                AppContext.getDevice().getAccessControlConfig().findEntry(aclname
                                                                                             );
                String infoString =
                                "The ACL chosen for Split Tunnel Network List, "
                                                + aclname
                                                + ", is an extended ACL.  The Destination Host/Network(s) of this ACL will be used for split tunnel.  All other parameters of the ACL will be ignored  .\n Do you want to continue?";
                // Confirmation is asked only when the selected name resolves to an ACL whose type
                // is TYPE_REMARK. Any answer other than OK fails validation.
                if ((al != null)
                                && (AclManager.TYPE_REMARK == al.getAclType(
                                                                         ))
                                && FrameDialog.showLevelMessage(panel, "Split Tunnel Network List",
                                               infoString,
                                               1) != FrameDialog.RESULT_OK) {

                    return false;
                }
                break;
            } //if
        }
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////

    static void hideInheritCheckboxes(Container panel)
    {
        // Walks the container tree recursively and hides every check box whose text is exactly
        // "Inherit". Nested JPanels are searched, but other containers are not.
        Component[] comps = panel.getComponents();
        for (int i = 0; i < comps.length; i++) {
            Component c = comps[i];
            if (c instanceof JCheckBox) {
                JCheckBox jcb = (JCheckBox)c;
                if (jcb.getText().equals("Inherit"))
                    c.setVisible(false);
            } else if (c instanceof JPanel)
                hideInheritCheckboxes((Container)comps[i]);
        } //for
    } //hideInheritCheckboxes()

    /**
     * Moves controls left into the space of the hidden Inherit boxes. The right edge of the last
     * Inherit check box directly in the container sets the threshold, and each non-panel component
     * starting right of it moves left by offset. For example, with the box at x 10 and width 70, a
     * field at x 100 moves to x 40 for an offset of 60. Nested JPanels are adjusted the same way
     * and narrowed by 95 pixels. Each container reached must directly hold an Inherit check box,
     * because its bounds are read without a check.
     */
    static void adjustLayout(Container panel, int offset)
    {
        java.awt.Rectangle r;


        JCheckBox cb = null;
        Component[] comps = panel.getComponents(); //get all the components of the parent panel
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JCheckBox) {
                if (((JCheckBox)comps[i]).getText().equals("Inherit")) {
                    cb = (JCheckBox)comps[i];
                }
            }
        }

        r = cb.getBounds();
        int x = r.x + r.width;
        for (int i = 0; i < comps.length; i++) {
            Component c = comps[i];
            r = c.getBounds();
            if (c instanceof JPanel) {
                Container comp = (Container) c;
                adjustLayout(comp, offset);
                int a=r.width;
                a= a-95;
                r.width=a;
            } else {
                if (r.x > x)
                    r.x -= offset;
            } //else

            // Bounds are written back for every component, including those that did not move.
            c.setBounds(r);

        } //for

    } //adjustLayout()

} //class ClientConfigTab
