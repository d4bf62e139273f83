/*
 * Draws and manages a tree of text nodes that are addressed by paths joined with a separator, such
 * as "a.b.c" with the default '.'. Every path lookup goes through findRoot, which picks or creates
 * a top-level node from the first segment, and then through that root's findChild for the rest of
 * the path. The current selection is kept twice, as selectedNode and as the selectedPaths vector
 * of path strings; select, deselect and processItemEvent keep the two in step. doLayout stacks the
 * roots vertically, and paint renders into an offscreen image the size of the clip before copying
 * it to the screen. Mouse events drive drag-to-reparent, in-place label editing through EditField,
 * and forwarding to nodes, with tree changes posted as NodeChangeEvent.
 */
package tea.set;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class Forest extends ComponentPanel implements ForestView
{
	/**
	 * Values for style: NO_LINE makes paint skip all connector lines, and LINE_BOX adds INDENT to
	 * the left offset and draws a short horizontal stub before each root.
	 */
	public static final int NO_LINE = 1;
	public static final int LINE  = 2;
	public static final int LINE_BOX  = 3;

	/**
	 * Values for lineStyle: paint uses a plain drawLine for SOLID_LINE and AwtUtils.drawDottedLine
	 * for any other value.
	 */
	public static final int SOLID_LINE  = 1;
	public static final int DOT_LINE  = 2;

	/**
	 * Powers of two, so setImage can OR each kind into imageFlags as an independent bit.
	 */
	public static final int FOLDER_OPEN = 1;
	public static final int FOLDER_CLOSE = 2;
	public static final int FOLDER_LEAF = 4;

	private static final int LINE_WIDTH	 = 2;
	private static final int ICON_GAP	 = 5;
	private static final int ARROW_GAP	 = 3;
	private static final Color highlightColor = Color.yellow;
	

	protected EventDispatcher dispatcher = new EventDispatcher(this);
	static final int INDENT = 18;
	static final int LEFT_PADDING = 2;

	Image folderOpenImage, folderCloseImage, leafImage;
	transient Image cachedImage = null;
	/**
	 * Bits of the image kinds that were set explicitly through setImage; getImage synthesizes a
	 * default only when the bit is clear, and writeState drops images whose bit is clear.
	 */
	int imageFlags = 0;
	boolean suspended = false;
	/**
	 * Splits paths into segments; findRoot takes the text before the first occurrence as the root
	 * name.
	 */
	char separator = '.';
	boolean iconOnly = false;
	int style = NO_LINE, lineStyle = SOLID_LINE;

	TreeNode2 selectedNode = null;
	/**
	 * Path strings in the order they were selected; getSelectedObjects copies them out, while
	 * selectedNode is the most recently selected node.
	 */
	Vector selectedPaths = new Vector();

	Vector rootNodes = new Vector();
	/**
	 * Clip of the previous paint: a change in size forces a relayout, and any change recreates
	 * offscreenImage; transient, so readState resets it.
	 */
	transient Rectangle lastClip = new Rectangle( 0, 0, 0, 0 );
	transient Image offscreenImage = null;

	boolean multiSelect = false;
	boolean selectLeafOnly = false;
	/**
	 * Zero means the row height is derived from the font, as fm.getHeight() + 2.
	 */
	int nodeHeight = 0;
	/**
	 * 0 means unsorted, 1 and 3 sort ascending, and other non-zero values sort descending; mode 3
	 * reorders only the roots.
	 */
	int sort = 0;
	boolean draggable = false;
	/**
	 * Pointer position inside the dragged node at drag start, so the ghost keeps the same grab
	 * point as it moves.
	 */
	Point dragOffset = null;
	/**
	 * dragGhost is a detached copy painted under the pointer; dragSource is the real node that is
	 * reattached on release.
	 */
	TreeNode2 dragGhost = null, dragSource = null;
	TreeNode2 editingNode = null;

	boolean editable = false;
	boolean selectable = true;

	EditField editor = new EditField( this );

	PopupMenu nodeMenu;
	private String name = null;
	private ActionListener forwardingListener;


	/**
	 * Queued bevel lines that paintDrawRequests draws on every paint until clearDrawRequests
	 * empties the queue.
	 */
	Vector drawRequests = new Vector();

	
	public Forest() {
		this( NO_LINE );
	}
	
	/**
	 * Mouse events are enabled here so processMouseEvent and processMouseMotionEvent run even with
	 * no listeners. The null layout keeps the editor bounds that processMouseEvent sets by hand,
	 * and the editor starts hidden.
	 */
	public Forest( int style ) {
		enableEvents( AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK );
		this.forwardingListener = new SerializableActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// An event that is already an ActionObjectEvent is not wrapped again; any other
				// event is re-posted with its source, its command and the name given to
				// setEventName.
				if (ev instanceof ActionObjectEvent) return;
				EventDispatcher.post(new ActionObjectEvent(ev.getSource(), ev.getActionCommand(), Forest.this.name));
			}//actionPerformed
		};//forwardingListener

		setBackground( SystemColor.window );
		setStyle( style );
		setLayout( null );
		add( editor );
		editor.setVisible( false );
	}

	public Forest( int style, boolean labelsOnly ) {
		this( style );
		this.iconOnly = labelsOnly;
	}

	public char getSeparator() {
		return separator;
	}

	public void setSeparator( char separator ) {
		this.separator = separator;
	}

	public void setSelectable( boolean select ) {
		this.selectable = select;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setEditable( boolean edit ) {
		this.editable = edit;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setDraggable( boolean draggable ) {
		this.draggable = draggable;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setIconOnly( boolean labelsOnly ) {
		this.iconOnly = labelsOnly;
	}

	public boolean isIconOnly() {
		return iconOnly;
	}

	public void setLineStyle( int lineStyle ) {
		// Repaints only when the value actually changes, and setStyle does the same.
		if( this.lineStyle != lineStyle ) {
			this.lineStyle = lineStyle;
			repaint();
		}
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setStyle( int style ) {
		if( this.style != style ) {
			this.style = style;
			repaint();
		}
	}

	public int getStyle() {
		return style;
	}

	/**
	 * A PopupMenu must be added to a component before it can be shown; the old menu is detached
	 * first so that only one stays attached.
	 */
	public void setNodeMenu( PopupMenu nodeMenu ) {
		if (this.nodeMenu != null) {
			remove(this.nodeMenu);
		}
		if (nodeMenu != null) {
			add(nodeMenu);
		}
		this.nodeMenu = nodeMenu;
	}

	public PopupMenu getNodeMenu() {
		return nodeMenu;
	}

	/**
	 * Removing before adding keeps the listener from being registered twice when the same item is
	 * passed again; the recursion reaches every item nested in submenus.
	 */
	public void registerMenu (MenuItem item) {
		item.removeActionListener(forwardingListener);
		item.addActionListener(forwardingListener);
		if (item instanceof Menu) { //recursive
			Menu menu = (Menu)item;
			for (int i = 0; i < menu.getItemCount(); i++) {
				registerMenu(menu.getItem(i));
			}
		}
	}

	public TreeNode2 add( String text ) {
		// create=true builds any missing segments; validate and repaint run only if that left the
		// tree invalid, as findRoot does when it adds a root.
		TreeNode2 node = findNode( text, true );
		if( !isValid() ) {
			validate();
			repaint();
		}
		return node;
	}

	/**
	 * Does nothing for an unknown path, for a non-leaf while selectLeafOnly is on, or when the
	 * path is already the current selectedNode. In single-select mode the previous node is
	 * unmarked first, and the path is appended to selectedPaths only once.
	 */
	public void select( String text ) {
		TreeNode2 node = findNode( text, false );
		if( node != null && ( !selectLeafOnly || node.isLeaf() ) ) {
			if( selectedNode != null && selectedNode.getPath().equals( text ) ) {
				return;
			}

			if( !multiSelect && selectedNode != null ) {
				selectedNode.setSelected( false );
			}
			if( !selectedPaths.contains( text ) ) {
				selectedPaths.addElement( text );
			}

			selectedNode = node;
			selectedNode.setSelected( true );
			repaint();
		}
	}

	public void deselect( String text ) {
		TreeNode2 node = findNode( text, false );
		if( node != null ) {
			node.setSelected( false );
			if( node == selectedNode ) {
				selectedNode = null;
			}
			selectedPaths.removeElement( text );
			repaint();
		}

	}

	public void deselectAll() {
		// walk backwards, deselect() removes entries from the list
		for( int i = selectedPaths.size() - 1; i >= 0; i-- ) {
			deselect( (String)selectedPaths.elementAt( i ) );
		}
	}

	public void show( String text ) {
		show( text, 0 );
	}

	/**
	 * depth is passed to the node's expand, then notifyUpdate relays out the tree because the set
	 * of visible rows changed.
	 */
	public void show( String text, int depth ) {
		TreeNode2 node = findNode( text, false );
		if( node != null ) {
			node.expand( depth );
			notifyUpdate();
		}
	}

	public void forceOpen( String text, boolean open ) {
		TreeNode2 node = findNode( text, false );
		if( node != null ) {
			node.setExpanded( open );
			notifyUpdate();
		}
	}

	/**
	 * showAll runs first so that earlier expansion state does not carry over, and then
	 * collapse(depth) is applied to every root.
	 */
	public void show( int depth ) {
		showAll();
		for( int i = 0; i < rootNodes.size(); i++ ) {
			((TreeNode2)rootNodes.elementAt( i )).collapse( depth );
		}
		repaint();
	}

	public void showAll() {
		for( int i = 0; i < rootNodes.size(); i++ ) {
			((TreeNode2)rootNodes.elementAt( i )).showAll();
		}
		repaint();
	}

	public void hide( String text ) {
		hide( text, 0 );
	}

	public void hide( String path, int depth ) {
		TreeNode2 node = findNode( path, false );
		if( node != null ) {
			node.collapse( depth );
			notifyUpdate();
		}
	}

	public void remove( String path ) {
		// The tree lock guards rootNodes and the node structure against layout and paint.
		// create=false means an unknown path removes nothing, and when the path names a root
		// itself, that root also leaves rootNodes.
		synchronized( getTreeLock() ) {
			TreeNode2 child, rootNode = findRoot( path, false );

			if( rootNode != null ) {

				//dispose top node (root?)
				if( (child = rootNode.findChild( path, false )) != null ) {

					//remove from parent
					child.removeFromParent();

					//remove from root list
					if( child == rootNode ) {
						rootNodes.removeElement( rootNode );
					}

					invalidate();
					validate();
					repaint();
				}

			}

		}
	}

	public void removeAll() {
		synchronized( getTreeLock() ) {
			for( int i = 0; i < rootNodes.size(); i++ ) {
				((TreeNode2)rootNodes.elementAt( i )).removeFromParent();
				rootNodes.removeAllElements();
			}
			selectedNode = null;
			selectedPaths.removeAllElements();
			repaint();
		}
	}

	public String getSelectedLabel() {
		return selectedNode == null ? null : selectedNode.getText();
	}

	public String getSelectedPath() {
		return selectedNode == null ? null : selectedNode.getPath();
	}

	public int[] getSelectedIndexes() {
		return null;
	}

	/**
	 * Returns a fresh String array, so changing it does not touch selectedPaths.
	 */
	public Object[] getSelectedObjects() {
		String[] paths;
		paths = new String[selectedPaths.size()];
		selectedPaths.copyInto( paths );
		return paths;
	}

	public void setMultiSelect( boolean multi ) {
		multiSelect = multi;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setSelectLeafOnly( boolean leafOnly ) {
		selectLeafOnly = leafOnly;
	}

	public boolean isSelectLeafOnly() {
		return selectLeafOnly;
	}

	public void setImage( Image image, int imageFlag ) {
		// ORing the flag marks this kind as set by the caller, so getImage will not synthesize a
		// default over it; a flag outside the three kinds stores no image.
		imageFlags |= imageFlag;

		switch( imageFlag ) {
			case FOLDER_OPEN:
				folderOpenImage = image;
				break;
			case FOLDER_CLOSE:
				folderCloseImage = image;
				break;
			case FOLDER_LEAF:
				leafImage = image;
				break;
			default:
				break;
		}
		// MediaTracker blocks until the image has loaded, so its size is known before the repaint;
		// interruption and load errors are ignored.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 1);
		try {
			tracker.waitForID(1);
		}
		catch (Exception e) {
		}
		repaint(200);
	}

	public void setImage(String path, Image image) {
		TreeNode2 root = findRoot(path, false);
		// findChild with create=true may build missing segments below an existing root, but a
		// missing root is not created, so node stays null and nothing happens.
		TreeNode2 node = root == null?null:root.findChild(path, true);
		if (node != null) {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 1);
			try {
				tracker.waitForID(1);
			}
			catch (Exception e) {
			}
			node.setIcon(image);
			repaint(200);
		}
	}

	public int getRootCount() {
		return rootNodes.size();
	}

	public TreeNode2 getRoot( int index ) {
		return (TreeNode2)rootNodes.elementAt( index );
	}

	public TreeNode2 locateNode( int x, int y ) {
		TreeNode2 target = null;
		// Asks each root in order, and the first one that reports a hit wins.
		for (int i = 0, n = rootNodes.size(); i < n; i++) {
			TreeNode2 node = (TreeNode2)rootNodes.elementAt(i);
			target = node.findAt(x, y);
			if (target != null) {
				break;
			}
		}
		return target;
	}

	public TreeNode2 findNode( String path, boolean create ) {
		TreeNode2 node;
		TreeNode2 rootNode = findRoot( path, create );
		if( rootNode != null ) {
			node = rootNode.findChild( path, create );
		}
		else {
			node = null;
		}
		return node;
	}

	/**
	 * Returns the stored image for the kind. If it is null and the kind was never set explicitly,
	 * a default is drawn, sized from font metrics and cached. Null is returned when there are no
	 * font metrics yet or createImage fails, which happens before the component is displayable.
	 */
	public Image getImage( int imageFlag ) {
		Image image = (imageFlag == FOLDER_LEAF) ? leafImage
				: ((imageFlag == FOLDER_OPEN) ? folderOpenImage : folderCloseImage);
		if( image == null && ((imageFlags & imageFlag) == 0) ) {
			Dimension imageSize, maxSize;
			FontMetrics fm;
			try {
				fm = getFontMetrics( getFont() );
				maxSize = new Dimension( fm.getMaxAscent(), fm.getHeight() );
			} catch (Exception e) {
				return null;
			}

			if( imageFlag == FOLDER_LEAF ) {

				// Width is 0.8 times the font height and height is the max ascent; for example, a
				// height of 15 and an ascent of 12 give a 12 x 12 leaf.
				imageSize = new Dimension( (int)(maxSize.height * .8), maxSize.width );

				image = createImage( imageSize.width, imageSize.height );
				if (image == null)
					return null;
				Graphics g = image.getGraphics();
				g.setFont(getFont());
				g.setColor(getBackground());
				g.fillRect( 0, 0, imageSize.width, imageSize.height);
				Point loc = new Point( imageSize.width - 1, imageSize.height - 1);
				Polygon pg = new Polygon();

				// Points 0 to 4 trace a page outline with its top-right corner cut off, and points
				// 5 to 7 draw the folded corner.
				pg.addPoint( loc.x-3, 0 ); 		//0  tl
				pg.addPoint( loc.x, 3 ); 			//1
				pg.addPoint( loc.x, loc.y ); 		//2  br
				pg.addPoint( 0, loc.y ); 			//3  bl
				pg.addPoint( 0, 0 ); 				//4  tl

				pg.addPoint( loc.x-3, 0 ); 		//5  tl'
				pg.addPoint( loc.x-3, 3 ); 		//6
				pg.addPoint( loc.x, 3  ); 			//7

				g.setColor( Color.white );
				g.fillPolygon( pg );
				g.setColor( Color.black );
				g.drawPolygon( pg );
			}
			else {

				// A folder is 1.4 times the font height wide, so a height of 15 gives 21 pixels,
				// with the max ascent as its height.
				imageSize = new Dimension( (int)(maxSize.height * 1.4), maxSize.width);

				image = createImage( imageSize.width, imageSize.height);
				if (image == null)
					return null;
				Graphics g = image.getGraphics();
				g.setColor(getBackground());
				g.fillRect( 0, 0, imageSize.width, imageSize.height);

				Point loc = new Point( imageSize.width - 3, imageSize.height - 1);
				Polygon pg = new Polygon();

				// Outline of a folder body with a raised tab between x=3 and x=8 along the top
				// edge.
				pg.addPoint( 0, loc.y );			//0  bl
				pg.addPoint( 0, 2 );				//1  tl
				pg.addPoint( 1, 2 ); 				//2
				pg.addPoint( 3, 0 );				//3  tl'
				pg.addPoint( 8, 0 );				//4  tr'
				pg.addPoint( 10, 2 ); 				//5
				pg.addPoint( loc.x, 2 ); 			//6  tr
				pg.addPoint( loc.x, loc.y ); 		//7  br
				pg.addPoint( 0, loc.y );			//8  bl
				// An open folder paints its back darker, so the lighter front flap drawn below
				// stands out.
				g.setColor( imageFlag == FOLDER_OPEN ? highlightColor.darker() : highlightColor );
				g.fillPolygon( pg );
				g.setColor( getForeground() );
				g.drawPolygon( pg );

				if( imageFlag == FOLDER_OPEN ) {
					//draw bottom portion if open
					pg = new Polygon();
					pg.addPoint( 0, loc.y );		//0  bl
					pg.addPoint( 3, loc.y/2 );		//1
					pg.addPoint( loc.x + 3, loc.y/2  );//2
					pg.addPoint( loc.x, loc.y ); 	//3  br
					pg.addPoint( 0, loc.y );		//0  bl
					g.setColor( highlightColor );
					g.fillPolygon( pg );
					g.setColor( getForeground() );
					g.drawPolygon( pg );
				}

			}

			// The generated image is cached, but its imageFlags bit stays clear, so writeState
			// discards it before serialization.
			if( imageFlag == FOLDER_LEAF ) {
				leafImage = image;
			}
			else if( imageFlag == FOLDER_OPEN ) {
				folderOpenImage = image;
			}
			else {
				folderCloseImage = image;
			}

		}
		return image;
	}

	public void setNodeHeight( int rowh ) {
		// A value of 0 restores the height derived from the font.
		nodeHeight = rowh;
		notifyUpdate();
	}

	public int getNodeHeight() {
		// For example, a font height of 15 gives rows of 17; with no font yet, the stored 0 is
		// returned.
		if( nodeHeight == 0 ) {
			Font font = getFont();
			if( font != null ) {
				FontMetrics fm = getFontMetrics( font );
				Dimension maxSize = new Dimension( 0, 0 );
				return fm.getHeight() + 2;
			}
		}
		return nodeHeight;
	}

	/**
	 * While suspended, doLayout and paint return at once; resuming calls notifyUpdate to catch up
	 * on changes made in the meantime.
	 */
	public void setSuspended( boolean suspended ) {
		if( this.suspended != suspended ) {
			this.suspended = suspended;
			if( !this.suspended ) notifyUpdate();
		}
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSort( int mode ) {
		// Only a change of mode does anything, and mode 0 leaves the current order in place. The
		// roots are sorted here, and the mode is passed down to each root through setSortMode
		// unless it is 3.
		if( sort != mode ) {
			sort = mode;
			if( sort != 0 ) {
				sortNodes( rootNodes, mode == 1 || mode == 3 );
				if( mode != 3 ) {
					for( int i = 0; i < rootNodes.size(); i++ ) {
						((TreeNode2)rootNodes.elementAt( i )).setSortMode( mode );
					}
				}
			}
		}
	}

	/**
	 * Insertion sort that stops moving an element as soon as it is not strictly out of order, so
	 * nodes with equal text keep their relative order. Ascending example: [c,a,b] becomes [a,c,b]
	 * at i=1, then [a,b,c] at i=2, stopping because b is not less than a.
	 */
	static void sortNodes( Vector nodes, boolean asc ) {
		int i, j;
		TreeNode2 tmp;

		//insertion sort
		for( i = 1; i < nodes.size(); i++ ) {
			for( j = i; j > 0; j-- ) {
				int c = ((TreeNode2)nodes.elementAt( j )).compareText( (TreeNode2)nodes.elementAt( j-1 ) );
				if( !((asc && c < 0) || (!asc && c > 0)) ) break;
				tmp =  (TreeNode2)nodes.elementAt( j );
				nodes.removeElementAt( j );
				nodes.insertElementAt( tmp, j-1 );
			}
		}
	}

	public int getSort() {
		return sort;
	}

	/**
	 *
	 * EVENT SUPPORT
	 *
	 */

	public void addActionListener( ActionListener lst ) {
		// The dispatcher returns the event mask that this listener kind needs, and enabling it
		// makes processEvent receive those events.
		enableEvents( dispatcher.addActionListener( lst ) );
	}

	public void removeActionListener( ActionListener lst ) {
		dispatcher.removeActionListener( lst );
	}

	public void addItemListener( ItemListener lst ) {
		enableEvents( dispatcher.addItemListener( lst ) );
	}

	public void removeItemListener( ItemListener lst ) {
		dispatcher.removeItemListener( lst );
	}

	public void processEvent( AWTEvent evt ) {
		// Falls back to the standard AWT handling only when the dispatcher reports that it did not
		// handle the event.
		if( !dispatcher.dispatch( evt ) ) {
			super.processEvent( evt );
		}
	}

	public void processActionEvent( ActionEvent e ) {
		dispatcher.dispatchToListeners( e );
	}

	/**
	 * Keeps selectedNode and selectedPaths in step with selection changes that a node reports. The
	 * item is cast to TreeNode2, so it must be a node. Listeners are notified after the Forest
	 * state is updated, whatever the state change.
	 */
	public void processItemEvent( ItemEvent e ) {
		TreeNode2 node;
		String text;

		if( e.getStateChange() == ItemEvent.SELECTED ) {

			if( !multiSelect && selectedNode != null && selectedNode != e.getItem() ) {
				selectedNode.setSelected(false);
			}

			node = (TreeNode2)e.getItem();
			selectedNode = node;
			text = node.getPath();

			if( !selectedPaths.contains( text ) ) {
				selectedPaths.addElement( text );
			}
		}
		else if( e.getStateChange() == ItemEvent.DESELECTED ) {
			selectedPaths.removeElement( ((TreeNode2)e.getItem()).getPath() );
			if( selectedNode == e.getItem() ) {
				selectedNode = null;
			}
		}
		//state 0 requests a new layout
		if( e.getStateChange() == 0 ) {
			notifyUpdate();
		}
		else {
			repaint();
		}
		dispatcher.dispatchToListeners( e );
	}

	public Dimension getMinimumSize() {
		Font font = getFont();
		TreeNode2 node;
		if( font == null ) {
			return new Dimension( 0, 0 );
		}
		FontMetrics fm = getFontMetrics( font );
		Dimension dim = new Dimension( 0, 0 );
		// Width is the widest value of INDENT times getMinDepth plus the measured width, and
		// height sums getMinLeafCount times rowh; for example, roots with 3 and 2 leaves at rowh
		// 17 give a height of 85.
		int rowh = nodeHeight == 0 ? fm.getHeight() + 2 : nodeHeight;

		for( int i = 0; i < rootNodes.size(); i++ ) {
			node = (TreeNode2)rootNodes.elementAt( i );

			dim.width = Math.max( dim.width, INDENT * node.getMinDepth() +  node.measureWidth( fm ) );
			dim.height += node.getMinLeafCount() * rowh;
		}
		// Room for the horizontal stub that paint draws to the left of each root in LINE_BOX
		// style.
		if( style == LINE_BOX ) {
			dim.width += INDENT;
		}
		return dim;
	}

	public Dimension getMinimumVisibleSize() {
		Font font = getFont();
		TreeNode2 node;
		if( font == null ) {
			return new Dimension( 0, 0 );
		}
		FontMetrics fm = getFontMetrics( font );
		Dimension dim = new Dimension( 0, 0 );
		int rowh = nodeHeight == 0 ? fm.getHeight() + 2 : nodeHeight;

		for( int i = 0; i < rootNodes.size(); i++ ) {
			node = (TreeNode2)rootNodes.elementAt( i );

			// Width comes from measureSubtreeWidth starting at level 0 with the INDENT step,
			// instead of the minimum depth used in getMinimumSize.
			dim.width = Math.max( dim.width, node.measureSubtreeWidth( 0, INDENT, fm ) );
			dim.height += node.getMinLeafCount() * rowh;
		}
		if( style == LINE_BOX ) {
			dim.width += INDENT;
		}
		return dim;
	}

	/**
	 * Preferred size equals the minimum size, so a container sizes the Forest to fit the whole
	 * tree.
	 */
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	public void doLayout() {
		if( suspended ) {
			return;
		}
		// Left margin is 2, or 20 in LINE_BOX style, which leaves room for the root stubs.
		int left = LEFT_PADDING + (style == LINE_BOX ? INDENT : 0);
		Point pos = new Point( left, 0 );

		for( int i = 0; i < rootNodes.size(); i++ ) {
			((TreeNode2)rootNodes.elementAt( i )).layout( pos );
			// Only x is reset after each root; pos.y carries over, so each root continues below
			// the one before it.
			pos.x = left; //reset pos.x
		}
	}

	/**
	 * Relays out and repaints, then walks up the parents to the nearest ScrollPane2 and calls its
	 * stop.
	 */
	public void notifyUpdate() {
		doLayout();
		repaint(100);


		Component c = getParent();
		while( c != null && !(c instanceof ScrollPane2) ) {
			c = c.getParent();
		}
		if( c != null ) {
			((ScrollPane2)c).stop();
		}
	}

	public void paint( Graphics realGraphics ) {
		int i;
		TreeNode2 root, first = null, last = null;
		Point loc;
		Dimension dim = getSize();
		
		// A zero-sized component would give a zero-sized offscreen image, so painting is skipped,
		// as it is while suspended.
		if( dim.width == 0 || dim.height == 0 ) {
			return;
		}
		if( suspended ) {
			return;
		}

		Rectangle clip = realGraphics.getClipBounds();
		//old fashioned check for asynchronous UI changes
		if( lastClip.width != clip.width || lastClip.height != clip.height || lastClip.x != clip.x || lastClip.y != clip.y ) {
			//new clip, check if we need to update graphics/offscreen
			if( lastClip.width != clip.width || lastClip.height != clip.height ) {
				doLayout();
			}

			lastClip = clip;
			// The offscreen image covers only the clip rectangle, and the translate below lets
			// nodes paint in component coordinates.
			offscreenImage = createImage(lastClip.width, lastClip.height);
			if (offscreenImage == null) {
				System.out.println("Forest: createImage() returned null");
				// An impossible rectangle makes the next paint see a changed clip and try to
				// create the image again.
				lastClip = new Rectangle( -1,-1,-1,-1 );
				repaint();
				return;
			}
		}

		Graphics g = offscreenImage.getGraphics();
		g.setFont( getFont() );
		g.setColor( getBackground() );
		g.fillRect(0, 0, clip.width, clip.height);
		g.setColor( getForeground() );
		g.translate( -clip.x, -clip.y );

		if( style != NO_LINE ) {
			int x, y1, y2;

			for( i = 0; i < rootNodes.size(); i++ ) {
				root = (TreeNode2)rootNodes.elementAt( i );

				if( first == null && root.isVisible() ) {
					first = root; //record first visible node
				}
				if( root.isVisible() ) {
					last = root; //record last visible node;
				}

				if( style == LINE_BOX ) {
					loc = root.getLocation();
					Dimension rootSize = root.getSize();
					if( lineStyle == SOLID_LINE ) {
						// Stub from x-9 to x-2 at the vertical middle of the root row.
						g.drawLine( loc.x - 9, loc.y + rootSize.height/2, loc.x - 2,  loc.y + rootSize.height/2);
					}
					else {
						AwtUtils.drawDottedLine( g, loc.x - 9, loc.y + rootSize.height/2, loc.x - 2,  loc.y + rootSize.height/2);
					}
				}

				root.paintLines( g );
			}
			// A vertical trunk joins the first and last visible roots at x-10, drawn only when
			// there are two distinct visible roots.
			if( first != null && last != null && first != last ) {
				x = first.getLocation().x - 9 - 1;
				y1 = first.getLocation().y + first.getSize().height/2;
				y2 = last.getLocation().y + last.getSize().height/2;
				if( lineStyle == SOLID_LINE) {
					g.drawLine(x, y1, x, y2);
				}
				else {
					AwtUtils.drawDottedLine( g, x, y1, x, y2);
				}
			}

		}

		//no row clipping (clip icon/label)
		for( i = 0; i < rootNodes.size(); i++ ) {
			((TreeNode2)rootNodes.elementAt( i )).paint( g );
		}

		if (dragGhost != null) {
			dragGhost.paint(g);
		}

		paintDrawRequests(g);

		// paint the child components into the offscreen image
		super.paint( g );

		realGraphics.drawImage( offscreenImage, clip.x, clip.y, this );
		g.dispose();
	}

	public void update( Graphics g ) {
		// paint fills the whole clip itself, so the default clear of the background is bypassed.
		paint( g );
	}

	public void processMouseMotionEvent( MouseEvent e ) {
		// The first drag event over a node creates a ghost with that node's text, icon and bounds,
		// and later events move it. Example: a press at (50,30) on a node at (40,20) gives a
		// dragOffset of (10,10), so dragging to (100,80) puts the ghost at (90,70).
		if( !draggable || e.getID() != MouseEvent.MOUSE_DRAGGED ) return;

		if( dragSource != null ) {
			dragGhost.setLocation( e.getX() - dragOffset.x, e.getY() - dragOffset.y );
		}
		else {
			//if not dragging (ie. on source) and a dragging starts..
			TreeNode2 node = locateNode( e.getX(), e.getY() );
			if( node != null ) {
				dragSource = node;
				dragGhost = new TreeNode2( this, node.getText() );
				dragGhost.setIcon( node.resolveIcon() );
				dragOffset = new Point( e.getX() - node.getLocation().x, e.getY() - node.getLocation().y );
				dragGhost.setBounds( node.getLocation().x, node.getLocation().y, node.getSize().width, node.getSize().height );
				dragGhost.setVisible( true );
			}
		}
		repaint();
	}

	public void processMouseEvent( MouseEvent e ) {
		TreeNode2 node = locateNode( e.getX(), e.getY() );
		int iconWidth;

		// A press outside the node being edited commits the edit, because
		// EditField.actionPerformed reads the editor text.
		if( e.getID() == MouseEvent.MOUSE_PRESSED && editingNode != null && (node == null || (editingNode != node)) ) {
			editor.actionPerformed( null );
		}
		else if( e.getID() == MouseEvent.MOUSE_RELEASED && dragSource != null ) {
			//NodeChangeEvent
			if( node != null && node != dragSource  && !node.isDescendant( dragSource ) ) {
				TreeNode2 origParent = dragSource.getParent();
				node.addChild( dragSource );
				EventDispatcher.post(new NodeChangeEvent(this, "drag",
					dragSource, origParent, node));
				notifyUpdate();
			}
			dragGhost = null;
			dragSource = null;
			repaint();
		}

		else if( node != null ) {
			iconWidth = node.resolveIcon().getWidth( null ) + 1;
			// A press on an already selected node, to the right of its icon, starts editing with
			// the editor laid over the label area.
			if( e.getID() == MouseEvent.MOUSE_PRESSED && editable &&
				node.isSelected() && e.getX() > node.getLocation().x +iconWidth ) {

				editingNode = node;
				editor.setText( node.getText() );
				editor.setBounds( node.getLocation().x + iconWidth, node.getLocation().y,
					node.getSize().width - iconWidth, node.getSize().height );
				editor.setVisible( true );
				editor.validate();
			}
			else {
				// Shifts the event into node-local coordinates before the node handles it.
				e.translatePoint( -node.getLocation().x, -node.getLocation().y );
				node.handleMouse( e );
 			}
		}
		// Always called, so listeners registered through AWT still see every mouse event.
		super.processMouseEvent( e );
	}

	boolean isDragging() {
		return dragSource != null;
	}

	TreeNode2 getDragSource() {
		return dragSource;
	}

	public boolean isFocusTraversable() {
			// The tree takes part in focus traversal only when editing is enabled.
			return editable;
	  }


	void removeRoot( TreeNode2 rootNode ) {
		rootNodes.removeElement( rootNode );
	}

	TreeNode2 findRoot( String path, boolean create ) {
		synchronized( getTreeLock() ) {
			// For "a.b.c" the root name is "a", and a path with no separator is itself the root
			// name. rootNodes.indexOf compares the probe node by equals, and when the root is
			// created, the probe becomes that root and the roots are re-sorted if sorting is on.
			int p = path.indexOf( separator );

			String name = p < 0 ? path : path.substring( 0, p );
			TreeNode2 tempNode = new TreeNode2( this, name );
			TreeNode2 root;

			if( (p = rootNodes.indexOf( tempNode )) < 0 ) {
				if( create ) {
					rootNodes.addElement( tempNode );
					if( sort != 0 ) {
						sortNodes( rootNodes, sort == 1 || sort == 3 );
					}
					invalidate();
					validate();
					root = tempNode;
				}
				else {
					root = null;
				}
			}
			else {
				root = (TreeNode2)rootNodes.elementAt( p );
			}
			return root;
		}
	}

	private void writeState(ObjectOutputStream os) throws IOException
	{
		// Default images that getImage generated have no flag bit, so they are dropped before
		// defaultWriteObject; explicitly set images are written.
		if( (imageFlags & FOLDER_OPEN) == 0 ) {
			folderOpenImage = null;
		}
		if( (imageFlags & FOLDER_CLOSE) == 0 ) {
			folderCloseImage = null;
		}
		if( (imageFlags & FOLDER_LEAF) == 0 ) {
			leafImage = null;
		}

		os.defaultWriteObject();
	}
	

	void setEventName(String name)
	{
		this.name = name;
	}	
	
	private void readState(ObjectInputStream os) throws ClassNotFoundException, IOException
	{
		os.defaultReadObject();
		// lastClip is transient, so it is recreated as the same empty rectangle the field starts
		// with.
		lastClip = new Rectangle( 0, 0, 0, 0 );
	}

	/**
	 * Java serialization hook that delegates to writeState, as readObject delegates to readState.
	 */
	private void writeObject(ObjectOutputStream os) throws IOException
	{
		writeState(os);
	}

	private void readObject(ObjectInputStream os) throws ClassNotFoundException, IOException
	{
		readState(os);
	}

	Rectangle getLastClip() {
		 return lastClip;
	}
	

	// draws the queued bevel lines
	void paintDrawRequests(Graphics g) {
		for (int i = 0; i < drawRequests.size(); i++) {
			DrawRequest req = (DrawRequest)drawRequests.elementAt(i);
			// Each queued line is shaded against the component's current background colour.
			AwtUtils.drawBevelLineShaded(g, req.x, req.y, req.width,
				req.height,	getBackground(), req.style, req.solid);
		}
	}

	void clearDrawRequests() {
		drawRequests.removeAllElements();
	}

	void addDrawRequest(int x, int y, int width, int height, int style, boolean solid) {
		drawRequests.addElement(new DrawRequest(x, y, width, height, style, solid));
	}

	static class DrawRequest {
		int x, y, width, height, style;
		boolean solid;
		public DrawRequest(int x, int y, int width, int height,
			int style, boolean solid)
		{
			this.x = x;	this.y = y;	this.width = width;	this.height = height;
			this.style = style;
			this.solid = solid;
		}
	}
	

	/**
	 * Inline label editor, registered as its own action listener so that firing an action commits
	 * the edit.
	 */
	private static class EditField extends Cell implements ActionListener
	{
		private final Forest owner;

		private EditField(Forest owner)
		{
			this.owner = owner;
			addActionListener( this );
		}

		public void paint( Graphics g ) {
			super.paint( g );
			g.setColor( java.awt.Color.black );
			g.drawRect(0, 0, getSize().width-1, getSize().height-1);
		}

		/**
		 * Copies the editor text into the node, posts a NodeChangeEvent with the old and new text,
		 * and clears editingNode. The editor is hidden and the tree repainted either way, so a
		 * call with nothing being edited only hides it.
		 */
		public void actionPerformed( ActionEvent e ) {
			if( owner.editingNode != null ) {
				String oldText = owner.editingNode.getText();
				owner.editingNode.setText( owner.editor.getText() );
				EventDispatcher.post(new NodeChangeEvent(owner, "edit", owner.editingNode, oldText, owner.editingNode.getText()));
				owner.editingNode = null;
			}
			owner.editor.setVisible( false );
			owner.repaint();
		}
	}//EditField
	
}
