/*
 * Base for interface pages: it creates the config panel and browsable table and leaves commit to
 * subclasses.
 */
package com.cisco.pdm.gui;

import com.cisco.menu.PanelHost;

import java.awt.Component;

public abstract class BaseInterfacePanel {

  public PanelHost pageBuilder = null;
  protected ConfigPanel contentPanel = null;
  protected BrowsablePanel itemTable = null;
  boolean selected = false;

  public Component getTable() {
    return itemTable;
  }

  public Component getContentPanel() {
    return contentPanel;
  }

  public BaseInterfacePanel() {
    contentPanel = new ConfigPanel();
    itemTable = new BrowsablePanel();
  }

  public Component getPageComponent() {
    // pageBuilder starts null and is not set here, so it must be assigned before this call or a
    // NullPointerException results.
    return pageBuilder.getFooterPanel();
  }


  public abstract boolean commit();



}
