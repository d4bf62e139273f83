/*
 * Lists the device's priority queues in a table and lets the user add, edit and remove them.
 * prepare fills the table from the device and stores each PriorityQueueConfig as the value of its
 * name cell. Button and table callbacks route to addQueue, editSelectedQueue and removeQueue.
 * Edits go through PriorityQueueEditor dialogs, while removals act on the device's queue
 * collection at once, and changes enable the inherited primary button.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class PriorityQueuePanel
    extends ChangeApplier
    implements ActionListener, ItemListener
{
    private PriorityQueuePanel2 panel = new PriorityQueuePanel2();

    public PriorityQueuePanel(BasePanel2 parent) {
	super(parent);
	panel.addButton.addActionListener(this);
	panel.editButton.addActionListener(this);
	panel.deleteButton.addActionListener(this);
	// Selection changes in the table update the Edit and Delete button states.
	panel.queueTable.addActionListener(this);
	panel.queueTable.addItemListener(this);
    }


    public Panel getView() {
	return panel;
    }


    /** Read the data from the device and populate the panel. */
    public void prepare() {
	// The table is cleared first, and rows are numbered from 0 in the collection's enumeration
	// order.
	TypedCollection queues = AppContext.getDevice().getReferences().getPriorityQueues();
	panel.queueTable.clear();

	int row = 0;
	for (Enumeration e = queues.valueEnumerator(); e.hasMoreElements();) {

	    PriorityQueueConfig queue = (PriorityQueueConfig)e.nextElement();
	    addQueueRow(row++, queue);
	}
	panel.queueTable.repaint();
    }


    public void reset() {
    }


    public boolean isBusy() {
	return true;
    }


    /**
     * Column 0 shows the name and keeps the queue object for later edits. Columns 1 and 2 show the
     * getQueueLimit and getTxRingLimit values read over the device's CLI connection.
     */
    private void addQueueRow(int row, PriorityQueueConfig queue) {
	panel.queueTable.setCell(row, 0, queue.getName(), queue);
	panel.queueTable.setCell(row, 1, (Object) (new StringBuffer().append("")
				   .append(queue.getQueueLimit(DeviceContext.getCliConnection()))).toString());
	panel.queueTable.setCell(row, 2, (Object) (new StringBuffer().append("")
				   .append(queue.getTxRingLimit(DeviceContext.getCliConnection()))).toString());
    }


    /** Callback for handling various buttons. */
    public void actionPerformed(ActionEvent e) {
	// Activating the table edits the selected row, just like the Edit button.
	if (e.getSource() == panel.addButton)
	    addQueue();
	else if (e.getSource() == panel.editButton || e.getSource() == panel.queueTable)
	    editSelectedQueue();
	else if (e.getSource() == panel.deleteButton)
	    removeQueue();
    }


    public void itemStateChanged(ItemEvent e) {
	// Edit and Delete are enabled only while a row is selected; callers pass null just to refresh
	// them.
	boolean selected = (panel.queueTable.getSelectedRow() != -1);
	panel.editButton.setEnabled(selected);
	panel.deleteButton.setEnabled(selected);
    }


    /** Invoke the priority queue editor for the given queue and return it
	as having been edited (or not); return null if the user cancelled. */
    private PriorityQueueConfig editQueue(PriorityQueueConfig uqueue) {
	// A null argument means a new queue. The dialog's queue is returned only on OK, otherwise
	// null. The primary button is switched on when the returned queue is modified, but never
	// switched off here.
	PriorityQueueConfig queue = null;
	PriorityQueueEditor dialog = new PriorityQueueEditor(uqueue);

	String title = uqueue == null
	    ? "Add Priority Queue"
	    : "Edit Priority Queue";

	int btn = FrameDialog.showDefaultDialogNoParentNoHelp(title, dialog.getView(), dialog);
	if (btn == FrameDialog.RESULT_OK) {
	    queue = dialog.getQueue();
	}
	if (queue != null && !getPrimaryButton().isEnabled())
	    getPrimaryButton().setEnabled(queue.isModified());
	return queue;
    }


    private void addQueue() {
	TypedCollection queues = AppContext.getDevice().getReferences().getPriorityQueues();
	Interface[] interfaces = AppContext.getDevice().copyInterfaces();

	// Only one queue per interface is allowed, so adding is refused when the two counts match.
	if (queues.size() == interfaces.length) {
	    PromptDialog.displayMessage(panel,
		"All the named interfaces have their priority queues enabled.",
		0);
	    return;
	}

	PriorityQueueConfig queue = editQueue(null);
	if (queue == null)
	    return;

	// The new queue is appended as the last row and selected.
	int row = panel.queueTable.getRowCount();
	addQueueRow(row, queue);
	panel.queueTable.selectRow(row);
	itemStateChanged(null);
    }


    private void editSelectedQueue() {
	int row = panel.queueTable.getSelectedRow();
	if (row == -1)
	    return;

	// The queue object stored by addQueueRow is handed to the editor, and the row is redrawn in
	// place with the result.
	PriorityQueueConfig queue = (PriorityQueueConfig) panel.queueTable.cellValue(row, 0);

	queue = editQueue(queue);
	if (queue == null)
	    return;
	addQueueRow(row, queue);
    }

    private void removeQueue() {
	int row = panel.queueTable.getSelectedRow();
	if (row == -1)
	    return;

	String name = panel.queueTable.getCellText(row, 0);
	TypedCollection queues = AppContext.getDevice().getReferences().getPriorityQueues();

	// After removal the same index is selected, or the previous one if the last row was removed.
	// Removing row 2 of 3 leaves 2 rows and selects row 1.
	panel.queueTable.removeRow(row);

	// Select another row and update the button states.
	int count = panel.queueTable.getRowCount();
	if (count != 0)
	    panel.queueTable.selectRow(
		row == count
		? row - 1
		: row);
	itemStateChanged(null);

	// The queue is removed from the device collection using the name cell's text, and then the
	// primary button is enabled.
	queues.remove2(name);

	getPrimaryButton().setEnabled(true);
    }
}  // class PriorityQueuePanel
