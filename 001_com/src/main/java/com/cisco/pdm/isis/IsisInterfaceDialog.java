/*
 * Tabbed dialog for adding or editing an ISIS interface, built from four tab pages that each
 * receive this dialog. initialize records the state and the owning InterfaceList. In edit mode it
 * keeps the entry and a clone taken before any change, and pushes the entry into the tabs. It then
 * passes the pages to initPanels. isModified3 compares the clone with the entry to decide whether
 * anything changed.
 */
package com.cisco.pdm.isis;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.isis.InterfaceIsis;
import com.cisco.pdm.pdmdata.isis.InterfaceList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class IsisInterfaceDialog extends TabbedPanel {
  private final TabContainerPanel panel = new TabContainerPanel();
  private InterfaceList owner;
  private InterfaceIsis copy;
  private InterfaceIsis entry;
  private List<Panel> pages = new ArrayList<Panel>();

  public IsisInterfaceDialog(final ManagerApplet context) {
    super(context);
    pages.add(new PriorityTagPanel(this));
    pages.add(new AuthenticationTab(this));
	 pages.add(new HelloPaddingTab(this));
	 pages.add(new LspSettingsTab(this));
  }

  public void initialize(int state, Object entry, Object owner) {
    setState(state);
    this.owner = (InterfaceList) owner;
    // 2 = edit mode
    if (state == 2) {
      this.entry = (InterfaceIsis) entry;
      // The clone is the unchanged snapshot that isModified3 compares against.
      copy = this.entry.clone();
      this.setValue(this.entry);
    }
    // The pages list is copied into an array on each call, because initPanels takes an array.
    Panel[] panelArray = new Panel[pages.size()];
    for (int i = 0; i < panelArray.length; i++)
      panelArray[i] = pages.get(i);
    initPanels(panelArray, panel, panel.tabs);
  }

  public void reset() {
    super.reset();
  }

  public Object getEditedValue() {
    return entry;
  }

  public Component getComponent2() {
    return panel;
  }
 
  public boolean isModified3() {
	    return !Validator2.areEqual(copy, entry);
	  }
  
  public String getTitle() {
    // State 0 gives the add title and help key; every other state gives the edit ones.
    return (state == 0) ? "Add ISIS Interface" : "Edit ISIS Interface";
  }

  public String getHelpKey() {
    return state == 0 ? "add_isis_interface" : "edit_isis_interface";
  }
}
