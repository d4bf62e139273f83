/*
 * Shows a category tree on the left and a single BasePanel2 holder on the right, which displays
 * the editor for the selected node: resource classes, failover, the security contexts list or one
 * named context. buildTree lays out the fixed categories plus one node per context on the system
 * device, sorted with compareVersions. The tree is filled only through resetTree, and buildLayout
 * must run first to attach the tree. Each selection passes through onSelectionChanged, which
 * offers apply, discard or cancel when the shown editor has unapplied changes, and then calls
 * showPanel. Editors are created on first use and reused; a change is detected from an editor's
 * primary button being enabled, and applying is done by dispatching an action event to that
 * button.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.BrowserPanel;
import com.cisco.pdm.cli.ServerHelper;
import com.cisco.pdm.cli.ObjectComparator;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FailoverConfigPanel;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.context.ContextConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;
import com.cisco.pdm.pdmdata.collection.HashCollection;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import symantec.itools.widgets.BorderedPanel;
import tea.set.Forest;
import tea.set.CollatorComparator;
import tea.set.ScrollPane2;
import tea.set.TreeNode2;

public class SecurityContextsPanel2
    extends BorderedPanel
    implements ItemListener {
    /**
     * Path separator shared with BrowserPanel; buildTree, addContext and removeContext all join
     * node names with it.
     */
    static char separator = BrowserPanel.separator;

    public static final String SECURITY_CONTEXTS = "Security Contexts";
    public static final String CONTEXT = "Context";
    public static final String RESOURCE_CLASS = "Resource Class";
    public static final String FAILOVER = "Failover";

    public static final String GENERAL_HELP_PATH = "System/sys_general.htm";
    public static final String CONTEXT_HELP_PATH = "System/sys_context.htm";
    public static final String RESOURCE_HELP_PATH = "System/sys_resource.htm";
    public static final String FAILOVER_HELP_PATH = "System/sys_failover.htm";

    /**
     * Stops buildTree from adding nodes twice; resetTree clears it before rebuilding.
     */
    private boolean populated = false;
    /**
     * Entry whose editor is currently shown; stays null until the first selection is handled.
     */
    private ContextEntry selectedEntry;
    /**
     * Restored with tree.select when the user cancels or an apply fails, so the highlight returns
     * to the editor still on screen.
     */
    protected String selectedPath; // current path; different from selection
    
    private BasePanel2 panelHolder = new BasePanel2();
    
    /**
     * Editors are created by showPanel on first use and then reused. getChangeButton and
     * getApplyButton dereference them, so they assume that label's editor has been shown.
     */
    ContextPanel securityContextsPanel;
    FailoverConfigPanel failoverPanel;
    ContextEditor contextPanel;
    ResourceClassPanel resourceClassPanel;
    
    ContextTree tree = new ContextTree(this);
    ScrollPane2 treeScroll = new ScrollPane2();
    FixedSizePanel treeContainer = new FixedSizePanel();
    Label categoryLabel = new Label();
    Panel leftPanel = new Panel();
    Panel rightPanel = new Panel();

    /**
     * A veto from either BorderedPanel setter is swallowed, leaving that setting unchanged.
     */
    public SecurityContextsPanel2() {
        try {
            setOption(0);
            setMode(3);
        }
        catch (PropertyVetoException e) {
        }
    }
    //------------------------------------------------------
    public void buildLayout() {
        // Column 0 holds the Categories label above the tree container, which stretches
        // vertically. The holder spans both rows of column 1 and takes all extra width and height.
        // The item listener is registered last.
        setLayout(new GridBagLayout());
        setSize(771, 590);
        categoryLabel.setText("Categories");
        add(categoryLabel, new GridBagConstraints(
                 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 3), 0, 0));
        categoryLabel.setBounds(24,5,146,20);
        treeScroll.attach(tree);
        treeScroll.translate(1, 24);
        treeContainer.add(treeScroll);
        add(treeContainer, new GridBagConstraints(
                0, 1, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 3, 3, 0), 0, 0));
        add(panelHolder, new GridBagConstraints(
                 1, 0, 1, 2, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 0, 3, 0), 0, 0));
        tree.addItemListener(this);
    }
    //------------------------------------------------------
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events from the tree are acted on; deselect events are ignored.
        if (e.getSource() == tree && e.getStateChange() == ItemEvent.SELECTED) {
            onSelectionChanged(e);
        }
    }
    //------------------------------------------------------
    public void refreshSelection() {
        // With a current entry the same editor is shown again. Otherwise the Security Contexts
        // root is selected and handled as a fresh selection.
        if (selectedEntry != null) {
            showPanel(selectedEntry.getLabel(), selectedEntry.getName());
        }
        else {
            tree.select(SECURITY_CONTEXTS);
            onSelectionChanged(null);
        }
    }
    //------------------------------------------------------
    void onSelectionChanged(ItemEvent e) {
        // Reselecting the same name returns early, so the shown editor is not reloaded.
        ContextEntry entry = tree.getSelectedEntry();
        if (entry == null) return;
        if (selectedEntry != null && selectedEntry.sameNameAs(entry)) return;
        // RESULT_OK applies by dispatching the change button, RESULT_CANCEL discards the editor's
        // edits, and any other result moves the tree back to selectedPath and keeps the current
        // editor.
        if (selectedEntry != null && hasUnappliedChanges()) {
            int decision =
                    FrameDialog.showLevelMessageWithButtons(
                    this,
                    "Unapplied Changes",
                    MessageStrings.unappliedChangesMessage,
                    1,
                    "Apply Changes",
                    "Discard Changes",
                    "Cancel",
                    null, null);
            if (decision == FrameDialog.RESULT_OK) {
                try {
                    fireChangePanelAfterApply(selectedEntry.getLabel());
                }
                catch (IllegalArgumentException ex) {
                    // The apply failed, so the tree returns to the editor still holding the bad
                    // input and no switch happens.
                    tree.select(selectedPath);
                    return;
                }
            }
            else if (decision == FrameDialog.RESULT_CANCEL) {
                discardPanel(selectedEntry.getLabel());
            }
            else {
                tree.select(selectedPath);
                return;
            }
        }
        // Record the new entry and path before showing it, so a later cancel can return here.
        selectedEntry = entry;
        selectedPath = tree.getSelectedPath();
        showPanel(selectedEntry.getLabel(), selectedEntry.getName());
        PdmCtxHelp.setHelpModule(selectedEntry.helpPath);
    }
    //------------------------------------------------------
    synchronized void showPanel(String label, String name) {
        panelHolder.setVisible(false);
        StatusBar.setStatusMessage("");
        if (label.equals(RESOURCE_CLASS)) {
            if (resourceClassPanel == null) {
                resourceClassPanel = new ResourceClassPanel(panelHolder);
            }
            panelHolder.setPanel(RESOURCE_CLASS, resourceClassPanel);
            panelHolder.validate();
        }
        else if (label.equals(FAILOVER)) {
            if (failoverPanel == null) {
                failoverPanel = new FailoverConfigPanel(panelHolder, true);
            }
            panelHolder.setPanel(FAILOVER, failoverPanel);
        }
        else if (label.equals(SECURITY_CONTEXTS)) {
            if (securityContextsPanel == null) {
                securityContextsPanel = new ContextPanel(panelHolder);
                securityContextsPanel.setListener(this);
            }
            panelHolder.setPanel(SECURITY_CONTEXTS, securityContextsPanel);
            panelHolder.validate();
        }
        else if (label.equals(CONTEXT)) {
            if (contextPanel == null) {
                contextPanel = new ContextEditor(panelHolder);
            }
            ContextConfig context =
                    AppContext.getSystemDevice().findContext(name);
            if (context == null) {
                throw new IllegalArgumentException(
                        "No context found in the System with name " + name);
            }
            contextPanel.setContext(context);
            panelHolder.setPanel(name, contextPanel);
        }
        panelHolder.validate();
        panelHolder.setVisible(true);
    }
    //-----------------------------------------------------
    private Button getChangeButton(String label) {
        if (label.compareTo(SECURITY_CONTEXTS) == 0)
            return securityContextsPanel.getPrimaryButton();
        if (label.compareTo(CONTEXT) == 0)
            return contextPanel.getPrimaryButton();
        if (label.compareTo(RESOURCE_CLASS) == 0)
            return resourceClassPanel.getPrimaryButton();
        if (label.compareTo(FAILOVER) == 0)
            return failoverPanel.getPrimaryButton();
        return null;
    }
    //-----------------------------------------------------
    private Button getApplyButton(String label) {
        if (label.compareTo(SECURITY_CONTEXTS) == 0)
            return securityContextsPanel.getSecondaryButton();
        if (label.compareTo(CONTEXT) == 0)
            return contextPanel.getSecondaryButton();
        if (label.compareTo(RESOURCE_CLASS) == 0)
            return resourceClassPanel.getSecondaryButton();
        if (label.compareTo(FAILOVER) == 0)
            return failoverPanel.getSecondaryButton();
        return null;
    }
     //------------------------------------------------------
    public void applyChanges() throws IllegalArgumentException {
        // Applies whatever editor the holder shows; an IllegalArgumentException from the holder
        // reaches the caller.
        if (selectedEntry != null) {
            applyPanel(selectedEntry.getLabel());
        }
    }
    //------------------------------------------------------
    private void applyPanel(String label) throws IllegalArgumentException {
        // The label is only checked for null; the holder applies its current panel regardless of
        // the label.
        if (label == null) return;
        panelHolder.applyChanges(); // Raises an IllegalArgumentException when this fails
    }
    //------------------------------------------------------
    private void fireChangePanelAfterApply(String label) {
        // Clicks the change button programmatically: dispatchEvent runs the editor's action
        // listeners on this thread before returning, so any exception they throw reaches
        // onSelectionChanged.
        Button b = getChangeButton(label);
        // If change button wasn't found or is not enabled than we are done
        if (b == null || !b.isEnabled()) return;
        ActionEvent evt = new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Change Panel After Apply");
        b.dispatchEvent(evt);
    }
    //-----------------------------------------------------
    public void discardChanges() throws IllegalArgumentException {
        if (selectedEntry != null) {
            discardPanel(selectedEntry.getLabel());
        }
    }
    //------------------------------------------------------
    private void discardPanel(String label) {
        if (label == null) return;
        panelHolder.discardChanges();
        // Discarding on the contexts list rebuilds the tree from the system device, so context
        // nodes match it again.
        if (label.compareTo(SECURITY_CONTEXTS) == 0) resetTree();
    }
    //------------------------------------------------------
    public void resetTree() {
        // populated must be cleared before buildTree, or buildTree would return without adding
        // anything; suspending the tree spans the whole clear and rebuild.
        tree.setSuspended(true);
        tree.removeAll();
        populated = false;
        buildTree();
        tree.validate();
        tree.setSuspended(false);
    }
    //------------------------------------------------------
    private void fireApply(String label) {
        // Same dispatch as fireChangePanelAfterApply but with the secondary button, and without
        // checking whether that button is enabled.
        Button b = getApplyButton(label);
        if (b == null) return;
        ActionEvent evt = new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Apply");
        b.dispatchEvent(evt);
    }
    //------------------------------------------------------
    public boolean hasUnappliedChanges() {
        // Needs selectedEntry to be non-null; onSelectionChanged checks that before calling.
        return isPanelChanged(selectedEntry.getLabel());
    }
    //------------------------------------------------------
    private boolean isPanelChanged(String label) {
        Button b = getChangeButton(label);
        return b == null ? false : b.isEnabled();
    }
    //------------------------------------------------------
    private void buildTree() {
        // Builds a flat plan of entries and then turns each one into a tree path. Resource Class,
        // Failover and Security Contexts come first, followed by one Context entry per context
        // under Security Contexts.
        if (populated)
            return;
        String prefix = "";
        String firstSelectable = null;
        Stack stack = new Stack();
        tree.setSeparator(separator);
        Vector plan = new Vector();
        plan.addElement(
            new ContextEntry(RESOURCE_CLASS, RESOURCE_CLASS, null, false, true, RESOURCE_HELP_PATH));
        plan.addElement(
            new ContextEntry(FAILOVER, FAILOVER, null, false, true, FAILOVER_HELP_PATH));
        plan.addElement(
            new ContextEntry(SECURITY_CONTEXTS, SECURITY_CONTEXTS, null, true, true, GENERAL_HELP_PATH));
        // Get the system device
        SystemConf system = AppContext.getSystemDevice();
        // With no system device only the three fixed categories appear.
        if (system != null) {
            HashCollection contexts = system.getContexts();
            int size = contexts.size();
            // The array is sized from contexts.size(), and exactly that many values are read from
            // the enumerator.
            String[] names = new String[size];
            Enumeration names_e = contexts.valueEnumerator();
            for (int i = 0; i < names.length; i++) {
                names[i] = ((ContextConfig)names_e.nextElement()).getContextName();
            }
            // Names sort with compareVersions; a non-String value compares as equal.
            ServerHelper sorter = new ServerHelper(
                new ObjectComparator() {
                    public int compare(Object o1, Object o2) {
                        if (!(o1 instanceof String)) return 0;
                        if (!(o2 instanceof String)) return 0;
                        return com.cisco.dmcommon.util.ComponentUtils.compareVersions((String)o1, (String)o2);
                    }
                });
            sorter.sort(names);
            for (int j = 0; j < size; j++) {
                plan.addElement(
                    new ContextEntry(names[j], CONTEXT, SECURITY_CONTEXTS, false, true, CONTEXT_HELP_PATH));
            }
        }
        for (int p = 0; p < plan.size(); p++) {
            ContextEntry entry = (ContextEntry)plan.elementAt(p);
            // A null parent starts over at the top level with an empty prefix and an empty stack.
            if (entry.parentName == null) {
                prefix = "";
                stack.removeAllElements();
            }
            else {
                boolean poppedSome = false;
                // Pops ancestors until the parent is on top and rebuilds the prefix from what
                // remains. Example: after Security Contexts is pushed the prefix is "Security
                // Contexts" plus the separator; a context "admin" with that parent pops nothing
                // and becomes "Security Contexts" plus the separator plus "admin".
                while (!stack.empty() && !((ContextEntry)stack.peek()).name.equals(entry.parentName)) {
                    stack.pop();
                    poppedSome = true;
                }
                if (poppedSome) {
                    prefix = "";
                    for (int s = 0; s < stack.size(); s++) {
                        prefix +=
                            ((ContextEntry)stack.elementAt(s)).name + separator;
                    }
                }
            }
            TreeNode2 node = tree.add(prefix + entry.name);
            node.setUserObject(entry);
            node.setSelectable(entry.selectable);
            if (firstSelectable == null && entry.selectable)
                firstSelectable = prefix + entry.name;
            setTreeIcon(node);
            // Only expandable entries become parents: they are pushed and extend the prefix for
            // the entries that follow.
            if (entry.expandable) {
                stack.push(entry);
                prefix += entry.name + separator;
            }
        }
        tree.show(2);
        // After a rebuild the previously shown path is selected again if one was recorded.
        if (selectedPath != null && selectedPath.length() != 0) {
            tree.select(selectedPath);
        }
        populated = true;
    }
    //------------------------------------------------------
    private void setTreeIcon(TreeNode2 node) {
        // Only Resource Class and Failover get an icon from this method.
        if (node.getText().equals(RESOURCE_CLASS)) {
            node.setIcon(PDMImages.resourceClass);
        }
        else if (node.getText().equals(FAILOVER)) {
            node.setIcon(PDMImages.failoverOn);
        }
    }
    //------------------------------------------------------
    // Used for changes made directly from context panel
    public void addContext(String name) {
        // Adds one node under Security Contexts without a full rebuild. The new node is appended,
        // so its siblings are re-sorted afterwards to keep buildTree's order.
        ContextEntry newEntry =
            new ContextEntry(name, CONTEXT, SECURITY_CONTEXTS, false, true, CONTEXT_HELP_PATH);
        tree.setSuspended(true);
        TreeNode2 node = tree.add(SECURITY_CONTEXTS + separator + name);
        node.setUserObject(newEntry);
        node.setSelectable(newEntry.selectable);
        tree.validate();
        tree.setSuspended(false);
        tree.selectSecurityContextsNode(); // sorts contexts tree nodes
        tree.show(2);
    }
    //------------------------------------------------------
    public void removeContext(String contextName) {
        // Removes by full path, Security Contexts plus the separator plus the name, which is the
        // same form addContext and buildTree create.
        tree.setSuspended(true);
        tree.remove(SECURITY_CONTEXTS + separator + contextName);
        tree.validate();
        tree.setSuspended(false);
    }
    //------------------------------------------------------

    static class ContextTree extends Forest {
        /**
         * Orders nodes by compareVersions on their text; any non-TreeNode2 argument compares as
         * equal.
         */
        public CollatorComparator comparator;
        private final SecurityContextsPanel2 enclosingInstance;
        ContextTree(SecurityContextsPanel2 owner) {
            super(3);
            enclosingInstance = owner;
            comparator = new CollatorComparator() {
                public int compare(Object node1, Object node2) {
                    if (!(node1 instanceof TreeNode2))
                        return 0;
                    if (!(node2 instanceof TreeNode2))
                        return 0;
                    return com.cisco.dmcommon.util.ComponentUtils.compareVersions(((TreeNode2)node1).getText(), ((TreeNode2)node2).getText());
                }
            };
            setLineStyle(2);
            setImage(PDMImages.systemSetup, 1);
            setImage(PDMImages.systemSetup, 2);
            setImage(PDMImages.pdmLogo, 4);
            setSort(0);
            setIconOnly(true);
        }
        //------------------------------------------------------
        public void selectSecurityContextsNode() {
            // Re-sorts the direct children of the top-level Security Contexts node with the
            // version comparator.
            findNode(SECURITY_CONTEXTS, false).sortChildren(comparator, true);
        }
        //------------------------------------------------------
        public void select(String path) {
            // A path with no node still goes to Forest.select; only an existing node whose entry
            // is not selectable is ignored.
            TreeNode2 node = findNode(path, false);
            // Subclass - silently skip selecting path if node is not selectable
            if (node != null) {
                ContextEntry entry = (ContextEntry)node.getUserObject();
                if (!entry.selectable) return;
            }
            super.select(path);
        }
        //------------------------------------------------------
        public ContextEntry getSelectedEntry() {
            // Returns null when nothing is selected or the path no longer resolves, which
            // onSelectionChanged treats as nothing to do.
            String path = getSelectedPath();
            if (path == null)
                return null;
            TreeNode2 node = findNode(path, false);
            if (node == null) return null;
            return (ContextEntry)node.getUserObject();
        }
    }    //------------------------------------------------------

    /**
     * Describes one tree node. name is its text and path segment, label picks the editor in
     * showPanel, parentName places it under an expandable ancestor in buildTree, and helpPath is
     * handed to PdmCtxHelp on selection.
     */
    class ContextEntry {
        String name;
        String label;
        String parentName;
        String helpPath;
        boolean expandable;
        boolean selectable;
        ContextEntry(String name, String label, String parentName, boolean expandable, boolean selectable, String helpPath) {
            this.name = name;
            this.label = label;
            this.parentName = parentName;
            this.expandable = expandable;
            this.selectable = selectable;
            this.helpPath = helpPath;
        }
        /**
         * Compares names only, so entries with equal names but different labels count as the same
         * selection.
         */
        boolean sameNameAs(ContextEntry entry) {
            if (name.equals(entry.name)) return true;
            return false;
        }
        public String getLabel() {
            return label;
        }
        public String getName() {
            return name;
        }
    }
}
