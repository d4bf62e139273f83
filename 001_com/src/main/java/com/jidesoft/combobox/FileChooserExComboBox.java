/*
 * A combo box whose popup is a file chooser panel, seeded from the current selection and a stored
 * current directory. Each call to createPopupComponent builds a new panel. A selected File is
 * passed as is; any other selection is passed as its string form, or an empty string when nothing
 * is selected. The directory is held both as a File and as a path string, and each setter updates
 * the other.
 */
package com.jidesoft.combobox;

import java.io.File;

import javax.swing.JFileChooser;

public class FileChooserExComboBox extends AbstractFileExComboBox {

    private String _currentDirectoryPath;
    private File _currentDirectory;

    @Override
    public PopupPanel createPopupComponent() {
        PopupPanel fileChooserPanel;
        Object selectedItem = getSelectedItem();
        if (selectedItem instanceof File) {
            fileChooserPanel = new FileChooserPanel((File) selectedItem) {
                @Override
                protected JFileChooser createFileChooser() {
                    JFileChooser fileChooser = super.createFileChooser();
                    // Both anonymous panels pass the newly built chooser to this combo box's
                    // customizeFileChooser before returning it.
                    FileChooserExComboBox.this.customizeFileChooser(fileChooser);
                    return fileChooser;
                }
            };
        }
        else {
            fileChooserPanel = new FileChooserPanel(selectedItem != null ? selectedItem.toString() : "") {
                @Override
                protected JFileChooser createFileChooser() {
                    JFileChooser fileChooser = super.createFileChooser();
                    FileChooserExComboBox.this.customizeFileChooser(fileChooser);
                    return fileChooser;
                }
            };
        }
        ((FileChooserPanel) fileChooserPanel).setCurrentDirectory(getCurrentDirectory());
        return fileChooserPanel;
    }

    public File getCurrentDirectory() {
        return _currentDirectory;
    }

    public void setCurrentDirectory(File currentDirectory) {
        _currentDirectory = currentDirectory;
        // Stores the absolute path, so a relative File such as new File("docs") is resolved
        // against the working directory.
        _currentDirectoryPath = _currentDirectory != null ? _currentDirectory.getAbsolutePath() : null;
    }

    public String getCurrentDirectoryPath() {
        return _currentDirectoryPath;
    }

    public void setCurrentDirectoryPath(String currentDirectoryPath) {
        _currentDirectoryPath = currentDirectoryPath;
        // Keeps the path exactly as given, so a relative path stays relative in both fields.
        _currentDirectory = _currentDirectoryPath != null ? new File(_currentDirectoryPath) : null;
    }
}
