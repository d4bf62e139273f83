/*
 * Edits the current device's CTL file settings: an enable box tied to the file's shutdown flag, a
 * SAST count, and a choice between an existing cluster CTL file path and a new file built from a
 * certificate table. onOpen copies the device's CtlFile into the controls. The key and action
 * listeners turn on the Apply button as the user edits. isValid checks the input and asks the user
 * to confirm a deprecation notice. onUpdate writes the controls back into the same CtlFile held by
 * the device. The enable box and the two radios together decide which controls are enabled,
 * through setCtlControlsEnabled and setAddressEnabled.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.pdm.pdmdata.ctl.CtlFile;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class CtlFilePanel2 extends PanelController implements ActionListener, KeyListener {

    /**
     * Default name that onUpdate gives the CtlFile when it has no file name yet.
     */
    public static final String CTL_FILE_NAME = "asdm_ctl_file";

    CtlFilePanel ui = null;
    CertificateTablePanel certificateEditor = null;
    /**
     * Created on the first Browse click by editAddress and reused for later clicks.
     */
    private FlashFileBrowser hostDialog = null;
    /**
     * Fetched again from the device in both onOpen and onUpdate. isValid reads its own local copy
     * instead.
     */
    private CtlFile ctlFile;

    public CtlFilePanel2(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet);
        ui = new CtlFilePanel();
        certificateEditor = new CertificateTablePanel(ui, getApplyButton(), applet);

        ui.useExistingRadio.addActionListener(this);
        ui.createNewRadio.addActionListener(this);
        ui.browseButton.addActionListener(this);
        ui.pathField.addKeyListener(this);


        ui.sastCountField.addKeyListener(this);
        ui.enableCheck.addActionListener(this);
        // Path controls start disabled and the table side starts enabled, until onOpen sets both
        // from the loaded file.
        setAddressEnabled(false);
        // The retrieving dialog appears only when the trustpoint registry is not in bulk mode.
        if (!MainFrameController.currentDevice().getTrustpointRegistry().getBulkMode()) {
            CertTrustPoints.showRetrievingDialog();
        }
    }

    @Override
    public Container createContent() {
        return ui;
    }

    @Override
    public void onOpen() {
        ctlFile = MainFrameController.currentDevice().getExtraSettings().getCtlFile();
        // A checked enable box stands for isShutdown() being true, and onUpdate writes the box
        // back into that same flag.
        boolean shutdown = ctlFile.isShutdown();
        ui.enableCheck.setSelected(shutdown);
        ui.sastCountField.setValue(ctlFile.getSast());
        ui.pathField.setText(ctlFile.getClusterCtlFile());
        // A null cluster path selects "create new" and any non-null path selects "use existing",
        // so exactly one radio ends up selected.
        ui.useExistingRadio.setSelected(ctlFile.getClusterCtlFile() != null);
        ui.createNewRadio.setSelected(ctlFile.getClusterCtlFile() == null);
        certificateEditor.applyEntry(ctlFile);
        // When the file is not enabled, setCtlControlsEnabled(false) turns everything off, but
        // setAddressEnabled then turns the path side or the table side back on. The call below
        // disables them again only when the enable box is visible.
        setCtlControlsEnabled(shutdown);
        setAddressEnabled(ui.useExistingRadio.isSelected());

        if (ui.enableCheck.isVisible()) {
            setCtlControlsEnabled(ui.enableCheck.isSelected());
        }
    }

    /**
     * Validates the CTL file settings.
     * 
     * @return true if the input is valid
     */
    @Override
    public boolean isValid() {
        // Every check runs only while the box is checked. A disabled CTL file passes with no
        // prompts.
        if (ui.enableCheck.isSelected()) {


            // SAST count validation
            if (!MessageDialogs
                    .validateRangeOrder(ui, ui.sastCountField, 1, 5, 2)) {
                return false;
            }
            if (ui.useExistingRadio.isSelected()
                    && !MessageDialogs.validateInputField(this, ui.pathField, 0, 2)) {
                return false;
            }
            if (ui.createNewRadio.isSelected()) {
                // Building a new file needs at least one certificate row, for example an empty
                // table is rejected here.
                if (ui.table.getRowCount() < 1) {
                    StandardDialog2
                            .showMessage(
                                               this,
                                               "Certificate table cannot be empty. "
                                                       + "Please specify the certificates used to create a new CTL File",
                                               2);
                    return false;
                }
            }
            CtlFile ctlFile = MainFrameController.currentDevice().getExtraSettings().getCtlFile();
            // The deprecation prompt appears when there is no stored file, when it is not yet
            // enabled, or when it has been modified. Re-validating an enabled, unchanged file
            // skips it. Any answer other than OK fails validation.
            if ((ctlFile == null) || (!ctlFile.isShutdown()) || (ctlFile.isModified())) {
                // show the warning message
                int option = FrameDialog
                        .showConfirm(ui,
                                           "Warning",
                                           "Phone Proxy is being deprecated and will be removed in the next major release.\nDo you want to continue?",
                                           1);
                if (option != FrameDialog.RESULT_OK) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onUpdate() {
        ctlFile = MainFrameController.currentDevice().getExtraSettings().getCtlFile();
        // The name is set only the first time the file is saved. An existing name is kept.
        if (ctlFile.getFileName() == null) {
            // add the file name
            ctlFile.setFileName(CTL_FILE_NAME);
        }

        // A path is stored only for "use existing". Null is stored otherwise, and onOpen reads
        // null back as "create new".
        if (ui.useExistingRadio.isSelected()) {
            ctlFile.setClusterCtlFile(ui.pathField.getText());
        } else {
            ctlFile.setClusterCtlFile(null);
        }
        ctlFile.setSast(ui.sastCountField.getValue());
        ctlFile.setShutdown(ui.enableCheck.isSelected());
        PhoneProxy pp = MainFrameController.currentDevice().getExtraSettings().getPhoneProxy();
        // When the phone proxy references a CTL file, it is flagged as modified too.
        if (pp.getCtlFile() != null) {
            pp.setModified();
        }
    }

    /**
     * action performed method
     * 
     * @param ae
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Either radio swaps which side, path or table, is enabled. The Apply button is touched
        // only when a panel exists.
        if ((ae.getSource() == ui.useExistingRadio)
                || (ae.getSource() == ui.createNewRadio)) {
            setAddressEnabled(ui.useExistingRadio.isSelected());

            if (getPanel() != null) {
                getApplyButton().setEnabled(true);
            }
        } else if (ae.getSource() == ui.browseButton) {
            editAddress();
        } else if (ae.getSource() == ui.enableCheck) {
            // Unchecking is refused while the phone proxy references a CTL file. The message is
            // shown, the box is re-checked, and the method returns before any control state
            // changes.
            if ((!ui.enableCheck.isSelected())
                    && (MainFrameController.currentDevice().getExtraSettings()
                            .getPhoneProxy().getCtlFile() != null)) {
                StandardDialog2
                        .showMessage(
                                           ui,
                                           "The CTL file has been applied to the phone proxy and cannot be disabled.",
                                           2);
                ui.enableCheck.setSelected(true);
                return;
            }
            setCtlControlsEnabled(ui.enableCheck.isSelected());
            if (getPanel() != null) {
                getApplyButton().setEnabled(true);
            }
        }
    }

    /**
     * keyTyped
     * 
     * @param e
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * keyPressed
     * 
     * @param e
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Any key release in the path or SAST field enables Apply, including keys that leave the
        // text unchanged.
        getApplyButton().setEnabled(true);
    }

    /**
     * set address enabled
     * 
     * @param b
     */
    private void setAddressEnabled(boolean b) {
        // When b is true, the path label, field and Browse button are enabled and the certificate
        // table and its buttons are disabled. When b is false it is the other way round. Edit and
        // Delete also need at least one row.
        ui.pathLabel.setEnabled(b);
        ui.pathField.setEnabled(b);
        ui.browseButton.setEnabled(b);
        ui.table.setEnabled(!b);
        ui.addButton.setEnabled(!b);
        ui.editButton.setEnabled(!b && ui.table.getRowCount() > 0);
        ui.deleteButton.setEnabled(!b && ui.table.getRowCount() > 0);
    }

    /**
     * set controls enabled
     * 
     * @param b
     */
    private void setCtlControlsEnabled(boolean b) {
        // With b false, every CTL control is turned off. With b true, setAddressEnabled runs at
        // the end so that only the side matching the selected radio stays active.
        MessageDialogs.setEnabledRecursively(ui.existingPanel, b);
        MessageDialogs.setEnabledRecursively(ui.sastPanel, b);

        ui.table.setEnabled(b);
        ui.addButton.setEnabled(b);
        ui.editButton.setEnabled(b && ui.table.getRowCount() > 0);
        ui.deleteButton.setEnabled(b && ui.table.getRowCount() > 0);

        if (b) {
            setAddressEnabled(ui.useExistingRadio.isSelected());
        }
    }


    /**
     * Open the address editor.
     */
    private void editAddress() {
        // The browser is preset with the trimmed current path. The field is overwritten, and Apply
        // enabled, only when showDialog returns 1 and the selected path is non-empty.
        if (hostDialog == null) {
            hostDialog = new FlashFileBrowser(ui, getContext());
        }

        hostDialog.setTipSource(null);
        hostDialog.setSelectedPath(ui.pathField.getText().trim());
        hostDialog.setPreferredFileName("");

        if ((1 == hostDialog.showDialog(ui))
                && (hostDialog.getSelectedPath().length() > 0)) {
            String f = hostDialog.getSelectedPath().trim();
            ui.pathField.setText(f);
            getApplyButton().setEnabled(true);
        }
    }
}
