/*
 * Builds a two-pane file browser for flash storage: on the left a Folders box holding a folder
 * tree plus total and available space labels, on the right a file list view. The constructor first
 * creates the tree with a filter that accepts every node, then runs jbInit, which depends on
 * folderTree already being non-null. The panel starts in a loading state: the tree holds one
 * Loading... node, the panel, file view and tree show the wait cursor, and the two value labels
 * carry no text.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.NodeFilter;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.images.PDMImages;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;

public class FlashFileBrowserPanel extends BorderedPanel {
    BorderedPanel folderPanel = new BorderedPanel("Folders", 0);
    FileBrowserPanel fileListView = new FileBrowserPanel();

    /**
     * Points back to this panel; it is set only after jbInit returns, so it stays null if
     * construction threw.
     */
    FlashFileBrowserPanel self = null;

    BeanPanel fileList = new BeanPanel();
    Label flashLabel = new Label();
    Label totalLabel = new Label();
    Label availableLabel = new Label();
    Label spaceLabel = new Label();
    Label totalValueLabel = new Label();
    Label availableValueLabel = new Label();

    /**
     * Null until the constructor creates it; jbInit dereferences it, so it must be built first.
     */
    ExpandableTree folderTree = null;

    public FlashFileBrowserPanel() {
        try {
            // create folder tree
            folderTree = new ExpandableTree(new NodeFilter() {
                // Returning true for every node means the tree filters nothing out.
                public boolean accept(Object node) {
                    // every tree element is accepted
                    return true;
                }
            });

            // create beans
            jbInit();

            self = this;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() {
        this.setLayout(null);

        // Failures while setting the top margin or mode are dropped without trace in this block.
        try {
            this.setTopMargin(7);
            this.setMode(3);
        } catch (Exception ignored) {
            // ignored exception
        }
        try {
            this.setMode(3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.setSize(new Dimension(839, 497));

        // use '/' as path separator
        folderTree.setSeparator('/');

        // set the sorting
        folderTree.setSort(1);

        // make folder tree icons only
        folderTree.setIconOnly(true);

        // do not select leaf elements only
        folderTree.setSelectLeafOnly(false);

        // folder images
        folderTree.setImage(PDMImages.folderOpen, 1);
        folderTree.setImage(PDMImages.folderClose, 2);
        folderTree.setImage(PDMImages.folderClose, 4);
        folderTree.setStyle(2);
        folderTree.setNodeMenu(null);

        // position elements
        folderPanel.setBounds(0, 0, 200, 470);
        // The tree area ends at y 356, and the space labels start below it at y 362.
        fileList.setBounds(0, 1, 169, 355);
        flashLabel.setText("Flash");
        flashLabel.setBounds(new Rectangle(6, 362, 32, 17));
        totalLabel.setBounds(new Rectangle(6, 386, 55, 17));
        totalLabel.setText("Total:");
        availableLabel.setBounds(new Rectangle(5, 410, 55, 17));
        availableLabel.setText("Available:");
        spaceLabel.setBounds(new Rectangle(39, 362, 55, 17));
        spaceLabel.setText("space:");
        // Alignment 2 is Label.RIGHT, so the figures end at the right edge of a 103-pixel slot, at
        // x 173.
        totalValueLabel.setAlignment(2);
        totalValueLabel.setText("");
        totalValueLabel.setBounds(new Rectangle(70, 386, 103, 17));
        availableValueLabel.setAlignment(2);
        availableValueLabel.setBounds(new Rectangle(70, 410, 103, 17));

        // The tree sits inside a bean panel placed in the folder box, while the space labels go
        // into the box's content panel.
        fileList.add(folderTree);
        folderPanel.getContentPanel().add(totalLabel, null);
        folderPanel.getContentPanel().add(flashLabel, null);
        folderPanel.getContentPanel().add(spaceLabel, null);
        folderPanel.add(fileList);

        this.add(folderPanel);
        this.add(fileListView);

        fileListView.setBounds(195, 7, 625, 463);
        // Placeholder node; findNode below looks it up by the same text to give it the empty-item
        // icon, so both strings must match.
        folderTree.add("Loading...");
        folderPanel.getContentPanel().add(totalValueLabel, null);
        folderPanel.getContentPanel().add(availableValueLabel, null);
        folderPanel.getContentPanel().add(availableLabel, null);
        folderTree.findNode("Loading...", false).setIcon(PDMImages.emptyTreeItem);

        // The wait cursor goes on the panel, the file view and the tree together, marking the
        // whole browser as loading.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fileListView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        folderTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

}
