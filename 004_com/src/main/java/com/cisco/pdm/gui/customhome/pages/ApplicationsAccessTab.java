/*
 * Wraps a LogoSettingsPanel in a scroll pane as a tab that edits two styles, "application-access
 * title" and "application-access message". Each style is bound to one section of the panel through
 * a StyleFieldController registered with the base tab. A refresh runs the base refresh and then
 * apply(), and the scroll pane, not the panel, is the component shown.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
  * Tab for displaying Application Access settings.
  */

public class ApplicationsAccessTab extends BasePageTab
{
  public static final String APPLICATIONS_ACCESS_NAME = "Applications Access";
  
  LogoSettingsPanel accessPanel = new LogoSettingsPanel();
  JScrollPane scrollPane = new JScrollPane(accessPanel);

  public ApplicationsAccessTab(TabbedPageController controller)
  {
    super(controller);
    Vector items = new Vector();
    items.add(new StyleFieldController(this, accessPanel.headerSection, "application-access title")); 
    items.add(new StyleFieldController(this, accessPanel.messageSection, "application-access message")); 
    setItems(items);
    scrollPane.setName(APPLICATIONS_ACCESS_NAME);
    // Only the header and message sections are bound above, so the drop-down section is taken out
    // of this panel.
    accessPanel.remove(accessPanel.dropDownSection);
    accessPanel.setMinimumSize(new Dimension(700, 220));
    accessPanel.setPreferredSize(new Dimension(700, 220));
  }
  
  /**
   * {@inheritDoc}
   */
  public String getHelpURL()
  {
    return "ae_webpage_custom_home_page_tab_application_access_tab";
  }
  
  /**
    * {@inheritDoc}
    */
  public void refresh()
  {
    super.refresh();
    apply();
  }

  /**
   * {@inheritDoc}
   */
  public Component getComponent()
  {
    return scrollPane;
  }
}
