/*
 * Shows a table of mappings from an IP address to an SGT value, with Add, Edit and Delete buttons,
 * and implements Validatable by always accepting. setSgtMaps stores the SgtMappingTable, hands it
 * to the controller and then resizes and sorts the table. The controller is built on the table and
 * buttons and supplies SgtMapTableModel as its model and a new SgtMapDialog as its config page.
 * The dialog edits a RoleSgtMap through SgtMapForm, validates it (using the stored sgtMaps for
 * duplicate checks, so setSgtMaps must run before an add is validated) and builds the result in
 * commit. The device check isAtLeast(338) decides whether the prefix checkbox, prefix field and
 * Prefix column take part.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.components.Validatable;
import com.cisco.swing.field.NumberField;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.common.table.InspectRequest;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.pdmdata.nat.Ipv6Validator;
import com.cisco.pdm.pdmdata.nat.RoleSgtMap;
import com.cisco.pdm.pdmdata.nat.SgtMappingTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableRowModel;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SgtMapPanel extends JPanel implements Validatable {
	private final JButton addButton;
	private final JButton editButton;
	private final JButton deleteButton;
	private final ManagerApplet host;
	private SgtMappingTable sgtMaps;
	final ListTable table;
	final SgtMapController controller;

	public SgtMapPanel(ManagerApplet host) {
		this.host = host;

		this.addButton = new JButton("Add");
		this.deleteButton = new JButton("Delete");
		this.editButton = new JButton("Edit");
		this.table = new ListTable();

		// Mode 0 is JTable.AUTO_RESIZE_OFF, so columns keep their own widths; setSgtMaps sizes
		// them to their content.
		this.table.setAutoResizeMode(0);
		this.table.setColumnAutoResizable(true);

		this.table.setName("SGTMapsTable");
		this.table.setMinimumVisibleRows(6);
		// Must follow the button and table assignments, because the controller constructor passes
		// table, addButton, editButton and deleteButton into its InspectRequest and would
		// otherwise see nulls.
		this.controller = new SgtMapController(this.host);

		JScrollPane panel = new JScrollPane(table);
		ButtonBar2 controlButtons = new ButtonBar2(panel, new AbstractButton[] { this.addButton, this.editButton, this.deleteButton }, this);
		controlButtons.build();
	}

	@Override
	public boolean canApply() {
		return true;
	}

	@Override
	public String getHelpId() {
		return "";
	}

	@Override
	public boolean validateInput() {
		return true;
	}

	/**
	 * Column index 1 is Prefix when the device check passes and SGT Value otherwise, since
	 * SgtMapTableModel swaps those columns.
	 */
	public void setSgtMaps(SgtMappingTable sgtMaps) {
		this.sgtMaps = sgtMaps;
		controller.setData(sgtMaps);
		TableUtils.autoResizeAllColumns(this.table);
		this.table.applySort(1, true);
	}

	private final class SgtMapDialog implements ConfigPage, ItemListener {
		/**
		 * originalMap is the row passed to initialize; map stays unset until commit builds a new
		 * RoleSgtMap, which getResult returns.
		 */
		private RoleSgtMap originalMap;
		private int mode;
		private RoleSgtMap map;
		private final SgtMapForm form;
		/**
		 * Bounds handed to the SGT value range check in validateInput, in both add and edit mode.
		 */
		final static int maxSgtValue = 65519;
		final static int minSgtValue = 2;

		public SgtMapDialog() {
			form = new SgtMapForm();
			// The dialog listens to its own checkbox so that ticking it enables the prefix field;
			// the field starts disabled.
			form.prefixCheckBox.addItemListener(this);
			disableMask();
		}

		private void disableMask() {
			form.prefixLengthField.setEnabled(false);
		}

		@Override
		public Object getResult() {
			return map;
		}

		@Override
		public String getTitle() {
			return (mode == 2 ? "Edit" : "Add") + " SGT Map";
		}

		@Override
		public Component getComponent() {
			return form;
		}

		@Override
		public boolean isModified() {
			return !ObjectComparator.areEqual(map, originalMap);
		}

		@Override
		public void commit() {
			// An empty SGT text becomes 0; the prefix length is whatever the field holds, -1 after
			// the checkbox was cleared.
			map = new RoleSgtMap(new IpAddress(form.ipField.getValue()),
					form.valueField.getText().trim().isEmpty() ? 0 : Integer.parseInt(form.valueField.getText().trim()),
					form.prefixLengthField.getIntValue());
			map.setPrefixLength(form.prefixLengthField.getIntValue());
		}

		// mode 0 adds a new map, mode 2 edits an existing one
		@Override
		public void initialize(int mode, Object model, Object list) {
			this.mode = mode;
			originalMap = (RoleSgtMap) model;
			if (mode == 0) {
				// If the checkbox was selected, clearing it fires itemStateChanged, which disables
				// the prefix field and sets it to -1.
				form.prefixCheckBox.setSelected(false);
			}
			if (mode == 2) {
				// In edit mode the address, checkbox and prefix are locked so only the SGT value
				// can change.
				form.ipField.setText(originalMap.getAddress().toString());
				form.ipField.setEnabled(false);
				form.prefixCheckBox.setEnabled(false);
				form.prefixLengthField.setEditable(false);
				form.valueField.setText("" + originalMap.getSgtValue());
				form.prefixLengthField.setIntValue(originalMap.getPrefixLength());
				// The prefix is set before the checkbox, because clearing the checkbox would reset
				// the field to -1; e.g. a stored prefix of 24 selects the box, enables the field
				// and shows 24, read-only.
				form.prefixCheckBox.setSelected(originalMap.getPrefixLength() >= 0 ? true : false);
			}
		}

		@Override
		public boolean canApply() {
			return true;
		}

		@Override
		public String getHelpId() {
			return "ae_sgt_map_setup";
		}

		@Override
		public boolean validateInput() {
			String ip = form.ipField.getText().trim();
			// An empty prefix text counts as 32, and this value is used only in the duplicate
			// lookup.
			int mask = form.prefixLengthField.getText().isEmpty() ? 32 : Integer.parseInt(form.prefixLengthField.getText().trim());
			int sgt = form.valueField.getIntValue();

			if (!IpAddress.isValidAddress(ip)) {
				InputValidator.showErrorAndFocus(this, form.ipField, "Ip Address is not a valid IPv4 or Ipv6 address");
				form.ipField.requestFocus(true);
				return false;
			}

			IpAddress ipAddress = new IpAddress(form.ipField.getText().trim());

			// Adding checks, in order: the device address check, a duplicate in sgtMaps, the two
			// reserved addresses, then the SGT range; editing checks only the SGT range because
			// the address is locked.
			if (mode == 0) {
				String errorMsg = AsdmDeviceUtils.checkAddress(ip, false);
				if (errorMsg != null) {
					InputValidator.showErrorAndFocus(this, form.ipField, errorMsg);
					form.ipField.requestFocus(true);
					return false;
				} else if (sgtMaps.containsMapping(ip, mask, sgt)) {
					InputValidator.showErrorAndFocus(this, form.ipField, ip + " is already used.  Enter a different SGT IP Address.");
					form.ipField.requestFocus(true);
					return false;
				} else if (!IpAddress.isValidAddress(ip.trim())) {
					MessageDialogs.showMessage(form, "SGT IP address " + ip + " is not valid.", 2);
					form.ipField.requestFocus(true);
					return false;
				} else if (ip.equals("0.0.0.0") || ip.equals("255.255.255.255")) {
					InputValidator.showErrorAndFocus(form, form.ipField, "SGT IP address cannot be " + ip);
					form.ipField.requestFocus(true);
					return false;
				} else if (!InputValidator.validateIntFieldDefault(form, form.valueField, minSgtValue, maxSgtValue)) {
					form.valueField.requestFocus(true);
					return false;
				}
			} else {
				if (!InputValidator.validateIntFieldDefault(form, form.valueField, minSgtValue, maxSgtValue)) {
					form.valueField.requestFocus(true);
					return false;
				}
			}

			// Prefix checks run only while the field is enabled, which requires a ticked checkbox;
			// IPv4 needs 0 to 32 and IPv6 needs 0 to 128, and each mask is then checked against
			// the address.
			if (form.prefixLengthField.isEnabled() && IpAddress.isIpv4(form.ipField.getText().trim())
					&& !InputValidator.validateIntRequired(this, form.prefixLengthField, 0, 32)) {
				return false;
			} else if (form.prefixLengthField.isEnabled() && IpAddress.isIpv4(form.ipField.getText().trim())
					&& !checkMask(new IpMask(form.prefixLengthField.getIntValue()), ipAddress, form.ipField, false)) {
				return false;
			} else if (form.prefixLengthField.isEnabled() && Ipv6Validator.isIpv6Address(form.ipField.getText().trim())
					&& !InputValidator.validateIntRequired(this, form.prefixLengthField, 0, 128)) {
				return false;
			} else if (form.prefixLengthField.isEnabled() && Ipv6Validator.isIpv6Address(form.ipField.getText().trim())
					&& !checkMask(new IpMask(form.prefixLengthField.getIntValue(), true), ipAddress, form.ipField, true)) {
				return false;
			}

			return true;
		}

		/**
		 * Rejects, with an error on the given field, an address that differs from the network
		 * address derived from it for the mask, choosing the IPv6 or IPv4 derivation by v6.
		 */
		public boolean checkMask(IpMask mask, IpAddress ipToCheck, JTextField field, boolean v6) {
			if (v6) {
				IpAddress networkIP = ipToCheck.getIpv6Network(mask);
				if (!ipToCheck.isSameAs(networkIP)) {
					InputValidator.showErrorAndFocus(form, field, "The IP Address mask combination is not correct");
					return false;
				}
			} else {
				IpAddress networkIP = ipToCheck.getNetwork(mask);
				if (!ipToCheck.isSameAs(networkIP)) {
					InputValidator.showErrorAndFocus(form, field, "The IP Address mask combination is not correct");
					return false;
				}
			}
			return true;
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == form.prefixCheckBox) {
				if (form.prefixCheckBox.isSelected()) {
					form.prefixLengthField.setEnabled(true);
				} else {
					form.prefixLengthField.setEnabled(false);
					// A cleared prefix is stored as -1, which the table then renders as 32.
					form.prefixLengthField.setIntValue(-1);
				}
			}
		}
	}

	private final class SgtMapForm extends JPanel {
		final BoundedTextField ipField;
		final NumberField valueField;
		final JCheckBox prefixCheckBox;
		final NumberField prefixLengthField;

		public SgtMapForm() {
			this.ipField = new BoundedTextField();
			this.ipField.setColumns(25);
			this.prefixCheckBox = new JCheckBox("Prefix");
			this.prefixLengthField = new NumberField();
			this.prefixLengthField.setFieldName("prefix");
			this.prefixLengthField.setColumns(4);
			this.valueField = new NumberField();

			FormBuilder fb;
			// When the device check fails, the prefix checkbox and field are built but never
			// added, so the field stays disabled and its prefix checks are skipped.
			if (!AsdmMainWindow.getFirePowerDevice().isAtLeast(338)) {
				fb = new FormBuilder("pref, rgap, Pref", this);
				fb.addLabeledRow("SGT Map IP Address:", this.ipField);
				fb.addLabeledRow("SGT Value:", this.valueField);
			} else {
				fb = new FormBuilder("pref, rgap, pref, lgap,pref,lgap,pref", this);
				fb.addLabeledComponents("SGT Map IP Address:", ipField, InputValidator.wrapInPanel(prefixCheckBox), InputValidator.wrapInPanel(prefixLengthField));
				fb.addLabeledRow("SGT Value:", valueField);

			}
		}
	}

	private final class SgtMapController extends AbstractProfileTablePanel {
		public SgtMapController(ManagerApplet host) {
			super(new InspectRequest(table, addButton, editButton, deleteButton), host);
		}

		@Override
		protected AbstractTableModel createTableModel() {
			return new SgtMapTableModel();
		}

		@Override
		protected ConfigPage createConfigPage() {
			return new SgtMapDialog();
		}

		@Override
		protected void refreshState() {
			super.refreshState();
		}

		@Override
		protected void refreshView() {
			super.refreshView();
		}
	}

	/**
	 * Column positions depend on the device check: with it the order is address, Prefix, SGT
	 * Value; without it only address and SGT Value are named, and prefixColumn 2 lies past them.
	 */
	private final class SgtMapTableModel extends AbstractTableModel implements TableRowModel {
		private static final int ipColumn = 0;
		private int valueColumn = AsdmMainWindow.getFirePowerDevice().isAtLeast(338) ? 2 : 1;
		private int prefixColumn = AsdmMainWindow.getFirePowerDevice().isAtLeast(338) ? 1 : 2;
		String[] columnNames;

		public SgtMapTableModel() {
			columnNames = AsdmMainWindow.getFirePowerDevice().isAtLeast(338)
					? new String[] {"SGT IP Address", "Prefix", "SGT Value"}
					: new String[] {"SGT IP Address", "SGT Value"};
			setColumnNames(columnNames);
		}

		@Override
		public Class<?> getCellClassAt(int row, int col) {
			return getColumnClass(col);
		}

		@Override
		public Class<?> getColumnClass(int c) {
			if (c == ipColumn) {
				return IpAddress.class;
			} else if (c == valueColumn || c == prefixColumn) {
				return Integer.class;
			} else {
				return super.getColumnClass(c);
			}
		}

		@Override
		public RoleSgtMap getItemAt(int index) {
			return (RoleSgtMap) super.getItemAt(index);
		}

		@Override
		public Row getRowAt(int index) {
			// Each item must also be a jide Row for this cast to hold.
			return (Row) super.getItemAt(index);
		}

		@Override
		public int getRowIndex(Row r) {
			// Uses List.indexOf, so rows are matched by equals and a row not in the list yields
			// -1.
			return getItems().indexOf(r);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			RoleSgtMap map = getItemAt(rowIndex);
			if (columnIndex == ipColumn) {
				return map.getAddress();
			} else if (columnIndex == valueColumn) {
				return Integer.valueOf(map.getSgtValue());
			} else if (columnIndex == prefixColumn) {
				// an unset prefix (-1) is shown as 32
				return map.getPrefixLength() == -1 ? 32 : map.getPrefixLength();
			}
			// Any column index outside the three known ones yields null.
			return null;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		@Override
		public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
			// Cells are never editable through the table, so only direct calls reach here; the new
			// value must be an IpAddress or Integer matching the column.
			RoleSgtMap map = getItemAt(rowIndex);
			if (columnIndex == ipColumn) {
				map.setAddress((IpAddress) newValue);
			} else if (columnIndex == valueColumn) {
				map.setSgtValue((Integer) newValue);
			} else if (columnIndex == prefixColumn) {
				map.setPrefixLength((Integer) newValue);
			}

		}
	}

}
