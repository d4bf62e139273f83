/*
 * Builds a fixed-position form for naming the file that receives the internal log buffer. It holds
 * a note, two mutually exclusive radio buttons for the default or a user-specified name, and a
 * name text field. No listeners or getters are defined; the state lives in package-visible fields.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class LogFileNamePanel extends JPanel {
    WrappingLabel logBufferNote = new WrappingLabel();
    JRadioButton defaultNameButton = new JRadioButton();
    JRadioButton userNameButton = new JRadioButton();
    JLabel fileNameLabel = new JLabel();
    ButtonGroup fileNameGroup = new ButtonGroup();
    JTextField userFileNameField = new JTextField();

    public LogFileNamePanel() {
        try {
            buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    private void buildLayout()
            throws Exception {
        logBufferNote.setText(
                "Enter the Name of the file to which the contents of the internal log " +
                "buffer will be saved. If you choose to use the default file name, " +
                "the file will be saved as LOG-YYYY-MM-DD-hhmmss.txt. ");
        logBufferNote.setBounds(new Rectangle(8, 29, 448, 58));
        // With a null layout each child is placed by its setBounds rectangle, so moving or
        // resizing one means editing those coordinates.
        this.setLayout(null);
        this.setSize(new Dimension(476, 259));
        // A null layout computes no preferred size, so the fixed 476x259 size is copied in for
        // parent layouts.
        this.setPreferredSize(this.getSize());
        // Grouping makes the two radio buttons exclusive, and the default-name button starts
        // selected.
        fileNameGroup.add(defaultNameButton);
        defaultNameButton.setSelected(true);
        defaultNameButton.setText("Use default file name");
        defaultNameButton.setBounds(new Rectangle(58, 102, 183, 35));
        fileNameGroup.add(userNameButton);
        userNameButton.setText("Use user-specified file name");
        userNameButton.setBounds(new Rectangle(58, 139, 199, 29));
        fileNameLabel.setLocale(Locale.getDefault());
        fileNameLabel.setText("File Name:");
        fileNameLabel.setBounds(new Rectangle(83, 174, 72, 24));
        userFileNameField.setBounds(new Rectangle(160, 173, 184, 26));
        this.add(defaultNameButton, null);
        this.add(userNameButton, null);
        this.add(fileNameLabel, null);
        this.add(userFileNameField, null);
        this.add(logBufferNote, null);
    }
}
