/*
 * Manages language translation tables in a table of (language, table name) rows, plus a table of
 * available templates. Rows merge the items ImportManager reports with pending edits kept in the
 * current device's translation tables. Add and edit both go through showEntryDialog, which fills
 * the shared TranslationDomainPanel with a template or existing text and validates the language.
 * On OK it records the entry as pending; hasTranslations later uploads every pending entry's text.
 * In anyConnect mode the domain is fixed, the table-name column is hidden and rows of other
 * domains are filtered out. chooseTranslation reuses the page as a picker dialog.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.applet.support.FileSaver;
import com.cisco.applet.support.WorkerTask;
import com.cisco.dnd.VectorTableModel;
import com.cisco.assistant.AssistantLogger;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.objects.TranslationEntry;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.DbCallback;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.webvpn.help.manager.ImportManager;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.nio.charset.Charset;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class WebvpnTranslationPanel extends ResourcePage implements DbCallback
{
    /**
     * Same object as panel, cast once in the constructor so later code can reach its extra buttons
     * and template table.
     */
    ObjectManagementPanel editPanel=null;
    public static final int ADD_MODE = 1;
    public static final int EDIT_MODE = 2;
    /**
     * A single dialog panel reused by every add, edit and view dialog, so each opening must reset
     * its editability, enabled state and listeners.
     */
    TranslationDomainPanel dialogPanel = new TranslationDomainPanel();
    private Date creationDate = new Date();
    private Format dateFormat = new SimpleDateFormat("dd-MMM-yy");
    /**
     * Computed once when the page is built and used as the date suffix of saved file names.
     */
    private String dateStamp = dateFormat.format(creationDate);
    private boolean anyConnect=false;
    /**
     * Remembers the add-mode listener on the domain combo so the next showEntryDialog can detach
     * it before wiring a new one.
     */
    private ItemListener domainListener = null;
    private static final String NO_TEMPLATE_MESSAGE = "There is no AnyConnect template, you need to install a AnyConnect client image first.";

    public WebvpnTranslationPanel(TabPage parent, ManagerApplet applet)
    {
    	// The plain constructor is the non-anyConnect variant.
    	this(parent, applet, false);
    }

    public WebvpnTranslationPanel(TabPage parent, ManagerApplet applet, boolean anyConnect)
    {
    	super(parent,applet, new ObjectManagementPanel(true,anyConnect),"translation-table");
    	editPanel= (ObjectManagementPanel)panel;
    	editPanel.setScrollPolicy(false);
    	// Column 1 is the table name column; the second argument narrows its width.
    	editPanel.getTable().setColumnWidth(1,15);
    	editPanel.templateTable.setModel(new UsageTableModel("Translation Template"));
        this.anyConnect=anyConnect;
        String desc;
        if(anyConnect)
            desc = "Configure language translation tables that the security appliance uses to translate titles and messages associated with the AnyConnect VPN Client user interface.";
        else
            desc = "Configure language translation tables that the security appliance uses to translate titles and messages associated with the portal page, the AnyConnect VPN Client user interface, Cisco SecureDesktop, and plug-ins.";
        setDescription(desc);
    }

    /**
     * The template table is filled only outside anyConnect mode, from the ImportManager
     * "translation" items; the first row is preselected so the view and export template actions
     * have a target.
     */
    public void onOpen()
    {
    	super.onOpen();
        if(anyConnect)
            TableColumnChooser.hideColumn(editPanel.getTable(),1);
        else
        {
		    Vector entries = new Vector();
		    for(Object s : ImportManager.getInstance().getItems("translation")){
		    	entries.add(s);
		    }
		    editPanel.templateTable.getVectorModel().setData(entries);
		    if(editPanel.templateTable.getRowCount()>0)
                editPanel.templateTable.selectRow(0);
        }
    }

    protected VectorTableModel createTableModel()
    {
        return new TranslationTableModel();
    }

    protected void registerListeners()
    {
        super.registerListeners();
        ((ObjectManagementPanel)panel).addButton.addActionListener(this);
        ((ObjectManagementPanel)panel).editButton.addActionListener(this);
        ((ObjectManagementPanel)panel).table.addRowActionListener(this);
        ((ObjectManagementPanel)panel).exportTemplateButton.addActionListener(this);
        ((ObjectManagementPanel)panel).viewTemplateButton.addActionListener(this);
    }

    /**
     * Routes button and row actions to the matching handler; a row action on the main table counts
     * as an edit, and anything unrecognised goes to the superclass.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == editPanel.addButton)
            onAdd();
        else if(e.getSource() == editPanel.editButton || e.getSource() == editPanel.table)
            onEdit();
        else if(e.getSource() == editPanel.exportTemplateButton)
        	exportTemplate();
        else if(e.getSource() == editPanel.viewTemplateButton){
        	if(anyConnect)
        		viewTemplate("AnyConnect");
        	else{
	        	// With no template row selected, the view request is dropped silently.
	        	int row=((ObjectManagementPanel)panel).templateTable.getSelectedRow() ;
	        	if(row>-1){
	        		String type= (String)((ObjectManagementPanel)panel).templateTable.getVectorModel().getRow(row);
	        		viewTemplate(type);
	        	}
        	}
        }
        else
            super.actionPerformed(e);
    }


     /**
      * The delete button is only switched on here when a row is selected; otherwise it keeps
      * whatever state the superclass gave it, while the edit button always follows the selection.
      */
     protected void updateButtons()
     {
         super.updateButtons();
		 int r = panel.getTable().getSelectedRow();
         if(r!=-1)
         {
             ((ObjectManagementPanel)panel).getDeleteButton().setEnabled(r!=-1);
         }
            editPanel.editButton.setEnabled(r!=-1);
       }

     private void onAdd()
     {
     	// In anyConnect mode, adding needs the fixed template to exist, because the dialog loads
     	// its text as the starting content.
     	if(anyConnect && !hasAnyConnectTemplate()){
     		StandardDialog2.showTitledMessage("Warning", NO_TEMPLATE_MESSAGE, 1);
     		return;
     	}
        showEntryDialog(null,null, ADD_MODE , -1);
     }

     private void onEdit()
     {
          int r = editPanel.getTable().getSelectedRow();
          if(r!=-1)
          {
             Vector selected= (Vector)editPanel.getTable().getVectorModel().getRow(r);
             // Row element 1 is the table name and element 0 the language, matching the column
             // order written by showEntryDialog and reloadTable.
             showEntryDialog((String)selected.elementAt(1),(String)selected.elementAt(0), EDIT_MODE, r);
          }

     }

     /**
      * Shows the add or edit dialog for one entry; name and language are null when adding, and row
      * is the table index to replace when editing. On OK it writes the row into the table and
      * records the entry as pending on the current device.
      */
     public  void showEntryDialog(String name, String language, int mode, final int row)
     {
     	// Without this, listeners from earlier add dialogs would stay attached and fire template
     	// loads on every later selection.
     	if(domainListener!=null){
     		dialogPanel.domainField.removeItemListener(domainListener);
     		domainListener=null;
     	}
     	// viewTemplate leaves the text area read-only, so editing has to be re-enabled each time.
     	dialogPanel.textArea.setEditable(true);
     	dialogPanel.domainField.populateTable(ImportManager.getInstance().getItems("translation"));
    	final String title=name==null?"Add Language Localization Entry":"Edit Language Localization Entry";
		// The domain and language identify the entry, so they are locked while editing.
		dialogPanel.domainField.setEnabled(mode!=EDIT_MODE);
		dialogPanel.languageCombo.setEnabled(mode!=EDIT_MODE);

		if (mode == EDIT_MODE)
		{
			// An entry that is still pending exists only in memory, so its text is taken from
			// there; an entry already on the device is exported to a temporary file instead.
			if(MainFrameController.currentDevice().getTranslationTables().isAdded(name,language))
				{TranslationEntry selTranslation = MainFrameController.currentDevice().getTranslationTables().getAdded(name,language);
				dialogPanel.textArea.setText(selTranslation.getSource());
				dialogPanel.textArea.setCaretPosition(0);
				dialogPanel.domainField.setSelectedItem(selTranslation.getTableName());
				dialogPanel.languageCombo.setSelectedItem(selTranslation.getLanguage());
				}
			else
				{
				dialogPanel.domainField.setSelectedItem(name);
				dialogPanel.languageCombo.setSelectedItem(language);
				String tempname = UrlListManager.findFreeTempFile(getContext());


				StatusDialog SD = StatusDialog.getInstance(DeviceContext.getMainFrame());
				SD.setTitle("Please wait...");
				SD.setPhaseText("Please wait while the translation files " +" are retrieved from the device");
				SD.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				SD.getProgressBar().setAnimated(true);
				// For table X and language fr this builds "export webvpn translation-table X
				// language fr <tempname>".
				String command = "export webvpn translation-table " + name + " language " + language + " " +tempname;

				// The task runs in the background with the status dialog, and fills dialogPanel
				// from the temporary file; the cursor is reset once setVisible returns.
				TemplateLoadTask temptask = new TemplateLoadTask(SD,dialogPanel,command,tempname);
	            WorkerTask.start(temptask,null);
				SD.setVisible(true);
				SD.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

		}
		else
		{
		    // loads the template of the selected table type, caching each one fetched
		    class MyItemListener implements ItemListener
			{
	            /**
	             * The cache lives in one listener instance, so fetched templates are reused only
	             * within the current dialog opening.
	             */
	            Map cache = null;
	            MyItemListener()
	            {
	                cache = new HashMap();
	            }

	            public void itemStateChanged(ItemEvent event)
				{
					// A combo change fires a DESELECTED and a SELECTED event; only the second
					// triggers a load.
					if(event.getStateChange() == ItemEvent.SELECTED)
					{
			   			String newItem = (String)dialogPanel.domainField.getSelectedItem();
			   			loadTemplate(newItem);

		   			}
			 	}
			   	private void loadTemplate( String key)
			    {
			        String template = (String) cache.get(key);
			        if(template == null)
			        {
			            String cmd = "export webvpn translation-table "+ key + " template stdout";
		    	    	// Preset to "error" so an interrupted call falls into the failed-load
		    	    	// branch below.
		    	    	template="error";
		        		try
						{
			                template = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
		        		}
						catch (InterruptedException e)
						{
	 				 	}
		 	            // invalid template
			            if (template.toLowerCase().startsWith("error"))
						{
		        			// A failed response is not cached, so selecting the same domain again
		        			// retries the fetch.
		        			StandardDialog2.showMessage(dialogPanel, "A New Template was not loaded successfully. Please try again.", 0);
		            		return;
		        		}
			            cache.put(key, template);
		   	 	    }
			        dialogPanel.textArea.setText(template);
					dialogPanel.textArea.setCaretPosition(0);
			    }
			}
			MyItemListener listener=new MyItemListener();
			// In anyConnect mode the template is loaded directly and the domain locked, so no
			// listener is needed.
			if(anyConnect) {
				dialogPanel.domainField.setSelectedItem("AnyConnect");
				listener.loadTemplate("AnyConnect");
				dialogPanel.domainField.setEnabled(false);
			} else {
				// With no template domains the text area keeps whatever it last held, and no
				// listener is registered.
				if(dialogPanel.domainField.getTableModel().getRowCount()>0){
				domainListener=listener;
				// The listener is attached before the first item is selected, so that selection
				// loads the first template.
				dialogPanel.domainField.addItemListener(listener);
				dialogPanel.domainField.setSelectedIndex(0);
				}
			}
		}

        // Accepts the dialog only when the language is non-blank and free of spaces; the add or
        // edit title is reused in the error messages.
        ReorderableItems validator = new ReorderableItems()
        {
            public boolean isActive()
            {
                String language = dialogPanel.getSelectedLanguage();
                if(language == null || language.trim().equals("") )
                {
                    StandardDialog2.showTitledMessage(title , "Language name cannot be empty.",  3);
                    return false;
                }
                else if ( language.indexOf(' ') != -1)
                {
                    StandardDialog2.showTitledMessage(title, "Language name cannot contain spaces.", 3);
                    return false;
                }
                else
                    return true;
            }

            public boolean isCancelAllowed()
            {
                return true;
            }

            public String getCaption()
            {
                return "ae_localization";
            }
        };

        // This page is passed as the DbCallback; its onUpdate2 method saves the text area to a
        // local file.
        int result = FrameDialog.showDialogWithResult(createContent(), title, true, dialogPanel,
                                         "OK", "Cancel", "Help", validator, null, "Save to File..", this);
        if(result == FrameDialog.RESULT_OK)
        {
        	String tempname = UrlListManager.findFreeTempFile(getContext());
        	String enc = "";
        	try{
        		// If this throws, enc stays empty and the entry is stored with an empty source.
        		enc=new String(dialogPanel.textArea.getText().getBytes("UTF-8"),"UTF-8");
        	}catch(Exception e){
        		AssistantLogger.log("Exception in reading the values from text Area. Should be utf-8");
        		e.printStackTrace();
        	}
            // The language is trimmed here, so a value padded with spaces passes validation and is
            // stored without them.
            TranslationEntry entry = new TranslationEntry( (String)dialogPanel.domainField.getSelectedItem(),dialogPanel.getSelectedLanguage().trim(),enc,tempname);

            // Row layout is language first, then table name, matching the table columns.
            Vector rowData= new Vector();
            rowData.addElement(entry.getLanguage());
            rowData.addElement(entry.getTableName());

            if (mode == ADD_MODE)
            {
             int rowCount =editPanel.getTable().getVectorModel().getRowCount();
             // New entries are appended at the end of the table.
             editPanel.getTable().getVectorModel().insertRow(rowCount,rowData);


            }
            else
            {
    			// Editing replaces the row in place at the index the caller captured.
    			editPanel.getTable().getVectorModel().replaceRow(row,rowData);
    			MainFrameController.currentDevice().getTranslationTables().undoDelete(entry.getTableName(), entry.getSource());


            }
            // The same entry is cleared from pending deletions and then added as pending, so
            // re-adding a deleted entry leaves it pending as added.
            ImportManager.getInstance().invalidate("translation-table");
            MainFrameController.currentDevice().getTranslationTables().undoDelete(entry.getTableName(),entry.getLanguage());
            MainFrameController.currentDevice().getTranslationTables().addEntry(entry);
            enableDependents();
        }

     }

     /**
      * Builds rows from the ImportManager items for objectType, appends every pending added entry,
      * then removes pending deleted ones. Removal matches by Vector equality on [language, table
      * name] and drops only the first equal row. For example, if both ["fr","X"] and a pending
      * deletion of fr in X exist, that row disappears.
      */
     protected void reloadTable()
     {
            Vector root = new Vector();
            root.addAll(ImportManager.getInstance().getItems(objectType));
            Enumeration en = MainFrameController.currentDevice().getTranslationTables().getAddedEntries().elements();
            while(en.hasMoreElements())
            {
            	TranslationEntry teentry = ((TranslationEntry)en.nextElement());
            	Vector entry=new Vector();
                entry.addElement(teentry.getLanguage());
                entry.addElement(teentry.getTableName());
                root.add(entry);
            }
            en = MainFrameController.currentDevice().getTranslationTables().getDeletedEntries().elements();
            while(en.hasMoreElements())
            {
            	TranslationEntry teentry = ((TranslationEntry)en.nextElement());
            	Vector entry=new Vector();
                entry.addElement(teentry.getLanguage());
                entry.addElement(teentry.getTableName());
                root.remove(entry);
            }

            // Keeps only rows whose table name equals the fixed anyConnect domain, ignoring case.
            if(anyConnect) {
            	Vector items= new Vector();
            	for(int i=0;i<root.size();i++) {
            		if("AnyConnect".equalsIgnoreCase( ((Vector)root.elementAt(i)).elementAt(1).toString()) ) {
            			items.add(root.elementAt(i));
            		}
            	}
            	root = items;
            }

        	panel.getTable().getVectorModel().setData(root);
            if(panel.getTable().getVectorModel().getRowCount()>0)
                panel.getTable().selectRow(0);
            updateButtons();
     }

     /**
      * Collects the text and temporary file name of each pending added entry into parallel arrays
      * and uploads them. It returns the upload result, or false when nothing is pending.
      */
     public static boolean hasTranslations(Firewall config)
     {
        ImportManager.getInstance().invalidate("translation-table");
        Vector result = config.getTranslationTables().getAddedEntries();
        String[] sdata = new String[result.size()];
        String[] sources = new String[result.size()];
        int index = 0;
        Enumeration en = result.elements();
        while(en.hasMoreElements())
        {
            TranslationEntry te = (TranslationEntry)en.nextElement();
            sources[index]=te.getSource();
            sdata[index++]=te.getFileName();
        }
        if(sdata.length>0)
        	return UrlListManager.uploadFiles(sdata,sources);
        else
        	return false;
     }

     protected ImportExportHandler createDialog(String command)
     {
             // The anyConnect flag is passed on so the import page can restrict itself to the
             // fixed domain.
             return new TranslationImportPage(command, getContext(),anyConnect);
     }

     public void importObject()
     {
     	if(anyConnect && !hasAnyConnectTemplate()){
     		StandardDialog2.showTitledMessage("Warning", NO_TEMPLATE_MESSAGE, 1);
     		return;
     	}
         TranslationImportPage wf = (TranslationImportPage)createDialog("import webvpn ");
             wf.setObjectType("Language Localization");
             if(FrameDialog.showResultNoParent("Import " +wf.getObjectType(),
                                  true,
                                  (LanguageSettingsPanel)wf.getPanel(),
                                  "Import Now",
                                  "Cancel", "Help",
                                  wf, "imports") == FrameDialog.RESULT_OK)
             {
                 ImportManager.getInstance().invalidate(objectType);
                 reloadTable();
             }
     }

     /**
      * Exports the selected entry with its language and domain locked in the export dialog; an
      * entry still pending has nothing on the device to export, so only a message is shown.
      */
     public void exportObject()
     {

		   int row=panel.getTable().getSelectedRow();
		   String language=(String)panel.getTable().getValueAt(row,0);
		   // In anyConnect mode the table-name column is hidden, so the fixed domain is used
		   // instead of reading it.
		   String name=anyConnect?"AnyConnect":(String)panel.getTable().getValueAt(row,1);

        if(MainFrameController.currentDevice().getTranslationTables().isAdded(name,language) ){

			StandardDialog2.showMessage(this, "The selected entry is not applied to device." +
				"Please apply the changes to device.", 2);
        }
        else{

       	TranslationImportPage wf = (TranslationImportPage)createDialog("export webvpn ");
    	wf.setObjectType("Language Localization");
		((LanguageSettingsPanel)wf.getPanel()).getLanguageSelector().setSelectedItem(language);
		((LanguageSettingsPanel)wf.getPanel()).getLanguageSelector().setEnabled(false);
		((LanguageSettingsPanel)wf.getPanel()).translationDomainPanel.setSelectedItem(name);
		((LanguageSettingsPanel)wf.getPanel()).translationDomainPanel.setEnabled(false);
        if(FrameDialog.showResultNoParent("Export " +wf.getObjectType(),
                              true,
                              (LanguageSettingsPanel)wf.getPanel(),
                              "Export Now",
                              "Cancel", "Help",
                              wf, "imports") == FrameDialog.RESULT_OK)
    	{
        	reloadTable();
    	}
	    }
    }

     /**
      * Removes the selected row, moves the selection to a neighbour, and records the deletion as
      * pending on the device.
      */
     public void deleteObject()
     {
     	int r=panel.getTable().getSelectedRow();
     	if(r==-1) return;
		   String language=(String)panel.getTable().getValueAt(r,0);
		   String name=anyConnect?"AnyConnect":(String)panel.getTable().getValueAt(r,1);
        	((ObjectManagementPanel)panel).getTable().getVectorModel().removeRow(r);
        	if(editPanel.getTable().getRowCount() ==0);
            else{
            	// If the removed row was the last one, the previous row is selected; otherwise the
            	// same index, which now holds the next row. For example, deleting index 2 of three
            	// rows leaves two rows and selects index 1.
            	if(r==editPanel.getTable().getRowCount())
        	    editPanel.getTable().selectRow(r-1);
            	else
            	editPanel.getTable().selectRow(r);
               }

            ImportManager.getInstance().invalidate("translation-table");
            MainFrameController.currentDevice().getTranslationTables().deleteEntry(new TranslationEntry(language, name));
            enableDependents();
     }

     /**
      * Exports the raw template for the selected template domain, or the fixed domain in
      * anyConnect mode, by passing the language "Template" to a locked export dialog.
      */
     public void exportTemplate(){
	     	if(anyConnect && !hasAnyConnectTemplate()){
	     		StandardDialog2.showTitledMessage("Warning", NO_TEMPLATE_MESSAGE, 1);
	     		return;
	     	}
     	int row=editPanel.templateTable.getSelectedRow() ;
     	String language="Template";
     	String domain=anyConnect?"AnyConnect":(String)editPanel.templateTable.getValueAt(row,0);
     	TranslationImportPage wf = (TranslationImportPage)createDialog("export webvpn ");
    	wf.setObjectType("Language Localization");
		((LanguageSettingsPanel)wf.getPanel()).getLanguageSelector().setSelectedItem(language);
		((LanguageSettingsPanel)wf.getPanel()).getLanguageSelector().setEnabled(false);
		((LanguageSettingsPanel)wf.getPanel()).translationDomainPanel.setSelectedItem(domain);
		((LanguageSettingsPanel)wf.getPanel()).translationDomainPanel.setEnabled(false);
        if(FrameDialog.showResultNoParent("Export " +wf.getObjectType(),
                              true,
                              (LanguageSettingsPanel)wf.getPanel(),
                              "Export Now",
                              "Cancel", "Help",
                              wf, "imports") == FrameDialog.RESULT_OK)
    	{
        	reloadTable();
    	}

     }

	/**
	 * Shows a template read-only in the shared dialog panel; the locked fields and read-only text
	 * stay that way until showEntryDialog resets them.
	 */
	private void viewTemplate(String name){
     	if(anyConnect && !hasAnyConnectTemplate()){
     		StandardDialog2.showTitledMessage("Warning", NO_TEMPLATE_MESSAGE, 1);
     		return;
     	}
		dialogPanel.domainField.setSelectedItem(name);
		dialogPanel.languageCombo.setSelectedItem("Template");
		dialogPanel.domainField.setEnabled(false);
		dialogPanel.languageCombo.setEnabled(false);
		dialogPanel.textArea.setEditable(false);


	   // Fetched in the calling thread with no cache, so each view issues a new command.
	   String cmd = "export webvpn translation-table "+ name + " template stdout";
	   String template="error";
       try{
           	template = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
       }
       catch (InterruptedException e){
       }
	 	// invalid template
        if (template.toLowerCase().startsWith("error")){
		    StandardDialog2.showMessage(dialogPanel, "A New Template was not loaded successfully. Please try again.", 0);
		   	return;
		}
        dialogPanel.textArea.setText(template);
		dialogPanel.textArea.setCaretPosition(0);


        // Only Close and the save-to-file button are offered, so the result is not used.
        int result = FrameDialog.showDialogWithResult(createContent(), "View Language Localization Template", true, dialogPanel,
                                         "Close", null, null, null, null, "Save to File..", this);

	}



	/**
	 * Saves the text area as UTF-8 to a file the user chooses; the default name is "Table_" plus
	 * the domain plus the date stamp taken when the page was built.
	 */
	public void onUpdate2(){
    	String enc = "";
    	try{
    		enc=new String(dialogPanel.textArea.getText().getBytes("UTF-8"),"UTF-8");
    	}catch(Exception e){
    		AssistantLogger.log("Exception in reading the values from text Area. Should be utf-8");
    		e.printStackTrace();
    	}
		String name=dialogPanel.domainField.getSelectedItem().toString();
    	String fname="Table_"+name+"_"+dateStamp;
        if(FileSaver.saveWithChooser(enc.getBytes(Charset.forName("UTF-8")), dialogPanel, fname, null,null,false))
	   		StandardDialog2.showMessage(dialogPanel, "Translation table is saved successfully to the local disk.You may modify the table and import them back later.", 0);

	}
	/**
	 * Exact, case-sensitive match against the "translation" items reported by ImportManager.
	 */
	private boolean hasAnyConnectTemplate(){
		return ImportManager.getInstance().getItems("translation").contains("AnyConnect");
	}

	/**
	 * Opens a standalone copy of the page as a picker and returns the chosen language. The row
	 * matching restName and restType is preselected. On OK the changes are applied and the
	 * selected row's language is returned, or null if no row is selected; any other result returns
	 * restName unchanged.
	 */
	public static String chooseTranslation(ManagerApplet applet, String restName, final String restType){
		 final WebvpnTranslationPanel content = new WebvpnTranslationPanel(null, applet);
		 content.setDescription("Configure language translation tables that the security appliance uses to translate titles and messages associated with the portal page, the AnyConnect VPN Client user interface, Cisco SecureDesktop, and plug-ins.");
		 final ObjectManagementPanel form = (ObjectManagementPanel) content.createContent();

		 ReorderableItems validator = new ReorderableItems()
		 {
	         public boolean isActive()
	         {
	        	 int i=-1;
	        	 int row=form.getTable().getSelectedRow();
	        	 if(row!=-1){
	        		 String type=((Vector)form.getTable().getVectorModel().getRow(row)).elementAt(1).toString();
	   				 // When restType is given, a selected row of another type blocks the dialog,
	   				 // with a case-insensitive comparison.
	   				 if(restType!=null && !type.equalsIgnoreCase(restType)){
	   					StandardDialog2.showMessage( this, "The selected entry is not of type "+restType, 2);
	   					return false;
	   				 }
	        	 }
	       		 return true;
	         }

	         public boolean isCancelAllowed()
	         {
	             return true;
	         }

	         public String getCaption()
	         {
	             return "ae_localization";
	         }
		 };

	     // The table is filled by onOpen before the preselection search, which would otherwise
	     // find no rows.
	     content.onOpen();
		 int dummyRow=-1;
		for(int i=0;i<form.getTable().getRowCount();i++){
			Vector selected= (Vector)form.getTable().getVectorModel().getRow(i);
    		// A null restType never matches here, so no row is preselected in that case.
    		if(selected.elementAt(0).equals(restName) && selected.elementAt(1).equals(restType)){
    			dummyRow=i;
    			break;
    		}
    	 }

		if(dummyRow!=-1){
	    	form.getTable().selectRow(dummyRow);
    	}

		int ccl_result=-1;

		content.createContent().setPreferredSize( new Dimension(700,600) );

     	ccl_result = FrameDialog.showDialog("Configure Language Localization",content.createContent(),validator );
     	String result = restName;
        if (ccl_result == 1)
        {
            content.onUpdate();
            int row = form.getTable().getSelectedRow();
            if (row == -1)
                return null;

            Vector selected = (Vector)form.getTable().getVectorModel().getRow(row);
            if (selected != null)
            	result = selected.elementAt(0).toString();
        }
        return result;

	}


	}
