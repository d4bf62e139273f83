/*
 * Builds a File menu, an empty Help menu and a toolbar for a frame, with the same two Action
 * objects behind both the File items and the toolbar buttons, so enabling or disabling an action
 * affects both places. The frame's graph pane array is stored through setGraphs.
 */
package com.cisco.graph.ui;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideMenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MainMenu {

    private GraphTabbedPane[] graphs;
    private JFrame frame;
    private CommandBar m_toolBar;

    public MainMenu(JFrame frame) {
        super();

        this.frame = frame;

        Action toggleAction = new ToggleEnabledAction();
        Action noOpAction = new NoOpAction();

        JMenu fileMenu = new JideMenu("File");
        fileMenu.setMnemonic('F');
        fileMenu.add(toggleAction);
        fileMenu.add(noOpAction);
        fileMenu.addSeparator();

        JMenu helpMenu = new JideMenu("Help");
        helpMenu.setMnemonic('H');
        JMenuBar menu = new CommandMenuBar() {
            @Override
            public boolean isStretch() {
                return true;
            }
        };

        menu.add(fileMenu);
        menu.add(helpMenu);
        frame.setJMenuBar(menu);

        m_toolBar = new CommandBar();
        m_toolBar.add(new FocuslessButton(toggleAction));
        m_toolBar.add(new FocuslessButton(noOpAction));
    }

    public void setGraphs(GraphTabbedPane[] graphs) {
        this.graphs = graphs;
    }

    class ToggleEnabledAction extends AbstractAction {
        public ToggleEnabledAction() {
            super();
            this.putValue(Action.MNEMONIC_KEY, new Integer(120));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try {
                // Disabling and then re-enabling fires two enabled-state property changes to the
                // action's listeners; the finally block leaves the action enabled even if a
                // listener throws.
                if (this.isEnabled()) {
                    this.setEnabled(false);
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
     * Does nothing when triggered, so its menu item and toolbar button have no effect.
     */
    class NoOpAction extends AbstractAction {
        public NoOpAction() {
        }

        @Override
    	public void actionPerformed(ActionEvent event) {
        }
    }

    public JComponent getToolBar() {
        return m_toolBar;
    }
}
