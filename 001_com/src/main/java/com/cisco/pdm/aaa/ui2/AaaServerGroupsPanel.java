/*
 * Table page for the current device's AAA server groups. Its rows come from the device
 * configuration's auth server group repository, and BaseTablePane drives add, edit, delete and
 * selection through the hooks overridden here. Selecting a row shows that group in a detail panel,
 * which edits the same AaaServerGroupsPanel2 form as an LDAP attribute map panel. editSelected and
 * addEntry set the localSelected flag just before delegating, so createEntryController returns the
 * matching editor. Static helpers let other pages create a group through a dialog or pick a group
 * key in a selection dialog.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.ldapmap.LdapAttributeMapPanel;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.TableModelWrapperUtils;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

public class AaaServerGroupsPanel extends BaseTablePane {

	public AaaServerGroupsPanel(TabPage container, ManagerApplet manager) {
		this(container, manager, new AaaServerGroupsPanel2());
	}

	public AaaServerGroupsPanel(TabPage container, ManagerApplet manager, AaaServerGroupsPanel2 panel) {
		super(container, manager, panel);

		// Widths are given in column order, and with auto-resize off the table keeps these widths
		// and scrolls horizontally rather than squeezing the columns to fit.
		table.setColumnWidths(120, 90, 90, 90, 50, 50);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		installPopupMenu(new TableContextMenu(this));
		// The attribute map section stays visible only when the current device reports feature
		// 191.
		if (!MainFrameController.getCurrentDevice().hasFeature(191)) {
			panel.attributeMapSection.setVisible(false);
		}
		// The detail panel comes from the overridable factory so a subclass can supply its own
		// AaaServerGroupPanel, and it shares this pane's Apply button.
		detailPanel = createDetailPanel(panel, manager, getApplyButton());
		extraPanel = new LdapAttributeMapPanel(container, manager, panel.attributeMapPanel);
	}

	protected AaaServerGroupPanel createDetailPanel(AaaServerGroupsPanel2 p, ManagerApplet m, JButton applyButton) {
		return new AaaServerGroupPanel(p, m, applyButton);
	}

	private AaaServerGroupPanel detailPanel;

	private LdapAttributeMapPanel extraPanel;

	public static String quoteName(String s) {
		return com.cisco.pdm.pdmdata.model.LimitedStringMap.quote(s);
	}

	/** The display name of a server protocol ("radius" gives "RADIUS"); unknown names stay as they are. */
	public static String formatProtocol(String protocol) {
		return AaaServerTableModel.PROTOCOL_NAMES.getLabel(protocol);
	}

	/**
	 * Initializes the dialog with mode 0, a null original value and the current groups, then fixes
	 * the server type to pickedServerType. Any result other than OK returns null. On OK, reset()
	 * runs before getEditedValue(), and the new group is added to the device's repository before
	 * it is returned.
	 */
	public static AaaServerGroup createServerGroup(final String pickedServerType) {
		AaaServerGroupDialog dialog = new AaaServerGroupDialog();

		dialog.initialize(0, null, MainFrameController.getCurrentDevice().getConfiguration().getAuthServerGroups().asCollection());
		dialog.lockServerType(pickedServerType);
		int result = FrameDialog.showDialog(dialog.getTitle(), dialog.getComponent2(), dialog);
		if (result != FrameDialog.RESULT_OK) {
			return null;
		}

		dialog.reset();

		AaaServerGroup newGroup = (AaaServerGroup) dialog.getEditedValue();
		MainFrameController.getCurrentDevice().getConfiguration().getAuthServerGroups().addExistingServer(newGroup);
		return newGroup;
	}

	@Override
	public void onOpen() {
		super.onOpen();
		extraPanel.onOpen();
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new AaaServerTableModel();
	}

	@Override
	protected SortedCollection<AaaServerGroup> getModelData() {
		return MainFrameController.getCurrentDevice().getConfiguration().getAuthServerGroups().asCollection();
	}

	/**
	 * Set before each add or edit so createItem picks the editor. The LOCAL group gets
	 * LocalServerGroupEditor and every other group gets AaaServerGroupDialog.
	 */
	private boolean localSelected = false;

	@Override
	protected EditableItem createEntryController() {

		if (localSelected) {
			return new LocalServerGroupEditor();
		}
		return new AaaServerGroupDialog();
	}

	@Override
	protected void editSelected() {
		// The selected view row is mapped to the row of the underlying model, because getObjectAt
		// is indexed by model rows. This method assumes a row is selected.
		int row = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow());
		AaaServerGroup first = (AaaServerGroup) table.getBoundModel().getObjectAt(row);

		// The match is exact and case-sensitive, so only a group named exactly LOCAL gets
		// LocalServerGroupEditor.
		localSelected = first.getGroupName().equals("LOCAL");

		super.editSelected();

		// If another object now sits in that model row after the base edit, valueChanged(null)
		// runs so the detail panel shows the current group.
		if (table.getBoundModel().getObjectAt(row) != first) {
			valueChanged(null);
		}
	}

	@Override
	protected void addEntry() {
		// The flag is cleared so a new entry always gets AaaServerGroupDialog, whatever row was
		// edited last.
		localSelected = false;
		super.addEntry();
	}

	@Override
	protected void deleteEntry() {
		int row = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow());
		AaaServerGroup first = (AaaServerGroup) table.getBoundModel().getObjectAt(row);
		if (!FormValidator.confirmDelete(1, first.getGroupName(), "AAA server group")) {
			return;
		}
		// A group whose size3() is above zero needs a second Yes/No confirmation that names the
		// group. Refusing either prompt returns without deleting, and refusing the second also
		// returns focus to the table.
		if (first.size3() > 0) {
			String message = "The Server Group " + "\"" + first.getGroupName() + "\" contains" + " one or more server(s). " + "Are you sure you want to delete it?";

			int res = FrameDialog.showOptionDialog(container, "Delete AAA Server Group Confirmation", message, 1, "Yes", "No", null, null, null);

			if (res != FrameDialog.RESULT_OK) {
				table.requestFocus();
				return;
			}
		}

		super.deleteEntry();
	}

	@Override
	protected void updateActionStates() {
		// super runs first so these settings override the base ones. Delete, Cut and Copy are
		// turned off for the LOCAL row and on for any other selected row.
		super.updateActionStates();
		int row = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow());

		if (row != -1) {
			AaaServerGroup first = (AaaServerGroup) table.getBoundModel().getObjectAt(row);
			boolean isLocal = first.getGroupName().equals("LOCAL");

			getAction("Delete").setEnabled(!isLocal);
			getAction("Cut").setEnabled(!isLocal);
			getAction("Copy").setEnabled(!isLocal);
		}

		int maxGroups = MainFrameController.getCurrentDevice().getConfiguration().getAuthServerGroups().getMaxEntries();
		// Add stays enabled only while the table shows fewer rows than the repository maximum. For
		// example, with a maximum of 100, Add turns off at the 100th row.
		getAction("Add").setEnabled(table.getRowCount() < maxGroups);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// This also runs with a null event when editSelected calls it. With no selection, the
		// detail panel is shown a null group.
		super.valueChanged(e);
		int row = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRow());

		AaaServerGroup group = null;
		if (row != -1) {
			group = (AaaServerGroup) table.getBoundModel().getObjectAt(row);
		}

		detailPanel.showEntry(group);

		if ((group == null) || (group.size3() == 0)) {
			detailPanel.valueChanged(null);
		}
	}

	public static String selectGroupKey(ManagerApplet manager, String defkey) {
		// The panel is built with no TabPage container. defkey is preselected, and a new key
		// replaces it only when the user presses OK and the helper reports a non-null selection.
		SelectionHelper sh = new SelectionHelper(new AaaServerGroupsPanel(null, manager), "aaa_server_groups");

		sh.selectKey(defkey);
		int res = FrameDialog.showDialog("Configure AAA Server Groups", sh.getContainer(), sh);

		if (res == FrameDialog.RESULT_OK) {
			sh.prepare();
			String key = sh.getSelectedKey();
			if (key != null) {
				defkey = key;
			}
		}
		return defkey;
	}

}
