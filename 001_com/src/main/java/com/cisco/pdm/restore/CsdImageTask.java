/*
 * Restores CSD and hostscan image archives from the backup feature folder. execute picks out .pkg
 * and .zip files, treating names starting with "csd" as the CSD image and any other as hostscan.
 * For each image it resolves the device path from a location file or else the backed-up
 * running-config. It then starts one upload for all images, chained to a worker running the webvpn
 * CLI that points the device at them, unless skipCli is set. readLocationFile and
 * findImageInConfig both create directories for the path they return, and execute reports done to
 * the monitor on every exit.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

// Referenced classes of package com.cisco.pdm.ui.restore:
//            ConfigRestorer, RestoreManager, RestoreWorker

public class CsdImageTask extends ConfigRestorer
{

    /**
     * Optional file in the feature folder whose first line holds the CSD image's device path;
     * HOSTSCAN_LOCATION_FILE plays the same part for hostscan.
     */
    public static final String CSD_LOCATION_FILE = "csd_location.txt";
    public static final String HOSTSCAN_LOCATION_FILE = "hs_location.txt";
    /**
     * When true, images are uploaded without any CLI, so no worker is built and threadCount stays
     * 1.
     */
    boolean skipCli;

    public CsdImageTask(ManagerApplet managerapplet, boolean flag)
    {
        super("CSD image", RestoreManager.localize("CSD image"), managerapplet);
        skipCli = flag;
    }

    @Override
    public void execute(String backupDir)
    {
        String featureDir = backupDir + File.separator + feature;
        File files[] = (new File(featureDir)).listFiles();
        if(files.length == 0)
        {
            monitor.onHandlerDone(this);
            return;
        }
        addHeader();
        String csdPath = null;
        String hostscanPath = null;
        String csdName = null;
        String hostscanName = null;
        int count = 0;
        // If several archives of one kind exist, the last in listing order is kept.
        for(int j = 0; j < files.length; j++)
            if(files[j].getName().endsWith(".pkg") || files[j].getName().endsWith(".zip"))
            {
                count++;
                if(files[j].getName().startsWith("csd"))
                {
                    csdName = files[j].getName();
                    csdPath = files[j].getAbsolutePath();
                } else
                {
                    hostscanName = files[j].getName();
                    hostscanPath = files[j].getAbsolutePath();
                }
            }

        if(count == 0)
        {
            monitor.onHandlerDone(this);
            return;
        }
        // Both arrays are filled CSD first, then hostscan, in step through index.
        String localPaths[] = new String[count];
        String remotePaths[] = new String[count];
        int index = 0;
        Vector commands = new Vector();
        if(csdName != null)
        {
            StringBuffer location = new StringBuffer();
            String csdImage;
            // A location file's first line wins; otherwise the running-config is searched, which
            // falls back to the bare file name.
            if(readLocationFile(backupDir, "csd_location.txt", csdName, location))
                csdImage = location.toString();
            else
            // look up the image path in the backed-up running-config
                csdImage = findImageInConfig(backupDir, csdName, "csd image");
            if(!skipCli)
            {
                // Each image gets its own "webvpn" line first so its csd command runs in webvpn
                // mode.
                command = "webvpn";
                addCurrentCommandTo(commands, null);
                // formatImagePath turns a path such as "disk0/csd.pkg" into "disk0:/csd.pkg" for
                // the CLI, while remotePaths keeps the unformatted path.
                command = "csd image " + formatImagePath(csdImage);
                System.out.println("Restore CLI: " + command);
                addCurrentCommandTo(commands, null);
                command = "csd enable";
                addCurrentCommandTo(commands, null);
            }
            localPaths[index] = csdPath;
            remotePaths[index] = csdImage;
            index++;
        }
        if(hostscanName != null)
        {
            StringBuffer location = new StringBuffer();
            String hostscanImage;
            if(readLocationFile(backupDir, "hs_location.txt", hostscanName, location))
                hostscanImage = location.toString();
            else
                hostscanImage = findImageInConfig(backupDir, hostscanName, "csd hostscan image");
            if(!skipCli)
            {
                command = "webvpn";
                addCurrentCommandTo(commands, null);
                command = "csd hostscan image " + formatImagePath(hostscanImage);
                System.out.println("Restore CLI: " + command);
                addCurrentCommandTo(commands, null);
                // "csd enable" was already queued with the CSD image, so it is added here only
                // when no CSD image exists.
                if(csdName == null)
                {
                    command = "csd enable";
                    addCurrentCommandTo(commands, null);
                }
            }
            localPaths[index] = hostscanPath;
            remotePaths[index] = hostscanImage;
        }
        // With CLI the worker runs after the upload, giving two threads; otherwise only the upload
        // is counted.
        if(commands.size() > 0)
        {
            RestoreWorker restoreworker = buildWorker(commands);
            super.startUpload(localPaths, remotePaths, restoreworker, true);
            threadCount = 2;
        } else
        {
            super.startUpload(localPaths, remotePaths, null, true);
            threadCount = 1;
        }
        monitor.onHandlerDone(this);
    }

    /**
     * Reads the first line of fileName in the feature folder, trims it, creates the directories it
     * names, appends it to location and returns true. If the file is absent or empty, or reading
     * or directory creation throws, defaultName is appended instead and false is returned. Callers
     * then ignore location and search the running-config.
     */
    boolean readLocationFile(String backupDir, String fileName, String defaultName, StringBuffer location)
    {
        String line = "";
        File file = new File(backupDir + File.separator + feature + File.separator + fileName);
        if(file.exists())
        {
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader(new FileReader(file));
                if((line = reader.readLine()) != null)
                {
                    createDirectories(line.trim());
                    location.append(line.trim());
                    return true;
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(reader != null)
                    try
                    {
                        reader.close();
                    }
                    catch(Exception closeException) { }
            }
        }
        location.append(defaultName);
        return false;
    }

    /**
     * Inserts a colon before the first slash when the path has no colon, e.g. "disk0/hs.pkg"
     * becomes "disk0:/hs.pkg"; a path already holding a colon is returned unchanged.
     */
    private static String formatImagePath(String path)
    {
        if(path.indexOf(':') >= 0)
            return path;
        int index = path.indexOf('/');
        return path.substring(0, index) + ':' + path.substring(index);
    }

    /**
     * Scans running-config.cfg at the backup root for the first trimmed line starting with
     * cliPrefix and takes one token from it as the image path, creating its directories. The token
     * position is the number of words in the prefix: 2 for "csd image", 3 for "csd hostscan
     * image". A missing file, no match or a read error leaves the given file name as the result.
     */
    String findImageInConfig(String backupDir, String fileName, String cliPrefix)
    {
        String location = "";
        File file = new File(backupDir + File.separator + "running-config.cfg");
        String imagePath = fileName;
        if(file.exists())
        {
            System.out.println("Look for CSD/hostscan file path in backup running-config using CLI " + cliPrefix);
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader(new FileReader(file));
                for(String line = reader.readLine(); line != null; line = reader.readLine())
                {
                    String trimmed = line.trim();
                    // "csd image" cannot match hostscan lines, because those begin "csd hostscan".
                    if(trimmed.startsWith(cliPrefix))
                    {
                        imagePath = tokenAt(trimmed, cliPrefix.equals("csd image") ? 2 : 3);
                        createDirectories(imagePath);
                        break;
                    }
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(reader != null)
                    try
                    {
                        reader.close();
                    }
                    catch(Exception closeException) { }
            }
        }
        return imagePath;
    }
}
