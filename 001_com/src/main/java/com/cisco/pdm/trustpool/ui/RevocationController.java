/*
 * Keeps a revocation-checking panel in step with a trust pool policy. setConfig stores the policy,
 * and refresh copies it into the widgets: the check/none radios, the valid-if-unavailable box, and
 * two lists where each method label sits either among the available methods or in the ordered list
 * of checks. Button and list listeners move labels between and within the lists, then call
 * updateButtons to enable only the moves that fit the current selection. validateInput and
 * saveSettings write the panel state back into the same policy object, translating labels to
 * policy method names.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.pdmdata.crypto2.CrlConfig;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolPolicy;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RevocationController implements ActionListener, ItemListener,
		ListSelectionListener {

	TrustPoolPolicy poolConfig;

	CrlConfig prefs;

	private RevocationPanel dialogPanel;

	/**
	 * Pairs each display label with a policy method name: lookup goes from label to name when
	 * saving, and reverseLookup from name to label when loading.
	 */
	private final StringTranslationTable methodTranslation = new StringTranslationTable(
			new String[][] { { " ", TrustPoolPolicy.REVOCATION_METHODS[0] },
					{ "CRL", TrustPoolPolicy.REVOCATION_METHODS[1] },
					{ "OCSP", TrustPoolPolicy.REVOCATION_METHODS[2] } });

	/**
	 * Takes the policy panel's revocationPanel and wires this controller to it at once; no policy
	 * is shown until setConfig is called.
	 */
	RevocationController(TrustpoolPolicyPanel trustpoolPolicyPanel) {
		this.dialogPanel = trustpoolPolicyPanel.revocationPanel;
		registerListeners();

	}

	public void registerListeners() {
		dialogPanel.noRevocationRadio.addItemListener(this);
		dialogPanel.checkRevocationRadio.addItemListener(this);
		dialogPanel.methodList.addListSelectionListener(this);
		dialogPanel.orderList.addListSelectionListener(this);
		dialogPanel.addButton.addActionListener(this);
		dialogPanel.removeButton.addActionListener(this);
		dialogPanel.moveUpButton.addActionListener(this);
		dialogPanel.moveDownButton.addActionListener(this);
		dialogPanel.validIfUnavailableBox.addActionListener(this);
	}

	public void setConfig(TrustPoolPolicy config) {
		poolConfig = config;
		refresh();
	}

	public void refresh() {
		boolean revocationEnabled = false;
		boolean revocationPrimary = true;
		((DefaultListModel) dialogPanel.methodList.getModel()).clear();
		((DefaultListModel) dialogPanel.orderList.getModel()).clear();

		// Starts at index 1, so the first policy method, paired with a blank label, is never
		// offered as an available method.
		for (int i = 1; i < TrustPoolPolicy.REVOCATION_METHODS.length; i++) {
			((DefaultListModel) dialogPanel.methodList.getModel())
					.addElement(methodTranslation
							.reverseLookup(TrustPoolPolicy.REVOCATION_METHODS[i]));
		}

		// With no policy, the panel shows checking off, the box ticked, every method available and
		// an empty order list.
		if (poolConfig != null) {
			revocationEnabled = poolConfig.isRevocationEnabled();
			revocationPrimary = poolConfig.isRevocationPrimary();
			// populate stacks with checkOrder
			Vector checks = poolConfig.getRevocationChecks();
			// Each configured check moves from the available list to the end of the order list,
			// keeping the policy's order; for example, checks naming the OCSP then the CRL method
			// leave the available list empty and the order list reading OCSP, CRL.
			for (int i = 0; i < checks.size(); i++) {
				String s = methodTranslation.reverseLookup(((String) checks
						.elementAt(i)).toString());
				// An entry whose translated label equals the first policy method name only sets
				// revocationPrimary and is not listed.
				if (s.equals(TrustPoolPolicy.REVOCATION_METHODS[0])) {
					revocationPrimary = true;
				} else {
					((DefaultListModel) dialogPanel.orderList.getModel())
							.addElement(s);
					((DefaultListModel) dialogPanel.methodList.getModel())
							.removeElement(s);
				}
			}
		}
		dialogPanel.validIfUnavailableBox.setSelected(revocationPrimary);

		// Selecting a radio fires itemStateChanged, which also calls applyValidity; the direct
		// call below covers a radio that was already selected, where no event fires.
		if (revocationEnabled) {
			dialogPanel.checkRevocationRadio.setSelected(true);
		} else {
			dialogPanel.noRevocationRadio.setSelected(true);
		}
		applyValidity(revocationEnabled);
		dialogPanel.validIfUnavailableBox.setSelected(revocationPrimary);
	}

	private void applyValidity(boolean enabled) {
		MessageDialogs.setEnabledRecursively(dialogPanel.methodsPanel, enabled);
		updateButtons();
	}

	public void updateButtons() {
		// While checking is off, the buttons are left untouched.
		if (!dialogPanel.checkRevocationRadio.isSelected()) {
			return; // disabled.
		}
		switch (((DefaultListModel) dialogPanel.methodList.getModel()).size()) {
		case 0:
			dialogPanel.addButton.setEnabled(false);
			break;
		default:
			dialogPanel.addButton.setEnabled(true);
			break;
		}

		// With two or more ordered checks, move up is off on the first row and move down is off on
		// the last; with three entries and row 2 selected, up is enabled and down disabled.
		switch (((DefaultListModel) dialogPanel.orderList.getModel()).size()) {
		case 0:
			dialogPanel.removeButton.setEnabled(false);
			dialogPanel.moveUpButton.setEnabled(false);
			dialogPanel.moveDownButton.setEnabled(false);
			break;
		case 1:
			dialogPanel.removeButton.setEnabled(true);
			dialogPanel.moveUpButton.setEnabled(false);
			dialogPanel.moveDownButton.setEnabled(false);
			break;
		default:
			dialogPanel.removeButton.setEnabled(true);
			if (dialogPanel.orderList.getSelectedIndex() == 0) {
				dialogPanel.moveUpButton.setEnabled(false);
			} else {
				dialogPanel.moveUpButton.setEnabled(true);
			}

			int i = ((DefaultListModel) dialogPanel.orderList.getModel())
					.size();
			if (dialogPanel.orderList.getSelectedIndex() == (i - 1)) {
				dialogPanel.moveDownButton.setEnabled(false);
			} else {
				dialogPanel.moveDownButton.setEnabled(true);
			}
			break;
		}

		// These checks run last, so a list with no selection overrides the size-based choices
		// above and disables every button that needs a selected row.
		if (dialogPanel.methodList.getSelectedIndex() < 0) {
			dialogPanel.addButton.setEnabled(false);
		}
		if (dialogPanel.orderList.getSelectedIndex() < 0) {
			dialogPanel.removeButton.setEnabled(false);
			dialogPanel.moveUpButton.setEnabled(false);
			dialogPanel.moveDownButton.setEnabled(false);
		}
	}

	/**
	 * validIfUnavailableBox is registered here too but matches no branch; only validateInput and
	 * saveSettings read its state.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == dialogPanel.addButton) {
			addMethod();
		} else if (evt.getSource() == dialogPanel.removeButton) {
			removeMethod();
		} else if (evt.getSource() == dialogPanel.moveUpButton) {
			moveUp();
		} else if (evt.getSource() == dialogPanel.moveDownButton) {
			moveDown();
		}
	}

	/**
	 * Appends the selected available label to the end of the order list and selects it there, so
	 * remove and move act on the check just added.
	 */
	public void addMethod() {
		int i = dialogPanel.methodList.getSelectedIndex();
		if (i < 0) {
			return;
		}

		// removeElement drops the first equal entry, which is the selected one as long as each
		// label appears once.
		String s = ((DefaultListModel) dialogPanel.methodList.getModel())
				.elementAt(i).toString();
		((DefaultListModel) dialogPanel.orderList.getModel()).addElement(s);
		((DefaultListModel) dialogPanel.methodList.getModel()).removeElement(s);
		i = ((DefaultListModel) dialogPanel.orderList.getModel()).size() - 1;
		dialogPanel.orderList.setSelectedIndex(i);

		updateButtons();
	}

	/**
	 * Returns the selected check to the end of the available list and selects it, so repeated add
	 * and remove can reorder the available methods.
	 */
	public void removeMethod() {
		int i = dialogPanel.orderList.getSelectedIndex();
		if (i < 0) {
			return;
		}

		String s = ((DefaultListModel) dialogPanel.orderList.getModel())
				.elementAt(i).toString();
		((DefaultListModel) dialogPanel.methodList.getModel()).addElement(s);
		((DefaultListModel) dialogPanel.orderList.getModel()).removeElement(s);
		i = ((DefaultListModel) dialogPanel.methodList.getModel()).size() - 1;
		dialogPanel.methodList.setSelectedIndex(i);

		updateButtons();
	}

	/**
	 * Swaps the selected row with the one above it and keeps the selection on the moved entry;
	 * with index 0 or no selection it does nothing.
	 */
	public void moveUp() {
		int i = dialogPanel.orderList.getSelectedIndex();
		if (i > 0) {
			String curString = ((DefaultListModel) dialogPanel.orderList
					.getModel()).elementAt(i).toString();
			String above = ((DefaultListModel) dialogPanel.orderList.getModel())
					.elementAt(i - 1).toString();

			((DefaultListModel) dialogPanel.orderList.getModel())
					.setElementAt(curString, i - 1);
			((DefaultListModel) dialogPanel.orderList.getModel())
					.setElementAt(above, i);
			dialogPanel.orderList.setSelectedIndex(i - 1);

			updateButtons();
		}
	}

	/**
	 * Works like moveUp but swaps with the row below; updateButtons keeps this button disabled
	 * when nothing is selected or the last row is chosen.
	 */
	public void moveDown() {
		int i = dialogPanel.orderList.getSelectedIndex();
		if (i < ((DefaultListModel) dialogPanel.orderList.getModel()).size() - 1) {
			String curString = ((DefaultListModel) dialogPanel.orderList
					.getModel()).elementAt(i).toString();
			String below = ((DefaultListModel) dialogPanel.orderList.getModel())
					.elementAt(i + 1).toString();

			((DefaultListModel) dialogPanel.orderList.getModel())
					.setElementAt(curString, i + 1);
			((DefaultListModel) dialogPanel.orderList.getModel())
					.setElementAt(below, i);
			dialogPanel.orderList.setSelectedIndex(i + 1);
			updateButtons();
		}
	}

	/**
	 * Switching between radios fires events on both buttons, and both paths pass the same enabled
	 * value, so the two applyValidity calls agree.
	 */
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getSource() == dialogPanel.checkRevocationRadio) {
			if (dialogPanel.checkRevocationRadio.isSelected()) {
				applyValidity(true);
			} else {
				applyValidity(false);
			}
		} else if (ie.getSource() == dialogPanel.noRevocationRadio) {
			if (dialogPanel.noRevocationRadio.isSelected()) {
				applyValidity(false);
			} else {
				applyValidity(true);
			}
		}
	}

	public void valueChanged(ListSelectionEvent evt) {
		if (evt.getSource() == dialogPanel.methodList
				|| evt.getSource() == dialogPanel.orderList) {
			updateButtons();
		}
	}

	/**
	 * When checking is on, no method is ordered and the valid-if-unavailable box is clear, this
	 * shows a message and returns false; otherwise it returns true.
	 */
	public boolean validateInput() {
		if (dialogPanel.checkRevocationRadio.isSelected()
				&& dialogPanel.orderList.getModel().getSize() == 0
				&& !dialogPanel.validIfUnavailableBox.isSelected()) {
			StandardDialog2
					.showMessage(
							this,
							"You should either select one revocation method or select certificate valid checkbox.",
							2);
			return false;
		}
		return true;
	}

	/**
	 * Requires a non-null policy from setConfig, since poolConfig is used directly; the check list
	 * is replaced by the order list's labels, translated back through lookup in their displayed
	 * order.
	 */
	public void saveSettings() {
		poolConfig.setRevocationEnabled(dialogPanel.checkRevocationRadio
				.isSelected());
		poolConfig.setRevocationPrimary(dialogPanel.validIfUnavailableBox
				.isSelected());
		Vector newList = new Vector();
		String s;
		for (int i = 0; i < ((DefaultListModel) dialogPanel.orderList
				.getModel()).size(); i++) {
			s = methodTranslation.lookup(((DefaultListModel) dialogPanel.orderList
					.getModel()).getElementAt(i).toString());
			newList.add(s);
		}
		poolConfig.setRevocationChecks(newList);

	}
}
