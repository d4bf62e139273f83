package com.cisco.pdm.gui;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class TftpPathPanel extends Panel {

    symantec.itools.widgets.AlignedLabel infoText = new symantec.itools.widgets.AlignedLabel();

    TextField pathField = new TextField();
    Label prefixLabel = new Label();
    Label exampleLabel = new Label();

    String infoMessage =
            "Enter the TFTP path for the boot image. " + "This image will be configured as the first boot image.";

    private String prefix = "tftp://";
    private String exampleText = "For example:  10.0.0.1/image1";

    public TftpPathPanel() {
        // Errors during setup are printed and ignored, so the panel may be left only partly built.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        infoText.setText(infoMessage);
        infoText.setBounds(new Rectangle(15, 19, 394, 35));
        // A null layout places each component at the exact bounds given in this method.
        setLayout(null);
        setSize(new Dimension(434, 183));
        pathField.setText("");
        pathField.setBounds(new Rectangle(94, 95, 246, 27));
        // Alignment 2 is Label.RIGHT, so the prefix ends flush against the field: its label spans
        // x 63 to 92, and the field starts at 94.
        prefixLabel.setAlignment(2);
        prefixLabel.setText(prefix);
        prefixLabel.setBounds(new Rectangle(63, 95, 29, 27));
        exampleLabel.setText(exampleText);
        exampleLabel.setBounds(new Rectangle(120, 144, 190, 18));

        add(infoText, null);
        add(prefixLabel, null);
        add(pathField, null);
        add(exampleLabel, null);
    }

}
