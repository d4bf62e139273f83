/*
 * Static helpers for a Swing device-management client, in four groups: startup checks, input
 * validators, small formatting and arithmetic helpers, and date combo-box helpers. The startup
 * checks cover browser availability, the Java runtime, manager-to-image version compatibility and
 * the session limit. checkJavaPlugin chains the runtime gate, then checkVersionCompatibility, then
 * checkSessionLimit, and stops at the first failure. Most validators follow one pattern: read text
 * from a Swing component, test it, and on error show a dialog and put focus back on the field.
 * validateInputField and the hex validator throw IllegalArgumentException instead when no dialog
 * owner is given. Many helpers read the current device or frame through MainFrameController. The
 * only mutable static state is the pair of lazily created file choosers.
 */
package com.cisco.pdm.ui;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.applet.support.ClientEnvironment;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.applet.support.Utils;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.ComboTextPanel;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.ui.db.MessageBox;
import com.cisco.common.swing.components.fields.LabeledTextField;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.LoadingSteps;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.EntryCollection;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.PartitionSizes;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.hints.ListDataIntelliHints;
import com.jidesoft.swing.MultilineLabel;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Every member is static apart from the nested enums, so callers use the class directly and never
 * need an instance.
 */
public final class InputValidator {
    public static final String SAME_SECURITY_MESSAGE = "No communication is allowed between two interfaces which have the same security level." + "\nYou can enable communication between interfaces with the same security level" + " by enabling the checkbox in Configuration > Device Setup > Interfaces.";
    /**
     * The text ends with "interface " so that the caller can append the interface name directly.
     */
    public static final String NO_NAT_MESSAGE = "No static Network Address Translation (NAT) rule is configured for the destination host or network on interface ";

    /**
     * Returns the browser flag from Log. When the flag is false it first shows a one-button notice
     * naming the product, so callers can simply stop on false without a message of their own.
     */
    public static boolean checkBrowserAvailable() {
        boolean available = Log.isBrowserAvailable();
        if (!available) {
            DialogHelper.showConfirm(Log.getParentFrame(), "Browser Not Available", "This function is not available now because the " + AsdmDeviceUtils.getProductName() + " browser window was closed or changed.  You will need to relaunch " + AsdmDeviceUtils.getProductName() + " to make this function available.", 0, "OK", null, null, null, null);
        }
        return available;
    }

    /**
     * The gates run in order and the first failure returns false: the plug-in must be present,
     * then its version must be at least 1.41 as a float (the code's encoding of 1.4.1). Next the
     * manager version is read from the checker. If that read throws, the stack trace is printed
     * and the version stays empty, so checkVersionCompatibility has no manager version to parse.
     * Because of &&, the session limit is only checked once compatibility has passed.
     */
    public static boolean checkJavaPlugin(DeviceInfoReader checker, Applet applet, LoadingSteps log) {
        float pluginVersion = ClientEnvironment.getJavaVersion();
        if (!Log.hasJavaPlugin()) {
            MessageDialogs.showMessage(Log.getActiveWindow(), "Your browser does not have the required Java Plug-in. " + AsdmDeviceUtils.getProductName() + " requires Java Plug-in version 1.4.1 or higher."
                    + "  You can download the Plug-in from http://java.sun.com/j2se/1.4/download.html", 3);
            return false;
        } else if (pluginVersion < 1.41f) {
            MessageDialogs.showMessage(Log.getActiveWindow(), "Your Java Plug-in version (" + Log.getJavaVersionString() + ") is unsupported." + " Please upgrade your Java Plug-in to version 1.4.1 or higher.", 3);
            return false;
        } else {
            String dmVersion = "";
            try {
                dmVersion = checker.getAsdmVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return checkVersionCompatibility(checker, dmVersion, applet, log, false) && checkSessionLimit(checker, applet, log);
        }
    }

    /**
     * Returns true to let loading continue and false to stop it. Depending on the user's choice it
     * can instead set an upgrade flag on MainFrameController or end the JVM. skipImageUpgradeCheck
     * suppresses only the upgrade prompt for images with no known required version; the suffix and
     * version comparison below still run.
     */
    public static boolean checkVersionCompatibility(DeviceInfoReader checker, String dmVersion, Component applet, LoadingSteps log, boolean skipImageUpgradeCheck) {
        Log.logDebug(" Device manager version = " + dmVersion);
        boolean meetsRequiredVersion = false;
        boolean match = true;
        String required = null;
        String actual = checker.getSoftwareVersion();
        int platform = DeviceInfoReader.getPlatform();
        Log.logDebug(" device version = " + actual + " device platform=" + platform);
        required = getRequiredDMVersion(platform, checker);

        Log.logDebug("Requried DM Manager Version : " + required);
        // The prompt appears only when the image maps to no required version and the platform code
        // is 3. A user at privilege 15 gets the upgrade choice dialog; any other user gets a
        // simple continue-or-exit confirmation.
        if (required == null && !skipImageUpgradeCheck) {
            if (platform == 3) {
                if (checkPrivilegeAndNotify(15, true)) {
                    String message = "\n ASDM version " + dmVersion + " does not support " + AsdmDeviceUtils.getFirewallType() + " version " + actual + ". Would you like to upgrade ASDM?\n ";
                    int button = DialogHelper.showChoiceDialog(applet, "Upgrade Image", true, new MultilineLabel(message), "Upgrade from vendor.example", "Upgrade from Local Drive", "Exit ASDM", null, null, "Continue Without Upgrade", null, false);
                    // Button 1 sets upgradeRequested and button 0 sets uploadImageRequested; both
                    // return true so loading goes on with the flag set. Button 2 ends the process
                    // through System.exit, and button 4 continues without upgrading. Any other
                    // result falls through to the suffix and version checks below.
                    if (button == 1) {
                        MainFrameController.upgradeRequested = true;
                        return true;
                    } else if (button == 0) {
                        MainFrameController.uploadImageRequested = true;
                        return true;
                    } else if (button == 2) {
                        System.exit(0);
                    } else if (button == 4) {
                        return true;
                    }
                } else {
                    // Only RESULT_CANCEL stops loading here. Any other answer falls through to the
                    // checks below, where the null required version then triggers the
                    // version-mismatch dialog as well.
                    int button = ConfirmDialog.confirm(applet, "Incompatible ASDM Image", "ASDM version " + dmVersion + " does not support " + AsdmDeviceUtils.getFirewallType() + " version " + actual + ". Would you like to continue?", 1, "Continue", "Exit", null, null, null, false);
                    if (button == ConfirmDialog.RESULT_CANCEL) {
                        return false;
                    }
                }
            }
        }
        // The expected suffix is "F" for platform 2 and empty otherwise. It is compared, ignoring
        // case, with the last letter lastLetterOf finds in the manager version. When lastLetterOf
        // returns null, match keeps its initial true, so the suffix is not enforced.
        String sfx = getPlatformSuffix(platform);

        String actualSfx = DeviceInfoReader.lastLetterOf(dmVersion);
        if (actualSfx != null) {
            if (sfx.equalsIgnoreCase(actualSfx)) {
                match = true;
            } else {
                match = false;
            }
        }
        // expected is the manager version up to its first '('. For example "7.14(1)" gives "7.14",
        // and a version without parentheses is used whole. A null or empty manager version leaves
        // expected null, which skips the numeric comparison.
        String expected = null;
        if (dmVersion != null && dmVersion.length() > 0) {
            if (dmVersion.indexOf('(') != -1) {
                expected = dmVersion.substring(0, dmVersion.indexOf('('));
            } else {
                expected = dmVersion;
            }
        }
        // Major and minor are parsed as separate integers, so "7.12" ranks above "7.9" (12 > 9)
        // even though 7.12 < 7.9 as a decimal. A version without a dot has minor 0, for example
        // "7" counts as 7.0. A part that is not a number makes parseInt throw
        // NumberFormatException out of this method.
        int requiredMajor = 0;
        int requiredMinor = 0;
        int actualMajor = 0;
        int actualMinor = 0;
        if (required != null) {
            if (required.contains(".")) {
                String[] parts = required.split("\\.");
                requiredMajor = Integer.parseInt(parts[0]);
                requiredMinor = Integer.parseInt(parts[1]);
            } else {
                requiredMajor = Integer.parseInt(required);
            }
        }
        if (expected != null) {
            if (expected.contains(".")) {
                String[] parts = expected.split("\\.");
                actualMajor = Integer.parseInt(parts[0]);
                actualMinor = Integer.parseInt(parts[1]);
            } else {
                actualMajor = Integer.parseInt(expected);
            }
        }
        Log.logDebug("DM Manager required Version : " + requiredMajor + "." + requiredMinor + " DM version : " + actualMajor + "." + actualMinor);
        // Worked case: with required "7.12", the manager "7.14" gives 7 == 7 and 14 >= 12, so the
        // requirement is met. The manager "6.9" fails on 6 < 7, and "8.0" passes on 8 > 7.
        meetsRequiredVersion = actualMajor > requiredMajor || (actualMajor == requiredMajor && actualMinor >= requiredMinor);
        // The mismatch dialog opens in two cases. The first is a manager version that is known,
        // does not start with "88.", and either has no required version or is below it. The second
        // is a suffix mismatch. Because a null required version counts as a mismatch, an image
        // missing from the table reaches this warning whenever a manager version is known and
        // lacks that prefix.
        if ((expected != null && !expected.startsWith("88.") && (required == null || !meetsRequiredVersion)) || !match) {
            if (log != null) {
                log.isValidSection("version mismatch");
            }
            String msg = "Your " + AsdmDeviceUtils.getFirewallType() + " image has a version number " + actual + " which is not supported by " + AsdmDeviceUtils.getProductName() + " " + dmVersion;
            // The advice names the required version with a literal "(x)" placeholder, then the
            // platform suffix; for example "7.12(x)F" on platform 2.
            if (required != null) {
                msg = msg + ". Please use Device Manager version " + required + "(x)" + getPlatformSuffix(platform);
            }

            // On platforms other than code 4, a manager version starting with "6.5" is a hard
            // stop: an error dialog is shown and false is returned without offering to continue.
            if (platform != 4 && dmVersion.startsWith("6.5")) {
                showException(msg + ".", new IllegalArgumentException("ASDM version " + dmVersion + " can only be used for ASASM device."));
                return false;
            }

            // For every other mismatch the user may continue. Any answer other than RESULT_OK
            // stops loading.
            int button = ConfirmDialog.choose(applet, "Version Mismatch", msg + ".\nContinue anyway?", 1);
            if (button != ConfirmDialog.RESULT_OK) {
                return false;
            }
        } else if (expected == null) {
            Log.logDebug("Unable to determine required Device Manager version for this" + "platform image. Env.getRequiredDMVerFromImageVer returned null");
        }
        return true;
    }

    /**
     * The session count from the checker is compared with the static cap
     * DeviceInfoReader.asdmSessionsType; reaching the cap counts as exceeded (>=). The loading
     * log, when given, is marked "sessions exceeded" before the dialog, which the asdm argument
     * owns.
     */
    public static boolean checkSessionLimit(DeviceInfoReader checker, Object asdm, LoadingSteps log) {
        if (checker.getAsdmSessionCount() >= DeviceInfoReader.asdmSessionsType) {
            if (log != null) {
                log.isValidSection("sessions exceeded");
            }
            MessageDialogs.showMessage(asdm, "The number of " + AsdmDeviceUtils.getProductName() + " sessions has exceeded " + DeviceInfoReader.asdmSessionsType + ".  Please try again later.", 3);
            return false;
        }
        return true;
    }

    /**
     * Only platform 2 has a suffix, "F". The same value is used for the suffix match and for the
     * advice text in checkVersionCompatibility.
     */
    private static String getPlatformSuffix(int platform) {
        switch (platform) {
            case 2:
                return "F";
            default:
                return "";
        }
    }

    /**
     * Maps the device platform code and software version to the lowest manager version that
     * supports it, or to null when no mapping is known. The branches are tested top to bottom and
     * the first match wins. Older releases are matched as exact floats from
     * getSoftwareVersionNumber; newer ones as half-open ranges [lower, upper) using the Firewall
     * compare helpers. For example, platform 3 with software 9.14(2) lands in the 9.14–9.15 range
     * and gets "7.14".
     */
    private static String getRequiredDMVersion(int hardware, DeviceInfoReader checker) {
        String version;
        float ver = checker.getSoftwareVersionNumber();
        Log.logDebug("getRequiredDMVerFromImageVer Hardware : " + hardware + " Version : " + ver);
        // For platform 3 at or above 9.17.0, a negative comparison against 96.0 returns null
        // before the table. The caller then treats the image as unknown and may offer the upgrade
        // prompt.
        if (hardware == 3 && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 17, 0) >= 0) {
            if (Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 96.0f, 0, 0) < 0) {
                return null;
            }
        }
        // Platform 2 at 4.2 or above is excluded first. The next branch therefore covers only 3.1,
        // 3.2, and 4.0 up to below 4.2.
        if (hardware == 2 && ver >= 4.2f) {
            version = null;
        } else if (hardware == 2 && (ver == 3.1f || ver == 3.2f || ver >= 4.0f)) {
            version = "6.2";
        } else if (hardware == 4) {
            version = "7.1";
        } else if ((hardware == 3 || hardware == 1)
                && ver >= 8.0f && ver <= 9.0f) {
            version = "7.1";
        } else if ((hardware == 3 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.1f, 0, 0) >= 0 && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.2f, 0, 0) < 0) {
            version = "7.1";
        } else if ((hardware == 3 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.2f, 0, 0) >= 0 && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.3f, 0, 0) < 0) {
            version = "7.2";
        } else if ((hardware == 3 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.3f, 0, 0) >= 0 && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.4f, 0, 0) < 0) {
            version = "7.3";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.4f, 0, 0) >= 0 && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.5f, 0, 0) < 0) {
            version = "7.4";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.5f, 0, 0) >= 0 && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.6f, 0, 0) < 0) {
            version = "7.5";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.6f, 0, 0) >= 0 && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.7f, 0, 0) < 0) {
            version = "7.6";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.7f, 0, 0) >= 0 && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.8f, 0, 0) < 0) {
            version = "7.7";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.8f, 0, 0) >= 0 && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.9f, 0, 0) < 0) {
            // Later branches switch to parseAndCompareVersion with integer parts, because as
            // floats 9.10 equals 9.1 and could not be told apart from it. There is no separate
            // 9.11 range: 9.10 up to below 9.12 all map to "7.10".
            version = "7.8";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.compareVersionStringFull(checker.getSoftwareVersion(), 9.9f, 0, 0) >= 0 && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 10, 0) < 0) {
            version = "7.9";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 10, 0) >= 0 && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 12, 0) < 0) {
            version = "7.10";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 12, 0) >= 0 && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 13, 0) < 0) {
            version = "7.12";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 13, 0) >= 0 && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 14, 0) < 0) {
            version = "7.13";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 14, 0) >= 0 && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 15, 0) < 0) {
            version = "7.14";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 15, 0) >= 0 && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 16, 0) < 0) {
            version = "7.15";
        } else if ((hardware == 3 || hardware == 6 || hardware == 1) && Firewall.parseAndCompareVersion(checker.getSoftwareVersion(), 9, 16, 0) >= 0) {
            version = "7.16";
        } else if ((hardware == 1 || hardware == 3) && (ver == 7.3f || ver == 8.0f)) {
            version = "6.0";
        } else if ((hardware == 1 || hardware == 3) && (ver == 7.2f)) {
            version = "5.2";
        } else if (hardware == 2 && (ver == 2.3f || ver == 2.2f)) {
            version = "4.1";
        } else if (hardware == 1 && (ver == 6.3f)) {
            version = "3.0";
        } else if (hardware == 2 && (ver == 1.1f)) {
            version = "2.1";
        } else if (hardware == 1 && (ver == 6.1f || ver == 6.0f)) {
            version = "1.1";
        } else if (hardware == 1 && ver < 6.0f) {
            // Both remaining outcomes are null; the caller treats null as "no supported manager
            // version known".
            version = null;
        } else {
            version = null;
        }
        return version;
    }

    /**
     * Fills the combo box with cipher labels and selects the first one. With legacy cipher
     * support, feature 473 decides between the plain and licensed label arrays; without it the
     * short array is used. includeAll=false drops the last entry of the chosen array.
     */
    public static void populateOptionBox(JComboBox comboBox, boolean includeAll) {
        String[] list;
        int index = 0;
        int length;
        if (MainFrameController.currentDevice().getCommandBuilder().supportsLegacyCiphers()) {
			if(!MainFrameController.currentDevice().isFeatureEnabled(473)){
			    list = IpsecTransformSet.CIPHER_LABELS;
				length = list.length;
			} else {
			    list = IpsecTransformSet.LICENSED_CIPHER_LABELS;
				length = list.length;
			}
        } else {
            list = IpsecTransformSet.CIPHER_LABELS_SHORT;
            length = list.length;
        }
        if (!includeAll) {
            length--;
        }
        // When the device does not match model code 23, the count is forced to 2. This overrides
        // the includeAll trimming, so only the first two labels are added.
        if (!MainFrameController.currentDevice().matchesModelCode(23)) {
            length = 2;
        }
        for (int i = index; i < length; i++) {
            comboBox.addItem(list[i]);
        }
        // The first entry is selected only when something was added, so an empty box is left
        // without a selection.
        if (comboBox.getItemCount() > 0) {
            comboBox.setSelectedIndex(0);
        }
    }

    /**
     * Picks the full authentication label array when feature 473 is off and the short one when it
     * is on. Unlike populateOptionBox, includeAll=false skips the first entry (index 1 onward)
     * instead of the last. The first remaining item is then selected.
     */
    public static void populateSimpleOptionBox(JComboBox comboBox, boolean includeAll) {
        String[] list;
        int length = IpsecTransformSet.AUTH_LABELS.length;
        int index = 0;
        if (!MainFrameController.currentDevice().isFeatureEnabled(473)) {
            list = IpsecTransformSet.AUTH_LABELS;
            index = 0;
            length = list.length;
        } else {
            list = IpsecTransformSet.AUTH_LABELS_SHORT;
            index = 0;
            length = list.length;
        }
        if (!includeAll) {
            index = 1;
        }
        for (int i = index; i < length; i++) {
            comboBox.addItem(list[i]);
        }
        comboBox.setSelectedIndex(0);
    }

    /**
     * Enables or disables the container and its whole subtree, starting from the first child.
     */
    public static void setContainerEnabled(Container container, boolean enabled) {
        setEnabledRecursive(container, enabled, 0);
    }

    /**
     * Toggles the container itself, then walks its children from startIndex. Children before
     * startIndex are left untouched, which lets a caller keep leading controls, such as a
     * controlling checkbox, active. The titled border colour follows the enabled state so that the
     * panel title looks disabled too.
     */
    public static void setEnabledRecursive(Container container, boolean enabled, int startIndex) {
        container.setEnabled(enabled);
        if (container instanceof JPanel) {
            JPanel panel = (JPanel) container;
            if (panel.getBorder() != null && panel.getBorder() instanceof TitledBorder) {
                TitledBorder b = (TitledBorder) panel.getBorder();
                Color c = UIManager.getColor(enabled ? "Label.foreground" : "Label.disabledForeground");
                // When the look and feel has no colour under that key, the border title keeps its
                // current colour.
                if (c != null) {
                    b.setTitleColor(c);
                }
            }
        }
        // A JComboBox is only toggled itself, at the top of this method. Its internal button and
        // editor children are not walked.
        if (container instanceof JComboBox) {
        } else {
            // getVisibleComponents unwraps a lone scroll pane, so a panel that is only a scrolled
            // view still reaches the real content.
            Component[] components = getVisibleComponents(container);
            for (int i = startIndex; i < components.length; i++) {
                if (components[i] instanceof JComponent) {
                    // Nested panels recurse through setContainerEnabled, so startIndex applies
                    // only at the top level and every nested child is visited.
                    if (components[i] instanceof JPanel) {
                        setContainerEnabled((Container) components[i], enabled);
                    } else {
                        components[i].setEnabled(enabled);
                        // Text components also get their editable flag set to match, so disabled
                        // fields cannot be typed into.
                        if (components[i] instanceof JTextComponent) {
                            ((JTextComponent) components[i]).setEditable(enabled);
                        } else if (components[i] instanceof JScrollPane) {
                            // For a scroll pane, both scroll bars and the viewed component are
                            // toggled as well; setEnabled on the pane alone would leave them
                            // active.
                            JScrollPane scroll = (JScrollPane) components[i];
                            scroll.getHorizontalScrollBar().setEnabled(enabled);
                            scroll.getVerticalScrollBar().setEnabled(enabled);
                            scroll.getViewport().getView().setEnabled(enabled);
                        }
                    }
                } else if (components[i] instanceof Container) {
                    setContainerEnabled((Container) components[i], enabled);
                } else {
                    Component c = components[i];
                    c.setEnabled(enabled);
                    if (c instanceof JTextComponent) {
                        ((JTextComponent) c).setEditable(enabled);
                    }
                }
            }
        }
    }

    /**
     * Only the frame's direct children are toggled, not their descendants; the cursor is set on
     * the frame itself.
     */
    public static void setMainWindowEnabled(boolean enabled, Cursor cursor) {
        Container container = MainFrameController.getInstance().getFrame();
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            components[i].setEnabled(enabled);
        }
        container.setCursor(cursor);
    }

    // true enables the main window with the default cursor, false disables it with the wait cursor
    public static void setBusyCursor(boolean enabled) {
        Cursor cursor;
        if (enabled) {
            cursor = Cursor.getPredefinedCursor(0);
        } else {
            cursor = Cursor.getPredefinedCursor(3);
        }
        setMainWindowEnabled(enabled, cursor);
    }

    /**
     * Replaces the {0} placeholder in the format with the device firewall type. As with any
     * MessageFormat pattern, a literal apostrophe must be written as two apostrophes, or the text
     * after it is treated as quoted.
     */
    public static String formatWithProductName(String format) {
        return MessageFormat.format(format, AsdmDeviceUtils.getFirewallType());
    }

    /**
     * Places both buttons in absolute coordinates: each is 100x28 at y=386, with the close button
     * 20 px right of the apply button (187+100=287, then 307). Only the apply button's text is
     * set.
     */
    public static void layoutApplyButtons(JButton applyButton, JButton closeButton) {
        applyButton.setBounds(187, 386, 100, 28);
        applyButton.setText("Apply");
        closeButton.setBounds(307, 386, 100, 28);
    }

    /**
     * These two values are the levels that formatPrivilegeLevel labels "Monitor Only" and "Read
     * Only".
     */
    public static final int PRIVILEGE_MONITOR = 3;
    public static final int PRIVILEGE_READ_ONLY = 5;
    /**
     * The mode argument of checkObjectInUseWithMode takes these values: 1 refuses deletion, 2 asks
     * before deleting, 3 refuses editing, and 4 asks before deleting together with the dependents.
     */
    public static final int USAGE_CANNOT_DELETE = 1;
    public static final int USAGE_CONFIRM_DELETE = 2;
    public static final int USAGE_CANNOT_EDIT = 3;
    public static final int USAGE_DELETE_WITH_DEPENDENTS = 4;
    /**
     * Levels that LocalUser rejects throw IllegalArgumentException. Without a current device the
     * result is the bare number. Labels are added only when a command authorization server group
     * is set and the configuration is licensed; then 3, 5 and 15 become for example "15 (Admin)".
     */
    public static final String formatPrivilegeLevel(int level) {
        if (LocalUser.validatePrivilegeLevel(level) != 0) {
            throw new IllegalArgumentException();
        }
        String res = String.valueOf(level);
        Firewall device = MainFrameController.currentDevice();
        if (device == null) {
            return res;
        }
        String versionStr = device.getExtraSettings().getAaaSettings().getAuthorization().getCommandServerGroup();
        boolean isPrivilegeAvailable = versionStr != null && versionStr.length() != 0 && device.getConfigRoot().isLicensed();
        if (isPrivilegeAvailable) {
            if (level == 3) {
                res = level + " (" + "Monitor Only" + ")";
            } else if (level == 5) {
                res = level + " (" + "Read Only" + ")";
            } else if (level == 15) {
                res = level + " (" + "Admin" + ")";
            } else {
                res = String.valueOf(level);
            }
        }
        return res;
    }

    /**
     * Parses both plain levels such as "7" and the labelled form from formatPrivilegeLevel. Null,
     * unparsable or out-of-range input gives -1 instead of throwing.
     */
    public static final int parsePrivilegeLevel(String levelStr) {
        if (levelStr == null) {
            return -1;
        }
        try {
            int level = Integer.parseInt(levelStr);
            if (LocalUser.validatePrivilegeLevel(level) != 0) {
                return -1;
            }
            return level;
        } catch (Exception ex) {
            int pos = levelStr.indexOf('(');
            if (pos == -1) {
                return -1;
            }
            try {
                // pos-1 drops the space before '('. For example "5 (Read Only)" has pos 2, so the
                // prefix "5" is parsed as 5. A string starting with '(' makes substring throw, and
                // the catch turns that into -1.
                String levelSub = levelStr.substring(0, pos - 1);
                int level = Integer.parseInt(levelSub);
                if (LocalUser.validatePrivilegeLevel(level) != 0) {
                    return -1;
                }
                return level;
            } catch (Exception ex1) {
                return -1;
            }
        }
    }

  
    /**
     * Statuses 0 to 7 each have their own icon; any other value, negative ones included, reuses
     * icon 7.
     */
    public static Image getStatusIcon(int status) {
        switch(status)
        {
            case 0:return  IconResources.ICON_0.getImage();
            case 1:return  IconResources.ICON_1.getImage();
            case 2:return  IconResources.ICON_2.getImage();
            case 3:return  IconResources.ICON_3.getImage();
            case 4:return  IconResources.ICON_4.getImage();
            case 5:return  IconResources.ICON_5.getImage();
            case 6:return  IconResources.ICON_6.getImage();
            case 7:return  IconResources.ICON_7.getImage();
            default:return IconResources.ICON_7.getImage();
        }
    }

    public static boolean validateRemotePath(String path) {
        if (path.length() == 0) {
            MessageDialogs.showMessage(Log.getActiveWindow(), ValidationMessages.cannotBeEmpty("path"), 2);
            return false;
        }
        if (AsdmDeviceUtils.findUnsupportedLine(path) != null) {
            MessageDialogs.showMessage(Log.getActiveWindow(), "The path cannot contain unsupported characters.", 2);
            return false;
        }
        if (path.indexOf(" ") != -1) {
            MessageDialogs.showMessage(Log.getActiveWindow(), ValidationMessages.spacesNotAllowed("path"), 2);
            return false;
        }
        int firstslashpos = path.indexOf("/", 0);
        if (firstslashpos == -1) {
            MessageDialogs.showMessage(Log.getActiveWindow(), "Please specify the file name in the remote server path.", 2);
            return false;
        } else {
            String hostname = new String(path.substring(0, firstslashpos));
            // The host is rejected only when both the IP validator and the DNS-name validator
            // return a non-null result, so passing either one is enough.
            if (AsdmDeviceUtils.validateIpAddress(hostname, false) != null && Utils.validateDnsName(hostname) != null) {
                MessageDialogs.showMessage(Log.getActiveWindow(), "Source host name or IP address is incorrect. The elements of DNS name should be separated by '.' . Each of its element must start and end with an alphanumeric character and contain only alphanumeric characters or hyphen. A DNS name cannot exceed 128 characters.", 2);
                return false;
            } else {
                // Everything after the first slash counts as the file name, so "host/dir/file"
                // passes with "dir/file".
                if (path.substring(firstslashpos + 1, path.length()).length() == 0) {
                    MessageDialogs.showMessage(Log.getActiveWindow(), "File name in the remote server path cannot be blank.", 2);
                    return false;
                }
            }
        }
        return true;
    }

   

    /**
     * Does nothing when the two arrays differ in length. Otherwise each empty value focuses its
     * field and shows a separate dialog, the field name followed by the suffix, so three empty
     * fields give three dialogs in array order.
     */
    public static void markEmptyFields(Object asdm,
            Component[] fields, String[] values, String suffix) {
        if (fields.length == values.length) {
            for (int j = 0; j < fields.length; j++) {
                if (values[j].equals("")) {
                    focusAndSelect(fields[j]);
                    MessageDialogs.showMessage(asdm, fields[j].getName() + suffix, 2);
                }
            }
        }
    }

    /**
     * The dialog is shown first, and the field is focused and selected afterwards.
     */
    public static void showErrorAndFocus(Object asdm, Component field, String msg) {
        MessageDialogs.showMessage(asdm, msg, 2);
        focusAndSelect(field);
    }

    /**
     * Selects the existing text so the user can overwrite it: directly for text fields, through
     * the editor for combo boxes, and through the inner text field or combo box for the panel
     * wrappers. A non-editable inner combo gets focus only, since it has no text to select. Other
     * component types get focus without selection.
     */
    public static void focusAndSelect(Component field) {
        field.requestFocus();
        if (field instanceof JTextField) {
            ((JTextField) field).selectAll();
        } else if (field instanceof JComboBox) {
            ((JComboBox) field).getEditor().selectAll();
        } else if (field instanceof AbstractComboBox) {
            ((AbstractComboBox) field).getEditor().selectAll();
        } else if (field instanceof TextOrLabelPanel) {
            TextOrLabelPanel sc = (TextOrLabelPanel) field;
            if (sc.getTextField() != null) {
                sc.getTextField().selectAll();
            }
        } else if (field instanceof ComboLabelPanel) {
            JComboBox combo = ((ComboLabelPanel) field).getComboBox();
            if (combo != null) {
                if (combo.isEditable()) {
                    combo.getEditor().selectAll();
                } else {
                    combo.requestFocus();
                }
            }
        }
    }

    /**
     * These are bit flags for validateInputField and can be combined with |. FLAG_ALL_BASIC is
     * 1|2|4: maximum length, required, and no spaces.
     */
    public static final int FLAG_MAX_LENGTH = 1;
    public static final int FLAG_REQUIRED = 2;
    public static final int FLAG_NO_SPACES = 4;
    public static final int FLAG_ALPHANUMERIC = 8;
    public static final int FLAG_IP_ADDRESS = 16;
    public static final int FLAG_IP_OR_EMPTY = 32;
    public static final int FLAG_SKIP_URL_CHECK = 64;
    public static final int FLAG_ALL_BASIC = 7;


    /**
     * General field validator. It extracts the text and the display name from the supported
     * component types, normalises spaces, then applies the checks chosen by flags. A bad component
     * or a negative max_len throws immediately. When there is an error, an owner given in asdm
     * gets a dialog and false is returned; with asdm null the field is focused and an
     * IllegalArgumentException carrying the message is thrown.
     */
    public static boolean validateInputField(Object asdm, Component inputField, int max_len, int flags) {
        if (inputField == null || max_len < 0) {
            throw new IllegalArgumentException("Software Error.\ninputField = " + inputField + "\n" + "max_len = " + max_len);
        }
        String name = null;
        String userInput = null;
        String error = null;
        if (inputField instanceof LabeledTextField) {
            LabeledTextField l = ((LabeledTextField) inputField);
            userInput = l.getText();
            name = l.getLabel();
        } else if (inputField instanceof TextOrLabelPanel) {
            userInput = ((TextOrLabelPanel) inputField).getText();
            name = ((TextOrLabelPanel) inputField).getFieldName();
        } else if (inputField instanceof ComboTextPanel) {
            userInput = ((ComboTextPanel) inputField).getValue();
            name = ((ComboTextPanel) inputField).getName();
        } else if (inputField instanceof JTextField) {
            userInput = ((JTextField) inputField).getText();
            name = ((JTextField) inputField).getName();
        } else if (inputField instanceof JComboBox) {
            Object item = ((JComboBox) inputField).getSelectedItem();
            userInput = item != null ? item.toString() : "";
            name = ((JComboBox) inputField).getName();
        } else if (inputField instanceof AbstractComboBox) {
            Object item = ((AbstractComboBox) inputField).getSelectedItem();
            userInput = item != null ? item.toString() : "";
            name = ((AbstractComboBox) inputField).getName();
        } else if (inputField instanceof JTextArea) {
            String buffer = ((JTextArea) inputField).getText();
            userInput = buffer != null ? buffer.toString() : "";
            name = ((JTextArea) inputField).getName();
        } else {
            throw new IllegalArgumentException("The component passed is not supported");
        }
        String text = null;
        // Input that must be an address or space-free is fully trimmed. Other input loses only its
        // leading blanks, so trailing spaces still count toward the length check.
        if ((flags & InputValidator.FLAG_NO_SPACES) == InputValidator.FLAG_NO_SPACES ||
                (flags & InputValidator.FLAG_IP_ADDRESS) == InputValidator.FLAG_IP_ADDRESS ||
                ((flags & InputValidator.FLAG_IP_OR_EMPTY) == InputValidator.FLAG_IP_OR_EMPTY)) {
            text = userInput.trim();
        } else {
            text = trimLeadingSpaces(userInput);
        }
        // Only the first failing check sets the error, in this order: unsupported characters
        // (skipped with FLAG_SKIP_URL_CHECK), length, spaces, letters and digits only, required,
        // address. With FLAG_REQUIRED|FLAG_NO_SPACES, an entry of "a b" therefore reports the
        // space problem before anything else.
        if (error == null && (flags & InputValidator.FLAG_SKIP_URL_CHECK) != InputValidator.FLAG_SKIP_URL_CHECK &&
                AsdmDeviceUtils.findUnsupportedLine(text) != null) {
            error = ValidationMessages.unsupportedCharacters(name);
        } else if ((flags & InputValidator.FLAG_MAX_LENGTH) == InputValidator.FLAG_MAX_LENGTH && max_len > 0 && text.length() > max_len) {
            error = ValidationMessages.charLimitExceeded(name, max_len, text.length() - max_len);
        } else if ((flags & InputValidator.FLAG_NO_SPACES) == InputValidator.FLAG_NO_SPACES && text.indexOf(" ") >= 0) {
            error = ValidationMessages.spacesNotAllowed(name);
        } else if ((flags & InputValidator.FLAG_ALPHANUMERIC) == InputValidator.FLAG_ALPHANUMERIC && !isAlphanumeric(text)) {
            error = ValidationMessages.lettersAndNumbersOnly(name);
        } else if ((flags & InputValidator.FLAG_REQUIRED) == InputValidator.FLAG_REQUIRED && text.length() <= 0) {
            error = ValidationMessages.cannotBeEmpty(name);
        } else if ((flags & InputValidator.FLAG_IP_ADDRESS) == InputValidator.FLAG_IP_ADDRESS || (flags & InputValidator.FLAG_IP_OR_EMPTY) == InputValidator.FLAG_IP_OR_EMPTY) {
            if ((flags & InputValidator.FLAG_IP_OR_EMPTY) == InputValidator.FLAG_IP_OR_EMPTY && IpAddress.isValidAddress(text)) {
                return true;
            }
            error = ValidationMessages.invalidIpAddressMessage(name);
            // if IP address check failed then check whether the input is DNS
            if ((flags & InputValidator.FLAG_IP_ADDRESS) == InputValidator.FLAG_IP_ADDRESS) {
                if (!isValidHostname(text)) {
                    error = ValidationMessages.invalidDnsName(name);
                } else {
                    error = null;
                }
            }
        }
        // Focus always returns to the offending field, whether the error is shown in a dialog or
        // thrown.
        if (error != null && asdm != null) {
            showErrorAndFocus(asdm, inputField, error);
            return false;
        } else if (error != null) {
            focusAndSelect(inputField);
            throw new IllegalArgumentException(error);
        }
        return true;
    }

    /**
     * Applies maximum length, required and no-spaces together (FLAG_ALL_BASIC).
     */
    public static boolean validateInputFieldDefault(Object asdm, Component inputField, int max_len) {
        return validateInputField(asdm, inputField, max_len, FLAG_ALL_BASIC);
    }

    /**
     * Accepts whole numbers from 1 to 65535 through the long-field validator, reporting errors
     * against parent.
     */
    public static boolean validateIntField(Component parent, JTextField intField, int maxLength) {
        return validateLongFieldWithDefault(parent, intField, 1, 65535, maxLength);
    }

  

    /**
     * Accepts 1 to 65535 through validateIntRangeEditor.
     */
    public static boolean validateRangeEditor(Object asdm, LabeledTextField userInput,
            int maxLength) {
        return validateIntRangeEditor(asdm, userInput, 1, 65535, maxLength);
    }

    /**
     * Passes 0 as the third argument, and only values above 0 are shown as a default, so the
     * empty-field message names no default.
     */
    public static boolean validateVlanField(Object asdm, LabeledTextField userInput) {
        return validateRangeEditor(asdm, userInput, 0);
    }

    /**
     * Both fields must first pass the 1 to 65535 check; the first failure returns at once with its
     * own dialog. Then the trimmed values must be strictly increasing, so 10 and 10 is rejected
     * with the message on the first field.
     */
    public static boolean validateFirstLessThanSecond(Object asdm, LabeledTextField firstInput,
            LabeledTextField secondInput) {
        boolean valid = validateRangeEditor(asdm, firstInput, 0);
        if (!valid) {
            return false;
        }
        valid = validateRangeEditor(asdm, secondInput, 0);
        if (!valid) {
            return false;
        }
        int idx1 = Integer.parseInt(firstInput.getText().trim());
        int idx2 = Integer.parseInt(secondInput.getText().trim());
        if (idx1 >= idx2) {
            showErrorAndFocus(asdm, (Component) firstInput, "The " + firstInput.getLabel()
                    + " must be smaller than the " + secondInput.getLabel() + ".");
            return false;
        }
        return true;
    }
    /**
     * Shared shape of the range validators that follow. An empty text gives the empty-field
     * message; otherwise the code from Firewall.validateMinMaxValue is read as 3 for not numeric
     * and 1 for out of range, and other codes pass. defaultValue appears in the empty message only
     * when it is above 0. The text is passed untrimmed.
     */
    public static boolean validateDoubleRange(Object asdm, LabeledTextField userInput, double min, double max, double defaultValue) {
        if (asdm == null || userInput == null) {
            throw new IllegalArgumentException("Software Error.\nowner = " + asdm + "\nuserInput = " + userInput);
        }
        String error = null;
        String str = userInput.getText();
        String defVal = "";
        if (defaultValue > 0) {
            defVal = defaultValue + "";
        }
        int err = Firewall.validateMinMaxValue(str, min, max);
        if (str.length() <= 0) {
            error = ValidationMessages.emptyWithDefault(userInput.getLabel(), defVal);
        } else if( err == 3){
            error = ValidationMessages.numbersOnly(userInput.getLabel());
        }else if(err == 1){
            error = ValidationMessages.rangeMessage(userInput.getLabel(),min+"", max+"");
        }
        if (error != null) {
            showErrorAndFocus(asdm, userInput.getComponent(), error);
            return false;
        }
        return true;
    }
    /**
     * The same pattern as validateDoubleRange, with int bounds. For example min 1 and max 10 with
     * the text "12" reports the range 1 to 10.
     */
    public static boolean validateIntRangeEditor(Object asdm, LabeledTextField userInput, int min,
            int max, int defaultValue) {
        if (asdm == null || userInput == null) {
            throw new IllegalArgumentException("Software Error.\nowner = " + asdm + "\nuserInput = " + userInput);
        }
        String error = null;
        String str = userInput.getText();
        String defVal = "";
        if (defaultValue > 0) {
            defVal = defaultValue + "";
        }
        int err = Firewall.validateMinMaxValue(str, min, max);
        if (str.length() <= 0) {
            error = ValidationMessages.emptyWithDefault(userInput.getLabel(), defVal);
        } else if( err == 3){
            error = ValidationMessages.numbersOnly(userInput.getLabel());
        }else if(err == 1){
            error = ValidationMessages.rangeMessage(userInput.getLabel(),min+"", max+"");
        }
        if (error != null) {
            showErrorAndFocus(asdm, userInput.getComponent(), error);
            return false;
        }
        return true;
    }

    /**
     * Long.MIN_VALUE is not above 0, so the empty-field message shows no default.
     */
    public static boolean validateLongRangeEditor(Object asdm, LabeledTextField userInput, long min,
            long max) {
        return validateLongRangeWithDefault(asdm, userInput, min, max, Long.MIN_VALUE);
    }

    /**
     * The same pattern as the int version, with long bounds, labelled by the LabeledTextField.
     */
    public static boolean validateLongRangeWithDefault(Object asdm, LabeledTextField userInput,
            long min, long max, long defaultValue) {
        if (asdm == null || userInput == null) {
            throw new IllegalArgumentException("Software Error.\nowner = " + asdm + "\nuserInput = " + userInput);
        }
        String error = null;
        String str = userInput.getText();
        String defVal = "";
        if (defaultValue > 0) {
            defVal = defaultValue + "";
        }
        int err = Firewall.validateMinMaxValue(str, min, max);
        if (str.length() <= 0) {
            error = ValidationMessages.emptyWithDefault(userInput.getLabel(), defVal);
        } else if( err == 3){
            error = ValidationMessages.numbersOnly(userInput.getLabel());
        }else if(err == 1){
            error = ValidationMessages.rangeMessage(userInput.getLabel(),min+"", max+"");
        }
        if (error != null) {
            showErrorAndFocus(asdm, userInput.getComponent(), error);
            return false;
        }
        return true;
    }

    /**
     * Unlike the LabeledTextField versions, this trims the text and uses the component's name as
     * the label. It selects the text again after the dialog.
     */
    public static boolean validateTextRange(Object asdm, JTextComponent userInput, long min,
            long max, long defVal) {
        if (asdm == null || userInput == null) {
            throw new IllegalArgumentException("Software Error.\nowner = " + asdm + "\nuserInput = " + userInput);
        }
        String error = null;
        String str = userInput.getText().trim();
        String defaultValue = "";
        if (defVal > 0) {
            defaultValue = defVal + "";
        }
        int err = Firewall.validateMinMaxValue(str, min, max);
        if (str.length() <= 0) {
            error = ValidationMessages.emptyWithDefault(userInput.getName(), defaultValue);
        } else if( err == 3){
            error = ValidationMessages.numbersOnly(userInput.getName());
        }else if(err == 1){
            error = ValidationMessages.rangeMessage(userInput.getName(),min+"", max+"");
        }
        if (error != null) {
            showErrorAndFocus(asdm, userInput, error);
            userInput.selectAll();
            return false;
        }
        return true;
    }

    /**
     * The default of -1 keeps the empty-field message free of a default value.
     */
    public static boolean validateIntFieldDefault(Component parent, JTextField intField,
            int min, int max) {
        return validateIntFieldWithDefault(parent, intField, min, max, -1);
    }

    /**
     * Validates the trimmed text of a plain JTextField with int bounds. Focus and selection are
     * requested again after showErrorAndFocus.
     */
    public static boolean validateIntFieldWithDefault(Component parent, JTextField intField,
            int min, int max, int defaultValue) {
        String error = null;
        String name = intField.getName();
        String str = intField.getText().trim();
        String defVal = "";
        if (defaultValue > 0) {
            defVal = defaultValue + "";
        }
        int err = Firewall.validateMinMaxValue(str, min, max);
        if (str.length() <= 0) {
            error = ValidationMessages.emptyWithDefault(name, defVal);
        } else if( err == 3){
            error = ValidationMessages.numbersOnly(name);
        }else if(err == 1){
            error = ValidationMessages.rangeMessage(name,min+"", max+"");
        }
        if (error != null) {
            showErrorAndFocus(parent, intField, error);
            intField.requestFocus();
            intField.selectAll();
            return false;
        }
        return true;
    }

    /**
     * The default of -1 leaves no default in the empty-field message.
     */
    public static boolean validateLongField(Component parent, JTextField longField, long min,
            long max) {
        return validateLongFieldWithDefault(parent, longField, min, max, -1L);
    }

    /**
     * Long-bounded twin of validateIntFieldWithDefault, with the same trimming and refocusing.
     */
    public static boolean validateLongFieldWithDefault(Component parent, JTextField longField,
            long min, long max, long defaultValue) {
        String error = null;
        String name = longField.getName();
        String str = longField.getText().trim();
        String defVal = "";
        if (defaultValue > 0) {
            defVal = defaultValue + "";
        }
        int err = Firewall.validateMinMaxValue(str, min, max);
        if (str.length() <= 0) {
            error = ValidationMessages.emptyWithDefault(name, defVal);
        } else if( err == 3){
            error = ValidationMessages.numbersOnly(name);
        }else if(err == 1){
            error = ValidationMessages.rangeMessage(name,min+"", max+"");
        }
        if (error != null) {
            showErrorAndFocus(parent, longField, error);
            longField.requestFocus();
            longField.selectAll();
            return false;
        }
        return true;
    }

    /**
     * A required hexadecimal field with no default shown.
     */
    public static boolean validateHexField(Component parent, JComponent hexField, int min, int max) {
        return validateHexFieldWithDefault(parent, hexField, min, max, -1, false);
    }

    /**
     * Passes the optional flag through, so an empty field can be accepted.
     */
    public static boolean validateHexFieldOptional(Component parent, JComponent hexField, int min,
            int max, boolean optional) {
        return validateHexFieldWithDefault(parent, hexField, min, max, -1, optional);
    }

    
    /**
     * Reads the text of a JTextField or the selected combo item; other component types throw. A 0x
     * or 0X prefix is stripped before the hex range check. On error the field is focused and
     * selected, then a dialog is shown when parent is set, or an IllegalArgumentException is
     * thrown when it is null.
     */
    public static boolean validateHexFieldWithDefault(Component parent,
            JComponent hexField, int min, int max, int defaultValue, boolean optional) {
        Object owner = null;
        String str = null;
        if (hexField instanceof JTextField) {
            str = ((JTextField) hexField).getText();
        } else if (hexField instanceof JComboBox) {
            Object item = ((JComboBox) hexField).getSelectedItem();
            str = item != null ? item.toString() : "";
        } else {
            throw new IllegalArgumentException("The component passed is not supported");
        }
        if (str.startsWith("0x") || str.startsWith("0X")) {
            str = str.substring(2);
        }
        String error = null;
        String name = hexField.getName();
        String defVal = "";
        if (defaultValue > 0) {
            defVal = defaultValue + "";
        }
        int err = Firewall.validateHexMinMaxValue(str, min, max);
        // The emptiness test runs after prefix stripping, so an optional field holding just "0x"
        // is also accepted.
        if (str.length() == 0 && optional) {
            return true;
        } else if (str.length() <= 0) {
            error = ValidationMessages.emptyWithDefault(name, defVal);
        } else if (err == 3) {
            error = ValidationMessages.hexOnly(name);
        } else if (err == 1) {
            // The bounds are shown in hex; for example min 0 and max 255 read "0x0" and "0xff".
            error = ValidationMessages.rangeMessage(name, "0x" + Integer.toHexString(min), "0x" + Integer.toHexString(max));
        }
        if (error != null) {
            hexField.requestFocus();
            if (hexField instanceof JTextField) {
                ((JTextField) hexField).selectAll();
            }
            if (parent != null) {
                showErrorAndFocus(parent, hexField, error);
            } else {
                throw new IllegalArgumentException(error);
            }
            return false;
        }
        return true;
    }

    /**
     * An empty text is rejected here with the plain "cannot be empty" message. Double.MIN_VALUE is
     * the smallest positive double, so it would pass the default test, but it only feeds the
     * empty-field message, which cannot occur after this check.
     */
    public static boolean validateDoubleRequired(Object asdm, LabeledTextField userInput, double min,
            double max) {
        if (asdm == null || userInput == null) {
            throw new IllegalArgumentException("Software Error.\nowner = " + asdm + "\nuserInput = " + userInput);
        }
        if (userInput.getText().length() <= 0) {
            showErrorAndFocus(asdm, userInput.getComponent(), ValidationMessages.cannotBeEmpty(
                    userInput.getLabel()));
            return false;
        }
        return validateDoubleRange(asdm, userInput,min, max, Double.MIN_VALUE);
    }
   

    /**
     * Same as the double version. Integer.MIN_VALUE is not above 0, so no default would be shown
     * anyway.
     */
    public static boolean validateIntRequired(Object asdm, LabeledTextField userInput, int min,
            int max) {
        if (asdm == null || userInput == null) {
            throw new IllegalArgumentException("Software Error.\nowner = " + asdm + "\nuserInput = " + userInput);
        }
        if (userInput.getText().length() <= 0) {
            showErrorAndFocus(asdm, userInput.getComponent(), ValidationMessages.cannotBeEmpty(
                    userInput.getLabel()));
            return false;
        }
        return validateIntRangeEditor(asdm, userInput, min, max, Integer.MIN_VALUE);
    }

    /**
     * Uses trimmed emptiness, which matches validateTextRange, since that method trims too.
     */
    public static boolean validateTextIntRequired(Object asdm, JTextComponent userInput, int min,
            int max) {
        if (asdm == null || userInput == null) {
            throw new IllegalArgumentException("Software Error.\nowner = " + asdm + "\nuserInput = " + userInput);
        }
        if (userInput.getText().trim().length() <= 0) {
            showErrorAndFocus(asdm, userInput, ValidationMessages.cannotBeEmpty(userInput.getName()));
            return false;
        }
        return validateTextRange(asdm, userInput, min, max, Integer.MIN_VALUE);
    }

   
    /**
     * Checks the MAC address format only, without the multicast test.
     */
    public static boolean validateNetAddress(Object asdm, JTextComponent userInput) {
        return validateMacAddress(asdm, userInput, false);
    }

    /**
     * Empty text is rejected first. The MacAddress constructor decides the format, and its
     * NumberFormatException becomes the XXXX.XXXX.XXXX message. When asked, addresses with the
     * multicast bit set are rejected as well.
     */
    public static boolean validateMacAddress(Object asdm, JTextComponent userInput, boolean checkNonmulticastAdress) {
        String str = userInput.getText().trim();
        if (str.length() == 0) {
            showErrorAndFocus(asdm, userInput, ValidationMessages.cannotBeEmpty(userInput.getName()));
            return false;
        }
        MacAddress maca = null;
        Object r = null;
        try {
            maca = new MacAddress(str);
        } catch (NumberFormatException e) {
            showErrorAndFocus(asdm, userInput, "The " + userInput.getName() + " must be in the format " + "XXXX.XXXX.XXXX, where each X is a hexadecimal character [0123456789abcdefABCDEF].\n");
            return false;
        }

        if (checkNonmulticastAdress) {
            if (maca.isMulticast()) {
                showErrorAndFocus(asdm, userInput, "The " + userInput.getName() + " " + maca.toString() + " must not set the " + "multicast bit, 0100.0000.0000.\n ");

                return false;
            }
        }


        return true;
    }

    /**
     * Returns true for an empty string. Character.isLetterOrDigit also accepts non-ASCII letters
     * and digits.
     */
    public static boolean isAlphanumeric(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isLetterOrDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true on the first alphabetic character, which may also be non-ASCII; an empty string
     * gives false.
     */
    public static boolean containsLetter(String text) {
        char[] chs = text.toCharArray();
        for (char ch : chs) {
            if (Character.isAlphabetic(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each part has one or two digits and matches() requires the whole string, so "7:5:3" fits but
     * "07:05:003" and " 7:05:03" do not.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})");
    /**
     * Accepts a time whose hour is below 24 and whose minute and second are below 60. "23:59:59"
     * passes, while "24:00:00" matches the pattern but fails the range test and gets the same
     * format message.
     */
    public static boolean validateTimeField(Object asdm, LabeledTextField userInput) {
        String str = userInput.getText();
        if (str.isEmpty()) {
            showErrorAndFocus(asdm, userInput.getComponent(), ValidationMessages.cannotBeEmpty(userInput.getLabel()));
            return false;
        }
        Matcher matcher = TIME_PATTERN.matcher(str);
        if (matcher.matches()) {
            int hour = Integer.parseInt(matcher.group(1));
            int minute = Integer.parseInt(matcher.group(2));
            int second = Integer.parseInt(matcher.group(3));
            if (hour < 24 && minute < 60 && second < 60) {
                return true;
            }
        }
        showErrorAndFocus(asdm, userInput.getComponent(), "The " + userInput.getLabel() + " must be in the format hh:mm:ss.");
        return false;
    }

    /**
     * Uses the same rules as validateTimeField but returns null for bad input and otherwise
     * reformats through ObjectComparator.formatTime, so "7:5:3" is rebuilt from hour 7, minute 5
     * and second 3.
     */
    public static String normalizeTime(String timeStr) {

        Matcher matcher = TIME_PATTERN.matcher(timeStr);
        if (matcher.matches()) {
            int hour = Integer.parseInt(matcher.group(1));
            int minute = Integer.parseInt(matcher.group(2));
            int second = Integer.parseInt(matcher.group(3));
            if (hour < 24 && minute < 60 && second < 60) {
                return ObjectComparator.formatTime(hour, minute, second);
            }
        }
        return null;
    }

    /**
     * Removes only leading ' ' characters; tabs and trailing spaces stay, so "  ab " becomes "ab
     * ".
     */
    public static String trimLeadingSpaces(String text) {
        int pos = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                pos++;
            } else {
                break;
            }
        }
        return text.substring(pos);
    }
    /**
     * Mode 1 is USAGE_CANNOT_DELETE: any use blocks the deletion and returns false.
     */
    public static boolean checkObjectInUse(int type, String name,
            String displayName,String descriptor)
    {
        return checkObjectInUseWithMode(type, name, displayName,descriptor,1);
    }

    /**
     * Uses the object name as its display name too.
     */
    public static boolean checkObjectInUseSimple(int type, String name,String descriptor)
    {
        return checkObjectInUse(type, name, name,descriptor);
    }

    /**
     * The current device's dispatch fills entries with the objects that use the given one, each
     * read as an Assignment label. With no users the method returns true. Modes 2 and 4 ask Yes/No
     * and return true only on answer 1. Modes 1 and 3, and any other value, show an error and
     * return false.
     */
    public static boolean checkObjectInUseWithMode(int type, String name,
            String displayName,String descriptor,int mode)
    {
        Vector entries = new Vector();
        MainFrameController.currentDevice().dispatch(type, name, entries);
        int used = entries.size();
        if (used > 0) {
            if (used > 1) {
                // drop entries whose display name repeats the previous one
                Vector tmp = new Vector(entries.size());
                // Only neighbours are compared: the labels [A, A, B] shrink to [A, B], while [A,
                // B, A] keep all three.
                tmp.add(entries.get(0));
                for (int i = 1; i < used; i++) {
                    if (!(((Assignment) entries.get(i-1)).getLabel().equals(
                            ((Assignment) entries.get(i)).getLabel())))
                    {
                        tmp.add(entries.get(i));
                    }
                }
                entries = tmp;
                used = entries.size();
            }
            StringBuffer msg1 = new StringBuffer();
            StringBuffer msg2 = null;

            // Modes 2 and 4 are USAGE_CONFIRM_DELETE and USAGE_DELETE_WITH_DEPENDENTS.
            if (mode == 2 || mode == 4) {
                // use is actually allowed here, so brief notice
                msg1.append("You are about to delete ");
                msg1.append(descriptor);
                msg1.append(' ');
                msg1.append(displayName);
                msg1.append(", which is being used by");
            } else {
                msg1.append(descriptor);
                msg1.append(' ');
                msg1.append(displayName);

                // A mode other than 1 or 3 in this branch gets no reason text, only the descriptor
                // and the name.
                if(mode == 1)
                    msg1.append(" cannot be deleted because it is being used by");
                else if ( mode == 3)
                    msg1.append(" cannot be edited because it is being used by");
            }

            // A single user is named inline, as in "... being used by X.". Several users end the
            // headline with ':' and go into a details text with one "    - label" line each.
            if (used == 1) {
                msg1.append(' ');
                msg1.append(((Assignment) entries.get(0)).getLabel());
                msg1.append('.');
            } else {
                msg1.append(':');
                msg2 = new StringBuffer();
                for (int i = 0; i < used; i++) {
                    if (i > 0) {
                        msg2.append('\n');
                    }
                    msg2.append("    - ");
                    msg2.append(((Assignment) entries.get(i)).getLabel());
                }
            }

            // The details question exists only for modes 2 and 4. Its presence decides between a
            // Yes/No warning and an error with a single OK button.
            String detailMsg2 = null;
            if (mode == 2) {
                detailMsg2 = "Do you want to continue?";
            }
            else if (mode == 4) {
                detailMsg2 = "If continued, above configuration(s) will " +
                        "be deleted along with the " + descriptor +". Do you  want to continue?";
            }
            if (msg2 != null) {
                if (detailMsg2 != null) {
                    return (DialogHelper.showDetailsDialog(null, "Warning", msg1.toString(),
                            msg2.toString(), detailMsg2, 1,
                            "Yes", "No") == 1);
                } else {
                    DialogHelper.showDetailsDialog(null, "Error", msg1.toString(), msg2.toString(),
                            null, 2, "OK", null);
                    return false;
                }
            } else {
                if (detailMsg2 != null) {
                    return (DialogHelper.showConfirm(null, "Warning", msg1.toString() + detailMsg2, 1, "Yes", "No", null, null, null) == 1);
                } else {
                    MessageDialogs.showAlert(null, msg1.toString(), 2);
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Like checkObjectInUse, but the caller chooses the mode and the name doubles as the display
     * name.
     */
    public static boolean checkObjectInUseByName(int type, String name,
            String descriptor,int mode)
    {
        return checkObjectInUseWithMode(type, name, name,descriptor,mode);
    }
    /**
     * Returns "disk0:" when the device family check on the current device is true, and "flash:"
     * otherwise.
     */
    public static String getFileSystemRoot() {
        return MainFrameController.currentDevice().isAsaFamily() ? "disk0:" : "flash:";
    }

    /**
     * Joins the message and the exception text with a blank line between them. A message that is
     * only whitespace is dropped, and nothing is shown when both parts are empty.
     */
    public static void showException(String msg, Exception ex) {
        String buff = "";
        if (msg != null && msg.trim().length() > 0) {
            buff = buff + msg + "\n\n";
        }
        if (ex != null && ex.getMessage() != null) {
            buff = buff + ex.getMessage();
        }
        if (buff.length() <= 0) {
            return;
        }
        MessageDialogs.showMessage(Log.getParentFrame(), buff, 3);
    }

   

   

    /**
     * Whether "flash:/" is allowed depends on the current device's module family check.
     */
    public static boolean validateFilePath(String path, String dialogName,
            boolean allowEmpty) {
            return validateFilePathWithFlags(path, dialogName, allowEmpty,
        MainFrameController.currentDevice().isModuleFamily());
    }

    /**
     * An empty path is accepted only with allowEmpty; otherwise it gets an empty-field dialog. In
     * context mode with major version level 2 or above, the path must start with a file system
     * configured for the context. Everywhere else it must start with disk0:/ or disk1:/, or
     * flash:/ when allowFlash is set.
     */
    public static boolean validateFilePathWithFlags(String path, String dialogName,
            boolean allowEmpty, boolean allowFlash) {
        boolean valid = false;

        if (path.length() == 0) {
            if (allowEmpty) {
                valid = true;
            } else {
                MessageDialogs.showMessage(Log.getActiveWindow(),
                        ValidationMessages.cannotBeEmpty(dialogName), 2);
            }
        } else {
            if (MainFrameController.isContextMode() &&
                    MainFrameController.isContextMode() &&
                    MainFrameController.currentDevice().getMajorVersionLevel() >= 2) {
                FlashFileLister lister = FlashFileLister.getInstance(
                        MainFrameController.getInstance2().getConfigModel());
                // The flash listing is loaded only when the lister's cache is empty, so a listing
                // that was already loaded is reused.
                if (lister.getFiles().isEmpty()) {
                    lister.listFlashFiles();
                }
                FileSystemNode shared = null;
                FileSystemNode privat = null;
                int count =0;
                // Only root nodes count: read-only ones become the shared file system and the rest
                // the private one. When several roots share a kind, the last one listed wins.
                for (FileSystemNode entry : (Vector<FileSystemNode>) lister.getFiles()) {
                    if( entry.getParent() == null) {
                        if(entry.isReadOnly()) {
                            shared = entry;
                        } else {
                            privat = entry;
                        }
                    }
                }

                if(privat == null && shared == null){
                    MessageDialogs.showMessage(Log.getActiveWindow(),
                        "Private (read and write) and Shared (read only) file systems are not configured for"
                        + " this context. Those can be done in system context through " +
                        "storage url configuration under context mode.",2);
                    return false;
                }


                // The private disk also accepts a bare "flash:" prefix, with no slash required
                // here.
                String name = "";
                if (privat != null) {
                    if(path.startsWith(privat.getDiskName()) ||
                            path.startsWith("flash:")) {
                        return true;
                    }
                    name = privat.getDiskName() + ", " + "flash:";
                }

                if(shared != null) {
                    if(path.startsWith(shared.getDiskName())) {
                        return true;
                    }
                      if(!name.isEmpty()) {
                        name += " or ";
                    }
                    name += shared.getDiskName();
                }

                // With both file systems present the message reads "<dialogName> must start with
                // <private>, flash: or <shared>".
                name = dialogName + " must start with "+name;

                MessageDialogs.showMessage(Log.getActiveWindow(), name, 2);
                return false;
            }

            // The disk prefixes need their trailing slash, so "disk0:file" is rejected.
            if (path.startsWith("disk0:/") || path.startsWith("disk1:/")) {
                valid = true;
            }
            if (!valid && allowFlash && path.startsWith("flash:/")) {
                valid = true;
            }
            if (!valid) {
                String msg = dialogName + " must start with '" + "disk0:" + "/'" + " OR " + "'" + "disk1:" + "/' (if exists.)";
                if (allowFlash) {
                    msg = msg + " OR '" + "flash:" + "/'";
                }
                MessageDialogs.showMessage(Log.getActiveWindow(), msg, 2);
            }
        }
        return valid;
    }

    /**
     * Checks a dotted NET address. The first group and the last group have 2 or 4 hex characters
     * and the middle groups have 4. There are 5 to 11 groups in all, the first character is a
     * decimal digit, and the address ends in "00". For example "49.0001.1111.2222.3333.00" passes.
     */
    public static boolean validateNetNsap(Object asdm, JTextComponent userInput) {
        String str = userInput.getText().trim();
        String[] data = str.split("\\.");
        String msg = "The NET address must be in the format " +
                "XX.XXXX....XXXX.XX, where each X is a hexadecimal " +
                "character [0123456789abcdefABCDEF] and the total " +
                "length of the NET address must be between 16 and 40 characters.";
        // The hex-only test runs on the text with all dots removed, before the group structure is
        // examined.
        if (!str.replace(".", "").matches("-?[0-9a-fA-F]+")) {
            showErrorAndFocus(asdm, userInput, msg);
            return false;
        }
        // For example "49.0001.00" has only 3 groups and is rejected here.
        if (data.length < 5 || data.length > 11) {
            showErrorAndFocus(asdm, userInput, msg);
            return false;
        }
        if (data[0].length() != 2 && data[0].length() != 4) {
            showErrorAndFocus(asdm, userInput, msg);
            return false;
        }
        // every group between the first and the last must have 4 characters
        for (int i = 1; i < data.length - 1; i++) {
            if (data[i].length() != 4) {
                showErrorAndFocus(asdm, userInput, msg);
                return false;
            }
        }
        // A leading hex letter is rejected separately, with its own message, because it already
        // passed the hex-only test.
        if (Character.toString(str.charAt(0)).matches("-?[a-fA-F]+")) {
            showErrorAndFocus(asdm, userInput, "The NET address must begin with a decimal character [0123456789]");
            return false;
        }
        // Checking for the last octet
        if (data[data.length - 1].length() != 2 && data[data.length - 1].length() != 4) {
            showErrorAndFocus(asdm, userInput, msg);
            return false;
        }
        // Both a 2- and a 4-character last group must end in "00"; "12.00" passes and "12.0100"
        // passes too.
        String netSel = data[data.length - 1];
        if (!netSel.substring(netSel.length() - 2).equals("00")) {
            msg = "The NSAP value of the NET address must be 00 and " +
                    "the last two digits of the NET address must be 00.";
            showErrorAndFocus(asdm, userInput, msg);
            return false;
        }
        return true;
    }

    public static boolean isValidHostname(String hostname) {
        // Hostname is required and limited to 255 characters
        if(hostname.length() == 0  || hostname.length() > 255){
            return false;
        }
        // trailing dot is not accepted
        if (hostname.endsWith(".")) {
            return false;
        }
        // split drops trailing empty strings, so without the endsWith test above "a.b." would
        // split into two valid labels. Leading or doubled dots do produce empty labels, which the
        // loop rejects.
        String[] split = hostname.split("\\.");
        for (int index = 0; index < split.length; index++) {
            /*
             * Each label must be between 1 and 63 characters,
             */
            if (split[index].length() == 0 || split[index].length() > 63) {
                return false;
            }
            /*
             * a label must start and end with an alphanumeric character;
             * the middle characters may be alphanumeric or a hyphen.
             */
            if (!split[index].matches("[a-zA-Z0-9]([a-zA-Z0-9\\-]*[a-zA-Z0-9])?")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when, after the call, no list entry is selected (index -1).
     */
    public static boolean selectComboItem(String selectedItem, JComboBox combobox) {
        combobox.setSelectedItem(selectedItem);
        if (combobox.getSelectedIndex() == -1) {
            return false;
        }
        return true;
    }

    /**
     * Checks level 15 and shows a message on failure.
     */
    public static boolean checkPrivilegeFifteen() {
        return checkPrivilegeLevel(15);
    }

    /**
     * Checks level 15; showMsg decides whether the refusal dialog appears.
     */
    public static boolean checkPrivilegeWithMessage(boolean showMsg) {
        return checkPrivilegeAndNotify(15, showMsg);
    }

    /**
     * Checks the given level and always shows the message on refusal.
     */
    public static boolean checkPrivilegeLevel(int reqPrivilege) {
        return checkPrivilegeAndNotify(reqPrivilege, true);
    }

    public static int getPrivilegeLevel() {
        return DeviceContext.getUserContext().getPrivilegeLevel();
    }

    /**
     * Refuses only when the user's level is below the requirement and Log reports that privileges
     * are enforced. Without enforcement every level passes. On refusal a console line is printed
     * and, when showMsg is set, a dialog is shown.
     */
    public static boolean checkPrivilegeAndNotify(int reqPrivilege, boolean showMsg) {
        int current = DeviceContext.getUserContext().getPrivilegeLevel();
        if (current < reqPrivilege && Log.isPrivilegeEnforced()) {
            if (showMsg) {
                System.out.println("Privilege MESSAGE");
                MessageBox.showMessage(MainFrameController.getInstance(), "You do not have enough privileges to perform this action.", 2);
            }
            return false;
        }
        return true;
    }

    // Component Positioning Methods
    public static void shiftComponentRight(Component component, int xDiff) {
        // Reads the current bounds, shifts x by the given pixels (negative moves left), and writes
        // them back.
        Rectangle curRect = component.getBounds();
        curRect.x += xDiff;
        component.setBounds(curRect);
    }

    /**
     * A positive yDiff moves the component up, because it is subtracted from y.
     */
    public static void shiftComponentUp(Component component, int yDiff) {
        Rectangle curRect = component.getBounds();
        curRect.y -= yDiff;
        component.setBounds(curRect);
    }

    /**
     * A positive value shrinks the height; the top edge stays put.
     */
    public static void shrinkComponentHeight(Component component, int heightDiff) {
        Rectangle curRect = component.getBounds();
        curRect.height -= heightDiff;
        component.setBounds(curRect);
    }

    /**
     * The listener is removed around setSelected, so it does not fire for this programmatic
     * change. It is added back afterwards even if it was not registered before.
     */
    public static void setCheckedSilently(AbstractButton component, ItemListener listener,
            boolean isChecked) {
        component.removeItemListener(listener);
        component.setSelected(isChecked);
        component.addItemListener(listener);
    }

   
    /**
     * Builds the hint list from the toString of each model entry. A ListDataIntelliHints already
     * stored in the "intelliHints" client property only gets the new list, so caseSensitive takes
     * effect only when the hints are first created. The combo's editor component must be a
     * JTextComponent.
     */
    public static void setupIntelliHints(JComboBox component, boolean caseSensitive) {
        List<String> items = new ArrayList<String>();
        ComboBoxModel customersList = component.getModel();
        int size = customersList.getSize();
        for (int i = 0; i < size; i++) {
            items.add(customersList.getElementAt(i).toString());
        }
        Object list = component.getClientProperty("intelliHints");
        if (list instanceof ListDataIntelliHints) {
            ((ListDataIntelliHints) list).setCompletionList(items);
        } else {
            JTextComponent editor = (JTextComponent) component.getEditor().getEditorComponent();
            ListDataIntelliHints intelliHints = new ListDataIntelliHints(editor, items);
            intelliHints.setCaseSensitive(caseSensitive);
            component.putClientProperty("intelliHints", intelliHints);
        }
    }
    /**
     * Returns true only when the track or SLA id changed, the entry is non-null, its
     * isTimingChanged check against an empty KeyEntry is true, and the user's answer is 1. No
     * change returns false without a dialog.
     */
    public static boolean checkMonitoringChanged(JPanel panel,int originalTrack,int newTrack,long originalSla,long newSla,
            KeyEntry mon){

        if(originalTrack != newTrack || originalSla != newSla) {

            if(mon != null && mon.isTimingChanged(new KeyEntry(null))) {
            int result =DialogHelper.showConfirm(panel, "Monitoring Options",
                    "Track or SLA ID has changed, Do you want to update the Monitoring Options "
                    +"?\nTo update the monitoring options" +
                            ", click on the Monitoring Options button.", 1,
                            "Yes", "No", null, null, null);
                return (result == 1);
            }
        }
        return false;
    }

    /**
     * Track ids outside 1 to 500 are rejected with focus on the field.
     */
    public static boolean validateTrackId(JPanel parent,NumberField idNumber) {
        int id = idNumber.getNumber();
        if(id < 1 || id > 500) {
            showErrorAndFocus(parent, idNumber, "Track ID must be between 1 and 500.");
            return false;
        }
        return true;
    }

    /**
     * The checks run in order and the first failure returns false: track id range, track id not
     * taken, valid IP, SLA id range, SLA id not taken, non-empty interface name.
     */
    public static boolean validateTrackEntry(JPanel parent,NumberField trackIdField,int origTrackId,
      JTextField ip,NumberField slaField,long origSlaId,String nameIf) {
        int trackId = trackIdField.getNumber();
        if(!validateTrackId(parent, trackIdField)) {
            return false;
        }
        if(trackId != origTrackId){
            // Uniqueness is checked only when the id changed, so saving an entry under its own id
            // is not reported as a clash.
            PartitionIndex licenses = MainFrameController.currentDevice().getTrackTable();
            if(null != licenses && licenses.getEntryByKey(Integer.toString(trackId)) != null) {
                showErrorAndFocus(parent, trackIdField, "A Track object with this id already exists, Use a different ID.");
                return false;
            }
        }
        if(!IpAddress.isValidAddress(ip.getText().trim())) {
            showErrorAndFocus(parent, ip, "Invalid track IP address. ");
            return false;
        }
        int slaId = slaField.getNumber();
        if(slaId < 1 ||slaId > 2147483647L) {
            showErrorAndFocus(parent, slaField, ValidationMessages.slaIdRange);
            return false;
        }
        if(slaId != origSlaId){
            PartitionSizes slas = MainFrameController.currentDevice().getSlaMonitors();
            if(null != slas && slas.getById(Integer.toString(slaId)) != null) {
                showErrorAndFocus(parent, slaField, "A SLA Monitor object with this id already exists, Use a different ID.");
                return false;
            }
        }

        // The interface-name failure uses a plain message without refocusing any field.
        if(null != nameIf && nameIf.length() > 0 ) {
            return true;
        }
        MessageDialogs.showMessage(parent,"Tracking cannot be enabled on an interface without name.",2);
        return false;
    }

    /**
     * Accepts only 1 to 255 inclusive.
     */
    public static final boolean isValidPortNumber(int port) {
        if (port < 1 || port > 255) {
            return false;
        }
        return true;
    }

   
  public static long calculateHostCount(String ipAddress, String subnetMask) {

        long hostCount = 0;
        long temp = 0 ;
        String[] subMask = new String[4];
        int index = 0;
        StringBuffer hostBits = new StringBuffer();
        StringTokenizer tokens = new StringTokenizer(subnetMask, ".");

  // first calculate the binary value of each octet of the subnet mask

   while (tokens.hasMoreTokens()) {
                String str = tokens.nextToken();
                temp = Integer.parseInt(str);
                // toBinaryString drops leading zeros ("0" for 0, "11000000" for 192), which is why
                // the octets are padded to 8 characters below.
                subMask[index] = Integer.toBinaryString((int) temp);
                index++;
   }

  // the host bits are the mask octets beyond the class network part of the address

                temp = Integer.parseInt(ipAddress.split("\\.")[0]);

                // A first octet of 1 to 126 takes mask octets two to four, 128 to 191 takes octets
                // three and four, and every other value, 127 included, takes only the last octet.
                if (temp >= 1 && temp <= 126)
                {
                 hostBits.append(padBinaryString(subMask[1],8)).append(padBinaryString(subMask[2],8)).append(padBinaryString(subMask[3],8));

                }
                else if (temp >= 128 && temp <= 191)
                {
                    hostBits.append(padBinaryString(subMask[2],8)).append(padBinaryString(subMask[3],8));

                }
                else
                {
                    hostBits.append(padBinaryString(subMask[3],8));

                }

                for (int i = 0; i < hostBits.length(); i++)
                {
                    char value = hostBits.charAt(i);
                    if(value == '0')
                    {
                        hostCount++;
                    }
                }

                hostCount = (long) (Math.pow(2,hostCount) - 2);
                return hostCount;
            }


  /**
   * Left-pads with '0' up to max characters; a longer string comes back unchanged. For example
   * "101" with max 8 becomes "00000101".
   */
  public static String padBinaryString(String base , int max) {

          int diff = max - base.length();
          String str="";
          for(int i=0;i<diff;i++)
              str  = "0"+str;
          if(diff!=0)
          base = str + base;

          return base;
  }

   /**
    * Returns the dotted forms of the next totNumofHosts addresses after the start held in
    * defaultVal. The array must have four octets and is advanced in place, so the caller's array
    * ends on the last address. Returning a HashSet means the order of the addresses is lost.
    */
   public static Set generateAddressRange(int[] defaultVal , long totNumofHosts){

    Set set = new HashSet();
    int finalResult = 0;
    String ops="";


    for(long i = totNumofHosts; i > 0; i--) {

    // Packs the four octets into one int, most significant first. An octet above 127 makes the int
    // negative, but the >>> and & 0xff below recover it.
    finalResult = ((defaultVal[0] << (8*3)) | ((defaultVal[2] << (8*1))))
               | ((defaultVal[1] << (8*2))) | ((defaultVal[3] << (8*0)));


   finalResult = finalResult + 1;
   if(((byte)finalResult) == -1)
        finalResult++;
    // Writes the incremented address back into the array so that the next iteration continues from
    // it.
    defaultVal[0] = ((finalResult >>> (8*3)) & 0xff);
    defaultVal[1] = ((finalResult >>  (8*2)) & 0xff);
    defaultVal[2] = ((finalResult >>  (8*1)) & 0xff);
    defaultVal[3] = ((finalResult >>  (8*0)) & 0xff);

    ops = new String((Integer.valueOf(defaultVal[0])).toString() + '.' + (Integer.valueOf(defaultVal[1])).toString()+
                '.'+(Integer.valueOf(defaultVal[2]).toString() + '.' + (Integer.valueOf(defaultVal[3]).toString())));
    set.add(ops);
        }
        return set;
    }

  /**
   * Formats the host range of the interface's primary address under its getLbwMask mask.
   */
  public static String formatAddressRange(FirewallInterface iface)
  {
      IpAddress address = iface.getPrimaryIp();
      NetworkMask mask = iface.getLbwMask();
      return formatSubnetRange(address, mask);
  }

  public static String formatSubnetRange(IpAddress hostAddress, NetworkMask mask)
  {
      IpAddress first = hostAddress.getFirstHost(mask);
      IpAddress last = hostAddress.getLastHost(mask);
      String msg = "(" + first.toString() +
          " to " + last.toString() + ")";
      return msg;
  }

  /**
   * Accepts an IPv4 literal, or a name that the device's getPrimaryBlocks lookup resolves. The
   * result must differ from the interface's primary address and lie inside its subnet. Each
   * failure shows a dialog naming the field and the interface.
   */
  public static boolean validateInSubnet(Component parent, JTextField displayField,
     FirewallInterface iface)
  {
      String checkName = displayField.getText().trim();
      if (!IpAddress.isValidIpv4(checkName)) {
          com.cisco.pdm.pdmdata.acl.IpAddress addr = MainFrameController.currentDevice().getPrimaryBlocks().getAddressByName(checkName) ;
          if (null == addr) {
              showErrorAndFocus(parent, displayField, "The " +
                  displayField.getName() +
                  " is an invalid IP address or hostname.");
              return false;
          }
          checkName = addr.toString();
      }

      IpAddress entered = new IpAddress(checkName);
      IpAddress effective = iface.getPrimaryIp();
      NetworkMask mask = iface.getLbwMask();
      String ifaceName = iface.getNameIf() == null ? iface.getDisplayName() :
          iface.getNameIf();

      // The comparison is on address text, so a name resolving to the interface address is caught
      // as well.
      if(checkName.equals(effective.toString())) {
            showErrorAndFocus(parent, displayField, "The " +
                  displayField.getName() + " cannot be the same as the " +
                  ifaceName + " interface IP address.");
            return false;
      }

      if (!entered.isInRange(effective, mask)) {
          IpAddress first = effective.getFirstHost(mask);
          IpAddress last = effective.getLastHost(mask);
          showErrorAndFocus(parent, displayField, "The " +
              displayField.getName() + " must be within the subnet of the " +
              ifaceName + " interface: " + first.toString() +
              " to " + last.toString());
          return false;
      }
      return true;
  }

    /**
     * Returns false for a null pool, for a pool whose start or end is outside the subnet of
     * ip/mask, and for an ip lying within the pool span as isBefore orders the addresses.
     * Otherwise it returns true.
     */
    public static boolean validateInRange(IpLocalPool pool, String ip, String mask) {
        if (pool == null) {
            return false;
        }
        String start = pool.getStartAddressString();
        String end = pool.getEndAddressString();
        IpAddress checkAddress = new IpAddress(ip);
        NetworkMask checkMask = null;
        // Family 512 is the value validateIpByVersion treats as IPv4; its mask is a dotted string.
        // Other families take mask as a prefix length.
        if (pool.getAddressFamily() == 512) {
            checkMask = new NetworkMask(mask);
        } else {
            checkMask = new NetworkMask(Integer.parseInt(mask), true);
        }
        IpAddress sStart = new IpAddress(start);
        IpAddress sEnd = new IpAddress(end);
        if (!sStart.isInRange(checkAddress, checkMask) || !sEnd.isInRange(checkAddress, checkMask)) {
            return false;
        }
        if (!checkAddress.isBefore(sStart) && !sEnd.isBefore(checkAddress)) {
            return false;
        }
        return true;
    }

   /**
    * Formats a pattern as "name: value".
    */
   public static String formatNameValue(RegularExpression pattern) {
        return pattern.getName()+": "+pattern.getValue();
    }

   /**
    * One "name: value" line per match. With includeType the class name comes first as a header and
    * every line is tab-indented. The final newline is removed, so an empty class without a header
    * gives "".
    */
   public static String formatAttributeList(RegexClass regexClass, boolean includeType) {
        StringBuffer buffer = new StringBuffer();
        char newline = '\n';
        if(includeType) {
           buffer.append(regexClass.getClassName());
            buffer.append(":\n");
        }
        for(Enumeration list = regexClass.getValueEnumeration(); list.hasMoreElements(); ) {
            RegexClass.RegexMatch match = (RegexClass.RegexMatch)list.nextElement();
            if(includeType) {
                buffer.append('\t');
            }
            buffer.append(match.getRegex().getName());
            buffer.append(": ");
            buffer.append(match.getRegex().getValue());
            buffer.append(newline);
        }
        int last = buffer.length() - 1;
        if(last>=0 && buffer.charAt(last) == newline) {
            buffer.deleteCharAt(last);
        }
        return buffer.toString();
    }


/**
 * Depth-first search in child order that returns the first JTree found, or null. The argument must
 * be a Container, because it is cast without a check.
 */
public static JTree findTree(Component component)
{
    Container container = (Container) component;
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
        Component c = components[i];
        if( c instanceof JTree) {
            return (JTree)c;
        }
        if (c instanceof Container) {
            JTree tree = findTree(c);
            if(tree != null) {
                return tree;
            }
        }
    }
    return null;
}

   /**
    * Created on first use and then shared, so later callers get the same chooser with whatever
    * directory and filters it was left with.
    */
   static JFileChooser fileChooser = null;
   static JFileChooser directoryChooser = null;

    /**
     * If building the chooser throws under the current look and feel, the cross-platform look and
     * feel is switched in for the construction and the previous one is restored afterwards.
     * Failures to switch are ignored.
     */
    public static JFileChooser getFileChooser() {
        if ( fileChooser != null) {
            return fileChooser;
        }
        try {
            fileChooser = new JFileChooser();
        } catch(Exception e) {
            LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
            String laf = UIManager.getCrossPlatformLookAndFeelClassName();
            try {
                UIManager.setLookAndFeel(laf);
            } catch(Exception ex) {
            }
            fileChooser = new JFileChooser();
            try {
                UIManager.setLookAndFeel(lookAndFeel);
            } catch(Exception ex) {
            }
        }
        return fileChooser;
    }

/**
 * Same lazy creation and look-and-feel fallback as getFileChooser. Directory-only mode is set in
 * the normal path.
 */
public static JFileChooser getDirectoryChooser() {
        if ( directoryChooser != null) {
            return directoryChooser;
        }
        try {
            directoryChooser = new JFileChooser();
            directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } catch(Exception e) {
            LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
            String laf = UIManager.getCrossPlatformLookAndFeelClassName();
            try {
                UIManager.setLookAndFeel(laf);
            } catch(Exception ex) {
            }
            directoryChooser = new JFileChooser();
            try {
                UIManager.setLookAndFeel(lookAndFeel);
            } catch(Exception ex) {
            }
        }
        return directoryChooser;
    }

    /**
     * Rejects only a non-empty name containing '/'. Empty text passes.
     */
    public static boolean validateHostname(Object asdm, JTextField userInput) {
        String hostname = userInput.getText().trim();
        if(!isNullOrEmpty(hostname) && (hostname.contains("/"))) {
            showErrorAndFocus(asdm, userInput, userInput.getName() + " : % Invalid Hostname.");
            return false;
        }
        return true;
    }

    /**
     * Version 512 requires IPv4 and 1024 requires IPv6; any other value accepts either. The error
     * message names the expected kind.
     */
    public static boolean validateIpByVersion(Object asdm, JTextField userInput, int version) {
        
         String str = userInput.getText().trim();
         boolean flag;
         switch(version )
         {
             case 512 :
                 flag = IpAddress.isValidIpv4(str);
                 break;

             case 1024 :
                 flag  = IPv6Utils.isIPv6Address(str);
                 break;

             default :
                 flag = IpAddress.isValidAddress(str);
         }

         if(!flag){
             String ver;
             switch(version )
            {
             case 512 :
                 ver = "IPv4";
                 break;

             case 1024 :
                 ver = "IPv6";
                 break;

             default : ver = "IP";
             }

             showErrorAndFocus(asdm, userInput, "The "
                + userInput.getName() + " is an invalid " + ver +" address.");
             return false;

         }
         return true;


     }

   

   /**
    * Largest value with 1, 2, ... 9 digits, then Integer.MAX_VALUE as the last entry. Since no int
    * exceeds it, the counting loop always stops inside the array for non-negative input.
    */
   private static final int[] DIGIT_LIMITS_INT = new int[] {
      9, 99, 999, 9999, 99999,
      999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE
   };

   /**
    * The same ladder for long, ending at Long.MAX_VALUE so that the loop always stops.
    */
   private static final long[] DIGIT_LIMITS_LONG = new long[] {
      9L, 99L, 999L, 9999L, 99999L,
      999999L, 9999999L, 99999999L, 999999999L, 9999999999L,
      99999999999L, 999999999999L, 9999999999999L, 99999999999999L,
      999999999999999L, 9999999999999999L, 99999999999999999L, 999999999999999999L, Long.MAX_VALUE
   };

   /// counts the digits in the int
   private static int countIntDigits(int value)
   {
      int i = 0;
      // For example 1234 is above 9, 99 and 999 but not 9999, so i ends at 3 and the result is 4.
      while (value > DIGIT_LIMITS_INT[i]) {
         i++;
      }
      return i + 1;
   }

   /// counts the digits in the long
   private static int countLongDigits(long value)
   {
      int i = 0;
      while (value > DIGIT_LIMITS_LONG[i]) {
         i++;
      }
      return i + 1;
   }

   /**
    * A negative value counts one extra for the minus sign; -57 gives 2 + 1 = 3.
    */
   public static int intDigitLength(int value)
   {
      return (value < 0) ? countIntDigits(-value) + 1 : countIntDigits(value);
   }

   /**
    * Same as intDigitLength for long values.
    */
   public static int longDigitLength(long value)
   {
      return (value < 0) ? countLongDigits(-value) + 1 : countLongDigits(value);
   }

   /**
    * The anonymous panel forwards getName and setName to the wrapped component, so code that reads
    * or sets the panel's name, such as the name-based error messages, uses the inner component's
    * name.
    */
   public static JPanel wrapInPanel(Component component)
   {
      JPanel outer = new JPanel() {
          @Override
          public String getName() {
              return component.getName();
          }
          @Override
          public void setName(String name) {
              component.setName(name);
          }
      };
      FormBuilder fb = new FormBuilder("default", outer);
      fb.addComponent(component);
      return outer;
   }

   /**
    * Creates a JLabel from the text and delegates.
    */
   public static JPanel labelledPanel(Component component, String label)
   {
      JLabel jlabel = new JLabel(label);
      return labelledPanelWithLabel(component, jlabel);
   }

   /**
    * Lays the label and the component out in one row using the column spec "default, lgap, pref".
    * The name is forwarded as in wrapInPanel.
    */
   public static JPanel labelledPanelWithLabel(Component component, JLabel jlabel)
   {
      JPanel outer = new JPanel() {
          @Override
          public String getName() {
              return component.getName();
          }
          @Override
          public void setName(String name) {
              component.setName(name);
          }
      };
      FormBuilder fb = new FormBuilder("default, lgap, pref", outer);
      fb.addLabelledComponent(component, jlabel);
      return outer;
   }

   /**
    * The header count sets how many model columns are read for each row. Cell values go in as
    * their string form, so a null cell prints "null". The title and bottom text are inserted as
    * given.
    */
   public static String buildHtmlTable(String title, String[] headers, String bottom, TableModel tmodel) {
           StringBuffer buf = new StringBuffer();
           buf.append("<html>");
           buf.append("<p>");
           buf.append(title);
           buf.append("</p><br>");
           buf.append("<table border=1>");
           buf.append("<tr>");

           for (int i = 0, n = headers.length; i < n; i++) {
               buf.append("<td><b>" + headers[i] + "</b></td>");
           }
           buf.append("</tr>");

           for (int row = 0; row < tmodel.getRowCount(); row++) {
               buf.append("<tr>");
               for (int col = 0; col< headers.length; col++) {
                   Object object = tmodel.getValueAt(row, col);
                   // A List cell has its elements joined with <br> inside a single cell.
                   if (object instanceof List) {
                       buf.append("<td>");
                       boolean emptyList = true;
                       for (int k=0; k<((List)object).size(); k++) {
                           if (!emptyList) {
                               buf.append("<br>");
                           }
                           buf.append(((List)object).get(k));
                           emptyList = false;
                       }
                       buf.append("</td>");
                   }
                   else {
                       buf.append("<td>" + tmodel.getValueAt(row, col) + "</td>");
                   }
               }
               buf.append("</tr>");
           }

           buf.append("</table>");
           buf.append("<br>");
           buf.append(bottom);
           buf.append("<br>");

           return buf.toString();
       }

     public static boolean isNullOrEmpty(String str) {
         return (str == null || str.length() == 0);
     }
      /**
       * Returns "" when every whitespace-separated token is valid, otherwise the message for the
       * first bad token. A token is valid as a number from 1 to 4294967295 or as "aa:nn" with both
       * parts from 0 to 65535. For example "100 65000:1" passes and "70000:1" fails.
       */
      public static String validateCommunity(String community) {
        Long num;
          String msg = "";
          String[] tokens = community.split("\\s");
          for (int i = 0; i < tokens.length; i++) {
         	community= tokens[i];
         if(!community.contains(":")){
          try {
              num = Long.parseLong(community.trim());
              if( num < 1 || num > 4294967295L){
                                       msg +="Community must be between "+1+" and "+4294967295L+".";
                                  return msg;
                                    }
                  } catch(NumberFormatException ex) {
                  	return msg += "Community must be numeric or aa:nn format.";
                  }
         }
         else{
          // More than one ':' is reported as an invalid format. A non-numeric part is reported as
          // not numeric or aa:nn.
          try{
            String[] commstr=community.split(":");
            if(commstr.length > 2){
                msg+="Community is not a valid format";
                return msg;
            }
            for(int ik=0;ik<commstr.length;ik++){
                 Integer s  = Integer.parseInt(commstr[ik]);
                    if(s < 0 || s > 65535){
                       msg += "Comminity must be between "+0+" and "+65535+" for aa:nn format.";
                       return msg;
                }
            } 
             }catch(NumberFormatException ex){            
                    return msg += "Community must be numeric or aa:nn format.";
                 }
            }
        }
         
      return msg;
     }
     /**
      * Evaluates to 65536*major + minor, so "1.2" becomes 65538.
      */
     public static long computeSequence(int major,int minor){
        long value = 0;
        value=((65535L*major) + (major+minor));
        return value;
     }

    /**
     * Equal strings match at once. Otherwise each side written "major.minor" is converted through
     * computeSequence, so "1.2" equals "65538". "1" and "1.0" do not match, because only the
     * dotted side is converted (to 65536).
     */
    public static boolean isSameValue(String existingValue,String currentValue){
         String existing=existingValue;
         String current=currentValue;
         String tempStr =null;
         String tempStr2=null;
         String[] val1;
         String[] val2;
        boolean isSameValue=false;
        if(existing.equals(current))
             isSameValue=true;

        if(!isSameValue) {
        	if(existing.contains(".")){
            tempStr=existing;
            val1=tempStr.split("\\.");
            tempStr=String.valueOf(computeSequence(Integer.parseInt(val1[0]),Integer.parseInt(val1[1])));
            existing=tempStr;
        }
        }
        if(!isSameValue){
        if(current.contains(".")){
            tempStr2=current;
            val2=tempStr2.split("\\.");
            tempStr2=String.valueOf(computeSequence(Integer.parseInt(val2[0]),Integer.parseInt(val2[1])));
            current=tempStr2;
        }
        }
        if(!isSameValue) {
             if(existing.equals(current))
                 isSameValue=true;
             }

        return isSameValue;
     }

    /**
     * Accepts 1 to 4294967295, or the dotted form a.b with a from 1 to 65535 and b from 0 to
     * 65535. For example "100" and "1.0" pass, while "0" fails on range and "1.2.3" is invalid.
     */
    public static boolean validateSctpPort(String portNum,String title,String prev){

        Object owner = title;
        if(portNum.trim().isEmpty()){
            MessageDialogs.showAlert(owner, prev+" cannot be empty.", 2);
            return false;
        }else {
            // Read as in the other validators: 0 for valid, 1 for out of range, 3 for not numeric.
            // A non-numeric value gets a second chance in the dotted form.
            int validate1 =ConfigObject.validateMinMaxValue(portNum,1L, 4294967295L);
            if(validate1 == 0){
                return true;
            }else if (validate1 == 1) {
                MessageDialogs.showAlert(title, ValidationMessages.rangeMessage(prev, "1", "4294967295"), 2);
                return false;

            }else if(validate1 == 3){
                // check if the value entered is in format part1.part2
                String[] parts=portNum.split("\\.");
                // For example "1.70000" has two parts, but the second is out of range and gets the
                // 1.0 to 65535.65535 message.
                if(parts.length == 2){
                     String operand1=parts[0];
                     String operand2=parts[1];
                     int validateOperand1 =ConfigObject.validateMinMaxValue(operand1, 1, 65535);
                     int validateOperand2 =ConfigObject.validateMinMaxValue(operand2, 0, 65535);
                     if(validateOperand1 == 3 || validateOperand2 == 3){
                         MessageDialogs.showAlert(title, "Invalid "+prev+".", 2);
                         return false;
                     }else if(validateOperand1 == 1 || validateOperand2 == 1){
                         MessageDialogs.showAlert(title, ValidationMessages.rangeMessage(prev, "1.0", "65535.65535"),
                                 2);
                         return false;
                     }
                }else{
                    MessageDialogs.showAlert(title, "Invalid "+prev+".", 2);
                    return false;
                }
            }
        }
        return true;

  }
    /**
     * When the container holds exactly one JScrollPane, returns the children of its viewport,
     * which is the scrolled content, instead of the scroll pane. Otherwise the direct children are
     * returned.
     */
    public static Component[] getVisibleComponents(Container container) {
        Component[] cmpnts = container.getComponents();
        if ((cmpnts != null) && (cmpnts.length == 1) && (cmpnts[0] instanceof JScrollPane)) {
          JScrollPane sp = (JScrollPane)cmpnts[0];
          cmpnts = sp.getComponents();
          for (int i=0; i<cmpnts.length; i++) {
            if (cmpnts[i] instanceof JViewport) {
              cmpnts = ((JViewport)cmpnts[i]).getComponents();
              break;
            }
          }
        }
        return cmpnts;
      }
    
    /**
     * Both ends are optional. Each accepts a number from 0 to 4294967295 or a payload name known
     * to PortMatch, and leading zeros are refused. When a max is given, a min must exist and be
     * lower, so min 5 and max 5 fails. When owner is a StringBuffer, the accepted values are
     * appended as "min max", numbers being replaced by their names where PortMatch knows one.
     */
    public static boolean validatePayloadRange(JTextField txtMinPayloadId,JTextField txtMaxPayloadId,Object owner) {
        String minVal = txtMinPayloadId.getText().trim();
        Long minPayloadId=-1L;
        Long maxPayloadId = -1L;
        String minStrVal="";
        
        if (minVal.length() > 0) {
            // A single "0" is allowed; "05" is refused.
            if (minVal.length() > 1 && minVal.charAt(0) == '0') {
                MessageDialogs.showMessage(txtMinPayloadId, "Minimum Payload PID value should not start with zero's(0).", 2);
                txtMinPayloadId.requestFocus();
                return false;
            }

            // A number is shown by its known name when one exists. A non-number is looked up as a
            // name, and an unknown name leaves the id at -1, which fails the range check below.
            try {
            	minPayloadId = Long.parseLong(minVal);
               minStrVal=PortMatch.sctpPayloadName(minPayloadId.intValue());
                if (minStrVal == null) {

                    minStrVal = minVal;
                }
          
            } catch (NumberFormatException e) {
               int intVal = PortMatch.parseSctpPayloadType(minVal);
               if (intVal != -1) {
                 minStrVal = minVal;
                 minPayloadId = Long.parseLong(Integer.toString(intVal));

                }
            }
            if (minPayloadId < 0 || minPayloadId > 4294967295L) {
                MessageDialogs.showMessage(txtMinPayloadId, "SCTP Minimum payload pid must be between 0 and 4294967295 or a " +
                        "well known payload pid name, e.g. bicc, calcap, etc.",
                        2);
                txtMinPayloadId.requestFocus();
                return false;
            }

            if(owner instanceof StringBuffer) {
                ((StringBuffer) owner).append(minStrVal);
            }
           }
        String maxVal = txtMaxPayloadId.getText().trim();
        String maxStrVal  = "";

        if(maxVal.length() > 0) {
                if (maxVal.length() > 1 && maxVal.charAt(0) == '0') {
                    MessageDialogs.showMessage(txtMaxPayloadId, "Maximum Payload PID value should not start with zero's(0).", 2);
                    txtMaxPayloadId.requestFocus();
                    return false;
                }

           try {
            	maxPayloadId = Long.parseLong(maxVal);
               maxStrVal=PortMatch.sctpPayloadName(maxPayloadId.intValue());
                if (maxStrVal == null) {

                    maxStrVal = maxVal;
                }

           } catch (NumberFormatException e) {
               int intVal = PortMatch.parseSctpPayloadType(maxVal);
               if (intVal != -1) {
                 maxStrVal = maxVal;
                 maxPayloadId = Long.parseLong(Integer.toString(intVal));

                }

           }

            if (maxPayloadId < 0 || maxPayloadId > 4294967295L) {
                MessageDialogs.showMessage(txtMaxPayloadId, "SCTP Maximum payload pid must be between 0 and 4294967295 or a " +
                        "well known payload pid name, e.g. bicc, calcap, etc.",
                        2);
                txtMaxPayloadId.requestFocus();
                return false;
            }
            // When the max field is filled and above 0 but the min field was empty (id still -1),
            // the min is reported as required.
            if (minPayloadId == -1L && maxPayloadId > 0) {
                MessageDialogs.showMessage(txtMinPayloadId, "Minimum Payload PID canot be empty. ", 2);
                txtMinPayloadId.requestFocus();
                return false;
            }
            if (minPayloadId >= maxPayloadId) {
                MessageDialogs.showMessage(txtMaxPayloadId, "Minimum Payload PID canot be greater than Maximum Payload PID. ", 2);
                txtMaxPayloadId.requestFocus();
                return false;
            }
            if(owner instanceof StringBuffer) {
                 ((StringBuffer)owner).append(" "+maxStrVal);
            }
        }
        
        return true;
      }
     
   /// enumeration to help with days
   public enum Month {
      /**
       * February is stored as 28 days; getDaysInMonth adds the leap day.
       */
      JAN("January", "Jan", 31), FEB("February", "Feb", 28),
      MAR("March", "Mar", 31),   APR("April", "Apr", 30),
      MAY("May", "May", 31),     JUN("June", "Jun", 30),
      JUL("July", "Jul", 31),    AUG("August", "Aug", 31),
      SEP("September", "Sep", 30), OCT("October", "Oct", 31),
      NOV("November", "Nov", 30),  DEC("December", "Dec", 31);

      final String fullName;
      final String shortName;
      final private int dayCount;

      /**
       * Case-insensitive lookup by the three-letter name; returns null when nothing matches.
       */
      public static Month fromAbbreviation(String abb) {
         for (Month value : Month.values()) {
            if (value.shortName.equalsIgnoreCase(abb)) {
               return value;
            }
         }
         return null;
      }

      /**
       * Throws RuntimeException for an ordinal outside 0 to 11, for example -1 from a combo box
       * with no selection.
       */
      public static Month fromOrdinal(int ord) {
         Month[] months = Month.values();
         if (ord < 0 || ord >= months.length) {
            throw new RuntimeException("Illegal month ordinal.");
         }
         return months[ord];
      }

      /// returns the number of days in this month; February uses the year of its next occurrence
      int getDaysInMonth()
      {
         int days = dayCount;
         if (this == FEB) {
            GregorianCalendar calendar = new GregorianCalendar();
            int year;
            // For example in March or later, February of the following year is checked, while in
            // January or February the current year's February is used.
            if (calendar.get(Calendar.MONTH) > Calendar.FEBRUARY) {
               year = calendar.get(Calendar.YEAR) + 1;
            }
            else {
               year = calendar.get(Calendar.YEAR);
            }
            if (calendar.isLeapYear(year)) {
               days = 29;
            }
         }
         return days;
      }

      private Month(String fname, String sname, int days)
      {
         fullName = fname;
         shortName = sname;
         dayCount = days;
      }

      /**
       * Enum display shows the short name, while populateMonths fills combo boxes with the full
       * name.
       */
      @Override
      public String toString() {
         return shortName;
      }
   }

   /**
    * Adds Integer items over a fixed year range, unlike populateDays, which adds String items.
    */
   public static void populateYears(JComboBox comboBox)
   {
      for (int i = 1993; i <= 2035; ++i) {
         comboBox.addItem(i);
      }
   }

   /**
    * Adds the full month names in enum order, so a selected index equals the Month ordinal that
    * syncMonthDay relies on.
    */
   public static void populateMonths(JComboBox comboBox)
   {
      Month[] months = Month.values();
      for (Month month: months) {
         comboBox.addItem(month.fullName);
      }
   }

   /**
    * Rebuilds the list only when its size differs from the month's day count, so switching between
    * months of equal length keeps the current selection.
    */
   public static void populateDays(JComboBox comboBox, int monthOrdinal)
   {
      Month month = Month.fromOrdinal(monthOrdinal);
      int days = month.getDaysInMonth();

      int count = comboBox.getItemCount();
      if (count != days) {
         comboBox.removeAllItems();
         for (int i = 1; i <= days; ++i) {
            comboBox.addItem(Integer.toString(i));
         }
      }
   }

   /// synchronize day count to month
   public static void syncMonthDay(JComboBox monthBox, JComboBox dayBox)
   {
       // The month box must have a selection, since index -1 makes fromOrdinal throw. The day
       // index is read before populateDays, because rebuilding the list clears the selection.
       int monthOrdinal = monthBox.getSelectedIndex();
       Month month = Month.fromOrdinal(monthOrdinal);

       int dayCount = dayBox.getSelectedIndex();
       // reset available days
       populateDays(dayBox, monthOrdinal);
       // set day count in limit only
       if (dayCount + 1 > month.getDaysInMonth()) {
          // For example day 31 (index 30) of March, switched to April with 30 days: 31 > 30, so
          // the first day is selected.
          dayBox.setSelectedIndex(0);
       }
       else {
          dayBox.setSelectedIndex(dayCount);
       }
    }
    /// validate that the double quotes in the string are balanced;
    /// a string containing spaces must be enclosed in quotes
   public static boolean isValidQuotedString(String text)
   {
      // Rejects text with a space unless it both starts and ends with a double quote. It also
      // rejects text starting with a quote when the quote count is 1 or 3 or more, and text with
      // exactly two quotes that starts with one but does not end with one. "\"a b\"" passes, while
      // "a b", "\"ab" and "\"a\"b" fail.
      boolean valid = true;
      int quotes = 0;
      for (int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (c == '"') {
            ++quotes;
         }
      }
      // The middle test is false for 0 or 2 quotes and otherwise reduces to whether the text
      // starts with a quote.
      if ((text.indexOf(' ') != -1 && (!(text.startsWith("\"") && text.endsWith("\"")))) ||
          ((quotes <= 2 && quotes != 1) ? false : (text.startsWith("\""))) ||
          (quotes == 2 && text.startsWith("\"") && !(text.endsWith("\"")))) {
         valid = false;
      }
      return valid;
   }


   /**
    * Pairs each model's display name with a fixed count, returned by getPortCount.
    */
   public enum FirewallModel {
       FPR_2110("FPR-2110", 23),
       FPR_2120("FPR-2120", 23),
       FPR_2130("FPR-2130", 28),
       FPR_2140("FPR-2140", 38);

       final String modelName;
       final int portCount;

       private FirewallModel(String name, int count) {
           this.modelName = name;
           this.portCount = count;
       }

       public String getModelName() {
           return this.modelName;
       }

       public int getPortCount() {
           return this.portCount;
       }
   }

   public enum AsaModel {
   ASA5585_SSP_10, ASA5585_SSP_20, ASA5585_SSP_40, ASA5585_SSP_60, ASA5512, ASA5515;

   }

   /**
    * Enum display shows the channel text instead of the constant name.
    */
   public enum ChannelPlane {
        ASA_BACKPLANE ("backplane channel"),
        ASA_MGMTPLANE ("managementplane channel"),
        ASA_CTRLPLANE ("controlplane channel"),
        ASA_NLPPLANE ("nlp_int_tap channel");
        private final String planeName;

        ChannelPlane(String name)
        {
            planeName = name;
        }

        public String getPlaneName()
        {
            return planeName;
        }

        @Override
        public String toString()
        {
           return planeName;
        }

   }
    /**
     * Allows the feature on platforms the current device does not recognise. On known platforms it
     * defers to the Log feature-availability flag.
     */
    public static boolean checkRemoteFeature() {

         if(!MainFrameController.currentDevice().isKnownPlatform())
         {
             return true;
         }
         if(!Log.isFeatureAvailable())
         {
            return false;
         }
        return true;
    }
}
