package com.cisco.dmcommon.gui.widgets;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventListener;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;
import tea.set.AwtUtils;

/**
 * A wrapping label whose text may contain links of the form &lt;a href='target'&gt;text&lt;/a&gt;. Activating a link
 * posts an ActionEvent carrying the link target as its command.
 * 
 */
public class DMCommonLinkWrappingLabel extends AlignedLabel implements MouseListener, MouseMotionListener,
		FocusListener, KeyListener, HierarchyListener {
	/**
	 * The HTML tag to denote the open of a link.
	 */
	private static final String LINK_OPEN_TAG = "<a href";

	/**
	 * The HTML tag to denote the end of the definition part of a link.
	 */
	private static final String LINK_TAG_END = "'>";

	/**
	 * The HTML end tag of the link.
	 */
	private static final String LINK_CLOSE_TAG = "</a>";

	/**
	 * The link target must be enclosed in single quotes; other quote characters are not
	 * recognised.
	 */
	private static final char QUOTE = '\'';

	private static final int CLOSE_TAG_LENGTH = LINK_CLOSE_TAG.length();
	/**
	 * On Windows, Space also activates the focused link (see keyReleased).
	 */
	private static boolean isWindows = System.getProperty("os.name").startsWith("Windows");

	/**
	 * True until the first paint or focus gain; the first focus gained is passed on to the next component.
	 * 
	 */
	private boolean firstFocusPending;

	private Color linkNormalColor = Color.blue;
	private Color linkActiveColor = Color.red;
	private Cursor cursor;

	private Link hoveredLink;
	private Link focusedLink;

	private Vector links;
	private int firstVisibleLink;

	/**
	 * Constructs a new DMCommonLinkWrappingLabel.
	 */
	public DMCommonLinkWrappingLabel() {
		links = new Vector(2, 1);
		firstFocusPending = true;

		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(this);
		addKeyListener(this);
		addHierarchyListener(this);

		enableEvents(1001L);
		// Keeps Tab and Shift-Tab from being consumed by the focus manager, so keyTyped sees them
		// and can step between links.
		setFocusTraversalKeysEnabled(false);
	}

	/**
	 * Constructs a new DMCommonLinkWrappingLabel.
	 * 
	 * @param text
	 *            the text for the label
	 */
	public DMCommonLinkWrappingLabel(String text) {
		this();
		setText(text);
	}

	/**
	 * Sets the text of the label.
	 * 
	 * @param text
	 *            the text for the label
	 */
	public void setText(String text) {
		// The superclass constructor calls this before links is created.
		if (links != null) {
			links.removeAllElements();
			focusedLink = null;
			clearHoverLink();
		}

		if (text == null || text.length() == 0) {
			this.text = "";
			return;
		}

		StringBuffer htmlFreeText = new StringBuffer();
		int pos = 0;
		int start = -1;
		int mid = 0;
		int end = 0;
		Link link = null;

		/*
		 * Parse the HTML text into a non-HTML text, recording each link and its position in the non-HTML text.
		 */

		while (true) {
			// Example: "See <a href='x'>here</a>." gives text "See here.", target "x", start
			// offset 4, end offset 8.
			start = text.indexOf(LINK_OPEN_TAG, pos);

			if (start == -1)
				break;

			// The target is the text between the first two single quotes after the tag, trimmed:
			// "' Config '" becomes "Config".
			mid = text.indexOf(QUOTE, start) + 1;
			end = text.indexOf(QUOTE, mid);
			link = new Link(text.substring(mid, end).trim(), links.size());

			links.addElement(link);

			htmlFreeText.append(text.substring(pos, start));
			link.setStartOffset(htmlFreeText.length());

			// find the link name
			end = text.indexOf(LINK_CLOSE_TAG, start);
			// Link text starts two characters after the first "'>", so a '>' inside the quoted
			// target, as in 'Config > Device', does not end the tag.
			mid = text.indexOf(LINK_TAG_END, start) + 2;
			htmlFreeText.append(text.substring(mid, end));
			// Measured on the buffer without its trailing whitespace, so trailing whitespace of the link text falls
			// outside the link: "Click here  " at offset 0 ends at 10, not 12.
			int linkEnd = htmlFreeText.length();
			while (linkEnd > link.getStartOffset() && htmlFreeText.charAt(linkEnd - 1) <= ' ')
				linkEnd--;
			link.setEndOffset(linkEnd);

			// Resume scanning just after "</a>".
			pos = end + CLOSE_TAG_LENGTH;
		}

		htmlFreeText.append(text.substring(pos));
		// Link offsets index into this tag-free text; start is inclusive, end exclusive.
		this.text = htmlFreeText.toString();

		for (int i = 0; i < links.size(); i++) {
			link = (Link) links.elementAt(i);
		}
	}

	/**
	 * Specifies the color that should be used to draw the link when not active.
	 * 
	 * @param c
	 *            the color for the link
	 */
	public void setLinkNormalColor(Color c) {
		linkNormalColor = c;
	}

	/**
	 * Returns the color that is used to draw the link when not active.
	 * 
	 * @return the color for the link
	 */
	public Color getLinkNormalColor() {
		return linkNormalColor;
	}

	/**
	 * Specifies the color that should be used to draw the link when active.
	 * 
	 * @param c
	 *            the color for the link
	 */
	public void setLinkActiveColor(Color c) {
		linkActiveColor = c;
	}

	/**
	 * Returns the color that is used to draw the link when active.
	 * 
	 * @return the color for the link
	 */
	public Color getLinkActiveColor() {
		return linkActiveColor;
	}

	/**
	 * After the first paint, a later focus gain picks a link instead of passing focus on.
	 */
	public void paint(Graphics g) {
		if (firstFocusPending) {
			firstFocusPending = false;
		}

		if (text != null) {
			int target = 0;
			int pos = 0;

			fontMetrics = getToolkit().getFontMetrics(getFont());
			ascent = fontMetrics.getMaxAscent();

			Dimension size = size();
			int lineWidth = size.width;
			int lineHeight = size.height;
			int x = 0;
			int y = 0;

			// start the paint. clear the structure...
			for (int i = 0; i < links.size(); i++) {
				((Link) links.elementAt(i)).clearSegments();
			}

			firstVisibleLink = 0;

			// Lines are laid out only while a full line still fits vertically; links in text below
			// that get no segments, so they cannot be hovered or clicked.
			while ((y + fontMetrics.getHeight()) <= lineHeight && pos != -1) {
				// Spaces at the start of a line are skipped.
				while (pos < text.length() && text.charAt(pos) == ' ') {
					pos++;

					if (pos >= text.length()) {
						break;
					}
				}

				int end = -1;
				int start = pos;
				String line = null;

				// take as many words as fit on the line, stopping at a newline
				while (start >= pos) {
					boolean newline = false;

					int newLinePos = text.indexOf('\n', start);
					end = text.indexOf(' ', start);

					// A newline ends the line only when it comes before the next space.
					if (newLinePos >= 0 && (end == -1 || newLinePos < end)) {
						end = newLinePos;
						newline = true;
					}

					String curLine;

					if (end == -1) {
						curLine = text.substring(pos);
					} else {
						curLine = text.substring(pos, end);
					}

					// A line ending at a newline is taken even if wider than the label. The strict
					// < means text exactly lineWidth wide wraps.
					if (newline || fontMetrics.stringWidth(curLine) < lineWidth) {
						line = curLine;
						target = end;

						if (end == -1) {
							break;
						}

						if (newline) {
							// Skip the newline character so the next line starts after it.
							target++;
							break;
						}
					} else {
						break;
					}

					start = end + 1;
				}

				// Even the first word is too wide: break it at the longest prefix that fits.
				if (line == null) {
					int width = 0;
					end = pos;

					while (end < text.length()) {
						int charWidth = fontMetrics.charWidth(text.charAt(end));

						if (width + charWidth < lineWidth) {
							width += charWidth;
							end++;
						} else {
							break;
						}
					}

					drawSegment(g, text.substring(pos, end), pos, end, x, y, lineWidth);
					pos = end;
				} else {
					drawSegment(g, line, pos, pos + line.length(), x, y, lineWidth);
					// target is -1 when the rest of the text was taken, which ends the outer loop.
					pos = (target);
				}

				y += fontMetrics.getHeight();
			}

			fontMetrics = null;
		}
	}

	/**
	 * startIndex and endIndex are this line's offsets in the stripped text. firstVisibleLink walks
	 * the links in text order once per paint, which holds because setText adds them in order.
	 */
	protected void drawSegment(Graphics g, String line, int startIndex, int endIndex, int x, int y, int maxWidth) {
		if (firstVisibleLink >= links.size() || endIndex <= ((Link) links.elementAt(firstVisibleLink)).getStartOffset()) {
			super.drawAlignedString(g, line, x, y, maxWidth);
		} else {
			int end = 0;
			int start = 0;
			int linkStart = 0;
			Link link = null;
			Color color = null;
			int linkPos = 0;

			int baseline = y + ascent;

			// Example: maxWidth 150 and text width 100 shift x by 25 when aTM is 1, and by 50 when
			// it is 2.
			if (alignStyle != 0) {
				end = fontMetrics.stringWidth(line);

				if (alignStyle == 1) {
					x += (maxWidth - end) / 2;
				} else if (alignStyle == 2) {
					x += maxWidth - end;
				}
			}

			for (int i = firstVisibleLink; i < links.size() && linkPos < line.length(); i++) {
				link = (Link) links.elementAt(i);

				if (endIndex > link.getStartOffset()) {
					// Offsets relative to the line; a link that began on an earlier line starts at
					// 0.
					linkStart = link.getStartOffset() <= startIndex ? 0 : link.getStartOffset() - startIndex;

					// Clipped to the line end when the link wraps onto the next line.
					linkPos = link.getEndOffset() >= endIndex ? endIndex - startIndex : link.getEndOffset() - startIndex;

					/*
					 * segment of non-link text
					 */
					String segment = line.substring(start, linkStart);

					g.drawString(segment, x, baseline);
					x += fontMetrics.stringWidth(segment);	

					/*
					 * draw the link's text segment
					 */
					color = linkNormalColor;
					g.setColor(color);

					segment = line.substring(linkStart, linkPos);

					String seg = line.substring(linkStart, linkPos);
					int endX = x + fontMetrics.stringWidth(seg);

					// A wrapped link gets one rectangle per line; these rectangles drive mouse
					// hit-testing.
					link.addSegment(seg, x, y, fontMetrics.stringWidth(seg), fontMetrics.getHeight());

					// draw the link Segment
					g.drawString(segment, x, baseline);
					// Underline one pixel below the baseline; setSegmentState draws it at the same
					// place.
					g.drawLine(x, baseline+1, endX, baseline+1);
					g.setColor(getForeground());

					if (link.isFocused()) {
						AwtUtils.drawRect(g, x, y, fontMetrics.stringWidth(seg), fontMetrics.getHeight()+1);
					}

					x = endX;
					start = linkPos;

					// A link continuing onto the next line stays current for that line.
					if (link.getEndOffset() <= endIndex) {
						firstVisibleLink++;
					}
				} else {
					/*
					 * segment of non-link text
					 */

					g.drawString(line.substring(start), x, baseline);
				}
			}

			/*
			 * we may have some text left over in the section that doesn't contain any more part of the link
			 */

			g.drawString(line.substring(start), x, baseline);
		}
	}

	/**
	 * Sets the segment state to the one specified by 'state'. States are defined within Link class.
	 * 
	 * @param link
	 *            the Link that is to be affected
	 * @param state
	 *            the state of the segment
	 */
	protected void setSegmentState(Link link, int state) {
		// An unchanged state causes no redraw.
		if (link.state == state) {
			return;
		}

		link.setState(state);

		// Without a Graphics only the state changes; the next paint shows it.
		Graphics g = getGraphics();
		if (g == null)
			return;

		Color foreground = getForeground();
		Color linkColor = linkNormalColor;

		if (state == Link.STATE_FOCUSED || state == Link.STATE_ACTIVE)
			linkColor = (state == Link.STATE_ACTIVE) ? linkActiveColor : linkNormalColor;

		String text = null;
		Rectangle r = null;

		int y = 0;
		int x = 0;
		g.setColor(linkColor);

		// Redraws directly over the segments recorded by the last paint.
		for (int i = 0; i < link.getSegmentCount(); i++) {
			text = link.getSegmentText(i);
			r = link.getSegmentBounds(i);

			x = r.x;
			y = r.y + ascent;

			g.drawString(text, x, y++);
			g.drawLine(r.x, y, r.x + r.width, y);

			// Focused and active states draw this in the foreground colour, the normal state in
			// the background colour.
			g.setColor((state == Link.STATE_FOCUSED || state == Link.STATE_ACTIVE) ? getForeground() : getBackground());
			AwtUtils.drawRect(g, r.x, r.y, r.width, r.height+1);
			g.setColor(linkColor);
		}

		g.setColor(foreground);
		g.dispose();
	}

	/**
	 * Adds the specified action listener to receive action events from this component. If l is null, no exception is
	 * thrown and no action is performed.
	 * 
	 * @param l
	 *            the action listener.
	 */
	public synchronized void addActionListener(ActionListener l) {
		if (l == null) {
			return;
		}

		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**
	 * Removes the specified action listener so that it no longer receives action events from this component. This call
	 * has no effect if the specified action listener is not registered. If l is null, no exception is thrown and no
	 * action is performed.
	 * 
	 * @param l
	 *            the action listener
	 */
	public synchronized void removeActionListener(ActionListener l) {
		if (l == null) {
			return;
		}

		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
	 * Returns an array of all the action listeners registered on this component.
	 */
	public synchronized ActionListener[] getActionListeners() {
		return (ActionListener[]) getListeners(actionListenerClass == null ? (actionListenerClass = classForName("java.awt.event.ActionListener"))
				: actionListenerClass);
	}

	/**
	 * Returns an array of all the listeners of the given type registered on this component.
	 */
	public EventListener[] getListeners(Class listenerType) {
		EventListener l = null;

		// Only ActionListener is served from this multicaster; other types go to the superclass.
		if (listenerType == (actionListenerClass == null ? (actionListenerClass = classForName("java.awt.event.ActionListener"))
				: actionListenerClass))
			l = actionListener;
		else
			return super.getListeners(listenerType);
		return AWTEventMulticaster.getListeners(l, listenerType);
	}

	/**
	 * Link events posted to the system queue return here, so listeners run after the current input
	 * event finishes, not inside it.
	 */
	@Override
	protected void processEvent(AWTEvent e) {
		if (e instanceof ActionEvent) {
			fireActionEvent((ActionEvent) e);
		} else {
			super.processEvent(e);
		}
	}

	/**
	 * Processes action events occurring on this component by dispatching them to any registered ActionListener objects.
	 * 
	 * @param e
	 *            the action event
	 */
	protected void fireActionEvent(ActionEvent e) {
		if (actionListener != null) {
			actionListener.actionPerformed(e);
		}
	}

	protected void postLinkEvent(Link link) {
		// The command is the link target; the modifiers field carries the link's index.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, link.target, link.index));
	}

	public void mouseEntered(MouseEvent e) {
		// Entering with a button or modifier held does not start a hover.
		if (e.getModifiers() != 0)
			return;

		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);

			if (link != null && link.containsPoint(e.getPoint())) {
				setHoverLink(link);
				break;
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		clearHoverLink();
	}

	/**
	 * Pressing a link makes it the focused link in the active state and returns the previous one
	 * to normal. Keyboard focus is not requested.
	 */
	public void mousePressed(MouseEvent e) {
		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);

			if (link.containsPoint(e.getPoint())) {
				if (focusedLink != null) {
					setSegmentState(focusedLink, Link.STATE_NORMAL);
				}

				focusedLink = link;
				setSegmentState(focusedLink, Link.STATE_ACTIVE);
				break;
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		// Fires only when release is over the link that was pressed; dragging off it cancels.
		if (focusedLink != null && focusedLink.containsPoint(e.getPoint())) {
			postLinkEvent(focusedLink);
			setSegmentState(focusedLink, Link.STATE_FOCUSED);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		if (focusedLink != null) {
			if (focusedLink.containsPoint(e.getPoint())) {
				setSegmentState(focusedLink, Link.STATE_ACTIVE);

				// cursor is non-null exactly while the hand cursor is shown; it holds the cursor
				// to restore.
				if (cursor == null) {
					setHoverLink(focusedLink);
				}
			} else {
				setSegmentState(focusedLink, Link.STATE_FOCUSED);
				clearHoverLink();
			}
		}
	}

	public void mouseMoved(MouseEvent e) {
		// Leaving the hovered link only clears the hover; the next move can pick up another link.
		if (hoveredLink != null && !hoveredLink.containsPoint(e.getPoint())) {
			clearHoverLink();
			return;
		}

		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);

			// The cursor check keeps an existing hover from saving the hand cursor as the one to
			// restore.
			if (link != null && link.containsPoint(e.getPoint()) && cursor == null) {
				setHoverLink(link);
				break;
			}
		}
	}

	protected void setHoverLink(Link link) {
		hoveredLink = link;

		cursor = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	protected void clearHoverLink() {
		if (cursor == null)
			return;

		hoveredLink = null;

		// reset cursor
		this.setCursor(cursor);
		cursor = null;
	}

	public boolean isFocusTraversable() {
		// Only focusable while showing and holding links.
		return links.size() > 0  && isShowing();
	}

	public void focusGained(FocusEvent e) {
		if (e.isTemporary()) {
			return;
		}

		// The first permanent focus gain before any paint is handed to the next component.
		if (firstFocusPending) {
			firstFocusPending = false;
			transferFocus();
		} else {
			// Decide which link to give focus to.
			if (focusedLink == null) {
				// Entering forward focuses the first link, backward the last.
				if (isFocusMovingForward(e)) {
					focusedLink = (Link) links.firstElement();
				} else {
					focusedLink = (Link) links.lastElement();
				}
			}

			setSegmentState(focusedLink, Link.STATE_FOCUSED);
		}
	}

	public void focusLost(FocusEvent e) {
		if (!e.isTemporary()) {
			if (focusedLink != null) {
				setSegmentState(focusedLink, Link.STATE_NORMAL);
				clearHoverLink();
			}
		}
	}

	private boolean isFocusMovingForward(FocusEvent e) {
		/*
		 * Find the nearest showing, focusable and enabled focus cycle root and compare the opposite component with the
		 * components its focus traversal policy places around this one.
		 */

		Container focusCycleRoot = getFocusCycleRootAncestor();
		Component focusCycleRootChild = (Component)DMCommonLinkWrappingLabel.this;

		
		// Climb to the nearest showing, focusable and enabled cycle root; focusCycleRootChild is
		// the component directly under it whose successor is checked.
		while (true)
                {
                    if (focusCycleRoot == null)
                        break;
                    if (focusCycleRoot.isShowing() && focusCycleRoot.isFocusable() && focusCycleRoot.isEnabled())
                        break;
                    focusCycleRootChild = focusCycleRoot;
                    focusCycleRoot = focusCycleRootChild.getFocusCycleRootAncestor();
                }

		if (focusCycleRoot != null) {
			
                        FocusTraversalPolicy focusTraversalPolicy = focusCycleRoot
                                        .getFocusTraversalPolicy();
                        Component firstComponent = focusTraversalPolicy.getFirstComponent(focusCycleRoot);
                        Component lastComponent = focusTraversalPolicy.getLastComponent(focusCycleRoot);
                        Component oppositeComponent = e.getOppositeComponent();

			if (this == firstComponent && oppositeComponent == lastComponent) {
				return true;
			}

			if (oppositeComponent == firstComponent && this == lastComponent) {
				return focusTraversalPolicy.getComponentAfter(focusCycleRoot, firstComponent) == this;
			}

                        Component nextComponent = focusTraversalPolicy.getComponentAfter(
                                        focusCycleRoot, focusCycleRootChild);
			
			if (nextComponent == null) {
				nextComponent = focusTraversalPolicy.getDefaultComponent(focusCycleRoot);
			}

			if (nextComponent != null) {
				// Focus from any component other than the one after this label counts as forward.
				return oppositeComponent != nextComponent;
			}
		}

		// With no cycle root or no answer from the policy, forward is assumed.
		return true;
	}

	public void keyTyped(KeyEvent e) {
		if (focusedLink == null) {
			return;
		}

		char key = e.getKeyChar();

		if (key == KeyEvent.VK_TAB) {
			setSegmentState(focusedLink, Link.STATE_NORMAL);

			if (!e.isShiftDown()) {
				// A link's index equals its position in links, so index ± 1 is its neighbour.
				if (focusedLink.index < (links.size() - 1)) {
					focusedLink = (Link) links.elementAt(focusedLink.index + 1);
					setSegmentState(focusedLink, Link.STATE_FOCUSED);
				} else {
					// Past the last link focus leaves the label; with Shift, past the first link
					// it goes back.
					focusedLink = null;
					KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
				}
			} else // shift is pressed
			{
				if (focusedLink.index > 0) {
					focusedLink = (Link) links.elementAt(focusedLink.index - 1);
					setSegmentState(focusedLink, Link.STATE_FOCUSED);
				} else {
					focusedLink = null;
					KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent();
				}
			}
		}
	}

	/**
	 * Any key press shows the focused link as active; only Enter, or Space on Windows, fires it on
	 * release.
	 */
	public void keyPressed(KeyEvent e) {
		if (focusedLink != null) {
			setSegmentState(focusedLink, Link.STATE_ACTIVE);
		}
	}

	public void keyReleased(KeyEvent e) {
		if (focusedLink == null) {
			return;
		}

		char key = e.getKeyChar();

		if (key == KeyEvent.VK_ENTER || (isWindows && key == KeyEvent.VK_SPACE)) {
			postLinkEvent(focusedLink);
			setSegmentState(focusedLink, Link.STATE_FOCUSED);
		}
	}

	public void hierarchyChanged( HierarchyEvent he) {

                // Acts only when the label has just become shown.
                if( ( he.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 ||
                        !isShowing() ) return;
                    // On becoming visible, move focus to the first component of the focus cycle root
                    // that is not a link label.
                    Container container = getFocusCycleRootAncestor();
                    if( container != null ) {
                        Component component = findFocusableLink( container );
                        if( component != null ) {
                            component.requestFocusInWindow();
                        }
                    }
	}

	/**
	 * Returns the first component in the container tree that is neither a link label nor a container without such a
	 * component, or null if there is none.
	 */
	private Component findFocusableLink( Container container ) {
	    Component[] children = container.getComponents();
	    Component childButton = null;

	    int i;
	    for( i = 0; i < children.length; i++ ) {
	        childButton = children[i];
	        // Depth-first in child order; link labels and containers without a match are skipped.
	        if( childButton instanceof DMCommonLinkWrappingLabel ) {
	            continue;
	        }
	        if( childButton instanceof Container
	                && ( childButton = findFocusableLink((Container)childButton) ) == null ) {
	            continue;
	        }
	        break;
	    }
	   // i below the length means the loop stopped on a match.
	   if( i < children.length ) {
	       return childButton;
	   } else {
	       return null;
	   }
	}
	
	/**
	 * Main method. For testing purposes only.
	 */
	public static void main(String[] args) {
		Frame frm = new Frame();
		frm.setSize(400, 550);
		frm.setLayout(null);

		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() instanceof DMCommonLinkWrappingLabel) {
					System.out.println("action performed: link = " + e.getActionCommand() + "; index = "
							+ e.getModifiers());
				} else
					System.out.println("*** Button clicked!");
			};
		};

		DMCommonLinkWrappingLabel lc = new DMCommonLinkWrappingLabel(
				"This is some link: <a href= 'pdm.html'>\n" + "Click here  </a>.");
		lc.setBounds(20, 20, 80, 100);

		lc.addActionListener(l);
		frm.add(lc);

		Panel p = new Panel();
		p.setLayout(null);
		p.setBounds(0, 120, 400, 350);
		frm.add(p);

		System.out.println("");
		DMCommonLinkWrappingLabel lc2 = new DMCommonLinkWrappingLabel(
				"This is another link: <a href=' Config > Device '>Click over here</a>.  Do go there!");

		lc2.setBounds(20, 130, 150, 100);
		lc2.addActionListener(l);

		p.add(lc2);
		System.out.println("");

		DMCommonLinkWrappingLabel lc3 = new DMCommonLinkWrappingLabel(
				"<a href= 'Config > DHCP'>Click here:  </a> this link <a href= 'Config'>over here</a> is a different link.\n"
						+ "Finally, <a href= 'Somewhere'>click here as well</a>.");

		lc3.setBounds(20, 240, 150, 80);
		lc3.addActionListener(l);

		p.add(lc3);

		Button b = new Button("Button");
		b.setBounds(20, 320, 80, 25);

		b.addActionListener(l);
		p.add(b);

		frm.show();
	}

	/**
	 * This class represents a link (wrapped around a String), along with all its segments and their bounding Rectangle.
	 * This information is used to provide hit-testing for the mouse cursor.
	 * 
	 */
	class Link {
		/**
		 * STATE_FOCUSED makes drawSegment mark the link; STATE_ACTIVE draws it in linkActiveColor.
		 */
		private static final int STATE_NORMAL = 0;
		private static final int STATE_ACTIVE = 1;
		private static final int STATE_FOCUSED = 2;

		private String target;

		private Vector segmentTexts;
		private Vector segmentBounds;

		private int startOffset;
		private int endOffset;

		/**
		 * Position of this link in links, used for Tab navigation and as the event's modifiers.
		 */
		private int index;
		private int state;

		public Link(String target, int indx) {
			segmentTexts = new Vector(2, 1);
			segmentBounds = new Vector(2, 1);
			this.target = target;

			index = indx;

			startOffset = endOffset = 0;
		}

		public void addSegment(String text, int x, int y, int width, int height) {
			addSegment(text, new Rectangle(x, y, width, height));
		}

		public void addSegment(String segmentText, Rectangle r) {
			segmentTexts.addElement(segmentText);
			segmentBounds.addElement(r);
		}

		public Rectangle getSegmentBounds(int i) {
			return (Rectangle) segmentBounds.elementAt(i);
		}

		public String getSegmentText(int i) {
			return (String) segmentTexts.elementAt(i);
		}

		public String getTarget() {
			return target;
		}

		public void clearSegments() {
			segmentBounds.removeAllElements();
			segmentTexts.removeAllElements();
		}

		public int getSegmentCount() {
			return segmentBounds.size();
		}

		/**
		 * Uses only segments from the last paint; a link not painted has none and is never hit.
		 */
		public boolean containsPoint(Point p) {
			for (int i = 0; i < getSegmentCount(); i++)
				if (getSegmentBounds(i).contains(p))
					return true;
			return false;
		}

		public void setState(int state) {
			this.state = state;
		}

		public boolean isFocused() {
			return state == STATE_FOCUSED;
		}

		public void setStartOffset(int i) {
			startOffset = i;
		}

		public int getStartOffset() {
			return startOffset;
		}

		public void setEndOffset(int i) {
			endOffset = i;
		}

		public int getEndOffset() {
			return endOffset;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer("com.cisco.pdm.gui.widgets.HtmlLinkWrappingLabel[");
			sb.append("text=\"");

			for (int i = 0; i < segmentTexts.size(); i++)
				sb.append(getSegmentText(i));

			sb.append("\"; link=\"");
			sb.append(target);
			sb.append("\"; ");
			sb.append(segmentTexts.size());
			sb.append(" segments]");

			return sb.toString();
		}

	}

	transient ActionListener actionListener;

	static Class actionListenerClass;

	static Class classForName(String cn) {
		try {
			return Class.forName(cn);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an error, so callers need no try.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
