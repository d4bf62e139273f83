/*
 * Builds a generic management view for a list of objects. It shows a description label, an
 * optional help link, a toolbar of action buttons and a searchable table, plus a collapsed
 * Templates section with its own table and View/Export buttons when requested. It only lays out
 * components. The table and buttons are handed out through the ResourceActions getters so other
 * code can fill the table and attach behaviour. In the configuration mode tested in
 * createButtonRow, the toolbar holds just the edit button, relabelled View.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;

import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ObjectManagementPanel extends JPanel 
implements ResourceActions {
    JideButton addButton = new JideButton("Add", new ImageIcon(ImageResources.newImage));
    JideButton editButton = new JideButton("Edit", new ImageIcon(ImageResources.editImage));
    JideButton deleteButton = new JideButton("Delete", new ImageIcon(ImageResources.deleteImage));
    JideButton importButton = new JideButton("Import", new ImageIcon(ImageResources.newImage));
    JideButton exportButton = new JideButton("Export", new ImageIcon(ImageResources.editImage));
    /**
     * Not placed in the layout here; it is reachable only through getRefreshButton.
     */
    JideButton refreshButton = new JideButton("Refresh");
    /**
     * Hidden by both non-default constructors before layout, so it sits in the toolbar without
     * showing.
     */
    JideButton assignButton = new JideButton("Assign");
    
    EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(table);
    
    WrappingLabel description = new WrappingLabel();
    WrappingLabel templateNote = new WrappingLabel("Configure language translation tables that the security appliance by using the Templates available in the table. To create new translation table, export templates, modify and import them back with another name.");
    
    // Templates
    JideButton exportTemplateButton = new JideButton("Export", new ImageIcon(ImageResources.editImage));
    JideButton viewTemplateButton = new JideButton("View", new ImageIcon(ImageResources.editImage));
    EnhancedTable templateTable = new EnhancedTable();
    /**
     * Set by the constructors before layoutPanel runs, since layoutPanel reads it to decide
     * whether to add the template pane.
     */
    boolean showTemplates = false;
    
    CollapsibleSection2 templatePane;
    
    /**
     * When true the template pane gets a singular title and note and shows no template table.
     */
    boolean singleTemplate = false;
    
    public ObjectManagementPanel() {
        this(null);
    }

    /**
     * Field initializers have already run here, so every button and table exists before
     * layoutPanel adds them. This constructor never shows templates.
     */
    public ObjectManagementPanel(String includeHelpLinkUrl) {
    	
    	assignButton.setVisible(false);
    	showTemplates = false;
        try {
            layoutPanel(includeHelpLinkUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public ObjectManagementPanel(boolean includeTemplates, boolean singleTemplate) {
    	assignButton.setVisible(false);
    	showTemplates = includeTemplates;
    	this.singleTemplate = singleTemplate;
    	
        try {
            layoutPanel(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Lets the table row grow with the panel or keeps it at its default height.
    public void setScrollPolicy(boolean expand) {
        ExtendedFormBuilder.setRowSpecOf(tableScroll, 
                    expand ?  FormSpecs.growDefaultRow : FormSpecs.defaultRow);
    }

    void layoutPanel(String includeHelpLinkUrl) throws Exception {
    	// Delete and export start disabled; nothing in this class enables them again.
    	deleteButton.setEnabled(false);
        exportButton.setEnabled(false);
        table.setVisibleRows(10);
        
        String cfunit = "default:grow";
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(cfunit, this, true);
        
        formBuilder.appendLine(description);
        if (includeHelpLinkUrl != null) {
            formBuilder.appendLine(new HyperlinkLabel(includeHelpLinkUrl));
        }
        formBuilder.appendParagraphGap();
        formBuilder.appendLine(createButtonRow());
        formBuilder.appendLine(this.tableScroll);
        // Applied right after the scroll pane is appended, so the table row grows with the panel
        // by default. Calling setScrollPolicy(false) later fixes it to its default height.
        setScrollPolicy(true);
        formBuilder.appendLine(new TableSearchBar(table));        
        
        if (showTemplates) {
            formBuilder.appendLine(createTemplatePane());
        }
    }
    
   private JComponent createButtonRow() {
	   // In the mode tested below, the add, delete, import, export and assign buttons are left out
	   // of the layout, although their getters still return them.
	   int mode = MainFrameController.getInstance2().getConfigModel().getMode();
	   
	   // read-only mode only offers viewing
	   if (mode == 5) {
		   editButton.setText("View");
		   return new ButtonToolBar(editButton);
	   }
	   else
		   return new ButtonToolBar(addButton, editButton, deleteButton, importButton, exportButton, assignButton);
    }
    
    private JToolBar createTemplateToolBar() {
        JToolBar btbar;
        // At design time a plain non-floatable JToolBar is used; at run time a ButtonToolBar gets
        // the same two buttons.
        if (Beans.isDesignTime()) {
            btbar = new JToolBar();
            btbar.setFloatable(false);
            btbar.add(viewTemplateButton);
            btbar.add(exportTemplateButton);
        } else { 
            btbar = new ButtonToolBar(viewTemplateButton, exportTemplateButton);
        }
        return btbar;
    }
    
    private CollapsiblePane createTemplatePane() {
        templateTable.setVisibleRows(5);
        
        CollapsiblePane cpane = new CollapsiblePane(singleTemplate ? "Template" : "Templates");
        // Starts collapsed, and setSteps(1) makes expanding or collapsing happen in a single step.
        cpane.setSteps(1);
        cpane.collapse(true);
        
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("default:grow");
        formBuilder.appendLine(templateNote);
        formBuilder.appendLine(createTemplateToolBar());
        // With a single template the table is not added at all, even though its visible row count
        // is set above; only the note and the toolbar show.
        if (!singleTemplate) {
            formBuilder.appendLine(new JScrollPane(this.templateTable));
        } else {
            templateNote.setText("Configure language translation tables that the security appliance by using the Template. To create new translation table, export templates, modify and import them back with another name.");
        }
        cpane.setContentPane(formBuilder.getPanel());
        return cpane;
    }
    
    @Override
    public EnhancedTable getTable() {
        return table;
    }

    @Override
    public AbstractButton getImportButton() {
        return importButton;
    }

    @Override
    public AbstractButton getExportButton() {
        return exportButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }
    
    public AbstractButton getRefreshButton() {
        return refreshButton;
    }

    @Override
    public WrappingLabel getDescriptionField() {
        return description;
    }
}
