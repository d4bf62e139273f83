/*
 * Hosts titled pages behind a vetoable tab strip and shows only the selected page's component in
 * its own BorderLayout area. Each tab gets a scroll pane in the strip, while the page component is
 * kept by title in pages. A tab change passes through vetoableChange, which may refuse it via
 * allowPageChange, and then stateChanged, which swaps the page in. It also takes part in browse
 * history: getCurrentPath builds "title!subpath", showLocation routes a path to a tab or to the
 * selected page, and refresh records the current location.
 */
package com.cisco.pdm.panel;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.NavigationPanel;
import com.cisco.pdm.docking.ApplicationFrame;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.ui.widgets.BookmarkTreePanel;
import com.cisco.ui.widgets.PathTree;
import com.cisco.ui.widgets.VetoableTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

public class TabbedPanel2 extends JPanel implements BrowserCallback, ChangeListener, VetoableChangeListener
{
	//Constructor
	public TabbedPanel2(String tabName, ManagerApplet host)
	{
		// The tabs field initializer has already run here, even though it is declared at the end
		// of the class.
		tabs.addChangeListener(this);
		tabs.addVetoableChangeListener(this);
		tabs.setName(tabName);
		setName(tabName);
		setLayout(new BorderLayout());
		this.host = host;
	}

	public VetoableTabbedPane getTabs()
	{
		return tabs;
	}

	public synchronized void stateChanged(ChangeEvent e)
	{
		int index = tabs.getSelectedIndex();
		// Ignores -1 (no selection) and any index beyond the tab buttons.
		if (index != -1 && index < tabs.getButtons().length)
		{
			activatePage(tabs.getTitleAt(index));
		}
	}

	public java.awt.Component getSelectedComponent()
	{
		return selectedComponent;
	}

	protected void showPage(String title)
	{
		selectedTitle = title;
		// If no component is stored for the title, the panel is left empty.
		selectedComponent = (Component) pages.get(title);
		removeAll();
		if (selectedComponent != null)
		{
			add(selectedComponent);
		}
		revalidate();
		// For a bookmark tree panel, focus goes to its tree rather than to the panel.
		if (selectedComponent instanceof BookmarkTreePanel)
		{
			BookmarkTreePanel contentsPanel = (BookmarkTreePanel) selectedComponent;
			contentsPanel.getTree().requestFocus();
		}
		else if (selectedComponent != null)
		{
			selectedComponent.requestFocus();
		}
	}

	private void activatePage(String title)
	{
		showPage(title);
		// While history is replaying, the page is sent the next part of the path instead of
		// recording a new location; a NavigationPanel gets the whole remaining path via takePath.
		if (BrowseHistory.isBusy() && selectedComponent instanceof BrowserCallback)
		{
			if (selectedComponent instanceof NavigationPanel)
			{
				((NavigationPanel) selectedComponent).showLocation(BrowseHistory.takePath());
			}
			else
			{
				((BrowserCallback) selectedComponent).showLocation(BrowseHistory.nextPathSegment());
			}
		}
		else
		{
			refresh();
		}
	}

	public void recordNavigation(String location)
	{
		MainFrameController mfc = MainFrameController.getInstance2();
		ApplicationFrame frame = mfc.getFrame();
		frame.setNavigationTitle(selectedTitle);
		frame.showTitleEditor(location);
	}

	public void setTabsEnabled(boolean enabled)
	{
		tabs.setEnabled(enabled);
	}

	public void selectInitialTab(String title)
	{
		// Only the first call selects a tab; clearTabs resets the flag so it works again after a
		// rebuild.
		if (!initialized)
		{
			initialized = true;
			selectTab(title);
		}
	}

	public void selectTab(String title)
	{
		int index;
		if ((index = tabs.indexOfTab(title)) != -1)
		{
			// A new index goes through the pane, whose change events end in activatePage; for the
			// tab already selected, activatePage is called directly.
			if (index != tabs.getSelectedIndex())
			{
				tabs.setSelectedIndex(index);
			}
			else
			{
				activatePage(title);
			}
		}
	}

	public String getSelectedTitle()
	{
		return selectedTitle;
	}

	public void clearTabs()
	{
		tabs.removeAll();
		pages.clear();
		// Reset so the next selectInitialTab call takes effect.
		initialized = false;
	}

	public void addTab(String title, Image icon, Component c)
	{
		// A mnemonic of 0 means none is set.
		addTab(title, new ImageIcon(icon), c, 0);
	}

	public void addTab(String title, Image icon, Component c, int mnemonic)
	{
		addTab(title, new ImageIcon(icon), c, mnemonic);
	}

	public void addTab(String title, ImageIcon icon, Component c, int mnemonic)
	{
		PathTree pathTree = null;
		// A title that already exists is ignored, so duplicates never replace a page.
		if (!hasTab(title))
		{
			if (c instanceof BookmarkTreePanel)
			{
				final BookmarkTreePanel panel = (BookmarkTreePanel) c;
				pathTree = panel.getTree();
				final PathTree pt = pathTree;
				pathTree.addMouseListener( new MouseAdapter()
				{
					public void mouseReleased(MouseEvent e)
					{
						TreePath oldPath = pt.getPreviousPath();
						TreePath newPath = pt.getSelectionPath();
						// Fires only when the selection moved to a different last node: from
						// nothing to a path, or between paths ending in different nodes.
						if ((oldPath==null && newPath !=null) || ((oldPath!=null && newPath!=null) &&
							(newPath.getLastPathComponent()) != oldPath.getLastPathComponent()))
						{
							showWorkspace(pt);
						}
					}
				});
				pathTree.addKeyListener(new KeyAdapter()
				{
					public void keyReleased(KeyEvent e)
					{
						if (e.getKeyChar() == KeyEvent.VK_ENTER)
						{
							showWorkspace(pt);
						}
					}
				});
			}

			JScrollPane scroll = new JScrollPane(pathTree);
			tabs.addTab(title, icon, scroll);
			// The tab just added is always the last one.
			int idx = tabs.getTabCount() - 1;
			tabs.setToolTipTextAt(idx, title);
			if (mnemonic != 0)
			{
				tabs.setMnemonicAt(idx, mnemonic);
			}
			// Hashtable rejects null values, so a null component is not stored; showLocation then
			// reports that title as a broken link.
			if (c != null)
			{
				pages.put(title, c);
			}
		}
	}

	/**
	 * Posts activation of the "Workspace" pane to the event thread; any exception from posting is
	 * ignored, and the tree argument is not used.
	 */
	private static void showWorkspace(final PathTree pt)
	{
		try
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					MainFrameController.getInstance2().getFrame().activatePane("Workspace");
				}
			});
		}
		catch (Exception x)
		{
		}
	}

	public String getCurrentPath()
	{
		String location = selectedTitle;
		if (selectedComponent instanceof BrowserCallback)
		{
			String p;
			if ((p = ((BrowserCallback) selectedComponent).getCurrentPath()) != null && p.length() > 0)
			{
				// Example: title "Routing" and page path "Areas" give "Routing!Areas"; a null or
				// empty page path leaves just the title.
				location += '!' + p; //Separate these with a bang
			}
		}
		return location;
	}

	public void showLocation(String path)
	{
		// An unknown title is reported as broken; the selected title forwards the rest of the path
		// to its page; any other title switches tabs, and activatePage then continues the replay.
		if (pages.get(path) == null)
		{
			BrowseHistory.reportBrokenLink(path);
		}
		else if (path.equals(selectedTitle))
		{
			if (selectedComponent instanceof NavigationPanel)
			{
				((NavigationPanel) selectedComponent).showLocation(BrowseHistory.takePath());
			}
			else if (selectedComponent instanceof BrowserCallback)
			{
				((BrowserCallback) selectedComponent).showLocation(BrowseHistory.nextPathSegment());
			}
		}
		else
		{
			selectTab(path);
		}
	}

	public void refresh()
	{
		BrowseHistory.recordLocation();
	}

	/**
	 * File > Print on the active panel (MainMenuBar); a panel with something to print overrides it.
	 */
	public void print()
	{
	}

	/**
	 * Allows every change by default; a subclass can return false to keep the current tab.
	 */
	protected boolean allowPageChange(Component oldComponent, Component newComponent)
	{
		return true;
	}

	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		String name = e.getPropertyName();
		if ("selectedIndex".equals(name))
		{
			int idx1 = ((Integer) e.getOldValue()).intValue();
			int idx2 = ((Integer) e.getNewValue()).intValue();

			// Nothing to check when the new index is already the selected one.
			if (idx2 == tabs.getSelectedIndex())
			{
				return;
			}
			// Before the check, the selected title and component are set to the outgoing tab, so
			// allowPageChange sees the page being left.
			selectedTitle = tabs.getTitleAt(idx1);

			String title = tabs.getTitleAt(idx2);

			selectedComponent = (Component) pages.get(selectedTitle);
			Component newComponent = (Component) pages.get(title);
			if (!allowPageChange(selectedComponent, newComponent))
			{
				// Throwing the veto keeps the current tab selected.
				throw new PropertyVetoException(name, e);
			}
		}
	}

	public ManagerApplet getHost()
	{
		return host;
	}

   /**
    * Close (remove) a tab by its title. Will not work on a selected
    * tab.
    */
   public void removeTab(String tabTitle)
   {
      int loc = tabs.indexOfTab(tabTitle);

      // The selected tab is never removed.
      if (loc != -1 && loc != tabs.getSelectedIndex())
	tabs.remove(loc);
   }

   /**
    * Returns <code>true</code> if there is a tab entitled
    * <code>tabTitle</code>.
    */
   public boolean hasTab(String tabTitle)
   {
      if (tabs.indexOfTab(tabTitle) != -1)
	 return true;

      return false;
   }

	private VetoableTabbedPane tabs = new VetoableTabbedPane();
	private ManagerApplet host;
	/**
	 * Maps tab title to page component; tabs are found by title, so titles act as unique keys.
	 */
	private Hashtable pages = new Hashtable();
	private Component selectedComponent = null;
	/**
	 * Stays null until a page is first shown or a tab change is checked.
	 */
	private String selectedTitle = null;
	private boolean initialized = false;
}
