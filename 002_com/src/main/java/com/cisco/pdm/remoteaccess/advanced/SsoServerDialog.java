/*
 * Manages the list of SAML single sign-on servers as a settings panel: the create methods supply
 * the device's SSO server container, an SsoServerTableModel and an SsoServerDialog2 editor. Before
 * an edit, confirmEdit looks up references to the selected server and may ask the user to confirm.
 * Before a delete, the base deletion runs only after an in-use check. selectSsoServer reuses the
 * table panel in a ConfigDialog so the user can pick a server by name.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.dialogs.ConfigDialog;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.common.gui.table.list.ListTableModel;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.util.Vector;

public class SsoServerDialog extends SettingsPanelBase {
	
	public SsoServerDialog(PageHost host, ManagerApplet context) {
		super(host, context, new InspectMapModel()); 
		int[] sizes = {100, 200, 200, 200, 70, 120};
		getTablePanel().setColumnWidths(sizes);

		 // Column 6 is hidden when the device does not report feature 345 as supported.
		 if (!AsdmMainWindow.getFirePowerDevice().isFeatureSupported(345)) {
			 table.hideColumn(6);
		 }	
	}
	
	
	 @Override
	 public boolean isEditable(){
	    	return true;
	 }
		
	 @Override
	 public void onOpen(){
	 }
    
    
    @Override
    protected ModelContainer createDataList() {
		return AsdmMainWindow.getFirePowerDevice().getConfiguration().getSsoServers();
	}

	@Override
	protected ListTableModel createTableModel() {
		return new SsoServerTableModel<>();
	}
	@Override
	protected ConfigPage createEditor() {
		return new SsoServerDialog2();
	}
	
	/**
	 * Returns true if user wants to continue editing the Sso Server Saml
	 */
	public static boolean confirmEditUsage(int objectType,  String toCheck, String oldName, String typeString, int dialogType)
    {
		// Collects references to the named object into v; when none are found the method returns
		// true without asking.
		Vector v = new Vector();
        AsdmMainWindow.getFirePowerDevice().findReferences(objectType,toCheck,v);
        int size = v.size();
          if (size > 0) {
            // There are references - remove duplicates
          
              Vector newv = null;
              // Deduplication only compares neighbours by type, so a run of equal types collapses
              // to its first element: types A, A, B, A become A, B, A.
              if(size > 1) {
                  newv = new Vector(v.size());
                  newv.add(v.get(0));
                  for (int i = 1; i < size; i++) {
                      Assignment cr1 = (Assignment) v.get(i - 1);
                      Assignment cr2 = (Assignment) v.get(i);
                      if (!cr1.getType().equals(cr2.getType())) {
                          newv.add(v.get(i));
                      }
                  }
                  //use the new vector
                  v = newv;
                  size = v.size();
              }

              // Building dialog message
              StringBuffer warningMessage = new StringBuffer();
              // Only dialogType 1 builds and shows the warning, naming the first reference's type;
              // any other type falls through to true.
              if (dialogType == 1) {
                  warningMessage.append("You are about to Edit ");
                  warningMessage.append(typeString);
                  warningMessage.append(' ');
                  warningMessage.append(oldName);
                  warningMessage.append(", which is being used by");
                  warningMessage.append(' ');
                  warningMessage.append(((Assignment) v.get(0)).getType());
                  warningMessage.append('.');
            		  
                  int ret = DialogHelper.showOptionDialog(null, "Warning", warningMessage.toString()
                    + " Re-apply the SAML IdP to the tunnel-group to update modified configuration.", 1,
                    "Yes" , "No", null, null, null);
                  // Any answer other than 1 cancels the edit by returning false.
                  if (ret != 1) {
                      return false;
                  }
              }
            
          }
          return true;
    }
	
	/**
	 * Same check for an unchanged name, passing toCheck as both the looked-up name and the
	 * displayed name.
	 */
	public static boolean confirmUsage(int objectType,  String toCheck, String typeString, int type)
    {
       return confirmEditUsage(objectType, toCheck,toCheck, typeString, type);
    }
	
	@Override
	protected void confirmDelete() {
        int selectedRow;
        if ((selectedRow = table.getSelectedRow()) == -1) 
            return;

        com.cisco.pdm.pdmdata.webvpn.SamlIdp objDesc = null;
        objDesc = (com.cisco.pdm.pdmdata.webvpn.SamlIdp)table.getDataList().getObjectAt(selectedRow);
        if (!InputValidator.checkObjectInUseSimple(
            				19,
            				objDesc.toString(), "SSO server SAML"))
            return;
        
        super.confirmDelete();
	}
	
	 @Override
	 protected void confirmEdit() {
	        int selectedRow = table.getSelectedRow();
	        // With no row selected the usage check is skipped and the base class handles the edit.
	        if (selectedRow >= 0) {
	        	com.cisco.pdm.pdmdata.webvpn.SamlIdp objDesc = null;
	        	objDesc = (com.cisco.pdm.pdmdata.webvpn.SamlIdp)table.getDataList().getObjectAt(selectedRow);
	        	if (!confirmUsage(
	        			19, objDesc.toString(), "SSO server SAML",
	        			1))
	        		return;
	        }
	        super.confirmEdit();
	 }
	 
	 public static String selectSsoServer(ManagerApplet context, String input) {
			SsoServerDialog dialog = new SsoServerDialog(null, context);
			// The table panel is passed to ConfigDialog and the input name is preselected; a
			// dialog result of 1 commits and returns the selection, otherwise input comes back.
			ConfigDialog config = new ConfigDialog(dialog,	 dialog.getTablePanel(), "sso_servers");
			config.setSelection(input);
			
			int dialogResult = DialogHelper.showDialog("Configure SSO Servers SAML", config.getContentComponent(), config);
			String result = input;
		    if (dialogResult == 1) {
		        config.commitSelection();
		        String selected = config.getSelection();
		        if (selected != null)
		        	result = selected;
		    }
		    return result;
		}
    
    
}
