/*
 * Shows the OSPF virtual links of every process and area in one table, with add, edit and delete
 * buttons. loadVirtualLinks walks the manager's processes, each process's area configs and each
 * area's links, filling one row per link. The first column's cell also carries the VirtualLink
 * object, which edit, save and delete read back. Adding and editing go through a VirtualLinkEditor
 * shown in a FrameDialog; edits work on a clone and are stored by saveLink into the area and the
 * table. A save or delete enables the parent's primary button, which prepare disables.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

public final class VirtualLinkPanel extends ChangeApplier implements ActionListener, ItemListener {

  public VirtualLinkListPanel view;	
  OspfSettingsPanel virtualLink = null;
  VirtualLinkEditor editor = null;
  
  /**
   * Static initializers run in textual order, so the COL_ constants get 0 to 3 in declaration
   * order and columnCount is 4.
   */
  static int nextColumn = 0;
  public static final int COL_PROCESS_ID			= nextColumn++;
  public static final int COL_AREA_ID				= nextColumn++;
  public static final int COL_PEER_ROUTER_ID		= nextColumn++;
  public static final int COL_AUTHENTICATION		= nextColumn++;
  private final int columnCount = nextColumn;

  /**
   * The three arrays are indexed by the COL_ constants and must keep their order and length.
   */
  static final String[] COLUMN_TITLES = {
	    "OSPF Process", // COL_PROCESS_ID
	    "Area ID", // COL_AREA_ID
	    "Peer Router ID", // COL_PEER_ROUTER_ID
	    "Authentication"  // COL_AUTHENTICATION
	  };

	static final String[] COLUMN_WIDTHS = {
		"105",		//COL_PROCESS_ID
		"115",		//COL_AREA_ID
	    "125",		//COL_PEER_ROUTER_ID
	    "135"		//COL_AUTHENTICATION
	  };

	static final String[] COLUMN_ALIGNMENTS = {
		"Right",	//COL_PROCESS_ID
		"Right",	//COL_AREA_ID
	    "Left",		//COL_PEER_ROUTER_ID
	    "Center"		//COL_AUTHENTICATION
	  };
  
  
  public VirtualLinkPanel(BasePanel2 parent) {
    super(parent);
    view = new VirtualLinkListPanel();
    initListeners();
  }

  protected void initListeners() {
    setupColumns();
    view.virtualLinkList.addItemListener(this);
    view.virtualLinkList.sortByDefault(COL_PEER_ROUTER_ID);
    view.virtualLinkList.forwardButtonEvents(view.editButton);
    view.addButton.addActionListener(this);
    view.editButton.addActionListener(this);
    view.deleteButton.addActionListener(this);

  }
  public Panel getView() {
	    return view;
	  }

	 
	  
	  
	void setupColumns() {
		view.virtualLinkList.setHeaders(COLUMN_TITLES);
		view.virtualLinkList.setColumnNames(COLUMN_WIDTHS);
		try {
			view.virtualLinkList.setColumnAlignments(COLUMN_ALIGNMENTS);
		} 
		catch (PropertyVetoException x) {
			// ignored
		}
		
		view.virtualLinkList.sortByDefault(COL_AREA_ID);
		view.virtualLinkList.sortByDefault(COL_PEER_ROUTER_ID);
	}
	
  
  
  public String[] getProcessNames(){
	  return AppContext.getDevice().getReferences().getOspfManager().getAllProcessIds();
  }
  
  
  /**
   * Reloads the table and disables the primary button, so it turns on only after a save or delete
   * in this panel.
   */
  public void prepare() {
	 loadVirtualLinks();
	 updateButtons();

	 getPrimaryButton().setEnabled(false);

  }
  
  
  /**
   * Clears all rows first, then numbers rows in one running count across every process and area,
   * and selects the first row if any exist.
   */
  public void loadVirtualLinks()
  {
	  	view.virtualLinkList.setRowCount(0);
	  	int row =0;
	  
		OspfManager manager = AppContext.getDevice().getReferences().getOspfManager();
		OspfProcess [] processes = manager.getProcesses();
		
		for (int i =0; i < processes.length ; i++)
		{
			OspfProcess process = processes[i];
			AreaConfig [] areas = process.getInterfaces();
			
			for (int j=0; j < areas.length; j++)
			{
				AreaConfig area = areas[j];
				VirtualLink [] links = area.getVirtualLinks();
				for (int k=0; k< links.length; k++){
					fillRow(links[k], row++);
				}
				
			}
			
		}
		if (view.virtualLinkList.getRowCount() > 0) {
		      view.virtualLinkList.selectRow(0);	
		    }
  }
  
  /**
   * Looks up the process with the given ID and returns its area config for areaid.
   */
  public AreaConfig findProcess(int processid, String areaid)
  {
	  return AppContext.getDevice().getReferences().getOspfManager().getProcessById(processid).getInterface(areaid);
  }
  
  
  /**
   * Objects other than VirtualLink are ignored.
   */
  protected void addRow(Object o,int rowno) {
	    if (!(o instanceof VirtualLink)) {
	    	
	      return;
	    }
	    
	    VirtualLink v = (VirtualLink) o;  
	    fillRow(v,rowno);
	}

/**
 * The first column shows link.getAreaId() as text and stores the link itself as the cell's object.
 * saveLink and deleteLink pass that same getAreaId value to getProcessById.
 */
void fillRow(VirtualLink link, int row){
	view.virtualLinkList.setCell(row, COL_PROCESS_ID,
			Integer.toString(link.getAreaId()), link);
	view.virtualLinkList.setCell(row, COL_AREA_ID,
		    		(Object) link.getAreaAddress());
	view.virtualLinkList.setCell(row, COL_PEER_ROUTER_ID,
		    		(Object) link.getPeerRouterId());
	view.virtualLinkList.setCell(row, COL_AUTHENTICATION,
			(Object) authTypeName(link.getAuthType()));
	view.virtualLinkList.repaint();
}

/**
 * Maps code 2 to MD5, 1 to Password and 3 to None, each label with a trailing space; any other
 * code shows an empty cell.
 */
private String authTypeName(int authType) {

	String authName = ""; // for unknown auth types

	if (authType == 2) {
		authName = "MD5 ";
	} else if (authType == 1) {
		authName = "Password ";
	} else if (authType == 3) {
		authName = "None ";
	}
	return authName;
}
  
public void actionPerformed(ActionEvent e) {
	Object s = e.getSource();
	
	if (s == view.addButton) {
	      onAddClicked(e);
	}
	else if (s == view.editButton) {
	      onEditClicked(e);
	}
	else if (s == view.deleteButton) {
	      onDeleteClicked(e);
	    }
}
  
public void itemStateChanged(ItemEvent e) {
	    if (e.getSource() == view.virtualLinkList) 
	    	updateButtons();
}

/**
 * Edit and delete are enabled only when the table has rows and one of them is selected.
 */
public void updateButtons(){
	    if (view.virtualLinkList.getRowCount() ==0) {
	    	view.deleteButton.setEnabled(false);
			view.editButton.setEnabled(false);
	    	} else if (view.virtualLinkList.getSelectedRow() != -1) {
	    		view.deleteButton.setEnabled(true);
				view.editButton.setEnabled(true);
			} else {
		    	view.deleteButton.setEnabled(false);
				view.editButton.setEnabled(false);
		    	}
}
    
/**
 * True if at least one process has an area configured; the loop checks every process without
 * stopping early.
 */
private boolean hasAreas(){
	 boolean hasArea = false;
	 
	 OspfManager manager = AppContext.getDevice().getReferences().getOspfManager();
     OspfProcess [] allprocesses = manager.getProcesses();
		 
     for (int i = 0; i < allprocesses.length; i++){
			 if (allprocesses[i].getInterfaceCount() > 0)
				 hasArea = true;
      }
     
     return hasArea;
}

/**
 * Checks in order that a process exists, that some process has an area and that RIP is not active.
 * The first failing check shows its message and returns false.
 */
private boolean validateOspfSetup(){
	 
	 if (AppContext.getDevice().getReferences().getOspfManager().size() == 0){
		//NONE of the processes ENABLED
			PromptDialog.displayTitledMessage(	AppContext.instance, "ERROR",  "OSPF is not enabled on this device. Please enable at least one OSPF Process from 'OSPF Setup'.", 2); 
			return false;
	   } 
	   else if (!hasAreas()){
		   PromptDialog.displayTitledMessage(	AppContext.instance, "ERROR",  "No Area has been defined for OSPF process. Configure the Area properties and Area Networks for OSPF Process from 'OSPF Setup'.", 2); 
			return false;
	   } 
	   else if (OspfTabPanel.isRipActive()){
			OspfTabPanel.showRipConflict(view);
			return false;
		   }
		
		return true;	
}


private void onAddClicked(ActionEvent e) {
	
	if (validateOspfSetup()){
		showEditDialog(0);
	}
}

/**
 * Editing checks only for a RIP conflict, not the process and area checks that adding needs, and
 * it requires a selected row whose first cell holds a link.
 */
private void onEditClicked(ActionEvent e) {
	if (OspfTabPanel.isRipActive()){
		OspfTabPanel.showRipConflict(view);
	} 
	else if (view.virtualLinkList.getSelectedRow() >= 0 && view.virtualLinkList.cellValue(view.virtualLinkList.getSelectedRow(), 0) != null) {
		    showEditDialog(1);
		  }
	
}

/**
 * Deleting needs a selected row with a link but has no RIP check.
 */
private void onDeleteClicked(ActionEvent e) {
	if (view.virtualLinkList.getSelectedRow() >= 0 && view.virtualLinkList.cellValue(view.virtualLinkList.getSelectedRow(), 0) != null) {
		   deleteLink();
		   getPrimaryButton().setEnabled(true);
		  }
}

// mode 1 edits the selected link, any other mode adds a new one
private void showEditDialog(int mode) {
	// The settings panel and editor are built on first use and reused by every later dialog.
	if (editor == null) {
		virtualLink = new OspfSettingsPanel();
	  editor = new VirtualLinkEditor(virtualLink, this);
	} 
     
	 String s = "";
	 VirtualLink link = null;
	 
	   if (mode == 1) {
	      s = "Edit OSPF Virtual Link";
	      int row = view.virtualLinkList.getSelectedRow();
	      // A clone is edited, so cancelling leaves the link stored in the table and area
	      // untouched.
	      link = (VirtualLink)((VirtualLink) view.virtualLinkList.cellValue(row, COL_PROCESS_ID)).clone();
	      
	    }  else {
	      s = "Add OSPF Virtual Link";
	    }
	   
	   editor.setVirtualLink(link);
	   
	   // The link is stored only when the dialog ends with OK and the editor reports it modified.
	   if (FrameDialog.showDefaultDialogNoParentNoHelp(s, virtualLink, editor) == FrameDialog.RESULT_OK) {
		      if (editor.getVirtualLink().isModified()){
		        saveLink();
		        getPrimaryButton().setEnabled(true);
		      }
		    }
}
/**
 * Stores the edited link in its area and in the table.
 * In edit mode the selected link is replaced and its row refilled,
 * otherwise the link is appended as a new row.
 */
private void saveLink() {
	
	// In edit mode, this relies on the table selection being unchanged since the dialog opened.
	// The mode comes from the editor, not from the argument given to showEditDialog.
	int row = view.virtualLinkList.getSelectedRow();
    VirtualLink link = editor.getVirtualLink();
    AreaConfig area = AppContext.getDevice().getReferences().getOspfManager().getProcessById(link.getAreaId()).getInterface(link.getAreaAddress());
    // With no matching area nothing is stored, though showEditDialog still enables the primary
    // button.
    if (area == null)
  	  return;
	  
  if (editor.getMode() == 1) {
      area.removeVirtualLink((VirtualLink) view.virtualLinkList.cellValue(row, COL_PROCESS_ID));
      area.addVirtualLink(link);
      fillRow(link, row);
    }
    else {
      // Add the virtual link
      area.addVirtualLink(link);
      // Row index getRowCount places the new link after the last row.
      fillRow(link, view.virtualLinkList.getRowCount());
    }
}
  
public void deleteLink() {
	VirtualLink link = null;
	int row = view.virtualLinkList.getSelectedRow();
	
	if (row >= 0) {
		link = (VirtualLink) view.virtualLinkList.cellValue(row, COL_PROCESS_ID);
	}
	
	if (link == null)
		return;
	
	// The link is removed from its area before its row is removed from the table.
	AppContext.getDevice().getReferences().getOspfManager().getProcessById(link.getAreaId()).getInterface(link.getAreaAddress()).removeVirtualLink(link);
	view.virtualLinkList.removeRow(row);
	
	// Keeps a selection after removal. For example, with 3 rows, deleting row 2 leaves 2 rows, and
	// since 3 > 2 row 1 is selected; deleting row 0 selects the new row 0.
	if (view.virtualLinkList.getRowCount() > 0) {
	      if (row + 1 > view.virtualLinkList.getRowCount())
	    	  view.virtualLinkList.selectRow(row - 1);	
	      else
	    	  view.virtualLinkList.selectRow(row);
	      }
	    
	updateButtons();
}

public boolean isBusy() {
    return true;
  }

public void reset() {
	
}
 
}
