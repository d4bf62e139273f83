/*
 * Uploads a local file to a device's flash file system over an HTTP POST session, then checks the
 * reply and can copy the file to other cluster units or make it the boot or management image.
 * isActive is the entry point. It validates the local and flash paths and checks free space, then
 * runs finishSingleUpload or finishClusterUpload. Each of these starts UploadThread behind a
 * status dialog and afterwards reads the uploadOutput and imageValid fields the thread fills. The
 * cluster path then runs ClusterCopyTask through runClusterCopy, which clears uploadSuccessful
 * when any unit fails. The browse buttons and the local path field keep flashPath and browsedPath
 * in step, and each showing of the panel resets flashPath and uploadSuccessful.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.UploadStream;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpRetryException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Uploads a file from the local computer to the flash of the device, optionally
 * copying it to all units of a cluster and applying it as boot or ASDM image.
 */
public class UploadDialog implements ActionListener, ItemListener, ReorderableItems {

    /**
     * Plain mode hides the image selector and checks the reply for the text "bytes uploaded".
     * Image validity is checked only when expectedImageType has been set.
     */
    public static final int MODE_PLAIN = 0;

    /**
     * Select mode fills the image selector in initialize with the labels below, chosen by device
     * flags. After a valid upload, the chosen label decides whether boot or image settings are
     * offered.
     */
    public static final int MODE_SELECT = 1;
    /**
     * These labels fill the image selector, and checkImageValidity and applyImageSettings compare
     * the selection against them, so the selector must hold these same constants.
     */
    public static final String APCF_LABEL = "Application Profile Customization Framework (APCF)";
    public static final String CSD_LABEL = "Client Secure Desktop (CSD)";
    public static final String ANYCONNECT_LABEL = "Cisco AnyConnect VPN Client";
    public static final String REST_AGENT_LABEL = "REST Agent";

    /**
     * Panel whose fields, radios and buttons this class drives; initialize attaches the listeners
     * to it.
     */
    private FlashUploadPanel panel = null;
    private ManagerApplet context = null;
    /**
     * Flash browser used to pick destinations, validate typed paths and look up the size of an
     * existing file. reload refreshes its listing before validation and after each upload.
     */
    private FlashFileBrowser uploadHelper = null;
    /**
     * Reply text from the device. UploadThread fills it from the POST reply and ClusterCopyTask
     * overwrites it with each copy command's output. The finish methods search it for the success
     * marker.
     */
    private String uploadOutput = "";

    /**
     * Empty unless setAnyConnectType is called. In plain mode an empty value makes
     * checkImageValidity accept any file without asking the device.
     */
    private String expectedImageType = "";

    /**
     * Last path picked in the flash browser. isActive skips destination validation while the field
     * still holds exactly this path.
     */
    private String browsedPath = "";
    /**
     * Destination written as file system, ':/' and path, for example disk0:/x.bin.
     * getImageFileName, UploadThread and ClusterCopyTask split it at the first ':/'.
     */
    private String flashPath = "";
    /**
     * Set only when a file is chosen with the local browse button, not when the path is typed.
     */
    private String selectedFilePath = "";
    /**
     * Built in isActive from the trimmed local path field, then read by UploadThread for its
     * length and content.
     */
    private File localFile = null;

    /**
     * Set by checkImageValidity after the transfer loop ends. It decides which success message
     * appears and whether image settings are applied.
     */
    private boolean imageValid = false;

    /**
     * Outcome returned by isUploadSuccessful. The finish methods set it true before reading the
     * reply; error branches, verifyCopiedFile and ClusterCopyTask can clear it.
     */
    private boolean uploadSuccessful = false;
    private int mode = MODE_PLAIN;
    /**
     * Formats byte counts with the default locale's grouping for the transfer status text.
     */
    private final NumberFormat sizeFormat = NumberFormat.getInstance();
    /**
     * True while the all-devices radio is selected. It sends isActive to finishClusterUpload
     * instead of the free-space check and finishSingleUpload.
     */
    private boolean clusterUpload = false;

    public UploadDialog(FlashUploadPanel panel, ManagerApplet ctx) {
        // The two-argument form uses plain mode, so the image selector stays hidden.
        this(panel, ctx, MODE_PLAIN);
    }

    /**
     * Creates a new UploadDialog object.
     *
     * @param panel panel holding the upload fields.
     * @param ctx device context used for the upload.
     * @param mode MODE_PLAIN or MODE_SELECT.
     */
    public UploadDialog(FlashUploadPanel panel, ManagerApplet ctx, int mode) {
        this.panel = panel;
        this.context = ctx;
        this.mode = mode;
        // Runs after the fields are set, because the listeners and the flash browser read panel
        // and context.
        initialize();
    }

    private void initialize() {
        // The browser needs the panel and context. reload fills its listing so that later lookups
        // and validations see the current flash contents.
        uploadHelper = new FlashFileBrowser(panel, context);
        uploadHelper.setMode(1);
        uploadHelper.reload();

        // The this-unit or all-units choice appears only when logged in and secure. Otherwise the
        // radios get no listener and clusterUpload stays false.
        if (!AppState.isLoggedIn() || !AppState.isSecure()) {
            ExtendedFormBuilder.setRowVisible(panel.deviceOptionsPanel, false);
        } else {
            ExtendedFormBuilder.setRowVisible(panel.deviceOptionsPanel, true);
            panel.thisDeviceRadio.addItemListener(this);
            panel.allDevicesRadio.addItemListener(this);
            // The current radio state is read here because itemStateChanged reports only later
            // changes.
            clusterUpload = panel.allDevicesRadio.isSelected();
        }

        panel.browseFlashButton.addActionListener(this);
        panel.browseLocalButton.addActionListener(this);
        panel.localPathField.addActionListener(this);
        // Leaving the local path field recomputes the suggested flash path, so a typed path gets
        // the same default destination as a browsed one.
        panel.localPathField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                UploadDialog.this.updateFlashPath();
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });

        // Each time the panel is shown, the previous destination and result are cleared so a
        // reused panel does not report an old upload.
        this.panel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                resetState();
            }
        });

        if (mode == MODE_PLAIN) {
            //No image selection
            ExtendedFormBuilder.setRowVisible(panel.imageCombo, false);
        } else if (mode == MODE_SELECT) {

            // When only an image upload was requested, the selector offers just the product entry.
            // Otherwise the entries depend on device family, state and a feature check.
            if (!MainFrameController.uploadImageRequested) {
                if (MainFrameController.currentDevice().isAsaFamily() &&
                    MainFrameController.currentDevice().isPhaseOne() && MainFrameController.currentDevice().isPrimaryState()) {
                    panel.imageCombo.addItem(APCF_LABEL);
                }
                if (!MainFrameController.currentDevice().isKnownModel()) {
                    panel.imageCombo.addItem(AsdmDeviceUtils.getFirewallType());
                }
                panel.imageCombo.addItem(AsdmDeviceUtils.getProductName());
                if (MainFrameController.currentDevice().isAsaFamily() &&
                    MainFrameController.currentDevice().isPhaseOne() && MainFrameController.currentDevice().isPrimaryState()) {
                    panel.imageCombo.addItem(CSD_LABEL);
                    panel.imageCombo.addItem(ANYCONNECT_LABEL);
                }
                if (MainFrameController.currentDevice().isFeatureEnabled(289)) {
                    panel.imageCombo.addItem(REST_AGENT_LABEL);
                }

                if (MainFrameController.currentDevice().isFwsmFamily()) {
                    //For FWSM no need to show the path
                    ExtendedFormBuilder.setRowVisible(panel.flashPathField, false);
                }
            } else {
                panel.imageCombo.addItem(AsdmDeviceUtils.getProductName());
            }
        }
    }

    /**
     * Only the all-devices radio is tracked. SELECTED sets the flag and any other state change
     * clears it.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == panel.allDevicesRadio) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                clusterUpload = true;
            } else {
                clusterUpload = false;
            }
        }
    }

    /**
     * Runs the whole upload when the panel is confirmed. It returns false to keep the panel open
     * on invalid input, a declined system-file overwrite or too little flash space. It returns
     * true once an upload path has run, and the result is left in isUploadSuccessful.
     */
    @Override
    public boolean isActive() {
        // Validate local file
        //
        uploadHelper.reload();
        // FormValidator checks the local path field and reports any problem itself before a File
        // is built from the text.
        if (!FormValidator.validateInputField(panel,
                panel.localPathField, 0, 2)) {
            return false;
        }
        // The text is trimmed so that stray spaces around a pasted path do not make an existing
        // file look missing.
        localFile = new File(panel.localPathField.getText().trim());
        if (!localFile.exists()) {
            StandardDialog2.showMessage(panel,
                    "Source file specified does not exist on local computer.",
                    2);
            return false;
        }
        
        // Validate destination path
        //
        if (!MainFrameController.currentDevice().isFwsmFamily()) {
            // Only the file-name part of the destination is length-checked, so disk0:/images/x.bin
            // is checked as x.bin. A temporary TextField carries that name with a readable label
            // for the validator's message.
            TextField tx = new TextField();
            tx.setText((new File(panel.flashPathField.getText().trim())).getName());
            tx.setLabel("Flash File System Path");
            // flashPath takes the trimmed field text here, so later steps use what the user typed
            // even if it differs from the browsed path.
            flashPath = panel.flashPathField.getText().trim();
            if (!FormValidator.validateInputFieldMaxLength(panel, tx,
                    FileSystemNode.getMaxNameLength())) {
                FormValidator.focusAndSelectText(panel.flashPathField);
                return false;
            }

            // A path chosen in the flash browser was picked from the listing, so only a typed or
            // edited path goes to validateDestination.
            if (!browsedPath.equals(flashPath)) {
                if (!uploadHelper.validateDestination(flashPath)) {
                    return false;
                }
            }
        } else {
            //For FWSM set the flash path based on select
            //
            String selection = panel.imageCombo.getSelectedItem().toString();
            // On this family the path row is hidden, so the destination is fixed by the selected
            // label. With any other label, flashPath keeps its earlier value.
            if (selection == AsdmDeviceUtils.getFirewallType()) {
                flashPath = "flash:/image";
            } else if (selection == AsdmDeviceUtils.getProductName()) {
                flashPath = "flash:/asdm";
            }
        }

        // This check runs after both branches, so a system path is caught before any transfer
        // starts.
        if (!confirmSystemFileName(flashPath, panel.flashPathField)) {
            return false;
        }

        // Perform upload
        //
        uploadOutput = "";

        // A single-device upload first compares free flash space with the local file size. A
        // cluster upload skips this check and relies on the disk check in UploadThread and the
        // per-unit checks in ClusterCopyTask.
        if (!clusterUpload) {
            try {
                // The free count comes from the last line of the dir output. For example,
                // 2217032704 free bytes against a 30000000-byte file passes. The test is strictly
                // greater, so equal counts fail.
                Long freeSpace = parseFreeSpace(MainFrameController.getConfigHelper().handleWithTimeout("dir"));
                if (freeSpace > localFile.length()) {
                    finishSingleUpload();
                } else {
                    // When space is short, the user may open the file manager to delete files.
                    // Either way the method returns false, which keeps this panel open so the
                    // upload can be tried again.
                    int j
                            = FrameDialog.showOptionDialog(panel, "Not Enough Space On Flash",
                                    "Not enough space on device. \n Do you want to delete any file(s) from Flash!",
                                    2, "Yes", "No", null, null, "");
                    if (j == FrameDialog.RESULT_OK) {
                        FlashFilePanel flashPanel = new FlashFilePanel();
                        FileManagementCtrl ctrl = new FileManagementCtrl(flashPanel, context);
                        ctrl.showInDialog(panel);
                    } else {
                        panel.browseLocalButton.requestFocus();
                    }
                    return false;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        } else {
            finishClusterUpload();
        }

        return true;
    }

    /**
     * Asks before writing over a path that isSystemFile lists. If the user chooses Yes (use
     * another name), it focuses and selects the field for editing and returns false. It returns
     * true when the path is not listed or the user keeps it.
     */
    public static boolean confirmSystemFileName(String flashPath, JTextField textField) {
        if (isSystemFile(flashPath)) {
            final String message = "\"" + flashPath + "\" is a special system file. " +
                    "Upload a file with the same name could potentially break some " +
                    "system functionality.\n" +
                    "Would you like to use a different file name instead?";

            final int option = FrameDialog.showOptionDialog(textField.getParent(),
                    "Overwrite System File Confirmation", message,
                    1, "Yes", "No", null, null, null);

            if (option == FrameDialog.RESULT_OK) {
                textField.requestFocus();
                textField.selectAll();

                return false;
            }
        }

        return true;
    }

    /**
     * The match ignores letter case but is otherwise exact. DISK0:/DAP.XML matches, while
     * disk0:/dap.xml.bak or the same name in another directory does not.
     */
    public static boolean isSystemFile(String fileName) {
        final String[] systemFileList = {
            "disk0:/dap.xml",
            "disk0:/username_from_cert.xml",
            "disk0:/sdesktop/data.xml"
        };

        for (String systemFile : systemFileList) {
            if (systemFile.equalsIgnoreCase(fileName)) {

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        //----------------------------------------------------------------------
        // Browse for the source file on the local file system
        //----------------------------------------------------------------------
        if (e.getSource() == panel.browseLocalButton) {
            // The chooser starts from the current path when that path exists, so browsing again
            // opens near the last file.
            JFileChooser fileChooser = FormValidator.getFileChooser();
            if (panel.localPathField.getText().trim().length() > 0) {
                File f = new File(panel.localPathField.getText().trim());
                if (f.exists()) {
                    fileChooser.setCurrentDirectory(f);
                }
            }
            int option = fileChooser.showDialog(panel, "Select");
            if (option == JFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                // Setting the caret to 0 keeps the start of a long path visible in the field.
                panel.localPathField.setText(selectedFile.getPath());
                panel.localPathField.setCaretPosition(0);

                selectedFilePath = selectedFile.getPath();
                // A flash destination is suggested from the chosen file name right away.
                updateFlashPath();
            }
        }

        //----------------------------------------------------------------------
        // Browse for the destination on flash
        //----------------------------------------------------------------------
        if (e.getSource() == panel.browseFlashButton) {
            // A filled destination field becomes the browser's initial selection. Otherwise, when
            // there is a local path, the pending path is cleared and the local file name is passed
            // on so that a same-named flash file can be highlighted.
            if (panel.flashPathField.getText().trim().length() > 0) {
                uploadHelper.setSelectedPath(panel.flashPathField.getText().trim());
            } else if (panel.localPathField.getText().trim().length() > 0) {
                uploadHelper.setPendingPath("");
                String ls = panel.localPathField.getText().trim();
                File f = new File(ls);
                if (f.exists()) {

                    //Notify the flash browser to try and select this file
                    //in case it exists on flash
                    uploadHelper.setPreferredFileName(f.getName());
                } else {
                    uploadHelper.setPreferredFileName("");
                }
            }
            // The destination changes only when the dialog is accepted with a non-empty selection.
            // browsedPath records it so isActive can skip validating it again.
            if ((uploadHelper.showDialog(panel) == 1)
                    && uploadHelper.getSelectedPath().length() > 0) {
                browsedPath = uploadHelper.getSelectedPath().trim();
                flashPath = browsedPath;
                panel.flashPathField.setText(flashPath);
            }
        }
    }

    /**
     * Shows the status dialog while UploadThread transfers the file, then turns the device's reply
     * into a message and the uploadSuccessful flag. In select mode a valid image is then applied,
     * unless the unit is a cluster slave.
     */
    private void finishSingleUpload() {
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DeviceContext.getParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The shared status dialog is reset from any earlier use: the progress bar is not busy and
        // the status text is empty.
        final StatusDialog dialog = StatusDialog.getInstance(DeviceContext.getParentFrame());
        dialog.progressBar.setBusy(false);
        dialog.setStatusText("");
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final String productName = AsdmDeviceUtils.getProductName();
        final String phaseText = "Please wait while " + productName + " " +
                "is uploading the file. The upload process may take a few " +
                "minutes.";
        dialog.setPhaseText(phaseText);
        final UploadThread uploadThread = new UploadThread(dialog);
        uploadThread.start();
        // The code after this reads uploadOutput and imageValid, which the thread writes. It
        // therefore depends on this call returning only after the thread has hidden the dialog.
        dialog.setVisible(true);
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        DeviceContext.getParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        //Assume success until the upload output shows otherwise
        uploadSuccessful = true;

        uploadOutput = uploadOutput.trim();
        if (uploadOutput != null && uploadOutput.length() > 0) {
            if (mode == MODE_PLAIN) {
                // Success is recognised only by this marker in the reply. Any other non-empty
                // reply is shown to the user as the error, and the result is cleared.
                if (uploadOutput.indexOf("bytes uploaded") != -1) {
                    uploadHelper.reload();
                    if (imageValid) {
                        StandardDialog2.showMessage(panel,
                                "File has been uploaded to flash successfully.",
                                0);
                    } else {
                        StandardDialog2.showMessage(panel,
                                "File has been uploaded to flash successfully, but the "
                                + "uploaded file is not a valid " + expectedImageType + " image.",
                                1);
                    }
                    // The fields are cleared only after a successful transfer, so a failed attempt
                    // keeps both paths for another try.
                    panel.localPathField.setText("");
                    panel.flashPathField.setText("");
                } else {
                    StandardDialog2.showMessage(panel, uploadOutput,
                            2);
                    uploadSuccessful = false;
                }
            } else if (mode == MODE_SELECT) {
                String uploadMarker = getUploadSuccessMarker();
                if (uploadOutput.indexOf(uploadMarker) != -1) {
                    uploadHelper.reload();
                    if (imageValid) {
                        // On a slave unit the user gets an explanatory message instead of
                        // configuration changes.
                        if (!isSlaveUnitBlocked()) {
                            // When the upload was requested only to replace the management image,
                            // that image is set and the application exits. Otherwise the user is
                            // asked about boot or image settings.
                            if (MainFrameController.uploadImageRequested) {
                                applyAsdmImageAndExit();
                            } else {
                                applyImageSettings();
                            }
                        }
                    } else {
                        StandardDialog2.showMessage(panel,
                                "File has been uploaded to flash successfully, but the "
                                + "uploaded file is not a valid  " + panel.imageCombo.getSelectedItem().toString() + " image.",
                                1);
                    }
                    panel.localPathField.setText("");
                    panel.flashPathField.setText("");
                } else {
                    StandardDialog2.showMessage(panel, uploadOutput,
                            2);
                    uploadSuccessful = false;
                }
            }
        }
    }

    /**
     * Performs the same transfer as finishSingleUpload. Once the local upload succeeds, it copies
     * the file to the other units through runClusterCopy and reports a partial failure if that
     * copy clears uploadSuccessful.
     */
    private void finishClusterUpload() {
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DeviceContext.getParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final StatusDialog dialog = StatusDialog.getInstance(DeviceContext.getParentFrame());
        dialog.progressBar.setBusy(false);
        dialog.setStatusText("");
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final String productName = AsdmDeviceUtils.getProductName();
        final String phaseText = "Please wait while " + productName + " " +
                "is uploading the file. The upload process may take a few " +
                "minutes.";
        dialog.setPhaseText(phaseText);
        final UploadThread uploadThread = new UploadThread(dialog);
        uploadThread.start();
        dialog.setVisible(true);
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        DeviceContext.getParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        //Assume success until the upload output shows otherwise
        uploadSuccessful = true;

        uploadOutput = uploadOutput.trim();

        if (!uploadSuccessful) {
            return;
        }

        if (uploadOutput != null && uploadOutput.length() > 0) {
            if (mode == MODE_PLAIN) {
                if (uploadOutput.indexOf("bytes uploaded") != -1) {
                    uploadHelper.reload();
                    // runClusterCopy shows its own status dialog. Afterwards uploadSuccessful
                    // reflects the copies to the other units.
                    runClusterCopy();
                    if (!uploadSuccessful) {
                        StandardDialog2.showMessage(panel,
                                "File has been uploaded to flash of current device successfully, " +
                                "but it failed to be copied to the whole cluster. " +
                                "Please check the network connections and make sure there is " +
                                "enough space on all cluster units.",
                                1);
                    } else if (imageValid) {
                        StandardDialog2.showMessage(panel,
                                "File has been uploaded to flash successfully.",
                                0);
                    } else {
                        StandardDialog2.showMessage(panel,
                                "File has been uploaded to flash successfully, but the "
                                + "uploaded file is not a valid " + expectedImageType + " image.",
                                1);
                    }
                    panel.localPathField.setText("");
                    panel.flashPathField.setText("");
                } else {
                    StandardDialog2.showMessage(panel, uploadOutput,
                            2);
                    uploadSuccessful = false;
                }
            } else if (mode == MODE_SELECT) {
                String uploadMarker = getUploadSuccessMarker();
                if (uploadOutput.indexOf(uploadMarker) != -1) {
                    uploadHelper.reload();
                    runClusterCopy();
                    if (!uploadSuccessful) {
                        StandardDialog2.showMessage(panel,
                                "File has been uploaded to flash of current device successfully, " +
                                "but it failed to be copied to the whole cluster. " +
                                "Please check the network connections and make sure there is " +
                                "enough space on all cluster units.",
                                1);
                    } else if (imageValid) {
                        // A unit in the insecure state receives the file but cannot change its
                        // running configuration, so only a message is shown.
                        if (AppState.isInsecure()) {
                            StandardDialog2.showMessage(panel,
                                    "File has been uploaded to flash successfully. "
                                    + "But you cannot update running configuration on this slave unit.",
                                    1);
                        } else {
                            if (MainFrameController.uploadImageRequested) {
                                applyAsdmImageAndExit();
                            } else {
                                applyImageSettings();
                            }
                        }
                    } else {
                        StandardDialog2.showMessage(panel,
                                "File has been uploaded to flash successfully, but the "
                                + "uploaded file is not a valid  " + panel.imageCombo.getSelectedItem().toString() + " image.",
                                1);
                    }
                    panel.localPathField.setText("");
                    panel.flashPathField.setText("");
                } else {
                    StandardDialog2.showMessage(panel, uploadOutput,
                            2);
                    uploadSuccessful = false;
                }
            }
        }
    }

    //Copies the uploaded file to the other cluster units while a status dialog is shown
    private void runClusterCopy() {
        final String message = "Please wait while the image file is being uploaded to the whole cluster...";
        final StatusDialog dialog = StatusDialog.getInstance(DeviceContext.getParentFrame());
        dialog.setTitle("Please wait...");
        dialog.setPhaseText(message);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The bar is set busy because the per-unit copies report no percentage. ClusterCopyTask
        // changes the phase text for each unit.
        dialog.getProgressBar().setBusy(true);
        ClusterCopyTask clusterCopyTask = new ClusterCopyTask(dialog);
        // The task runs through WorkerTask while setVisible below shows the dialog. doWork hides
        // the dialog on the first failing unit, and onComplete hides it after a run that did not
        // fail.
        WorkerTask.start(clusterCopyTask, null);
        dialog.setVisible(true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns everything after the first ':/' in flashPath and keeps subdirectories, so
     * disk0:/images/x.bin gives images/x.bin. A path without ':/' yields a one-element array, and
     * indexing it throws.
     */
    public String getImageFileName() {
        String filePath[] = flashPath.split(":/", 2);
        return filePath[1];
    }

    /**
     * Sets uploadSuccessful from a unit's dir listing. The name must be preceded by a space and
     * followed by a newline, so for x.bin a line ending in " x.bin" passes, while one ending in
     * "old_x.bin" or "x.bin.bak" fails.
     */
    public void verifyCopiedFile(String dirOutput) {
        String fileName = getImageFileName();
        if (dirOutput.indexOf(fileName) < 0) {
            uploadSuccessful = false;
        } else {
            if (dirOutput.contains(" " + fileName + "\n")) {
                uploadSuccessful = true;
            } else {
                uploadSuccessful = false;
            }
        }
    }

    /**
     * Expects the file row at index 3 of the split lines with a numeric third token. Fewer lines
     * or tokens, or a non-numeric token, throw.
     */
    public Long parseDirSize(String dirOutput) {
        //The file size is the third token of the fourth line of the dir output
        String line2 = dirOutput.split("\n")[3];
        StringTokenizer st = new StringTokenizer(line2);
        st.nextToken(); //discard
        st.nextToken(); //discard
        return Long.parseLong(st.nextToken());
    }

    /**
     * The last line is read, and that is the last non-empty line because split drops trailing
     * empty strings. With the line shown below, the fourth token is "(2217032704", and dropping
     * its first character gives 2217032704.
     */
    public Long parseFreeSpace(String dirOutput) {
        String[] lines = dirOutput.split("\n");
        String line3 = lines[lines.length - 1];
        StringTokenizer st = new StringTokenizer(line3);
        //3364711485440 bytes total (2217032704 bytes free)
        st.nextToken(); //discard
        st.nextToken(); //discard
        st.nextToken(); //discard
        return Long.parseLong(st.nextToken().substring(1));
    }

    /**
     * When logged in and secure, the name comes from AppState. Otherwise the running-config line
     * containing local-unit is fetched and its second space-separated word is taken, so
     * "local-unit unitA" gives unitA.
     */
    public String getLocalUnitName() {
        if (AppState.isLoggedIn() && AppState.isSecure()) {
            return AppState.getConfigFile();
        } else {
            return MainFrameController.getConfigHelper().executeWithPrefix(null, "sh run | inc local-unit",
                    false, null, null).trim().split(" ")[1];
        }
    }

    /**
     * Background transfer. It checks disk space when needed, streams the file in 16 KB chunks
     * through the session's upload stream, reads the reply into uploadOutput, retries once on an
     * HttpRetryException, then runs checkImageValidity.
     */
    private class UploadThread extends Thread {

        private final StatusDialog statusDialog;

        public UploadThread(StatusDialog statusDialog) {
            this.statusDialog = statusDialog;
        }

        @Override
        public void run() {
            // The bar runs from 0 to 100. The transfer fills it to about 90, and the timer then
            // adds one point per second up to 99 while the device writes.
            statusDialog.getProgressBar().setMinimum(0);
            statusDialog.getProgressBar().setMaximum(100);

            try {
                // The timer is created here but starts only after all bytes are sent. The finally
                // block below stops it whatever the reply.
                final Timer enumTimer = new Timer(1000,
                        new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        //Keep the bar moving while the device writes the file,
                        //but never let it reach the end
                        //
                        if (statusDialog.getProgressBar().getValue() != 99) {
                            statusDialog.getProgressBar().increment();
                        }
                    }
                });

                final long fileLength = localFile.length();
                DeviceContext.logInfo("HTTP Post request for " + localFile.getAbsolutePath() + " Size:" + fileLength);
                // filePath[0] is the file system and filePath[1] the path on it, for example disk0
                // and images/x.bin.
                String filePath[] = flashPath.split(":/", 2);

                Session session;
                // In context mode the applet's session database carries the upload; otherwise the
                // shared Firewall instance does.
                if (MainFrameController.isContextMode()) {
                    session = context.getSession().getDatabase();
                } else {
                    session = Firewall.getInstance().getDatabase();
                }

                // The existing flash entry, if there is one, is looked up by the field text so its
                // size can be compared with the new file.
                String flashFilePathText = panel.flashPathField.getText().trim();
                FileSystemNode flashFileNode = uploadHelper.findFileEntry(flashFilePathText);
                boolean fileFound = false;
                boolean overwrite = false;

                if (flashFileNode != null) {
                    // Listed sizes use comma grouping, which is stripped before parsing. An
                    // existing 1,048,576 against a 2000000-byte file sets overwrite, so the space
                    // check still runs.
                    overwrite = Long.valueOf(flashFileNode.getFileSize().replaceAll(",", "")).longValue() < fileLength;
                    fileFound = true;
                }

                //First check that there is enough space for the file,
                //unless it replaces an existing file that is at least as large
                //
                if (!fileFound || overwrite) {
                    // If the space check fails, checkDiskSpace decides what the user sees and the
                    // thread returns without uploading.
                    if (!DeviceInfoReader.checkDiskSpace(filePath[0], fileLength, session, statusDialog)) {
                        return;
                    }
                }

                byte buffer[] = new byte[16 * 1024];
                int retryCount = 0;
                boolean retry;
                // Each pass opens a new POST stream and resends the whole file from its start. The
                // loop ends unless a retry was granted.
                for (;;) {
                    // create POST request to upload file
                    UploadStream uploadStream = null;
                    uploadStream = session.
                            uploadSimulated(fileLength, filePath[0], filePath[1], null);
                    int percent = 0;
                    statusDialog.getProgressBar().setProgress(percent);

                    FileInputStream fileInputStream = new FileInputStream(localFile);
                    retry = false;

                    try {
                        long fileIndex = 0;
                        int len = 0;
                        // The loop runs until fileIndex reaches the length measured before the
                        // transfer.
                        while (fileIndex < fileLength) {
                            len = fileInputStream.read(buffer, 0, buffer.length);
                            uploadStream.writeBytes(buffer, 0, len);
                            fileIndex += len;
                            // The percent scales the transfer to about 90. For a 1000000-byte file
                            // the divisor is 11111, so 500000 bytes show 45 and the full file
                            // shows 90. Math.max keeps the divisor at 1 or more for files under 90
                            // bytes.
                            percent = (int) (fileIndex / Math.max(1, fileLength / 90));
                            statusDialog.getProgressBar().setProgress(percent);
                            statusDialog.setStatusText("Transferred " +
                                    sizeFormat.format(fileIndex) + " of " +
                                    sizeFormat.format(fileLength) + " bytes");
                        }
                    } finally {
                        // Closing in finally releases the local file even when writing to the
                        // stream throws.
                        fileInputStream.close();
                    }

                    // Cleared so that a retried attempt does not keep the previous reply.
                    uploadOutput = "";
                    try {
                        enumTimer.start();
                        final String phaseText = "Please wait while " +
                                AsdmDeviceUtils.getProductName() + " is " +
                                "writing the file to flash memory...";
                        statusDialog.setPhaseText(phaseText);
                        statusDialog.setStatusText("");

                        String line = "";
                        while ((line = uploadStream.readLine()) != null) {
                            // Each line goes in front of the text read so far, so uploadOutput
                            // holds the reply lines in reverse order. The success checks search
                            // for the marker anywhere in it.
                            uploadOutput = line + uploadOutput;
                        }
                    } catch (HttpRetryException e) {
                        // retryCount++ < 1 allows exactly one retry. The first HttpRetryException
                        // sees 0 and retries; a second sees 1 and ends the loop.
                        retry = retryCount++ < 1;
                        if (retry) {
                            DeviceContext.logInfo("Retry POST due to authentication redirection");
                        }

                    } catch (IOException e) {
                        // Only this response-code text is absorbed. Any other IOException is
                        // rethrown to the outer catch, which shows the error.
                        if (e.getMessage().indexOf("HTTP Response code -1") != -1) {
                            //A response code of -1 is not treated as an error
                            uploadOutput = "bytes uploaded";
                        } else {
                            throw e;
                        }
                    } finally {
                        enumTimer.stop();
                    }

                    // decision to retry the POST request
                    //
                    if (!retry) {
                        break;
                    }
                }

                // validate file after checking upload output
                //
                checkImageValidity();
            } catch (Exception e) {
                e.printStackTrace();
                statusDialog.setVisible(false);
                String msg = "Error occurred in uploading the file from local computer:";

                // A 413 response code in the message is reported as lack of space. All other
                // errors are shown with the exception details.
                if (e.getMessage().toLowerCase().indexOf("http response code: 413") != -1) {
                    msg += "\n\nNot enough space on device.";
                    StandardDialog2.showMessage(DeviceContext.getParentFrame(), msg,
                            3);
                } else {
                    FormValidator.showException(msg, e);
                }
            }

            // The dialog is hidden here for the finish method waiting on it, unless the error path
            // already hid it.
            if (statusDialog.isVisible()) {
                statusDialog.setVisible(false);
            }
        }
    }

    /**
     * Sets the uploaded file as the management image, saves the configuration with wr mem and
     * shows the relaunch message. In multi-context mode the image command is sent with the
     * changeto system prefix.
     */
    private void applyAsdmImageAndExit() {
        String asdmCmd = "asdm image " + flashPath;
        if (MainFrameController.isSingleContextMode()) {
            MainFrameController.getConfigHelper().executeWithPrefix(null,
                    asdmCmd, false, null, null);
        } else {
            MainFrameController.getConfigHelper().executeWithPrefix("changeto system",
                    asdmCmd, false, null, null);
        }
        MainFrameController.getConfigHelper().executeWithPrefix(null,
                "wr mem", false, null, null);
        String msg = "Your device configuration has been updated "
                + "successfully. \nTo use this new image you will need to "
                + "relaunch ASDM.";
        StandardDialog2.showMessage(panel, msg,
                0);
        // System.exit ends the whole process, so nothing after this call in the finish methods
        // runs.
        System.exit(0);
    }

    /**
     * Copies the running configuration to a file named oldconfig_ followed by year, abbreviated
     * month, day, hour and minute. /noconfirm keeps the device from prompting.
     */
    public static void backupRunningConfig() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMdd_HHmm");
        String fileName = "oldconfig_" + sdf.format(new Date()) + ".cfg";
        String command = "copy /noconfirm running-config " + fileName;
        MainFrameController.getConfigHelper().executeWithPrefix(null, command, false, null, null);
    }

    private void applyImageSettings() {
        // Only the firewall-type and product entries change settings. Other labels just get the
        // upload message in the else branch.
        String selection = panel.imageCombo.getSelectedItem().toString();
        String message = "Image has been uploaded to flash successfully. ";

        if (selection.equals(AsdmDeviceUtils.getFirewallType()) ||
            selection.equals(AsdmDeviceUtils.getProductName())) {
            // On this family, image settings are not edited here; only the restart notice is
            // shown.
            if (MainFrameController.currentDevice().isFwsmFamily()) {
                showRestartNotice(selection, message);
                return;
            }
            if (selection.equals(AsdmDeviceUtils.getFirewallType())) {
                message += "Do you want to set this image as the boot image?";
            } else {
                message += "Do you want to set this image as the ASDM image?";
            }

            int option = FrameDialog.showConfirm(panel,
                    panel.imageCombo.getSelectedItem().toString(),
                    message,
                    "Yes",
                    "No",
                    0);
            // A declined confirmation leaves the configuration untouched.
            if (option != FrameDialog.RESULT_OK) {
                return;
            }

            BootSettings bootSettings;
            if (MainFrameController.currentDevice().isPhaseTwo()) {
                // The code edits a clone so the live settings stay unchanged and can serve as the
                // base for generateDelta below.
                bootSettings = (BootSettings) context.getSession().getFirewallSettings().clone();
            } else {
                bootSettings = (BootSettings) MainFrameController.currentDevice().getBootSettings().clone();
            }
            bootSettings.setOwner(null);

            boolean isCompleted = false;
            if (selection.equals(AsdmDeviceUtils.getFirewallType())) {
                Vector v = bootSettings.getBootSystems();

                // If the first boot entry is already the new path, nothing changes. Otherwise the
                // last entry is removed and the new path goes first, so [a.bin, b.bin] becomes
                // [new.bin, a.bin] and the list keeps its length.
                if (v != null && v.size() > 0 &&
                    flashPath.trim().equals(v.elementAt(0))) {
                    //Upload was successful and it appears that the new image
                    //is already configured for loading
                    isCompleted = true;
                } else if (v.size() > 0) {
                    bootSettings.removeBootSystem(v.size() - 1);
                    bootSettings.insertBootSystem(flashPath, 0);
                } else {
                    bootSettings.addBootSystem(flashPath);
                }
                // The running configuration is backed up on every boot-image choice, including
                // when the new image is already first.
                backupRunningConfig();
            } else {
                if ((bootSettings.getAsdmImage() != null) &&
                    (bootSettings.getAsdmImage().equals(flashPath.trim()))) {
                    //upload was successful and it appears that the new
                    //asdm image is already configured for loading
                    isCompleted = true;
                } else {
                    bootSettings.setAsdmImage(flashPath);
                }
            }

            // generateDelta compares the edited clone with the live settings and adds the needed
            // configuration commands to this list.
            Vector<com.cisco.pdm.pdmdata.ConfigSetting> deltaCmds = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();

            String msg = "";
            if (isCompleted) {
                msg = "Your device is already configured to use the new image. \n";
            } else {
                if (MainFrameController.currentDevice().isPhaseTwo()) {
                    bootSettings.generateDelta(context.getSession().getFirewallSettings(), deltaCmds);
                } else {
                    bootSettings.generateDelta(MainFrameController.currentDevice().getBootSettings(), deltaCmds);
                }

                // An empty delta means nothing could be applied. A failure message is shown and
                // isCompleted stays false, so the restart notice is suppressed.
                if (deltaCmds.size() > 0) {
                    // Phase-two devices commit through the session and others apply directly;
                    // either call returns whether it succeeded.
                    if (MainFrameController.currentDevice().isPhaseTwo()) {
                        isCompleted = MainFrameController.getInstance2().commitAndRefresh(deltaCmds, true);
                    } else {
                        isCompleted = MainFrameController.getInstance2().applyAndRefresh(deltaCmds, true);
                    }
                } else {
                    StandardDialog2.showMessage(panel, "ASDM failed to set the new image",
                            2);
                }

                msg = "Your device configuration is updated to use the new image. \n";
            }

            if (isCompleted) {
                showRestartNotice(selection, msg);
            }
        } else {
            StandardDialog2.showMessage(panel, message,
                    0);
        }
    }

    /**
     * Returns true after showing a message when logged in to a unit in the insecure state, so the
     * caller skips applying settings.
     */
    private boolean isSlaveUnitBlocked() {
        if (AppState.isLoggedIn() && AppState.isInsecure()) {
            String slaveMessage
                    = "Image has been uploaded to flash successfully, but this ASA is a slave unit "
                    + "in an ASA cluster " + AppState.getDeviceName() + "."
                    + " You cannot modify this ASA configuration, except for cluster-specific settings."
                    + " Please set the image to use on the master unit if you want to do so.";
            StandardDialog2.showMessage(panel,
                    slaveMessage, 0);
            return true;
        }
        return false;
    }

    /**
     * Appends the reload instructions for a firewall image, or the relaunch-and-save instructions
     * for the management image, to the given message and shows the result.
     */
    private void showRestartNotice(String selection, String message) {
        String msg;
        if (selection.equals(AsdmDeviceUtils.getFirewallType())) {
            msg = message
                    + "To use this " + AsdmDeviceUtils.getFirewallType() + " "
                    + "image, the " + AsdmDeviceUtils.getFirewallType() + " needs to be reloaded. "
                    + "Go to the menu item, Tools > System Reload to do this. \n"
                    + "Be sure that you upgrade the ASDM image to one that is "
                    + "compatible with the new " + AsdmDeviceUtils.getFirewallType() + " image.";
        } else {
            msg = message
                    + "To use this ASDM image, you will "
                    + "need to exit and rerun to ASDM. Click the Save button "
                    + "in the toolbar if you want to save this change in flash "
                    + "and make it permanent.";
        }

        StandardDialog2.showMessage(panel, msg,
                0);
    }

    /**
     * Gives the text the select-mode branches look for in the reply. Every branch returns the same
     * marker that plain mode uses.
     */
    private String getUploadSuccessMarker() {
        if (MainFrameController.currentDevice().isFwsmFamily()) {
            String selection = panel.imageCombo.getSelectedItem().toString();
            if (selection == AsdmDeviceUtils.getFirewallType()) {
                return "bytes uploaded";
            } else if (selection == AsdmDeviceUtils.getProductName()) {
                return "bytes uploaded";
            } else {
                return "bytes uploaded";
            }
        }

        return "bytes uploaded";
    }

    /**
     * Builds the suggested destination from the local file name. The default prefix depends on
     * device family, but the first file system reported by FlashFileLister replaces it when any
     * exists. For example, with disk0: and a local file C:\img\x.bin, the field shows
     * disk0:/x.bin.
     */
    private void updateFlashPath() {
        String path = panel.localPathField.getText();
        // An empty field leaves the destination untouched.
        if (path == null || path.equals("")) {
            return;
        }
        File f = new File(path.trim());

        String flashPrefix = "flash:";
        if (MainFrameController.currentDevice().isAsaFamily()) {
            flashPrefix = "disk0:";
        } else if (MainFrameController.currentDevice().isFwsmFamily()) {
            flashPrefix = "disk:";
        }

        // State fileSystems checked if it exists and has atleast one record,
        // then getting the first filesystem
        Vector fileSystems = FlashFileLister.getInstance(context).getFileSystems();
        if (fileSystems != null && fileSystems.size() > 0) {
            flashPrefix = (String) fileSystems.elementAt(0);
        }
        String fname = flashPrefix + "/" + f.getName();
        panel.flashPathField.setText(fname);
    }

    /**
     * Validate the image type. The image type is retrieved from "show file information" command.
     */
    private void checkImageValidity() {
        // On this family no check is run, and every upload counts as valid.
        if (MainFrameController.currentDevice().isFwsmFamily()) {
            imageValid = true;
        } else {
            imageValid = false;
            // The device's description of the uploaded file is searched below for type-specific
            // text.
            String info = MainFrameController.getConfigHelper().handle("show file information " + flashPath);

            String expectedImage = "";
            // The expected type is the selector entry in select mode, or expectedImageType in
            // plain mode. Plain mode with no expected type accepts the file without checking.
            if (mode == MODE_SELECT) {
                expectedImage = panel.imageCombo.getSelectedItem().toString();
            } else if (mode == MODE_PLAIN && expectedImageType.length() > 0) {
                expectedImage = expectedImageType;
            } else {
                imageValid = true;
                return;
            }

            // With no information, imageValid stays false.
            if (info == null) {
                return;
            }
            // Two device families get version checks. The other labels are matched by a marker
            // substring, and a label with no rule here is accepted.
            if(MainFrameController.currentDevice().isNexus7kFamily() && expectedImage.equals("N7K")){
                 imageValid = isValidN7kImage(info);
            }else if(MainFrameController.currentDevice().isAsaSmFamily() && expectedImage.equals("ASA-SM")){
                 imageValid = isValidAsaSmImage(info);
            } else if (expectedImage == AsdmDeviceUtils.getFirewallType()) {
                if (info.indexOf(AsdmDeviceUtils.getFirewallType()) != -1) {
                    imageValid = true;
                }
            } else if (expectedImage == AsdmDeviceUtils.getProductName()) {
                if (info.indexOf("asdm") != -1) {
                    imageValid = true;
                }
            } else if (expectedImage == UploadDialog.CSD_LABEL) {
                if (info.indexOf("CISCO CSD") != -1) {
                    imageValid = true;
                }
            } else if (expectedImage == UploadDialog.ANYCONNECT_LABEL) {
                if (info.indexOf("CISCO STC") != -1) {
                    imageValid = true;
                }
            } else if (expectedImage == UploadDialog.REST_AGENT_LABEL) {
                if (info.indexOf("ASA") != -1) {
                    imageValid = true;
                }
            } else {
                imageValid = true;
            }
        }
    }

    /**
     * Accepts only text that contains the marker checked first and has a "version " label after
     * its start whose first three numbers parse. They combine as major*100 + minor*10 + third, so
     * 9.1.3 gives 913 and passes, 9.1.2 gives 912 and fails, and 9.2.1 gives 921 and passes.
     */
    private boolean isValidN7kImage(String info) {
        boolean isValid = false;
        if (info.indexOf("ASA") != -1) {
            int intMajor = 0;
            int intMinor = 0;
            int intSR = 0;
            final String label = "version ";
            final int ind = info.indexOf(label);

            // ind > 0 also rejects a label at the very start of the text.
            if (ind > 0) {
                String verionStr = info.substring(ind + label.length());
                // Splitting on dots and opening parentheses lets the numbers be separated either
                // way.
                StringTokenizer stk = new StringTokenizer(verionStr, ".(");
                if (stk.countTokens() >= 3) {
                    try {
                        intMajor = Integer.parseInt((String) stk.nextElement());
                        intMinor = Integer.parseInt((String) stk.nextElement());
                        intSR = Integer.parseInt((String) stk.nextElement());
                        int intVersion = (((intMajor * 100) + (intMinor * 10)) + intSR);
                        //-----------------------------------------------------------
                        // Accept version 100.9.0, 9.x from 9.1.3 on,
                        // and major versions from 10 to 99
                        //-----------------------------------------------------------
                        isValid = (intMajor == 100 && intMinor == 9 && intSR == 0) 
                                || (intMajor ==9 && intVersion >= 913)
                                || (intMajor >9 && intMajor <100);
                    } catch (Exception ex) {
                        isValid = false; // if There is some exception assume the image is not supported

                    }
                }
            }

        }
        return isValid;
    }
    
    /**
     * Uses the same parsing with two numbers. Version 8.5 and any major version of 9 or more pass,
     * so 8.4 fails and 9.0 passes.
     */
    private boolean isValidAsaSmImage(String info) {
        boolean isValid = false;
        if (info.indexOf("ASA") != -1) {
            int intMajor = 0;
            int intMinor = 0;
             final String label = "version ";
            final int ind = info.indexOf(label);

            if (ind > 0) {
                String verionStr = info.substring(ind + label.length());
                StringTokenizer stk = new StringTokenizer(verionStr, ".(");
                if (stk.countTokens() >= 2) {
                    try {
                        intMajor = Integer.parseInt((String) stk.nextElement());
                        intMinor = Integer.parseInt((String) stk.nextElement());
                        //-----------------------------------------------------------
                        // Accept version 8.5 and major versions 9 and later
                        //-----------------------------------------------------------
                        isValid = (intMajor == 8 && intMinor == 5)|| (intMajor >= 9);
                    } catch (Exception ex) {
                        isValid = false; // if There is some exception assume the image is not supported

                    }
                }
            }

        }
        return isValid;
    }

    /**
     * Sets the expected image type of the uploaded image to "Cisco AnyConnect VPN Client".
     * The uploaded file is then only reported as a valid image if its file information
     * contains the string "CISCO STC".
     */
    public void setAnyConnectType() {
        // Must be called before the upload, so that checkImageValidity in plain mode has a type to
        // check.
        expectedImageType = UploadDialog.ANYCONNECT_LABEL;
    }

    /**
     * Gets the flash path text. This method is called to retrive the location of the file after it
     * was uploaded.
     *
     * @return path on the flash the image being uploaded to.
     */
    public String getFlashPath() {
        return flashPath;
    }

    /**
     * Checks upload is successful or not.
     *
     * @return true if upload was successful
     */
    public boolean isUploadSuccessful() {
        return uploadSuccessful;
    }

    /**
     * Clears only the destination and the result. browsedPath, selectedFilePath and the field
     * texts keep their values.
     */
    private void resetState() {
        flashPath = "";
        uploadSuccessful = false;
    }

    /**
     * Gets the path of the selected file.
     *
     * @return the path of the selected file
     */
    public String getSelectedFilePath() {
        return selectedFilePath;
    }

    /**
     * Copies the uploaded file from this unit to each other cluster unit in turn. Its field
     * initializers capture flashPath, the file name and the unit list when the task is built, so
     * it must be built after the upload has set flashPath.
     */
    class ClusterCopyTask implements WorkerCallback {

        private StatusDialog statusDialog;
        String copyCommand = "copy /noconfirm " + flashPath + " cluster://";
        String execPrefix = "cluster exec unit ";
        String fileName = getImageFileName();
        Vector<String> unitNames = AppState.getSourceList();
        private String dirOutput;

        public ClusterCopyTask(StatusDialog dialog) {
            // A null dialog is rejected because doWork and onComplete both hide it.
            if (dialog == null) {
                throw new IllegalArgumentException("Status dialog cannot be null");
            }
            this.statusDialog = dialog;
        }

        @Override
        public void doWork(Object arg) throws Exception {
            // The local unit already holds the file, so it is removed from the list before
            // copying.
            unitNames.remove(getLocalUnitName());
            CommandExecutor ch = MainFrameController.getConfigHelper();
            String dirCmd = "dir " + fileName;
            String dirOutput = ch.handleWithTimeout(dirCmd);
            // The size of the local copy is the space each other unit needs.
            Long fileSize = parseDirSize(dirOutput);
            for (String unitName : unitNames) {
                statusDialog.setPhaseText("Please wait while the image file is being uploaded to unit " + unitName + "...");
                if (hasSpaceOnUnit(unitName, fileSize)) {
                    uploadOutput = "";
                    String copy = copyCommand + unitName + "/" + fileName;
                    uploadOutput = ch.executeFull(null, copy, true, null, null, true, true);
                    // Progress "!" characters are removed before the output is checked.
                    uploadOutput = uploadOutput.replace("!", "").trim();
                    //get copied file info and verify its name
                    if (uploadOutput.indexOf("bytes copied in") < 0) {
                        //copy failed
                        uploadSuccessful = false;
                    } else {
                        // The target unit's dir output must list the file name at a line end,
                        // preceded by a space, for verifyCopiedFile to accept it.
                        dirCmd = execPrefix + unitName + " dir " + fileName;
                        //execute dir command and parse the output
                        this.dirOutput = ch.handleWithTimeout(dirCmd);
                        verifyCopiedFile(this.dirOutput);
                    }
                } else {
                    uploadSuccessful = false;
                }
                // The loop stops at the first failing unit and hides the dialog, so later units
                // are not tried.
                if (!uploadSuccessful) {
                    statusDialog.setVisible(false);
                    return;
                }
            }
        }

        @Override
        public void onComplete(boolean failed, boolean cancelled) {
            // A failed task clears uploadSuccessful. Otherwise the dialog is hidden.
            if (failed) {
                uploadSuccessful = false;
            } else {
                statusDialog.setVisible(false);
            }
        }

        /**
         * Runs dir on the given unit and compares its free bytes with the size. Unlike the
         * single-device check in isActive, equal counts as enough here.
         */
        public boolean hasSpaceOnUnit(String unit, Long fileSize) throws Exception {
            String dirCmd = execPrefix + unit + " dir";
            String dirOutput = MainFrameController.getConfigHelper().handleWithTimeout(dirCmd);
            Long freeSpace = parseFreeSpace(dirOutput);
            return freeSpace.compareTo(fileSize) >= 0;
        }
    }
}
