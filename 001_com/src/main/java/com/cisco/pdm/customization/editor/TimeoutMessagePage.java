/*
 * Builds the portal timeout alert form, which explains the countdown tooltip and shows two toolbar
 * icons illustrating its unchecked and checked looks. It also offers scrolled text areas for the
 * idle and session timeout messages, followed by a sample message. Only the check box, the two
 * text areas and the message panel are fields; all other labels, icons and builders are locals.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.icon.ImageResources;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TimeoutMessagePage extends JPanel {

	JCheckBox alertTooltipBox = new JCheckBox("Enable alert visual tooltip (red background for timer countdown)");

	JTextArea idleMessageArea = new JTextArea();
	JTextArea sessionMessageArea = new JTextArea();
	
	/**
	 * Holds the nested panel containing the two labelled message areas, and is assigned during
	 * layout.
	 */
	JPanel messagePanel;

	
	TimeoutMessagePage() {

		try {
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void layoutComponents() throws Exception {
		
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
		
		ExtendedFormBuilder messageBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
		
		// The plain toolbar image is placed under the description of the unchecked state, and the
		// alert image under the description of the checked state.
		JLabel alertIconLabel = new JLabel(new ImageIcon(ImageResources.vpnSessionToolbarImage));
		JLabel warningIconLabel = new JLabel(new ImageIcon(ImageResources.vpnSessionToolbarAlertImage));
		
		// Twenty columns is only a width hint. The scroll panes below set their viewports'
		// preferred size to 370 by 100 pixels, and that is the size the form uses for them.
		idleMessageArea.setColumns(20);
		sessionMessageArea.setColumns(20);
		
		builder.appendLabelLine("");
		builder.appendLabel("Configure timeout alert messages and visual tooltip for the portal page.", 2);
		
		builder.appendLine(alertTooltipBox);
		builder.appendLine(new WrappingLabel("When unchecked and Group Policy Timeout Alerts are enabled , the portal page displays the Time left counter underneath the floating toolbar."));
		ExtendedFormBuilder alertIconBuilder = new ExtendedFormBuilder("pref");
		alertIconBuilder.appendLine(alertIconLabel);
		builder.appendLine(alertIconBuilder.getPanel());
		
		builder.appendLine(new WrappingLabel("When checked and Group Policy Timeout Alerts are enabled, the portal page displays the Time left counter underneath the floating toolbar with a red background." +
				"Clicking on the Time left  area will display the configured timeout alert message."));
		ExtendedFormBuilder warningIconBuilder = new ExtendedFormBuilder("pref");
		warningIconBuilder.appendLine(warningIconLabel);
		builder.appendLine(warningIconBuilder.getPanel());
		
		builder.appendLineWithSpan(new WrappingLabel("Configure timeout alert values in a group policy under Configuration-Remote Access VPN-Clientless SSL VPN Access-Group Policies-Edit-General panel."), 2);
		
		builder.appendParagraphGap();
		builder.appendSeparator();
		// Users are told to include %s where the countdown should appear, and the example below
		// uses the same marker.
		builder.appendLabel("Customize the text messages for the timeout alert parameters. Enter \u0091%s\u0092 as part of the text to display the timer countdown in the message.", 2);
		builder.appendLabelLine("");
		
		JScrollPane idlePane = new JScrollPane(idleMessageArea) ;
		idlePane.getViewport().setPreferredSize(new Dimension(370, 100));
		
		messageBuilder.appendLabelledLine("Idle Timeout Message", idlePane);
		
		JScrollPane sessionPane = new JScrollPane(sessionMessageArea);
		sessionPane.getViewport().setPreferredSize(new Dimension(370, 100));
		
		messageBuilder.appendLabelledLine("Session Timeout Message", sessionPane);
		
		// The message panel is built with its own two-column builder and then appended as one line
		// of the outer form.
		builder.appendLine(messagePanel = messageBuilder.getPanel());
		
		// The text is HTML so that the br tag splits the example onto two lines.
		WrappingLabel example = new WrappingLabel("<HTML>An example of a message string follows:<br>Warning:Your session will end in %s minutes. Please complete your work " +
				" and prepare to close your applications.</HTML>");
		
		builder.appendLabelLine("");
		
		builder.appendLine(example);
		
		
	}
}
