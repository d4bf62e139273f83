/*
 * Shows read-only HTML whose links are reached and followed from the keyboard. Focus traversal
 * keys are turned off, so Tab and Ctrl+Tab run a next-link action, the Shift variants run a
 * previous-link action, and Enter or Space run an activation action. The navigation actions walk
 * the document's elements, move the caret to the chosen link and mark it with a highlight. When no
 * link is left in that direction they pass focus to the neighbouring component. On focus gain a
 * handler picks a first or last visible link, and activation follows only a highlighted link that
 * holds the caret. The actions are static and shared by every pane.
 */
package com.cisco.ui.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.TextAction;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ObjectView;
import javax.swing.text.html.StyleSheet;

public class LinkEditorPane extends JEditorPane
{
	private final static String NEXT_ACTION_NAME = "next-link-action";
	private final static String PREVIOUS_ACTION_NAME = "previous-link-action";
	private final static String ACTIVATE_ACTION_NAME = "activate-link-action";

	/**
	 * A distinct instance that LinkNavigationAction compares by identity. Only an action command
	 * that is this very object, not merely an equal empty string, switches the action to its
	 * last-visible-link mode.
	 */
	private final static String EMPTY = new String();

	/**
	 * Set by focusLost. After a temporary loss, the next focusGained leaves the caret and
	 * highlight alone instead of picking a link again.
	 */
	private boolean temporaryFocusLoss = false;
	/**
	 * True from a mouse press until its release or the pointer leaving, so focus gained by a click
	 * does not auto-select a link.
	 */
	private boolean mousePressed = false;
	private boolean autoFocusLinks = true;
	private boolean keepHighlights = true;

	/**
	 * These are static, so every pane shares each action, its highlight tag and the caret
	 * bookkeeping. nextAction also serves as each pane's caret listener.
	 */
	private static LinkNavigationAction nextAction = new LinkNavigationAction(NEXT_ACTION_NAME);
	private static LinkNavigationAction previousAction = new LinkNavigationAction(PREVIOUS_ACTION_NAME);
	private static LinkActivationAction activateAction = new LinkActivationAction(ACTIVATE_ACTION_NAME);

	public LinkEditorPane()
	{
		super();
		setEditable(false);
		setContentType("text/html");
		// Without this, Tab and Shift+Tab would be taken by the focus system and never reach the
		// bindings below. Focus then leaves the pane only when a navigation action runs out of
		// links.
		setFocusTraversalKeysEnabled(false);

		// define key binding behavior for tabbing between and
		// activating links this component
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), NEXT_ACTION_NAME);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK), NEXT_ACTION_NAME);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK), PREVIOUS_ACTION_NAME);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),
				PREVIOUS_ACTION_NAME);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTIVATE_ACTION_NAME);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), ACTIVATE_ACTION_NAME);

		// The action names double as action-map keys, matching the strings bound in the input map
		// above.
		getActionMap().put(nextAction.getValue(Action.NAME), nextAction);
		getActionMap().put(previousAction.getValue(Action.NAME), previousAction);
		getActionMap().put(activateAction.getValue(Action.NAME), activateAction);

		addFocusListener(new LinkFocusHandler());
		addMouseListener(new LinkMouseHandler());
		addCaretListener(nextAction);

		// Set the body style to the font associated with UIManager for "Label.font"
		StyleSheet ss = ((HTMLEditorKit)getEditorKit()).getStyleSheet();
		// The body style takes the look-and-feel label font: its family, bold and italic when set,
		// and its size as a CSS font-size, so a size of 12 becomes "12pt".
		Style s = getOrCreateStyle("body");
		Font f = UIManager.getFont("Label.font");
		StyleConstants.setFontFamily(s, f.getFamily());
		if (f.isBold())
			StyleConstants.setBold(s, true);
		if (f.isItalic())
			StyleConstants.setItalic(s, true);
		ss.addCSSAttribute(s, CSS.Attribute.FONT_SIZE, Integer.toString(f.getSize()) + "pt");
	}

	public LinkEditorPane(String text)
	{
		this();
		setText(text);
	}

	/** If enabled, tab highlights remain until the mouse is pressed. */
	public void setKeepHighlights(boolean keepHighlights)
	{
		this.keepHighlights = keepHighlights;
	}

	public boolean getKeepHighlights()
	{
		return keepHighlights;
	}

	/**
	 * If set to true, the next available link is automatically focused when
	 * the text component gains keyboard focus.
	 */
	public void setAutoFocusLinks(boolean autoFocusLinks)
	{
		this.autoFocusLinks = autoFocusLinks;
	}

	public boolean getAutoFocusLinks()
	{
		return autoFocusLinks;
	}

	/** Applies the font's family, style and size to the whole document */
	public void applyFont(Font font)
	{
		// Builds one attribute set and applies it as character attributes from offset 0. Because
		// replace is false, it is merged with the text's existing attributes, such as those of
		// links, rather than replacing them.
		String name = font.getFamily();
		int size = font.getSize();
		int style = font.getStyle();
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attr, name);

		if ((style & Font.ITALIC) != 0)
			StyleConstants.setItalic(attr, true);
		if ((style & Font.BOLD) != 0)
			StyleConstants.setBold(attr, true);
		StyleSheet ss = ((HTMLEditorKit)getEditorKit()).getStyleSheet();
		ss.addCSSAttribute(attr, CSS.Attribute.FONT_SIZE, Integer.toString(size) + "pt");

		HTMLDocument doc = (HTMLDocument)getDocument();
		if (null != doc)
		{
			doc.setCharacterAttributes(0, getText().length(), attr, false);
		}
	}

	public Style findStyle(String name)
	{
		StyleSheet ss = ((HTMLEditorKit)getEditorKit()).getStyleSheet();
		return ss.getStyle(name);
	}

	public Style getOrCreateStyle(String name)
	{
		StyleSheet ss = ((HTMLEditorKit)getEditorKit()).getStyleSheet();
		Style s = ss.getStyle(name);
		// A missing style is created with no parent, so later calls with the same name return that
		// same style.
		if (s == null)
			s = ss.addStyle(name, null);
		return s;
	}

	public void printStyles()
	{
		StyleSheet ss = ((HTMLEditorKit)getEditorKit()).getStyleSheet();
		Enumeration en = ss.getStyleNames();
		while (en.hasMoreElements())
		{
			System.out.println(ss.getStyle((String)en.nextElement()));
		}
	}

	class LinkMouseHandler extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			mousePressed = true;

			// With keepHighlights, navigation highlights last until a press. Both tags are nulled
			// so the next Tab adds a fresh highlight instead of moving one already removed.
			if (keepHighlights)
			{
				// Clear old highlights immediately
				getHighlighter().removeAllHighlights();
				nextAction.highlightTag = null;
				previousAction.highlightTag = null;
			}
		}

		public void mouseReleased(MouseEvent e)
		{
			mousePressed = false;

			// Clear old highlights after link activation when configured
			// to do so
			if (!keepHighlights)
			{
				Highlighter hilite = getHighlighter();
				if (hilite instanceof DefaultHighlighter)
				{
					DefaultHighlighter basicHighlighter = (DefaultHighlighter)hilite;
					DefaultHighlighter.Highlight[] highlights = basicHighlighter.getHighlights();

					// Insure not removing highlight from a link
					for (int i = 0; i < highlights.length; i++)
					{
						Highlighter.Highlight highlight = highlights[i];
						Highlighter.HighlightPainter painter = highlight.getPainter();

						// Painters are compared by identity, because each navigation action owns
						// one painter instance. Highlights made by either action survive, and any
						// other highlight is removed.
						if (painter != nextAction.getHighlightPainter()
								&& painter != previousAction.getHighlightPainter())
						{
							basicHighlighter.removeHighlight(highlights[i]);
						}
					}
				}
			}
		}

		public void mouseExited(MouseEvent e)
		{
			mousePressed = false;
		}
	}

	class LinkFocusHandler extends FocusAdapter
	{
		public void focusGained(FocusEvent e)
		{
			// A temporary gain changes nothing; the caret and highlight from before stay as they
			// were.
			if (e.isTemporary())
				return;

			if (!mousePressed && !temporaryFocusLoss && autoFocusLinks)
			{
				Rectangle rect = getVisibleRect();

				// Unless focus came back from the following component, search from the top of the visible area
				if (isFocusFromOutside(e))
				{
					ActionEvent fakeEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
					// The search starts one position before the first visible character so that a
					// link beginning exactly there passes the action's offset-greater-than-caret
					// test. A top-left position of 12 sets the caret to 11, and a link at 12 is
					// chosen. Position 0 is kept as it is.
					int pos = viewToModel(new Point(rect.x, rect.y));
					if (pos != 0)
						pos = pos - 1;
					setCaretPosition(pos);
					nextAction.actionPerformed(fakeEvent);
				}
				else
				{
					// Passing the EMPTY instance, not just any empty string, makes the action
					// select the last visible link rather than the first one after the caret.
					ActionEvent fakeEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EMPTY);
					nextAction.actionPerformed(fakeEvent);
				}
			}
		}

		public void focusLost(FocusEvent e)
		{
			// If focus was lost permanently then clear the highlight
			temporaryFocusLoss = e.isTemporary();

			// Only a permanent loss clears anything: one highlight is removed and both tags are
			// nulled, so the next gain adds a new highlight rather than moving a removed one.
			if (!temporaryFocusLoss)
			{
				nextAction.clearHighlight(LinkEditorPane.this, true);
				nextAction.highlightTag = null;

				previousAction.highlightTag = null;
			}
		}

		private boolean isFocusFromOutside(FocusEvent e)
		{
			// Returns false only when the opposite component is the one the traversal policy
			// places right after this pane, which means focus arrived going backward. The policy
			// comes from the nearest focus cycle root that is showing, focusable and enabled. When
			// ancestors are skipped on the way up, the component after the last skipped ancestor
			// is compared instead.
			Container focusedAncestor = getFocusCycleRootAncestor();
			Component focusedChild = (Component) LinkEditorPane.this;

			while (focusedAncestor != null
					&& !(focusedAncestor.isShowing() && focusedAncestor.isFocusable() && focusedAncestor.isEnabled()))
			{
				focusedChild = focusedAncestor;
				focusedAncestor = focusedChild.getFocusCycleRootAncestor();
			}

			if (focusedAncestor != null)
			{
				FocusTraversalPolicy policy = focusedAncestor.getFocusTraversalPolicy();
				Component firstComp = policy.getFirstComponent(focusedAncestor);
				Component lastComp = policy.getLastComponent(focusedAncestor);
				Component oppositeComp = e.getOppositeComponent();

				// A wrap between the first and last components of the cycle counts as entering
				// from outside, so it is settled before the after-component test.
				if ((oppositeComp == firstComp && LinkEditorPane.this == lastComp)
						|| (LinkEditorPane.this == firstComp && oppositeComp == lastComp))
				{
					return true;
				}

				Component nextComp = policy.getComponentAfter(focusedAncestor, focusedChild);

				// When the policy gives no next component, the default component stands in; with
				// neither, the gain counts as coming from outside.
				if (null == nextComp) // failure to get the next component
					nextComp = policy.getDefaultComponent(focusedAncestor);

				if (nextComp != null)
				{
					return oppositeComp != nextComp;
				}
			}
			return true;
		}
	}

	/**
	 * Searches depth first, because a text element keeps its anchor's HREF inside a nested set
	 * stored under the A tag key. Names are compared by identity against the shared HTML.Attribute
	 * constants. Returns the first match, or null.
	 */
	private static Object findAttributeValue(AttributeSet attrs, HTML.Attribute findValue)
	{
		for (Enumeration names = attrs.getAttributeNames(); names.hasMoreElements();)
		{
			Object name = names.nextElement();
			Object attr = attrs.getAttribute(name);

			if (attr instanceof AttributeSet)
			{
				AttributeSet paramSet = (AttributeSet)attr;
				Object value = findAttributeValue(paramSet, findValue);

				if (value != null)
					return value;
			}
			else if (name == findValue)
			{
				return attr;
			}
		}
		return null;
	}

	static class LinkNavigationAction extends TextAction implements CaretListener
	{
		/**
		 * Static: the offset of the link selected last by either action, sent as the old value of
		 * the accessible offset change.
		 */
		private static int lastLinkOffset = -1;
		/**
		 * Raised by selectLink just before it moves the caret, and consumed by the next caret
		 * update. Only caret moves made by link selection therefore fire the accessible event.
		 */
		private static boolean pendingCaretCheck = false;
		/**
		 * Each action owns its own painter, and highlights are attributed to an action by
		 * comparing painters by identity. A null colour makes the painter use the component's
		 * selection colour.
		 */
		private DefaultHighlighter.DefaultHighlightPainter highlightPainter;
		{
			highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(null);
		}
		/**
		 * The tag of this action's current highlight, reused by addOrMoveHighlight so that moving
		 * between links shifts one highlight. Null means none exists, and handlers null it
		 * whenever they remove that highlight.
		 */
		private Object highlightTag;
		private boolean backward = false;

		public LinkNavigationAction(String name)
		{
			super(name);

			if (PREVIOUS_ACTION_NAME.equals(name))
				backward = true;
		}

		public void caretUpdate(CaretEvent e)
		{
			if (pendingCaretCheck)
			{
				pendingCaretCheck = false;
				Object source = e.getSource();
				if (source instanceof JTextComponent)
				{
					JTextComponent textComp = (JTextComponent)source;
					// lastLinkOffset still holds the previous link here, because the caller stores
					// the new offset only after selectLink has moved the caret. The event
					// therefore carries the old link offset and the new caret position.
					textComp.getAccessibleContext().firePropertyChange("AccessibleHypertextOffset",
							new Integer(lastLinkOffset), new Integer(e.getDot()));
				}
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			JTextComponent comp = getTextComponent(e);

			if (null == comp || comp.isEditable())
				return;

			Document doc = comp.getDocument();
			if (null == doc)
				return;

			// Identity test against EMPTY: only the focus handler's returning-focus event turns
			// this mode on, and a null or any other command leaves it off.
			boolean caretAtEnd = (e.getActionCommand() == EMPTY);
			ElementIterator iter = new ElementIterator(doc);
			Element elem;
			Element lastLink = null;
			int caret = comp.getCaretPosition();

			// Visits every element in document order. An element counts as a link when it is an
			// OBJECT or carries an HREF, and lastLink trails the latest link passed.
			while ((elem = iter.next()) != null)
			{
				if (caretAtEnd)
				{
					// Stop at the first element outside the visible area
					try
					{
						Rectangle elemPos = comp.modelToView(elem.getStartOffset());
						Rectangle visiblePos = comp.getVisibleRect();
						// In this mode elements starting above the visible rectangle are skipped and
						// the walk stops at the first later element whose start is not inside it,
						// so lastLink ends as the last visible link.
						if (!visiblePos.contains(elemPos.x, elemPos.y))
						{
							if (elemPos.y < visiblePos.y)
								continue;
							break;
						}
					}
					catch (BadLocationException ex)
					{
					}
				}

				String name = elem.getName();
				AttributeSet attrs = elem.getAttributes();
				Object value = findAttributeValue(attrs, HTML.Attribute.HREF);

				if (name.equals(HTML.Tag.OBJECT.toString()) || value != null)
				{
					int offset = elem.getStartOffset();;

					// Example with links at offsets 5 and 20. Forward from caret 10 passes 5 and
					// selects 20. Backward from caret 10 reaches 20 and selects 5. Backward from
					// caret 5 finds no earlier link, so after the loop focus moves to the previous
					// component.
					if (backward)
					{
						// Once a link at or after the caret is reached, select the
						// last link before the caret.
						if (offset >= caret)
						{
							if (lastLink != null && caret > lastLink.getStartOffset())
							{
								selectLink(comp, lastLink.getStartOffset(), lastLink.getEndOffset());
								lastLinkOffset = lastLink.getStartOffset();
								return;
							}
						}
					}
					else
					{
						// Select the first link after the caret position.
						if (!caretAtEnd && offset > caret)
						{
							selectLink(comp, offset, elem.getEndOffset());
							lastLinkOffset = offset;
							return;
						}
					}
					lastLink = elem;
				}
			}
			// No next link was found. 
			if (backward && lastLink != null && caret > lastLink.getStartOffset())
			{
				// The caret lies after the last link, so select that link
				selectLink(comp, lastLink.getStartOffset(), lastLink.getEndOffset());
				lastLinkOffset = lastLink.getStartOffset();
				return;
			}
			// Nothing is left to select in the direction of travel. Each branch below gives focus
			// away, except the last-visible mode, which falls back to the last link it saw.
			clearHighlight(comp, true);
			if (backward)
			{
				previousAction.highlightTag = null;

				// Move focus to the previous component
				comp.transferFocusBackward();
			}
			else if( caretAtEnd && lastLink != null )
			{
				// Select the last visible link
				selectLink(comp, lastLink.getStartOffset(), lastLink.getEndOffset());
			}
			else if (caretAtEnd)
			{
				nextAction.highlightTag = null;

				// Focus came back from the following component, so move on to the previous one
				comp.transferFocusBackward();
			}
			else
			{
				nextAction.highlightTag = null;

				// Move focus to the next component
				comp.transferFocus();
			}
		}

		/**
		 * Order matters. The flag is raised before the caret moves so the caret listener sees it,
		 * and the other action's highlight is removed before this action's own is added or moved.
		 */
		private void selectLink(JTextComponent comp, int startOffset, int endOffset)
		{
			pendingCaretCheck = true;

			clearHighlight(comp, false);
			comp.setCaretPosition(startOffset);
			addOrMoveHighlight(comp, startOffset, endOffset);
		}

		/**
		 * Removes at most one highlight, the first that matches, then stops. With clearAll the
		 * first highlight of any painter goes; otherwise only the opposite action's highlight
		 * goes. In both cases the opposite action's tag is nulled.
		 */
		private void clearHighlight(JTextComponent comp, boolean clearAll)
		{
			Highlighter hilite = ((JEditorPane)comp).getHighlighter();

			if (hilite instanceof DefaultHighlighter)
			{
				DefaultHighlighter basicHighlighter = (DefaultHighlighter)hilite;
				DefaultHighlighter.Highlight[] highlights = basicHighlighter.getHighlights();

				// Only delete the corresponding highlight
				for (int i = 0; i < highlights.length; i++)
				{
					if (backward && (clearAll || highlights[i].getPainter() == nextAction.getHighlightPainter()))
					{
						basicHighlighter.removeHighlight(highlights[i]);
						nextAction.highlightTag = null;
						break;
					}
					else if (!backward
							&& (clearAll || highlights[i].getPainter() == previousAction.getHighlightPainter()))
					{
						basicHighlighter.removeHighlight(highlights[i]);
						previousAction.highlightTag = null;
						break;
					}
				}
			}
		}

		private void addOrMoveHighlight(JTextComponent comp, int startOffset, int endOffset)
		{
			Highlighter hilite = comp.getHighlighter();

			if (hilite != null)
			{
				// Offsets are ordered because a Highlighter takes its range as p0 up to p1.
				int p0 = Math.min(endOffset, startOffset);
				int p1 = Math.max(endOffset, startOffset);

				// A bad offset leaves the highlight as it was.
				try
				{
					if (highlightTag != null)
					{
						hilite.changeHighlight(highlightTag, p0, p1);
					}
					else
					{
						highlightTag = hilite.addHighlight(p0, p1, highlightPainter);
					}
				}
				catch (BadLocationException ex)
				{
				}
			}
		}

		public DefaultHighlighter.DefaultHighlightPainter getHighlightPainter()
		{
			return highlightPainter;
		}
	}

	static class LinkActivationAction extends TextAction
	{
		/**
		 * The link click handler of HTMLEditorKit; activation reuses it by feeding it a synthetic
		 * click.
		 */
		HTMLEditorKit.LinkController linkController = new HTMLEditorKit.LinkController();

		public LinkActivationAction(String name)
		{
			super(name);
		}

		private void activateEmbeddedObject(JEditorPane editor, Element elem)
		{
			// Activates an embedded component without a mouse. The element's view is found, and
			// when it is an ObjectView whose component is Accessible, that component's first
			// accessible action runs, which for a button is a click.
			View v = findViewForElement(editor, elem);

			if (v != null && (v instanceof ObjectView))
			{
				Component comp = ((ObjectView)v).getComponent();

				if (comp != null && (comp instanceof Accessible))
				{
					AccessibleContext accessibleContext = ((Accessible)comp).getAccessibleContext();
					if (accessibleContext != null)
					{
						AccessibleAction accessibleAction = accessibleContext.getAccessibleAction();
						if (accessibleAction != null)
							accessibleAction.doAccessibleAction(0);
					}
				}
			}
		}

		private View getRootView2(JEditorPane editor)
		{
			return editor.getUI().getRootView(editor);
		}

		private View findViewForElement(JEditorPane editor, Element element)
		{
			// The read lock keeps the document from changing while its view tree is walked and is
			// released in finally. A document that is not an AbstractDocument is walked without a
			// lock.
			Object lock = acquireReadLock(editor);

			try
			{
				View rootView = getRootView2(editor);
				int position = element.getStartOffset();
				if(null == rootView)
					return null;
				return findViewRecursive(rootView, element, position);
			}
			finally
			{
				releaseReadLock(lock);
			}
		}

		private View findViewRecursive(View view, Element element, int position)
		{
			if (view.getElement() == element)
				return view;

			// Descends through the child view holding the element's start offset, with forward
			// bias, until it reaches the element's own view. A position with no such child gives
			// null.
			int index = view.getViewIndex(position, Position.Bias.Forward);
			if (index != -1 && index < view.getViewCount())
				return findViewRecursive(view.getView(index), element, position);

			return null;
		}

		private Object acquireReadLock(JEditorPane editor)
		{
			Document doc = editor.getDocument();
			if (doc instanceof AbstractDocument)
			{
				((AbstractDocument)doc).readLock();
				return doc;
			}
			return null;
		}

		private void releaseReadLock(Object lock)
		{
			if (lock != null)
				((AbstractDocument)lock).readUnlock();
		}

		public void actionPerformed(ActionEvent e)
		{
			JTextComponent comp = getTextComponent(e);
			if (comp.isEditable())
				return;

			if (!(comp instanceof JEditorPane))
				return;

			JEditorPane editor = (JEditorPane)comp;
			Document doc = editor.getDocument();

			if (doc == null || !(doc instanceof HTMLDocument))
				return;

			HTMLDocument hdoc = (HTMLDocument)doc;
			ElementIterator iter = new ElementIterator(hdoc);
			Element elem;
			int caret = editor.getCaretPosition();

			while ((elem = iter.next()) != null)
			{
				String name = elem.getName();
				AttributeSet attrs = elem.getAttributes();
				Object value = findAttributeValue(attrs, HTML.Attribute.HREF);

				if (value != null)
				{
					// Verify that the caret is inside the link
					if ((caret < elem.getStartOffset()) || (caret > elem.getEndOffset()))
						continue;

					// Verify that the link has current focus
					boolean found = false;
					// The link must also be covered by a highlight from either navigation action.
					// A caret that merely rests in a link with no Tab highlight activates nothing.
					DefaultHighlighter.Highlight[] highlights;
					Highlighter hilite = editor.getHighlighter();

					if (hilite instanceof DefaultHighlighter)
					{
						highlights = ((DefaultHighlighter)hilite).getHighlights();

						for (int i = 0; i < highlights.length; i++)
						{
							Highlighter.HighlightPainter painter = highlights[i].getPainter();

							if (painter == previousAction.getHighlightPainter()
									&& highlights[i].getStartOffset() <= caret && caret <= highlights[i].getEndOffset())
							{
								found = true;
							}
							else if (painter == nextAction.getHighlightPainter()
									&& highlights[i].getStartOffset() <= caret && caret <= highlights[i].getEndOffset())
							{
								found = true;
							}
						}
					}
					if (found == false)
						return;

					try
					{
						// A button-1 MOUSE_CLICKED event at the centre of the caret's rectangle
						// goes to the link controller, which resolves the link by position. The
						// loop then stops after the first link that holds the caret.
						Rectangle caretCoords = editor.modelToView(caret);
						MouseEvent m = new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
								caretCoords.x + caretCoords.width / 2, caretCoords.y + caretCoords.height / 2, 0, false, MouseEvent.BUTTON1);

						linkController.mouseClicked(m);
					}
					catch (BadLocationException ex)
					{
					}
					break;
				}
				else if (name.equals(HTML.Tag.OBJECT.toString()) && findAttributeValue(attrs, HTML.Attribute.CLASSID) != null)
				{
					// An OBJECT with a CLASSID that holds the caret is activated through its
					// component instead of the link controller.
					if (caret >= elem.getStartOffset() && caret <= elem.getEndOffset())
					{
						activateEmbeddedObject(editor, elem);
						break;
					}
				}
			}
		}
	}

	/**
	 * Demonstration: three link panes and a plain button, placed by absolute bounds, let Tab and
	 * Shift+Tab be tried within and between components; activated links are printed.
	 */
	public static void main(String[] args) 
	{
		JFrame frame = new JFrame();
		frame.setSize(400, 550);
		frame.getContentPane().setLayout(null);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		HyperlinkListener hyperlinkListener = new HyperlinkListener() 
		{
			public void hyperlinkUpdate(HyperlinkEvent e) 
			{
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
				{
					System.out.println("link activated: " + e.getDescription());
				}
			}
		};

		LinkEditorPane q1 = new LinkEditorPane("This is some link:x<a href= 'pdm.html'>Click here  </a>.");
		q1.setBounds(20, 20, 80, 100);
		q1.addHyperlinkListener(hyperlinkListener);
		frame.getContentPane().add(q1);

		LinkEditorPane q2 = new LinkEditorPane("This is another link: <a href='browse://Config > Device '>Click over here </a>.  Do go there!");
		q2.setBounds(20, 130, 150, 100);
		q2.addHyperlinkListener(hyperlinkListener);
		frame.getContentPane().add(q2);

		LinkEditorPane q3 = new LinkEditorPane();
		q3.setText("<a href='Config > DHCP'>Click here:</a> this link <a href= 'Config'>over here</a> is a different link.\nFinally, <a href= 'Somewhere'>click here as well</a>.");
		q3.setBounds(20, 240, 150, 80);
		q3.addHyperlinkListener(hyperlinkListener);
		frame.getContentPane().add(q3);

		JButton button = new JButton("Button");
		button.setBounds(20, 340, 100, 25);
		frame.getContentPane().add(button);

		frame.show();
	}
}
