/*
 * Builds a small dialog body for naming a new directory: a heading, a location line that is only
 * displayed, and a name input. The location row at y 66 sits above the name row at y 98.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class NewDirectoryPanel extends Panel {

    Label headingLabel = new Label();
    Label directoryNameLabel = new Label();
    PairWidget directoryNameField = new PairWidget();
    Label directoryLocationLabel = new Label();
    /**
     * This is a Label, not a text field, so the location can be shown but not edited; it starts
     * empty.
     */
    Label directoryLocationField = new Label();

    public NewDirectoryPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        headingLabel.setText("Enter the name of the new directory below");
        headingLabel.setBounds(new Rectangle(22, 19, 247, 35));
        // Bounds set before the null layout still hold, because a null layout never moves
        // children.
        this.setLayout(null);
        this.setSize(new Dimension(364, 164));
        directoryNameLabel.setText("Directory name:");
        directoryNameLabel.setBounds(new Rectangle(23, 102, 90, 18));
        // The name field is 180 pixels wide from x 152, ending at x 332 inside the 364-pixel
        // panel.
        directoryNameField.setBounds(new Rectangle(152, 98, 180, 22));
        directoryNameField.setLabelText("Directory name");
        directoryLocationLabel.setText("Directory location:");
        directoryLocationLabel.setBounds(new Rectangle(23, 66, 103, 18));
        directoryLocationField.setText("");
        directoryLocationField.setBounds(new Rectangle(152, 66, 200, 18));
        this.add(headingLabel, null);
        this.add(directoryLocationLabel, null);
        this.add(directoryNameLabel, null);
        this.add(directoryLocationField, null);
        this.add(directoryNameField, null);
    }


}
