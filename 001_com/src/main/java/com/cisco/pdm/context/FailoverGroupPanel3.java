package com.cisco.pdm.context;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.AbstractValidatedPanel;
import com.cisco.pdm.ui.FailoverPanel2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Table of up to two failover groups with Add, Edit and Delete buttons. Only the last group can be
 * deleted, so groups are removed in the reverse order of their creation.
 */
public class FailoverGroupPanel3 extends AbstractValidatedPanel implements ActionListener, ListSelectionListener {

    /* Vector table model class reflecting the current state of the failover groups */
    
    VectorTableModel tableModel = new VectorTableModel() {
        @Override
        public Object getValueAt(int row, int column) {
            // Each table row holds a FailoverGroup. Columns are matched against the static column
            // indexes rather than literals because configureTable can shift columnReplicateHttp.
            FailoverGroup failoverGroup = (FailoverGroup) rows.get(row);
            if (column == columnGroupNumber)
                return failoverGroup.getFailoverGroupNumber();
            else if (column == columnPreferredRole)
                return failoverGroup.getLanPreferredRole();
            else if (column == columnPreemptEnabled)
                return failoverGroup.isPreemptEnabled() ? "Yes" : "No";
            else if (column == columnPreemptDelay)
                return new Integer(failoverGroup.getPreemptDelay()).toString() + "   ";
            else if (column == columnInterfacePolicy) {
                // A trigger of 50 shows as "50%" when percentage is selected and as "50   "
                // otherwise. The three spaces keep plain numbers aligned with suffixed ones, as in
                // the delay and hold columns.
                return new Integer(failoverGroup.getFailedTriggerValue()).toString() + (failoverGroup.getFailedByPercentage() ? "%" : "   ");
            } 
            else if (column == columnInterfacePoll)
                return new Integer(failoverGroup.getMonitoredPollTime()).toString() + " (" + FailoverConfig2.unitName(failoverGroup.getPollTimeUnitIndex()) + ") ";
            else if (column == columnInterfaceHold)
                return new Integer(failoverGroup.getInterfaceHoldTime()).toString() + "   ";
            else if (column == columnReplicateHttp)
                return failoverGroup.getHttpReplicate() ? "Yes" : "No";
            else
                return "";
        }
    };

    public FailoverGroupPanel3(ManagerApplet mgr) {
        super(mgr);
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private WrappingLabel descriptionLabel = new WrappingLabel();
	private JButton addButton = new JButton("Add");
	private JButton editButton = new JButton("Edit");
	private JButton deleteButton = new JButton("Delete");
	private JPanel topPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	static int initialColumn = 0;
	/**
	 * These indexes must follow the order of columnHeaders and columnWidths.
	 */
	private int
    columnGroupNumber = 0,
    columnPreferredRole = 1,
    columnPreemptEnabled = 2,
    columnPreemptDelay = 3,
    columnInterfacePolicy = 4,
    columnInterfacePoll = 5,
    columnInterfaceHold = 6,
    columnReplicateHttp = 7;
	
    /**
     * -1 means no row is selected.
     */
    private int selectedRow = -1;

    private FontMetrics fontMetrics;
    /**
     * Measured once in initLayout from the table font. updateRowHeight adds 5 pixels to it for
     * each row.
     */
    private int rowHeight = 0;

	public EnhancedTable groupTable = new EnhancedTable();
	public JScrollPane tableScrollPane = new JScrollPane(groupTable);
	
    /* The current and saved failover group lists shown by this panel. */
    
    private FailoverData currentGroups;
    /**
     * The saved list is compared position by position with currentGroups in saveGroups.
     * originalCount is the group count at load time and is used to detect an added or deleted
     * group.
     */
    private FailoverData pendingGroups;
    private int         originalCount = 0;

    /* The parent failover panel. */
    
    private FailoverPanel2  failoverHandler = null;
    private String          userName,
                            password;                        

	private void initComponents() throws Exception {
	}

/**
 * Instantiate the panel and retain our association with the user Apply
 * button and our enclosing failover panel.
 * 
 * @param applyButton  The user Apply button.
 * @param failoverHandler  The parent failover panel.
 * @param mgr  The manager applet for this session.
 */

    public FailoverGroupPanel3(JButton applyButton, FailoverPanel2 failoverHandler, ManagerApplet mgr) {
        super(mgr);
        setButton(applyButton);
        this.failoverHandler = failoverHandler;
        initLayout();
    }	
    
////////////////////////////////////////////////////////////////////////////
///////////////////  C R E A T E   U S E R   I N T E R F A C E  ///////////
////////////////////////////////////////////////////////////////////////////

/**
 * Construct the failover group panel content.  The content consists of a
 * description at the top of the panel, a table containing the current list
 * of failover groups in the center, and a set of buttons on the right for
 * manipulating the table contents.
 */

    private void initLayout() {
       
        setLayout(new BorderLayout(10, 10));
        // The panel stays hidden while its children are placed, and setVisible(true) below shows
        // it again.
        setVisible(false);
        
		descriptionLabel.setBounds(5, 15, 500, 72);
		descriptionLabel.setText("Create, edit or delete failover groups of security contexts for active/active failover.  " +
		"At most 2 failover groups may be created.  " +
		"Failover groups must be deleted in the reverse order of their creation.  " +
		"All security contexts without an explicit association to a failover group " +
		"belong to failover group 1 if failover group 1 exists.");
		// The null layout makes the description's setBounds take effect. The preferred size gives
		// BorderLayout the 105 pixel height of the top area.
		topPanel.setLayout(null);
		topPanel.add(descriptionLabel);

		add(topPanel, BorderLayout.NORTH);
		topPanel.setBounds(0, 6, 500, 105);
		topPanel.setPreferredSize(new Dimension(500, 105));
		
		add(tableScrollPane, BorderLayout.CENTER);
		tableScrollPane.setBounds(0, 125, 400, 250);
		// The buttons are stacked at y = 0, 36 and 72. Each is 24 pixels tall, which leaves a 12
		// pixel gap between them.
		buttonPanel.setLayout(null);
	
		addButton.setText("Add");
		buttonPanel.add(addButton);
		addButton.setBounds(0, 0, 70, 24);
		addButton.setDefaultCapable(false);
		
		editButton.setText("Edit");
		buttonPanel.add(editButton);
		editButton.setBounds(0, 36, 70, 24);
		editButton.setDefaultCapable(false);
		
		deleteButton.setText("Delete");
		buttonPanel.add(deleteButton);
		deleteButton.setBounds(0, 72, 70, 24);
		deleteButton.setDefaultCapable(false);
		
		add(buttonPanel, BorderLayout.EAST);
		buttonPanel.setBounds(475, 75, 70, 250);
		buttonPanel.setPreferredSize(new Dimension(70, 250));

		setVisible(true);
		
		// With sorting off, a table row index always equals the group's index in currentGroups.
		// saveEditedGroup and updateButtonStates depend on that.
		groupTable.setSortingEnabled(false);
		configureTable();

        addButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);

        Font rowFont = groupTable.getFont();
        if (rowFont == null)
            rowFont = UiConstants.DEFAULT_FONT;     
        rowHeight = groupTable.getFontMetrics(rowFont).getHeight();
		
	}

	/* Column headers for the failover group table. */
	
	static private final String[] columnHeaders = { 
	"Group\nNumber",
	"Preferred\nRole",
	"Preempt\nEnabled",
	"Preempt\nDelay",
	"Interface\nPolicy",
	"Interface\nPoll Time",
	"Interface\nHold Time",
	"Replicate\nHTTP" };

	/* Table column sizes for the failover group table. */

	static private final int[] columnWidths = { 55,70,60,60,60,60,70,65 };
	
	private void configureTable() {
		groupTable.addActionListener(this);
		groupTable.setModel(tableModel);
		groupTable.setShowGrid(true);
		tableModel.setColumnNames(columnHeaders);
		groupTable.setColumnWidths(columnWidths);
			
		groupTable.getSelectionModel().addListSelectionListener(this);
		// An action fired by the table that carries the Edit button's command is treated as an
		// edit in actionPerformed.
		groupTable.setStateKey(editButton.getActionCommand());
		
		if ("FWSM" == AsdmDeviceUtils.getFirewallType()) { // hide the interface hold time column on FWSM
			// Removing the hold time column (index 6) moves the HTTP column from 7 to 6.
			// columnReplicateHttp follows it so getValueAt still fills that column.
			groupTable.removeColumnAt(columnInterfaceHold);
			columnInterfaceHold = -1;
			--columnReplicateHttp;
		}
	}
	
	@Override
	public void reportWarning(String userName, String password) {
	    // These credentials are kept for later use by saveGroups, refreshGroups and the group
	    // editor dialog.
	    this.userName = userName;
	    this.password = password;
	}
	
/**
 * Save changes to the group list.  If the group list has changed,
 * present the user with a warning message.  Each failover group is
 * also checked for removed MAC addresses.
 * 
 * @param vr  The current validation request.
 * @return  Always true.
 */

	@Override
	public boolean validateInput(InputValidator vr) {
        
        /* Display a warning if the group list has changed. */
        
        int currentCount = currentGroups.getFailoverGroupCount();
        // Only the count is compared. Adding a group and then deleting it restores the count, so
        // no warning is shown.
        if (currentCount != originalCount) {
            failoverHandler.warnFailoverGroupChange(vr, originalCount, currentCount);
        }

        /* Check each failover group against its saved counterpart for
         * removed MAC addresses. */
        
        Enumeration currentEnum = currentGroups.getFailoverGroups();
        Enumeration savedEnum = pendingGroups.getFailoverGroups();
        while (currentEnum.hasMoreElements()) {
            FailoverGroup currentGroup = (FailoverGroup)currentEnum.nextElement();
            // Groups are paired by position. When the saved list has fewer groups, the extra
            // current group is compared against itself.
            FailoverGroup savedGroup = savedEnum.hasMoreElements() ?
                                              (FailoverGroup)savedEnum.nextElement() :
                                              currentGroup;
            
            warnMacAddressesRemoved(vr, "failover group " + currentGroup.getFailoverGroupNumber(), currentGroup, savedGroup, userName, password);
        }
        
        // Warnings are reported through vr and never stop the save.
        return true;
	}

    /**
     * Refresh the entries of every failover group in the current list.
     */

    public void refreshGroups() {
        Enumeration currentGroupEnum = currentGroups.getFailoverGroups();
        while (currentGroupEnum.hasMoreElements()) {
            FailoverGroup currentGroup = (FailoverGroup)currentGroupEnum.nextElement();
            addNonEmptyEntries(currentGroup, userName, password);
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        StatusBar.setStatusMessage("");
        Object source = e.getSource();
        if (source == addButton)
        	showGroupDialog(null);
        else if (source == editButton || e.getActionCommand().equals(groupTable.getStateKey()))
           editSelectedGroup(e);
        else if (source == deleteButton)
           deleteSelectedGroup(e);              
        return;
    }
    
    /* Adjust the size of a given row so that the row displays up to one line of data. */
    
    public void updateRowHeight(int row) {

        if (fontMetrics == null) {
            Font rowFont = groupTable.getFont();
            if (rowFont == null)
                rowFont = UiConstants.DEFAULT_FONT;            
            fontMetrics = groupTable.getFontMetrics(rowFont);
        }
        // Every row gets one line of text plus 5 pixels. For example, a font height of 15 gives a
        // row height of 20.
        groupTable.setRowHeight(row, (1 * rowHeight) + 5);
    }
    
    private void removeSelectedGroup() {
        // The row is read before removal. If the deleted row was the last one, the selection steps
        // back by one: deleting row 1 of 2 leaves selectedRow at 0.
        selectedRow = groupTable.getSelectedRow();
        FailoverGroup failoverGroup = getSelectedGroup(); 
        if (failoverGroup == null)
            return;
        // The group is removed from both the data list and the table model so the row and group
        // indexes stay in step.
        currentGroups.removeFailoverGroup(failoverGroup);
        groupTable.getSortableModel().removeRow(selectedRow);
        if (groupTable.getRowCount() < selectedRow + 1)
           selectedRow--;
        if (selectedRow >= 0)
           groupTable.scrollToRow(selectedRow);
        updateButtonStates(); 
    }
 
/**
 * Replace the failover group at the specified row in the table model.
 * 
 * @param failoverGroup The new failover group.
 * @param row The location of the failover group in the table.
 */

	public void setGroupAt(FailoverGroup failoverGroup, int row) {
		groupTable.getSortableModel().setRow(row, failoverGroup);
        updateRowHeight(row);
			
		return;
	} 

/**
 * Insert the given failover group in the failover group table at the
 * specified row number.
 * 
 * @param failoverGroup The failover group to insert.
 * @param row The table row number where the new failover group should be
 *            inserted.
 */

	public void insertGroupAt(FailoverGroup failoverGroup, int row) {
		groupTable.getSortableModel().insertRow(row, failoverGroup);
        updateRowHeight(row);
		
		return;	
	}

/**
 * Load the list of failover groups in the given failover data structure into
 * the group table.  Also remember the saved group list and the original
 * number of failover groups.
 */
    public void loadGroups(FailoverData currentGroups, FailoverData savedGroups) {
        this.currentGroups = currentGroups;
        this.pendingGroups = savedGroups;
        // Captured before any user edit, so saveGroups can tell whether the count changed.
        originalCount = currentGroups.getFailoverGroupCount();
        // The table is rebuilt in enumeration order, so row i shows group i.
        groupTable.getSortableModel().clearRows();
        Enumeration groupEnum = currentGroups.getFailoverGroups();
        int row = 0;
        while (groupEnum.hasMoreElements()) {
            FailoverGroup failoverGroup = (FailoverGroup)groupEnum.nextElement();
            insertGroupAt(failoverGroup, row);
            row++;
        }
        // The selection is clamped to 0 .. originalCount-1. With no groups it ends at -1 and
        // nothing is scrolled.
        selectedRow = groupTable.getSelectedRow();
        if (selectedRow < 0)
            selectedRow = 0;
        if (selectedRow >= originalCount)
            selectedRow = originalCount - 1;
        
        if (selectedRow >= 0)
            groupTable.scrollToRow(selectedRow);
        updateButtonStates();
        addButton.requestFocus();
    }
	
/**
 * Update the group table with the changes made by the user.  If a new
 * group was added, insert it in the table.  If an existing group was
 * modified, replace the table contents with the new data.
 * 
 * @param failoverGroup The new failover group (if this is an add) replacing
 *                      the group that the user started with.
 */

	private void saveEditedGroup(FailoverGroup failoverGroup) {
		// For an add, the new group is read from currentGroups at the index equal to the old row
		// count. With one existing row, that is index 1, and currentGroups must already hold a
		// group there.
		if (failoverGroup == null) {
			
			/* This is an add of a failover group.  Insert a new failover group
			 * at the end of the failover group list and select the associated
			 * row in the table. */
			
			int newFailoverGroupNumber = groupTable.getRowCount();
			insertGroupAt(currentGroups.getFailoverGroup(newFailoverGroupNumber),
				newFailoverGroupNumber);
			
			/* Bring up the newly added failover group in the table display window and 
			 * select it. */
				
			groupTable.scrollToRow(newFailoverGroupNumber);
			selectedRow = newFailoverGroupNumber;
		}else {
		
			/* This is an edit of an existing failover group.  Locate it in the
			 * group table and update its attributes. */
			
			selectedRow = groupTable.getSelectedRow();
			// For an edit, the selected row number is used directly as the index into
			// currentGroups.
			setGroupAt(currentGroups.getFailoverGroup(selectedRow), selectedRow);
			
			/* Bring up the updated failover group in the table display window and 
			 * select it. */
		
			groupTable.scrollToRow(selectedRow);
		}
	}
	
	
/**
 * Present the group editor dialog for the selected group.
 * 
 * @param e The action event associated with the user request (this will be either a
 *  keyboard/mouse event associated with the edit button or a mouse click event
 *  in the group table.
 */

	private void editSelectedGroup(ActionEvent e) {
		
		/* Get the currently selected failover group in the table.  If no group
		 * is currently selected, there is nothing to do. */
		
		FailoverGroup browseGroup = getSelectedGroup();
		if (null == browseGroup) 
			return;

		/* Display the group dialog with the selected failover group. */
		
		showGroupDialog(browseGroup);
		
		return;
	}
	
/**
 * Delete the currently selected failover group (if any).
 * 
 * @param e The user request action event.
 */

	private void deleteSelectedGroup(ActionEvent e) {
		
		/* Get the currently selected failover group in the table.  If no group
		 * is currently selected, there is nothing to do. */
		
		FailoverGroup failoverGroup = getSelectedGroup();
		if (null == failoverGroup)
			return;
      
        /* Collect the security contexts associated with the selected failover group
         * so that the confirmation message can list them. */
        
        String groupNumber = failoverGroup.getFailoverGroupNumber();
        SystemConfig system = getOwner().getSession();
        // Contexts are matched when their group name equals the group number string, for example
        // "2".
        Enumeration contextEnum = ((SortedCollection)system.getContexts()).getKeyEnumeration();
        Vector associatedContexts = new Vector(0,1);
        while (contextEnum.hasMoreElements()) {
            String contextName = (String)contextEnum.nextElement();
            if (groupNumber.equals(system.getContext(contextName).getFailoverGroupName())) {
                associatedContexts.add(contextName);
            }
        }
        int contextCount = associatedContexts.size();
        StringBuffer message = new StringBuffer();
        // One context gives "Context a ...". Two give "The contexts a and b ...". Three give "The
        // contexts a, b, and c ...". Commas are added only when there are more than two contexts.
        if (contextCount > 0) {
            int i = 0;
            if (contextCount > 1) {
                message.append("The contexts");
                for (; i < contextCount - 1; i++) {
                    message.append(' ');
                    message.append(associatedContexts.elementAt(i));
                    if (contextCount > 2)
                        message.append(',');
                }
                message.append(" and ");
            }
            else
                message.append("Context ");
            message.append(associatedContexts.elementAt(i));
            message.append(" will no longer be associated with failover group ");
            message.append(groupNumber);
            message.append(".\n");
        }
        
        // A note is added only when group 1 is deleted, because contexts without an explicit group
        // belong to group 1.
        if ("1".equals(groupNumber)) {
            message.append(" \nIf failover group 1 is deleted, then the Active/Standby failover settings will take effect.\n");
        }
        
        int answer = FrameDialog.showOptionDialog(
               this,
               "Delete Failover Group",
               message.append(" \nDelete failover group ").append(groupNumber).append('?').toString(),
               1,
               "Yes",
               "No",
               null,
               null,
               null
              );
        // An answer of 0 leaves the contexts and groups untouched. Nothing is changed before this
        // check.
        if (answer == 0)
            return;
        
        /* Clear the failover group association for all the contexts that
         * we've already determined were associated with this failover group. */
        
        for (int i = 0; i < contextCount; i++) {
            // Contexts are detached from the group before the group itself is removed, using the
            // names collected above.
            system.getContext((String)associatedContexts.elementAt(i)).setFailoverGroupName("");
        }

		removeSelectedGroup();
        // Marks the panel as changed, so Apply can be used after a delete.
        setActionEnabled(true);
	}
	
/**
 * Return the currently selected failover group.  If no failover group is currently 
 * selected, return null.
 * 
 * @return The currently selected failover group, or null if no failover group 
 *         is selected.
 */

	private FailoverGroup getSelectedGroup() {
		int row = groupTable.getSelectedRow();
		// getSelectedRow returns -1 when no row is selected.
		if (-1 == row)
			return null;
		
		return (FailoverGroup)groupTable.getSortableModel().getRow(row);
	}

/**
 * Update the button states according to whether the current list of failover
 * groups is full, empty, or partially full, and whether or not a failover group
 * is currently selected.<br><br>
 */

	private void updateButtonStates() {  
        // Edit needs a selection. Delete also needs that selection to be the last row. Add is
        // allowed only while there are fewer than 2 groups.
        int groupCount = currentGroups.getFailoverGroupCount();
		if (getSelectedGroup() == null) {
			deleteButton.setEnabled(false);
			editButton.setEnabled(false);  
		}
		else 
		{
			editButton.setEnabled(true);
	
			/* A failover group can be deleted only if it is the last one
			 * in the group list. */
			
			if (groupCount - 1 == groupTable.getSelectedRow())
				deleteButton.setEnabled(true);
			else
				deleteButton.setEnabled(false);
		}
	
		/* If we have less than two failover groups, the Add button can be enabled. */
		
		if (groupCount < 2)
			addButton.setEnabled(true);
		else
			addButton.setEnabled(false);
	}
	
/**
 * Show the group editor dialog for the given failover group.  If the group 
 * parameter is null create a new failover group.
 * 
 * @param browseGroup The failover group being edited, or null if this is an 
 *                    add of a failover group.
 */

	private void showGroupDialog(FailoverGroup browseGroup) {
		String dlgTitle;
		// A new editor panel is built for each dialog, and it shares this panel's Apply button and
		// owner.
		FailoverGroupPanel browsePanel = new FailoverGroupPanel(getButton(), getOwner());
		if (browseGroup != null)
			dlgTitle = "Edit Failover Group";
		else
			dlgTitle = "Add Failover Group";

		browsePanel.loadGroup(browseGroup, userName, password);
				
		/* Display the dialog to prompt for the failover group information.  If the
		 * dialog was confirmed, update the table; otherwise, do nothing. */
		
		int userResponse = FrameDialog.showPanelDialog(dlgTitle, browsePanel, browsePanel); 
		// Only a response of 1 updates the table. Apply is enabled only if the editor reports
		// changes.
		if (userResponse == FrameDialog.RESULT_OK) {
			if (browsePanel.hasChanges())
				setActionEnabled(true);
			saveEditedGroup(browseGroup);
		}

		return;
	}

/**
 * Handle row selections in the group table.
 * 
 * @param e The event associated with the selection.
 */

	public void valueChanged(ListSelectionEvent e) {
		// Intermediate selection events, such as those during a drag, are ignored so the buttons
		// are updated once.
		if (e.getValueIsAdjusting())
			return;

		updateButtonStates(); 
	}

}

