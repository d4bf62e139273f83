/*
 * Builds a scrollable settings page for the mobile user security service. The page holds a table
 * of interface/address access entries, service enable and port controls, a password pair, and a
 * button that runs a CLI query for current sessions. loadSettings copies the device's VPN config
 * into the form, validateSettings checks the port and password, and saveSettings writes them back
 * into the same config object that currentConfig looks up. Edits to the watched text fields and
 * checkboxes, and rule insertions reported by the device, enable the host's Apply button. At most
 * one session query is tracked; a new request or a validation cancels the running one.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.gui.swing.Fonts;
import com.cisco.pdm.filesystem.Log;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.DisplayRegexValue;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.vpn.WebVpnConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.InterfaceAddressEditor;
import com.cisco.pdm.ui.NetworkInterfacePanel;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MobileUserPanel extends ConfigPanel {

	/**
	 * The controller reaches this form's package-private widgets directly, and the scroll pane
	 * wrapping it is what getPanel hands to the host.
	 */
	private MobileUserFormPanel formPanel;
	private JScrollPane scrollPane;
	/**
	 * Table controller bound to the form's access table and its three buttons; loadSettings feeds
	 * it the config's entries.
	 */
	private DataTableController interfacePanel;
	
	/**
	 * Session query in progress, or null before the first request. It is kept so that a repeat
	 * click or a validation can cancel it.
	 */
	private CommandRunner sessionsTask = null;

	public MobileUserPanel(PageHost host, ManagerApplet context) {
		super(host, context);

		formPanel = new MobileUserFormPanel();
		scrollPane = new JScrollPane(formPanel);

		// Groups the table with its Add/Edit/Delete buttons so the profile table panel can wire
		// those actions to them.
		ActionButtonSet request = new ActionButtonSet(formPanel.accessTable,
				formPanel.addButton, formPanel.editButton,
				formPanel.deleteButton);
		interfacePanel = new InterfaceSelectionPanel(request, context);
		
		registerChangeListeners();
		
		formPanel.showSessionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showWsaSessions();
			}
		});
	}

	private void registerChangeListeners() {
		// Any rule the device reports as inserted enables Apply. Removals do nothing here, and
		// index lookups always answer 0.
		AsdmMainWindow.getFirePowerDevice().addRule(new IndexedItems() {

			@Override
			public void insertItem(RuleHolder rule) {
				getApplyButton().setEnabled(true);
			}

			@Override
			public void removeItem(RuleHolder rule) {
			}

			@Override
			public int indexOfItem(RuleHolder rule) {
				return 0;
			}

		});

		// One listener instance serves every watched checkbox, and docListener serves every
		// watched text field. Each only enables Apply.
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				getApplyButton().setEnabled(true);
			}
		};

		DocumentListener docListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				getApplyButton().setEnabled(true);
			}

			public void insertUpdate(DocumentEvent e) {
				getApplyButton().setEnabled(true);
			}

			public void removeUpdate(DocumentEvent e) {
				getApplyButton().setEnabled(true);
			}
		};

		// Listening on the Documents catches typing, pasting and programmatic setText alike, so
		// the setText calls in loadSettings also fire these events.
		JTextField[] textFields = { formPanel.passwordField, formPanel.confirmPasswordField,
								 	formPanel.servicePortField };
		
		for (JTextField textField : textFields) {
			textField.getDocument().addDocumentListener(docListener);
		}
		
		// isAsaCxEnabled is constant false, so only enableMusCheck is watched here. That box also
		// carries the form's own listener, which toggles the port field.
		if (isAsaCxEnabled()) {
			formPanel.ironPortCheck.addItemListener(itemListener);
			formPanel.asaCxCheck.addItemListener(itemListener);
		} else {
			formPanel.enableMusCheck.addItemListener(itemListener);
		}
	}

	@Override
	public Container getPanel() {
		return scrollPane;
	}

	@Override
	public void loadSettings() {
		// Load MUS table
		WebVpnConfig config = currentConfig();
		// The rows in this collection are read as MgmtAccessRule by InterfaceTableModel.
		interfacePanel.setEntries(config.getMusEntries());

		if (isAsaCxEnabled()) {
			formPanel.asaCxCheck.setSelected(config.getMusServer().isAsaCx());
			formPanel.ironPortCheck.setSelected(config.getMusServer().isIronPort());

			if (config.getMusServer().isIronPort()) {
				formPanel.servicePortField.setText("" + config.getMusServer().getPort());
			}
		} else {
			// The port text is replaced only when the server is enabled; otherwise the field keeps
			// what it held, which is initially the form's default text.
			formPanel.enableMusCheck.setSelected(config.getMusServer().isEnabled());
			
			if (config.getMusServer().isEnabled()) {
				formPanel.servicePortField.setText("" + config.getMusServer().getPort());
			}
		}

		if (isAsaCxEnabled()) {
			FormBuilder.setFieldEnabled(formPanel.servicePortField, config.getMusServer().isIronPort());
		}

		// Both fields get the stored value so the match check in validatePassword passes when the
		// user leaves them alone. Leaving changePasswordCheck unchecked stops saveSettings from
		// writing the password.
		formPanel.passwordField.setText(config.getMusPassword().getValue());
		formPanel.confirmPasswordField.setText(config.getMusPassword().getValue());
		formPanel.changePasswordCheck.setSelected(false);
	}
	
	/**
	 * Constant false. Every branch that tests it takes the enableMusCheck path, and the
	 * two-checkbox widgets are built but never added to the form.
	 */
	private static boolean isAsaCxEnabled() {
		return false;
	}
	

	@Override
	public void saveSettings() {
		WebVpnConfig config = currentConfig();
		config.setMusEnabled(isAsaCxEnabled());
		
		if (isAsaCxEnabled()) {

			if (formPanel.ironPortCheck.isSelected()) {
				// Integer.parseInt throws on non-numeric text; validatePort rejects such text
				// under the same checkbox condition.
				config.getMusServer().setPort(Integer.parseInt(formPanel.servicePortField.getText()));
				setDefaultServer(config, config.primaryHostIndex, "mus.example");
			} else {
				clearServerAddress(config, config.primaryHostIndex);
			}

			if (formPanel.asaCxCheck.isSelected()) {
				setDefaultServer(config, config.secondaryHostIndex, "cxsc.example");
			} else {
				clearServerAddress(config, config.secondaryHostIndex);
			}

		} else {
			// The enabled flag is written first. The port and host then follow the checkbox: when
			// enabled, the primary host is kept or given its default; when disabled, it is
			// cleared.
			config.getMusServer().setEnabled(formPanel.enableMusCheck.isSelected());
			
			if (formPanel.enableMusCheck.isSelected()) {
				// parseInt throws NumberFormatException on empty or non-numeric text. validatePort
				// rejects that text whenever enableMusCheck is selected.
				config.getMusServer().setPort(Integer.parseInt(formPanel.servicePortField.getText()));
				setDefaultServer(config, config.primaryHostIndex, "mus.example");
			} else {
				clearServerAddress(config, config.primaryHostIndex);
			}
		}
		
		// The password is written only when the user has opted in. It is trimmed, matching how
		// validatePassword measured it.
		if (formPanel.changePasswordCheck.isSelected()) {
			config.getMusPassword().setValue(new String(formPanel.passwordField.getPassword()).trim());
		}
	}
	
	/**
	 * The modified flag is reset after the value is cleared, so the slot ends up null and marked
	 * unmodified.
	 */
	private void clearServerAddress(WebVpnConfig config, int serverIndex) {
		config.getHost(serverIndex).setValue(null);
		config.getHost(serverIndex).resetModified();
	}

	/**
	 * Only a null slot gets the default name; an address already set is kept.
	 */
	private void setDefaultServer(WebVpnConfig config, int serverIndex, String serverName) {
		if (config.getHost(serverIndex).getValue() == null) {
			config.getHost(serverIndex).setValue(serverName);
		}
	}

	@Override
	public boolean validateSettings() {
		// Any session query still running is cancelled before the fields are checked.
		if (sessionsTask != null) {
			sessionsTask.cancel();
		}

		// This short-circuits: when the port check fails, the password is not checked, so at most
		// one error dialog appears.
		return (validatePort() && validatePassword());
	}

	@Override
	public boolean finishSave() {
		// The checkbox is reset only on success. If it was checked, its listener then disables
		// both password fields again.
		boolean result = super.finishSave();
		if (result) {
			// Uncheck the Change Password checkbox
			formPanel.changePasswordCheck.setSelected(false);
		}

		return result;
	}

	private boolean validatePort() {
		// When the service is off, the port is neither used nor saved, so any text passes.
		if (isAsaCxEnabled()) {
			if (!formPanel.ironPortCheck.isSelected()) {
				return true;
			}
		} else {
			if (!formPanel.enableMusCheck.isSelected()) {
				return true;
			}
		}

		// Empty or unparseable text leaves port at -1, which falls into the range error. For
		// example, both "abc" and "70000" give the 1 to 65535 message.
		int port = -1;
		try {
			port = Integer.parseInt(formPanel.servicePortField.getText());
		} catch (NumberFormatException nfe) {
		}

		String errMsg = null;
		String name = formPanel.servicePortField.getName().trim();

		// Checks run in order and the first hit wins: range, then a clash with the SSL VPN port,
		// then a clash with getAsdmPort. With the SSL VPN port set to 443, entering 443 gives the
		// conflict message.
		if (port < 1 || port > 65535) {
			errMsg = name + " must be a number between " + 1 + " and " + 65535;
		} else if (port == AsdmMainWindow.getFirePowerDevice().getVpnSettings().getSslPort()) {
			errMsg = name + " conflicts with SSL VPN access port."
					+ " Please enter a different port number.";
		} else if (port == AsdmMainWindow.getFirePowerDevice().getAsdmPort()) {
			errMsg = name + " conflicts with ASDM access port."
					+ " Please enter a different port number.";
		}

		// The error is shown and focus moves to the port field before false is returned.
		if (errMsg != null) {
			InputValidator.showErrorAndFocus(formPanel,
					formPanel.servicePortField, errMsg);
			return false;
		}

		return true;
	}

	private boolean validatePassword() {
		// The length limits and the allowed character check come from the config's password
		// holder, not from constants here.
		DisplayRegexValue passwordHolder = currentConfig().getMusPassword();

		String password = new String(formPanel.passwordField.getPassword())
				.trim();
		String confirm = new String(formPanel.confirmPasswordField
				.getPassword()).trim();

		String errMsg = null;
		JPasswordField targetField = formPanel.passwordField;

		// Checked only while the service is enabled; with it off, empty or mismatched fields pass.
		if (formPanel.enableMusCheck.isSelected()
				|| formPanel.ironPortCheck.isSelected()) {
			// Rules apply in order and the first failure wins: both empty, too short, too long,
			// disallowed characters, then mismatch. Lengths are taken after trim, so "  ab  "
			// counts as 2 characters.
			if (password.length() == 0 && confirm.length() == 0) {
				errMsg = "You must have the "
						+ formPanel.passwordField.getName().trim()
						+ " set when enabling Mobile User Security service.";
			} else if (password.length() < passwordHolder.getMinLength()) {
				errMsg = formPanel.passwordField.getName().trim()
						+ " should have at least "
						+ passwordHolder.getMinLength() + " characters";
			} else if (password.length() > passwordHolder.getMaxLength()) {
				errMsg = formPanel.passwordField.getName().trim()
						+ " cannot have more than "
						+ passwordHolder.getMaxLength() + " characters";
			} else if (!passwordHolder.isValid(password)) {
				errMsg = formPanel.passwordField.getName().trim()
						+ " contains illegal characters."
						+ " Each character must be one of \"0-9a-zA-Z.,:;_/-\".";
			} else if (!password.equals(confirm)) {
				errMsg = formPanel.passwordField.getName().trim()
						+ " does not match "
						+ formPanel.confirmPasswordField.getName().trim() + '.';
				// Only a mismatch moves focus to the confirmation field; every other error focuses
				// the password field.
				targetField = formPanel.confirmPasswordField;
			}

			if (errMsg != null) {
				InputValidator.showErrorAndFocus(formPanel, targetField, errMsg);
				return false;
			}
		}

		return true;
	}

	/**
	 * The config is looked up through the device on each call rather than cached, so load, save
	 * and the checkbox listeners all see the device's current object.
	 */
	private static WebVpnConfig currentConfig() {
		return AsdmMainWindow.getFirePowerDevice().getDeviceConfig()
				.getVpnConfig();
	}

	private void showWsaSessions() {
		if (sessionsTask != null) {
			sessionsTask.cancel();
		}
		// The earlier query was cancelled just above, so sessionsTask tracks only this new one.
		sessionsTask = CommandRunner.start(new AccessControlEditor(formPanel));
	}

	/* Helper Class to Display Interface Table */
	private static class InterfaceSelectionPanel extends
			AbstractProfileTablePanel {

		InterfaceSelectionPanel(ActionButtonSet request,
				ManagerApplet context) {
			super(request, context);
		}

		@Override
		protected AbstractTableModel createTableModel() {
			return new InterfaceTableModel();
		}

		@Override
		protected ConfigPage createConfigPage() {
			// Adding or editing needs a named interface. With none, a message is shown and null is
			// returned instead of an editor.
			if (AsdmMainWindow.getFirePowerDevice().getNamedInterfaceCount() == 0) {
				Log
						.showMessage(
								getParentComponent(),
								"No named interface available in the context.  "
										+ "Please make sure that at least one interface is allocated and named in this context.",
								2);
				return null;
			}

			return new MusEntryEditor();
		}

		private static class InterfaceTableModel extends AbstractTableModel {
			private static final String[] COLUMN_NAMES = { "Interface",
					"IP Address", "Mask" };

			static final int COL_INTERFACE = 0;

			static final int COL_IP_ADDRESS = 1;

			static final int COL_MASK = 2;

			InterfaceTableModel() {
				setColumnNames(COLUMN_NAMES);
			}

			/**
			 * A column outside 0 to 2 yields null.
			 */
			public Object getValueAt(int row, int col) {
				MgmtAccessRule access = (MgmtAccessRule) getRow(row);

				switch (col) {
				case COL_INTERFACE:
					return access.getInterfaceName();
				case COL_IP_ADDRESS:
					return access.getIp();
				case COL_MASK:
					return access.getNetmask();
				}

				return null;
			}
		}

		private static class MusEntryEditor extends InterfaceAddressEditor {

			MusEntryEditor() {
				super("Access Control", "mus_entry", null);
				this.form = new NetworkInterfacePanel(false);
				this.ipv6Enabled = false;
			}

			@Override
			public void load(int rowIndex, Object thisRow, Object allRows) {
				// parent is stored here because hasConflict compares new entries against it.
				parent = (KeyedCollection) allRows;
				super.load(rowIndex, thisRow, allRows);
			}

			@Override
			protected boolean hasConflict(String intfName, IpAddress ip,
					NetworkMask netmask, String rowId) {
				// Builds a rule from the edited values and reports a conflict when the collection
				// already holds an entry with the same object key.
				ManagementAccess access = new MgmtAccessRule(intfName, ip,
						netmask, rowId);
				return parent.containsKey(access.getObjectKey());
			}

			@Override
			protected String selectedProtocolName() {
				return "mus";
			}

			@Override
			protected int protocolIndex(MgmtAccessRule access) {
				return 3;
			}
		}

	}
	
	private static class MobileUserFormPanel extends JPanel 
		implements ItemListener {
		
		JideButton addButton = new JideButton("Add");

		JideButton editButton = new JideButton("Edit");

		JideButton deleteButton = new JideButton("Delete");

		ListTable accessTable = new ListTable();

		JCheckBox enableMusCheck = new JCheckBox(
				"Enable Mobile User Security Service");

		JCheckBox asaCxCheck = new JCheckBox("ASA CX");

		JCheckBox ironPortCheck = new JCheckBox("IronPort WSA");

		JTextField servicePortField = new JTextField(10);

		JCheckBox changePasswordCheck = new JCheckBox("Change Password");

		JPasswordField passwordField = new JPasswordField(10);

		JPasswordField confirmPasswordField = new JPasswordField(10);

		JButton showSessionsButton = new JButton("Show WSA Sessions");
		
		private static final String MUS_DESCRIPTION = "The Mobile User Security service lets "
			+ "Acme IronPort S-Series Web Security appliances protect Acme AnyConnect "
			+ "secure mobility clients from malicious software and inappropriate sites.";
		
		private static final String ACCESS_CONTROL_DESCRIPTION = "Specify the addresses of the hosts/networks from "
			+ "where WSAs can communicate with this security appliance.";

		private static final String ASA_CX_DESCRIPTION = "The Mobile User Security service lets "
			+ "a Acme ASA CX or Acme IronPort S-Series Web Security appliances protect "
			+ "Acme AnyConnect secure mobility clients from malicious software and inappropriate sites.";

		MobileUserFormPanel() {
			// The column spec has four columns, so addRow(..., 4) makes a row span the full width.
			FormBuilder builder = new FormBuilder("pref, lgap, pref, filler", this, true);

			builder.addRow(new MultilineLabel(isAsaCxEnabled() ? ASA_CX_DESCRIPTION : MUS_DESCRIPTION), 
					4);

			builder.appendSeparator("Service Access Control");
			builder.addRow(new MultilineLabel(ACCESS_CONTROL_DESCRIPTION), 4);
			builder.addRow(new ButtonBar(addButton, editButton, deleteButton), 4);
			JScrollPane scrollPane = new JScrollPane(accessTable);
			scrollPane.setPreferredSize(new Dimension(0, 150));
			builder.addRow(scrollPane, 4);

			// The space prefix indents the port label under the checkbox above it. The
			// two-checkbox layout uses a longer prefix.
			String indentStr = "         ";
			if (isAsaCxEnabled()) {
				builder.appendSeparator("Mobile User Security Service Setup");
				JPanel panel = new JPanel();
				FormBuilder b = new FormBuilder("pref, filler", panel);
				b.addComponent(asaCxCheck);
				b.addComponent(ironPortCheck);
				builder.addComponent(panel);
				indentStr = "                  ";
			} else {
				builder.appendSeparator("Service Setup");
				builder.addRow(enableMusCheck, 4);
			}
			builder.addLabeled(indentStr + "Service Port:", servicePortField);
			builder.addRow(changePasswordCheck, 4);
			builder.addLabeled("        WSA Access Password:", passwordField);
			builder.addLabeled("        Confirm Password:",
					confirmPasswordField);
			builder.addGap();
			builder.addGap();
			builder.addComponent(showSessionsButton);
			
			// The port field starts disabled; selecting the service checkbox re-enables it.
			FormBuilder.setFieldEnabled(servicePortField, false);

			// In this branch the checkbox listeners write their state straight into the current
			// config as it changes, not at save time.
			if (isAsaCxEnabled()) {
				ironPortCheck.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						WebVpnConfig webvpnConfig = currentConfig();
						boolean selected = e.getStateChange() == ItemEvent.SELECTED;
						FormBuilder.setFieldEnabled(servicePortField, selected);

						if (selected) {
							webvpnConfig.getMusServer().setIronPort(true);
							FormBuilder.setFieldEnabled(servicePortField, true);
							if (servicePortField.getText().trim().length() == 0) {
								servicePortField.requestFocus();
							}
						} else {
							webvpnConfig.getMusServer().setIronPort(false);
						}
					}

				});
				asaCxCheck.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						WebVpnConfig webvpnConfig = currentConfig();
						if (e.getStateChange() == ItemEvent.SELECTED) {
							webvpnConfig.getMusServer().setAsaCx(true);
						} else {
							webvpnConfig.getMusServer().setAsaCx(false);
						}
					}});
			} else {
				// The panel itself toggles the port field for this box. registerChangeListeners
				// adds a separate listener on the same box for Apply.
				enableMusCheck.addItemListener(this);
			}
			
			
			// The password fields are editable only while changePasswordCheck is selected. They
			// start disabled to match its initial unchecked state.
			changePasswordCheck.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean selected = e.getStateChange() == ItemEvent.SELECTED;
					FormBuilder.setFieldEnabled(passwordField, selected);
					FormBuilder.setFieldEnabled(confirmPasswordField, selected);
				}
			});
			
			FormBuilder.setFieldEnabled(passwordField, false);
			FormBuilder.setFieldEnabled(confirmPasswordField, false);
			
			servicePortField.setHorizontalAlignment(SwingConstants.TRAILING);
			// Initial port text. It stays until loadSettings finds the server enabled and replaces
			// it.
			servicePortField.setText("11999");
			
		}

		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == enableMusCheck) {
				boolean enableMusSelected = e.getStateChange() == ItemEvent.SELECTED;

				FormBuilder.setFieldEnabled(servicePortField, enableMusSelected);

				// Focus moves to the port field only when the field was just enabled and is empty,
				// prompting for a value.
				if (enableMusSelected && servicePortField.getText().trim().length() == 0) {
					servicePortField.requestFocus();
				}
			}
		}
		
	}
	
	/**
	 * Task controller for WSA session view
	 *
	 */
	private static class AccessControlEditor implements Activatable {
		
		private Component owner;
		private String output;
		
		/**
		 * CLI command whose raw text output is shown unchanged in the dialog.
		 */
		private static final String COMMAND = "show webvpn mus";
		
		AccessControlEditor(Component owner) {
			this.owner = owner;
		}

		@Override
		public void onTaskFinished(boolean cancelled, boolean failed) {
			// Nothing is shown after a cancel or failure, such as when validateSettings or a
			// repeat click cancels the query.
			if (cancelled || failed) {
				return;
			}
			
			JOptionPane.showMessageDialog(owner,
					new WsaSessionsPane(output), "WSA Sessions",
					JOptionPane.INFORMATION_MESSAGE);
		}

		@Override
		public void runTask(Object param) throws Exception {
			try {
				// On interruption, output stays as it was (null for a new editor) and the method
				// returns without error.
				output = AsdmMainWindow.getCliRunner().execute(COMMAND);
			} catch (InterruptedException e) {
				return;
			}
		}

		/**
		 * Scroll pane showing the WSA session information
		 */
		private static class WsaSessionsPane extends JScrollPane {
			/**
			 * Read-only text in a 400x200 preferred viewport, so long output scrolls instead of
			 * growing the dialog.
			 */
			JTextArea textArea = new JTextArea();
			WsaSessionsPane(String msg) {
				textArea.setText(msg);
                textArea.setFont(Fonts.TEXT_FONT);
				textArea.setEditable(false);
				setViewportView(textArea);
				setPreferredSize(new Dimension(400, 200));
			}
		}
		
	}


}
