/*
 * Shows a fixed-layout summary of one firewall device and keeps its uptime field current.
 * attachDevice fills the labels from a FirewallConfig and then subscribes the panel to the shared
 * HomeDataService, whose events reach onConnectionEvent and rewrite only the uptime label. refresh
 * redraws the other fields from a newer config, and detach unsubscribes. Every position is an
 * absolute pixel rectangle set once by initLayout, so moving or adding a field means editing those
 * bounds by hand. Long host names are cut to maxTextLength characters, with the full name kept in
 * a tooltip.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

import tea.set.TooltipManager;

public final class DeviceInfoPanel2 extends BorderedPanel  implements ConnectionListener {
	/**
	 * Null until the first attachDevice and again after detach; while set, it is the service this
	 * panel is subscribed to.
	 */
	private HomeDataService service = null;
	Label hostNameLabel = new Label();
	Label hostNameValue = new Label();
	Label pixVersionLabel = new Label();
	Label pixVersionValue = new Label();
	Label osVersionLabel = new Label();
	Label osVersionValue = new Label();
	Label totalMemoryLabel = new Label();
	Label totalMemoryValue = new Label();
	Label deviceTypeLabel = new Label();
	Label deviceTypeValue = new Label();
	Label totalFlashLabel = new Label();
	Label uptimeLabel = new Label();
	Label uptimeValue = new Label();
	Label blankLabel = new Label();
	Label totalFlashValue = new Label();
	Label firewallModeValue = new Label();
	Label firewallModeLabel = new Label();
	Label contextModeValue = new Label();
	Label contextModeLabel = new Label();
	/**
	 * Longest host name shown as it is; longer names are cut to exactly this many characters,
	 * counting the trailing dots.
	 */
	static final int maxTextLength = 40; 
	
	
  /**
   * A failure inside initLayout is printed and swallowed, so the panel is still built and the
   * value fonts below are applied even if layout stopped partway.
   */
  public DeviceInfoPanel2() {
    try  {
      initLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
    hostNameValue.setFont(UiConstants.labelFont);
    pixVersionValue.setFont(UiConstants.labelFont);
    osVersionValue.setFont(UiConstants.labelFont);
    totalMemoryValue.setFont(UiConstants.labelFont);
    uptimeValue.setFont(UiConstants.labelFont);
    deviceTypeValue.setFont(UiConstants.labelFont);
    blankLabel.setFont(UiConstants.labelFont);
    firewallModeValue.setFont(UiConstants.labelFont);
    contextModeValue.setFont(UiConstants.labelFont);
    totalFlashValue.setFont(UiConstants.labelFont);
 }

 /**
  * With a null layout, every child keeps the bounds set here and nothing resizes with the panel.
  * Captions in the left column sit near x 9 with values near x 100, the right column uses about
  * 199 and 292, and rows are 22 pixels apart at y 7, 29, 51, 73 and 95.
  */
 void initLayout() throws Exception {
    this.setLayout(null);
    this.setSize( new Dimension(405, 144));
    this.setInnerBottom( 0);
    this.setInnerLeft( 0);
    this.setTopMargin( 0);
    this.setInnerTop( 0);
    this.setRightMargin( 0);
    this.setLeftMargin( 0);
    this.setBottomMargin( 0);
    this.setTopMargin( 0);
    this.setMode( 3);
    // Initial caption only; showDeviceInfo replaces it with the device's platform name followed by
    // " Version:".
    pixVersionLabel.setText("PIX Version:");
    pixVersionLabel.setVisible( true);
    this.setBounds(new Rectangle(10, 10, 405, 141));
    hostNameLabel.setText("Host Name:");
    hostNameLabel.setBounds(new Rectangle(9, 7, 88, 24));
    firewallModeValue.setText("");
    firewallModeValue.setBounds(new Rectangle(100, 73, 94, 24));
    firewallModeLabel.setBounds(new Rectangle(9, 73, 88, 24));
    firewallModeLabel.setText("Firewall Mode:");
    contextModeValue.setBounds(new Rectangle(292, 73, 95, 24));
    contextModeLabel.setBounds(new Rectangle(199, 73, 89, 24));
    contextModeLabel.setText("Context Mode:");
    hostNameValue.setText("");
    hostNameValue.setBounds(new Rectangle(102, 7, 292, 24));
    pixVersionLabel.setBounds(new Rectangle(9, 29, 88, 24));
    pixVersionValue.setText("");
    pixVersionValue.setBounds(new Rectangle(100, 29, 94, 24));
    // Caption text is read from FirewallUtils.getProductName when the layout is built and is not
    // changed later.
    osVersionLabel.setText(new StringBuffer().append(FirewallUtils.getProductName()).append(" Version:").toString());
    osVersionLabel.setBounds(new Rectangle(9, 51, 89, 24));
    osVersionValue.setText("");
    osVersionValue.setBounds(new Rectangle(100, 51, 95, 24));
    totalMemoryLabel.setText("Total Memory:");
    totalMemoryLabel.setBounds(new Rectangle(199, 95, 82, 24));
    totalMemoryValue.setText("");
    totalMemoryValue.setBounds(new Rectangle(292, 95, 95, 24));
    uptimeLabel.setText("Device Uptime:");
    uptimeLabel.setBounds(new Rectangle(199, 29, 85, 24));
    uptimeValue.setText("");
    uptimeValue.setBounds(new Rectangle(292, 29, 108, 24));
    deviceTypeLabel.setText("Device Type:");
    deviceTypeLabel.setBounds(new Rectangle(200, 51, 88, 24));
    deviceTypeValue.setText("");
    deviceTypeValue.setBounds(new Rectangle(291, 51, 94, 24));
    totalFlashValue.setText("");
    this.add(blankLabel);
    totalFlashLabel.setText("Total Flash:");
    this.add(totalMemoryValue, null);
    totalFlashLabel.setBounds(new Rectangle(8, 95, 76, 24));
    totalFlashValue.setBounds(new Rectangle(101, 95, 95, 24));
    this.add(totalMemoryLabel);
    this.add(totalMemoryValue);
    this.add(hostNameLabel);
    this.getContentPanel().add(contextModeValue, null);
    this.getContentPanel().add(firewallModeLabel, null);
    this.getContentPanel().add(contextModeLabel, null);
    this.add(totalMemoryLabel, null);
    this.add(hostNameValue);
    this.getContentPanel().add(firewallModeValue, null);
    this.add(totalFlashValue);
    this.add(totalFlashLabel);
    this.add(uptimeLabel);
    this.add(uptimeValue);
    this.add(deviceTypeValue);
    this.add(deviceTypeLabel);
    this.add(osVersionLabel);
    this.add(osVersionValue);
    this.add(pixVersionValue);
    this.add(pixVersionLabel);
  }
  
  /**
   * Fills the labels first, so the panel shows data before any event arrives. The service is
   * looked up once and then reused, but each call appends the panel to the observer list again,
   * and that list accepts duplicates.
   */
  public void attachDevice(FirewallConfig device) {
	showDeviceInfo(device);
	if (service == null)
		service = HomeDataService.getInstance();
	service.addObserver(this);
  }

  /**
   * Does nothing when not attached. Clearing service makes the next attachDevice fetch the
   * singleton again, which is a new instance if the old one was cleared.
   */
  public void detach() {
	if (service != null) {
		service.removeObserver(this);
		service = null;
	}
  }

  /**
   * A null device returns at once, so every label keeps what it showed before.
   */
  private void showDeviceInfo(FirewallConfig device) {
	if (device == null)
		return;

    // Replaces the initial "PIX Version:" caption with this device's platform name.
    pixVersionLabel.setText(new StringBuffer().append(device.getPlatformName()).append(" Version:").toString());
     
    String hostname = device.getReferences().getHostname();
    if (hostname != null && hostname.length() > 0) {
    	String domain = device.getReferences().getDomainName();
    	String displayName;

    	// The domain is joined with a dot only when it is present; for example, host fw1 with
    	// domain corp is shown as fw1.corp.
    	if (domain != null && domain.length() > 0) {
    		displayName = new StringBuffer().append(hostname).append(".").append(domain).toString();
    	} else{
    		displayName = hostname;
    	}
    	
    	// long host names are shortened; the full name is shown as a tooltip
    	TooltipManager tooltips = TooltipManager.getInstance();
    	// Example: a 50-character name is shown as its first 37 characters plus "...", 40
    	// characters in all, with the full 50-character name as its tooltip.
    	if (displayName.length() > maxTextLength) {
    		hostNameValue.setText(new StringBuffer().append(displayName.substring(0, maxTextLength - 3)).append("...").toString());
    		tooltips.register(hostNameValue, displayName);
    	} else {
    		// Unregistering removes any tooltip left over from an earlier, longer name.
    		tooltips.unregister(hostNameValue);
    		hostNameValue.setText(displayName);
    	}
    } else
    	hostNameValue.setText("[Not Accessible]");

    pixVersionValue.setText(device.getFullVersion());
    osVersionValue.setText(device.getRawVersion());
    deviceTypeValue.setText(device.getModelName());
    // Each mode shows one of two words: Transparent or Routed, and Multiple when run mode two is
    // set, otherwise Single.
    firewallModeValue.setText((device.isTransparentMode() ? "Transparent" : "Routed" ));
    contextModeValue.setText(((device.isRunModeTwo()) ? "Multiple" : "Single" ));

    // The Total Memory row shows getLicenseUserCount with " MB" appended. Both its caption and its
    // value are hidden when that count is 0.
    if (device.getLicenseUserCount() == 0) {
      totalMemoryLabel.setVisible( false);
      totalMemoryValue.setVisible(false);
    } else {
      totalMemoryLabel.setVisible( true);
      totalMemoryValue.setVisible(true);
      totalMemoryValue.setText(new StringBuffer().append(device.getLicenseUserCount()).append(" MB").toString());
    }
    
    // The Total Flash row shows the getTotalMemory string exactly as returned. It is hidden when
    // that string is null or empty.
    if ((device.getTotalMemory() == null) || (device.getTotalMemory().length() == 0)) {
      totalFlashLabel.setVisible(false);
      totalFlashValue.setVisible(false);
    } else {
      totalFlashLabel.setVisible(true);
      totalFlashValue.setVisible(true);
      totalFlashValue.setText(device.getTotalMemory());
    }
  }
  
	/**
	 * The event code is not examined. Every event rewrites the uptime from
	 * AppState.getCurrentTime, and no other field changes.
	 */
	public synchronized void onConnectionEvent(int eventCode) {
		uptimeValue.setText(formatUptime(AppState.getCurrentTime()));
	}
	
  /**
   * Redraws every field except uptime from the given config; a null config changes nothing.
   */
  public void refresh(FirewallConfig device) {
	showDeviceInfo(device);
  }
  
  // formats a duration in seconds as days, hours, minutes and seconds
  private String formatUptime(long uptime)   {
    // Example: 93784 seconds gives 1563 total minutes, so 3 minutes; 26 total hours, so 2 hours
    // and 1 day; and 93784 % 60 = 4 seconds. The result is "1d 2h 3m 4s". Days are not reduced
    // further, so long uptimes show large day counts.
    long totalMinutes = uptime / 60L;
    int minutes = (int)totalMinutes % 60;
    long totalHours = totalMinutes / 60L;
    int hours = (int)totalHours % 24;
    int days = (int)totalHours / 24;
    return new StringBuffer().append(days).append("d ").append(hours).append("h ").append(minutes).append("m ").append(uptime % 60L).append("s").toString();
  }
}
