/*
 * Lays out the form for entering a user's authentication key in PKF format. It has an optional row
 * for the current hashed key and a checkbox that unlocks input. A file/paste radio pair chooses
 * between a file field with a Browse button and a text area. A Delete Key button sits at the
 * bottom. Enabled states come from the checkbox and the selected radio: setInputEnabled recomputes
 * all of them, and the listeners recompute the one part that a single control changes.
 */
package com.cisco.pdm.useraccount;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class PkfKeyPanel extends JPanel {
    JTextArea keyTextArea = new JTextArea();
    JLabel currentKeyLabel = new JLabel();
    /**
     * Neither radio starts selected, so the file field, Browse button and text area stay disabled
     * until one is chosen, even after the checkbox is ticked.
     */
    JRadioButton fileRadio = new JRadioButton("File to import from:");
    JTextField fileField = new JTextField();
    JRadioButton pasteRadio = new JRadioButton(
            "Paste key data in PKF format:");
    JCheckBox specifyNewKeyCheck = new JCheckBox("Specify a new PKF Key");
    JButton browseButton = new JButton("Browse...");
    JButton deleteKeyButton = new JButton("Delete Key");

    /**
     * hasKey decides only whether the current hashed key row is added, and currentKeyLabel's text
     * is not set here.
     */
    public PkfKeyPanel(boolean hasKey) {
        super();

        try {
            buildLayout(hasKey);
        } catch (Exception e) {
            // Layout errors are printed and swallowed, which can leave the panel partly built.
            e.printStackTrace();
        }
    }

    void buildLayout(boolean hasKey) throws Exception {
        setName("Public Key Authentication With Public Key Format (PKF)");

        WrappingLabel infoLabel = new WrappingLabel(
                "This panel is similar to the Public Key Authentication panel " +
                "above, but you can enter the key in the PKF format. ");
        // Two indent columns, a label column, a growing field column, a gap, a column for the
        // Browse button and a filler.
        ExtendedFormBuilder filePasteBuilder = new ExtendedFormBuilder(
                "indent, indent, pref, lgap, pref:grow, rgap, pref, filler", this);
        filePasteBuilder.indent();
        filePasteBuilder.appendLabel(
                "Enter the PKF-formatted authentication key for a user.",
                5);
        filePasteBuilder.appendLabelLine("");
        filePasteBuilder.appendLabelLine("");
        filePasteBuilder.appendLineWithSpan(infoLabel, 5);
        filePasteBuilder.appendParagraphGap();

        // The row is added only for an existing key.
        if (hasKey) {
            filePasteBuilder.appendLabelCell("Current hashed key:", 2);
            filePasteBuilder.appendLineWithSpan(currentKeyLabel, 3);
        }

        filePasteBuilder.appendLineWithSpan(specifyNewKeyCheck, 4);
        filePasteBuilder.indent();
        // The file radio, the file path field and Browse share one row.
        filePasteBuilder.appendLineTriple(fileRadio, fileField, browseButton);
        filePasteBuilder.appendLineWithSpan(pasteRadio, 3);
        filePasteBuilder.appendLabelLine("");
        filePasteBuilder.appendLabelLine("");

        // The group makes file and paste mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(fileRadio);
        group.add(pasteRadio);

        keyTextArea.setRows(10);
        keyTextArea.setColumns(20);

        JScrollPane pane = new JScrollPane(keyTextArea);
        // The scroll pane is added with an empty label, so it lines up under the paste radio's
        // field column.
        filePasteBuilder.appendLabelledLine("", pane);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.getViewport().setSize(250, 30);

        filePasteBuilder.appendLabelLine("");
        filePasteBuilder.unindent();
        filePasteBuilder.appendLineWithSpan(deleteKeyButton, 2);

        // Input starts disabled, matching the checkbox, which starts unchecked.
        setInputEnabled(false);

        specifyNewKeyCheck.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Ticking the checkbox enables the radios plus the inputs of whichever radio
                    // is selected, and unticking disables all of them.
                    boolean specifying = specifyNewKeyCheck.isSelected();
                    setInputEnabled(specifying);
                }
            });
        // Item listeners fire on both select and deselect, so switching from file to paste enables
        // the text area here and disables the file field and Browse in the other listener.
        pasteRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    keyTextArea.setEnabled(pasteRadio.isSelected());
                }
            });
        fileRadio.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    fileField.setEnabled(fileRadio.isSelected());
                    browseButton.setEnabled(fileRadio.isSelected());
                }
            });
    }

    /**
     * Each input needs both the flag and its radio. For example, yes=true with paste selected
     * enables the text area, leaves the file field and Browse disabled, and leaves
     * specifyNewKeyCheck and deleteKeyButton untouched.
     */
    void setInputEnabled(boolean yes) {
        fileRadio.setEnabled(yes);
        pasteRadio.setEnabled(yes);
        keyTextArea.setEnabled(yes && pasteRadio.isSelected());
        fileField.setEnabled(yes && fileRadio.isSelected());
        browseButton.setEnabled(yes && fileRadio.isSelected());
    }
}
