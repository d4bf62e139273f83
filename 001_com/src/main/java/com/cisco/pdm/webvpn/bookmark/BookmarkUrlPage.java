/*
 * Edits one HTTP or HTTPS bookmark held in a TemplateEntry, using a BookmarkEditPanel2 form whose
 * widgets this class fills, reads and wires to its own listeners. loadData copies an entry (or
 * blank defaults) into the form, and readData builds a new TemplateEntry from the form. getResult
 * and isModified then read that new entry, so readData must run before either of them. Several
 * entry fields hold values their names don't suggest: version holds the auto connect URL, count
 * holds its wait time, enabled means GET rather than POST, title holds the POST script, selected
 * holds smart tunnel and visible holds the home page flag. POST parameters are edited as NameValue
 * rows in a table through a shared PostParameterEditor dialog.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.help.manager.NameValue;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Add/Edit http/https bookmark.
 */
public class BookmarkUrlPage extends AbstractConfigPage implements ActionListener, ItemListener, ListSelectionListener {
    /**
     * Panel holding every widget; each method here reads or writes its fields directly.
     */
    BookmarkEditPanel2 form;
    /**
     * Set by loadData and read only by getTitle to choose the add or edit wording.
     */
    int mode;
    /**
     * Entry passed to loadData, possibly null; the form never writes back into it, and isModified
     * compares against it.
     */
    TemplateEntry originalBookmark;
    /**
     * Fresh entry built by readData; it stays null until readData has run.
     */
    TemplateEntry editedBookmark;
    ManagerApplet context;
    boolean deviceMode = false;
    /**
     * Created lazily on the first add or edit of a POST parameter and reused after that.
     */
    PostParameterEditor editDialog;
    /**
     * ADD_MODE and EDIT_MODE are compared against the mode in getTitle and showEntryDialog.
     */
    public static final int ADD_MODE = 1;
    public static final int EDIT_MODE = 2;

    /**
     * Order matters: listeners are attached after the scheme combo is filled, so filling it fires
     * no handler. The table model must be installed before the editor state and button states are
     * computed from the selection.
     */
    public BookmarkUrlPage(ManagerApplet context, boolean deviceMode) {
        this.deviceMode = deviceMode;
        this.context = context;
        form = new BookmarkEditPanel2(deviceMode);
        // Fixed preferred size for the dialog content: 970 by 800 pixels.
        form.setPreferredSize(new Dimension(970, 800));

        populateSchemes();
        addListeners();

        form.postParamTable.setModel(new BookmarkTableModel());
        WebContentManager.fillImageCombo(form.thumbnailCombo);
        // itemStateChanged only reacts to later changes, so the POST editor's enabled state is
        // synced here with postButton's initial selection.
        setEditorEnabled(form.postButton.isSelected());
        // No row is selected in the new table yet, so this disables Edit and Delete.
        updateButtonStates();
    }

    public BookmarkUrlPage(ManagerApplet context) {
        // Without device mode, the title field is validated and the titles say Bookmark rather
        // than URL.
        this(context, false);
    }

    private void populateSchemes() {
        // Clearing first keeps repeated calls from adding duplicate http and https items; this
        // combo is the scheme of the auto connect URL, not the bookmark URL.
        form.protocolCombo.removeAllItems();
        form.protocolCombo.addItem("http");
        form.protocolCombo.addItem("https");
    }

    private void addListeners() {
        // The protocol combo, GET button and POST button send item events here, but
        // itemStateChanged acts only on postButton.
        form.protocolCombo.addItemListener(this);
        form.addButton.addActionListener(this);
        form.editButton.addActionListener(this);
        form.deleteButton.addActionListener(this);
        form.getButton.addItemListener(this);
        form.postButton.addItemListener(this);
        form.manageButton.addActionListener(this);
        // Selection changes in the parameter table re-run updateButtonStates.
        form.postParamTable.getSelectionModel().addListSelectionListener(this);
        //listener on the scheme combo, to enable-disable smartTunnelCheck
        form.urlField.getProtocolCombo().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                //ignore deselection events
                if (ItemEvent.DESELECTED == e.getStateChange()) {
                    // Changing the selection fires DESELECTED for the old scheme and then SELECTED
                    // for the new one, so only the second event carries the scheme to act on.
                    return;
                }
                Object scheme = e.getItem();
                // The prefix test accepts both "http" and "https". For example, "ftp" gives false,
                // which disables the checkbox.
                boolean isHttp = scheme.toString().startsWith("http");
                form.smartTunnelCheck.setEnabled(isHttp);
                //smart tunnel is only offered for http(s) schemes
                if (!isHttp) {
                    form.smartTunnelCheck.setSelected(false);
                    form.advancedPane.setVisible(false);
                    // A non-HTTP bookmark falls back to GET, and readData later stores that as
                    // enabled = true.
                    form.getButton.setSelected(true);
                } else {
                    form.advancedPane.setVisible(true);
                }
            }
        });
    }

    /**
     * If the data is null the form is cleared.
     */
    @Override
    public void loadData(int mode, Object data) {
        // Must run before getTitle, which depends on this mode.
        this.mode = mode;
        // Data must be a TemplateEntry or null; any other type fails this cast.
        originalBookmark = (TemplateEntry) data;
        if (null != originalBookmark) {
            form.titleField.setText(originalBookmark.getName());

            String path = originalBookmark.getPath();
            form.urlField.setUrl(path);


            form.subtitleField.setText(originalBookmark.getDescription());
            // The entry's summary names the thumbnail image shown in the combo.
            form.thumbnailCombo.setSelectedItem(originalBookmark.getSummary());
            form.smartTunnelCheck.setSelected(originalBookmark.isSelected());
            form.homePageCheck.setSelected(originalBookmark.isVisible());

            //load auto connect url params
            if (BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice())) {
                //version is used to store the url address
                String url = originalBookmark.getVersion();
                splitUrlIntoFields(url, form.protocolCombo, form.preloadUrlField);
                // Wait time follows the URL: blank when no URL is stored. A stored count of 0 or
                // more is shown as is, and a negative count shows 10, the same default
                // applyUrlFields writes.
                if (null == url || 0 == url.length()) {                          //conn not defined
                    form.waitTimeField.setText("");
                } else {
                    if (0 <= originalBookmark.getCount()) {                   //autologon w/t value
                        form.waitTimeField.setText("" + originalBookmark.getCount());
                    } else {                                    //autologon w/o value
                        form.waitTimeField.setText("10");
                    }
                }
            }
            // Both radio buttons are set explicitly from the one flag: enabled true selects GET,
            // false selects POST.
            form.getButton.setSelected(originalBookmark.isEnabled());
            form.postButton.setSelected(!originalBookmark.isEnabled());
            // The POST parameters populate the table. The script text comes from the entry's title
            // field.
            form.postParamTable.getSortableModel().setItems(originalBookmark.getParameters());
            form.postScriptArea.setText(originalBookmark.getTitle());
        } else {
            // No entry given: the form resets to blank text, the "-- None --" thumbnail, the home
            // page checked, smart tunnel off and GET, with an empty parameter list.
            form.titleField.setText("");
            form.urlField.setUrl("");
            form.subtitleField.setText("");
            form.thumbnailCombo.setSelectedItem("-- None --");
            form.homePageCheck.setSelected(true);
            form.smartTunnelCheck.setSelected(false);
            form.protocolCombo.setSelectedItem("");
            form.preloadUrlField.setText("");
            form.waitTimeField.setText("");
            form.getButton.setSelected(true);
            // A fresh empty Vector, so the cleared table shares no list with any earlier entry.
            form.postParamTable.getSortableModel().setItems(new Vector<NameValue>());
            form.postScriptArea.setText("");
        }
    }

    @Override
    public void readData() {
        // Collects the POST parameter rows copied from the table below.
        Vector entriesVector = new Vector(); //for POST
        String title = form.titleField.getText().trim();
        String path = form.urlField.getUrl().trim();
        // A new entry on each call, so originalBookmark stays unchanged and isModified compares
        // two separate objects.
        editedBookmark = new TemplateEntry(title, path);
        editedBookmark.setDescription(form.subtitleField.getText().trim());
        // This reverses the loadData mapping: the "-- None --" choice (in any case) is saved as an
        // empty summary, and any other choice is saved as its trimmed text.
        String str = form.thumbnailCombo.getSelectedItem().toString().trim();
        if (!str.equalsIgnoreCase("-- None --")) {
            editedBookmark.setSummary(str);
        } else {
            editedBookmark.setSummary("");
        }
        editedBookmark.setVisible(form.homePageCheck.isSelected());
        editedBookmark.setSelected(form.smartTunnelCheck.isSelected());

        // When the device lacks bookmark support, version and count stay as the TemplateEntry
        // constructor left them.
        if (BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice())) {
            applyUrlFields();
        }

        // GET selected is stored as enabled = true, POST as false.
        editedBookmark.setEnabled(form.getButton.isSelected());
        // Copies every row's NameValue in model index order, including rows added or edited during
        // this session.
        for (int i = 0; i < form.postParamTable.getRowCount(); i++) {
            entriesVector.add(form.postParamTable.getSortableModel().getValue(i));
        }
        editedBookmark.setParameters(entriesVector);
        // The POST script is kept in the entry's title field, matching what loadData reads back.
        editedBookmark.setTitle(form.postScriptArea.getText());
    }

    /**
     * Sets the <code>count</code> and <code>version</code> values of the model to
     * provide the necessary auto connect URL params for the device.
     */
    void applyUrlFields() {
        //default action determine the case when autologon is disabled (not defined at all)
        int count = -1;
        String conn = "";
        // With an empty trimmed preload field, neither version nor count is written, and autologon
        // stays undefined.
        int sizeOfPreloadUrlField=form.preloadUrlField.getText().trim().length();
        if (sizeOfPreloadUrlField > 0) {                //conn defined
            // An empty scheme selection (as the cleared form sets) keeps the field text as the
            // whole URL; otherwise the scheme and "://" are prefixed.
            if (!form.protocolCombo.getSelectedItem().equals("")) {
                conn = form.protocolCombo.getSelectedItem() + "://" + form.preloadUrlField.getText().trim();
            } else {
                conn = form.preloadUrlField.getText().trim();
            }
            String wait = form.waitTimeField.getText().trim();
            if (wait.length() > 0) {
                try {
                    count = Integer.parseInt(wait);
                } catch (Exception e) {
                    count = -1;
                }
            }
            editedBookmark.setVersion(conn);
            // Any parsed negative, such as "-5", also falls through to the default of 10.
            if (0 <= count) {                    //autologon w/t time
                editedBookmark.setCount(count);
            }
            else {                                            //autologon w/o time;  count == -1
                editedBookmark.setCount(10);
            }
        }
    }

    @Override
    public Object getResult() {
        // Returns null if readData has not been called since construction.
        return editedBookmark;
    }

    @Override
    public boolean isActive() {
        // Checks run in order and the first failure returns false. The title field is skipped in
        // device mode.
        if (!deviceMode) {
            if (!FormValidator.validateInputField(this, form.titleField, 0, 66)) {
                return false;
            }
        }

        // The address part of the URL field is always validated, using the bounds 0 and 66.
        if (!FormValidator.validateInputField(this, form.urlField.getAddressField(), 0, 66)) {
            return false;
        }

        //autoconnect
        if (BookmarkListPage.supportsBookmarks(MainFrameController.currentDevice())) {
            //is 0-600
            if (form.waitTimeField.getText().trim().length() > 0) {
                // The wait time is range-checked only when it is non-empty, since a blank wait is
                // allowed.
                if (!FormValidator.validateInputFieldRange(form, form.waitTimeField, 0, 600)) {
                    return false;
                }
            }
        }

        // Passing validation in device mode also pushes the full URL to the ExternalPageEditor
        // instance, when one exists.
        if (deviceMode) {
            if (com.cisco.pdm.customization.editor.ExternalPageEditor.getInstance() != null) {
                com.cisco.pdm.customization.editor.ExternalPageEditor.getInstance().setUrlText(form.urlField.getUrl());
            }
        }
        return true;
    }

    @Override
    public boolean isModified() {
        // Relies on TemplateEntry.equals, and editedBookmark must already be built by readData.
        return !(editedBookmark.equals(originalBookmark));
    }

    @Override
    public JPanel getPanel() {
        return form;
    }

    @Override
    public String getTitle() {
        if (!deviceMode) {
            // Four titles: Add or Edit Bookmark normally, Set up or Change URL in device mode. Any
            // mode other than EDIT_MODE counts as add.
            return EDIT_MODE != mode ? "Add Bookmark" : "Edit Bookmark";
        }
        return EDIT_MODE != mode ? "Set up URL" : "Change URL";

    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        // Fixed caption key returned for this page.
        return "ae_bookmarks_list_url";
    }

    /**
     * Splits <code>url</code> into scheme and path and stores the
     * result into the gui fields.
     *
     * @param url    a String holding the <i>url</i> to be decomposed.
     * @param scheme the combobox where the scheme part should be stored.
     * @param path   the textfield where the path part of the divided
     *               <code>url</code> should be stored.
     */
        private static void splitUrlIntoFields(String url, JComboBox scheme, JTextField path){
            if(null == url){
                path.setText("");
                scheme.setSelectedItem("http://");
                return;
            }

            // An empty string returns without touching either widget, so both keep their current
            // contents.
            if(url.length() > 0){
                int pos = url.indexOf("://");
                // pos + 3 skips the "://" separator. Without a separator, the scheme combo is left
                // unchanged and the whole string becomes the path.
                if(-1 != pos){
                    scheme.setSelectedItem(url.substring(0, pos));
                    path.setText(url.substring(pos+3));
                }else{
                    path.setText(url);
                }
            }
        }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Dispatches on the event source: the add, edit and delete buttons work on the POST
        // parameter table, and manageButton opens the image manager.
        if (event.getSource() == form.addButton) {
            showEntryDialog(ADD_MODE, form.postParamTable);
        } else if (event.getSource() == form.editButton) {
            showEntryDialog(EDIT_MODE, form.postParamTable);
        } else if (event.getSource() == form.deleteButton) {
            removeSelectedRow(form.postParamTable);
        } else if (event.getSource() == form.manageButton) {
            String imagePath = form.thumbnailCombo.getSelectedItem().toString();
            String imageResult = WebContentManager.selectImage(this.context, imagePath);
            // The combo is refilled only when the chosen image differs from the current one,
            // ignoring case. A null result selects "-- None --".
            if (!imagePath.equalsIgnoreCase(imageResult)) {
                WebContentManager.fillImageCombo(form.thumbnailCombo);
                form.thumbnailCombo.setSelectedItem(imageResult != null ? imageResult : "-- None --");
            }
        }
    }

    /**
     * In edit mode the selected row is edited; in add mode the new row goes at index
     * getRowCount(), which is the end of the table.
     */
    private void showEntryDialog(int mode, EnhancedTable table) {
        if (null == editDialog) {
            editDialog = new PostParameterEditor();
        }
        NameValue original = null;
        int entryNumber = -1;
        if (EDIT_MODE == mode) {
            entryNumber = table.getSelectedRow();
            original = (NameValue) table.getSortableModel().getValue(entryNumber);
        } else if (ADD_MODE == mode) {
            entryNumber = table.getRowCount();
        }
        editDialog.loadData(mode, original);
        int option = FrameDialog.showDialog(editDialog.getTitle(), editDialog.getPanel(), editDialog);
        // The table changes only when the dialog returns 1; any other result discards the edit.
        if (1 == option) {
            NameValue edited = editDialog.readData();
            if (EDIT_MODE == mode) {
                table.getSortableModel().setItem(entryNumber, edited);
                table.scrollToRow(entryNumber);
            } else if (ADD_MODE == mode) {
                table.getSortableModel().insertItem(entryNumber, edited);
                table.scrollToRow(entryNumber);
            }
        }
    }

    /**
     * After a removal the selection target is kept in range. For example, removing index 2 of 3
     * rows leaves 2 rows, so the table scrolls to index 1; an emptied table scrolls nowhere.
     */
    private void removeSelectedRow(EnhancedTable table) {
        int selected = table.getSelectedRow();
        if (selected != -1) {

            table.getSortableModel().removeItem(selected);
            if (0 == table.getRowCount()) {
                return;
            } else if (selected == table.getRowCount()) {
                table.scrollToRow(selected - 1);
            } else {
                table.scrollToRow(selected);
            }

        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        updateButtonStates();
    }

    private void updateButtonStates() {
        // Edit and Delete need a selected row. Unlike setEditorEnabled, this does not check the
        // POST mode.
        boolean itemSelected = form.postParamTable.getSelectedRow() != -1;
        form.editButton.setEnabled(itemSelected);
        form.deleteButton.setEnabled(itemSelected);
    }

    /**
     * Add and the script area follow POST mode alone. Edit and Delete need both POST mode and a
     * selected row.
     */
    private void setEditorEnabled(boolean enabled) {
        form.postParamTable.setEnabled(enabled);
        form.addButton.setEnabled(enabled);
        form.postScriptArea.setEnabled(enabled);
        boolean buttonEnabled = form.postParamTable.getSelectedRow() != -1;
        form.editButton.setEnabled(enabled && buttonEnabled);
        form.deleteButton.setEnabled(enabled && buttonEnabled);
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Only postButton events change the editor state; item events from the protocol combo and
        // the GET button are ignored here.
        if (event.getSource() == form.postButton) {
            setEditorEnabled(form.postButton.isSelected());
        }
    }



    /**
     * Two-column view, Name and Value, over rows that must be NameValue objects.
     */
    static class BookmarkTableModel extends VectorTableModel {
        private static final int COLUMN_NAME = 0;
        private static final int COLUMN_VALUE = 1;

        BookmarkTableModel() {
            setColumnNames("Name", "Value");
        }

        @Override
        public Object getValueAt(int desiredRow, int desiredCol) {
            // Any column index other than 0 or 1 yields an empty string.
            Object retval = "";
            NameValue row = (NameValue) getRowAt(desiredRow);
            switch (desiredCol) {
                case COLUMN_NAME:
                    return row.getName();
                case COLUMN_VALUE:
                    return row.getValue();
            }
            return retval;
        }
    }
}
