/*
 * Dialog that adds or edits one BFD template across three ConfigPage tabs hosted in a
 * BfdTabsPanel. load picks the working template by mode, 0 for a new one and 2 for an existing one
 * with a clone kept as the original, then hands the tabs to setupPages in list order. saveData
 * runs the base save and then each tab's own save, and isModified compares the clone with the
 * working template.
 */
package com.cisco.pdm.auth2;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.pdmdata.bfd.BfdTemplates;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.util.ArrayList;

public class TemplateEditor extends BaseDialog
{
  private final BfdTabsPanel contentPanel = new BfdTabsPanel();

  private BfdTemplates templateSet = null;

  private BfdTemplate originalTemplate = null;
  private BfdTemplate workingTemplate;
  /**
   * List order sets the page order passed to setupPages.
   */
  private java.util.List<ConfigPage> tabs = new ArrayList();
  BfdTemplatePage intervalTab = new BfdTemplatePage(this);
  IntervalPanel2 authTab = new IntervalPanel2(this);
  AuthenticationPanel mapTab = new AuthenticationPanel(this);

  public TemplateEditor(ManagerApplet context) {
    super(context);
    this.tabs.add(this.intervalTab);
    this.tabs.add(this.authTab);
    this.tabs.add(this.mapTab);
  }

  public BfdTemplates getTemplateSet() {
    return this.templateSet;
  }

  @Override
  public void load(int mode, Object item, Object owner) {
    setMode(mode);
    // The owner must be the BfdTemplates collection; getTemplateSet exposes it to the tabs.
    this.templateSet = ((BfdTemplates)owner);
    if (mode == 0) {
      this.workingTemplate = new BfdTemplate();

      setEditedObject(this.workingTemplate);
    } else if (mode == 2) {
      this.workingTemplate = ((BfdTemplate)item);
      // The clone keeps the pre-edit state, since the working template itself is the edited object
      // returned by getResult.
      this.originalTemplate = this.workingTemplate.clone();
      setEditedObject(this.workingTemplate);
    }
    ConfigPage[] templatePages = new ConfigPage[this.tabs.size()];
    for (int i = 0; i < templatePages.length; i++) {
      templatePages[i] = this.tabs.get(i);
    }
    setupPages(templatePages, this.contentPanel, this.contentPanel.tabbedPane);
  }

  @Override
  public void saveData() {
    // The base save runs first, then the interval, authentication-settings and map tabs in that
    // order.
    super.saveData();
    this.intervalTab.saveTemplate();
    this.authTab.saveSettings();
    this.mapTab.saveToData();
  }

  @Override
  public Object getResult() {
    return this.workingTemplate;
  }

  @Override
  public Component getComponent() {
    return this.contentPanel;
  }

  @Override
  public boolean isModified() {
    // In add mode originalTemplate stays null, so the result rests on how ObjectComparator treats
    // null against the new template.
    return !ObjectComparator.areEqual(this.originalTemplate, this.workingTemplate);
  }

  @Override
  public String getTitle()
  {
    // Mode 0 is add; every other mode is titled as an edit.
    return this.mode == 0 ? "Add BFD Template" : "Edit BFD Template";
  }

  @Override
  public String getHelpId() {
    return this.mode == 0 ? "add_bfd_template" : "edit_bfd_template";
  }
}
