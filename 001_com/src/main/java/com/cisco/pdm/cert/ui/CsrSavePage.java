/*
 * Collects a file path and writes a CSR string to it, as a page that plugs into a ReorderableItems
 * flow. The browse button opens a file chooser preset to the current path and writes the chosen
 * path back into the field. isActive does the saving: it validates the field, creates the file or
 * asks before overwriting, strips any text up to the request marker and the first NUL character,
 * writes the rest and reports the outcome in a message. It returns false, keeping the page open,
 * when validation fails, the user declines to overwrite, or writing throws.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

public class CsrSavePage implements ReorderableItems, ActionListener {

    /**
     * isActive replaces this value with the stripped text, so a later call works on text that has
     * already been cleaned.
     */
    String csr = "";
    CsrSavePanel panel = new CsrSavePanel();

    /**
     * This object listens to the panel's browse button. actionPerformed checks the event source,
     * so it ignores events from anything else.
     */
    public CsrSavePage(String csr) {
        this.csr = csr;
        panel.browseButton.addActionListener(this);
    }

    public CsrSavePanel getPanel() {
        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == panel.browseButton) {
            JFileChooser chooser = MessageDialogs.getFileChooser();

            String file = panel.fileField.getText();

            // An empty field leaves the chooser's own default selection in place.
            if (!file.equals("")) {
                chooser.setSelectedFile(new File(file));
            }

            int result = chooser.showDialog(panel, "Save As");

            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();

                panel.fileField.setText(selectedFile.getPath());
                // Moving the caret to 0 shows the start of a path that is longer than the field.
                panel.fileField.setCaretPosition(0);
            }
        }
    }

    @Override
    public boolean isActive() {

        if (!MessageDialogs.validateInputField(this, panel.fileField, 0, 2)) {
            return false;
        }

        File file = new File(panel.fileField.getText());
        FileWriter out = null;

        try {

            // A missing file is created empty before any content is written. For an existing file,
            // any answer other than OK returns false without touching the file.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                // File Exists already....prompt the user to see if the file should be overwritten.
                int msgValue = ConfirmDialog.showOptionResultButtons(panel, "File Exists", "File " + panel.fileField.getText() +
                        " already exists.  Do you want to overwrite it?", "Yes", "No", 1);

                if (msgValue != ConfirmDialog.RESULT_OK) {
                    return false;
                }
            }

            //take out the Certificate request follows string from the csr            

            String search = "Certificate Request follows:";
            // Only the first occurrence counts. For example, "...Certificate Request
            // follows:\n-----BEGIN..." becomes "-----BEGIN..." after the substring and trim. Text
            // without the marker is left as it is.
            int id = csr.indexOf(search);

            if (id != -1) {
                csr = csr.substring(id + search.length());
                csr = csr.trim();
            }

            // check for a \0 character in the string and remove it from the csr

            int zId = csr.indexOf(((char) 0));

            // One NUL is removed, the first: "AB\0C\0" becomes "ABC\0".
            if (zId != -1) {
                csr = csr.substring(0, zId) + csr.substring(zId + 1);
            }

            // FileWriter replaces the existing content and uses the platform's default character
            // encoding.
            out = new FileWriter(file);
            out.write(csr);
            out.flush();
            MessageDialog.showLevel("The CSR was saved successfully.", 0);
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.showLevel("The CSR could not be saved.", 2);

            return false;
        } finally {
            // The writer is closed whether writing succeeded or threw. A failure to close is only
            // printed and does not change the return value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return true;

    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "id_cert_install";
    }
}
