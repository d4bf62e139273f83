/*
 * Builds a small fixed-layout form with an instruction label, a "Filename:" label and a text field
 * for the new name. It uses absolute positioning: the layout is null and each component gets
 * explicit bounds. It only builds the widgets; the field's value is left for other code to read.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

// Prompts the user for the new name of the selected file
public class RenameFilePanel extends JPanel {

    JLabel instructionLabel = new JLabel();
    JLabel filenameLabel = new JLabel();
    TextField filenameField = new TextField();

    public RenameFilePanel() {
        // A failure in initUi is printed and swallowed, so the panel may be left partly built
        // instead of the constructor failing.
        try {
            initUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initUi() throws Exception {

        this.setPreferredSize(new Dimension(379, 100));
        instructionLabel.setText("Enter the new name for the selected file.");
        instructionLabel.setBounds(new Rectangle(35, 18, 272, 35));
        // With a null layout manager, the setBounds rectangles are the final positions and sizes;
        // nothing else resizes the children.
        this.setLayout(null);
        this.setSize(new Dimension(327, 133));
        filenameLabel.setText("Filename:");
        filenameLabel.setBounds(new Rectangle(35, 68, 62, 18));
        filenameField.setSelectionStart(10);
        filenameField.setBounds(new Rectangle(105, 66, 169, 22));
        filenameField.setLabel("Filename");
        this.add(filenameField, null);
        this.add(filenameLabel, null);
        this.add(instructionLabel, null);
    }
}
