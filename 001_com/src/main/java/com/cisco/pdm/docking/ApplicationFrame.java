package com.cisco.pdm.docking;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolder;
import com.jidesoft.docking.DockingManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The main window: the menu bar, the navigation tool bar at the top, the docked panes and the
 * status bar at the bottom. The pages are shown in the "Workspace" pane; the device list, the
 * bookmarks, the navigation trees, the assistant, the message log and the object browsers are
 * panes beside it. FrameDockingManager lays the panes out and keeps the View menu in step.
 * The single-device and the multi-device layouts (the device list is shown only in the latter)
 * are saved apart, as the list of hidden panes, in the docking manager's layout directory.
 */
public class ApplicationFrame extends JFrame implements DockableHolder
{
	/** Display titles of the docked panes, by pane key. */
	public static final Map<String, String> titles = new LinkedHashMap<String, String>();

	static
	{
		String[] keys = { "Workspace", "Device List", "Bookmarks", "Navigation", "Assistant",
			"ASDM Messages", "Addresses", "Services", "Time Ranges", "Global Pools" };
		for (int i = 0; i < keys.length; i++)
			titles.put(keys[i], keys[i]);
	}

	private static ApplicationFrame current;

	private final ManagerApplet context;
	private final FrameDockingManager dockingManager;
	private final JPanel dockArea = new JPanel();
	private final CardLayout navigationLayout = new CardLayout();
	private final JPanel navigationCards = new JPanel(navigationLayout);
	private NavigationToolBar toolBar;
	private String layoutDirectory = System.getProperty("user.home") + File.separator + ".asdm"
		+ File.separator + "data";

	public ApplicationFrame(String title, ManagerApplet context)
	{
		super(title);
		this.context = context;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(dockArea, BorderLayout.CENTER);
		dockingManager = new FrameDockingManager(this, dockArea, context);
		Iterator<String> keys = titles.keySet().iterator();
		while (keys.hasNext())
		{
			DockableWindow pane = new DockableWindow(keys.next());
			pane.setTitle(titles.get(pane.getKey()));
			pane.setTabTitle(titles.get(pane.getKey()));
			pane.getContentPane().setLayout(new BorderLayout());
			dockingManager.addFrame(pane);
		}
		getFrame2("Navigation").getContentPane().add(navigationCards, BorderLayout.CENTER);
		setSize(1024, 768);
		current = this;
	}

	/** The main window, or Swing's shared frame before it is made (the parent of dialogs). */
	public static Frame getFrame()
	{
		return current != null ? current : JOptionPane.getRootFrame();
	}

	/**
	 * Makes the window's shortcuts (the menu bar's actions that have an accelerator) work in a
	 * pane's own root pane too, so that they reach the window from a floating pane.
	 */
	public static void bindPaneShortcuts(JRootPane rootPane)
	{
		Action[] actions = { MainMenuBar.homeAction, MainMenuBar.configurationAction,
			MainMenuBar.monitoringAction, MainMenuBar.backAction, MainMenuBar.forwardAction,
			MainMenuBar.refreshAction, MainMenuBar.saveFlashAction, MainMenuBar.deployAction,
			MainMenuBar.findAction, MainMenuBar.helpOnlineAction, MainMenuBar.helpCurrentAction };
		for (int i = 0; i < actions.length; i++)
		{
			KeyStroke key = (KeyStroke) actions[i].getValue(Action.ACCELERATOR_KEY);
			if (key == null)
				continue;
			Object name = actions[i].getValue(Action.NAME);
			rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
			rootPane.getActionMap().put(name, actions[i]);
		}
	}

	public ManagerApplet getContext()
	{
		return context;
	}

	public DockingManager getDockingManager()
	{
		return dockingManager;
	}

	/** The docked pane of this key, or null. */
	public DockableFrame getFrame2(String key)
	{
		return dockingManager.getFrame(key);
	}

	/** The pane that holds the pages. */
	public DockableFrame getWorkspace()
	{
		return getFrame2("Workspace");
	}

	public void setToolBar(NavigationToolBar toolBar)
	{
		if (this.toolBar != null)
			getContentPane().remove(this.toolBar);
		this.toolBar = toolBar;
		getContentPane().add(toolBar, BorderLayout.NORTH);
		validate();
	}

	/** The navigation tool bar (mode buttons, save, deploy, refresh, back and forward). */
	public NavigationToolBar getContent()
	{
		return toolBar;
	}

	public void setStatusBar(StatusBar statusBar)
	{
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		validate();
	}

	/**
	 * Adds a navigation bar (the tabs of a configuration or monitoring panel) to the Navigation pane,
	 * as a card under the bar's name (the view key: "ContextConfiguration", "SystemMonitoring", ...).
	 */
	public void addCard(Component tabs)
	{
		navigationCards.add(tabs, tabs.getName());
		navigationCards.validate();
	}

	/** Adds the View menu's items that show and hide the panes, from the position given. */
	public int registerViewMenu(JMenu menu, int position)
	{
		return dockingManager.addDockingMenuItems(menu, position);
	}

	/** Selects the tool bar's mode button of this page (Home, Configuration or Monitoring). */
	public void selectFrame(String page)
	{
		if (toolBar != null)
			toolBar.select(page);
	}

	public void showFrame(String key)
	{
		dockingManager.showFrame(key);
	}

	/**
	 * Shows the navigation bar of this view key in the Navigation pane and brings the pane to the
	 * front (the home views have no bar, and their Navigation pane is unavailable).
	 */
	public void showView(String key)
	{
		navigationLayout.show(navigationCards, key);
		dockingManager.activateFrame("Navigation");
	}

	public void activatePane(String key)
	{
		dockingManager.activateFrame(key);
	}

	/** Makes the pane active again (after a dialog or a reload took the focus). */
	public void activateFrame(DockableFrame frame)
	{
		if (frame != null)
			dockingManager.activateFrame(frame.getKey());
	}

	public void setFrameEnabled(String key, boolean enabled)
	{
		if (enabled)
			dockingManager.setFrameAvailable(key);
		else
			dockingManager.setFrameUnavailable(key);
	}

	/**
	 * Shows or hides a pane. A pane shown is made available first: the view switch (CardPanel)
	 * makes the object browsers unavailable outside Configuration, and the rule page's show, run
	 * again when Configuration comes back, shows them with this call.
	 */
	public void setPanelVisible(String key, boolean visible)
	{
		if (visible)
		{
			if (!getFrame2(key).isAvailable())
				dockingManager.setFrameAvailable(key);
			dockingManager.showFrame(key);
		}
		else
			dockingManager.hideFrame(key);
	}

	public void setWorkspaceTitle(String title)
	{
		getWorkspace().setTitle(title);
		getWorkspace().setTabTitle(title);
	}

	public void setNavigationTitle(String title)
	{
		getFrame2("Navigation").setTitle(title);
		getFrame2("Navigation").setTabTitle(title);
	}

	/** Shows the page's location (the breadcrumb of the page shown) as the Workspace pane's title. */
	public void showTitleEditor(String location)
	{
		getWorkspace().setTitle(location == null ? "" : location);
	}

	/** Lays the panes out again after the look and feel changed. */
	public void refreshUI()
	{
		SwingUtilities.updateComponentTreeUI(this);
		dockingManager.layoutFrames();
	}

	/** The default layout: the device list is available only in the multi-device layout. */
	public void applyLayout(boolean multiDevice)
	{
		Iterator<String> keys = titles.keySet().iterator();
		while (keys.hasNext())
		{
			String key = keys.next();
			// As setPanelVisible does: making the Assistant available opens it (and loads its
			// data, which needs the device), so only panes made unavailable are made available.
			if (!getFrame2(key).isAvailable())
				dockingManager.setFrameAvailable(key);
			dockingManager.showFrame(key);
		}
		if (!multiDevice)
			dockingManager.setFrameUnavailable("Device List");
	}

	/** The saved layout of this kind, else the default one. */
	public void restoreLayout(boolean multiDevice)
	{
		applyLayout(multiDevice);
		Properties layout = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(layoutFile(multiDevice));
			try
			{
				layout.load(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			return;
		}
		Iterator<String> keys = titles.keySet().iterator();
		while (keys.hasNext())
		{
			String key = keys.next();
			if ("hidden".equals(layout.getProperty(key)))
				dockingManager.hideFrame(key);
			else if ("unavailable".equals(layout.getProperty(key)))
				dockingManager.setFrameUnavailable(key);
		}
	}

	public void saveLayout(boolean multiDevice)
	{
		Properties layout = new Properties();
		Iterator<String> keys = titles.keySet().iterator();
		while (keys.hasNext())
		{
			DockableFrame pane = getFrame2(keys.next());
			layout.setProperty(pane.getKey(), !pane.isAvailable() ? "unavailable"
				: pane.isHidden() ? "hidden" : "shown");
		}
		try
		{
			File file = layoutFile(multiDevice);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try
			{
				layout.store(out, null);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			// The layout is not kept; the default one is used next time.
		}
	}

	private File layoutFile(boolean multiDevice)
	{
		return new File(layoutDirectory, (multiDevice ? "multi" : "single") + ".layout");
	}
}
