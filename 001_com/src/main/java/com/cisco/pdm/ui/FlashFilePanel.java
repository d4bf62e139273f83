package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.InterfaceTree;
import com.cisco.ui.widgets.TitledPanel;
import com.jidesoft.swing.JideSplitButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The File Management window: the device's file systems as a folder tree on the left, with their
 * free and total sizes below it, and the files of the selected folder on the right.
 * FileManagementCtrl fills it and handles its buttons.
 */
public class FlashFilePanel extends JPanel {

    InterfaceTree folderList = new InterfaceTree();
    FilesPanel folderPanel = new FilesPanel();

    JButton newDirectoryButton = new JButton("New Directory...");
    JideSplitButton fileTransferButton = new JideSplitButton("File Transfer");
    JButton mountPointsButton = new JButton("Mount Points...");

    JLabel availableLabel = new JLabel();
    JLabel totalLabel = new JLabel();

    public FlashFilePanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JButton getMountPointsButton() {
        return mountPointsButton;
    }

    void buildUi() throws Exception {
        setLayout(new BorderLayout());

        JPanel sizePanel = new JPanel(new GridLayout(2, 2, 5, 2));
        sizePanel.add(new JLabel("Free space:"));
        sizePanel.add(availableLabel);
        sizePanel.add(new JLabel("Total size:"));
        sizePanel.add(totalLabel);

        TitledPanel foldersPanel = new TitledPanel("Folders");
        foldersPanel.setLayout(new BorderLayout(0, 5));
        foldersPanel.add(new JScrollPane(folderList), BorderLayout.CENTER);
        foldersPanel.add(sizePanel, BorderLayout.SOUTH);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, foldersPanel, folderPanel);
        splitPane.setDividerLocation(200);
        add(splitPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(newDirectoryButton);
        buttonPanel.add(fileTransferButton);
        buttonPanel.add(mountPointsButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }
}
