package tea.set;

import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.PopupMenu;

/**
 * View of one or more root trees whose nodes are addressed by label strings, with a separator
 * character that the implementation can change. As an ItemSelectable, it reports selection through
 * ItemListeners and getSelectedObjects. Selection can be limited to leaf nodes or switched to
 * multi-select. Node images are set and fetched by an integer ID or per label. setSort takes one
 * of the SORT_ constants, 0 to 3.
 */
public interface ForestView extends ItemSelectable {

// get/set

  /**
   * Returns the node separator.
   * @return Separator character
   */
  char getSeparator();

  /**
   * Changes the node separator.
   * @param sep separator character
   */
  void setSeparator(char sep);

  /**
   * Sets the display mode to "Icon only", True or False.
   * @param f true for "Icon only"
   */
  void setIconOnly(boolean f);

  /**
   * Returns True if the Forest view has display mode "Icon only".
   */
  boolean isIconOnly();

  /**
   * Sets line style.
   * @param style
   */
  void setLineStyle(int style);

  /**
   * Returns the current line style.
   */
  int getLineStyle();

  /**
   * Sets the style.
   * @param style
   */
  void setStyle(int style);

  /**
   * Returns the current style.
   */
  int getStyle();

// node configuration

  /**
   * Adds the node to the model.
   * @param label node label path
   * @return node reference
   */
  TreeNode2 add(String label);

  /**
   * Selects the node.
   * @param label node label
   */
  void select(String label);

  /**
   * Deselects this node.
   * @param label node label
   */
  void deselect(String label);

  /**
   * Deselects all.
   */
  void deselectAll();

  /**
   * Shows this node.
   * @param label node label
   */
  void show(String label);

  /**
   * Shows a node in a specified position.
   * @param label node label
   * @param n position index
   */
  void show(String label, int n);

  /**
   * Forces this node to be open.
   * @param label node label
   * @param b true or false
   */
  void forceOpen(String label, boolean b);

  /**
   * Shows a node by index.
   * @param n index
   */
  void show(int n);

  /**
   * Shows All nodes.
   */
  void showAll();

  /**
   * Hides this node.
   * @param label the node label
   */
  void hide(String label);

  /**
   * Hides a node in the specified position.
   * @param label the node label
   * @param n position index
   */
  void hide(String label, int n);

  /**
   * Removes the specified node from the Forest view.
   * @param label the node label
   */
  void remove(String label);

  /**
   * Removes all items in the Forest view.
   */
  void removeAll();

// selection

  /**
   * Returns the label of the selected node.
   * @return label
   */
  String getSelectedLabel();

  /**
   * Returns the path of the selected node.
   * @return the path
   */
  String getSelectedPath();

  /**
   * Gets the state of the multiselect property.
   * @return true or false
   */
  boolean isMultiSelect();

  /**
   * Declares multi select.
   * @param multiselect True for the multiselect mode, False for the single mode
   */
  void setMultiSelect(boolean multiselect);

  /**
   * Sets whether only leaf nodes can be selected.
   */
  void setSelectLeafOnly(boolean selectleaf);

  /**
   * Returns whether only leaf nodes can be selected.
   * @return True or False.
   */
  boolean isSelectLeafOnly();

  /**
   * Changes the tree node image.
   * @param obj Image
   * @param id image ID
   */
  void setImage(Image obj, int id);

  /**
   * Change the tree node image.
   * @param label node label
   * @param img Image
   */
  void setImage(String label, Image img);

// misc

  /**
   * Returns the number of root in the Forest view.
   * @return the number of root
   */
  public int getRootCount();

  /**
   * Returns the root node.
   * @param n index num.
   * @return <code>TreeNode2</code> reference
   */
  TreeNode2 getRoot(int n);

  /**
   * Returns TreeNode2 object at (x, y) in coordinates of this component.
   * @param x
   * @param y
   * @return <code>TreeNode2</code> reference
   */
  TreeNode2
      locateNode(int x, int y);

  /**
   * Returns the tree node specified by Label.
   * @param label the node label
   */
  TreeNode2
      findNode(String label, boolean b);

  /**
   * Returns the tree node image.
   * @return Image
   * @param n ID
   */
  Image getImage(int n);

// option

  /**
   * Sets the height of TreeNode2.
   * @param h height
   */
  void setNodeHeight(int h);

  /**
   * Returns a current height of TreeNode2.
   */
  int getNodeHeight();

  /**
   * Sets the Forest view editable property.
   * @param b Declares the list is editable if True is set.
   */
  void setEditable(boolean b);

  /**
   * Indicates whether the list editable or not.
   * @return If list is editable, True is returned.
   */
  boolean isEditable();

  /**
   * Turns the Forest view selectable.
   * @param b
   */
  void setSelectable(boolean b);

  /**
   * Is the list selectable?
   */
  boolean isSelectable();

  /**
   * Turns on the drag and drop mode of the list.
   * @param b
   */
  void setDraggable(boolean b);

  /**
   * Is the list draggable?
   */
  boolean isDraggable();

  /**
   * Sets the popup menu of the tree nodes.
   * @param menu
   */
  void setNodeMenu(PopupMenu menu);

  /**
   * Returns the popup menu of the tree nodes.
   */
  PopupMenu getNodeMenu();

// ************************************
// constants
// ************************************
  // No sorting
  static final int SORT_NONE = 0;
  // Ascent order
  static final int SORT_ASCENT = 1;
  // Descent order
  static final int SORT_DESCENT = 2;
  // Ascent order of the root nodes
  static final int SORT_ROOT_ASCENT = 3;

  /**
   * Sets the sort order mode.
   * @param orderMode
   */
  void setSort(int orderMode);

  /**
   * Gets sort order mode.
   */
  int getSort();

}
