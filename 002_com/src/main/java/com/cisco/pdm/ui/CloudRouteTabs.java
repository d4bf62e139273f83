/*
 * Shows three configuration panels as tabs and sends loadData, saveData and validateInput to the
 * panel whose tab is active. Leaving a tab validates and saves its panel before the new tab's
 * panel loads its data. If validation fails, the old tab is selected again and the move is
 * cancelled. loadData itself loads only the first panel; the others load when their tab is
 * selected.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigFlags;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CloudRouteTabs extends ConfigPanel
  implements ChangeListener
{
  /**
   * Container of the tab last accepted; it changes only after the panel being left has validated
   * and saved.
   */
  private Component activeComponent;
  private final TabbedContainerPanel tabs;
  private final FailoverPanelController failoverPanel;
  private final RouteTablePanel routeTablePanel;
  private final RouteTableEditor routeTableEditor;

  public CloudRouteTabs(PageHost pageHost, ManagerApplet parent)
  {
    super(pageHost, parent);
    this.failoverPanel = new FailoverPanelController(pageHost, parent);
    this.routeTablePanel = new RouteTablePanel(pageHost, parent);
    this.routeTableEditor = new RouteTableEditor(pageHost, parent);

    this.tabs = new TabbedContainerPanel();
    this.tabs.tabs.addTab("CLOUD", this.failoverPanel.getContainer());
    this.tabs.tabs.addTab("ROUTE-TABLE", this.routeTablePanel.getContainer());
    this.tabs.tabs.addTab("ROUTE-TABLE-MODE", this.routeTableEditor.getContainer());

    // Recorded before the listener is added, so the initial selection fires no event.
    this.activeComponent = this.tabs.tabs.getSelectedComponent();

    this.tabs.tabs.addChangeListener(this);
  }

  @Override
  public TabbedContainerPanel getContainer()
  {
    return this.tabs;
  }

  /**
   * Matches by identity against each panel's container and returns null for anything else.
   */
  private ConfigPanel panelFor(Component comp)
  {
    if (comp == this.failoverPanel.getContainer())
      return this.failoverPanel;
    if (comp == this.routeTablePanel.getContainer())
      return this.routeTablePanel;
    if (comp == this.routeTableEditor.getContainer()) {
      return this.routeTableEditor;
    }
    return null;
  }

  @Override
  public void loadData()
  {
    this.failoverPanel.loadData();
  }

  @Override
  public void saveData()
  {
    // Only the active tab's panel is saved.
    if (this.activeComponent == this.failoverPanel.getContainer())
      this.failoverPanel.saveData();
    if (this.activeComponent == this.routeTablePanel.getContainer())
      this.routeTablePanel.saveData();
    if (this.activeComponent == this.routeTableEditor.getContainer())
      this.routeTableEditor.saveData();
  }

  @Override
  public void stateChanged(ChangeEvent ce)
  {
    Component comp = this.tabs.tabs.getSelectedComponent();

    if (this.activeComponent == this.failoverPanel.getContainer())
    {
      if (!this.failoverPanel.validateInput()) {
        // The listener is detached while the old tab is reselected, so restoring it does not
        // re-enter this method and repeat validation.
        this.tabs.tabs.removeChangeListener(this);
        this.tabs.tabs.setSelectedComponent(this.activeComponent);
        this.tabs.tabs.addChangeListener(this);
        return;
      }
      this.failoverPanel.saveData();
    }

    if (this.activeComponent == this.routeTablePanel.getContainer())
    {
      if (!this.routeTablePanel.validateInput()) {
        this.tabs.tabs.removeChangeListener(this);
        this.tabs.tabs.setSelectedComponent(this.activeComponent);
        this.tabs.tabs.addChangeListener(this);
        return;
      }this.routeTablePanel.saveData();
    }

    if (this.activeComponent == this.routeTableEditor.getContainer())
    {
      if (!this.routeTableEditor.validateInput()) {
        this.tabs.tabs.removeChangeListener(this);
        this.tabs.tabs.setSelectedComponent(this.activeComponent);
        this.tabs.tabs.addChangeListener(this);
        return;
      }this.routeTableEditor.saveData();
    }

    // The new tab becomes active only after the old one saved, and its panel then reloads so it
    // sees those saved changes.
    this.activeComponent = comp;
    panelFor(this.activeComponent).loadData();
  }

  @Override
  public boolean isValid()
  {
    // On the first tab, pending changes are checked only while cloudPending is 1. The flag is
    // cleared first, so a repeat call returns false until it is set again.
    if ((this.activeComponent == this.failoverPanel.getContainer()) && 
      (ConfigFlags.cloudPending == 1))
    {
      ConfigFlags.cloudPending = 0;
      return Firewall.checkPendingChanges();
    }

    if (this.activeComponent == this.routeTablePanel.getContainer()) {
      return Firewall.checkPendingChanges();
    }
    // The third tab, or no match, reports false.
    return false;
  }

  @Override
  public boolean validateInput()
  {
    if (this.activeComponent == this.failoverPanel.getContainer())
      return this.failoverPanel.validateInput();
    if (this.activeComponent == this.routeTablePanel.getContainer())
      return this.routeTablePanel.validateInput();
    if (this.activeComponent == this.routeTableEditor.getContainer()) {
      return this.routeTableEditor.validateInput();
    }
    // True when no known tab is active.
    return true;
  }
}
