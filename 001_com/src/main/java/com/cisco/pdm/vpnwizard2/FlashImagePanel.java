/*
 * Panel with an image path field and the Browse Flash and Upload buttons laid out in two rows; the
 * fields are package-private so CsdPage can read imageField after its dialog closes, and any
 * layout exception is printed and swallowed.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FlashImagePanel extends JPanel {
    JTextField imageField = new JTextField(15);
    JButton browseFlashButton = new JButton("Browse Flash...");
    JButton uploadButton = new JButton("Upload...");
    JLabel imageLabel = new JLabel("Flash CSD Image:");

    public FlashImagePanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Columns are label, gap, a field at least 120 pixels wide, gap and button; the second row
        // fills the first two columns with empty labels so Upload sits under Browse Flash.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, max(120px;pref), rgap, pref", this);
        fb.appendLineTriple(imageLabel, imageField, browseFlashButton);
        fb.appendLineTriple(new JLabel(""), new JLabel(""), uploadButton);
    }
}
