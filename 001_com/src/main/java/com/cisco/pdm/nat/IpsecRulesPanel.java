/*
 * Shows crypto map entries grouped under interface nodes as a table, where each PolicyRow2 pairs a
 * DynamicCryptoMapEntry with one traffic rule, and edits them through IpsecRuleDialog. Insert,
 * move, paste and edit requests all open the dialog first, then change the device's crypto map
 * context or access lists, and rebuild or refresh rows in rulesModel. The paste actions set
 * pasteMode before calling importValue, which turns the mode into an action type for handleAction
 * and then resets it. The panel also keeps an anti-replay checkbox and window-size combo, filled
 * from the device's replay config in setFirewall and written back in onChangeCompleted.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpsecReplayConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.TabPage;
import com.cisco.dnd.TableTransferable;
import com.jidesoft.grid.Row;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public final class IpsecRulesPanel extends ExpandableTablePanel implements ItemListener {
	/**
	 * importValue maps MODE_PASTE to action type 2, MODE_PASTE_AFTER to type 3, and any other mode
	 * to type 1, which is an insert.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_PASTE = 1;
	private static final int MODE_PASTE_AFTER = 2;
	private static final int DEFAULT_MODE = MODE_NONE;

	private CryptoMapTableModel rulesModel;
	/**
	 * Set by a paste action just before importValue and restored to DEFAULT_MODE at its end, so
	 * any other import runs as an insert.
	 */
	private int pasteMode = DEFAULT_MODE;

	private AbstractAction editCryptoMapAction = new AbstractAction("Edit Crypto Map...", new ImageIcon(
			ImageResources.editImage)) {
		@Override
		public void actionPerformed(ActionEvent e) {
			editCryptoMap();
		}
	};
	private AbstractAction editTrafficAction = new AbstractAction("Edit Traffic Selection...", new ImageIcon(
			ImageResources.editImage)) {
		@Override
		public void actionPerformed(ActionEvent e) {
			editTrafficSelection();
		}
	};
	private AbstractAction pasteTrafficAction = new AbstractAction("Paste Traffic Selection...", new ImageIcon(
			ImageResources.editImage)) {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The clipboard row, which may be null, seeds the dialog as the previous rule; type 2
			// shifts by offset 0.
			pasteMode = MODE_PASTE;
			importValue(readClipboardRow());
		}
	};
	private AbstractAction pasteTrafficAfterAction = new AbstractAction("Paste Traffic Selection After...", new ImageIcon(
			ImageResources.editImage)) {
		@Override
		public void actionPerformed(ActionEvent e) {
			pasteMode = MODE_PASTE_AFTER;
			importValue(readClipboardRow());
		}
	};

	/**
	 * Both values are read from the current device once, when the panel is built; setFirewall and
	 * onChangeCompleted work on these captured values.
	 */
	private boolean antiReplaySupported = MainFrameController.currentDevice().isFeatureEnabled(133);
	private IpsecReplayConfig antiReplayConfig = MainFrameController.currentDevice().getReplayConfig();

	JCheckBox antiReplayCheckBox = new JCheckBox("Enable Anti-replay window size: ");
	/**
	 * Sizes are held as strings, so setFirewall selects one with Integer.toString; a configured
	 * size missing from this list leaves the selection unchanged.
	 */
	JComboBox windowSizeCombo = new JComboBox(new String[]{"64", "128", "256", "512", "1024",});
	JPanel antiReplayPanel = new JPanel();

	public IpsecRulesPanel(TabPage tabPage, ManagerApplet applet) {
		super(tabPage, applet);

		// The model must exist before setFirewall below, which loads rows into it.
		rulesModel = new CryptoMapTableModel(table);

		setupButtons();

		antiReplayPanel.add(antiReplayCheckBox);
		antiReplayPanel.add(windowSizeCombo);

		// Places the anti-replay panel one grid row below every component already laid out by the
		// superclass.
		int gridy = nextGridRow();
		add(antiReplayPanel, new GridBagConstraints(0, gridy, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST,
		                                            GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));

		setFirewall(MainFrameController.currentDevice());

		// Listeners are added after setFirewall, so the initial setSelected and setSelectedItem
		// calls do not enable the Apply button.
		windowSizeCombo.addItemListener(this);
		antiReplayCheckBox.addItemListener(this);
	}

	/**
	 * Scans each child's GridBag constraints for the largest gridy and returns one more; children
	 * at rows 0, 1 and 2 give 3, and with no children the result is 1.
	 */
	private int nextGridRow() {
		int max = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			int gridy = layout.getConstraints(getComponent(i)).gridy;
			if (max < gridy)
				max = gridy;
		}
		return max + 1;
	}

	@Override
	protected String settingsKeyPrefix() {
		return "ipsecrules";
	}

	@Override
	protected boolean allowsDeletion() {
		return true;
	}

	@Override
	protected void updateButtonStates() {
		super.updateButtonStates();

		// The traffic paste actions need the generic paste to be enabled, a selected row, and a
		// clipboard PolicyRow2 that carries a traffic rule; the system clipboard is read on each
		// update.
		boolean isEnabled = actions.pasteAction.isEnabled() && (getCurrentRow() != null);
		if (isEnabled) {
			PolicyRow2 row = readClipboardRow();
			if (row == null || row.details == null) {
				isEnabled = false;
			}
		}
		pasteTrafficAction.setEnabled(isEnabled);
		pasteTrafficAfterAction.setEnabled(isEnabled);
	}

	@Override
	public void updateDiagram(PolicyPanel policyPanel) {
		Row currentRow = getCurrentRow();
		ExtendedAccessRule policy = null;
		// A permit rule is drawn as IPSEC and any other rule as NO_IPSEC; the row's parent must be
		// an InterfaceNode.
		if (currentRow instanceof PolicyRow2) {
			policy = ((PolicyRow2) currentRow).details;
		}
		if (policy != null) {
			policyPanel.showRule(policy, false,
			                     ((InterfaceNode) currentRow.getParent()).interfaceName, (policy.isPermit() ? RuleType.IPSEC : RuleType.NO_IPSEC));
		} else {
			policyPanel.setTitle(RuleType.IPSEC.getIcon(), "IPsec");
		}
	}

	@Override
	protected int getModelType() {
		return 7;
	}

	@Override
	public void setFirewall(Firewall firewall) {
		// Rows are loaded before the superclass setup runs.
		rulesModel.loadRows(firewall, null, null, null);

		super.setFirewall(firewall);

		if (!antiReplaySupported) {
			antiReplayPanel.setVisible(false);
		}

		// The combo is shown only while anti-replay is enabled, matching itemStateChanged.
		if (!(antiReplayConfig.isReplayDisabled())) {
			antiReplayCheckBox.setSelected(true);
			windowSizeCombo.setVisible(true);
			windowSizeCombo.setSelectedItem(Integer.toString(antiReplayConfig.getReplayWindowSize()));
		} else {
			antiReplayCheckBox.setSelected(false);
			windowSizeCombo.setVisible(false);
		}
	}

	@Override
	protected boolean isRowEditable(Row row) {
		return row instanceof PolicyRow2;
	}

	@Override
	protected boolean canDeleteRow(Row row) {
		if (row instanceof PolicyRow2) {
			return true;
		} else if (row instanceof InterfaceNode) {
			// An interface node can be deleted only once it has no rows under it.
			return ((InterfaceNode) row).getChildrenCount() == 0;
		} else
			return false;
	}

	@Override
	protected Object getMovableItem(Row selectedRow, boolean down) {
		if (selectedRow instanceof PolicyRow2) {
			DynamicCryptoMapEntry entry = ((PolicyRow2) selectedRow).entry;
			ExtendedAccessRule details = ((PolicyRow2) selectedRow).details;

			// Only a rule inside an access list owned by the entry can move, and only when the
			// rule itself allows the move in that direction.
			if (entry.getOwnedObject() != null && details != null && details.canMove(down)) {
				return details;
			}
		}
		return null;
	}

	@Override
	public void onCellChanged(int row, int col) {
		// The column index is used as the action type, so any column other than 1, 2 or 3 makes
		// handleAction throw IllegalArgumentException.
		handleAction(col, null);
	}

	/**
	 * Type 1 inserts a new entry through the dialog; types 2 and 3 insert the dialog's rule before
	 * or after the current rule. previous seeds the dialog and may be null.
	 */
	private void handleAction(int type, PolicyRow2 previous) {
		ExtendedAccessRule previousPolicy = previous == null ? null : previous.details;

		switch (type) {
			case 1:
				CryptoMapList2 context = MainFrameController.currentDevice().getFailover().getPolicyContext();
				IpsecRuleDialog dlg = prepareInsert(context, previous);
				if (dlg == null) return;

				DynamicCryptoMapEntry entry = dlg.getUserGroup();
				String interfaceName = dlg.getRuleName();

                // A static entry goes straight into the interface's crypto map. A dynamic entry is
                // first put in a dynamic map, which throws if it already has an owner, then linked
                // through a static entry that is attached only when new.
                if(entry.isStatic()) {
                    addToDynamicGroup(interfaceName, context, (CryptoMapStaticEntry)entry);
                }   else {
                    CryptoMapStaticEntry staticEntry = getOrCreateDynamicMap(interfaceName, context, createMapEntry(context, entry));
                    if(staticEntry.getOwner() == null) {
                        addToDynamicGroup(interfaceName, context, staticEntry);
                    }
                }

				// The dialog's traffic rule, if any, replaces the new row's selection, and the
				// returned row must be used from then on.
				Row selectedRow = rulesModel.findTrafficRow(entry);

				ExtendedAccessRule policy = dlg.getPolicy();
				if (policy != null) {
					selectedRow = replaceTrafficSelection((PolicyRow2) selectedRow, policy);
				}

				int index = rulesModel.getRowIndex(selectedRow);
				// Selection moves only when the row is found in the model.
				if (index != -1) {
					table.changeSelection(index, 0, false, false);
				}
				break;

			case 2:
				shiftEntry(0, previousPolicy);
				break;
			case 3:
				shiftEntry(1, previousPolicy);
				break;
			default:
				throw new IllegalArgumentException("Wrong command type.");
		}
	}

	/**
	 * offset 0 inserts the dialog's rule at the current rule's index, before it; offset 1 inserts
	 * after it. With the current rule at index 2, offset 1 calls insertAt(policy, 3). The current
	 * row must be a PolicyRow2.
	 */
	private void shiftEntry(int offset, ExtendedAccessRule previousPolicy) {
		PolicyRow2 currentRow = (PolicyRow2) getCurrentRow();
		IpsecRuleDialog dlg = prepareMove(currentRow.entry, previousPolicy);
		if (dlg == null) return;

		ExtendedAccessRule policy = dlg.getPolicy();
		Row selectedRow;
		// With no owned access list there is nothing to insert into, so a new list holding just
		// this rule is built instead.
		if (currentRow.entry.getOwnedObject() == null) {
			selectedRow = replaceTrafficSelection(currentRow, policy);
		} else {
			ExtendedAccessList traffic = (ExtendedAccessList) currentRow.entry.getOwnedObject();
			traffic.insertAt(policy, traffic.indexOf(currentRow.details) + offset);
			selectedRow = rulesModel.findTrafficRow(currentRow.entry);
		}

		int index = rulesModel.getRowIndex(selectedRow);
		if (index != -1) {
			table.changeSelection(index, 0, false, false);
		}
	}

	/**
	 * Looks in the interface's crypto map for an entry named after the dynamic map. If there is
	 * none, or no map, it makes a new static entry under the interface's map name with 65535.
	 * Either way the entry is pointed at the given dynamic map.
	 */
	private static CryptoMapStaticEntry getOrCreateDynamicMap(String interfaceName, CryptoMapList2 context,
	                                                          DynamicCryptoMap entry) {
		String mapName = context.getInterfaceMapName(interfaceName, true);
		CryptoMap dynamicCryptoMap = context.getOrCreateInterface(mapName, false);
		CryptoMapStaticEntry staticEntry = null;
		if(dynamicCryptoMap != null) {
			staticEntry = dynamicCryptoMap.findEntry(entry.getName());
		}

		if(staticEntry == null) {
			staticEntry  = new CryptoMapStaticEntry(mapName, 65535);
		}

		staticEntry.setDynamicMap(entry);
		return staticEntry;
	}

	private static DynamicCryptoMap createMapEntry(CryptoMapList2 context, DynamicCryptoMapEntry dngrp) {
		// Precondition: the entry must not belong to a dynamic map yet.
		if (dngrp.getOwner() != null) {
			throw new IllegalArgumentException("CryptoDynamicMapEntry already entered.");
		}
		DynamicCryptoMap map = context.getOrCreateMap(dngrp.getName(), true);
		map.addEntry(dngrp);
		return map;
	}

	/**
	 * Gets or creates the crypto map named by the entry, then records the interface on it and adds
	 * the entry.
	 */
	private static CryptoMap addToDynamicGroup(String interfaceName, CryptoMapList2 context, CryptoMapStaticEntry entry) {
		CryptoMap cryptoMap = context.getOrCreateInterface(entry.getName(), true);
		cryptoMap.getInterfaceNames().add(interfaceName);
		cryptoMap.addEntry(entry);

		return cryptoMap;
	}

	private IpsecRuleDialog prepareInsert(CryptoMapList2 context, PolicyRow2 previousTraffic) {
		IpsecRuleDialog dlg = new IpsecRuleDialog(firewall, getContext());

		// The interface comes from the selected node or from a selected row's parent, and stays
		// null when nothing is selected.
		String interfaceName = null;
		Row row = getCurrentRow();
		if(row != null) {
			InterfaceNode interfaceNode = null;
			if(row instanceof InterfaceNode) {
				interfaceNode = (InterfaceNode)row;
			} else if(row instanceof PolicyRow2) {
				interfaceNode = (InterfaceNode)row.getParent();
			}

			if(interfaceNode != null) {
				interfaceName = interfaceNode.interfaceName;
			}
		}
		dlg.setRuleName(interfaceName);
		dlg.initialize(0, previousTraffic, context);
		// Returns the dialog only when the user confirms with OK, after reset; cancelling gives
		// null and callers change nothing.
		if (FrameDialog.showDialog(dlg.getTitle(), dlg.getComponent2(), dlg) == FrameDialog.RESULT_OK) {
			dlg.reset();
			return dlg;
		}
		return null;
	}

	private IpsecRuleDialog prepareMove(DynamicCryptoMapEntry sourceGroup, ExtendedAccessRule sourceTraffic) {
		IpsecRuleDialog dlg = new IpsecRuleDialog(firewall, getContext());

		// Requires the current row to be a PolicyRow2 under an InterfaceNode.
		String interfaceName = ((InterfaceNode) ((PolicyRow2) getCurrentRow()).getParent()).interfaceName;
		dlg.setRuleName(interfaceName);
		dlg.initialize(0, sourceTraffic, sourceGroup);
		if (FrameDialog.showDialog(dlg.getTitle(), dlg.getComponent2(), dlg) == FrameDialog.RESULT_OK) {
			dlg.reset();
			return dlg;
		}
		return null;
	}

	private void editCryptoMap() {
		PolicyRow2 selectedRow = (PolicyRow2) getCurrentRow();

		IpsecRuleDialog dlg = prepareEdit(((InterfaceNode) selectedRow.getParent()).interfaceName, selectedRow.entry,
		                                  selectedRow.entry.getOwner());
		if (dlg == null) return;

		if(dlg.isModified3()) {
			DynamicCryptoMapEntry entry = dlg.getUserGroup();
			// Values are copied into the existing entry, so rows and maps that reference it see
			// the change without being rebuilt.
			selectedRow.entry.copyFrom(entry);
		}
	}

	private void editTrafficSelection() {
		PolicyRow2 selectedRow = (PolicyRow2) getCurrentRow();

		IpsecRuleDialog dlg = prepareEdit(((InterfaceNode) selectedRow.getParent()).interfaceName, selectedRow.details,
		                                  selectedRow.entry);
		if (dlg == null) return;

		if (dlg.isModified3()) {
			ExtendedAccessRule traffic = dlg.getPolicy();

			// Without an owned access list a new one is built and the row replaced; otherwise the
			// rule is changed in place and the table refreshed.
			if (selectedRow.entry.getOwnedObject() == null) {
				replaceTrafficSelection(selectedRow, traffic);
			} else {
				selectedRow.details.copyFrom(traffic);
				rulesModel.fireTableDataChanged();
			}
		}
	}

	@Override
	protected void editRow(Row selectedRow) {
		IpsecRuleDialog dlg = prepareEdit(((InterfaceNode) selectedRow.getParent()).interfaceName, selectedRow,
		                                  selectedRow.getParent());
		if (dlg == null) return;

		DynamicCryptoMapEntry entry = dlg.getUserGroup();

		// replaceTrafficSelection may return a new row, but it shares the old row's entry, so the
		// copyFrom below updates the same entry either way.
		if(dlg.isModified3()) {
			PolicyRow2 policyRow = (PolicyRow2)selectedRow;

			ExtendedAccessRule traffic = dlg.getPolicy();

			if (policyRow.entry.getOwnedObject() == null) {
				policyRow = replaceTrafficSelection(policyRow, traffic);
			} else {
				policyRow.details.copyFrom(traffic);
				((ExtendedAccessList) policyRow.entry.getOwnedObject()).setIpv6(traffic.isAnyProtocol());
				rulesModel.fireTableDataChanged();
			}
			policyRow.entry.copyFrom(entry);
		}
	}

	@Override
	protected void deleteRow(Row selectedRow) {
		// Removing an interface node unbinds the interface from its crypto map, drops the map from
		// the context once no interface uses it, and removes the group's rows.
		if(selectedRow instanceof InterfaceNode) {
			String interfaceName = ((InterfaceNode) selectedRow).interfaceName;
			CryptoMapList2 context = MainFrameController.currentDevice().getFailover().getPolicyContext();
			CryptoMap map = context.findInterfaceByName(interfaceName);
			map.getInterfaceNames().remove(interfaceName);
			if(map.getInterfaceNames().size() == 0) {
				context.removeEntry(map);
			}
			rulesModel.removeGroup(interfaceName);
		}
		else {
			PolicyRow2 row = (PolicyRow2) selectedRow;

			// For these two row kinds process is called on the entry; for every other policy row
			// it is called on the traffic rule.
			if (row instanceof AnyTrafficRow || row instanceof NoTrafficTable) {
				row.entry.process();
			} else {
				row.details.process();
			}
		}
	}

	@Override
	protected void applyFilter(CompositeFilter filter) {
		rulesModel.setFilter(filter);
	}

	@Override
	public Object createTransferData() {
		Row currentRow = getCurrentRow();
		if (currentRow instanceof PolicyRow2) {
			// Only policy rows can be copied; any other row gives null.
			return ((PolicyRow2) currentRow).copy();
		}
		return null;
	}

	@Override
	public Class<?> getDataClass() {
		return PolicyRow2.class;
	}

	@Override
	public void importValue(Object value) {
		int type;
		switch (pasteMode) {
			case MODE_PASTE_AFTER:
				type = 3;
				break;
			case MODE_PASTE:
				type = 2;
				break;
			default:
				type = 1;
				break;
		}
		// The cast accepts null, as read from an unreadable clipboard.
		handleAction(type, (PolicyRow2) value);
		pasteMode = DEFAULT_MODE;
	}

	private IpsecRuleDialog prepareEdit(String interfaceName, Object rule, Object parent) {
		IpsecRuleDialog dlg = new IpsecRuleDialog(firewall, getContext());
		dlg.setRuleName(interfaceName);
		// Edits use mode 2, where insert and move use mode 0.
		dlg.initialize(2, rule, parent);
		if (FrameDialog.showDialog(dlg.getTitle(), dlg.getComponent2(), dlg) == FrameDialog.RESULT_OK) {
			dlg.reset();
			return dlg;
		}
		return null;
	}

	private PolicyRow2 replaceTrafficSelection(PolicyRow2 previous, ExtendedAccessRule policy) {
		// A null rule or one equal to the current rule leaves the row as it is.
		if (policy == null || policy.equals(previous.details)) {
			return previous;
		}

		String interfaceName = ((InterfaceNode) previous.getParent()).interfaceName;
		// Names the new list from the row position, with the sequence added for dynamic entries;
		// position 3 with sequence 10 gives "_3.10".
		String name = "_" + previous.getPosition();
		if(previous.entry.isDynamic()) {
			name += "." + previous.entry.getSequence2();
		}

		ExtendedAccessList list = createSelectorEntry(interfaceName, name);

		list.addOrMergeEntry(policy);
		list.setIpv6(policy.isAnyProtocol());

		previous.entry.setOwnedObject(list);

		PolicyRow2 newRow = new PolicyRow2(previous.entry, policy, previous.columnModel);
		// The old row is swapped for a new one at the same index, and the table scrolls to it.
		int index = rulesModel.getRowIndex(previous);
		rulesModel.removeRow(index);
		rulesModel.addRow(index, newRow);
		table.scrollToRow(index);
		return newRow;
	}

	private static ExtendedAccessList createSelectorEntry(String interfaceName, String name) {
		AccessPolicy policy = MainFrameController.currentDevice().getFailover();
		// getOrCreateAcl reuses an existing list with the same key rather than adding another.
		return MainFrameController.currentDevice().getExtendedAccessLists().getOrCreateAcl(policy.getRuleKeyWith(32, interfaceName, name));
	}


	/**
	 * Swaps the plain edit button for a split button at the same toolbar index, whose menu holds
	 * the original edit action and the crypto map and traffic edits; the existing component must
	 * be a JideButton.
	 */
	private void addEditSplitButton() {
		int editButton = indexOfButton(toolBar, actions.editAction);
		JideButton oldEditButton = (JideButton) toolBar.getComponent(editButton);

		JideSplitButton oldSplitButton = new JideSplitButton(oldEditButton.getText(), oldEditButton.getIcon());
		oldSplitButton.setAction(oldEditButton.getAction());
		oldSplitButton.setAlwaysDropdown(false);
		oldSplitButton.setText("Edit");
		oldSplitButton.add(oldSplitButton.getAction());
		oldSplitButton.add(editCryptoMapAction);
		oldSplitButton.add(editTrafficAction);

		toolBar.remove(editButton);
		toolBar.add(oldSplitButton, editButton);
	}

	private void addEditMenuItems() {
		JPopupMenu editMenu = actions.cellPopupMenu;
		int position = indexOfButton(editMenu, actions.editAction);
		// Both items go in at position + 1, so the crypto map item pushes the traffic item down,
		// giving Edit, Edit Crypto Map, Edit Traffic Selection, the same order as the split
		// button.
		editMenu.insert(editTrafficAction, position + 1);
		editMenu.insert(editCryptoMapAction, position + 1);
	}

	private void addPasteButtons() {
		int addButton = indexOfButton(toolBar, actions.pasteAction);
		JideSplitButton addSplitButton = (JideSplitButton) toolBar.getComponent(addButton);
		// Drops the item at menu index 1 of the paste split button and appends the two traffic
		// paste actions.
		addSplitButton.remove(1);
		addSplitButton.add(pasteTrafficAction);
		addSplitButton.add(pasteTrafficAfterAction);
	}

	private void addPasteMenuItems() {
		JPopupMenu insertMenu = actions.cellPopupMenu;
		int position = indexOfButton(insertMenu, actions.pasteAfterAction);
		// The Paste After entry is replaced in place by the two paste actions, kept in that order,
		// as on the toolbar's paste button.
		insertMenu.remove(position);
		insertMenu.insert(pasteTrafficAction, position);
		insertMenu.insert(pasteTrafficAfterAction, position + 1);
	}

	private PolicyRow2 readClipboardRow() {
		DataFlavor flavor = TableTransferable.dataFlavorFor(getDataClass());
		Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		// Any exception gives null, including an empty clipboard, where getContents returns null,
		// and content of another flavor.
		try {
			return (PolicyRow2) content.getTransferData(flavor);
		} catch (Exception e) {
			return null;
		}
	}

	private void setupButtons() {
		addEditSplitButton();

		// In read-only mode the split button and each of its menu items get their first "Edit"
		// renamed "View"; the paste and extra menu items are added only when editing is allowed.
		if (getContext().isReadOnly()) {
			int editButton = indexOfButton(toolBar, actions.editAction);
			((JideSplitButton) toolBar.getComponent(editButton)).setText("View");
			Component[] comps = ((JideSplitButton) toolBar.getComponent(editButton)).getPopupMenu().getComponents();

			for (int i = 0; i < comps.length; i++) {
				((JMenuItem) comps[i]).setText(((JMenuItem) comps[i]).getText().replaceFirst("Edit", "View"));
			}
		} else {
			addEditMenuItems();
			addPasteButtons();
			addPasteMenuItems();

			actions.insertAction.putValue(Action.NAME, "Insert traffic selection...");
			actions.insertAfterAction.putValue(Action.NAME, "Insert traffic selection after...");
		}
	}

	@Override
	public void onChangeCompleted() {
		// Default IKE policies are synced on every completed change, whether or not anti-replay is
		// supported.
		MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList().syncDefaultPolicies();

		if (antiReplaySupported) {
			boolean antiReplayEnabled = antiReplayCheckBox.isSelected();
			String windowSizeVal = windowSizeCombo.getSelectedItem().toString();

			// The window size is written even when anti-replay is disabled, so the last chosen
			// size is kept; every combo item is numeric, so parseInt succeeds.
			antiReplayConfig.setReplayWindowSize(Integer.parseInt(windowSizeVal));
			antiReplayConfig.setReplayDisabled(!antiReplayEnabled);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Toggling the checkbox shows or hides the size combo, and a change to either control
		// enables Apply.
		if (e.getSource() == antiReplayCheckBox) {
			boolean replayEnabled = antiReplayCheckBox.isSelected();
			windowSizeCombo.setVisible(replayEnabled);
			helper.getApplyButton().setEnabled(true);
		} else if (e.getSource() == windowSizeCombo) {
			helper.getApplyButton().setEnabled(true);
		}
	}
}
