/*
 * Uploads a file from the local computer to a device flash path over HTTP, then reports whether it
 * arrived and looks like the expected image. The panel listens to the browse and upload buttons of
 * a FlashUploadPanel. uploadFile checks both paths and calls performUpload, which starts
 * UploadThread and shows a progress dialog. The thread POSTs the whole file to the device base URL
 * plus the flash path, collects the reply into uploadResponse, then runs checkImageType to set
 * validImage. performUpload reads those shared fields, and callers read getRemotePath and
 * isUploadDone afterwards.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FlashFileBrowser;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUploadPanel implements ActionListener, Labelled {
    private FlashUploadPanel dialog = null;
    private FlashFileBrowser flashHelper = null;

    private BufferedReader reader;
    /**
     * uploadResponse is filled by the upload thread and read by performUpload; uploadFile clears
     * it before each upload because the thread appends to it.
     */
    private String pendingText = "";
    private String uploadResponse = "";
    private String statusLabel = "";
    private String imageType = "";
    /**
     * localFile and remotePath are set by uploadFile before the thread starts, and the thread
     * reads them directly from the owner.
     */
    private File localFile = null;
    /**
     * Holds the path last picked through the flash browser, so uploadFile can skip revalidating a
     * path that came from that browser.
     */
    private String flashPath = "";
    private String remotePath = "";

    private boolean validImage = false;
    /**
     * MODE_BASIC hides the image chooser, and MODE_SELECT fills it with image kinds; the mode also
     * decides which image name checkImageType looks for.
     */
    private int mode = MODE_BASIC;
    public static final int MODE_BASIC = 0;
    public static final int MODE_SELECT = 1;
    private boolean uploadDone = false;

    public static final String APCF_NAME = "Application Profile Customization Framework (APCF)";
    public static final String CSD_NAME = "Client Secure Desktop (CSD)";
    public static final String SVC_NAME = "SSL VPN Client (SVC)";

    /**
     * Runs the HTTP transfer off the calling thread, and hides the owner's progress dialog when it
     * finishes or fails.
     */
    private static class UploadThread extends Thread {

        HttpURLConnection connection;
        URL url;
        FileInputStream fileStream;
        byte[] fileBytes;
        String line;
        BufferedReader responseReader;
        ProgressDialog progressDialog;
        private final ImageUploadPanel owner;

        public UploadThread(ImageUploadPanel owner, ProgressDialog progdialog) {
            this.owner = owner;
            progressDialog = progdialog;
        }

        public void run() {
            // The thread is started before the dialog is shown, so it spins until the dialog
            // becomes visible; otherwise a fast upload could hide the dialog before it appears.
            while (!progressDialog.isVisible()) {
                Thread.yield();
            }
            try {
                String context = "";
                String baseURL = "";

                if (AppContext.isContextMode()) {
                    baseURL = AppContext.getSystemDevice().getSnmpSettings().getBaseUrl();
                } else {
                    baseURL = AppContext.getDevice().getCommandLock().getBaseUrl();
                }

                // Only the first colon is dropped to form the URL path, so "flash:/image.bin"
                // becomes "flash/image.bin", which is appended to the base URL.
                String sizeUrl = owner.remotePath.replaceFirst(":", "");

                url = new URL(baseURL + sizeUrl);

                connection = (HttpURLConnection) url.openConnection();
                // With no connection the dialog is hidden and uploadResponse stays empty, so
                // performUpload returns false without showing a message.
                if (connection == null) {
                    progressDialog.setVisible(false);
                    return;
                }
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setAllowUserInteraction(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                // The Authorization header is sent only when the CLI context holds one.
                if (CliContext.getAuthHeader() != null) {
                    connection.setRequestProperty("Authorization", CliContext.getAuthHeader());
                }
                connection.setRequestProperty("Content-Length", String.valueOf(owner.localFile.length()));
                connection.setRequestProperty("Content-Type", "application/octet-stream");

                // The whole file is read into memory with a single read, and its length also sets
                // Content-Length.
                fileBytes = new byte[(int) owner.localFile.length()];
                fileStream = new FileInputStream(owner.localFile);
                fileStream.read(fileBytes);
                fileStream.close();
                CliContext.logDebugLine(
                        "HTTP Post request for " + owner.localFile.getAbsolutePath() + " Size:" + owner.localFile.length());

                // Write the file to the output stream
                connection.getOutputStream().write(fileBytes);

                // Each line is added after the text so far, followed by a line break, so lines keep
                // their order.
                responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while ((line = responseReader.readLine()) != null) {
                    owner.uploadResponse = owner.uploadResponse + line + "\n";
                }
                // This runs on this thread after the full reply has been read, so validImage is
                // set before the dialog is hidden below.
                owner.checkImageType();
            } catch (Exception exc) {
                // On any failure the dialog is hidden and an error is shown; uploadResponse keeps
                // whatever lines were read, which is often none.
                exc.printStackTrace();
                progressDialog.setVisible(false);
                FeatureFlags.showException("Error occurred in uploading the file from Local computer.", exc);
            }
            if (responseReader != null) {
                try {
                    responseReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The dialog is hidden only if still visible, because the catch block may already have
            // hidden it.
            if (progressDialog.isVisible()) {
                progressDialog.setVisible(false);
            }

        }

    }

    public ImageUploadPanel(FlashUploadPanel dialog) {
        setupDialog(dialog, MODE_BASIC);
    }

    public ImageUploadPanel(FlashUploadPanel dialog, int mode) {
        setupDialog(dialog, mode);
    }

    /**
     * Both constructors pass through here, so each panel registers itself on the same three
     * buttons.
     */
    private void setupDialog(FlashUploadPanel dialog, int mode) {
        this.dialog = dialog;
        flashHelper = new FlashFileBrowser(this.dialog);
        // The browser mode is fixed at 1 for every instance.
        flashHelper.setMode(1);
        this.dialog.browseFlashButton.addActionListener(this);
        this.dialog.browseLocalButton.addActionListener(this);

        this.dialog.uploadButton.addActionListener(this);
        this.mode = mode;

        // Each time the dialog is shown, remotePath and uploadDone are cleared, so a previous
        // upload's result does not carry over.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                resetState();
            }
        });

        // Basic mode hides the image chooser row, shrinks the dialog and moves the seven controls
        // below it up 40 pixels to close the gap.
        if (this.mode == MODE_BASIC) {
            dialog.imageCombo.setVisible(false);
            dialog.imageLabel.setVisible(false);
            dialog.setSize(629, 280);
            Rectangle pathLabelBounds = dialog.localPathLabel.getBounds();
            pathLabelBounds.y -= 40;
            dialog.localPathLabel.setBounds(pathLabelBounds);
            Rectangle fieldLabelBounds = dialog.localPathField.getBounds();
            fieldLabelBounds.y -= 40;
            dialog.localPathField.setBounds(fieldLabelBounds);
            Rectangle browseBounds = dialog.browseLocalButton.getBounds();
            browseBounds.y -= 40;
            dialog.browseLocalButton.setBounds(browseBounds);

            Rectangle pathLabelBounds1 = dialog.flashPathLabel.getBounds();
            pathLabelBounds1.y -= 40;
            dialog.flashPathLabel.setBounds(pathLabelBounds1);
            Rectangle fieldLabelBounds1 = dialog.flashPathField.getBounds();
            fieldLabelBounds1.y -= 40;
            dialog.flashPathField.setBounds(fieldLabelBounds1);
            Rectangle browseBounds1 = dialog.browseFlashButton.getBounds();
            browseBounds1.y -= 40;
            dialog.browseFlashButton.setBounds(browseBounds1);

            Rectangle uploadBounds = dialog.uploadButton.getBounds();
            uploadBounds.y -= 40;
            dialog.uploadButton.setBounds(uploadBounds);

        } else if (this.mode == MODE_SELECT) {
            dialog.uploadButton.setLabel("Upload Image");
            if (AppContext.getDevice().supportsApcf()) {
                if (AppContext.getDevice().isCsdSupported() && AppContext.getDevice().isSvcSupported()) {
                    dialog.imageCombo.addItem(APCF_NAME);
                }
            }
            dialog.imageCombo.addItem(FirewallUtils.getPlatformName());
            dialog.imageCombo.addItem(FirewallUtils.getProductName());
            if (AppContext.getDevice().supportsApcf()) {
                if (AppContext.getDevice().isCsdSupported() && AppContext.getDevice().isSvcSupported()) {
                    dialog.imageCombo.addItem(CSD_NAME);
                    dialog.imageCombo.addItem(SVC_NAME);
                }
            }
        }
    }

    /**
     * Closing is confirmed only when either path field has non-blank text; empty fields close
     * without asking.
     */
    public boolean pdmValidate() {
        if (dialog.flashPathField.getText().trim().length() > 0 || dialog.localPathField.getText().trim().length() > 0) {
            if (FrameDialog.showLevelMessage(dialog, "Close Message", "Are you sure you want to close the dialog without uploading the file?",
                    0) == FrameDialog.RESULT_OK)
                return (true);
            else
                return (false);
        }
        return (true);
    }

    /**
     * Checks run in order (local path not blank, local file exists, flash path text accepted,
     * flash path valid), and the first failure shows a message and returns false.
     */
    public boolean uploadFile() {
        if (dialog.localPathField.getText().trim().length() <= 0) {
            PromptDialog.displayMessage(dialog, "Local PC file path cannot be blank.", 2);
            return (false);
        }
        localFile = new File(dialog.localPathField.getText().trim());
        if (!localFile.exists()) {
            PromptDialog.displayMessage(dialog, "Source file specified does not exist in local computer.", 2);
            return (false);
        }

        remotePath = dialog.flashPathField.getText().trim();
        if (!FeatureFlags.validateTextInput((Object) dialog, (Component) dialog.flashPathField, 45))
            return (false);

        // A path chosen through the browser equals flashPath and skips this check; a typed or
        // edited path is validated.
        if (!flashPath.equals(remotePath)) {
            if (!flashHelper.validatePath(remotePath))
                return (false);
        }
        uploadResponse = "";
        return (performUpload());
    }

    public boolean pdmCancel() {
        return (true);
    }

    public String pdmGetHelpURL() {
        return (null);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == dialog.browseLocalButton) {
            // The chooser starts in the folder given by the local path field when that path
            // exists, and otherwise in the user's home folder.
            FileDialog fileDialog = new FileDialog(CliContext.getFrame(), "Select File Path", FileDialog.LOAD);

            com.cisco.dmcommon.gui.widgets.ModalDialog.centerOnScreen(fileDialog);
            fileDialog.setModal(true);
            if (dialog.localPathField.getText().trim().length() > 0) {
                File localFile = new File(dialog.localPathField.getText().trim());
                if (localFile.exists()) {
                    fileDialog.setDirectory(localFile.getAbsolutePath());
                } else {
                    fileDialog.setDirectory(System.getProperty("user.home"));
                }
            } else
                fileDialog.setDirectory(System.getProperty("user.home"));
            fileDialog.show();
            // A cancelled chooser returns a null file, so the field keeps its old text.
            if (fileDialog.getFile() != null)
                dialog.localPathField.setText(fileDialog.getDirectory() + fileDialog.getFile());
        }
        if (e.getSource() == dialog.browseFlashButton) {
            // The browser is seeded with the current flash path, or failing that, with the local
            // file's name as the default target name.
            if (dialog.flashPathField.getText().trim().length() > 0)
                flashHelper.setSelectedPath(dialog.flashPathField.getText().trim());
            else if (dialog.localPathField.getText().trim().length() > 0) {
                flashHelper.setPendingPath("");
                String localFilePath = dialog.localPathField.getText().trim();
                File localFile = new File(localFilePath);
                if (localFile.exists())
                    flashHelper.setSelectedName(localFile.getName());
                else
                    flashHelper.setSelectedName("");
            }
            // Only a result of 1 with a non-empty selection is taken; it updates flashPath and
            // remotePath together, so uploadFile accepts it without revalidating.
            if (flashHelper.showDialog(dialog) == 1 && flashHelper.getSelectedPath().length() > 0) {
                flashPath = flashHelper.getSelectedPath().trim();
                remotePath = flashPath;
                dialog.flashPathField.setText(remotePath);
            }
        }
        if (e.getSource() == dialog.uploadButton) {
            uploadFile();
        }
    }

    /**
     * Returns true only when the reply contains "bytes uploaded"; in that case both path fields
     * are cleared and a success or not-a-valid-image message is shown.
     */
    private boolean performUpload() {

        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        CliContext.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ProgressDialog progressDialog = ProgressDialog.forContainer(CliContext.getFrame());
        progressDialog.progressBar.setIndeterminate(true);
        progressDialog.setPhaseText("");
        progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progressDialog.setStatusText("Please wait while " + FirewallUtils.getProductName() + " is uploading the file. "
                + "Upload process may take few minutes.");
        // The thread must start before setVisible(true) below, since the thread waits for the
        // dialog to appear before it does anything else.
        new UploadThread(this, progressDialog).start();
        progressDialog.setVisible(true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        CliContext.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // uploadDone is set before the reply is checked, and only a reply lacking "bytes uploaded"
        // resets it to false.
        uploadDone = true;
        uploadResponse = uploadResponse.trim();
        // An empty reply returns false without a message; this happens when no connection opened
        // or when the thread failed before reading any reply.
        if (uploadResponse == null || uploadResponse.length() <= 0)
            return (false);

        if (mode == MODE_BASIC) {
            // The device reply is matched by substring, so any reply containing "bytes uploaded"
            // counts as success, and any other reply is shown to the user as an error.
            if (uploadResponse.indexOf("bytes uploaded") != -1) {
                flashHelper.refreshFromParent();
                if (validImage)
                    PromptDialog.displayMessage(dialog, "File is uploaded to flash successfully.", 0);
                else
                    PromptDialog.displayMessage(dialog,
                            "File is uploaded to flash successfully. But the uploaded file is not a valid " + imageType + " image.",
                            1);

                dialog.localPathField.setText("");

                dialog.flashPathField.setText("");
                return (true);
            } else {
                PromptDialog.displayMessage(dialog, uploadResponse, 2);
                uploadDone = false;
                return (false);
            }

        }

        else if (mode == MODE_SELECT) {
            if (uploadResponse.indexOf("bytes uploaded") != -1) {
                flashHelper.refreshFromParent();
                if (validImage)
                    PromptDialog.displayMessage(dialog, dialog.imageCombo.getSelectedItem().toString() + " image is uploaded to flash successfully.", 0);
                else
                    PromptDialog.displayMessage(dialog,
                            "File is uploaded to flash successfully.  But the uploaded file is not a valid  " + dialog.imageCombo.getSelectedItem().toString()
                                    + " image.",
                            1);

                dialog.localPathField.setText("");

                dialog.flashPathField.setText("");
                return (true);
            } else {
                PromptDialog.displayMessage(dialog, uploadResponse, 2);
                uploadDone = false;
                return (false);
            }

        }
        // Any mode other than the two constants returns false.
        return (false);
    }

    // Checks the device's file information for the signature of the expected image type.
    private void checkImageType() {
        // validImage starts false on each call, so a result from an earlier upload cannot leak
        // into this one.
        validImage = false;
        String results =
                AppContext.isContextMode() ? AppContext.getSystemDevice().runCommand("show file information " + remotePath)
                        : AppContext.getDevice().executeCommand("show file information " + remotePath);
        String imageToCheck = "";
        if (mode == MODE_SELECT) {
            imageToCheck = dialog.imageCombo.getSelectedItem().toString();
        } else if (mode == MODE_BASIC) {
            // In basic mode imageType is empty unless selectSvcType was called, so any uploaded
            // file counts as valid.
            if (imageType.length() > 0)
                imageToCheck = imageType;
            else {
                validImage = true;
                return;
            }
        }
        // The names are compared with ==, which matches only when the very same String object is
        // passed; any other name, APCF included, falls to the final branch and counts as valid.
        if (imageToCheck == FirewallUtils.getPlatformName()) {
            if (results.indexOf(FirewallUtils.getPlatformName()) != -1)
                validImage = true;

        } else if (imageToCheck == FirewallUtils.getProductName()) {
            // The product image is recognised by lowercase "asdm" anywhere in the file
            // information.
            if (results.indexOf("asdm") != -1)
                validImage = true;
        } else if (imageToCheck == ImageUploadPanel.CSD_NAME) {
            if (results.indexOf("CISCO CSD") != -1)
                validImage = true;
        } else if (imageToCheck == ImageUploadPanel.SVC_NAME) {
            if (results.indexOf("CISCO STC") != -1)
                validImage = true;
        } else {
            validImage = true;
        }
    }

    /**
     * Makes basic-mode uploads check for the SVC signature instead of accepting any file.
     */
    public void selectSvcType() {
        imageType = ImageUploadPanel.SVC_NAME;

    }

    public String getRemotePath() {
        return remotePath;
    }

    /**
     * Stays true after a successful upload until the dialog is shown again or an upload reply
     * lacks "bytes uploaded".
     */
    public boolean isUploadDone() {
        return uploadDone;
    }

    final void resetState() {
        remotePath = "";
        uploadDone = false;

    }

}
