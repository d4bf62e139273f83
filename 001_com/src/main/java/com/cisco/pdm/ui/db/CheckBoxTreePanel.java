/*
 * Shows a configuration object's removed items as a two-level check-box tree, with runs of items
 * that share a merge key grouped under a key node and check boxes only on leaves. insertObject
 * builds and expands the tree, then checks the leaves of the added items. getSelectedObjects reads
 * the checked leaves back, and removeObject adds newly checked items to the object and removes
 * unchecked ones. Items are matched to leaves by identity through findPath, so the added items
 * must be the same instances as the removed items shown.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.ChangeSetProvider;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.tree.TreeUtils;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CheckBoxTreePanel extends CheckBoxTree implements SelectionHandler
{
  protected Collection<Mergeable> checkedObjects;

  public CheckBoxTreePanel()
  {
    // The root is hidden, and handles are shown so that the group nodes can still be collapsed.
    setRootVisible(false);
    setShowsRootHandles(true);
    setDigIn(false);
    DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)getActualCellRenderer();
    renderer.setLeafIcon(null);
  }

  @Override
  public void insertObject(ConfigObject configObject, ChangeSetProvider rules)
  {
    setModel(buildTreeModel(rules.getRemovedItems(configObject)));
    // The tree is fully expanded so that every item leaf is visible at once.
    TreeUtils.expandAll(this, true);
    checkedObjects = rules.getAddedItems(configObject);
    getCheckBoxTreeSelectionModel().setSelectionPaths(toTreePaths(checkedObjects));
  }

  @Override
  public void removeObject(ConfigObject configObject)
  {
    Collection selected = new ArrayList();
    for (ConfigObject item : getSelectedObjects())
    {
      selected.add((Mergeable)item);
      if (!checkedObjects.contains(item))
        ((Mergeable)item).addTo(configObject);
    }

    for (Mergeable item : checkedObjects)
    {
      if (!selected.contains(item))
        item.removeFrom(configObject);
    }
  }

  @Override
  public boolean isCheckBoxVisible(TreePath path)
  {
    // Group nodes get no check box, so only item leaves can be checked.
    return ((DefaultMutableTreeNode)path.getLastPathComponent()).isLeaf();
  }

  @Override
  public void removeObjects(ConfigObject[] selected)
  {
    Collection selectedItems = new ArrayList();
    for (ConfigObject item : selected)
    {
      selectedItems.add((Mergeable)item);
    }
    // Replaces the whole set of checked paths rather than adding to it.
    getCheckBoxTreeSelectionModel().setSelectionPaths(toTreePaths(selectedItems));
  }

  @Override
  public ConfigObject[] getSelectedObjects()
  {
    TreePath[] paths = getCheckBoxTreeSelectionModel().getSelectionPaths();
    Collection list = new ArrayList();
    // The selection model gives null when nothing is checked. It is treated as an empty array here
    // so the loop still works.
    if (paths == null) paths = new TreePath[0];
    for (TreePath path : paths)
    {
      Object userObject = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
      // Group nodes hold the String merge key, so this filter keeps only item leaves.
      if (userObject instanceof Mergeable)
      {
        list.add((Mergeable)userObject);
      }
    }
    ConfigObject[] result = new ConfigObject[list.size()];
    list.toArray(result);
    return result;
  }

  public TreePath[] toTreePaths(Collection<Mergeable> items)
  {
    TreePath[] result = new TreePath[items.size()];
    Object[] array = new Object[result.length];
    items.toArray(array);
    for (int i = 0; i < array.length; i++)
    {
      // A path stays null when the item has no leaf in the current tree.
      result[i] = findPath(array[i], (TreeNode)treeModel.getRoot());
    }
    return result;
  }

  /**
   * Depth-first search that matches leaf user objects by ==. It returns the first match, or null.
   */
  public static TreePath findPath(Object item, TreeNode root)
  {
    for (int i=0; i<root.getChildCount(); i++)
    {
      TreeNode node = root.getChildAt(i);
      if (node.isLeaf())
      {
        DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)node;
        if (item == leaf.getUserObject())
        {
          return new TreePath(leaf.getPath());
        }
      }
      else
      {
        TreePath path = findPath(item, node);
        if (path != null) return path;
      }
    }
    return null;
  }

  private TreeModel buildTreeModel(Collection<Mergeable> mergeable)
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
    DefaultTreeModel model = new DefaultTreeModel(root);
    DefaultMutableTreeNode currentParent = null;
    String currentKey = null;
    // Only adjacent items are grouped: keys A, A, B, A give three groups, A, B and A. Input sorted
    // by merge key yields one group per key.
    for (Mergeable mergeItem : mergeable)
    {
      DefaultMutableTreeNode item = new DefaultMutableTreeNode(mergeItem);
      // currentKey starts as null, so the first item always opens a new group.
      if (!mergeItem.getMergeKey().equals(currentKey))
      {
        currentKey = mergeItem.getMergeKey();
        currentParent = new DefaultMutableTreeNode(currentKey);
        root.add(currentParent);
      }
      if (currentParent != null) currentParent.add(item);
    }
    return model;
  }
}
