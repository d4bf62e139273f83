/*
 * Edits the smart tunnel network lists of the current device as a table of lists, each shown with
 * its name, its networks one per line, and the policies bound to it. Adding or editing a list
 * opens ListEditorController, which works on a clone of the list inside a ListEditorPanel. That
 * panel holds a second, nested table pane for the list's networks, and each network there is
 * edited by NetworkEntryEditorController as either a hostname or an address with an optional mask.
 * Both controllers have the same EditableItem shape: initialize takes the mode, the entry (null
 * when adding) and the owning collection; isActive validates the form; reset writes the form into
 * the working object that getEditedValue returns; and isModified3 compares that object with the
 * original.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetwork;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetworkList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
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
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class SmartTunnelListEditor2 extends TableEditPane {

	public SmartTunnelListEditor2(ActionButtonSet actions, ManagerApplet applet) {
		super(actions,applet);
	}

	/**
	 * Gets the smart tunnel network lists from the configuration, and
	 * re-populates the table with them.
	 */
	public void reload() {
		showEntry(networkLists());
	}

	/**
	 * Fetched anew from the current device's WebVPN config on every call, through
	 * getPortForwardList, so reload always shows the device that MainFrameController holds at that
	 * moment.
	 */
	private static KeyedCollection networkLists() {
		return MainFrameController.currentDevice().getWebvpnConfig().getPortForwardList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cisco.pdm.config.widgets.table.TableEditPane#createBoundModel()
	 */
	@Override
	public BoundTableModel createBoundModel() {
		return new NetworkListTableModel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cisco.pdm.config.widgets.table.TableEditPane#createEntryController()
	 */
	@Override
	protected EditableItem createEntryController() {
		// The list dialog gets getContext() as its applet and passes it on to its nested network
		// pane.
		return new ListEditorController(getContext());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cisco.pdm.config.widgets.table.TableEditPane#createBindController()
	 */
	@Override
	protected EditableItem createBindController() {
		// Needs a selected row, which is looked up through the table's sortable model; the list's
		// toString names it in the dialog title.
		int row = getTable().getSelectedRow();
		ConfigObject obj = (ConfigObject) ((EnhancedTable) getTable()).getSortableModel().getValue(
			row);
		return new CustomEditorItem("Assign Smart Tunnel Network List: " + obj.toString(),
			"assign_smarttunnel_network_list",
			"Assign the selected smart tunnel network list to "
					+ "one or more VPN group policies or LOCAL user policies.");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cisco.pdm.config.widgets.table.TableEditPane#deleteEntry()
	 */
	@Override
	protected void deleteEntry() {

		// Does nothing without a selection; otherwise the user must confirm deletion of the named
		// list before the base class removes it.
		EnhancedTable table = ((EnhancedTable) getTable());

		int row = table.getSelectedRow();
		if (row == -1) {
			return;
		}

		SmartTunnelNetworkList origObject = (SmartTunnelNetworkList) table.getSortableModel()
				.getValue(row);
		
		if(!MessageDialogs.confirmDelete(36,origObject.getName5(),"Smart Tunnel Network List"))
			return;
		super.deleteEntry();
	}

	private static String describeNetwork(SmartTunnelNetwork network) {
		if (network.isHost())
			return network.getHost();
		String s = network.getNetwork();
		String mask = network.getNetmask();
		if ((mask != null) && (mask.length() > 0))
			s += '/' + mask;
		return s;
	}

	private static class NetworkListTableModel extends BoundTableModel {

		/**
		 * Parallel column arrays: name text, multi-line network text, and the list object itself
		 * for the policies column.
		 */
		private static final String[] columnNames3 = { "Network Name",
				"Network IP / Host", "Group Policies/User Policies\nAssigned to" };

		private final static Class[] columnClasses2 = { TEXT_CLASS, MULTILINE_TEXT_CLASS, ConfigObject.class };

		private final static int COL_NAME = 0;

		private final static int COL_HOST = 1;

		private final static int COL_POLICIES = 2;

		NetworkListTableModel() {
			setColumnNames(columnNames3);
			setColumnClasses(columnClasses2);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#getValueAt(int,
		 *      int)
		 */
		@Override
		public Object getValueAt(int row, int col) {
			SmartTunnelNetworkList list = (SmartTunnelNetworkList) getRowAt(row);
			switch (col) {
			// The host column shows policyText, which builds the networks of the list, not its
			// policies.
			case COL_NAME:
				return list.getName5();
			case COL_HOST:
				return policyText(list);
			case COL_POLICIES:
				// The list object goes to the policies column, and getConverterContextAt gives
				// that column BindingConverter.BIND_CONTEXT for display.
				return list;
			default:
				return "";
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#getConverterContextAt(int,
		 *      int)
		 */
		@Override
		public ConverterContext getConverterContextAt(int row, int col) {
			if (col == COL_POLICIES)
				return BindingConverter.BIND_CONTEXT;
			return super.getConverterContextAt(row, col);
		}

		private static String policyText(SmartTunnelNetworkList list) {
			String r = "";
			Enumeration en = list.getValueEnumeration();
			while (en.hasMoreElements()) {
				SmartTunnelNetwork apn = (SmartTunnelNetwork) en.nextElement();
				r += describeNetwork(apn) + '\n';
			}
			return r;
		}
	}

	/**
	 * 
	 * This is editor for a Smart Tunnel Network List. It contains the name of
	 * network list, and a table of networks.
	 */
	private static class ListEditorController implements EditableItem {

		private ListEditorPanel panel = new ListEditorPanel();

		/**
		 * Nested table pane for the networks of workingList, driven by the panel's table and its
		 * Add, Edit and Delete buttons.
		 */
		private TableEditPane editor;

		// add or edit mode
		private int mode;

		// collection of the network lists known to the device
		private KeyedCollection serverList;

		// original list that we're editing, or null for add
		private SmartTunnelNetworkList originalList;

		// working copy of list we're editing, or new list we're creating
		private SmartTunnelNetworkList workingList;

		ListEditorController(ManagerApplet applet) {
			ActionButtonSet actions = new ActionButtonSet(panel.serverTable,
					panel.addButton, panel.editButton, panel.deleteButton);
			editor = new NetworkEntryListModel(actions,applet);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#validate()
		 */
		@Override
		public boolean isActive() {

			// Checks run in order: a list with no networks is rejected first, then the name text,
			// then name clashes with other lists.
			String errorMsg = null;

			// Cannot have an empty network list
			if (workingList.isEmpty4()) {
				MessageDialogs.showErrorAndFocus(panel, panel.addButton, "Network list cannot be empty.");
				return false;
			}

			// Trimming first means no space can remain at index 0, so indexOf(' ') > 0 catches any
			// inner space, as in "my list".
			String name = panel.nameField.getText().trim();
			if (name.length() == 0)
				errorMsg = "List Name cannot be empty.";
			else if (name.indexOf(' ') > 0)
				errorMsg = "List Name cannot contain spaces.";

			// If we are editing, and list name unchanged, allow the page to be
			// closed.
			if ((mode == 2)
					&& name.equals(originalList.getName5()))
				return true;

			// An unchanged name in edit mode has already returned above, because the list's own
			// name is a key in serverList; any other name found there replaces an earlier message.
			if (serverList.containsKey(name))
				errorMsg = "List Name \"" + name + "\" is already in use.";
			if (errorMsg != null) {
				MessageDialogs.showErrorAndFocus(panel, panel.nameField, errorMsg);
				panel.nameField.getTextField().requestFocus();
				return false;
			}

			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#allowsSave()
		 */
		@Override
		public boolean isCancelAllowed() {
			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#getHelpId()
		 */
		@Override
		public String getCaption() {
			return "ae_st-autosignon_server_list";
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#getTitle()
		 */
		@Override
		public String getTitle() {
			String type = "Smart Tunnel Network List";
			String ret;
			if (mode == 2)
				ret = "Edit " + type;
			else
				ret = "Add " + type;
			return ret;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#getComponent()
		 */
		@Override
		public Component getComponent2() {
			return panel;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#init(int, java.lang.Object,
		 *      java.lang.Object)
		 */
		@Override
		public void initialize(int mode, Object entry, Object list) {
			// The entry decides between add and edit here: null starts a new list, anything else
			// is cloned.
			this.mode = mode;
			serverList = (KeyedCollection) list;
			originalList = (SmartTunnelNetworkList) entry;
			// put defaults into everything if entry is null (adding to list)
			if (originalList == null) {
				// A new list starts with the name "as-list"; reset later replaces it with the name
				// field's text.
				workingList = new SmartTunnelNetworkList("as-list");
				panel.nameField.getTextField().requestFocus();
			} else {
				// Edits go to a clone whose owner is cleared, so changes made in the dialog touch
				// only the clone.
				workingList = (SmartTunnelNetworkList) originalList.clone();
				workingList.setOwner(null);
				panel.nameField.setText(workingList.getName5());
			}
			editor.showEntry(workingList);
			// A list name that the device reports as in use cannot be renamed: the name field is
			// disabled and the explanatory label shown.
			if ((mode == 2) && isNameInUse()) {
				panel.nameField.setEnabled(false);
				panel.inUseLabel.setVisible(true);
			}
		}

		/**
		 * Return true if the current name is used for any group in the device.
		 * Only checks in edit mode. Always returns false in Add new mode.
		 */
		private boolean isNameInUse() {
			// The current device's dispatch fills groups for this name, and any element counts as
			// a use.
			if (mode != 2)
				return false;

			String name = workingList.getName5();
			Vector groups = new Vector();
			MainFrameController.currentDevice().dispatch(36, name, groups);
			return !groups.isEmpty();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#commit()
		 */
		@Override
		public void reset() {
			// get value of name field
			String name = panel.nameField.getText().trim();
			// The name is the only value reset writes into workingList; the networks are edited
			// through the nested table.
			workingList.setName2(name);
			name = workingList.getName5();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#getEditedValue()
		 */
		@Override
		public Object getEditedValue() {
			return workingList;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.cisco.pdm.config.widgets.table.EditableItem#isModified()
		 */
		@Override
		public boolean isModified3() {
			return !workingList.equals(originalList);
		}

		/*
		 * UI for the list editor. Has fields for the list name, along with a
		 * table of network entries.
		 */
		private static class ListEditorPanel extends JPanel {
			DbAdapter nameField = new DbAdapter();

			JLabel inUseLabel = new JLabel(
					"(List Name cannot be changed because it is in use.)");

			EnhancedTable serverTable = new EnhancedTable();

			JideButton addButton = new JideButton("Add");

			JideButton editButton = new JideButton("Edit");

			JideButton deleteButton = new JideButton("Delete");

			ListEditorPanel() {
				super();
				setPreferredSize(new Dimension(500, 250));

				ExtendedFormBuilder builder = new ExtendedFormBuilder(
						"pref, lgap, pref:grow", this, true);
				builder.appendLabelledLine("List Name:", nameField);

				builder.appendLineWithSpan(inUseLabel, 3);
				builder.appendParagraphGap();

				builder.appendLineWithSpan(new ButtonToolBar(addButton,
						editButton, deleteButton), 3);
				builder.append(new JScrollPane(serverTable), 3);

				builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
				builder.nextLine();
				builder
						.appendLineWithSpan(
								new WrappingLabel("To configure network for Smart Tunnel, enter "
										+ "BOTH the IP address and the hostname of the network."),
								3);

				// Hidden and disabled at first; initialize shows it only when editing a name that
				// is in use.
				inUseLabel.setVisible(false);
				inUseLabel.setEnabled(false);
			}
		}

		/**
		 * Table pane for the networks of one list; its rows are SmartTunnelNetwork entries, each
		 * edited by NetworkEntryEditorController.
		 */
		private static class NetworkEntryListModel extends TableEditPane {

			NetworkEntryListModel(ActionButtonSet actions,ManagerApplet applet) {
				super(actions,applet);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.cisco.pdm.config.widgets.table.TableEditPane#createBoundModel()
			 */
			@Override
			protected BoundTableModel createBoundModel() {
				return new NetworkEntryTableModel();
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.cisco.pdm.config.widgets.table.TableEditPane#createEntryController()
			 */
			@Override
			protected EditableItem createEntryController() {
				return new NetworkEntryEditorController();
			}

			private static class NetworkEntryTableModel extends BoundTableModel {

				NetworkEntryTableModel() {
					super();
					setColumnNames("Network");
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#getValueAt(int,
				 *      int)
				 */
				@Override
				public Object getValueAt(int row, int col) {
					// There is only one column, so col is ignored and each cell is the
					// describeNetwork text of its row's entry.
					return describeNetwork((SmartTunnelNetwork) getRowAt(row));
				}
			}

			/*
			 * Wrapper for SmartTunnelNetwork to support Add/Edit
			 */
			private static class NetworkEntryEditorController implements
					EditableItem {

				private NetworkEntryPanel panel = new NetworkEntryPanel();

				// collection of entries in this list
				private SmartTunnelNetworkList serverList;

				// working copy of entry we're editing, or new one we're
				// creating
				private SmartTunnelNetwork workingEntry;

				// the original entry, or null for 'add'
				private SmartTunnelNetwork originalEntry;

				/**
				 * 2 means edit; getTitle treats any other value as add.
				 */
				private int mode;

				// Used to remember the state for new entries
				private static boolean hostnameByDefault = true;

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.EditableItem#validate()
				 */
				@Override
				public boolean isActive() {
					// The candidate key is built from whichever input is selected and then checked
					// for duplicates in this list.
					JComponent errorComponent = null;
					String errorMessage = null;
					String keyValue = null;

					// Hostname text must be non-empty and must contain no inner space (leading
					// ones are trimmed) and no '/' at any position.
					if (panel.hostnameRadio.isSelected()) {
						String hostname = panel.hostnameField.getText().trim();
						keyValue = hostname;
						if (hostname.length() == 0) {
							errorComponent = panel.hostnameField;
							errorMessage = "Hostname cannot be empty.";
						} else if (hostname.indexOf(' ') > 0) {
							errorComponent = panel.hostnameField;
							errorMessage = "Hostname cannot contain spaces.";
						} else if (hostname.indexOf('/') >= 0) {
							errorComponent = panel.hostnameField;
							errorMessage = "Hostname cannot contain '/' characters.";
						}
					} else if (!panel.ipGroup.validateInput()) {
						// A rejected address ends validation here without any message from this
						// method.
						return false;
					} else {
						String[] parts = panel.ipGroup.getAddressAndMask().split("/");
						keyValue = new SmartTunnelNetwork(parts[0],
								parts.length > 1 ? parts[1] : null).getObjectKey();
					}

					if (errorMessage == null) {
						// In add mode origKey stays "", so any existing key is a duplicate; in
						// edit mode the entry may keep its own key, e.g. saving "a.example"
						// unchanged passes.
						String origKey = "";
						if (originalEntry != null)
							origKey = originalEntry.getObjectKey();
						if (serverList.containsKey(keyValue)
								&& !keyValue.equals(origKey)) {
							errorMessage = "The entry is already specified in the server list.";
							// The error focuses whichever input produced the clashing key.
							errorComponent = panel.hostnameRadio.isSelected() ? (JComponent) panel.hostnameField
									: (JComponent) panel.ipGroup;
						}
					}

					if (errorMessage != null) {
						MessageDialogs.showErrorAndFocus(panel, errorComponent, errorMessage);
						return false;
					}
					return true;
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.EditableItem#allowsSave()
				 */
				@Override
				public boolean isCancelAllowed() {
					return true;
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.EditableItem#getHelpId()
				 */
				@Override
				public String getCaption() {
					return "ae_st-autosignon_server_entry";
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.EditableItem#getTitle()
				 */
				@Override
				public String getTitle() {
					String type = "Smart Tunnel Network";
					String ret;
					if (mode == 2)
						ret = "Edit " + type;
					else
						ret = "Add " + type;
					return ret;
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.EditableItem#getComponent()
				 */
				@Override
				public Component getComponent2() {
					return panel;
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.EditableItem#init(int,
				 *      java.lang.Object, java.lang.Object)
				 */
				@Override
				public void initialize(int mode, Object entry, Object list) {
					// Add or edit is decided by whether entry is null, while getTitle goes by
					// mode.
					this.mode = mode;
					serverList = (SmartTunnelNetworkList) list;

					originalEntry = (SmartTunnelNetwork) entry;
					// work on a copy of the entry, or nothing when adding
					if (originalEntry == null) {
						workingEntry = null;
					} else {
						workingEntry = (SmartTunnelNetwork) originalEntry
								.clone();
						workingEntry.setOwner(null);
					}

					// Edit mode loads the fields from the working entry; add
					// mode selects the last used kind of entry.
					if (workingEntry != null) {
						if (workingEntry.isHost()) {
							panel.hostnameRadio.setSelected(true);
							panel.hostnameField.setText(workingEntry.getHost());
						} else {
							// Selecting the IP radio deselects hostnameRadio in their ButtonGroup,
							// so its listener disables the hostname field and hides the wildcard
							// note.
							panel.ipGroup.getIpRadio().setSelected(true);
							String toParse = workingEntry.getNetwork();
							// Rebuilds the "address/mask" text that setAddressAndMask takes and
							// that reset splits again; with a null mask only the address is
							// passed.
							if (workingEntry.getNetmask() != null)
								toParse += '/' + workingEntry.getNetmask();
							panel.ipGroup.setAddressAndMask(toParse);
						}
					} else {
						// add
						if (hostnameByDefault)
							panel.hostnameRadio.setSelected(true);
						else
							panel.ipGroup.getIpRadio().setSelected(true);
					}
				}

				/*
				 * Builds the network entry from the values of the Add/Edit
				 * dialog.
				 */
				@Override
				public void reset() {
					// Builds a fresh entry from the fields instead of changing the clone, so in
					// add mode workingEntry is null until this runs, and getEditedValue and
					// isModified3 need it to have run.
					if (panel.hostnameRadio.isSelected()) {
						String hostname = panel.hostnameField.getText().trim();
						workingEntry = new SmartTunnelNetwork(hostname);
					} else {
						String[] parts = panel.ipGroup.getAddressAndMask().split("/");
						String addr = parts[0];
						String mask = null;
						if (parts.length > 1)
							mask = parts[1];
						workingEntry = new SmartTunnelNetwork(addr, mask);
					}
					// Kept in the static field, so the next add in any instance starts on the same
					// kind of entry.
					hostnameByDefault = panel.hostnameRadio.isSelected();
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.EditableItem#getEditedValue()
				 */
				@Override
				public Object getEditedValue() {
					return workingEntry;
				}

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.cisco.pdm.config.widgets.table.EditableItem#isModified()
				 */
				@Override
				public boolean isModified3() {
					return !workingEntry.equals(originalEntry);
				}

				private static class NetworkEntryPanel extends JPanel {

					/**
					 * HTML passed as the content of wildcardNote, describing the *, ? and []
					 * wildcards with a worked example.
					 */
					private static String WILDCARD_HELP = "<html>"
							+ "Wild card characters can be used in Hostname."
							+ "<table border=\"0\">"
							+ "<tr><td><b>*</b></td><td> matches none or any number of characters</td></tr>"
							+ "<tr><td><b>?</b></td><td> matches exactly any one character</td></tr>"
							+ "<tr><td><b>[]</b></td><td> range operator (matches any character in the range)</td></tr>"
							+ "</table><br>"
							+ "Examples:<br>"
							+ "ww?.s*le*.example will match<br>"
							+ "&nbsp &nbsp &nbsp &nbsp www.sample.example and<br>"
							+ "&nbsp &nbsp &nbsp &nbsp ww3.shuttle.example<br>"
							+ "</html>";

					InfoOverlayButton wildcardNote = new InfoOverlayButton(
							WILDCARD_HELP,2);

					JRadioButton hostnameRadio = new JRadioButton("Hostname:");

					JTextField hostnameField = new JTextField();

					IpAddressPanel ipGroup;

					/**
					 * Wraps the wildcard note in its own panel.
					 */
					private JPanel createWildcardPanel() {
						ExtendedFormBuilder builder = new ExtendedFormBuilder(
								"pref, filler");
						builder.appendLine(wildcardNote);

						return builder.getPanel();
					}

					NetworkEntryPanel() {

						// The title label spans all seven columns of this spec.
						ExtendedFormBuilder builder = new ExtendedFormBuilder(
								"pref, lgap, 205dlu:grow, rgap, pref, lgap, pref",
								this, true);
						builder.appendLabel("Specify network by its hostname or IP address", 7);
						builder.appendParagraphGap();
						builder.appendLineTriple(hostnameRadio, hostnameField,
								createWildcardPanel());

						builder.appendParagraphGap();
						// IpAddressPanel is given this form's builder, so its inputs are placed in
						// this same form.
						ipGroup = new IpAddressPanel(builder);
						builder.appendParagraphGap();
						builder.appendParagraphGap();

						// The note is shown only while the hostname is selected
						wildcardNote.setVisible(false);

						// Group the radios
						ButtonGroup radioGroup = new ButtonGroup();
						// One ButtonGroup keeps hostname and IP mutually exclusive, so each switch
						// reaches hostnameRadio's listener as either a SELECTED or a DESELECTED
						// event.
						radioGroup.add(hostnameRadio);
						radioGroup.add(ipGroup.getIpRadio());

						// Set up button actions to enable/disable fields
						hostnameRadio
								.addItemListener(new ItemListener() {
									@Override
									public void itemStateChanged(ItemEvent e) {
										// Both directions land here, so the hostname field's
										// enabled state, the note's visibility and the focus all
										// follow the radio.
										boolean bHost = (ItemEvent.SELECTED == e
												.getStateChange());
										hostnameField.setEnabled(bHost);
										hostnameField.setEditable(bHost);
										wildcardNote.setVisible(bHost);
										if (bHost)
											hostnameField.requestFocus();
										else
											ipGroup.requestFocus();
									}
								});

						// Selected after the listener is attached, so the SELECTED event enables
						// the hostname field and shows the wildcard note hidden above.
						hostnameRadio.setSelected(true);
					}
				}
			}
		}
	}
	

}
