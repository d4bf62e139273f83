package com.cisco.pdm.ui;

import com.cisco.pdm.core.MainFrame;
import com.cisco.pdm.filesystem.Log;

import javax.swing.JFrame;

/**
 * The program's main window: a MainFrame (docked panes, breadcrumb, status bar). Its frame is the
 * parent of the dialogs the screens open (MainFrame.getFrame, getMainFrame).
 */
public class MainWindow extends MainFrame
{
	public MainWindow(String title, Object model)
	{
		super(title, model);
	}

	public static JFrame getMainFrame()
	{
		return Log.getMainFrame();
	}
}
