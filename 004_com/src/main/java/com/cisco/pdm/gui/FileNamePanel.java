/*
 * Lets the user choose between a default and a typed log file name. The two checkboxes enable or
 * disable the name field, and pdmValidate stores the chosen name for getFileName to return.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ConfigItem2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FileNamePanel implements Labelled, ItemListener {

    LogSaveDialogPanel view = null;
    String fileName = "";

    public FileNamePanel(LogSaveDialogPanel v) {
        view = v;
        view.userNameCheckbox.addItemListener(this);
        view.defaultNameCheckbox.addItemListener(this);
        resetSelection();
    }

    /**
     * Starts in default mode with the name field disabled.
     */
    void resetSelection() {
        view.defaultNameCheckbox.setState(true);
        view.fileNameField.enable(false);
    }

    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        if (src == view.userNameCheckbox) {
            view.fileNameField.enable(true);
            view.fileNameField.requestFocus();
        }
        if (src == view.defaultNameCheckbox) {
            view.fileNameField.enable(false);
        }

    }

    /**
     * Holds the value set by the last pdmValidate, which is empty when the default name was
     * chosen.
     */
    public String getFileName() {
        return fileName;
    }

    public boolean pdmValidate() {
        if (view.defaultNameCheckbox.getState()) {
            fileName = "";
        } else {
            fileName = view.fileNameField.getText();

            // A typed name must be non-empty and pass ConfigItem2.isValidName. On failure the text
            // is selected and focused and false is returned.
            if (fileName.length() <= 0) {
                PromptDialog.displayMessage(this, "File Name cannot be empty.", 2);
                view.fileNameField.selectAll();
                view.fileNameField.requestFocus();
                return false;
            } else if (!ConfigItem2.isValidName(fileName)) {
                PromptDialog.displayMessage(this, MessageStrings.filenameCharsMessage, 2);
                view.fileNameField.selectAll();
                view.fileNameField.requestFocus();
                return false;
            }
        }

        return true;
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return null;
    }
}
