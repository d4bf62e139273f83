package tea.set;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.Collator;
import java.util.Vector;

/**
 * Node of a tree owned by a Forest. Hierarchy, visibility, layout bounds and painting state live
 * here; the Forest supplies font, sort mode, styles and the tree lock.
 */
public class TreeNode2 implements Serializable {
    private Forest	forest;		// handle to the Forest to which this node belongs
    private Image	icon;		// reference by which icon to used
							// if null, Forest provides the default icon
							// for a leaf, an expanded node or a collapsed node
    Image nodeIcon;
    private boolean	visible	= true;		// controls whether or not node should be drawn
							// initialized to true, but overridden in collapse(), etc.
    private Point		location = new Point(0, 0);	// location of node
    private Dimension	size = new Dimension(0, 0);	// size of node itself (not including children)
    private Rectangle	hitBox = null;	// area within node which should be interpreted as a mouse hit
							// ex: the expand/collapse box left of the node
    private int		indent = 1;
    private boolean 	selected = false;
    private String	text;		// user-provided text
    private TreeNode2	parent = null;	// parent node
    private Vector	children = new Vector();	// children to this node
    private Boolean 	leaf = null;		// whether or not this was explicitly set to be a leaf or not
							//  null (the default) means no explicit values provided, so
							//  ask if it has children or not
    private boolean 	expanded = false;	// whether the node was explicitly expanded
    private Object 	userObject;	// associated object
    private Image  []icons = null;		// up to 3 extra icons which are rendered
						// after the text
    // constants for array icons[]
    private static final int	ICON_COUNT = 3;

    private boolean selectable = true;	// false marks the node as not selectable

    /**
     * TreeNode2 constructor.
     * We have not yet hung this node within the tree.
     */
    TreeNode2(Forest forest, String text) {
	this.forest	= forest;
	this.text	= text;
    }
    TreeNode2(Forest forest, TreeNode2 parent, String text) {
	this(forest, text);
	this.parent	= parent;
    }
    public void setIcon(Image icon) {
	this.icon	= icon;
    }
    Image resolveIcon() {
	// 4: leaf, 1: node with visible children, 2: node without visible children
	return icon != null ? icon :
		forest.getImage(
		  isLeaf() ? 4 :
			hasVisibleChildren() ?
			  1 :
			  2
		);
    }
    public void setUserObject(Object uo) {
	userObject = uo;
    }
    public Object getUserObject() {
	return userObject;
    }
    public TreeNode2 getParent() {
	return parent;
    }
    public int getChildCount() {
	return children.size();
    }
    public TreeNode2 getChild(int i) {
	if (i < children.size())
	    return (TreeNode2) children.elementAt(i);
	return null;
    }
    public boolean isDescendant(TreeNode2 ancestor) {
	for (TreeNode2 p = parent; p != null; p = p.parent)
	    if (p == ancestor)
		return true;
	return false;
    }

    /**
     * Adds the given new node to our list of children.
     * @param child The node to add.
     */
    void addChild(TreeNode2 child) {
	// Detach the child from its old parent, or from the forest's root list, so it is never held in
	// two places.
	if (child.parent != null)
	    child.parent.removeChild(child);
	else
	    forest.removeRoot(child);
	child.parent = this;
	// In a sorted mode an equal child already present is returned and this child is not inserted.
	insertSorted(child);
    }
    /**
     * Adds the child in the order set by the forest's sort mode and returns the node now in the
     * list. If an equal node (same text, same parent) is already present, that node is returned
     * instead.
     */
    TreeNode2 insertSorted(TreeNode2 child) {
	int c = -1;
	// Modes 0 and 3 keep insertion order and only check for a duplicate through equals.
	if (forest.getSort() == 0
	    || forest.getSort() == 3)
	{	int mp = children.indexOf(child);
		if (mp < 0) {
		    children.addElement(child);
		    forest.invalidate();
		    return child;
		} else {
		    forest.invalidate();
		    return (TreeNode2)children.elementAt(mp);
		}
	} else {
	    // With sort 1 a child comparing greater moves right; in the other sorted modes it moves
	    // left.
	    boolean descending = (forest.getSort() == 1);
	    int	mp = -1;
	
	    // Example, sort 1, children "a","c", insert "b": the probe at 0 gives c>0, so lower=1. The
	    // probe at 1 gives c<0, so upper=0. The loop ends with mp=1, and "b" is inserted at 1.
	    int lower = 0, upper = children.size() - 1;
	    while (upper >= lower) {
		mp = (upper + lower) / 2;
		c = child.compareText((TreeNode2)children.elementAt(mp));
		if (c == 0)
		{    return (TreeNode2)children.elementAt(mp);
		} else if (c > 0)
		    if  (descending)
			lower = mp + 1;
		    else
			upper = mp - 1;
		else
		    if  (descending)
			upper = mp - 1;
		    else
			lower = mp + 1;
	    }
	    // After the loop mp is the last probe; step past it when the child belongs on its far
	    // side.
	    if (mp >= 0) {
		c = child.compareText((TreeNode2)children.elementAt(mp));
		if (descending && c >= 0
		    || !descending && c <= 0)
		  mp++;
	    }
	    // An empty list leaves mp at -1.
	    if (mp < 0) mp = 0;
	    children.insertElementAt(child, mp);
	  }
	forest.invalidate();
	return child;
    }
    /**
     * Removes the given node from our list of children.
     * The child's field, parent, is set to null.
     * @param child The node to remove.
     */
    void removeChild(TreeNode2 child) {
	children.removeElement(child);
        child.parent = null;
    }
    /**
     * Hides the nodes of this subtree from the given depth down
     * (this node is at depth 0).
     * @param levels Depth from which nodes are hidden.
     */
    void collapse(int levels) {
	// Nodes at depth levels or deeper are hidden, where this node is depth 0; shallower nodes keep
	// their state. collapse(1) hides all descendants but keeps this node.
	synchronized (forest.getTreeLock()) {
	    if (levels <= 0) setVisible(false);
	    for (int i = 0; i < children.size(); i++)
		((TreeNode2)children.elementAt(i)).collapse(levels-1);
	}
    }
    /**
     * Makes the node and all its children visible.
     */
    void showAll() {
	synchronized (forest.getTreeLock()) {
	    setVisible(true);
	    for (int i = 0; i < children.size(); i++)
		((TreeNode2)children.elementAt(i)).showAll();
	}
    }
    void expand(int levels) {	// show next level of nodes
	synchronized (forest.getTreeLock()) {
	    // Shows this node and descendants down to depth levels. Deeper nodes keep their own
	    // visibility flag.
	    if (levels >= 0) {
		setVisible(true);
		if (levels > 0) {
		    for (int i = 0; i < children.size(); i++)
			((TreeNode2)children.elementAt(i)).expand(levels-1);
		}
	    }}
    }
    void setExpanded(boolean ex) {
	// Only opens one level, and only when no child is visible yet.
	if (ex && !expanded && !hasVisibleChildren())
	    expand(1);
	expanded = ex;
    }
    int getMaxDepth() {
	return measureDepth(0, true);
    }
    int getMinDepth() {
	return measureDepth(0, false);
    }
    private int measureDepth(int parent, boolean max) {
	int	ret;
	synchronized (forest.getTreeLock()) {
	    ret = parent + 1;
	    // A leaf counts 1. With max false, the walk descends only through nodes that have a
	    // visible child.
	    if (max || hasVisibleChildren()) {
		for (int i = 0; i < children.size(); i++) {
		    ret = Math.max(ret, parent + 1 + ((TreeNode2)children.elementAt(i))
			.measureDepth(parent, max));
		}}
	}
	return ret;
    }
    int getMaxLeafCount() {
	return countLeaves(0, true);
    }
    int getMinLeafCount() {
	return countLeaves(0, false);
    }
    private int countLeaves(int parent, boolean max) {
	int ret;
	synchronized (forest.getTreeLock()) {
	    // Each node adds 1 for itself. A node with two leaf children gives 3.
	    ret = parent + 1;
	    if (max || hasVisibleChildren()) {
		for (int i = 0; i < children.size(); i++)
		    ret += ((TreeNode2)children.elementAt(i))
			.countLeaves(parent, max);
	}}
	return ret;
    }
    /**
     * A leaf's width is the sum of its text, icon and extra icon widths.
     * A node's width is the max of its own text width and its children's widths.
     */
    int measureWidth(FontMetrics fm) {
	// Visits every child whether or not it is visible; only leaves add icon widths.
	if (children.size() == 0) {
	    nodeIcon = resolveIcon();
	    return stringWidth(fm, text)
		+ (nodeIcon == null ? 0 : 1 + nodeIcon.getWidth(null))
		+ iconsWidth();
	} else {
	    int maxwidth = stringWidth(fm, text);
	    for (int i = 0; i < children.size(); i++) {
		maxwidth = Math.max(maxwidth,
			((TreeNode2)children.elementAt(i)).measureWidth(fm));
	    }
	    return maxwidth;
	}
    }

    /**
     * Measures the widest visible row of this subtree, including indentation.
     */
    int measureSubtreeWidth(int wide, int indent, FontMetrics fm) {
	int ret;
	synchronized (forest.getTreeLock()) {
	    // wide becomes this node's depth. Example: indent 18 and wide 0 on entry give 18 plus text
	    // and icon widths for this row.
	    wide ++;
	    ret = indent*wide + stringWidth(fm, text) + iconsWidth();
	    nodeIcon = resolveIcon();
	    ret += (nodeIcon == null ? 0 : 1 + nodeIcon.getWidth(null));
	    if (hasVisibleChildren()) {
		Object kids = null;
		for (int i = 0; i < children.size(); i++) {
		    ret = Math.max(ret, ((TreeNode2)children.elementAt(i))
			.measureSubtreeWidth(wide, indent, fm));
	    }}
	}
	return ret;
    }

    /**
     * Layout the node and each of its children.
     */
    void layout(Point parentin) {
	// A hidden node takes no row and does not lay out its children.
	if (!isVisible()) return;

	FontMetrics fm;
	try {
	    fm = forest.getFontMetrics(forest.getFont());
	    if (fm == null) return;
	} catch (Exception e) { return; }
	// The caller's Point is shared: children advance kidin.y, and the last line writes the next
	// free y back to the caller.
	Point location = parentin;
	Dimension dimension = getPreferredSize();
	setBounds(location.x, location.y, dimension.width, dimension.height);
	hitBox = null;
	if (forest.getStyle() == 3
	    && !this.isLeaf())
	{   // expand/collapse box left of the node
	    // 8x8 box whose right edge sits 6 px left of the node, centred vertically.
	    hitBox = new Rectangle(location.x - 9 - 5,
		location.y + (dimension.height - 8) / 2,
		8,
		8);
	}

	int fontH = forest.getNodeHeight();
	if (fontH == 0)
	    fontH = 2 + fm.getHeight();

	// Children are indented 18 px and start one row below this node.
	Point kidin = new Point(location.x + 18,
				location.y + fontH);
	for (int i = 0; i < children.size(); i++) {
	    ((TreeNode2)children.elementAt(i)).layout(kidin);
	}
	parentin.y = kidin.y;
    }
    public void setText(String text) {
	this.text = text;
    }
    public String getText() {
	return text;
    }
    public String getPath() {
      synchronized (forest.getTreeLock()) {
	String ret = text;
	// Builds root-first: root "a" with child "b" gives "a", the separator, then "b".
	for (TreeNode2 p = parent; p != null; p = p.parent)
	    ret = p.text + forest.separator + ret;
	return ret;
      }
    }
    public String toString() {
	return getPath();
    }
    public int compareText(TreeNode2 node) {
        return  Collator.getInstance().compare(text, node.text);
    }

    TreeNode2 findChild(String path, boolean add) {
      synchronized (forest.getTreeLock()) {
	// The first segment must equal this node's text, or no match is returned. The code skips
	// exactly one character past each separator.
	int slash = path.indexOf(forest.separator);
	String prefix = slash >= 0 ? path.substring(0, slash) : path;
	if (!prefix.equals(text))
	    return null;
	if (slash < 0)
	    return this;

	String rest = path.substring(slash + 1);
	slash = rest.indexOf(forest.separator);
	String name, tail;
	if (slash < 0)
	{   name = rest;
	    tail = null;
	} else
	{   name = rest.substring(0, slash);
	    tail = rest.substring(1 + slash);
	}
	// Probe node: equals compares text and parent identity, so it needs this as parent to match a
	// child.
	TreeNode2 ret = new TreeNode2(forest, this, name);
	if (add)
	    ret = insertSorted(ret);
	else if (forest.getSort() == 0
		 || forest.getSort() == 3)
	{   	int mp = children.indexOf(ret);
		if (mp < 0)
		    ret = null;
		else
		    ret = (TreeNode2)children.elementAt(mp);
	} else {
	    boolean descending = (forest.getSort() == 1);
	    int	c = -1;
	    int mp = -1;
	
	    int lower = 0, upper = children.size() - 1;
	    while (upper >= lower) {
		mp = (upper + lower) / 2;
		c = ret.compareText((TreeNode2)children.elementAt(mp));
		if (c == 0) {
		    ret = (TreeNode2)children.elementAt(mp);
		    break;
		} else if (c > 0)
		    if  (descending)
			lower = mp + 1;
		    else
			upper = mp - 1;
		else
		    if  (descending)
			upper = mp - 1;
		    else
			lower = mp + 1;
	    }
	    if (upper < lower)
		ret = null;
	}
	if (tail != null && ret != null)
	    ret = ret.findChild(rest, add);
	return ret;
      }
    }
    void setSortMode(int sort) {
        Forest.sortNodes(children, sort == 1);
	for (int i = 0; i < children.size(); i++)
	    ((TreeNode2)children.elementAt(i)).setSortMode(sort);
    }
    public void sortChildren(CollatorComparator comparator, boolean ascending) {
	int i, j;
	int size = children.size();
        // Insertion sort by adjacent swaps. It stops on an equal comparison, so equal items keep
        // their order.
        for (i = 1; i < size; i++)
	    for (j = i; j > 0; j--) {
	    	int c = comparator.compare(children.elementAt(j),
				       children.elementAt(j - 1));
	    	if (  (ascending? c >= 0 : c <= 0))
		    break;
	      	{ Object tmp = children.elementAt(j);
		  children.removeElementAt (j);
		  children.insertElementAt (tmp, j - 1);}}
    }
    void removeFromParent() {
	synchronized (forest.getTreeLock()) {
	    for (int i = children.size() - 1; i >= 0; i--)
		((TreeNode2)children.elementAt(i)).removeFromParent();
	    if (parent != null)
		parent.children.removeElement(this);
	}
    }
    void setSelected(boolean select) {
	if (selected != select) {
	    selected = select;
	    // Fires only on a real change: 1 with "select", 2 with "deselect".
	    EventDispatcher.post(new ItemObjectEvent(
		forest, this,
		selected ? 1 : 2,
		selected ? "select" : "deselect"
	    ));
	}
    }
    boolean isSelected() {
	return selected;
    }
    public boolean hasVisibleChildren() {
	if (children.size() > 0)
	    for (int i = 0; i < children.size(); i++)
		if (((TreeNode2)children.elementAt(i)).isVisible())
		    return true;
	return false;
    }
    /**
     * External callers use isLeaf method to determine what icon
     * to show us to represent this node.
     * If "leaf" state has not been explicitly set, but if there are
     * no children at this level, it is still deemed to be leaf.
     * @return Whether or not the node should be treated as a leaf.
     */
    public boolean isLeaf() {
        return leaf != null ? leaf.booleanValue() : children.size() == 0;
    }
    public void setLeaf(boolean isLeaf) {
	leaf = new Boolean(isLeaf);
    }
    void paintLines(Graphics g) {
	if (children.size() == 0 || !hasVisibleChildren())
	    return;

	Point pos = getLocation();
	Dimension dim = getSize();
	nodeIcon = resolveIcon();

	TreeNode2 visibleChild = null;
	for (int i = children.size() - 1; i >= 0; i--) {
	    if (((TreeNode2)children.elementAt(i)).isVisible()) {
		visibleChild = (TreeNode2)children.elementAt(i);
		break;
	    }
	}
	// The vertical line runs under the icon's centre, or 4 px in when there is no icon, down to
	// the middle of the last visible child.
	int iconOffset = nodeIcon == null ? 4 : nodeIcon.getWidth(null) / 2;
	int startx	= pos.x + iconOffset;
	// visibleChild is non-null because hasVisibleChildren() passed above.
	int endx	= visibleChild.getLocation().x - 2;
	int starty	= pos.y + dim.height + 1;
	int endy	= visibleChild.getLocation().y + dim.height / 2;
	drawLineStyled(g, startx, starty, startx, endy);

	for (int i = 0; i < children.size(); i++) {
	    TreeNode2  child = (TreeNode2)children.elementAt(i);
	    if (!child.isVisible())
		continue;
	    starty	= child.getLocation().y + dim.height / 2;
	    drawLineStyled(g, startx + 1, starty, endx, starty);
	    child.paintLines(g);
	}
    }
    public boolean equals(Object obj) {
	if (obj instanceof TreeNode2) {
	    TreeNode2 other = (TreeNode2) obj;
	    // Nodes with equal text under the same parent object are equal; indexOf in insertSorted
	    // and findChild relies on this.
	    return text.equals(other.text) && parent == other.parent;
	}
	return false;
    }
    void setVisible(boolean on) {
	visible = on;
    }
    public boolean isVisible() {
	return visible;
    }
    void setBounds(int x, int y, int width, int height) {
	location = new Point(x, y);
	size = new Dimension(width, height);
    }
    void setLocation(int x, int y) {
	location = new Point(x, y);
    }
    public Point getLocation() {
	return location;
    }
    boolean containsPoint(int x, int y) {
	// The expand/collapse box counts as a hit even outside the node's bounds. The right and bottom
	// edges are exclusive.
	return (hitBox != null && hitBox.contains(x, y))
	    || (x >= location.x && y >= location.y
	    && x < location.x + size.width
	    && y < location.y + size.height);
    }
    /**
     * Searches this node before its children. A hidden node's own area is not hit, but its
     * children are still searched.
     */
    TreeNode2 findAt(int x, int y) {
	TreeNode2 c;
	if (isVisible() && containsPoint(x, y)) {
	    return this;
	}
	for (int i = 0; i < children.size(); i++)
	    if ((c = ((TreeNode2)children.elementAt(i)).findAt(x, y)) != null)
		return c;
	return null;
    }
    Dimension getSize() {
	return size;
    }
    Dimension computeSize() {
	// default size block of text plus some padding
	Font font = forest.getFont();
	FontMetrics fm = (font == null)? null : forest.getFontMetrics(font);

	// Without a font, text is guessed at 8 px per character and the row height at 20.
	int textWidth = font == null
	    ? text.length() * 8 : stringWidth(fm, text);

	int fontH = forest.getNodeHeight();
	nodeIcon = resolveIcon();
	return new Dimension(
	    textWidth + indent + 5
		+ (nodeIcon == null ? 0 : nodeIcon.getWidth(null))
		+ iconsWidth(),
	    fontH != 0 ? fontH : (fm == null ? 20 : fm.getHeight())
	);
    }
    Dimension getPreferredSize() {
	return computeSize();
    }
    void handleMouse(MouseEvent event) {
	if (event.isPopupTrigger())
	{   if  (forest.getNodeMenu() != null)
	    {   event.translatePoint(location.x, location.y);
		forest.getNodeMenu().show((Component)event.getSource(),
			event.getX(), event.getY());
	    }
	    return;
	}
	if (event.getID() != MouseEvent.MOUSE_PRESSED)
	     return;
	if (event.getClickCount() == 2) {				// AWT Double -click
	    // A double click only selects, never deselects. The action fires unless the click lands on
	    // a branch node's icon.
	    if (!selected && forest.isSelectable()
		&& isSelectable()		//  in some cases, we don't want to select a node
		&& (!forest.isSelectLeafOnly() || isLeaf()))
		setSelected(true);
	    if (isLeaf() || nodeIcon == null
		    || event.getX() > nodeIcon.getWidth(null))
	    {   EventDispatcher.post(new ActionObjectEvent(forest,
		  getPath(), this));
	    }

	} else {							// AWT Single-click
	    String action = "";
	    // In icon-only mode only clicks within the icon width toggle, and such a click then skips
	    // selection.
	    if (!isLeaf() && (!forest.isIconOnly()
		||  nodeIcon != null && event.getX() < nodeIcon.getWidth(null)))
	    {   if  (!hasVisibleChildren() || expanded) {
		    expand(1);
		    action = "expand";
		} else {
		    collapse(1);
		    action = "collapse";
		}
		EventDispatcher.post(new ItemObjectEvent(forest, this, 0, action));
		if (forest.isIconOnly())
		    return;
	    }
	    if  (forest.isSelectable()
		&& isSelectable()		//  in some cases, we don't want to select a node
		&& (!forest.isSelectLeafOnly() || isLeaf()))
		setSelected(!selected);
	}
    }
    synchronized void paint(Graphics g) {
	if (!visible)
	    return;
	if (hitBox != null) {
	    g.setColor(forest.getBackground());
	    g.fillRect(hitBox.x, hitBox.y, hitBox.width, hitBox.height);
	    g.setColor(forest.getForeground());
	    g.drawRect(hitBox.x, hitBox.y, hitBox.width, hitBox.height);
	    g.drawLine(  hitBox.x + 2,
			 hitBox.y  + hitBox.height / 2,
			 hitBox.x + hitBox.width - 2,
			 hitBox.y  + hitBox.height / 2);
	    if (!hasVisibleChildren())
		g.drawLine(  hitBox.x     + hitBox.width / 2,
			     hitBox.y  + 2,
			     hitBox.x     + hitBox.width / 2,
			     hitBox.y  + hitBox.height - 2);
	}
	Dimension dim = getSize();
	Rectangle clip = forest.getLastClip();

	// Nodes below the clip are skipped together with their children;
	// nodes above it are not drawn, but their children still are.
	if (location.y > clip.y + clip.height)		// not even partially visible
	    return;

	if (location.y + dim.height > clip.y)
	{   FontMetrics fm = g.getFontMetrics();
	    nodeIcon = resolveIcon();

	    int myIconWidth = nodeIcon == null ? 0 : 1 + nodeIcon.getWidth(null);
	    int wid = myIconWidth + stringWidth(fm, text) + 5 + iconsWidth();
	    // The child Graphics is translated, so (0,0) is the node's top-left corner.
	    Graphics g2 = g.create(location.x, location.y, wid, dim.height);
	    int x = nodeIcon == null ? 0 : 1 + nodeIcon.getWidth(null);

	    // fill background
	    int nameWidth = stringWidth(fm, text);
	    g2.setColor(selected ? SystemColor.textHighlight : forest.getBackground());
	    // The highlight starts after the icon, so the icon area is never filled.
	    g2.fillRect(myIconWidth, 0, wid, dim.height);

	    // paint the icon, centered vertically
	    g2.setColor(selected ? SystemColor.textHighlightText : forest.getForeground());
	    if  (nodeIcon != null)
		g2.drawImage(nodeIcon, 0,
		    (dim.height - nodeIcon.getHeight(null)) / 2, forest);		

	    // paint the text, centered vertically
	    try { g2.drawString(text, x, (dim.height - fm.getHeight()) / 2 + fm.getMaxAscent());}
	    catch (ArrayIndexOutOfBoundsException exc) 
	    { g2.drawString(text, x, (dim.height - fm.getHeight()) / 2 + fm.getMaxAscent());}	    
	    x += nameWidth + 5;

	    // paint its icons
	    if  (icons != null) {
		for (int i = 0; i < ICON_COUNT; i++)
		{   Image  im = icons[i];
		    if  (im != null)
		    {   g2.drawImage(im, x, (dim.height - im.getHeight(null)) / 2, forest);		
			x += im.getWidth(null) + 3;
		    }}}
	    g2.dispose();
	}
	for (int i = 0; i < children.size(); i++) {
	    ((TreeNode2)children.elementAt(i)).paint(g);
	}

    }
    void drawLineStyled(Graphics g, int startx, int starty, int endx, int endy) {
	switch (forest.getLineStyle()) {
	case 1:
	    g.drawLine(startx, starty, endx, endy);
	    break;

	case 2:
	    AwtUtils.drawDottedLine(g, startx, starty, endx, endy);
	    break;

	default:
	    break;
	}
    }
    public void clearIcons() {
	if  (icons != null)
	    icons = null;
    }
    /**
     * Sets one of the extra icons which display
     * after the node's text.
     */
    public void setIcon(Image icon, int icon_num) {
	// Only slots 0 to 2 exist. The forest is invalidated only when the slot actually changes.
	if  (icon_num >= 3 || icon_num < 0)	return;

	if  (icons == null)
	    icons = new Image[ICON_COUNT];
	if  (icons[icon_num] != icon) {
	    icons[icon_num] = icon;
	    forest.invalidate();
	}
    }

    public Image[] getIcons() {
	return icons;
    }

    /**
     * 5 px lead once the array exists, plus 3 px and its width for each set icon. Two 16 px icons
     * give 43.
     */
    private int iconsWidth() {
	int w = 0;
	if  (icons != null) {
	    w += 5;
	    for (int i = 0; i < ICON_COUNT; i++) {
		Image  im = icons[i];
		w += im == null ? 0 : 3 + im.getWidth(null);
	    }}
	return w;
    }
  
    private int stringWidth(FontMetrics fm, String text)
    {	int ret = text.length()*5;	// guestimate
        try
        {   ret = fm.stringWidth(text);
        } catch (Exception exc) { }
        return  ret;
    }
    public void setSelectable(boolean select) { selectable = select; }
    public boolean isSelectable() { return selectable; }
}
