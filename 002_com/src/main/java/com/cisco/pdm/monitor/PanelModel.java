package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * View of ClusterLoadMonitorPanel: the read-only output of "show cluster info load-monitor
 * details", laid out as LoadMonitorPanel lays out the load-monitor information.
 */
class PanelModel extends BaseDialog {
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);

	PanelModel() {
		super("Load-Monitor Details", "");
		textArea.setBackground(AsdmConstants.controlColor);
		textArea.setFont(UiFonts.textFont);
		textArea.setEditable(false);
		scrollPane.setBounds(new Rectangle(22, 30, 510, 320));
		this.add(scrollPane, null);
	}
}
