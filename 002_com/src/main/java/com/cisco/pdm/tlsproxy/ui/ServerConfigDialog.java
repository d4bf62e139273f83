/*
 * Shows a wizard in a fixed 750 by 600 dialog: a DualListPanel with its step list hidden and its
 * header shown is driven by a WizardController, and the dialog listens to the panel's actions,
 * closing itself on Finish or Cancel.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * dialog hosting the TLS proxy configuration wizard.
 */
public class ServerConfigDialog extends StandardDialog implements ActionListener {
	private DualListPanel selector = new DualListPanel();
	private WizardController controller;

	public ServerConfigDialog(JFrame parent, ManagerApplet cc) {
		super(parent);
		controller = new WizardController(this, selector, cc);

		setSize(750, 600);
		setResizable(false);

		// The controller is attached before step 0 is selected, so the first step is shown with it
		// in place.
		selector.setStepListVisible(false);
		selector.setHeaderVisible(true);
		selector.setController(controller);
		selector.setCurrentStep(0);

		getContentPane().add(selector, "Center");

		selector.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if(cmd.equals("Finish")) {
			dispose();
		}
		else if(cmd.equals("Cancel")) {
			dispose();
		}
	}

	public static boolean showDialog(JComponent invoker, ManagerApplet cc) {
		// getAncestorOfClass returns null when the invoker has no JFrame ancestor, and that null
		// is passed on as the parent.
		JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, invoker);
		ServerConfigDialog dlg = new ServerConfigDialog(frame, cc);
		dlg.setVisible(true);
		// The result is true whatever happens in the dialog.
		return true;
	}
}
