package com.cisco.pdm.monitor;

import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.docking.MainMenuBar;
import com.cisco.pdm.docking.WindowMenu;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

/**
 * Builds the menu bar and the command bar of a graph frame and handles their
 * actions.
 *
 */
public class GraphMenuBuilder {

	/**
	 * The graph panels the actions work on.
	 */
	private GraphPanel2[] graphPanels;

	/**
	 * The frame the menus belong to.
	 */
	private JFrame frame;

	/**
	 * The command bar holding the export, print and help buttons.
	 */
	private CommandBar commandBar;

	/**
	 * Exports the graphs.
	 */
	class ExportAction extends AbstractAction {
		public ExportAction() {
			super("Export", IconResources.EXPORT_ICON);
			this.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			try {
				// Disabling the action stops a second click from starting another export while one
				// runs.
				if (isEnabled()) {
					this.setEnabled(false);
					GraphExportDialog.exportGraphs(graphPanels, frame);
					this.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Re-enables the action even when the export throws, so it never stays disabled.
				this.setEnabled(true);
			}
		}
	}

	class PrintAction extends AbstractAction {
		public PrintAction() {
			super("Print", new ImageIcon(IconResources.PRINT_IMAGE));
			this.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
			// Uses the platform's menu shortcut key, so the accelerator follows the host's
			// convention.
			this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			try {
				if (isEnabled()) {
					this.setEnabled(false);
					// show dialog
					new PrintGraphDialog(graphPanels, frame).showOrPrint();
					this.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				this.setEnabled(true);
			}
		}

	}

	/**
	 * Creates a graph menu bar to be placed in the open graph windows.
	 *
	 * @param frame
	 *            the window displaying the graphs.
	 */
	public GraphMenuBuilder(JFrame frame) {
		// As a side effect, the constructor installs the menu bar on the frame.
		this.frame = frame;

		// initialize the actions
		ExportAction exportAction = new ExportAction();
		PrintAction printAction = new PrintAction();
		MainMenuBar.HelpAction helpAction = new MainMenuBar.HelpAction("Help",
				"graph_screen");

		// construct the file menu
		JMenu fileMenu = new JideMenu("File");
		fileMenu.setMnemonic('F');
		fileMenu.add(exportAction);
		fileMenu.add(printAction);
		fileMenu.addSeparator();
		fileMenu.add(new WindowMenu.CloseFrameAction(frame));

		// construct the help menu
		JMenu helpMenu = new JideMenu("Help");
		helpMenu.setMnemonic('H');
		helpMenu.add(helpAction);

		// put it together
		JMenuBar menuBar = new CommandMenuBar() {
			@Override
			public boolean isStretch() {
				return true;
			}

		};
		menuBar.add(fileMenu);
		menuBar.add(new WindowMenu());
		menuBar.add(helpMenu);
		frame.setJMenuBar(menuBar);

		// command bar with the same actions as buttons
		commandBar = new CommandBar();
		commandBar.add(new UnfocusableButton(exportAction));
		commandBar.add(new UnfocusableButton(printAction));
		commandBar.add(new UnfocusableButton(helpAction));

	}

	/**
	 * Sets the graph panels the actions work on.
	 *
	 * @param graphPanels
	 *            the handles of all the graphs that are being shown.
	 */
	public void setGraphs(GraphPanel2[] graphPanels) {
		// Stores the reference, not a copy. Until this is called, export and print receive null.
		this.graphPanels = graphPanels;
	}

	public JComponent getToolBar() {
		return commandBar;
	}
}
