package com.cisco.ui.widgets;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.ui.db.TextCompletionHints;

public class RestrictedDocumentTest {

	/** The failover group's poll field (500-999 ms, as FailoverGroupPanel sets it up) takes a value typed digit by digit. */
	@Test
	public void aValueInsideTheRangeCanBeTypedDigitByDigit() {
		JTextField pollField = new JTextField();
		new TextCompletionHints("0123456789", null, pollField, 3).setRange(FailoverConfig2.MIN_MILLISECONDS, 999);
		for (char c : "750".toCharArray()) {
			pollField.setCaretPosition(pollField.getText().length());
			pollField.replaceSelection(String.valueOf(c));
		}
		assertEquals("750", pollField.getText());
	}
}
