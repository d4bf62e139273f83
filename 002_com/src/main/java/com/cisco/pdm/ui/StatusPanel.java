/*
 * Builds and drives a single status bar. It has a row of icon and label cells on the right, a
 * message area in the center, and a clock at the end of the row. The first call to getInstance
 * runs buildLayout, which creates the cells and stores them in static fields. bindActions then
 * wires each clickable icon to a main-window command or dialog. After that, static setters called
 * from elsewhere show, hide and retitle individual cells, so they depend on getInstance having run
 * first. As a Probe the panel receives clock ticks that refresh the time label, and it paints its
 * own etched top and bottom rules.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.components.ColorUtil;
import com.cisco.ui.forms.LayoutConstants;
import com.cisco.dmcommon.gui.widgets.RowLayout;
import com.cisco.gui.swing.Modifiable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.metrics.Probe;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Most cell, label and icon fields are static so the static update methods can reach them without
 * a panel reference; buildLayout fills them in on the one instance.
 */
public class StatusPanel extends Modifiable implements Probe {
	private static JLabel timeLabel;
	/**
	 * Width in pixels of every spacer that addSpacer inserts between cells.
	 */
	private static final int defaultGap = 4;

	/**
	 * Returned by getInsets, so layout keeps a 3-pixel margin on each side until setInsets
	 * replaces it.
	 */
	private Insets panelInsets = new Insets(3, 3, 3, 3);

	private JPanel statusPanel = new JPanel();

	/**
	 * Read by paintComponent to decide whether to draw the etched rule along the top edge and the
	 * bottom edge.
	 */
	private boolean topBorderVisible = true;
	private boolean bottomBorderVisible = true;

	private StatusCell privilegePanel;
	private StatusCell spacerPanel;
	private static StatusCell sslPanel;
	private static StatusCell savePanel;
	private static StatusCell refreshPanel;
	private static StatusCell ignoredPanel;
	private static StatusCell haPanel;
	private StatusCell userPanel;
	private StatusCell failoverPanel;
	private static StatusCell warnPanel;

	private static StatusCell loginHistoryPanel;
	private static StatusCell passwordPanel;

	private JPanel centerPanel = new JPanel();

	private StatusCell imagePanel;
	private StatusCell memoryPanel;
	private StatusCell compliancePanel;

	public static FlatIconButton sslIcon = null;
	public static FlatIconButton saveIcon = null;
	public static FlatIconButton refreshIcon = null;
	public static FlatIconButton haIcon = null;
	public static FlatIconButton ignoredIcon = null;
	public static FlatIconButton customIcon = null;
	public static FlatIconButton memoryIcon = null;
	/**
	 * Created at class load, so it is non-null before the panel exists; buildLayout replaces it
	 * with a new button, and that button is the one added to the layout.
	 */
	public static FlatIconButton complianceIcon = new FlatIconButton(IconResources.warningIcon);
	private static JLabel privilegeLabel = new JLabel();
	private static JLabel userLabel = new JLabel();
	private static JLabel failoverLabel = new JLabel("");
	public static FlatIconButton loginHistoryIcon = null;
	public static FlatIconButton passwordIcon = null;

	/**
	 * Holds the last value passed to setHaStatus, which selects the active or inactive HA image.
	 */
	private static boolean failoverActive = false;

	private static boolean firstUpdate = true;
	
	/**
	 * Maps each entitlement state number to the text that handleEntitlementNotification logs. It
	 * is filled by buildLayout, so lookups made before the panel is built return null.
	 */
	public static Map<Integer, String> messages = new HashMap<Integer, String>();
	// Smart License entitlement states, numbered in declaration order
	static int nextState = 0;
	/**
	 * The counter starts at 0, so STATE_INVALID is 0, STATE_COMPLIANT 3, STATE_OVERAGE 5,
	 * STATE_EVALUATION 6 and STATE_INVALID_TAG 11. Inserting a constant shifts every later value,
	 * and these values are compared with numbers parsed from entitlement notifications.
	 */
	static final int STATE_INVALID = nextState++;
	static final int STATE_INITIALIZING = nextState++;
	static final int STATE_COMMUNICATING = nextState++;
	static final int STATE_COMPLIANT = nextState++;
	static final int STATE_OUT_OF_COMPLIANCE = nextState++;
	static final int STATE_OVERAGE = nextState++;
	static final int STATE_EVALUATION = nextState++;
	static final int STATE_EXPIRED    = nextState++;
	static final int STATE_GRACE_PERIOD   = nextState++;
	static final int STATE_GRACE_EXPIRED  = nextState++;
	static final int STATE_DEACTIVATED    = nextState++;
	static final int STATE_INVALID_TAG    = nextState++;
    
	/**
	 * Latest state parsed from a notification; it starts at 0, the value of STATE_INVALID.
	 */
	public static int entitlementState = 0;
	
	/**
	 * Private so that construction goes through getInstance; any exception from buildLayout is
	 * printed and swallowed.
	 */
	private StatusPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Components are added to the east row strictly left to right, so the order of the blocks
	 * below is the on-screen order. A 4-pixel spacer follows most cells, and the clock label comes
	 * last. Every icon starts hidden except the compliance icon.
	 */
	void buildLayout() throws Exception {
		messages.put(STATE_INVALID, "The Smart Liense agent is in invalid state.");
		messages.put(STATE_INITIALIZING, "The Smart License agent is initializing.");
		messages.put(STATE_COMMUNICATING, "The Smart License agent started communicating to the server.");
		messages.put(STATE_COMPLIANT, "The entitlement is in complaince.");
		messages.put(STATE_OUT_OF_COMPLIANCE, "The entitlement is out of compliance. This could be due to over usage of license or invalid entitlement tag");
		messages.put(STATE_OVERAGE, "The current entitlement is overage.");
		messages.put(STATE_EVALUATION, "The Smart License agent is using the evaluation period for this entitlement.");
		messages.put(STATE_EXPIRED, "The entitlement is expired");
		messages.put(STATE_GRACE_PERIOD, "The entitlement is in grace period");
		messages.put(STATE_GRACE_EXPIRED, "The entitlement grace period has been expired");
		messages.put(STATE_DEACTIVATED, "The smart licensing is deactivated");
		messages.put(STATE_INVALID_TAG, "The tag is invalid");
		setLayout(new BorderLayout());
		statusPanel.setLayout(new RowLayout(LayoutConstants.ALIGNMENT, LayoutConstants.SPACING, 0));
		add(statusPanel, "East");

		centerPanel.setLayout(new GridLayout(1, 1));
		centerPanel.add(messageComponent);
		add(centerPanel, "Center");

		warnPanel = new StatusCell();
		warnPanel.setLayout(new GridLayout(1, 1));
		warnPanel.setSize(75, 20);
		warnPanel.add(warningComponent);
		statusPanel.add(warnPanel);
		warningComponent.setVisible(false);
		addSpacer(20);

		failoverPanel = new StatusCell();
		failoverPanel.setLayout(new GridLayout(1, 1));
		failoverPanel.setSize(75, 20);
		failoverPanel.add(failoverLabel);
		statusPanel.add(failoverPanel);
		addSpacer(20);

		userPanel = new StatusCell();
		userPanel.setLayout(new GridLayout(1, 1));
		userPanel.setSize(75, 20);
		userPanel.add(userLabel);
		statusPanel.add(userPanel);
		addSpacer(20);

		privilegePanel = new StatusCell();
		privilegePanel.setLayout(new GridLayout(1, 1));
		privilegePanel.setSize(80, 20);
		privilegePanel.add(privilegeLabel);
		statusPanel.add(privilegePanel);
		addSpacer(20);

		passwordPanel = new StatusCell();
		passwordPanel.setLayout(new BorderLayout());
		passwordPanel.setSize(20, 20);
		statusPanel.add(passwordPanel);
		passwordIcon = new FlatIconButton(IconResources.accountIcon);
		passwordPanel.add(passwordIcon, "Center");
		passwordIcon.setVisible(false);
		addSpacer(20);

		loginHistoryPanel = new StatusCell();
		loginHistoryPanel.setLayout(new BorderLayout());
		loginHistoryPanel.setSize(20, 20);
		statusPanel.add(loginHistoryPanel);
		loginHistoryIcon = new FlatIconButton(IconResources.accountIcon);
		loginHistoryPanel.add(loginHistoryIcon, "Center");
		loginHistoryIcon.setVisible(false);
		addSpacer(20);

		ignoredPanel = new StatusCell();
		ignoredPanel.setLayout(new BorderLayout());
		ignoredPanel.setSize(20, 20);
		statusPanel.add(ignoredPanel);
		ignoredIcon = new FlatIconButton(IconResources.ignoredCommandsIcon);
		ignoredPanel.add(ignoredIcon, "Center");
		ignoredIcon.setVisible(false);
		addSpacer(20);

		haPanel = new StatusCell();
		haPanel.setLayout(new BorderLayout());
		haPanel.setSize(new Dimension(20, 20));
		statusPanel.add(haPanel);
		haIcon = new FlatIconButton(IconResources.haActiveIcon);
		haPanel.add(haIcon, "Center");
		haIcon.setVisible(false);
		addSpacer(20);

		savePanel = new StatusCell();
		savePanel.setLayout(new BorderLayout());
		savePanel.setSize(20, 20);
		statusPanel.add(savePanel);
		saveIcon = new FlatIconButton(IconResources.saveIcon);
		savePanel.add(saveIcon, "Center");
		saveIcon.setVisible(false);
		addSpacer(20);

		refreshPanel = new StatusCell();
		refreshPanel.setLayout(new BorderLayout());
		refreshPanel.setSize(20, 20);
		statusPanel.add(refreshPanel);
		refreshIcon = new FlatIconButton(IconResources.refreshIcon);
		refreshPanel.add(refreshIcon, "Center");
		refreshIcon.setVisible(false);
		addSpacer(20);

		imagePanel = new StatusCell();
		imagePanel.setLayout(new BorderLayout());
		imagePanel.setSize(20, 20);
		statusPanel.add(imagePanel);
		customIcon = new FlatIconButton();
		customIcon.setBorderPainted(false);
		imagePanel.add(customIcon, "Center");
		customIcon.setVisible(false);
		addSpacer(20);

		memoryPanel = new StatusCell();
		memoryPanel.setLayout(new BorderLayout());
		memoryPanel.setSize(new Dimension(20, 20));
		statusPanel.add(memoryPanel);
		memoryIcon = new FlatIconButton(IconResources.warningIcon);
		memoryIcon.setBorderPainted(false);
		memoryPanel.add(memoryIcon, "Center");
		memoryIcon.setVisible(false);
		addSpacer(20);

		sslPanel = new StatusCell();
		sslPanel.setLayout(new BorderLayout());
		sslPanel.setSize(new Dimension(20, 20));
		statusPanel.add(sslPanel);
		sslIcon = new FlatIconButton(IconResources.sslIcon);
		sslPanel.add(sslIcon, "Center");
		sslIcon.setVisible(false);
		addSpacer(20);
		
		compliancePanel = new StatusCell();
		compliancePanel.setLayout(new BorderLayout());
		compliancePanel.setSize(new Dimension(20, 20));
		statusPanel.add(compliancePanel);
		complianceIcon = new FlatIconButton(IconResources.warningIcon);
		compliancePanel.add(complianceIcon, "Center");
		complianceIcon.setVisible(true);
		
		spacerPanel = new StatusCell();
		spacerPanel.setLayout(new GridLayout(1, 1));
		spacerPanel.setSize(20, 20);
		addSpacer(20);

		// Seeds the clock with the current time formatted by StatsRegistry.dateFormat; the
		// trailing spaces stay until updateTime replaces the text.
		String time = StatsRegistry.dateFormat.format(new Date());
		timeLabel = new JLabel(time+"      ");
		timeLabel.setToolTipText("Current Time");
		statusPanel.add(timeLabel);
		// Assigned last, so getInstance sees a non-null instance only after every static cell has
		// been created.
		instance = this;
	}

	/**
	 * Creates the panel lazily. The constructor assigns instance itself, so the result of new is
	 * discarded. Actions are bound afterwards because they need the icon buttons that buildLayout
	 * creates.
	 */
	public static StatusPanel getInstance() {
		if (instance == null) {
			new StatusPanel();
			((StatusPanel) instance).bindActions();
		}
		return (StatusPanel) instance;
	}

	/**
	 * Builds one AbstractAction per clickable icon, and each action forwards to the main window.
	 * Most actions carry the same icon resource as the button they are set on.
	 */
	private void bindActions() {

		AbstractAction saveAction = new AbstractAction("", IconResources.saveIcon) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().saveToFlash(true);
			}
		};

		AbstractAction refreshAction = new AbstractAction("", IconResources.refreshIcon) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().refreshPendingFlag = true;
				AsdmMainWindow.getMainWindow().refreshPendingFlag = true;
				// Marks a refresh as pending before asking the main window to reload the
				// configuration from the device.
				AsdmMainWindow.getMainWindow().reloadConfigFromDevice();
			}
		};

		AbstractAction ignoredAction = new AbstractAction("", IconResources.ignoredCommandsIcon) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().showIgnoredCommands();
			}
		};
		
		AbstractAction haAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().showConnectionStatus();
			}
		};

		AbstractAction sslAction = new AbstractAction("", IconResources.sslIcon) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().showSslInformation();
			}
		};

		AbstractAction memoryAction = new AbstractAction("", IconResources.warningIcon) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().showMemoryWarning();
			}
		};

		AbstractAction passwordAction = new AbstractAction("", IconResources.accountIcon) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().showPasswordExpiry();
			}
		};
		
		AbstractAction complianceAction = new AbstractAction("", IconResources.warningIcon) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().showLicenseCompliance();
			}
		};
		
		AbstractAction loginHistoryAction = new AbstractAction("", IconResources.accountIcon) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AsdmMainWindow.getMainWindow().showLoginHistory();
			}
		};
	        
		saveIcon.setAction(saveAction);
		refreshIcon.setAction(refreshAction);
		ignoredIcon.setAction(ignoredAction);
		haIcon.setAction(haAction);
		sslIcon.setAction(sslAction);
		memoryIcon.setAction(memoryAction);
		complianceIcon.setAction(complianceAction);
		passwordIcon.setAction(passwordAction);
		loginHistoryIcon.setAction(loginHistoryAction);
	}

	/**
	 * Acts only when a device is present. With feature 207 enabled, it shows the warning when
	 * StatsRegistry's index is above the device memory tier; for example, index 3 against tier 2
	 * shows it. With the feature disabled, it hides the icon.
	 */
	public static void updateMemoryWarning() {
		Firewall firepowerDevice = AsdmMainWindow.getFirePowerDevice();
		if (firepowerDevice != null) {
			if (firepowerDevice.isFeatureEnabled(207)) {
				int index = (StatsRegistry.getIndex());
				int memTier = firepowerDevice.getMemoryTier();
				if (index > memTier) {
					memoryIcon.setVisible(true);
					memoryIcon.setToolTipText("Memory Required to run current ASA version is insufficient.");
				}
			} else {
				memoryIcon.setVisible(false);
			}
		}
	}
	/**
	 * Only states 3, 5 and 6 (compliant, overage, evaluation) hide the warning; any other value,
	 * including an unknown number, shows it. For example, a result of 4 (out of compliance) makes
	 * the icon visible.
	 */
	public static void updateComplianceIcon(int result)
	{
		 if (result != StatusPanel.STATE_COMPLIANT && result != StatusPanel.STATE_OVERAGE && result != StatusPanel.STATE_EVALUATION)
		 {
			 	complianceIcon.setVisible(true);
				complianceIcon.setIcon(IconResources.warningIcon);
				complianceIcon.setPressedIcon(IconResources.warningIcon);
		 }else {
			 	complianceIcon.setVisible(false);
			 	complianceIcon.setVisible(false);
		 }
		
		 complianceIcon.validate();
	}

	/**
	 * Parses the latest notification text from StatsRegistry.getName(). For text such as
	 * "Entitlement mode change: x 8", the second token 8 becomes entitlementState (grace period)
	 * and is passed to the device command builder. The icon then follows the same rule as
	 * updateComplianceIcon.
	 */
	public static void handleEntitlementNotification() {
		String text = StatsRegistry.getName();

		Pattern p = Pattern.compile("Entitlement mode change: +(\\S+) +(\\S+)");
		Matcher m;
		// Without a match, entitlementState keeps its previous value and the icon is recomputed
		// from it. A non-numeric second token makes parseInt throw NumberFormatException.
		if ((m = p.matcher(text)).find()) {
			entitlementState = Integer.parseInt(m.group(2));
			AsdmMainWindow.getFirePowerDevice().getCommandBuilder().setEntitlementMode(Integer.parseInt(m.group(2)));
		}
		// A state with no entry in messages yields null, which string concatenation logs as
		// "null".
		String message = (String) messages.get(entitlementState);
		Log.write("Entitlement ASYNC notification ", text + " " + message, 2);

		if (entitlementState != STATE_COMPLIANT && entitlementState != STATE_OVERAGE && entitlementState != STATE_EVALUATION)
		{
			complianceIcon.setVisible(true);
			complianceIcon.setIcon(IconResources.warningIcon);
			complianceIcon.setPressedIcon(IconResources.warningIcon);
		}else {
			complianceIcon.setVisible(false);
			complianceIcon.setVisible(false);
		}

		complianceIcon.validate();
	}

	/**
	 * Shows Primary or Secondary only when failover is enabled. In multiple-context mode the
	 * context's firewall is asked, otherwise the main device is asked, and a missing firewall
	 * counts as disabled. When failover is disabled, the label text and tooltip are cleared.
	 */
	public static void updateFailoverStatus(int failoverStatus, ManagerApplet context) {
	
		boolean isHAenable = false;
		if (AsdmMainWindow.isMultiContextMode())
			isHAenable = context.getFirewall() != null ? context.getFirewall().getCommandSet().isFailoverEnabled(): false;
		else
			isHAenable =  AsdmMainWindow.getFirePowerDevice() != null ? AsdmMainWindow.getFirePowerDevice().commandSet.isFailoverEnabled() : false;

		if(isHAenable){
			// Bit value 2 selects Secondary: status 3 gives 3 & 2 = 2, so Secondary; status 1
			// gives 0, so Primary.
			String state = ((failoverStatus & 2) != 0) ? "Secondary" : "Primary";
			if(state.equalsIgnoreCase("Secondary")){
				failoverLabel.setIcon(IconResources.secondaryIcon);
			}
			else
				failoverLabel.setIcon(IconResources.primaryIcon);
			failoverLabel.setToolTipText("Failover Status: This device is currently  in " +state +" state");
			failoverLabel.setText(state);
		}
		else{
			failoverLabel.setToolTipText("");
			failoverLabel.setText("");
		}
	}

	/**
	 * Reads the user name and privilege level from the current session and passes them to
	 * setUserPrivilege.
	 */
	public static void refreshUserPrivilege() {
		int privLevel;
		String userName;

		userName = Log.getUserName();
		privLevel = Log.getSession().getPrivilegeLevel();
		setUserPrivilege(userName, privLevel);
	}

	/**
	 * Returns without effect until the panel exists. This method only turns the SSL icon on, for
	 * connection URLs starting with https; it never hides it.
	 */
	public static void setUserPrivilege(String userName, int privLevel) {
		if (instance == null) {
			return;
		}
		userLabel.setText(userName);
		privilegeLabel.setText(InputValidator.formatPrivilegeLevel(privLevel));
		userLabel.setToolTipText("User");
		privilegeLabel.setToolTipText("Privilege Level");
		if (Log.getConnectionUrl().startsWith("https")) {
			sslIcon.setVisible(true);
			sslIcon.setToolTipText("SSL Secured");
			sslPanel.validate();
		}
	}

	/**
	 * Shows the save icon with its tooltip when a save is needed; otherwise it hides the icon and
	 * clears the tooltip. Like the other setters, it uses the button created by buildLayout.
	 */
	public static void setSaveNeeded(boolean needSave) {
		saveIcon.setVisible(needSave);
		if (needSave)
			saveIcon.setToolTipText("Save to Flash Needed");
		else
			saveIcon.setToolTipText(null);
		saveIcon.validate();
	}
	
	/**
	 * Same show-or-hide pattern for the password-expiry icon.
	 */
	public static void setPasswordExpiry(boolean needPasswordChange) {
		passwordIcon.setVisible(needPasswordChange);
		if (needPasswordChange)
			passwordIcon.setToolTipText("Password Expiry");
		else
			passwordIcon.setToolTipText(null);
		passwordIcon.validate();
	}
	
	/**
	 * Same show-or-hide pattern for the login-history icon.
	 */
	public static void setLoginHistory(boolean showDialog) {
		loginHistoryIcon.setVisible(showDialog);
		if (showDialog)
			loginHistoryIcon.setToolTipText("Login History");
		else
			loginHistoryIcon.setToolTipText(null);
		loginHistoryIcon.validate();
	}

	/**
	 * Replaces the normal and pressed images with the given Image even when hiding, then shows the
	 * icon with the message as its tooltip, or hides it and clears the tooltip.
	 */
	public static void setImageIndicator(boolean isEnableImageIcon, Image icon, String message) {
		if (customIcon == null) {
			customIcon = new FlatIconButton();
		}

		ImageIcon imageIcon = new ImageIcon(icon);
		customIcon.setIcon(imageIcon);
		customIcon.setPressedIcon(imageIcon);
		customIcon.setVisible(isEnableImageIcon);
		if (isEnableImageIcon)
			customIcon.setToolTipText(message);
		else
			customIcon.setToolTipText(null);
		customIcon.validate();
	}

	public static void setRefreshNeeded(boolean refreshNeeded) {
		refreshIcon.setVisible(refreshNeeded);
		if (refreshNeeded)
			refreshIcon.setToolTipText("Refresh Needed");
		else
			refreshIcon.setToolTipText(null);
		refreshIcon.validate();
	}

	/**
	 * Hides the HA icon while its image and tooltip are swapped and it and its cell are validated,
	 * then shows it again, so the icon is visible after any call. The good flag picks the active
	 * image; otherwise the inactive image is used.
	 */
	public static void setHaStatus(boolean good, String message) {
		if (firstUpdate) {
			firstUpdate = false;
		}
		haIcon.setVisible(false);
		failoverActive = good;
		if (failoverActive) {
			haIcon.setIcon(IconResources.haActiveIcon);
			haIcon.setToolTipText(message);
		} else {
			haIcon.setIcon(IconResources.haInactiveIcon);
			haIcon.setToolTipText(message);
		}
		haIcon.validate();
		haPanel.validate();
		haIcon.setVisible(true);
	}

	/**
	 * The tooltip names the product reported by AsdmDeviceUtils.getProductName().
	 */
	public static void setCommandsIgnored(boolean ignoredCmd) {
		ignoredIcon.setVisible(ignoredCmd);
		if (ignoredCmd)
			ignoredIcon.setToolTipText("Commands Ignored by " + AsdmDeviceUtils.getProductName());
		else
			ignoredIcon.setToolTipText(null);
		ignoredIcon.validate();
	}

	public void setTopBorderVisible(boolean visible) {
		topBorderVisible = visible;
	}

	public boolean getTopBorderVisible() {
		return topBorderVisible;
	}

	public void setBottomBorderVisible(boolean visible) {
		bottomBorderVisible = visible;
	}

	public boolean getBottomBorderVisible() {
		return bottomBorderVisible;
	}

	/**
	 * Draws etched rules inside a 1-pixel gap. At the top, a shadow line at y=1 sits above a
	 * highlight at y=2. At the bottom, the shadow is at height-2 and the highlight at height-1.
	 * For width 100, the top lines span x=1 to 98 and the bottom lines x=0 to 99. Exceptions are
	 * printed, not propagated.
	 */
	@Override
	public void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);

			int x = 0;
			int y = 0;
			int outerGap = 1;

			Dimension paintSize = getSize();
			int width = paintSize.width;
			int height = paintSize.height;

			if (topBorderVisible) {
				g.setColor(ColorUtil.shadow(getBackground()));
				g.drawLine(x + outerGap, y + outerGap, x + width - outerGap - 1, y + outerGap);
				g.setColor(ColorUtil.highlight(getBackground()));
				g.drawLine(x + outerGap, y + outerGap + 1, x + width - outerGap - 1, y + outerGap + 1);
			}

			if (bottomBorderVisible) {
				g.setColor(ColorUtil.highlight(getBackground()));
				g.drawLine(x + outerGap - 1, y + height - outerGap, x + width - outerGap, y + height - outerGap);
				g.setColor(ColorUtil.shadow(getBackground()));
				g.drawLine(x + outerGap - 1, y + height - outerGap - 1, x + width - outerGap, y + height - outerGap - 1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Spacer width is always defaultGap (4) and its height is the argument; the background copies
	 * the panel's background at call time.
	 */
	public void addSpacer(int height) {
		Spacer spacer = new Spacer();
		spacer.setBackground(getBackground());
		spacer.setSize(defaultGap, height);
		statusPanel.add(spacer);
	}

	@Override
	public Insets getInsets() {
		return panelInsets;
	}

	public void setInsets(Insets insets) {
		panelInsets = insets;
	}

	/**
	 * Keeps the current width, which is 0 before the first layout, and fixes the height at 25
	 * pixels. getSize returns a new Dimension, so changing it does not resize the panel.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = getSize();
		d.height = 25;
		return d;
	}
	
	/**
	 * Shows the current time formatted by StatsRegistry and builds the tooltip from the device
	 * label.
	 */
	public static void updateTime() {
		String time = StatsRegistry.getCurrentTime();
		timeLabel.setText(time);
		timeLabel.setToolTipText(AsdmDeviceUtils.getDeviceLabel() + " Time");
	}

	@Override
	public String getSummary() {
		return "StatusPanel";
	}

	/**
	 * Synchronized so that probe callbacks run one at a time. Only CLOCK_TICK is handled: it
	 * updates the clock, then the main window's out-of-sync status. Other events are ignored.
	 */
	@Override
	public synchronized void handleEvent(int event) {
		if (event == ConnectionEvents.CLOCK_TICK) {
			updateTime();
			AsdmMainWindow.getMainWindow().refreshOutOfSyncStatus();
		}
	}
}
