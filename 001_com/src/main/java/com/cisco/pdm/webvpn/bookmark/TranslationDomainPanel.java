/*
 * Lays out a form with a translation domain chooser, a language combo and a scrollable text area,
 * arranged through ExtendedFormBuilder. getSelectedLanguage reads the combo's current choice.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TranslationDomainPanel extends JPanel {
    TranslationTable domainField = new TranslationTable();
    LanguageSelector languageCombo = new LanguageSelector();

    JTextArea textArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(textArea);

    public TranslationDomainPanel() {
        try {
            // Any layout exception is printed and swallowed, so construction still succeeds with a
            // possibly incomplete form.
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * building layout here
     */
    private void initLayout() throws Exception {
        scrollPane.setPreferredSize(new java.awt.Dimension(450, 300));
        // Three columns: label, gap and a growing field column.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
        builder.appendLabelledLine("Translation Domain:", domainField);
        builder.appendLabelledLine("Language:", languageCombo);
        // The text area spans all three columns below the two labelled rows.
        builder.appendLineWithSpan(scrollPane, 3);
    }

    public String getSelectedLanguage() {
        // Casts the combo's selection, so the items must be Strings.
        return (String) languageCombo.getSelectedItem();
    }

    public LanguageSelector getLanguageCombo() {
        return languageCombo;
    }
}
