package com.cisco.pdm.core;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The main window's frame: it carries the window title, holds the program's model, shows the
 * breadcrumb of the current view at its top, its docked panes (the "Workspace" pane in the middle)
 * and a status bar at its bottom. The frame made last is the parent of the program's dialogs
 * (getFrame, getParentFrame).
 */
public class MainFrame extends javax.swing.JFrame
{
	public static final String WORKSPACE = "Workspace";

	private static MainFrame current;

	private final Object model;
	private final JLabel breadcrumb = new JLabel();
	private final JPanel dockArea = new JPanel();
	private final DefaultDockingManager dockingManager;
	private String breadcrumbRoot = "";

	public MainFrame(String title, Object model)
	{
		super(title);
		this.model = model;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		breadcrumb.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		getContentPane().add(breadcrumb, BorderLayout.NORTH);
		getContentPane().add(dockArea, BorderLayout.CENTER);
		dockingManager = new DefaultDockingManager(this, dockArea);
		dockingManager.addFrame(new DockableFrame(WORKSPACE));
		current = this;
	}

	/** The model of the program this frame shows. */
	public Object getModel()
	{
		return model;
	}

	public DockingManager getDockingManager()
	{
		return dockingManager;
	}

	/** The docked pane of this key ("Workspace" is the main one), or null. */
	public DockableFrame getDockableFrame(String key)
	{
		return dockingManager.getFrame(key);
	}

	/** Makes the pane active again (after a dialog took the focus). */
	public void restoreActiveFrame(DockableFrame frame)
	{
		if (frame != null)
			dockingManager.activateFrame(frame.getKey());
	}

	/** Makes a docked pane available (shown) or unavailable (hidden). */
	public void setFrameEnabled(String key, boolean enabled)
	{
		if (enabled)
			dockingManager.setFrameAvailable(key);
		else
			dockingManager.setFrameUnavailable(key);
	}

	/** Shows the docked pane of this key and makes it the active one. */
	public void showView(String key)
	{
		dockingManager.showFrame(key);
		dockingManager.activateFrame(key);
	}

	public void setStatusBar(Component statusBar)
	{
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		validate();
	}

	/** The first part of the breadcrumb (the home view). */
	public void setBreadcrumbRoot(String root)
	{
		breadcrumbRoot = root == null ? "" : root;
		breadcrumb.setText(breadcrumbRoot);
	}

	/** Shows the view in the breadcrumb, after its root. */
	public void setCurrentView(String view)
	{
		if (view == null || view.equals(breadcrumbRoot))
			breadcrumb.setText(breadcrumbRoot);
		else
			breadcrumb.setText(breadcrumbRoot.length() > 0 ? breadcrumbRoot + " > " + view : view);
	}

	/** The main frame, or null before it is made. */
	public static MainFrame getFrame()
	{
		return current;
	}

	/** The parent of dialogs: the main frame, or Swing's shared frame before it is made. */
	public static Frame getParentFrame()
	{
		return current != null ? current : JOptionPane.getRootFrame();
	}

	public static Component getParentComponent()
	{
		return getParentFrame();
	}

	/** The component dialogs open over: the main frame (Swing's shared frame before it is made). */
	public static Component getContext()
	{
		return getParentFrame();
	}
}
