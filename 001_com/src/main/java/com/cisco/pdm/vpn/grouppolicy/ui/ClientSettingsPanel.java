/*
 * Builds the client-settings form of a VPN group policy as a Swing panel, choosing its rows from
 * the capabilities of the device returned by MainFrameController.currentDevice(). A static
 * initializer fills the shared activeModules table once, when the class loads. It uses the
 * server's module display names when that map is non-empty, and otherwise one of two hard-coded
 * tables. loadModuleList and loadModuleListForVersion can later swap the hard-coded choice but
 * leave a server-derived table alone. Each instance reads activeModules when its module combo is
 * created, then lays out Inherit checkboxes beside radios, text fields and sub-panels. The panel
 * holds no policy data itself; its widgets are package-visible fields that other code reads.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * GUI for client settings of VPN group policy
 */

public class ClientSettingsPanel extends JPanel
{
   
    /**
     * Two parallel rows: row 0 holds module identifiers and row 1 their display names, so column i
     * of both rows describes one module. This two-module table is the fallback chosen by the load
     * methods when the extended table does not apply.
     */
    public static final String[][] defaultModules =
        {{"dart",  "vpngina" },
         {"Cisco Diagnostic AnyConnect Reporting Tool (DART)", "Start Before Logon (VPN Client's GINA)" }};

    /**
     * Same two-row shape as defaultModules with six modules, chosen only when isNewVersion holds
     * and a 3.0-or-later client is detected or given.
     */
    public static final String[][] extendedModules =
        {{"dart",  "vpngina", "nam", "ipsec", "posture", "telemetry" },
         {"Cisco Diagnostic AnyConnect Reporting Tool (DART)", "Start Before Logon (VPN Client's GINA)", "Network Access Manager (NAM)", "IPSec Plug-in", "Posture Module", "Telemetry Module" }};

    /**
     * Shared by every instance. It starts as defaultModules and is replaced by the static
     * initializer or the load methods, so panels built at different times can see different module
     * lists; row 1 feeds moduleListCombo.
     */
    public static String[][] activeModules = defaultModules;

    /**
     * True when the current device's version is 8.4 or higher; set once at class load.
     */
    static boolean isNewVersion;
    /**
     * Set once at class load when the server supplied a non-empty display-name map; from then on
     * both load methods return without touching activeModules.
     */
    static boolean hasServerModules;

    /**
     * Runs once, when the class is first used, so a current device must be available at that
     * moment. Worked example: on an 8.4 device, a map holding dart, vpngina, nam and telemetry
     * gives rows of length 4. Telemetry is held aside and written to index 3 after the other three
     * fill indexes 0 to 2 in HashMap iteration order, so only the telemetry entry has a fixed
     * position.
     */
    static
    {
        isNewVersion = MainFrameController.currentDevice().getVersionFloat() >= 8.4f;
        HashMap<String, String> map = SvcProfilesUtil.getModuleDisplayNames();
        if (map != null && (map.size() > 0))
        {
            hasServerModules = true;
            if (MainFrameController.currentDevice().getVersionFloat() >= 8.4f)
            {
                // Sized for every server module, since on newer devices all of them are kept.
                activeModules = new String[2][map.size()];
            }
            else
            {
                // Older devices keep at most dart and vpngina, so two columns are enough.
                activeModules = new String[2][2];
            }
            int i = 0;
            String tmpName = null;
            for (String name : map.keySet())
            {
                // On older devices any other name is skipped here, before the telemetry test below
                // is reached.
                if (!isNewVersion && !name.equals("vpngina") && !name.equals("dart"))
                    continue;
                // A name containing telemetry in any letter case is saved rather than placed, so
                // that it can be appended after the loop.
                if (name.toLowerCase().indexOf("telemetry") >= 0)
                    tmpName = name;
                else
                {
                    activeModules[0][i] = name;
                    activeModules[1][i++] = map.get(name);
                }
            }
            // Appends the saved telemetry entry after all other modules, so it is always the last
            // column.
            if (tmpName != null)
            {
                activeModules[0][i] = tmpName;
                activeModules[1][i++] = map.get(tmpName);
            }
            // Trims both rows to the count actually filled, so no null names reach the combo. For
            // example, an older device whose map has dart but no vpngina goes from length 2 to 1.
            activeModules[0] = Arrays.copyOf(activeModules[0], i);
            activeModules[1] = Arrays.copyOf(activeModules[1], i);
        }
        else
            loadModuleList();
    }
    
    /**
     * Picks extendedModules only when the device is 8.4 or higher and
     * SvcProfilesUtil.isAc3OrLaterInstalled() is true, and defaultModules otherwise. Reassigning
     * activeModules affects only panels built afterwards, because combos that already exist were
     * created from the earlier table.
     */
    public static void loadModuleList()
    {
        if (hasServerModules) // no need to hard-code module list
            return;
        
        if (isNewVersion && SvcProfilesUtil.isAc3OrLaterInstalled())
            activeModules = extendedModules;
        else
            activeModules = defaultModules;
    }
    
    /**
     * Same choice as loadModuleList, but based on a given client version string. A compareVersions
     * result of zero or more against "3.0.0" selects extendedModules, so "3.0.0" itself qualifies,
     * provided isNewVersion also holds.
     */
    public static void loadModuleListForVersion(String version)
    {
        if (hasServerModules) // no need to hard-code module list
            return;
        
        if (isNewVersion && SvcProfilesUtil.compareVersions(version, "3.0.0") >= 0)
            activeModules = extendedModules;
        else
            activeModules = defaultModules;
    }

    /**
     * Each setting below follows one pattern: an Inherit checkbox plus the controls for an
     * explicit value, laid out together on one form row.
     */
    JCheckBox inheritKeepInstallerCheck = new JCheckBox("Inherit");
    JRadioButton keepInstallerYesRadio = new JRadioButton("Yes");
    JRadioButton keepInstallerNoRadio = new JRadioButton("No");
    
    JCheckBox inheritSslCompressionCheck = new JCheckBox("Inherit");
    JRadioButton sslCompressionEnableRadio = new JRadioButton("Enable");
    /**
     * LZS appears only on devices passing the version-2 check in the constructor, where the enable
     * radio is relabelled Deflate.
     */
    JRadioButton lzsRadio = new JRadioButton("LZS");
    JRadioButton sslCompressionDisableRadio = new JRadioButton("Disable");

    JCheckBox inheritDtlsCompressionCheck = new JCheckBox("Inherit");
    JRadioButton dtlsCompressionEnableRadio = new JRadioButton("Enable");
    JRadioButton dtlsCompressionDisableRadio = new JRadioButton("Disable");

    JCheckBox inheritKeepaliveCheck = new JCheckBox("Inherit");
    JCheckBox keepaliveDisableCheck = new JCheckBox("Disable");
    /**
     * Assigned by createKeepalivePanel during construction; it is null until then.
     */
    JLabel intervalLabel;
    JTextField keepaliveIntervalField = new JTextField(5);
    JLabel secondsLabel = new JLabel("seconds");

    JCheckBox inheritProfileCheck = new JCheckBox("Inherit");
    JComboBox profileCombo = new JComboBox();
    JButton newProfileButton = new JButton("New...");

    JCheckBox inheritDeployCheck = new JCheckBox("Inherit");
    JComboBox deployCombo = new JComboBox();
    
    JCheckBox inheritModulesCheck = new JCheckBox("Inherit");
    /**
     * Built from activeModules as it stands when this instance is created. The combo shows the
     * display names, and the index of each one matches its identifier in activeModules[0].
     */
    CheckBoxListComboBox moduleListCombo = new CheckBoxListComboBox(activeModules[1]);
    
    JCheckBox inheritDtlsCheck = new JCheckBox("Inherit");
    JRadioButton dtlsEnableRadio = new JRadioButton("Enable");
    JRadioButton dtlsDisableRadio = new JRadioButton("Disable");
    
    JCheckBox inheritIgnoreDfCheck = new JCheckBox("Inherit");
    JRadioButton ignoreDfEnableRadio = new JRadioButton("Enable");
    JRadioButton ignoreDfDisableRadio = new JRadioButton("Disable");
    
    JCheckBox inheritSessionCheck = new JCheckBox("Inherit");
    JRadioButton sessionEnableRadio = new JRadioButton("Enable");
    JRadioButton sessionDisableRadio = new JRadioButton("Disable");
    
    JCheckBox inheritMtuCheck = new JCheckBox("Inherit");
    JTextField mtuField = new JTextField(5);

    JCheckBox inheritAlwaysOnCheck = new JCheckBox("Inherit");
    JRadioButton alwaysOnDisableRadio = new JRadioButton("Disable");
    JRadioButton useProfileSettingRadio = new JRadioButton("Use AnyConnect Profile setting");

    JCheckBox inheritClientBypassCheck = new JCheckBox("Inherit");
    JRadioButton clientBypassDisableRadio = new JRadioButton("Disable");
    JRadioButton clientBypassEnableRadio = new JRadioButton("Enable");

    JCheckBox fqdnCheck = new JCheckBox("FQDN");
    JTextField fqdnField = new JTextField(15);

    /**
     * Multi-profile table laid out instead of profileCombo and newProfileButton when the device
     * supports always-on; only one of the two forms appears.
     */
    EnhancedTable policyList = new EnhancedTable();
    JideButton addPolicyButton = new JideButton("Add");
    JideButton deletePolicyButton = new JideButton("Delete");

    /**
     * supportClientBypass lets the caller drop the client-bypass and FQDN rows even on a device
     * that supports them. Rows are added top to bottom in call order and several depend on device
     * checks, so widgets whose rows are skipped still exist as fields but never appear.
     */
    public ClientSettingsPanel(boolean supportClientBypass)
    {
        // Nine columns: five pref columns separated by related gaps, with the last one growing to
        // take any extra width.
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
            "pref, rgap, pref, rgap, pref, rgap, pref, rgap, pref:grow",
            this,
            true);

        layout.appendLabelledLineTriple(
                "Keep Installer on Client System:",
                inheritKeepInstallerCheck,
                keepInstallerYesRadio, keepInstallerNoRadio);

        layout.appendLabelledLineTriple(
                "Datagram Transport Layer Security (DTLS):",
                inheritDtlsCheck,
                dtlsEnableRadio, dtlsDisableRadio);

        // Devices at version level 2 or above get a DTLS compression row and a three-choice SSL
        // compression row (Deflate, LZS, Disable); other devices get only Enable or Disable for
        // SSL compression.
        if (WebVpnPolicy.isVersionAtLeast(MainFrameController.currentDevice(), 2))
        {   
            layout.appendLabelledLineTriple(
                    "DTLS Compression:",
                    inheritDtlsCompressionCheck,
                    dtlsCompressionEnableRadio, dtlsCompressionDisableRadio);
            sslCompressionEnableRadio.setText("Deflate");
            layout.appendLabelledLineQuad(
                    "SSL Compression:",
                    inheritSslCompressionCheck,
                    sslCompressionEnableRadio, lzsRadio, sslCompressionDisableRadio);
        }
        else
        {
            layout.appendLabelledLineTriple(
                    "SSL Compression:",
                    inheritSslCompressionCheck,
                    sslCompressionEnableRadio, sslCompressionDisableRadio);
        }

        // The Don't Fragment bit row is added only from version level 1 upward.
        if (WebVpnPolicy.isVersionAtLeast(MainFrameController.currentDevice(), 1))
            layout.appendLabelledLineTriple(
                    "Ignore Don't Fragment(DF) Bit:",
                    inheritIgnoreDfCheck,
                    ignoreDfEnableRadio, ignoreDfDisableRadio);
        
        // Both the caller's flag and device support for unified IP address types are required, and
        // the FQDN row is governed by the same test.
        if (supportClientBypass && TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
                TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE))
        {
            layout.appendLabelledLineTriple(
                    "Client Bypass Protocol:",
                    inheritClientBypassCheck,
                    clientBypassEnableRadio, clientBypassDisableRadio);
            layout.appendLabelledLinePairWithSpan(
                    "FQDN of This Device:",
                    fqdnCheck,
                    fqdnField, 3);
        }
        
        layout.appendLabelledLinePairWithSpan(
                "MTU:",
                inheritMtuCheck,
                mtuField, 3);

        // The Disable checkbox sits on the label row, and the interval field with its units goes
        // on the next row in a sub-panel of its own.
        layout.append("Keepalive Messages:",
                inheritKeepaliveCheck,
                keepaliveDisableCheck);
        layout.appendLineWithSpan(createKeepalivePanel(), 3);

        layout.appendLabelledLinePairWithSpan("Optional Client Modules to Download:",
                inheritModulesCheck,
                createModulesPanel(), 5);

        // Always-on devices get the always-on row and a profile table below a blank spacer label.
        // Other devices get a single profile combo with a New button.
        if (MainFrameController.currentDevice().supportsAlwaysOn())
        {
            layout.appendLabelledLinePairWithSpan("Always-On VPN:",
                    inheritAlwaysOnCheck,
                    createAlwaysOnPanel(), 5);
            
            layout.appendLabelLine("");
            layout.appendLabelledLine("Client Profiles to Download:",
                inheritProfileCheck);
            // The indent and unindent calls are paired, so any row added later returns to the
            // normal margin.
            layout.indent(2);
            layout.appendLineWithSpan(createPolicyListPanel(), 7);
            layout.unindent(2);
            
        }
        else
        {
            layout.appendLabelledLinePairWithSpan("Client Profile to Download:",
                inheritProfileCheck,
                createProfilePanel(), 5);
        }
        // The same 1100 by 620 pixel dimension is set as both the current and the preferred size.
        setSize(new Dimension(1100,620));
        setPreferredSize(new Dimension(1100,620));
    }

    /**
     * Disable and profile-setting radios, followed by an information button whose note covers the
     * license and certificate needs.
     */
    private JPanel createAlwaysOnPanel()
    {
        InfoOverlayButton alwaysOnNote = new InfoOverlayButton(
            "<html>Always-On VPN requires either an AnyConnect Premium or an<BR>" +
            "AnyConnect Security Mobility license, and a valid certificate<BR>" +
            "configured on the ASA. Refer to the AnyConnect configuration<BR>" +
            "guides for details.</html>", SwingConstants.LEFT);
        // The note is disabled when isPhaseTwo holds and getBaseValue equals
        // Firewall.baseValue.
        if( MainFrameController.currentDevice().isPhaseTwo() && MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue)
        {
        	alwaysOnNote.setEnabled(false);
        }
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, pref, rgap, pref");
        
        layout.append(alwaysOnDisableRadio);        
        layout.append(useProfileSettingRadio);        
        layout.append(alwaysOnNote);
        return layout.getPanel();
    }
    
    /**
     * Interval row built in its own form so it can span beneath the keepalive label; it also
     * stores the returned label in intervalLabel.
     */
    private JPanel createKeepalivePanel()
    {
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
                "pref, lgap, pref, rgap, pref");
        intervalLabel = layout.appendLabelledLinePair("Interval: ",
                keepaliveIntervalField, secondsLabel);
        // The component name is what name-based messages print, as in the editors that build their
        // text from getName().
        keepaliveIntervalField.setName("Keepalive Interval");
        return layout.getPanel();
    }

    /**
     * Module combo beside an information button whose HTML text describes each optional module;
     * the combo column grows while the button keeps its preferred width.
     */
    private JPanel createModulesPanel()
    {
        InfoOverlayButton modulesNote = new InfoOverlayButton(
                "<html>Optional Client Modules to Download\u0097To minimize download time, the AnyConnect client requests downloads from the ASA of only the modules<br>" +
                "that the administrator has decided to configure and deploy. To select a module, uncheck Inherit, if that field is presented, and select the module<br>" +
                "you want to deploy from the drop down menu.<br>" + 
                "* AnyConnect DART\u0097DART is the AnyConnect Diagnostics and Reporting Tool. AnyConnect users use DART to create a zip file containing system<br>" +
                "logs and other diagnostic information useful for troubleshooting AnyConnect installation and connection problems. Available in AnyConnect 2.5<br>" +
                "or later versions.<br>" + 
                "* AnyConnect Network Access Manager\u0097This module provides Layer 2 device and user authentication for access to both wired and wireless<br>" +
                "networks. Available in AnyConnect 3.0 or later versions.<br>" + 
                "* AnyConnect SBL\u0097Start Before Logon (SBL) forces users to connect to the enterprise infrastructure over a VPN connection before logging on<br>" +
                "to Windows. Available in AnyConnect 2.5 or later versions.<br>" + 
                "* AnyConnect Web Security Module\u0097 Routes HTTP traffic to the Cloud Web Security scanning proxy server for content analysis, detection of<br>" +
                "malware, and administration of acceptable use policies. Available in AnyConnect 3.0 or later versions.<br>" + 
                "* AnyConnect Posture Module\u0097Provides AnyConnect the ability to gather information such as operating system, IP address, or what antivirus,<br>" +
                "antispyware, and firewall software is installed on the host prior to creating a remote access connection to the ASA. Based on this<br>" +
                "evaluation, you can control which hosts are allowed to create a remote access connection to the security appliance. The Host Scan<br>" +
                "application is delivered with the posture module and is the application that gathers this information. Available in AnyConnect 3.0 or later<br>" +
                "versions.<br>" + 
                "* AnyConnect Telemetry\u0097The AnyConnect Telemetry module for AnyConnect Secure Mobility Client sends information about the origin of malicious<br>" +
                "content to the web filtering infrastructure of the Cisco Web Security Appliance (WSA). The web filtering infrastructure uses this data to<br>" +
                "strengthen its web security scanning algorithms, improve the accuracy of the URL categories and web reputation database, and ultimately<br>" +
                "provide better URL filtering rules. Available in AnyConnect 3.0 or later versions." +
                "</html>", SwingConstants.LEFT);
        
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
            "pref:grow, rgap, pref");
        
        layout.appendLinePair(moduleListCombo, modulesNote);
        return layout.getPanel();
    }

    /**
     * Add and Delete buttons sit above the profile table, which scrolls inside a 200 by 120
     * preferred viewport. The argument to createBevelBorder(0) is the value of BevelBorder.RAISED.
     */
    private JPanel createPolicyListPanel()
    {
        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref:grow");
        ExtendedFormBuilder buttons = new ExtendedFormBuilder("pref, rgap, pref");
        addPolicyButton.setBorder(BorderFactory.createBevelBorder(0));
        deletePolicyButton.setBorder(BorderFactory.createBevelBorder(0));
        policyList.setBorder(BorderFactory.createEtchedBorder());
        buttons.appendLinePair(addPolicyButton, deletePolicyButton);
        layout.appendLine(buttons.getPanel());
        JScrollPane pane = new JScrollPane(policyList);
        pane.setAutoscrolls(true);
        pane.setPreferredSize(new Dimension(200,120));
        layout.appendLine(pane);
        return layout.getPanel();
    }
    
    /**
     * Profile combo that grows to fill the row, with the New button at its preferred width.
     */
    private JPanel createProfilePanel()
    {
        ExtendedFormBuilder layout = new ExtendedFormBuilder(
            "pref:grow, rgap, pref");
        layout.appendLinePair(profileCombo, newProfileButton);        
        return layout.getPanel();
    }

}
