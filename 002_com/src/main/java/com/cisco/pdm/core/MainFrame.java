package com.cisco.pdm.core;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The main window's frame: it carries the window title, holds the program's model and shows a
 * status bar at its bottom. The frame made last is the parent of
 * the program's dialogs (getFrame, getParentFrame).
 */
public class MainFrame extends JFrame
{
	private static MainFrame current;

	private final Object context;

	public MainFrame(String title, Object context)
	{
		super(title);
		this.context = context;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		current = this;
	}

	/** The model of the program this frame shows. */
	public Object getModel()
	{
		return context;
	}

	/** The component dialogs open over: the main frame (Swing's shared frame before it is made). */
	public static Component getContext()
	{
		return getParentFrame();
	}

	public void setStatusBar(Component statusBar)
	{
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		validate();
	}

	/** The main frame, or null before it is made. */
	public static JFrame getFrame()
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
}
