/*
 * Helps upgrade an endpoint-scan package on the device by checking package versions and backing up
 * policy files first. Commands go to the device as text through
 * MainFrameController.getConfigHelper().handleWithTimeout, and runCommand turns each reply into a
 * success flag by looking for error markers. prepareMigrationBackup creates a backup directory and
 * copies dap.xml, data.xml and a dump of the DAP records into it, but only when
 * DapSelectionManager reports no existing backup; both warning methods run it before showing their
 * message. The version helpers parse dotted strings into long arrays and compare major and minor
 * parts against 4.3 and 4.4.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.auth.ConfigReader;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;

public class HostScanMigration
{
    /**
     * Splits on dots, skipping empty pieces, and returns null if any piece is not a long: "4.6.01"
     * gives [4, 6, 1], "4.x" gives null, and an empty string gives an empty array.
     */
    public static long[] parseVersion(String v)
    {  
      if(null == v)
        return null;
      
      StringTokenizer st = new StringTokenizer(v,".");
      int count = st.countTokens();
      long[] verSet = new long[count];
      int k = 0;
      while(st.hasMoreTokens()) {
        String token = st.nextToken();
          try {
              verSet[k++] = Long.parseLong(token);
          } catch(Exception nfe) {
              return null;
          }  
      }
      return verSet;
    }

    /**
     * Checks the output of "show file information" for the package. A "CISCO HOSTSCAN" package is compatible,
     * a "CISCO STC" package is compatible from version 3.0 on.
     */
    public static boolean isCompatiblePackage(String pkg)
    {
        // The reply is searched as plain text; a reply with both markers counts as compatible
        // because "CISCO HOSTSCAN" is checked first.
        String cmd = "show file information "+pkg;
        String s = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
        if (null == s) {
            System.out.println("Unable to get Pkg Info for: "+pkg);
            return false;
        }
        
        int i = -1;
        int j = -1;
        boolean ok = false;
        
        if ((i = s.indexOf("CISCO HOSTSCAN")) < 0) {
            if ((i = s.indexOf("CISCO STC")) >=0) {
                // Example: a version line "3,0,123" becomes "3.0.123", is cut at the last dot to
                // "3.0" and parses as 3.0, which passes; "2,5,9" gives 2.5 and fails. A missing
                // second line, a line without a dot or a non-numeric value lands in the catch and
                // leaves ok false.
                String substr = s.substring(i);
                StringTokenizer st = new StringTokenizer(substr,"\n");
                try {
                    st.nextToken(); // forget 1st line
                    String v = st.nextToken();
                    String version = v.replace(',','.');
                    version = version.substring(0,version.lastIndexOf('.'));
                    
                    float ver = Float.parseFloat(version);
                    ok = ver >= 3f;
                    
                } catch(Exception ex) {
                    System.out.println("Unreadable AnyConnect Pkg Info: "+s);
                }
            }
        } else {
            ok = true;
        }
        
        return ok;
    }
    
    /**
     * backup data.xml as data-bkp.xml
     */
    public static void backupDataXml()
    {
        // backup data.xml
        // The original is removed only when the copy succeeded.
        if (runCommand("copy /noconfirm disk0:/sdesktop/data.xml disk0:/sdesktop/data-bkp.xml"))
            runCommand("delete /noconfirm disk0:/sdesktop/data.xml");    // remove it
    }
    
    public static boolean runCommand(String cmd)
    {
        // A reply counts as success only if it is non-empty, starts with neither error prefix nor
        // "No", and contains neither "%Error" nor "%ERROR"; any exception, including the one a
        // null reply causes, also yields false.
        boolean m_status = false;
       try {
           String s = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
            if (s.startsWith("ASDM received an error") || s.startsWith("ASDM did not get a response")) 
            {
            	m_status = false;
            }
            else if (s.equalsIgnoreCase("") || s.startsWith("No") || (-1 != s.indexOf("%Error")) || (-1 != s.indexOf("%ERROR"))) {
                m_status = false;
            } else {
                m_status = true;
            }
       } catch(Exception ex) {}
       return m_status;
    }

    /**
     * Creates the migration backup directory and backs up the files into it, unless a backup already exists.
     */
    public static void prepareMigrationBackup(ManagerApplet context) {
        // a backup already exists; don't modify it
        if (!DapSelectionManager.getInstance(context).checkBackupExists())
        { 
            // The mkdir result is not checked, so the copies below are attempted in any case.
            runCommand("mkdir /noconfirm disk0:/HostScan_Migration_Backup");
            copyMigrationFiles(context);
        }
    }
    
    public static void copyMigrationFiles(ManagerApplet context)
    {
        // backup for dap 
		String filename = MainFrameController.getInstance2().getCurrentDevice().getCommandRegistry().getFileNames().getBackupFileName();
        String cmd = "copy /noconfirm flash:/dap.xml "+filename;
        runCommand(cmd);
        cmd = "copy /noconfirm flash:/dap.xml disk0:/HostScan_Migration_Backup/dap-bkp.xml";
        runCommand(cmd);
        
        // backup for data 
        cmd = "copy /noconfirm disk0:/sdesktop/data.xml disk0:/HostScan_Migration_Backup/data-bkp.xml";
        runCommand(cmd);

        // backup for the DAP records
        saveDapRecordBackup("disk0:/HostScan_Migration_Backup/data-record-bkp.txt",context);
    }
    
    private static void saveDapRecordBackup(String filepathname, ManagerApplet context)
    {
        // The records are read line by line from the device database, each line rejoined with
        // "\n", and the whole text is uploaded to filepathname in one call; any failure is
        // printed, and the reader is closed in the finally block.
        String[] cmds = new String[] { "show run all dynamic-access-policy-record" };
        ConfigReader rdr = null;
        StringBuffer buf = new StringBuffer();

        try
        {
            rdr = MainFrameController.getInstance2().getCurrentDevice().getDatabase().execute(cmds);
            for (String sLine = rdr.readLine(); null != sLine; sLine = rdr.readLine())
            {
                buf.append(sLine+"\n");
            }

            DapSelectionManager.getInstance(context).uploadWithProgress(filepathname, buf.toString(), true);
        }
        
        catch(Exception ex) { ex.printStackTrace(); }
        finally
        {
            try { rdr.close(); } catch(Exception exx0) { exx0.printStackTrace(); }
        }
    }
    
    public static String migrationGuideUrl = "https://docs.example/security/asa/migration/guide/HostscanMigration43x-46x.html";
    /**
     * Eight numbered steps in one string, each ending in a newline so they appear as separate
     * lines.
     */
    public static String migrationSteps = "HostScan 4.3.x to 4.6.x Migrations Steps.\n\n"
        + "1. HostScan 4.6.x or greater is not backwards compatible with your existing DAP records having AV/AS/FW endpoint attributes or LUA scripts. ASDM will guide you through a migration process to transition from HostScan 4.3.x to HostScan 4.6.x or greater.\n"
        + "2. During HostScan 4.6.x upgrade, ASDM automatically backs up dap.xml, data.xml and data-record.txt to a new Hostscan_Migration_Backup directory under disk0 on the ASA\n"
        + "3. Go to Configuration > Remote Access VPN > Network (Client) Access > Dynamic Access Policies.\n"
        + "4. Click 'Incompatible' button, new screen will populate the incompatible AV/AS/FW Endpoint Attributes and LUA scripts for all DAP records.\n"
        + "5. Click 'Delete All' button to remove the incompatible AV/AS/FW Endpoint Attributes / LUA Scripts, then select 'Apply' then 'Save' and then restart ASDM.\n"
        + "6. Once ASDM restarted, navigate to Configuration > Remote Access VPN > Secure Desktop Manager > HostScan Image and complete the HostScan 4.6.x Upgrade and restart ASDM.\n"
        + "7. Once ASDM restarted, navigate to Configuration > Remote Access VPN > Network (Client) Access > Dynamic Access Policies.\n"
        + "8. Click 'Migrate Policies' button, new Migrate Endpoint Attributes screen displays the incompatible AV/AS/FW Endpoint Attributes and LUA scripts. Use this screen to migrate the incompatible AV/AS/FW attributes / LUA script to AM/PFW Endpoint Attributes / LUA scripts.\n";
    public static void showLuaMigrationWarning(Object parent, ManagerApplet context)
    {
        // The backup step runs before the dialog appears, whatever the user then does with it.
        prepareMigrationBackup(context);
        
        String msg =
        "You are attempting to upload HostScan version 4.6.x or greater. Your existing AV/AS/FW LUA script(s) are incompatible with this newer HostScan version.\n"+
        "You will need to delete your existing LUA script(s) manually before upgrading to this HostScan version.\n"+
        "After selecting OK, you will need to navigate to the ASDM DAP policy page and delete LUA script(s) manually.\n"+
        "Note: To assist with this migration, ASDM will automatically back up dap.xml, data.xml and data-record.txt to a new 'HostScan_Migration_Backup' directory on the ASA after 'OK' is selected. "+
        "Please be sure to copy these files off the ASA to a central storage repository to assist with potential recovery activities.";
        MessageDialogs.showMessage(parent, msg, 2);
    }
    
    public static void showDapMigrationWarning(Object parent, ManagerApplet context)
    {
        // Same order as showLuaMigrationWarning: backup first, then the warning.
        prepareMigrationBackup(context);

        String msg =
        "You are attempting to upload HostScan version 4.6.x or greater. Your existing AV/AS/FW DAP policies and LUA script(s) are incompatible with this newer HostScan version.\n"+
        "You will need to delete your existing AV/AS/FW DAP policies and LUA script (if any) before upgrading to this HostScan version.\n"+
        "After selecting 'OK', you will need to navigate to the ASDM DAP policy page and select 'Incompatible' to review and manually delete the incompatible AV/AS/FW attributes and/or LUA script (if any).\n"+
        "Note: To assist with this migration, ASDM will automatically back up dap.xml, data.xml and data-record.txt to a new 'HostScan_Migration_Backup' directory on the ASA after 'OK' is selected. "+
        "Please be sure to copy these files off the ASA to a central storage repository to assist with potential recovery activities.";
        
        MessageDialogs.showMessage(parent, msg, 2);
    }

    public static void migrateBackup(Object parent, ManagerApplet context)
    {
        prepareMigrationBackup(context);
    }

    public static String getHostScanVersion() {
        // Returns "" when the image name is null, blank or has no '/'. Example:
        // "disk0:/scan_4.6.01.pkg" yields "4.6." after the '_' and the trailing dot is dropped,
        // giving "4.6"; a name with no '_' takes its first four characters, and fewer than four
        // characters after the '_' throws StringIndexOutOfBoundsException.
        String imageName = MainFrameController.currentDevice().getHardwareConfig().getImageName();
        String hostscanVer = "";

        // version is read from the four characters after the first '_' of the file name
        if ((imageName != null) && (imageName.trim().length() > 0) && (imageName.indexOf("/") != -1)) {
            hostscanVer = imageName.substring(imageName.lastIndexOf("/") + 1);
            hostscanVer = hostscanVer.substring(hostscanVer.indexOf("_") + 1, hostscanVer.indexOf("_") + 5);
        }
        
        if (hostscanVer.endsWith("."))
        	hostscanVer = hostscanVer.substring(0, hostscanVer.length() - 1);

        return hostscanVer;
    }

    public static boolean isHostScan43(String targetVer) {
        // A null or non-numeric version makes parseVersion return null, and the comparison below
        // then throws NullPointerException.
        long[] targetVersion = HostScanMigration.parseVersion(targetVer);
        // Needs at least two numeric parts, or it throws. "4.3", "3.2" and "3.9" give true; "4.6"
        // gives false.
        return (targetVersion[0] < 4 || (targetVersion[0] == 4 && targetVersion[1] <= 3));
    }

    public static boolean isHostScan46(String targetVer) {
        // For any version with at least two parts exactly one of isHostScan43 and isHostScan46 is
        // true, since both test the same boundary between 4.3 and 4.4; "5" returns true here
        // without reading a second part, while "4" throws ArrayIndexOutOfBoundsException.
        long[] targetVersion = HostScanMigration.parseVersion(targetVer);
        // "4.4", "4.6" and "5.0" give true; "4.3" and "3.9" give false.
        return (targetVersion[0] > 4 || (targetVersion[0] == 4 && targetVersion[1] >= 4));
    }
}
