/*
 * Builds the export form: a wrapping help paragraph across the full width, then two radio-button
 * rows, each with a text field and a browse button. The radios share one group, so only one export
 * target can be chosen. No listeners are attached here, so the code that hosts the panel must read
 * the fields and handle the buttons.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for exporting the trusted certificates of the pool to a local file
 * or to the flash file system of the device.
 */
public class ExportPanel extends JPanel {
    
    JTextField urlField = new JTextField();
    JTextField fileField = new JTextField();
    JTextField flashField = new JTextField();
    
    JButton browseButton = new JButton("Browse...");
    
    JPanel urlPanel = new JPanel();
    WrappingLabel helpText = new WrappingLabel();
    
    ButtonGroup exportGroup = new ButtonGroup();
    JRadioButton urlRadio = new JRadioButton("Export to a URL: ");
    JRadioButton fileRadio = new JRadioButton("Export to a file:");
    JRadioButton flashRadio = new JRadioButton("Export to flash: ");
    String[] schemes = {"http://","https://","ftp://","tftp://","smb://"};
    JComboBox schemeCombo = new JComboBox<>();
    
    JButton browseLocalButton = new JButton("Browse Local Files...");
    JButton browseFlashButton = new JButton("Browse Flash...");
    JPanel filePanel = new JPanel();
    JPanel flashPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    
    public ExportPanel() {
        helpText.setText("Export all the trusted certitificates in the pool to local computer " +
        "or flash file system on the device. The export process might take a while. " +
        " Please wait for the operation to finish.");
        // Six columns: label, gap, a field column as wide as the larger of its preferred width and
        // 160dlu, gap, button, and a filler that takes spare width. The help text spans all six.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, max(pref;160dlu), rgap, pref, filler", this);
        //Add the help text to the top of this panel's frame
        builder.appendLineWithSpan(helpText, 6);
        builder.appendParagraphGap();
        urlField.setColumns(20);
        flashField.setColumns(20);
        
        // Both radios are in one ButtonGroup, so selecting one clears the other. Neither is
        // preselected, so the panel can start with no target chosen.
        exportGroup.add(fileRadio);
        
        exportGroup.add(flashRadio);
        
        // Each call puts one radio, field and button on one row, filling the label, field and
        // button columns in that order.
        builder.appendLineTriple(fileRadio, urlField, browseLocalButton);
        builder.appendLineTriple(flashRadio, flashField, browseFlashButton);
        builder.appendParagraphGap();
        
        
    }
}
