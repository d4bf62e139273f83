/*
 * Turns button clicks, table actions and popup commands into add, insert, edit, delete, copy and
 * paste on the table model. bindData creates the model on first use and loads data through the
 * subclass. Edits go through an editor dialog in commitEntry, which records the mode while the
 * dialog is open and writes the result back as setRow or insertRow. Copy and paste share one
 * cloned entry through ValueHolder, and each selection change refreshes which buttons are enabled.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ValueHolder;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
Connects the table buttons with the table model and the
entry editing dialog implemented in the derived classes.
**/
public abstract class TableCommandController implements ActionListener, ListSelectionListener {

	public static final int NO_MODE = -1;
	public static final int MODE_ADD = 0;
	public static final int MODE_INSERT = 1;
	public static final int MODE_EDIT = 2;
	public static final int MODE_PASTE = 3;

	public static final String ADD_COMMAND = "Add";
	public static final String INSERT_COMMAND = "Insert";
	public static final String EDIT_COMMAND = "Edit";
	public static final String COPY_COMMAND = "Copy";
	public static final String PASTE_COMMAND = "Paste";
	public static final String DELETE_COMMAND = "Delete";

	/**
	 * Holds the current mode during commitEntry; it is reset to NO_MODE when commitEntry returns
	 * normally.
	 */
	protected int mode = NO_MODE;

	protected TableButtons buttons;
	protected DMTableModel model;
	/**
	 * A pasted entry must be an instance of this class, and copy and paste both throw while it is
	 * null.
	 */
	protected Class entryClass;

	protected abstract DMTableModel createModel();

	protected abstract void loadEntry(Object data);

	public TableCommandController(TableButtons buttons) {
		this(buttons, false);
	}

	public TableCommandController(TableButtons buttons, boolean skipInit) {
		this.buttons = buttons;
		// With skipInit only the buttons are stored, and no listener or command is bound.
		if (skipInit) return;
		bindButton(buttons.addButton, ADD_COMMAND);
		bindButton(buttons.insertButton, INSERT_COMMAND);
		bindButton(buttons.editButton, EDIT_COMMAND);
		bindButton(buttons.deleteButton, DELETE_COMMAND);
		// double click support
		buttons.table.addActionListener(this);
		buttons.table.getSelectionModel().addListSelectionListener(this);
		// Table actions arrive as EDIT_COMMAND, so they open the editor for the selected row.
		buttons.table.setActionCommand(EDIT_COMMAND);
	}

	/**
	Enable controller to support copy/paste operations
	**/
	public void setEntryClass(Class clazz) { entryClass = clazz; }
	public Class getEntryClass() { return entryClass; }

	/**
	Subclasses return the editor used to add, insert, edit and
	paste table entries.
	**/
	protected EntryEditorControl createEntryControl() { return null; }

	/**
	 * The model is created and installed on the first call only; later calls reload data into the
	 * same model. If nothing is selected after loading and rows exist, row 0 is selected.
	 */
	public void bindData(Object data) {
		if (model == null) {
			model = createModel();
			buttons.table.setModel(model);
		}
		loadEntry(data);
		if (buttons.table.getSelectedRow() == -1 && buttons.table.getRowCount() > 0) {
			// this makes buttons accessible
			buttons.table.selectRow(0);
		}
		if (null != buttons.addButton) {
			buttons.addButton.requestFocus();
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		updateButtonStates();
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals(ADD_COMMAND)) {
			addEntry();
		} else if (command.equals(EDIT_COMMAND)) {
			// support potential double click
			if (buttons.editButton.isEnabled()) {
				editEntry();
			}
		} else if (command.equals(DELETE_COMMAND)) {
			deleteEntry();
		} else if (command.equals(INSERT_COMMAND)) {
			insertEntry();
		} else if (command.equals(COPY_COMMAND)) {
			copyRow();
		} else if (command.equals(PASTE_COMMAND)) {
			pasteEntry();
		}
	}

	/**
	 * Copies only ValidatorBase rows, and only when entryClass is set. The clone is marked
	 * modified and stored as the shared value that pasteEntry and the popup's Paste item read.
	 * With no selection nothing is copied.
	 */
	protected void copyRow() {
		int idx = buttons.table.getSelectedRow();
		if (idx == -1) return;
		Object obj = buttons.table.getDMModel().getRow(idx);
        if (obj instanceof ValidatorBase && entryClass != null) {
        	ValidatorBase o = (ValidatorBase) ((ValidatorBase) obj).clone();
        	// detach the copy from its parent
        	o.setParent2(null);
        	o.setModified();
        	ValueHolder.setShared(o);
		} else {
			throw new IllegalAccessError("Please implement copySelectedRow in the derived class");
		}
	}

	protected void pasteEntry() {
		// A shared value of another class is ignored, but a non-ValidatorBase value, null
		// included, or a null entryClass throws. Each paste clones the shared value again.
		Object obj = ValueHolder.getShared();
		if (obj instanceof ValidatorBase && entryClass != null) {
			if (entryClass.isInstance(obj)) {
				// copy entry and add it
				commitEntry((ValidatorBase) ((ValidatorBase)obj).clone(), MODE_PASTE);
			}
		} else {
			throw new IllegalAccessError("Please implement pasteEntry in the derived class");
		}
	}

	protected void addEntry() { commitEntry(null, MODE_ADD); }

	protected void insertEntry() {
		int idx = buttons.table.getSelectedRow();
		if (idx == -1) return;
		commitEntry(buttons.table.getDMModel().getRow(idx), MODE_INSERT);
	}

	protected void editEntry() {
		int idx = buttons.table.getSelectedRow();
		if (idx == -1) return;
		commitEntry(buttons.table.getDMModel().getRow(idx), MODE_EDIT);
	}

	/**
	 * The target row depends on mode. Edit and insert use the selected row; add and paste use the
	 * row count, so with 3 rows an added entry goes to index 3. The result is applied only if the
	 * dialog returns OK and the editor reports valid.
	 */
	protected void commitEntry(Object entry, int mode) {
		this.mode = mode;
		EntryEditorControl cont = createEntryControl();
		// Throws while the subclass keeps the default createEntryControl, which returns null.
		if (cont == null) throw new IllegalAccessError("Please overwite createTableEntryCtrl");
		int idx = -1;
		if (mode == MODE_EDIT || mode == MODE_INSERT) {
			idx = buttons.table.getSelectedRow();
		} else if (mode == MODE_ADD || mode == MODE_PASTE) {
			idx = buttons.table.getRowCount();
		}
		cont.setEntry(entry);
		// on a positive dialog response the data from the control are used
		if (FrameDialog.showDefaultDialogNoParentNoHelp(
		        cont.getTitle(), cont.getComponent2(), cont) == FrameDialog.RESULT_OK) {
			cont.applyChanges();
			Object attrs = cont.getAttributes();
			if (cont.isValid()) {
				if (mode == MODE_EDIT) {
					// 'set' data into the model
					buttons.table.getDMModel().setRow(idx, attrs);
				} else if (mode == MODE_ADD || mode == MODE_INSERT || mode == MODE_PASTE) {
					// 'insert' data into the model
					buttons.table.getDMModel().insertRow(idx, attrs);
				}
				// ensure new row is selected
				buttons.table.selectRow(idx);
			}
		}
		// Runs whether or not the dialog was accepted, but not if an exception escapes above.
		this.mode = NO_MODE;
	}

	/**
	 * After removal the same index is selected again, or the one above it when the last row was
	 * deleted. Deleting row 4 of 5 leaves 4 rows and selects row 3; deleting the only row selects
	 * nothing.
	 */
	protected void deleteEntry() {
		int idx = buttons.table.getSelectedRow();
		if (idx == -1) return;
		buttons.table.getDMModel().removeRow(idx);
		// normally, rows count will be decremented after deletion happens
		if (buttons.table.getRowCount() > 0) {
			// possibly, the index was the last row
			if (idx + 1 > buttons.table.getRowCount()) {
				buttons.table.selectRow(idx - 1);
			}
			else {
				buttons.table.selectRow(idx);
			}
		}
		buttons.table.requestFocus();
	}

	/**
	 * Null buttons are skipped, so a TableButtons without some buttons can still be bound.
	 */
	protected void bindButton(JButton button, String command) {
		if (button != null) {
			button.addActionListener(this);
			button.setActionCommand(command);
		}
	}

	protected void updateButtonStates() {
		// some CRUD operations require selection
		boolean flag = buttons.table.getSelectedRow() != -1;
		setButtonEnabled(buttons.deleteButton, flag); // delete is intuitively
		                                              // connected with
		                                              // selection
		setButtonEnabled(buttons.editButton, flag);
		setButtonEnabled(buttons.insertButton, flag);
		setButtonEnabled(buttons.addButton, true);// add is always allowed
	}

	protected void setButtonEnabled(JButton button, boolean flag) {
		if (button != null) {
			button.setEnabled(flag);
		}
	}

}
