package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The file source part of the import/export panels: a path field (a local file, or a
 * flash:, disk:, ftp:, tftp: or http(s): URL typed in) and a button that browses the local
 * computer. FileSourceController fills it and reads it.
 */
public class SourcePathPanel extends JPanel {
    JLabel pathLabel = new JLabel("Path:");
    JTextField textField = new JTextField(30);
    JButton browseButton = new JButton("Browse Local Files...");

    public SourcePathPanel() {
        ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref", this);
        form.appendLineTriple(pathLabel, textField, browseButton);
    }

    public JTextField getTextField() {
        return textField;
    }

    public JButton getBrowseButton() {
        return browseButton;
    }
}
