/*
 * Manages the ARP settings panel: a static-entry table from BaseTablePane plus the ARP timeout
 * field and a non-connected checkbox. The base class calls getModelData, createBoundModel and
 * createEntryController to drive the table. onOpen loads the extra fields, isValid checks the
 * timeout, and onUpdate writes both values to the device's ArpTable. Every cast of container
 * relies on the ArpCachePanel passed to the superclass constructor.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.ArpTable;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// ARP Timeout/Static Table 
public class ArpTimeoutPanel 
    extends BaseTablePane
    implements ItemListener
    {
    public ArpTimeoutPanel(TabPage page,ManagerApplet ctx)
	{
	// The superclass stores this ArpCachePanel as container; the casts throughout the class depend
	// on it.
	super(page,ctx,new ArpCachePanel());
	
	// The bound timeout field and the checkbox listener both let edits enable Apply.
	installPopupMenu(new TableContextMenu(this));    
	((ArpCachePanel)container).timeoutField .bindButton(getApplyButton());
	((ArpCachePanel)container).allowNonConnectedBox.addItemListener(this);
	}
    
    // BaseTable Support Methods
    @Override
    protected KeyedCollection getModelData()
        {
        // The table rows and the extra fields all come from the current device's ARP table.
        return(MainFrameController.currentDevice().getSystemSettings().getArpTable());
        }
    
    @Override
    protected BoundTableModel createBoundModel()
        {
        return(new ProxyArpTableModel());
        }
    
    
    @Override
    protected EditableItem createEntryController()
        {
        // With no named interface, no entry can be made, so a level 2 warning is shown and null is
        // returned instead of an editor.
        if(MainFrameController.currentDevice().getInterfaceCount() == 0)
	      	{
	        String info = "No named interface available in the context.  "+
		       "Please make sure that at least one interface is allocated and named in this context.";
	        StandardDialog2.showLevelMessage(container, info, 2);
	        return(null);
	      	}
        return(new ArpStaticPanel());
        }
    
    // ItemListener Methods
    @Override
    public void  itemStateChanged(ItemEvent ie)
        {
        getApplyButton().setEnabled(true);
        }

    // PanelController Methods
    @Override
    public void onOpen()
        {
        // Extra fields are filled before super.onOpen loads the table.
        ArpTable arpTable = (ArpTable)getModelData();
        ((ArpCachePanel)container).timeoutField.setText(""+ arpTable.getArpTimeout());
        // With feature 237, the checkbox row is visible only in single-context mode, but its value
        // is loaded either way.
        if(MainFrameController.currentDevice().isFeatureEnabled(237))
            {
            ExtendedFormBuilder.setRowVisible(((ArpCachePanel)container).allowNonConnectedBox,MainFrameController.isSingleContextMode());
            ((ArpCachePanel)container).allowNonConnectedBox.setSelected(arpTable.isPermitNonconnected());
            }
        super.onOpen();
        }
    
    
   @Override
   public boolean isValid()
    	{
    	// The error text states the accepted range as 60 to 4294967 seconds.
    	if(!ArpTable.isValidArpTimeout(((ArpCachePanel)container).timeoutField.getText()))
        	{
        	MessageDialogs.showErrorAndFocus(container, 
        			((ArpCachePanel)container).timeoutField,
        			"The arp timeout must be between 60 and 4294967 seconds.");
        	return(false);
        	}

    	// If parsing fails, val stays 0 and so falls into the under-60 confirmation below.
    	int val = 0;
    	try
	    	{
	    	val = Integer.parseInt(((ArpCachePanel)container).timeoutField.getText());
	    	}
    	catch(NumberFormatException nfe) 
    		{}

    	// Values under 60 need a Yes; any other answer refuses the apply.
    	if(val < 60)
    	    {
    	    if(FrameDialog.showOptionDialog(container,"Change ARP Timeout?",
       	        	                        "ARP cache timeout values less than 60 seconds may cause packet loss.  "+
       			                           "Are you sure you want to continue?",
                                           1,
                                           "Yes","No",null,null,null) != FrameDialog.RESULT_OK)
        	return(false);
    	    }
    	return(true);
    	}
    
    @Override
    public void onUpdate()
        {
        ArpTable arpTable = (ArpTable)getModelData();
        // parseInt here has no fallback, so it depends on the text having passed isValid.
        arpTable.setArpTimeout(Integer.parseInt(((ArpCachePanel)container).timeoutField.getText()));
        // The checkbox is written only when its row can be shown: feature 237 on and
        // single-context mode.
        if(! MainFrameController.currentDevice().isFeatureEnabled(237)
            
            || !MainFrameController.isSingleContextMode())
            return;
        arpTable.setPermitNonconnected(((ArpCachePanel)container).allowNonConnectedBox.isSelected());
        }
    
    }
