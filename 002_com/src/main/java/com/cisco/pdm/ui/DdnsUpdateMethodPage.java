/*
 * Dialog page that adds or edits one dynamic DNS update method, either a standard record update or
 * a web update through a URL. The update-type combo and the radio buttons decide which controls
 * are shown and enabled, through updateForDnsType and updateWebFieldStates. isActive rejects bad
 * input before the dialog accepts it. In edit mode the stored record type and web update type are
 * mapped onto the radios, and the name stays locked.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.config.DdnsGlobalSettings;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod.Interval;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Add/edit page for one DDNS update method. initialize fills the form, isActive checks it, and
 * reset builds workingMethod, which getEditedValue returns. In edit mode the method passed in is
 * cloned rather than changed in place.
 */
public class DdnsUpdateMethodPage implements EditableItem, ActionListener, ItemListener {

	/**
	 * The page reads and sets the form's controls directly through its fields; the constructor
	 * attaches every listener to them.
	 */
	DynamicDnsPanel form = new DynamicDnsPanel();

	/**
	 * Null in add mode; reset checks it to choose between building a new method and cloning this
	 * one.
	 */
	DdnsUpdateMethod originalMethod;

	DdnsUpdateMethod workingMethod;

	/**
	 * The mode given to initialize. 0 gives the "Add" title and any other value gives "Edit".
	 */
	int mode = 0;

	private static final String MAX_DAYS_MESSAGE = "Days should not exceed 364 days";

	/**
	 * Upper bound for the days field, checked first in isActive. MAX_DAYS_MESSAGE must state the
	 * same number.
	 */
	private static final int MAX_DAYS = 364;

	public DdnsUpdateMethodPage() {
		bindListeners();
	}

	private void bindListeners() {
		form.bothIpRadio.addActionListener(this);
		form.ipv4Radio.addActionListener(this);
		form.ipv6Radio.addActionListener(this);
		form.webRadio.addActionListener(this);
		form.bothRecordsRadio.addActionListener(this);
		form.aRecordsRadio.addActionListener(this);
		form.updateTypeCombo.addItemListener(this);
		form.ptrAllCheckBox.addActionListener(this);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_ddns_update_methods";
	}

	@Override
	public boolean isActive() {
		// Checks run in order and stop at the first failure, which shows an error and focuses the
		// offending control. The order is: days limit, empty name, web type without an IP choice,
		// duplicate name, then the URL when feature 488 is enabled.
		String methodName = form.nameField.getText();

		if (form.daysField.getIntValue() > MAX_DAYS) {
			InputValidator.showErrorAndFocus(form, form.daysField, MAX_DAYS_MESSAGE);
			return false;
		}

		if ((methodName == null) || (methodName.length() == 0)) {
			InputValidator.showErrorAndFocus(form, form.nameField, "Method name cannot be empty");
			return false;
		}

		// A web update needs one of the three IP radios; selecting any of them passes.
		if (form.webRadio.isSelected()) {
			if (form.ipv4Radio.isSelected() || form.ipv6Radio.isSelected() || form.bothIpRadio.isSelected()) {

			} else {
				InputValidator.showErrorAndFocus(form, form.bothIpRadio, "Web Update-Type cannot be empty");
				return false;
			}
		}

		// The name is looked up in the A-records map of the current device's global DDNS settings,
		// and any entry under that name rejects the input.
		DdnsGlobalSettings dnsSettings = MainFrameController.currentDevice().getAttributes().getDdnsGlobalSettings();
		Object method = dnsSettings.getARecords().get(methodName);

		if (null != method) {
			InputValidator.showErrorAndFocus(form, form.nameField, "A Method with the same name already exists, use a different name.");
			return false;
		}

		/*
		 * Validate the URL check if it is in expected format
		 */
		if (MainFrameController.currentDevice().isFeatureEnabled(488)) {
			if (form.webRadio.isSelected() && form.urlField.getText().trim().length() >= 0) {
				String url = form.urlField.getText().trim();
				if (!url.isEmpty()) {

					String target = "@";
					Pattern pattern = Pattern.compile(target);
					Matcher matcher = pattern.matcher(url);
					int count = 0;
					while (matcher.find()) {
						count++;
					}
					final String[] parts = url.split("\\:");

					if (count > 1 || parts.length < 3) {
						InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed");
						return false;
					} else if (url.startsWith("http://") || url.startsWith("https://")) {
						// Strips the scheme and leaves user:password@provider/path.
						url = url.substring(url.indexOf("://") + 3);

						// user, password and provider must come in this order
						if (url.indexOf(":") < 0 || url.indexOf("@") < url.indexOf(":") || url.indexOf("/") < url.indexOf("@")) {
							InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed");
							return false;
						}

						// Worked example: u:p@prov/update?hostname=h yields username u, password
						// p, provider prov and path update?hostname=h. The first colon, first '@'
						// and first slash mark the boundaries.
						String username = url.substring(0, url.indexOf(":"));
						String password = url.substring(url.indexOf(":") + 1, url.indexOf("@"));
						String provider = url.substring(url.indexOf("@") + 1, url.indexOf("/"));
						String path = url.substring(url.indexOf("/") + 1);

						if (username.length() == 0 || username.contains("@") || username.contains(":")) {
							InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed ");
							return false;
						} else if (password.length() == 0 || password.contains("@")) {
							InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed \n URL Should be in below format: \n  https://<username>:<password>@<provider-domain>/<path>?hostname=<h>&myip=<a>");
							return false;
						} else if (password.matches("\\d(\\s.*)?")) {
							InputValidator.showErrorAndFocus(form, form.urlField, "Single-digit passwords/keys and those starting with a digit followed by a whitespace are not supported for this command. Eg: '0 pass' and '1' are invalid.Few parameters in the URL are missing");
							return false;
						} else if (provider.length() == 0) {
							InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed \n URL Should be in below format: \n  https://<username>:<password>@<provider-domain>/<path>?hostname=<h>&myip=<a>");
							return false;
						} else {
							String host = "update?hostname=";
							String ip = "myip=";
							// Allows only letters, digits, dot, slash, colon, question mark and
							// hyphen, ignoring case; specal is true when the provider holds any
							// other character.
							Pattern p = Pattern.compile("[^a-z0-9./:?-]", Pattern.CASE_INSENSITIVE);

							// Check if string contains any special character
							boolean specal = p.matcher(provider.trim()).find();

							// A provider containing a colon must parse as an IPv6 address. The
							// character test applies only to providers without a colon.
							if (provider.contains(":")) {
								if (!IPv6Utils.isIPv6Address(provider)) {
									InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed \\n URL Should be in below format: \n  https://<username>:<password>@<provider-domain>/<path>?hostname=<h>&myip=<a>");
									return false;
								}
							} else if (specal) {
								InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed \n URL Should be in below format: \n  https://<username>:<password>@<provider-domain>/<path>?hostname=<h>&myip=<a>");
								return false;
							}

							// The path must contain update?hostname= or myip= somewhere, and
							// either one alone is enough.
							if (path.contains(host) || path.contains(ip)) {
								;
							} else {
								InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed \n URL Should be in below format: \n  https://<username>:<password>@<provider-domain>/<path>?hostname=<h>&myip=<a>");
								return false;
							}
						}
					} else {
						InputValidator.showErrorAndFocus(form, form.urlField, "Invalid/Unsupported URL passed");
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public String getTitle() {
		String title = "Dynamic DNS Update Methods";

		if (mode == 0) {
			return "Add " + title;
		} else {
			return "Edit " + title;
		}
	}

	@Override
	public Component getComponent2() {
		return form;
	}

	@Override
	public void initialize(int mode, Object mainParam, Object auxParam) {
		this.mode = mode;

		// Edit case
		if (null != mainParam) {
			originalMethod = (DdnsUpdateMethod) mainParam;

			// Each interval part is selected by its two-digit text; for example, 7 hours selects
			// 07.
			form.daysField.setIntValue(originalMethod.getInterval().getDays());
			form.hoursCombo.setSelectedItem(DdnsUpdateMethod.formatTwoDigits(originalMethod.getInterval().getHours()));
			form.minutesCombo.setSelectedItem(DdnsUpdateMethod.formatTwoDigits(originalMethod.getInterval().getMinutes()));
			form.secondsCombo.setSelectedItem(DdnsUpdateMethod.formatTwoDigits(originalMethod.getInterval().getSeconds()));
			form.nameField.setText(originalMethod.getMethodName());
			form.nameField.setEnabled(false);
			form.ipv4Radio.setEnabled(false);
			form.ipv6Radio.setEnabled(false);
			form.bothIpRadio.setEnabled(false);
			form.ipv6AllCheckBox.setVisible(false);
			form.ptrAllCheckBox.setVisible(false);
			// Records type 0 means both and 1 means A records; any other value is shown as Web.
			// reset writes 3 for Web.
			if (originalMethod.getRecordType() == 0) {
				form.bothRecordsRadio.setSelected(true);
			} else if (originalMethod.getRecordType() == 1) {
				form.aRecordsRadio.setSelected(true);
			} else {
				form.updateTypeCombo.setSelectedItem("Web");
				form.webRadio.setSelected(true);
				form.ptrAllCheckBox.setVisible(true);
				form.ptrAllCheckBox.setEnabled(true);
				form.ipv4Radio.setEnabled(true);
				form.ipv6Radio.setEnabled(true);
				form.bothIpRadio.setEnabled(true);
				form.urlField.setEnabled(true);
				form.urlField.setText(originalMethod.getWebUpdateUrl());

				// Web update types map onto the controls as follows: 4 is IPv4, 5 is IPv6, 7 is
				// IPv6 with the IPv6-all box ticked, 6 is both, and 8 and 0 are both with the
				// PTR-all box ticked. Any other value leaves no IP radio selected.
				if (originalMethod.getWebUpdateType() == 4) {
					form.ipv4Radio.setSelected(true);
					form.ptrAllCheckBox.setVisible(false);
				} else if (originalMethod.getWebUpdateType() == 7) {
					form.ipv6Radio.setSelected(true);
					form.ipv6AllCheckBox.setVisible(true);
					form.ipv6AllCheckBox.setSelected(true);
					form.ptrAllCheckBox.setVisible(false);
				} else if (originalMethod.getWebUpdateType() == 5) {
					form.ipv6Radio.setSelected(true);
					form.ipv6AllCheckBox.setVisible(true);
					form.ptrAllCheckBox.setVisible(false);
				} else if (originalMethod.getWebUpdateType() == 6) {
					form.bothIpRadio.setSelected(true);
					form.ptrAllCheckBox.setVisible(true);
				} else if (originalMethod.getWebUpdateType() == 8) {
					form.bothIpRadio.setSelected(true);
					form.ptrAllCheckBox.setVisible(true);
					form.ptrAllCheckBox.setSelected(true);
				} else if (originalMethod.getWebUpdateType() == 0) {
					form.bothIpRadio.setSelected(true);
					form.ptrAllCheckBox.setVisible(true);
					form.ptrAllCheckBox.setSelected(true);
				}
			}
		} else { // Add case
			// Add mode starts as an A-records update with a zero interval, and the web-only
			// controls are hidden or disabled.
			form.aRecordsRadio.setSelected(true);
			form.daysField.setIntValue(0);
			form.hoursCombo.setSelectedItem("00");
			form.minutesCombo.setSelectedItem("00");
			form.secondsCombo.setSelectedItem("00");
			form.ipv4Radio.setEnabled(false);
			form.ipv6Radio.setEnabled(false);
			form.bothIpRadio.setEnabled(false);
			form.ptrAllCheckBox.setVisible(false);
			form.ptrAllCheckBox.setSelected(false);
			form.ipv6AllCheckBox.setSelected(false);
			form.ipv6AllCheckBox.setVisible(false);
		}
	}

	@Override
	public void reset() {
		DdnsGlobalSettings dnsSettings = MainFrameController.currentDevice().getAttributes().getDdnsGlobalSettings();

		if (null == originalMethod) { // Add case
			// A new method is built against the global DDNS settings. In edit mode the clone means
			// originalMethod itself is never changed here.
			workingMethod = new DdnsUpdateMethod(dnsSettings);
		} else { // Edit case
			workingMethod = (DdnsUpdateMethod) originalMethod.clone();
		}

		// Every form value is copied over, so fields the user left alone are rewritten with their
		// displayed values.
		workingMethod.setMethodName(form.nameField.getText());
		Interval interval = workingMethod.getInterval();
		// Combo indexes are stored as the values. Index n must therefore hold the two-digit form
		// of n, matching how initialize selects formatTwoDigits strings. For example, index 5 holds
		// "05" and means 5 hours.
		interval.setHours(form.hoursCombo.getSelectedIndex());
		interval.setDays(form.daysField.getIntValue());
		interval.setMinutes(form.minutesCombo.getSelectedIndex());
		interval.setSeconds(form.secondsCombo.getSelectedIndex());

		if (form.bothRecordsRadio.isSelected()) {
			workingMethod.setRecordType(0);
		} else if (form.aRecordsRadio.isSelected()) {
			workingMethod.setRecordType(1);
		} else {
			// Anything other than both or A records is saved as record type 3, together with the
			// URL and a web update type.
			workingMethod.setRecordType(3);
			workingMethod.setWebUpdateUrl(form.urlField.getText());
			// This is the reverse of the mapping in initialize. With no IP radio selected, the web
			// update type keeps the value the clone or constructor gave it. A type of 0 loaded in
			// initialize is written back as 8 when the PTR-all box stays ticked.
			if (form.ipv4Radio.isSelected()) {
				workingMethod.setWebUpdateType(4);
			} else if (form.ipv6Radio.isSelected() && form.ipv6AllCheckBox.isSelected()) {
				workingMethod.setWebUpdateType(7);
			} else if (form.ipv6Radio.isSelected()) {
				workingMethod.setWebUpdateType(5);
			} else if (form.bothIpRadio.isSelected() && form.ptrAllCheckBox.isSelected()) {
				workingMethod.setWebUpdateType(8);
			} else if (form.bothIpRadio.isSelected()) {
				workingMethod.setWebUpdateType(6);
			}
		}
	}

	@Override
	public Object getEditedValue() {
		return workingMethod;
	}

	@Override
	public boolean isModified3() {
		// reset must run first, since it sets workingMethod. In add mode originalMethod is
		// null.
		return !workingMethod.equals(originalMethod);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every radio click and the PTR-all box refresh the dependent controls.
		updateWebFieldStates();
	}

	/**
	 * The three blocks run in order, and later ones override the PTR-all visibility set by earlier
	 * ones. For example, with web and IPv6 selected, the first block enables the IP radios, the
	 * second shows IPv6-all and hides PTR-all, and the third keeps PTR-all hidden because both is
	 * not selected.
	 */
	public void updateWebFieldStates() {
		if (form.webRadio.isSelected()) {
			form.ipv4Radio.setEnabled(true);
			form.ipv6Radio.setEnabled(true);
			form.bothIpRadio.setEnabled(true);
		} else {
			form.ipv4Radio.setEnabled(false);
			form.ipv6Radio.setEnabled(false);
			form.bothIpRadio.setEnabled(false);
			form.ptrAllCheckBox.setEnabled(false);
			form.ipv6AllCheckBox.setVisible(false);
			form.ptrAllCheckBox.setVisible(false);
		}
		if (form.ipv6Radio.isSelected() && form.webRadio.isSelected()) {
			form.ipv6AllCheckBox.setVisible(true);
			form.ipv6AllCheckBox.setEnabled(true);
			form.ptrAllCheckBox.setVisible(false);
		} else {
			form.ipv6AllCheckBox.setVisible(false);
			form.ipv6AllCheckBox.setEnabled(false);
		}
		if (form.bothIpRadio.isSelected() && form.webRadio.isSelected()) {
			form.ptrAllCheckBox.setVisible(true);
			form.ptrAllCheckBox.setEnabled(true);
		} else {
			form.ptrAllCheckBox.setVisible(false);
			form.ptrAllCheckBox.setEnabled(false);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		updateForDnsType();
	}

	public void updateForDnsType() {

		// Standard DDNS shows the record radios and selects A records; any other combo item
		// switches to a web update with both IP versions selected. The item listener fires on
		// deselection as well as selection, and the outcome depends only on the current item.
		if (form.updateTypeCombo.getSelectedItem().equals("Standard DDNS")) {
			form.recordsLabel.setVisible(true);
			form.aRecordsRadio.setVisible(true);
			form.aRecordsRadio.setSelected(true);
			form.bothRecordsRadio.setVisible(true);
			form.urlField.setVisible(false);
			form.ipv4Radio.setVisible(false);
			form.ipv6Radio.setVisible(false);
			form.ipv6AllCheckBox.setVisible(false);
			form.bothIpRadio.setVisible(false);
			form.webUpdateTypeLabel.setVisible(false);
			form.webRecordsLabel.setVisible(false);
			form.webRadio.setVisible(false);
			form.urlField.setVisible(false);
			form.ptrAllCheckBox.setVisible(false);
		} else {
			form.recordsLabel.setVisible(false);
			form.aRecordsRadio.setVisible(false);
			form.bothRecordsRadio.setVisible(false);
			form.urlField.setVisible(true);
			form.ipv4Radio.setVisible(true);
			form.ipv6Radio.setVisible(true);
			form.bothIpRadio.setVisible(true);
			form.webUpdateTypeLabel.setVisible(true);
			form.webRecordsLabel.setVisible(true);
			form.webRadio.setVisible(true);
			form.webRadio.setSelected(true);
			form.urlField.setVisible(true);
			form.ipv4Radio.setEnabled(true);
			form.ipv6Radio.setEnabled(true);
			form.bothIpRadio.setEnabled(true);
			form.bothIpRadio.setSelected(true);
			form.ptrAllCheckBox.setVisible(true);
			form.ptrAllCheckBox.setEnabled(true);
		}
	}
}
