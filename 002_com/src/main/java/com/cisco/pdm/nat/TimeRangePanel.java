/*
 * Lists time ranges in a table with Add, Edit and Delete buttons. Add and double-click open a
 * TimeRangeDialog, and a valid result is stored in the device's property handler and then
 * reflected in the table model. Delete asks for confirmation and checks usage before it removes
 * the range from the handler and the model. In read-only mode Add and Delete are hidden, Edit
 * reads "View", and dialog results are discarded. The host-aware constructor also creates a
 * GroupHelper that reports to this panel.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.TimeRangeDialog;
import com.cisco.pdm.ui.TimeRangeEditorPanel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.TimeRange;
import com.jidesoft.grid.Row;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class TimeRangePanel extends AbstractGroupPanel implements OrderableListListener, ActionListener
{
	JideButton addButton = new JideButton();
	TimeRangeTableModel model;
    GroupHelper controller;
    private boolean readOnly;
	
	public TimeRangePanel(boolean nested, ManagerApplet context)
	{
        super(context);
        // A button setup failure is printed, and construction carries on.
        try
		{
			initButtons();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		addButton.setIcon(new ImageIcon(IconResources.ADD_ICON));
		addButton.addActionListener(this);
		table.setShowTreeLines(false);
		
		model = new TimeRangeTableModel(nested);
		table.setModel(model);
		// Read-only state is taken once here and also gates saving in showRangeDialog.
		readOnly = context.isReadOnly();
		if (readOnly)
		{
			addButton.setVisible(false);
			editButton.setText("View");
			deleteButton.setVisible(false);
		}
	}
    public TimeRangePanel(PageHost host, ManagerApplet context)
    {
        this(false, context);
        controller = new GroupHelper(host, context);
        controller.addListener(this);
    }
	private void initButtons() throws Exception
	{
		addButton.setText("Add");
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(deleteButton);
	}
    public GroupHelper getController()
    {
        return controller;
    }
	public void selectRowByName(String name)
	{
		TimeRangeRow row = model.findRow(name);
		if (row != null)
		{
			table.setSelectedRow(row);
		}
	}
	public String getSelectedName()
	{
		int i = table.getSelectedRow();
		// -1 means no row is selected.
		if (i == -1) return null;
		TimeRangeRow row = (TimeRangeRow) table.getRowAt(i);
		return row.range.getRangeName();
	}
	@Override
	public void setPdmData(Firewall mgr)
	{
		model.setPdmData(mgr);
        super.setPdmData(mgr);
	}
    @Override
    public boolean isAddable()
    {
        return true;
    }
    @Override
    public boolean isRemovable()
    {
        return true;
    }
	@Override
	public String getTabKey()
	{
		return "time_range";
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == addButton)
		{
			showRangeDialog(false);
		}
	}
	@Override
	protected void onDoubleClick()
	{
		showRangeDialog(true);
	}
	/**
	 * Delete selected range. Check for dependencies before deleting.
	 */
	@Override
	protected void deleteSelected()
	{
        Firewall mgr = AsdmMainWindow.getFirePowerDevice();
		int i = table.getSelectedRow();
		TimeRangeRow r = (TimeRangeRow) table.getRowAt(i);
				
        WhereUsedDialog wud = new WhereUsedDialog(this, ownerWindow);
        // Deletion stops if the user declines the where-used confirmation or the name is reported
        // in use. Only then is the range removed from the device properties and the table.
        if (!wud.confirmDelete(r.range))
            return;

		String name = r.range.getRangeName();
        if (InputValidator.checkObjectInUseSimple(21, name, "TimeRange") == false)
            return;

        mgr.getPropertyHandler().removeTimeRange(name);
		model.removeRow(r);
		
		// keep selected index in legal range
		if (i >= table.getRowCount())
			i--;
		if (i >= 0)
			table.selectRow(i);
	}
	private void showRangeDialog(boolean edit)
	{
		TimeRangeRow row = null;
		TimeRange range = null;
		int i = -1;
        Firewall mgr = AsdmMainWindow.getFirePowerDevice();
		
		// In add mode the dialog is initialised with a null range.
		if (edit)
		{
			i = table.getSelectedRow();
			row = (TimeRangeRow) table.getRowAt(i);
			range = row.range;
		}
		TimeRangeDialog dialog = new TimeRangeDialog(new TimeRangeEditorPanel());
		String title = edit ?  "Edit Time Range" : "Add Time Range"; 
		dialog.init(range, mgr.getPropertyHandler());
		// A result of 1 counts as confirmation; in read-only mode the dialog opens but nothing is
		// saved.
		if (DialogHelper.showDialog(null, title, dialog.getPanelTitle(), dialog) == 1 && !readOnly)
		{
			if (dialog.isInputValid())
			{
				TimeRange newRange = dialog.getRange();
				// Ranges are stored by name. An edit swaps the row's range and refreshes its
				// index, and an add appends under the root with -1 and selects the new row.
				mgr.getPropertyHandler().putTimeRange(newRange.getRangeName(), newRange);
				if (edit)
				{
					row.setRange(newRange);
					i = model.getRowIndex(row);
					model.fireTableRowsUpdated(i, i);
				}
				else
				{
					row = new TimeRangeRow(newRange);
					model.addRow((Row) model.getRoot(), -1, row);
					table.setSelectedRow(row);
				}
			}
		}
	}
    @Override
    protected void updateButtonState()
    {
        // The move buttons are enabled only while a row is selected.
        boolean selected = table.getSelectedRow() != -1;
        moveUpButton.setEnabled(selected);
        moveDownButton.setEnabled(selected);
    }
}
