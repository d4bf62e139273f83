/*
 * Lists customization object names on a configuration page and lets the user add, edit, remove,
 * assign and preview them. Table rows come from the shared ObjectCache plus the command pool's
 * customizations, minus its pending deletes. Add and Edit take one of two paths, chosen by whether
 * the device reports feature 170 enabled. One path is the in-application CustomizationEditor, fed
 * by a profile exported through the CLI service on a background ProfileFetcher. The other opens a
 * browser session with a token fetched from the device over HTTP, and those session URLs pile up
 * in a static list until closeEditorSessions requests each one and empties it.
 */
package com.cisco.pdm.bookmark.template;

import com.cisco.common.task.Activatable;
import com.cisco.common.util.BrowserLauncher;
import com.cisco.common.task.CommandRunner;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.PreviewListener;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.cache.ObjectCache;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn.webvpn.customization.CustomizationObject;
import com.cisco.pdm.pdmdata.customization.CustomizationXml;
import com.cisco.pdm.pdmdata.vpn.webvpn.customization.GroupPolicyRef;
import com.cisco.pdm.pdmdata.vpn.webvpn.customization.TunnelGroupRef;
import com.cisco.pdm.ui.remoteaccess.advanced.editor.CustomizationEditor;
import com.cisco.pdm.ui.remoteaccess.advanced.editor.PreviewTask;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.HtmlLabel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.BindingConverter;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.ui.widgets.page.AssignPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.xml.XmlParseException;
import com.jidesoft.converter.ConverterContext;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jdom.Document;

/**
 * Acts as the PreviewListener for the editor dialog it opens, so that dialog's Preview button
 * calls back into preview().
 */
public class CustomizationPanel extends TablePanel implements PreviewListener {
	/**
	 * Used as the link target in the error label shown when the default profile cannot be found or
	 * parsed while creating a new object.
	 */
	public static final String DOWNLOAD_URL = "http://downloads.example/download/release.html?i=!y&mdfid=282414594&softwareid=282364364&release=Default Profile&os=";

	/**
	 * Rows with this name cannot be removed. A new object in the editor path starts from this
	 * profile, exported from the device.
	 */
	public static final String DEFAULT_CUSTOMIZATION = "DfltCustomization";
	/**
	 * Rows with this name cannot be edited, removed or assigned. actionPerformed compares it
	 * ignoring case, while updateButtonStates compares it exactly.
	 */
	public static final String TEMPLATE_NAME = "Template";

	/**
	 * Upper bound checked by addEntry's validator; the error text states 64 separately, so the two
	 * must change together.
	 */
	private final static int MAX_NAME_LENGTH = 64;
	/**
	 * MessageFormat pattern where {0} is the host and {1} the trimmed token; {2} is always given
	 * an empty string, and the object name is appended after formatting.
	 */
	private static final String EDITOR_URL_FORMAT = "https://{0}/+CSCOE+/lced.html?t={1}&obj={2}";

	/**
	 * Static, so it is shared by every panel instance; each browser editor URL stays here until
	 * closeEditorSessions requests it and clears the list.
	 */
	private static Vector editorSessions = new Vector();

	/**
	 * Built lazily by the first showEditor call and reused afterwards; preview() dereferences it,
	 * so preview depends on showEditor having run.
	 */
	private CustomizationEditor editor = null;

	/**
	 * Written by ProfileFetcher on the background task, read by showEditor after the progress
	 * dialog returns, and reset to null once a profile has been parsed and filled.
	 */
	private String profileXml;

	/**
	 * Modes for showEditor. For MODE_NEW, showEditor sets the editor's own mode to 0 but still
	 * passes MODE_NEW to setup.
	 */
	public static final int MODE_NEW = 1;
	public static final int MODE_EDIT = 2;

	/**
	 * The node passed to the constructor, cast once; its buttons, link and table are read directly
	 * throughout the panel.
	 */
	CustomizationView panel = null;
	/**
	 * Created in bindEvents; updateButtonStates dereferences it, so it must exist before buttons
	 * are first updated.
	 */
	private Action assignAction;

	/**
	 * The node must be a CustomizationView or the cast throws ClassCastException. panel is set
	 * before init() because the overridden hooks here all read it.
	 */
	public CustomizationPanel(PageHost host, ManagerApplet cx, PanelNode node) {
		super(host, cx, node, "customization");

		setDescription("Configure Customization Objects that the security appliance displays for the Login page, Logout page, and main SSL portal page");

		panel = (CustomizationView) node;
		init();
	}

	@Override
	protected void bindEvents() {
		// Base wiring is kept first; add, edit and the edit link are then all routed to this
		// class's actionPerformed.
		super.bindEvents();

		((CustomizationView) panel).addButton.addActionListener(this);
		((CustomizationView) panel).editButton.addActionListener(this);
		((CustomizationView) panel).editLink.addListener(this);
		
		// Replaces whatever action the assign button had; its enabled state is driven from
		// updateButtonStates.
		assignAction = new AbstractAction("Assign",
				new ImageIcon(IconResources.ASSIGN_ICON)){
			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e){
				assignSelected();
			}
		};
		((CustomizationView)panel).assignButton.setVisible(true);
		((CustomizationView)panel).assignButton.setAction(assignAction);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Add opens the full editor in new mode when feature 170 is enabled, otherwise the
		// name-only dialog in addEntry.
		if (ae.getSource() == panel.addButton) {
			if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(170))
				showEditor(MODE_NEW);
			else
				addEntry();
		}
		else if (ae.getSource() == panel.editButton || ae.getSource() == panel.editLink) {
			// The Template row is silently ignored; with no selection the check is skipped and the
			// chosen edit path runs.
			int row = panel.getTable().getSelectedRow();
			if (row != -1) {
				String selectedVal = (String) panel.getTable().getEntryModel().getEntryAt(row);
				if (selectedVal.equalsIgnoreCase(TEMPLATE_NAME))
					return;
			}

			// The edit path is chosen the same way as add: the in-application editor or the
			// browser session started by editSelected.
			if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(170))
				showEditor(MODE_EDIT);
			else
				editSelected();
		}
		else
			super.actionPerformed(ae);
	}

	@Override
	protected EntryTableModel createTableModel() {
		return new CustomizationTableModel();
	}

	@Override
	public void removeSelected() {
		// Column 0 holds the name; the remove button is enabled only with a selected row, so a
		// valid row index is expected here.
		java.lang.String nameOfObject = (String) panel.getTable().getValueAt(panel.getTable().getSelectedRow(), 0);
		// When the command pool reports the name as applied, a warning is shown and the row is
		// kept; otherwise the base class removes it.
		if (AsdmMainWindow.getFirePowerDevice().getCommandPool().isApplied(nameOfObject)) {
			MessageDialogs.showWarning(this, "The selected entry is not applied to device.Please apply the changes to device.", JOptionPane.WARNING_MESSAGE);

			return;
		}

		super.removeSelected();
	}

	@Override
	protected  void loadTable() {
		// Cached names go first, then pool customizations as strings, then pending deletes are
		// removed. Vector.remove(Object) drops only the first equal element, e.g. cache [A,B],
		// pool [C], deletes [B] gives [A,C].
		Vector data = new Vector();

		data.addAll(ObjectCache.getInstance().getNames(objectType));

		Enumeration e = AsdmMainWindow.getFirePowerDevice().getCommandPool().getCustomizations().elements();
		while (e.hasMoreElements())
			data.addElement(e.nextElement().toString());

		Enumeration del = AsdmMainWindow.getFirePowerDevice().getCommandPool().getPendingDeletes().elements();
		while (del.hasMoreElements())
			data.remove(del.nextElement());

		panel.getTable().getEntryModel().setEntries(data);

		// Selecting the first row lets the buttons reflect a real selection; on an empty table
		// nothing is selected and updateButtonStates disables them.
		if (panel.getTable().getEntryModel().getRowCount() > 0) {
			panel.getTable().selectRow(0);
		}

		updateButtonStates();
	}

	@Override
	protected void updateButtonStates() {
		super.updateButtonStates();

		int currRow = panel.getTable().getSelectedRow();
		// Starting from an empty string keeps the equals calls below from failing when no row is
		// selected.
		Object object = "";
		if (currRow != -1)
			object = panel.getTable().getEntryModel().getEntryAt(currRow);

		// Example: DfltCustomization gives remove disabled but edit and assign enabled; Template
		// disables all three; any other selected name enables all three.
		boolean allowEdit = !(object.equals(CustomizationPanel.DEFAULT_CUSTOMIZATION) || object.equals(CustomizationPanel.TEMPLATE_NAME));

		panel.getRemoveButton().setEnabled(currRow != -1 && allowEdit);
		((CustomizationView) panel).editButton.setEnabled(currRow != -1 && !object.equals(CustomizationPanel.TEMPLATE_NAME));

		assignAction.setEnabled(((CustomizationView) panel).editButton.isEnabled());
	}

	/**
	 * Name-only add: no profile XML is fetched, and the pool receives just the name.
	 */
	private void addEntry() {
		final NameInputPanel nameInput = new NameInputPanel();

		OrderableListListener adi = new OrderableListListener() {

			@Override
			public boolean validate() {
				// Input is trimmed first, so leading and trailing spaces are dropped and only
				// inner spaces reach the space check.
				java.lang.String inputName = nameInput.nameField.getText().trim();

				if (inputName == null || inputName.trim().equals("")) {
					MessageDialogs.showMessage("Add Customization Object", "Customization Object name can not be empty.", 3);

					return false;
				}

				if (inputName.indexOf(' ') != -1) {
					MessageDialogs.showMessage("Add Customization Object", "Customization Object name cannot contain spaces.", 3);

					return false;
				}

				// Example: a 64-character name passes, a 65-character name is rejected.
				if (MAX_NAME_LENGTH < inputName.length()) {
					MessageDialogs.showMessage("Add Customization Object", "Customization Object name cannot be more than 64 characters.",
							3);

					return false;
				}

				// Duplicates are checked against cached names and table rows, with a case-sensitive match.
				Iterator names = ObjectCache.getInstance().getNames("customization").iterator();

				while (names.hasNext()) {
					Object name = names.next();
					if (inputName.equals(name)) {
						MessageDialogs.showMessage("Add Customization Object", "Customization Object " + inputName + " already exists.", 3);

						return false;
					}
				}
				// Table rows are checked too, because they also hold pool names that are not in
				// the cache.
				for (int r = 0; r < panel.getTable().getEntryModel().getRowCount(); r++) {
					if (inputName.equals(panel.getTable().getEntryModel().getEntryAt(r))) {
						MessageDialogs.showMessage("Add Customization Object", "Customization Object " + inputName + " already exists.", 3);

						return false;
					}
				}

				return true;
			}

			@Override
			public boolean isCancelAllowed() {
				return true;
			}

			@Override
			public String getHelpId() {
				return "cfg_customization_add";
			}
		};

		// A result of 1 is taken as the confirming button; any other result leaves everything
		// unchanged.
		int result = DialogHelper.showInputDialog(getParentWindow(), "Add Customization Object", nameInput, adi);
		if (result == 1) {

			java.lang.String name = nameInput.nameField.getText().trim();

			// The new name is appended at the end and selected, then registered in the command
			// pool before the view is refreshed.
			int row = panel.getTable().getEntryModel().getRowCount();
			panel.getTable().getEntryModel().insertEntry(row, name);
			panel.getTable().selectRow(panel.getTable().getRowCount() - 1);

			AsdmMainWindow.getFirePowerDevice().getCommandPool().addObject(name);
			refreshView();
		}
	}

	@Override
	public void saveAll() {

		// The cache is emptied so the next table load reads names afresh.
		ObjectCache.getInstance().clear("customization");

		Vector customizations = AsdmMainWindow.getFirePowerDevice().getCommandPool().getCustomizations();
		// With feature 170 enabled, each pool object gets the same template file name from the
		// config context; otherwise an array holding that name once per customization goes to
		// saveNames.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(170)) {
			for (int i = 0; i < customizations.size(); i++) {
				((CustomizationObject) customizations.get(i)).setTemplate(FileTransfer.getFileName(getConfigContext()));
			}
		}
		else {
			String[] xmlObject = new String[customizations.size()];
			for (int i = 0; i < customizations.size(); i++) {
				xmlObject[i] = FileTransfer.getFileName(getConfigContext());
			}

			AsdmMainWindow.getFirePowerDevice().getCommandPool().saveNames(xmlObject);
		}
	}

	/**
	 * Applies the same applied-state check as removeSelected before opening the browser editor.
	 */
	private void editSelected() {
		int currRow = panel.getTable().getSelectedRow();
		java.lang.String name = (java.lang.String) panel.getTable().getEntryModel().getEntryAt(currRow);

		if (AsdmMainWindow.getFirePowerDevice().getCommandPool().isApplied(name)) {
			MessageDialogs.showWarning(this, 
					"The selected entry is not applied to device.Please apply the changes to device.", 
					JOptionPane.WARNING_MESSAGE);

			return;
		}

		openEditorSession(name);
	}

	private void openEditorSession(String selectedEntry) {
		// Stays empty if the request fails before any line is read; an empty token means no
		// session is stored and no browser is opened.
		String token = "";
		String fwUrl;
		// Multi-context mode takes the base URL from the current context's firewall; single mode
		// takes it from the device's counter set.
		if (AsdmMainWindow.isMultiContextMode())
			fwUrl = getConfigContext().getDeviceContext().getFirewall().getBaseUrl();
		else
			fwUrl = AsdmMainWindow.getFirePowerDevice().getCounterSet().getBaseUrl();

		HttpURLConnection c = null;
		BufferedReader in = null;
		try {
			// get_token is appended to the base URL as is, with no separator added.
			URL softwareUrl = new URL(fwUrl + "get_token");

			// Ask the device for an editor token.
			URLConnection uc = softwareUrl.openConnection();
			uc.setDoOutput(true);
			uc.setDoInput(true);
			uc.setAllowUserInteraction(true);
			uc.setUseCaches(false);
			c = (HttpURLConnection) uc;
			c.setRequestMethod("GET");

			if (Log.getAuthHeader() != null)
				c.setRequestProperty("Authorization", Log.getAuthHeader());

			in = new BufferedReader(new InputStreamReader(c.getInputStream()));
			// Every response line is concatenated without separators to form the token.
			String nextLine;
			while ((nextLine = in.readLine()) != null) {
				token += nextLine;
			}
		}
		catch (java.net.MalformedURLException e) {
			MessageDialogs.showMessage("Edit Customization Object", "Could not launch the customization editor.",
					3);
		}
		catch (java.net.ProtocolException p) {
			MessageDialogs.showMessage("Edit Customization Object", "Could not launch the customization editor.",
					3);
		}
		catch (java.io.IOException i_o) {
			MessageDialogs.showMessage("Edit Customization Object", 
					"Could not launch the customization editor. ASDM failed to connect to the device.",
					3);
		}
		catch (Exception gen) {
			MessageDialogs.showMessage("Edit Customization Object", "Could not launch the customization editor.",
					3);
		}
		finally {
			// Runs whether or not the request failed; cleanup errors are only printed.
			try {
				if (in != null)
					in.close();
				if (c != null)
					c.disconnect();
			}
			catch (java.lang.Exception e) {
				e.printStackTrace();
			}
		}

		if (!token.equals("")) {
			String host = Log.getHost(fwUrl);

			String postURL = MessageFormat.format(EDITOR_URL_FORMAT, new String[] { host, token.trim(),
					"" });
			editorSessions.add(postURL);

			BrowserLauncher.openUrl(postURL + selectedEntry);
		}
	}

	/**
	 * Gets a CustomizationObject, either from the command pool when the name is reported applied
	 * or by parsing a profile exported from the device. It fills in tunnel group and group policy
	 * references, runs the modal editor dialog, and on OK writes the result to the table and the
	 * pool.
	 */
	private void showEditor(int mode) {
		if (editor == null)
			editor = new CustomizationEditor(getConfigContext());

		CustomizationObject object = null;
		java.lang.String currName = "";
		java.lang.String profile = "";
		int row = -1;
		if (mode == MODE_EDIT) {
			editor.setMode(MODE_EDIT);

			row = panel.getTable().getSelectedRow();
			currName = (java.lang.String) panel.getTable().getEntryModel().getEntryAt(row);

			// When the pool reports the name as applied, its object is used and the device fetch
			// below is skipped.
			if (AsdmMainWindow.getFirePowerDevice().getCommandPool().isApplied(currName))
				object = AsdmMainWindow.getFirePowerDevice().getCommandPool().getObject(currName);

			// CLI command handed to ProfileFetcher, whose output becomes profileXml.
			profile = "export webvpn customization " + currName + " stdout";
		}
		else if (mode == MODE_NEW) {
			editor.setMode(0);

			// The append position for the new row; currName stays empty in this mode, so the table
			// later uses the name from the editor result.
			row = panel.getTable().getRowCount();

			// New objects are seeded from the exported default profile.
			profile = "export webvpn customization " + DEFAULT_CUSTOMIZATION + " stdout";
		}

		if (object == null) {
			ProgressDialog pd = ProgressDialog.create(Log.getMainFrame());
			pd.setTitle("Please wait...");
			pd
					.setMessage("Please wait while the default customization object is retrieved from the device");
			pd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			pd.getProgressBar().setIndeterminate(true);

			// The fetcher runs in the background; profileXml is read right after setVisible
			// returns, and the fetcher's done hides this dialog on success.
			CommandRunner.execute(new ProfileFetcher(pd, profile), null);
			pd.setVisible(true);
			pd.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			try {
				Document doc = FileTransfer.parseDocument(profileXml);

				// A null document ends the call with a mode-specific message and log entry, and
				// the editor is not shown.
				if (doc == null) {
					String strSetToLogger = "";
					HtmlLabel label = new HtmlLabel();
					if (mode == MODE_NEW) {
						strSetToLogger = "ASDM could not find the default customization profile (DfltCustomization) on the "
								+ AsdmDeviceUtils.getName()
								+ ". In order to create a new profile, you first need to download the DfltCustomization profile from downloads.example and import it to the "
								+ AsdmDeviceUtils.getName() + ".";
						label.setText("<html>Click <a href=\"" + DOWNLOAD_URL + "\">here</a> to download DfltCustomization profile.</html>");
					}
					else if (mode == MODE_EDIT) {
						strSetToLogger = "ASDM could not find the selected profile on the Device.The selected profile might be deleted from the device.";
						label.setText("");
					}

					Log.log(strSetToLogger);
					label.setFocusable(false);
					MessageDialogs.showDialogWithComponent("Error", strSetToLogger, 2, label);

					return;
				}

				object = new CustomizationObject(currName);
				CustomizationXml.fillObject(doc, object);

				{
					Vector tgRefs = new Vector();
					Enumeration tg = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getTunnelGroups().enumerate();
					while (tg.hasMoreElements()) {
						TunnelGroup tgroup = (TunnelGroup) tg.nextElement();
						// Tunnel groups whose type code is 1 are left out of the reference list.
						if (tgroup.getTypeCode() == 1)
							continue;

						boolean selected = false;
						String ldapValue = "";
						try {
							// Any Throwable from the getter chain leaves the value empty, which
							// counts as not selected.
							ldapValue = tgroup.getWebvpnAttributes().getLdapValue();
						}
						catch (Throwable tt) {
							// ignored; the value stays empty
						}
						// A group is marked selected only on an exact, non-blank name match; in
						// new mode the object name is empty, so nothing is selected.
						if (ldapValue != null && !ldapValue.trim().equals("") && ldapValue.equals(object.getName()))
							selected = true;

						tgRefs.addElement(new TunnelGroupRef(tgroup, selected));
					}
					object.setTunnelGroups(tgRefs);
				}

				{
					Vector gpRefs = new Vector();
					Enumeration gp = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getGroupPolicies().enumerate();
					while (gp.hasMoreElements()) {
						GroupPolicy gpolicy = (GroupPolicy) gp.nextElement();
						boolean selected = false;
						String ldapValue = "";
						try {
							// Same rule as for tunnel groups: any failure in this getter chain
							// leaves the policy unselected.
							ldapValue = gpolicy.getRequiredAttributes().getWebVpnAttributes().getGroupAttributes().getPolicyAttributes().getNameValue();
						}
						catch (Throwable tt) {
							// ignored; the value stays empty
						}
						if (ldapValue != null && !ldapValue.trim().equals("") && ldapValue.equals(object.getName()))
							selected = true;

						gpRefs.addElement(new GroupPolicyRef(gpolicy, selected));
					}
					object.setGroupPolicies(gpRefs);
				}

				// Cleared so the fetched text is not reused on a later call.
				profileXml = null;
			}
			catch (XmlParseException parse) {
				// In new mode a parse failure shows the download link; in edit mode it logs and
				// reports which profile could not be parsed.
				if (mode == MODE_NEW) {
					String strParseError = "ASDM could not parse the default customization profile (DfltCustomization) on the "
							+ AsdmDeviceUtils.getName()
							+ ". In order to create a new profile, you first need to download the DfltCustomization profile from downloads.example and import it to the "
							+ AsdmDeviceUtils.getName() + ".";
					HtmlLabel label = new HtmlLabel();
					label.setText("<html>Click <a href=\"" + DOWNLOAD_URL + "\">here</a> to download DfltCustomization profile.</html>");
					label.setFocusable(false);
					MessageDialogs.showDialogWithComponent(
							"Error", strParseError, 2,
							label);
				}
				else {
					String strParseError = "ASDM could not parse the " + currName
							+ " profile.  The profile might be corrupted or might contain invalid XML characters";
					Log.log(strParseError);
					MessageDialogs.showMessage("Error", strParseError, 2);
				}

				return;
			}
			catch (java.lang.Exception e) {
				e.printStackTrace();
				MessageDialogs.showMessage("Error", "ASDM could not load the customization object.", 2);
				return;
			}
		}

		editor.setup(mode, object, null);
		// The dialog's Preview button calls back into this panel through PreviewListener;
		// cust_obj_editor is its help id.
		ConfirmDialog d = DialogHelper.createConfirmDialog(null, editor.getTitle(), true, editor.getOwner(), "OK", "Cancel", "Help", editor, "cust_obj_editor", "Preview", this);
		d.setHelpVisible(true);
		int result = d.getResult();

		if (result == 1) {
			editor.commit();

			CustomizationObject obj = (CustomizationObject) editor.getResult();
			obj.copyFrom(object);
			obj.applyFrom(object);

			// An edit confirmed without changes updates nothing; a new object is always inserted
			// at the row index computed earlier and added to the pool.
			if (mode == MODE_EDIT && editor.isModified()) {
				panel.getTable().getEntryModel().replaceEntry(row, obj.getName());
				panel.getTable().selectRow(row);

				AsdmMainWindow.getFirePowerDevice().getCommandPool().updateObject(obj);

				refreshView();
			}
			else if (mode == MODE_NEW) {
				panel.getTable().getEntryModel().insertEntry(row, obj.getName());
				panel.getTable().selectRow(row);

				AsdmMainWindow.getFirePowerDevice().getCommandPool().addObject(obj);

				refreshView();
			}
		}
	}

	@Override
	public void preview() {
		// External portal pages are refused before anything is committed.
		if (editor.getPageName().indexOf("External Portal Page") > -1) {
			MessageDialogs.showMessage("Preview Customization Object", "Preview is not available for the External Portal.",
					0);
			return;
		}
		// Pending editor input is committed first so the preview reflects what is currently in the
		// editor.
		editor.commit();
		CustomizationObject object = (CustomizationObject) editor.getResult();
		ProgressDialog pd = ProgressDialog.create(Log.getMainFrame());
		pd.setTitle("Please wait...");
		pd.setMessage("Please wait while the preview is generating from the device");
		pd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		pd.getProgressBar().setIndeterminate(true);

		CommandRunner.execute(new PreviewTask(pd, 
				getConfigContext(), 
				object, 
				editor.getPageName()), null);
		pd.setVisible(true);
		pd.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Requests each stored session URL with the auth header if one is set, reads a single line,
	 * and logs failures without stopping; the list is cleared afterwards whatever the outcome.
	 */
	public static void closeEditorSessions() {

		for (int i = 0; i < editorSessions.size(); i++) {

			String postURL = (String) editorSessions.elementAt(i);

			Log.log("Closing customization editor session");

			HttpURLConnection c = null;
			BufferedReader in = null;

			try {
				URL softwareUrl = new URL(postURL);

				URLConnection uc = softwareUrl.openConnection();
				uc.setDoOutput(true);
				uc.setDoInput(true);
				uc.setAllowUserInteraction(true);
				uc.setUseCaches(false);
				c = (HttpURLConnection) uc;
				c.setRequestMethod("GET");

				if (Log.getAuthHeader() != null)
					c.setRequestProperty("Authorization", Log.getAuthHeader());

				in = new BufferedReader(new InputStreamReader(c.getInputStream()));
				in.readLine();

			}
			catch (java.lang.Exception e) {
				Log.log("Could not exit editor");
			}
			finally {

				try {
					if (in != null)
						in.close();
					if (c != null)
						c.disconnect();
				}
				catch (java.lang.Exception e) {
					e.printStackTrace();
				}
			}
		}
		editorSessions.clear();
	}

	/**
	 * Builds a fresh view and panel with no host and returns whatever FileTransfer.openPage
	 * returns for it.
	 */
	public static java.lang.String openCustomizationPage(ManagerApplet context, java.lang.String name) {
		CustomizationView view = new CustomizationView();
		return FileTransfer.openPage(name, new CustomizationPanel(null, context, view),
				"cfg_gui_custom_objects");
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	/**
	 * Builds parallel arrays of file names and XML text, one slot per pool customization, and
	 * uploads them together. Any IOException returns false at once. An empty pool also returns
	 * false and uploads nothing.
	 */
	public static boolean syncAllToDevice(Firewall fw) {
		ObjectCache.getInstance().clear("customization");

		Vector customizations = fw.getCommandPool().getCustomizations();

		String[] fileNames = new String[customizations.size()];
		String[] xmls = new String[customizations.size()];
		int index = 0;

		for (Enumeration enumeration = customizations.elements(); enumeration.hasMoreElements();) {
			CustomizationObject object = (CustomizationObject) enumeration.nextElement();

			fileNames[index] = object.getFileName();
			try {
				xmls[index] = CustomizationXml.toText(CustomizationXml.toDocument(object));
				// Logs the full XML of each object before upload.
				Log.log("XML content for Customization object " + object.getName() + " is " + xmls[index]);
				index++;
			} catch (IOException e) {
				e.printStackTrace(); 
				return false;
			}
		}

		if (fileNames.length > 0)
			return FileTransfer.uploadAll(fileNames, xmls);

		return false;
	}
	
	/** Pops up an assign dialog and assigns the selected object if the user commits
	 * the changes to the assignment.
	 * 
	 */
	private void assignSelected() {
		int selection = panel.getTable().getSelectedRow();	
		
		//Don't assign if there is no selected row
		if (selection == -1)
			return;
			
		ConfigPage  assignDialog = createAssignDialog();
		if (assignDialog == null)
			throw new IllegalAccessError("Please override createTableEntryCtrl");
		
		// Mode 2 with a fresh CustomizationObject named after the selected row.
		assignDialog.init(2, new CustomizationObject((String)panel.getTable().getEntryModel().getEntryAt(selection)), null);
		int result = DialogHelper.showEditDialog(
				assignDialog.getTitle(),
				assignDialog.getOwner(),
				assignDialog);

		if (result == 1) {
			//Notify the whole assign dialog to commit its change.
			assignDialog.commit();
			//Notify the table that it needs to update itself
			panel.getTable().getEntryModel().fireTableDataChanged();
			// The data-changed event clears a JTable's selection, so the row is selected again;
			// the usage column is rebuilt because getValueAt creates a new object on each call.
			panel.getTable().selectRow(selection);
		}
	}
	
	/** Creates a ConfigPage that will be shown for the assign dialog.
	 * 
	 * @return A ConfigPage that will be shown on the dialog
	 */
	protected ConfigPage createAssignDialog(){
		// Reads the selection without checking it; assignSelected calls this only after confirming
		// a row is selected.
		int selection = panel.getTable().getSelectedRow();
		String customName = (String)panel.getTable().getEntryModel().getEntryAt(selection);
		return new CustomEditorItem("Assign GUI Customization: " + customName, 
				"assign_gui_customizatoin",
				"Assign the selected customization to one or more group policies, connection profiles, or LOCAL users.");
	}

	/**
	 * Rows are name strings. The usage column returns a new CustomizationObject on every call,
	 * shown through BindingConverter.bindContext, and any other column gives null.
	 */
	private static class CustomizationTableModel extends EntryTableModel {
		private static String[] COLUMN_NAMES = new String[] { "Customization", "Group Policies/Connection Profiles/LOCAL Users Using the Customization" };

		private final static int COLUMN_CUSTOMIZATION = 0;

		private final static int COLUMN_USAGE = 1;

		CustomizationTableModel() {
			setColumnNames(COLUMN_NAMES);
		}
		
		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			if(column == COLUMN_USAGE){
				return BindingConverter.bindContext;
			} else
				return super.getConverterContextAt(row, column);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			String object = (String) getRowEntry(rowIndex);
			Object ret = null;

			switch (columnIndex) {
			case COLUMN_CUSTOMIZATION:
				ret = object;
				break;
			case COLUMN_USAGE:
				ret = new CustomizationObject(object);
				break;
			}

			return ret;
		}
	}

	/**
	 * Inner class, so it writes the enclosing panel's profileXml. Its url field holds a CLI
	 * command, not a URL.
	 */
	class ProfileFetcher implements Activatable {

		private String url;

		private ProgressDialog statusDialog;

		public ProfileFetcher(ProgressDialog dialog, String url) {
			// A null dialog is rejected at construction, since done() hides it later.
			if (dialog == null)
				throw new IllegalArgumentException("Status dialog cannot be null");
			this.statusDialog = dialog;
			this.url = url;
		}

		@Override
		public void doInBackground(Object param) throws Exception {
			// Runs off the UI thread; the CLI output replaces profileXml.
			profileXml = AsdmMainWindow.getCliService().execute(url);
		}

		@Override
		public void done(boolean cancelled, boolean exception) {
			InputValidator.setBusyCursor(true);
			if (cancelled) {
				InputValidator.setBusyCursor(true);
				return;
			}

			if (profileXml.toLowerCase().startsWith("error")) {
				JOptionPane.showMessageDialog(editor.getOwner(), "The Web VPN Customization object you requested for was not retrived successfully. Please try again.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			statusDialog.setVisible(false);
		}

	}
}
