/*
 * Modal dialog for building a group of hosts and networks on an interface. Rows move between a
 * not-in-group list and an in-group list with Add and Remove. Alternatively, a new host or network
 * typed into the IP, mask and name fields is added straight to the in-group list. Two radio
 * buttons choose between these ways of adding, and the listeners keep the radios, list selections
 * and Add/Remove buttons in step. Checking and saving entries is delegated to the owning
 * NodePanel's state object, and OK, Cancel and closing the window all clear the owner's busy flag
 * and current group before disposing.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.UiConstants;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;

public class HostNetworkGroupDialog extends ModalDialog
   implements ActionListener, ItemListener, TextListener, 
              FocusListener, WindowListener
{
    /**
     * Owner whose state object validates and saves; only the three-argument constructor sets it,
     * so the one-argument constructor leaves it null.
     */
    NodePanel parentDialog;
    /**
     * Set after the first addNotify so the inset adjustment is applied once, even if the peer is
     * created again.
     */
    boolean notifyDone = false;
    Label interfaceLabel = new Label();
    Label interfaceValue = new Label();
    Label groupNameLabel = new Label();
    /**
     * groupNameField and groupNameValue share the same bounds and both start hidden, so whichever
     * one is made visible fills the group name slot.
     */
    TextField groupNameField = new TextField();
    Label groupNameValue = new Label();
    Label descriptionLabel = new Label();
    TextArea descriptionArea = new TextArea("", 3, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
    BorderedPanel notInGroupPanel = new BorderedPanel();
    Checkbox existingRadio = new Checkbox();
    CheckboxGroup radioGroup = new CheckboxGroup();
    SimpleWidget notInGroupList = new SimpleWidget();
    Checkbox newHostRadio = new Checkbox();
    Label ipLabel = new Label();
    TextField ipField = new TextField();
    Label maskLabel = new Label();
    NetmaskChoice maskField = new NetmaskChoice();
    Label nameLabel = new Label();
    TextField nameField = new TextField();
    Button addButton = new Button();
    Button removeButton = new Button();
    BorderedPanel inGroupPanel = new BorderedPanel();
    SimpleWidget inGroupList = new SimpleWidget();
    Button okButton = new Button();
    Button cancelButton = new Button();
    Button helpButton = new Button();

    public HostNetworkGroupDialog(Frame parent, String title, NodePanel owner)
    {
	// Builds all the widgets first, then sets the title and owner.
	this(parent);
	this.setTitle(title);
	parentDialog = owner;
    }

    public HostNetworkGroupDialog(Frame parent)
    {
        super(parent);
        setLayout(null);
        // This is the content size; addNotify later adds the window insets to it.
        setSize(830, 618);
        setVisible(false);
        interfaceLabel.setText("Interface:");
        add(interfaceLabel);
        interfaceLabel.setBounds(32, 10, 60, 28);
        add(interfaceValue);
        interfaceValue.setFont(UiConstants.labelFont);
        interfaceValue.setBounds(122, 10, 649, 28);
        groupNameLabel.setText("Group Name:");
        add(groupNameLabel);
        groupNameLabel.setBounds(32, 49, 84, 28);
        add(groupNameField);
        groupNameField.setBounds(120, 49, 673, 28);
        groupNameField.setVisible(false);
        add(groupNameValue);
        groupNameValue.setBounds(120, 49, 673, 28);
        groupNameValue.setVisible(false);
        descriptionLabel.setText("Description:");
        add(descriptionLabel);
        descriptionLabel.setBounds(32, 88, 78, 28);
        add(descriptionArea);
        descriptionArea.setBounds(120, 88, 673, 56);
        // The bordered panel setters declare PropertyVetoException; it is ignored, leaving the
        // default title or option.
        try {
            notInGroupPanel.setTitle("Members Not in Group");
        }
        catch (PropertyVetoException e) {
        }
        try {
            notInGroupPanel.setOption(0);
        }
        catch (PropertyVetoException e) {
        }
        notInGroupPanel.setLayout(null);
        add(notInGroupPanel);
        notInGroupPanel.setBounds(14, 150, 366, 413);
        // existingRadio and newHostRadio share radioGroup, so only one of them is on at a time.
        existingRadio.setCheckboxGroup(radioGroup);
        existingRadio.setState(true);
        existingRadio.setLabel("Existing hosts and networks");
        notInGroupPanel.add(existingRadio);
        existingRadio.setBounds(10, 0, 200, 28);
        notInGroupPanel.add(notInGroupList);
        notInGroupList.setBounds(25, 30, 305, 180);
        newHostRadio.setCheckboxGroup(radioGroup);
        newHostRadio.setLabel("New host or network");
        notInGroupPanel.add(newHostRadio);
        newHostRadio.setBounds(10, 220, 200, 28);
        ipLabel.setText("IP Address:");
        notInGroupPanel.add(ipLabel);
        ipLabel.setBounds(31, 250, 82, 28);
        notInGroupPanel.add(ipField);
        ipField.setBounds(160, 250, 138, 28);
        maskLabel.setText("Mask:");
        notInGroupPanel.add(maskLabel);
        maskLabel.setBounds(31, 280, 82, 28);
        maskField.setLayout(null);
        notInGroupPanel.add(maskField);
        maskField.setBounds(160, 282, 138, 28);
        nameLabel.setText("Name (Optional):");
        notInGroupPanel.add(nameLabel);
        nameLabel.setBounds(31, 310, 110, 28);
        notInGroupPanel.add(nameField);
        nameField.setBounds(160, 310, 138, 28);
        addButton.setLabel("Add >>");
        add(addButton);
        addButton.setBounds(384, 264, 78, 28);
        removeButton.setLabel("<< Remove");
        add(removeButton);
        removeButton.setBounds(384, 324, 78, 28);
        try {
            inGroupPanel.setTitle("Members in Group");
        }
        catch (PropertyVetoException e) {
        }
        try {
            inGroupPanel.setOption(0);
        }
        catch (PropertyVetoException e) {
        }
        inGroupPanel.setLayout(null);
        add(inGroupPanel);
        inGroupPanel.setBounds(466, 150, 351, 413);
        inGroupPanel.add(inGroupList);
        inGroupList.setBounds(12, 5, 305, 358);
        okButton.setLabel("OK");
        add(okButton);
        okButton.setBounds(228, 575, 110, 26);
        cancelButton.setLabel("Cancel");
        add(cancelButton);
        cancelButton.setBounds(360, 575, 110, 26);
        helpButton.setLabel("Help");
        add(helpButton);
        helpButton.setBounds(492, 575, 110, 26);
        radioGroup.setCurrent(existingRadio);

	// Every listener is this dialog itself; the handlers dispatch on the event source.
	addWindowListener(this);
	addButton.addActionListener(this);
	removeButton.addActionListener(this);
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	helpButton.addActionListener(this);
	existingRadio.addItemListener(this);
	newHostRadio.addItemListener(this);
	notInGroupList.addItemListener(this);
	inGroupList.addItemListener(this);
	ipField.addFocusListener(this);
	ipField.addTextListener(this);
	nameField.addFocusListener(this);
	nameField.addTextListener(this);

	try {
	    notInGroupList.setSelectionMode(0);
	    notInGroupList.setMultipleMode(true);
	    notInGroupList.setHeaders(new String[] {"Name", 
		"IP Address", 
		"Mask" });
	    notInGroupList.setAllowSorting(true);
	} catch(PropertyVetoException e) {}

	notInGroupList.sortByDefault(1);
	notInGroupList.sortByDefault(2);

	notInGroupList.setColumnNames(new String[] {
		"79", 
		"105", 
		"105" });
	notInGroupList.setAutoResize(true);
	notInGroupList.forwardButtonEvents(addButton);

	try {
	    inGroupList.setSelectionMode(0);
	    inGroupList.setMultipleMode(true);
	    inGroupList.setHeaders(new String[] {"Name", 
		"IP Address", 
		"Mask" });
	    // The in-group list is not sortable, so its rows stay in the order they were added; the
	    // not-in-group list is sortable and is resorted after Remove.
	    inGroupList.setAllowSorting(false);
	} catch(PropertyVetoException e) {}

	inGroupList.setColumnNames(new String[] {
		"79", 
		"105", 
		"119" });
	inGroupList.setAutoResize(true);
	inGroupList.forwardButtonEvents(removeButton);
    }

    /*
     * Grow the dialog by its insets and shift the components once,
     * the first time the peer is created.
     */
    public void addNotify() {

	// The size is read before super.addNotify because the insets are only known once the peer
	// exists.
	Dimension size = getSize();

	super.addNotify();

	if (notifyDone)
	    return;

	Insets insets = getInsets();
	// E.g. with insets of 30 at the top and 4 on the other sides, the 830 by 618 content becomes
	// 838 by 652 and every component moves 4 right and 30 down, keeping the absolute positions
	// clear of the title bar and borders.
	setSize(insets.left + insets.right + size.width, 
		insets.top + insets.bottom + size.height);

	Component components[] = getComponents();

	for (int i = 0; i < components.length; i++) {
	    Point p = components[i].getLocation();
	    p.translate(insets.left, insets.top);
	    components[i].setLocation(p);
	}

	notifyDone = true;
    }

    public void windowActivated(WindowEvent e) 
    {
    }

    public void windowDeactivated(WindowEvent e) 
    {
    }

    public void windowClosed(WindowEvent e) 
    {
    }

    public void windowOpened(WindowEvent e) 
    {
    }

    public void windowDeiconified(WindowEvent e) 
    {
    }

    public void windowIconified(WindowEvent e) 
    {
    }

    public void windowClosing(WindowEvent e) 
    {
	 // Closing the window behaves exactly like Cancel.
	 onCancel();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == okButton) {
	    onOk();
	}
        else if (source == cancelButton) {
	    onCancel();
	}
        else if (source == addButton) {
	    onAdd();
	}
        else if (source == removeButton) {
	    onRemove();
	}
	else if (source == helpButton) {
	    showHelp();
	}
    }

    /*
     * Display the help page dealing with this dialog.
     */
    void showHelp()
    {
	PdmCtxHelp.doHelp("ae_host_network_group");
    }

    /*
     * Ok button has been pressed. Validate the group entry and save
     * the group when the validation asks for it.
     */
    void onOk()
    {
	// The return value selects the outcome: negative keeps the dialog open, positive saves the
	// group and closes, and zero closes without saving.
	int i = parentDialog.state.validateGroupInput(this, parentDialog);

	if (i < 0)
	    return;

	if (i > 0) {
	    parentDialog.state.saveGroup(this, parentDialog);
	}

	try {
	    // The owner's busy flag and current group are cleared before dispose; any exception here
	    // is swallowed, so closing never throws out of the button handler.
	    parentDialog.busy = false;
	    parentDialog.state.currentGroup = null;
	    dispose();
	}
	catch (Exception e) {
	}
    }

    /*
     * Close the dialog without saving.
     */
    void onCancel()
    {
	try {
	    parentDialog.busy = false;
	    parentDialog.state.currentGroup = null;
	    dispose();
	}
	catch (Exception e) {
	}
    }

    /*
     * Move the selected rows from the source list panel to
     * the target list panel.
     */
    void moveRows(SimpleWidget source, 
	SimpleWidget target, boolean addNotInGroupIndex)
    {
	// Rows are appended after the target's last row, copying the three columns (name, IP address,
	// mask) as text.
	int[] selected = source.getSelectedRows();
	int targetRow = target.getRowCount();
	int selectedLength = selected.length;

	for (int i=0; i<selectedLength; i++) {
	    target.setCell(targetRow, 0, 
		(Object) source.getCellText(
			selected[i], 0));
	    target.setCell(targetRow, 1, 
		(Object) source.getCellText(
			selected[i], 1));
	    String obj = source.getCellText(
			selected[i], 2);
	    target.setCell(targetRow++, 2, (Object) obj);
	}

	// Each index is reduced by the number of rows already removed, which holds when the selected
	// indices are ascending: for {2, 5}, row 2 goes first and the old row 5 is then at 4, which is
	// 5 minus 1.
	for (int i=0; i<selectedLength; i++) {
	    source.removeRow(
		selected[i] - i);
	}
    }
	
    /*
     * Add one or more entrys from the list to the in-group panel.
     */
    void onAdd()
    {
	// With the existing radio on, Add just moves the selected list rows and the entry fields are
	// ignored.
	if (isSectionSelected(0)) {
	    moveRows(notInGroupList, inGroupList, true);
	    addButton.setEnabled(false);
	    return;
	}

	String ip = ipField.getText().trim();
	String mask = maskField.getSelectedText().trim();
	String name = nameField.getText().trim();
	String interfaceId = interfaceValue.getText().trim();
	
	// The state object checks and records the new entry. A non-negative result is a not-in-group
	// row to drop; -1 also continues, and any other negative value stops without touching the
	// in-group list.
	int n = parentDialog.state.addHostEntry(this, ip, mask, 
			name, interfaceId);
	if (n >= 0)
	    notInGroupList.removeRow(n);
	if ((n < 0) && (n != -1))
	   return;

	//fill the list row
	parentDialog.state.fillRowValues(ip, mask, name, 
		inGroupList, inGroupList.getRowCount()); 
	
	ipField.setText("");
	nameField.setText("");
	try {
	    // After an add, the form is reset: the fields are cleared and the mask goes back to the
	    // single-host mask.
	    maskField.selectItem("255.255.255.255");
	}
	catch (PropertyVetoException e) {
	}
	addButton.setEnabled(false);
    }

    /*
     * Remove one or more rows from the in-group list to the
     * not-in-group list.
     */
    void onRemove()
    {
	moveRows(inGroupList, notInGroupList, false);
	// Returned rows are appended at the end, so the list is resorted to put them back in order.
	notInGroupList.resort();
	removeButton.setEnabled(false);
    }

    public void updateAddState()
    {
        // Typing in or focusing an entry field switches to new-host mode and clears the list
        // selection, so Add acts on the fields.
        existingRadio.setState(false);
        newHostRadio.setState(true);
	notInGroupList.deselectAll();

        String ip = ipField.getText().trim();
        String name = nameField.getText().trim();
        
 	// Add is enabled when either the IP or the name has text; e.g. a name alone enables it, and
 	// the IP is left for addHostEntry to check.
 	if ((ip != null && ip.length() != 0) ||
	  	(name != null && name.length() != 0)) {
	      addButton.setEnabled(true);
	}
	else {
	      addButton.setEnabled(false);
	}
    }

    /*
     * Called when a text value field has been updated.
     */
    public void textValueChanged(TextEvent te)
    {
	updateAddState();
    }

    /**
     * Only ipField and nameField report focus to this dialog.
     */
    public void focusGained(FocusEvent e) 
    {
	updateAddState();
    }

    public void focusLost(FocusEvent e) 
    {
    }

    /*
     * Called when the state has been changed on a list
     * or radio button.
     */
    public void itemStateChanged(ItemEvent ie)
    {
	Object source = ie.getSource();

	if (source == existingRadio) {
	    onExistingSelected(ie);
	}
	else if (source == newHostRadio) {
	    onNewSelected(ie);
	}
	else if (source == notInGroupList) {
	    onNotInGroupChanged(ie);
	}
	else if (source == inGroupList) {
	    onInGroupChanged(ie);
	} 
   }

    /*
     * Enable the Add function select from the not-in-group 
     * list.
     */
    void onExistingSelected(ItemEvent ie)
    {
	// Item events also fire when a radio is turned off; those events are ignored.
	if (existingRadio.getState() == false)
	    return;

	int l = notInGroupList.getSelectedRows().length;
	addButton.setEnabled(l > 0);
    }
	
    /*
     * Enable the Add function to add a new host or network.
     */
    void onNewSelected(ItemEvent ie)
    {
	if (newHostRadio.getState() == false)
	    return;

	notInGroupList.deselectAll();
	String ip = ipField.getText().trim();
        String mask = maskField.getSelectedText().trim();
	// Unlike updateAddState, this path requires both an IP address and a selected mask.
	if (ip == null || ip.length() == 0 ||
	    mask == null || mask.length() == 0) 
	    addButton.setEnabled(false);
	else
	    addButton.setEnabled(true);
    }
	
    /*
     * Enable the Add function if entries are selected
     * in the notInGroupList.
     */
    void onNotInGroupChanged(ItemEvent ie)
    {
	// A deselect event disables Add even if other rows remain selected.
	if (notInGroupList.getSelectedRows().length > 0 && 
		(ie.getStateChange() == ItemEvent.SELECTED))
	    addButton.setEnabled(true);
	else
	    addButton.setEnabled(false);

	// Selecting a list row switches to existing mode, so Add moves rows.
	if (ie.getStateChange() == ItemEvent.SELECTED) {
	    existingRadio.setState(true);
	    newHostRadio.setState(false);
	}
    }

    /*
     * Enable the Remove function if entries have been
     * selected in the inGroupList.
     */
    void onInGroupChanged(ItemEvent ie)
    {
	// As with Add, a deselect event disables Remove even if other rows remain selected.
	if (inGroupList.getSelectedRows().length > 0 &&
		(ie.getStateChange() == ItemEvent.SELECTED))
	    removeButton.setEnabled(true);
	else
	    removeButton.setEnabled(false);
    }

    /*
     * A particular section of the dialog has been
     * enabled or disabled.
     */
    public void setSectionEnabled(int section, boolean enable)
    {
	// Section 0 is the not-in-group list and section 1 the new-entry fields; other numbers are
	// ignored. Disabling the list also clears its selection.
	switch (section) {
	case 0 : notInGroupList.setEnabled(enable);
		if (!enable)
		    notInGroupList.deselectAll();
		break;

	case 1 : ipLabel.setEnabled(enable);
		ipField.setEnabled(enable);
		maskLabel.setEnabled(enable);
		maskField.setEnabled(enable);
		nameLabel.setEnabled(enable);
		nameField.setEnabled(enable);
	      	break;

        default : break;
	}
    }

    /*
     * A particular radio button of a section 
     * has been enabled or disabled.
     */
    public void setRadioEnabled(int section, boolean enable)
    {
	// Uses the same section numbers as setSectionEnabled.
	switch (section) {
	case 0 : existingRadio.setEnabled(enable);
		break;

	case 1 : newHostRadio.setEnabled(enable); 
		break;

	default : break;
	}
    }

    /*
     * Is a particular dialog section selected.
     */
    public boolean isSectionSelected(int section)
    {
	// Returns the radio state for section 0 or 1, and false for any other number.
	switch (section) {
	case 0 : return existingRadio.getState();

	case 1 : return newHostRadio.getState();

	default : break;
	}

	return false;
    }
}
