/*
 * Reads the sensor's 'Other' signature object, parses it, clones it and shows the copy's
 * parameters in a scrollable ParamGrid above a legend. prepare must run before isBusy or reset,
 * because both use editedObject and settingsTable, which prepare fills. isBusy checks the grid for
 * undefined values, commits the grid into the copy and then asks the copy to describe any
 * problems. reset applies the copy's current values and hands the copy back to the sensor. The
 * class is the grid's DialogHost, so grid messages appear as dialogs on parentFrame.
 */
package com.cisco.idscommon.gui.sigpolicy;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.data.signature.SignatureObject;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.SigConfigCloner;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.config.dialogs.DialogHost;
import com.cisco.idscommon.gui.config.dialogs.ParamGrid;
import com.cisco.idscommon.gui.config.dialogs.ParamLegendPanel;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Enumeration;

import tea.set.ScrollPane2;

/**
 * Delivery task for the 'Other' signature settings.
 */
public class SigOtherSettingsController extends ConfigDeliveryTask implements DialogHost {

	/**
	 * Page token used for the access role lookup.
	 */
	public static final String SIG_OTHER_SETTINGS_PAGE = "sigPolicyOtherSettings";

    /**
     * Object as read from the sensor; each prepare replaces it and clearGrids nulls it.
     */
    protected SignatureObject originalObject = null;

    /**
     * Working copy of originalObject that the grid edits.
     */
    protected SignatureObject editedObject = null;

    private Frame parentFrame = null;
    private ConfigurableBean contentPanel = new ConfigurableBean();
    private Panel mainPanel = new Panel();
    private ParamGrid settingsTable = null;
    /**
     * Starts true; updateAccessRights sets it during prepare, and hasAccess reports it.
     */
    private boolean accessAllowed = true;


    public SigOtherSettingsController(GuiContext context, Frame parentFrame){
    	super(context);
    	this.parentFrame = parentFrame;
    	// Only the fixed layout is built here; the grid is added to contentPanel later by prepare.
    	initLayout();
    }

    public Panel getView(){
    	return mainPanel;
    }

    public void prepare(){
    	try{
    		originalObject = IDSHost.getSensor().getSigOtherObject();
	        // Parsing comes before clone, so the working copy is taken from the parsed object.
	        originalObject.parse();

	        editedObject = (SignatureObject)originalObject.clone();

           	// Access is looked up before the grid is built.
           	updateAccessRights();
		   	buildTable(editedObject.getSigConfig());
       }
       catch(Exception e){
	   		StringBuffer buf = new StringBuffer();
       		buf.append("Exception in SigOtherCtl's populateFields(): ");		
        	buf.append(e.getMessage());
        	System.out.println(buf.toString());
        	// On any failure the exception is printed and shown, and the fields set before the
        	// failure keep their new values.
        	showError(e);
       }
    }

    public void reset(){
   		try{
				SigConfigCloner sigConfig = (SigConfigCloner)editedObject.getSigConfig();
				// The edited config is passed as both the target and the argument of
				// applyCurrentValues.
				sigConfig.applyCurrentValues(sigConfig);

    			IDSHost.getSensor().setSigOtherObject(editedObject);
   		}
	    catch(Exception e){
	    	showError(e);
    	}
    }

    public boolean isBusy(){
    	StringBuffer scrap = new StringBuffer();
		try{
	        // collectUndefined appends text into scrap; any text aborts with false before anything
	        // is committed to editedObject.
	        settingsTable.collectUndefined(settingsTable, scrap);
			if(scrap.length() != 0){
				showError(scrap.toString());
        		return false;
     		}
			
	        // Values are committed only once all are defined; scrap is still empty here, so
	        // describe writes into a clean buffer.
	        settingsTable.commitValues(settingsTable);
			editedObject.describe(scrap);
     		
	        if(scrap.length() != 0){
	        	showError(scrap.toString());
        		return false;
    	    }

    	}
    	catch(Exception e){
    		showError(e);
    		return false;
    	}

        // Reached only when both checks leave scrap empty and nothing threw.
        return true;
    }

    /**
     * Shows an error message in a dialog.
     * @param info Message to be displayed to the user.
     */
    public void showError(String info){
    	MessageDialog.displayMessage(parentFrame, info, 2);
	    
	}
    
    public void showError(Exception e){
 		// getMessage can be null for some exceptions, and it is passed on as is.
 		MessageDialog.displayMessage(parentFrame, e.getMessage(), 2);
   }

    /**
     * Shows a warning message in a dialog.
     */
    public void showWarning(String info){
 		MessageDialog.displayMessage(parentFrame, info, 0);
    }
    
    /**
     * Return the parent Frame.
     */
    public Frame getFrame(){
    	return parentFrame;
    }

    /**
     * Return the primary button of this task.
     */
	public Button getActionButton(){
		return getPrimaryButton();
	}
    
   public boolean hasAccess(){
    	return accessAllowed;
    }
   
     /**
      * Each call discards the old grid and rebuilds it from params. addParamRow returns how many
      * rows it used, so row advances by that count: if the first parameter takes 1 row and the
      * second takes 3, the third starts at row 4.
      */
     private void buildTable(ParamGroup params){

        int row = 0;
        int column = 0;

        // discard any previous table
       	if(settingsTable != null){
       		settingsTable.cleanupReferences();
        }
        contentPanel.removeAll();

        boolean hasAccess = true;
        settingsTable = new ParamGrid(this, null, hasAccess);

	    // The grid gets four columns, inserted at column 0, before any rows are added.
	    settingsTable.insertCol(0, 4);
        
        
        for(Enumeration parms = params.elements(); parms.hasMoreElements();){
            IDSObject parm = (IDSObject)parms.nextElement();
            row += settingsTable.addParamRow(parm, row, false);
        }
        ScrollPane2 scroller = new ScrollPane2();
        scroller.setLayout(new BorderLayout(0,0));
        scroller.add(settingsTable);
        // column++ yields 0 here, so the scroller is a single cell that fills contentPanel.
        contentPanel.add(scroller, new GridBagConstraints(column++, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
        // validate lays out the new children after the earlier removeAll.
        contentPanel.validate();
    }
    
    private void initLayout(){
	    mainPanel.setLayout(new GridBagLayout());
	    
      	try{
   	        // A failure in setMode is ignored, and layout continues with the bean's default mode.
   	        contentPanel.setMode(0);
    	}
    	catch(Exception ex){
      		// ignored
    	}

        contentPanel.setLayout(new GridBagLayout());
		mainPanel.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        ParamLegendPanel legend = new ParamLegendPanel();
        // 17 and 2 are GridBagConstraints.WEST and HORIZONTAL; weighty 0 keeps the legend's height
        // fixed so the content row takes the extra space.
        mainPanel.add(legend, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 10, 5, 10), 0, 0));
    }

    /**
     * Synchronize the accessAllowed bit with the policies governing 
     * configuration of this type of object.
     */
    private void updateAccessRights(){
		IDMSetup config = IDSHost.getScreenSetup();
		String role = IDSHost.getUserRole();

		// The page token maps to a required role, and the user's role is checked against it.
		String accessRole = config.getControlAccessRole(0, SIG_OTHER_SETTINGS_PAGE, null);
		accessAllowed  = config.userHasAccessPrivilege(accessRole, role);
    }
    
    /*
     * ConfigDeliveryTask methods used for cleanup
     *
     */
    public void clearGrids(){
        // The null check lets clearGrids run before prepare or more than once.
        if(settingsTable!=null){
            settingsTable.cleanupReferences();
            settingsTable = null;
        }
        originalObject = null;
        editedObject = null;
		// The subclass state is cleared first, then the parent's cleanup runs.
		super.clearGrids();
    }
    
};
