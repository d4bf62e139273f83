/*
 * Tab that edits the "border" style through the color section of a BorderStylePanel, which is
 * shown directly with no scroll pane. Its refresh runs the base refresh and then apply(), so the
 * panel is updated after each base refresh.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.util.Vector;

/**
  * Tab for displaying the border color value.
  */

public class BorderColorTab extends BasePageTab
{
  public static final String BORDER_COLOR_NAME = "Border Color";
  
  BorderStylePanel colorPanel = new BorderStylePanel();
  TabbedPageController context;
  
  public BorderColorTab(TabbedPageController controller)
  {
    super(controller);
    Vector items = new Vector();
    items.add(new StyleFieldController(this, colorPanel.colorPanel, "border")); 
    setItems(items);
    // The name goes on the panel itself, because that panel is what getComponent returns.
    colorPanel.setName(BORDER_COLOR_NAME);
  }
  
  /**
   * {@inheritDoc}
   */
  public String getHelpURL()
  {
    return "ae_webpage_custom_home_page_tab_border_color_tab";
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
    return colorPanel;
  }
}
