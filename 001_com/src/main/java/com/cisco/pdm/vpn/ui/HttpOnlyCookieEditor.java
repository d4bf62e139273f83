/*
 * Ties one checkbox to the HttpOnly cookie flag of the WebVPN config. onOpen shows the flag,
 * toggling the box enables Apply, and onUpdate stores the box state back. clearCookies separately
 * blanks the browser cookie named by cookieKey through BrowserBridge.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.applet.support.BrowserBridge;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class HttpOnlyCookieEditor extends PanelController 
	implements ItemListener{

  private HttpOnlyCookiePanel panel ;
  private WebvpnConfig settings;
  private String cookieKey = "http_only_cookie";

  public HttpOnlyCookieEditor(TabPage tabPage, ManagerApplet applet) {
    
    super(tabPage, applet);
    panel = new HttpOnlyCookiePanel();
    // Captured once at construction, so this editor keeps working on the config of the device that
    // was current at that moment.
    settings = 
      MainFrameController.currentDevice().getWebvpnConfig();
    panel.httpOnlyCheckBox.addItemListener(this);
  }
  @Override
  public void onOpen(){
    panel.httpOnlyCheckBox.setSelected(settings.getHttpOnlyCookie());
  }
  @Override
  public boolean isValid() {
    return true;
  }
  @Override
  public void onUpdate(){
    settings.setHttpOnlyCookie(panel.httpOnlyCheckBox.isSelected());
  }
  @Override
  public void itemStateChanged(ItemEvent e){
    // Any toggle enables Apply, and nothing in this class disables it again.
    if(!getApplyButton().isEnabled())
      getApplyButton().setEnabled(true);
  }

	public void clearCookies() {
    // Removes the cookie stored under cookieKey: the page script has only set/get, so it is set
    // empty.
    BrowserBridge.setCookie(cookieKey, "");
	}

  @Override
  public Container createContent() {
    return panel;
  }
}
