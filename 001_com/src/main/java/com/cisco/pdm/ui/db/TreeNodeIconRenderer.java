/*
 * Renders each file system tree node as a single reused JLabel. The label takes the node's text,
 * selection colours from AsdmConstants, and an icon chosen by the node's getSizeLimit value. The
 * three icons are loaded once per class and are null when Beans.isDesignTime() is true, so no
 * images are loaded inside a GUI builder.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.FileSystemNode;

import java.awt.Component;
import java.beans.Beans;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/* package */ class TreeNodeIconRenderer extends JLabel implements TreeCellRenderer {

    private static final ImageIcon activeIcon =
            Beans.isDesignTime() ? null : new ImageIcon(ImageResources.flashImage);
    private static final ImageIcon selectedIcon =
            Beans.isDesignTime() ? null : new ImageIcon(ImageResources.folderOpenImage);
    private static final ImageIcon defaultIcon =
            Beans.isDesignTime() ? null : new ImageIcon(ImageResources.folderCloseImage);

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value, // a FileSystemNode
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {

        // The same label is returned for every cell, so every property is reset on each call.
        setText(value.toString());

        // The label is opaque only when selected, so the highlight background is painted for the
        // selected row alone and other rows show the tree behind them.
        setOpaque(selected);
        if (selected) {
            this.setForeground(AsdmConstants.textHighlightTextColor);
            this.setBackground(AsdmConstants.textHighlightColor);
        }
        else {
            this.setForeground(AsdmConstants.controlTextColor);
            this.setBackground(AsdmConstants.controlColor);
        }

        // The value must be a FileSystemNode, or this cast throws ClassCastException. For a value
        // of 0, the expanded flag chooses between the open-folder and closed-folder icons.
        switch (((FileSystemNode)value).getSizeLimit()) {
            case 0:
                setIcon(expanded ? selectedIcon : defaultIcon);
                break;
            case 1:
                setIcon(null);
                break;
            case 2:
                setIcon(activeIcon);
                break;
        }

        return this;
    }
}
