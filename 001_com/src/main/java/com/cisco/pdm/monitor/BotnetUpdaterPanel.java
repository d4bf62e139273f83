/*
 * Builds a dialog that either explains that the updater client is not enabled or shows a
 * word-wrapped monospaced text area above a centered refresh-button panel. buildUi creates the
 * components but adds none of them to the dialog, so nothing from this class appears until
 * setShowContent is called. Each call to setShowContent swaps between the notice and the
 * text-plus-button layout. The notice's link target depends on whether the main frame is in system
 * view when the dialog is constructed.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BotnetUpdaterPanel extends BaseDialog {
	
	/**
	 * The href values are bang-separated navigation paths. They differ only in the leading System
	 * or Context segment and the branch under Configuration.
	 */
	public static final String CONTEXT_NOT_ENABLED_MESSAGE = "<p>Updater client is not enabled on this Security Appliance. " +
		"To enable updater client, go to <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>Botnet Database</a>.";
	public static final String SYSTEM_NOT_ENABLED_MESSAGE = "<p>Updater client is not enabled on this Security Appliance. " +
		"To enable updater client, go to <a href='System!Configuration!Device Management!Botnet Database'>Botnet Database</a>.";
	
	HyperlinkLabel updaterMessage = new HyperlinkLabel();
	JTextArea messageArea = new JTextArea();
	JScrollPane scrollPane;

	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	public BotnetUpdaterPanel() {
		super("Updater Client", "");
		// Any failure while building the widgets is only printed, so the dialog is still
		// constructed, possibly partly built.
		try {
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildUi() throws Exception {
		messageArea.setFont(UiConstants.MONOSPACED_FONT);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		
		updaterMessage.setBounds(new Rectangle(25, 20, 650, 150));
		// The view is checked once here, so switching between system and context view later does
		// not change the message of an existing dialog.
		if (MainFrameController.getInstance().isSystemView())
			updaterMessage.setText(SYSTEM_NOT_ENABLED_MESSAGE);
		else
			updaterMessage.setText(CONTEXT_NOT_ENABLED_MESSAGE);
		updaterMessage.setFocusable(false);

		setLayout(new BorderLayout(5, 10));

		scrollPane = new JScrollPane(messageArea);
		scrollPane.setPreferredSize(new Dimension(700, 600));
	
		buttonPanel.add(getRefreshButton());

	}
	
	/**
	 * False shows only the notice; true shows the scroll pane in CENTER and the buttons in SOUTH.
	 * The notice is added without a constraint, which BorderLayout treats as CENTER.
	 */
	public void setShowContent(boolean showContent) {
		if (!showContent) {
			add(updaterMessage);
			remove(scrollPane);
			remove(buttonPanel);
		}
		else {
			add(scrollPane,BorderLayout.CENTER);
			add(buttonPanel,BorderLayout.SOUTH);
			remove(updaterMessage);
		}
	}
}
