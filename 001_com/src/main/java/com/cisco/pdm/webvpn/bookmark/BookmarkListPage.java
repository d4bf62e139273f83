/*
 * Manages bookmark lists on a two-column page where the user can add, edit, export and assign
 * them. Table rows are rebuilt from three sources: names that ImportManager reports, lists added
 * in this session, and lists marked deleted, the last two held in the current device's xml store.
 * Each add or edit opens a BookmarkListController in a modal FrameDialog, and on OK the result is
 * written back to that store. deployBookmarks later turns the pending lists into XML files and
 * uploads them. The static helpers fill combo boxes, queue configuration commands and gate the
 * feature on device version.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.CustomEditorItem;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.webvpn.objects.UrlListEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.vpn.ui.PolicyEnforcementNote;
import com.cisco.pdm.webvpn.help.manager.ImportManager;
import com.jidesoft.converter.ConverterContext;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class BookmarkListPage extends ResourcePage {
	/**
	 * Bookmark XML templates with numbered placeholders: {0} title, {1} url, {2} method, {3}
	 * favorite, {4} subtitle, {5} thumbnail and {6} smart-tunnel. The variants differ in which
	 * optional elements follow and which index holds the trailing extra block, for example {10}
	 * here, {9} in the no-script form and {7} in the basic form.
	 */
	public static final String BOOKMARK_XML_FULL =
			"<bookmark> \n<title><![CDATA[{0}]]></title> \n<method><![CDATA[{2}]]></method> \n<favorite><![CDATA[{3}]]></favorite> \n<url><![CDATA[{1}]]></url> \n<subtitle><![CDATA[{4}]]></subtitle> \n<thumbnail><![CDATA[{5}]]></thumbnail> \n<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n<preload-page-url><![CDATA[{7}]]></preload-page-url> \n<wait-time><![CDATA[{8}]]></wait-time> \n<before-post-script><![CDATA[{9}]]></before-post-script>{10}</bookmark>\n";
	public static final String BOOKMARK_XML_NO_SCRIPT =
			"<bookmark> \n<title><![CDATA[{0}]]></title> \n<method><![CDATA[{2}]]></method> \n<favorite><![CDATA[{3}]]></favorite> \n<url><![CDATA[{1}]]></url> \n<subtitle><![CDATA[{4}]]></subtitle> \n<thumbnail><![CDATA[{5}]]></thumbnail> \n<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n<preload-page-url><![CDATA[{7}]]></preload-page-url> \n<wait-time><![CDATA[{8}]]></wait-time> \n{9}</bookmark>\n";
	public static final String BOOKMARK_XML_SCRIPT =
			"<bookmark> \n<title><![CDATA[{0}]]></title> \n<method><![CDATA[{2}]]></method> \n<favorite><![CDATA[{3}]]></favorite> \n<url><![CDATA[{1}]]></url> \n<subtitle><![CDATA[{4}]]></subtitle> \n<thumbnail><![CDATA[{5}]]></thumbnail> \n<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n<before-post-script><![CDATA[{7}]]></before-post-script> \n{8}{9}</bookmark>\n";
	public static final String BOOKMARK_XML_BASIC =
			"<bookmark> \n<title><![CDATA[{0}]]></title> \n<method><![CDATA[{2}]]></method> \n<favorite><![CDATA[{3}]]></favorite> \n<url><![CDATA[{1}]]></url> \n<subtitle><![CDATA[{4}]]></subtitle> \n<thumbnail><![CDATA[{5}]]></thumbnail> \n<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n{7}</bookmark>\n";
	public static final String BOOKMARK_XML_SCRIPT_PARAMS =
			"<bookmark> \n<title><![CDATA[{0}]]></title> \n<method><![CDATA[{2}]]></method> \n<favorite><![CDATA[{3}]]></favorite> \n<url><![CDATA[{1}]]></url> \n<subtitle><![CDATA[{4}]]></subtitle> \n<thumbnail><![CDATA[{5}]]></thumbnail> \n<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n<before-post-script><![CDATA[{7}]]></before-post-script>{8}{9}</bookmark>\n";
	/**
	 * Note that {0} fills the value and {1} fills the name, and that neither is wrapped in CDATA.
	 */
	public static final String POST_PARAM_XML =
			"<post-param> \n<value>{0}</value> \n<name>{1}</name> \n</post-param> \n";
	/**
	 * Form-submit fields whose text fits a template's trailing slot; the URLs and control id are
	 * CDATA-wrapped, while the injected-form-submit value is not.
	 */
	public static final String FORM_SUBMIT_XML =
			"\n<injected-form-submit>{0}</injected-form-submit>\n<login-page-url><![CDATA[{1}]]></login-page-url>\n<landing-page-url><![CDATA[{2}]]></landing-page-url>\n<pre-login-page-url><![CDATA[{3}]]></pre-login-page-url>\n<control-id><![CDATA[{4}]]></control-id>\n";
	/**
	 * Modes passed to editBookmark and on to the controller's loadBookmarkList.
	 */
	public static final int ADD_ACTION = 1;
	public static final int EDIT_ACTION = 2;
	/**
	 * Name of the built-in list that this page will not edit, delete or assign.
	 */
	public static final String TEMPLATE_NAME = "Template";

	/**
	 * Same object as the inherited panel, kept with its concrete type for direct button access.
	 */
	ObjectManagementPanel ui = null;
	/**
	 * Created on the first add or edit and reused for every later dialog.
	 */
	BookmarkListController bookmarkController;

	static Boolean cachedVersionCheck = null;

	private Action assignAction;

	public BookmarkListPage(TabPage p, ManagerApplet a) {
		// 'url-list' is the object type given to the superclass; the static helpers below query
		// ImportManager with the same literal.
		super(p, a, new ObjectManagementPanel(PolicyEnforcementNote.NOTE_WITH_DAP), "url-list");
		setDescription("Configure Bookmark Lists that the security appliance displays on the SSL VPN portal page.");
		this.ui = (ObjectManagementPanel) panel;
		enableOnCompletion();
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		((ObjectManagementPanel) panel).addButton.addActionListener(this);
		((ObjectManagementPanel) panel).editButton.addActionListener(this);
		((ObjectManagementPanel) panel).table.addActionListener(this);

		// The assign button is driven through this Action, so updateButtons enables or disables it
		// by toggling the Action rather than the button.
		assignAction = new AbstractAction(
				"Assign",
				new ImageIcon(ImageResources.asrGroupImage)) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				assignBookmarks();
			}
		};

		((ObjectManagementPanel) panel).assignButton.setVisible(true);
		((ObjectManagementPanel) panel).assignButton.setAction(assignAction);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Add, edit and table activation are handled here; every other source goes to the
		// superclass.
		if (e.getSource() == ui.addButton) {
			editBookmark(ADD_ACTION);
		} else if (e.getSource() == ui.editButton || e.getSource() == ui.table) {
			int rowNum = panel.getTable().getSelectedRow();
			String name = "";
			if (rowNum != -1) {
				name = (String) panel.getTable().getTableModel().getRowAt(rowNum);

				// The template row is not opened for editing; this name match ignores case.
				if (name.equalsIgnoreCase(TEMPLATE_NAME)) {
					return;
				}
			}
			editBookmark(EDIT_ACTION);
		} else {
			super.actionPerformed(e);
		}
	}

	@Override
	protected VectorTableModel createTableModel() {
		return new BookmarkTableModel();
	}

	private void editBookmark(int mode) {
		if (bookmarkController == null) {
			bookmarkController = new BookmarkListController(getContext());
		}
		int selectedIndex = -1;
		UrlListEntry item = null;
		if (mode == EDIT_ACTION) {
			selectedIndex = ui.getTable().getSelectedRow();
			String itemName = (String) ui.getTable().getTableModel().getRowAt(selectedIndex);
			// Lists created in this session and not yet deployed exist only in the local xml
			// store, so they are read from there instead of from the device.
			if (MainFrameController.currentDevice().xml().isNewUrlList(itemName)) {
				item = MainFrameController.currentDevice().xml().getNewUrlList(itemName);
			} else {

				// Any other list is fetched live: the device prints it to stdout, and the text is
				// parsed below.
				String cmd = "export webvpn url-list " + itemName + " stdout";

				String oldFileContent = "";
				String newFileContent = "";
				try {
					newFileContent = MainFrameController.getConfigHelper().handle(cmd);
					// A reply starting with 'error', in any letter case, is handled like an
					// interrupted call, so both end in the same error dialog and abort the edit.
					if (newFileContent.toLowerCase().startsWith("error")) {
						throw new InterruptedException();
					}
				} catch (InterruptedException ex) {
					JOptionPane.showMessageDialog(bookmarkController.getPanel(),
							"The URL List  you requested for was not edited successfully. Please try again.",
							"Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// parse the text format list
				Vector entries = UrlListManager.parseUrlList(newFileContent);

				// A null parse result leaves item null, and the check below reports that as a
				// corrupted entry.
				if (entries != null) {
					item = new UrlListEntry(itemName);
					item.setEntries(entries);
				}

			}

		} else if (mode == ADD_ACTION) {
			// New rows are appended at the end; with 3 rows, the insert index is 3.
			selectedIndex = ui.getTable().getRowCount();
		}
		if (mode == EDIT_ACTION && item == null) {
			StandardDialog2.showMessage(this, "The selected book mark entry is corrupted and cannot be edited", 2);
			return;
		}

		bookmarkController.loadBookmarkList(mode, item);

		int resCode = FrameDialog.showDialog(bookmarkController.getTitle(),
				bookmarkController.getPanel(), bookmarkController);
		// The result is built from the dialog only after OK; a cancel leaves the table and the xml
		// store untouched.
		if (resCode == FrameDialog.RESULT_OK) {
			bookmarkController.buildResult();
			UrlListEntry result = (UrlListEntry) bookmarkController.getResult();
			// An unmodified edit writes nothing back; a renamed list replaces the row text in
			// place at the same index.
			if (mode == EDIT_ACTION && bookmarkController.isModified()) {
				ui.getTable().getTableModel().setRowAt(selectedIndex, result.getName());
				ui.getTable().selectRow(selectedIndex);
				MainFrameController.currentDevice().xml().updateUrlList(result);
				enableDependents();
			} else if (mode == ADD_ACTION) {
				ui.getTable().getTableModel().insertRowAt(selectedIndex, result.getName());
				ui.getTable().selectRow(selectedIndex);
				MainFrameController.currentDevice().xml().addUrlList(result);
				enableDependents();
			}
		}
	}

	/**
	 * Exports the selected bookmark list
	 */
	@Override
	public void exportObject() {
		int selectedRowIndex = panel.getTable().getSelectedRow();
		String aclName = (String) panel.getTable().getValueAt(selectedRowIndex, 0);
		// Lists still pending in the local store have no device copy to export, so the user is
		// told to apply first.
		if (MainFrameController.currentDevice().xml().isNewUrlList(aclName)) {
			String message = "The selected entry is not applied to device.Please apply the changes to device.";
			StandardDialog2.showMessage(this, message, 2);
			return;
		}
		super.exportObject();
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	protected void reloadTable() {
		// Rows are the names ImportManager reports for this object type, plus pending new lists,
		// minus pending deletions. For example, imported [A, B], new [C] and deleted [B] give [A,
		// C]. Vector.remove drops only the first match of each deleted name.
		Vector availableUrlLists = new Vector();
		availableUrlLists.addAll(ImportManager.getInstance().getItems(objectType));
		for (Enumeration newUrlListEnum =
				MainFrameController.currentDevice().xml().getNewUrlLists().elements();
		     newUrlListEnum.hasMoreElements();) {
			UrlListEntry item = (UrlListEntry) newUrlListEnum.nextElement();
			availableUrlLists.addElement(item.getName());
		}

		for (Enumeration toBeDeletedEnum =
				MainFrameController.currentDevice().xml().getDeletedUrlLists().elements();
		     toBeDeletedEnum.hasMoreElements();) {
			availableUrlLists.remove(toBeDeletedEnum.nextElement());
		}

		panel.getTable().getTableModel().setRows(availableUrlLists);
		// Selecting the first row means updateButtons sees a selection whenever the table is
		// non-empty.
		if (panel.getTable().getTableModel().getRowCount() > 0) {
			panel.getTable().selectRow(0);
		}
		updateButtons();
	}

	@Override
	protected void updateButtons() {
		super.updateButtons();
		int selectedRow = panel.getTable().getSelectedRow();
		Object selectedObject = "";
		if (selectedRow != -1) {
			selectedObject = panel.getTable().getTableModel().getRowAt(selectedRow);
		}
		// Delete, edit and assign all need a selection that is not the template row; this match is
		// exact.
		panel.getDeleteButton().setEnabled(selectedRow != -1 && !selectedObject.equals(TEMPLATE_NAME));
		ui.editButton.setEnabled(selectedRow != -1 && !selectedObject.equals(TEMPLATE_NAME));
		assignAction.setEnabled(ui.editButton.isEnabled());
	}

	public static boolean deployBookmarks(Firewall appliance) {
		// The cached url-list entries are invalidated before anything else, even when no list is
		// pending.
		ImportManager.getInstance().invalidate("url-list");

		Vector newUrlListVec = appliance.xml().getNewUrlLists();

		// Parallel arrays: index i holds the file name and the XML body of the i-th pending list.
		String[] ulFiles = new String[newUrlListVec.size()];
		String[] fileContents = new String[newUrlListVec.size()];

		int i = 0;

		for (Enumeration newUrlListEnum = newUrlListVec.elements();
		     newUrlListEnum.hasMoreElements(); i++) {
			UrlListEntry aUrlList = (UrlListEntry) newUrlListEnum.nextElement();

			ulFiles[i] = aUrlList.getFileName();
			fileContents[i] = UrlListManager.buildUrlListXml(aUrlList.getEntries());
		}

		// With no pending lists, false is returned without calling uploadFiles.
		if (ulFiles.length > 0) {
			return UrlListManager.uploadFiles(ulFiles, fileContents);
		}

		return false;
	}

	public static String exportBookmarkConfig(ManagerApplet a, String selectedDevice) {
		// A throwaway page with no tab page is built only to hand to the chooser.
		return UrlListManager.chooseCustomizationObject(selectedDevice, new BookmarkListPage(null, a), "cfg_bookmarks");
	}

	public static void fillBookmarkCombo(JComboBox bookmarkCombo) {
		Vector availableUrlLists = new Vector();
		availableUrlLists.addAll(ImportManager.getInstance().getItems("url-list"));
		// The template list is never offered; the contains-then-remove step drops one copy of it.
		if (availableUrlLists.contains(TEMPLATE_NAME)) {
			availableUrlLists.remove(TEMPLATE_NAME);
		}

		for (Enumeration newUrlListEnum =
				MainFrameController.currentDevice().xml().getNewUrlLists().elements();
		     newUrlListEnum.hasMoreElements();) {
			UrlListEntry item = (UrlListEntry) newUrlListEnum.nextElement();
			availableUrlLists.addElement(item.getName());
		}

		for (Enumeration toBeDeletedEnum =
				MainFrameController.currentDevice().xml().getDeletedUrlLists().elements();
		     toBeDeletedEnum.hasMoreElements();) {
			availableUrlLists.remove(toBeDeletedEnum.nextElement());
		}

		bookmarkCombo.removeAllItems();
		// The '-- None --' entry is always first, ahead of the merged names.
		bookmarkCombo.addItem("-- None --");
		for (Object urlList : availableUrlLists) {
			bookmarkCombo.addItem(urlList);
		}
	}


	static void addWebvpnConfigCommand(Vector<ConfigSetting> cmds) {
		// One setting that pairs 'config term' with 'webvpn', using the default parser.
		cmds.addElement(new ConfigSetting("config term",
				"webvpn",
				ResponseParser.DEFAULT,
				null));
	}

	static void addCommand(Vector<ConfigSetting> cmds, String cmd,
	                       ResponseParser parser) {

		// A null parser falls back to ResponseParser.DEFAULT.
		if (parser != null) {
			cmds.addElement(new ConfigSetting(cmd,
					parser, null));
		} else {
			cmds.addElement(new ConfigSetting(cmd,
					ResponseParser.DEFAULT, null));
		}
	}

	public static boolean supportsBookmarks(Firewall appliance) {
		// For example, 8.3 gives false, while 8.4 and above give true.
		if (appliance.getVersionFloat() >= 8.4f) {
			return true;
		} else {
			return false;
		}
	}

	private void assignBookmarks() {
		int rowIndex = panel.getTable().getSelectedRow();
		if (rowIndex == -1) {
			return;
		}

		EditableItem e = createAssignController();

		if (e == null) {
			throw new IllegalAccessError("Please override createTableEntryCtrl");
		}

		// The editor receives a fresh UrlListEntry that carries only the selected name.
		e.initialize(2,
				new UrlListEntry((String) panel.getTable().getTableModel().getRowAt(rowIndex)), null);

		int res = FrameDialog.showDialog(e.getTitle(),
				e.getComponent2(), e);

		if (res == FrameDialog.RESULT_OK) {
			e.reset();

			// The usage column is rebuilt from the name on every read, so a full data-changed
			// event refreshes it. The row is then selected again because that event can clear the
			// selection.
			panel.getTable().getTableModel().fireTableDataChanged();
			panel.getTable().selectRow(rowIndex);
		}
	}

	protected EditableItem createAssignController() {
		// Relies on the caller having already confirmed that a row is selected.
		int rowIndex = panel.getTable().getSelectedRow();
		String objectName = (String) panel.getTable().getTableModel().getRowAt(rowIndex);

		return new CustomEditorItem("Assign Bookmarks: " + objectName, "assign_bookmarks",
				"Assign the selected bookmarks to one or more group policies, dynamic access policies, or LOCAL users.");
	}

	/**
	 * Rows are plain list names; column values are derived from them on demand.
	 */
	private static class BookmarkTableModel extends VectorTableModel {
		private static String[] columnNames2 = {
				"Bookmarks", "Group Policies/DAPs/LOCAL Users Using the Bookmarks"
		};

		private static final int COLUMN_BOOKMARK = 0;
		private static final int COLUMN_USAGE = 1;

		BookmarkTableModel() {
			super();

			setColumnNames(columnNames2);
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			// The usage column is rendered through the binding converter context.
			if (column == COLUMN_USAGE) {
				return BindingConverter.BIND_CONTEXT;
			}

			return super.getConverterContextAt(row, column);
		}

		@Override
		public Object getValueAt(int row, int column) {
			String name = (String) getRowAt(row);


			switch (column) {
				case COLUMN_BOOKMARK:
					return name;

				case COLUMN_USAGE:
					// A new UrlListEntry holding just the name is created on every call, for the
					// converter to render.
					return new UrlListEntry(name);

				default:
					return null;
			}
		}
	}
}
