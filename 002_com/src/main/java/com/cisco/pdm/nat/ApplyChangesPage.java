/*
 * Configuration page that wraps a SessionPanel showing objects and rules for the session currently
 * selected in SessionSelectionListener. loadPanel first switches the object and rule views into
 * multi-session mode scoped to that session, then loads both from the device captured at
 * construction. applyChanges gathers pending commands from Firewall.getInstance() and sends them
 * without refresh. With no commands it shows a "No changes were made." message, calls
 * switchToSingleMode(false) and reports success. reset does nothing, and canFinish always allows
 * finishing.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.SettingsStore;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.util.Vector;

public class ApplyChangesPage
  extends ConfigPanel
{
  SessionPanel panel;
  Firewall store;
  SettingsStore settings;
  
  public ApplyChangesPage(PageHost host, ManagerApplet ctx)
  {
    super(host, ctx);
    // Read once here; the settings store and every later load use this same device instance.
    this.store = AsdmMainWindow.getFirePowerDevice();
    this.settings = this.store.getSettingsStore();
    this.panel = new SessionPanel(host, ctx);
    initPanel();
  }
  
  @Override
  public Container getComponent()
  {
    return this.panel;
  }
  
  @Override
  public void loadPanel()
  {
    // Each call below looks up the selected session name again rather than caching it.
    this.panel.sessionSelector.setSessions(this.settings.getEntries());
    this.panel.objectPanel.objectModel.setMultiSessionMode(true);
    this.panel.objectPanel.setSourceGroup(SessionSelectionListener.getSelectedSessionName());
    this.panel.objectPanel.objectModel.setActiveSession(SessionSelectionListener.getSelectedSessionName());
    this.panel.rulePanel.ruleModel.setShowSessionColumn(true);
    this.panel.rulePanel.setSessionName(SessionSelectionListener.getSelectedSessionName());
    this.panel.rulePanel.setSessionEditable(true);
    
    this.panel.rulePanel.ruleModel.setSessionFilter(SessionSelectionListener.getSelectedSessionName());
    this.panel.rulePanel.setMultiSelect(true);
    
    this.panel.objectPanel.loadObjects(this.store);
    this.panel.rulePanel.load(this.store);
  }
  
  @Override
  public boolean canFinish()
  {
    return true;
  }
  
  @Override
  public void reset() {}
  
  @Override
  public boolean applyChanges()
  {
    Vector<CharSequence> commandRegistry = new Vector();
    Firewall.getInstance().collectCommands(commandRegistry);
    // Returns the send result when there are commands, and true when there is nothing to send.
    boolean result = false;
    if (commandRegistry.size() > 0)
    {
      result = AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(commandRegistry, true);
    }
    else
    {
      MessageDialogs.showMessage(AsdmMainWindow.instance, 
        "No changes were made.", 0);
      
      result = true;
      AsdmMainWindow.getMainWindow().switchToSingleMode(false);
    }
    return result;
  }
}
