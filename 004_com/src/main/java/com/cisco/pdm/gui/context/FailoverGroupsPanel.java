package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.GroupCountValidator;
import com.cisco.pdm.gui.InputValidationPanel;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.context.FailoverGroup;
import com.cisco.pdm.pdmdata.context.SystemConf;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;

import tea.set.SuperGrid;
import tea.set.ActionObjectEvent;
import tea.set.ScrollPane2;

/**
 * Implements the UI for defining failover groups.
 */
public class FailoverGroupsPanel extends InputValidationPanel
	implements ActionListener, ItemListener
{
	private AlignedLabel descriptionLabel = new AlignedLabel();
	private Button addButton = new Button("Add"); // add failover group
	private Button editButton = new Button("Edit"); // edit failover group
	private Button deleteButton = new Button("Delete"); // delete failover group
	private Panel topPanel = new Panel();
	private Panel buttonPanel = new Panel();
	// not added to the layout
	private Panel spacerPanel = new Panel();

	private BeanPanel tableScrollPanel = new BeanPanel();
	private ScrollPane2 tableWrapper = new ScrollPane2();
	private SuperGrid groupGrid = new SuperGrid();

	// Prepare column descriptors for failover group table.
	static int columnIndexCounter = 0;
	/**
	 * Column indices come from the shared counter in declaration order: group number is 0 and
	 * replicate is 6, so columnCount is 7. Reordering these lines renumbers the columns, so
	 * columnHeaders, columnAlignments and columnWidths must be kept in the same order.
	 */
	private static final int groupNumberColumn = columnIndexCounter++;
	private static final int roleColumn = columnIndexCounter++;
	private static final int preemptEnabledColumn = columnIndexCounter++;
	private static final int preemptDelayColumn = columnIndexCounter++;
	private static final int interfacePolicyColumn = columnIndexCounter++;
	private static final int pollTimeColumn = columnIndexCounter++;
	private static final int replicateColumn = columnIndexCounter++;

	private final int columnCount = columnIndexCounter;
	private int selectedIndex = -1;
	private FontMetrics gridFontMetrics;
    private int rowTextHeight = 0;

    // Grid data
    private static final String columnHeaders[] = {"Group\nNumber",
    											  "Preferred\nRole",
												  "Preempt\nEnabled",
												  "Preempt\nDelay",
												  "Interface\nPolicy",
												  "Interface\nPoll Time",
												  "Replicate\nHTTP"};
	private static final int columnAlignments[]  =
		{18, 18, 18, 20, 20, 20, 18};
    /**
     * The widths add up to 440 pixels.
     */
    private static final int columnWidths[]      =
    	{55, 70, 60, 60, 60, 70, 65};		//total over 450

    /* List of failover group definitions. */
    private FoData __groupList;

    /*
     * Original failover group definitions, compared against __groupList
     * during validation.
     */
    private FoData __originalGroupList;

    private int __groupCount = 0;
    private GroupCountValidator __groupCountValidator = null;

    /*
     * Values passed on to the editor dialog and to item validation.
     */
    private String __deviceName;
    private String __userName;

    /** Constructor */
    public FailoverGroupsPanel(Button btn, GroupCountValidator grpCountValidator)
    {
        super();
        setButton(btn);
        __groupCountValidator = grpCountValidator;
        initComponents();
    }

    /** Builds the panel layout. */
    private void initComponents()
    {
        setLayout(new BorderLayout(10, 10));
        setVisible(false);

        descriptionLabel.setBounds(5, 15, 500, 72);
        try
        {
            descriptionLabel.setText("Create, edit or delete failover groups of"
                    + " security contexts for active/active failover.  "
                   + "At most 2 failover groups may be created.  "
                   + "Failover groups must be deleted in the reverse order of "
                   + "their creation.  "
                   + "All security contexts without an explicit association "
                   + "to a failover group belong to failover group 1 if "
                   + "failover group 1 exists.");
        }
        catch (PropertyVetoException veto) {veto.printStackTrace();}
        topPanel.setLayout(null);
        topPanel.add(descriptionLabel);
        add(topPanel, BorderLayout.NORTH);
        topPanel.setBounds(0, 6, 500, 105);

        // Set up the grid object.
        groupGrid.setGridRowHeight(28);
        groupGrid.setGridMinRowHeight(28);
        groupGrid.setHeaderRowCount(1);
        groupGrid.setGridRowCharHeight(1);
        groupGrid.setLayout(new BorderLayout(0, 0));
        tableWrapper.setLayout(new BorderLayout(0, 0));
        tableWrapper.add(groupGrid);
        tableScrollPanel.add(tableWrapper);

        // put the grid in the middle of the panel
        add(tableScrollPanel, BorderLayout.CENTER);
        tableScrollPanel.setBounds(0, 125, 400, 250);

        // Put the three buttons on the panel
    	buttonPanel.setLayout(null);
    	addButton.setLabel("Add");
    	buttonPanel.add(addButton);
    	addButton.setBounds(0, 0, 70, 24);
    	editButton.setLabel("Edit");
    	buttonPanel.add(editButton);
    	editButton.setBounds(0, 36, 70, 24);
    	deleteButton.setLabel("Delete");
    	buttonPanel.add(deleteButton);
    	deleteButton.setBounds(0, 72, 70, 24);
    	add(buttonPanel, BorderLayout.EAST);
    	buttonPanel.setBounds(475, 75, 70, 250);

    	setVisible(true);
        initGrid();

		// Now register some event listeners
		addButton.addActionListener(this);
		editButton.addActionListener(this);
		deleteButton.addActionListener(this);
		groupGrid.addItemListener(this);

        Font gridFont = groupGrid.getFont();
        if (gridFont == null) 	{gridFont = UiConstants.standardFont;}
        // fillGroupRow sizes rows from this height, so it must be set before setGroups fills the
        // grid.
        rowTextHeight = groupGrid.getFontMetrics(gridFont).getHeight();
    }

    /** Configures the grid columns and row heights. */
    private void initGrid()
    {
        groupGrid.setColCount(columnCount);
        groupGrid.addActionListener(this);

        groupGrid.setAbsolute(3);
        groupGrid.setResizable(1);
        groupGrid.setReorderable(0);
        groupGrid.setRowSelectable(true);
        groupGrid.setAutoWrap(true);
        groupGrid.setHeaderSort(true);

		for (int i = 0; i < columnCount; i++)
		{
			groupGrid.setColWidth(i, columnWidths[i]);
			groupGrid.setAlignment(-1, i, 18);
			groupGrid.setColHeader(i, columnHeaders[i]);
		}
        groupGrid.setRowCharHeight(-1, 2);
        groupGrid.setRowHeight(-1, 36);
        groupGrid.setGridRowHeight(32);
        groupGrid.setGridMinRowHeight(32);
        groupGrid.setGridRowCharHeight(2);
    }

    public void onStatusChanged(String deviceName, String userName)
    {
    	__deviceName = deviceName;
    	__userName = userName;
    }

    /**
     * Validates the failover group count and each failover group.
     */
    public boolean check(ValidationErrorSet errors)
    {
		// Compare the failover group counts
		int count = __groupList.getFailoverGroupCount();
		// The count validator is consulted only when the count differs from the count taken in
		// setGroups.
		if (count != __groupCount)
			__groupCountValidator.validateCount(errors, __groupCount, count);

		// Compare each failover group.
		Enumeration testGrps = __groupList.getFailoverGroups();
		Enumeration origGrps = __originalGroupList.getFailoverGroups();
		while (testGrps.hasMoreElements())
		{
			FailoverGroup testGrp = (FailoverGroup) testGrps.nextElement();
			// Groups are paired by position. A group with no original at its position, such as a
			// newly added one, is validated against itself.
			FailoverGroup origGrp =
				origGrps.hasMoreElements() ?
				(FailoverGroup) origGrps.nextElement() : testGrp;
			warnFailoverMacRemoval(errors, "failover group " + testGrp.getGroupName(),
				testGrp, origGrp,
				__deviceName, __userName);
  		}

    	// Always returns true. Problems are reported only through errors.
    	return true;
    }

    /**
     * Refresh each failover group from the FoData model.
     */
    public void refreshGroups()
    {
		Enumeration groups = __groupList.getFailoverGroups();
		while (groups.hasMoreElements())
		{
			removeMacEntries((FailoverGroup) groups.nextElement(),
				__deviceName, __userName);
		}
    }

	public void actionPerformed(ActionEvent evt)
	{
        StatusBar.setStatusMessage("");

        Object src = evt.getSource();
        // A null group tells both the editor and updateGroupRow to treat this as an add.
        if (src == addButton) showGroupDialog(null);
		else if (src == editButton || src == groupGrid)
		{
			// select the row the grid event refers to
			if (evt instanceof ActionObjectEvent)
			{
				// A grid action event carries the row index as an Integer. The row is selected
				// first so that editSelectedGroup acts on the row that was activated.
				int index = ((Integer)((ActionObjectEvent)
					evt).getObject()).intValue();
				groupGrid.selectRow(index);
			}
			editSelectedGroup(evt);
		}
        else if (src == deleteButton) confirmDeleteGroup(evt);
    }

    /**
     * Set a failover group at a given table row.
     *
     * @param rowObject
     * @param row
     */
    private void setGroupRow(Object rowObject, int row)
    {
    	if (!(rowObject instanceof FailoverGroup)) return;
    	fillGroupRow((FailoverGroup) rowObject, row);
    }

    /**
     * Store failover group information for a given row to the grid.
     *
     * @param group failover group definition object
     */
	private void fillGroupRow(FailoverGroup group, int row)
	{
		groupGrid.setRowUserObject(row, group);

		for (int i = 0; i < columnCount; i++)
		{
			groupGrid.setAlignment(row, i, columnAlignments[i]);
		}

		// Now we have to set the fields
		groupGrid.setObject(row, groupNumberColumn, group.getGroupName());
		groupGrid.setObject(row, roleColumn, group.getRole());
		groupGrid.setObject(row, preemptEnabledColumn,
						   (group.isPreempt() ? "Yes" : "No"));
		groupGrid.setObject(row, preemptDelayColumn, group.getPreemptDelay()
			+ "   ");
		groupGrid.setObject(row, interfacePolicyColumn,
				group.getEffectiveName()
				+ (group.isAliasUsed() ? "%" : "   "));
		groupGrid.setObject(row, pollTimeColumn, group.getInterval()
			+ "   ");
		groupGrid.setObject(row, replicateColumn,
			(group.getEnabled() ? "Yes" : "No"));
        // font metrics are fetched once and cached
        if (gridFontMetrics == null)
        {
        	Font gridFont = groupGrid.getFont();
        	if (gridFont == null)  {gridFont = UiConstants.standardFont;}
        	gridFontMetrics = groupGrid.getFontMetrics(gridFont);
        }
        // Each row is one text line tall plus 5 pixels of padding.
        int height = rowTextHeight * 1;
        groupGrid.setRowHeight(row, height + 5);
	}

	/**
	 * Remove the row of the grid corresponding to the failover group
	 * definition that has been selected.
	 *
	 */
    private void removeSelectedGroup()
    {
        // The index is read before the row is removed, because removing the row changes the grid's
        // selection.
        selectedIndex = groupGrid.getSelectedRow();
    	FailoverGroup group = getSelectedGroup();
    	if (group == null) return;

    	// remove it from the UI storage
    	__groupList.removeFailoverGroup(group);
        groupGrid.removeRow(selectedIndex, 1);
        // After the last row is removed, the selection moves up one row. Removing the only row
        // gives -1, and then nothing is selected.
        if (groupGrid.getRowCount() < selectedIndex + 1) selectedIndex--;
        if (selectedIndex >= 0) groupGrid.selectRow(selectedIndex);
        updateButtonStates();
    }

    /**
     * Initialize grid data from failover group list.
     *
     */
    public void setGroups(FoData groupList, FoData originalGroupList)
    {
    	this.__groupList = groupList;
    	this.__originalGroupList = originalGroupList;
		__groupCount = groupList.getFailoverGroupCount();
		groupGrid.setRowCount(__groupCount);

		Enumeration groups = groupList.getFailoverGroups();
		int index = 0;
		while (groups.hasMoreElements())
		{
			fillGroupRow((FailoverGroup) groups.nextElement(), index);
			index++;
		}

        // The selection is clamped to 0..count-1. With zero groups it becomes -1 and no row is
        // selected.
        selectedIndex = groupGrid.getSelectedRow();
        if (selectedIndex < 0) selectedIndex = 0;
        if (selectedIndex >= __groupCount) selectedIndex = __groupCount - 1;
        if (selectedIndex >= 0) {groupGrid.selectRow(selectedIndex);}
        groupGrid.setAutoRepaint(true);
        updateButtonStates();
        addButton.requestFocus();
    }

    /**
     * Set data in a row of the grid from a failover group
     * definition.
     *
     * @param group failover group definition
     */
	private void updateGroupRow(FailoverGroup group)
	{
		if (group == null) // new group
		{
			// The new group is taken to be the last one in the list, so its index equals the old
			// row count. For example, with one row the new group is read from index 1 and put in
			// row 1.
			int rows = groupGrid.getRowCount();
			FailoverGroup newGroup =
				__groupList.getFailoverGroupAt(rows);

			groupGrid.insertRow(rows, 1);
			fillGroupRow(newGroup, rows);
			groupGrid.selectRow(rows);
			selectedIndex = rows;
		}
		else // edit group
		{
			// The edited row is refreshed from the list entry at the same index, so the grid rows
			// and the list entries must stay in the same order.
			selectedIndex = groupGrid.getSelectedRow();
			fillGroupRow(__groupList.getFailoverGroupAt(
				selectedIndex), selectedIndex);
			groupGrid.selectRow(selectedIndex);
		}
	}

    /** Handles the "Edit" button
     * @param evt the triggering event
     */
	private void editSelectedGroup(ActionEvent evt)
	{
		FailoverGroup group = getSelectedGroup();
	    if (null == group) return;
	    showGroupDialog(group);
    }

    /**
     * Handles the "Delete" button.
     *
     * @param evt the triggering event
     */
    private void confirmDeleteGroup(ActionEvent evt)
    {
    	FailoverGroup group = getSelectedGroup();
    	if (null == group) return;
    	String groupName = group.getGroupName();

		// Get list of existing contexts associated with failover group.
		SystemConf device = AppContext.getSystemDevice();
		Enumeration eCtx = device.getContexts().keyEnumerator();
		Vector associated = new Vector(0, 1);
		while (eCtx.hasMoreElements())
		{
			String ctx = (String)eCtx.nextElement();
			// The call is made on groupName, so a context whose failover group is null simply
			// fails to match.
			if (groupName.equals(device.findContext(ctx).getFailoverGroup()))
			{
				associated.add(ctx);
			}
		}
		// Warn that deleting will disassociate contexts.
		StringBuffer msg = new StringBuffer();
		int associations = associated.size();
		if (associations > 0)
		{
			int ctx = 0;
			if (associations > 1)
			{
				msg.append("The contexts");
				// Builds the list of context names. For three contexts a, b and c this gives "The
				// contexts a, b, and c". For two it gives "The contexts a and b", and a single
				// context gives "Context a".
				while (ctx < associations - 1)
				{
					msg.append(' ');
					msg.append(associated.elementAt(ctx));
					if (associations > 2)
						msg.append(',');
					ctx++;
				}
				msg.append(" and ");
			}
			else
				msg.append("Context ");
			msg.append(associated.elementAt(ctx));
			msg.append(" will no longer be associated with failover group ");
			msg.append(groupName);
			msg.append(".\n");
		}
		// Group 1 gets an extra warning because contexts with no explicit group belong to group 1
		// while it exists.
		if ("1".equals(groupName))
		{
			msg.append(" \nIf failover group 1 is deleted, then "
				+ "the Active/Standby failover settings will take effect.\n");
		}

		msg.append(" \nDelete failover group ");
		msg.append(groupName);
		msg.append('?');

        // A result of 0 leaves the contexts and the group untouched.
        if (FrameDialog.showLevelMessageWithButtons(this,
        	"Delete Failover Group", msg.toString(), 1,
            "Yes", "No", null, null, null) == FrameDialog.RESULT_CANCEL) {return;}

        // Disassociate contexts from group
        for (int ctx = 0; ctx < associations; ctx++)
        {
        	device.findContext(
				(String) associated.elementAt(ctx)).setFailoverGroup("");
        }

        removeSelectedGroup();
		enableButton(true);
    }

    /**
     * Get grid selection.
     *
     * @return corresponding failover group encapsulated in grid row
     */
    private FailoverGroup getSelectedGroup()
    {
    	int row = groupGrid.getSelectedRow();
    	if (-1 == row) return null;
    	return (FailoverGroup) groupGrid.getRowUserObject(row);
    }

    /** Enables the buttons that apply to the current selection and count. */
	private void updateButtonStates()
	{
		int rows = __groupList.getFailoverGroupCount();
		if (getSelectedGroup() == null)
		{
			deleteButton.setEnabled(false);
			editButton.setEnabled(false);
		}
		else
		{
			editButton.setEnabled(true);
			// Only the last row can be deleted, which enforces reverse-order deletion. This keeps
			// group numbers consecutive, as the editor's count + 1 numbering needs.
			if ((rows - 1 ==
				groupGrid.getSelectedRow()))
				deleteButton.setEnabled(true);
			else
				deleteButton.setEnabled(false);
		}
		// Adding stops at two groups.
		addButton.setEnabled(rows < 2 ? true : false);
	}

	/** Opens the add or edit dialog for a failover group. */
	private void showGroupDialog(FailoverGroup group)
	{
	    FailoverGroupEditor editor = new FailoverGroupEditor(this.getButton());
	    String dlg_title = (group == null? "Add Failover Group" : "Edit Failover Group");
	    editor.loadGroup(group, __deviceName, __userName);
        // A result of 1 means the dialog was saved. Only then are the modified flag and the grid
        // row updated.
        if (FrameDialog.showDefaultDialogNoParentNoHelp(dlg_title, editor, editor) == FrameDialog.RESULT_OK)
        {
            enableButton(editor.isModified());
            updateGroupRow(group);
        }
	}

	/** Updates the buttons when the grid selection changes. */
	public void itemStateChanged(ItemEvent evt)
	{
		if (evt.getSource() == groupGrid) updateButtonStates();
	}
}
