/*
 * Builds the Swing form that picks how a certificate is obtained: from a file, from pasted PEM
 * text, or through SCEP with interface, URL and retry settings. The three source radios share one
 * ButtonGroup, so at most one is selected. All components are created in the constructor before
 * layoutComponents runs. In simple mode the form drops the trustpoint name row, the SCEP radio and
 * its panel, and the More Options button. The fields are package-private so that code in the same
 * package can read them and attach listeners.
 */
package com.cisco.pdm.cert.ui;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class EnrollmentOptionsPanel extends JPanel {
    JTextField trustpointNameField;
    ButtonGroup sourceGroup;
    JRadioButton installFileRadio = new JRadioButton(
      "Install from a file:"),
      pasteRadio = new JRadioButton("Paste certificate in PEM format:"),
      scepRadio = new JRadioButton("Use SCEP:");
    JComboBox<String> interfaceCombo;
    JTextField sourceFileField, scepUrlField, retryPeriodField, retryCountField;
    JButton browseButton = new JButton("Browse..."),
      moreOptionsButton = new JButton("More Options...");
    JTextArea pemTextArea;
    JScrollPane pemScrollPane;
    JPanel trustpointPanel, scepPanel, pemPanel;
    JPanel scepOptionsPanel;
    ExtendedFormBuilder scepLayout, moreOptionsLayout;
    /**
     * Assigned before layoutComponents because the layout reads it. In simple mode scepLayout and
     * moreOptionsLayout are never created and remain null.
     */
    boolean simpleMode = false;

    public EnrollmentOptionsPanel() {
        this(false);
    }

    public EnrollmentOptionsPanel(boolean simpleMode) {
        trustpointNameField = new JTextField();
        sourceGroup = new ButtonGroup();
        pemTextArea = new JTextArea();
        pemScrollPane = new JScrollPane(pemTextArea);
        scepUrlField = new JTextField();
        sourceFileField = new JTextField();
        trustpointPanel = new JPanel();
        scepPanel = new JPanel();
        scepOptionsPanel = new JPanel();
        pemPanel = new JPanel();
        interfaceCombo = new JComboBox<String>();
        retryPeriodField = new JTextField();
        retryCountField = new JTextField();
        // A layout exception is printed and swallowed, which can leave the panel only partly
        // built.
        try {
            this.simpleMode = simpleMode;
            layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        pemScrollPane.setPreferredSize(new Dimension(250, 200));
        sourceFileField.setColumns(20);
        scepUrlField.setColumns(20);
        retryPeriodField.setColumns(5);
        retryCountField.setColumns(5);

        sourceGroup.add(installFileRadio);
        sourceGroup.add(pasteRadio);
        sourceGroup.add(scepRadio);

        // The first column of the outer layout is an indent column, and the indent and unindent
        // calls below use it to nest content under a radio.
        ExtendedFormBuilder layout = new ExtendedFormBuilder("indent, pref:grow", this, true);

        ExtendedFormBuilder trustpointFormPanel = new ExtendedFormBuilder(
          "pref, rgap, pref, urgap, pref",
          trustpointPanel);
        if (!simpleMode) {
            trustpointFormPanel.appendLabelledLine("Trustpoint Name:",
              trustpointNameField);
        }
        // The file radio, path field and Browse button share one row inside the trustpoint panel,
        // below the optional name row.
        trustpointFormPanel.appendLineTriple(installFileRadio,
          sourceFileField,
          browseButton);

        ExtendedFormBuilder pemFormPanel = new ExtendedFormBuilder("pref:grow", pemPanel);
        pemFormPanel.appendLine(pemScrollPane);

        if (!simpleMode) {
            scepLayout = new ExtendedFormBuilder("pref, lgap, default, rgap, pref", scepPanel);
            scepLayout.appendLabelledLine("Specify source Interface:",
              interfaceCombo);
            scepLayout.appendLabelledLine("SCEP URL: http://", scepUrlField);
            scepLayout.append("Retry Period:", retryPeriodField);
            scepLayout.appendLabelLine("minutes");
            scepLayout.append("Retry Count:", retryCountField);
            // The label explains that a retry count of 0 means unlimited retries.
            scepLayout.appendLabelLine("(Use 0 to indicate unlimited retries)");

            moreOptionsLayout = new ExtendedFormBuilder("filler, pref, pref ", scepOptionsPanel);
            moreOptionsLayout.append("");
            moreOptionsLayout.append(moreOptionsButton);
        }

        // Rows are added top to bottom: the name and file source, the paste radio, and the
        // indented PEM area, followed in full mode by the SCEP radio, its indented panel and the
        // More Options row.
        layout.appendLineWithSpan(trustpointPanel, 2);
        layout.appendLineWithSpan(pasteRadio, 2);
        layout.indent(1);
        layout.appendLineWithSpan(pemFormPanel.getPanel(), 2);
        layout.unindent(1);
        if (!simpleMode) {
            layout.appendLineWithSpan(scepRadio, 2);
            layout.indent(1);
            layout.appendLineWithSpan(scepPanel, 2);
            layout.unindent(1);
            layout.appendParagraphGap();
            layout.appendParagraphGap();
            layout.appendLineWithSpan(moreOptionsLayout.getPanel(), 3);
            layout.appendParagraphGap();
        }
    }
}
