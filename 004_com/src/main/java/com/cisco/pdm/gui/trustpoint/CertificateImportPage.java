/*
 * Drives the certificate import form: it fills ImportCertificatePanel with the device's trustpoint
 * names and a fixed list of certificate types. It switches the panel between file input and
 * pasted-text input, and on validation adds a new certificate to the chosen trustpoint. The
 * constructor wires this object as listener for the buttons and the two radio checkboxes.
 * populateForm must run before the form is shown, and pdmValidate is the Labelled callback that
 * checks input and commits. The imported flag records whether trustpoint data was changed through
 * this page, by a successful import or by the trustpoint dialog.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;
import com.cisco.pdm.pdmdata.pki.CertificateTrustpoint;
import com.cisco.pdm.pdmdata.pki.Trustpoint;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Panel for import View.  Allows user to select trustpoint, and
 * enter data to specify a certificate to be imported.
 */
public class CertificateImportPage implements Labelled, ActionListener, ItemListener {
    private ImportCertificatePanel panel = new ImportCertificatePanel();
    private Trustpoint trustpoint;
    /**
     * Cleared by populateForm; set by a successful pdmValidate or when the trustpoint dialog
     * reports changes.
     */
    private boolean imported = false;
    /**
     * Created on first Edit or New and then reused, so both actions share one dialog object.
     */
    private TrustpointConfigDialog trustpointEditor;
    private FileDialog fileDialog;

    /**
     * Construct panel, and add listeners.
     */
    public CertificateImportPage() {
        addListeners();
    }

    /**
     * Add action listeners and item listeners for checkboxes
     */
    public void addListeners() {
        panel.browseButton.addActionListener(this);
        panel.newButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.fileRadio.addItemListener(this);
        panel.hexRadio.addItemListener(this);
    }

    /**
     * Populate the list of trustpoints.
     */
    public void populateForm() {
        imported = false;

        // Populate each of the fields
        Enumeration ls = AppContext.getDevice().getTrustpoints().keyEnumerator();
        // Cleared before refilling so repeated calls do not duplicate names.
        panel.nameField.removeAll();
        while (ls.hasMoreElements()) {
            String name = (String)ls.nextElement();
            panel.nameField.add(name);
        }

        // Edit needs a selected trustpoint name, so it is enabled only when at least one exists.
        if (panel.nameField.getItemCount() > 0) {
            panel.editButton.setEnabled(true);
        } else {
            panel.editButton.setEnabled(false);
        }

        // The list is rebuilt on each call; pdmValidate turns the "Identity" entry into the key
        // "Identity General".
        panel.certTypeField.removeAll();
        panel.certTypeField.add("CA");
        panel.certTypeField.add("RA General");
        panel.certTypeField.add("RA Encryption");
        panel.certTypeField.add("RA Signature");
        panel.certTypeField.add("Identity");

        panel.serialField.setText("");
        panel.filePathField.setText("");
        // Setting the checkbox state from code sends no ItemEvent in AWT, so the file-mode
        // enabling that itemStateChanged performs is repeated here by hand.
        panel.fileRadio.setState(true);
        panel.filePathField.setEditable(true);
        panel.filePathField.setEnabled(true);
        panel.browseButton.setEnabled(true);
        panel.certTextArea.setText("");
        panel.certTextArea.setEditable(false);
        panel.certTextArea.setEnabled(false);
    }

    public boolean isCertificateImported() {
        return imported;
    }

    public ImportCertificatePanel getPanel() {
        return panel;
    }

    // implement ActionListener
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == panel.browseButton) {
            if (fileDialog == null) {
                fileDialog = getFileDialog();
            }
            // The dialog is modal, so show() returns only after the user closes it; getFile() is
            // null on cancel, which leaves the path field unchanged.
            fileDialog.show();
            if (fileDialog.getFile() != null)
                panel.filePathField.setText(fileDialog.getDirectory() + 
                                            fileDialog.getFile());
        } else if (event.getSource() == panel.editButton) {
      	    editTrustpoint();
        } else if (event.getSource() == panel.newButton) {
      	    addTrustpoint();
        }
    }
    
    /**
     * Looks up the selected name among the device's trustpoints, casts the result to CaTrustpoint
     * and opens the edit dialog. The dialog's result code is not consulted: imported becomes true
     * whenever the editor reports changes.
     */
    public void editTrustpoint() {
        if (trustpointEditor == null) {
            trustpointEditor = new TrustpointConfigDialog();
        }
        String trustpointName = panel.nameField.getSelectedItem();
        CaTrustpoint trustpoint =
            (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(trustpointName);
        if (trustpointEditor == null) {
            trustpointEditor = new TrustpointConfigDialog();
        }
        trustpointEditor.setTrustpoint(trustpoint);
        int rc = FrameDialog.showDefaultDialogNoParent(TrustpointConfigDialog.EDIT_TITLE, trustpointEditor.getTabs(), trustpointEditor, "");
      	if (trustpointEditor.isModified()) imported = true;
    }
    
    /**
     * Opens the dialog with no trustpoint so it starts a new one; only on OK is the new name
     * appended and selected.
     */
    public void addTrustpoint() {
        if (trustpointEditor == null) {
            trustpointEditor = new TrustpointConfigDialog();
        }
        trustpointEditor.setTrustpoint(null);
        int rc = FrameDialog.showDefaultDialogNoParent(TrustpointConfigDialog.ADD_TITLE, trustpointEditor.getTabs(), trustpointEditor, "");
      	if (rc == FrameDialog.RESULT_OK) {
            panel.nameField.addItem(trustpointEditor.getTrustpoint().getName());
            panel.nameField.select(trustpointEditor.getTrustpoint().getName());
            // A count of 1 means the list was empty before this add, so Edit is enabled now.
            if (panel.nameField.countItems() == 1)
                panel.editButton.setEnabled(true);
            if (trustpointEditor.isModified())
                imported = true;
      	}
    }

    /** Implement ItemListener */
    public void itemStateChanged(ItemEvent event) {
        // File mode enables the path field and Browse and locks the text area; text mode does the
        // reverse, so only one input source can be edited at a time.
        if (event.getSource() == panel.fileRadio) {
            panel.filePathField.setEditable(true);
            panel.filePathField.setEnabled(true);
            panel.browseButton.setEnabled(true);
            panel.certTextArea.setEditable(false);
            panel.certTextArea.setEnabled(false);
        } else if (event.getSource() == panel.hexRadio) {
            panel.filePathField.setEditable(false);
            panel.filePathField.setEnabled(false);
            panel.browseButton.setEnabled(false);
            panel.certTextArea.setEditable(true);
            panel.certTextArea.setEnabled(true);
        }
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmValidate()
     */
    public boolean pdmValidate() {
        // Checks run in a fixed order; each failure shows a message (or prints the exception) and
        // returns false before the trustpoint is touched. The certificate is added only after
        // every check passes.
        RandomAccessFile hDlg = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        String certType;
        String pathName = "";

        certType = panel.certTypeField.getSelectedItem();

        // Mapping here makes both the duplicate check and the new certificate use the "Identity
        // General" key.
        if (certType.equals("Identity"))
            certType = "Identity General";

        if (panel.nameField.countItems() == 0) {
            FeatureFlags.showErrorAndFocus(this,panel.nameField,"Trustpoint Name cannot be empty.") ;
            return false;
        }
        
        // The selected name is looked up among the device's trustpoints. A type already present on
        // it is then refused, e.g. choosing "CA" when its certificates already hold the key "CA".
        String trustpointName = panel.nameField.getSelectedItem(); 
        CaTrustpoint trustpoint =
            (CaTrustpoint) AppContext.getDevice().getTrustpoints().get(trustpointName);

        // check if certificate type already exists for the selected trustpoint
        if (trustpoint.getCertificates().containsKey(certType)) {
            PromptDialog.displayMessage(this,certType + " certificate for the selected trustpoint already exists." , 2);
            return false;
        }

        // check if serial number is specified
        String sno = panel.serialField.getText().trim();
        // The trimmed serial must be non-empty hexadecimal: "1A2B" passes, "1G" fails.
        if(sno.length() <= 0) {
            FeatureFlags.showErrorAndFocus(this,panel.serialField,"Serial Number cannot be empty.");
            return false;
        }

        if (!isHex(sno)) {
            FeatureFlags.showErrorAndFocus(this,panel.serialField,"Serial Number must be in hexadecimal format." );
            return false;
        }
        
        String certTextBuffer;
        
        if (panel.fileRadio.getState()) { // Read hex data from a file

            StringBuffer buffer = new StringBuffer();

            // validate the file path field
            pathName = panel.filePathField.getText().trim();
            if(pathName.length() <= 0) {
                FeatureFlags.showErrorAndFocus(this,panel.filePathField,"Please select a file from the local computer." );
                return false;
            }

            File srcFile_local = new File(pathName);
            
            // The name needs a dot, and the text after the last dot must be exactly "txt",
            // case-sensitive: "ca.cert.txt" passes, while "ca.TXT" and "ca" fail.
            if ((srcFile_local.getName().indexOf('.') == -1) ||
                !(srcFile_local.getName().substring(srcFile_local.getName().lastIndexOf('.')+1).equals("txt"))) {
                FeatureFlags.showErrorAndFocus(this,panel.filePathField,"Please select a local source file with .txt extension" );
                return false;
            }
            
            if (!srcFile_local.exists()) {
                FeatureFlags.showErrorAndFocus(this,panel.filePathField,"Specified source file does not exist in local computer.");
                return false;
            }
            if (!srcFile_local.canRead()) {
                FeatureFlags.showErrorAndFocus(this,panel.filePathField,"Specified source file does not have read permission.");
                return false;
            }
            try {
            
                // Read in the data of the file
                hDlg = new RandomAccessFile(srcFile_local, "r");
                String line;
                // RandomAccessFile.readLine widens each byte to a char and strips line ends, so
                // lines are joined back with '\n' to keep tokens on adjacent lines apart for
                // isHex.
                while ((line = hDlg.readLine()) != null) {
                    buffer.append(line);
                    buffer.append('\n');
                }

            } catch (Exception e) {
                // Any read error prints its trace and fails validation with no message shown.
                e.printStackTrace();
                return false;
            } finally {
                // Closing in finally releases the file whether or not reading succeeded.
                try {
                    if (hDlg != null)
                        hDlg.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            certTextBuffer = buffer.toString().trim();

        } else { // Read hex data from the text box

            certTextBuffer = panel.certTextArea.getText().trim();
        
        }
        
        // The message and focus go to whichever input mode is selected.
        if(certTextBuffer.length() <= 0) {
            if (panel.fileRadio.getState())
                FeatureFlags.showErrorAndFocus(this,panel.filePathField,"Specified source file is empty.");
            else
                FeatureFlags.showErrorAndFocus(this,panel.certTextArea,"Certificate Text cannot be empty." );
            return false;
        }

        // isHex accepts whitespace between tokens, so text like "30 82 01 0A" spread over several
        // lines passes.
        if (!isHex(certTextBuffer)) {
            if (panel.fileRadio.getState())
                FeatureFlags.showErrorAndFocus(this,panel.filePathField,"Specified source file does not contain hexadecimal data.");
            else
                FeatureFlags.showErrorAndFocus(this,panel.certTextArea,"Certificate Text must be in hexadecimal format." );
            return false;
        }
        
        // If everything is ok, create the new certificate obj, and put it in the trustpoint.
        CertificateTrustpoint tr = new CertificateTrustpoint(trustpoint, certType, sno);
        // The certificate, built from the trustpoint, the mapped type and the serial, is added to
        // the trustpoint's certificates and only then given its text.
        trustpoint.getCertificates().add(tr);
        tr.setCertificateText(certTextBuffer);
        imported = true;
        return true;
    }

    /**
     * Checks that every whitespace-separated token of the string is hexadecimal.
     */
    public boolean isHex(String s) {
        // Splits on the default StringTokenizer delimiters (space, tab, newline, carriage return,
        // form feed), and String.matches tests the whole token: "30 8a" gives true, "30 8z" false.
        // A blank string has no tokens and gives true, which is why pdmValidate checks emptiness
        // first.
        String delim = "[0-9A-Fa-f]+";
        StringTokenizer st = new StringTokenizer(s);
        while (st.hasMoreTokens()) {
            boolean isHexFlag = st.nextToken().matches(delim);
            if (!isHexFlag) {
                return false;
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmCancel()
     */
    public boolean pdmCancel() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmGetHelpURL()
     */
    public String pdmGetHelpURL() {
        return "add_a_certificate";
    }

    /**
     * Built once as a modal load dialog owned by the CLI frame and opened in the user's home
     * directory; later calls return the same dialog.
     */
    private FileDialog getFileDialog() {

        if (fileDialog == null) {
            fileDialog = new FileDialog(CliContext.getFrame(), "Load Certificate File", FileDialog.LOAD);
            fileDialog.setModal(true);
            fileDialog.setDirectory(System.getProperty("user.home"));
        }
        return fileDialog;
    }
}
