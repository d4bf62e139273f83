package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.tree.TreeItemNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree editor of a group policy. Subclasses build the tree of pages (buildTree), each page a
 * ValidatorGroup whose bindings read and write the policy edited here. The editor always works on
 * a copy of the policy passed to initialize.
 */
public abstract class GroupPolicyEditor extends TreePanel {

    public GroupPolicyEditor(ManagerApplet context) {
        super(context);
    }

    /**
     * The pages of the editor.
     */
    protected abstract TreeItemNode buildTree();

    /**
     * modified is true only when initialize got mode 2 (edit).
     */
    @Override
    public String getTitle() {
        return (isModified2() ? "Edit" : "Add") + " Internal Group Policy";
    }

    /**
     * Edits a copy of the given policy, or a new one when there is none, then builds the pages and
     * shows the policy in each of them.
     */
    @Override
    public void initialize(int mode, Object old, Object extra) {
        setModified(mode == 2);
        setOriginal(old);
        GroupPolicy policy = (old instanceof GroupPolicy)
                ? (GroupPolicy) ((GroupPolicy) old).clone()
                : new GroupPolicy(MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().nextAvailableName());
        setValue(policy);
        TreeItemNode root = buildTree();
        setRoot(root);
        applyToNodes(root, getEditedValue());
    }

    /**
     * Shows the value in every page of the tree: the bindings of each ValidatorGroup page load it,
     * other pages are activated (they read the edited value themselves).
     */
    public static void applyToNodes(DefaultMutableTreeNode node, Object value) {
        Panel page = panelOf(node);
        if (page instanceof ValidatorGroup) {
            BindingItem[] bindings = ((ValidatorGroup) page).validators;
            if (bindings != null) {
                for (int i = 0; i < bindings.length; i++) {
                    bindings[i].applyValue(value);
                }
            }
        } else if (page != null) {
            page.activate2();
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChildAt(i) instanceof DefaultMutableTreeNode) {
                applyToNodes((DefaultMutableTreeNode) node.getChildAt(i), value);
            }
        }
    }
}
