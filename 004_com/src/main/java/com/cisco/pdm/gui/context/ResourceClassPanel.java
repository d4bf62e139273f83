/*
 * Lists the system's resource classes in a thirteen-column grid and lets the user add, edit and
 * delete them. prepare fills one row per class from the system device and leaves the primary
 * button disabled. Add and edit open a fresh limits dialog; an accepted result is written to the
 * device and to the grid row. Delete removes the class from the device and the grid. Each grid row
 * carries its ResourceClass, so getSelectedResource maps a selection back to the object. Every
 * accepted change enables the primary button.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.context.ResourceClass;
import com.cisco.pdm.pdmdata.context.SystemConf;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import tea.set.ActionObjectEvent;

/**
 * Resource maintenance panel (List)
 */
public class ResourceClassPanel extends ChangeApplier
	implements ActionListener, ItemListener {

	/**
	 * Column indexes are chained from 0, so contextsColumn is 12 and columnCount is 13.
	 */
	public static final int classColumn = 0;
	public static final int allResourcesColumn = classColumn + 1;
	public static final int connectionsColumn = allResourcesColumn + 1;
	public static final int hostsColumn = connectionsColumn + 1;
	public static final int xlatesColumn = hostsColumn + 1;
	public static final int telnetColumn = xlatesColumn + 1;
	public static final int sshColumn = telnetColumn + 1;
	public static final int ipsecColumn = sshColumn + 1;
	public static final int macAddressColumn = ipsecColumn + 1;
	public static final int connsPerSecColumn = macAddressColumn + 1;
	public static final int fixupsPerSecColumn = connsPerSecColumn + 1;
	public static final int syslogsPerSecColumn = fixupsPerSecColumn + 1;
	public static final int contextsColumn = syslogsPerSecColumn + 1;

	private final int columnCount = contextsColumn + 1;
	//height of one text line in the grid
	private int lineHeight = 0;


	/**
	 * Must keep one entry per column, in column order; setupColumns reads this array and
	 * columnWidths by index up to columnCount.
	 */
	static final String[] columnHeaders = {
		"Class",
		"All Resources",
		"Connections",
		"Hosts",
		"Xlates",
		"Telnet",
		"SSH",
		"IPSec",
		"MAC Addresses",
		"Conns/sec",
		"Fixups/sec",
		"Syslogs/sec",
		"Contexts"
	};
	static final int[] columnWidths = {
		90,
		70,
		70,
		70,
		70,
		70,
		70,
		70,
		70,
		70,
		70,
		70,
		70
	};

	/**
	 * Constructor for the resource maintenance panel
	 */
	public ResourceClassPanel(BasePanel2 panel) {
		super(panel);
		setDeferred(true);
		// The field's "= null" initializer runs as soon as super returns, before this line, so
		// this assignment stands; setupListeners must come after it.
		this.panel = new ResourceClassPanel2();
		setupListeners();
	}

	protected void setupListeners() {
		setupColumns();

		panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
		panel.resourceGrid.addItemListener(this);

		// lineHeight comes from the grid's font, or the standard font when the grid has none;
		// fillRow uses it to size rows.
		Font font = panel.resourceGrid.getFont();
		if (font == null) {
			font = UiConstants.standardFont;
		}
		FontMetrics fontMetrics = panel.resourceGrid.getFontMetrics(font);
		lineHeight = fontMetrics.getHeight();
    }

	void setupColumns() {
		panel.resourceGrid.setColCount(columnCount);
		panel.resourceGrid.addActionListener(this);

		panel.resourceGrid.setAbsolute(3);
		panel.resourceGrid.setResizable(1);
		panel.resourceGrid.setReorderable(0);
		panel.resourceGrid.setRowSelectable(true);

		panel.resourceGrid.setAutoWrap(true);
		panel.resourceGrid.setHeaderSort(true);
		panel.resourceGrid.setAlignment(20);

		for (int i = 0; i < columnCount; i++) {
			panel.resourceGrid.setColWidth(i, columnWidths[i]);
			panel.resourceGrid.setAlignment(-1, i, 18);
			panel.resourceGrid.setColHeader(i, columnHeaders[i]);
		}
	}

	public Panel getView() {
		return panel;
	}

	public void reset() {
	}

	public void prepare() {
		ResourceClass rc = null;
		SystemConf dev = AppContext.getSystemDevice();
		HashCollection coll = dev.getResources();
		// The row count is set before filling, so fillRow writes into existing rows.
		panel.resourceGrid.setRowCount(coll.size());

		Enumeration keys = coll.keyEnumerator();
		int index = 0;
		Object o = null;
		// Repainting is suspended while rows are filled, then done once.
		panel.resourceGrid.setAutoRepaint(false);
		while( keys.hasMoreElements()) {
			rc = (ResourceClass)coll.get((String)keys.nextElement());
			fillRow(rc, index);
			index++;
		}
		panel.resourceGrid.repaint();
		panel.resourceGrid.setAutoRepaint(true);

		// The first row is selected only when the collection had any entries.
		if (index > 0) {
			panel.resourceGrid.selectRow(0);
		}
		updateButtons();
		// A fresh load has nothing to apply; add, edit and delete enable this button again.
		getPrimaryButton().setEnabled(false);
		panel.addButton.requestFocus();
	}

	protected void updateRow(Object obj, int row) {
		// Objects other than ResourceClass are ignored.
		if (!(obj instanceof ResourceClass)) return;
		ResourceClass rc = (ResourceClass) obj;
		fillRow(rc, row);
	}

	protected void fillRow(ResourceClass rc, int row) {
		panel.resourceGrid.setAlignment(row, classColumn, 17);
		panel.resourceGrid.setAlignment(row, contextsColumn, 17);
		// The row's user object is how getSelectedResource gets back to the class.
		panel.resourceGrid.setRowUserObject(row, rc);
		panel.resourceGrid.setObject(row, classColumn, rc.getClassName());
		panel.resourceGrid.setObject(row, allResourcesColumn, rc.getLimitTextByType(10));
		panel.resourceGrid.setObject(row, connectionsColumn, rc.getLimitTextByType(4));
		panel.resourceGrid.setObject(row, hostsColumn, rc.getLimitTextByType(5));
		panel.resourceGrid.setObject(row, xlatesColumn, rc.getLimitTextByType(9));
		panel.resourceGrid.setObject(row, telnetColumn, rc.getLimitTextByType(8));
		panel.resourceGrid.setObject(row, sshColumn, rc.getLimitTextByType(7));
		panel.resourceGrid.setObject(row, ipsecColumn, rc.getLimitTextByType(6));
		panel.resourceGrid.setObject(row, macAddressColumn, rc.getLimitTextByType(3));

		panel.resourceGrid.setObject(row, connsPerSecColumn, rc.getLimitTextByType(0));
		panel.resourceGrid.setObject(row, fixupsPerSecColumn, rc.getLimitTextByType(1));
		panel.resourceGrid.setObject(row, syslogsPerSecColumn, rc.getLimitTextByType(2));
		panel.resourceGrid.setObject(row, contextsColumn, rc.getFailoverGroups());

		// Row height uses the newline count of the type-0 limit, at least 1; with lineHeight 15,
		// no newlines gives 5+15=20 and 3 newlines give 5+45=50.
		int newlineCount = Math.max(FirewallUtils.countChar(rc.getLimitValueByType(0), '\n'), 1);
		panel.resourceGrid.setRowHeight(row, 5 + newlineCount * lineHeight);
	}

	/**
	 * Removes the selected class and its row. If the removed row was the last one, selection moves
	 * up; for example, with 3 rows, deleting row 2 leaves 2 rows and selects row 1. An emptied
	 * grid leaves row at -1, so nothing is selected.
	 */
	public void deleteSelected() {
		int row = panel.resourceGrid.getSelectedRow();
		ResourceClass selRes = getSelectedResource();
		if (selRes==null) return;
		AppContext.getSystemDevice().deleteResource(selRes);
		panel.resourceGrid.removeRow(row, 1);
		if (panel.resourceGrid.getRowCount() < row + 1) {
			row--;
		}
		if (row >= 0) {
			panel.resourceGrid.selectRow(row);
		}
		updateButtons();
	}

	/**
	 * Adds to the device first, then inserts and fills the grid row at the given index.
	 */
	protected void insertResource(int row, ResourceClass rc) {
		AppContext.getSystemDevice().addResource(rc);
		panel.resourceGrid.insertRow(row, 1);
		fillRow(rc, row);
	}

	public void selectRowIndex(int row) {
		panel.resourceGrid.selectRow(row);
	}

	public void updateButtons() {
		ResourceClass res = getSelectedResource();

		if (res!=null) {
			final String className = res.getClassName();
			// The default class can be edited but never deleted.
			if (className.equals(ResourceClass.DEFAULT_CLASS_NAME)) {
				panel.deleteButton.setEnabled(false);
			}
			else {
				panel.deleteButton.setEnabled(true);
			}

			panel.editButton.setEnabled(true);
		}
		else {
			panel.deleteButton.setEnabled(false);
			panel.editButton.setEnabled(false);
		}
	}

	public boolean isBusy() {
		return true;
	}

	//***************************************************************************
	// Action
	//***************************************************************************
	public void actionPerformed(ActionEvent e) {
		StatusBar.setStatusMessage("");
		Object src = e.getSource();
		if (src == panel.addButton) {
			onAdd(e);
		} else if ((src == panel.editButton) || (src == panel.resourceGrid)) {
			// For this event type the object is a row index, which is selected first so onEdit
			// acts on that row.
			if (e instanceof ActionObjectEvent) {
				final ActionObjectEvent aoe = (ActionObjectEvent)e;
				int row = ((Integer)aoe.getObject()).intValue();
				panel.resourceGrid.selectRow(row);
			}

            onEdit(e);
		} else if (src == panel.deleteButton) {
			onDelete(e);
		}
	}

	private void onAdd(ActionEvent e) {
        showEditDialog(null);
	}


	private void onEdit(ActionEvent e) {
		ResourceClass res = getSelectedResource();

		if (null == res) {
            return;
        }

        showEditDialog(res);
	}

	private void onDelete(ActionEvent e) {
        ResourceClass res = getSelectedResource();

		if (null == res) {
            return;
        }

		AppContext.getSystemDevice().removeResource(res.getClassName());
		deleteSelected();
		// The deletion is pending, so the primary button is enabled to apply it.
		getPrimaryButton().setEnabled(true);
	}

	public ResourceClass getSelectedResource() {
		int row = panel.resourceGrid.getSelectedRow();

		// -1 means no row is selected.
		if (-1 == row) {
            return null;
        }

		return (ResourceClass) (panel.resourceGrid.getRowUserObject(row));
	}

	private void showEditDialog(ResourceClass res) {
		// A new panel and controller per dialog keep no state from an earlier dialog.
		editPanel = new ResourceLimitsPanel();
		editDialog = new ResourceClassController(editPanel);
		String title = "";
		String helpURL="";

		if (res != null) {
			title = "Edit Resource Class Entry";
			helpURL="System/sys_resource.htm#add_edit";
		} else {
			title = "Add Resource Class";
			helpURL="System/sys_resource.htm#add_edit";
		}

		// A null class puts the dialog in add mode.
		editDialog.setResourceClass(res);
		int status = FrameDialog.showDefaultDialogNoParent(title, editPanel, editDialog, helpURL);

		// if they click ok
		if ((status == FrameDialog.RESULT_OK) && editDialog.hasPendingChanges()) {
			ResourceClass pend = editDialog.takePendingResourceClass();
			// A null result is reported with a stack trace, and the grid and device stay
			// unchanged.
			if (pend == null) {
				new Exception("Dialog returned a null res object.").printStackTrace();
				return;
			}

			int row = 0;
			SystemConf systemConf = AppContext.getSystemDevice();

			if (res != null) {
				//NB: edit panel modify existing resource
				systemConf.removeResource(pend.getClassName());
				// Edit mode: the entry under the pending class name was removed above, and the
				// currently selected row is overwritten.
				res = pend;
				row = panel.resourceGrid.getSelectedRow();
			} else {
				//NB: Add new resource
				row = panel.resourceGrid.getRowCount();
				panel.resourceGrid.insertRow(row, 1);
			}

			systemConf.addResource(pend);
			fillRow(pend, row);
			panel.resourceGrid.selectRow(row);
			getPrimaryButton().setEnabled(true);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		// A selection change in the grid refreshes which buttons are enabled.
		if (e.getSource() == panel.resourceGrid) {
			updateButtons();
		}
	}

	private ResourceClassPanel2 panel = null;
    private ResourceLimitsPanel editPanel = null;
    private ResourceClassController editDialog = null;
}
