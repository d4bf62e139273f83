/*
 * Shows a key pair's details using absolute positions: caption labels at x 21 and value labels at
 * x 153 for name, generation time, type, usage and modulus size, with a read-only key data area
 * below. The value labels hold placeholder text until set.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

public class KeyPairDetailsPanel extends Panel {

    /**
     * The 1-by-1 size and single-space text are only starting values; under the null layout
     * setBounds fixes the area's size, and only a vertical scrollbar is shown.
     */
    TextArea keyDataArea = new TextArea(" ", 1, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
    Label keyDataLabel = new Label();
    Label keyPairNameLabel = new Label();
    Label generationTimeLabel = new Label();
    Label typeLabel = new Label();
    Label modulusSizeLabel = new Label();
    Label usageLabel = new Label();
    Label nameValue = new Label();
    Label timeValue = new Label();
    Label typeValue = new Label();
    Label usageValue = new Label();
    Label sizeValue = new Label();

    public KeyPairDetailsPanel() {
        try {
            initComponents();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Rows run at y 11, 39, 67, 96 and 124, so usage appears above modulus size; the key data
        // label is at 152 and the area spans 175 to 390.
        setSize(new Dimension(651, 403));
        keyDataLabel.setBounds(new Rectangle(21, 152, 126, 17));
        keyDataLabel.setText("Key Data: ");
        keyDataArea.setBounds(new Rectangle(21, 175, 606, 215));
        keyDataArea.setEnabled(true);
        keyDataArea.setFont(UiConstants.boldFont);
        // Enabled but not editable, so the text can't be changed from this view.
        keyDataArea.setEditable(false);
        // Bounds set before this line still hold, since a null layout never moves components.
        setLayout(null);
        keyPairNameLabel.setText("Key Pair name:  ");
        keyPairNameLabel.setBounds(new Rectangle(21, 11, 96, 22));
        generationTimeLabel.setBounds(new Rectangle(21, 39, 100, 22));
        generationTimeLabel.setText("Generation time:    ");
        typeLabel.setBounds(new Rectangle(21, 67, 78, 22));
        typeLabel.setText("Type: ");
        modulusSizeLabel.setText("Modulus Size (bits):  ");
        modulusSizeLabel.setBounds(new Rectangle(21, 124, 126, 22));
        usageLabel.setText("Usage:");
        usageLabel.setBounds(new Rectangle(21, 96, 89, 22));
        nameValue.setText("label1");
        nameValue.setBounds(new Rectangle(153, 11, 219, 22));
        timeValue.setText("label2");
        timeValue.setBounds(new Rectangle(153, 39, 219, 22));
        typeValue.setText("label3");
        typeValue.setBounds(new Rectangle(153, 67, 219, 22));
        usageValue.setText("label4");
        usageValue.setBounds(new Rectangle(153, 96, 219, 22));
        sizeValue.setText("label5");
        sizeValue.setBounds(new Rectangle(153, 124, 219, 22));
        add(keyPairNameLabel, null);
        add(generationTimeLabel, null);
        add(typeLabel, null);
        add(modulusSizeLabel, null);
        add(usageLabel, null);
        add(keyDataLabel, null);
        add(keyDataArea, null);
        add(sizeValue, null);
        add(timeValue, null);
        add(nameValue, null);
        add(typeValue, null);
        add(usageValue, null);
    }
}
