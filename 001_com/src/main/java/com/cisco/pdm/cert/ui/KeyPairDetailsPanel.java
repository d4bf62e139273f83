/*
 * A form with the key pair name, generation time, usage and modulus size above a scrolling text
 * area for the key data. KeyPairUtil.showKeyPairDetails writes into these package-visible labels
 * and the text area after construction, replacing the placeholder label text.
 */
package com.cisco.pdm.cert.ui;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class KeyPairDetailsPanel extends JPanel
{
    JTextArea textArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(textArea);

    JLabel nameLabel = new JLabel("label1");
    JLabel timeLabel = new JLabel("label2");
    JLabel usageLabel = new JLabel("label4");
    JLabel sizeLabel = new JLabel("label5");

    JPanel detailsPanel = new JPanel();

    public KeyPairDetailsPanel()
    {
        // If layout fails, the stack trace is printed and the panel keeps whatever was added
        // before the failure.
        try
        {
            buildLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The labelled rows go into detailsPanel. An outer single growing column on this panel then
     * stacks that form above the scroll pane.
     */
    void buildLayout() throws Exception
    {
        scrollPane.setPreferredSize(new Dimension(450, 200));

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, urgap, pref", detailsPanel);
        builder.appendLabelledLine("Key Pair name:", nameLabel);
        builder.appendLabelledLine("Generation time:", timeLabel);
        builder.appendLabelledLine("Usage:", usageLabel);
        builder.appendLabelledLine("Modulus Size (bits):", sizeLabel);
        builder.appendLabelLine("Key Data:");

        ExtendedFormBuilder preventOverlap = new ExtendedFormBuilder("pref:grow", this, true);
        preventOverlap.appendLine(builder.getPanel());
        preventOverlap.appendLine(scrollPane);
    }
}
