/*
 * Builds a tree of FileEntry objects for the device's disks by running directory-listing commands
 * and parsing their text output. readDevices is the entry point: it rebuilds diskNames from "dir"
 * output or the fixed "disk0:", probes extra disks and read-only mount points, then makes one type
 * 2 root per disk and fills it through readDirectory. readDirectory recurses into folders and
 * labels special images from the BootSettings that readDevices loaded. The single shared instance
 * keeps diskNames, entries and bootSettings between calls, so getEntries, getDiskNames,
 * readAllFlashSizes and hasNonSystemFlash see the last readDevices result. Flash size and free
 * space come from the summary line of the same listings, through parseFlashSize.
 */
package com.cisco.pdm.filesystem;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.FileEntry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.settings.MountPoint;
import com.cisco.pdm.pdmdata.webvpn.ImageName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class DeviceFileLister
{
    /**
     * Root entries built by the last readDevices call, one per disk name; cleared at the start of
     * each call.
     */
    private Vector entries = new Vector();
    /**
     * Disk names such as "disk0:", in listing order; the first one gets special system-flash
     * treatment in readDevices. Duplicates are kept out by contains checks before each add, except
     * in the first "dir" pass of collectDiskNames.
     */
    private Vector diskNames = new Vector();

    /**
     * Optional; every use is null-guarded, so listing works without a dialog.
     */
    private ProgressDialog progressListener = null;

    /**
     * Loaded by readDevices; while it is null, readDirectory and readDirectoryBasic skip
     * labelSpecialImages.
     */
    private BootSettings bootSettings;

    /**
     * Shared instance from getInstance, kept until clearInstance drops it.
     */
    private static DeviceFileLister instance;

    private ManagerApplet session;

  /**
   * Collects disk names at once, so AsdmMainWindow must already have its main window and device
   * when the first getInstance call runs.
   */
  private DeviceFileLister(ManagerApplet session)
    {
        this.session = session;

        collectDiskNames();
    }

    public void setProgressListener(ProgressDialog p)
    {
        progressListener = p;
    }

    /**
     * The session is used only when the instance is first created; later calls return the existing
     * instance and ignore the argument until clearInstance is called.
     */
    public static DeviceFileLister getInstance(ManagerApplet session)
    {
        if (instance == null)
            instance = new DeviceFileLister(session);
        return instance;
    }

    public static void clearInstance()
    {
        instance = null;
    }

    /**
     * Version 2 and later managed, non-legacy devices report their disks in "dir" output; every
     * other device gets only "disk0:". Names are appended, so callers clear diskNames first when
     * rebuilding.
     */
    private void collectDiskNames()
    {
        if (AsdmMainWindow.getMainWindow().isDeviceManaged()
        &&  !AsdmMainWindow.getMainWindow().isLegacyMode()
        &&  AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2)
        {
            try
            {
                String data = AsdmDeviceUtils.runCommand("dir");
                StringTokenizer st = new StringTokenizer(data, "\n");

                while (st.hasMoreTokens())
                {
                    String line = st.nextToken();
                    // Example: "Directory of disk0:/" loses the prefix to become " disk0:/", is
                    // trimmed, and has every "/" removed, giving "disk0:".
                    if (line.startsWith("Directory of"))
                    {
                        line = line.replace("Directory of", "");
                        diskNames.addElement(line.trim().replace("/", ""));
                    }
                }

                // The second listing may repeat disks from the first, so only new names are added
                // here.
                data = AsdmDeviceUtils.runCommand("dir all-filesystems");
                st = new StringTokenizer(data, "\n");

                while (st.hasMoreTokens())
                {
                    String line = st.nextToken();
                    if (line.startsWith("Directory of"))
                    {
                        line = line.replace("Directory of", "");
                        if (!diskNames.contains(line.trim().replace("/", "")))
                            diskNames.addElement(line.trim().replace("/", ""));
                    }
                }
            }

            catch (CodedException ce)
            {
                // A failed command keeps whatever names were gathered so far; no fallback name is
                // added in this branch.
                ce.printStackTrace();
            }
        }
        else
        {
            diskNames.addElement("disk0:");
        }
    }

    public Vector readDevices()
    {
        // Both vectors are rebuilt from scratch, so names and roots from the constructor or an
        // earlier call do not pile up.
        diskNames.removeAllElements();
        entries.removeAllElements();

        collectDiskNames();

        // bootSettings must be set before the disk loop, because readDirectory labels entries only
        // when it is non-null.
        if (AsdmMainWindow.isMultiContextMode())
            bootSettings = session.getContextConfig().getBootSettings();
        else
            bootSettings = AsdmMainWindow.getFirePowerDevice().getBootSettings();

        if (progressListener != null)
            progressListener.setHeaderText("Please wait while " + AsdmDeviceUtils.getProductName() + " is reading flash file system.");

        if (AsdmMainWindow.getFirePowerDevice().isAsaFamily())
            addDisk1();

        // On blade and ISA devices, disk2: and disk3: are probed on every call: an error in the
        // show output drops a name found earlier, and otherwise the name is added once.
        if (AsdmMainWindow.getFirePowerDevice().isBlade()
         || AsdmMainWindow.getFirePowerDevice().isIsaFamily())
        {
            if (AsdmMainWindow.getCliRunner().execute(("show disk2:")).toLowerCase().contains("error"))
                diskNames.removeElement("disk2:");
            else if (!diskNames.contains("disk2:"))
                diskNames.addElement("disk2:");

            if (AsdmMainWindow.getCliRunner().execute(("show disk3:")).toLowerCase().contains("error"))
                diskNames.removeElement("disk3:");
            else if (!diskNames.contains("disk3:"))
                diskNames.addElement("disk3:");
        }

    // Add contexts disks if necessary

        addContextDisks();


        // Each disk name becomes a type 2 root whose name and path are the disk name. Roots are
        // appended to entries, which this method cleared above.
        for (int i = 0; i < diskNames.size(); i++)
        {
            FileEntry root = new FileEntry();
            root.setName((String) diskNames.get(i));
            root.setType(2);

            root.setPath((String) diskNames.get(i));

            if (AsdmMainWindow.getMainWindow().isDeviceManaged()
            &&  !AsdmMainWindow.getMainWindow().isLegacyMode()
            &&  AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2)
            {
                try
                {
                    // The && keeps runCommand from running for any disk but the first. Only the
                    // first disk can be marked not system flash, and only when "dir" output has a
                    // "Directory of" line; every later disk is marked system flash. If the command
                    // throws, the flag is not set here.
                    if (i == 0 && AsdmDeviceUtils.runCommand("dir").contains("Directory of"))
                        root.setSystemFlash(false);
                    else
                        root.setSystemFlash(true);
                }

                catch (CodedException ce)
                {
                    ce.printStackTrace();
                }
            }

            // readDirectory returns null when the listing is empty or reports an error, so a
            // root's children may be null.
            root.setChildren(readDirectory((String) diskNames.get(i), root));
            entries.addElement(root);
        }

        return entries;
    }

    /**
     * Lists path and returns its entries, recursing into every folder so the whole subtree is
     * read; returns null when the command gives no output or an error message. When
     * parentDirectory is a root and a summary line is found, its size and free space are filled as
     * well.
     */
    public Vector readDirectory(String path, FileEntry parentDirectory)
    {
        Vector contents = new Vector();

        if (progressListener != null)
            progressListener.setStatusText("Reading files in directory  '" + path + "'");

        String data = "";

        // Multi-context devices list files from the system context: newer non-legacy versions
        // through a direct command, others by switching context first. A thrown CodedException
        // leaves data empty, which makes the method return null below.
        if (AsdmMainWindow.getFirePowerDevice().isMultiContext())
        {
            if (!AsdmMainWindow.getMainWindow().isLegacyMode()
            &&   AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2)
            {
                try
                {
                    data= AsdmDeviceUtils.runCommand("dir " + path);
                }

                catch (CodedException ce)
                {
                    ce.printStackTrace();
                }
            }
            else
            {
                try
                {
                    data= AsdmDeviceUtils.runCommands("changeto context system", "dir " + path);
                }

                catch (CodedException ce)
                {
                    ce.printStackTrace();
                }
            }
        }
        else
            data = AsdmMainWindow.getCliRunner().execute(("dir " + path));

        if (data == null || data.length() == 0
        ||  data.trim().toLowerCase().indexOf("invalid input detected") != -1
        ||  data.toLowerCase().indexOf("no such file or directory") != -1)
            return null;

        StringTokenizer st = new StringTokenizer(data, "\n");

        while (st.hasMoreTokens())
        {
            String line = st.nextToken();
            StringTokenizer lst = new StringTokenizer(line);

            // Eight tokens are an indexed file line and seven an unindexed one; a seven-token line
            // containing "free" is the size summary and is left for the check further down. Token
            // order is: optional index, attributes, size, one extra token, month, day, year, name.
            if (lst.countTokens() == 8 ||
                lst.countTokens() == 7 && line.contains("free") == false)
            {
                FileEntry entry = new FileEntry();

                if (lst.countTokens() == 8)
                {
                    lst.nextToken();    // skip
                    entry.setNoIndex(false);
                }
                else if (lst.countTokens() == 7)
                {
                    entry.setNoIndex(true);
                }

                // Only the first character of the attribute token is checked: a leading 'd' makes
                // a folder (type 0) and marks both it and the parent as having folders; anything
                // else is a file (type 1).
                if (lst.nextToken().charAt(0) == 'd')
                {
                    entry.setType(0);
                    entry.setHasFolders(true);
                    parentDirectory.setHasFolders(true);
                }
                else
                    entry.setType(1);

                entry.setSize(lst.nextToken());
                // Despite its name this token is not the size, which was stored above; it is
                // appended after the formatted date.
                String size = lst.nextToken();

                DateFormat df = DateFormat.getDateInstance(2, Locale.US);
                Date date = null;

                try
                {
                    // The three tokens are joined in the US medium style, e.g. "Mar 5, 2020", then
                    // rewritten as MM/dd/yy, so with an extra token T the date becomes "03/05/20
                    // T". All three tokens are consumed before parse runs, so a parse failure only
                    // leaves the date unset and the name token below is still the right one.
                    date = df.parse(lst.nextToken() + " " + lst.nextToken() + ", " + lst.nextToken());

                    SimpleDateFormat ft = new SimpleDateFormat ("MM/dd/yy");
                    String modifiedDate = ft.format(date);
                    entry.setModifiedDate(modifiedDate + ' ' + size);
                }

                catch (Exception e)
                {
                }

                entry.setName(lst.nextToken());

                // Child paths append "/" and the name to the parent path, so a root "disk0:" with
                // file "a.bin" gives "disk0:/a.bin".
                entry.setPath(path + '/' + entry.getName());
                entry.setParent(parentDirectory);

                // Children copy the root's system-flash flag, so it holds down the whole tree.
                entry.setSystemFlash(parentDirectory.isSystemFlash());

                if (bootSettings != null)
                    labelSpecialImages(entry);

                // A folder's children are read, one command per folder, before the folder itself
                // is added to contents.
                if (entry.isFolder())
                    entry.setChildren(readDirectory(entry.getPath(), entry));

                contents.addElement(entry);
            }

            // Summary lines have 7 tokens on version 405 and later and 6 before that. A line
            // already parsed as a file entry has had all its tokens consumed, so countTokens is 0
            // here and it cannot match. Only roots (type 2) take the size.
            if (AsdmMainWindow.getFirePowerDevice().isVersionAtLeast(405))
            {
                if (lst.countTokens() == 7)
                {
                    if (parentDirectory.getType() == 2)
                        parseFlashSize(parentDirectory, lst);
                }
            }
            else
            {
                if (lst.countTokens() == 6)
                {
                    if (parentDirectory.getType() == 2)
                        parseFlashSize(parentDirectory, lst);
                }
            }
        }

        return contents;
    }

    public Vector getDiskNames()
    {
        return diskNames;
    }

    /**
     * Runs its own listing of the entry's path and applies every six-token line to the entry;
     * unlike readDirectory it checks neither the version nor the entry type. An empty reply leaves
     * the entry untouched.
     */
    public void readFlashSize(FileEntry flashSize)
    {
        if (progressListener != null)
            progressListener.setStatusText("Reading flash size information for  '" + flashSize.getPath() + "'");

        // possible return back could be:
        // 57 bytes copied in 0.580 secs
        // 257923264 bytes total (171704832 bytes free)
        String data = AsdmMainWindow.getCliRunner().execute(("dir " + flashSize.getPath()));

        if (data == null || data.length() == 0)
        {
            return;
        }

        StringTokenizer st = new StringTokenizer(data, "\n");

        while (st.hasMoreTokens())
        {
            String line = st.nextToken();
            StringTokenizer lst = new StringTokenizer(line);

            if (lst.countTokens() == 6)
            {
                parseFlashSize(flashSize, lst);
            }
        }
    }

    /**
     * Expects the summary line's tokens unread: the first becomes the size, the fourth, minus its
     * first character, becomes free space. For "257923264 bytes total (171704832 bytes free)" that
     * gives size 257923264 and free space 171704832.
     */
    public void parseFlashSize(FileEntry flashSize, StringTokenizer lst)
    {
        // lets parse out the memory information
        flashSize.setSize(lst.nextToken());
        lst.nextToken();
        lst.nextToken();    // skip "bytes total"

        String freeMemoryString = lst.nextToken();
        flashSize.setFreeSpace(freeMemoryString.substring(1));
    }

    /**
     * Refreshes size and free space for each root from the last readDevices call, one command per
     * root; before readDevices has run, entries is empty and nothing happens.
     */
    public void readAllFlashSizes()
    {
        for (int i = 0; i < entries.size(); i++)
        {
            FileEntry flashSize = (FileEntry) entries.get(i);
            readFlashSize(flashSize);
        }
    }

    /**
     * Checks run in order, and later matches overwrite earlier labels; the device-specific checks
     * return on their first match, which skips the boot-image check. Requires bootSettings to be
     * non-null, and its boot config and image strings must be non-null because their length is
     * read.
     */
    public void labelSpecialImages(FileEntry entry)
    {
        if (bootSettings.getBootConfig().length() > 0 && bootSettings.getBootConfig().equals(entry.getPath()))
        {
            entry.setLabel("Boot config");
        }

        if (bootSettings.getAsdmImage().length() > 0 && bootSettings.getAsdmImage().equals(entry.getPath()))
        {
            entry.setLabel(AsdmDeviceUtils.getProductName() + " image");
        }

        // Device-specific labels apply only on ASA-family devices in primary mode and normal
        // state.
        if (AsdmMainWindow.getFirePowerDevice().isAsaFamily()
        &&  AsdmMainWindow.getFirePowerDevice().isModePrimary()
        &&  AsdmMainWindow.getFirePowerDevice().isNormalState())
        {
            if (AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getSvcImages().containsImage(entry.getPath()))
            {
                entry.setLabel("AC image");
                return;
            }

            if (com.cisco.pdm.pdmdata.webvpn.SvcProfileUtil.hasProfileWithType(entry.getPath()))
            {
                entry.setLabel("AC profile");
                return;
            }

            if (AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getCsdImage() != null
            && AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getCsdImage().equals(entry.getPath()))
            {
                entry.setLabel("CSD image");
                return;
            }

            if (AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getHostScanImage() != null
            && AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getHostScanImage().equals(entry.getPath()))
            {
                entry.setLabel("HS image");
                return;
            }

            if (AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getApcfImages() != null
            &&  AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getApcfImages().containsEntry(new ImageName(entry.getPath())))
            {
                entry.setLabel("APCF image");
                return;
            }
        }

        // Boot image numbers are 1-based; if a path appears at several indexes the last one wins,
        // e.g. indexes 0 and 2 leave "Boot image 3".
        if (bootSettings.getBootImages().size() > 0)
        {
            for (int i = 0; i < bootSettings.getBootImages().size(); i++)
            {
                if (bootSettings.getBootImages().get(i).equals(entry.getPath()))
                {
                    entry.setLabel("Boot image " + (i + 1));
                }
            }
        }
    }

    /**
     * On blade and ISA devices, an error from "show disk1:" removes disk1: and otherwise it is
     * added once. On other devices an error never removes it, and a version 2 managed non-legacy
     * device adds nothing, because collectDiskNames already took the names from "dir".
     */
    public void addDisk1()
    {
        String data = AsdmMainWindow.getCliRunner().execute(("show disk1:"));

        if (AsdmMainWindow.getFirePowerDevice().isBlade()
        || AsdmMainWindow.getFirePowerDevice().isIsaFamily())
        {
            if (data.toLowerCase().contains("error"))
                diskNames.removeElement("disk1:");
            else if (!diskNames.contains("disk1:"))
                diskNames.addElement("disk1:");
        }

        else if (!AsdmMainWindow.getFirePowerDevice().isBlade()
        &&       !AsdmMainWindow.getFirePowerDevice().isIsaFamily()
        &&       data.toLowerCase().indexOf("error") == -1
        &&       !diskNames.contains("disk1:")) // if disk1 was already added earlier, don't add again...
        {
            if (AsdmMainWindow.getMainWindow().isDeviceManaged()
            &&  !AsdmMainWindow.getMainWindow().isLegacyMode()
            &&  AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2)
            {
                // disk names were already read from "dir"
                return;
            }

            diskNames.addElement("disk1:");
        }
    }

    public Vector getEntries()
    {
        return entries;
    }

    /**
     * Adds name + ":" as a disk for each read-only mount point whose listing reports no error;
     * writable mount points are skipped. If the multi-context command throws, data stays empty,
     * passes both checks, and the name is still added.
     */
    public void addContextDisks()
    {
        for (final Enumeration e = AsdmMainWindow.getFirePowerDevice().getAttributes().getMountPoints().elements();
             e.hasMoreElements();)
        {
            MountPoint mp = (MountPoint) e.nextElement();

            if (!mp.isReadOnly())
                continue;

            String name = mp.getName();
            String path = name + ":";

            String data = "";

            if (AsdmMainWindow.getFirePowerDevice().isMultiContext())
            {
                try
                {
                    data= AsdmDeviceUtils.runCommands("changeto context system", "dir " + path);
                }

                catch (CodedException ce)
                {
                    ce.printStackTrace();
                }
            }
            else
                data = AsdmMainWindow.getCliRunner().execute(("dir " + path));

            if (data.trim().toLowerCase().indexOf("invalid input detected") != -1
            ||  data.toLowerCase().indexOf("no such file or directory") != -1)
                continue;

            if (!diskNames.contains(path))
                diskNames.addElement(path);
        }
    }

    /**
     * One-level variant of readDirectory: it does not recurse into folders and uses no context
     * switch or version check. Every seven- or eight-token line is a file, any six-token line
     * updates a root's size, dates use the default locale, and parse failures are printed.
     */
    public Vector readDirectoryBasic(String path, FileEntry parentDirectory)
    {
        Vector contents = new Vector();

        if (progressListener != null)
            progressListener.setStatusText("Reading files in directory  '" + path + "'");

        String data = AsdmMainWindow.getCliRunner().execute(("dir " + path));

        if (data == null || data.length() == 0 )
            return null;

        if (data.trim().toLowerCase().indexOf("invalid input detected") != -1
        ||  data.toLowerCase().indexOf("no such file or directory") != -1)
            return null;

        StringTokenizer st = new StringTokenizer(data, "\n");

        while (st.hasMoreTokens())
        {
            String line = st.nextToken();
            StringTokenizer lst = new StringTokenizer(line);

            if (lst.countTokens() == 8 ||
                lst.countTokens() == 7)
            {
                FileEntry entry = new FileEntry();

                if (lst.countTokens() == 8)
                {
                    lst.nextToken();    // skip
                    entry.setNoIndex(false);
                }
                else if (lst.countTokens() == 7)
                {
                    entry.setNoIndex(true);
                }

                if (lst.nextToken().charAt(0) == 'd')
                {
                    entry.setType(0);
                    entry.setHasFolders(true);
                    parentDirectory.setHasFolders(true);
                }
                else
                    entry.setType(1);

                entry.setSize(lst.nextToken());
                String size = lst.nextToken();

                DateFormat df = DateFormat.getDateInstance(2);
                Date date = null;

                try
                {
                    date = df.parse(lst.nextToken() + " " + lst.nextToken() + ", " + lst.nextToken());

                    SimpleDateFormat ft = new SimpleDateFormat ("MM/dd/yy");
                    String modifiedDate = ft.format(date);
                    entry.setModifiedDate(modifiedDate + ' ' + size);
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }

                entry.setName(lst.nextToken());

                entry.setPath(path + '/' + entry.getName());
                entry.setParent(parentDirectory);

                entry.setSystemFlash(parentDirectory.isSystemFlash());

                if (bootSettings != null)
                    labelSpecialImages(entry);

                contents.addElement(entry);
            }

            if (lst.countTokens() == 6)
            {
                if (parentDirectory.getType() == 2)
                    parseFlashSize(parentDirectory, lst);
            }
        }

        return contents;
    }


    public static Long getMemorySize()
    {
        // Reads the memory size from the "show memory" output

        String memStr = AsdmMainWindow.getCliRunner().execute("show memory");
        String[] memInfos = memStr.split("\n");
        Long totalMem;

        // The result is the third token of the first "show memory" line in primary mode. Otherwise
        // it is the third token of the third line minus that of the first, e.g. 500 and 100 give
        // 400. Output with fewer lines or non-numeric tokens throws.
        if (Firewall.getInstance().isModePrimary())
        {
            String physicalMem = memInfos[0];
            StringTokenizer st1 = new StringTokenizer(physicalMem);

            st1.nextToken();//SKIP IT
            st1.nextToken();

            totalMem = Long.parseLong(st1.nextToken()); //Get the number
        }
        else
        {
            String physicalMem = memInfos[0];
            String freePhysicalMem = memInfos[2];

            StringTokenizer st1 = new StringTokenizer(physicalMem);
            StringTokenizer st2 = new StringTokenizer(freePhysicalMem);

            st1.nextToken();//SKIP IT
            st1.nextToken();
            st2.nextToken();//SKIP IT
            st2.nextToken();

            totalMem = Long.parseLong(st2.nextToken()) - Long.parseLong(st1.nextToken()); //Get the number
        }

        return totalMem;
    }

  	/**
  	 * True when any root from the last readDevices call is not system flash; false when there are
  	 * no entries.
  	 */
  	public boolean hasNonSystemFlash()
    {
        boolean hasNonSys = false;
        Vector vc = getEntries();

        for(Object o : vc)
        {
            FileEntry f = (FileEntry)o;

            if(f.getType() == 2 && !f.isSystemFlash())
                hasNonSys = true;
        }

        return hasNonSys;
    }
}
