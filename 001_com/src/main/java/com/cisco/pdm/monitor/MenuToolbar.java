package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.docking.MainMenuBar.HelpAction;
import com.cisco.pdm.docking.WindowMenu;
import com.cisco.pdm.docking.WindowMenu.CloseFrameAction;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

/**
 * MenuToolbar creates the File/Window/Help menu bar of a frame and a toolbar with the export,
 * print and help actions, both acting on the current graph targets.
 */

public class MenuToolbar {
	/**
	 * Null until setTargets is called. Each action passes whatever targets are current when it
	 * runs.
	 */
	private GraphPanel2[] targets;
	private JFrame frame;
	private CommandBar toolBar;

	/**
	 * Creates a new MenuToolbar object.
	 * 
	 * @param frame dialog showing ourselves.
	 */
	public MenuToolbar(JFrame frame) {
		this.frame = frame;
		
		ExportAction exportAction = new ExportAction();
		PrintAction printAction = new PrintAction();
		HelpAction helpAction = new HelpAction("Help", "graph_screen");
		
		JMenu fileMenu = new JideMenu("File");
		fileMenu.setMnemonic('F');
		fileMenu.add(exportAction);
		fileMenu.add(printAction);
		fileMenu.addSeparator();
		fileMenu.add(new CloseFrameAction(frame));
		
		JMenu helpMenu = new JideMenu("Help");
		helpMenu.setMnemonic('H');
		helpMenu.add(helpAction);
		
		// Returning true lets the menu bar stretch across the frame width.
		JMenuBar menuBar = new CommandMenuBar() {
			@Override
			public boolean isStretch() { return true; }
		};
		menuBar.add(fileMenu);
		menuBar.add(new WindowMenu());
		menuBar.add(helpMenu);
		frame.setJMenuBar(menuBar);
		
		toolBar = new CommandBar();
		// The toolbar buttons share the menu items' action objects, so enabling or disabling an
		// action affects both places.
		toolBar.add(new UnfocusableButton(exportAction));
		toolBar.add(new UnfocusableButton(printAction));
		toolBar.add(new UnfocusableButton(helpAction));
	}
	
	/**
	 * Defines the current data source for the menu and toolbar.
	 * 
	 * @param targets new print/export targets.
	 */
	public void setTargets(GraphPanel2[] targets) {
		this.targets = targets;
	}
	
	/**
	 * Returns the toolbar created by this class.
	 * 
	 * @return application toolbar.
	 */
	public JComponent getToolBar() {
		return toolBar;
	}
	
	/**
	 * Implements the File/Export menu item.
	 */
	class ExportAction extends AbstractAction {
		public ExportAction() {
			super("Export", ImageResources.saveMenuIcon);
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// The action is disabled while the export runs, so a second invocation meanwhile
				// is ignored. finally re-enables it even when the export throws.
				if (isEnabled()) {
					setEnabled(false);
					GraphExportDialog.exportGraphs(targets, frame);
					setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				setEnabled(true);
			}
		}
	}
	
	/**
	 * Implements the File/Print menu item.
	 */
	class PrintAction extends AbstractAction {
		public PrintAction() {
			super("Print", new ImageIcon(ImageResources.printImage));
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
			// Uses the platform's menu shortcut modifier with P.
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// Same guard as export: the action is disabled while printing and re-enabled in
				// finally.
				if (isEnabled()) {
					setEnabled(false);
					new PrintGraphDialog(targets, frame).showOrPrint();
					setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				setEnabled(true);
			}
		}
	}
}
