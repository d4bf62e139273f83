/*
 * Drives the export of the trust pool certificates to a file, either on the local computer or on
 * device flash. itemStateChanged enables the controls for the selected radio button, and the
 * browse buttons open a file chooser or a flash browser. isActive validates the target and builds
 * the export command from the device's TrustPoolConfig. It then either writes the local file or
 * sends the command to the device. onResult sets the exportFailed flag that isActive reads after
 * the device apply.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig;
import com.cisco.pdm.pdmdata.crypto2.NotifyingValue;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;

public class TrustpoolExporter implements ReorderableItems, ActionListener,
    ResultListener, ItemListener {

    private ExportPanel view;

    private ManagerApplet owner;

    public final static String EXPORT_TITLE =
        "Export Trusted Certificates";

    /**
     * Set by onResult when a result contains the export error text, and cleared in isActive before
     * each device apply.
     */
    private boolean exportFailed;

    public TrustpoolExporter(ManagerApplet manager) {
        owner = manager;
        view = new ExportPanel();
        initView();
    }

    public ExportPanel getPanel() {
        return view;
    }

    /**
     * fileRadio gets its listener before it is selected. When that selection changes its state,
     * the event runs itemStateChanged, which enables the file controls and disables the flash
     * ones.
     */
    public void initView() {
        view.fileRadio.addItemListener(this);
        view.browseLocalButton.addActionListener(this);
        view.urlField.setText("");
        view.fileRadio.setSelected(true);
        view.flashRadio.addItemListener(this);
        view.browseFlashButton.addActionListener(this);
        view.flashField.setText("");
    }

    public void cleanup() {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Called for both radio buttons. It reads the state of each, so one event refreshes both
        // rows.
        view.urlField.setEditable(view.fileRadio.isSelected());
        view.urlField.setEnabled(view.fileRadio.isSelected());
        view.browseLocalButton.setEnabled(view.fileRadio.isSelected());
        view.flashField.setEditable(view.flashRadio.isSelected());
        view.flashField.setEnabled(view.flashRadio.isSelected());
        view.browseFlashButton.setEnabled(view.flashRadio.isSelected());
    }

    public void browseFile() {
        try {
            JFileChooser fchooser = FormValidator.getFileChooser();

            // Only a non-empty current path is preselected in the chooser.
            String cur = view.urlField.getText();
            if (!cur.equals("")) {
                fchooser.setSelectedFile(new File(cur));
            }

            if (fchooser.showDialog(view, "Select") ==
                JFileChooser.APPROVE_OPTION) {
                File f = fchooser.getSelectedFile();
                view.urlField.setText(f.getPath());
                // Caret position 0 keeps the start of a long path visible.
                view.urlField.setCaretPosition(0);
            }
        }
        catch (Exception e) {
            // Any chooser failure is printed, and the field is left unchanged.
            e.printStackTrace();
        }
    }

    public void chooseEntry() {
        FlashFileBrowser dialog = new FlashFileBrowser(view, owner);
        dialog.setSelectedPath(view.flashField.getText().trim());
        dialog.setMode(1);
        // Only a showDialog result of 1 applies the choice, and the field is rewritten only when
        // the chosen path differs from its trimmed text.
        if (dialog.showDialog(view) == 1) {
            String path = dialog.getSelectedPath();
            if (!path.equals(view.flashField.getText().trim())) {
                view.flashField.setText(path);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == view.browseLocalButton) {
            browseFile();
        }
        else if (e.getSource() == view.browseFlashButton) {
            chooseEntry();
        }
    }

    @Override
    public boolean isActive() {
        int i = 0;
        // localSource starts as " {0} " and is kept only when neither radio is selected. The file
        // branch switches it to "{0}" and the flash branch to the trimmed flash path, and
        // exportCommand builds the command from it.
        String localSource = " {0} ";
        String fileStr = "";

        if (view.fileRadio.isSelected()) { // from file
            fileStr = view.urlField.getText().trim();
            File f = new File(fileStr);
            // The text is trimmed first, so a path of only spaces counts as empty.
            if (fileStr.length() <= 0) {
                FormValidator.showErrorAndFocus(this, view.urlField,
                    "Please select a file from the local computer.");
                return false;
            }
            if (f.exists()) {
                int selection = ConfirmDialog.showOptionResultButtons(
                    view, "File Exists",
                    "File " + fileStr + " already exists. " +
                    " Do you want to overwrite it?",
                    "Yes", "No", 1);
                // Only a dialog result of 1 continues. Any other result refocuses the field and
                // selects the path for editing.
                if (selection != 1) {
                    view.urlField.requestFocus();
                    view.urlField.selectAll();
                    return false;
                }
                if (!f.canWrite()) {
                    FormValidator.showErrorAndFocus(this, view.urlField,
                        "File " + fileStr + " is read-only.");
                    return false;
                }
            }
            else {
                // A missing local file is created now. If that throws IOException, the user is
                // told and no export starts.
                try {
                    f.createNewFile();
                }
                catch (IOException e) {
                    FormValidator.showErrorAndFocus(this, view.urlField,
                        "Unable to create a file " + f.getName());
                    return false;
                }
            }
            localSource = "{0}";
        }
        else if (view.flashRadio.isSelected()) {
            // Checks as in the file branch, but a declined overwrite returns without refocusing,
            // and no file is created when the path does not exist.
            fileStr = view.flashField.getText().trim();
            if (fileStr.length() <= 0) {
                FormValidator.showErrorAndFocus(this, view.flashField,
                    "Please select a file from the local computer");
                return false;
            }
            File f = new File(fileStr);
            if (f.exists()) {
                int selection = ConfirmDialog.showOptionResultButtons(
                    view, "File Exists",
                    "File " + fileStr + " already exists. " +
                    " Do you want to overwrite it?",
                    "Yes", "No", 1);
                if (selection != 1) {
                    return false;
                }
                if (!f.canWrite()) {
                    FormValidator.showErrorAndFocus(this, view.flashField,
                        "File " + fileStr + " is read-only.");
                    return false;
                }
            }
            localSource = fileStr;
        }

        TrustPoolConfig cfg =
            MainFrameController.currentDevice().getTrustPoolConfig();
        Vector v = new Vector();

        String command = cfg.exportCommand(localSource);
        if (view.fileRadio.isSelected()) {
            // TrustpoolCommands.exportTrustpoolFile handles local-file export with the built command and target path.
            // The device send below is then skipped.
            if (TrustpoolCommands.exportTrustpoolFile(view, command, fileStr, owner)) {
                StandardDialog2.showMessage(this,
                        "The certificates bundle has been successfully exported to: \n" + fileStr,
                        0);
                return true;
            }
            StandardDialog2.showMessage(this,
                    "Error while reading specified file. \n" +
                    "The certificate bundle cannot be exported.", 2);
            return false;
        }
        ResponseParser ep = ResponseParser.DEFAULT;
        v.addElement(new NotifyingValue(command, ep, this));
        // Cleared right before the apply so that a flag left from an earlier export cannot fail
        // this one. The check below relies on onResult having run for this command by the time
        // applyAndRefresh returns.
        exportFailed = false;
        if (MainFrameController.getInstance().applyAndRefresh(v, false)) {
            if (exportFailed)
                return false;
            // A successful apply counts only when the trust pool config reports enabled. Otherwise
            // control falls through to the failure path.
            if (cfg.isEnabled()) {
                StandardDialog2.showMessage(this,
                        "The certificates bundle has been successfully exported to: \n" + fileStr,
                        0);
                return true;
            }
        }
        // While a config apply is still pending, the method returns false without showing a
        // message.
        if (MainFrameController.getInstance().isConfigApplyPending())
            return false;
        StandardDialog2.showTitledMessage(view, "Import Certificate Bundle",
            "Failed to import certificate bundle.", 2);
        return false;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "export_bundle_ca_trustpool";
    }

    /**
     * Invoked with the result of every update command.
     */
    @Override
    public void onResult(ConfigSetting setting, String result) {
        // Matches the error text anywhere in the result; any other result leaves the flag
        // untouched.
        if (result.indexOf("Unable to export trusted certificate pool file") >= 0) {
            exportFailed = true;
            return;
        }
    }

}
