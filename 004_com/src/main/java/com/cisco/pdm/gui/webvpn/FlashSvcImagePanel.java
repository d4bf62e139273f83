/*
 * Lays out a 500 by 140 form for picking an SVC image stored in flash. It holds a label, a
 * labelled text field for the archive file name, and Browse Flash and Upload buttons beside that
 * field. It only creates and positions components; no actions are wired here.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for choosing the SVC image in flash.
 */
public class FlashSvcImagePanel extends JPanel
{
    JLabel      flashLabel = new JLabel();
    PairWidget  fileField = new PairWidget();
    JButton     browseButton = new JButton();
    JButton     uploadButton = new JButton();

    public FlashSvcImagePanel()
    {
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception
    {
        this.setLayout(null);
        this.setSize(new Dimension(500, 140));
        // This panel has no layout manager to compute a preferred size, so copying the fixed size
        // into it lets an enclosing layout reserve 500 by 140.
        this.setPreferredSize(this.getSize());

        flashLabel.setText("Flash SVC Image:");
        flashLabel.setBounds(new Rectangle(30, 37, 100, 25));
        this.add(flashLabel);

        fileField.setText("");
        fileField.setLabelText("SVC archieve file name");
        fileField.setBounds(new Rectangle(140, 35, 200, 28));
        this.add(fileField);

        browseButton.setText("Browse Flash...");
        browseButton.setBounds(new Rectangle(360, 35, 120, 28));
        this.add(browseButton, null);
        uploadButton.setText("Upload...");
        uploadButton.setBounds(new Rectangle(360, 78, 120, 28));
        this.add(uploadButton, null);
    }
}
