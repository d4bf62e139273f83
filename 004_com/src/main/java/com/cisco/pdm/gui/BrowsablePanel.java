/*
 * A panel that shows a PanelHost's body panel in its center and passes browser updates to
 * DMBrowser. Call setContent before autoBrowseTo, which writes the destination into that host's
 * title.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.BrowserApi;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.menu.PanelHost;

import java.awt.BorderLayout;
import java.awt.Panel;

public class BrowsablePanel extends Panel implements BrowserApi {
  private PanelHost content = null;

  public BrowsablePanel() {
    super();
    setLayout(new BorderLayout());
  }

  public void updateBrowser() {
    DMBrowser.updateBrowser();
  }
  public void autoBrowseTo(String destPath){
    // A null destination becomes empty, so the title is just the fixed prefix.
    if(destPath == null) destPath = "";
      content.setTitle("Monitoring!" + destPath);
  }
  public String getCurrentPath(){
    return "";
  }

  public void setContent(PanelHost parent) {
    content = parent;
    this.add((Panel)content.getBodyPanel(), "Center");
  }

}
