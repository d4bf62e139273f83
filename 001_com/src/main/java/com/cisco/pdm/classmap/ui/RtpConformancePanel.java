package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.classmatch.RtpConformanceRule;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel to display the RTP protocol conformance options in the service policy.
 */
public class RtpConformancePanel extends JPanel {
	
	// summary items
	private static final String CONFORMANCE_PREFIX = "RTP conformance: ";
	private static final String PAYLOAD_PREFIX = "Limit payload to audio or video, based on the signaling exchange: ";
	private static final String ENFORCED_TEXT = "Enforced";
	private static final String NOT_ENFORCED_TEXT = "Not enforced";

	JCheckBox conformanceCheck = new JCheckBox("Check RTP packets for protocol conformance");
	JCheckBox payloadCheck = new JCheckBox("Limit payload to audio or video, based on the signaling exchange");

	public RtpConformancePanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The payload option only applies with conformance checking, so it is disabled whenever
		// conformance is unchecked.
		conformanceCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				payloadCheck.setEnabled(conformanceCheck.isSelected());
			}
		});
	}

	private void buildLayout() throws Exception {
		// The span of 2 covers the indent column, so the payload box lines up indented under the
		// conformance box.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow", this);		
		builder.appendLineWithSpan(conformanceCheck, 2);
		builder.indent();
		builder.appendLine(payloadCheck);
	}

	/**
	 * Sets the display values of the panel.
	 * @param rtp The conformance value
	 * @param payload The payload value
	 */
	public void setValues(boolean rtp, boolean payload) {
		conformanceCheck.setSelected(rtp);
		// When rtp is false the payload selection is left as it was, so isPayloadChecked can
		// return true while the box is disabled.
		payloadCheck.setEnabled(rtp);
		if (rtp) {
			payloadCheck.setSelected(payload);
		}
	}

	/**
	 * Determines if the RTP protocol conformance check box is checked.
	 * @return rtp conformance check box
	 */
	public boolean isConformanceChecked() {
		return conformanceCheck.isSelected();
	}

	/**
	 * Determines if the payload check box is checked.
	 * @return payload check box
	 */
	public boolean isPayloadChecked() {
		return payloadCheck.isSelected();
	}
	
	/**
	 * Adds a listener to check boxes so when any of the check boxes is selected
	 * the <code>button</code> is automatically enabled.
	 * @param button The button to enable.
	 */
	public void bindEnableButton(final JButton button) {
		// This only ever enables the button, even when a box is unchecked again.
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				button.setEnabled(true);
			}
		};
		conformanceCheck.addActionListener(listener);
		payloadCheck.addActionListener(listener);
	}
	
	/**
	 * Gets a 2 item array with the RTP rule summary.
	 * @param rule The RTP conformance rule.
	 * @return An array with the summary details.
	 */
	public static String [] getSummary(RtpConformanceRule rule) {
		// value[1] stays null when conformance is off, e.g. {"RTP conformance: Not enforced",
		// null}.
		String [] value = new String[2];
		value[0] = CONFORMANCE_PREFIX +
			(rule.isRtpConformanceEnabled() ? ENFORCED_TEXT : NOT_ENFORCED_TEXT);
		if (rule.isRtpConformanceEnabled()) {
			value[1] = PAYLOAD_PREFIX
				+ (rule.isEnforcePayloadType() ? "Yes" : "No");
		}
		return value;
	}
}
