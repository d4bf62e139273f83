/*
 * Shows a summary of one device as a form of title and value labels: host name, versions, uptime,
 * model, modes, flash, memory, cluster role and, on some devices, a chassis-manager link and an
 * environment status button. The constructor builds a form with only the header rows. The first
 * setDevice call replaces it with the full form for that device, fills the labels through
 * showDeviceInfo and registers the panel with HomeDataService. After that, onStatusEvent updates
 * the uptime or marks a lost connection, and handleEntry updates the environment status. release
 * unregisters the panel, disposes the environment panel and clears the labels, so the next
 * setDevice builds the form again.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This displays firewall info
 * 
 */
public final class DeviceInfoPanel extends JPanel implements StatusListener, NameValueHandler {
    /**
     * Obtained once, for the first device passed to setDevice, and reused for later devices until
     * release sets it back to null.
     */
    private HomeDataService dataService = null;

    static final int MAX_DISPLAY_LENGTH = 40; // longest host name shown before it is truncated

    /**
     * Status panel behind the environment button; it is created only when createInfoPanel adds
     * that button.
     */
    private AbstractStatusPanel environmentPanel;

    private JideButton environmentButton;

    ExtendedFormBuilder formLayout;

    /**
     * True once setDevice has put the device-specific form in place; clearFields resets it so the
     * next setDevice builds the form again.
     */
    private boolean built = false;

    private JPanel unavailablePanel;

    /**
     * Gives showDeviceInfo the session for the per-context routing lookup; null when the
     * no-argument constructor is used.
     */
    private ManagerApplet context;

    public DeviceInfoPanel() {
        this(null);
    }

    public DeviceInfoPanel(ManagerApplet context) {
        this.context = context;
        try {
            initComponents();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Labels that already hold text (the titles) get the default font and empty labels (the value
     * labels, filled in later) get the bold font, so this must run before any value is set. Text
     * areas get the default font; other components, including nested containers, are left
     * unchanged.
     */
    public static void applyLabelFonts(Container c) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JLabel) {
                JLabel lab = (JLabel) comps[i];
                if (lab.getText().length() != 0)
                    lab.setFont(DialogConstants.DEFAULT_FONT);
                else
                    lab.setFont(DialogConstants.BOLD_FONT);
            } else {
                if (comps[i] instanceof JTextArea) {
                    comps[i].setFont(DialogConstants.DEFAULT_FONT);
                }
            }
        }
    }

    /**
     * Titles are set before createInfoPanel runs, so applyLabelFonts sees them as non-empty and
     * the product title text is copied into its row; with no device yet, only the header rows are
     * built.
     */
    void initComponents() throws Exception {
        versionLabel.setText("ASA Version:");
        contextModeTitleLabel.setText("Context Mode:");
        productVersionLabel.setText(AsdmDeviceUtils.getProductName() + " Version:");
        deviceTypeLabel.setText("Device Type:");
        flashTitleLabel.setText("Total Flash:");
        memoryTitleLabel.setText("Total Memory:");

        this.setLayout(new BorderLayout());
        add(createInfoPanel(null), BorderLayout.CENTER);
    }

    // //////////////////////////////
    // ////////// Fields //////////

    JLabel hostNameLabel = new JLabel();

    JLabel versionLabel = new JLabel();

    JLabel serialLabel = new JLabel();

    JLabel productVersionLabel = new JLabel();

    // This is for 'Prodyct Version:' like data
    JLabel installedLabel = new JLabel();

    JLabel memoryTitleLabel = new JLabel();

    JLabel memoryValueLabel = new JLabel();

    JLabel deviceTypeLabel = new JLabel();

    JLabel modelLabel = new JLabel();

    JLabel flashTitleLabel = new JLabel();

    JLabel uptimeLabel = new JLabel();

    JLabel extraLabel = new JLabel();

    JLabel flashValueLabel = new JLabel();

    JLabel modeLabel = new JLabel();

    JLabel contextCountLabel = new JLabel();

    JLabel contextModeTitleLabel = new JLabel();

    JLabel clusterRoleValueLabel = new JLabel();

    JLabel clusterRoleLabel = new JLabel("ASA Cluster Role:");

    JLabel cpuCountLabel = new JLabel();

    HyperlinkLabel chassisManagerLink;

    /**
     * The form is rebuilt only while built is false, so a later call with a different device keeps
     * the rows chosen for the first one and only refreshes their values.
     */
    public void setDevice(Firewall env) {
        if (!built) {
            removeAll();
            add(createInfoPanel(env), BorderLayout.CENTER);
            built = true;
        }

        if (environmentPanel != null)
            environmentPanel.refresh(env);

        showDeviceInfo(env);
        if (dataService == null)
            dataService = HomeDataService.getInstance(env);
        // Removing before adding re-registers this panel on every call instead of relying on
        // addClient to skip a duplicate.
        dataService.removeClient(this);
        dataService.addClient(this);
    }

    /**
     * Builds a four-column form of title/value pairs. A null device yields only the host, version,
     * uptime and product rows. With a device, a vCPU row is added when isAsav holds and a
     * context-mode row otherwise. Then comes either the environment button with flash (when
     * isFeatureEnabled(115) holds) or flash with memory.
     */
    private JPanel createInfoPanel(Firewall env) {
        JPanel base = new JPanel();
        ExtendedFormBuilder fb = new ExtendedFormBuilder(//
                "pref, lgap, pref:grow, rgap, pref, lgap, max(64dlu;pref):grow", base, false);

        fb.setDefaultDialogBorder();
        fb.appendLabelledLineTriple("Host Name:", hostNameLabel, //
                clusterRoleLabel, clusterRoleValueLabel);
        fb.append(versionLabel, serialLabel);
        fb.appendLabelledLine("Device Uptime:", uptimeLabel);
        fb.appendLabelledLineTriple(productVersionLabel.getText(), installedLabel,
                deviceTypeLabel, modelLabel);
        if (env != null) {
            fb.append("Firewall Mode:", modeLabel);
            if (!env.isAsav())
                fb.appendLinePair(contextModeTitleLabel, contextCountLabel);
            else
                fb.appendLabelledLine("Number of vCPUs:", cpuCountLabel);

            if (env.isFeatureEnabled(115)) {
                createEnvironmentButton();
                fb.append("Environment Status:", environmentButton);
                fb.appendLinePair(flashTitleLabel, flashValueLabel);
            } else {
                fb.append(flashTitleLabel, flashValueLabel);
                fb.appendLinePair(memoryTitleLabel, memoryValueLabel);
            }
        }

        if ((env != null) && (env.isKnownModel())) {

            String target = AsdmDeviceUtils.getChassisManagementUrl();
            chassisManagerLink = new HyperlinkLabel("<html> <a href='" + target + "'>" + target
                    + "</a> </html>");
            fb.appendLabelledLine("Chassis Manager:", chassisManagerLink);
        }
        // Cluster role stays hidden until showDeviceInfo finds a logged-in state.
        clusterRoleLabel.setVisible(false);
        clusterRoleValueLabel.setVisible(false);
        applyLabelFonts(base);
        return base;
    }

    /**
     * Reads the current device from MainFrameController rather than the device being laid out.
     * Model ids KIND_G, KIND_J, KIND_K, KIND_H and KIND_I get a SystemHealthPanel and every other
     * id a ChassisStatusPanel; either one is handed this panel through setSummary.
     */
    private void createEnvironmentButton() {
        Firewall env = MainFrameController.currentDevice();
        int kind = env.getModelId();
        if ((kind == Firewall.KIND_G) || (kind == Firewall.KIND_J)
                || (kind == Firewall.KIND_K) || (kind == Firewall.KIND_H)
                || (kind == Firewall.KIND_I))
            environmentPanel = new SystemHealthPanel();
        else
            environmentPanel = new ChassisStatusPanel();
        environmentPanel.setSummary(this);
        // Starts as <Unknown>, the text that makes a click show the unavailable-information panel
        // instead of the status panel.
        environmentButton = new JideButton("<Unknown>");
        environmentButton.setFont(DialogConstants.BOLD_FONT);
        environmentButton.setButtonStyle(2);
        environmentButton.setEnabled(true);
        environmentButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ave) {
                JPanel mp;
                if (environmentButton.getText().equals("<Unknown>"))
                    mp = getEnvironmentPanel();
                else
                    mp = environmentPanel;
                FrameDialog.showDialog(DeviceContext.sessionLabel(), //
                        "Device Environment Status", true, mp, "Close", null, null, null, null);
            }
        });
    }

    /**
     * Created on the first click that needs it and reused by every later one.
     */
    private JPanel getEnvironmentPanel() {
        if (unavailablePanel == null) {
            unavailablePanel = new JPanel();
            unavailablePanel.add(new JLabel(//
                    "ASDM unable to retrieve the Environment Monitoring Information"));
        }
        return unavailablePanel;
    }

    @Override
    public void handleEntry(String value, String tip) {
        // Compared before the text changes, so layout is redone only when the status text differs.
        // Values other than the three handled ones leave text and icon as they were but still
        // replace the tooltip.
        boolean pack = !value.equals(environmentButton.getText());
        if (value.equals("OK")) {
            environmentButton.setText("OK");
            environmentButton.setIcon(new ImageIcon(ImageResources.newImage));
        } else if (value.equals("Critical")) {
            environmentButton.setText("Critical");
            environmentButton.setIcon(ImageResources.disableIcon);
        } else if (value.equals("<Unknown>")) {
            environmentButton.setText("<Unknown>");
            environmentButton.setIcon(null);
        }

        if (pack)
            doLayout();
        environmentButton.setToolTipText(tip);
    }

    /**
     * Each step checks for null first, so a second call only clears the labels again.
     */
    public void release() {
        if (dataService != null) {
            dataService.removeClient(this);
            dataService = null;
        }
        if (environmentPanel != null) {
            environmentPanel.dispose();
            environmentPanel = null;
        }
        clearFields();
    }

    private void clearFields() {
        hostNameLabel.setText("");
        serialLabel.setText("");
        uptimeLabel.setText("");
        installedLabel.setText("");
        modelLabel.setText("");
        modeLabel.setText("");
        contextCountLabel.setText("");
        flashValueLabel.setText("");
        memoryValueLabel.setText("");
        cpuCountLabel.setText("");
        // Clearing built makes the next setDevice rebuild the form, including a new environment
        // button.
        built = false;
        clusterRoleLabel.setVisible(false);
        clusterRoleValueLabel.setVisible(false);
        clusterRoleValueLabel.setText("");
        if (environmentButton != null)
            environmentButton.setText("<Unknown>");
    }

    /**
     * A null device leaves every label as it is.
     */
    private void showDeviceInfo(Firewall env) {
        if (env == null)
            return;
        versionLabel.setText(env.getPlatformName() + " Version:");
        String hostName = env.getExtraSettings().getHostname();
        if ((hostName != null) && (hostName.length() > 0)) {
            String domainName = env.getExtraSettings().getDomainName();
            String fullName;
            if ((domainName != null) && (domainName.length() > 0)) {
                fullName = hostName + "." + domainName;
            } else {
                fullName = hostName;
            }
            // Example: a 50-character name shows its first 37 characters plus three dots, exactly
            // MAX_DISPLAY_LENGTH, with the full name as tooltip; a name of 40 or fewer characters
            // is shown whole with no tooltip.
            if (fullName.length() > MAX_DISPLAY_LENGTH) {
                String truncated = fullName.substring(0, MAX_DISPLAY_LENGTH - 3) + "...";
                hostNameLabel.setText(truncated);
                hostNameLabel.setToolTipText(fullName);
            } else {
                hostNameLabel.setToolTipText(null);
                hostNameLabel.setText(fullName);
            }
        } else {
            hostNameLabel.setText("[Not Accessible]");
        }
        serialLabel.setText(env.getVersion());
        if (env.getOsVersion().equals(""))
            installedLabel.setText("[Not Installed]");
        else
            installedLabel.setText(env.getOsVersion());

        modelLabel.setText(formatModel(env.getModel()));
        modeLabel.setText((env.isSecondaryState()) ? "Transparent" : "Routed");
        // When isFwsmFamily holds, the version is 4.0 or later and isPhaseTwo holds, the routing
        // of the context named after the host replaces the mode text. Without a session or a
        // matching context, the Transparent/Routed text stays.
        if (env.isFwsmFamily() && (env.getVersionFloat() >= 4.0f) && env.isPhaseTwo()) {
            if (context.getSession() != null) {
                ContextConfig ctx = context.getSession().getContext(hostName);
                if (ctx != null)
                    modeLabel.setText(ctx.getRouting());
            }
        }
        contextCountLabel.setText((env.isPhaseTwo()) ? "Multiple" : "Single");
        // A memory size of zero hides the memory row; a null or empty memory string hides the
        // flash row.
        if (env.getMemoryMegabytes() == 0) {
            memoryTitleLabel.setVisible(false);
            memoryValueLabel.setVisible(false);
        } else {
            memoryTitleLabel.setVisible(true);
            memoryValueLabel.setVisible(true);
            memoryValueLabel.setText(env.getMemoryMegabytes() + " MB");
        }
        if ((env.getMemoryString() != null) && (env.getMemoryString().length() != 0)) {
            flashTitleLabel.setVisible(true);
            flashValueLabel.setVisible(true);
            flashValueLabel.setText(env.getMemoryString());
        } else {
            flashTitleLabel.setVisible(false);
            flashValueLabel.setVisible(false);
        }
        // When not logged in, the cluster labels keep the visibility they last had; clearFields
        // hides them.
        if (AppState.isLoggedIn()) {
            clusterRoleLabel.setVisible(true);
            clusterRoleValueLabel.setVisible(true);
            clusterRoleValueLabel.setText(AppState.isSecure() ? "Master" : "Slave");
        }

        if (env.isAsav())
            cpuCountLabel.setText(env.getVirtualPlatformResource().getActualCpus());

    }

    /**
     * Synchronized on this panel. KIND_THREE refreshes the uptime from MetricRegistry; KIND_SIX or
     * KIND_SEVEN mark the environment status unknown, so the next click shows the unavailable
     * panel. Other codes change nothing.
     */
    @Override
    public synchronized void onStatusEvent(int eventCode) {
        if (eventCode == TimeWindow.KIND_THREE) {
            uptimeLabel.setText(formatUptime(MetricRegistry.getElapsed()));
        } else if ((eventCode == TimeWindow.KIND_SIX) || (eventCode == TimeWindow.KIND_SEVEN)) {
            // ENV status button
            if (environmentButton != null) {
                environmentButton.setText("<Unknown>");
                environmentButton.setToolTipText("Lost connection to Firewall.");
            }

        }
    }

    public void refreshInfo(Firewall env) {
        showDeviceInfo(env);
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds. For example, 90061 gives
     * 1501 minutes and 1 second, then 25 hours and 1 minute, then 1 day and 1 hour, so "1d 1h 1m
     * 1s".
     */
    public static String formatUptime(long uptime) {
        long min = uptime / 60L;
        int sec = (int) (uptime % 60L);
        long hr = (min / 60L);
        min = (int) min % 60;
        int days = (int) hr / 24;
        hr = (int) hr % 24;
        return ((days) + "d " + hr + "h " + min + "m " + sec + "s");
    }

    /**
     * For either checked three-letter prefix, except names starting with the excluded longer
     * prefix, a space is inserted after the third character, which fits both prefixes. When
     * isSsmModel holds, the module's Model entry from the device table is appended after a comma,
     * with the firewall type text removed and everything up to the first dash dropped.
     */
    private static String formatModel(String val) {
        if ((val.startsWith("ASA") || val.startsWith("PIX")) && !val.startsWith("ASAv")) {
            int asaLength = "ASA".length();
            val = val.substring(0, asaLength) + " " + val.substring(asaLength);
        }
        Firewall env = MainFrameController.currentDevice();
        if (env.isSsmModel()) {
            String slot = AsdmDeviceUtils.getModuleName();
            if ((slot != null) && (slot.length() > 0)) {
                Hashtable table = (Hashtable) env.getDeviceTable().get(slot);
                if (table != null) {
                    String ssm = (String) table.get("Model");
                    ssm = ssm.replaceFirst(AsdmDeviceUtils.getFirewallType(), "");
                    if (ssm.indexOf('-') != -1)
                        ssm = ssm.substring(ssm.indexOf('-') + 1);
                    val += ", " + ssm;
                }
            }
        }
        return val;
    }
}
