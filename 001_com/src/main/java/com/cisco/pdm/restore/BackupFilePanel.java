/*
 * Swing panel for picking a backup archive, with a label, an editable path field and a browse
 * button on one row and a hidden wait message below them. Pressing browse opens the file chooser
 * from MessageDialogs, limited to folders and .zip files. An approved choice is copied into the
 * path field, which callers read and set through the zip path accessors.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.webvpn.bookmark.SourcePathPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class BackupFilePanel extends JPanel implements ActionListener {
    
// UI variables
private JLabel zipLabel = new JLabel("Select Zip File:");
private JTextField pathField = new JTextField(30);
private JButton browseButton = new JButton("Browse Local...");
/**
 * Package-visible and hidden right after layout; nothing in this panel makes it visible again.
 */
JLabel waitLabel = new JLabel("Please wait while ASDM inspects the backup file...");
ExtendedFormBuilder layout;


public BackupFilePanel()
{
    browseButton.addActionListener(this);
        // input panel
    layout = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref", this);
    layout.appendLineTriple(zipLabel, pathField, browseButton);
    layout.appendLineWithSpan(waitLabel, 3);
    
    waitLabel.setVisible(false);
   
}

@Override
public void actionPerformed(ActionEvent e)
{
    Object obj = e.getSource();
    // Only the browse button is registered with this listener, and the source check still keeps
    // any other event source from opening the chooser.
    if (browseButton == obj) {
        JFileChooser chooser = MessageDialogs.getFileChooser();
        // Replaces whatever filter the returned chooser carries, so the listing shows only folders
        // and zip files.
        chooser.setFileFilter(new ZipFileFilter());
        int returnVal = chooser.showDialog(new SourcePathPanel() , "Select file");

        // Cancelling or closing the dialog leaves the current path untouched, and only an
        // approved, non-null selection overwrites it.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (null != chooser.getSelectedFile()) {
                pathField.setText(chooser.getSelectedFile().toString());
            }
        } 
    }
}


class ZipFileFilter extends FileFilter {

    public ZipFileFilter() {
    }

    //Accept all directories and zip files.
    @Override
    public boolean accept(File f) {
        // Folders must pass the filter, otherwise the user could not navigate into them.
        if (f.isDirectory()) {
            return true;
        }

        String extension = getExtension(f);
        if (extension != null) {
            if (extension.equalsIgnoreCase("zip")) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    //The description of this filter
    @Override
    public String getDescription() {
        return "Zip file";
    }

    /*
     * Get the extension of a file.
     */  
    public String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // The dot must be neither the first nor the last character: "backup.ZIP" gives "zip",
        // while ".zip" and "backup." give null and are rejected.
        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
}

public void setZipPath(String path)
{
    pathField.setText(path);
}

/**
 * Returns the raw field text, which may be empty or typed by hand and is not checked against the
 * file system.
 */
public String getZipPath()
{
        return pathField.getText();
}

}
