/*
 * Controller for the management IP page. onOpen copies the device's IPv4 address and mask into
 * ManagementIpPanel, along with its IPv6 settings and address table when feature 139 is on, and
 * then disables Apply. The listeners turn Apply back on for any key typed or selection change.
 * isValid checks the fields and asks for confirmation, and onUpdate writes the values back to the
 * device. The nested table pane, model and AddressEditor manage the list of IPv6 management
 * addresses.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.ipv6.RouterAdvertisementPanel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The controller of the panel for management IP configuration.
 * 
 * @see ManagementIpPanel
 * 
 */
public class ManagementIpPanel2 extends PanelController implements KeyListener {
	/**
	 * Field initializers run in declaration order, which matters here: ipv6Enabled reads model,
	 * and panel is built from ipv6Enabled.
	 */
	private final Firewall model = MainFrameController.currentDevice();
	private final boolean ipv6Enabled = model.isFeatureEnabled(139);
	private ManagementIpPanel panel = new ManagementIpPanel(ipv6Enabled);
	/**
	 * This stays null when feature 139 is off, and each use is guarded by ipv6Enabled.
	 */
	private AddressTablePanel ipv6Table;

	public ManagementIpPanel2(TabPage tabPage, ManagerApplet context) {
		super(tabPage, context);
		if (ipv6Enabled) {
			ipv6Table = new AddressTablePanel(panel, context);
			ipv6Table.setSaveButton(getApplyButton());
		}
		addListeners();
	}

	@Override
	public Container createContent() {
		return panel;
	}

	@Override
	public void onOpen() {
		String address = "";
		// The address is shown only when both address and mask are set. Otherwise the address
		// field is emptied and the mask box is left as it was.
		if ((model.getIpAddress() != null) && (model.getIpMask() != null)) {
			address = model.getIpAddress().toString();
			final NetworkMask mask = model.getIpMask();
			final String sMask = mask.toString();
			panel.maskField.setItem(sMask);
			panel.maskField.setSelectedItem(sMask);
		}
		panel.ipAddressField.setText(address);

		if (ipv6Enabled) {
			final RouterAdvertisementPanel ipv6Settings = panel.getIpv6Settings();
			final Ipv6InterfaceInfo settings = model.getIpv6InterfaceConfig();
			ipv6Settings.enableIpv6Box.setSelected(settings.enabled);
			ipv6Settings.dadAttempts.setValue(settings.dadAttempts);
			ipv6Settings.nsInterval.setValue(settings.nsInterval);
			ipv6Settings.reachableTimeField.setValue(settings.reachableTime);
			ipv6Table.showEntry(settings.getAddresses());
		}
		// This runs last because filling the mask box and the IPv6 check box can fire item
		// listeners that enable Apply.
		getApplyButton().setEnabled(false);
	}

	private void addListeners() {
		panel.ipAddressField.addKeyListener(this);
		panel.maskField.addItemListener(new ItemListener() {
			/** {@inheritDoc} */
			@Override
			public void itemStateChanged(ItemEvent e) {
				getApplyButton().setEnabled(true);
			}
		});
		// Listening on the combo box's editor catches a mask typed by hand, not just one picked
		// from the list.
		panel.maskField.getEditorComponent().addKeyListener(this);
		if (ipv6Enabled) {
			panel.getIpv6Settings().enableIpv6Box.addItemListener(new ItemListener() {
				/** {@inheritDoc} */
				@Override
				public void itemStateChanged(ItemEvent e) {
					getApplyButton().setEnabled(true);
				}
			});
			panel.getIpv6Settings().dadAttempts.addKeyListener(this);
			panel.getIpv6Settings().nsInterval.addKeyListener(this);
			panel.getIpv6Settings().reachableTimeField.addKeyListener(this);
		}
	}

	@Override
	public boolean isValid() {
		String ipAddress = panel.ipAddressField.getText().trim();
		String maskAddress = panel.maskField.getText().trim();
		String title = "Reconfiguring the Management IP.";

		// Empty address text is accepted, which clears the management address; an empty mask is
		// accepted only with an empty address. The checks run in order, and the confirmation
		// prompt comes last.
		if (ipAddress.length() != 0 && !IpAddress.isValidAddress(ipAddress)) {
			StandardDialog2.showError(panel, "The IP Address is not valid. ", 2);
			return false;
		} else if (maskAddress.length() != 0 ? !NetworkMask.isValidMaskString(maskAddress)
				: ipAddress.length() != 0) {
			StandardDialog2.showError(panel, "The Netmask is not valid. ", 2);
			return false;
		} else if (ipv6Enabled && !panel.getIpv6Settings().validateInput()) {
			return false;
		} else if (FrameDialog.showConfirm(panel, title, ValidationMessages.reconfigureMgmtIpWarning,
				1) == FrameDialog.RESULT_CANCEL) {
			return false;
		}

		return true;
	}

	@Override
	public void onUpdate() {
		String ipAddress = panel.ipAddressField.getText().trim();
		String maskAddress = panel.maskField.getText().trim();
		IpAddress address = null;
		NetworkMask mask = null;
		// An empty address stores null for both address and mask, ignoring any mask text.
		// Otherwise the mask text is parsed as is, relying on isValid having accepted it.
		if (ipAddress.length() != 0) {
			address = new IpAddress(ipAddress);
			mask = new NetworkMask(maskAddress);
		}

		model.setIpAddress(address);
		model.setIpMask(mask);
		if (ipv6Enabled) {
			final RouterAdvertisementPanel ipv6Settings = panel.getIpv6Settings();
			final Ipv6InterfaceInfo settings = model.getIpv6InterfaceConfig();
			settings.setEnabled(ipv6Settings.enableIpv6Box.isSelected());
			final int dadAttempts = ipv6Settings.dadAttempts.getValue();
			// Negative field values are replaced before storing: DAD attempts with 1, NS interval
			// with 1000 and reachable time with 0. For example, -1 for DAD attempts is stored as
			// 1.
			settings.setDadAttempts(dadAttempts < 0 ? 1 : dadAttempts);
			final int nsInt = ipv6Settings.nsInterval.getValue();
			settings.setNsInterval(nsInt < 0 ? 1000 : nsInt);
			final int reachable = ipv6Settings.reachableTimeField.getValue();
			settings.setReachableTime(reachable < 0 ? 0 : reachable);
		}
	}

	public ManagementIpPanel getInputPanel() {
		return panel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Only keyTyped marks the page changed. Key presses and releases are ignored.
		getApplyButton().setEnabled(true);
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * A panel containing a table for the IPv6 management addresses as well as
	 * buttons for manipulating the table.
	 *
	 */
	static class AddressTablePanel extends TableEditPane {
		AddressTablePanel(ManagementIpPanel panel, ManagerApplet context) {
			// The ActionButtonSet ties the panel's IPv6 table to its add, edit and delete buttons.
			super(new ActionButtonSet(panel.ipv6List, panel.addButton, panel.editButton, panel.deleteButton), context);
		}

		/** {@inheritDoc} */
		@Override
		protected AddressTableModel createBoundModel() {
			return new AddressTableModel();
		}

		/** {@inheritDoc} */
		@Override
		protected EditableItem createEntryController() {
			return new AddressEditor(getContext());
		}
	}

	/**
	 * The model of the table listing the IPv6 management addresses.
	 * 
	 * @see ManagementIpPanel2.AddressTablePanel
	 */
	static class AddressTableModel extends BoundTableModel {
		private static final int COL_ADDRESS = 0;
		private static final int COL_PREFIX = 1;

		AddressTableModel() {
			// The two names line up with COL_ADDRESS (0) and COL_PREFIX (1).
			super("IP Address", "Prefix Length");
		}

		/** {@inheritDoc} */
		@Override
		public Class<?> getColumnClass(int col) {
			switch (col) {
			case COL_ADDRESS:
				return IpAddress.class;
			case COL_PREFIX:
				return NetworkMask.class;
			default:
				return String.class;
			}
		}

		@Override
		public Object getValueAt(int row, int col) {
			// Each row of this model is an Ipv6InterfaceAddress.
			final Ipv6InterfaceAddress entry = (Ipv6InterfaceAddress) getRowAt(row);
			switch (col) {
			case COL_ADDRESS:
				return entry.getAddress();
			case COL_PREFIX:
				return entry.getPrefix();
			default:
				return "";
			}
		}
	}

	/**
	 * The item controller for entering an IPv6 management address and prefix
	 * length.
	 * 
	 * @see ManagementIpPanel2.AddressTablePanel
	 */
	static class AddressEditor implements EditableItem {
		private Ipv6InterfaceAddress originalAddress;
		private final Firewall model = MainFrameController.currentDevice();
		private final Ipv6InterfaceInfo settings = model.getIpv6InterfaceConfig();
		/**
		 * Mode 2 gives the "Edit" title, and any other value gives "Add".
		 */
		private int mode;
		private Ipv6InterfaceAddress address;
		private final AddressEntryPanel panel;

		AddressEditor(ManagerApplet context) {
			panel = new AddressEntryPanel(context);
			panel.ipField.setAddressTypes(1024);
			panel.ipField.setAllowedFlags(2);
		}

		/** {@inheritDoc} */
		@Override
		public Object getEditedValue() {
			return address;
		}

		/** {@inheritDoc} */
		@Override
		public String getTitle() {
			return (mode == 2 ? "Edit" : "Add") + " IPv6 Management " + "Address";
		}

		/** {@inheritDoc} */
		@Override
		public Component getComponent2() {
			return panel;
		}

		/** {@inheritDoc} */
		@Override
		public boolean isModified3() {
			// This is false until reset() has built an address, and also when the new address
			// matches the original.
			return address != null && !address.isSameAs(originalAddress);
		}

		/** {@inheritDoc} */
		@Override
		public void reset() {
			final IpAddress ip = new IpAddress(panel.ipField.parseAddress(0).buildIpAddress());
			final NetworkMask mask = new NetworkMask(Integer.parseInt(panel.prefixField.getText()), true);
			// The original's standby address is kept only while it falls in the new address's
			// subnet under the new prefix. It is always null when adding, because originalAddress
			// is then null.
			IpAddress existingMgmt = originalAddress == null ? null : originalAddress.getStandbyAddress();
			if (existingMgmt != null && !IpAddress.isSameNetworkMask(ip, mask, existingMgmt, mask)) {
				// Drop the previous address when it is not in the same subnet
				existingMgmt = null;
			}
			address = new Ipv6InterfaceAddress(ip, mask, existingMgmt);
		}

		/** {@inheritDoc} */
		@Override
		public void initialize(int mode, Object item, @SuppressWarnings("unused") Object baggage) {
			this.mode = mode;
			// When adding, item is null and the entry fields are not touched.
			originalAddress = (Ipv6InterfaceAddress) item;
			if (originalAddress != null) {
				panel.ipField.setAddress(model.getPrimaryBlocks().getOrCreateNetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(originalAddress.getAddress())));
				panel.prefixField.setText(originalAddress.getPrefix().toString());
			}
		}

		/** {@inheritDoc} */
		@Override
		public boolean isActive() {
			// The checks run in order: parse the address, reject special address kinds, parse the
			// prefix, then check for subnet collisions. Each failure shows an error, focuses the
			// field concerned and returns false.
			final IpAddress ip;
			try {
				ip = new IpAddress(panel.ipField.parseAddress(0).buildIpAddress());
			} catch (IllegalArgumentException e) {
				MessageDialogs.showErrorAndFocus(panel, panel.ipField.getTextEditor(), e.getMessage());
				return false;
			}
			if (ip.isAny() || ip.isBroadcast() || ip.isIpv6Unspecified() || ip.isIpv4Mapped() || ip.isLinkLocal()
					|| ip.isLoopback()) {
				MessageDialogs.showErrorAndFocus(panel, panel.ipField.getTextEditor(),
						"The " + panel.ipField.getName() + " is not valid.");
				return false;
			}
			final NetworkMask mask;
			try {
				// NumberFormatException extends IllegalArgumentException, so prefix text that is
				// not a number is caught here as well.
				mask = new NetworkMask(Integer.parseInt(panel.prefixField.getText()), true);
			} catch (IllegalArgumentException e) {
				MessageDialogs.showErrorAndFocus(panel, panel.prefixField,
						"The " + panel.prefixField.getName() + " is not valid.");
				return false;
			}

			// Check for collisions with other addresses
			for (Ipv6InterfaceAddress a : settings.getAddresses()) {
				// The entry being edited is skipped, so it cannot collide with itself. Each
				// existing entry is compared using its own prefix.
				if (!a.isSameAs(originalAddress)
						&& IpAddress.isSameNetworkMask(ip, mask, a.getAddress(), a.getPrefix())) {
					MessageDialogs.showErrorAndFocus(panel, panel.ipField.getTextEditor(),
							"The " + panel.ipField.getName() + " is in the same subnet " + "as an existing address.");
					return false;
				}
			}

			return true;
		}

		@Override
		public boolean isCancelAllowed() {
			return true;
		}

		@Override
		public String getCaption() {
			return "ae_ipv6_managmement_address";
		}
	}

	/**
	 * The panel containing the IP and prefix fields for adding and editing IPv6
	 * management addresses.
	 */
	static class AddressEntryPanel extends JPanel {
		final ServiceEditor ipField;
		final JTextField prefixField = new JTextField();

		AddressEntryPanel(ManagerApplet context) {
			ipField = new ServiceEditor(context);
			// 20 columns sets the address field's preferred width.
			ipField.setColumns(20);

			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this);
			builder.appendLabelledLine("IP Address:", ipField);
			builder.appendLabelledLine("Prefix Length:", prefixField);
		}
	}
}
