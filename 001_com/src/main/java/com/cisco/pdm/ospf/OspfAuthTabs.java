/*
 * Controller for a two-tab view. It holds an authentication page and a properties page, each built
 * by its own panel controller and placed in the tab pane of an InterfaceSettingsPanel. On each tab
 * change, stateChanged records the selected title, reopens that page, refreshes the apply button
 * from the device's modified flag and sets the help topic. onOpen opens both pages and restores
 * the last selected tab, which starts as the authentication tab.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class OspfAuthTabs extends PanelController implements ChangeListener
{
  InterfaceSettingsPanel tabs = new InterfaceSettingsPanel();
  public static final String AUTHENTICATION_TAB = "Authentication";
  public static final String PROPERTIES_TAB = "Properties";
  RouteSummaryListPanel authPage;
  OspfProcessListPanel propertiesPage;
  private String selectedHelp;
  String selectedTab;

  public OspfAuthTabs(TabPage tabPage, ManagerApplet context)
  {
    super(tabPage, context);
    authPage = new RouteSummaryListPanel(tabPage, context);
    propertiesPage = new OspfProcessListPanel(tabPage, context);
    // The add order fixes the indexes that currentTabKey switches on: 0 for authentication and 1
    // for properties.
    tabs.tabs.add(authPage.createContent(), AUTHENTICATION_TAB);
    tabs.tabs.add(propertiesPage.createContent(), PROPERTIES_TAB);
    tabs.tabs.addChangeListener(this);
    selectedTab = AUTHENTICATION_TAB;
  }

  public Container createContent()
  {
    return tabs;
  }

  public boolean isValid()
  {
    return true;
  }

  public void onOpen()
  {
    updateSelectedHelp();
    authPage.onOpen();
    propertiesPage.onOpen();
    // Selecting a tab other than the current one fires stateChanged, which opens that page again
    // after the calls above.
    tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(selectedTab));
  }

  public void onUpdate()
  {
  }

  private void updateSelectedHelp()
  {
    // Help stays null when selectedTab matches neither title.
    selectedHelp = null;
    if (selectedTab.equals(AUTHENTICATION_TAB))
      selectedHelp = authPage.getHelpKey();
    else if (selectedTab.equals(PROPERTIES_TAB))
      selectedHelp = propertiesPage.getHelpKey();
  }

  public String getSelectedHelp()
  {
    return selectedHelp;
  }

  public void stateChanged(ChangeEvent e)
  {
    // The tab title, not the index, is stored, so onOpen can restore the selection through
    // indexOfTab.
    selectedTab = tabs.tabs.getTitleAt(tabs.tabs.getSelectedIndex());
    if (selectedTab.equals(AUTHENTICATION_TAB))
    {
      authPage.onOpen();
    }
    else
    {
      propertiesPage.onOpen();
    }

    // The apply button reflects whether the device has unsaved changes, whichever tab is shown.
    getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());

    updateHelp();
  }


  private void updateHelp()
  {
    HelpContext.setTopic(currentTabKey());
  }


  private String currentTabKey()
  {
    String helpKey = null;
    int tabIndex = tabs.tabs.getSelectedIndex();

    switch (tabIndex)
    {
      case 0:
      {
        // The cast assumes this component type at tab 0; tab 1 asks its page; any other index
        // gives a null key.
        OspfInterfaceAuthPanel panel = (OspfInterfaceAuthPanel) tabs.tabs.getComponentAt(tabIndex);
        helpKey = panel.getTabId();
        break;
      }
      case 1:
      {
        helpKey = propertiesPage.getHelpKey();
        break;
      }
    }

    return helpKey;
  }

  public String getSelectedTab()
  {
    return selectedTab;
  }


}
