/*
 * Builds the form for managing client images: a toolbar of image actions above a scrollable image
 * table, with help text and notes, and for legacy devices a cache size field. Which notes and
 * sections appear is decided once, in buildLayout, by querying the current device while the panel
 * is constructed. The ToolbarButtons methods hand out the separate entry table and its Add, Edit
 * and Delete buttons, not the image table or image buttons.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.DbMessage;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The AnyConnectImagesPanel class is a GUI panel for the
 * AnyConnect client images
 */
 public class AnyConnectImagesPanel extends JPanel implements ToolbarButtons {
    
    // Panel for the images
    EnhancedTable imageTable = new EnhancedTable();
    /**
     * Image actions, passed to the toolbar in this order, so they show left to right as Add,
     * Replace, Delete, Move Up, Move Down.
     */
    JideButton addImageButton = new JideButton("Add");
    JideButton replaceImageButton = new JideButton("Replace");
    JideButton deleteImageButton = new JideButton("Delete");
    JideButton moveUpButton = new JideButton("Move Up");
    JideButton moveDownButton = new JideButton("Move Down");
    
    // Panel for the images regular expressions
    EnhancedTable entryTable = new EnhancedTable();
    /**
     * Entry buttons, returned by getAddButton, getEditButton and getDeleteButton below.
     */
    JideButton addEntryButton = new JideButton("Add");
    JideButton editEntryButton = new JideButton("Edit");
    JideButton deleteEntryButton = new JideButton("Delete");
        
    // Cache File System Size limit
    TextField cacheSizeField = new TextField();
 
    public AnyConnectImagesPanel() {
        
        super();
        try {

            // Any exception thrown while building the layout is caught and printed, so
            // construction still succeeds and the panel may be only partly built.
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void buildLayout() throws Exception {
        // Only one image row can be selected at a time.
        imageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ButtonToolBar buttonBar = new ButtonToolBar(new JButton[] {
            addImageButton,
            replaceImageButton,
            deleteImageButton,
            moveUpButton,
            moveDownButton,
        });
        new ButtonToolBar(addEntryButton, editEntryButton, deleteEntryButton);
        
        // images
        ExtendedFormBuilder imagesFormBuilder = new ExtendedFormBuilder("default:grow", this, true);
        imagesFormBuilder.appendSeparator("AnyConnect Client Images");
        // The download help text appears only when SvcImage reports the current device's version
        // as supported.
        if (SvcImage.isVersionSupported(MainFrameController.currentDevice())) {
            imagesFormBuilder.appendLine(new WrappingLabel("Examplecorp AnyConnect Client packages can be downloaded from the Examplecorp Web using the search string 'AnyConnect VPN Client'. The regular expression is used to match the user-agent of a browser to an image."));
        }
        imagesFormBuilder.appendLine(new WrappingLabel("You can also minimize connection setup time by moving the image used by the most commonly encountered operation system to the top of the list. "));
        // The download note is shown only when the highest AnyConnect version reported by
        // SvcProfilesUtil is not version 3 or later.
        if (!SvcProfilesUtil.isVersion3OrLater(SvcProfilesUtil.getHighestAcVersion())) {
            DbMessage link = new DbMessage();
            link.setText("<html><b>Note: The Examplecorp AnyConnect 2.5 Client can be downloaded from this link after log on to CCO: "
                    + "<A href=\"http://downloads.example/support/downloads/go/ImageList.x?relVer=2.5.0217&mdfid=281278373&sftType=AnyConnect+VPN+Client+Software&optPlat=&nodecount=4&edesignator=null&modelName=Examplecorp+AnyConnect+VPN+Client+v2.x&treeMdfId=268438162&modifmdfid=null&imname=&treeName=Security&hybrid=null&imst=null"
                    + "\">AnyConnect 2.5 download</A></html>");
            // Rows are appended top to bottom in call order, so an empty label line here leaves a
            // blank row above the note.
            imagesFormBuilder.appendLabelLine("");   // space before the note.       
            imagesFormBuilder.appendLine(link);
        }
        imagesFormBuilder.appendLabelLine("");
        imagesFormBuilder.appendLine(buttonBar);
        // This note appears only when the device's base value equals Firewall.baseValue, the
        // device is in phase two, and the session is not in the admin context.
        if (MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue
                && MainFrameController.currentDevice().isPhaseTwo() && !MainFrameController.getInstance().isCurrentContextDevice()) {
            // Appended after the toolbar, so when shown the note sits between the buttons and the
            // image table.
            imagesFormBuilder.appendLabelLine("<html><b>Note: Anyconnect client images cannot be manage from user context " +
                    "and can be manage from admin context.</b></html>");
        }
        JScrollPane scrollPane = new JScrollPane(imageTable);
        // Sets the viewport's preferred size to 500 by 300 pixels, which fixes the initial size of
        // the table area rather than letting it follow the row count.
        scrollPane.getViewport().setPreferredSize(new Dimension(500, 300));
        imagesFormBuilder.appendLine(scrollPane);
        
        // cache file system
        if (WebvpnConfig.isLegacyVersion(MainFrameController.currentDevice())) {
            imagesFormBuilder.appendSeparator("Cache File System (to hold CSD and AnyConnect images)");
            imagesFormBuilder.appendLine(createCacheSizePanel());
        }
    }
 
    /*
     * Method to create the Cache File System content panel 
     */
    private JPanel createCacheSizePanel() {
        
        // setup fields
        cacheSizeField.setColumns(5);

        // The column spec lays out three preferred-width columns with gaps between them, filled by
        // the label, the size field and the unit label.
        ExtendedFormBuilder sizeFormBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", true);
        sizeFormBuilder.appendLabelledLinePair("Maximum Size:", cacheSizeField, new JLabel("MB"));

        return sizeFormBuilder.getPanel();
    } 
    
    @Override
    public AbstractButton getAddButton() {
        // Returns the entry Add button, not addImageButton.
        return addEntryButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteEntryButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editEntryButton;
    }

    @Override
    public EnhancedTable getTable() {
        // Returns entryTable; imageTable is not exposed through this interface.
        return entryTable;
    }
 }
