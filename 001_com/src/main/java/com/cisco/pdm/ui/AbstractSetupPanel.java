/*
 * Base for tree-driven setup panels. Subclasses fill nodes in buildNodes and render a chosen node
 * in showNode, while this class loads the tree, remembers which page is shown and tracks unapplied
 * edits. A container listener on detailPanel keeps contentAttached in step with the shared
 * TabPage, and the apply button's enable listener copies its state into dirty. The search-action
 * methods use contentAttached to decide between resetting or applying the TabPage and acting on
 * the component found for the selected node. Each selection handler clears dirty after showing a
 * node, so the flag only covers edits made since the last switch.
 */
package com.cisco.pdm.ui;

import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.ui.help.Page;
import com.cisco.ui.help.PagePanel;
import com.cisco.ui.help.TreePage;
import com.cisco.ui.widgets.BookmarkTreePanel;
import com.cisco.ui.widgets.TreeItem;
import com.cisco.applet.support.Utils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.cluster.ClusterPanel;
import com.cisco.pdm.panel.SearchActions;
import com.cisco.pdm.panel.TabPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JButton;
import javax.swing.tree.TreePath;

public abstract class AbstractSetupPanel extends BookmarkTreePanel implements SearchActions {
    protected ManagerApplet context;
    /**
     * Filled by buildNodes and null until then; load uses the null check to decide whether the
     * tree must be built.
     */
    protected TreeItem[] nodes = null;
    private Page handler = null;
    /**
     * Path of the node last passed to setCurrentNode; getHandlerFor returns handler only for a
     * node with this exact path.
     */
    private String selectedKey = null;
    private String selectedTitle = null;
    /**
     * One page container reused for every node and added to detailPanel when content is shown.
     */
    protected TabPage contentPanel = new TabPage();
    /**
     * True while the TabPage is a child of detailPanel; any removal clears it, so removeAll resets
     * it.
     */
    protected boolean contentAttached = false;
    /**
     * Copies the enabled state of the TabPage apply button, which stands for edits not yet
     * applied.
     */
    protected boolean dirty = false;

    public abstract void buildNodes();

    public abstract void showNode(TreeItem node);

    public AbstractSetupPanel(String title, String helpId, ManagerApplet context) {
        super(title, helpId);
        this.context = context;
        // Only adding a TabPage sets the flag, but removing any child clears it.
        detailPanel.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                if (e.getChild() instanceof TabPage) {
                    contentAttached = true;
                }
            }

            @Override
            public void componentRemoved(ContainerEvent e) {
                contentAttached = false;
            }
        });
        ((PagePanel.ApplyButton) contentPanel.getApplyButton()).addEnableListener(new PagePanel.EnableListener() {
            @Override
            public void changed(Object e) {
                dirty = ((Boolean) e).booleanValue();
            }
        });
        // The bookmark button adds the current location as a bookmark; the menu item below reuses
        // that same listener, so it has to be registered first.
        addBookmarkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHelp();
            }
        });
        // Index 0 is the listener added just above.
        addBookmarkItem.addActionListener(addBookmarkButton.getActionListeners()[0]);
    }

    public void showHelp() {
        MainFrameController.getDockingLayout().getBookmarkTree().addBookmark(BrowseHistory.getHostLocation());
    }

    public TreeItem getFirstNode() {
        // Null before buildNodes has run; once built, the array must hold at least one node.
        if (nodes != null) {
            return nodes[0];
        } else {
            return null;
        }
    }

    public void load(Firewall config) {
        load(config, false);
    }

    public void load(Firewall config, boolean force) {
        // Rebuilds only on first load or when forced; collapseOthers runs after setItems so it
        // acts on the new items.
        if (nodes == null || force) {
            buildNodes();
            setItems(nodes);
            collapseOthers();
        }
    }

    @Override
    public int getRequiredFlags() {
        // Flags depend on the current device's family, failover role and phase, as worked out in
        // computeFlags.
        return computeFlags(MainFrameController.currentDevice());
    }

    @Override
    public boolean acceptsLevel(int current) {
        return MainFrameController.currentDevice().isFeatureEnabled(current);
    }

    //SearchActions

    @Override
    public void showSearch() {
        // Attached: the TabPage page is reset. Otherwise the component found for the selected
        // node's label is disabled, if one is found.
        if (contentAttached) {
            contentPanel.onReset();
        } else if (selectedNode != null) {
            Component c = findComponent(selectedNode.getLabel());
            if (c != null) {
                c.setEnabled(false);
            }
        }
    }

    @Override
    public void hideSearch() {
        // Attached: the TabPage page is applied. Otherwise the component for the selected node is
        // clicked and focus is then requested for detailPanel.
        if (contentAttached) {
            contentPanel.onApply();
        } else {
            clickComponent(findComponent(selectedNode.getLabel()));

            Utils.requestFocusLater(detailPanel);
        }
    }

    public void clickComponent(Component c) {
        // Null is ignored; any other component must be a JButton for the cast to hold.
        if (c == null)
            return;
        ((JButton) c).doClick();
    }

    @Override
    public boolean isSearchVisible() {
        // False with no selected node; otherwise true only if the apply button is enabled while
        // attached and the context is editable.
        return (selectedNode != null) ? isComponentEnabled(selectedNode.getLabel()) : false;
    }

    @Override
    public void onNodeSelected(TreeItem node) {
        // The node is shown first so contentPanel already holds its page when the browse-history
        // step below inspects it.
        showNode(node);
        // While BrowseHistory is replaying a path, the next segment goes to the page if it is a
        // BrowserCallback; a null segment or any other page type ends the replay through
        // onLoadComplete.
        if (BrowseHistory.isBusy()) {
            String sub = BrowseHistory.nextPathSegment();
            if (sub == null || !(contentPanel.getPage() instanceof BrowserCallback))
                BrowseHistory.onLoadComplete(sub);
            else
                ((BrowserCallback) contentPanel.getPage()).showLocation(sub);
        }
        // Read-only contexts hide the apply button unless the current handler is a ClusterPanel.
        if (context.isReadOnly() && !(getCurrentHandler() instanceof ClusterPanel))
            contentPanel.getApplyButton().setVisible(false);
        MainFrameController.getInstance2().getConfigPage().refresh();
        HelpContext.setTopic(node.getTooltip());
        // A newly shown node starts with no unapplied edits.
        dirty = false;
    }

    @Override
    public void focusSearch() {
        // Does nothing while BrowseHistory is replaying a path.
        if (BrowseHistory.isBusy())
            return;
        // With nothing selected, selects the root's path and records its last element as
        // selectedNode; a root that is not a TreeItem leaves everything unchanged. Otherwise the
        // selected node is shown again.
        if (selectedNode == null) {
            if (!(tree.getModel().getRoot() instanceof TreeItem))
                return;
            TreePath p = ((TreeItem) (tree.getModel().getRoot())).findPath();
            tree.setSelectionPath(p);
            selectedNode = (TreeItem) p.getLastPathComponent();
        } else
            showNode(selectedNode);
        if (context.isReadOnly() && !(getCurrentHandler() instanceof ClusterPanel))
            contentPanel.getApplyButton().setVisible(false);
        dirty = false;
    }


    public void clearPanel() {
        // removeAll also clears contentAttached through the container listener; the TabPage is
        // then left showing an empty page with no handler.
        detailPanel.removeAll();
        selectedTitle = null;
        handler = null;
        contentPanel.showPage("", null);
    }

    public void setCurrent(String title, Page page) {
        selectedTitle = title;
        handler = page;
    }

    public void setCurrentNode(TreeItem node, Page page) {
        // Recording the path lets a later getHandlerFor on the same node return this page.
        selectedKey = node.getPath();
        setCurrent(node.getLabel(), page);
    }

    public Page getCurrentHandler() {
        return handler;
    }

    public Page getHandlerFor(TreeItem node) {
        // No recorded key, or a different path, yields null.
        return (selectedKey != null && selectedKey.equals(node.getPath())) ? handler : null;
    }

    public Page createTreeHandler(TreeItem node) {
        // Branch nodes get a TreePage for the node inside contentPanel; leaves get null.
        if (!node.isLeaf())
            return new TreePage(contentPanel, node);
        return null;
    }

    /**
     * Combines one role value and one phase bit for each device family. In the first family,
     * secondary gives 1024 and primary gives 2048, plus 0x200 in phase two or 0x100 otherwise. In
     * the second, the values are 262144 or 524288 plus 0x20000 or 0x10000. Secondary is checked
     * first, a device in neither role gets only the phase bit, and other families get 0. Example:
     * first family, secondary, phase two gives 1024 | 0x200 = 1536.
     */
    private static int computeFlags(Firewall config) {
        int flags = 0;

        if (config.isFwsmFamily()) {
            if (config.isSecondaryState())
                flags = 1024;
            else if (config.isPrimaryState())
                flags = 2048;

            if (config.isPhaseTwo())
                flags |= 0x200;
            else
                flags |= 0x100;
        } else if (config.isAsaFamily() || config.isAsaSmFamily()) {
            if (config.isSecondaryState())
                flags = 262144;
            else if (config.isPrimaryState())
                flags = 524288;

            if (config.isPhaseTwo())
                flags |= 0x20000;
            else
                flags |= 0x10000;
        }

        return flags;
    }

    public Component findComponent(String title) {
        // While attached, the apply button is returned whatever the title; otherwise null.
        if (contentAttached)
            return contentPanel.getApplyButton();
        return null;
    }

    public boolean isComponentEnabled(String title) {
        if (contentAttached && context.isEditable())
            return contentPanel.getApplyButton().isEnabled();
        return false;
    }

    @Override
    public String getCurrentPath() {
        // A BrowserCallback page with a non-empty path of its own adds it after a "!" separator,
        // so tree path A and page path B give A!B; otherwise only the tree path is returned.
        String l = super.getCurrentPath();
        if (contentPanel.getPage() instanceof BrowserCallback) {
            String r = ((BrowserCallback) contentPanel.getPage()).getCurrentPath();
            if (r == null || r.length() == 0)
                return l;
            return l + "!" + ((BrowserCallback) contentPanel.getPage()).getCurrentPath();
        } else
            return l;
    }

    public ManagerApplet getContext() {
        return context;
    }
}
