/*
 * Class-map panel for the "ftp" map type that uses FtpTrafficClassMap as its criteria editor and
 * shows "FTP" as its display name.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

public class FtpProtocol extends ClassMapPanel {

  public static final String protocolName = "FTP";

  public FtpProtocol(TabPage owner, ManagerApplet applet) {
    super(owner, applet, "ftp");
  }

  /**
   * A new editor is created on each call.
   */
  protected MatchCriteriaEditor createCriteriaEditor() {
    return new FtpTrafficClassMap(getContext());
  }

  public String getMapDisplayName() {
    return protocolName;
  }
}
