/*
 * Opens a URL Assistant dialog that edits the address held by a UrlInputPanel. UrlValue splits the
 * address text into credentials, host and query parameters. A UrlPanel shows these, or its VDI
 * variant does when the protocol is 'vdi'. On OK, the URL is rebuilt from the panel's fields and
 * written back to the address field. QueryParams keeps parameters in insertion order and joins
 * them back with '&'; the editor holds only values, while the panel owns every widget.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.webvpn.VdiConfig;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.MappedListCellRenderer;
import com.cisco.pdm.ui.db.PasswordMacroTable;
import com.cisco.pdm.ui.db.UrlInputPanel;
import com.cisco.pdm.ui.db.UsernameMacroTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UrlAssistantAction extends AbstractAction {
	/**
	 * Supplies the protocol, which picks the panel, and the address field, which is read before
	 * the dialog and written after it.
	 */
	private UrlInputPanel controller;

	public UrlAssistantAction(String name, UrlInputPanel ctrl) {
		super(name);

		this.controller = ctrl;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		UrlAssistantEditor e = new UrlAssistantEditor(controller.getProtocol());

		e.initialize(0, controller.getAddressField().getText(), null);

		int res = FrameDialog.showDialog(e.getTitle(),
				e.getComponent2(), e);

		if (res == FrameDialog.RESULT_OK) {
			// reset pulls the panel's fields into value, so it must come before getEditedValue; on
			// cancel, the address field is left unchanged.
			e.reset();

			controller.getAddressField().setText(e.getEditedValue());
		}
	}

	/**
	 * Keeps two parsed copies of the incoming text; reset swaps value for one built from the
	 * panel.
	 */
	private static class UrlAssistantEditor implements EditableItem {
		private UrlPanel panel;
		private UrlValue value;
		private UrlValue original;

		UrlAssistantEditor(String protocol) {
			// Only the exact lowercase 'vdi' protocol gets the VDI panel.
			if ("vdi".equals(protocol)) {
				panel = new VdiUrlPanel(protocol);
			} else {
				panel = new UrlPanel(protocol);
			}
		}

		@Override
		public boolean isActive() {
			return true;
		}

		@Override
		public boolean isCancelAllowed() {
			return true;
		}

		@Override
		public String getCaption() {
			return "url_assistant";
		}

		@Override
		public String getTitle() {
			return "URL Assistant";
		}

		@Override
		public Component getComponent2() {
			return panel;
		}

		@Override
		public void initialize(int dlgType, Object data, Object usage) {
			// keep an untouched copy to detect modifications
			original = new UrlValue((String) data);
			value = new UrlValue((String) data);

			panel.setValue(value);
		}

		@Override
		public void reset() {
			value = panel.buildValue();
		}

		@Override
		public String getEditedValue() {
			return value.toString();
		}

		@Override
		public boolean isModified3() {
			return !value.equals(original);
		}

		/**
		 * Query parameters in first-insertion order; a repeated name keeps its first position but
		 * takes the last value.
		 */
		private static class QueryParams extends LinkedHashMap<String, String> {
			QueryParams() {
				this(null);
			}

			QueryParams(String query) {
				parseQuery(query);
			}

			private void parseQuery(String query) {
				clear();

				if (query == null) {
					return;
				}

				// Pairs are split on '&' and then on '='. Only pairs that split into exactly two
				// pieces are kept, and split discards trailing empty pieces, so 'a=1&b&c=2=3&d='
				// yields just a=1.
				String pairs[] = query.split("&");

				for (String pair : pairs) {
					String p[] = pair.split("=");

					if (p.length == 2) {
						put(p[0], p[1]);
					}
				}
			}

			@Override
			public String toString() {
				// An empty map yields null rather than an empty string; UrlValue.toString checks
				// isEmpty before calling this.
				if (isEmpty()) {
					return null;
				}

				String str = null;

				// For example, {a=1, b=2} becomes 'a=1&b=2'.
				for (Map.Entry<String, String> e : entrySet()) {
					if (str == null) {
						str = e.getKey() + "=" + e.getValue();
					} else {
						str = str + "&" + e.getKey() + "=" + e.getValue();
					}
				}

				return str;
			}
		}

		/**
		 * Parsed form of an address such as 'user:pass@host?a=1'. The setters store blank input as
		 * null through normalize.
		 */
		private static class UrlValue {
			private String address;
			private String username;
			private String password;
			/**
			 * Initialized before the constructor body runs, so parse can fill it directly.
			 */
			private QueryParams params = new QueryParams();

			UrlValue() {
				this(null);
			}

			UrlValue(String value) {
				parse(value);
			}

			String getAddress() {
				return address;
			}

			void setAddress(String v) {
				address = normalize(v);
			}

			String getUsername() {
				return username;
			}

			String getPassword() {
				return password;
			}

			void setCredentials(String u, String p) {
				u = normalize(u);
				p = normalize(p);

				username = u;
				password = p;
			}

			QueryParams getParams() {
				return params;
			}

			void setParams(QueryParams p) {
				this.params = p;
			}

			private void parse(String value) {
				if (value == null || value.length() == 0) {
					return;
				}

				String addr = null;
				String host = null;
				// For example, 'u:p@h?a=1' splits into 'u:p' and 'h?a=1'. Text after a second '@'
				// is not used, and the credentials are kept only when their part contains ':'.
				String[] values = value.split("@");

				if (values.length >= 2) {
					host = values[1];

					String cred[] = values[0].split(":");

					if (cred.length >= 2) {
						username = cred[0];
						password = cred[1];
					}
				} else if (values.length == 1) {
					host = value;
				} else {
					return;
				}

				// Only the text between the first and second '?' is parsed as the query.
				String parts[] = host.split("\\?");

				if (parts.length < 2) {
					address = host;
				} else {
					address = parts[0];
					params.parseQuery(parts[1]);
				}
			}

			@Override
			public String toString() {
				String cred = "";

				// Credentials appear only when a username is set; a missing password leaves
				// 'user:@'.
				if (username != null) {
					cred = username + ":" + (password == null ? "" : password) + "@";
				}

				// Without an address, null is returned even when credentials or parameters exist.
				if (address == null) {
					return null;
				}

				String value = cred + address;

				// For example, username u, no password, address h and {x=1} give 'u:@h?x=1'.
				if (!params.isEmpty()) {
					value = value + "?" + params.toString();
				}

				return value;
			}

			/**
			 * Trims the value and turns an all-blank string into null; null passes through
			 * unchanged.
			 */
			private String normalize(String value) {
				if (value != null) {
					value = value.trim();

					if (value.length() == 0) {
						value = null;
					}
				}

				return value;
			}
		}

		/**
		 * Form shared by all protocols; subclasses replace only the parameter section, through
		 * buildOtherParams and its showParams and readParams pair.
		 */
		private static class UrlPanel extends JPanel {
			protected JTextField hostField = new JTextField(20);
			protected JComboBox serverTypeCombo = new JComboBox(VdiConfig.VdiServerType.values());
			protected UsernameMacroTable usernameField = new UsernameMacroTable();
			protected PasswordMacroTable passwordField = new PasswordMacroTable();
			protected JTextField paramsField = new JTextField();

			/**
			 * Field initializers run before the constructor body, so layout already exists when
			 * the constructor calls buildOtherParams.
			 */
			protected ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, lgap, pref:grow", this);

			UrlPanel(String protocol) {
				ExtendedFormBuilder l = new ExtendedFormBuilder("pref, 1dlu, pref");

				l.appendLabelledLine(protocol + "://", hostField);
				layout.appendLabelledLine("URI:", l.getPanel());
				layout.appendLabelledLine("Server Type:", serverTypeCombo);
				layout.appendSeparator("Login Credential (Optional)");
				layout.appendLabelledLine("Username:", usernameField);
				layout.appendLabelledLine("Password", passwordField);

				// Called from this constructor, so a subclass override runs before that subclass's
				// own field initializers.
				buildOtherParams();
			}

			void setValue(UrlValue value) {
				hostField.setText(value.getAddress());
				usernameField.setSelectedItem(value.getUsername());
				passwordField.setSelectedItem(value.getPassword());

				showParams(value.getParams());
			}

			UrlValue buildValue() {
				// Blank or whitespace-only entries become null inside setCredentials.
				String username = usernameField.getSelectedItem() == null ? null : usernameField.getSelectedItem().toString().trim();
				String password = passwordField.getSelectedItem() == null ? null : passwordField.getSelectedItem().toString();

				UrlValue value = new UrlValue();
				value.setAddress(hostField.getText());
				value.setCredentials(username, password);

				value.setParams(readParams());

				return value;
			}

			protected void buildOtherParams() {
				layout.appendSeparator("Other Parameters (optional)");
				layout.appendLineWithSpan(new WrappingLabel("You can enter other parameters for the URL in the form of" +
						" name1=value1 pair(s). Use '&' as delimiter for multiple value pairs." +
						" e.g. RedirectPrinter=true&geometry=1024x768"), 3);
				layout.appendLineWithSpan(paramsField, 3);
			}

			protected void showParams(QueryParams params) {
				paramsField.setText(params.toString());
			}

			protected QueryParams readParams() {
				// The free text is parsed fresh on each call; malformed pairs are dropped, as in
				// parseQuery.
				return new QueryParams(paramsField.getText());
			}
		}

		/**
		 * Replaces the free-text parameters with fixed widgets for the ssl, screen, protocol and
		 * name keys. Other keys in the incoming URL are neither shown nor written back.
		 */
		private static class VdiUrlPanel extends UrlPanel {
			protected final static String sslKey = "ssl";
			protected final static String screenKey = "screen";
			protected final static String protocolKey = "protocol";
			protected final static String nameKey = "name";

			/**
			 * These are assigned inside buildOtherParams during the superclass constructor. Giving
			 * these fields initializers would overwrite the components after the layout already
			 * holds them.
			 */
			protected JComboBox screenCombo;
			protected JComboBox protocolCombo;
			protected JTextField nameField;
			protected JCheckBox sslCheckBox;

			VdiUrlPanel(String protocol) {
				super(protocol);
			}

			@Override
			protected void buildOtherParams() {
				VdiConfig.VdiProtocol protocols[] = VdiConfig.VdiProtocol.values();
				// A leading empty choice lets the protocol be left unset, and readParams skips it.
				String[] ps = new String[protocols.length + 1];

				ps[0] = "";
				for (int i = 0; i < protocols.length; ++i) {
					ps[i + 1] = protocols[i].toString();
				}

				sslCheckBox = new JCheckBox("Use SSL Connection");
				protocolCombo = new JComboBox(ps);

				VdiConfig.VdiScreen screens[] = VdiConfig.VdiScreen.values();
				Object[] ss = new Object[screens.length + 1];

				// The leading null entry likewise means no screen size.
				ss[0] = null;
				for (int i = 0; i < screens.length; ++i) {
					ss[i + 1] = screens[i].toString();
				}

				// Display labels for the screen values; the combo still holds the raw value
				// strings, and those are what readParams stores.
				Map m = new HashMap();

				m.put(VdiConfig.VdiScreen.FULLSCREEN.toString(), "Full Screen");
				m.put(VdiConfig.VdiScreen.MULTIMONITOR.toString(), "Multiple Monitors");
				m.put(VdiConfig.VdiScreen.WINDOWLARGE.toString(), "Large Window");
				m.put(VdiConfig.VdiScreen.WINDOWSMALL.toString(), "Small Window");

				screenCombo = new JComboBox(ss);
				screenCombo.setRenderer(new MappedListCellRenderer(screenCombo.getRenderer(), m));
				nameField = new JTextField();

				protocolCombo.setEditable(false);
				screenCombo.setEditable(false);

				layout.appendSeparator("Advanced Parameters (Optional)");
				layout.appendLineWithSpan(sslCheckBox, 3);
				layout.appendLabelledLine("Desktop Name:", nameField);

				// The protocol row is added only when the current device reports this feature. The
				// combo is created either way, so readParams still reads it.
				if (WebvpnConfig.supportsFeature(MainFrameController.currentDevice(), 3)) {
					layout.appendLabelledLine("Display Protocol:", protocolCombo);
				}

				layout.appendLabelledLine("Screen Size:", screenCombo);
			}

			@Override
			protected void showParams(QueryParams params) {
				// Missing keys give null to the combos and the name field; ssl is on only for
				// 'true', in any letter case.
				sslCheckBox.setSelected("true".equalsIgnoreCase(params.get(sslKey)));
				screenCombo.setSelectedItem(params.get(screenKey));
				protocolCombo.setSelectedItem(params.get(protocolKey));
				nameField.setText(params.get(nameKey));
			}

			@Override
			protected QueryParams readParams() {
				// Keys are added in screen, protocol, name, ssl order, each only when set. For
				// example, only name 'd1' with SSL checked gives 'name=d1&ssl=true'.
				QueryParams params = new QueryParams();
				String screen = screenCombo.getSelectedItem() == null ? "" : screenCombo.getSelectedItem().toString().trim();

				if (0 != screen.length()) {
					params.put(screenKey, screen);
				}

				String protocol = protocolCombo.getSelectedItem() == null ? "" : protocolCombo.getSelectedItem().toString().trim();

				if (0 != protocol.length()) {
					params.put(protocolKey, protocol);
				}

				String name = nameField.getText().trim();

				if (0 != name.length()) {
					params.put(nameKey, name);
				}

				if (sslCheckBox.isSelected()) {
					params.put(sslKey, "true");
				}

				return params;
			}
		}
	}
}
