/*
 * Moves WebVPN proxy settings and HTTP security-header settings between the current device's
 * WebvpnConfig and a WebOptionsPanel. The constructor attaches key and item listeners that keep
 * the preload, include-subdomains, max-age and XSS block-mode options consistent, and that enable
 * Apply. loadFromConfig fills the panel and validateInput checks it. saveToConfig writes the panel
 * back. Per-protocol proxy fields go through loadProxySettings and saveProxySettings, where isHttp
 * picks HTTP or HTTPS. Device feature checks 445 and 468 decide whether the max-age controls are
 * shown, which max-age range applies and whether the CSP fields are validated.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

public class HstsSettingsPage extends ConfigPanel {
	/**
	 * Panel that every listener and the load, save and validate methods read and write; the
	 * three-argument constructor lets a caller supply it.
	 */
	private WebOptionsPanel panel;

	/**
	 * Proxy messages that begin with a space are prefixed with "HTTP" or "HTTPS" by
	 * proxyValidationError; the port message is a MessageFormat pattern that is filled with 1 and
	 * 65535.
	 */
	protected static final String PROXY_ADDRESS_INVALID_MSG = " proxy server address is invalid.";
	protected static final String PAC_FILE_EMPTY_MSG = "HTTP pac file cannot be empty.";
	protected static final String PROXY_ADDRESS_EMPTY_MSG = " proxy server address cannot be empty.";
	protected static final String PROXY_PORT_RANGE_MSG = " port must be in the range from {0} to {1}.";
	protected static final String PROXY_USER_EMPTY_MSG = " UserName cannot be empty.";
	protected static final String PROXY_PASSWORD_EMPTY_MSG = " Password cannot be empty.";
	protected static final String PAC_FILE_SPACES_MSG = "HTTP pac file entry cannot have spaces.";
	protected static final String NO_PROXY_MSG = "You have not setup a proxy server.";
	/**
	 * Shown by validateInput when the stored config has the HSTS client on and the checkbox is now
	 * unchecked.
	 */
	private static final String HSTS_DISABLED_INFO_MSG = "INFO: HSTS client is disabled. The HSTS cache was saved to the flash. it will be automatically restored after enabling. Use 'clear webvpn hsts hosts all' command to completely clear the cache";

	public HstsSettingsPage(PageHost pageHost, ManagerApplet ctxt) {
		this(pageHost, ctxt, new WebOptionsPanel());

	}

	public HstsSettingsPage(PageHost pageHost, ManagerApplet ctxt,
			WebOptionsPanel levelUIPanel) {
		super(pageHost, ctxt);
		this.panel = levelUIPanel;
		// Any keystroke reported here enables Apply. A max-age value below 31536000 while preload
		// is checked also shows a warning and unchecks preload, because preload needs at least one
		// year.
		levelUIPanel.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
				Object source = e.getSource();
				// getContentPanel returns this.panel, so ui is the same panel the constructor
				// received.
				WebOptionsPanel ui = (WebOptionsPanel) getContentPanel();
				if (ui.hstsMaxAgeField == source
						&& ui.hstsMaxAgeField.getIntValue() < 31536000
						&& ui.hstsPreloadCheckBox.isSelected()) {
					MessageDialogs.showMessage(
							ui,

							" Preload" + " requires max-age to be greater"
									+ " than 31536000 seconds" + " (1 year)."
									+ " Preload will be disabled ",
							1);
					ui.hstsPreloadCheckBox.setSelected(false);

				}
				getApplyButton().setEnabled(true);

			}

			@Override
			public void keyReleased(KeyEvent e) {

			}

			@Override
			public void keyPressed(KeyEvent e) {

			}
		});

		// Checkbox changes keep dependent options consistent; unless a branch below returns early,
		// any state change ends by enabling Apply.
		levelUIPanel.addStateListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				Object source = e.getSource();
				WebOptionsPanel ui = (WebOptionsPanel) getContentPanel();

				// Only when feature 445 is unsupported does the enable-HSTS box show or hide the
				// four max-age controls.
				if (MainFrameController.currentDevice().isFeatureSupported(445) == false
						&& ui.enableHstsCheckBox == source) {

					if (ui.enableHstsCheckBox.isSelected()) {
						ui.hstsMaxAgeField.setVisible(true);
						ui.hstsMaxAgeLabel.setVisible(true);

						ui.maxAgeRangeLabel.setVisible(true);
						ui.defaultAgeLabel.setVisible(true);
					}

					if (!ui.enableHstsCheckBox.isSelected()) {
						ui.hstsMaxAgeField.setVisible(false);
						ui.hstsMaxAgeLabel.setVisible(false);
						ui.maxAgeRangeLabel.setVisible(false);
						ui.defaultAgeLabel.setVisible(false);
					}
				}
				// Unchecking include-subdomains while preload is on also unchecks preload, because
				// preload needs subdomains; the return skips enabling Apply in this call.
				if (ui.hstsSubDomainsCheckBox == source
						&& ui.hstsSubDomainsCheckBox.isSelected() == false) {
					if (ui.hstsPreloadCheckBox.isSelected()) {
						MessageDialogs
								.showMessage(ui,
										" Preload" + " requires"
												+ " include-sub-domains to be enabled."
												+ " Preload will be disabled ",
										1);
						ui.hstsPreloadCheckBox.setSelected(false);
						ui.hstsSubDomainsCheckBox.setSelected(false);
						return;
					}

				} else if (ui.hstsPreloadCheckBox == source
						&& ui.hstsPreloadCheckBox.isSelected()
						&& !ui.hstsSubDomainsCheckBox.isSelected()) {
					// Checking preload without subdomains turns subdomains on and keeps preload
					// selected, then returns as the branch above does.
					MessageDialogs
							.showMessage(ui,
									"Your domain will be included in the global preload list and removal tends to be slow."
											+ "on enabling include  prelaod  subdomains will be automatically enabled."
											+ "The configuration will be changed accordingly",
									1);
					ui.hstsSubDomainsCheckBox.setSelected(true);
					ui.hstsPreloadCheckBox.setSelected(true);
					return;

				}

				else if (ui.xssProtectionCheckBox == source) {
					// Block mode is editable only while XSS protection is on; turning XSS
					// protection off also unchecks block mode.
					if (ui.xssProtectionCheckBox.isSelected()) {
						ui.blockModeCheckBox.setEnabled(true);
					} else {
						ui.blockModeCheckBox.setSelected(false);
						ui.blockModeCheckBox.setEnabled(false);
					}

				}

				getApplyButton().setEnabled(true);

			}
		});

	}

	@Override
	public Container getContentPanel() {
		return this.panel;
	}

	@Override
	public void loadFromConfig() {
		// The config is fetched from the current device on every load, so the panel shows whatever
		// was last saved to it.
		WebvpnConfig wvc = MainFrameController.currentDevice()
				.getWebVpnConfig();
		// An HTTPS proxy counts as configured for any non-null host, even an empty one, while HTTP
		// needs a non-empty host or a non-empty PAC URL.
		boolean httpsProxies = wvc.getHttpsProxyHost() != null;
		boolean httpProxies = (wvc.getHttpProxyHost() != null && !wvc
				.getHttpProxyHost().equals(""))
				|| (wvc.getHttpProxyPacUrl() != null && !wvc.getHttpProxyPacUrl()
						.equals(""));
		this.panel.useHttpsProxyCheckBox.setSelected(httpsProxies);
		this.panel.useHttpProxyCheckBox.setSelected(httpProxies);
		this.panel.enableHstsCheckBox.setSelected(wvc.isHstsEnabled());
		// Without feature 445 the max-age controls follow the HSTS-enabled flag, the same rule the
		// item listener applies.
		if (!MainFrameController.currentDevice().isFeatureSupported(445)) {
			this.panel.hstsMaxAgeField.setVisible(wvc.isHstsEnabled());
			this.panel.maxAgeRangeLabel.setVisible(wvc.isHstsEnabled());
			this.panel.hstsMaxAgeLabel.setVisible(wvc.isHstsEnabled());
			this.panel.defaultAgeLabel.setVisible(wvc.isHstsEnabled());

		}
		this.panel.hstsSubDomainsCheckBox.setSelected(wvc
				.isHstsIncludeSubdomains());
		this.panel.hstsPreloadCheckBox.setSelected(wvc.isHstsPreload());
		this.panel.hstsMaxAgeField.setIntValue(wvc.getHstsMaxAge());
		// A proxy host wins over a PAC URL: when both are set, the server radio is selected and
		// the PAC field is not filled.
		if (wvc.getHttpProxyHost() != null && !wvc.getHttpProxyHost().equals("")) {
			this.panel.proxyServersRadio.setSelected(true);
			loadProxySettings(true, wvc);
		} else {
			if (wvc.getHttpProxyPacUrl() != null
					&& !wvc.getHttpProxyPacUrl().equals("")) {
				this.panel.pacRadio.setSelected(true);
				this.panel.pacUrlField.setText(wvc.getHttpProxyPacUrl());
			}
		}
		if (httpsProxies) {
			loadProxySettings(false, wvc);
		}
		// Feature 468 makes the max-age controls always visible, overriding the visibility set
		// above, and loads the header and CSP fields.
		if (MainFrameController.currentDevice().isFeatureSupported(468)) {
			this.panel.hstsMaxAgeField.setVisible(true);
			this.panel.maxAgeRangeLabel.setVisible(true);
			this.panel.hstsMaxAgeLabel.setVisible(true);
			this.panel.defaultAgeLabel.setVisible(true);
			this.panel.hstsServerCheckBox.setSelected(wvc.isHstsServerEnabled());
			this.panel.xContentTypeCheckBox.setSelected(wvc.isXContentTypeOptions());
			this.panel.xssProtectionCheckBox.setSelected(wvc.isXXssProtection());
			// Block mode's enabled state follows the loaded XSS flag, matching what the item
			// listener does for user changes.
			if (this.panel.xssProtectionCheckBox.isSelected()) {
				this.panel.blockModeCheckBox.setEnabled(true);
			} else {
				this.panel.blockModeCheckBox.setEnabled(false);
			}
			this.panel.blockModeCheckBox.setSelected(wvc.isXXssProtectionBlock());
			this.panel.hstsClientCheckBox.setSelected(wvc.isHstsClientEnabled());
			this.panel.defaultSrcField.setText(wvc.getCspDefaultSrc());
			this.panel.frameAncestorsField.setText(wvc.getCspFrameAncestors());
			this.panel.baseUriField.setText(wvc.getCspBaseUri());
			this.panel.blockMixedContentCheckBox
					.setSelected(wvc.isCspBlockMixedContent());

		}

	}

	@Override
	public void saveToConfig() {
		WebvpnConfig wvc = MainFrameController.currentDevice()
				.getWebVpnConfig();
		// Relies on validateInput having passed first, because saveProxySettings parses the port
		// with Integer.parseInt, which throws on non-numeric text.
		if (this.panel.useHttpsProxyCheckBox.isSelected()) {
			saveProxySettings(false, wvc);
		} else {
			// A null host marks the HTTPS proxy as unused, which is what the null test in
			// loadFromConfig reads back.
			wvc.setHttpsProxyHost(null);
		}
		if (this.panel.useHttpProxyCheckBox.isSelected()) {
			if (this.panel.proxyServersRadio.isSelected()) {
				saveProxySettings(true, wvc);
			} else {
				// In PAC mode only the trimmed PAC URL is written.
				wvc.setHttpProxyPacUrl(this.panel.pacUrlField.getText().trim());
			}
		} else {
			// Unchecking the HTTP proxy clears both the host and the PAC URL, so loadFromConfig
			// sees neither.
			wvc.setHttpProxyHost(null);
			wvc.setHttpProxyPacUrl(null);
		}

		wvc.setHstsEnabled(this.panel.enableHstsCheckBox.isSelected());
		wvc.setHstsMaxAge(this.panel.hstsMaxAgeField.getIntValue());
		wvc.setHstsIncludeSubdomains(this.panel.hstsSubDomainsCheckBox
				.isSelected());
		wvc.setHstsPreload(this.panel.hstsPreloadCheckBox.isSelected());
		// The header and CSP values are written whether or not the device supports feature 468.
		wvc.setHstsServerEnabled(this.panel.hstsServerCheckBox.isSelected());
		wvc.setXContentTypeOptions(this.panel.xContentTypeCheckBox.isSelected());
		wvc.setXXssProtection(this.panel.xssProtectionCheckBox.isSelected());
		wvc.setXXssProtectionBlock(this.panel.blockModeCheckBox.isSelected());
		wvc.setHstsClientEnabled(this.panel.hstsClientCheckBox.isSelected());
		wvc.setCspDefaultSrc(this.panel.defaultSrcField.getText());
		wvc.setCspFrameAncestors(this.panel.frameAncestorsField.getText());
		wvc.setCspBaseUri(this.panel.baseUriField.getText().trim());
		wvc.setCspBlockMixedContent(this.panel.blockMixedContentCheckBox.isSelected());

	}

	@Override
	public boolean validateInput() {
		// Both the raw text and the parsed value are read before any check; maxAgeInt feeds the
		// preload test further down.
		String maxAge = this.panel.hstsMaxAgeField.getText().trim();
		int maxAgeInt = this.panel.hstsMaxAgeField.getIntValue();
		String errmsg = null;
		// Proxy problems are only recorded in errmsg here. They are reported after the max-age and
		// CSP checks, and any of those that fails returns first.
		if (this.panel.useHttpsProxyCheckBox.isSelected()) {
			errmsg = proxyValidationError(this.panel.httpsProxyPanel);
		}
		if ((errmsg == null) && (this.panel.useHttpProxyCheckBox.isSelected())) {
			if (this.panel.proxyServersRadio.isSelected() == true) {
				errmsg = proxyValidationError(this.panel.httpProxyPanel);
			} else {
				if (this.panel.pacUrlField.getText().trim().indexOf(" ") > 0) {
					this.panel.pacUrlField.selectAll();
					this.panel.pacUrlField.requestFocus();
					errmsg = PAC_FILE_SPACES_MSG;
				} else if (this.panel.pacUrlField.getText().trim().length() == 0) {

					errmsg = PAC_FILE_EMPTY_MSG;
					this.panel.pacUrlField.requestFocus();

				}
			}
		}

		// Empty max-age text skips every check below and fails with the error in the else branch,
		// even when the proxy checks passed.
		if ((maxAge != null) && (maxAge.length() != 0)) {

			// With feature 445, max-age must be 0 to 31536000 seconds; without it, 0 to
			// Integer.MAX_VALUE.
			if (MainFrameController.currentDevice().isFeatureSupported(445) == true) {
				if (!InputValidator.validateIntRequired(this.panel,
						this.panel.hstsMaxAgeField, 0, 31536000)) {
					return false;
				}

			} else if (MainFrameController.currentDevice().isFeatureSupported(445) == false) {
				if (!InputValidator.validateIntRequired(this.panel,
						this.panel.hstsMaxAgeField, 0, Integer.MAX_VALUE)) {
					return false;
				}

			}

			// CSP checks run only on feature-468 devices. Each field may be empty; otherwise
			// double quotes are stripped and the rest must be shorter than 512 characters.
			if (MainFrameController.currentDevice().isFeatureSupported(468)) {

				if (!this.panel.defaultSrcField.getText().trim().isEmpty()) {
					String defaultSrcvalue = this.panel.defaultSrcField
							.getText().trim().replace("\"", "");
					if ((defaultSrcvalue.length() >= 512)) {
						InputValidator
								.showErrorAndFocus(this.panel,
										this.panel.defaultSrcField,
										"The Default src value should be less than 512.");
						return false;
					}
					// Accepts a value that starts with "http" or equals 'self'; e.g. "'self'"
					// wrapped in double quotes passes once the quotes are stripped, while none
					// fails.
					if (!(defaultSrcvalue.startsWith("http"))
							&& !(defaultSrcvalue.equals("'self'"))) {

						InputValidator
								.showErrorAndFocus(this.panel,
										this.panel.defaultSrcField,
										"The Default src value is not a valid source or url.");
						return false;
					}

				}

				if (!this.panel.frameAncestorsField.getText().trim().isEmpty()) {
					String frameAncestorsValue = this.panel.frameAncestorsField
							.getText().trim().replace("\"", "");

					if ((frameAncestorsValue.length() >= 512)) {
						InputValidator
								.showErrorAndFocus(this.panel,
										this.panel.frameAncestorsField,
										"The Frame Ancestor value should be less than 512.");
						return false;
					}

					if (!(frameAncestorsValue.startsWith("http"))
							&& !(frameAncestorsValue.equals("'self'"))) {
						InputValidator
								.showErrorAndFocus(this.panel,
										this.panel.frameAncestorsField,
										"The Frame Ancestor value is not a valid source or url.");
						return false;
					}

				}

				if (!this.panel.baseUriField.getText().trim().isEmpty()) {
					String baseUriValue = this.panel.baseUriField.getText()
							.trim().replace("\"", "");
					if ((baseUriValue.length() >= 512)) {
						InputValidator
								.showErrorAndFocus(this.panel,
										this.panel.baseUriField,
										"The base uri value should be less than 512.");
						return false;
					}

					// Base URI is stricter: only 'self' is accepted, so even an http URL is
					// rejected.
					if (!(baseUriValue.equals("'self'"))) {
						InputValidator
								.showErrorAndFocus(this.panel,
										this.panel.baseUriField,
										"The Base URI value is not a valid source or url.");
						return false;
					}
				}

				// Only a notice: subdomains checked while the HSTS server is off does not fail
				// validation.
				if ((!this.panel.hstsServerCheckBox.isSelected())
						&& this.panel.hstsSubDomainsCheckBox.isSelected()) {
					MessageDialogs
							.showMessage(this.panel,
									" This setting will take effect after HSTS is enabled",
									0);

				}
			}

			// A preload max-age under one year is raised instead of rejected; e.g. 86400 becomes
			// 31536000 in the field, and saveToConfig then stores that value.
			if ((this.panel.hstsPreloadCheckBox.isSelected())
					&& (maxAgeInt < 31536000)) {
				MessageDialogs
						.showMessage(this.panel,
								"Preload requires max-age to be greater than or equal to 31536000 seconds (1 year)."
										+ "Enabling preload will set the max-age to 31536000 seconds (1 year).",
								1);
				this.panel.hstsMaxAgeField.setIntValue(31536000);
			}
			// Compares the stored config with the checkbox, so the notice appears only when this
			// edit turns the HSTS client off.
			if ((MainFrameController.currentDevice().getWebVpnConfig()
					.isHstsClientEnabled())
					&& (!this.panel.hstsClientCheckBox.isSelected())) {

				MessageDialogs.showMessage(this.panel, HSTS_DISABLED_INFO_MSG,
						0);

			}

			// The proxy or PAC error found at the start is shown last, after any notices above.
			if (errmsg != null) {
				MessageDialogs.showMessage(this.panel, errmsg,
						2);
				return false;
			}
		} else {
			InputValidator.showErrorAndFocus(this.panel,
					this.panel.hstsMaxAgeField,
					"The HSTS Max Age cannot by empty.");
			return false;
		}
		return true;
	}

	private String proxyValidationError(
			WebOptionsPanel.ProxyServerPanel radioListPanel) {
		// The prefix is chosen by panel identity, so any panel other than httpProxyPanel is
		// labelled HTTPS.
		String prefix = (radioListPanel == this.panel.httpProxyPanel) ? "HTTP"
				: "HTTPS";
		String proxyServer = radioListPanel.proxyServerField.getText().trim();
		String port = radioListPanel.portField.getText().trim();
		String userName = radioListPanel.userNameField.getText().trim();
		// getPassword returns a char array, which is copied into a String for the length checks.
		String password = new String(
				radioListPanel.passwordField.getPassword());

		// Non-numeric port text leaves -2, which is still passed to isValidPort; only a parsed -1
		// skips the range check.
		int portInt = -2;
		try {
			portInt = Integer.parseInt(port);
		} catch (NumberFormatException e) {
		}

		// Checks stop at the first problem: the offending field gets focus and its message is
		// returned, while null means the panel passed.
		if (proxyServer.length() == 0) {
			radioListPanel.proxyServerField.requestFocus();
			return prefix + PROXY_ADDRESS_EMPTY_MSG;
		}
		if (!radioListPanel.proxyServerField.isInputValid()) {

			radioListPanel.proxyServerField.selectAll();
			radioListPanel.proxyServerField.requestFocus();

			return prefix + PROXY_ADDRESS_INVALID_MSG;
		}
		if ((portInt != -1) && (!WebvpnConfig.isValidPort(portInt))) {
			radioListPanel.portField.selectAll();
			radioListPanel.portField.requestFocus();
			// e.g. prefix HTTPS yields "HTTPS port must be in the range from 1 to 65535."
			return MessageFormat.format(prefix + PROXY_PORT_RANGE_MSG,
					new Object[] { Integer.toString(1),
							Integer.toString(65535) });
		}

		// User name and password must be both empty or both set.
		if ((userName.length() == 0) && (password.length() > 0)) {
			radioListPanel.userNameField.selectAll();
			radioListPanel.userNameField.requestFocus();
			return prefix + "-Proxy" + PROXY_USER_EMPTY_MSG;
		}
		if ((password.length() <= 0) && (userName.length() > 0)) {
			radioListPanel.passwordField.selectAll();
			radioListPanel.passwordField.requestFocus();
			return prefix + " Proxy" + PROXY_PASSWORD_EMPTY_MSG;
		}
		return null;
	}

	/**
	 * Copies one protocol's proxy values from the config into its sub-panel; isHttp picks the HTTP
	 * or HTTPS getters and panel, and saveProxySettings does the reverse.
	 */
	private void loadProxySettings(boolean isHttp, WebvpnConfig wvc) {
		WebOptionsPanel.ProxyServerPanel panel;
		String host;
		int port;
		String username;
		String password;
		int passwordType;
		String exclude;
		if (isHttp) {
			panel = this.panel.httpProxyPanel;
			host = wvc.getHttpProxyHost();
			port = wvc.getHttpProxyPort();
			username = wvc.getHttpProxyUsername();
			password = wvc.getHttpProxyPassword();
			passwordType = wvc.getHttpProxyPasswordType();
			exclude = wvc.getHttpProxyExclusions();
		} else {

			panel = this.panel.httpsProxyPanel;
			host = wvc.getHttpsProxyHost();
			port = wvc.getHttpsProxyPort();
			username = wvc.getHttpsProxyUsername();
			password = wvc.getHttpsProxyPassword();
			passwordType = wvc.getHttpsProxyPasswordType();
			exclude = wvc.getHttpsProxyExclusions();
		}
		panel.proxyServerField.setText(host);
		// The port is shown as text. Exclusions are stored comma-separated and shown one per line,
		// e.g. "a.com,b.com" becomes two lines, and null is shown as empty.
		panel.portField.setText("" + port);
		panel.userNameField.setText(username);
		panel.passwordField.setText(password);
		panel.passwordField.setPasswordType(passwordType);
		panel.exceptionListArea.setText(exclude == null ? "" : exclude.replaceAll(",", "\n"));
	}

	private void saveProxySettings(boolean isHttp, WebvpnConfig wvc) {
		WebOptionsPanel.ProxyServerPanel panel;
		if (isHttp) {
			panel = this.panel.httpProxyPanel;
		} else {
			panel = this.panel.httpsProxyPanel;
		}
		// The port text must parse as an int, or Integer.parseInt throws.
		String host = panel.proxyServerField.getText().trim();
		int port = Integer.parseInt(panel.portField.getText().trim());
		String username = panel.userNameField.getText().trim();
		String password;
		int passwordType;
		// Credentials are kept only with a user name; an empty name stores a null name, a null
		// password and password type 0.
		if (username.length() != 0) {
			password = new String(panel.passwordField.getPassword());
			passwordType = panel.passwordField.getPasswordType();
		} else {
			username = null;
			password = null;
			passwordType = 0;
		}
		// Empty exclusions are stored as null; others become comma-separated, e.g. "a.com\nb.com;
		// c.com" becomes "a.com,b.com,c.com".
		String exclude = panel.exceptionListArea.getText().trim();
		if (exclude.length() == 0) {
			exclude = null;
		} else {
			exclude = normalizeUrlList(exclude);
		}
		if (isHttp) {
			wvc.setHttpProxyHost(host);
			wvc.setHttpProxyPort(port);
			wvc.setHttpProxyUsername(username);
			wvc.setHttpProxyPassword(password);
			wvc.setHttpProxyPasswordType(passwordType);
			wvc.setHttpProxyExclusions(exclude);
		} else {
			wvc.setHttpsProxyHost(host);
			wvc.setHttpsProxyPort(port);
			wvc.setHttpsProxyUsername(username);
			wvc.setHttpsProxyPassword(password);
			wvc.setHttpsProxyPasswordType(passwordType);
			wvc.setHttpsProxyExclusions(exclude);
		}
	}

	// Collapses whitespace, semicolons and commas between entries into single commas.
	private final String normalizeUrlList(String s) {
		if (s == null) {
			return s;
		}
		// trim removes only outer whitespace, so a leading ";" still turns into a leading comma.
		return s.trim().replaceAll("[ \n\t;,]+", ",");
	}

}
