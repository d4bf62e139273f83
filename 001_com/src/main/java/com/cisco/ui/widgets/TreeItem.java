/*
 * Implements MutableTreeNode for Swing trees, carrying display data: label, subtitle, tooltip,
 * icon, font, options, state, index and hint. It keeps its own Vector of children, which is
 * created on first insert. Only TreeItem nodes are accepted as parent or inserted child. setParent
 * builds a '!'-separated path from the parent's path and this label. Constructors chain down to
 * the eight-argument one, and Image arguments are wrapped in ImageIcon.
 */
package com.cisco.ui.widgets;

import java.awt.Font;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeItem implements MutableTreeNode {

    public String getLabel() {
		return label;
	}

	public String getTooltip() {
		return tooltip;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * Returns the stored index field. This is separate from getIndex(TreeNode), which finds the
	 * position of a child.
	 */
	public int getIndex2() {
		return index;
	}

	public int getState() {
		return state;
	}

	private String label;
    private String subtitle;
    private String tooltip;
    private boolean selectable;
    public static final int DEFAULT_STATE = 0;
    private int state=DEFAULT_STATE;
    public static final int UNSET = -1;
    /**
     * UNSET (-1) is the index for every constructor that takes no idx argument.
     */
    private int index=UNSET;
    private Icon icon=null;
    private TreeItem parent = null;
    /**
     * Null until addChild or insert first runs, and set back to null by clearChildren;
     * getChildCount and isLeaf treat null as no children.
     */
    private Vector children = null;
    private String[] options;
    private Object userObject;
    /**
     * Stays "" on a root unless setPath is called. A root with path "" gives child "A" the path
     * "!A" and grandchild "B" the path "!A!B". The path is computed only when setParent attaches
     * the node, so nodes below it keep their earlier paths.
     */
    private String path = "";
    private boolean expanded = false;
    private Font font = null;

    public TreeItem(String l, Image i) {
       this(l, null, false, DEFAULT_STATE,null,i);
    }
    
    public TreeItem(String l, String t, Image i) {
        this(l, null, t, i); 
    }
    
    public TreeItem(String l, String s, String t, Image i) {
       this(l, s, true, t, i);
    }
    
    public TreeItem(String l, String s, boolean selectable, String t, Image i) {
       this(l, s, selectable, DEFAULT_STATE, t, i);
    }
    
    public TreeItem(String l, String s, String t, Icon i) {
        this(l, s, true, t, i); 
     }

    public TreeItem(String l, String t, Icon i) {
       this(l, null, t, i);
    }
    
    public TreeItem(String l, String s, boolean selectable, String t, Icon i) {
       this(l, s, selectable, DEFAULT_STATE, t, i);
    }
    
    public TreeItem(String l, String s, boolean selectable, String t, Icon i, String[] options) {
        this(l, s, selectable, DEFAULT_STATE, t, i, options);
     }

    public TreeItem(String l, String s, boolean selectable, int state, String t, Image i) {
        this(UNSET, l, s, selectable, state, t, i);
    }
    
    public TreeItem(String l, String s, boolean selectable, int state, String t, Icon i) {
        this(UNSET, l, s, selectable, state, t, i);
    }
    
    public TreeItem(String l, String s, boolean selectable, int state, String t, Icon i, String[] options) {
        this(UNSET, l, s, selectable, state, t, i, options);
    }

    public TreeItem(String l, String s, boolean selectable, int state, String t, Image i, String[] options) {
        this(UNSET, l, s, selectable, state, t, i, options);
    }
    
    public TreeItem(int idx, String l, String s, boolean selectable, int state, String t, Image i) {
       this(idx, l, s, selectable, state, t, i, null);
    }
    
    public TreeItem(int idx, String l, String s, boolean selectable, int state, String t, Icon i) {
       this(idx, l, s, selectable, state, t, i, null);
    }
    
    public TreeItem(int idx, String l, String s, boolean selectable, int state, String t, Image i, String[] options) {
        // A null Image stays a null icon; any other Image is wrapped in a new ImageIcon.
        this(idx, l, s, selectable, state, t,  (i==null?null:new ImageIcon(i)), options);
     }
    
    public TreeItem(int idx, String l, String s, boolean sel, int state, String t, Icon i, String[] opt) {
       index = idx;
       label = l;
       subtitle = s;
       selectable = sel;
       this.state = state;
       tooltip = t;
       icon = i;
       options = opt;
    }
    
    private String hint;

    /**
     * Chains to the six-argument Icon constructor, so the int argument is stored as state and
     * index stays UNSET.
     */
    public TreeItem(String name, String label, boolean newOrNot,
			int index, String value, ImageIcon icon, String hint) {
    	this(name, label, newOrNot, index, value,icon);
    	this.hint = hint;
	}

	public String[] getOptions() {
        return options;
    }
    
    /**
     * Checks this node first, then children depth-first in order, and stops at the first child
     * that returns a path. For example, if root and A are unselectable and B is selectable, B
     * returns [B], A gives [A,B] and root gives [root,A,B]. The result is null if no selectable
     * node is found.
     */
    public TreePath findPath() {
        if (isSelectable()) {
            return new TreePath(this);
        }
        TreePath path = null;
        for (int i=0; path==null && i<getChildCount(); ++i) {
            path = ((TreeItem) getChildAt(i)).findPath();
        }  
        if (path != null) {
            Object[] objs = new Object[path.getPathCount()+1];
            objs[0] = this;
            for (int i=0; i<path.getPathCount(); ++i) {
                objs[i+1] = path.getPathComponent(i);
            }
            path = new TreePath(objs);
        }
        return path;
    }
    
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TreeItem) {
            return equalsItem((TreeItem) obj);
        }
        return false;
    }
    
    /**
     * Compares label, selectable, children (through Vector.equals, which calls equals on each
     * child in turn) and icon by reference. Subtitle, tooltip, state, index, options and path are
     * not compared.
     */
    public boolean equalsItem(TreeItem other) {
        if (this == other) {
            return true;
        }
        if (!label.equals(other.label)) {
            return false;
        }
        if (selectable!=other.selectable) {
            return false;
        }
        if (children==null) {
            if (other.children != null) {
                return false;
            }
        } else if (!children.equals(other.children)) {
            return false;
        }
        if (icon != other.icon) {
            return false;
        }
        return true;
    }
    
    /**
     * Finds this node in the parent by identity, drops it from the parent's children, and clears
     * the parent link. The path keeps its last value.
     */
    public void removeFromParent() {
       if (parent != null) {
          int i = parent.indexOfNode(this);
          if (i >= 0) {
             parent.children.removeElementAt(i);
          }
          setParent(null);  
       }
    }

    /**
     * Clears the child's parent link, then removes it from the list.
     */
    public void remove(int index) {
       ((MutableTreeNode) children.elementAt(index)).setParent(null);
       children.removeElementAt(index);
    }
    
    /**
     * Detaches each child, then drops the vector, so isLeaf is true afterwards.
     */
    public void clearChildren() {
       if (children == null) {
          return;
       }
       for (int i = 0; i < children.size(); i++) {
          ((MutableTreeNode) children.elementAt(i)).setParent(null);
       }
       children = null;
    }
    
    public Object getUserObject() {
       return userObject;
    }

    public void setUserObject(Object userObject) {
       this.userObject = userObject;
    }

    /**
     * The child's parent link is cleared even when the child was not found in this node's list.
     */
    public void remove(MutableTreeNode child) {
       if (!(child instanceof TreeItem)) {
          throw new IllegalArgumentException("node must be of TreeItem");
       }
       int i = indexOfNode(child);
       if (i >= 0) {
          children.removeElementAt(i);
       }
       child.setParent(null);
    }

    /**
     * Only a TreeItem or null is accepted. Passing null leaves the path unchanged.
     */
    public void setParent(MutableTreeNode newParent) {
       if ((newParent!=null) && !(newParent instanceof TreeItem)) {
          throw new IllegalArgumentException("Parent must be of TreeItem");
       }
       parent = (TreeItem) newParent;
       if (parent != null) {
          path = parent.getPath() + '!' + this.getLabel();
       }
    }
    
    /**
     * Appends at the end, then setParent derives the child's path from this node's path.
     */
    public void addChild(TreeItem newChild) {
       if (children == null) {
          children = new Vector();
       }
       children.add(newChild);
       newChild.setParent(this);
    }
    
    /**
     * Vector.insertElementAt throws ArrayIndexOutOfBoundsException unless 0 <= index <=
     * getChildCount().
     */
    public void insert(MutableTreeNode child, int index) {
       if (children == null) {
          children = new Vector();
       }
       if (!(child instanceof TreeItem)) {
          throw new IllegalArgumentException("child must be of TreeItem");
       }
       children.insertElementAt(child, index);
       child.setParent(this);
    }

    public int getChildCount() {
       return (children==null) ? 0 : children.size();
    }

    public boolean getAllowsChildren() {
       return true;
    }

    public boolean isLeaf() {
       return children==null || children.size()==0;
    }
    
    /**
     * Returns null, not an empty enumeration, when there are no children.
     */
    public Enumeration children() {
       return (children == null) ? null : children.elements();
    }

    public TreeNode getParent() {
       return parent;
    }
 
    public TreeNode getChildAt(int childIndex) {
       return (TreeNode) children.elementAt(childIndex);
    }
  
    /**
     * Returns -1 when there are no children or the node is not one of them, matching by identity.
     */
    public int getIndex(TreeNode node) {
       return (children==null) ? -1 : indexOfNode(node);
    }

    /**
     * Uses == rather than equals, so a distinct but equal TreeItem is not found.
     */
    private int indexOfNode(Object node) {
       for (int i = 0; i < children.size(); i++) {
          if (children.elementAt(i) == node) {
             return i;
          }
       }
       return -1;
    }
    
    public String toString() {
       return label;
    }
    
    public Icon getDisplayIcon() {
        return getIcon();
    }
    
    public Icon getIcon() {
       return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }
    
    public void setPath(String path) {
       this.path = path;
    }
    
    /**
     * A null Image clears the icon; any other Image replaces it with a new ImageIcon.
     */
    public void setImage(Image image) {
        this.icon = image==null? null : new ImageIcon(image);
    }
    public String getPath() {
        return path;
    }

    public boolean isExpanded() {
       return expanded;
    }

    public void setExpanded(boolean expanded) {
       this.expanded = expanded;
    }

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public String getHint() {
		return hint;
	}
}
