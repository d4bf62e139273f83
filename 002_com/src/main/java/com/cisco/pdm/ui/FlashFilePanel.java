/*
 * Lays out the flash file manager page: a toolbar across the top, then a "Folders" box holding the
 * folder tree and the flash space totals, beside a FilesPanel. Only a device that is either
 * single-context, or multi-context with the current context named "system", and that also has
 * mount point support gets the Mount Points button on the toolbar; every other device gets only
 * New Directory and File Transfer. The labels and tree are created empty and filled by other code
 * through the package-private fields.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.db.InterfaceTree;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * This UI class for Monitoring Flash memory
 * 
 * @created for displaying Flash Memory information
 */
public class FlashFilePanel extends JPanel {
   
	/**
	 * Right-hand part of the page, placed beside the Folders box in buildLayout.
	 */
	FilesPanel folderPanel=new FilesPanel();
	/**
	 * Stays null until buildLayout has finished without an exception.
	 */
	FlashFilePanel selfRef=null;

    // Display Total label
    JLabel totalLabel = new JLabel();

    // Display Available Label
    JLabel availableLabel = new JLabel();

    // Member variables

    // Folder list
    InterfaceTree folderList = new InterfaceTree();
    /**
     * The tree is added to the layout only through this scroll pane.
     */
    JScrollPane fileScrollPane = new JScrollPane(folderList);

    // JideButtons
    JideButton newDirectoryButton = new JideButton("New Directory...",IconResources.newDirectoryIcon);
    /**
     * Set to always drop down in buildLayout, so the File Transfer button opens its menu rather
     * than acting as a plain button.
     */
    JideSplitButton fileTransferButton = new JideSplitButton("File Transfer",IconResources.fileTransferIcon);
    JideButton mountPointsButton = new JideButton("Mount Points",IconResources.mountPointsIcon);
    /** Constructor for FlashFilePanel() */
    public FlashFilePanel() {
        try {
            buildLayout();
            // Assigned after buildLayout, so a failing layout leaves selfRef null; the exception
            // is only printed.
            selfRef=this;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
	 * @return JToolBar
	 */
	private JToolBar createToolBar() {

		JToolBar toolBar;

        if (Beans.isDesignTime())
        {
            if ((!MainFrameController.currentDevice().isMultiContext() || MainFrameController.currentDevice().isMultiContext() && (Log.contextName.equalsIgnoreCase("system"))) && (MainFrameController.currentDevice().hasMountPointSupport()))
            {
                toolBar = new ButtonBar( new AbstractButton[] {newDirectoryButton,fileTransferButton,mountPointsButton });
            }else{
                toolBar = new ButtonBar( new AbstractButton[] {newDirectoryButton,fileTransferButton});
            }
            toolBar.setFloatable(false);
        }
        else{
            if((!MainFrameController.currentDevice().isMultiContext() || MainFrameController.currentDevice().isMultiContext() && (Log.contextName.equalsIgnoreCase("system"))) && (MainFrameController.currentDevice().hasMountPointSupport())){
                toolBar = new ButtonBar( new AbstractButton[] {newDirectoryButton,fileTransferButton,mountPointsButton });
            }else{
                toolBar = new ButtonBar( new AbstractButton[] {newDirectoryButton,fileTransferButton });
            }
            
        }
		
		return toolBar;

	}

    private void buildLayout() {
    
    	fileTransferButton.setAlwaysDropdown(true);
    	// Flash Space Group
        FormBuilder flashSpaceBuilder = new FormBuilder("indent, pref, lgap, pref");
        flashSpaceBuilder.appendText("Flash Space:", 4);
        // The Total and Available rows start in the column after the indent, so they sit beneath
        // the title.
        flashSpaceBuilder.startIndent();
        flashSpaceBuilder.appendLabeled("Total:", totalLabel);
        flashSpaceBuilder.appendLabeled("Available:", availableLabel);
        flashSpaceBuilder.appendGapRow();

        // The column is at least 120 dlu wide, or the preferred width if larger, and takes extra
        // width.
        FormBuilder builder=new FormBuilder("max(120dlu;pref):grow",true);
        builder.append(fileScrollPane);
        // The tree row grows, so extra height goes to the folder list and not to the space totals.
        builder.setCurrentRowSpec(FormAlignment.GROW_ROW);
        builder.nextLine();
        builder.appendGapRow();
        builder.appendWide(flashSpaceBuilder.getPanel());
        builder.setBorder(BorderFactory.createTitledBorder("Folders"));
        
        // Folders and Files Group
        FormBuilder fb = new FormBuilder("default:grow, urgap, default:grow", this);
        // The toolbar spans both content columns and the gap between them.
        fb.appendSpan(createToolBar(), 3);
        // The Folders box goes in the left column and the files panel in the right, each growing
        // with the panel.
        fb.append(builder.getPanel(),folderPanel);
        fb.setCurrentRowSpec(FormAlignment.GROW_ROW);
       
    }
    
    /**
     * Gives other code the Mount Points button, which is on the toolbar only when createToolBar
     * included it.
     */
    public AbstractButton getMountPointsButton(){
    	return mountPointsButton;
    }

}
