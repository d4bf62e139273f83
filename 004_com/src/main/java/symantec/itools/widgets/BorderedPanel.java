package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.util.Vector;

import symantec.itools.util.Util;
import symantec.itools.graphics.ColorShades;

/**
An AWT Panel with a configurable border and an optional title.
<p>
 The BorderedPanel differs from a regular Panel in two ways:</p>

 <ol>

 <li>
BorderedPanels contain a "content panel" that receives the components
added to the BorderedPanel.</li>

 <li>
BorderedPanels draw one of several border styles around the content panel.</li>

 </ol>

 */
public class BorderedPanel extends Panel implements OptionProperty, ModeSelector, ContainerListener
{
	/**
	No-argument constructor.
	<p>
	Creates a BorderedPanel with no title, a left aligned title position
	and DEFAULT_BORDER_STYLE.
	 */
	public BorderedPanel()
	{
		this(null, 0, DEFAULT_BORDER_STYLE);
	}

	/**
	Constructor for giving the BorderedPanel a border style.
	<p>
	Creates a BorderedPanel with no title and the given border style.
	 */
	public BorderedPanel(int borderStyle)
	{
		this(null, 0, borderStyle);
	}

	/**
	This constructor allows a BorderedPanel to be created with a text for
	the optional title.
	<p>
	Creates a BorderedPanel with a left aligned title and
	DEFAULT_BORDER_STYLE.
	 */
	public BorderedPanel(String title)
	{
		this(title, 0, DEFAULT_BORDER_STYLE);
	}

	/**
	 * This constructor allows a BorderedPanel to be created with a text for
	 * the optional title and alignment.
	 *
	 * Creates a BorderedPanel with DEFAULT_BORDER_STYLE.
	 *
	 */
	public BorderedPanel(String title, int alignment)
	{
		this(title, alignment, DEFAULT_BORDER_STYLE);
	}

	/**
	This constructor allows a BorderedPanel to be created with a title, title
	alignment, and border style.
	<p>
	An alignment of 1 centers the title, 2 places it on the right and any
	other value on the left. An empty title is treated as no title.
	 */
	public BorderedPanel(String title, int alignment, int borderStyle)
	{
		// An empty title becomes null, so the title area and label depend only on null checks.
		this.title = (title != null && title.length() == 0) ? null : title;

		// The label centers its text within its own bounds; paintTitle places those bounds
		// according to titleAlignment.
		titleLabel.setAlignment(Label.CENTER);
		titleLabel.setText((this.title != null) ? this.title : "");
		titleLabel.setVisible(this.title != null);

		this.titleAlignment = alignment;
		this.borderStyle = borderStyle;

		borderColor = Color.black;
		labelColor = Color.black;

		// These are the defaults. There is no right inset; innerLeft is applied on both sides.
		this.topMargin = 10;
		this.bottomMargin = 6;
		this.leftMargin = 6;
		this.rightMargin = 6;
		this.innerTop = 2;
		this.innerBottom = 7;
		this.innerLeft = 4;

		lastBackground = getBackground();

		padding = new Insets(10, 10, 10, 10);

		// This goes to the overridden setLayout, so the content panel gets the null layout; this
		// panel's own layout manager is never set.
		setLayout(null);

		// At design time the label is not added, and paintTitle draws the title itself.
		if (!Beans.isDesignTime())
		{
			// put them in here so they
			// are not affected by our add/remove operations.
			internalChildren.addElement(titleLabel);
			// addImpl routes by internalChildren, so the entry must exist before add, or the label
			// would land in the content panel.
			add(titleLabel);
		}

		// The same ordering applies here; otherwise content would be added to itself.
		internalChildren.addElement(content);
		add(content);

		// The size is still 0 by 0 here, so the content bounds come out negative until the first
		// real resize.
		relayout(true);

		// containerListeners is null until this point, and addContainerListener and the forwarding
		// methods rely on it.
		containerListeners = new Vector();
	}

	/**
	Get contentPanel.
	<p>
	The content panel holds the components added to this BorderedPanel
	and is placed inside the margins, inner insets and border.
	 */
	public Panel getContentPanel()
	{
		return content;
	}

	/**
	Set top margin.
	 */
	public void setTopMargin(int i) throws PropertyVetoException
	{
		if (topMargin != i)
		{
			topMargin = i;
			relayout(true);
			invalidate();
			repaint();
		}
	}

	/**
	Get top margin, in pixels. When a title is present, the height of the
	title font is added to it to get the height of the title area.
	@return top margin.
	 */
	public int getTopMargin()
	{
		return topMargin;
	}

	/**
	Set bottom margin.
	 */
	public void setBottomMargin(int i) throws PropertyVetoException
	{
		if (bottomMargin != i)
		{
			bottomMargin = i;
			relayout(true);
			invalidate();
			repaint();
		}
	}

	/**
		Get bottom margin, in pixels. This is the size of the space between the
		bottom of the outer bounds and the bottom of the border.
		@return bottom margin.
		@see #getLeftMargin
	 */
	public int getBottomMargin()
	{
		return bottomMargin;
	}

	/**
		Set left margin.
	 */
	public void setLeftMargin(int i) throws PropertyVetoException
	{
		if (leftMargin != i)
		{
			leftMargin = i;
			relayout(true);
			invalidate();
			repaint();
		}
	}

	/**
		Get left margin, in pixels. This is the size of the space between the left
		edge of the outer bounds and the left edge of the border.
		@return left margin.
		@see #getTopMargin
	 */
	public int getLeftMargin()
	{
		return leftMargin;
	}

	/**
		Set right margin.
	 */
	public void setRightMargin(int i) throws PropertyVetoException
	{
		if (rightMargin != i)
		{
			rightMargin = i;
			relayout(true);
			invalidate();
			repaint();
		}
	}

	/**
		Get right margin, in pixels. This is the size of the space between the right
		edge of the outer bounds and the right edge of the border.
		@return right margin.
		@see #getTopMargin
	 */
	public int getRightMargin()
	{
		return rightMargin;
	}

	/**
		Set top inset. This is the size of the space between the top of
		the inner (panel) area and the title area.
	 */
	public void setInnerTop(int i) throws PropertyVetoException
	{
		if (innerTop != i)
		{
			innerTop = i;
			relayout(true);
			invalidate();
		}
	}

	/**
		Get top inset, in pixels. This is the size of the space between the top of
		the inner (panel) area and the title area.
		@return top inset.
		@see #getTopMargin
	 */
	public int getInnerTop()
	{
		return innerTop;
	}

	/**
		Set inner bottom.

		@see #setBottomMargin
	 */
	public void setInnerBottom(int i) throws PropertyVetoException
	{
		if (innerBottom != i)
		{
			innerBottom = i;
			relayout(true);
			invalidate();
		}
	}

	/**
	Get inner bottom inset, in pixels. This is the size of the space between
	the bottom of the inner (panel) area and the bottom margin.

	@return inner bottom inset.
	@see #getBottomMargin
	 */
	public int getInnerBottom()
	{
		return innerBottom;
	}

	/**
	Set inner left.
	 */
	public void setInnerLeft(int i) throws PropertyVetoException
	{
		if (innerLeft != i)
		{
			innerLeft = i;
			relayout(true);
			invalidate();
		}
	}

	/**
		Get left inset, in pixels. This is the size of the space between the left
		edge of the inner (panel) area and the left margin; it is applied on the
		right side as well.
		@return left inset.
		@see #getLeftMargin
	 */
	public int getInnerLeft()
	{
		return innerLeft;
	}

	/**
		Set title. An empty title is treated as no title.
	 */
	public void setTitle(String s) throws PropertyVetoException
	{
		if (s != null && s.length() == 0)
			s = null;
		if (!Util.equalsNullSafe(title, s))
		{
			title = s;
			titleLabel.setText((title != null) ? title : "");
			titleLabel.setVisible(title != null);
			relayout(true);
			repaint();
		}
	}

	/**
	 * Get title.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
		Set border color.
	 */
	public void setBorderColor(Color c) throws PropertyVetoException
	{
		borderColor = c;
		repaint();
	}

	/**
	 * Get border color.
	 */
	public Color getBorderColor()
	{
		return borderColor;
	}

	/**
		Set label color.
	 */
	public void setLabelColor(Color c) throws PropertyVetoException
	{
		labelColor = c;
		repaint();
	}

	/**
	 * Get label color.
	 */
	public Color getLabelColor()
	{
		return labelColor;
	}

	/**
		Sets the title alignment: 1 centers the title, 2 places it on the
		right and any other value on the left.
	 */
	public void setOption(int i) throws PropertyVetoException
	{
		if (titleAlignment != i)
		{
			titleAlignment = i;
			relayout(true);
			repaint();
		}
	}

	/**
		Get title alignment.
	 */
	public int getOption()
	{
		return titleAlignment;
	}

	/**
		Sets the border style.
	 */
	public void setMode(int i) throws PropertyVetoException
	{
		// The content offset that relayout derives from the style is updated before the repaint.
		if (borderStyle != i)
		{
			borderStyle = i;
			relayout(true);
			repaint();
		}
	}

	/**
		Get border style.
	 */
	public int getMode()
	{
		return borderStyle;
	}

	/**
	Set padding. The padding is reported by insets(), with the title area
	height added to the top.
		@see #getPadding
	 */
	public void setPadding(Insets insets) throws PropertyVetoException
	{
		// The Insets is stored as given, not copied, so later changes to that object change what
		// insets() reports.
		padding = insets;
		relayout(true);
		invalidate();
	}

	/**
	 * Get padding.
	 * @return Insets  - padding reported by insets()
	 * @see #setPadding
	 */
	public Insets getPadding()
	{
		return padding;
	}

	/**
	Set outer margins, in pixels.
	<p>
		@see #getTopMargin
		@see #getBottomMargin
		@see #getLeftMargin
		@see #getRightMargin
	*/
	public void setMargins(int top, int bottom, int left, int right) throws PropertyVetoException
	{
		setTopMargin(top);
		setBottomMargin(bottom);
		setLeftMargin(left);
		setRightMargin(right);
	}

	/**
	Utility function for setting border and label color
	at the same time given that they're often used
	in synch.
	 */
	public void setBorderAndLabelColor(Color c, boolean setLabelAlso) throws PropertyVetoException
	{
		setBorderColor(c);
		if (setLabelAlso)
			setLabelColor(c);
	}

	/**
	 * The preferred size is the current size, but at least the
	 * minimum size.
	 */
	public Dimension getPreferredSize()
	{
		// The result grows to the minimum but never shrinks below the current size; a 0 by 0 panel
		// reports 20 by 40.
		Dimension d = size();
		Dimension m = getMinimumSize();
		return new Dimension(Math.max(d.width, m.width), Math.max(d.height, m.height));
	}

	public Dimension preferredSize()
	{
		return getPreferredSize();
	}

	public Dimension getMinimumSize()
	{
		// The minimum is fixed and independent of the title and children.
		return new Dimension(20, 40);
	}

	public Dimension minimumSize()
	{
		return getMinimumSize();
	}

	/**
	 * Assigns the LayoutManager to the content panel instead of this panel.
	 */
	public void setLayout(LayoutManager mgr)
	{
		// Panel's own constructor calls this override before the content field is initialized, so
		// content can be null here, and that call is dropped.
		if (content != null)
			content.setLayout(mgr);
	}

	/**
	 * Gets the layout of the content panel.
	 */
	public LayoutManager getLayout()
	{
		return content.getLayout();
	}

	/**
		Returns the given component of the content panel.
	 */
	public Component getComponent(int n)
	{
		// Component indexes and counts refer to the content panel, not to the title label and
		// content panel held by this panel itself.
		return content.getComponent(n);
	}

	/**
		Returns the z-order index of the given component in the content panel, as getComponent
		counts (the AWT's z-order code pairs the two).
	 */
	public int getComponentZOrder(Component comp)
	{
		return content.getComponentZOrder(comp);
	}

	/**
		Returns the components of the content panel.
	 */
	public Component[] getComponents()
	{
		return content.getComponents();
	}

	/**
		Returns the number of components in the content panel.
	 **/
	public int getComponentCount()
	{
		return content.getComponentCount();
	}

	/**
		Returns whether the given value is one of the border styles 0 to 6.
	 */
	public boolean isValidBorderStyle(int borderStyle)
	{
		int i = borderStyle;
		switch (i)
		{
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
				return true;
			default :
				return false;
		}
	}

	/**
	 * Lays out the content panel and starts forwarding its container events.
	 */
	public synchronized void addNotify()
	{
		super.addNotify();
		// The relayout is forced because the title height depends on the font, which a panel
		// without a parent may not have yet.
		relayout(true);
		// Events from content are forwarded only between addNotify and removeNotify.
		if (content != null)
			content.addContainerListener(this);
	}

	/** Stops forwarding the content panel's container events.
	*/
	public synchronized void removeNotify()
	{
		if (content != null)
			content.removeContainerListener(this);
		super.removeNotify();
	}

	/**
	Places the content panel and lays out its components.
	 */
	public void layout()
	{
		// The content panel is placed first so that its own layout sees the final size.
		relayout(false);
		content.layout();
	}

	// Forwards content panel events to this panel's container listeners, with this panel as source.
	public void componentAdded(ContainerEvent e)
	{
		// Listeners get a copy of the event with this panel as the source rather than the internal
		// content panel.
		if (e.getSource() == content)
		{
			for (int index = 0; index < containerListeners.size(); index++)
			{
				((ContainerListener) containerListeners.elementAt(index)).
					componentAdded((new ContainerEvent(this, ContainerEvent.COMPONENT_ADDED, e.getChild())));
			}
		}
	}

	public void componentRemoved(ContainerEvent e)
	{
		if (e.getSource() == content)
		{
			for (int index = 0; index < containerListeners.size(); index++)
			{
				((ContainerListener) containerListeners.elementAt(index)).
					componentRemoved((new ContainerEvent(this, ContainerEvent.COMPONENT_REMOVED, e.getChild())));
			}
		}
	}

	public synchronized void addContainerListener(ContainerListener l)
	{
		if (content != null)
		{
			containerListeners.addElement(l);
		}
	}

	public synchronized void removeContainerListener(ContainerListener l)
	{
		if (content != null)
		{
			content.removeContainerListener(l);
			containerListeners.removeElement(l);
		}
	}

	protected void addImpl(Component comp, Object constraints, int index)
	{
		// Internal children, and everything at design time, go to this panel;
		// all other components go to the content panel.
		if (Beans.isDesignTime() || internalChildren.contains(comp))
			super.addImpl(comp, constraints, index);
		else
			content.add(comp, constraints, index);
	}

	/**
	Marks a component as added to this panel itself rather than to the content panel.
	 **/
	protected void registerInternalChild(Component comp)
	{
		// This must be called before add(comp) for the routing in addImpl to take effect.
		internalChildren.add(comp);
	}

	/**
	Removes the component at the given index from the content panel.
	@param  i  the index of the component to be removed
	 */
	public void remove(int i)
	{
		// i indexes the content panel's components.
		content.remove(i);
	}

	/**
	Removes the component comp from the content panel.
	@param  c the component to be removed
	 */
	public void remove(Component c)
	{
		content.remove(c);
	}

	/**
	Removes all components from the content panel.
	 */
	public void removeAll()
	{
		content.removeAll();
	}

	/**
	Enables or disables the panel and its title label.
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		titleLabel.setEnabled(b);
	}

	/**
		Moves and resizes the panel and repositions the content panel.
		@see #preferredSize
		@see #getPreferredSize()
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// The content bounds follow the new size immediately instead of waiting for the next
		// paint.
		relayout(false);
	}

	/**
	Moves and resizes the panel and repositions the content panel.
	@see #preferredSize
	@see #getPreferredSize()
	 */
	public void reshape(int x, int y, int w, int h)
	{
		super.reshape(x, y, w, h);
		relayout(false);
	}

	public int countComponents()
	{
		return content.countComponents();
	}

	/**
	 * Return the insets: the padding, with the title area height added
	 * to the top.
	*/
	public Insets insets()
	{
		// With no title and the default padding of 10, top is 10 + 10 = 20. With a title, the font
		// height is added as in getTitleAreaHeight.
		int labelHeight = getTitleAreaHeight();
		Insets padding = getPadding();

		Insets insets = new Insets(labelHeight + padding.top, padding.left, padding.bottom, padding.right);

		return insets;
	}

	/** Update the shadow colors used for the border from the background color.
	 */
	protected void updateShadowColors(Color background)
	{
		lightShadow = ColorShades.highlightForContrast(background);
		darkShadow = ColorShades.shadowForContrast(background);
	}

	/**
	Places the content panel inside the margins, inner insets and border.
	Unless forced, nothing is done while the size is unchanged.
	 */
	protected void relayout(boolean force)
	{
		Dimension containerSize = size();

		// lastSize is only updated here; a forced call also resets it.
		if (force || lastSize.width != containerSize.width || lastSize.height != containerSize.height)
		{
			lastSize = containerSize;
			int borderConstant;
			// borderConstant is the border thickness in pixels: 0 for style 3, 2 for the two-line
			// styles 4 to 6, and 1 otherwise, including values outside 0 to 6.
			switch (borderStyle)
			{
				// no border
				case 3:
					borderConstant = 0;
					break;

				// two-line borders
				case 4:
				case 5:
				case 6:
					borderConstant = 2;
					break;

				default:
					borderConstant = 1;
					break;
			}

			// For a 200 by 100 panel with no title, default margins and style 4: x = 6 + 4 + 2 =
			// 12, y = 10 + 2 + 2 = 14, width = 200 - 6 - 6 - 8 - 4 = 176, height = 100 - 6 - 10 -
			// 7 - 2 - 4 = 71. Sizes too small for the margins give a negative width or height.
			content.setBounds
				(
				leftMargin + innerLeft + borderConstant, // x
				getTitleAreaHeight() + innerTop + borderConstant, // y
				containerSize.width - rightMargin - leftMargin - innerLeft * 2 - borderConstant * 2, // width
				containerSize.height - bottomMargin - getTitleAreaHeight() - innerBottom - innerTop - borderConstant * 2);
		}
	}

	protected int getTitleAreaHeight()
	{
		// Without a title the area is just the top margin.
		if (title == null)
			return topMargin;

		int h = topMargin;
		Font f = getFont();
		// getFont can be null before the panel has a font or parent; topMargin alone is then used.
		if (f != null)
		{
			FontMetrics fm = getFontMetrics(f);
			// For example, ascent 11, descent 3 and top margin 10 give 24.
			h = fm.getAscent() + fm.getDescent() + topMargin + 0;
		}
		return h;
	}

	protected int getTitleWidth()
	{
		int w = 0;
		if (title == null)
			return w;

		Font f = getFont();
		// On Windows the width is measured from the font plus 4 pixels; elsewhere the label's
		// preferred width is used.
		if (isWindowsOs && f != null)
		{
			FontMetrics fm = getFontMetrics(f);
			w = fm.stringWidth(title) + 4;
		}
		else
		{
			Dimension dTitle = titleLabel.getPreferredSize();
			w = dTitle.width;
		}
		return w;
	}

	public void setBackground(Color c)
	{
		super.setBackground(c);

		// The content panel paints its own background, so it is kept in step outside design time.
		if (!Beans.isDesignTime())
			content.setBackground(c);
	}

	public void update(Graphics g)
	{
		/* Fill the inset areas with the background color before painting. */
		Dimension d = size();
		Insets in = insets();
		g.setColor(getBackground());

		if (in.left > 0)
			g.fillRect(0, 0, in.left, d.height);

		if (in.top > 0)
			g.fillRect(0, 0, d.width, in.top);

		if (in.bottom > 0)
			g.fillRect(0, d.height - in.bottom, d.width, in.bottom);

		if (in.right > 0)
			g.fillRect(d.width - in.right, 0, in.right, d.height);

		// paintBorder fills the whole panel, including the area under the content panel, so
		// content is repainted afterwards.
		paint(g);
		content.repaint();
	}

	public void paint(Graphics g)
	{
		// This catches size changes that did not go through setBounds or reshape.
		relayout(false);

		Color c = getBackground();

		// Shadow colors are recomputed only when the background changes, and always at design
		// time.
		if (!Util.equalsNullSafe(c, lastBackground) || Beans.isDesignTime())
		{
			lastBackground = c;
			updateShadowColors(c);
		}
		// paintBorder clears the panel with the current color, so that color must be the
		// background.
		g.setColor(c);
		paintBorder(g);
	}

	/**
		Paints the BorderedPanel border.
	 */
	protected void paintBorder(Graphics g)
	{
		Dimension d = size();
		int y = topMargin;
		FontMetrics fm = getFontMetrics(getFont());

		g.clipRect(0, 0, d.width, d.height);
		g.fillRect(0, 0, d.width, d.height);

		if (title != null && fm != null)
		{
			// This moves the top border line to the middle of the title area so the title sits
			// across it; ascent 11, descent 3 and margin 10 give y = 12.
			y = (fm.getAscent() + fm.getDescent() + topMargin) / 2;
		}

		final int x = leftMargin;
		// w and h are one less than the span, because drawRect and the edge lines cover w + 1 by h
		// + 1 pixels.
		final int w = d.width - leftMargin - rightMargin - 1;
		final int h = d.height - 1 - y - bottomMargin;

		if (Beans.isDesignTime())
			paintDesignTimeContent(g);

		// The border is drawn before the title so the design-time title fill covers the line
		// behind the text.
		paintBorderStyle(g, x, y, w, h);

		paintTitle(g, fm);
	}

	protected void paintBorderStyle(Graphics g, int x, int y, int w, int h)
	{
		switch (borderStyle)
		{
			// Style 0 draws dark top and left edges with light bottom and right edges; style 1 is
			// the reverse.
			case 0 :
				{
					// outer
					g.setColor(darkShadow);
					g.drawLine(x, y, x + w, y); // top
					g.drawLine(x, y, x, y + h); // left
					g.setColor(lightShadow);
					g.drawLine(x, y + h, x + w, y + h); // bottom
					g.drawLine(x + w, y, x + w, y + h); // right
					break;
				}

			case 1 :
				{
					// outer
					g.setColor(lightShadow);
					g.drawLine(x, y, x + w, y); // top
					g.drawLine(x, y, x, y + h); // left
					g.setColor(darkShadow);
					g.drawLine(x, y + h, x + w, y + h); // bottom
					g.drawLine(x + w, y, x + w, y + h); // right
					break;
				}

			case 2 :
				{
					g.setColor(borderColor);
					g.drawRect(x, y, w, h);
					break;
				}

			case 3 :
				{
					break;
				}

			// Styles 4 and 5 draw two lines per edge in opposite shades, matching the 2-pixel
			// borderConstant in relayout.
			case 4 :
				{
					// outer
					g.setColor(darkShadow);
					g.drawLine(x, y, x + w - 1, y); // top
					g.drawLine(x + w - 1, y, x + w - 1, y + h - 1); // right
					g.drawLine(x + w - 1, y + h - 1, x, y + h - 1); // bottom
					g.drawLine(x, y + h - 1, x, y); //left
					// ----------------- inners
					g.setColor(lightShadow);
					g.drawLine(x + 1, y + 1, x + w - 2, y + 1); // top
					g.drawLine(x + w, y, x + w, y + h); // right
					g.drawLine(x + w, y + h, x, y + h); // bottom
					g.drawLine(x + 1, y + h - 2, x + 1, y + 1); //left
					break;
				}

			case 5 :
				{
					// outer
					g.setColor(lightShadow);
					g.drawLine(x, y, x + w - 1, y); // top
					g.drawLine(x + w - 1, y, x + w - 1, y + h - 1); // right
					g.drawLine(x + w - 1, y + h - 1, x, y + h - 1); // bottom
					g.drawLine(x, y + h - 1, x, y); //left
					// ----------------- inners
					g.setColor(darkShadow);
					g.drawLine(x + 1, y + 1, x + w - 2, y + 1); // top
					g.drawLine(x + w, y, x + w, y + h); // right
					g.drawLine(x + w, y + h, x, y + h); // bottom
					g.drawLine(x + 1, y + h - 2, x + 1, y + 1); //left
					break;
				}

			case 6 :
				{
					// Style 6 uses the system control colors instead of the background-derived
					// shadows.
					Color lightShadowPit = SystemColor.control.darker();
					g.setColor(lightShadowPit);
					g.drawLine(x, y + h - 1, x, y); // left
					g.drawLine(x, y, x + w, y); // top
					// ----------------- inners
					g.setColor(lightShadowPit.darker().darker());
					g.drawLine(x + 1, y + h - 2, x + 1, y + 1); // left
					g.drawLine(x + 1, y + 1, x + w - 1, y + 1); // top
					// ----------------- bounds
					g.setColor(SystemColor.control.brighter().brighter());
					g.drawLine(x, y + h, x + w, y + h); // bottom
					g.drawLine(x + w, y + h, x + w, y + 1); // right
					// ----------------------- bounds inners
					g.setColor(SystemColor.control);
					g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1); // bottom
					g.drawLine(x + w - 1, y + h - 1, x + w - 1, y + 2); // right
					break;
				}

			// Any value outside 0 to 6 draws like style 2.
			default :
				{
					g.setColor(borderColor);
					g.drawRect(x, y, w, h);
					break;
				}
		}
	}

	/**
	 * invoked by paintBorder
	 * paints the title, or places the title label outside design time
	 */
	protected void paintTitle(Graphics g, FontMetrics fb)
	{
		//  Paint the title, if there is any
		if (title == null || fb == null)
			return;

		int titleX = 10;
		Dimension d = size();
		int titleWidth = getTitleWidth();
		int titleY = getTitleAreaHeight();
		// For a 200-wide panel with margins of 6 and a 50-pixel title: centered x = 6 + (188 - 50)
		// / 2 = 75, right x = 200 - 10 - 50 - 6 = 134, left x = 10 + 6 = 16.
		switch (titleAlignment)
		{
			case 1 :
				titleX = leftMargin + (d.width - leftMargin - rightMargin - titleWidth) / 2;
				break;

			case 2 :
				titleX = d.width - titleX - titleWidth - rightMargin;
				break;

			default :
				titleX += leftMargin;
				break;
		}

		if (Beans.isDesignTime())
		{
			// At design time the title is drawn directly over a background filled area.
			int ty = fb.getAscent();

			// The fill blanks out the border line under the text.
			g.setColor(getBackground());
			g.fillRect(titleX, 0, titleWidth, titleY);

			g.setColor(labelColor);
			g.drawString(title, titleX + 2, ty + topMargin / 2);
		}
		else
		{
			titleLabel.setForeground(labelColor);
			titleLabel.setEnabled(isEnabled());
			// Outside design time the title is the label component, repositioned on every paint;
			// its height is the whole title area.
			titleLabel.setBounds(titleX, 0, titleWidth, titleY);
		}
	}

	/**
	 * Paints, at design time, the children within the
	 * content (panel) area.
	 */
	protected void paintDesignTimeContent(Graphics g)
	{
		// At design time the children sit in this panel itself, so they are painted through a
		// Graphics translated and clipped to the content bounds.
		Graphics cg = g.create
			(
				content.getBounds().x, // x
				content.getBounds().y, // y
				content.getBounds().width, // width
				content.getBounds().height); // height
		try
		{
			super.paint(cg);
		}
		finally
		{
			cg.dispose();
		}
	}

	/**
	 * This is read once, when the class loads.
	 */
	protected static final boolean isWindowsOs =
	System.getProperty("os.name").startsWith("Windows");

	protected static final int DEFAULT_MARGIN = 10;

	/** Default border style */
	protected static final int DEFAULT_BORDER_STYLE = 4;

	/**
	 * Children added to this panel itself rather than to the content panel.
	 */
	protected Vector internalChildren = new Vector(2);

	/**
	 * lastSize starts at 0 by 0, so an unforced relayout does nothing until the size changes.
	 */
	protected Dimension lastSize = new Dimension();

	/**
	 * Background the shadow colors were last computed from.
	 */
	protected Color lastBackground = null;

	protected Color borderColor;
	protected Color lightShadow;
	protected Color darkShadow;
	protected Color labelColor;

	protected int topMargin;
	protected int bottomMargin;
	protected int leftMargin;
	protected int rightMargin;
	protected int innerLeft;
	protected int innerTop;
	protected int innerBottom;
	protected int borderStyle;

	protected String title;

	protected Label titleLabel = new Label();

	/**
	The alignment of the title: 1 centered, 2 right, anything else left.

	@see #getTitle
	 */
	protected int titleAlignment;

	protected Insets padding;

	/**
	 * This is initialized after Panel's constructor has run, which is why setLayout checks content
	 * for null.
	 */
	protected Panel content = new Panel();

	private Vector containerListeners = null;
}
