/*
 * Singleton status bar shown along the bottom of the main window. It has a status label in the
 * center and, on the right, a row of fixed-size indicator panels for progress, failover state,
 * user and privilege, several icon buttons and finally the clock, separated by divider spacers.
 * getInstance builds the single instance and then wires each icon button to an action that calls
 * MainFrameController. Most state lives in static fields, and most icons are null until that first
 * call, so the static update methods must not run before getInstance. As a MetricSource it
 * receives setIndex calls and refreshes the clock for one poll kind. It also tracks the
 * smart-licensing entitlement state parsed from notifications.
 */
package com.cisco.pdm.ui;

import com.cisco.timezone.ProgressDisplay;
import com.cisco.ui.widgets.AlignedFlowLayout;
import com.cisco.ui.widgets.Alignment;
import com.cisco.ui.widgets.ColorUtils;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;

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
 * an class that shows the mode, status, and causes the onscreen clock to be
 * updated
 */
public class StatusBar extends ProgressDisplay  implements MetricSource
{

	/**
	 * Static and only assigned in initComponents; updateTime dereferences it directly.
	 */
	private static JLabel				timeLabel;
	/**
	 * Returned by getInsets, giving 3 pixels on every side unless setPadding replaces it.
	 */
	private Insets				        padding = new Insets(3,3,3,3);
	/**
	 * Width of each divider that addSpacer creates. paintComponent declares its own local gap of
	 * 1.
	 */
	private static final int			gap     = 4;
	private JPanel				        indicatorPanel = new JPanel();
    private boolean				        showTopBorder  = true;
    private boolean				        showBottomBorder = true;
    private FixedSizePanel              privilegePanel;
    private FixedSizePanel              spacerPanel;
    private static FixedSizePanel       sslPanel;
    private static FixedSizePanel       saveIconPanel;
    private static FixedSizePanel       refreshPanel;
    private static FixedSizePanel       ignoredPanel;
    private static FixedSizePanel       failoverPanel;
    private FixedSizePanel              userPanel;
    private FixedSizePanel              failoverStatusPanel;
    private static FixedSizePanel       alertPanel;
    private JPanel                      centerPanel = new JPanel();
    private FixedSizePanel              customIconPanel;
    private FixedSizePanel              memoryPanel;
    private FixedSizePanel              entitlementPanel;
    public static BorderlessButton      sslIcon = null;
    public static BorderlessButton      saveIcon = null;
    public static BorderlessButton      refreshIcon = null;
    public static BorderlessButton      failoverIcon = null;
    public static BorderlessButton      ignoredIcon = null;
    public static BorderlessButton      customIcon = null;
    public static BorderlessButton      memoryIcon = null;
    public static BorderlessButton      entitlementIcon = new BorderlessButton(ImageResources.alertWarningIcon);
    private static JLabel				privilegeLabel = new JLabel();
    private static JLabel               userLabel = new JLabel();
    private static JLabel               failoverStatusLabel = new JLabel("");
    /**
     * failoverActive records the last value passed to setFailoverState. failoverInitial is cleared
     * on the first call.
     */
    private static boolean              failoverActive = false;
    private static boolean              failoverInitial = true;
    /**
     * Filled in initComponents and keyed by the state codes below; onEntitlementNotification uses
     * it to add readable text to the log entry.
     */
    public static Map<Integer, String> stateMessages = new HashMap<Integer, String>();
    /**
     * Each constant takes the next counter value in declaration order: invalidState 0,
     * initializing 1, communicating 2, inCompliance 3, outOfCompliance 4, overage 5, evaluation 6,
     * expired 7, gracePeriod 8, graceExpired 9, deactivated 10, invalidTag 11. Notifications are
     * compared against these numbers, so reordering the lines changes their meaning.
     */
    static int stateCounter = 0;
    final static int invalidState = stateCounter++;
    final static int initializing = stateCounter++;
    final static int communicating = stateCounter++;
    final static int inCompliance = stateCounter++;
    final static int outOfCompliance = stateCounter++;
    final static int overage = stateCounter++;
    final static int evaluation = stateCounter++;
    final static int expired = stateCounter++;
    final static int gracePeriod = stateCounter++;
    final static int graceExpired = stateCounter++;
    final static int deactivated = stateCounter++;
    final static int invalidTag = stateCounter++;
    /**
     * Stays at invalidState (0) until a notification matches the entitlement pattern.
     */
    public static int currentState = invalidState;

	/**
	 * Private, so instances are created only through getInstance. The instance field is set only
	 * as the last step of initComponents.
	 */
	private StatusBar()
	{
		try {
			initComponents();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	/**
	 * Indicators are added to indicatorPanel in the order they appear here, and the flow layout
	 * aligns that row to the right.
	 */
	void initComponents() throws Exception
	{
	    
	    stateMessages.put(invalidState, "The Smart Liense agent is in invalid state.");
	    stateMessages.put(initializing, "The Smart License agent is initializing.");
	    stateMessages.put(communicating, "The Smart License agent started communicating to the server.");
	    stateMessages.put(inCompliance, "The entitlement is in complaince.");
	    stateMessages.put(outOfCompliance, "The entitlement is out of compliance. This could be due to over usage of license or invalid entitlement tag");
	    stateMessages.put(overage, "The current entitlement is overage.");
	    stateMessages.put(evaluation, "The Smart License agent is using the evaluation period for this entitlement.");
	    stateMessages.put(expired, "The entitlement is expired");
        stateMessages.put(gracePeriod, "The entitlement is in grace period");
        stateMessages.put(graceExpired, "The entitlement grace period has been expired");
        stateMessages.put(deactivated, "The smart licensing is deactivated");
        stateMessages.put(invalidTag, "The tag is invalid");

        BorderLayout layout = new BorderLayout();
        this.setLayout(layout);
        AlignedFlowLayout flowLayout = new AlignedFlowLayout(Alignment.RIGHT, Alignment.CENTER, 0);
        indicatorPanel.setLayout(flowLayout);
        add(indicatorPanel, BorderLayout.EAST);
        centerPanel.setLayout(new GridLayout(1, 1));
        // statusLabel and progressBar are inherited fields; this class only places them.
        centerPanel.add(statusLabel);
        add(centerPanel, BorderLayout.CENTER);

        alertPanel = new FixedSizePanel();
        alertPanel.setLayout(new GridLayout(1, 1));
        alertPanel.setSize(75, 20);
        // The progress bar is added hidden, and its slot keeps its fixed 75 by 20 size.
        alertPanel.add(progressBar);
        indicatorPanel.add(alertPanel);
        progressBar.setVisible(false);
        // The argument becomes the divider's height, while its width is the class constant gap of
        // 4.
        addSpacer(20);
        
        failoverStatusPanel = new FixedSizePanel();
        failoverStatusPanel.setLayout(new GridLayout(1, 1));
        failoverStatusPanel.setSize(75, 20);
        failoverStatusPanel.add(failoverStatusLabel);
        indicatorPanel.add(failoverStatusPanel);
	    addSpacer(20);
	    
        userPanel = new FixedSizePanel();
        userPanel.setLayout(new GridLayout(1, 1));
        userPanel.setSize(75, 20);
        userPanel.add(userLabel);
        indicatorPanel.add(userPanel);
        addSpacer(20);
                
        privilegePanel = new FixedSizePanel();
		privilegePanel.setLayout(new GridLayout(1, 1));
		privilegePanel.setSize(80, 20);
        privilegePanel.add(privilegeLabel);
		indicatorPanel.add(privilegePanel);
        addSpacer(20);

        ignoredPanel = new FixedSizePanel();
        ignoredPanel.setLayout(new BorderLayout());
        ignoredPanel.setSize(20, 20);
        indicatorPanel.add(ignoredPanel);
        ignoredIcon = new BorderlessButton(ImageResources.ignoredCommandsIcon);
        ignoredPanel.add(ignoredIcon, BorderLayout.CENTER);
		ignoredIcon.setVisible(false);
        addSpacer(20);

        failoverPanel = new FixedSizePanel();
        failoverPanel.setLayout(new BorderLayout());
        failoverPanel.setSize(new Dimension(20,20));
        indicatorPanel.add(failoverPanel);
        failoverIcon = new BorderlessButton(ImageResources.failoverNormalIcon);
        failoverPanel.add(failoverIcon, BorderLayout.CENTER);
		failoverIcon.setVisible(false);
        addSpacer(20);

        saveIconPanel = new FixedSizePanel();
        saveIconPanel.setLayout(new BorderLayout());
        saveIconPanel.setSize(20, 20);
        indicatorPanel.add(saveIconPanel);
        saveIcon = new BorderlessButton(ImageResources.saveNeededIcon);
        saveIconPanel.add(saveIcon, BorderLayout.CENTER);
		saveIcon.setVisible(false);
        addSpacer(20);

		refreshPanel = new FixedSizePanel();
        refreshPanel.setLayout(new BorderLayout());
        refreshPanel.setSize(20, 20);
        indicatorPanel.add(refreshPanel);
        refreshIcon = new BorderlessButton(ImageResources.refresh16Icon);
        refreshPanel.add(refreshIcon, BorderLayout.CENTER);
        refreshIcon.setVisible(false);
        addSpacer(20);

		customIconPanel = new FixedSizePanel();
        customIconPanel.setLayout(new BorderLayout());
        customIconPanel.setSize(20, 20);
        indicatorPanel.add(customIconPanel);
        customIcon = new BorderlessButton();
        customIcon.setBorderPainted(false);
        customIconPanel.add(customIcon, BorderLayout.CENTER);
        customIcon.setVisible(false);
        addSpacer(20);
        
        memoryPanel = new FixedSizePanel();
        memoryPanel.setLayout(new BorderLayout());
        memoryPanel.setSize(new Dimension(20, 20));
        indicatorPanel.add(memoryPanel);
        memoryIcon = new BorderlessButton(ImageResources.alertWarningIcon);
        memoryIcon.setBorderPainted(false);
        memoryPanel.add(memoryIcon, BorderLayout.CENTER);
        memoryIcon.setVisible(false);
        addSpacer(20);
        
        sslPanel = new FixedSizePanel();
        sslPanel.setLayout(new BorderLayout());
        sslPanel.setSize(new Dimension(20, 20));
        indicatorPanel.add(sslPanel);
        sslIcon = new BorderlessButton(ImageResources.lockIcon);
        sslPanel.add(sslIcon, BorderLayout.CENTER);
        sslIcon.setVisible(false);
        addSpacer(20);
        
        entitlementPanel = new FixedSizePanel();
        entitlementPanel.setLayout(new BorderLayout());
        entitlementPanel.setSize(new Dimension(20, 20));
        indicatorPanel.add(entitlementPanel);
        // Replaces the button created in the field initializer. Unlike the other icons it starts
        // visible, and it is later hidden or shown by the entitlement methods.
        entitlementIcon = new BorderlessButton(ImageResources.alertWarningIcon);
        entitlementPanel.add(entitlementIcon, BorderLayout.CENTER);
        entitlementIcon.setVisible(true);

        spacerPanel = new FixedSizePanel();
        spacerPanel.setLayout(new GridLayout(1, 1));
        spacerPanel.setSize(20, 20);
        
        addSpacer(20);
        // Initial clock text, followed by padding spaces. updateTime later replaces the whole
        // text.
        String dateTimeString = MetricRegistry.dateTimeFormat.format(new Date())+"      ";
        timeLabel = new JLabel(dateTimeString);
        timeLabel.setToolTipText("Current Time");
        indicatorPanel.add(timeLabel);

        // Publishing the instance last means getInstance and setUserInfo see it only after every
        // component exists.
        instance = this;
	}

    /**
     * The constructor stores itself in instance as a side effect, which is why the result of new
     * is not assigned. createActions must follow it because it needs the buttons that
     * initComponents created.
     */
    public static StatusBar getInstance()
    {
        if (instance == null) {
            new StatusBar();
            ((StatusBar) instance).createActions();
        }
        return (StatusBar) instance;
    }

    /**
     * setAction copies the action's name and icon onto each button. The empty names keep the
     * buttons text-free, and failoverAction has no icon, so the failover button has none until
     * setFailoverState sets one.
     */
    private void createActions()
    {
        AbstractAction saveAction = new AbstractAction("", ImageResources.saveNeededIcon){
            public void actionPerformed(ActionEvent ev)
            {
                MainFrameController.getInstance2().saveToFlash();
            }};
        AbstractAction refreshAction = new AbstractAction("", ImageResources.refresh16Icon){
            public void actionPerformed(ActionEvent ev)
            {
                MainFrameController.getInstance2().refreshPending = true;
                MainFrameController.getInstance2().refreshPending = true;
                MainFrameController.getInstance2().refreshFromDevice();
            }};
        AbstractAction ignoredAction = new AbstractAction("", ImageResources.ignoredCommandsIcon){
            public void actionPerformed(ActionEvent ev)
            {
                MainFrameController.getInstance2().showIgnoredCommands();
            }};
        AbstractAction failoverAction = new AbstractAction(){
            public void actionPerformed(ActionEvent ev)
            {
                MainFrameController.getInstance2().showConnectionStatus();
            }};
        AbstractAction sslAction = new AbstractAction("", ImageResources.lockIcon){
            public void actionPerformed(ActionEvent ev)
            {
                MainFrameController.getInstance2().showSslInfo();
            }};
        AbstractAction memoryAction = new AbstractAction("", ImageResources.alertWarningIcon){
            public void actionPerformed(ActionEvent ev)
            {
                MainFrameController.getInstance2().showMemoryWarning();
            }};
            AbstractAction licenseAction = new AbstractAction("", ImageResources.alertWarningIcon){
                public void actionPerformed(ActionEvent ev)
                {
                    MainFrameController.getInstance2().showLicenseWarning();
                }};
        saveIcon.setAction(saveAction);
        refreshIcon.setAction(refreshAction);
        ignoredIcon.setAction(ignoredAction);
        failoverIcon.setAction(failoverAction);
        sslIcon.setAction(sslAction);
        memoryIcon.setAction(memoryAction);
        entitlementIcon.setAction(licenseAction);
    }

    /**
     * Does nothing when there is no current device. With the feature on, the icon is shown only
     * when the last metric exceeds the memory reported by the CLI session, for example 5000
     * against 4096; with the feature off it is hidden.
     */
    public static void updateMemoryWarning() {
        Firewall device = MainFrameController.currentDevice();
        if(device != null) {
            if(device.isFeatureEnabled(207)) {
                long currentMemory = MetricRegistry.getLastUpdate();
                long totalMemory = device.getCliSession().getMemory();
                if(currentMemory > totalMemory) {
                    memoryIcon.setVisible(true);
                    memoryIcon.setToolTipText("Memory Required to run current ASA version is insufficient.");
                }
            } else {
                memoryIcon.setVisible(false);
            }
        }
    }

    /**
     * Shows the warning for every state except inCompliance (3), overage (5) and evaluation (6).
     * For example, expired (7) shows it. This method does not change currentState.
     */
    public static void updateEntitlementIcon(int state) {
        if (state != inCompliance && state != overage && state != evaluation) {
            entitlementIcon.setVisible(true);
            entitlementIcon.setIcon(ImageResources.alertWarningIcon);
            entitlementIcon.setPressedIcon(ImageResources.alertWarningIcon);
        } else {
            entitlementIcon.setVisible(false);
            entitlementIcon.setVisible(false);
        }
        entitlementIcon.validate();

    }

    /**
     * Reads the latest text from MetricRegistry. For "Entitlement mode change: 3 7", group 2 is
     * "7", so currentState becomes expired, the config root records 7 and the icon is shown. A
     * non-numeric value makes parseInt throw. When nothing matches, the icon is evaluated again
     * from the previous currentState.
     */
    public static void onEntitlementNotification() {
        Matcher matcher;
        String message = MetricRegistry.getName();
        // the second value after "Entitlement mode change:" is the new entitlement state
        String pattern = "Entitlement mode change: +(\\S+) +(\\S+)";
        if ((matcher = Pattern.compile(pattern).matcher(message)).find()) {
            currentState = Integer.parseInt(matcher.group(2));
            MainFrameController.currentDevice().getConfigRoot()
                .setEntitlementMode(Integer.parseInt(matcher.group(2)));
        }

        // Codes outside 0 to 11 find no entry, so the log text ends in "null".
        String stateMessage = stateMessages.get(currentState);
        DeviceContext.log("Entitlement ASYNC notification ", message + " " + stateMessage,
                2);

        if (currentState == inCompliance || currentState == overage || currentState == evaluation) {
            entitlementIcon.setVisible(false);
            entitlementIcon.setVisible(false);
        } else {
            entitlementIcon.setVisible(true);
            entitlementIcon.setIcon(ImageResources.alertWarningIcon);
            entitlementIcon.setPressedIcon(ImageResources.alertWarningIcon);
        }

        entitlementIcon.validate();
    }

    /**
     * operStatus is only tested for the bit with value 2. For example, 3 gives 2, which means
     * Standby, and 1 gives 0, which means Active. The context argument is only read in context
     * mode, and when failover is off the label text and tool tip are cleared.
     */
    public static void updateFailoverStatus(int operStatus, ManagerApplet context)
    {
        String state = "Standby";
        int status = 0;
        boolean failoverEnabled = false;

        if(MainFrameController.isContextMode()) {
            if(context.getDeviceConfig() != null) {
                failoverEnabled = context.getDeviceConfig().getRouteConfig().isFailoverEnabled();
            }
        } else {
            if(MainFrameController.currentDevice() != null) {
                failoverEnabled = MainFrameController.currentDevice().routeConfig.isFailoverEnabled();
            }
        }

        if(failoverEnabled) {
            if((operStatus & 2) != status) {
                state = "Standby";
                failoverStatusLabel.setIcon(ImageResources.standbyIcon);
            }
            else {
                state = "Active";
                failoverStatusLabel.setIcon(ImageResources.activeIcon);
            }
            failoverStatusLabel.setToolTipText("Failover Status: This device is currently  in "+state+" state");
            failoverStatusLabel.setText(state);
        } else {
            failoverStatusLabel.setToolTipText("");
            failoverStatusLabel.setText("");
        }
    }

    public static void updateUserInfo()
    {
        String userName = DeviceContext.getAdminUserName();
        int privilege = DeviceContext.getUserContext().getPrivilegeLevel();

        setUserInfo(userName, privilege);
    }

    /**
     * Returns silently before the bar exists. The SSL icon is shown when the code base starts with
     * "https", and this method never hides it.
     */
    public static void setUserInfo(String userName, int privilege)
    {
        if (instance == null)
            return;
        userLabel.setText(userName);
        privilegeLabel.setText(FormValidator.formatPrivilegeLevel(privilege));
        userLabel.setToolTipText("User");
        privilegeLabel.setToolTipText("Privilege Level");
        
        String ch = DeviceContext.getCodeBase();
		if(ch.startsWith("https")) {
			sslIcon.setVisible(true);
			sslIcon.setToolTipText("SSL Secured");
			sslPanel.validate();
		}
    }

    /** Device type and software version that the configuration load read; shown as the bar's tool tip. */
    public static void setDeviceInfo(String type, String version)
    {
        if (instance != null)
            ((StatusBar) instance).setToolTipText(type + " " + version);
    }

    /**
     * saveIcon is null until getInstance has run, so this must not be called before then. The same
     * holds for setRefreshNeeded, setCommandsIgnored and setFailoverState.
     */
    public static void setSaveNeeded(boolean needed)
    {
        saveIcon.setVisible(needed);

        if (needed)
            saveIcon.setToolTipText("Save to Flash Needed");
        else
            saveIcon.setToolTipText(null);

        saveIcon.validate();
    }

	/**
	 * The same image is used for the normal and pressed states. The tool tip is cleared whenever
	 * the icon is hidden.
	 */
	public static void setCustomIcon(boolean needed, Image image, String tipText) {
		if(customIcon == null) {
			customIcon = new BorderlessButton();
		}
		ImageIcon imageIcon = new ImageIcon(image);
		customIcon.setIcon(imageIcon);
		customIcon.setPressedIcon(imageIcon);
        customIcon.setVisible(needed);
        if (needed) {
            customIcon.setToolTipText(tipText);
        } else
            customIcon.setToolTipText(null);
        customIcon.validate();
	}
    public static void setRefreshNeeded(boolean needed)
    {
        refreshIcon.setVisible(needed);

        if (needed)
            refreshIcon.setToolTipText("Refresh Needed");
        else
            refreshIcon.setToolTipText(null);

        refreshIcon.validate();
    }

    /**
     * The icon is hidden while its image and tip change, the layout is revalidated, and then it is
     * shown. After any call it is visible, with the normal image when active and the alert image
     * when not.
     */
    public static void setFailoverState(boolean newFailoverActive, String message)
    {
        if (failoverInitial)
            failoverInitial = false;
        failoverIcon.setVisible(false);
        failoverActive = newFailoverActive;
        if (failoverActive) {
            failoverIcon.setIcon(ImageResources.failoverNormalIcon);
            failoverIcon.setToolTipText(message);
        } else {
            failoverIcon.setIcon(ImageResources.failoverAlertIcon);
            failoverIcon.setToolTipText(message);
        }
        failoverIcon.validate();
        failoverPanel.validate();
        failoverIcon.setVisible(true);
    }

    public static void setCommandsIgnored(boolean ignored)
    {
        ignoredIcon.setVisible(ignored);
        if (ignored)
            ignoredIcon.setToolTipText("Commands Ignored by "+AsdmDeviceUtils.getProductName());
        else
            ignoredIcon.setToolTipText(null);
        ignoredIcon.validate();
    }

	/**
	 * Both border flags are read on every repaint by paintComponent.
	 */
	public void setShowTopBorder(boolean yorn) {
        showTopBorder = yorn;
    }

	public boolean getShowTopBorder() {
        return showTopBorder;
    }

	public void setShowBottomBorder(boolean yorn) {
        showBottomBorder = yorn;
    }

	public boolean getShowBottomBorder() {
        return showBottomBorder;
    }

	/**
	 * Draws etched lines inset by 1 pixel. For an 800 by 25 bar, the top dark line is at y 1 from
	 * x 1 to 798 and the light line at y 2. At the bottom, the light line is at y 24 and the dark
	 * line at y 23, from x 0 to 799. Exceptions are printed so that a painting error does not
	 * propagate.
	 */
	@Override
	public void paintComponent(Graphics g) {
        try {
            super.paintComponent(g);
            int x = 0;
            int y = 0;
            int gap = 1;
            Dimension size = getSize();
            int w = size.width;
            int h = size.height;

            if (showTopBorder) {
				//top dark line
                g.setColor(ColorUtils.shadowColor(getBackground()));
                g.drawLine(x+gap, y+gap, x+w-(gap+1), y+gap);

				//top lighter line
                g.setColor(ColorUtils.highlightColor(getBackground()));
                g.drawLine(x+gap, y+gap+1, x+w-(gap+1), y+gap+1);
            }

            if (showBottomBorder) {
				//bottom lighter line
                g.setColor(ColorUtils.highlightColor(getBackground()));
                g.drawLine(x+gap-1,	y+h-gap, x+w-gap, y+h-gap);

				//bottom darker line
                g.setColor(ColorUtils.shadowColor(getBackground()));
                g.drawLine(x+gap-1,	y+h-gap-1, x+w-gap, y+h-gap-1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void addSpacer(int width)
    {
        DividerPanel divider = new DividerPanel();
        divider.setBackground(getBackground());
        divider.setSize(gap, width);
        indicatorPanel.add(divider);
    }

	@Override
	public Insets getInsets() {
        return padding;
    }

	public void setPadding(Insets padding) {
        this.padding = padding;
    }

	/**
	 * getSize returns a new Dimension, so changing its height leaves the component's own size
	 * untouched. The preferred width follows the current width, which is 0 before the first
	 * layout, and the height is always 25.
	 */
	@Override
	public Dimension getPreferredSize() {
        Dimension d = this.getSize();
        d.height = 25;
        return d;
    }

    /**
     * timeLabel must already exist, so this must not run before getInstance. The tool tip names
     * the firewall type reported by AsdmDeviceUtils.
     */
    public static void updateTime()
    {
        String timeText = MetricRegistry.getCurrentDateTimeText();
        timeLabel.setText(timeText);
        timeLabel.setToolTipText(AsdmDeviceUtils.getFirewallType()+" Time");
    }

	@Override
	public String getListenerName() {
        return "StatusPanel";
    }

    /**
     * Only Poller.KIND_FOUR triggers a clock refresh and the out-of-sync check; other kinds are
     * ignored.
     */
    @Override
    public synchronized void setIndex(int idx)
    {
        if (idx == Poller.KIND_FOUR) {
            updateTime();
            MainFrameController.getInstance2().updateOutOfSyncWarning();
        }
    }

}
