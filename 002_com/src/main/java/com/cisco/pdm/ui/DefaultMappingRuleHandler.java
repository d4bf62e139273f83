/*
 * Edits the default mapping rule of a map-domain rule held by the owning dialog, using a panel
 * with an IPv6 address field and a prefix length field. loadFields copies the rule's stored
 * address and length into the fields. validateFields checks the typed pair. saveFields writes the
 * address, the length and the combined "address/length" text back to the rule. Each load and save
 * fetches the rule again from the owner's current result, so both act on whatever rule the owner
 * holds at that moment, and the ConfigPage load and save calls forward to them.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultMappingRuleHandler implements ConfigPage, ActionListener {

	private final RulePrefixPanel panel;

	private final MapDomainPanel2 ruleSource;

	private MapDomainRule rule;

	@SuppressWarnings("unused")
	private MapDomainOwner mappingConfig;

	/**
	 * Prefix lengths accepted when an address is given; validateFields checks the parsed length
	 * against this array viewed as a list of Integer.
	 */
	Integer[] prefixLengths = { 32, 40, 48, 56, 64, 96 };

	public DefaultMappingRuleHandler(BaseDialog owner) {
		this.panel = new RulePrefixPanel();
		panel.setName("Default Mapping Rule");
		panel.setBorder(Borders.DIALOG_BORDER);
		// The owner must be a MapDomainPanel2, or this cast fails; it supplies both the rule and
		// the domain list.
		ruleSource = (MapDomainPanel2) owner;
	}

	public Container getPanel() {
		return panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	private MapDomainRule getRule() {
		return (MapDomainRule) ruleSource.getResult();
	}

	public void loadFields() {
		rule = getRule();
		mappingConfig = ruleSource.getDomainList();
		if (rule == null)
			return;
		if (rule.getDefaultRuleAddress() != null
				&& rule.getDefaultRuleAddress() != "") {
			panel.ruleAddressField.setText(rule.getDefaultRuleAddress());
		}

		// A stored length of 0 counts as unset and leaves the field as it is.
		if (rule.getDefaultRuleLength() != 0)
			panel.prefixLengthField.setIntValue(rule.getDefaultRuleLength());
	}

	public void saveFields() {
		rule = getRule();
		if (rule == null)
			return;

		String defaultRuleIpText = panel.ruleAddressField.getText();

		if (defaultRuleIpText != null && !defaultRuleIpText.equals(""))
			rule.setDefaultRuleAddress(defaultRuleIpText);
		else
			rule.setDefaultRuleAddress("");

		String rulePrefixLengthText = panel.prefixLengthField.getText();

		// Blank length text is saved as 0, the same unset value that loadFields skips.
		int rulePrefixLength = 0;
		if (!rulePrefixLengthText.trim().equals("")) {
			rulePrefixLength = Integer.parseInt(rulePrefixLengthText);
		}
		rule.setDefaultRuleLength(rulePrefixLength);
		// The combined rule is rewritten when a length was typed or the address is empty; otherwise
		// the earlier value stays.
		if (!rulePrefixLengthText.equals("") || "".equals(defaultRuleIpText)) {

			// For example, address "2001:db8::" with length "48" gives "2001:db8::/48". With both
			// fields empty the text is "/", and the rule is cleared to an empty string instead.
			String ruleIP6PrefixText = defaultRuleIpText + "/"
					+ rulePrefixLengthText;
			if (!ruleIP6PrefixText.equals("/")) {
				rule.setDefaultMappingRule(ruleIP6PrefixText);
			}
			else
				rule.setDefaultMappingRule("");
		}
	}

	/**
	 * Check order: no slash in the address, an address whenever a length is set, a length of 0 to
	 * 128, a length whenever an address is set, a length from the allowed list, then the prefix
	 * form and its consistency. Length text that does not parse is rejected.
	 */
	public boolean validateFields() {
		String defaultRuleIpString = panel.ruleAddressField.getText();
		String shareRatioString = panel.prefixLengthField.getText();
		// A length of 0 stands for both an empty field and a typed "0", so the later checks cannot
		// tell the two apart.
		Integer prefixLen = 0;
		if (!shareRatioString.equals("")) {
			try {
				prefixLen = Integer.parseInt(shareRatioString);
			} catch (java.lang.NumberFormatException nfe) {
				InputValidator.showErrorAndFocus(panel, panel.prefixLengthField,
						"Default Mapping: Rule IPv6 Prefix length must be an integer between 0 and 128.");
				return false;
			}
		}

		if (defaultRuleIpString.length() != 0) {
			Pattern pattern = Pattern.compile("\\/");
			Matcher match = pattern.matcher(defaultRuleIpString);

			if (match.find()) {
				InputValidator.showErrorAndFocus(panel, panel.ruleAddressField,
						"Default Mapping: Rule IPv6 should be without Prefix Length");
				return false;
			}
		}

		if (defaultRuleIpString.length() == 0 && prefixLen != 0) {
			InputValidator.showErrorAndFocus(panel, panel.ruleAddressField,
					"Default Mapping: Rule IPv6 should not be empty");
			return false;
		}
		if (prefixLen < 0 || prefixLen > 128) {
			InputValidator.showErrorAndFocus(panel, panel.prefixLengthField,
					"Default Mapping: Rule IPv6 Prefix length must be an integer between 0 and 128.");
			return false;
		}
		// With an address set, a typed "0" also lands here and reports the length as empty.
		if (defaultRuleIpString.length() != 0 && prefixLen == 0) {
			InputValidator
					.showErrorAndFocus(panel, panel.prefixLengthField,
							"Default Mapping: Rule IPv6 Prefix Length should not be empty");
			return false;
		}
		if (defaultRuleIpString.length() != 0
				&& !Arrays.asList(prefixLengths).contains(prefixLen)) {
			InputValidator
					.showErrorAndFocus(
							panel,
							panel.prefixLengthField,
							"Default Mapping: Rule IPv6 Prefix length value must be one of 32, 40, 48, 56, 64 or 96");
			return false;
		}

		String prefixIpString = defaultRuleIpString + "/" + shareRatioString;

		// These checks run only when both fields hold text; two empty fields pass validation.
		if (defaultRuleIpString.length() != 0 && shareRatioString.length() != 0) {
			if (!IPv6Utils.isValidPrefixLength(prefixIpString)) {
				InputValidator.showErrorAndFocus(panel, panel.ruleAddressField,
						"Default Mapping: Rule IPv6 Prefix is not a valid IPv6 address");
				return false;
			}
			if (!IPv6Utils.isValidPrefixLength(prefixIpString)) {

				InputValidator.showErrorAndFocus(panel, panel.prefixLengthField,
						"Default Mapping: Rule IPv6 Prefix length is not valid IPv6 Prefix Length");
				return false;
			}
			if (!IPv6Utils.isValidNetworkPrefix(prefixIpString)) {
				InputValidator.showErrorAndFocus(panel, panel.prefixLengthField,
						"Default Mapping: Rule IPv6 Prefix length  "
								+ shareRatioString
								+ "  does not matches with Rule IPv6 Prefix ");
				return false;
			}
		}
		return true;
	}

	@Override
	public void load() {
		loadFields();
	}

	@Override
	public void save() {

		saveFields();
	}

	/**
	 * Leaving and finishing are always allowed; input checking goes through validateFields, which
	 * neither of these methods calls.
	 */
	@Override
	public boolean canLeave() {
		return true;
	}

	@Override
	public boolean canFinish() {
		return true;
	}

	@Override
	public String getHelpId() {
		return "ae_map_default_rule";
	}

	@Override
	public Component getComponent() {
		return this.panel;
	}

	@Override
	public ChildPage[] getChildPages() {

		return null;
	}

	@Override
	public ManagerApplet getContext() {

		return null;
	}

}
