package com.cisco.pdm.ui;

import com.cisco.pdm.filesystem.Log;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * The program's main window. Its frame is the parent of the dialogs the screens open.
 */
public class MainWindow extends JFrame
{
	public MainWindow()
	{
	}

	public MainWindow(String title)
	{
		super(title);
	}

	/** The main window's frame (Swing's shared frame before the main window exists). */
	public static Frame getFrame()
	{
		return Log.getParentFrame();
	}

	public static JFrame getMainFrame()
	{
		return Log.getMainFrame();
	}
}
