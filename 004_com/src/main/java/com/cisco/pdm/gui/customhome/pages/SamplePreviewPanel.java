/*
 * Builds a read-only HTML preview area, framed by a Sample Preview titled border, with a note and
 * a Preview in Browser button above it. The class attaches no listeners of its own. Other classes
 * in the package reach the editor and button through package access to fill the preview and react
 * to clicks. The no-argument constructor prints any build exception instead of throwing it.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.TextLabel;

public class SamplePreviewPanel extends JPanel {

    JEditorPane previewEditor = new JEditorPane();
    JScrollPane previewScroll = new JScrollPane(previewEditor);
    GridBagLayout layout = new GridBagLayout();
    JPanel previewPanel = new JPanel();
    TextLabel previewNote = new TextLabel();
    JButton previewButton = new JButton();
    GridBagLayout buttonLayout = new GridBagLayout();

    public SamplePreviewPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        previewPanel.setLayout(buttonLayout);
        previewScroll.setEnabled(false);
        previewScroll.setOpaque(false);
        previewButton.setMaximumSize(new Dimension(155, 24));
        previewButton.setMinimumSize(new Dimension(155, 24));
        previewButton.setPreferredSize(new Dimension(155, 24));
        // gridwidth 0 is REMAINDER, so the button takes the rest of row 0 after the note. The
        // note's weight 1.0 claims the spare width and pushes the button to the east.
        previewPanel.add(previewButton, new GridBagConstraints(1, 0, 0, 1, 0.0,
            0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE
            , new Insets(0, 0, 2, 4), 0, 0));
        previewPanel.add(previewNote, new GridBagConstraints(0, 0, 1, 1, 1.0,
            0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
            , new Insets(1, 6, 2, 4), 0, 0));
        this.setLayout(layout);
        // The scroll pane fills every remaining row and column from row 1, with both weights 1.0,
        // so it receives all extra space. The internal padding of 2 enlarges it slightly beyond
        // its own minimum.
        this.add(previewScroll, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0
            , GridBagConstraints.SOUTH, GridBagConstraints.BOTH
            , new Insets(3, 2, 2, 2), 2, 2));
        // The top row spans the full width and fills horizontally but has no vertical weight, so
        // its height stays fixed at the button height.
        this.add(previewPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(5, 2, 2, 2), 0, 0));
        this.setBorder(BorderFactory.createTitledBorder("Sample Preview"));
        previewEditor.setContentType("text/html");
        // Because the editor is not editable, the preview only displays HTML and cannot be typed
        // into.
        previewEditor.setEditable(false);
        previewNote.setText(
            "This preview shows sample text and might not reflect some of the advanced text style attributes.  To see an accurate preview, click Preview in Browser.");
        previewButton.setText("Preview in Browser...");

    }
}
