/*
 * Controls a syslog server settings view. prepare fills the server table and queue options from
 * the device's logging queue configuration. The Add, Edit and Delete buttons drive a reused modal
 * editor and update both the table and that configuration, and reset writes the queue size and
 * checkbox states back. Column 1 of each row carries its LoggingHost as the cell value, which
 * removal, editing and replacement read back by row index. User changes enable the primary button
 * inherited from ChangeApplier.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingHost;
import com.cisco.pdm.pdmdata.config.LoggingQueueConfig;

import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;

public class SyslogServerPanel
	extends ChangeApplier
	implements
		ActionListener,
		ItemListener,
		KeyListener
{
	public static final String[] columnNames = LoggingConfig2.LEVEL_NAMES;

	/**
	 * Only ACTION_ADD and ACTION_EDIT are passed to openEditor in this class.
	 */
	public static final int ACTION_ADD = 0;
	public static final int ACTION_EDIT = 1;
	public static final int ACTION_DELETE = 2;
	public static final int ACTION_FLUSH = 3;
	public static final int ACTION_REFRESH = 4;

	private SyslogServersPanel view = null;
	private SyslogServerPanel2 editorModel = null;
	/**
	 * Created on first use by openEditor, together with editorModel, and reused for every later
	 * add or edit.
	 */
	private SyslogServerController editorDialog = null;
	private DeviceIdPanel helper = null;
	private SyslogAdvancedPanel tableModel = null;

	public SyslogServerPanel(BasePanel2 mainView)
	{
		super(mainView);
		view = new SyslogServersPanel();
		initComponents();
	}

	protected void initComponents()
	{
		String[] colNames = {
			"Interface",
			"IP Address",
			"Protocol/Port",
			"EMBLEM"
		};
		view.serverTable.setHeaders(colNames);

		// The deny-on-full checkbox is hidden when the device lacks feature 55.
		if(!AppContext.getDevice().supportsFeature(55))
		{
			view.denyOnFullCheckbox.setVisible(false);
		}

		view.addButton.addActionListener(this);
		view.editButton.addActionListener(this);
		view.deleteButton.addActionListener(this);
		view.allowTrafficCheckbox.addItemListener(this);
		view.denyOnFullCheckbox.addItemListener(this);
		view.queueSizeField.addKeyListener(this);
		view.serverTable.addItemListener(this);
		return;
	}

	public Panel getView()
	{
		return view;
	}

	public void prepare()
	{
		Enumeration en;
		int i = 0;
		int j = 0;
		LoggingHost h = null;
		LoggingQueueConfig config =
			AppContext.getDevice().getReferences().getLoggingQueue();
		// Clearing first keeps repeated prepare calls from stacking rows; i counts the row each
		// host goes into.
		view.serverTable.clear();
		// fill table with initial values
		for(en = config.valueEnumerator(); en.hasMoreElements(); i++)
		{
			h = (LoggingHost)en.nextElement();
			fillRow(i, h);
		}
		view.queueSizeField.setText(String.valueOf(config.getQueueSize()));
		view.allowTrafficCheckbox.setState(config.isPermitHostdown());
		view.denyOnFullCheckbox.setState(config.isDenyConnQueueFull());
		view.serverTable.selectFirstIfNone();
		updateButtons();
		// Freshly loaded values are not a change, so the primary button starts disabled after
		// filling.
		getPrimaryButton().setEnabled(false);
		view.addButton.requestFocus();
	}

	protected void fillRow(
		int rec,
		LoggingHost h)
	{
		view.serverTable.setCell(rec, 0, (Object)h.getName());
		view.serverTable.setCell(rec, 1, h.getHost(), h);
		// Shows the protocol name and port joined by a slash, with the name picked from
		// PROTOCOL_NAMES by the host's transport index.
		view.serverTable.setCell(
			rec,
			2,
			(Object)(LoggingQueueConfig.PROTOCOL_NAMES[h.getTransport()]
				+ "/"
				+ h.getPort()));

		if(h.isEmblem())
		{
			view.serverTable.setCell(rec, 3, (Object)"Yes");
		}
		else
		{
			view.serverTable.setCell(rec, 3, (Object)"No");
		}
		return;
	}

	public void updateButtons()
	{
		Button addbutton = view.addButton;
		Button editbutton = view.editButton;
		Button deletebutton = view.deleteButton;
		int row = view.serverTable.rowCount();
		// Edit and Delete need both a non-empty table and a selected row.
		if(row == 0)
		{
			deletebutton.setEnabled(false);
			editbutton.setEnabled(false);
		}
		else
			if(view.serverTable.getSelectedRow() != -1)
			{
				deletebutton.setEnabled(true);
				editbutton.setEnabled(true);
			}
			else
			{
				deletebutton.setEnabled(false);
				editbutton.setEnabled(false);
			}
		// at most 4 servers in context mode, 16 otherwise
		boolean limitReached = view.serverTable.rowCount()
			== (AppContext.isContextMode() ? 4 : 16);
		addbutton.setEnabled(!limitReached);
		return;
	}

	public boolean isBusy()
	{
		// Returns the queue size check: true only when the field holds a whole number from 0 to
		// 8192.
		return validateQueueSize();
	}

	public void reset()
	{
		// Copies the queue size field and both checkbox states into the logging queue
		// configuration; the size is parsed straight from the field text.
		int size = Integer.parseInt(view.queueSizeField.getText().trim());
		AppContext
			.getDevice()
			.getReferences()
			.getLoggingQueue()
			.setQueueSize(
			size);
		AppContext
			.getDevice()
			.getReferences()
			.getLoggingQueue()
			.setPermitHostdown(
			view.allowTrafficCheckbox.getState());
		AppContext
			.getDevice()
			.getReferences()
			.getLoggingQueue()
			.setDenyConnQueueFull(
			view.denyOnFullCheckbox.getState());
		return;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if(source == view.addButton)
		{
			onAdd(e);
		}
		else
			if(source == view.editButton)
			{
				onEdit(e);
			}
			else
				if(source == view.deleteButton)
				{
					onDelete(e);
				}
		return;
	}

	private void onAdd(ActionEvent e)
	{
		openEditor(ACTION_ADD);
	}
	private void onEdit(ActionEvent e)
	{
		// Requires a selected row with a non-null first cell, so a click with nothing selected
		// does nothing.
		if(view.serverTable.getSelectedRow() >= 0
			&& view.serverTable.cellText(view.serverTable.getSelectedRow(), 0)
				!= null)
		{
			openEditor(ACTION_EDIT);
		}
		return;
	}

	private void onDelete(ActionEvent e)
	{
		if(view.serverTable.getSelectedRow() >= 0
			&& view.serverTable.cellText(view.serverTable.getSelectedRow(), 0)
				!= null)
		{
			removeSelected();
			getPrimaryButton().setEnabled(true);
		}
		return;
	}

	public void removeSelected()
	{
		int index = -1;
		LoggingHost host = null;
		index = view.serverTable.getSelectedRow();
		if(index >= 0)
		{
			host = (LoggingHost)view.serverTable.cellValue(index, 1);
		}
		else
		{
			host = null;
		}
		if(host != null)
		{
			// The host is passed to the logging queue's setRuleObject before its row is removed
			// from the table.
			AppContext
				.getDevice()
				.getReferences()
				.getLoggingQueue()
				.setRuleObject(
				host);
			view.serverTable.removeRow(index);
			if(view.serverTable.rowCount() > 0)
			{
				// Keeps a selection after removal. Removing the last of three rows (index 2)
				// leaves two rows, so row 1 is selected; otherwise the row that moved into the
				// removed slot is selected.
				if(index + 1 > view.serverTable.rowCount())
				{
					view.serverTable.selectRow(index - 1);
				}
				else
				{
					view.serverTable.selectRow(index);
				}
			}
			updateButtons();
		}
	}

	public boolean validateQueueSize()
	{
		String msg = "Queue size must be between 0 and 8192";
		int queueSize = 0;
		try
		{
			queueSize = Integer.parseInt(view.queueSizeField.getText().trim());
		}
		catch(NumberFormatException nfe)
		{
			PromptDialog.displayMessage(this, msg, 1);
			return false;
		}

		if(queueSize < 0 || queueSize > 8192)
		{
			PromptDialog.displayMessage(this, msg, 1);
			return false;
		}
		return true;
	}

	private void openEditor(int action)
	{
		// create the model (editor gui)
		if(editorDialog == null)
		{
			editorModel = new SyslogServerPanel2();
			editorDialog = new SyslogServerController(editorModel);
		}
		String title;
		// Stays null for an add, so the editor loads empty.
		LoggingHost data = null;
		if(action == ACTION_EDIT)
		{
			title = "Edit Syslog Server";
			int selectedIndex = view.serverTable.getSelectedRow();
			data = (LoggingHost)view.serverTable.cellValue(selectedIndex, 1);
		}
		else
		{
			title = "Add Syslog Server";
		}
		editorDialog.load(data);
		int option = FrameDialog.showDefaultDialogNoParentNoHelp(title, editorModel, editorDialog);
		// if OK then apply the changes
		if(option == 1 && editorDialog.hasPendingChange())
		{
			applyEditorResult();
			getPrimaryButton().setEnabled(true);
		}
		return;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Table events only refresh the button states; events from the two checkboxes mean a
		// setting changed.
		if(e.getSource() == view.serverTable)
		{
			updateButtons();
		}
		else
		{
			getPrimaryButton().setEnabled(true);
		}
		return;
	}

	public void keyPressed(KeyEvent e)
	{
		return;
	}

	public void keyReleased(KeyEvent e)
	{
		return;
	}

	public void keyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		// Any typed character except tab marks the queue size as changed.
		if(c != '\t')
		{
			getPrimaryButton().setEnabled(true);
		}
		return;
	}

	protected void insertRow(int index, LoggingHost host)
	{
		// Adds the host to the logging queue configuration first, then inserts and selects a table
		// row at index and fills it.
		AppContext
			.getDevice()
			.getReferences()
			.getLoggingQueue()
			.addRule(
			host);
		view.serverTable.insertRowSelect(index, true);
		fillRow(index, host);
		return;
	}
	public void applyEditorResult()
	{
		LoggingHost host = null;
		int i = 0;
		int index = 0;
		index = view.serverTable.getSelectedRow();
		// The pending host is taken from the editor before the mode is checked; index is the
		// selected row and is used only in edit mode.
		host = editorDialog.consumePending();
		LoggingQueueConfig config =
			AppContext.getDevice().getReferences().getLoggingQueue();
		// Mode 1 replaces the selected row; any other mode appends the host as a new last row.
		if(editorDialog.getMode() == 1)
		{
			// edit mode: replace the selected host
			config.setRuleObject((LoggingHost)view.serverTable.cellValue(index, 1));
			// The replacement goes back into the same row position, so the table order is kept.
			view.serverTable.removeRow(index);
			insertRow(index, host);
		}
		else
		{
			// add mode
			insertRow(view.serverTable.rowCount(), host);
		}
	}
}
