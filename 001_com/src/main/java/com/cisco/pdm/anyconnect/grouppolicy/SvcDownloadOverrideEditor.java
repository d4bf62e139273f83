/*
 * Row editor for one checkbox mapped straight to the tunnel group's webvpn override-svc-download
 * flag. Read copies the flag into the box, write copies it back, with no group-policy inheritance
 * involved.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SvcDownloadOverrideEditor extends AbstractComponentRowEditor {

  private JCheckBox overrideSvcDownloadBox;

  public SvcDownloadOverrideEditor(JCheckBox overrideSvcDownloadBox, ManagerApplet applet) {
    super(applet);
    this.overrideSvcDownloadBox = overrideSvcDownloadBox;
  }

  @Override
  public void readFromPolicy(TunnelGroup tunnel) {
    overrideSvcDownloadBox.setSelected(tunnel.getWebvpnAttributes().getOverrideSvcDownload());
  }

  @Override
  public void writeToPolicy(TunnelGroup tunnel) {
    tunnel.getWebvpnAttributes().setOverrideSvcDownload(overrideSvcDownloadBox.isSelected());
  }

  @Override
  public String[] getKeywords() {
    // Search keywords are the configuration keyword plus the checkbox's component name, which is
    // null unless a name was set on it.
    return new String[]{"override-svc-download", overrideSvcDownloadBox.getName()};
  }

  @Override
  protected JComponent getAnchor() {
    // The checkbox itself is the component the row is anchored to.
    return overrideSvcDownloadBox;
  }
}
