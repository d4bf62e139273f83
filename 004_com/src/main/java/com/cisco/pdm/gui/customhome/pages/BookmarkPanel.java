/*
 * Lays out the bookmark page options: a header settings editor framed by a "Bookmark Title" etched
 * border, with a title bar style selector below it in a single GridBagLayout column. The
 * no-argument constructor builds the layout and prints any exception rather than throwing it. The
 * LayoutManager constructor builds nothing.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class BookmarkPanel extends JPanel {
    HeaderSettingsPanel bookmarkEditor = new HeaderSettingsPanel();
    TitleBarPanel bookmarkStyleSelector = new TitleBarPanel();
    GridBagLayout layout = new GridBagLayout();
    TitledBorder bookmarkBorder;

    public BookmarkPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BookmarkPanel(LayoutManager lm) {
            super(lm);
    }

    private void initComponents() throws Exception {
        bookmarkBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)), "Bookmark Title");

        this.setLayout(layout);
        bookmarkStyleSelector.setColorText("Bookmark Links Style:");
        bookmarkEditor.setBorder(bookmarkBorder);
        // Minimum and preferred sizes are both 700 by 200, so layouts that honour minimum size do
        // not squeeze the panel below that.
        this.setMinimumSize(new Dimension(700, 200));
        this.setPreferredSize(new Dimension(700, 200));

        this.add(bookmarkEditor, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 0, 10), 0, 0));
        // Row 1 sits under the editor. Both rows fill horizontally with weight 1.0, so they widen
        // together, and the 7-pixel top inset separates the selector from the editor.
        this.add(bookmarkStyleSelector, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(7, 10, 0, 10), 0, 0));

    }

}
