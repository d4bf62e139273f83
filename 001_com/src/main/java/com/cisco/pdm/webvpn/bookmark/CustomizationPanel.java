/*
 * Lists customization object names in a table and lets the user add, edit, preview, assign, export
 * and write them back to the device. Rows are plain name strings: the device's stored items, plus
 * pending local objects, minus names marked deleted. When feature 170 is enabled on the current
 * device, add and edit open an in-application dialog editor. That editor is seeded by running an
 * export command on a worker task, which stores its output in exportedXml for the caller to parse.
 * Otherwise, add uses a name-only dialog, and edit opens a browser editor after fetching a token
 * from the device. Each browser session URL is kept in a static list so closeEditorSessions can
 * end them all later.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.applet.support.BrowserLauncher;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.UpdateListener;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.CustomizationXml;
import com.cisco.pdm.pdmdata.customization.MenuItemBinding;
import com.cisco.pdm.pdmdata.customization.ResourceBinding;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.CustomEditorItem;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.webvpn.help.manager.ImportManager;
import com.cisco.pdm.customization.editor.CustomizationObjectDialog;
import com.cisco.pdm.customization.editor.CustomizationPreviewer;
import com.cisco.pdm.xml.XmlException;
import com.jidesoft.converter.ConverterContext;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jdom.Document;

public class CustomizationPanel extends ResourcePage implements UpdateListener
{

    /**
     * Used as the link target of the label shown when the default profile cannot be found or
     * parsed while adding an object.
     */
    public static final String RELEASE_DOWNLOAD_URL = "http://downloads.example/"
            + "download/release.html?release=Default Profile";

    /**
     * A row with this name can never be deleted from the table. The dialog editor exports this
     * object to seed every newly added customization.
     */
    public static final String DEFAULT_PROFILE_NAME = "DfltCustomization";

    /**
     * A row with this name cannot be deleted or assigned. actionPerformed ignores edit requests on
     * it, comparing case-insensitively. updateButtons compares it exactly.
     */
    public static final String TEMPLATE_NAME = "Template";

    /**
     * Checked in addEntry against the trimmed name: a 64-character name passes, a 65-character one
     * is rejected.
     */
    private static final int MAX_NAME_LENGTH = 64;

    /**
     * MessageFormat pattern filled in openEditor with the device host, the trimmed token and an
     * empty object argument. The object name is appended after formatting.
     */
    private static final String EDITOR_URL_FORMAT = "https://{0}/+CSCOE+/lced.html?t={1}&obj={2}";

    /**
     * Static, so shared by every panel instance. Each browser editor URL opened is added here, and
     * closeEditorSessions requests each one and then clears the list.
     */
    private static Vector openSessionUrls = new Vector();

    /**
     * Created on the first openEditorDialog call and reused after that. onUpdate2 reads the
     * current value from it, so preview works only while this dialog exists.
     */
    private CustomizationObjectDialog customizationEditor = null;

    /**
     * Written by ExportTask.doWork on the worker thread and read by openEditorDialog once the
     * status dialog returns. It is set back to null after a successful parse.
     */
    private String exportedXml;

    /**
     * Indicates the edit mode for adding customization objects
     */
    public static final int MODE_ADD = 1;

    /**
     * Indicates the edit mode for modifying customization objects
     */
    public static final int MODE_EDIT = 2;

    /**
     * The same object as the control argument, cast, so event sources can be compared with its
     * buttons and table.
     */
    ObjectManagementPanel view = null;

    /**
     * Default constructor
     * 
     * @param parent
     *            Parent tab page
     * @param applet
     *            ASDM applet
     * @param control
     *            The controller of customization objects
     */
    public CustomizationPanel(TabPage parent, ManagerApplet applet, ResourceActions control)
    {
        super(parent, applet, control, "customization");
        this.setDescription("Configure Customization Objects that the security appliance displays for the Login page, Logout page, and main SSL portal page");
        // The cast requires control to be an ObjectManagementPanel; any other ResourceActions
        // throws ClassCastException here.
        view = (ObjectManagementPanel) control;
        enableOnCompletion();
    }

    @Override
    protected void registerListeners()
    {
        // The base listeners are registered first. Then this page becomes the listener for the add
        // button, the edit button and table actions, all routed through actionPerformed.
        super.registerListeners();
        ((ObjectManagementPanel) panel).addButton.addActionListener(this);
        ((ObjectManagementPanel) panel).editButton.addActionListener(this);
        ((ObjectManagementPanel) panel).table.addActionListener(this);

        // assignAction is null until this point, and updateButtons calls setEnabled on it, so
        // updateButtons cannot run before registerListeners.
        assignAction = new AbstractAction("Assign", new ImageIcon(
                ImageResources.asrGroupImage))
        {
            public void actionPerformed(ActionEvent e)
            {
                assignSelected();
            }
        };

        ((ObjectManagementPanel) panel).assignButton.setVisible(true);
        ((ObjectManagementPanel) panel).assignButton.setAction(assignAction);
    }

    /**
     * Captures button event and add or edit table entries accordingly
     */
    public void actionPerformed(ActionEvent e)
    {
        // Add requests go to one of two flows; they never go to the base handler.
        if (e.getSource() == view.addButton) {
            // When feature 170 is enabled, the dialog editor is opened in add mode. Otherwise a
            // name-only dialog adds a bare name.
            if (MainFrameController.currentDevice().isFeatureEnabled(170)) {
                openEditorDialog(MODE_ADD);
            } else {
                addEntry();
            }
        } else if (e.getSource() == view.editButton
            || e.getSource() == view.table) {

            // Edit can come from the edit button or from a table action. Either way, the template
            // row is silently ignored.
            int row = panel.getTable().getSelectedRow();
            if (row != -1) {
                Object bean = panel.getTable().getTableModel().getRowObject(row);

                // Rows are names stored as String, so the cast holds for this model. The
                // comparison ignores case here.
                if (((String) bean).equalsIgnoreCase(TEMPLATE_NAME)) {
                    return;
                }
            }

            // Same split as for add: the dialog editor, or the browser editor reached through
            // editEntry.
            if (MainFrameController.currentDevice().isFeatureEnabled(170)) {
                openEditorDialog(MODE_EDIT);
            } else {
                editEntry();
            }
        } else {
            // Any other event source is left to the base page's handler.
            super.actionPerformed(e);
        }
    }

    /**
     * Creates the table model for this panel
     * 
     * @return The table model
     */
    protected VectorTableModel createTableModel()
    {
        // Rows are plain name strings; the second column is computed per call in getValueAt.
        return new CustomizationTableModel();
    }

    /**
     * Exports the selected customization object
     */
    public void exportObject()
    {
        // Reads the name from column 0 of the selected row. A pending object exists only locally,
        // so it cannot be exported until it has been applied.
        int sel = panel.getTable().getSelectedRow();
        String name = (String) panel.getTable().getValueAt(sel, 0);

        if (MainFrameController.currentDevice().getCustomizationSet().isPending(name)) {
            String message = "The selected entry is not applied to device."
                    + "Please apply the changes to device.";
            StandardDialog2.showMessageOver(this, message, 2);
            return;
        }

        super.exportObject();
    }

    /**
     * Re-populates the table entries
     */
    protected void reloadTable()
    {
    	// Builds the rows in three steps: device items, then the toString of each pending object,
    	// then removal of deleted names. For example, device {A, B}, pending {C} and deleted {B}
    	// give rows A, C.
    	Vector v=new Vector();
        v.addAll(ImportManager.getInstance().getItems(objectType));
        
        Enumeration el=MainFrameController.currentDevice().getCustomizationSet().getPendingObjects().elements();
        while(el.hasMoreElements()){
        	v.addElement(el.nextElement().toString());
        }
        el=MainFrameController.currentDevice().getCustomizationSet().getDeletedNames().elements();
        while(el.hasMoreElements()){
        	// Vector.remove(Object) drops only the first equal entry, so a name listed twice keeps
        	// its second copy.
        	v.remove(el.nextElement());
        }
        // Replaces all rows. Selecting the first row keeps the buttons consistent with a real
        // selection before updateButtons runs.
        panel.getTable().getTableModel().setRows(v);

        if (panel.getTable().getTableModel().getRowCount() > 0) {
            panel.getTable().selectRow(0);
        }
        updateButtons();
    }
	
    protected void updateButtons()
    {
        super.updateButtons();
        int i = panel.getTable().getSelectedRow();
        // The empty string stands in for the selection when no row is selected, so the equals
        // calls below never run on null.
        Object bean = "";
        if (i != -1) {
            bean = panel.getTable().getTableModel().getRowObject(i);
        }

        // disable is true only for the default profile and the template. For example, selecting
        // DfltCustomization turns delete off but leaves edit and assign on.
        boolean disable = (bean.equals(DEFAULT_PROFILE_NAME) || bean
                .equals(TEMPLATE_NAME)) ? true : false;

        // Delete needs a selected row that is not disabled; edit needs a selected row that is not
        // the template.
        panel.getDeleteButton().setEnabled(
                (i != -1 && !disable) == true ? true : false);
        ((ObjectManagementPanel) panel).editButton.setEnabled(((i != -1 && 
        		!bean.equals(TEMPLATE_NAME)) == true) ? true: false);
        
        // Assign is enabled exactly when edit is, so the template and an empty selection cannot be
        // assigned.
        assignAction.setEnabled(((ObjectManagementPanel) panel).editButton
                .isEnabled());
    }

    /**
     * Adds an new entry to the table
     */
    private void addEntry()
    {
        // Used only when feature 170 is off. It records a name alone; no customization content is
        // created here.
        final CustomizationNamePanel namePanel = new CustomizationNamePanel();

        // Each failing check in isActive shows its own message and returns false; true is returned
        // only after all checks pass.
        ReorderableItems validator = new ReorderableItems()
        {
            @Override
            public boolean isActive()
            {
                // The value is trimmed first, so leading and trailing blanks are dropped and only
                // inner spaces reach the space check.
                String value = namePanel.nameField.getText().trim();

                if (value == null || value.trim().equals("")) {
                    String title = "Add Customization Object";
                    String message =
                        "Customization Object name can not be empty.";
                    StandardDialog2.showMessage(title, message, 3);
                    return false;
                }

                // check whether contains spaces?
                if (value.indexOf(' ') != -1) {
                    String title = "Add Customization Object";
                    String message =
                        "Customization Object name cannot contain spaces.";
                    StandardDialog2.showMessage(title, message, 3);
                    return false;
                }

                // check the length
                if (MAX_NAME_LENGTH < value.length()) {
                    String title = "Add Customization Object";
                    String message =
                        "Customization Object name cannot be more than "
                                + MAX_NAME_LENGTH + " characters.";
                    StandardDialog2.showMessage(title, message, 3);

                    return false;
                }

                // validate name
                Collection list = new Vector(ImportManager.getInstance()
                        .getItems("customization"));
                for (int r = 0; r < panel.getTable().getTableModel().getRowCount(); r++) {
                    list.add(panel.getTable().getTableModel().getRowObject(r));
                }
                // Duplicates are checked against device names and table rows, with case counted.
                for (Object listItem : list) {

                    if (value.equals(listItem)) {
                        String title = "Add Customization Object";
                        String message =
                            "Customization Object " + value + " already exists.";
                        StandardDialog2.showMessage(title, message, 3);

                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean isCancelAllowed()
            {
                // Cancel is always permitted, whatever the field holds.
                return true;
            }

            @Override
            public String getCaption()
            {
                return "cfg_customization_add";
            }
        };

        int option = FrameDialog.showDialog(createContent(),
                "Add Customization Object", namePanel, validator);

        if (option == FrameDialog.RESULT_OK) {
            // The trimmed name is appended as the last row and selected. It is then registered
            // with the device's customization set so it counts as a change.
            String name = namePanel.nameField.getText().trim();
            int i = panel.getTable().getTableModel().getRowCount();
            panel.getTable().getTableModel().addRowAt(
                    i, name);
            panel.getTable().selectRow(panel.getTable().getRowCount() - 1);
            MainFrameController.currentDevice().getCustomizationSet().addName(name);
            enableDependents();
        }
    }

    /**
     * Updates the URL of the pending customization objects
     */
    @Override
    public void onUpdate()
    {
        // Clears the ImportManager entry for "customization", then gives each pending object a
        // free temporary file name. For example, three pending objects cause three
        // findFreeTempFile calls.
        ImportManager.getInstance().invalidate("customization");
        Vector v = MainFrameController.currentDevice().getCustomizationSet()
                .getPendingObjects();

        if (MainFrameController.currentDevice().isFeatureEnabled(170)) {
            // In the dialog-editor flow, each name is stored as that object's title.
            for (int i = 0; i < v.size(); i++) {
                ((Customization) v.get(i)).setTitle(UrlListManager
                        .findFreeTempFile(getContext()));
            }
        } else {
            // In the other flow, the names are handed to the set as one array, in the same order
            // as the pending objects.
            String[] url = new String[v.size()];
            for (int i = 0; i < v.size(); i++) {
                url[i] = UrlListManager.findFreeTempFile(getContext());
            }
            MainFrameController.currentDevice().getCustomizationSet().setUrls(
                    url);
        }
    }

    private void editEntry()
    {
        // A pending name is refused because the browser editor works on the copy stored on the
        // device.
        int i = panel.getTable().getSelectedRow();
        String name = (String) view.getTable().getTableModel().getRowObject(i);
        if (MainFrameController.currentDevice().getCustomizationSet().isPending(name)) {
            String message = "The selected entry is not applied to device."
                    + "Please apply the changes to device.";
            StandardDialog2.showMessageOver(this, message, 2);
            return;
        }

        openEditor(name);
    }

    /**
     * Sends a GET to the base URL plus "get_token", with the Authorization header when one is
     * present. In context mode the base URL comes from the context's device settings; otherwise it
     * comes from the current device's database.
     */
    private void openEditor(String name)
    {
        String token = "";
        String baseUrl = MainFrameController.isContextMode() ? getContext()
                .getDevice().getSettings().getBaseUrl() : MainFrameController
                .currentDevice().getDatabase().getBaseUrl();
        HttpURLConnection conn = null;
        BufferedReader in = null;
        try {
            conn = (HttpURLConnection) new URL(baseUrl + "get_token")
                    .openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setAllowUserInteraction(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            if (DeviceContext.getAuthorization() != null) {
                conn.setRequestProperty("Authorization", DeviceContext
                        .getAuthorization());
            }

            in = new BufferedReader(new InputStreamReader(conn
                    .getInputStream()));
            // Response lines are joined with no separator between them, so a multi-line body
            // becomes one string.
            for (String line = ""; (line = in.readLine()) != null;) {
                token = token + line;
            }
        } catch (MalformedURLException e) {
            // Each failure shows a message and leaves token empty, which later stops the browser
            // from being opened.
            StandardDialog2
                    .showMessage(
                            "Edit Customization Object",
                            "Could not launch the customization editor.",
                            3);
        } catch (ProtocolException e) {
            StandardDialog2
                    .showMessage(
                            "Edit Customization Object",
                            "Could not launch the customization editor.",
                            3);
        } catch (IOException e) {
            StandardDialog2
                    .showMessage(
                            "Edit Customization Object",
                            "Could not launch the customization editor. ASDM failed to connect to the device.",
                            3);
        } catch (Exception e) {
            StandardDialog2
                    .showMessage(
                            "Edit Customization Object",
                            "Could not launch the customization editor.",
                            3);
        } finally {
            // The reader is closed and the connection dropped whether or not the request
            // succeeded; errors while closing are only printed.
            try {
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty token means the request failed or returned nothing, so no session is started.
        if (!token.equals("")) {
            String server = com.cisco.pdm.filesystem.Log.getHost(baseUrl);
            String tok = token.trim();

            String loadObject = "";
            // The obj argument is left empty and the name is appended only to the opened URL. The
            // stored session URL therefore carries no object name; for the name Corp, the opened
            // URL ends with obj=Corp.
            String url = MessageFormat.format(EDITOR_URL_FORMAT, new String[] {
                    server, tok, loadObject });
            openSessionUrls.add(url);
            BrowserLauncher.openUrl(url + name);
        }
    }

    /**
     * Opens up the customization object editor to add or modify customization
     * objects
     * 
     * @param editMode
     *            The edit mode
     */
    private void openEditorDialog(int editMode)
    {
        // The dialog is built once and reused for every add and edit after that.
        if (customizationEditor == null) {
            customizationEditor = new CustomizationObjectDialog(
                    this.getContext());
        }

        Customization customizationObject = null;
        String nameOfCurrentObject = "";
        String command = "";
        int rowNum = -1;
        /*
         * When editing an object, create a new customization object with values
         * from the XML file on the device
         */
        if (editMode == MODE_EDIT) {
            // The editor receives state 2 in edit mode and state 0 in add mode.
            customizationEditor
                    .setState(2);
            // In edit mode rowNum is the selected row, which is replaced later. In add mode it is
            // the row count, so the new row is appended at the end.
            rowNum = panel.getTable().getSelectedRow();
            nameOfCurrentObject = (String) view
                    .getTable().getTableModel().getRowObject(rowNum);
            /*
             * Use the locally available value if the customization object has
             * been modified without applying the changes to the device
             */
            if (MainFrameController.currentDevice().getCustomizationSet()
                    .isPending(nameOfCurrentObject)) {
                customizationObject = MainFrameController.currentDevice()
                        .getCustomizationSet().getPendingObject(nameOfCurrentObject);
            }
            // The command asks the device to print the named object's XML, which ExportTask
            // captures.
            command = "export webvpn customization " + nameOfCurrentObject
                    + " stdout";
        } else if (editMode == MODE_ADD) {
            customizationEditor
                    .setState(0);
            rowNum = panel.getTable().getRowCount();
            // In add mode the default profile is exported as the starting content, and
            // nameOfCurrentObject stays empty.
            command = "export webvpn customization " + DEFAULT_PROFILE_NAME
                    + " stdout";
        }

        if (customizationObject == null) {
            // Only reached when there is no local copy, that is for every add and for editing an
            // object already applied to the device.
            final StatusDialog status = StatusDialog.create(DeviceContext
                    .getMainFrame());
            status.setTitle("Please wait...");
            status.setMessage("Please wait while the "
                    + "default customization object is retrieved from the device");
            status.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            status.getProgressPanel().setAnimated(true);

            final String exportCommand = command;
            // ExportTask runs the command off the calling thread and fills exportedXml. On
            // success, its onComplete hides this status dialog.
            WorkerTask.start(new ExportTask(status, exportCommand), null);

            status.setVisible(true);
            status.setCursor(Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            try {
                // exportedXml is read right after setVisible returns. A null document is treated
                // as "profile not found".
                Document doc = UrlListManager
                        .buildXmlDocument(this.exportedXml);

                if (doc == null) {
                    String message = "";
                    HyperlinkLabel label = new HyperlinkLabel();
                    // Only the add message offers a download link, because a new object cannot be
                    // seeded without the default profile.
                    if (editMode == MODE_ADD) {
                        message = "ASDM could not find the default customization profile ("
                                + DEFAULT_PROFILE_NAME
                                + ") on the "
                                + AsdmDeviceUtils.getDeviceName()
                                + ". "
                                + "In order to create a new profile, you first need to download"
                                + " the " + DEFAULT_PROFILE_NAME + " profile"
                                + " from downloads.example and import it to the "
                                + AsdmDeviceUtils.getDeviceName() + ".";

                        label.setText("<html>" + "Click <a href=\""
                                + RELEASE_DOWNLOAD_URL + "\">here</a>"
                                + " to download " + DEFAULT_PROFILE_NAME
                                + " profile.</html>");
                    } else if (editMode == MODE_EDIT) {
                        message = "ASDM could not find the selected profile on the Device."
                                + "The selected profile might be deleted from the device.";

                        label.setText("");
                    }

                    DeviceContext.log(message);
                    label.setFocusable(false);
                    StandardDialog2.showMessageWithComponent("Error", message,
                            2, label);
                    return;
                } else {

                    // The parsed object takes nameOfCurrentObject as its name, which is the empty
                    // string in add mode.
                    customizationObject = new Customization(
                            nameOfCurrentObject);
                    CustomizationXml.parseDocument(doc, customizationObject);

                    Vector v = new Vector();
                    Enumeration tgEnum = MainFrameController.currentDevice()
                            .getFeatureConfig().getAuthSettings().elements();
                    // Create the bindings between the customization
                    // object and the tunnel groups
                    while (tgEnum.hasMoreElements()) {
                        // Tunnel groups with type code 1 get no binding at all.
                        TunnelGroup tg = (TunnelGroup) tgEnum.nextElement();
                        if (tg.getTypeCode() == 1) {
                            continue;
                        }
                        String cust = "";
                        boolean selected = false;
                        // Any Throwable while reading the attributes counts as "no customization",
                        // so the group is listed but unbound.
                        try {
                            cust = tg.getWebvpnAttributes()
                                    .getCustomizationName();
                        } catch (Throwable t) {
                            cust = "";
                        }
                        // A group is marked bound when its customization name equals this object's
                        // key exactly. For example, a group using Corp while Corp is edited starts
                        // selected.
                        if (cust != null && !cust.trim().equals("")
                                && cust.equals(customizationObject.getObjectKey())) {
                            selected = true;
                        }

                        v.addElement(new ResourceBinding(tg, selected));
                    }
                    customizationObject.setEntries(v);

                    // Iterate over the group policies and set the
                    // attach value respectively
                    Vector policyBindings = new Vector();
                    tgEnum = MainFrameController.currentDevice()
                            .getFeatureConfig().getVpnSettings().elements();
                    while (tgEnum.hasMoreElements()) {
                        GroupPolicy ra = (GroupPolicy) tgEnum
                                .nextElement();
                        String cust = "";
                        boolean selected = false;
                        // Group policies are checked the same way, through their tunnel
                        // configuration's customization value, and become MenuItemBinding entries.
                        try {
                            cust = ra
                                    .getRequiredAttributes()
                                    .getGeneralAttributes().getTunnelConfig()
                                    .getCustomization().getString();
                        } catch (Throwable t) {
                            cust = "";
                        }

                        if (cust != null && !cust.trim().equals("")
                                && cust.equals(customizationObject.getObjectKey())) {
                            selected = true;
                        }

                        policyBindings
                                .addElement(new MenuItemBinding(ra, selected));
                    }
                    customizationObject.setItems(policyBindings);

                    // Cleared so a later dialog opening cannot parse this export again.
                    this.exportedXml = null;
                }

            } catch (XmlException e) {
                // A parse failure in add mode gets the same download guidance as a missing
                // profile. In edit mode the profile is reported as unreadable and the message is
                // logged.
                if (editMode == MODE_ADD) {
                    String message = "ASDM could not parse the default customization profile ("
                            + DEFAULT_PROFILE_NAME
                            + ") on the "
                            + AsdmDeviceUtils.getDeviceName()
                            + ". "
                            + "In order to create a new profile, you first need to download"
                            + " the "
                            + DEFAULT_PROFILE_NAME
                            + " profile"
                            + " from downloads.example and import it to the "
                            + AsdmDeviceUtils.getDeviceName() + ".";
                    HyperlinkLabel label = new HyperlinkLabel();
                    label.setText("<html>" + "Click <a href=\""
                            + RELEASE_DOWNLOAD_URL + "\">here</a>"
                            + " to download " + DEFAULT_PROFILE_NAME
                            + " profile.</html>");
                    label.setFocusable(false);

                    StandardDialog2.showMessageWithComponent("Error", message,
                            2, label);
                } else {
                    String message = "ASDM could not parse the "
                            + nameOfCurrentObject + " profile.  "
                            + "The profile might be corrupted or "
                            + "might contain invalid XML characters";

                    DeviceContext.log(message);
                    StandardDialog2.showMessage("Error", message, 2);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                StandardDialog2.showMessage("Error",
                        "ASDM could not load the customization object.", 2);
                return;
            }
        }

        // The editor is filled from either the pending object or the freshly parsed one.
        customizationEditor.initialize(editMode, customizationObject,
                null);

        // Show the dialog
        ConfirmDialog dlg = FrameDialog.createDialog(null, customizationEditor
                .getTitle(), true, customizationEditor.getComponent2(), "OK",
                "Cancel", "Help", customizationEditor, "cust_obj_editor",
                "Preview", this::onUpdate2);

        // The Preview button of this dialog calls onUpdate2, which reads the editor's current
        // values while the dialog is open.
        dlg.setCompactButtons(true);
        dlg.showDialog();
        int sel = dlg.getResult();

        if (sel == ConfirmDialog.RESULT_OK) {
            // reset is called before getEditedValue, and the same order is used in onUpdate2.
            customizationEditor.reset();
            // get the edited object
            Customization cobj = (Customization) customizationEditor
                    .getEditedValue();

            // Both apply calls receive the object the dialog was opened with, which holds the
            // tunnel group and group policy bindings built above.
            cobj.applyEntryChanges(customizationObject);

            cobj.applyItemChanges(customizationObject);
            // An edit is stored only when isModified3 reports a change, but an add is always
            // stored. The row is replaced with the returned key.
            if (editMode == MODE_EDIT
                    && customizationEditor.isModified3()) {
                panel.getTable().getTableModel()
                        .replaceRowAt(rowNum, cobj.getObjectKey());
                panel.getTable().selectRow(rowNum);

                MainFrameController.currentDevice().getCustomizationSet()
                        .addCustomization(cobj);
                enableDependents();
            } else if (editMode == MODE_ADD) {
                // The new row goes to rowNum, the row count taken before the dialog opened, so it
                // lands at the end.
                panel.getTable().getTableModel()
                        .addRowAt(rowNum, cobj.getObjectKey());
                panel.getTable().selectRow(rowNum);

                MainFrameController.currentDevice().getCustomizationSet()
                        .addCustomization(cobj);
                enableDependents();
            }
        }// if
    }

    /**
     * Shows a preview of the customization object being edited
     */
    public void onUpdate2()
    {
        // Called from the editor dialog's Preview button. The selected path decides which page is
        // rendered.
        String path = customizationEditor.getSelectedPath();

        // Any path containing the external portal page name is refused before any request is sent.
        if (path.indexOf("External Portal Page") > -1) {
            String title = "Preview Customization Object";
            String message = "Preview is not available for the External Portal.";
            StandardDialog2.showMessage(title, message, 0);
            return;
        }

        // reset runs before getEditedValue so the preview uses the current edits, not yet applied.
        customizationEditor.reset();
        // get the edited object
        Customization cobj = (Customization) customizationEditor
                .getEditedValue();

        final StatusDialog status = StatusDialog.create(DeviceContext.getMainFrame());
        status.setTitle("Please wait...");
        status.setMessage("Please wait while the "
                + "preview is generating from the device");
        status.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        status.getProgressPanel().setAnimated(true);

        // CustomizationPreviewer runs on a worker task with the edited object and path, while the
        // status dialog shows progress.
        WorkerTask.start(new CustomizationPreviewer(status, this
                .getContext(), cobj, path), null);

        status.setVisible(true);
        status.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Closes all opened customization object editors
     */
    public static void closeEditorSessions()
    {
        // Sends a GET to each recorded session URL and reads one line of the reply. A failure is
        // logged and the loop moves on to the next URL.
        for (int i = 0; i < openSessionUrls.size(); i++) {
            String url = (String) openSessionUrls.elementAt(i);
            // the session URL carries the editor token, so it is not logged
            DeviceContext.log("Closing customization editor session");
            HttpURLConnection conn = null;
            BufferedReader in = null;

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setAllowUserInteraction(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                if (DeviceContext.getAuthorization() != null) {
                    conn.setRequestProperty("Authorization", DeviceContext
                            .getAuthorization());
                }

                in = new BufferedReader(new InputStreamReader(conn
                        .getInputStream()));
                in.readLine();
            } catch (Exception e) {
                DeviceContext.log("Could not exit editor");
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The list is cleared even when some requests failed, so those sessions are never retried.
        openSessionUrls.clear();
    }

    /**
     * Opens up the customization object configuration panel.
     * 
     * @param applet
     *            asdm applet entry object
     * @param selectedAssignedObject
     *            the object name passed to the panel
     */
    public static String openPanel(ManagerApplet applet,
            String selectedAssignedObject)
    {
        // Builds a standalone panel with no parent tab page and returns the name chosen through
        // UrlListManager, starting from the given selection.
        ObjectManagementPanel mgmtPanel = new ObjectManagementPanel();

        CustomizationPanel panel = new CustomizationPanel(null, applet,
                mgmtPanel);

        return UrlListManager.chooseCustomizationObject(selectedAssignedObject,
                panel, "cfg_gui_custom_objects");
    }

    /**
     * Indicates whether the selection is valid
     * 
     * @return always <code>true</code>
     */
    public boolean isSelectionValid()
    {
        return true;
    }

    /**
     * Write customization objects
     * 
     * @param config
     *            The firewall config object
     * @return <code>true</code> write customization object's XML to the
     *         device successfully, <code>false</code> otherwise
     */
    public static boolean writeAllToDevice(Firewall config)
    {
        /**
         * Write customization objects to the device.
         */
        ImportManager.getInstance().invalidate(
                "customization");
        // The arrays are sized by the pending count. Each object contributes its customization key
        // as the name and its serialized document as the content.
        Vector v = config.getCustomizationSet().getPendingObjects();
        String names[] = new String[v.size()];
        String xmls[] = new String[v.size()];
        Enumeration eles = v.elements();
        int k = 0;
        while (eles.hasMoreElements()) {
            Customization object = (Customization) eles.nextElement();

            names[k] = object.getCustomizationKey();
            try {
                xmls[k] = CustomizationXml.documentToString(CustomizationXml
                        .buildDocument(object));
                // The full XML of each object is logged before upload.
                DeviceContext.log("XML content for Customization object "
                        + object.getObjectKey() + " is " + xmls[k]);
                k++;
            } catch (IOException e) {
                e.printStackTrace();
                // A single serialization failure stops the whole write before anything is
                // uploaded.
                return false;
            }
        }// while
        // All objects are uploaded in one call. With no pending objects the method returns false
        // without contacting the device.
        if (names.length > 0) {
            return UrlListManager.uploadFiles(names, xmls);
        } else {
            return false;
        }
    }

    private Action assignAction;

    /**
     * Returns at once when no row is selected; otherwise it opens the assign dialog for that row's
     * name.
     */
    private void assignSelected()
    {
        int i = panel.getTable().getSelectedRow();
        if (i == -1) {
            return;
        }

        EditableItem p = createAssignDialog();

        if (p == null) {
            // createAssignDialog as written here never returns null; this check matters only for
            // an override that does.
            throw new IllegalAccessError("Please override createTableEntryCtrl");
        }

        // The dialog receives state 2 and a new Customization built from the row name.
        p.initialize(2, new Customization(
                (String) panel.getTable().getTableModel().getRowObject(i)), null);

        String title = p.getTitle();

        int t = FrameDialog.showDialog(title, p.getComponent2(), p);

        // On OK the table data is fired as changed, so the usage column is rebuilt from
        // getValueAt. The same row is then selected again.
        if (t == FrameDialog.RESULT_OK) {
            p.reset();

            panel.getTable().getTableModel().fireTableDataChanged();
            panel.getTable().selectRow(i);
        }
    }

    protected EditableItem createAssignDialog()
    {
        // Reads the selected row without checking it; assignSelected has already returned when
        // there is no selection.
        int i = panel.getTable().getSelectedRow();

        String curObjName = (String) panel.getTable()
                .getTableModel().getRowObject(i);

        return new CustomEditorItem("Assign GUI Customization: "
                + curObjName, "assign_gui_customizatoin",
                "Assign the selected customization to one or more group policies, connection profiles, or LOCAL users.");
    }

    private static class CustomizationTableModel extends VectorTableModel
    {
        /**
         * The first column holds the name; the second shows where the object is used.
         */
        private static String[] COLUMN_NAMES = {
                "Customization",
                "Group Policies/Connection Profiles/LOCAL Users Using the Customization" };

        private static final int COLUMN_NAME = 0;

        private static final int COLUMN_USAGE = 1;

        /**
         * Default constructor.
         */
        CustomizationTableModel()
        {
            super();
            setColumnNames(COLUMN_NAMES);
        }

        /**
         * Gets the converter context at the specified location.
         * 
         * @param rowIndex
         *            Row index
         * @param columnIndex
         *            Column index
         * @return Converter context at the specified location
         */
        @Override
        public ConverterContext getConverterContextAt(int rowIndex,
                int columnIndex)
        {
            // Only the usage column is rendered with the binding converter context; all other
            // columns use the default.
            if (columnIndex == COLUMN_USAGE) {
                return BindingConverter.BIND_CONTEXT;
            }
            return super.getConverterContextAt(rowIndex, columnIndex);
        }

        /**
         * Gets the value at the specified location.
         * 
         * @param pRow
         *            Row index
         * @param pCol
         *            Column index
         * @return Value at the specified location
         */
        @Override
        public Object getValueAt(int pRow, int pCol)
        {
            // Each row is a name string. The usage column returns a new Customization for that
            // name on every call, and its converter displays it.
            String name = (String) getRowAt(pRow);
            switch (pCol) {
            case COLUMN_NAME:
                return name;
            case COLUMN_USAGE:
                return new Customization(name);
            default:
                return null;
            }
        }
    }

    /**
     * Its token field holds the export command string, not a session token.
     */
    class ExportTask implements WorkerCallback
    {

        private String token;

        private StatusDialog statusDialog;

        public ExportTask(StatusDialog s, String t)
        {
            // A null dialog is rejected because onComplete may hide it.
            if (s == null) {
                throw new IllegalArgumentException(
                        "Status dialog cannot be null");
            }
            statusDialog = s;
            token = t;
        }

        @Override
        public void doWork(Object appDefined) throws Exception
        {
            // Run the export command on the device
            exportedXml = MainFrameController.getConfigHelper()
                    .handle(token);
        }

        @Override
        public void onComplete(boolean bool, boolean boolCompleteWork)
        {
            // Message dialogs are re-enabled first in every case. When the first flag is true it
            // returns without reading exportedXml or hiding the status dialog.
            MessageDialogs.setDialogsEnabled(true);

            if (bool) {
                MessageDialogs.setDialogsEnabled(true);
                return;
            }
            // Output that begins with "error", in any case, triggers an error message over the
            // editor and the status dialog is not hidden. Any other output hides the status dialog
            // so openEditorDialog can continue.
            if (exportedXml.toLowerCase().startsWith("error")) {
                String message = "The Web VPN Customization object "
                        + "you requested for was not retrived "
                        + "successfully. Please try again.";
                JOptionPane.showMessageDialog(customizationEditor
                        .getComponent2(), message, "Error",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                statusDialog.setVisible(false);
            }
        }
    }
}
