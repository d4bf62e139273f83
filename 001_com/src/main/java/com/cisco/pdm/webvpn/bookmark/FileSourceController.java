package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Drives a SourcePathPanel for the import/export handlers: the path typed or browsed is the
 * source of an import or the target of an export. Listeners hear the name of a browsed file.
 */
public class FileSourceController implements ActionListener {
    public static final String FILE_PROPERTY = "file";

    private final boolean isImport;
    private final ManagerApplet context;
    private final SourcePathPanel panel = new SourcePathPanel();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private String currentPath;

    public FileSourceController(boolean isImport, ManagerApplet context) {
        this.isImport = isImport;
        this.context = context;
        panel.browseButton.addActionListener(this);
    }

    public SourcePathPanel getPanel() {
        return panel;
    }

    /** The path as entered, trimmed; null when empty. */
    public String getSourcePath() {
        String path = panel.textField.getText().trim();
        return path.length() == 0 ? null : path;
    }

    /** The local folder the browse dialog opens in. */
    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String path) {
        currentPath = path;
    }

    public void addFileChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(FILE_PROPERTY, listener);
    }

    /** False, after telling the user, when no path is given. */
    public boolean isActive() {
        if (getSourcePath() == null) {
            StandardDialog2.showMessage(panel, ValidationMessages.cannotBeEmpty("Path"), 2);
            panel.textField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = FormValidator.getFileChooser();
        if (currentPath != null) {
            chooser.setCurrentDirectory(new File(currentPath));
        }
        int result = isImport ? chooser.showOpenDialog(panel) : chooser.showSaveDialog(panel);
        File file = chooser.getSelectedFile();
        if (result != JFileChooser.APPROVE_OPTION || file == null) {
            return;
        }
        panel.textField.setText(file.getPath());
        if (file.getParentFile() != null) {
            currentPath = file.getParentFile().getPath();
        }
        changes.firePropertyChange(FILE_PROPERTY, null, file.getName());
    }
}
