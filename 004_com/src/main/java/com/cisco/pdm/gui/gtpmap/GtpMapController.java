/*
 * Drives a panel holding two editable lists for a GTP map: GTP version numbers and message IDs.
 * setData fills both lists from a GtpMap, or clears them for null. The user then types values into
 * entry fields and adds or deletes rows, and saveEntries writes the list text back into a GtpMap
 * as Vectors of strings. Key releases in the entry fields enable the matching Add button only
 * while the field holds non-blank text. All list state lives in the view's widgets; the controller
 * keeps no copy of its own.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

class GtpMapController implements ActionListener, KeyListener {
	private GtpDropPanel view;

	private static final int MIN_GTP_VERSION = 0;

	private static final int MAX_GTP_VERSION = 255;

	private static final int MIN_MESSAGE_ID = 1;

	private static final int MAX_MESSAGE_ID = 255;

	private static final String GTP_VERSION_RANGE_ERROR = "The GTP Version value must be in the range of " + MIN_GTP_VERSION
			+ " to " + MAX_GTP_VERSION;

	private static final String GTP_VERSION_DUPLICATE_ERROR = "An entry already exists with same GTP Version number.";

	/**
	 * These limits are built into the message once, when the class loads; for example "The Message
	 * ID value must be in the range of 1 to 255".
	 */
	private static final String MESSAGE_ID_RANGE_ERROR = "The Message ID value must be in the range of " + MIN_MESSAGE_ID
			+ " to " + MAX_MESSAGE_ID;

	private static final String MESSAGE_ID_DUPLICATE_ERROR = "An entry already exists with same Message ID.";

	public GtpMapController(GtpDropPanel view) {
		this.view = view;
		addListeners();
	}

	public Panel getPanel() {
		return view;
	}

	/**
	 * The text fields and lists also send action events, but actionPerformed has no branch for
	 * them, so they are ignored. The key listeners feed keyReleased.
	 */
	void addListeners() {
		view.gtpVersionField.addActionListener(this);
		view.gtpAddButton.addActionListener(this);
		view.gtpDeleteButton.addActionListener(this);
		view.gtpList.addActionListener(this);

		view.messageIdField.addActionListener(this);
		view.messageAddButton.addActionListener(this);
		view.messageDeleteButton.addActionListener(this);
		view.messageIdList.addActionListener(this);

		view.gtpVersionField.addKeyListener(this);
		view.messageIdField.addKeyListener(this);
	}

	/**
	 * Used for a null map. It turns both delete buttons off and empties both lists, but leaves the
	 * Add buttons as they were.
	 */
	private void disableEditing() {
		view.messageDeleteButton.setEnabled(false);
		view.gtpDeleteButton.setEnabled(false);

		view.messageIdList.clear();
		view.gtpList.clear();
	} // disableEditing()

	/**
	 * Each version is written to column 0 at its own index via String.valueOf. Delete is enabled
	 * only when at least one row exists.
	 */
	private void loadGtpVersions(GtpMap m) {
		int index = 0;
		view.gtpList.clear();
		if (m.getVersions().size() > 0) {
			for (index = 0; index < m.getVersions().size(); index++) {
				view.gtpList.setCell(index, 0, (Object) String.valueOf(m.getVersions().elementAt(index)));
			}
			view.gtpList.scrollTo(0);
			view.gtpDeleteButton.setEnabled(true);
		} else {
			view.gtpDeleteButton.setEnabled(false);
		}
	} // loadGtpVersions()

	private void loadMessageIds(GtpMap m) {
		int index = 0;
		view.messageIdList.clear();
		if (m.getMessages().size() > 0) {
			for (index = 0; index < m.getMessages().size(); index++) {
				view.messageIdList.setCell(index, 0, (Object) String.valueOf(m.getMessages().elementAt(index)));
			}
			view.messageIdList.scrollTo(m.getMessages().size() - 1);
			view.messageIdList.scrollTo(0);
			view.messageDeleteButton.setEnabled(true);
		} else {
			view.messageDeleteButton.setEnabled(false);
		}
	} // loadMessageIds()

	/**
	 * Both entry fields are cleared in every case. The Add buttons are disabled only for a
	 * non-null map; keyReleased turns them back on once text is typed.
	 */
	public void setData(GtpMap m) {
		if (m == null) {
			disableEditing();
		} else {
			loadGtpVersions(m);
			loadMessageIds(m);

			//disable Add buttons until data in entered
			view.messageAddButton.setEnabled(false);
			view.gtpAddButton.setEnabled(false);
		}

		//clear the entry fields
		view.messageIdField.setText("");
		view.gtpVersionField.setText("");
	} // setData()

	public void actionPerformed(ActionEvent event) {
		Object obj = event.getSource();

		//check gtp
		if (obj == view.gtpAddButton) {
			addGtpVersion(event);
		} else if (obj == view.gtpDeleteButton) {
			removeGtpVersion(event);
		}

		//check message id
		else if (obj == view.messageAddButton) {
			addMessageId(event);
		} else if (obj == view.messageDeleteButton) {
			removeMessageId(event);
		}

	} // actionPerformed()

	/**
	 * Accepts a non-empty field whose integer value is at most MAX_GTP_VERSION. Duplicates are
	 * found by comparing trimmed text, so " 7" matches "7" but "07" does not. On success the value
	 * is appended and selected, the field is cleared, and Add stays disabled until the next
	 * keystroke.
	 */
	private void addGtpVersion(ActionEvent event) {
		if (view.gtpVersionField.getText().length() > 0
				&& Integer.parseInt(view.gtpVersionField.getText()) <= MAX_GTP_VERSION) {
			int item_count = view.gtpList.getRowCount();

			// check for duplicates
			for (int i = 0; i < item_count; i++) {
				if (view.gtpList.cellText(i, 0).trim().equals(view.gtpVersionField.getText().trim())) {
					FeatureFlags.showErrorAndFocus(this, view.gtpVersionField, "An entry with GTP Version "
							+ view.gtpVersionField.getText().trim() + " already exists.");
					return;
				}
			}
			view.gtpList.setCell(item_count, 0, (Object) view.gtpVersionField.getText().trim());
			view.gtpList.selectRow(view.gtpList.getRowCount() - 1);
			view.gtpDeleteButton.setEnabled(true);
			// reset text and focus
			view.gtpAddButton.setEnabled(false);
			view.gtpVersionField.setText("");
			view.gtpVersionField.requestFocus();
		} else {
			PromptDialog.displayMessage(this, GTP_VERSION_RANGE_ERROR, 2);
			view.gtpVersionField.requestFocus();
		}
	} // addGtpVersion()

	/**
	 * The selection stays at the same index unless the last row was removed. For example, deleting
	 * index 2 of 3 rows leaves 2 rows; the index equals the count, so it moves to 1. Deleting
	 * index 0 keeps the selection at 0.
	 */
	private void removeGtpVersion(ActionEvent event) {
		if (view.gtpList.getSelectedRow() != -1) {
			int delete_index = view.gtpList.getSelectedRow();
			view.gtpList.removeRow(delete_index);

			int item_count = view.gtpList.getRowCount();
			if (item_count > 0) {
				// reselect after deleting
				if (delete_index > 0 && delete_index == item_count) {
					delete_index--;
				}
				view.gtpList.selectRow(delete_index);
			} else {
				view.gtpDeleteButton.setEnabled(false);
			}
		}
	} // removeGtpVersion()

	/**
	 * Both bounds are checked. For example, "0" or "256" falls to the else branch, which shows the
	 * range error and puts focus on the field.
	 */
	private void addMessageId(ActionEvent event) {
		if ((view.messageIdField.getText().length() > 0)
				&& (Integer.parseInt(view.messageIdField.getText()) >= MIN_MESSAGE_ID)
				&& (Integer.parseInt(view.messageIdField.getText()) <= MAX_MESSAGE_ID)) {
			int item_count = view.messageIdList.getRowCount();

			//check for duplicate
			for (int i = 0; i < item_count; i++) {
				if (view.messageIdList.cellText(i, 0).trim().equals(view.messageIdField.getText().trim())) {
					FeatureFlags.showErrorAndFocus(this, view.messageIdField, "An entry with Message ID "
							+ view.messageIdField.getText().trim() + " already exists.");
					return;
				}
			}

			view.messageIdList.setCell(item_count, 0, (Object) view.messageIdField.getText().trim());
			view.messageIdList.selectRow(view.messageIdList.getRowCount() - 1);
			view.messageDeleteButton.setEnabled(true);
			//reset text and focus
			view.messageAddButton.setEnabled(false);
			view.messageIdField.setText("");
			view.messageIdField.requestFocus();
		} else {
			FeatureFlags.showErrorAndFocus(this, view.messageIdField, MESSAGE_ID_RANGE_ERROR);
		}
	} // addMessageId()

	private void removeMessageId(ActionEvent event) {
		if (view.messageIdList.getSelectedRow() != -1) {
			int delete_index = view.messageIdList.getSelectedRow();
			view.messageIdList.removeRow(delete_index);
			int item_count = view.messageIdList.getRowCount();

			if (item_count > 0) {
				//reselect after deleting
				if (delete_index > 0 && delete_index == item_count) {
					delete_index--;
				}
				view.messageIdList.selectRow(delete_index);
			} else {
				view.messageDeleteButton.setEnabled(false);
			}
		}
	} // removeMessageId()

	/**
	 * The handler reads the field after the keystroke has applied. Typing a digit enables Add, and
	 * deleting back to empty or blank disables it again.
	 */
	public void keyReleased(KeyEvent evt) {
		if (evt.getSource() == view.gtpVersionField) {
			view.gtpAddButton.setEnabled((view.gtpVersionField.getText().trim().length() > 0));
		} else if (evt.getSource() == view.messageIdField) {
			view.messageAddButton.setEnabled((view.messageIdField.getText().trim().length() > 0));
		}
	} // keyReleased()

	public void keyTyped(KeyEvent evt) {

	} // keyTyped()

	public void keyPressed(KeyEvent evt) {

	} // keyPressed()

	/**
	 * canAccept and canCancel both return true with no checks of the list contents.
	 */
	public boolean canAccept() {
		return true;
	} // canAccept()

	/**
	 * Replaces the map's versions and messages with new Vectors of the cell text, in table order.
	 * An empty list gives an empty Vector, and a null map is left alone. Call this before setData
	 * reloads the view, since setData clears the lists.
	 */
	public void saveEntries(GtpMap m) {
		if (m != null) {
			Vector versions = new Vector();
			Vector messages = new Vector();
			int count = 0;

			//save the versions
			count = view.gtpList.getRowCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					versions.add(view.gtpList.cellText(i, 0));
				}
			}

			//save the messages
			count = view.messageIdList.getRowCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					messages.add(view.messageIdList.cellText(i, 0));
				}
			}

			m.setVersions(versions);
			m.setMessages(messages);
		}
	} // saveEntries()

	public boolean canCancel() {
		return true;
	} // canCancel()

} // GtpMapController class
