/*
 * Shows and edits, per interface, which authorization server group a tunnel group uses. The
 * supplied table and add, edit and delete buttons are wrapped in an ActionButtonSet that is driven
 * by a DataTableController subclass. loadFrom hands that controller the general-attribute
 * container. The table model lists each entry with a non-empty name, and AssignServerGroupEditor
 * is the dialog page for a single row. After a load, an add or a delete, the table is enabled only
 * while its row count differs from the device's interface count. saveInto does nothing.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.AuthorizationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.TypedCollection;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.aaa.AaaHelper;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.DataTableController;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class InterfaceAuthServerGroupPanel extends BaseEditor {
	private AuthServerGroupTableController tableController;
	ActionButtonSet tablePanel;

	public InterfaceAuthServerGroupPanel(ListTable table, JButton add, JButton edit, JButton delete, ManagerApplet ctx) {
		super(ctx);
		tablePanel = new ActionButtonSet(table, add, edit, delete);
		tableController = new AuthServerGroupTableController(tablePanel, ctx);
	}

	@Override
	public void loadFrom(TunnelGroup group) {
		KeyedCollection container = group.getGeneralAttributes().getModelContainer();
		tableController.setData(container);
		// When size5 reports 1, any selection left from loading is cleared.
		if (container.size5() == 1)
			tableController.getTable().clearSelection();
		// no more interfaces left to assign once every interface has a row
		tablePanel.getTable().setEnabled(tablePanel.getTable().
				getRowCount() != (AsdmMainWindow.getFirePowerDevice().getInterfaces().length));
	}

	@Override
	public void saveInto(TunnelGroup group) {

	}

	@Override
	public String[] getTreeKeyAndTitle() {
		return new String[] { "authorization-server-group", "Interface-specific Authorization Server Groups" };
	}

	@Override
	public void requestInitialFocus() {
		tableController.getTablePanel().getTable().requestFocus();
	}

	/**
	 * applyData casts the model to AbstractTableModel and the data to KeyedCollection, so setData
	 * must be given a KeyedCollection, as loadFrom does.
	 */
	private static class AuthServerGroupTableController extends DataTableController {
		AuthServerGroupTableController(ActionButtonSet p, ManagerApplet ctx) {
			super(p, ctx);
		}

		@Override
		public ActionButtonSet getTablePanel() {
			return super.getTablePanel();
		}

		@Override
		protected void applyData(Object obj) {
			((AbstractTableModel) model).loadInterfaceGroups((KeyedCollection) obj);
		}

		@Override
		protected EntryTableModel createTableModel() {
			return new ServerGroupTableModel();
		}

		@Override
		protected ConfigPage createPage() {
			return new AssignServerGroupEditor(getConfigContext());
		}

		@Override
		protected void afterAdd() {
			super.afterAdd();
			// The row-count check from loadFrom is repeated after each change. For example, with
			// three interfaces, adding the third row disables the table and deleting one enables
			// it again.
			tablePanel.getTableComponent().setEnabled(tablePanel.getTableModel().
					getRowCount() != (AsdmMainWindow.getFirePowerDevice().getInterfaces().length));
		}

		@Override
		protected void afterDelete() {
			super.afterDelete();
			tablePanel.getTableComponent().setEnabled(tablePanel.getTableModel().
					getRowCount() != (AsdmMainWindow.getFirePowerDevice().getInterfaces().length));
		}
	}

	private static class ServerGroupTableModel extends AbstractTableModel {
		static final int INTERFACE_COLUMN = 0;
		static final int SERVER_GROUP_COLUMN = 1;

		ServerGroupTableModel() {
			setHeaders("Interface", "Server Group");
			// Both columns use the inherited columnWidth value.
			setColumnWidth(columnWidth, columnWidth);
		}

		@Override
		public Object getValueAt(int row, int col) {
			AuthorizationServerGroup data = (AuthorizationServerGroup) getRow(row);
			switch (col) {
			case INTERFACE_COLUMN:
				// The interface column shows getGroupName because save creates a new entry with
				// the chosen interface name as that name.
				return data.getGroupName();
			case SERVER_GROUP_COLUMN:
				return displayGroupName(data);
			default:
				return "";
			}
		}

		/**
		 * Maps the stored server type "none" to the display text "-- None --"; save applies the
		 * reverse mapping.
		 */
		private static String displayGroupName(AuthorizationServerGroup data) {
			String n = data.getServerType();
			if ("none".equals(n))
				n = "-- None --";
			return n;
		}
		
		@Override
		public void loadInterfaceGroups(KeyedCollection container) {
			this.container = container;
			Vector v = new Vector();

			for (Enumeration e = container.getKeyEnumeration(); e.hasMoreElements();) 
			{
				AuthorizationServerGroup model = (AuthorizationServerGroup) container.get(e.nextElement().toString());
				// Entries whose group name is null or empty are not shown as rows.
				if (model.getGroupName() != null && model.getGroupName().length() != 0)
					v.addElement(model);
			}
			setRows(v);
		}
	}

	/**
	 * Used for one dialog at a time. The constructor loads the server group names, setup prepares
	 * the combos from the row and mode, save copies the combo choices into currentGroup, and
	 * getResult hands currentGroup back.
	 */
	private static class AssignServerGroupEditor implements ConfigPage {
		private AuthorizationServerGroup originalGroup, currentGroup;
		private ServerGroupPanel2 panel = new ServerGroupPanel2();
		private ManagerApplet interfaceContext;
		private boolean isAdd;
		
		AssignServerGroupEditor(ManagerApplet ctx) {
			interfaceContext = ctx;
			loadPolicyNames();
			panel.manageButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0) {
					editSelectedPolicy();
				}
			});
		}

		@Override
		public String getTitle() {
			return "Assign Authorization Server Group to Interface";
		}

		@Override
		public Component getComponent() {
			return panel;
		}

		@Override
		public void setup(int mode, Object original, Object collection) {
			isAdd = (mode == 2);
			originalGroup = (AuthorizationServerGroup) original;
			// The interface combo lists only interfaces that have no entry in the collection. For
			// example, with inside, outside and dmz where outside is already assigned, it offers
			// inside and dmz.
			fillInterfaceBox(panel.interfaceBox, (TypedCollection) collection);
			if (originalGroup != null) {
				// Edits go to a clone whose owner is cleared; isModified compares this clone with
				// the original.
				currentGroup = (AuthorizationServerGroup) originalGroup.clone();
				currentGroup.setOwner(null);
			}
			
			if(isAdd) {
				// In mode 2, the row's own name is put first, selected and disabled so the
				// interface cannot be changed. The server group combo shows the row's type, with
				// "none" or an empty type shown as "-- None --".
				panel.interfaceBox.insertItemAt(currentGroup.getGroupName(), 0);
				panel.interfaceBox.setSelectedIndex(0);
				if (currentGroup != null) {
					String n = currentGroup.getServerType();

					if ("none".equals(n))
						n = "-- None --";
					if (n != null && n.length() != 0)
						panel.serverGroupBox.setSelectedItem(n);
					else
						panel.serverGroupBox.setSelectedItem("-- None --");
				}
				else
					panel.serverGroupBox.setSelectedItem("LOCAL");
				
				panel.interfaceBox.setEnabled(false);
			}
			
		}

		@Override
		public void save() {
			String interfaceName = panel.interfaceBox.getSelectedItem().toString();
			// With no row to start from, a new entry is created and keyed by the chosen interface
			// name.
			if (currentGroup == null)
				currentGroup = new AuthorizationServerGroup(interfaceName);
			String serverGroup = (String) panel.serverGroupBox.getSelectedItem();
			if ("-- None --".equals(serverGroup))
				serverGroup = "none";
			currentGroup.setServerType(serverGroup);
		}

		@Override
		public Object getResult() {
			return currentGroup;
		}

		@Override
		public boolean isModified() {
			// When there is no original, equals(null) is false under the Object contract, so a new
			// entry always counts as modified.
			return !currentGroup.equals(originalGroup);
		}

		@Override
		public boolean canApply() {
			return true;
		}

		@Override
		public boolean canCancel() {
			return true;
		}

		@Override
		public String getHelpKey() {
			return "assign_author_server_grp_to_interface";
		}

		private static void fillInterfaceBox(JComboBox box, TypedCollection col) {
			FirewallInterface[] iFaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
			for (int i = 0; i < iFaces.length; i++) {
				String name = iFaces[i].getNameIf();
				if (col.get(name) == null)
					box.addItem(name);
			}
		}

		public void loadPolicyNames() {
			AaaServerGroup[] aaaObjs = AsdmMainWindow.getFirePowerDevice().getDeviceConfig().getAaaModel().getServerGroups();
			panel.serverGroupBox.removeAllItems();
			// "-- None --" is always the first item, followed by each AAA server group tag in the
			// order the device returns them.
			panel.serverGroupBox.addItem("-- None --");
			for (int i = 0; i < aaaObjs.length; i++) {
				String n = aaaObjs[i].getGroupTag();
				panel.serverGroupBox.addItem(n);
			}

		}

		private void editSelectedPolicy() {
			String name = panel.serverGroupBox.getSelectedItem().toString();
			String selPolicyName = AaaHelper.editGroupPolicy(interfaceContext, name);
			// The names are reloaded before selecting so that a group created or renamed in the
			// editor can be selected; a null return keeps the current choice.
			loadPolicyNames();
			if (selPolicyName != null)
				panel.serverGroupBox.setSelectedItem(selPolicyName);
		}
	}
}
