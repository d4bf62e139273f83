/*
 * Edits one HTTP map through a tabbed dialog; a null map means a new one is being added. The
 * constructor copies the given map into a working copy, and every tab page reads and writes that
 * copy through the inherited attributes field. refresh fills the name field, and pdmValidate
 * checks a new map's name before the pages validate. applyChanges stores the name before the pages
 * apply, and afterApply makes the edited copy the current map.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;

import java.text.MessageFormat;

public class HttpMapEditDialog extends TabbedPageController
{
  public final static String ADD_TITLE = "Add HTTP Map";
  public final static String EDIT_TITLE = "Edit HTTP Map";

  public final static int PAGE_FIRST = 0;
  public final static int PAGE_SECOND = 1;
  public final static int PAGE_THIRD = 2;

  private HttpMap originalMap;

  private HttpMap workingMap;

  private HttpMapEditPanel mainPanel = new HttpMapEditPanel();
  
  private GeneralTabPanel generalPanel = new GeneralTabPanel();
  
  private LengthInspectionPanel entityLengthPanel = new LengthInspectionPanel();
  
  private RequestMethodPanel rfcRequestMethodPanel = new RequestMethodPanel();
  
  private ExtRequestMethodPage extensionRequestMethodPanel = new ExtRequestMethodPage();
  
  private ApplicationCategoryPanel applicationCategoryPanel = new ApplicationCategoryPanel();

  private TransferEncodingPanel transferEncodingPanel = new TransferEncodingPanel();
  
  
  public HttpMapEditDialog(HttpMap map)
  {
    this.originalMap = map;
    // Must run before the pages array is built, because the InspectionListListener pages are given
    // lists taken from workingMap.
    copyWorkingMap();

    container = mainPanel;
    attributes = workingMap;
    ready = map != null;

    tabPane = mainPanel.tabbedPane;

    // Pages follow the order of HttpMapEditPanel's index constants (General 0 through
    // Transfer-encoding 5), which pdmGetHelpURL compares with the selected tab index.
    pages = new TabPage[] 
    {
    	new HttpGeneralMapListener(this, generalPanel),
    	new LengthInspectionController(this, entityLengthPanel),
    	new InspectionListListener(this, rfcRequestMethodPanel, workingMap.getRfcMethods()),
    	new InspectionListListener(this, extensionRequestMethodPanel, workingMap.getExtMethods()),
    	new InspectionListListener(this, applicationCategoryPanel, workingMap.getPortMisuse()),
    	new InspectionListListener(this, transferEncodingPanel, workingMap.getTransferEncoding())
    };

    buildTabs();
  }

  /**
   * Edits go to a clone, so originalMap stays unchanged until apply; the clone's owner is cleared
   * here and restored in afterApply. A null original yields a fresh HttpMap(null).
   */
  private void copyWorkingMap()
  {
    if (originalMap == null)
      workingMap = new HttpMap(null);
    else
    {
      workingMap = (HttpMap) originalMap.clone();
      workingMap.setOwner(null);
    }
  }
 
  public void refresh()
  {
    // An existing map's name is shown read-only; a new map starts with an empty, editable name
    // field.
    if (originalMap != null)
    {
      mainPanel.httpMapNameField.setText(originalMap.getName());
      mainPanel.httpMapNameField.setEnabled(false);
      mainPanel.httpMapNameField.setEditable(false);    
    }
    else
    {
      mainPanel.httpMapNameField.setText("");
      mainPanel.httpMapNameField.setEnabled(true);
      mainPanel.httpMapNameField.setEditable(true);      
    }

    super.refresh ();
  }
  
  public void applyChanges()
  {
    // Only a working map without a name takes the field text, so a name already set is never
    // replaced.
    if (workingMap.getName() == null)
      workingMap.setName(mainPanel.httpMapNameField.getText());
      
    super.applyChanges();
  }

  public boolean pdmValidate()
  {
  	String error = null;

  	// Name rules apply only while the map has no name, and they run on the trimmed text. An empty
  	// result fails, as does an inner space as in "web map", 64 or more characters (63 passes), or
  	// a name already in the device's HTTP map list. The first failure is shown with focus on the
  	// field, and the page checks in super are skipped.
  	if (((HttpMap)getAttributes()).getName() == null) {
  		String s = mainPanel.httpMapNameField.getText().trim();
  		if (s.length() <= 0) {
  			error = "HTTP Map Name cannot be empty.";
  		} else if (s.trim().indexOf(" ") >= 0) {
  			error = "HTTP Map Name cannot contain spaces.";
  		} else if (s.trim().length() >= 64) {
  			error = "HTTP Map Name cannot contain more than 63 characters.";
  		} else {
  			if (AppContext.getDevice().getMgcpConfig().getHttpMapList().findByName(s) != null)
  				error = MessageFormat.format("HTTP Map {0} already exists.", new String[] {s});
  		}
  		
  		if (error != null) {
  			FeatureFlags.showErrorAndFocus(mainPanel, mainPanel.httpMapNameField, error);
  			return false;
  		}
  	}
  	
  	return super.pdmValidate();
  }
  
  public void afterApply()
  {
    // For an existing map the copy takes back the owner cleared in copyWorkingMap. The copy then
    // replaces originalMap, so a later refresh treats even a newly added map as existing and locks
    // its name.
    if (originalMap != null)
    {
      workingMap.setOwner(originalMap.getOwner());
    }

    originalMap = workingMap;
  }
  
  public boolean isDeletable()
  {
    return originalMap.isModified();
  }

  public String pdmGetHelpURL()
  {
    String help;

    // Indices 0 and 1 (General, Entity Length) and any unknown index fall to the superclass help
    // URL.
    switch (mainPanel.tabbedPane.getSelectedIndex())
    {
      case HttpMapEditPanel.TRANSFER_ENCODING_INDEX:
        help = "ae_http_map_encoding";
        break;
        
      case HttpMapEditPanel.APPLICATION_CATEGORY_INDEX:
        help = "ae_http_map_application_category";
        break;
        
      case HttpMapEditPanel.EXTENSION_REQUEST_METHOD_INDEX:
      	help = "ae_http_map_extension_request_method";
      	break;
      	
      case HttpMapEditPanel.RFC_REQUEST_METHOD_INDEX:
      	help = "ae_http_map_predefined_request_method";
      	break;
        
      default:
        help = super.pdmGetHelpURL();
    }
    
    return help;
  }
}
