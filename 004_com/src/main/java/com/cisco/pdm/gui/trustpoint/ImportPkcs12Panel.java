/*
 * Imports a trustpoint from PKCS12 data, read either from a local .txt file or from pasted text,
 * by feeding the data to the device line by line. isBusy validates the new trustpoint name, the
 * passphrase pair and the source. It then stores the name, the passphrase and the extracted text
 * in fields that canFinish turns into commands, so canFinish needs a prior successful isBusy. Two
 * checkboxes switch between file input and text input, and Browse fills the file name from a
 * reused modal file dialog.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public class ImportPkcs12Panel extends ChangeApplier implements ActionListener, ItemListener {

    /**
     * Read and wired directly; prepare clears all of its inputs each time the panel is shown.
     */
    private ImportTrustpointPanel view = new ImportTrustpointPanel();
    /**
     * These three fields are filled by isBusy and consumed by canFinish.
     */
    private String certificateText;
    private String trustpointName;
    private String passphrase;
    private FileDialog fileDialog;

    public ImportPkcs12Panel(BasePanel2 panel) {
        super(panel);
        addListeners();
    }

    public void addListeners() {
        view.browseButton.addActionListener(this);
        view.fileCheck.addItemListener(this);
        view.hexCheck.addItemListener(this);
    }

    public void onEnter() {
        getPrimaryButton().setLabel("Import");
        getPrimaryButton().setEnabled(true);
        getSecondaryButton().setVisible(false);
    }

    public void reset() {
    }

    /** View has been made visible. Prepare the view for user interaction. */
    public void prepare() {
        view.trustpointNameField.setText("");
        view.passphraseField.setText("");
        view.confirmField.setText("");
        view.fileNameField.setText("");
        view.pkcsTextArea.setText("");
        view.fileCheck.setState(true);
        setFileSourceEnabled();
    }

    /** Returns the panel. */
    public Panel getView() {
        return view;
    }

    /** Show an error dialog. After dismissing the dialog focus to the given component. */
    public void showError(String message, Component comp) {
        PromptDialog.displayMessage(this, message, 2);
        if (comp != null)
            comp.requestFocus();
    }

    /** Validate the input made on the panel.
     *  @return true if okay to proceed onto the next panel.
     */
    public boolean isBusy() {
        // Markers that frame the data: text outside them is dropped below, and text that lacks
        // them is used whole.
        String PKCS12_STARTER = "Exported pkcs12 follows:";
        String PKCS12_ENDER = "---End - This line not part of the pkcs12---";
        RandomAccessFile raf = null;

        // validate 1. trustpoint name
        trustpointName = view.trustpointNameField.getTrimmedText();
        // The name is trimmed first, so an entry of only blanks fails here.
        if (trustpointName.length() <= 0) {
            showError("Trustpoint Name cannot be empty.", view.trustpointNameField);
            return false;
        }
        // The name is placed unquoted in the import command that canFinish builds, so spaces are
        // refused.
        if (trustpointName.indexOf(' ') >= 0) {
            showError("Trustpoint Name cannot contain spaces.", view.trustpointNameField);
            return false;
        }
        if (AppContext.getDevice().getTrustpoints().containsKey(trustpointName)) {
            showError(MessageFormat.format("Trustpoint {0} already exists.", new String[] {trustpointName}), view.trustpointNameField);
            return false;
        }
        // the key pair is stored under the trustpoint name
        if (AppContext.getDevice().getDnsConfig().containsKey(trustpointName)) {
            showError(MessageFormat.format("The corresponding key pair will be stored with the name as entered for trustpoint.\n" +
                "A key pair by name {0} already exists. Please enter some other name.", new String[] {trustpointName}), view.trustpointNameField);
            return false;
        }

        // 2. Passphrase and confirmation
        passphrase = view.passphraseField.getText();
        // The passphrase is not trimmed. It goes inside double quotes in the import command, which
        // is why quotes are refused below.
        if (passphrase.length() <= 0) {
            showError("Passphrase cannot be empty.", view.passphraseField);
            return false;
        }
        if (passphrase.indexOf(' ') >= 0) {
            showError("Passphrase cannot contain spaces.", view.passphraseField);
            return false;
        }
        if (passphrase.indexOf('"') >= 0) {
            showError("Passphrase cannot contain quotes.", view.passphraseField);
            return false;
        }
        // A mismatch puts focus on the first passphrase field, not on the confirmation field.
        if (!passphrase.equals(view.confirmField.getText())) {
            showError("Passphrase fields do not match.", view.passphraseField);
            return false;
        }

        // 3. Source file name or text
        String msg;
        // msg records which empty-source message applies once the markers have been stripped.
        if (view.fileCheck.getState()) {
            StringBuffer buffer = new StringBuffer();
            String fName = view.fileNameField.getTrimmedText();
            File f = new File(view.fileNameField.getText());
            if (fName.length() <= 0) {
                showError("Please select a file from the local computer.", view.fileNameField);
                return false;
            } else {
                f = new File(fName);
                // Only the part after the last dot is compared, and case matters: cert.txt and
                // a.b.txt pass, while cert.TXT and cert fail.
                if((f.getName().indexOf('.') ==-1) || (f.getName().substring(f.getName().lastIndexOf('.')+1).equals("txt") != true)){
                    showError("Please select a local source file with .txt extension", view.fileNameField);
                    return false;
                }

                if (!f.exists()) {
                    showError("Specified source file does not exist in local computer.", view.fileNameField);
                    return false;
                }
                if (!f.canRead()) {
                    showError("Specified source file does not have read permission.", view.fileNameField);
                    return false;
                }

                try {
                    String str="";
                    // Each line read is appended with a newline, so the marker search and the line
                    // split in canFinish see the file's line structure.
                    raf = new RandomAccessFile(f, "r");
                    while ((str = raf.readLine()) != null) {
                        buffer.append(str);
                        buffer.append('\n');
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError("Specified source file could not be read.", view.fileNameField);
                    return false;
                } finally {
                    // A failure to close is only printed; the text already read is kept.
                    try {
                        if (raf != null)
                            raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                msg = "Specified source file is empty.";
            }
            // Trimming drops leading and trailing blank lines before the markers are located.
            certificateText = buffer.toString().trim();
        } else {
            msg = "Certificate Text cannot be empty.";
            certificateText = view.pkcsTextArea.getText().trim();
        }
        // Example: for "Exported pkcs12 follows:\nAAA\nBBB\n---End - This line not part of the
        // pkcs12---", startIndex is the newline after the start marker and endIndex is the last
        // newline, so "\nAAA\nBBB" remains. The leading newline does no harm, because canFinish
        // skips empty tokens.
        int startIndex = (certificateText.indexOf(PKCS12_STARTER) >= 0) ?
                certificateText.indexOf('\n', certificateText.indexOf(PKCS12_STARTER)) : 0;
        int endIndex = (certificateText.indexOf(PKCS12_ENDER) >= 0) ?
                certificateText.lastIndexOf('\n') : certificateText.length();
        certificateText = certificateText.substring(startIndex, endIndex);
        // An empty result shows the message chosen above for the source in use.
        if (certificateText.length() <= 0) {
            showError(msg, view.pkcsTextArea);
            return false;
        }

        // all validation done
        return true;
    }

    /**
     * Sends each data line as a separate input to the same import command and ends with quit. The
     * result of applying the commands is not checked, and false is always returned.
     */
    public boolean canFinish() {
        Vector cmds = new Vector();
        String rootCmd = "crypto ca import " + trustpointName + " pkcs12 \"" + passphrase + "\"" + " nointeractive";
        // break the text into lines
        StringTokenizer certLines = new StringTokenizer(certificateText, "\n");
        while (certLines.hasMoreTokens()) {
            // split long lines into chunks of 512 characters
            String line = certLines.nextToken();
            // Lines of 512 or more characters are cut into 512-character pieces. A 1100-character
            // line gives 512, 512 and 76; a line of exactly 512 gives one piece and no empty
            // remainder.
            while (line.length() >= 512) {
                String nline = line.substring(0,512);
                line = line.substring(512);
                cmds.addElement(new CommandNode(rootCmd, nline, OutputFilter.CERTIFICATE_MESSAGE_FILTER, null));
            }
            if (line.length() > 0)
                cmds.addElement(new CommandNode(rootCmd, line, OutputFilter.CERTIFICATE_MESSAGE_FILTER, null));
        }
        // The final quit line follows all data lines under the same root command.
        cmds.addElement(new CommandNode(rootCmd, "quit", OutputFilter.CERTIFICATE_MESSAGE_FILTER, null));
        AppContext.getMainInstance().applyFirewallCommands(cmds, true);
        return false;
    }

    /** ActionListener callback. */
    public void actionPerformed(ActionEvent evt) {
        // The dialog is modal, so show blocks until the user picks a file or cancels; getFile
        // returns null on cancel, and the field is then left unchanged.
        if (evt.getSource() == view.browseButton) {
            if (fileDialog == null) {
                fileDialog = createFileDialog();
            }
            fileDialog.show();
            if (fileDialog.getFile() != null)
                view.fileNameField.setText(fileDialog.getDirectory() + fileDialog.getFile());
        }
    }

    /** ItemListener callback. */
    public void itemStateChanged(ItemEvent evt) {
        // Checking one source disables the other source's controls; prepare also restores the file
        // source each time.
        if (evt.getSource() == view.fileCheck) {
            setFileSourceEnabled();
        } else if (evt.getSource() == view.hexCheck) {
            setTextSourceEnabled();
        } 
    }

    public void setFileSourceEnabled() {
        view.fileNameField.setEditable(true);
        view.fileNameField.setEnabled(true);
        view.browseButton.setEnabled(true);
        view.pkcsTextArea.setEditable(false);
        view.pkcsTextArea.setEnabled(false);
    }

    public void setTextSourceEnabled() {
        view.fileNameField.setEditable(false);
        view.fileNameField.setEnabled(false);
        view.browseButton.setEnabled(false);
        view.pkcsTextArea.setEditable(true);
        view.pkcsTextArea.setEnabled(true);
    }

    public boolean isSaveAllowed() {
        return false;
    }

    /** Lazily load and reuse the file dialog. */
    private FileDialog createFileDialog() {
        // Created once, starting in the user's home directory; later calls return the same dialog.
        if (fileDialog == null) {
            fileDialog = new FileDialog(CliContext.getFrame(), "Load Certificate File", FileDialog.LOAD);
            fileDialog.setModal(true);
            fileDialog.setDirectory(System.getProperty("user.home"));
        }
        return fileDialog;
    }
}
