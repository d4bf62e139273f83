/*
 * Runs the target value rating tab. It fills a table in a TargetSelectionPanel from the sensor's
 * event risk list and handles the add, edit, delete and select-all buttons. prepare rebuilds the
 * rows, and each row stores its TargetValue as the row's user object, which getRuleAt reads back
 * for edit and delete. Add and edit go through one reused TargetValueRatingDialog, and
 * applyDialogResult writes the dialog's value into the table. Button states follow the current
 * selection and the user's access role.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.eventaction.EventActionConfig;
import com.cisco.idscommon.data.eventaction.TargetValue;
import com.cisco.idscommon.data.eventaction.TargetValueList;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * The main tab for Target Value Rating.
 */
public class TargetValueRatingPanel extends ConfigDeliveryTask implements ActionListener, ItemListener
{

	// specify access role used in Setup access control configuration
	public static final String		ACCESS_ROLE = "sigEventActionTVR";

	public static final String 		ADD_DENIED_MESSAGE =
		"You do not have sufficient rights to add Target Value Rating.";
	public static final String 		EDIT_DENIED_MESSAGE = 
		"You do not have sufficient rights to edit Target Value Rating.";
	public static final String 		DELETE_DENIED_MESSAGE = 
		"You do not have sufficient rights to delete Target Value Rating.";

	// dialog	
	private TargetValueRatingDialog 	editDialog = null;


	// parent components
	private TargetSelectionPanel		contentPanel = null;
	private Frame						parentFrame;

	/**
	 * The content panel must exist before initControls runs, because initControls wires listeners
	 * and initial button states onto that panel's buttons and list.
	 */
	public TargetValueRatingPanel(GuiContext context, Frame parentFrame)
	{
		super(context);
		this.parentFrame = parentFrame;

		contentPanel = new TargetSelectionPanel();
		initControls();
	}

	public java.awt.Panel getView()
	{
	    return contentPanel;
	}

    /**
     * Rebuilds the table from the sensor's event risk list. Rows are cleared, then one row is
     * appended per key in the list's key order. Auto-repaint stays off until all rows and the
     * header are styled, so the table repaints once. Example: with three ratings, rows 0 to 2 are
     * filled and row 0 ends up selected.
     */
    public void prepare()
    {
	  // Index of the next row to fill; after the loop it equals the number of rows added.
	  int selectedRow = 0;

        Sensor sensor = IDSHost.getSensor();
        EventActionConfig actionTypes = sensor.getEventActionTypes();

        TargetValueList values = sensor.getEventRiskList();

        contentPanel.list.setRowCount(0);
	contentPanel.list.setAutoRepaint(false);

	Enumeration _values = values.keys();

	while (_values.hasMoreElements())
	{
        // Each key is converted to a string and looked up through get2 to obtain its TargetValue.
        TargetValue value = (TargetValue) values.get2(_values.nextElement().toString());
	  contentPanel.list.addRow(1);
	  fillRow(selectedRow, actionTypes, value);
	  styleRow(selectedRow);
	  contentPanel.list.refreshRow(selectedRow);
	  selectedRow++;
     }

	// Selects the first row only when at least one row was added, so updateButtons below sees a
	// selection.
	if (selectedRow > 0)
	{
	  contentPanel.list.selectRow(0);
     }

	styleHeaderRow();

	contentPanel.list.setAutoRepaint(true);
	contentPanel.list.repaint();

     // Button states are refreshed after the rows are in place, and access rights are applied
     // last.
     updateButtons();		

	updateAccessRights();
    }

    public void reset()
    {
    }

    public boolean isBusy()
    {
	return true;
    }

	/**
	 * Dispatches by comparing the event source with the content panel's buttons; events from any
	 * other source are ignored.
	 */
	public void actionPerformed(ActionEvent event)
	{
	  Object source = event.getSource();
	  if (source == contentPanel.editButton) 	
	  {
		onEdit(event);
	  }
	  else if (source == contentPanel.addButton) 
	  {
		onAdd(event);
	  }
	  else if (source == contentPanel.deleteButton) 
	  {
		onDelete(event);
	  }
	  else if (source == contentPanel.selectAllButton) 
	  {
		selectAll(event);
	  }
    }

    public void itemStateChanged(ItemEvent event)
    {
        // Selection and deselection events from the list both refresh the buttons.
        if (event.getSource() == contentPanel.list)
	  {
	    updateButtons();
	  }			
    }

	
    /**
     * Selects each row one at a time, then refreshes the buttons; with an empty table nothing
     * changes.
     */
    public void selectAll(java.awt.event.ActionEvent event)
    {
	  int rowCount = contentPanel.list.getRowCount();
	  if (rowCount > 0)
	  {
	    for (int row = 0; row < rowCount; row++)
	    {
	       contentPanel.list.selectRow(row);
          }
	    updateButtons();
	  }
     }

	public void onAdd(java.awt.event.ActionEvent event)
	{
	    showDialog(0);
	}	

	/**
	 * Does nothing without a selected row; showDialog reads the selection again to pick the rating
	 * to edit.
	 */
	public void onEdit(java.awt.event.ActionEvent event)
	{
	  int selected = contentPanel.list.getSelectedRow();
	  if (selected >= 0)
	  {
		showDialog(1);
	  }
	}

	/**
	 * Removes each selected rating from the sensor's list and removes its row from the table, with
	 * repainting held off until the end.
	 */
	public void onDelete(java.awt.event.ActionEvent event)
	{
        Sensor sensor = IDSHost.getSensor();
        TargetValueList rules = sensor.getEventRiskList();

	  int[] selected = contentPanel.list.getSelectedRows(); 

	  if (selected != null && selected.length > 0)
	  {
	    contentPanel.list.setAutoRepaint(false);
	    try
	    {
	      // Walks the selection from the end so that removing a row does not shift indexes still
	      // waiting to be removed, as long as the selection is in ascending order.
	      for (int i = selected.length-1; i >= 0; i--)
	      {
		   TargetValue rule = getRuleAt(selected[i]);
		   rules.remove(rule);
	         rules.removeObject(rule);		

	         contentPanel.list.removeRow(selected[i], 1);
	      }	
	    } 
	    catch (Exception e)
	    {
	       // A failure ends the loop and is shown in a message dialog. Rows removed before it stay
	       // removed, and the steps below still run.
	       MessageDialog.displayMessage(parentFrame, e.getMessage(), 
			2);
	    }

            // The primary button is enabled only if the list reports a change.
            if (rules.isModified())
            {
		  getPrimaryButton().setEnabled(true);
            }

	    updateButtons();		

	    contentPanel.list.setAutoRepaint(true);
	    contentPanel.list.repaint();
         }
    }

    
   /**
    * Writes the dialog's rating into the table. For an edit (result 1) it overwrites the selected
    * row; otherwise it appends a new row. A null value leaves the table and primary button
    * untouched, and any other value enables the primary button.
    */
   public void applyDialogResult()
   {
      Sensor sensor = IDSHost.getSensor();
      EventActionConfig actionTypes = sensor.getEventActionTypes();

	TargetValue rating = editDialog.getValue();
	if (rating != null)
	{
        // add to or update table
	  int rowCount = contentPanel.list.getRowCount();
	  if (editDialog.getResult() == 1) 
	  {
		int selectedRow = contentPanel.list.getSelectedRow(); 
	      if (selectedRow >= 0)
	      {
		  // update table
	        fillRow(selectedRow, actionTypes, rating);	
	        contentPanel.list.refreshRow(selectedRow);
	      }
	  }
	  else 
	  {
		// rowCount was read before the insert, so it is the new row's index. Example: with 4 rows,
		// the new one goes in at index 4 and is the only selected row.
		contentPanel.list.insertRow(rowCount, 1);
		fillRow(rowCount, actionTypes, rating);	
		contentPanel.list.deselect();
		contentPanel.list.selectRow(rowCount);
		contentPanel.list.refreshRow(rowCount);
		styleRow(rowCount);
	  }
	  getPrimaryButton().setEnabled(true);			
	}
    }



	/**
	* Configures the rating dialog and shows it (0 = add, 1 = edit)
	*/
    private void showDialog(int result)
    {
      TargetValue value = null;
      Sensor sensor = IDSHost.getSensor();
      EventActionConfig actionTypes = sensor.getEventActionTypes();

	TargetValueList rules = sensor.getEventRiskList();

	String label;

	// Add passes a null rating to load, while edit passes the rating stored in the selected row.
	if (result == 0)
	{
	   label = "Add Target Value Rating";
	}
	else 
	{
	   label = "Edit Target Value Rating";
	  value = getRuleAt(contentPanel.list.getSelectedRow());
	}

	// The dialog is built on first use and reused for every later add and edit, being reloaded and
	// retitled each time.
	if (editDialog == null)
	  editDialog = new TargetValueRatingDialog(parentFrame, this);

	editDialog.setResult(result);
	editDialog.setDialogTitle(label);
	editDialog.load(actionTypes, rules, value);
	editDialog.setVisible(true);
     }

	/**
	 * Returns null when the row's user object is missing or is not a TargetValue.
	 */
	private TargetValue getRuleAt(int row)
	{
	  Object object = contentPanel.list.getRowUserObject(row); 
	  if (object != null && object instanceof TargetValue)
	  {
		return((TargetValue)object);
	  }
	  return null;
	}

	// column 1 holds the target addresses, column 0 the value rating
	private void fillRow(int row, EventActionConfig actionTypes, TargetValue rating)
	{
	String targetAddress = rating.getTargetAddress();
	targetAddress = targetAddress.replace(',', '\n');
	contentPanel.list.setObject(row, 1, targetAddress);
	
	java.util.TreeMap dataMap = actionTypes.getTargetValueSetting().getEntries();
	// Column 0 text comes from TextUtils.selectedKeysLines, applied to the rating's own setting
	// and the entries map from the action types.
	String classes = TextUtils.selectedKeysLines(rating.getTargetValueSetting(), dataMap);
	contentPanel.list.setObject(row, 0, classes);

	// Storing the rating on the row is what lets getRuleAt find it later for edit and delete.
	contentPanel.list.setRowUserObject(row, rating);		
	}

	/**
	 * Data rows: the address column is aligned WEST and the rating column NORTHWEST, each with a
	 * 10-pixel left gap.
	 */
	private void styleRow(int row)
	{
	  contentPanel.list.setAlignment(row, 1, GridBagConstraints.WEST);
	  contentPanel.list.setGap(row, 1, new Insets(0,10,0,0));		
	  contentPanel.list.setAlignment(row, 0, GridBagConstraints.NORTHWEST);
	  contentPanel.list.setGap(row, 0, new Insets(0,10,0,0));
	}

	// row -99 addresses the header row
	private void styleHeaderRow()
	{
	  // The header gets the same alignments as data rows, but only column 1 gets the left gap.
	  contentPanel.list.setAlignment(-99, 1, GridBagConstraints.WEST);
	  contentPanel.list.setGap(-99, 1, new Insets(0,10,0,0));
	  contentPanel.list.setAlignment(-99, 0, GridBagConstraints.NORTHWEST);
	}

    /**
     * Only select all and add start enabled; edit and delete wait for a selection through
     * updateButtons. This panel listens to every button and to the list's item events.
     */
    private void initControls()
    {
	  // setup and initialize buttons
	  for (int i = 0; i < contentPanel.buttons.length; i++)
	  {
		if (contentPanel.buttons[i] == contentPanel.selectAllButton || 
                contentPanel.buttons[i] == contentPanel.addButton) 
		{
	  		contentPanel.buttons[i].setEnabled(true);
		}
		else
		{
	  		contentPanel.buttons[i].setEnabled(false);
		}
	    contentPanel.buttons[i].addActionListener(this);
	  }
	  contentPanel.list.addItemListener(this);
	  	  				
	  contentPanel.list.setDefaultButton(contentPanel.editButton);		

	  // messages shown when access is denied
	  contentPanel.addButton.setMessage(ADD_DENIED_MESSAGE);
	  contentPanel.editButton.setMessage(EDIT_DENIED_MESSAGE);
	  contentPanel.deleteButton.setMessage(DELETE_DENIED_MESSAGE);
    }

    /**
     * Edit needs exactly one selected row and delete needs at least one; add and select all keep
     * the state initControls gave them.
     */
    private void updateButtons()
    {
	  int[] selected = contentPanel.list.getSelectedRows();
	
	  if (selected != null && selected.length == 1)
	  {
	    contentPanel.editButton.setEnabled(true);
	  }
	  else
	  {
	    contentPanel.editButton.setEnabled(false);
	  }

	  if (selected != null && selected.length > 0)
	  {
	    contentPanel.deleteButton.setEnabled(true);
	  }
	  else
	  {
	    contentPanel.deleteButton.setEnabled(false);
	  }			
    }

    /**
     * Checks whether the user's role holds the ACCESS_ROLE privilege and applies the answer
     * through setActionEnabled on add, edit and delete. This is separate from the setEnabled state
     * that updateButtons manages.
     */
    private void updateAccessRights()
    {
	  IDMSetup setup = IDSHost.getScreenSetup();
	  String role = IDSHost.getUserRole();

	  boolean allow = setup.userHasAccessPrivilege(setup.getControlAccessRole(0,
	  	                                 ACCESS_ROLE, null), role); 

	  contentPanel.addButton.setActionEnabled(allow);
	  contentPanel.editButton.setActionEnabled(allow);
	  contentPanel.deleteButton.setActionEnabled(allow);
    }
}
