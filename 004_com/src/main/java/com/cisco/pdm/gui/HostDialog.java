/*
 * Runs a wizard dialog for adding a host or network, stacking its step panels in one WizardPanel.
 * The basic-information and static-route steps are always added, and the NAT step and a closing
 * reminder step are added only when the device context is in routed mode. Button actions from the
 * wizard reach handleAction: Finish and Cancel dispose the dialog, and Help opens the help page
 * for the visible step. Closing the window only hides the dialog.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.WizardPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

public class HostDialog extends ModalDialog {

	/**
	 * Makes sure that addNotify grows the dialog by its insets only once, even if the peer is
	 * created again.
	 */
	boolean sized = false;
	WizardPanel dialogPane = new WizardPanel();
	AddHostNetworkPanel firstPanel = new AddHostNetworkPanel();
	StaticRoutePanel hostPanel     = new StaticRoutePanel();
    NatPanel natPanel              = new NatPanel(true);

	Panel remindPanel = new Panel();
	AlignedLabel remindText = new AlignedLabel();
	Label title = new Label();
	Label remindMessage = new Label();
	/**
	 * Constructor for HostDialog.
	 */
	public HostDialog(Frame parent,String title) {
		this(parent);
		this.setTitle(title);
	}
	public HostDialog(Frame parent) {
		super(parent);

		this.setLayout(new java.awt.GridLayout(1, 1, 0, 0));
		this.setSize(600, 470);
		this.setVisible(false);
		this.add(dialogPane);
		dialogPane.setBounds(0, 0, 600, 470);

		firstPanel.setLayout(null);
		dialogPane.add(firstPanel);
		firstPanel.setBounds(0, 0, 600, 431);
		firstPanel.setVisible(false);

		hostPanel.setLayout(null);
		dialogPane.add(hostPanel);
		hostPanel.setBounds(0, 0, 600, 432);
		hostPanel.setVisible(false);

        // Outside routed mode only two steps exist, so the Help mapping never reaches index 2 or
        // 3.
        if(AppContext.getDevice().getContextMode()==FirewallConfig.ROUTED_MODE)
        {
    		natPanel.setLayout(null);
    		dialogPane.add(natPanel);
    		natPanel.setBounds(0, 0, 600, 431);

		    remindPanel.setLayout(null);
		    dialogPane.add(remindPanel);
		    remindPanel.setBounds(0, 0, 600, 431);

		    // setText on AlignedLabel declares PropertyVetoException, so the call has to be
		    // wrapped.
		    try
	        {
	            remindText.setText("For most of the users there is no need to specify NAT (Network Address Translation) for hosts/networks connecting to the outside (lowest security) interface. However, in some extreme cases, you may have the address conflicts between internal and external network. You need to configure special address translation to solve this problem. If this is your case, please refer to the manual for more details.");
	        } catch(PropertyVetoException ex)
	        {
	        }
		    remindPanel.add(remindText);
		    remindText.setBounds(0, 96, 444, 108);

		    title.setText("Remind");
		    remindPanel.add(title);
		    title.setFont(UiConstants.labelFont);
		    title.setBounds(0, 0, 264, 36);

		    remindMessage.setText("Click Finish button to create this host/network.");
		    remindPanel.add(remindMessage);
		    remindMessage.setBounds(0, 48, 312, 24);
        }

		addWindowListener(new HostDialog.WindowCloseAdapter(this));

		HostDialog.DialogActionListener lAction = new HostDialog.DialogActionListener();
		dialogPane.addActionListener(lAction);

	}
	/**
	 * The content size is read before super.addNotify, because insets are only known once the peer
	 * exists. Afterwards the window is enlarged by the insets, and each child is shifted by the
	 * top-left inset so the 600x470 layout stays clear of the borders.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (sized)
			return;
		Insets insets = getInsets();
		setSize(
			insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point point = components[i].getLocation();
			point.translate(insets.left, insets.top);
			components[i].setLocation(point);
		}
		sized = true;
	}
	public WizardPanel getDialogPane() {
		return dialogPane;
	}
	class DialogActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Only events from the wizard pane are handled, and others are ignored.
			if (event.getSource() == dialogPane)
				handleAction(event);
		}
	}
	void hideOnClose(WindowEvent e) {
		this.setVisible(false);
	}

	void handleAction(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();

		// Finish and Cancel both just dispose the dialog; the step panels' input is not read here.
		if(actionCommand.equals("Finish")||actionCommand.equals("Cancel"))
		{
			this.dispose();
		} else if (actionCommand.equals("Help"))
		{String page = "";
			// help page for the currently shown wizard step
			switch(dialogPane.getSelectedIndex())
			{

			case 0:
				page = "add_host_basic_information";
				break;
			case 1:
				page = "add_host_static_route";
				break;
			case 2:
				page = "add_host_nat";
				break;
			case 3:
				page = "remind";
				break;
			// An unexpected index leaves page empty and still calls doHelp with it.
			default:
				break;
			}PdmCtxHelp.doHelp(page);

		}

	}
	/**
	 * Static adapter holding an explicit reference, so it hides only the dialog it was registered
	 * on.
	 */
	static class WindowCloseAdapter extends WindowAdapter {
		private final HostDialog dialog;
		WindowCloseAdapter(HostDialog dialog) {
			this.dialog = dialog;
		}
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == dialog)
				dialog.hideOnClose(e);
		}
	}
}
