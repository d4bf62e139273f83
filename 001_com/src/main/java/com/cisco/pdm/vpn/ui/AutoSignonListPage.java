/*
 * Builds the table page and editor dialogs for auto sign-on server lists kept in the current
 * device's web VPN customizations collection. The outer page shows one row per list. Adding or
 * editing a list opens ServerListEditor, which works on a clone of the list and embeds a nested
 * ServerEntryPage; that page's ServerEntryEditor adds, edits and deletes servers inside the clone.
 * Both editors expect initialize to run first, because validation and the other calls read the
 * working objects it sets. After that, isActive validates the panel, reset copies the panel back
 * into the working object, and getEditedValue and isModified3 report the result. describeServer
 * supplies the one-line server text used by both tables.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.AutoSignOnSupport;
import com.cisco.pdm.pdmdata.webvpn.ServerEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.CustomEditorItem;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.TypedTextField;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A table page for {@link AutoSignOnSupport} objects.
 */
class AutoSignonListPage extends TableEditPane {
	public AutoSignonListPage(ActionButtonSet buttons, ManagerApplet applet) {
		super(buttons, applet);
	}

	/**
	 * Shows entries.
	 */
	public void reload() {
		// Fetches the collection afresh through getServerListManager on each reload rather than
		// holding a reference, so the table follows whichever device is current at call time.
		showEntry(getServerListManager());
	}

	/**
	 * Gets the manager for the server list table.
	 *
	 * @return the manager
	 */
	private static KeyedCollection getServerListManager() {
		// Looked up through MainFrameController.currentDevice() on every call, so the result
		// depends on the device that is current when this runs.
		return MainFrameController.currentDevice().getWebVpnConfig().getCustomizations(); // the AutoSignOnSupport server lists (SmartTunnelParser adds them there)
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BoundTableModel createBoundModel() {
		return new ServerListTableModel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected EditableItem createEntryController() {
		// Each call builds a new list editor, passing the page's context as the applet for the
		// nested server page.
		return new ServerListEditor(getContext());
	}

	@Override
	protected EditableItem createBindController() {
		// The selected view row is mapped through the sortable model, so the object matches the
		// row as displayed even after the table has been sorted; its toString goes into the dialog
		// title.
		int r = getTable().getSelectedRow();
		ConfigObject o = (ConfigObject) ((EnhancedTable) getTable()).getSortableModel().getValue(r);
		return new CustomEditorItem("Assign Smart Tunnel Single Sign-on Server List: " + o.toString(),
				"assign_smarttunnel_single_signon_list",
				"Assign the selected smart tunnel single sign-on server list to one or more VPN group policies or LOCAL user policies.");
	}

	@Override
	protected void deleteEntry() {
		EnhancedTable table = (EnhancedTable) getTable();
		int r = table.getSelectedRow();
		// With no selected row there is nothing to delete, so this returns before any dialog is
		// shown.
		if (r == -1) return;
		AutoSignOnSupport obj = (AutoSignOnSupport) table.getSortableModel().getValue(r);
		// Only a confirmed delete reaches the base class; the list's name is shown in the
		// confirmation.
		if (!MessageDialogs.confirmDelete(34, obj.getName(), "Smart Tunnel Auto Sign-on Server List")) {
			return;
		}
		super.deleteEntry();
	}
	//-------------------------------------------------------------------------------

	public static String describeServer(ServerEntry entry) {
		String realm = entry.getRealm();
		String name;
		if (entry.isHostBased()) {  // is it a hostname?
			name = entry.getHost();  // yes
			name += (realm != null) ? ('/' + realm) : "";  // append realm
		} else {
			name = entry.getIp();  // get IP address
			String port = entry.getMask();
			if (port != null && port.length() > 0) {
				name += '/' + port;
			}
			name += (realm != null) ? ('/' + realm) : "";  // append realm
		}
		return name;
	}
	//-------------------------------------------------------------------------------

	/**
	 * Table model for auto sign-on server lists
	 */
	private static class ServerListTableModel extends BoundTableModel {
		/**
		 * The order of these names must match COLUMN_CLASSES and the column index constants below.
		 */
		private static final String[] COLUMN_NAMES = new String[]{
				"Server List Name",
				"Server",
				"Group Policies/User Policies\nAssigned to",
		};
		/**
		 * The ConfigObject class on the last column works together with getConverterContextAt,
		 * which gives that column BindingConverter.BIND_CONTEXT.
		 */
		private static final Class[] COLUMN_CLASSES = new Class[]{
				TEXT_CLASS,
				MULTILINE_TEXT_CLASS,
				ConfigObject.class,
		};
		/**
		 * Indices into COLUMN_NAMES; getValueAt and getConverterContextAt switch on them.
		 */
		private static final int NAME_COLUMN = 0;
		private static final int SERVER_COLUMN = 1;
		private static final int POLICY_COLUMN = 2;

		ServerListTableModel() {
			super();
			setColumnNames(COLUMN_NAMES);
			setColumnClasses(COLUMN_CLASSES);
		}

		@Override
		public Object getValueAt(int r, int c) {
			// Every row object is cast to AutoSignOnSupport, so rows shown here must be server
			// lists.
			AutoSignOnSupport entry = (AutoSignOnSupport) getRowAt(r);
			Object value;
			switch (c) {
				case NAME_COLUMN:
					value = entry.getName();
					break;
				case SERVER_COLUMN:
					// The server column lists every server of the list, one per line, which is why
					// it is declared MULTILINE_TEXT_CLASS.
					value = describePolicies(entry);
					break;
				case POLICY_COLUMN:
					// The cell holds the list itself, and the bind converter chosen in
					// getConverterContextAt renders it.
					value = entry;  // we don't use entry value; this uses its context
					break;
				default:
					// A column index outside the three known ones yields an empty string instead
					// of failing.
					value = "";
					break;
			}
			return value;
		}

		@Override
		public ConverterContext getConverterContextAt(int r, int column) {
			return column == POLICY_COLUMN ? BindingConverter.BIND_CONTEXT : super.getConverterContextAt(r, column);
		}

		/**
		 * Concatenates describeServer for each server in the list, each followed by a newline. Two
		 * servers "a" and "b" give "a\nb\n", and a list with no servers gives "".
		 */
		private static String describePolicies(AutoSignOnSupport entry) {
			String list = "";
			for (Enumeration e = entry.getValueEnumeration(); e.hasMoreElements();) {
				ServerEntry se = (ServerEntry) e.nextElement();
				list += AutoSignonListPage.describeServer(se) + "\n";
			}
			return list;
		}
	}
	//-------------------------------------------------------------------------------


	/**
	 * Controls the auto sign-on server list editor.
	 */
	private static class ServerListEditor implements EditableItem {
		/**
		 * The master panel
		 */
		private ServerListNamePanel namePanel = new ServerListNamePanel();
		/**
		 * The list server editor page
		 */
		private TableEditPane serverPage;
		/**
		 * The operation mode (add/edit)
		 */
		private int mode;
		/**
		 * The list managers
		 */
		private KeyedCollection serverListManager;
		/**
		 * The AutoSignOnSupport object that is being created or modified.
		 */
		private AutoSignOnSupport workingList;
		/**
		 * The original AutoSignOnSupport object.
		 */
		private AutoSignOnSupport originalList;

		/**
		 * The nested server page is driven by the name panel's own table and Add/Edit/Delete
		 * buttons, so server editing happens inside this dialog.
		 */
		ServerListEditor(ManagerApplet applet) {
			ActionButtonSet buttons = new ActionButtonSet(namePanel.serverTable,
					namePanel.addButton,
					namePanel.editButton,
					namePanel.deleteButton);
			// The applet is needed only to build the nested page; the editor itself keeps no
			// reference to it.
			serverPage = new ServerEntryPage(buttons, applet);
		}


		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isActive() {
			String error = null;

			// An empty server list is rejected first, with focus sent to the Add button, before
			// the name is checked.
			if (workingList.isEmpty4()) {
				MessageDialogs.showErrorAndFocus(namePanel, namePanel.addButton,
						"Server list cannot be empty.");
				return false;
			}
			// The name is trimmed, so a space can only be found between words, where it is
			// rejected.
			String listName = namePanel.listNameField.getText().trim();
			if (listName.length() == 0) {
				error = "List Name cannot be empty.";
			} else if (listName.indexOf(' ') > 0) {
				error = "List Name cannot contain spaces.";
			}
			// Mode 2 is edit, as getTitle shows. Keeping the original name skips the duplicate
			// check, because that name is already a key in the collection.
			if ((mode == 2) && listName.equals(originalList.getName())) {
				//no change, ignore db check
				return true;
			}
			// Any other name already used as a key in the collection is refused.
			if (serverListManager.containsKey(listName)) {
				error = "List Name \"" + listName + "\" is already in use.";
			}

			if (error != null) {
				MessageDialogs.showErrorAndFocus(
						namePanel, namePanel.listNameField, error);
				// The focus request on the inner field follows the dialog, so the cursor lands in
				// the text field itself.
				namePanel.listNameField.getField().requestFocus();
				return false;
			}

			return true;
		}

		/**
		 * @return true
		 */
		@Override
		public boolean isCancelAllowed() {
			return true;
		}


		@Override
		public String getCaption() {
			return "ae_st-autosignon_server_list";
		}

		@Override
		public String getTitle() {
			// Mode 2 gives "Edit ", and any other mode value gives "Add ".
			String modeString = (mode == 2) ? "Edit " : "Add ";
			return modeString + "Smart Tunnel Auto Sign-on Server List";
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getComponent2() {
			return namePanel;
		}

		@Override
		public void initialize(int mode, Object value, Object manager) {
			// manager is the collection used for the duplicate-name check; value is the list to
			// edit, or null when adding.
			this.mode = mode;
			serverListManager = (KeyedCollection) manager;
			originalList = (AutoSignOnSupport) value;

			if (originalList == null) {
				// A new list starts with the name "as-list"; the name field is not filled from it,
				// and reset later overwrites the name with the field's text.
				workingList = new AutoSignOnSupport("as-list");
				namePanel.listNameField.getField().requestFocus();
			} else {
				// clone original
				workingList = (AutoSignOnSupport) originalList.clone();
				workingList.setOwner(null);  // break link to original's container if it had one
				namePanel.listNameField.setText(workingList.getName());
			}

			// Giving the working list to the nested page makes server adds and deletes land in the
			// clone, not in the stored list.
			serverPage.showEntry(workingList);

			// A list in use cannot be renamed while editing, so the name field is disabled and the
			// explanatory note is shown.
			if (mode == 2 && isInUse()) {
				namePanel.listNameField.setEnabled(false);
				namePanel.inUseNote.setVisible(true);
			}
		}

		/**
		 * Determines if this server list is being used.
		 *
		 * @return <code>true</code> if it is in use.
		 */
		private boolean isInUse() {
			// Only edit mode can involve an existing list, so any other mode reports false without
			// a lookup.
			if (mode != 2) return false;
			String listName = workingList.getName();
			Vector dest = new Vector();
			// The dispatch call is given the list name and fills dest; the list counts as in use
			// when dest ends up with any element.
			MainFrameController.currentDevice().dispatch(
					34,
					listName,
					dest);
			return !dest.isEmpty();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void reset() {
			// Copies the trimmed name field into the working list. Server changes already sit in
			// the list through the nested page.
			String listName = namePanel.listNameField.getText().trim();
			workingList.setName(listName);
			listName = workingList.getName();
		}

		/**
		 * Returns the server list being edited.
		 */
		@Override
		public Object getEditedValue() {
			return workingList;
		}

		@Override
		public boolean isModified3() {
			// Compares the working clone against the original list with equals.
			return !workingList.equals(originalList);
		}


		/**
		 * The top panel (which contains both the list name field and the server table).
		 */
		private static class ServerListNamePanel extends JPanel {
			/**
			 * These widgets are package-visible so the enclosing editor can read and toggle them
			 * directly.
			 */
			DbAdapter listNameField = new DbAdapter();
			JLabel inUseNote = new JLabel("(List Name cannot be changed because it is in use.)");
			EnhancedTable serverTable = new EnhancedTable();
			JideButton addButton = new JideButton("Add");
			JideButton editButton = new JideButton("Edit");
			JideButton deleteButton = new JideButton("Delete");

			ServerListNamePanel() {
				// Three form columns: label, gap, and a growing field; the wider rows span all 3.
				setPreferredSize(new Dimension(500, 250));
				ExtendedFormBuilder fb = new ExtendedFormBuilder(
						"pref, lgap, pref:grow",
						this, true);
				fb.appendLabelledLine("List Name:", listNameField);
				fb.appendLineWithSpan(inUseNote, 3);
				fb.appendParagraphGap();
				fb.appendLineWithSpan(new ButtonToolBar(
						addButton, editButton, deleteButton), 3);
				// The server table sits in a scroll pane, and the current row spec is set to
				// growDefaultRow so that the table row can stretch with the dialog.
				fb.append(new JScrollPane(serverTable), 3);
				fb.setCurrentRowSpec(FormSpecs.growDefaultRow);
				fb.nextLine();
				fb.appendLineWithSpan(new WrappingLabel("To configure auto sign-on for Smart Tunnel, enter BOTH the IP address and the hostname of the server."), 3);
				// The in-use note stays hidden until initialize finds that the list is referenced.
				inUseNote.setVisible(false);
				inUseNote.setEnabled(false);
			}
		}
	}
	//-------------------------------------------------------------------------------


	/**
	 * Server list entry page.
	 */
	private static class ServerEntryPage extends TableEditPane {
		ServerEntryPage(ActionButtonSet buttons, ManagerApplet applet) {
			super(buttons, applet);
		}

		@Override
		protected BoundTableModel createBoundModel() {
			return new ServerEntryTableModel();
		}

		@Override
		protected EditableItem createEntryController() {
			// Each nested page gets its own server editor; only lastUsedHostname is shared between
			// editors.
			return new ServerEntryEditor();
		}

		/**
		 * Table model for server entries.
		 */
		private static class ServerEntryTableModel extends BoundTableModel {
			ServerEntryTableModel() {
				super();
				// One column, which shows describeServer's text for each entry.
				setColumnNames("Server");
			}

			@Override
			public Object getValueAt(int r, int c) {
				// Rows must be ServerEntry objects, since each one is cast before formatting.
				ServerEntry entry = (ServerEntry) getRowAt(r);
				return AutoSignonListPage.describeServer(entry);
			}
		}


		/**
		 * Controls the auto sign-on server entry editor.
		 */
		private static class ServerEntryEditor implements EditableItem {

			/**
			 * The editor panel
			 */
			private ServerEntryPanel panel = new ServerEntryPanel();
			/**
			 * The server list
			 */
			private AutoSignOnSupport serverList;
			/**
			 * The server entry that is being created or modified.
			 */
			private ServerEntry workingEntry;
			/**
			 * The original server entry.
			 */
			private ServerEntry originalEntry;
			/**
			 * The operation mode (add/edit)
			 */
			private int mode;
			/**
			 * Sticky parameter that keeps track of the last item focus
			 */
			private static boolean lastUsedHostname = true;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isActive() {
				// Collects at most one error and the component to focus, and shows them once at
				// the end; some checks return false early without using them.
				String error = null;
				String item = null;
				JComponent component = null;

				// In hostname mode, input that is empty, has an inner space, or contains '/' is
				// rejected, and the trimmed hostname becomes the key for the duplicate check.
				if (panel.hostnameRadio.isSelected()) {
					String hostname = panel.hostnameField.getText().trim();
					component = panel.hostnameField;
					if (hostname.length() == 0) {
						error = "Hostname cannot be empty.";
					} else if (hostname.indexOf(' ') > 0) {
						error = "Hostname cannot contain spaces.";
					} else if (hostname.indexOf('/') >= 0) {
						error = "Hostname cannot contain '/' characters.";
					}
					item = hostname;
				} else if (!panel.ipRadioPanel.validateInput()) {
					return false;
				} else {
					String[] addrAndMask = panel.ipRadioPanel.getAddressAndMask().split("/");
					item = new ServerEntry(addrAndMask[0], addrAndMask.length > 1 ? addrAndMask[1] : null).getObjectKey();
				}

				// check that the entry isn't already in the list.
				if (error == null) {
					// Holds the key of the entry being edited, or stays "" when adding, so an
					// unchanged key while editing does not count as a duplicate.
					String key = "";
					if (originalEntry != null) {
						key = originalEntry.getObjectKey();  // original entry being edited from list;
					}
					// name changed or is new; check for duplication
					if (serverList.containsKey(item) && !item.equals(key)) {
						// The focus goes to whichever input, hostname or IP, produced the
						// duplicate key.
						error = "The entry is already specified in the server list.";
						component = panel.hostnameRadio.isSelected() ? panel.hostnameField : panel.ipRadioPanel;
					}
				}

				//check port number; the port field only exists when HTTP-based auto sign-on is supported
				if (error == null && panel.portField != null) {
					// An empty port is allowed and means no port.
					String port = panel.portField.getText().trim();
					if (port != null && port.length() > 0) {
						try {
							// parseInt throws on text such as "8a", which sets the invalid-port
							// error. Values that parse still go to validateNonNegativeInteger, and
							// when it fails this returns false at once without the message below.
							Integer.parseInt(port);
							if (!MessageDialogs.validateNonNegativeInteger(panel, panel.portField)) {
								return false;
							}

						} catch (Exception ex) {
							error = "The port number is invalid.";
							component = panel.portField;
						}
					}
				}

				// Only the first error reached is shown, with focus on the matching component.
				if (error != null) {
					MessageDialogs.showErrorAndFocus(panel, component, error);
					return false;
				}
				return true;
			}

			/**
			 * @return true
			 */
			@Override
			public boolean isCancelAllowed() {
				return true;
			}


			@Override
			public String getCaption() {
				return "ae_st-autosignon_server_entry";
			}


			@Override
			public String getTitle() {
				// Mode 2 gives "Edit ", and any other mode gives "Add ", as in the list editor.
				String modeString = (mode == 2) ? "Edit " : "Add ";
				return modeString + "Smart Tunnel Auto Sign-on Server";
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Component getComponent2() {
				return panel;
			}


			@Override
			public void initialize(int mode, Object value, Object manager) {
				// manager is the server list that owns the entries, used for duplicate checks;
				// value is the entry to edit, or null when adding.
				this.mode = mode;
				serverList = (AutoSignOnSupport) manager;
				originalEntry = (ServerEntry) value;

				if (originalEntry == null) {
					// When adding there is no working entry until reset builds one from the panel.
					workingEntry = null;
				} else {
					// clone original
					workingEntry = (ServerEntry) originalEntry.clone();
					workingEntry.setOwner(null);  // break link to original's container if it had one
				}

				// populate panel based on entry, if edit; otherwise use defaults
				if (workingEntry != null) {
					// Selects the radio that matches the entry's kind; selecting it fires the
					// hostname radio listener, which enables or disables the hostname row.
					if (workingEntry.isHostBased()) {  // a hostname?
						panel.hostnameRadio.setSelected(true);
						panel.hostnameField.setText(workingEntry.getHost());
					} else {  // address/mask
						panel.ipRadioPanel.getIpRadio().setSelected(true);
						String addr = workingEntry.getIp();
						// The mask is appended as "addr/mask", the same form that isActive and
						// reset split on '/'.
						if (workingEntry.getMask() != null) {
							addr += ('/' + workingEntry.getMask());
						}
						panel.ipRadioPanel.setAddressAndMask(addr);
					}

					panel.windowsDomainCheckBox.setSelected(workingEntry.isUseDomain());
					// The realm and port fields exist only when the device supports bookmarks,
					// matching the panel constructor, so both conditions are checked before they
					// are touched.
					if (BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice()) && panel.realmField != null) {
						String realm = (workingEntry.getRealm() != null) ? workingEntry.getRealm() : "";
						panel.realmField.setText(realm);

						// A negative port means none is set and shows as an empty field; for
						// example, 443 shows as "443".
						String port = workingEntry.getPort() >= 0 ? ("" + workingEntry.getPort()) : "";
						panel.portField.setText(port);
					}
				} else {  // new, set from sticky
					// New entries reopen in whichever mode, hostname or IP, was chosen the last
					// time any server editor was accepted.
					if (lastUsedHostname) {
						panel.hostnameRadio.setSelected(true);
					} else {
						panel.ipRadioPanel.getIpRadio().setSelected(true);
					}
				}
			}


			@Override
			public void reset() {
				// reset from panel
				if (panel.hostnameRadio.isSelected()) {
					// Builds a fresh ServerEntry from the panel rather than updating the clone, so
					// every stored field comes from what the panel currently shows.
					String hostname = panel.hostnameField.getText().trim();
					workingEntry = new ServerEntry(hostname);
				} else {
					String[] addrAndMask = panel.ipRadioPanel.getAddressAndMask().split("/");
					String address = addrAndMask[0];
					String mask = null;
					if (addrAndMask.length > 1) {
						mask = addrAndMask[1];
					}
					workingEntry = new ServerEntry(address, mask);
				}
				// The domain flag is always copied, whether or not the HTTP fields exist.
				workingEntry.setUseDomain(panel.windowsDomainCheckBox.isSelected());
				// save http-based fields, if they are enabled
				if (BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice()) && panel.realmField != null) {
					String realm = panel.realmField.getText().trim();
					// A blank realm is not set on the entry.
					if (realm != null && realm.length() > 0) {
						workingEntry.setRealm(realm);
					}

					String port = panel.portField.getText().trim();
					int iPort = -1;
					// Only a port that parses is stored; otherwise the entry keeps the port the
					// constructor gave it. isActive has already rejected text that does not parse.
					if (port != null && port.length() > 0) {
						try {
							iPort = Integer.parseInt(port);
							workingEntry.setPort(iPort);
						} catch (Exception e) {

						}
					}
				}

				// save focus state
				lastUsedHostname = panel.hostnameRadio.isSelected();
			}

			/**
			 * Returns the edited server entry.
			 */
			@Override
			public Object getEditedValue() {
				return workingEntry;
			}

			@Override
			public boolean isModified3() {
				return !workingEntry.equals(originalEntry);
			}


			/**
			 * The server entry editor panel.
			 */
			private static class ServerEntryPanel extends JPanel {

				/**
				 * HTML help text shown through the info button next to the hostname field.
				 */
				private static String WILDCARD_HELP = "<html>" +
						"Wild card characters can be used in Hostname only if Internet<BR>" +
						"Explorer is used." +
						"<table border=\"0\">" +
						"<tr><td><b>*</b></td>" +
						"<td> matches none or any number of characters</td></tr>" +
						"<tr><td><b>?</b></td>" +
						"<td> matches exactly any one character</td></tr>" +
						"<tr><td><b>[]</b></td>" +
						"<td> range operator (matches any character in the range)</td></tr>" +
						"</table>" +
						"<br>" +
						"Examples:<br>" +
						"ww?.c*co*.com will match<br>" +
						"&nbsp &nbsp &nbsp &nbsp www.company.example and<br>" +
						"&nbsp &nbsp &nbsp &nbsp ww3.comecookit.com<br>" +
						"www.company.example:8[01] will match<br>" +
						"&nbsp &nbsp &nbsp &nbsp www.company.example:80 and<br>" +
						"&nbsp &nbsp &nbsp &nbsp www.company.example:81<br>" +
						"</html>";

				/**
				 * Wraps the help button in its own small form so that it sits on the hostname row.
				 */
				private JPanel buildHelpPanel() {
					ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, filler");
					fb.appendLine(wildcardHelpLabel);
					return fb.getPanel();
				}

				private static final String WINDOWS_DOMAIN_NOTE = "Windows domain name is specified in the group policy or the user policy where the auto sign-on list is used. ";
				static String HTTP_HELP = "<HTML>" +
						"If no port number is specified:<BR>" +
						"- For IE browser, auto sign-on is performed for all ports for HTTP and HTTPS.<BR>" +
						"- For Firefox browser, auto sign-on is performed for HTTP when the port is 80 and for HTTPS when the port is 443.<BR>" +
						"<BR>" +
						"If the port number is specified, auto sign-on is performed for HTTP and HTTPS only when accessing through the specified port number.";

				/**
				 * Built at field initialisation, before the constructor calls buildHelpPanel, so
				 * the button exists when it is placed.
				 */
				InfoOverlayButton wildcardHelpLabel = new InfoOverlayButton(WILDCARD_HELP, 2);
				WrappingLabel realmNote = new WrappingLabel("In Firefox browser, the authentication realm is passed to the browser to specify the protected area of a Web site.");

				WrappingLabel httpNote = new WrappingLabel(HTTP_HELP);
				JTextField hostnameField = new JTextField();
				/**
				 * The realm and port fields stay null unless the device supports bookmarks; code
				 * that uses them checks for null or for that same support first.
				 */
				TypedTextField realmField = null;

				TypedTextField portField = null;

				JRadioButton hostnameRadio = new JRadioButton("Hostname:");

				/**
				 * Created during construction from the shared form builder, which places its radio
				 * button and address field in the form.
				 */
				IpAddressPanel ipRadioPanel;

				JCheckBox windowsDomainCheckBox = new JCheckBox("Use Windows domain name with username, e.g. \"EXAMPLE\\johnsmith\",  in authentication.");

				ServerEntryPanel() {
					// Seven form columns; full-width rows span all 7.
					ExtendedFormBuilder fb = new ExtendedFormBuilder(
							"pref, lgap, 170dlu:grow, rgap, pref, lgap, pref",
							this, true);
					fb.appendLabelLine("Specify server by its hostname or IP address", 7);
					fb.appendParagraphGap();

					fb.append(hostnameRadio);
					fb.append(hostnameField, 3);
					fb.appendLine(buildHelpPanel());
					fb.appendParagraphGap();

					// Must be built between the hostname row and the domain section, because it
					// appends its rows to the same builder at the current position.
					ipRadioPanel = new IpAddressPanel(fb);//creates radio button and field
					fb.appendParagraphGap();


					fb.appendSeparator("Windows Domain (Optional)");
					fb.appendLineWithSpan(new WrappingLabel(WINDOWS_DOMAIN_NOTE), 7);
					fb.appendLineWithSpan(windowsDomainCheckBox, 7);

					// The HTTP realm and port inputs are only built for devices that support
					// bookmarks.
					if (BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice())) {
						realmField = new TypedTextField();
						// The port field is three columns wide.
						portField = new TypedTextField(3);
						portField.setColumns(3);

						fb.appendSeparator("HTTP-based Auto Sign-On (Optional)");
						fb.appendLineWithSpan(realmNote, 7);
						fb.appendLineWithSpan(httpNote, 7);
						fb.appendParagraphGap();
						fb.append("Authentication Realm:", realmField);
						fb.appendLabelledLine("Port Number:", portField);
					}

					fb.appendTextLine(" ");

					// Add radio buttons to group to ensure single select
					ButtonGroup group = new ButtonGroup();
					// The shared group makes the hostname and IP radios mutually exclusive, so
					// deselecting one fires the listener below.
					group.add(hostnameRadio);
					group.add(ipRadioPanel.getIpRadio());

					hostnameRadio.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent e) {
							// A state change of 1 is ItemEvent.SELECTED, so state is true when the
							// hostname radio becomes selected.
							boolean state = (1 == e.getStateChange()); // ItemEvent.SELECTED
							hostnameField.setEnabled(state);
							hostnameField.setEditable(state);
							wildcardHelpLabel.setEnabled(state);
							if (state) {
								hostnameField.requestFocus();
							} else {
								// When hostname mode is turned off, focus moves to the IP panel.
								ipRadioPanel.requestFocus();
							}
						}
					});

					// Selecting hostname here fires the listener once, so the form starts in
					// hostname mode; initialize may switch to IP afterwards.
					hostnameRadio.setSelected(true);

				}


			}
		}
	}
	//========================================================================
}
