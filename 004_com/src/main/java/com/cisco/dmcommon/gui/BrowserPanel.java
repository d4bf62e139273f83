/*
 * Builds a two-pane AWT panel with a tree on the left, filled once from the items recorded by
 * addItem, and a detail panel on the right. populateTree turns the flat, parent-labelled item list
 * into '!'-joined tree paths, selects the first selectable entry, and records every selectable
 * path in leafPaths. addSearchEntries and removeSearchEntries later register those paths with
 * SearchEngine or withdraw them. Selection changes come back through itemStateChanged, which
 * stores the chosen item and asks DMBrowser to update unless it is auto-browsing. Auto-browsing
 * runs the other way: autoBrowseTo expands the ancestors of a destination and selects it, or
 * reports a broken link to DMBrowser.
 */
package com.cisco.dmcommon.gui;

import com.cisco.dmcommon.gui.widgets.LayoutPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import tea.set.Forest;
import tea.set.ScrollPane2;
import tea.set.TreeNode2;

//-------------------------------------------------------------------
public class BrowserPanel extends Panel
                      implements ItemListener, 
                                 BrowserApi
//-------------------------------------------------------------------
{
  /**
   * Joins labels into tree paths; populateTree hands it to the tree, and the search entry methods
   * use it too, so changing it changes every stored path and search key.
   */
  public static char separator = '!';

  /**
   * Guards populateTree so the tree is filled only once; items added after that are never shown.
   */
  boolean populated = false;

  /**
   * Last selection seen by itemStateChanged; getSelectedTarget and acceptSelection read it.
   */
  public TreeItem    selectedItem;
  public String      selectedPath;
  public String      selectedDest;

  public  boolean  dirty = false;

  public BrowserTree           tree          = new BrowserTree(this);
  public ScrollPane2    scrollPane    = new ScrollPane2();

  public Panel                detailPanel     = new Panel();
  public Panel                spacerPanel     = new Panel();

  /**
   * TreeItems in the order addItem received them; populateTree relies on that order, with each
   * parent listed before its children.
   */
  Vector items    = new Vector();

  /**
   * Full paths of selectable items, filled by populateTree, so it stays empty until the tree is
   * populated.
   */
  public Vector leafPaths          = new Vector();

  /**
   * Only records the item; nothing appears in the tree until populateTree runs, and only if it has
   * not run yet. A null parentLabel marks a top-level item.
   */
  public void addItem(String aLabel,
                      String parentLabel,
                      boolean hasChildren,
                      boolean selectable, int level,
                      String  destination,
                      Image   icon)
  {
    TreeItem item = new TreeItem(aLabel, parentLabel,
                                 hasChildren, selectable, level, destination, icon);
    items.addElement(item);
  }

  //-------------------------------------------------------------------
  public BrowserPanel()
  {
    super();

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);

    setSize(771, 462 );

     // configure tree
     scrollPane.attach(tree);  
     scrollPane.translate(1, 24);  

     // -- configure left panel ---------------
     LayoutPanel left = new LayoutPanel() {
     				public Dimension getMinimumSize() {
     						return new Dimension(50, 400);
     						}
     		};
     left.add(scrollPane);		
     Panel leftPanel = new Panel();
     leftPanel.setLayout(new BorderLayout());
     leftPanel.add(left, BorderLayout.CENTER);

     // The left cell takes 0.15 of the spare width.
     c = new GridBagConstraints();
     c.fill       = GridBagConstraints.BOTH;
     c.weightx    = 0.15;
     c.weighty    = 0.10;
     c.gridx      = 0;
     c.gridy      = 0;
     c.ipadx      = 0;
     c.ipady      = 0; 
     c.insets     = new Insets(0, 0, 0, 0);
     c.anchor     = GridBagConstraints.NORTHWEST;

    add(leftPanel, c);

    detailPanel.setLayout(new BorderLayout(0, 0));

    spacerPanel.setLayout(new BorderLayout(0, 0));

    // The constraints object is reused, so the detail panel inherits weighty 0.10, zero insets and
    // zero padding from the left cell and changes only fill, anchor, weightx and column.
    c.fill       = GridBagConstraints.BOTH;
    c.anchor     = GridBagConstraints.NORTHEAST;
    
    c.weightx    = 0.70;
    c.gridx      = 1;
    c.gridy      = 0;
    add(detailPanel, c);

    // Selections in the tree call itemStateChanged on this panel.
    tree.addItemListener(this);
  }

  //----------------------------------------------------------------
  public void itemStateChanged(ItemEvent event)
  { 
    // Stores the item and its path, and uses the item's label as the destination; the item's own
    // destination field is still available through getSelectedTarget.
    selectedItem = tree.getSelectedItem();
    selectedPath = tree.getSelectedPath();      
    selectedDest = selectedItem.label;

    if (!DMBrowser.isAutoBrowsing())
      {
	updateBrowser();
      }
  }

  //----------------------------------------------------------------
  public boolean acceptSelection(ItemEvent event)
  {
    // Rejects deselection events and events with nothing selected. While auto-browsing, each
    // accepted event reports completion to DMBrowser with the next destination and is accepted
    // even if it repeats the current item. Otherwise, reselecting an item whose label matches the
    // stored selection returns false.
    if (!(event.getStateChange() == ItemEvent.SELECTED))
     return false;       

    TreeItem newItem = tree.getSelectedItem();

    if (newItem == null)
      return false;

    boolean autoBrowsing = DMBrowser.isAutoBrowsing();

    if (autoBrowsing)
      {
	DMBrowser.completedAutoBrowsing(DMBrowser.getNextDestAndTrim());
      }

    // matches compares labels only, so two items with the same label in different branches count
    // as the same selection here.
    if (selectedItem != null && selectedItem.matches(newItem)
	&& !autoBrowsing)
      return false;

    return true;
  }

  /**
   * Destination of the item last stored by itemStateChanged, not of the tree's live selection.
   */
  public String getSelectedTarget()
  {
     return selectedItem.destination;
  }

  //----------------------------------------------------------------
  public void populateTree()
  {
    if (populated) return;

    TreeNode2 node;
    TreeItem   tiCurrent;
    // This local selectedPath shadows the field; it holds the first selectable path, and the field
    // is not changed here.
    String path="", selectedPath = null;
    boolean inChild = false;

    Stack parentStack    = new Stack(); 

    tree.setSeparator(separator);

    // Items are walked in order with a stack of open parents. A null parentLabel resets to the top
    // level; otherwise parents are popped until the top matches parentLabel, and if any were
    // popped the path is rebuilt from what remains. Example: A (root, has children), B (parent A,
    // has children), C (parent B), D (parent A) gives A, A!B and A!B!C; then B is popped and D
    // becomes A!D. A parentLabel matching nothing on the stack empties it and puts the item at the
    // top level.
    for (int i = 0; i < items.size(); i++)
      {
	tiCurrent = (TreeItem)items.elementAt(i);

	if (tiCurrent.parentLabel == null)
	  {
	    path = "";
	    parentStack.removeAllElements();
	  }

	else
	  {
	    inChild = false;
	    while (!parentStack.empty()
		   && !(((TreeItem)parentStack.peek()).label.equals(tiCurrent.parentLabel)))
	      {
		inChild = true;
		parentStack.pop();
	      }
	    // The path is rebuilt only when a pop happened; if the top already matched, the current
	    // path already ends with that parent.
	    if (inChild)
	      {
		path = "";
		for (int ii = 0; ii < parentStack.size(); ii++)
		  path += ((TreeItem)parentStack.elementAt(ii)).label+separator;
	      }
	  }

	node = tree.add (path+tiCurrent.label);

	// Only selectable items become search leaves.
	if (tiCurrent.selectable)
	  leafPaths.addElement((path+tiCurrent.label));

	node.setUserObject(tiCurrent);
	node.setSelectable(tiCurrent.selectable);

	if (tiCurrent.icon != null)
	  tree.setImage (path+tiCurrent.label, tiCurrent.icon);

	// The first selectable item in list order becomes the initial selection.
	if (selectedPath == null && tiCurrent.selectable)
	  selectedPath = path+tiCurrent.label;

	// Only items flagged hasChildren open a new level; a parent listed without the flag is never
	// pushed, so its children find no match.
	if (tiCurrent.hasChildren)
	  {
	    parentStack.push(tiCurrent);
	    path += tiCurrent.label+separator;
	  }
      }

    tree.show (2);
    tree.select(selectedPath);

    populated = true; 
  }

  //----------------------------------------------------------------
  public void addSearchEntries(String browserPath, String destPath)
  //----------------------------------------------------------------
  {
    String leafPath;

    // Example: browserPath Monitor, destPath dest and leaf A!B register Monitor!A!B pointing to
    // dest!A!B. Does nothing before populateTree has filled leafPaths.
    for (Enumeration e = leafPaths.elements(); e.hasMoreElements();)
      {
	leafPath = (String)e.nextElement();
	SearchEngine.addItem (browserPath+separator+leafPath, destPath+separator+leafPath, true);
      }
  }

  
  //----------------------------------------------------------------
  public void removeSearchEntries(String browserPath, String destPath)
  //----------------------------------------------------------------
  {
    String leafPath;

    // Removes the entry for the browser itself as well as one per leaf; addSearchEntries adds only
    // the leaf entries.
    SearchEngine.removeItem (browserPath, destPath);

    for (Enumeration e = leafPaths.elements(); e.hasMoreElements();)
      {
	leafPath = (String)e.nextElement();
	SearchEngine.removeItem (browserPath+separator+leafPath, destPath+separator+leafPath);
      }
  }
  

  //----------------------------------------------------------------
  public void selectPath(String pathName)
  //----------------------------------------------------------------
  {
    tree.select(pathName);
  }

  //----------------------------------------------------------------
  public void selectNode(String pathName, String dest)
  //----------------------------------------------------------------
  {
    // The destination is stored before selecting, so it is set even when select ignores the path.
    selectedDest = dest;
    selectPath(pathName);
  }

  //----------------------------------------------------------------
  public void rememberNode(String pathName, String dest)
  //----------------------------------------------------------------
  {
    // Records the selection without touching the tree or notifying DMBrowser.
    selectedPath = pathName;
    selectedDest = dest;
  }

  //----------------------------------------------------------------
  public void setTreeEnabled(boolean enableState)
  //----------------------------------------------------------------
  {
    // Both the older enable call and setEnabled are applied with the same state.
    tree.enable(enableState);
    tree.setEnabled(enableState); 
  } 

  //----------------------------------------------------------------
  public void setTreeCursor(Cursor cursor)
  //----------------------------------------------------------------
  {
    tree.setCursor(cursor);
  } 

 //----------------------------------------------------------------
  public String getCurrentPath()
  //----------------------------------------------------------------
  {
    // Reads the tree's live selection, which may differ from the stored selectedPath.
    return tree.getSelectedPath();
  }


  //----------------------------------------------------------------
  public void autoBrowseTo(String dest)
  //----------------------------------------------------------------
  {
    // Delegates to BrowserTree.expandAndSelect, which reports a broken link to DMBrowser when the
    // destination cannot be selected.
    tree.expandAndSelect(dest);
  }


  //----------------------------------------------------------------
  public void updateBrowser()
  //----------------------------------------------------------------
  {
    DMBrowser.updateBrowser();
  }



  //===========================================================================
  static class TreeItem
  //===========================================================================
  {
    /**
     * The label is both the last path segment and the key used to match parentLabel and to compare
     * selections.
     */
    String  label;
    String  parentLabel;
    String  destination;
    boolean hasChildren;
    boolean selectable;
    int     level;
    Image   icon;

    //-----------------------------------------------------------------------
    TreeItem (String aLabel, String parent, boolean children,
                           boolean selectableItem, int aLevel, String dest, Image itemIcon)
    //-----------------------------------------------------------------------
    {       
      label        = aLabel;
      parentLabel  = parent;
      hasChildren  = children;
      selectable   = selectableItem;
      level        = aLevel;
      destination  = dest;
      icon         = itemIcon;
    }

    //-----------------------------------------------------------------------
    public boolean matches( TreeItem otherItem )
    //-----------------------------------------------------------------------
    {
      return label.equals( otherItem.label );
    }  
  };

  //=====================================================================
  static class BrowserTree extends Forest
  //=====================================================================
  {
    private final BrowserPanel owner;

    BrowserTree(BrowserPanel owner) {
    		super(3);
    		this.owner = owner;
    		setLineStyle(2);
    } 


    public void select(String path) {
    		// Paths to non-selectable nodes are ignored; a path with no node is still passed on to
    		// the Forest selection.
    		TreeNode2 node = findNode(path, false);
    		if (node != null) {
    				TreeItem item = (TreeItem)node.getUserObject();
    				if (!item.selectable) return;
				}
			super.select(path);
    }

    //----------------------------------------------------------------
    public void expandAndSelect(String dest)
    //----------------------------------------------------------------
    {
      TreeNode2 node;

      // The remaining path is taken from DMBrowser and combined with dest; a null result goes to
      // DMBrowser.trapBrokenLink and nothing is selected.
      String currentDest = DMBrowser.getRestOfPathAndTrim();

      dest = DMBrowser.addPriorDest(dest, currentDest);
      if (dest == null)
	{
	  DMBrowser.trapBrokenLink(dest);
	  return;
	}

      node = findNode(dest, false);
      if (node != null)
	{
	  TreeItem item = (TreeItem)node.getUserObject();
	  // Only a selectable node is shown; a missing or non-selectable one falls through to
	  // trapBrokenLink below.
	  if (item.selectable)
	    {
	      deselectAll();

	      String path = dest;

	      // Runs once per ancestor, showing each successively trimmed path so every enclosing
	      // level is expanded before the leaf is selected.
	      while (node.getParent() != null)
		{
		  path = DMBrowser.trimLastDest(path);
		  show(path, 1);
		  node = node.getParent();
		}

	      select(dest);	    
	      return;
	    }
	}

      DMBrowser.trapBrokenLink(dest);
    }

    //----------------------------------------------------------------
    public TreeItem getSelectedItem() 
    //----------------------------------------------------------------
    {
    		// Returns null when nothing is selected or when the selected path has no node.
    		String path = getSelectedPath();
		if (path == null) {
				return null;
				}
    		TreeNode2 node = findNode(path, false);
		if (node == null) return null;	
		TreeItem item = (TreeItem)node.getUserObject();
		return item;
	}
	
     //----------------------------------------------------------------
    public Dimension getPreferredSize() {
    	   // Reports the tree's minimum visible size as its preferred size to the scroll pane and
    	   // layouts.
    	   return getMinimumVisibleSize();
    }
																	
  };
}
