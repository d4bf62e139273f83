/*
 * Builds a tree of FileSystemNode objects from the device's "dir" output for disk0:, for disk1:
 * when an ASA-family device lists it, and for each enabled mount whose listing succeeds. A single
 * shared instance holds the root names and the built roots, and listFlashFiles rebuilds both on
 * every call. It first chooses boot settings from the context config or the current device, then
 * probes extra file systems, then parses each root recursively. While parsing, each entry is
 * labelled against the boot, ASDM, AnyConnect, CSD, HostScan and APCF settings. In phase two,
 * commands run after changing to the system context. getMemoryFree parses "show memory" separately
 * from the file tree.
 */
package com.cisco.pdm.support;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.MountConfig;
import com.cisco.pdm.pdmdata.webvpn.WebVpnUrl;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class creates a nested vector representation of the files on the
 * disk.
 */
public class FlashFileLister {
    /**
     * listFlashFiles clears this and then appends the root nodes.
     */
    private Vector files = new Vector();
    /**
     * Root names ending in ':' that listFlashFiles walks. The constructor and every listing reseed
     * it with disk0:, and addDisk1 and addPartitions append to it only after a contains check, so
     * names are not duplicated.
     */
    private Vector fileSystems = new Vector();
    private StatusDialog progressListener = null;
    /**
     * Assigned by listFlashFiles. Until then it is null, and readDirectory and readDirectoryPlain
     * skip markImageTypes.
     */
    private BootSettings bootSettings;
    private static FlashFileLister instance;
    private ManagerApplet connection;

    private FlashFileLister(ManagerApplet connection) {
        this.connection = connection;
        addDefaultFileSystem();
    }

    public void setProgressListener(StatusDialog progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Creates the shared lister on first use. A connection passed on any later call is ignored
     * until resetInstance clears the instance.
     */
    public static FlashFileLister getInstance(ManagerApplet connection) {
        if (instance == null) {
            instance = new FlashFileLister(connection);
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    private void addDefaultFileSystem() {
        fileSystems.addElement("disk0:");
    }

    /**
     * Reads all of the files in all file systems on the firewall.
     */
    public Vector listFlashFiles() {
        // Both lists are emptied and disk0: is re-added, so repeated calls neither accumulate
        // roots nor lose the default file system.
        fileSystems.removeAllElements();
        files.removeAllElements();
        addDefaultFileSystem();

        if (MainFrameController.isContextMode()) {
            bootSettings = connection.getContextConfig().getFirewallSettings();
        } else {
            bootSettings = MainFrameController.currentDevice().getBootSettings();
        }

        if (progressListener != null) {
            progressListener.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is reading flash file system.");
        }
        // Only ASA-family devices are probed for disk1:. Mount partitions are probed for every
        // device.
        if (MainFrameController.currentDevice().isAsaFamily()) {
            addDisk1();
        }

        addPartitions();
        for (int i=0; i<fileSystems.size(); i++) {
            FileSystemNode node = new FileSystemNode();
            node.setFileName((String)fileSystems.get(i));
            // 2 marks a file system root
            node.setSizeLimit(2);
            node.setFullPath((String)fileSystems.get(i));
            // Besides returning the children, readDirectory fills this root's sizes from the
            // listing's six-token summary line, because only nodes with size limit 2 accept it. A
            // failed listing gives null children, but the root is still added.
            node.setChildren(readDirectory((String)fileSystems.get(i), node));
            files.addElement(node);
        }

        return files;
    }

    /**
     * Read the file information and file system status
     * for a directory, descending into subdirectories.
     */
    public Vector readDirectory(String directory, FileSystemNode pNode) {
        Vector sizes = new Vector();
        if (progressListener != null) {
            progressListener.setStatusText("Reading files in directory  '" + directory + "'");
        }
        String result = "";
        // A ConfigException is printed and leaves result empty, so the check below returns null
        // for this directory.
        if (MainFrameController.currentDevice().isPhaseTwo()) {
            try {
                result = AsdmDeviceUtils.runShowCommands(
                    "changeto context system", "dir " + directory);
            } catch (ConfigException e) {
                e.printStackTrace();
            }
        } else {
            result = MainFrameController.getConfigHelper().handle("dir " + directory);
        }
        // Returns null rather than an empty vector on no output, an "invalid input detected" reply
        // or a missing path, so callers store null children.
        if (result == null || result.length() == 0
                || result.trim().toLowerCase().indexOf("invalid input detected") != -1
                || result.toLowerCase().indexOf("no such file or directory") != -1) {
            return null;
        }

        StringTokenizer tokens = new StringTokenizer(result, "\n");
        while (tokens.hasMoreTokens()) {
            String s = tokens.nextToken();
            StringTokenizer token2 = new StringTokenizer(s);
            // An entry line is read as an optional leading field, permissions, size, time, three
            // date tokens and the name. With eight tokens the leading field is dropped and the
            // entry is visible. With seven it is absent and the entry is marked hidden.
            if (token2.countTokens() == 8 || token2.countTokens() == 7) {
                FileSystemNode file = new FileSystemNode();
                if (token2.countTokens() == 8) {
                    token2.nextToken();
                    file.setHidden(false);
                } else if (token2.countTokens() == 7) {
                    file.setHidden(true);
                }
                String perm = token2.nextToken();
                // A 'd' permission marks a directory: it gets size limit 0 and the read-only flag,
                // and its parent is also flagged read-only. Every other entry gets size limit 1.
                if (perm.charAt(0) == 'd') {
                    file.setSizeLimit(0);
                    file.setReadOnly(true);
                    pNode.setReadOnly(true);
                } else {
                    file.setSizeLimit(1);
                }
                file.setFileSize(token2.nextToken());
                String tim = token2.nextToken();
                DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
                try {
                    Date date = null;
                    // The three date tokens are consumed before parsing, joined as "month day,
                    // year" and parsed in the default locale's MEDIUM style. A parse failure only
                    // leaves the label unset, and the name is still the next token.
                    date = format.parse(token2.nextToken() + ' ' +
                                        token2.nextToken() + ',' + ' ' +
                                        token2.nextToken());
                    String shortDate = (new SimpleDateFormat("MM/dd/yy")).format(date);
                    file.setLabel(shortDate + ' ' + tim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                file.setFileName(token2.nextToken());
                file.setFullPath(directory + '/' + file.getFileName());
                file.setParent(pNode);
                if (this.bootSettings != null) {
                    markImageTypes(file);
                }
                // Recursion is keyed on the read-only flag, which this method sets only for
                // directory entries. Nested paths join with '/', such as disk0:/dir/file.
                if (file.isReadOnly()) {
                    file.setChildren(readDirectory(file.getFullPath(), file));
                }
                sizes.addElement(file);
            }
            // countTokens reports only the tokens still unread, so a seven- or eight-token entry
            // line has 0 left here and cannot also be taken as a size line.
            if (token2.countTokens() == 6 &&
                    pNode.getSizeLimit() == 2) {
                parseSizeLine(pNode, token2);
            }
        }
        return sizes;
    }

    public Vector getFileSystems() {
        return fileSystems;
    }

    /**
     * Read the file system size information
     * for a single directory.
     */
    public void readFlashSize(FileSystemNode file) {
        if (progressListener != null) {
            progressListener.setStatusText("Reading flash size information for  '" + file.getFullPath() + "'");
        }
        // Unlike readDirectory, no error text is filtered. Any six-token line updates the node,
        // whatever its size limit.
        String result = MainFrameController.getConfigHelper().handle("dir " + file.getFullPath());
        if (result == null || result.length() == 0) {
            return;
        }
        StringTokenizer tokens = new StringTokenizer(result, "\n");
        while (tokens.hasMoreTokens()) {
            String s = tokens.nextToken();
            StringTokenizer token2 = new StringTokenizer(s);
            if (token2.countTokens() == 6) {
                parseSizeLine(file, token2);
            }
        }
    }

    /**
     * Expects six tokens: the first becomes the file size, the next two are skipped, and the
     * fourth, minus its first character, becomes the total. For example, "1000 bytes total (5000
     * bytes free)" gives file size 1000 and total 5000.
     */
    public void parseSizeLine(FileSystemNode file, StringTokenizer tokens) {
        file.setFileSize(tokens.nextToken());
        tokens.nextToken();
        tokens.nextToken();
        file.setTotalSize(tokens.nextToken().substring(1));
    }

    /**
     * Refreshes only the root nodes built by the last listFlashFiles. Before any listing the list
     * is empty.
     */
    public void readAllSizes() {
        for (int i = 0; i < files.size(); i++) {
            readFlashSize((FileSystemNode)files.get(i));
        }
    }

    /**
     * Checks run in order, and a later match overwrites an earlier label, so the ASDM image label
     * replaces "Boot config" for the same path. Both lengths are called unguarded, so these
     * settings must not be null.
     */
    public void markImageTypes(FileSystemNode file) {
        if (bootSettings.getBootConfig().length() > 0 &&
                bootSettings.getBootConfig().equals(file.getFullPath())) {
            file.setImageName("Boot config");
        }

        if (bootSettings.getAsdmImage().length() > 0 &&
                bootSettings.getAsdmImage().equals(file.getFullPath())) {
            file.setImageName(AsdmDeviceUtils.getProductName() + " image");
        }

        // Only in this ASA, phase-one, primary-state case do the AnyConnect, CSD, HostScan and
        // APCF checks run. The first match returns at once, so the boot-system labels below are
        // skipped for that file.
        if (MainFrameController.currentDevice().isAsaFamily() &&
                MainFrameController.currentDevice().isPhaseOne() && MainFrameController.currentDevice().isPrimaryState()) {
            if (MainFrameController.currentDevice().getHardwareConfig().getHostScanPolicy().hasName(file.getFullPath())) {
                file.setImageName("AC image");
                return;
            }
            if (SvcProfilesUtil.hasProfileOfType(file.getFullPath())) {
                file.setImageName("AC profile");
                return;
            }
            if (MainFrameController.currentDevice().getHardwareConfig().getCsdImage() != null &&
                    MainFrameController.currentDevice().getHardwareConfig().getCsdImage().equals(file.getFullPath())) {
                file.setImageName("CSD image");
                return;
            }
            if (MainFrameController.currentDevice().getHardwareConfig().getHostScanImage() != null &&
                    MainFrameController.currentDevice().getHardwareConfig().getHostScanImage().equals(file.getFullPath())) {
                file.setImageName("HS image");
                return;
            }
            if (MainFrameController.currentDevice().getWebvpnConfig().getDnsSettings() != null &&
                    MainFrameController.currentDevice().getWebvpnConfig().getDnsSettings().indexOf(
                            new WebVpnUrl(file.getFullPath())) >= 0) {
                file.setImageName("APCF image");
                return;
            }
        }

        // Boot system numbers are 1-based, and the last matching index wins. A path at positions 0
        // and 2 ends up as "Boot image 3".
        if (bootSettings.getBootSystems().size() > 0) {
            for (int i = 0; i < bootSettings.getBootSystems().size(); i++) {
                if (bootSettings.getBootSystems().get(i).equals(file.getFullPath())) {
                    file.setImageName("Boot image " + (i + 1));
                }
            }
        }
    }

    //if "disk1" exists, add it to fileSystems
    public void addDisk1() {
        // The disk is skipped when there is no reply or the reply reports "error opening disk".
        // Any other reply, even empty, adds disk1:.
        String result = MainFrameController.getConfigHelper().handle("dir disk1:");
        if (result == null || result.toLowerCase().indexOf("error opening disk") != -1)
            return;
        if (!fileSystems.contains("disk1:"))
            fileSystems.addElement("disk1:");
    }

    public Vector getFiles() {
        return files;
    }

    /*
     * Adds each enabled mount whose directory listing succeeds
     * to the file systems, named with a ':' suffix.
     */
    public void addPartitions() {
        // Each enabled mount is probed by listing its name with ':' appended. A ConfigException in
        // phase two skips just that mount, and error replies also skip it.
        Enumeration ph = MainFrameController.currentDevice().getExtraSettings().getObjectService().getValueEnumeration();
        while (ph.hasMoreElements()) {
            MountConfig mc = (MountConfig) ph.nextElement();
            if (mc.isEnabled()) {
                String es = mc.getName();
                String es_ = es + ':';
                String result = "";
                if (MainFrameController.currentDevice().isPhaseTwo()) {
                    try {
                        result = AsdmDeviceUtils.runShowCommands(
                            "changeto context system", "dir " + es_);
                    } catch (ConfigException e) {
                        e.printStackTrace();
                        continue;
                    }
                } else {
                    result = MainFrameController.getConfigHelper().handle("dir " + es_);
                }
                if (result.trim().toLowerCase().indexOf("invalid input detected") != -1 ||
                    result.toLowerCase().indexOf("no such file or directory") != -1)
                    continue;
                if (!fileSystems.contains(es_))
                    fileSystems.addElement(es_);
            }
        }
    }

    /**
     * Read the file information and file system status
     * for a directory specified by "dir <directory>"
     */
    public Vector readDirectoryPlain(String directory, FileSystemNode pNode) {
        // Parses entries the same way as readDirectory, but always sends dir through the config
        // helper without switching context. It never descends into directories, so their children
        // stay unset.
        Vector sizes = new Vector();
        if (progressListener != null) {
            progressListener.setStatusText("Reading files in directory  '" + directory + "'");
        }

        String result = MainFrameController.getConfigHelper().handle("dir " + directory);
        if (result == null || result.length() == 0
                || result.trim().toLowerCase().indexOf("invalid input detected") != -1
                || result.toLowerCase().indexOf("no such file or directory") != -1) {
            return null;
        }

        StringTokenizer tokens = new StringTokenizer(result, "\n");
        while (tokens.hasMoreTokens()) {
            String s = tokens.nextToken();
            StringTokenizer token2 = new StringTokenizer(s);
            if (token2.countTokens() == 8 || token2.countTokens() == 7) {
                FileSystemNode file = new FileSystemNode();
                if (token2.countTokens() == 8) {
                    token2.nextToken();
                    file.setHidden(false);
                } else if (token2.countTokens() == 7) {
                    file.setHidden(true);
                }
                String perm = token2.nextToken();
                if (perm.charAt(0) == 'd') {
                    file.setSizeLimit(0);
                    file.setReadOnly(true);
                    pNode.setReadOnly(true);
                } else {
                    file.setSizeLimit(1);
                }
                file.setFileSize(token2.nextToken());
                String tim = token2.nextToken();
                DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
                try {
                    Date date = null;
                    date = format.parse(token2.nextToken() + ' ' +
                            token2.nextToken() + ',' + ' ' +
                            token2.nextToken());
                    String shortDate = (new SimpleDateFormat("MM/dd/yy")).format(date);
                    file.setLabel(shortDate + ' ' + tim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                file.setFileName(token2.nextToken());
                file.setFullPath(directory + '/' + file.getFileName());
                file.setParent(pNode);
                if (this.bootSettings != null) {
                    markImageTypes(file);
                }
                sizes.addElement(file);
            }
            if (token2.countTokens() == 6 &&
                    pNode.getSizeLimit() == 2) {
                parseSizeLine(pNode, token2);
            }
        }
        return sizes;
    }

    /**
     * In phase one, the result is the third token of the first line. Otherwise it is the third
     * token of the third line minus the third token of the first line. For example, 300 and 100
     * give 200.
     */
    public static Long getMemoryFree() {
        String result = MainFrameController.getConfigHelper().handle("show memory");
        String[] result_array = result.split("\n");
        Long memFree;
        if (Firewall.getInstance().isPhaseOne()) {
            String line = result_array[0];
            StringTokenizer tokenizer = new StringTokenizer(line);
            tokenizer.nextToken();
            tokenizer.nextToken();
            memFree = Long.parseLong(tokenizer.nextToken());
        } else {
            String maxMem = result_array[0];
            String buffMem = result_array[2];
            StringTokenizer tokenizer1 = new StringTokenizer(maxMem);
            StringTokenizer tokenizer2 = new StringTokenizer(buffMem);
            tokenizer1.nextToken();
            tokenizer1.nextToken();
            tokenizer2.nextToken();
            tokenizer2.nextToken();
            memFree = Long.parseLong(tokenizer2.nextToken()) - Long.parseLong(tokenizer1.nextToken());
        }
        return memFree;
    }
}
