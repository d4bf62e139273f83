/*
 * Shows one of several added components at a time in a card-laid-out inner panel, below a strip of
 * painted tabs TAB_HEIGHT pixels tall. Every add goes through addImpl, which appends the component
 * to pages and files it under an identity-based card name. currentTab indexes that vector, and
 * showCurrent brings the matching card forward. paint draws one tab per label and records
 * tabBounds, which the mouse listener hit-tests to call setCurrentTab. Labels and pages are kept
 * apart: the tab count follows setTabLabels, but only indices below the page count can become
 * current.
 */
package symantec.itools.widgets;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

/**
 * A panel of tabbed pages: the components added to it are its pages, one shown at
 * a time under a row of tabs labelled by setTabLabels. Changing the current tab
 * (a click on a tab or setCurrentTab) is offered to the vetoable listeners as the
 * "CurrentTab" property, then reported to the property listeners.
 */
public class TabPanel extends Panel
{
	public TabPanel()
	{
		// The panel places its one child, pageArea, itself in doLayout, so it needs no layout
		// manager; the pages live in pageArea, whose CardLayout shows one at a time.
		super.setLayout(null);
		pageArea.setLayout(cards);
		super.addImpl(pageArea, null, -1);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Only the tab strip reacts. tabBounds is rebuilt by each paint, so before the
				// first paint no tab can be hit.
				if (e.getY() >= TAB_HEIGHT)
					return;
				for (int i = 0; i < tabBounds.length; i++)
				{
					if (tabBounds[i] != null && tabBounds[i].contains(e.getX(), e.getY()))
					{
						try
						{
							setCurrentTab(i);
						}
						catch (PropertyVetoException ex)
						{
							// a listener kept the current tab
						}
						return;
					}
				}
			}
		});
	}

	/** Components added are the pages, in order. */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		if (comp == pageArea)
		{
			super.addImpl(comp, constraints, index);
			return;
		}
		pages.addElement(comp);
		// The card name comes from key, so showCurrent can find the card again from the component
		// alone; constraints and index are ignored and pages are always appended.
		pageArea.add(comp, key(comp));
		// The first page becomes current without a change event; CardLayout also shows its first
		// card by default, so the two agree.
		if (currentTab < 0)
			currentTab = 0;
		repaint();
	}

	public void remove(Component comp)
	{
		int index = pages.indexOf(comp);
		if (pages.removeElement(comp))
		{
			pageArea.remove(comp);
			int oldTab = currentTab;
			// Keeps the same page in front: with four pages and tab 2 current, removing page 0
			// makes it tab 1 and reports 2 to 1.
			if (index < currentTab)
				currentTab--;
			if (currentTab >= pages.size())
				currentTab = pages.size() - 1;
			showCurrent();
			repaint();
			// Only a shift caused by removing an earlier page is reported, and removals are never
			// offered to the vetoable listeners.
			if (index < oldTab)
				changeSupport.firePropertyChange("CurrentTab", new Integer(oldTab), new Integer(currentTab));
		}
		else
			super.remove(comp);
	}

	private static String key(Component comp)
	{
		// Card names are the identity hash as text, so two pages that are equal in content still
		// get separate cards.
		return Integer.toString(System.identityHashCode(comp));
	}

	public void setTabLabels(String[] labels)
	{
		// Copied in and out, so the tabs cannot change without a repaint; null gives no tabs.
		tabLabels = labels == null ? new String[0] : labels.clone();
		repaint();
	}

	public String[] getTabLabels()
	{
		return tabLabels.clone();
	}

	public int getCurrentTab()
	{
		return currentTab;
	}

	public void setCurrentTab(int index) throws PropertyVetoException
	{
		if (index < 0 || index >= pages.size() || index == currentTab)
			return;
		Integer oldValue = new Integer(currentTab);
		Integer newValue = new Integer(index);
		// Listeners are asked before any state changes, so a veto thrown here leaves the tab, the
		// card and the painting as they were.
		vetoSupport.fireVetoableChange("CurrentTab", oldValue, newValue);
		currentTab = index;
		showCurrent();
		repaint();
		changeSupport.firePropertyChange("CurrentTab", oldValue, newValue);
	}

	/** The index of the page, or -1. */
	public int getTabIndex(Component page)
	{
		return pages.indexOf(page);
	}

	public Component getPage(int index)
	{
		return index >= 0 && index < pages.size() ? (Component) pages.elementAt(index) : null;
	}

	public int getPageCount()
	{
		return pages.size();
	}

	/** The first enabled, focusable component of the page in front, or null. */
	public Component getFirstFocusableComponent()
	{
		Component page = getPage(currentTab);
		return page == null ? null : firstFocusable(page);
	}

	private static Component firstFocusable(Component c)
	{
		// A container with children is never returned itself; the search goes depth-first through
		// its children in order, and an empty container counts as a leaf.
		if (c.isVisible() && c.isEnabled() && c.isFocusable() && !(c instanceof Container && ((Container) c).getComponentCount() > 0))
			return c;
		if (c instanceof Container)
		{
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
			{
				Component found = firstFocusable(children[i]);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private void showCurrent()
	{
		Component page = getPage(currentTab);
		if (page != null)
			cards.show(pageArea, key(page));
	}

	public void doLayout()
	{
		Dimension d = getSize();
		// The page area sits 2 pixels in from the sides and bottom and 2 below the tab strip;
		// sizes clamp at zero when the panel is smaller.
		pageArea.setBounds(2, TAB_HEIGHT + 2, Math.max(d.width - 4, 0), Math.max(d.height - TAB_HEIGHT - 4, 0));
		pageArea.validate();
		showCurrent();
	}

	public Insets getInsets()
	{
		return new Insets(TAB_HEIGHT, 2, 2, 2);
	}

	public Dimension getPreferredSize()
	{
		Dimension p = pageArea.getPreferredSize();
		return new Dimension(p.width + 4, p.height + TAB_HEIGHT + 4);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		Color back = getBackground() != null ? getBackground() : SystemColor.control;
		g.setColor(back);
		g.fillRect(0, 0, d.width, TAB_HEIGHT);
		// Rebuilt on every paint so clicks match what is drawn; without a font no tab gets bounds
		// and clicks find nothing.
		tabBounds = new Rectangle[tabLabels.length];
		FontMetrics fm = getFont() != null ? getFontMetrics(getFont()) : null;
		int x = 2;
		for (int i = 0; i < tabLabels.length && fm != null; i++)
		{
			// Label width plus 8 pixels of padding on each side: a 40-pixel label makes a 56-pixel
			// tab. The current tab starts 3 pixels higher than the rest.
			int w = fm.stringWidth(tabLabels[i]) + 16;
			int top = i == currentTab ? 0 : 3;
			tabBounds[i] = new Rectangle(x, top, w, TAB_HEIGHT - top);
			g.setColor(back.brighter());
			g.drawLine(x, TAB_HEIGHT - 1, x, top + 2);
			g.drawLine(x, top + 2, x + 2, top);
			g.drawLine(x + 2, top, x + w - 3, top);
			g.setColor(back.darker());
			g.drawLine(x + w - 1, top + 2, x + w - 1, TAB_HEIGHT - 1);
			g.setColor(isEnabled() ? getForeground() : back.darker());
			// Centres the text vertically in the tab: with top 3, font height 15 and ascent 12 the
			// baseline is 3 + (19 - 15) / 2 + 12 = 17.
			g.drawString(tabLabels[i], x + 8, top + (TAB_HEIGHT - top - fm.getHeight()) / 2 + fm.getAscent());
			x += w;
		}
		g.setColor(back.brighter());
		g.drawLine(x, TAB_HEIGHT - 1, d.width - 1, TAB_HEIGHT - 1);
		g.drawLine(0, TAB_HEIGHT - 1, 0, d.height - 1);
		g.setColor(back.darker());
		g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
		g.drawLine(d.width - 1, TAB_HEIGHT, d.width - 1, d.height - 1);
		super.paint(g);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.addPropertyChangeListener(l);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.removePropertyChangeListener(l);
	}

	public synchronized void addVetoableChangeListener(VetoableChangeListener l)
	{
		vetoSupport.addVetoableChangeListener(l);
	}

	public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
	{
		vetoSupport.removeVetoableChangeListener(l);
	}

	protected static final int TAB_HEIGHT = 22;

	protected Vector pages = new Vector();
	protected String[] tabLabels = new String[0];
	protected int currentTab = -1;
	protected Panel pageArea = new Panel();
	protected CardLayout cards = new CardLayout();
	private Rectangle[] tabBounds = new Rectangle[0];
	private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
	private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);
}
