/*
 * Builds the modal dialog for posting or cancelling an administrator alert to clientless SSL VPN
 * users, parented to the main frame returned by Log. createAlertDialog hands the UserAlertPanel's
 * content panel to rebuildButtonPanel and passes the panel itself as both listener and parent. The
 * override lets the superclass assemble the whole dialog first, then swaps its button panel for a
 * ButtonBar in the same container.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.DialogListener;
import com.cisco.common.swing.components.InspectFormPanel;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.filesystem.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

class AlertDialog extends ConfirmDialog 
{
	AlertDialog()
	{
		super(Log.getMainFrame());
	}
	private static AlertDialog createDialog(Component owner)
	{
		return new AlertDialog();
	}

	public static AlertDialog createAlertDialog(UserAlertPanel appHelper)
	{
		AlertDialog dlg;
		dlg = createDialog(Log.getMainFrame());
		
		dlg.rebuildButtonPanel("Administrator's Alert to Clientless SSL VPN Users", true, 
				appHelper.contentPanel, "Post Alert", "Close", "Help", 
				appHelper, null, "Cancel Alert", appHelper);
		return dlg;
	}
	
	@Override
	protected void rebuildButtonPanel(final String titleText, boolean hasExtraButton, Component extraButton, final String okText, final String extraText, final String helpText, DialogListener listener, final String yesText, final String noText, InspectFormPanel parent)
	{
		super.rebuildButtonPanel(titleText, hasExtraButton, extraButton,
				okText, extraText, helpText, listener, yesText, noText,
				parent);
		// Runs only after the superclass call, once buttonPanel is attached to a parent; the
		// BorderLayout.SOUTH constraint places the replacement at the bottom only if that parent
		// uses BorderLayout.
		Container c = buttonPanel.getParent();
		c.remove(buttonPanel);
		// The three action buttons go into the bar in this order, and the help button is passed to
		// ButtonBar.build separately from them.
		JButton[] buttons = {okButton, noButton, closeButton};
		buttonPanel = ButtonBar.build(buttons, helpButton);
		c.add(buttonPanel, BorderLayout.SOUTH);
	}
}
