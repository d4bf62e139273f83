/*
 * Checks whether a failover peer can pair with the managed device by running CLI queries on the
 * peer and comparing the replies with local device data. runCompatibilityChecks validates the
 * entered peer address, starts ConnectivityTask and then blocks on a modal progress dialog until
 * the task hides it. The task runs the mode, connectivity, hardware, software, license,
 * firewall-mode and, on ASAv, resource checks, and each check writes an icon and a label into its
 * FailoverPeerPanel row. Results collect in the static allTestsPassed flag, which the caller reads
 * after the dialog closes and which also lets later calls skip the run. When this device must
 * switch to multiple context mode, ReloadTask saves the configuration, sends the mode command to
 * both devices and counts down while they reload. peerAddress must be set by
 * runCompatibilityChecks before any method that builds the peer host runs.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.auth.CommandMessenger;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.docking.DeviceTreePanel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.EncryptionConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.VirtualPlatformResource;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.PassphraseEditor;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TitledDialog;
import com.cisco.timezone.BrowseHistory;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Runs the connectivity and compatibility tests against the failover peer for
 * HaScalabilityWizard. runCompatibilityChecks() displays a dialog asking the
 * user to wait and performs the tests. The checks are performed in a separate
 * thread.
 */
final class PeerCompatibilityChecker {
    /**
     * Pause in milliseconds between retries of the peer-command polling loops. It is also the
     * length of each ReloadTask countdown tick and the amount subtracted from the remaining wait
     * on each tick.
     */
    private static final int POLL_INTERVAL_MS = 1000;
    /**
     * Sent to this device at the start of ReloadTask, so the running configuration is saved before
     * the mode command reloads the device.
     */
    private static final String[] WRITE_MEMORY_COMMAND = {
            "write memory"
    };

    /**
     * Sent only to the peer from offerMultipleModeChange, and to both the peer and this device
     * from ReloadTask.
     */
    private static final String[] MULTIPLE_MODE_COMMAND = {
            "mode noconfirm multiple"
    };

    /**
     * Time to wait for the reboot (seconds).
     */
    private static final int RELOAD_WAIT_SECONDS = 4 * 60;

    /**
     * owner supplies the wizard model, used for the system config, the failover state refresh and
     * rebuildContextTree. panel holds every result row that the checks update.
     */
    private HaScalabilityWizard owner;
    private FailoverPeerPanel panel;
    /**
     * Captured once in the constructor. Peer sessions are derived from it with withTarget, and
     * ReloadTask also sends the local commands through it.
     */
    private Session configSession;

    /**
     * Static, so one result is shared by every instance and kept between runs. It starts true,
     * ConnectivityTask resets it to true at the start of each run and clears it on any failure.
     * runCompatibilityChecks returns it without testing whenever it is true and runAlways is
     * false.
     */
    private static boolean allTestsPassed = true;
    /**
     * Static peer host name set by parsePeerName from the peer's show version. getPeerDisplayName
     * appends "(Peer)", so before any parse the display name reads "(Peer)(Peer)".
     */
    private static String peerName = "(Peer)";

    /**
     * Assigned only in runCompatibilityChecks after the entered address parses. getPeerHost,
     * describePeer and every peer command depend on it.
     */
    private IpAddress peerAddress;
    /**
     * Set through setFailoverUnit. checkFailoverLicense reads the values 0 and 1 to decide which
     * peer licenses are enough, and the field stays 0 until it is set.
     */
    private int failoverUnit;

    /**
     * Its getMode() value 0 is the case in which the single-to-multiple message and the post-check
     * mode change offer are used.
     */
    private FailoverTypeController contextSettings;

    /**
     * Cache of peer module model names, filled once by getPlatformModules. null means the peer has
     * not been queried yet.
     */
    private List<String> platformModules;
    /**
     * Keeps the last show mode reply so ConnectivityTask can still set the ASDM connectivity row
     * after the mode check fails.
     */
    private String lastModeOutput;

    /**
     * Reset and recounted on every countInterfaces call, so it holds the count from the most
     * recent call, whether that call was local or on the peer.
     */
    int interfaceCount = 0;

    public PeerCompatibilityChecker(HaScalabilityWizard owner, JPanel peerPanel, FailoverTypeController typeController) {
        this.owner = owner;
        // The peerPanel argument is cast to FailoverPeerPanel, so any other JPanel type throws
        // ClassCastException here.
        this.panel = (FailoverPeerPanel)peerPanel;
        contextSettings = typeController;

        configSession = MainFrameController.currentDevice().getDatabase();
        // The change-peer button sends the mode command to the peer at the address from the last
        // run. checkSingleMultipleMode shows the button and setAllTestsIncomplete hides it.
        panel.changePeerButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                offerMultipleModeChange();
            }
        });

        // The peer IP field's address types change only when feature 127 is enabled. The allowed
        // flags and the field name are set in every case.
        if (MainFrameController.currentDevice().isFeatureEnabled(127)) {
            panel.peerIpField.setAddressTypes(1536);
        }
        panel.peerIpField.setAllowedFlags(2);
        panel.peerIpField.setName("Peer IP Address");
    }

    /**
     * Sends the mode change only when the dialog returns 1. Once the command is sent, the button
     * is hidden so the command cannot be sent again from the panel.
     */
    private boolean offerMultipleModeChange() {
        if (FrameDialog.showConfirmDialog(DeviceContext.sessionLabel(), "Firewall Mode Mismatch", "The peer device must be in Multiple Context mode but is in Single Context mode."
                + "  Do you want to change the peer's configuration to Multiple Context mode?\nChanging peer's mode will cause it to reboot.  Peer's current configuration will "
                + "be saved in a context named \"admin\".\nClick Yes to configure the peer divice for Multiple Context mode.", "Yes", "No", 1) == FrameDialog.RESULT_OK) {
            // The peer session is derived from this device's session and needs peerAddress to be
            // set. On a send failure the button stays visible, so the user can try again.
            Session peerSession = configSession.withTarget(getPeerHost());
            if (!sendConfigCommands(MULTIPLE_MODE_COMMAND, peerSession)) {
                return false;
            }
            panel.changePeerButton.setVisible(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value takes effect at the next license check, because checkFailoverLicense reads the
     * field only during a run.
     */
    public void setFailoverUnit(int type) {
        failoverUnit = type;
    }

    /**
     * Pings the peer through InterfaceRegistry.runShowCommand, retrying each second while the
     * reply is null. The row and the result pass only when the reply contains "Success rate is 100
     * percent", so a reply reporting 80 percent fails.
     */
    private boolean testPeerConnectivity(String peerHost) {
        String outputStr = null;
        int pollIterationCount = 1;
        // Only a null reply repeats the loop. Any non-null reply, even an empty one, ends it and
        // is then judged.
        while (outputStr == null) {
            outputStr = InterfaceRegistry.runShowCommand(null, null, "ping " + peerHost);

            try {
                // The one-second pause also runs after a reply arrives, so each call takes at
                // least a second.
                Thread.sleep(POLL_INTERVAL_MS); // Avoid consuming 100% cpu
            } catch (Exception noProgress) {
                noProgress.printStackTrace();
            }
        }

        boolean passed = false;
        if (outputStr.indexOf("Success rate is 100 percent") >= 0) {
            passed = true;
            panel.peerConnectivityIcon.setIcon(ImageResources.permitIcon);
            panel.peerConnectivityLabel.setText("Connectivity test from this device to the peer device passed.");
        } else {
            passed = false;
            panel.peerConnectivityIcon.setIcon(ImageResources.blockedLinkIcon);
            panel.peerConnectivityLabel.setText("Connectivity test from this device to the peer device failed.");
        }
        return passed;
    }

    /**
     * Compares this ASAv's vCPU count, memory and interface count with the peer's, using the
     * peer's show vm output and the Ext: lines of show version on both sides. The peer passes when
     * it has at least as many vCPUs and at least as much memory, and exactly the same number of
     * interfaces.
     */
    private boolean checkAsavResources() {
        VirtualPlatformResource selfResource = MainFrameController.currentDevice().getVirtualPlatformResource();
        VirtualPlatformResource peerResource = new VirtualPlatformResource();
        Object listener = null;
        boolean isPassed = true;
        boolean isElasticVcpuTrue = true;
        boolean isMemoryPassed = true;
        boolean isExtPassed = true;
        // runPeerCommand returns an empty string on a send error or a no-response reply, so the
        // emptiness test below covers both cases.
        String outputStr = runPeerCommand(null, null, "show vm", true);

        // A peer that rejects "show vm" or gives no reply fails the test without parsing.
        if (outputStr.length() != 0 && !outputStr.contains("Invalid input detected")) {
            peerResource.parse(outputStr);

            // The CPU values must be numeric strings, and each memory value must contain "MB". For
            // example, "4096 MB" is cut at "MB" and parsed as 4096. Any other format throws out of
            // this method.
            int peerCpu = Integer.parseInt(peerResource.getActualCpus());
            int selfCpu = Integer.parseInt(selfResource.getActualCpus());
            int selfMemory = Integer.parseInt(selfResource.getActualMemory().substring(0, selfResource.getActualMemory().indexOf("MB")).trim());
            int peerMemory = Integer.parseInt(peerResource.getActualMemory().substring(0, peerResource.getActualMemory().indexOf("MB")).trim());
            // An error reply or the no-response text from this device clears isElasticVcpuTrue.
            // Only the comparisons below change isPassed, but the cleared flag adds the vCPU
            // figures to any failure text.
            String elValue = MainFrameController.getConfigHelper().handle("show version | grep Ext:");
            if (!CommandExecutor.isSendError(elValue)) {
                if (elValue.indexOf("did not get a response from the") >= 0) {
                    isElasticVcpuTrue = false;
                }
            } else {
                isElasticVcpuTrue = false;
            }
            // A null argument counts on this device and any non-null value counts on the peer.
            // Both counts use the same Ext: line pattern.
            int selfInterfaceCount = countInterfaces(null);
            int peerInterfaceCount = countInterfaces(getPeerHost());
            DeviceContext.logDebugAtLevel(selfResource.toString(), 4);
            DeviceContext.logDebugAtLevel(peerResource.toString(), 4);

            // A peer with more CPUs or memory passes, while a peer with fewer fails. For example,
            // self 4 vCPU and peer 2 fails, but self 2 and peer 4 passes.
            if (peerCpu < selfCpu) {
                isPassed = false;
                isElasticVcpuTrue = false;
            }
            if (peerMemory < selfMemory) {
                isPassed = false;
                isMemoryPassed = false;
            }
            if (peerInterfaceCount != selfInterfaceCount) {
                isPassed = false;
                isExtPassed = false;
            }
            if (!isPassed) {
                // Each failing figure is listed as self, then peer. For example, self 4096 MB and
                // peer 2048 MB with everything else equal gives "(Memory: 4096,2048 )."
                StringBuffer bf = new StringBuffer("ASAv vCPU, memory and interface compatibility test failed (");
                bf.append(isMemoryPassed ? "" : "Memory: " + selfMemory + "," + peerMemory + " ");
                bf.append(isElasticVcpuTrue ? "" : "vCPU: " + selfCpu + "," + peerCpu + " ");
                bf.append(isExtPassed ? "" : "Interfaces " + selfInterfaceCount + "," + peerInterfaceCount);
                panel.asavLabel.setText(bf.toString() + ").");
                panel.asavIcon.setIcon(ImageResources.blockedLinkIcon);
                panel.vpnNote.setVisible(true);
            } else {
                panel.asavLabel.setText("ASAv vCPU, memory and interface compatibility test passed.");
                panel.asavIcon.setIcon(ImageResources.permitIcon);
                panel.vpnNote.setVisible(false);
            }
        } else {
            // Reached when the peer gave no reply or rejected show vm. The row fails without
            // figures.
            isPassed = false;
            panel.asavLabel.setText("ASAv vCPU, memory and interface compatibility test failed.");
            panel.asavIcon.setIcon(ImageResources.blockedLinkIcon);
            panel.vpnNote.setVisible(true);
        }

        return isPassed;
    }

    /**
     * Counts the "Ext:" interface lines of show version, on the peer when
     * peerFlag is set, else on this device.
     */
    private int countInterfaces(String peerFlag) {
        String outputText = null;
        Object listener = null;
        if (peerFlag != null) {
            // The peer command uses the "sh version" abbreviation. In both commands the grep keeps
            // only the lines that contain Ext:.
            outputText = runPeerCommand(null, null, "sh version  | grep Ext:", true);
        } else {
            outputText = MainFrameController.getConfigHelper().handle("show version | grep Ext:");
        }

        // The pattern matches a trimmed line that starts with optional digits followed by ":
        // Ext:". For example, "0: Ext: GigabitEthernet0/0 ..." counts, but a line with Ext:
        // further along does not.
        Pattern pattern = Pattern.compile("^\\d*: Ext:");

        interfaceCount = 0;

        // An empty reply splits into a single empty token that does not match, so the count is 0.
        String tokens[] = outputText.split("\n");
        for (int i = 0; i < tokens.length; i++) {
            Matcher macther = pattern.matcher(tokens[i].trim());
            if (macther.find()) {
                interfaceCount++;
            }
        }

        DeviceContext.logInfo("PeerControl:ASAvInterfaceCount() Interface count " + interfaceCount);

        return interfaceCount;
    }

    /**
     * Any non-empty show version reply counts as proof that ASDM reached the peer. On failure the
     * method clears the shared flag itself, and the callers clear it as well.
     */
    private boolean testAsdmConnectivity(String showVersionText) {
        if (showVersionText != null && showVersionText.length() != 0) {
            panel.asdmConnectivityIcon.setIcon(ImageResources.permitIcon);
            panel.asdmConnectivityLabel.setText("Connectivity test from this ASDM to the peer device passed.");
        } else {
            panel.asdmConnectivityIcon.setIcon(ImageResources.blockedLinkIcon);
            panel.asdmConnectivityLabel.setText("Connectivity test from this ASDM to the peer device failed.");
            allTestsPassed = false;
        }
        return showVersionText != null && showVersionText.length() > 0;
    }

    /**
     * Runs show module on the peer once and caches the Model column of the first table. Later
     * calls return the cached list even if the peer changes.
     */
    public List<String> getPlatformModules() {
        if (platformModules == null) {
            platformModules = new ArrayList<String>();

            // Devices outside the ASA family cache an empty list, so module lists from those
            // devices compare by size only.
            if (MainFrameController.currentDevice().isAsaFamily()) {
                // Execute 'sh mod' against peerIpAddress
                String platformModuleInfo = runPeerCommand(null, null, "show module", true);

                StringTokenizer listToks = new StringTokenizer(platformModuleInfo, "\n");
                // The first line must be the header. Its "Model" offset is used as the column
                // start for every row. The reply must have at least the header and rule lines, or
                // nextToken throws.
                int fieldStart = listToks.nextToken().indexOf("Model");
                listToks.nextElement(); // Skip over field rule.
                // Get the Modules Model returned from the Remote ASA
                while (listToks.hasMoreElements()) {
                    String currentModule = listToks.nextToken();
                    // Collection stops at the next header line, so only rows of the first table
                    // are kept.
                    if (InterfaceRegistry.moduleHeaderPattern.matcher(currentModule).matches()) {
                        break;
                    }
                    try {
                        // Takes 19 characters from the column start and trims them. For example,
                        // with the column at 30, characters 30 through 48 are kept. Rows too short
                        // for that range throw, and they are skipped without being recorded.
                        platformModules.add(currentModule.substring(fieldStart, fieldStart + 19).trim());
                    } catch (Exception moduleParse) {
                    }
                }
            }
        }
        return this.platformModules;
    }

    private boolean modulesMatch(List<String> localModuleModels) {
        // This assigns the cache to itself and fills it on the first call. After the sizes match,
        // entries are compared from index 1 on, so entry 0 never affects the result.
        platformModules = getPlatformModules();
        if (localModuleModels.size() != platformModules.size()) {
            return false;
        }
        for (int module = 1; module < platformModules.size(); module++) {
            if (!platformModules.get(module).equals(localModuleModels.get(module))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins entries from index 1 on. For example, ["A", "B", "C"] gives "(B, C)", and a list with
     * one entry or none gives "".
     */
    private static String formatModules(List<String> models) {
        if (models.size() <= 1) {
            return "";
        }
        String list = "(";
        for (int module = 1; module < models.size(); module++) {
            if (module > 1) {
                list += ", ";
            }
            list += models.get(module);
        }
        list += ")";
        return list;
    }

    /**
     * Scans show version for "Hardware:" lines. Each such line decides the result and the row, so
     * the last one wins. A reply without such a line returns true and leaves the row unchanged.
     */
    private boolean checkHardwareCompatibility(String showVersionText) {
        StringTokenizer stok = new StringTokenizer(showVersionText, "\n");
        String platformDelim = "Hardware:";

        String peerIndex = "";
        boolean peerModel = true;

        while (stok.hasMoreElements()) {
            String currentLine = stok.nextToken();

            if (currentLine.indexOf(platformDelim) >= 0) {
                // The model is the text between the prefix and the first comma, so the line must
                // contain a comma. For example, "Hardware:   ASA5520, 512 MB RAM" yields
                // "ASA5520".
                String hardwareStr = currentLine.substring(platformDelim.length(), currentLine.indexOf(",")).trim();
                // The license suffix is stripped so resolveModelId receives the plain model name.
                if (hardwareStr.endsWith(DeviceInfoReader.licenseSuffix)) {
                    hardwareStr = hardwareStr.substring(0, hardwareStr.length() - DeviceInfoReader.licenseSuffix.length());
                }

                // Module lists are compared only when the platform model ids match. A platform
                // mismatch reports the two model names instead.
                if (MainFrameController.currentDevice().getModelId() == Firewall.resolveModelId(hardwareStr)) {
                    if (modulesMatch(InterfaceRegistry.getModuleModels())) {
                        peerModel = true;
                        panel.hardwareIcon.setIcon(ImageResources.permitIcon);
                        panel.hardwareLabel.setText("Hardware compatibility test for platform, interfaces and modules passed.");
                    } else {
                        panel.hardwareIcon.setIcon(ImageResources.blockedLinkIcon);
                        // Local modules are listed first, then the peer's. Both come from
                        // formatModules, so entry 0 is left out.
                        panel.hardwareLabel.setText("Hardware module compatibility test for platform failed (" + formatModules(InterfaceRegistry.getModuleModels()) + ", "
                                + formatModules(platformModules) + ").");
                        peerModel = false;
                    }
                } else {
                    panel.hardwareIcon.setIcon(ImageResources.blockedLinkIcon);
                    panel.hardwareLabel.setText("Hardware compatibility test for platform failed (" + MainFrameController.currentDevice().getModel() + ", " + hardwareStr + ").");
                    peerModel = false;
                }
            }
        }

        return peerModel;
    }

    /**
     * Reads the peer's software line and Device Manager line from show version. Only the first
     * character of the major.minor version decides pass or fail. Differences in the full version
     * strings only show an informational dialog.
     */
    private boolean checkSoftwareVersion(String showVersionText) {
        StringTokenizer stok = new StringTokenizer(showVersionText, "\n");
        String osPixPrefix = "Cisco PIX Security Appliance Software Version";
        String osAsaPrefix = "Cisco Adaptive Security Appliance Software Version";
        String osFwsmPrefix = "FWSM Firewall Version";
        String osPdmPrefix = "Device Manager Version ";

        String peerVersionNum = "";
        String peerPdmVersion = "";

        boolean pass = true;

        while (stok.hasMoreElements()) {
            String currentLine = stok.nextToken();

            // Each of the three product prefixes is parsed the same way. The whole first word
            // after the prefix becomes peerPdmVersion, and the text before "(" becomes
            // peerVersionNum, so the line must contain "(".
            if ((currentLine.indexOf(osPixPrefix) >= 0) || (currentLine.indexOf(osAsaPrefix) >= 0) || (currentLine.indexOf(osFwsmPrefix) >= 0)) {
                if (currentLine.indexOf(osPixPrefix) >= 0) {
                    // For a line ending "Version 1.2(3) <extra>", this yields "1.2(3)" once the
                    // text is cut at the first space.
                    peerPdmVersion = currentLine.substring(osPixPrefix.length(), currentLine.length()).trim();
                    if (peerPdmVersion.indexOf(" ") > 0) {
                        peerPdmVersion = peerPdmVersion.substring(0, peerPdmVersion.indexOf(" "));
                    }
                    peerVersionNum = currentLine.substring(osPixPrefix.length(), currentLine.indexOf("(")).trim();
                } else if (currentLine.indexOf(osAsaPrefix) >= 0) {
                    peerPdmVersion = currentLine.substring(osAsaPrefix.length(), currentLine.length()).trim();
                    if (peerPdmVersion.indexOf(" ") > 0) {
                        peerPdmVersion = peerPdmVersion.substring(0, peerPdmVersion.indexOf(" "));
                    }
                    peerVersionNum = currentLine.substring(osAsaPrefix.length(), currentLine.indexOf("(")).trim();
                } else {
                    peerPdmVersion = currentLine.substring(osFwsmPrefix.length(), currentLine.length()).trim();
                    if (peerPdmVersion.indexOf(" ") > 0) {
                        peerPdmVersion = peerPdmVersion.substring(0, peerPdmVersion.indexOf(" "));
                    }
                    peerVersionNum = currentLine.substring(osFwsmPrefix.length(), currentLine.indexOf("(")).trim();
                }
                peerPdmVersion = peerPdmVersion.trim();
                // Both sides keep only their first character. For example, "1.2" and "1.9" both
                // give "1" and pass, while "1.2" against "2.0" fails with "(1, 2)".
                peerVersionNum = peerVersionNum.substring(0, 1);
                String myVersionNum = MainFrameController.currentDevice().getVersionMajorMinor();
                myVersionNum = myVersionNum.substring(0, 1);
                if (myVersionNum.equals(peerVersionNum)) {
                    panel.softwareIcon.setIcon(ImageResources.permitIcon);
                    panel.softwareLabel.setText("Software version compatibility test passed.");
                    pass = true;
                    // The major version already matched, so a difference in the full version only
                    // informs the user and the check still passes.
                    if (!MainFrameController.currentDevice().getVersion().equals(peerPdmVersion)) {
                        StandardDialog2.showMessage(this,
                                "The software versions are different (" + MainFrameController.currentDevice().getVersion() + ", " + peerPdmVersion
                                        + "). You can continue with failover configuration now, but should upgrade the software on both devices to the same version later.", 1);
                    }
                } else {
                    panel.softwareIcon.setIcon(ImageResources.blockedLinkIcon);
                    panel.softwareLabel.setText("Software version compatibility test failed (" + myVersionNum + ", " + peerVersionNum + ").");
                    pass = false;
                }

            } else if (currentLine.indexOf(osPdmPrefix) >= 0) {
                // The Device Manager version is compared with getOsVersion. A difference shows a
                // message but never changes pass.
                peerPdmVersion = currentLine.substring(osPdmPrefix.length(), currentLine.length());

                if (!MainFrameController.currentDevice().getOsVersion().equals(peerPdmVersion)) {
                    StandardDialog2.showMessage(this,
                            "The Device Manager versions are different (" + MainFrameController.currentDevice().getOsVersion() + ", " + peerPdmVersion
                                    + "). You can continue with failover configuration now, but should upgrade the software on both devices to the same version later.",
                            1);
                }
            }
        }
        // A reply without any matching line returns true and leaves the software row unchanged.
        return pass;
    }

    /**
     * Passes when both devices have 3DES/AES or both lack it. The failure text lists the peer
     * first, then this device.
     */
    private boolean checkCryptoLicense(LicenseInfo peerLicense) {
        boolean peerCrypto = peerLicense.has3DesAes();
        boolean myCrypto = MainFrameController.currentDevice().getConfigRoot().has3DesAes();
        if (peerCrypto == myCrypto) {
            return true;
        }
        reportFailure("License compatibility test for VPN_3DES_AES failed (" + (peerCrypto ? "Enabled" : "Disabled") + ", " + (myCrypto ? "Enabled" : "Disabled") + ").");
        return false;
    }

    private boolean checkContextLicense(LicenseInfo peerLicense) {
        // Skipped in inside mode and on KIND_B models. Otherwise the two context counts must be
        // exactly equal.
        if (MainFrameController.currentDevice().isInsideMode() || MainFrameController.currentDevice().getModelId() == Firewall.KIND_B) {
            return true;
        }
        int peerContexts = peerLicense.getSecurityContexts();
        int myContexts = MainFrameController.currentDevice().getConfigRoot().getSecurityContexts();
        if (myContexts == peerContexts) {
            return true;
        }
        reportFailure("License compatibility test for number of security contexts failed (" + peerContexts + ", " + myContexts + ").");
        return false;
    }

    /**
     * Skipped under the same conditions as the context check. The failure text names the carrier
     * key read from this device's configuration.
     */
    private boolean checkFeatureLicense(LicenseInfo peerLicense) {
        Firewall myDevice = MainFrameController.currentDevice();
        if (myDevice.isInsideMode() || myDevice.getModelId() == Firewall.KIND_B) {
            return true;
        }
        boolean peer3g = peerLicense.hasCarrierLicense();
        boolean self3g = myDevice.getConfigRoot().hasCarrierLicense();
        if (self3g == peer3g) {
            return true;
        }
        String key3g = myDevice.getConfigRoot().getCarrierKey();
        reportFailure("License compatibility test for " + key3g + " failed (" + (peer3g ? "Enabled" : "Disabled") + ", " + (self3g ? "Enabled" : "Disabled") + ").");
        return false;
    }

    public boolean checkInsideHostsLicense(LicenseInfo peerLicense) {
        // Applies only in inside mode, and there the host limits must match as strings.
        if (MainFrameController.currentDevice().isInsideMode()) {
            String peerHosts = peerLicense.getInsideHosts();
            String myHosts = MainFrameController.currentDevice().getConfigRoot().getInsideHosts();
            if (myHosts.equals(peerHosts)) {
                return true;
            }
            reportFailure("License compatibility test for number of Inside Hosts failed (" + peerHosts + ", " + myHosts + ").");
            return false;
        }
        return true;
    }

    public boolean checkSslVpnLicense(LicenseInfo peerLicense) {
        // Skipped for the PIX and FWSM families. The peer counts are compared as strings, so the
        // two text forms must match exactly.
        if (MainFrameController.currentDevice().isPixFamily() || MainFrameController.currentDevice().isFwsmFamily()) {
            return true;
        }
        String peerPeers = peerLicense.getSslVpnPeers();
        String myPeers = MainFrameController.currentDevice().getConfigRoot().getSslVpnPeers();
        if (myPeers.equals(peerPeers)) {
            return true;
        }
        reportFailure("License compatibility test for number of clientless SSL VPN peers failed (" + peerPeers + ", " + myPeers + ").");
        return false;
    }

    /**
     * Every license check reports through this one row. Because checkFailoverLicenses stops at the
     * first failure, the row shows that failure's text.
     */
    private void reportFailure(String label) {
        panel.licenseIcon.setIcon(ImageResources.blockedLinkIcon);
        panel.licenseLabel.setText(label);
    }

    /**
     * The Restricted text is tested first, so it takes precedence over the failover-only and
     * Unrestricted texts. Inside-mode and KIND_B devices fall back to BASE unless "Security Plus
     * license" appears, and all other devices get -1 when nothing matches.
     */
    private static int detectLicenseType(String showActivation) {
        if (showActivation.indexOf("This platform has a Restricted") >= 0) {
            return LicenseInfo.RESTRICTED;
        }

        if (showActivation.indexOf("This platform has a Failover Only-Active/Standby") >= 0) {
            return LicenseInfo.ACTIVE_STANDBY;
        } else if (showActivation.indexOf("This platform has a Failover Only-Active/Active") >= 0) {
            return LicenseInfo.ACTIVE_ACTIVE;
        } else if (showActivation.indexOf("This platform has an Unrestricted") >= 0) {
            return LicenseInfo.UNRESTRICTED;
        } else if (MainFrameController.currentDevice().isInsideMode() || MainFrameController.currentDevice().getModelId() == Firewall.KIND_B) {
            if (showActivation.indexOf("Security Plus license") >= 0) {
                return LicenseInfo.SECURITY_PLUS;
            } else {
                return LicenseInfo.BASE;
            }
        } else {
            return -1;
        }
    }

    /**
     * Inside-mode and KIND_B devices need a SECURITY_PLUS peer. ASA, ASA-SM and FWSM families pass
     * at once. Every other device must itself be UNRESTRICTED, and neither side may be RESTRICTED.
     */
    private boolean checkFailoverLicense(String ftfoText, String peerName, int peerLicense) {
        if (MainFrameController.currentDevice().isInsideMode() || MainFrameController.currentDevice().getModelId() == Firewall.KIND_B) {
            if (peerLicense == LicenseInfo.SECURITY_PLUS) {
                return true;
            }
            reportFailure("Failover license compatibility test failed.  Participating device cannot have Base license.");
            return false;
        }
        if (MainFrameController.currentDevice().isAsaFamily() || MainFrameController.currentDevice().isAsaSmFamily() || MainFrameController.currentDevice().isFwsmFamily()) {
            return true;
        }

        // The Restricted test comes first, so a Restricted device gets this message rather than
        // the launch message.
        if (MainFrameController.currentDevice().getConfigRoot().getLicenseType() == LicenseInfo.RESTRICTED || peerLicense == LicenseInfo.RESTRICTED) {
            reportFailure("Failover license compatibility test failed.  Participating devices cannot have Restricted license (" + ftfoText + ", " + peerName + ").");
            return false;
        } else if (MainFrameController.currentDevice().getConfigRoot().getLicenseType() != LicenseInfo.UNRESTRICTED) {
            reportFailure("You must launch this wizard from a device with an Unrestricted license.");
            return false;
        }

        // For unit 0 or 1 the peer must be Unrestricted, Active/Active or Active/Standby. An
        // undetected license (-1) fails here too.
        if (failoverUnit == 1 || failoverUnit == 0) {
            if (peerLicense != LicenseInfo.UNRESTRICTED && peerLicense != LicenseInfo.ACTIVE_ACTIVE && peerLicense != LicenseInfo.ACTIVE_STANDBY) {
                reportFailure("Failover license compatibility test failed. The peer license is insufficient (" + ftfoText + ", " + peerName + ").");
                return false;
            }
        }
        if (failoverUnit == 0) {
            // This device is already known to be UNRESTRICTED at this point, so only an
            // Active/Standby peer can fail this test.
            if (MainFrameController.currentDevice().getConfigRoot().getLicenseType() == LicenseInfo.ACTIVE_STANDBY || peerLicense == LicenseInfo.ACTIVE_STANDBY) {
                reportFailure("Failover license compatibility test failed. Both devices have only Active/Standby licenses.");
                return false;
            }
        }
        return true;
    }

    private boolean checkFailoverLicenses(String showVersionText) {
        // Parses the peer's license from show version and runs the failover license test first.
        // The feature license tests run only when isFirmwareAtLeast83 is false. The pass label is
        // written only when every test that ran passed.
        LicenseInfo peerLicense = new LicenseInfo();

        peerLicense.parseLicenseOutput(showVersionText);

        Firewall dev = MainFrameController.currentDevice();
        // The peer's license type is read from its own reply. The second argument is this device's
        // label, shown in the messages next to the peer's failover text.
        if (!checkFailoverLicense(peerLicense.getFailoverText(), dev.getDeviceLabel(), detectLicenseType(showVersionText))) {
            return false;
        }
        if (!LicenseInfo.isFirmwareAtLeast83(dev)) {

            if (!checkCryptoLicense(peerLicense)) {
                return false;
            }
            if (!checkContextLicense(peerLicense)) {
                return false;
            }
            if (!checkFeatureLicense(peerLicense)) {
                return false;
            }
            if (!checkSslVpnLicense(peerLicense)) {
                return false;
            }
            if (!checkInsideHostsLicense(peerLicense)) {
                return false;
            }
        }

        panel.licenseIcon.setIcon(ImageResources.permitIcon);
        panel.licenseLabel.setText("Failover license compatibility test passed.");
        return true;
    }

    /**
     * Takes the text before the first " up " on the first line that contains it. For example,
     * "fw-b up 3 days" gives "fw-b". If no line matches, peerName keeps its previous value.
     */
    private static void parsePeerName(String showVersionText) {
        StringTokenizer stok = new StringTokenizer(showVersionText, "\n");
        while (stok.hasMoreElements()) {
            String currentLine = stok.nextToken();
            if (currentLine.indexOf(" up ") >= 0) {

                peerName = currentLine.substring(0, currentLine.indexOf(" up ")).trim();
                break;
            }
        }
    }

    /**
     * Runs the command on the peer host through executeFull and logs the mode and command first. A
     * send error or the no-response text becomes "", so callers test for an empty reply.
     */
    public String runPeerCommand(String userName, String mode, String command, boolean isWriteBuffer) {
        String commandResult = null;
        DeviceContext.logInfo("mode=" + mode + " command=" + command);

        commandResult = MainFrameController.getConfigHelper().executeFull(mode, command, true, getPeerHost(), null, isWriteBuffer, false);
        if (CommandExecutor.isSendError(commandResult) || commandResult.indexOf("did not get a response from the") >= 0) {
            commandResult = "";
        }

        return commandResult;
    }

    /**
     * Returns true as soon as the session call returns without an IOException. The messenger is
     * null in finally when that call threw.
     */
    private static boolean sendConfigCommands(String[] commands, Session session) {
        CommandMessenger messenger = null;
        try {
            messenger = session.sendConfigCommands(commands);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs whether or not executeSync succeeded. An IOException is printed and gives
            // false.
            Session.closeQuietly(messenger);
        }
    }

    /**
     * Passes when this device's registry state matches the peer reply. That means isSupported
     * false with "Router" in the reply, or isSupported true without it.
     */
    private boolean checkFirewallMode() {
        String outputStr = null;
        int pollIterationCount = 1;
        while (outputStr == null) {

            // calling the show firewall command on the peer
            outputStr = runPeerCommand(null, null, "show firewall", true);

            try {
                Thread.sleep(POLL_INTERVAL_MS); // Avoid consuming 100% cpu
            } catch (Exception noProgress) {
                noProgress.printStackTrace();
            }

        }

        boolean pass = false;

        // An empty reply has no "Router", so it counts as Transparent. For example, with
        // isSupported false and an empty reply, the row fails with "(Routed, Transparent)".
        if ((!InterfaceRegistry.isSupported() && outputStr.indexOf("Router") >= 0) || (InterfaceRegistry.isSupported() && outputStr.indexOf("Router") < 0)) {
            pass = true;
            panel.firewallModeLabel.setText("Routed/Transparent firewall mode compatibility test passed.");
            panel.firewallModeIcon.setIcon(ImageResources.permitIcon);
        } else {
            pass = false;
            panel.firewallModeLabel.setText("Routed/Transparent firewall mode compatibility test failed (" + (InterfaceRegistry.isSupported() ? "Transparent" : "Routed") + ", "
                    + (outputStr.indexOf("Router") < 0 ? "Transparent" : "Routed") + ").");
            panel.firewallModeIcon.setIcon(ImageResources.blockedLinkIcon);
        }
        return pass;
    }

    /**
     * Compares the context mode of the two devices, and with a CLI session it offers to switch the
     * peer to multiple mode. Models asa5505 and ASAv, and large models, pass without querying the
     * peer.
     */
    private boolean checkSingleMultipleMode() {
        String outputStr = null;
        boolean pass = true;

        // platforms without a single/multiple context mode skip this test
        if (MainFrameController.currentDevice().getModel().equalsIgnoreCase("asa5505") || MainFrameController.currentDevice().getModel().equalsIgnoreCase("ASAv")
                || MainFrameController.currentDevice().isLargeModelStrict()) {
            panel.singleMultipleLabel.setText("Single/Multiple firewall mode compatibility test not applicable in " + MainFrameController.currentDevice().getModel() + " platform");
            panel.singleMultipleIcon.setIcon(ImageResources.permitIcon);

            return pass;
        }

        while (outputStr == null) {

            // calling the show mode command on the peer
            outputStr = runPeerCommand(null, null, "show mode", true);

            try {
                Thread.sleep(POLL_INTERVAL_MS); // Avoid consuming 100% cpu
            } catch (Exception noProgress) {
                noProgress.printStackTrace();
            }
        }

        // The reply is stored before the emptiness test, so an empty reply can still mark the ASDM
        // row as failed in ConnectivityTask.
        lastModeOutput = outputStr;
        // An empty reply fails without changing the row, which keeps its incomplete text.
        if (outputStr.length() == 0) {
            return false;
        }

        String msg = "Single/Multiple firewall mode compatibility test passed.";
        // Without a CLI session the peer must report "single", and with one it must report
        // "multiple".
        if (!InterfaceRegistry.hasCliSession() && (outputStr.indexOf("single") >= 0)) {
            pass = true;
            panel.singleMultipleLabel.setText(msg);
            panel.singleMultipleIcon.setIcon(ImageResources.permitIcon);

        } else if (InterfaceRegistry.hasCliSession() && (outputStr.indexOf("multiple") >= 0)) {
            pass = true;
            panel.singleMultipleLabel.setText(msg);
            panel.singleMultipleIcon.setIcon(ImageResources.permitIcon);

        } else {
            // On a mismatch, only a CLI session offers the change, and only a sent mode command
            // passes. Without a CLI session the check always fails.
            boolean pass2 = false;
            if (InterfaceRegistry.hasCliSession()) {
                panel.changePeerButton.setVisible(true);
                pass2 = offerMultipleModeChange();
            }

            // The pass message changes only when the context mode is 0 and the peer's mode command
            // was sent.
            if (contextSettings.getMode() == 0) {
                if (pass2) {
                    msg = "Firewall modes change from single to multiple.";
                }
            }
            if (pass2) {
                pass = true;
                panel.singleMultipleLabel.setText(msg);
                panel.singleMultipleIcon.setIcon(ImageResources.permitIcon);
            } else {
                pass = false;
                String selfMode = "Multiple";
                String peerMode = "Multiple";
                // This device reads "Single" when isPhaseOne is true. The peer reads "Single" when
                // its reply contains "single" or the CLI rejected show mode, and "Multiple"
                // otherwise.
                if (MainFrameController.currentDevice().isPhaseOne()) {
                    selfMode = "Single";
                }
                if ((outputStr.indexOf("Invalid input detected at") >= 0) || (outputStr.indexOf("single") >= 0)) {
                    peerMode = "Single";
                }

                panel.singleMultipleLabel.setText("Single/Multiple firewall mode compatibility test failed (" + selfMode + ", " + peerMode + ").");
                panel.singleMultipleIcon.setIcon(ImageResources.blockedLinkIcon);

            }
        }
        return pass;
    }

    /**
     * Compares the password-encryption passphrase hashes of both devices and stores whether they
     * match through InterfaceRegistry.setFlagged. When feature 165 is off, the flag is set true
     * without querying. The return value is true only when both hashes were found, and
     * ConnectivityTask ignores it.
     */
    private boolean syncPasswordEncryption() {
        if (!MainFrameController.currentDevice().isFeatureEnabled(165)) {
            InterfaceRegistry.setFlagged(true);
            return true;
        }
        EncryptionConfig selfEncryption;
        // With a CLI session the local config comes from the wizard model's system config,
        // otherwise from the current device.
        if (InterfaceRegistry.hasCliSession()) {
            SystemConfig sysConfig = owner.getModel().getSystemConfig();
            selfEncryption = sysConfig.getDnsConfig();
        } else {
            selfEncryption = MainFrameController.currentDevice().getDnsConfig();
        }
        // The local hash is loaded into selfEncryption before getPassphraseHash reads it below.
        PassphraseEditor.fetchEncryptionHash(selfEncryption);

        String hashMessage = null;

        while (hashMessage == null) {
            hashMessage = runPeerCommand(null, null, "show password encryption", true);
            try {
                Thread.sleep(POLL_INTERVAL_MS); // Avoid consuming 100% cpu
            } catch (Exception noProgress) {
                noProgress.printStackTrace();
            }
        }

        String selfHash = selfEncryption.getPassphraseHash();
        String peerHash = PassphraseEditor.parseEncryptionHash(selfEncryption, hashMessage);
        // The match flag is stored even when either hash is null, since isSamePassphrase receives
        // both hashes as they are.
        InterfaceRegistry.setFlagged(EncryptionConfig.isSamePassphrase(selfHash, peerHash));

        return selfHash != null && peerHash != null;
    }

    public static String getPeerDisplayName() {
        return peerName + "(Peer)";
    }

    /**
     * Resets every row to the help icon and its incomplete text, and hides the change button and
     * the VPN note. For devices that are not ASAv, the ASAv row is hidden. For ASAv devices it is
     * not re-shown here.
     */
    public void setAllTestsIncomplete() {
        ImageIcon unknownIcon = ImageResources.helpMenuIcon;
        panel.asdmConnectivityIcon.setIcon(unknownIcon);
        panel.asdmConnectivityLabel.setText("Connectivity test from ASDM to the peer incomplete.");

        panel.peerConnectivityIcon.setIcon(unknownIcon);
        panel.peerConnectivityLabel.setText("Connectivity test from this firewall device to the peer firewall device incomplete.");

        panel.hardwareIcon.setIcon(unknownIcon);
        panel.hardwareLabel.setText("Hardware compatibility test for platform incomplete.");

        panel.softwareIcon.setIcon(unknownIcon);
        panel.softwareLabel.setText("Software version compatibility test incomplete.");

        panel.licenseIcon.setIcon(unknownIcon);
        panel.licenseLabel.setText("Failover license compatibility test incomplete.");

        panel.firewallModeIcon.setIcon(unknownIcon);
        panel.firewallModeLabel.setText("Routed/Transparent firewall mode compatibility test incomplete.");

        panel.singleMultipleIcon.setIcon(unknownIcon);
        panel.singleMultipleLabel.setText("Single/Multiple firewall mode compatibility test incomplete.");

        panel.firewallModeIcon.setIcon(unknownIcon);
        panel.changePeerButton.setVisible(false);

        panel.asavIcon.setIcon(unknownIcon);
        panel.asavLabel.setText("ASAv vCPU, memory and interface compatibility test incomplete.");
        panel.vpnNote.setVisible(false);

        if (!MainFrameController.currentDevice().isAsav()) {
            panel.asavIcon.setVisible(false);
            panel.asavLabel.setVisible(false);
            panel.vpnNote.setVisible(false);
        }
    }

    /**
     * Runs the checks off the event thread while runCompatibilityChecks blocks on the modal
     * dialog. Hiding the dialog at the end releases that caller.
     */
    private final class ConnectivityTask extends Thread {
        private final StatusDialog progressDialog;
        private final TitledDialog anchor;

        public ConnectivityTask(StatusDialog progressDialog, TitledDialog anchor) {
            this.progressDialog = progressDialog;
            this.anchor = anchor;
        }

        @Override
        public void run() {
            try {
                // A 5 ms pause before the dialog is repositioned.
                sleep(5);
            } catch (Exception e) {
            }
            Rectangle bounds = progressDialog.getBounds();
            // Moves the dialog up by half the anchor's height and keeps its size.
            progressDialog.setBounds(bounds.x, bounds.y - anchor.getHeight() / 2, progressDialog.getWidth(), progressDialog.getHeight());
            allTestsPassed = true;

            // The mode check runs first. Its failure skips every other check, which leaves those
            // rows incomplete.
            if (checkSingleMultipleMode()) {
                // A single show version reply feeds the ASDM, name, hardware, software and license
                // checks.
                String outputStr = runPeerCommand(null, null, "show version", true);
                progressDialog.toFront();
                if (testAsdmConnectivity(outputStr)) {
                    parsePeerName(outputStr);
                    // Each later check runs even after an earlier one fails, so every row gets a
                    // result.
                    if (!checkHardwareCompatibility(outputStr)) {
                        allTestsPassed = false;
                    }
                    if (!checkSoftwareVersion(outputStr)) {
                        allTestsPassed = false;
                    }
                    if (!checkFailoverLicenses(outputStr)) {
                        allTestsPassed = false;
                    }
                    if (!testPeerConnectivity(getPeerHost())) {
                        allTestsPassed = false;
                    }
                    if (!checkFirewallMode()) {
                        allTestsPassed = false;
                    }
                    if (MainFrameController.currentDevice().isAsav()) {
                        if (!checkAsavResources()) {
                            allTestsPassed = false;
                        }
                    }
                    // Runs in every successful-connectivity path, but its result does not affect
                    // allTestsPassed.
                    syncPasswordEncryption();
                    if (!allTestsPassed) {
                        // The dialog is hidden before the warning, so the warning appears after
                        // the blocked caller has been released.
                        progressDialog.setVisible(false);
                        warnIfTestsFailed();
                    } else {
                        allTestsPassed = true;
                        progressDialog.setVisible(false);
                    }
                } else {
                    allTestsPassed = false;
                    progressDialog.setVisible(false);
                    warnIfTestsFailed();
                }
            } else {
                // After a mode failure, the ASDM row is judged from the stored show mode reply, so
                // an empty reply marks it failed.
                testAsdmConnectivity(lastModeOutput);
                allTestsPassed = false;
                progressDialog.setVisible(false);
                warnIfTestsFailed();
            }
        }
    }

    /**
     * Public, so callers can show the same warning from the shared flag after a run.
     */
    public void warnIfTestsFailed() {
        if (!allTestsPassed) {
            StandardDialog2.showMessage(this, "One or more of the peer connectivity or compatibility tests failed. You must resolve the problems before " + "you can proceed further.", 2);
        }
    }

    /**
     * Validates the peer address, runs the checks behind a blocking dialog and returns the shared
     * result. When every test passes on a phase-one device with mode 0, it also offers to reload
     * both devices in multiple context mode, and a refusal or error then returns false.
     */
    public boolean runCompatibilityChecks(boolean runAlways, TitledDialog anchor) {
        // Because the flag starts true, a call with runAlways false before any run returns true
        // without testing.
        if (allTestsPassed && !runAlways) {
            return allTestsPassed;
        }

        AbstractNetworkObject peerNetObject;
        try {
            // A parse error shows its message if it has one. Either way the call returns false.
            peerNetObject = panel.peerIpField.parseAddress(0);
        } catch (IllegalArgumentException invalidPeerAddress) {
            if (invalidPeerAddress.getMessage() != null) {
                StandardDialog2.showMessage(this, invalidPeerAddress.getMessage(), 2);
            }
            return false;
        }
        peerAddress = new IpAddress(peerNetObject.buildIpAddress());
        // Refuses this firewall's own address before any peer command is sent.
        if (!isPeerAddressValid(getPeerAddress())) {
            StandardDialog2.showMessage(this, "You cannot enter the IP address of this firewall for failover peer connectivity.\nPlease enter IP address of failover peer. ",
                    2);
            return false;
        }

        StatusDialog progressDialog = StatusDialog.getInstance(DeviceContext.sessionLabel());
        // The close button does nothing, so only ConnectivityTask can hide the dialog.
        progressDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        progressDialog.getProgressBar().setIndeterminate(true);
        progressDialog.setStatusText("");
        progressDialog.setSize(400, 175);

        progressDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is checking connectivity and compatibility.");

        new ConnectivityTask(progressDialog, anchor).start();
        // The dialog is modal, so this call returns only after the task hides it. The flag read
        // after this line is that run's result.
        progressDialog.setVisible(true); // enables blocking behavior

        if (allTestsPassed && MainFrameController.currentDevice().isPhaseOne() && contextSettings.getMode() == 0) {
            if (FrameDialog.showConfirmDialog(DeviceContext.sessionLabel(), "Wrong Firewall Mode",
                    "Changing the mode of this device and its peer will cause them to reboot.\nClick Yes to configure this device for multiple context mode.  "
                            + "Click No to then choose another failover option on the previous panel.", "Yes", "No", 1) == FrameDialog.RESULT_OK) {
                BrowseHistory.visit("Context!Configuration!Device Management!High Availability and Scalability!Failover");
                // The poller is paused for the whole reload wait and resumed after it.
                Poller.peekInstance().requestPause();
                reloadInMultipleContextMode();

                Poller.peekInstance().resume();

                try {
                    // Reopens the connection through configSession, refreshes the cached failover
                    // state and moves to the System view. A CliException or IOException returns
                    // false, and the context tree is rebuilt in both cases.
                    DeviceTreePanel.openPreconnected(configSession);
                    InterfaceRegistry.getCachedFailoverState(owner.getModel());
                    MainFrameController.getInstance2().showLocation("System");
                    BrowseHistory.visit("System!Configuration!Device Management!High Availability and Scalability!HA/Scalability Wizard");
                } catch (CliException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    owner.rebuildContextTree();
                }
            } else {
                // Declining the mode change returns false even though every test passed.
                return false;
            }
        }
        return allTestsPassed;
    }

    /**
     * Rejects an address that belongs to this firewall. In context mode, this firewall is the
     * device of the admin context. When the system config, admin context name or device is
     * missing, the address is accepted.
     */
    public boolean isPeerAddressValid(IpAddress addr) {
        Firewall myDevice = null;
        if (MainFrameController.isContextMode()) {
            SystemConfig sy = owner.getModel().getSystemConfig();
            if (sy == null) {
                return true;
            }
            String myName = sy.getAdminContextName();
            if (myName == null) {
                return true;
            }
            myDevice = MainFrameController.getInstance().deviceFor(myName);
        } else {
            myDevice = MainFrameController.currentDevice();
        }
        if (myDevice == null) {
            return true;
        }
        // In the primary state, an address on any local interface is rejected. Otherwise only an
        // address equal to the device's own address is rejected.
        if (myDevice.isPrimaryState()) {
            if (myDevice.findInterfaceForAddress(addr) != null) {
                return false;
            }
        } else {
            IpAddress failoverAddress = myDevice.getIpAddress();
            if (failoverAddress == null) {
                return true;
            }
            if (failoverAddress.isSameAddress(addr)) {
                return false;
            }
        }
        return true;
    }

    public IpAddress getPeerAddress() {
        return peerAddress;
    }

    /**
     * getPeerAddress returns null until runCompatibilityChecks stores an address, so this call
     * throws NullPointerException before then.
     */
    public String getPeerHost() {
        return getPeerAddress().toUrlHost();
    }

    public String describePeer() {
        // The address text comes from IpAddress.toString.
        String details = "Peer IP Address: " + getPeerAddress() + "\n\n";
        return details;
    }

    /**
     * Executes write memory on the current device, then sends the
     * 'mode noconfirm multiple' command to the peer and to the current device
     * and waits for the reload.
     */
    public void reloadInMultipleContextMode() {
        // The busy state covers the whole blocking reload wait and is cleared once the dialog
        // closes.
        MainFrameController.getInstance().setBusyState(true);
        MainFrameController.getInstance2().getNavigator().refreshContext();
        StatusDialog progressDialog = StatusDialog.getInstance(DeviceContext.sessionLabel());
        progressDialog.getProgressBar().setIndeterminate(true);
        progressDialog.setStatusText("");

        // ReloadTask hides the dialog after its countdown, which releases this blocking call.
        new ReloadTask(progressDialog).start();
        progressDialog.setVisible(true); // enables blocking behavior
        MainFrameController.getInstance().setBusyState(false);
    }

    /**
     * Saves the configuration, fires the mode command at both devices on separate threads, then
     * shows a countdown in the dialog before hiding it.
     */
    private final class ReloadTask extends Thread {
        StatusDialog progressDialog;

        public ReloadTask(StatusDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void run() {
            // The save runs synchronously, before either mode command is sent.
            configSession.executeQuietly(WRITE_MEMORY_COMMAND);
            // The peer session is built before the sender threads start, so both senders use the
            // same peer host.
            final Session peerSession = configSession.withTarget(getPeerHost());

            // Each mode command runs on its own thread, so the countdown starts without waiting
            // for either reply. The results of the sends are not read.
            Thread bkThread = new Thread() {
                @Override
                public void run() {
                    sendConfigCommands(MULTIPLE_MODE_COMMAND, peerSession);
                }

            };
            bkThread.start();


            Thread localThread = new Thread() {
                @Override
                public void run() {
                    sendConfigCommands(MULTIPLE_MODE_COMMAND, configSession);
                }
            };
            localThread.start();

            try {
                progressDialog.setPhaseText("Please wait while the device is being reloaded in multiple context mode.");

                // 240 seconds gives 240000 ms. At 1000 ms per tick that is 240 ticks, showing 240
                // down to 1.
                int waitMs = RELOAD_WAIT_SECONDS * 1000;
                while (waitMs > 0) {
                    progressDialog.setStatusText("<html>" + AsdmDeviceUtils.getProductName() + " will be reloaded in " + "<font size=\"+2\"><b>" + waitMs / 1000
                            + "</b></font> seconds.</html>");

                    waitMs -= POLL_INTERVAL_MS;
                    sleep(POLL_INTERVAL_MS);
                }
                // Hiding the dialog releases reloadInMultipleContextMode, which then clears the
                // busy state.
                progressDialog.setPhaseText("Reloading configuration");
                progressDialog.setVisible(false);
            } catch (Exception noProgress) {
                noProgress.printStackTrace();
            }

        }
    }
}
