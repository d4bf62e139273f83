/*
 * Shows failover interface MAC address pairs in a three-column grid (interface, active MAC,
 * standby MAC) and runs add, edit and delete through four buttons supplied by the caller. setPairs
 * loads an InterfaceMacPairs collection and fills one row per rule, storing each pair as that
 * row's user object; every lookup and the selection logic read pairs back from those row objects.
 * macList holds candidate interface names: a name goes back into it when its pair is deleted and
 * is taken out when a pair is added or when it becomes the active or standby interface through
 * setInterfaces. Changes go through a modal dialog, and an accepted change or confirmed delete
 * enables the apply button. updateButtons recomputes Add, Edit and Delete after each selection or
 * content change.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.context.MacAddressPanel;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.InterfaceMacPairs;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.context.ContextNameSet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import tea.set.SuperGrid;

public class FailoverMacPanel extends BeanPanel
{

   tea.set.ScrollPane2 gridPanel = new tea.set.ScrollPane2();
   SuperGrid macGrid = new SuperGrid();

   /**
    * Column indices come from this counter in declaration order, giving 0, 1 and 2; columnCount
    * copies its value, 3, when a panel is built.
    */
   static int constantCounter = 0;

   public static final int COL_NAME = constantCounter++;
   public static final int COL_ACTIVE_MAC = constantCounter++;
   public static final int COL_STANDBY_MAC = constantCounter++;

   private final int columnCount = constantCounter;
   private FontMetrics gridFontMetrics;
   private int rowHeight = 0;

   // Columns
   static final String[] COLUMN_HEADERS =
   {"Physical Interface",
    "Active MAC Address",
    "Standby MAC Address",
    ""};
   static final int[] COLUMN_WIDTHS =
   {153, 152, 152};

   /**
    * Remembered across setPairs, so a reload can reselect the same interface by its id.
    */
   FailoverMacPair selectedPair = null;

   Button editButton = null;
   Button addButton = null;
   Button deleteButton = null;
   Button applyButton = null;

   /**
    * The model that the grid rows mirror; deleteSelected removes from both the model and the grid,
    * while deleteByName touches only the grid.
    */
   InterfaceMacPairs pairs = null;
   ContextNameSet macList;
   String activeInterface;
   String standbyInterface;

    /**
     * The four buttons are dereferenced here in addListeners and later in updateButtons, so none
     * may be null.
     */
    public FailoverMacPanel(Button addButton, Button editButton,
	Button deleteButton, Button applyButton)
    {
	this.editButton = editButton;
	this.addButton = addButton;
	this.deleteButton = deleteButton;
	this.applyButton = applyButton;

	// A layout failure is printed, and columns and listeners are still set up.
	try
	{
	    layoutGrid();
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	configureColumns();
	addListeners();

    }

    void layoutGrid()
    {
	macGrid.setGridRowHeight(28);
	macGrid.setGridMinRowHeight(28);
	macGrid.setHeaderRowCount(1);
	macGrid.setGridRowCharHeight(1);
	macGrid.setLayout(new BorderLayout(0, 0));
	gridPanel.setLayout(new BorderLayout(0, 0));
	gridPanel.add(macGrid);
	add(gridPanel);
    }

    void configureColumns()
    {
	macGrid.setColCount(columnCount);
	macGrid.setAbsolute(3);
	macGrid.setResizable(1);
	macGrid.setReorderable(0);
	macGrid.setRowSelectable(true);
	macGrid.setAutoWrap(true);
	macGrid.setHeaderSort(true);
	macGrid.setAlignment(17);
	// Set up the columns
	for (int scan = 0; scan < columnCount; scan++)
	{
	    macGrid.setColWidth(scan, COLUMN_WIDTHS[scan]);
	    macGrid.setAlignment(-1, scan, 18);
	    macGrid.setColHeader(scan, COLUMN_HEADERS[scan]);
	}
	macGrid.setRowCharHeight(-1, 2);
	macGrid.setRowHeight(-1, 36);
	// Runs after layoutGrid, so these 32-pixel values replace the 28-pixel ones set there.
	macGrid.setGridRowHeight(32);
	macGrid.setGridMinRowHeight(32);
	macGrid.setGridRowCharHeight(2);
    }

    /**
     * A null argument reuses the previous model and macList and only rebuilds the rows; a non-null
     * one replaces both, and macList starts empty. The row count is set first, then rows are
     * filled in enumeration order from 0. Selection: if the earlier pair's interface is found at,
     * say, row 1, row 1 is selected; if it is gone, row 0 is selected; selectedPair is then
     * re-read from the row, so it points at the new object.
     */
    public void setPairs(InterfaceMacPairs pairs)
    {
	int selectedIndex;

	if (pairs != null)
	{
	    this.pairs = pairs;
	    macList = new ContextNameSet();
	}
	macGrid.setRowCount(this.pairs.getRuleCount());
	Enumeration enumeration = this.pairs.getRules();
	int index = 0;
	while (enumeration.hasMoreElements())
	{
	    String name = (String) enumeration.nextElement();
	    FailoverMacPair pair = this.pairs.getRule(name);
	    macList.removeName(pair);
	    fillRow(pair, index);
	    index++;
	}
	if (activeInterface != null && activeInterface.length() > 0)
	{
	    macList.remove(activeInterface);
	}
	if (standbyInterface != null && standbyInterface.length() > 0)
	{
	    macList.remove(standbyInterface);
	}
	// Do we have a selected pair?
	// Check the selected pair
	selectedIndex = -1;
	if (selectedPair != null)
	{
	    selectedIndex = indexOfPair(selectedPair);
	}
	if (selectedIndex < 0 && macGrid.getRowCount() > 0)
	{
	    selectedIndex = 0;
	}
	if (selectedIndex >= 0)
	{
	    macGrid.selectRow(selectedIndex);
	    selectedPair = (FailoverMacPair) macGrid.getRowUserObject(selectedIndex);
	}

	updateButtons();
    }

    /**
     * Both MAC addresses are converted with toString, so both must be non-null. The row height is
     * the font height plus 5, so a 13-pixel font gives 18-pixel rows; the metrics are taken from
     * the grid's font, or the standard font when the grid has none, and are cached after the first
     * row.
     */
    protected void fillRow(FailoverMacPair pair, int row)
    {
	// Store the pair as the row's object
	macGrid.setRowUserObject(row, pair);
	// Set the interface name and both MAC addresses
	macGrid.setObject(row, COL_NAME, pair.getInterfaceId());
	macGrid.setObject(row, COL_ACTIVE_MAC, pair.getActiveMacAddress().toString());
	macGrid.setObject(row, COL_STANDBY_MAC, pair.getStandbyMacAddress().toString());

	// The font metrics are computed only once
	if (gridFontMetrics == null)
	{
	    Font font = macGrid.getFont();
	    if (font == null)
	    {
		font = UiConstants.standardFont;
	    }
	    gridFontMetrics = macGrid.getFontMetrics(font);
	    rowHeight = macGrid.getFontMetrics(font).getHeight();
	}
	macGrid.setRowHeight(row, rowHeight + 5);
    }

    /**
     * The row index is read before removal and then reused for the new selection. With 3 rows,
     * deleting row 2 leaves 2 rows; since 2 < 3, selection steps back to 1. Deleting the only row
     * gives -1, so no row is selected.
     */
    public void deleteSelected()
    {
	// There must be a selection
	int selection = macGrid.getSelectedRow();
	FailoverMacPair selected = getSelectedPair();
	if (selected == null) return;

	// Remove what we deleted
	pairs.removeRule(selected);
	String name = selected.getInterfaceId();
	macList.addName(name);

	// Delete the row
	macGrid.removeRow(selection, 1);

	// Fix the selection
	if (macGrid.getRowCount() < selection + 1) selection--;
	if (selection >= 0)
	{
	    macGrid.selectRow(selection);
	    selectedPair = getSelectedPair();
	}

	updateButtons();
    }

    /**
     * Removes only the grid row; the pairs model is left as is, and the name is added to macList
     * even when no row matched. The selection fix starts from the row that was selected, not the
     * one deleted.
     */
    public void deleteByName(String macName)
    {
	if (macName == null) return;
	int selection = macGrid.getSelectedRow();
	int index = indexOfName(macName);
	macList.addName(macName);
	// If exists, delete it
	if (index >= 0) macGrid.removeRow(index, 1);
	// Fix the selected
	if (macGrid.getRowCount() < selection + 1) selection--;
	if (selection >= 0)
	{
	    macGrid.selectRow(selection);
	    selectedPair = getSelectedPair();
	}
	updateButtons();
    }

    /**
     * Reads the grid's current selection, not the selectedPair field, so the two can differ
     * between events.
     */
    public FailoverMacPair getSelectedPair()
    {
	int row = macGrid.getSelectedRow();
	if (-1 == row)
	{
	    return ((FailoverMacPair) null);
	}
	return ((FailoverMacPair) macGrid.getRowUserObject(row));
    }

    public int indexOfPair(FailoverMacPair pair)
    {
	if (pair == null) return (-1);
	return (indexOfName(pair.getInterfaceId()));
    }

    /**
     * Returns the first row whose pair has this interface id, skipping rows with no user object;
     * name must be non-null because equals is called on it.
     */
    public int indexOfName(String name)
    {
	int rows = macGrid.getRowCount();
	for (int scan = 0; scan < rows; scan++)
	{
	    FailoverMacPair p = (FailoverMacPair) macGrid.getRowUserObject(scan);
	    if (p == null) continue;
	    if (name.equals(p.getInterfaceId()))
	    {
		return (scan);
	    }
	}
	return (-1);
    }

    /**
     * Edit and Delete follow the grid selection. Add is enabled as soon as one name in macList has
     * no rule in pairs, and is disabled when every name already has one or the list is empty.
     */
    public void updateButtons()
    {
	if (getSelectedPair() != null)
	{
	    deleteButton.setEnabled(true);
	    editButton.setEnabled(true);
	}
	else
	{
	    deleteButton.setEnabled(false);
	    editButton.setEnabled(false);
	}
	for (String symbol:(java.util.Set<String>)macList)
	{
	    FailoverMacPair pair = pairs.getRule(symbol);
	    if (pair == null)
	    {
		addButton.setEnabled(true);
		return;
	    }
	}
	addButton.setEnabled(false);
    }

    /**
     * Both arguments must be non-null because equals is called on them. When the active interface
     * changes, the old name returns to macList unless it is now the standby, and the new one is
     * removed; the standby is handled the same way. For example, changing the active interface
     * from outside to dmz while the standby stays inside re-adds outside and removes dmz. Before
     * the first setPairs, macList is null and only the names are stored.
     */
    public void setInterfaces(String activeInterface, String standbyInterface)
    {
	boolean modified = false;
	if (macList != null && !activeInterface.equals(this.activeInterface))
	{
	    if (this.activeInterface != null && this.activeInterface.length() > 0
		&& !this.activeInterface.equals(standbyInterface))
	    {
		macList.addName(this.activeInterface);
	    }
	    macList.remove(activeInterface);
	    modified = true;
	}
	if (macList != null && !standbyInterface.equals(this.standbyInterface))
	{
	    if (this.standbyInterface != null && this.standbyInterface.length() > 0
		&& !this.standbyInterface.equals(activeInterface))
	    {
		macList.addName(this.standbyInterface);
	    }
	    macList.remove(standbyInterface);
	    modified = true;
	}
	this.activeInterface = activeInterface;
	this.standbyInterface = standbyInterface;
	if (modified) updateButtons();
    }

    private void addListeners()
    {
	addButton.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		editPair((FailoverMacPair) null);
	    }
	});

	editButton.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		FailoverMacPair pair = getSelectedPair();
		if (null == pair)
		{
		    return;
		}
		editPair(pair);
	    }
	});

	deleteButton.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		FailoverMacPair pair = getSelectedPair();
		if (null == pair)
		{
		    return;
		}
		// Only RESULT_OK from the confirmation deletes the pair and enables Apply; any other
		// answer leaves everything unchanged.
		if (FrameDialog.showLevelMessage(CliContext.getFrame(),
		    "Delete MAC Address",
		    "Delete failover MAC address pair for " + pair.getInterfaceId()
		    + " interface?\n", 1)
		    == FrameDialog.RESULT_OK)
		{
		    deleteSelected();
		    applyButton.setEnabled(true);
		}
	    }
	});

	// Grid
	macGrid.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		// When the event carries a row index, that row is selected first, so getSelectedPair
		// returns the activated row rather than an older selection.
		if (e instanceof tea.set.ActionObjectEvent)
		{
		    Integer selection =
			(Integer) ((tea.set.ActionObjectEvent) e).getObject();
		    macGrid.selectRow(selection);
		}
		FailoverMacPair pair = getSelectedPair();
		if (pair == null)
		{
		    return;
		}
		selectedPair = pair;
		editPair(pair);
	    }
	});

	// SELECTED selects the row and records its pair, DESELECTED clears selectedPair, and both then
	// refresh the buttons; a selected row with no pair returns early and skips the refresh.
	macGrid.addItemListener(new ItemListener()
	{
	    public void itemStateChanged(ItemEvent e)
	    {
		int sc = e.getStateChange();
		if (sc == ItemEvent.SELECTED)
		{
		    Integer temp = (Integer) e.getItem();
		    int index = temp.intValue();
		    if (index >= 0)
		    {
			macGrid.selectRow(index);
			FailoverMacPair pair = getSelectedPair();
			if (pair == null)
			{
			    return;
			}
			selectedPair = pair;
		    }
		}
		else if (sc == ItemEvent.DESELECTED)
		{
		    selectedPair = null;
		}
		// Refresh the button states
		updateButtons();
	    }
	});
    }

    /**
     * In edit mode the original pair goes to the dialog, and the clone keeps its values from
     * before the dialog; afterwards pair.equals(clonePair) is false only if pair no longer matches
     * those values. A dialog result of 1 counts as acceptance. Added pairs go in the last row,
     * sized from the count pairs reports after the dialog: 3 rules before and 4 after puts the new
     * pair in row 3. Edited pairs are rewritten in the row found by their interface id. Apply is
     * enabled for any accepted add and for an accepted edit that changed the pair.
     */
    private void editPair(FailoverMacPair pair)
    {
	MacAddressPanel macPanel;
	String title = null;
	FailoverMacPair clonePair = null;
	if (pair != null)
	{
	    // Edit
	    clonePair = (FailoverMacPair) pair.clone();
	    macPanel = new MacAddressPanel(pairs, pair);
	    title = "Edit Interface MAC Address";
	}
	else
	{
	    // Add
	    macPanel = new MacAddressPanel(pairs, macList);
	    title = "Add Interface MAC Address";
	}
	if (FrameDialog.showDefaultDialog(content, title, macPanel, macPanel) ==
	    1)
	{
	    int newIndex;
	    String name;
	    FailoverMacPair editedPair = macPanel.getMacPair();
	    if (editedPair != null)
	    {
		if (pair == null)
		{
		    // Add
		    int size = pairs.getRuleCount();
		    macGrid.setRowCount(size);
		    newIndex = size - 1;
		    fillRow(editedPair, newIndex);
		    macGrid.selectRow(newIndex);
		    name = editedPair.getInterfaceId();
		    macList.remove(name);
		}
		else
		{
		    // Replace
		    newIndex = indexOfPair(editedPair);
		    if (newIndex >= 0)
		    {
			fillRow(editedPair, newIndex);
		    }
		}
		selectedPair = editedPair;
	    }
	    if (pair == null || !pair.equals(clonePair))
	    {
		applyButton.setEnabled(true);
	    }
	}
    }



}
