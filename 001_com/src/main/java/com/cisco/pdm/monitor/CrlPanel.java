/*
 * Lays out a fixed-position panel for viewing or clearing certificate revocation lists. It holds a
 * CA certificate combo box, the base dialog's refresh button relabelled "View CRL", a "Clear CRL"
 * button and a read-only text area. Nothing here fills the combo or the text area.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.ui.help.BaseDialog;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CrlPanel extends BaseDialog {

	static String TITLE = "CRL",
			DESCRIPTION = "View or clear the CRLs of all or the selected CA certificates.";
	JTextArea crlArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(crlArea);
	JButton clearButton = new JButton();
	JLabel infoLabel = new JLabel();
	JComboBox caCombo = new JComboBox();
	JLabel caLabel = new JLabel();

	private static final int MARGIN_X = 42;
	/**
	 * Both buttons sit at y = 72 + 2 × 24 = 120, two rows below the combo.
	 */
	private static final int COMBO_Y = 72, ROW_HEIGHT2 = 24,
			BUTTON_Y2 = COMBO_Y + 2 * ROW_HEIGHT2;

	public CrlPanel() {
		super(TITLE, DESCRIPTION);
		super.getRefreshButton().setBounds(MARGIN_X, BUTTON_Y2, 105, ROW_HEIGHT2);
		super.getRefreshButton().setText("View CRL");
		// Layout failures are printed and swallowed, so the dialog is still created.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		this.setSize(580, 46);
		this.setLayout(null);

		crlArea.setEditable(false);
		crlArea.setBackground(AsdmConstants.controlColor);

		scrollPane.setBounds(MARGIN_X, 184, 470, 225);

		clearButton.setVisible(true);
		clearButton.setBounds(169, BUTTON_Y2, 100, ROW_HEIGHT2);
		// Replaces the 100-pixel width just set with the refresh button's size, 105 × 24.
		clearButton.setSize(super.getRefreshButton().getSize());
		clearButton.setText("Clear CRL");
		clearButton.setActionCommand("Add");

		content.setBounds(MARGIN_X, 30, 450, 30);

		infoLabel.setVisible(true);
		infoLabel.setText("CRL Info:");
		infoLabel.setBounds(MARGIN_X, 150, 67, ROW_HEIGHT2);

		caCombo.setBounds(168, COMBO_Y, 116, ROW_HEIGHT2);
		caCombo.setEditable(false);

		caLabel.setVisible(true);
		caLabel.setText("CA Certificate Name:");
		caLabel.setBounds(MARGIN_X, COMBO_Y - 2, 105, ROW_HEIGHT2);

		this.add(caLabel, null);
		this.add(infoLabel, null);
		this.add(caCombo, null);
		this.add(clearButton, null);
		this.add(scrollPane, null);
	}

	@Override
	public void setActive(boolean b) {
		// Enables or disables the clear button together with the base dialog's own controls.
		clearButton.setEnabled(b);
		super.setActive(b);
	}

}
