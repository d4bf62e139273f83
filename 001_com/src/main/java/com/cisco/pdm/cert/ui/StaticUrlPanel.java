package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Form for the CRL retrieval policy: use the certificate's CRL distribution point and/or the
 * static URLs listed below. Fields are package-visible so the owning page (RevocationOptionsPage)
 * can read and wire them.
 */
class StaticUrlPanel extends JPanel {
    JCheckBox useCrlDistributionPointCheckBox = new JCheckBox("Use CRL Distribution Point from the certificate");
    JCheckBox useStaticUrlsCheckBox = new JCheckBox("Use Static URLs configured below");

    TitledPanel staticConfigSeparator = new TitledPanel("Static Configuration");
    JList urlList = new JList(new DefaultListModel());
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");

    public StaticUrlPanel() {
        // Layout errors are printed and the panel is left as built so far, instead of throwing.
        try {
            initLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        // The list takes the growing column; the buttons stand in a column at its right.
        JPanel buttons = new JPanel();
        ExtendedFormBuilder buttonBuilder = new ExtendedFormBuilder("pref", buttons);
        buttonBuilder.appendLine(addButton);
        buttonBuilder.appendLine(editButton);
        buttonBuilder.appendLine(deleteButton);
        buttonBuilder.appendLine(moveUpButton);
        buttonBuilder.appendLine(moveDownButton);

        ExtendedFormBuilder groupBuilder = new ExtendedFormBuilder("pref:grow, rgap, pref", staticConfigSeparator);
        groupBuilder.appendLineWithSpan(new JLabel("Static URLs:"), 3);
        groupBuilder.append(new JScrollPane(urlList), buttons);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
        builder.appendLine(useCrlDistributionPointCheckBox);
        builder.appendLine(useStaticUrlsCheckBox);
        builder.appendLine(staticConfigSeparator);
    }
}
