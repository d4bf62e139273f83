/*
 * Lays out a navigation tree beside a content area and keeps the two in step. The constructor
 * calls the subclass's buildPages to fill items; the first updateFor then turns those items into
 * tree paths once, keeping only those the device config supports. Selecting a selectable node runs
 * itemStateChanged, which asks canSwitchTo, records current and selectedPath, and has the subclass
 * showPage. Apply and discard go through the shared buttonBar whenever a BasePanel2 has been added
 * to contentPanel, tracked by hasButtons. Auto-browsing walks a destination through
 * NavTree.browseTo and passes the remainder to the shown page if it implements BrowserApi.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.BrowserApi;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.SearchEngine;
import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import tea.set.Forest;

// Panel with a navigation tree on the left and the selected page on the right
public abstract class BrowserPanel extends Panel implements ItemListener, ApplicablePanel {
  protected static final int CONTENT_WIDTH = 600;
  protected static final int PANEL_HEIGHT = 100;
  protected static final int TREE_MIN_WIDTH = 160;
  
  /**
   * Joins item names into tree paths in buildTree and is handed to the tree with setSeparator.
   */
  public static char separator = com.cisco.dmcommon.gui.BrowserPanel.separator;

  /**
   * Filled by buildPages, and order matters: an item is nested only when its parent comes earlier,
   * has hasChildren set and is still on buildTree's parents stack.
   */
  public NavItem[] items;
  /**
   * Set at the end of buildTree, so the tree is built for the first config passed to updateFor and
   * later calls leave it as it is.
   */
  boolean built = false;

  /**
   * Called from the BrowserPanel constructor, so it runs before any field initializers of the
   * subclass.
   */
  public abstract void buildPages();

  // This combines a navigation key and parent key
  static class NavItem {
    /**
     * Tree label, and the key used by showPage, getButton and sameNameAs; children refer to it
     * through parentName.
     */
    String name;

    /**
     * Null starts a new root scope. A name not found on buildTree's parents stack empties the
     * stack, so the item is added at top level.
     */
    String parentName;

    /**
     * Compares by name only, so name must be non-null.
     */
    public boolean sameNameAs(final NavItem ni) {
      return name.equals(ni.name);
    }

    /**
     * Passed to PdmCtxHelp whenever this item becomes the current page.
     */
    String helpModule;
    boolean hasChildren;

    /**
     * Non-selectable nodes are refused by NavTree.select and browseTo and are kept out of
     * searchablePaths.
     */
    boolean selectable;

    /**
     * buildTree keeps the item only if it holds every bit of the device mask; the navIndex
     * constructors without a flag set -1, which has all bits and so matches any mask.
     */
    int flags;
    /**
     * A negative value skips the supportsFeature check in buildTree; the constructors without
     * navIndex set -1.
     */
    int index;
    Image image;
    /**
     * Handed to SearchEngine by addSearchEntries along with this item's path.
     */
    String[] keywords = null;

    NavItem(String name, String parentName, boolean hasChildren, boolean selectable, int flag, String helpModule) {
      this(name, parentName, hasChildren, selectable, flag, helpModule, (String[])null);
    }

    NavItem(String name, String parentName, boolean hasChildren, boolean selectable, int flag, String helpModule, String keywords[]) {
      this.name = name;
      this.parentName = parentName;
      this.hasChildren = hasChildren;
      this.selectable = selectable;
      flags = flag;
      this.helpModule = helpModule;
      index = -1;
      this.keywords = keywords;
    }

    NavItem(String name, String parentName, boolean hasChildren, boolean selectable, int flag, String helpModule, Image image_) {
      this(name, parentName, hasChildren, selectable, flag, helpModule, image_, (String[])null);
    }

    NavItem(String name, String parentName, boolean hasChildren, boolean selectable, int flag, String helpModule, Image image_, String keywords[]) {
      this.name = name;
      this.parentName = parentName;
      this.hasChildren = hasChildren;
      this.selectable = selectable;
      flags = flag;
      this.helpModule = helpModule;
      index = -1;
      image = image_;
      this.keywords = keywords;
    }

    NavItem(int navIndex, String name, String parentName, boolean hasChildren, boolean selectable, String helpModule) {
      this(navIndex, name, parentName, hasChildren, selectable, helpModule, (String[])null);
    }

    NavItem(int navIndex, String name, String parentName, boolean hasChildren, boolean selectable, String helpModule, String[] keywords) {
      this.index = navIndex;
      this.name = name;
      this.parentName = parentName;
      this.hasChildren = hasChildren;
      this.selectable = selectable;
      // All bits set, so (flags & mask) == mask holds for any device mask.
      flags = -1;
      this.helpModule = helpModule;
      this.keywords = keywords;
    }

    NavItem(int navIndex, String name, String parentName, boolean hasChildren, boolean selectable, int flag, String helpModule, Image image_) {
      this(navIndex, name, parentName, hasChildren, selectable, flag, helpModule, image_, (String[])null);
    }

    NavItem(int navIndex, String name, String parentName, boolean hasChildren, boolean selectable, int flag, String helpModule, Image image_, String[] keywords) {
      this.index = navIndex;
      this.name = name;
      this.parentName = parentName;
      this.hasChildren = hasChildren;
      this.selectable = selectable;
      flags = flag;
      this.helpModule = helpModule;
      image = image_;
      this.keywords = keywords;
    }

  }

  /**
   * Page shown last; stays null until showing or the first accepted selection.
   */
  public NavItem current;
  /**
   * Set by buildTree to the first kept selectable path unless it already holds a value.
   */
  protected String initialPath;
  /**
   * Paired with handlerKey; getHandlerFor returns it only when the asked name equals that key.
   */
  private CommandView pageHandler = null;
  private String handlerKey = null;

  public String selectedPath;
  public BasePanel2 buttonBar = new BasePanel2();

  /**
   * Kept by contentPanel's container listener and decides whether apply and discard go to
   * buttonBar.
   */
  public boolean hasButtons = false;
  /**
   * Tree whose nodes carry NavItem user objects under separator-joined paths; select is overridden
   * so a known non-selectable node cannot be chosen.
   */
  static class NavTree extends Forest {
    private final BrowserPanel owner;

    NavTree(BrowserPanel o) {
      super(3);
      owner = o;
      setLineStyle(2);
      
      setImage(PDMImages.arrowUp, 1);
      setImage(PDMImages.arrowDown, 2);
      setImage(PDMImages.diamond16, 4);
    }

    /**
     * A path not found in the tree still goes to super.select; only a node found and marked
     * non-selectable is refused.
     */
    public void select(final String path) {
      if (path == null)
        return;
      final tea.set.TreeNode2 node = findNode(path, false);
      if (node != null && !((NavItem)node.getUserObject()).selectable)
        return;
      super.select(path);
    }

    /**
     * Builds a candidate path from where plus the remaining destinations, then calls trimLastDest
     * on the remainder and retries until findNode matches. When nothing matches, or the match is
     * not selectable, the path is reported through trapBrokenLink.
     */
    public void browseTo(String where) {
      String restOfPath = DMBrowser.getRestOfPath();
      String pathTrimmed = DMBrowser.addPriorDest(where, restOfPath);
      if (pathTrimmed == null) {
        DMBrowser.trapBrokenLink(pathTrimmed);
        return;
      }

      tea.set.TreeNode2 node = null;

      // shorten the rest of the path until a matching node is found
      for (; node == null;) {
        node = findNode(pathTrimmed, false);
        if (node == null) {
          restOfPath = DMBrowser.trimLastDest(restOfPath);
          // An empty remainder ends the loop with node still null, which the check below reports
          // as a broken link.
          if (restOfPath.length() == 0)
            break;
          pathTrimmed = DMBrowser.addPriorDest(where, restOfPath);
        }
      }

      if (node == null || !((NavItem)node.getUserObject()).selectable) {
        DMBrowser.trapBrokenLink(pathTrimmed);
        return;
      }

      if (restOfPath != null)
        // trim away the prefix from the rest of the path.
        DMBrowser.trimPrefixInRemainingPath(restOfPath);

      // Traverse up the tree displaying each node, then select the
      // node that was found.
      String last = pathTrimmed;
      // Clears the old selection, then calls show on each shorter prefix up to the root so the
      // target is reachable before select(last) runs through the selectable check again.
      deselectAll();
      for (; node.getParent() != null; ) {
        pathTrimmed = DMBrowser.trimLastDest(pathTrimmed);
        show(pathTrimmed, 1);
        node = node.getParent();
      }

      select(last);
    }

    /**
     * Returns null when nothing is selected or the selected path has no node.
     */
    public NavItem getSelectedNav() {
      final String path = getSelectedPath();
      if (path == null)
        return null;
      final tea.set.TreeNode2 node = findNode(path, false);
      if (node == null)
        return null;
      return (NavItem)node.getUserObject();
    }

    /**
     * Reports the minimum visible size, which treeContainer's width calculation uses as the tree's
     * content width.
     */
    public Dimension getPreferredSize() {
      return getMinimumVisibleSize();
    }
  }

  public NavTree tree = new NavTree(this);
  public tea.set.ScrollPane2 treeView = new tea.set.ScrollPane2();
  public BeanPanel treeContainer = null;
  /**
   * Fixed at 600 by 100 for layout; any extra width comes from its weightx of 1 in the GridBag.
   */
  public Panel contentPanel = new Panel() {
    Dimension minSize = new Dimension(CONTENT_WIDTH, PANEL_HEIGHT);
    public Dimension getPreferredSize() {
      return minSize;
    }

    public Dimension getMinimumSize() {
      return minSize;
    }
  };
  public static final String pathSeparator = DMBrowser.PATH_SEPARATOR;

  public BrowserPanel() {
    buildPages();
    setLayout(new GridBagLayout());

    setSize(771, 462);

    //
    // Initialize the nav tree
    //
    treeView.attach(tree);
    treeView.translate(1, 24);
    treeContainer = new BeanPanel() {
      Dimension minSize = new Dimension(TREE_MIN_WIDTH, PANEL_HEIGHT);

      public Dimension getMinimumSize() {
        return minSize;
      }

      // Example: parent width 1000 gives maxWDelta 1000-160-600=240 and maxW 160+120=280, so a
      // tree needing 350 is held to 280. A parent of 700 gives a negative delta, so the width
      // stays 160.
      public Dimension getPreferredSize() {
        // get the tree preferred width plus the difference between the scroll
        // pane width and its viewport width.
        final int scrollPaneWidth = treeView.getPreferredSize().width;
        final int scrollPaneBorderWidths = treeView.getSize().width
            - treeView.getViewportSize().width;
        int w =  Math.max(scrollPaneWidth + scrollPaneBorderWidths + 4, 
            (TREE_MIN_WIDTH));

        // if growing the panel, we only want to increase the tree panel by half
        // the increase.
        int maxW = TREE_MIN_WIDTH;
        // Needs a parent, so this only works once the panel has been added to a container.
        final int maxWDelta = getParent().getSize().width - TREE_MIN_WIDTH - CONTENT_WIDTH; 
        if (maxWDelta > 0) {
          maxW += maxWDelta / 2;  // increase the size of the tree panel only by half of the expansion
        }
        w = Math.min(w, maxW); 
        return new Dimension(w, PANEL_HEIGHT);
      }
    };

    treeContainer.add(treeView);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    // The tree column gets no extra width, and contentPanel, with weightx 1, takes all the rest.
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.ipadx = 0;
    gbc.ipady = 0;

    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(treeContainer, gbc);

    contentPanel.setLayout(new BorderLayout(0, 0));
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.gridx = 1;
    gbc.gridy = 0;

    add(contentPanel, gbc);

    // add listener on the tree and content panels
    tree.addItemListener(this);

    // hasButtons becomes true only when a BasePanel2 child is added, and any removal clears it,
    // even the removal of another child.
    contentPanel.addContainerListener(new ContainerAdapter() {
      public void componentAdded(ContainerEvent e1) {
        if (e1.getChild() instanceof BasePanel2) {
          hasButtons = true;
        }
      }

      public void componentRemoved(ContainerEvent e1) {
        hasButtons = false;
      }
    });
  }

  //
  // implementation of ApplicablePanel
  //
  public void updateFor(final FirewallConfig config) {
    // Builds the tree only on the first call, because buildTree returns at once when built is set.
    buildTree(config);
  }

  public void discardChanges() {
    // With a BasePanel2 page showing, the button bar handles the discard.
    if (hasButtons) {
      buttonBar.discardChanges();
    } else {
      final Button b = getButton(current.name);
      if (b != null)
        b.setEnabled(false);
    }
  }

  public void applyChanges() {
    // The button bar applies when present; otherwise the apply button gets a synthetic click and
    // focus returns to the content.
    if (hasButtons) {
      buttonBar.applyChanges();
    } else {
      fireApply(getButton(current.name));
      ComponentUtils.requestInitialFocus(contentPanel);
    }
  }

  /**
   * fires a click event for that button, to simulate that it was pushed by the user
   */
  public void fireApply(final Button b) {
    if (b == null)
      return;

    // ACTION_FIRST equals ACTION_PERFORMED, so the button's action listeners run as if the user
    // had clicked it.
    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_FIRST,
        "Change Panel After Apply"));
  }

  public boolean panelNeedsToBeApplied() {
    // True only while the apply button of the current page is enabled; false before any page is
    // current.
    return current != null ? isButtonEnabled(current.name) : false;
  }

  public void itemStateChanged(final ItemEvent event) {

    if (event.getStateChange() != ItemEvent.SELECTED) {
      // ignore deselection state changes
      return;
    }

    final NavItem newPage = tree.getSelectedNav();
    if (newPage == null) {
      return;
    }

    final boolean autoBrowse = DMBrowser.isAutoBrowsing();
    // Picking the same page again is ignored, except during auto-browse, where the page has to be
    // shown again for the next step.
    if ((current != null) && current.sameNameAs(newPage) &&
        !autoBrowse) {
      // do nothing if selected item didn't change,
      // unless we're auto browsing
      return;
    }

    // A veto leaves current and the content unchanged; the tree selection itself is not reverted
    // here.
    if (!canSwitchTo(newPage)) {
      return;
    }

    current = newPage;
    selectedPath = tree.getSelectedPath();
    showPage(current.name);

    if (autoBrowse) {
      // The next destination goes on to the page when it implements BrowserApi; otherwise
      // auto-browsing is ended with that value, which may be null.
      String next = DMBrowser.getNextDestAndTrim();
      if ((next != null) && (buttonBar.getPanel() instanceof BrowserApi)) {
        ((BrowserApi)buttonBar.getPanel()).autoBrowseTo(next);
      } else {
        DMBrowser.completedAutoBrowsing(next);
      }
    }
    AppContext.getInstance().configView.updateToolbar();
    PdmCtxHelp.setHelpModule(current.helpModule);
    // Browser history is updated only for user-driven selections.
    if (!autoBrowse)
      updateBrowser();
  }

  public abstract boolean canSwitchTo(NavItem item);

  public String getHelpModule() {
    return current != null ? current.helpModule : "";
  }

  /**
   * Does nothing during auto-browse. On first use it needs buildTree to have run so initialPath
   * has a node, expands that node or its parent, and then shows the current page.
   */
  public void showing() {
    if (!DMBrowser.isAutoBrowsing()) {
      if (current == null) {
        //set up first page
        tea.set.TreeNode2 startnode = tree.findNode(initialPath, false);
        current = (NavItem)startnode.getUserObject();
        tree.select(initialPath);

        String showNode;
        if (startnode.getParent() == null) {
          showNode = startnode.getPath();
        } else {
          showNode = startnode.getParent().getPath();
        }

        if (startnode != null) {
          tree.show(showNode, 1);
        }
      }
      showPage(current.name);
    }
  }

  abstract void showPage(String name);

  /**
   * Removing all children also fires componentRemoved, which clears hasButtons.
   */
  public void clearContent() {
    contentPanel.removeAll();
    handlerKey = null;
    pageHandler = null;
    buttonBar.setPanel("", null);
  }

  public void setHandler(String name, CommandView h) {
    handlerKey = name;
    pageHandler = h;
  }

  public CommandView getHandler() {
    return pageHandler;
  }

  public CommandView getHandlerFor(String name) {
    return handlerKey != null && handlerKey.equals(name) ? pageHandler : null;
  }

  /**
   * build up the navigation tree given the firewallConfig. The tree list tree nodes 
   * according to the firewallConfig for this device.
   */
  private void buildTree(final FirewallConfig firewallConfig) {
    if (built)
      return;

    // For each platform, one mode bit (transparent or routed) is combined with one run-mode bit.
    // When no platform matches, flags stays 0 and every item passes the mask test, because (x & 0)
    // == 0.
    int flags = 0;
    if (firewallConfig.isFwsmPlatform()) {
      if (firewallConfig.isTransparentMode())
        flags = 1024;
      else if (firewallConfig.isRoutedMode())
        flags = 2048;

      if (firewallConfig.isRunModeTwo())
        flags |= 0x200;
      else
        flags |= 0x100;
    } else if (firewallConfig.isPixPlatform()) {
      if (firewallConfig.isTransparentMode())
        flags |= 0x4000000;
      else if (firewallConfig.isRoutedMode())
        flags |= 0x8000000;

      if (firewallConfig.isRunModeTwo())
        flags |= 0x2000000;
      else
        flags |= 0x1000000;
    } else if (firewallConfig.isAsaPlatform()) {
      if (firewallConfig.isTransparentMode())
        flags = 262144;
      else if (firewallConfig.isRoutedMode())
        flags = 524288;

      if (firewallConfig.isRunModeTwo())
        flags |= 0x20000;
      else
        flags |= 0x10000;
    }

    // keep track of the upper tree path in scope currently as we
    // are in the middle of building the tree
    String currentPath = "";
    // a stack to keep track of all the parent paths for uncompleted path
    final Stack parents = new Stack();

    tree.setSeparator(separator);
    // Example with S for the separator: Root (no parent, has children), A (parent Root, has
    // children), B (parent A), C (parent Root) yield Root, RootSASB... that is, paths Root, Root S
    // A, Root S A S B, then C pops A off the stack and rebuilds the scope as Root S, giving Root S
    // C.
    for (int i = 0; i < items.length; ++i) {

      final NavItem item = items[i];
      // An item is kept only if its feature index is unset or supported, and its flags include
      // every bit of the device mask.
      if (((item.index < 0) || firewallConfig.supportsFeature(item.index)) && ((item.flags & flags) == flags)) {
        // Don't put items into the browser that the current device does not
        // support.
        // add into the tree
        if (item.parentName == null) {
          // root item is out of scope
          currentPath = "";
          parents.removeAllElements();
        } else {
          boolean changed = false;
          // roll up if we have some old item to clean up
          for (; !parents.empty()
          && !((NavItem)parents.peek()).name.equals(item.parentName);) {
            parents.pop();
            changed = true;
          }
          if (changed) {
            // the scope has changed and we need to get the new parent path.
            currentPath = "";
            for (int j = 0; j < parents.size(); j++)
              currentPath = currentPath +
              ((NavItem)parents.elementAt(j)).name + separator;
          }
        }
        tea.set.TreeNode2 treeNode = tree.add(new StringBuffer(currentPath).
            append(item.name).
            toString());

        if (item.image != null) {
          tree.setImage(new StringBuffer(currentPath).
              append(item.name).
              toString(), item.image);
        }
        
        // Only selectable paths become search entries in addSearchEntries.
        if (item.selectable)
          searchablePaths.addElement(new StringBuffer(currentPath).append(item.name).toString());

        treeNode.setUserObject(item);
        treeNode.setSelectable(item.selectable);
        if ((initialPath == null) && item.selectable) {
          //select first visible and selectable page as default
          initialPath = new StringBuffer(currentPath).
          append(item.name).
          toString();
        }

        // update scope and the parent stack.
        if (item.hasChildren) {
          parents.push(item);
          currentPath = currentPath + item.name + separator;
        }
      }
    }
    tree.show(1);
    // Set only after the loop completes, so a build that throws partway is tried again on the next
    // updateFor.
    built = true;
  }

  /**
   * For each searchable path, registers title plus pathSeparator plus the route as the label and
   * path plus pathSeparator plus the route as the target, adding keywords when the node carries a
   * NavItem. Before buildTree has run, the list is empty and nothing is added.
   */
  public void addSearchEntries(String title, String path) {
    for (Enumeration e = searchablePaths.elements(); e.hasMoreElements();) {
      String routeName = (String)e.nextElement();
      //add entry into search engine
      tea.set.TreeNode2 node = tree.findNode(routeName, false);
      if (node != null && node.getUserObject() != null) {
        SearchEngine.addItem(title + pathSeparator + routeName,
            path + pathSeparator + routeName,
            true, ((NavItem)node.getUserObject()).keywords);
      } else {
        SearchEngine.addItem(title + pathSeparator + routeName,
            path + pathSeparator + routeName,
            true);
      }
    }
  }
  
  /**
   * Ignores name and returns the shared apply button of buttonBar, or null when no BasePanel2 is
   * showing.
   */
  public Button getButton(String name) {
    if (hasButtons)
      return buttonBar.getApplyButton();
    else
      return null;
  }

  public boolean isButtonEnabled(String name) {
    if (hasButtons)
      return buttonBar.getApplyButton().isEnabled();
    else
      return false;
  }

  /**
   * the full path includes the text of the selected nav node in the tree 
   * plus any path which may exist from the content panel.
   * @return path
   */
  public String getCurrentPath() {
    // Example: tree path X and page path Y give X, then PATH_SEPARATOR, then Y; an empty or null
    // page path leaves just X.
    String selectedPath = tree.getSelectedPath();
    if (buttonBar.getPanel() instanceof BrowserApi) {
      String contentPath = (((BrowserApi)buttonBar.getPanel()).getCurrentPath());
      if (contentPath != null && contentPath.length() != 0) {
        selectedPath = selectedPath + DMBrowser.PATH_SEPARATOR + ((BrowserApi)buttonBar.getPanel()).getCurrentPath();
      }
    }
    return selectedPath;
  }

  /**
   * Filled by buildTree and read by addSearchEntries.
   */
  public Vector searchablePaths = new Vector();
  public void autoBrowseTo(String where) {
    tree.browseTo(where);
  }
  
  public void updateBrowser() {
    DMBrowser.updateBrowser();
  }
}
