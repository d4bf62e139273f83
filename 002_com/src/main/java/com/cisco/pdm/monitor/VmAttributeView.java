package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * View of VmAttributeAgentsMonitor: the read-only output of its attribute command, under the
 * title it is given.
 */
public class VmAttributeView extends BaseDialog {
	JTextArea outputArea = new JTextArea();
	JScrollPane outputScroll = new JScrollPane(outputArea);

	public VmAttributeView(String title) {
		super(title, "");
		outputArea.setBackground(AsdmConstants.controlColor);
		outputArea.setFont(UiFonts.TEXT_FONT);
		outputArea.setEditable(false);
		outputScroll.setBounds(new Rectangle(22, 30, 510, 320));
		this.add(outputScroll, null);
	}
}
