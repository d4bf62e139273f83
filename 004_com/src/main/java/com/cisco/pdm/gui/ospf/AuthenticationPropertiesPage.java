/*
 * Hosts two OSPF interface tabs, Authentication and Properties, in the folder of an
 * InterfaceConfigPanel and tracks which tab is current. The constructor builds both sub-panels
 * from the shared BasePanel2, adds their views as tabs, listens to the folder and brings the first
 * tab to front. actionPerformed keeps currentTab and the highlighted tab font in step with tab
 * clicks. prepare then reads the selected interface from the sub-panel that owns the current tab,
 * prepares both sub-panels and re-applies the label font to the current tab.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Authentication/properties page
 */
public final class AuthenticationPropertiesPage 
  extends ChangeApplier implements ActionListener
{

    public final static String TAB_AUTHENTICATION = "Authentication";
    public final static String TAB_PROPERTIES = "Properties";

    InterfaceConfigPanel tabs = new InterfaceConfigPanel();

    OspfInterfacePanel propertiesPanel;
    OspfInterfaceAuthPanel authenticationPanel;

    private String selectedPanelValue;
    String currentTab ;

    public AuthenticationPropertiesPage(BasePanel2 basePanel)
    {
      super(basePanel);
      authenticationPanel = new OspfInterfaceAuthPanel(basePanel);
      propertiesPanel = new OspfInterfacePanel(basePanel);

      tabs.folder.add(authenticationPanel.getView(), TAB_AUTHENTICATION);
      tabs.folder.add(propertiesPanel.getView(), TAB_PROPERTIES);
      tabs.folder.addActionListener(this);
      // toFront(0) shows the first tab added, Authentication, so the following assignment makes
      // currentTab match what is displayed.
      tabs.folder.toFront(0);
      currentTab = TAB_AUTHENTICATION;

    }
    //
    // page interface
    //
    
    public Panel getView()
    {
        return tabs;
    }
    
    
    public void prepare()
    {
        updateSelectedPanelValue();
        authenticationPanel.prepare();
        propertiesPanel.prepare();
        tabs.folder.setTabFont(currentTab, UiConstants.labelFont);
    }

  	public void reset()
    {
    }

  	public boolean isBusy()
    {
        return true;
    }


    private void updateSelectedPanelValue()
    {
        // Reset to null first, so a currentTab that matches neither constant leaves the value null
        // rather than stale.
        selectedPanelValue = null;

        // update values based on the current tab selection.
        if (currentTab.equals(TAB_AUTHENTICATION))
            selectedPanelValue = authenticationPanel.getSelectedInterface();
        else if (currentTab.equals(TAB_PROPERTIES))
            selectedPanelValue = propertiesPanel.getSelectedInterfaceName();
    }
    
    public String getSelectedPanelValue()
    {

        return selectedPanelValue;

    }
   
    public void actionPerformed(ActionEvent e)
    {
        // handle a tab item selection
        if (e.getSource() == tabs.folder)
        {
        	// retrieve name of newly selected tab
        	final String newTab = e.getActionCommand();

            // update tab font to indicate selected tab
            tabs.folder.setTabFont(currentTab, UiConstants.standardFont);
            // The old tab is returned to the standard font before currentTab is overwritten, since
            // afterwards its name is lost.
            tabs.folder.setTabFont(newTab, UiConstants.labelFont);
            currentTab = newTab;
        }
    }

    // return currently selected tab
    public String getCurrentTab() {
        return currentTab;
    }

}
