package com.cisco.ui.widgets;

import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.timezone.HelpTopics;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TreeSearchable;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Abstract panel that shows a PathTree of TreeItems. It listens to its own tree's selection, and
 * subclasses react through onNodeSelected. Because the constructor adds the tree only when
 * topHeaderNeeded is true, the tree is otherwise not part of this panel's layout.
 */
public abstract class BookmarkTreePanel extends JPanel implements TreeSelectionListener, BrowserCallback {

    protected PathTree tree = new PathTree();
    protected TreeItem selectedNode;

    protected String lastPath = null;
    protected String rootPrefix = "";  // Prefix for root node of all trees that this panel shows
    protected String bookmarkPrefix = "";  // Prefix for combined rootPrefix, root node, and bookmark group of this tree

    protected JPanel detailPanel = new JPanel();

    protected TreeSearchable searchable = null;

    private JPopupMenu popupMenu;
    public JMenuItem addBookmarkItem;
    public JButton addBookmarkButton = new JButton("Add Bookmark");
    public static final char SEPARATOR = '!';

    /**
     * Shared by every instance. Keys are bookmarkPrefix plus a collected path, and values come
     * from child.getIcon(). collectPaths only ever puts entries into this map and never removes
     * them, so entries from earlier trees stay.
     */
    public static Map<String, Object> bookmarks = new HashMap<>();//lookup for bookmarks that maps path to icon object


    public BookmarkTreePanel() {
        this(null, null, false);
    }

    public BookmarkTreePanel(boolean topHeaderNeeded) {
        this(null, null, topHeaderNeeded);
    }

    public BookmarkTreePanel(String treeName, String treeRootPrefix) {
        this(treeName, treeRootPrefix, false);
    }

    public BookmarkTreePanel(String treeRootPrefix, boolean topHeaderNeeded) {
        this(null, treeRootPrefix, topHeaderNeeded);
    }

    /**
     * Constructs the panel using the specified name.
     *
     * @param settingsName  the unique node name for this panel
     * @param treeRootPrefix the prefix to use for this tree
     * @param topHeaderNeeded  if true, the tree is shown beside the detail panel in a split pane
     */
    public BookmarkTreePanel(String settingsName, String treeRootPrefix, boolean topHeaderNeeded) {
        setLayout(new BorderLayout());

        // Padding around the detail panel
        detailPanel.setLayout(new BorderLayout());
        detailPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        tree.addTreeSelectionListener(this);

        this.setName(settingsName);
        if (treeRootPrefix != null)
            this.setRootPrefix(treeRootPrefix);

        // For example, prefix "help!" and name "Topics" give "help!Topics!". A null prefix or name
        // is concatenated as the text "null", which is what the shorter constructors pass.
        bookmarkPrefix = treeRootPrefix + settingsName + SEPARATOR;

        //Create add bookmark popup menu
        popupMenu = new JPopupMenu();
        addBookmarkItem = new JMenuItem("Add to Bookmarks");
        popupMenu.add(addBookmarkItem);

        // Add the components
        if (topHeaderNeeded)
            add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), detailPanel));
        else
            add(detailPanel);

        // Install search behavior
        installSearch();

        // The popup opens on press or release, when isPopupTrigger is checked, and only over a tree row.
        // The press handler uses the same checks as the release handler.
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }

            public void mouseReleased(MouseEvent e) {

                if (e.isPopupTrigger()) {

                    // A null path means the pointer is over empty tree space, so no menu is shown.
                    if (tree.getPathForLocation(e.getX(), e.getY()) == null) {
                        return;
                    }

                    popupMenu.setVisible(true);
                    popupMenu.show(tree, e.getX(), e.getY());
                    addBookmarkButton.setEnabled(true);
                }
            }
        });

    }

    public PathTree getTree() {
        return tree;
    }

    public String getSelectedPath() {
        return selectedNode != null ? selectedNode.getTooltip() : "";
    }

    public String getSelectedName() {
        return selectedNode == null ? "" : selectedNode.getLabel();
    }

    public TreeItem getSelectedNode() {
        return selectedNode;
    }

    /**
     * Fills the tree using the specified items. Expands the first level.
     *
     * @param items the items to use
     */
    public void setItems(Object[] items) {
        setItemsExpanded(items, true);
    }

    /**
     * Fills the tree using the specified items.
     *
     * @param items  the items to use
     * @param expand if true, level one is expanded
     */
    public void setItemsExpanded(Object[] items, boolean expand) {
        populateTree(tree, items, expand);
    }

    /**
     * Fills the given tree using the specified items.
     *
     * @param tree   the tree to fill
     * @param items  items to use
     * @param expand if true, level one is expanded
     */
    public void populateTree(PathTree tree, Object[] items, boolean expand) {
        // Add nodes to the tree
        TreeItem root = buildRoot(items);
        ((DefaultTreeModel) tree.getModel()).setRoot(root);

        // The new root is installed before this check, so expand=false still replaces the whole
        // tree.
        if (!expand)
            return;

        // Expand one level
        for (Enumeration e = root.children(); e.hasMoreElements(); ) {
            TreeItem node = (TreeItem) e.nextElement();
            // Only first-level nodes that have children are expanded. Deeper levels keep their
            // default state.
            if (!node.isLeaf())
                tree.expandPath(new TreePath(new Object[]{root, node}));
        }
    }

    /**
     * Determines if searching is allowed.
     */
    public boolean isSearchable() {
        return searchable != null;
    }

    /**
     * Specifies if search is allowed in the tree.
     */
    public void setSearchable(boolean searchable) {
        if (searchable)
            installSearch();
        else
            uninstallSearch();
    }

    /**
     * Installs search capability on the tree.
     */
    protected void installSearch() {
        // Returning early here keeps a second searchable from being attached to the same tree.
        if (searchable != null)
            return;

        searchable = SearchableUtils.installSearchable(tree);
        searchable.setRecursive(true);
        searchable.setRepeats(true);

    }

    /**
     * Uninstalls search.
     */
    protected void uninstallSearch() {
        if (searchable == null)
            return;

        SearchableUtils.uninstallSearchable(searchable);
        // Clearing the field lets isSearchable report false and lets installSearch run again.
        searchable = null;
    }

    /**
     * Collapses the other tree items but keeps the item containing the current selection expanded.
     */
    public void collapseOthers() {
        TreeItem root = (TreeItem) tree.getModel().getRoot();
        Enumeration e = root.children();
        TreeItem child;
        TreePath selPath = tree.getSelectionPath();
        while (e.hasMoreElements()) {
            child = (TreeItem) e.nextElement();
            // A top-level node is kept expanded when it is the selection or holds it at any depth.
            TreePath childPath = new TreePath(new Object[]{root, child});
            boolean holdsSelection = child == selectedNode || (selPath != null && childPath.isDescendant(selPath));
            if (!child.isLeaf() && !holdsSelection)
                tree.collapsePath(childPath);
            else if (holdsSelection)
                tree.expandPath(childPath);
        }
    }

    /**
     * Initializes the tree.
     *
     * @param items the items to use
     */
    protected TreeItem buildRoot(Object[] items) {
        String name = getName();
        // A null name becomes "", so the root label and path don't contain "null".
        if (name == null) name = "";
        TreeItem root = new TreeItem(name, null);
        root.setPath(rootPrefix + name);
        return addChildren(root, items);
    }

    /**
     * Adds child topics to the given node using the specified items based on whether the items are visible
     * or not. Only adds visible items.
     */
    protected TreeItem addChildren(TreeItem node, Object[] items) {
        // Get required flags for visibility
        int requiredFlags = getRequiredFlags();

        // Clear existing children
        for (int i = 0; i < items.length; i++) {
            // The children are cleared in a separate first pass. A parent can appear later in the
            // array than its child, and clearing while adding would wipe children already attached
            // to it.
            TreeItem topic = (TreeItem) items[i];
            topic.clearChildren();
        }

        // Add all of the items to the node
        for (int i = 0; i < items.length; i++) {
            TreeItem topic = (TreeItem) items[i];

            // Use the topic only if the options allow it
            if ((topic.getIndex2() < 0 || acceptsLevel(topic.getIndex2()))
                    && (topic.getState() == 0 || (topic.getState() & requiredFlags) == requiredFlags))
                if (topic.getSubtitle() == null)
                    node.addChild(topic);
                else {
                    // The subtitle names the parent through findNode. If no item matches, the
                    // topic is left out. The parent's own visibility is not checked here.
                    TreeItem parentNode = findNode(items, topic.getSubtitle());
                    if (parentNode != null)
                        parentNode.addChild(topic);
                }
        }

        return node;
    }

    /**
     * Finds the first topic in the given set of items with the specified topic name.
     *
     * @param topics    the topics to search
     * @param topicName the name to locate
     * @return the topic found or null
     */
    protected static TreeItem findNode(Object[] topics, String topicName) {
        // The first item whose toString equals topicName wins. topicName must not be null.
        for (int i = 0; i < topics.length; i++)
            if (topicName.equals(topics[i].toString()))
                return (TreeItem) topics[i];
        return null;
    }


    /**
     * Adds a help topic for each node found for the paths of this tree.
     *
     * @param addPrefix if true, the full node path is used as topic name, otherwise the part after the first separator
     */
    public void storeBookmarks(boolean addPrefix) {

        // Change to user bookmark paths
        for (Enumeration e = getPaths().elements(); e.hasMoreElements(); ) {
            String path = (String) e.nextElement();
            TreeItem node = tree.findNode(path);
            if (node == null)
                continue;
            // Add the topic to bookmarks
            HelpTopics.addTopic(addPrefix ? node.getPath() : node.getPath().substring(node.getPath().indexOf(SEPARATOR) + 1), node.getPath(), true, node.getOptions());
        }
    }

    /**
     * Returns the topics for this tree, without type prefix.
     *
     * @return all paths for this tree
     */
    public Vector getPaths() {
        // As a side effect, this also adds the tree's entries to the static bookmarks map.
        Vector paths = new Vector();
        collectPaths((TreeItem) tree.getModel().getRoot(), "", paths);
        return paths;
    }

    public String getRootPrefix() {
        return rootPrefix;
    }

    /**
     * Walks the tree depth-first and builds paths of child names joined by SEPARATOR, for example
     * "A!B". A non-selectable node is not listed, but its name still forms part of its
     * descendants' paths.
     */
    private void collectPaths(TreeItem item, String prefix, Vector topics) {
        // Collect all of the topics in the node structure
        // attached to the given node.  All new paths
        // are built using the given path.  And it is assumed
        // that the current node has already been visited.
        for (int i = 0; i < item.getChildCount(); i++) {
            String path = "";
            TreeItem child = (TreeItem) item.getChildAt(i);
            if (child.isSelectable()) {
                topics.addElement(prefix + child.toString());
                path = prefix + child.toString();
            }

            // The path is empty for a non-selectable child. The length check also skips
            // single-character names.
            if (path.length() > 1)
            {
                String bookmarkName = bookmarkPrefix + path;
                bookmarks.put(bookmarkName, child.getIcon());
            }
            collectPaths(child, prefix + child.toString() + SEPARATOR, topics);
        }
    }

    /**
     * Returns true if topics on this book page are displayable at the esp specified. By default, ESP doesn't matter.
     */
    protected boolean acceptsLevel(int esp) {
        return true;
    }

    /**
     * Selects given path in tree
     */
    public void selectPath(String path) {
        tree.selectPathByName(path);
    }

    /**
     * Returns the flags required in order for a topic to be visible.
     */
    protected int getRequiredFlags() {
        return 0;
    }

    @Override
    public String getCurrentPath() {
        return tree.getSelectedKey();
    }

    public void setRootPrefix(String rootPrefix) {
        this.rootPrefix = rootPrefix;
    }

    @Override
    public void showLocation(String path) {
        tree.selectClosestPath(path);
    }

    @Override
    public void refresh() {
        BrowseHistory.recordLocation();
    }

    public void valueChanged(TreeSelectionEvent e) {
        // Deselection events are ignored.
        if (!e.isAddedPath())
            return;

        TreeItem newNode = (TreeItem) e.getNewLeadSelectionPath().getLastPathComponent();
        // Nodes whose own isSelectable is false are ignored without restoring anything. Only the
        // isSelectable(TreeItem) hook below causes a revert to lastPath.
        if (newNode == null || !newNode.isSelectable())
            return;

        //Check if node is selectable.
        if (isSelectable(newNode)) {
            selectedNode = newNode;
            // This is remembered so that a later rejected selection can return here.
            lastPath = tree.getSelectedKey();
            onNodeSelected(selectedNode);
            // While BrowseHistory is busy, refresh is skipped, so no new location is recorded.
            if (!BrowseHistory.isBusy())
                refresh();
        } else {
            // This topic doesn't have a valid page, so re-select the last valid page
            tree.removeTreeSelectionListener(this); // Prevent loop
            selectPath(lastPath);
            tree.addTreeSelectionListener(this);
        }
    }

    /**
     * Called when a selectable node has been selected.
     */
    public abstract void onNodeSelected(TreeItem node);

    /**
     * Returns true if the selected node can be used.
     */
    public boolean isSelectable(TreeItem node) {
        return true;
    }

    /**
     * Renames all of the bookmarks beneath the given prefix to be beneath a new one.
     */
    public void renameBookmarks(String fromPrefix, String toPrefix) {

        // Rename root topic
        HelpTopics.removeTopics(fromPrefix, toPrefix);

        // Rename all children of root
        for (Enumeration e = getPaths().elements(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            HelpTopics.removeTopics(fromPrefix + SEPARATOR + name, toPrefix + SEPARATOR + name);
        }
    }
}
