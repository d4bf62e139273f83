/*
 * Edits a bookmark that signs on by submitting a form for the user, and can capture that form's
 * parameters live from the device. loadData copies a TemplateEntry into the BookmarkEditorPanel
 * fields. actionPerformed handles parameter add, edit and delete, thumbnail management, and
 * starting and stopping a capture command. readData builds a new TemplateEntry from the fields for
 * getResult and isModified. The running capture lives in the static captureCommand, so the static
 * stopCapture can end it from any instance; a Swing timer ends it after fifteen minutes, and
 * isActive and isCancelAllowed end it before the page closes.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.applet.support.BrowserLauncher;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.customization.editor.ExternalPageEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.help.manager.NameValue;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class provides capture-related capabilities for the bookmark dialog.
 * It provides the control logic for an embedded config page that implements
 * capture-related function for bookmark list dialog.
 */
public class AutoSignonBookmarkEditor extends AbstractConfigPage implements
ActionListener, ListSelectionListener {
    
 
    /**
     * Built in the constructor; every other method reads or writes its widgets.
     */
    BookmarkEditorPanel panel;

    /**
     * Set only by loadData, to MODE_ADD or MODE_EDIT as passed by the caller.
     */
    int mode = 0;

    /**
     * loadData sets this to whether the page was opened in MODE_EDIT.
     */
    boolean captureActive = false;

    /**
     * Script text accepted in the script editor dialog; readData falls back to it only when the
     * login page URL field is empty.
     */
    String preloadScript = null;

    TemplateEntry bookmark = null;

    /**
     * Values gathered by readData and copied into the entry by apply; capturedData holds the
     * device's reply to the last stop-capture command.
     */
    static class SubmitSettings {

        String preloadScript = null;

        String subtitle = null;

        String capturedData = null;

        /**
         * Writes preloadScript through setErrorMessage and subtitle through setOldName, the same
         * accessors that loadData reads back into the login page URL and landing page fields; a
         * null entry is left alone.
         */
        void apply(TemplateEntry b) {
            if (b != null) {
                b.setErrorMessage(preloadScript);
                b.setOldName(subtitle);
            }
        }
        
    }    

    SubmitSettings submitSettings = new SubmitSettings();

    int selectedRow;

    /**
     * Static, so it is shared by every instance; it is non-null while a capture runs on the
     * device, and stopCapture undoes it by sending its "no" form.
     */
    static String captureCommand = null;

    /**
     * The entry passed to loadData; isModified compares it with editedBookmark.
     */
    TemplateEntry originalBookmark;

    /**
     * Replaced by a fresh entry on each readData call, so it is null until readData has run.
     */
    TemplateEntry editedBookmark;

    /**
     * Supplies the numeric suffix of each capture name.
     */
    Random random = new Random();
    
    ManagerApplet owner;
    
    /**
     * Dialog content for editing a script in a MatchScriptPanel; isActive always accepts, so OK
     * returns whatever text is in the script area.
     */
    class ScriptEditorDialog implements Captioned {

        MatchScriptPanel editorPanel = new MatchScriptPanel();

        int caretPosition;

        public void onScriptChanged(int caretPosition, String script) {

        }

        @Override
        public boolean isActive() {
            return true;
        }

        public String getScript() {
            return editorPanel.scriptArea.getText();
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "ae_post_parameter";
        }

        public String getTitle() {
            return "Configure Auto Sign-on Javascript";
        }

        public JPanel getPanel() {
            return editorPanel;
        }

    };

    /**
     * Created on the first add or edit and reused, so initialize must reset its fields each time.
     */
    ParameterEditDialog parameterEditor;

    /**
     * Shows NameValue rows as a name column and a value column; any other column index yields an
     * empty string.
     */
    static class ParameterTableModel extends VectorTableModel {
        private static final int COL_NAME = 0;

        private static final int COL_VALUE = 1;

        ParameterTableModel() {
            setColumnNames("Name", "Value");
        }

        @Override
        public Object getValueAt(int row, int col) {
            NameValue nv = (NameValue) getRowAt(row);
            switch (col) {
            case COL_NAME:
                return nv.getName();
            case COL_VALUE:
                return nv.getValue();
            }
            return "";
        }

    }

    ParameterTableModel parameterModel = null;

    /**
     * Dialog content for adding or editing one NameValue in the parameter table.
     */
    class ParameterEditDialog implements Captioned {

        MacroVariablePanel editorPanel = new MacroVariablePanel();

        int mode;

        /**
         * In MODE_EDIT the fields are filled from m and the name is locked so only the value can
         * change; any other mode clears both fields, and m may then be null.
         */
        public void initialize(int mode, NameValue m) {
            this.mode = mode;

            if (mode == MODE_EDIT) {
                editorPanel.nameField.setText(m.getName());
                editorPanel.valueField.setSelectedItem(m.getValue());
            } else {
                editorPanel.nameField.setText("");
                editorPanel.valueField.setSelectedItem("");
            }

            editorPanel.nameField.setEnabled(mode != MODE_EDIT);
        }

        @Override
        public boolean isActive() {

            // Keeps the dialog open until the name field passes FormValidator's check.
            if (!FormValidator.validateInputField(this, editorPanel.nameField,
                                                  0, 2)) {
                return false;
            }

            return true;
        }

        /**
         * Builds a new NameValue from the trimmed name text and the trimmed text of the value
         * combo's selection.
         */
        public NameValue getParameter() {
            String name = editorPanel.nameField.getText().trim();
            String value = editorPanel.valueField.getSelectedItem().toString()
            .trim();

            return new NameValue(name, value);
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "ae_post_parameter";
        }

        public String getTitle() {
            // Depends on the mode stored by the last initialize call.
            return MODE_ADD == mode ? "Add Form Parameter"
                    : "Edit Form Paramater";
        }

        public JPanel getPanel() {
            return editorPanel;
        }

    }

    /**
     * Fires actionPerformed once a capture has run for fifteen minutes; the handler stops it and
     * sets it to null on the first tick.
     */
    Timer captureTimer;

    /**
     * When true, the title and other-settings rows are left out, the title and landing page checks
     * are skipped, and isActive pushes the URL to ExternalPageEditor.
     */
    boolean isUrlMode = false;
    
    /**
     * Opens the page in bookmark mode rather than URL mode.
     */
    public AutoSignonBookmarkEditor(ManagerApplet owner) {
        this(owner, false);
    }    
    
    /**
     * Builds the panel, registers this page as listener for the buttons and for table selection,
     * and fills the thumbnail combo.
     */
    public AutoSignonBookmarkEditor(ManagerApplet owner, boolean urlMode) {
        super();
        
        this.owner = owner;
        this.isUrlMode = urlMode;

        panel = new BookmarkEditorPanel(isUrlMode);
        panel.setPreferredSize(new Dimension(970, 800));
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.manageButton.addActionListener(this);
        panel.startCaptureButton.addActionListener(this);
        panel.stopCaptureButton.addActionListener(this);
        // Selection changes call updateButtonStates, so Edit and Delete work only while a row is
        // selected.
        panel.capturedParamsTable.getSelectionModel().addListSelectionListener(
                                                                               this);

        panel.capturedParamsTable.setModel(parameterModel = new ParameterTableModel());
        panel.capturedParamsTable.setModel(new ParameterTableModel());

        WebContentManager.fillImageCombo(panel.thumbnailCombo);
    }

    /**
     * Stops and drops the timer, ignoring any exception; when no timer exists it does nothing.
     */
    void stopCaptureTimer() {
        if (null != captureTimer) {
            try {
                captureTimer.stop();
            } catch (Exception ex) {
            }
            captureTimer = null;
        }
    }

    /**
     * Dispatches on the event source: the capture timer, the parameter buttons, the thumbnail and
     * script buttons, or the capture buttons.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Timer expiry: ends the capture, tells the user it timed out, and lets them start a new
        // one.
        if (e.getSource() == captureTimer) {
            captureTimer.stop();
            captureTimer = null;

            stopCapture();

            panel.showCaptureTimeout();

            panel.startCaptureButton.setEnabled(true);
            panel.stopCaptureButton.setEnabled(false);
        }

        else if (e.getSource() == panel.addButton) {
            editParameter(MODE_ADD, panel.capturedParamsTable);
        } else if (e.getSource() == panel.editButton) {
            editParameter(MODE_EDIT, panel.capturedParamsTable);
        } else if (e.getSource() == panel.deleteButton) {
            deleteParameter(panel.capturedParamsTable);
        } else if (e.getSource() == panel.manageButton) {
            // Manage opens the image selector. equalsIgnoreCase returns false for null, so a null
            // result also enters the branch: the combo is refilled and set to "-- None --".
            String oldImage = panel.thumbnailCombo.getSelectedItem()
            .toString();
            String newImage = WebContentManager.selectImage(owner, oldImage);
            if (!oldImage.equalsIgnoreCase(newImage)) {
                WebContentManager.fillImageCombo(panel.thumbnailCombo);

                panel.thumbnailCombo.setSelectedItem(newImage != null ? newImage : "-- None --");
            }
        } else if (e.getSource() == panel.javascriptButton) {
            ScriptEditorDialog dialog = new ScriptEditorDialog();
            if (FrameDialog.showDialog("Auto Sign-on Javascript", dialog
                                       .getPanel(), dialog) == FrameDialog.RESULT_OK) {
                preloadScript = dialog.getScript();
            }

        }

        else if (e.getSource() == panel.startCaptureButton) {

            // The username is part of the capture command, so capture cannot start without it.
            if (panel.sslUsernameField.getText().trim().length()==0) {
                JOptionPane.showMessageDialog(panel,
                    "Clientless VPN Username is required to enable capture.",
                    "Clientless VPN Username", JOptionPane.ERROR_MESSAGE);
            return;
            }
                
            panel.onCaptureStarted();

            // Gives "asdm" followed by 0 to 9999, for example "asdm42", chosen anew on each start.
            String captureName = "asdm" + random.nextInt(10000);

            // Ends any earlier capture first; replacing captureCommand would otherwise lose the
            // command needed to undo it.
            stopCapture();
            // With name "asdm42" and username "user1" this gives "capture asdm42 type web u user1
            // form".
            captureCommand = "capture " + captureName + " type web u "
            + panel.sslUsernameField.getText() + " form";

            // Opens the login page in the browser so the user can sign on while the capture runs;
            // if the browser fails, an error is shown but the capture still proceeds.
            if (panel.sslLoginUrlField.getText().length() > 0) {
                try {
                    BrowserLauncher.openUrl(panel.sslLoginUrlField.getText());

                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(panel,
                        "Can not launch the web browser for SSL VPN log in.",
                        "SSL VPN Login Page", JOptionPane.ERROR_MESSAGE);
                }

            }
            try {
                stopCaptureTimer();
                // javax.swing.Timer takes milliseconds: 15 * 60 * 1000 = 900000 ms, or fifteen
                // minutes.
                captureTimer = new Timer(15 * 60 * 1000, this);
                captureTimer.start();

                // Sends the command later on the event thread; the finally block swaps the Start
                // and Stop buttons even if the command throws.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            System.out.println("capture CLI: " + captureCommand);
                            MainFrameController.runSingleCommand(captureCommand, false);
                            System.out.println("capture CLI sent:\n");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            panel.stopCaptureButton.setEnabled(true);
                            panel.startCaptureButton.setEnabled(false);
                        }
                    };
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        else if (e.getSource() == panel.stopCaptureButton) {

            // The reply to the undo command is kept as the captured form data. If the command
            // throws, captureCommand stays set and capturedData stays null.
            submitSettings.capturedData = null;
            try {
                submitSettings.capturedData = MainFrameController.runSingleCommand("no  "
                                                                    + captureCommand, false);
                captureCommand = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                panel.stopCaptureButton.setEnabled(false);
                panel.startCaptureButton.setEnabled(true);
            }

            if (null != submitSettings.capturedData) {
                panel.showCapturedData(submitSettings.capturedData);

                // parseCaptures turns the captured text into NameValue pairs; a null result is
                // reported as no data.
                Vector<NameValue> params = BookmarkTemplates
                .parseCaptures(submitSettings.capturedData);
                if (null != params) {
                    Iterator<NameValue> it = params.iterator();
                    int row = 0;

                    DelegatingSortableTableModel model = panel.capturedParamsTable
                    .getSortableModel();

                    //clear all the params
                    if (it.hasNext()) {
                        while (panel.capturedParamsTable.getSortableModel().getRowCount() >= 1) {
                            panel.capturedParamsTable.getSortableModel()
                            .removeRow(0);
                        }
                    }
                    // setRowValue at the running index appends the parsed pairs in order;
                    // afterwards row is their count, so three pairs give "detected 3 parameters".
                    while (it.hasNext()) {
                        NameValue nv = it.next();
                        model.setRowValue(row, nv);
                        row++;

                    }
                    panel.capturedParamsTable.repaint();
                    JOptionPane.showMessageDialog(panel,
                            "ASDM has detected " + row + " parameters available for editing.");

                } else {
                    JOptionPane.showMessageDialog(panel,
                                                  "No capture data is available");
                }
            } else {
                panel.showCapturedData("No capture data is available");
                JOptionPane.showMessageDialog(panel,
                                              "No capture data is available");
            }

        }

    }

    /**
     * Mode values shared by loadData, editParameter and the parameter dialog.
     */
    public static final int MODE_ADD = 1;

    public static final int MODE_EDIT = 2;

    /**
     * Edit mode fills every field from the entry. A null entry clears the fields and disables the
     * capture buttons and the capture username and login URL fields.
     */
    @Override
    public void loadData(int mode, Object bookmark) {
        this.bookmark = (TemplateEntry)bookmark;
        this.mode = mode;
        captureActive = MODE_EDIT == mode;

        originalBookmark = (TemplateEntry)bookmark;

        if (null != originalBookmark) {

            // Rewrites the "trusted" value in place on the original entry's pairs: "0" becomes the
            // public-computer value and any other value the private-computer value; readData turns
            // these back into "0" and "1".
            for (NameValue m : this.originalBookmark.getParameters()) {
                if (m.getName().equals("trusted") &&
                    m.getValue().equals("0")) {
                    m.setValue("CSCO_WEBVPN_PUBLIC_COMPUTER");
                }
                else  if (m.getName().equals("trusted") &&
                        !m.getValue().equals("0")) {
                    m.setValue("CSCO_WEBVPN_PRIVATE_COMPUTER");
                }
                
            }
            
            panel.bookmarkTitleField.setText(this.originalBookmark.getName());

            String path = this.originalBookmark.getPath();
            panel.urlField.setUrl(path);

            panel.subtitleField.setText(this.originalBookmark.getDescription());
            panel.thumbnailCombo.setSelectedItem(this.originalBookmark
                    .getSummary());
            panel.homePageCheckBox.setSelected(this.originalBookmark.isVisible());

            panel.capturedParamsTable.getSortableModel().setRows(this.originalBookmark.getParameters());
            panel.postScriptArea.setText(this.originalBookmark.getTitle());
            
            // These fields reuse TemplateEntry accessors: errorMessage holds the login page URL,
            // oldName the landing page, type the pre-login URL, text the control ID, and title
            // (set above) the post script.
            panel.loginPageUrlField.setText(this.originalBookmark.getErrorMessage());
            
            panel.landingPageField.setText(this.originalBookmark.getOldName());
            
            panel.preLoginUrlField.setText(this.originalBookmark.getType());
            
            panel.preLoginControlIdField.setText(this.originalBookmark.getText());

            panel.stopCaptureButton.setEnabled(false);
            panel.startCaptureButton.setEnabled(true);

            // An existing bookmark's title cannot be changed.
            panel.bookmarkTitleField.setEditable(false);

        } else {
            panel.bookmarkTitleField.setText("");
            panel.loginPageUrlField.setText("");
            panel.urlField.setUrl("");
            panel.subtitleField.setText("");
            panel.thumbnailCombo.setSelectedItem("-- None --");
            panel.homePageCheckBox.setSelected(true);
            panel.capturedParamsTable.getSortableModel().setRows(new Vector<NameValue>());
            panel.postScriptArea.setText("");

            panel.stopCaptureButton.setEnabled(false);
            panel.startCaptureButton.setEnabled(false);

            panel.sslUsernameField.setEnabled(false);
            panel.sslLoginUrlField.setEnabled(false);
        }

    }

    /**
     * Edit uses the selected row, since the Edit button is enabled only with a selection. Add
     * targets index getRowCount, so setRowValue appends; with 3 rows the new row goes to index 3.
     */
    private void editParameter(int mode, EnhancedTable table) {
        if (null == parameterEditor) {
            parameterEditor = new ParameterEditDialog();
        }

        NameValue m = null;
        int selectedRow = -1;
        if (mode == MODE_EDIT) {
            selectedRow = table.getSelectedRow();
            m = (NameValue)table.getSortableModel().getValue(selectedRow);
        } else if (MODE_ADD == mode) {

            selectedRow = table.getRowCount();
        }

        parameterEditor.initialize(mode, m);
        if (FrameDialog.showDialog(parameterEditor.getTitle(), parameterEditor
                                   .getPanel(), parameterEditor) == FrameDialog.RESULT_OK) {

            NameValue formParam = parameterEditor.getParameter();

            if (mode == MODE_EDIT) {
                table.getSortableModel().setValue(selectedRow, formParam);
                    table.scrollToRow(selectedRow);
            } else if (MODE_ADD == mode) {
                table.getSortableModel().setRowValue(selectedRow, formParam);
                    table.scrollToRow(selectedRow);
            }

        }
    }

    /**
     * Removes the selected row and scrolls to the row that moved into its place, or to the new
     * last row: with 4 rows, deleting index 3 leaves 3 rows and scrolls to index 2.
     */
    private void deleteParameter(EnhancedTable table) {
        int selectedRow = table.getSelectedRow();

        if (selectedRow != -1) {
            table.getSortableModel().removeRow(selectedRow);

            if (table.getRowCount() != 0) {
                if (selectedRow == table.getRowCount()) {
                    table.scrollToRow(selectedRow - 1);
                } else
                    table.scrollToRow(selectedRow);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateButtonStates();
    }

    /**
     * Needs readData to have run first, because editedBookmark is only set there.
     */
    @Override
    public boolean isModified() {
        return !editedBookmark.equals(originalBookmark);
    }

    private void updateButtonStates() {
        boolean enableButtons = (panel.capturedParamsTable.getSelectedRow() != -1);

        panel.editButton.setEnabled(enableButtons);
        panel.deleteButton.setEnabled(enableButtons);

    }

    /**
     * Ends the capture and its timer first, then validates; returning false keeps the page open.
     */
    @Override
    public boolean isActive() {

        stopCapture();
        stopCaptureTimer();

        if (!isUrlMode) {
            if (!FormValidator.validateInputField(this,
                    panel.bookmarkTitleField, 0, 66)) {
                return false;
            }
        }
        
        if (!FormValidator.validateInputField(this,
                panel.urlField.getAddressField(), 0, 66)) {
            return false;
        }


        // With the landing page empty, answering Yes returns false so the user can fill it in; No
        // accepts the page as it is.
        if (!isUrlMode) {
        if (panel.landingPageField.getText().length() == 0) {
            String message = 
                "The ASA device needs to have the Landing Page URL field specified after users have\n" +
                "signed on successfully. Your bookmark may not work correctly because this field is empty.\n" +
                "Do you want to add the Landing Page URL?";
            
            if (JOptionPane.showConfirmDialog(panel, message,
                    "Landing Page URL Field", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                return false;
            }
        }
        }
            
        // In URL mode the entered URL is pushed to the shared ExternalPageEditor, when one exists.
        if (isUrlMode) {
            ExternalPageEditor e = ExternalPageEditor.getInstance();
            if (e != null) {
                e.setUrlText(panel.urlField.getUrl());
            }
        }        
        
        return true;
    }

    /**
     * Clears captureCommand only if the "no" command succeeds; errors are ignored, so a failed
     * undo leaves the command set for a later call.
     */
    public static synchronized void stopCapture() {
        if (null != captureCommand) {
            try {
                MainFrameController.runSingleCommand("no " + captureCommand,
                                                      false);
                captureCommand = null;
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public TemplateEntry getResult() {
        return editedBookmark;
    }

    /**
     * Builds a new TemplateEntry from the current field values; getResult returns it.
     */
    @Override
    public void readData() {

        Vector vect = new Vector();

        String title = panel.bookmarkTitleField.getText().trim();
        String url = panel.urlField.getUrl().trim();

        editedBookmark = new TemplateEntry(title, url);

        editedBookmark.setDescription(panel.subtitleField.getText().trim());
        String summary = panel.thumbnailCombo.getSelectedItem()
                .toString().trim();

        // The "-- None --" choice is stored as an empty summary.
        if (!summary.equalsIgnoreCase("-- None --")) {
            editedBookmark.setSummary(summary);
        } else {
            editedBookmark.setSummary("");
        }

        editedBookmark.setVisible(panel.homePageCheckBox.isSelected());

          // Copies every row. A "trusted" pair is converted back in place: the private-computer
          // value becomes "1" and any other value "0".
          for (int i = 0; i < panel.capturedParamsTable.getRowCount(); i++) {
              Object obj = panel.capturedParamsTable.getSortableModel().getValue(i);
              if (null != obj && obj instanceof NameValue) {
            NameValue nv = (NameValue)obj;
            String name = nv.getName();
            String value = nv.getValue();

            if (nv.getName().equals("trusted")) {
                nv.setValue(value.equals("CSCO_WEBVPN_PRIVATE_COMPUTER") ?
                            "1" : "0");
            }

                obj = nv;
              }

              vect.add(obj);

        }
        
        editedBookmark.setParameters(vect);

        editedBookmark.setTitle(panel.postScriptArea.getText());
        // Every entry built here is marked hidden.
        editedBookmark.setHidden(true);

        // The login page URL field takes priority; the script from the script editor is used only
        // when that field is empty.
        String preloadScript = panel.loginPageUrlField.getText();
        if (preloadScript.length() == 0 && this.preloadScript != null) {
            preloadScript = this.preloadScript;
        }

        submitSettings.preloadScript = preloadScript;
        submitSettings.subtitle = panel.landingPageField.getText();

        editedBookmark.setType(panel.preLoginUrlField.getText());
        editedBookmark.setText(panel.preLoginControlIdField.getText());

        this.submitSettings.apply(editedBookmark);
    }

    /**
     * Cancel is always allowed, but any running capture and its timer are stopped first.
     */
    @Override
    public boolean isCancelAllowed() {

        stopCapture();
        stopCaptureTimer();

        return true;
    }

    @Override
    public String getCaption() {
        return "ae_bookmarks_auto_submit";
    }

    @Override
    public String getTitle() {
        return "Configure " + (isUrlMode ? "URL" : "Bookmark") + " With Auto Sign-on Form Submit";
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

}
