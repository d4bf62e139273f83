/*
 * Lays out a port security dialog with absolute bounds: an interface label, a combo box and a
 * filter button in one row above a read-only text area in a scroll pane. Only the no-argument
 * constructor lays out components; the title and summary constructor leaves the dialog empty.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PortSecurityPanel extends BaseDialog {

	JTextArea detailArea = new JTextArea();
	JScrollPane detailScrollPane = new JScrollPane(detailArea);
	JButton filterButton = new JButton("Filter");
	JLabel interfaceLabel = new JLabel("Port Security Interface");
	public JComboBox interfaceCombo = new JComboBox();

	public PortSecurityPanel(String title, String summary) {
		super(title, summary);
	}

	public PortSecurityPanel() {
		super("Port Security", "");
		try {
			layoutComponents();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception {
		detailScrollPane.setBounds(new Rectangle(22, 30, 510, 320));
		detailArea.setBackground(AsdmConstants.controlColor);
		detailArea.setEnabled(true);
		detailArea.setFont(UiFonts.TEXT_AREA_FONT);
		detailArea.setEditable(false);

		this.add(interfaceLabel, null);
		this.add(interfaceCombo, null);
		this.add(filterButton, null);
		this.add(detailScrollPane, null);
		// These bounds replace the earlier ones. Along the row, the label ends at 142, the combo
		// at 272 and the button starts at 282, each 10 px apart; the text area starts at y 110,
		// below the row.
		detailScrollPane.setBounds(22, 110, 510, 320);
		interfaceLabel.setBounds(22, 70, 120, 28);
		interfaceCombo.setBounds(152, 72, 120, 25);
		filterButton.setBounds(282, 74, 100, 22);
	}
}
