/*
 * Drives an add/edit dialog for one DNS server group, using a DnsServersPanel2 form as the view.
 * The caller must call initialize first: it sets the mode, clones the original group (or creates a
 * placeholder) and copies its values into the form. After that, isActive checks the form and reset
 * writes it back into the edited copy that getEditedValue returns. Servers are edited in one of
 * two ways, chosen once in the constructor by a feature check: either as a table of
 * server/interface pairs backed by a cloned BoundedMap, or as a plain reorderable list of address
 * strings.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.model.BoundedMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.vpn.grouppolicy.ui.AddressListField;
import com.cisco.pdm.ui.db.ReorderListPanel;
import com.cisco.pdm.ui.db.ReorderableTableSupport;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MapEditorPanel.MapEntry;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 *  Uses a DnsServersPanel2 instance as a view to edit a DnsServerGroup
 *  model object.
 */
public final class DnsServerGroupPanel implements EditableItem
{
    private final DnsServersPanel2 dnsGroupForm;
    /**
     * originalGroup stays null when adding. editedGroup is either a clone of it or a new group
     * named "temp", and reset writes the form values into it.
     */
    private DnsServerGroup originalGroup, editedGroup;
    /**
     * Only one of these two handlers is created, depending on hasNewDnsSupport; the other stays
     * null, so code must check the flag before using either one.
     */
    private DnsServerFieldHandler interfaceHandler = null;
    private DnsServerTableHandler serverHandler = null;
    private final KeyedCollection<DnsServerGroup> groupList;
    private int mode;
    /**
     * Working copy of the edited group's server map, edited by the table handler. It reaches
     * editedGroup only when reset runs.
     */
    private BoundedMap serverMap;
    Firewall firewall;
    private boolean hasNewDnsSupport;

    /**
     *  Constructs to use to add or edits an item.  The initialize methods are
     *  used to pass any additional data.
     */
    public DnsServerGroupPanel(KeyedCollection<DnsServerGroup> list) {
	this.groupList = list;
        firewall = list.getFirewall();
	// The result of this check decides, for the whole life of the panel, whether the table editor
	// or the list editor is used.
	hasNewDnsSupport = firewall.isFeatureEnabled(296);	//  Selects the table of servers
	//  in place of the plain server list.
	dnsGroupForm = new DnsServersPanel2(firewall.isFeatureEnabled(210), hasNewDnsSupport);
	if (hasNewDnsSupport) {
	    serverHandler = new DnsServerTableHandler(dnsGroupForm.dnsServerTable, dnsGroupForm.addServerButton, dnsGroupForm.deleteServerButton, dnsGroupForm.moveUpButton, dnsGroupForm.moveDownButton);
	    // The table handler also listens to the IP field's caret so its add action can follow the
	    // field's contents.
	    dnsGroupForm.serverIpField.addCaretListener(serverHandler);
	}
	else {
	    // The list handler registers its own caret listener inside its constructor.
	    interfaceHandler = new DnsServerFieldHandler(firewall, dnsGroupForm);
	}
	// The source interface combo only makes sense per table row, so its row is shown only with the
	// table editor.
	ExtendedFormBuilder.setRowVisible(dnsGroupForm.sourceInterfaceCombo, hasNewDnsSupport);
    }

    @Override
    public Object getEditedValue() {
        return editedGroup;
    }

    @Override
    public String getTitle() {
        // Mode 2 is treated as editing; every other mode gets the Add title.
        return mode != 2 ? "Add DNS Server Group" : "Edit DNS Server Group";
    }

    @Override
    public Component getComponent2() {
        return dnsGroupForm;
    }

    @Override
    public boolean isModified3() {
        // Depends on DnsServerGroup.equals. When adding, originalGroup is null, which by the
        // equals contract gives true.
        return !editedGroup.equals(originalGroup);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "dns_client_add";
    }

    @Override
    public boolean isActive() {
	//  Validate domain name server group name.
        if (!FormValidator.validateInputFieldMaxLength(dnsGroupForm, dnsGroupForm.nameField, 65)) {
	    return false;
	}
	// Duplicate names are checked only when adding, so an edited group can keep its own name. The
	// name is compared after trimming.
	if (originalGroup == null) {
	    //  Prevent duplicate group names when a new group is being added.
	    String groupName = dnsGroupForm.nameField.getTrimmedText();
	    if (groupList.containsKey(groupName)) {
                FormValidator.showErrorAndFocus(dnsGroupForm, dnsGroupForm.nameField, groupName + " is already used by an existing DNS Server Group.  " + "Please enter a different name.");
                return false;
            }
	}
	// Empty numeric fields are skipped here because reset puts defaults in their place. Allowed
	// ranges: timeout 1-30, retries 0-10, expire and poll timers 1-65535.
	if (! dnsGroupForm.timeoutField.isEmpty2() && !FormValidator.validateIntegerFieldWithDefault(dnsGroupForm, dnsGroupForm.timeoutField, 1, 30)) {
	    return false;
	}
	if (! dnsGroupForm.retriesField.isEmpty2() && ! FormValidator.validateIntegerFieldWithDefault(dnsGroupForm, dnsGroupForm.retriesField, 0, 10)) {
	    return false;
	}
	if (! dnsGroupForm.expireTimerField.isEmpty2() && ! FormValidator.validateIntegerFieldWithDefault(dnsGroupForm, dnsGroupForm.expireTimerField, 1, 65535)) {
	    return false;
	}
	if (! dnsGroupForm.pollTimerField.isEmpty2() && ! FormValidator.validateIntegerFieldWithDefault(dnsGroupForm, dnsGroupForm.pollTimerField, 1, 65535)) {
	    return false;
	}
	// A domain name is optional; when present it is checked against a length of 255 and character
	// set 17.
	if (! dnsGroupForm.domainNameField.isBlank() && ! FormValidator.validateInputField(dnsGroupForm, dnsGroupForm.domainNameField, 255, 17)) {
	    return false;	//  Return false if character set error.
	}
        return true;
    }

    @Override
    public void reset() {
	// In edit mode the name field is disabled, so the original name is kept.
	if (mode != 2) {
	    editedGroup.setGroupName(dnsGroupForm.nameField.getTrimmedText());
	}   
	editedGroup.setDomainName(dnsGroupForm.domainNameField.getTrimmedText());
	// A negative value from getIntValue is replaced by a default: expire 1, poll 240, retries 2,
	// timeout 2. For example, -1 in the poll timer field stores 240.
	int intVal = dnsGroupForm.expireTimerField.getIntValue();
	editedGroup.setExpireEntryTimer(intVal < 0 ? 1 : intVal);
	intVal = dnsGroupForm.pollTimerField.getIntValue();
	editedGroup.setPollTimer(intVal < 0 ? 240 : intVal);
	intVal = dnsGroupForm.retriesField.getIntValue();
	editedGroup.setRetries(intVal < 0 ? 2 : intVal);
	intVal = dnsGroupForm.timeoutField.getIntValue();
	editedGroup.setTimeout(intVal < 0 ? 2 : intVal);
	// serverMap exists only with the table editor, so only then is it copied into the group.
	if (hasNewDnsSupport) {
	    editedGroup.setServerMap(serverMap);
	}
    }

    @Override
    public void initialize(int mode, Object originalVal, Object data2) {
        this.mode = mode;
        originalGroup = (DnsServerGroup)originalVal;
        if (originalVal != null) {
            // Edits go to a clone so the original stays untouched until the caller accepts the
            // result; isModified3 compares the two.
            editedGroup = (DnsServerGroup)originalGroup.clone();
            dnsGroupForm.nameField.setText(originalGroup.getGroupName());
    	    dnsGroupForm.nameField.setEnabled(mode != 2);
        }
	else {
	    // The placeholder name is replaced in reset, because in this mode the typed name is always
	    // written.
	    editedGroup = new DnsServerGroup("temp");
	}
	dnsGroupForm.retriesField.setIntValue(editedGroup.getRetries());
	dnsGroupForm.timeoutField.setIntValue(editedGroup.getTimeout());
	dnsGroupForm.expireTimerField.setIntValue(editedGroup.getExpireEntryTimer());
	dnsGroupForm.pollTimerField.setIntValue(editedGroup.getPollTimer());
	dnsGroupForm.domainNameField.setText(editedGroup.getDomainName());
	boolean isGroupInUse = false;
	// Only an existing group can be in use. The expire and poll timer rows are enabled only for
	// the group that is currently active, so they are always disabled when adding.
	if (mode == 2) {
	    isGroupInUse = firewall.getExtraSettings().getDnsSettings().isActiveGroup(originalGroup.getGroupName());
	}
	ExtendedFormBuilder.setRowEnabled(dnsGroupForm.expireTimerField, isGroupInUse);
	ExtendedFormBuilder.setRowEnabled(dnsGroupForm.pollTimerField, isGroupInUse);
	if (hasNewDnsSupport) {
	    dnsGroupForm.sourceInterfaceCombo.addItem("-- None --");
	    FirewallInterface[] namedInterfaces = MainFrameController.currentDevice().getNamedInterfaces();
	    for (InterfaceBase nextIf : namedInterfaces) {
		dnsGroupForm.sourceInterfaceCombo.addItem(nextIf.getNameIf());
	    }
	    // The map is cloned so that changes in the table do not alter editedGroup until reset.
	    serverMap = (BoundedMap) editedGroup.getServerMap().clone();
	    serverHandler.setMap(serverMap);
	    // Sorting is turned off so the rows keep the order of serverMap instead of a sorted view.
	    dnsGroupForm.dnsServerTable.setSortingEnabled(false);
	}
	else {
            interfaceHandler.setItems(editedGroup.getServers());
	}
    }


    /**
     * Table editor: converts the form's IP field and interface combo into MapEntry rows and back,
     * and applies the server checks before inserting or removing.
     */
    private class DnsServerTableHandler extends ReorderableTableSupport implements CaretListener {
	EnhancedTable serverTable;

	public DnsServerTableHandler(EnhancedTable table, JButton addButton, JButton deleteButton, JButton moveUpButton, JButton moveDownButton) {
	    super(table, addButton, deleteButton, moveUpButton, moveDownButton, new String[] { "Server", "Interface"} );
	    this.serverTable = table;
	    this.serverTable.setColumnWidths(100);
	}

	@Override
	protected MapEntry createEntryEditor() {
	    // Key is the typed server address; value is the selected interface name, which may be "--
	    // None --".
	    String addr  = dnsGroupForm.serverIpField.getText();
	    String iface = (String) dnsGroupForm.sourceInterfaceCombo.getSelectedItem();
	    return new MapEntry(addr, iface);
	}
    
	@Override
	protected void setEntry(MapEntry entry) {
	    // A null entry clears the IP field and selects "-- None --", the first combo item added in
	    // initialize.
	    dnsGroupForm.serverIpField.setText(entry == null ? "" : entry.getKey().toString());
	    String outIFace = entry == null ? "-- None --" : entry.getValue().toString();
	    dnsGroupForm.sourceInterfaceCombo.setSelectedItem(outIFace);
	    dnsGroupForm.serverIpField.requestFocus();
	}

	@Override
	protected int getInsertIndex() {
	    // When the new server fails its checks, the selected row is returned instead of the base
	    // class's insert index.
	    if (isNewServerValid()) {
		return super.getInsertIndex();
	    }
	    return serverTable.getSelectedRow();
	}

	@Override
	protected int getRemoveIndex() {
	    int rowIndex = serverTable.getSelectedRow();
	    // When DNS lookup is disabled, a warning is shown and the selected row is returned without
	    // asking the base class.
	    if (warnIfDnsLookupDisabled()) {
		dnsGroupForm.dnsServerTable.requestFocus();
	    }
	    else {
		String name = (String) serverTable.getValueAt(rowIndex, 0);
		rowIndex = super.getRemoveIndex();
	    }
	    return rowIndex;
	}


	/**
	 * Checks run in order: duplicate key, address syntax, then the six-server limit. For example,
	 * with six entries already in the map and a valid new address, the limit message is shown.
	 * Only when all three pass is the DNS lookup check made, so the user sees at most one dialog.
	 */
	private boolean isNewServerValid()  {
	    MapEntry mapItem = createEntryEditor();
	    String newServer = (String) mapItem.getKey();
	    String errMessage = null;
	    if (serverMap.containsKey(newServer))
	      {
		errMessage = "The server being added already exists.";
	      }
	    else if (com.cisco.pdm.pdmdata.IpAddress.isValidAddress(newServer) == false)
	      {
		errMessage = "The Server ip address is invalid";
	      }
	    else if (serverMap.size() == 6)
	      {
		errMessage = "More than 6 DNS Servers are not allowed.";
	      }
	    if (errMessage == null && warnIfDnsLookupDisabled()) {
	        dnsGroupForm.serverIpField.selectAll();
                dnsGroupForm.serverIpField.requestFocus();
		return false;
	    }
	    if (errMessage != null)
	      {
		StandardDialog2.showMessage(dnsGroupForm, errMessage, 2);
		dnsGroupForm.serverIpField.selectAll();
                dnsGroupForm.serverIpField.requestFocus();
		return false;
	      }
	    return true;
	  }

	
	/**
	 * Shows the warning and returns true when the firewall reports no matching rule; otherwise it
	 * shows nothing and returns false.
	 */
	private boolean warnIfDnsLookupDisabled() {
	    boolean dnsLookupDisabled = false;
	    if (! firewall.hasMatchingRule()) {
		StandardDialog2.showMessage(dnsGroupForm, "DNS Lookup is not enabled on any of the interfaces. DNS server can be configured only if DNS Lookup is enabled on at least one interface.", 2);
		dnsLookupDisabled = true;
	    }
	    return dnsLookupDisabled;
	}

	@Override
	public void caretUpdate( CaretEvent evt )
	{
	    // Add is enabled only while the IP field is non-empty; focus is kept on the field.
	    addAction.setEnabled(dnsGroupForm.serverIpField.getText().length() != 0);
	    dnsGroupForm.serverIpField.setEnabled(true);
	    dnsGroupForm.serverIpField.requestFocus();
	}
     }


    /**
     * List editor: each item is the IP field's text, used as a plain string.
     */
    private static class DnsServerFieldHandler extends ReorderListPanel
                                                   implements CaretListener
    {
        private final Firewall firewall;
	private final DnsServersPanel2 form;

	DnsServerFieldHandler(Firewall firewall, DnsServersPanel2 form)
        {
	    super(form.addServerButton, form.deleteServerButton, form.moveUpButton,
                  form.moveDownButton, form.dnsServerList);
	    this.firewall = firewall;
	    this.form = form;
	    // The IP field's action is the add action, so pressing Enter in the field adds the typed
	    // server.
	    form.serverIpField.setAction(addAction);
	    form.serverIpField.setEnabled(true);
            form.serverIpField.addCaretListener(this);
	}

	@Override
	protected Object createItem() {
	    return form.serverIpField.getText();
	}

	@Override
	protected void onChanged(Object item) {
	    form.serverIpField.setText(item == null ? "" : item.toString());
            form.serverIpField.requestFocus();
	}


        @Override
        protected void removeItem() {
            // Removal is blocked, and focus goes back to the list, while DNS lookup is disabled.
            if (warnIfDnsLookupDisabled()) {
                form.dnsServerList.requestFocus();
            }
            else {
        	    super.removeItem();
            }
        }

        private boolean warnIfDnsLookupDisabled()  {
            boolean dnsLookupDisabled = false;
            if (! firewall.hasMatchingRule()) {
		StandardDialog2.showMessage(form,
		  "DNS Lookup is not enabled on any of the interfaces. " +
		  "DNS server can be configured only if DNS Lookup is " +
		  "enabled on at least one interface.", 2);
                dnsLookupDisabled = true;
            }
            return dnsLookupDisabled;
        }

	@Override
	protected int checkAddable(Object data) {
	    // The base class returns 1 for a duplicate and 2 for the server limit. Any other code
	    // falls through to the address check, which sets -1 for a bad address. For example, a
	    // valid new address with lookup disabled returns -1 after the warning.
	    int errtype = super.checkAddable(data);
	    String newServer = form.serverIpField.getText();
	    String errMessage = null;
	    switch (errtype) {
	    case 1:
	        errMessage = "The server being added already exists.";
	        break;
	    case 2:
	        errMessage = "More than 6 DNS Servers are not allowed.";
	        break;
	    default:
	        if (!com.cisco.pdm.pdmdata.IpAddress.isValidAddress(newServer)) {
                    errMessage = "The Server ip address is invalid";
                    errtype = -1;
                }
                break;
            }

	    // As in the table editor, the DNS lookup warning appears only when no other error was
	    // found.
	    if (errMessage == null && warnIfDnsLookupDisabled()) {
		form.serverIpField.selectAll();
		form.serverIpField.requestFocus();
		errtype = -1;
 	    }
            else if (errMessage != null) {
		StandardDialog2.showMessage(form, errMessage,
                                            2);
		form.serverIpField.selectAll();
		form.serverIpField.requestFocus();
	    }
	    return errtype;
	}

	@Override
	public void caretUpdate(CaretEvent evt) {
	    addAction.setEnabled(form.serverIpField.getText().length() != 0);
	    form.serverIpField.setEnabled(true);
	    form.serverIpField.requestFocus();
	}
    }
}
