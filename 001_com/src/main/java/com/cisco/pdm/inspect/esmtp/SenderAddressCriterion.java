/*
 * Edits an ESMTP sender address criterion in one of two modes fixed at construction. The address
 * can be matched against a regex or regex class through a MatchSelectorPanel, or its length can be
 * matched through a ThresholdPanel. Only the panel for the chosen mode is created and the other
 * stays null, so each method branches on the criterion name before touching a panel. checkMatch
 * validates the input and should run before setMatch, which builds the SenderAddress that
 * getCriterion returns.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.esmtp.SenderAddress;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;

import javax.swing.JComponent;

public class SenderAddressCriterion extends MatchCriterionEditor.CriterionControl {

	public static final String SENDER_ADDRESS_CRITERION = "Sender Address";
	public static final String SENDER_ADDRESS_LENGTH_CRITERION = "Sender Address Length";

	SenderAddress criterionValue;
	ThresholdPanel lengthPanel;
	MatchSelectorPanel addressPanel;


	protected SenderAddressCriterion(String criterion, ManagerApplet applet) {
		super(criterion);

		// Names are compared by reference, so only these constants or equal interned literals are
		// accepted.
		if (criterion == SENDER_ADDRESS_CRITERION)
			addressPanel = new MatchSelectorPanel(applet);
		else if (criterion == SENDER_ADDRESS_LENGTH_CRITERION)
			lengthPanel = new ThresholdPanel(true);
		else
			throw new IllegalArgumentException("Invalid Criterion Name");
	}

	@Override
	public void setCriterion(InspectMatch criterion) {
		criterionValue = (SenderAddress) criterion;
		if (criterionName == SENDER_ADDRESS_CRITERION) {
			if (criterion == null) {
				addressPanel.resetSelection();
			} else if (criterion.getRegexObject() != null) {
				addressPanel.showRegexSelection(criterion.getRegexObject());
			} else {
				addressPanel.showClassSelection(criterion.getRegexClassChecked());
			}
		} else {
			lengthPanel.valueField.setText(criterionValue!=null?(criterionValue.getMatchLength()+""):"");
		}
	}

	@Override
	public void setMatch(boolean matchVal) {
		if (criterionName == SENDER_ADDRESS_CRITERION) {
			if (addressPanel.isRegexMode()) {
				criterionValue = new SenderAddress(addressPanel.getSelectedRegex(), matchVal);
			} else {
				criterionValue = new SenderAddress(addressPanel.getSelectedClass(), matchVal);
			}
		} else {
			// Throws NumberFormatException on non-numeric text, which checkMatch screens out
			// first.
			criterionValue = new SenderAddress(Integer.parseInt(lengthPanel.valueField
					.getText().trim()), matchVal);
		}

	}

	@Override
	public InspectMatch getCriterion() {
		return criterionValue;
	}

	@Override
	public boolean checkMatch(boolean matchVal) {
		if (criterionName == SENDER_ADDRESS_CRITERION) {
			return addressPanel.validateSelection();
		} else {
			String temptext = lengthPanel.valueField.getText().trim();
			int senderlen;
			try {
				senderlen = Integer.parseInt(temptext);

			} catch (NumberFormatException e) {
				MessageDialogs
						.showErrorAndFocus(
								lengthPanel,
								lengthPanel.valueField,
								"Length needs to be a numeric value in the range of 1 and 1000");
				return false;
			}
			// Any nonzero result from the range check is rejected, and the message gives the
			// accepted range of 1 to 1000.
			if (SenderAddress.checkSenderLength(senderlen) != 0) {
				MessageDialogs.showErrorAndFocus(lengthPanel,
						lengthPanel.valueField,
						"Length has to be in the range of 1 and 1000");
				return false;
			}
			return true;
		}
	}

	@Override
	public JComponent getComponent() {
		// Address mode returns the selector's widgets rather than the selector itself.
		return (criterionName == SENDER_ADDRESS_CRITERION) ? addressPanel
				.getWidgets() : lengthPanel;
	}
}
