/*
 * Combines three hardware pages, alarm contact, redundant power supply and temperature, as tabs of
 * one configuration page. Loading and saving always go to all three pages. Validity and apply look
 * only at the tab named in selectedTab. A change listener keeps selectedTab in step with the tab
 * on screen, and loadData reselects that tab after reloading.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HardwareStatusPanel
  extends ConfigPanel
  implements ChangeListener
{
  private TabsPanel tabs = new TabsPanel();
  
  private ClientSettingsPanel alarmContactPanel;
  private RpsAlarmPanel powerSupplyPanel;
  private TemperatureThresholdPanel temperaturePanel;
  private String selectedTab;
  private static final String ALARM_CONTACT_TAB = "Alarm Contact";
  private static final String POWER_SUPPLY_TAB = "Redundant Power Supply";
  private static final String TEMPERATURE_TAB = "Temperature";
  
  public HardwareStatusPanel(PageHost pageHost, ManagerApplet context)
  {
    super(pageHost, context);
    
    alarmContactPanel = new ClientSettingsPanel(pageHost, context);
    powerSupplyPanel = new RpsAlarmPanel(pageHost, context);
    temperaturePanel = new TemperatureThresholdPanel(pageHost, context);
    
    // The listener is added before the tabs, so the selection change caused by adding the first
    // tab already reaches stateChanged.
    tabs.tabbedPane.addChangeListener(this);
    
    tabs.tabbedPane.addTab("Alarm Contact", alarmContactPanel.getPageComponent());
    tabs.tabbedPane.addTab("Redundant Power Supply", powerSupplyPanel.createContent());
    tabs.tabbedPane.addTab("Temperature", temperaturePanel.getPageComponent());
    
    selectedTab = "Alarm Contact";
  }
  
  @Override
  public Container getPageComponent() {
    return tabs;
  }
  
  @Override
  public void loadData() {
    alarmContactPanel.loadData();
    powerSupplyPanel.loadData();
    temperaturePanel.loadData();
    
    // Reselects the remembered tab by title, so a reload keeps the user on the same tab.
    tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab(selectedTab));
  }
  

  @Override
  public void stateChanged(ChangeEvent e)
  {
    // Records the title of the newly selected tab; isValid and applyChanges read selectedTab.
    String title = tabs.tabbedPane.getTitleAt(tabs.tabbedPane.getSelectedIndex());
    tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab(title));
    selectedTab = title;
  }
  

  @Override
  public void saveData()
  {
    alarmContactPanel.saveData();
    powerSupplyPanel.saveData();
    temperaturePanel.saveData();
  }
  
  private boolean isTabEnabled(String tabName) {
    boolean panelEnabled = false;
    if (tabName.equals("Alarm Contact")) {
      panelEnabled = alarmContactPanel.isPageEnabled();
    } else if (tabName.equals("Redundant Power Supply")) {
      panelEnabled = powerSupplyPanel.isPageEnabled();
    } else if (tabName.equals("Temperature")) {
      panelEnabled = temperaturePanel.isPageEnabled();
    }
    return panelEnabled;
  }
  
  @Override
  public boolean isValid() {
    // The page counts as valid only when the selected tab's own page is enabled; an unknown title
    // gives false.
    return isTabEnabled(selectedTab);
  }
  
  @Override
  public boolean applyChanges() {
    // All three tabs are saved, but only the selected tab's panel applies its data, and every tab
    // is reloaded only if that succeeds. Example: with Temperature selected, only
    // temperaturePanel.applyData runs.
    boolean ret = false;
    saveData();
    ConfigPanel panel = currentTabPanel();
    if (panel != null) {
      ret = panel.applyData();
      if (ret)
        loadData();
    }
    return ret;
  }
  
  /**
   * Gives null for any title other than the three tabs, which makes applyChanges return false.
   */
  private ConfigPanel currentTabPanel() {
    ConfigPanel panel = null;
    if (selectedTab.equals("Alarm Contact")) {
      panel = alarmContactPanel;
    } else if (selectedTab.equals("Redundant Power Supply")) {
      panel = powerSupplyPanel;
    } else if (selectedTab.equals("Temperature")) {
      panel = temperaturePanel;
    }
    return panel;
  }
}
