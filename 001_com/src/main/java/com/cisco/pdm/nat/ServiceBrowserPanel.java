/*
 * A browser panel that lists service objects and groups in a sortable tree table and filters the
 * rows by a type bit mask. The same mask, held in flags, drives the model's type mask, the filter
 * columns and which entries the Add menu shows. Typing in the input field selects the first row
 * that matches a token. onAdd and resolveFilterText write the selected service's label back into
 * that field for a caller using the panel as a chooser. The filter listener is detached whenever
 * the field is set from code, so those writes do not run the search again. The Add menu and edit
 * action open an editor dialog that matches the group type.
 */
package com.cisco.pdm.nat;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.cisco.pdm.policyview.ServiceListCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;

public class ServiceBrowserPanel extends AccessRulePanel implements ReorderableItems, ActionListener {
	
	/**
	 * Opens a usage report for the selected service. It is enabled only when onSelectionChanged
	 * finds an editable selection.
	 */
	AbstractAction whereUsedAction = new AbstractAction("Where Used...", new ImageIcon(ImageResources.tableInspectionImage)) {
	
		@Override
		public void actionPerformed(ActionEvent e) {
			int selectedRow = table.getSelectedRow();
			ServiceObjectRow row = (ServiceObjectRow)table.getRowAt(selectedRow);
			if (row.serviceObject != null) {
				new UsagePanel(ServiceBrowserPanel.this, context).checkServiceUsage(row.serviceObject, false);				
			}
		}
	};

	/**
	 * The Add button; its menu items map to the type bits checked in updateMenuVisibility.
	 */
	JideSplitButton serviceSplitButton = new JideSplitButton();
	
	JMenuItem serviceObjectItem = new JMenuItem("Service Object...");
	JMenuItem serviceGroupItem = new JMenuItem("Service Group...");
	private final JSeparator menuSeparator = new JPopupMenu.Separator();
	JMenuItem tcpGroupItem = new JMenuItem("TCP Service Group...");
	JMenuItem udpGroupItem = new JMenuItem("UDP Service Group...");
	JMenuItem tcpUdpGroupItem = new JMenuItem("TCP-UDP Service Group...");
	JMenuItem icmpGroupItem = new JMenuItem("ICMP Group...");
	JMenuItem protocolGroupItem = new JMenuItem("Protocol Group...");
	
	ServiceFilterPanel serviceFilter = new ServiceFilterPanel();
	
	ServiceTreeModel model;
	ConfigDialogPanel serviceSelector;
	private final FilterDocumentListener filterListener;
	/**
	 * Type bit mask; see updateMenuVisibility for the bits.
	 */
	private int flags;

	public ServiceBrowserPanel(ManagerApplet context) {
		// 504 is 0x1F8, which covers the service group and all protocol group bits but not 0x400.
		// The service object item therefore starts hidden.
		this(504, true, context);
	}
	
	public ServiceBrowserPanel(int flags, TabPage applicationSelector, ManagerApplet context) {
		this(flags, false, context);
		// The selector wraps this panel as its content, so getServiceSelector returns null for
		// panels built by the other constructors.
		this.serviceSelector = new ConfigDialogPanel(applicationSelector, context);
		serviceSelector.setContentPanel(this);
	}
	
	public ServiceBrowserPanel(int flags, boolean loadElements, ManagerApplet context) {
		super(context);
		this.flags = flags;
		try {
			// A failure while building the toolbar is only printed, and construction continues
			// with the rest of the setup.
			initComponents2();
		} catch (Exception e) {
			e.printStackTrace();
		}
		serviceSplitButton.setAlwaysDropdown(true);
		serviceSplitButton.setIcon(new ImageIcon(ImageResources.newImage));
		serviceObjectItem.setIcon(ServiceCellRenderer.ipIcon);
		serviceGroupItem.setIcon(ServiceCellRenderer.ipIcon);
		tcpGroupItem.setIcon(ServiceCellRenderer.tcpIcon);
		udpGroupItem.setIcon(ServiceCellRenderer.udpIcon);
		tcpUdpGroupItem.setIcon(ServiceCellRenderer.tcpUdpIcon);
		icmpGroupItem.setIcon(ServiceCellRenderer.icmpGroupIcon);
		protocolGroupItem.setIcon(ServiceCellRenderer.ipIcon);
		serviceSplitButton.add(serviceObjectItem);
		serviceSplitButton.add(serviceGroupItem);
		serviceSplitButton.add(menuSeparator);
		serviceSplitButton.add(tcpGroupItem);
		serviceSplitButton.add(udpGroupItem);
		serviceSplitButton.add(tcpUdpGroupItem);
		serviceSplitButton.add(icmpGroupItem);
		serviceSplitButton.add(protocolGroupItem);
		// This runs after all items are added, because it sets each item's visibility from flags.
		updateMenuVisibility();
		serviceSplitButton.addActionListener(this);
		serviceObjectItem.addActionListener(this);
		serviceGroupItem.addActionListener(this);
		tcpGroupItem.addActionListener(this);
		udpGroupItem.addActionListener(this);
		tcpUdpGroupItem.addActionListener(this);
		icmpGroupItem.addActionListener(this);
		protocolGroupItem.addActionListener(this);
		
		bottomToolBar.add(serviceFilter);
		serviceFilter.setFilterColumns(flags);
		// The model must exist before the sort wrapper, the table and the filter provider use it.
		// The width set and the sort column, 1 or 2, both follow loadElements.
		model = new ServiceTreeModel(loadElements);
		model.setTypeMask(flags);
		SortableTreeTableModel stm = new SortableTreeTableModel(model);
		stm.setDefaultSortableOption(4);
		table.setModel(stm);
		table.setName("servicetable");
		table.setColumnWidths(loadElements ? ServiceTreeModel.nameColumnWidths : ServiceTreeModel.columnWidths);
		table.sortColumn(loadElements ? 1 : 2, true, true);
		serviceFilter.setFilterProvider(model);
		
		// When context.isEditable() is true, adding and deleting are hidden and the edit button
		// reads View.
		if (context.isEditable()) {
			serviceSplitButton.setVisible(false);
			editButton.setText("View");
			deleteButton.setVisible(false);
		}
		JPopupMenu menu = new JidePopupMenu();
		menu.add(editAction);
		menu.add(deleteAction);
		menu.addSeparator();
		menu.add(whereUsedAction);
		table.setPopupMenu(menu);
		
		// The listener is attached last, so no typing can run applyFilter before the model and
		// table are set up.
		filterListener = new FilterDocumentListener();
		addFilterListener();
	}
	
    private void initComponents2() throws Exception {
        scrollPane.setPreferredSize(new java.awt.Dimension(600, 400));
	    JideButton whereUsedButton = new JideButton(whereUsedAction);
	    whereUsedButton.setText("Where Used");
	    whereUsedButton.setToolTipText((String)whereUsedAction.getValue(Action.NAME));
	    serviceSplitButton.setText("Add");
	    topToolBar.add(serviceSplitButton);
	    topToolBar.add(editButton);
	    topToolBar.add(deleteButton);
	    topToolBar.addSeparator();
	    topToolBar.add(whereUsedButton);
    }

	
	public void setFlags(int flags) {
		// An unchanged mask returns early and skips resetting the model and menus.
		if (this.flags == flags) return;
		this.flags = flags;
		model.setTypeMask(flags);
		serviceFilter.setFilterColumns(flags);
		updateMenuVisibility();
	}
	
	public void setSelectedIds(int[] ids) {
		model.setProtocolNumbers(ids);
	}
	
	public ConfigDialogPanel getServiceSelector() {
		return serviceSelector;
	}
	
	public void setMultiSelect(boolean multi) {
		table.getSelectionModel().setSelectionMode(multi ? DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION : DefaultListSelectionModel.SINGLE_SELECTION);
	}
	
	@Override
	public void onRefresh(Firewall data) {
		loadDataFiltered(data, null);
	}

	public void loadDataFiltered(Firewall data, List<NetworkService> items) {
		// A null list rebuilds every row from the device; a list rebuilds only rows for those
		// services. The superclass refresh runs afterwards in both cases.
		if (items == null) {
			model.rebuildAll(data);
		} else {
			model.rebuildRows(data, items);
		}
		super.onRefresh(data);
	}
	
	@Override
	public void onReset() {
		model.unregisterListener();
	}
		
	@Override
	public boolean isActive() {
		// Both closing paths detach the model listener and always allow the dialog to close.
		onReset();
    	return true;
	}
	
	@Override
	public boolean isCancelAllowed() {
		onReset();
    	return true;
	}
	
	@Override
	public String getCaption() {
		return "browse_service_groups";
	}
	
	private void selectObject(NetworkService serviceObject) {
		ServiceObjectRow item = model.findRowFor(serviceObject, false);
		if (item != null) {
			int ix = table.getRowIndex(item);
			// The row index is -1 when the row is not among the table's current rows; selection is
			// then left alone.
			if (ix != -1) {
				table.changeSelection(ix, 0, false, false);
			}
		}		
	}
	
	public int getSelectedRowIndex() {
		return table.getSelectedRow();
	}
	
	private NetworkService getSelectedObject() {
		int row = table.getSelectedRow();
		// Returns null when nothing is selected.
		if (row == -1) return null;
		ServiceObjectRow item = (ServiceObjectRow)table.getRowAt(row);
		return item.serviceObject;
	}
	
	public NetworkService[] getSelectedObjects() {
		// The result follows the selected row order and is empty when nothing is selected.
		int[] selectedRows = table.getSelectedRows();
		NetworkService[] objects = new NetworkService[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			int row = selectedRows[i];
			ServiceObjectRow item = (ServiceObjectRow)table.getRowAt(row);			
			objects[i] = item.serviceObject;
		}
		return objects;
	}
	
	public void setFilterText(String s) {
		this.inputField.setText(s);
	}
	
	private void addFilterListener() {
		inputField.getDocument().addDocumentListener(filterListener);
	}
	
	private void removeFilterListener() {
		inputField.getDocument().removeDocumentListener(filterListener);
	}
	
	private void applyFilter() {
		table.clearSelection();
		String text = inputField.getText().trim();
		// The original-protocol name is matched against the whole text before tokenizing, and ends
		// the search once it is handled.
		if (ProtocolObject.ORIGINAL_PROTOCOL.getName().equalsIgnoreCase(text)) {
			selectObject(ProtocolObject.ORIGINAL_PROTOCOL);
			return; 
		}
		// Tokens split on spaces, tabs, newlines, commas and semicolons. For "a; b", "a" is tried
		// first and "b" only if "a" does not parse or selects no row.
		StringTokenizer tokens = new StringTokenizer(text, " \t\n,;");
		while (tokens.hasMoreElements()) {
			String current = tokens.nextToken();
			try {
				NetworkService serviceObject = ServiceComboBox2.parseService(current);
				selectObject(serviceObject);
				if (table.getSelectedRow() != -1) break;
			} catch (IllegalArgumentException ex) {
				// not a service; try the next token
			}
		}		
	}
	
	public String resolveFilterText(boolean add) {
		if (add) {
			String text = inputField.getText().trim();
			StringTokenizer tokens = new StringTokenizer(text, " \t\n,;");
			// Only zero or one token, or the original-protocol name, counts as a single choice.
			// The field is emptied with the listener detached, and onAdd then writes the selected
			// label into it. The object's toString is returned, not the field text.
			if (tokens.countTokens() < 2 || ProtocolObject.ORIGINAL_PROTOCOL.getName().equalsIgnoreCase(text)) {
				NetworkService serviceObject = getSelectedObject();
				if (serviceObject != null) {
					removeFilterListener();
					inputField.setText("");
					addFilterListener();
					onAdd();
					return serviceObject.toString();
				}
			}
		}
		return inputField.getText();
	}

	@Override
	protected void onSelectionChanged() {
		// Add needs any selected service. Edit, delete and where-used also need the object to be
		// read-only or to have transport flags.
		boolean editable = false, selected = false;
		int row = table.getSelectedRow();
		if (row != -1) {
			ServiceObjectRow item = (ServiceObjectRow)table.getRowAt(row);
			if (item != null && item.serviceObject != null) {
				selected = true;
				if(item.serviceObject.isReadOnly())
					editable = true;
				else
					editable = item.serviceObject.hasTransportFlags();
			}
		}
		addAction.setEnabled(selected);
		editAction.setEnabled(editable);
		deleteAction.setEnabled(editable);
		whereUsedAction.setEnabled(editable);
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		boolean doSeparateButton = MainFrameController.currentDevice().isFeatureEnabled(169);	
		// With feature 169, a plain service group opens the dedicated group panel; otherwise it
		// uses the generic group dialog with type 8.
		if (s == serviceSplitButton || s == serviceGroupItem) {
			if (doSeparateButton)
				editServiceGroup(null);
			else	
				editGroup(8, null);
		} else if (s == serviceSplitButton || s == serviceObjectItem) {
			editServiceObject(null);
		} else if (s == tcpGroupItem) {
			editGroup(16, null);
		} else if (s == udpGroupItem) {
			editGroup(32, null);
		} else if (s == tcpUdpGroupItem) {
			editGroup(64, null);
		} else if (s == icmpGroupItem) {
			editGroup(128, null);
		} else if (s == protocolGroupItem) {
			editGroup(256, null);
		} 
	}

	@Override
	protected void onEdit() {            	
		ServiceObjectRow item = (ServiceObjectRow)table.getRowAt(table.getSelectedRow());                    
		boolean doSeparateButton = MainFrameController.currentDevice().isFeatureEnabled(169);	
		NetworkService serviceObject = item.serviceObject;
		// Under feature 169, an object without transport flags is edited as a service object.
		// Everything else is treated as a group, and a type 8 group goes to the dedicated panel.
		if(doSeparateButton && !serviceObject.hasTransportFlags()){
			editServiceObject((ProtocolObject)serviceObject);
		}  else { 
			ServiceGroup group = (ServiceGroup)item.serviceObject;
			if (!doSeparateButton || (group.getFlags() != 8)) {
				editGroup(group.getFlags(), group);
			} else {
				editServiceGroup(group);
			}
		}
		table.setSelectedRow(item);
	}
	
	@Override
	protected void onDelete() {
		int selectedRow = table.getSelectedRow();
		NetworkService networkService = ((ServiceObjectRow)table.getRowAt(selectedRow)).serviceObject;
		UsagePanel up = new UsagePanel(this, context);
		// checkServiceUsage returning false stops the delete before process runs.
		if (!up.checkServiceUsage(networkService, true)) return;
		networkService.process();
		// If the list shrank past the old position, the previous row is selected instead. For
		// example, removing the last of 3 rows selects row 1; an emptied table selects nothing.
		if (selectedRow >= table.getRowCount()) selectedRow--;
		if (selectedRow >= 0) table.selectRow(selectedRow);
	}
	
	@Override
	protected void onAdd() {
		NetworkService serviceObject = getSelectedObject();
		if (serviceObject == null) return;
		String label = ServiceListCellRenderer.getFullLabel(serviceObject);
		try {
			removeFilterListener();
			// When the mask allows groups (0x1F8) and the choice is not any or original, the label
			// is appended to a comma-separated list. Text "A" with label "B" becomes "A, B". Text
			// that is just ip, any or original is dropped first.
			if(!serviceObject.isAnyService() && serviceObject != ProtocolObject.ORIGINAL_PROTOCOL && (flags & 0x1f8) != 0) {
				String text = inputField.getText().trim();
				
				if (text.equalsIgnoreCase("ip") || text.equalsIgnoreCase(ProtocolObject.ANY_PROTOCOL.getName()) || text.equalsIgnoreCase(ProtocolObject.ORIGINAL_PROTOCOL.getName()))
					text = "";
				StringTokenizer tokens = new StringTokenizer(text, " \t\n,;");
				while (tokens.hasMoreTokens()) {
					String nextToken = tokens.nextToken();
					// A label already in the list leaves the text unchanged; the finally block
					// still reattaches the listener.
					if (nextToken.equalsIgnoreCase(label)) return;
				}            
				if (text.length() > 0) text += ", ";
				inputField.setText(text + label);
			} else {
				inputField.setText(label);
			}
		} finally {
			addFilterListener();
		}
	}
	
	private void editServiceGroup(ServiceGroup group) {
		ServiceGroupPanel sgp = new ServiceGroupPanel(8);
		sgp.setGroup(group);
		String titleTxt = (group == null) ? "Add " : "Edit ";
		titleTxt += "Service Group";
		// The flat rows are cleared before the dialog opens. After a successful add, the first
		// flat row present is selected, which can only be one added while the dialog was open.
		model.getFlatRows().clear();
		int rc = FrameDialog.showDialog(this, titleTxt, sgp, sgp);
		if (rc == FrameDialog.RESULT_OK && group == null && model.getFlatRows().size() > 0) {
			table.setSelectedRow(model.getFlatRows().get(0));
		}
	}
	
	private void editServiceObject(ProtocolObject serviceObject) {
		ServiceObjectPanel sop = new ServiceObjectPanel(false);
		String titleTxt = (serviceObject == null) ? "Add Service Object" : "Edit Service Object";
		if (serviceObject != null) sop.loadServiceObject(serviceObject);
		model.getFlatRows().clear();
		int rc = FrameDialog.showDialog(this, titleTxt, sop, sop);
		if (rc == FrameDialog.RESULT_OK && serviceObject == null && model.getFlatRows().size() > 0) {
			table.setSelectedRow(model.getFlatRows().get(0));
		}
	}
	
	private void editGroup(int flags, ServiceGroup group) {
		ServiceGroupDialog sgd = new ServiceGroupDialog(flags);
		sgd.populate(group);
		String title = (group == null) ? "Add " : "Edit ";
		// Unknown type bits leave the title as just "Add " or "Edit ".
		if (flags == 8) title += "Service Group";
		else if (flags == 16) title += "TCP Service Group";
		else if (flags == 32) title += "UDP Service Group";
		else if (flags == 64) title += "TCP-UDP Service Group";
		else if (flags == 128) title += "ICMP Group";
		else if (flags == 256) title += "Protocol Group";
		model.getFlatRows().clear();
		int rc = FrameDialog.showDialog(this, title, sgd, sgd);
		if (rc == FrameDialog.RESULT_OK && group == null && model.getFlatRows().size() > 0) {
			table.setSelectedRow(model.getFlatRows().get(0));
		}
	}
	
	// type bits: 0x400 service object, 8 service group, 0x10..0x100 protocol specific groups
	private void updateMenuVisibility() {
        serviceObjectItem.setVisible((flags & 0x400) != 0);
        serviceGroupItem.setVisible((flags & 8) != 0);
        // The separator shows only when an item above it (0x400 or 8) and a protocol group (0x1F0)
        // are both visible. With 504, 504 & 0x408 is 8 and 504 & 0x1F0 is 0x1F0, so it shows.
        menuSeparator.setVisible(((flags & 0x408) != 0) && ((flags & 0x1f0) != 0));
        tcpGroupItem.setVisible((flags & 0x10) != 0);
        udpGroupItem.setVisible((flags & 0x20) != 0);
        tcpUdpGroupItem.setVisible((flags & 0x40) != 0);
        icmpGroupItem.setVisible((flags & 0x80) != 0);
        protocolGroupItem.setVisible((flags & 0x100) != 0);
        // 0x5F8 is every bit with a menu item. A mask such as 0 or 0x200 has none of them, so the
        // button is disabled and no longer drops down.
        if ((flags & 0x5f8) == 0) {
        	serviceSplitButton.setAlwaysDropdown(false);
        	serviceSplitButton.setEnabled(false);
        } else {
        	serviceSplitButton.setAlwaysDropdown(true);
        	serviceSplitButton.setEnabled(true);
        }
	}
	
	final private class FilterDocumentListener extends DocumentUpdateListener {
		@Override
		public void documentChanged(DocumentEvent ev) {
			// Every edit to the field, including each keystroke, runs the search again.
			applyFilter();
		}
	}
	
	@Override
	public Object createTransferData() {
		int row = table.getSelectedRow();
		ServiceObjectRow selectedRow = (ServiceObjectRow) table.getRowAt(row);
		// Returns null when the table yields no row at the selection.
		return selectedRow != null ? (Object) selectedRow.serviceObject : null;
	}
}
