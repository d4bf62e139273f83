/*
 * A command whose start method fills the SfrContainerPanel given to the superclass with a
 * BrowserPanel for the stored device name and URL; its other overrides do nothing.
 */
package com.cisco.firepower;

import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ActionListener;

public class BrowserTask extends AuthorizedCommand implements ActionListener {
  private String deployUrl = null;
  private String deviceName;

  public BrowserTask(String devName, String url) {
    super(new SfrContainerPanel(devName));
    setDeployUrl(url);
    setDeviceName(devName);
  }

  @Override
  public void doWork(Object arg0) throws Exception {

  }

  @Override
  public void performAction() {

  }

  @Override
  public Object getTarget() {
    return null;
  }

  public void setDeployUrl(String url) {
    deployUrl = url;
  }

  public void setDeviceName(String name) {
    deviceName = name;
  }

  /**
   * Sets the content, clears the panel's children and adds the content back through
   * addContentToCenter; revalidate and repaint then make Swing lay out and redraw the changed
   * panel.
   */
  @Override
  synchronized public void start() {
    SfrContainerPanel sfrContainerDialog = (SfrContainerPanel) getDialog();
    sfrContainerDialog.setContent((new BrowserPanel(deviceName, deployUrl)));
    sfrContainerDialog.removeAll();
    sfrContainerDialog.addContentToCenter();
    sfrContainerDialog.revalidate();
    sfrContainerDialog.repaint();
  }

}
