/*
 * Shows the sensor's SSH host key fingerprint as MD5 and Bubblebabble values below an introductory
 * note, followed by a note about generating a new key. Every child sits at absolute coordinates
 * inside a null-layout content panel, and that panel is added to this one.
 */
package com.cisco.idscommon.gui.time;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class SSHHostKeyPanel extends Panel
{
    Panel contentPanel = new Panel();
    AlignedLabel generateNote = new AlignedLabel();
    AlignedLabel introLabel = new AlignedLabel();
    public static final int HOST_KEY_ROW_Y = 237;
    public static final int HOST_KEY_ROW_X = 420;
    AlignedLabel bubblebabbleField = new AlignedLabel("");
    AlignedLabel md5Label = new AlignedLabel("MD5:");
    AlignedLabel bubblebabbleLabel = new AlignedLabel("Bubblebabble:");
    AlignedLabel md5Field = new AlignedLabel("");
    BorderedPanel keyPanel = new BorderedPanel();
    BorderLayout mainLayout = new BorderLayout();

    public SSHHostKeyPanel()
    {
        try
        {
            // Any exception during layout is printed and swallowed, so the panel is still
            // constructed, possibly with only some of its components placed.
            layoutComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void layoutComponents() throws Exception
    {
        // The content panel is 500 by 300, the same size given to this panel, and its children are
        // placed only by their explicit bounds.
        contentPanel.setSize(500, 300);
        generateNote
            .setText(
            "Generating a new key causes the existing key to be replaced with the new key, which may require the known hosts tables on remote systems to be updated with the new host key's fingerprint to prevent future connection failures.\n\n To generate a new SSH host key, click Generate Key.");
        generateNote.setBounds(new Rectangle(5, 190, 450, 100));
        introLabel
            .setText(
            "The SSH client uses a generated host key to initiate SSH sessions.\n\nThe sensor has a host key with the external fingerprint:");
        introLabel.setBounds(new Rectangle(5, 0, 500, 50));
        bubblebabbleField.setOption(0);
        bubblebabbleField.setBounds(new Rectangle(95, 60, 375, 30));
        bubblebabbleLabel.setOption(0);
        bubblebabbleLabel.setBounds(new Rectangle(0, 60, 90, 30));
        keyPanel.setTitle("");
        keyPanel.setInnerTop(2);
        keyPanel.setMode(0);
        // The key box covers y 50 to 180 of the content panel. That puts it directly below the
        // 50-pixel intro label and 10 pixels above the generate note, which starts at y 190.
        keyPanel.setBounds(new Rectangle(0, 50, 500, 130));
        keyPanel.getContentPanel().setLayout(null);
        contentPanel.setLayout(null);
        // Inside the key box, each row pairs a 90-pixel caption at x 0 with a 375-pixel value
        // label at x 95, leaving a 5-pixel gap. The MD5 row sits at y 5 and the Bubblebabble row
        // at y 60, and both value labels start empty.
        md5Field.setBounds(new Rectangle(95, 5, 375, 30));
        md5Label.setBounds(new Rectangle(0, 5, 90, 30));
        this.setLocale(java.util.Locale.getDefault());
        this.setSize(new Dimension(500, 300));
        keyPanel.add(md5Label, null);
        keyPanel.add(md5Field, null);
        keyPanel.add(bubblebabbleLabel, null);
        keyPanel.add(bubblebabbleField, null);
        contentPanel.add(generateNote, null);
        this.add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(introLabel, null);
        contentPanel.add(keyPanel, null);
        this.setLayout(mainLayout);
    }
}
