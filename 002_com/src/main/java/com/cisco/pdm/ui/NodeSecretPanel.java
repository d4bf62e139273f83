/*
 * Imports an SDI node-secret file onto the device and shows the secrets the device reports. The
 * user enters a server, a password and a file path; the path can be typed, picked with a flash
 * browser or filled in after an upload. save runs validate and then sends an aaa sdi
 * import-node-secret command built from the three fields. onActivate and refreshSecrets run the
 * show command through the config helper and put its text in noteArea. Typing, browsing or a
 * changed server enables Apply.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * NodeSecretPanel Panel to import and edit node secrets.
 */
public class NodeSecretPanel extends ConfigPanel 
implements ActionListener, KeyListener {

    SdiNodesecretPanel panel;

    /**
     * Run on activation and after a successful import; its output fills noteArea.
     */
    final static String SHOW_SECRETS_COMMAND = "show aaa sdi node-secrets";
    /**
     * Created on the first upload and reused by later uploads.
     */
    private ImageUploadDialog uploadDialog;
    private FlashUploadPanel uploadModel;

    private FlashFileBrowser fileChooser = null;

    /**
     * Default constructor for creating a node secrets panel
     */
    public NodeSecretPanel(PageHost host, ManagerApplet context) {
        // panel must exist before the file chooser and listeners, which both use it; the device
        // config is reloaded before the listeners are attached.
        super(host,context);
        panel = new SdiNodesecretPanel();
        initFileChooser();
        reset();
        MainFrameController.currentDevice().getDeviceConfig().reload();
        addListeners();
    }

    protected void initFileChooser() {
        fileChooser = new FlashFileBrowser(panel,context);
        fileChooser.setMode(0);
    }

    /**
     * The file name field enables Apply when it changes, and keys typed in the server field reach
     * keyTyped, which enables it too.
     */
    private void addListeners(){
        panel.uploadButton.addActionListener(this);
        panel.browseButton.addActionListener(this);
        panel.fileNameField.enableOnChange(getApplyButton());
        panel.passwordField.bindButton(getActionButtons());
        panel.serverField.addKeyListener(this);
    }

    private void reset() {
    }

    /**
     * Returns the panel for displaying Node Secrets info
     * @return Container
     */    
    @Override
    public Container getPanel() {
        return panel;
    }

    @Override
    public void onShow() {
        MainFrameController.currentDevice().getDeviceConfig().reload();
        panel.fileNameField.getText();
    }

    @Override
    public void onActivate() {
        reset();
        //Show Secrets Modifications
        CommandExecutor executor = MainFrameController.getConfigHelper();
        // An interrupted command leaves noteArea unchanged. When feature 479 is supported,
        // refreshSecrets runs the same command again and may replace the text with a not-supported
        // notice.
        try {
            String text = executor.handleWithTimeout(SHOW_SECRETS_COMMAND);
            panel.noteArea.setText(text);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(MainFrameController.currentDevice().isFeatureSupported(479)){
            refreshSecrets();
        }
    }

    @Override
    public boolean validate() { 

        // Checks run in order and stop at the first failure, focusing the bad field: trimmed
        // server, password and file name must be non-empty, then the file's prefix must be allowed
        // for the device mode.
        if(panel.serverField.getText().trim().length() == 0) {
            MessageDialogs.showMessage(panel.serverField,
                    "Server IP cannot be empty.",2);
            panel.serverField.requestFocus();
            return false;
        } else if(panel.passwordField.getText().trim().length() == 0) {
            MessageDialogs.showMessage(panel.passwordField,
                    "Password cannot be empty.",2);
            panel.passwordField.requestFocus();
            return false;
        }else if(panel.fileNameField.getText().trim().length() == 0) {
            MessageDialogs.showMessage(panel.fileNameField,
                    "File cannot be empty.",2);
            panel.fileNameField.requestFocus();
            return false;
        }
        else{
            String fileName=panel.fileNameField.getText().trim();
            // In multiple-context mode, disk0: paths are refused with their own message, and only
            // ftp:, tftp:, scp:, smb:, http: and https: pass; for example flash:secrets fails with
            // the nodesecret message.
            if(MainFrameController.currentDevice().isMultiContext()){
                if(fileName.startsWith("disk0:")){
                    MessageDialogs.showMessage(
                            panel,
                            "disk0:/ is not supported in Multi context ",
                            2);
                    panel.fileNameField.requestFocus();
                    return false;
                }
                if(fileName.startsWith("ftp:")||fileName.startsWith("tftp:")||fileName.startsWith("scp:")||fileName.startsWith("smb:")||
                        fileName.startsWith("http:")||fileName.startsWith("https:")) {
                    return true;                    
                }
                else{
                MessageDialogs.showMessage(
                        panel,
                        "Need to use a nodesecret file.",
                        2);
                panel.fileNameField.requestFocus();
                return false;
                }
            }else {
                if(fileName.startsWith("disk0:")||fileName.startsWith("ftp:")||fileName.startsWith("tftp:")||fileName.startsWith("scp:")||fileName.startsWith("smb:")||fileName.startsWith("flash:")||fileName.startsWith("disk1:")||
                        fileName.startsWith("http:")||fileName.startsWith("https:")) {
                    return true;                    
                }
                else{
                MessageDialogs.showMessage(
                        panel,
                        "Need to use a nodesecret file.",
                        2);
                panel.fileNameField.requestFocus();
                return false;
                }
            }
        }
    }

    @Override
    public boolean save() {
        // Import runs only after validate passes; save then returns true whatever the command
        // reports.
        if(!validate()) {
            return false;
        }
        importNodeSecret(panel.fileNameField.getText());
        return true;
    }

    /**
     * Listener for the browse and upload buttons and the server field
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Sources are checked independently; the serverField branch enables Apply only when the
        // trimmed server text is non-empty.
        if(source == panel.browseButton) {
            browseFile();
        }
        if(source == panel.uploadButton) {
            uploadImage();
        }
        if(source == panel.serverField){
            if(panel.serverField.getText().trim().length() > 0) {
                getApplyButton().setEnabled(true);
            }
        }
    }

    /**
     * Handler for 'Browse' button used to select local file to import.
     */    
    public void browseFile() {
        // Opens a fresh browser at the current path. A dialog result of 1 with a different path
        // updates the field and enables Apply, while the same path changes nothing.
        FlashFileBrowser browseDialog = new FlashFileBrowser(panel,getContext());
        browseDialog.setSelectedPath(panel.fileNameField.getText().trim());
        browseDialog.setMode(0);
        if(browseDialog.showDialog(panel) == 1) {
            String fileName = browseDialog.getSelectedPath();
            if(!fileName.equals(panel.fileNameField.getText().trim())) {
                panel.fileNameField.setText(fileName);
                getApplyButton().setEnabled(true);
            }
        }
    }

    /**
     * Import node secrets
     */
    public void importNodeSecret(String fileName) {

        new StringBuffer();
        // An empty file name sends nothing.
        if(fileName.length() > 0)  {  
            String configCommand1 = "aaa sdi import-node-secret "+ fileName +
            " "+panel.serverField.getText()+ " "+panel.passwordField.getText();
            String result1 = "";
            try {
                result1 = MainFrameController.getConfigHelper().handleWithTimeout(configCommand1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                result1 = "Import of node secret failed.";
            }
            // Success is recognized only by the substring "successfully". A device error (the
            // InterruptedException) shows an error message saying the import failed. Fields are cleared only on
            // success, so a failed attempt can be retried.
            if(result1.contains("successfully")){
                //New Node-secret added successfully
                MessageDialogs.showGlobalMessage(result1,0);
                panel.serverField.setText("");
                panel.passwordField.setText("");
                panel.fileNameField.setText("");
                refreshSecrets();

            }
            else{
                MessageDialogs.showMessage(panel,result1,2);
            }
        }

    }

    /**
     * Handler for 'Upload' button to upload file.
     */
    public void uploadImage() {
        // The model and dialog are built together once, so later calls show the same instances.
        if(uploadDialog==null) {
            uploadModel = new FlashUploadPanel();
            uploadDialog = new ImageUploadDialog(uploadModel,getContext());
        }
        com.cisco.pdm.widgets.DialogHelper.showModalDialog(panel,
                "Upload Image",
                true,
                uploadModel,
                "Upload File",
                "Close",
                "Help",
                uploadDialog,"upload_rest_image");
        // After the modal dialog closes, a completed upload puts the uploaded path into the file
        // name field.
        if (uploadDialog.isUploaded()) {
            String file=uploadDialog.getUploadedPath();
            panel.fileNameField.setText(file);
        }
    }

    /**
     * refresh the Node secrets
     */
    public void refreshSecrets() {
        CommandExecutor executor = MainFrameController.getConfigHelper();
        String text = "";
        try {
            text = executor.handleWithTimeout(SHOW_SECRETS_COMMAND);
            // Output that starts with a newline followed by show aaa sdi is replaced by a
            // not-supported notice; any other output is shown as is.
            if(text.startsWith("\nshow aaa sdi")){
                panel.noteArea.setText("Feature not supported");
            }
            else{
                panel.noteArea.setText(text);}


        } catch (InterruptedException e1){
            // On interruption, the exception message is shown in noteArea.
            panel.noteArea.setText(e1.getMessage());
            e1.printStackTrace();
        }
    }

    @Override
    public void keyPressed(KeyEvent arg0) {
    }

    @Override
    public void keyReleased(KeyEvent arg0) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Any typed key enables Apply, even one that leaves the text unchanged.
        getApplyButton().setEnabled(true);
    }
}
