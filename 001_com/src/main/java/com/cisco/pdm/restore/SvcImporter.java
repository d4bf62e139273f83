/*
 * Restores AnyConnect images and profiles from a backup folder to the device. execute first learns
 * the full device paths, either from a saved location list or from the backed-up running-config.
 * It then scans the image and profiles subfolders, pairing each local file with a target path and
 * building the CLI commands that register it. The file lists go to startUpload, with a command
 * worker only when commands exist, and each of execute's three return paths reports completion
 * through monitor.onHandlerDone.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.backup.SvcBackup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

public class SvcImporter extends ConfigRestorer {

	private final static String PROFILES_DIR_NAME = "profiles";
	
	private final static String IMAGE_DIR_NAME = "image";
	
	String svcDir;
	
	/**
	 * Fixed when the importer is built: devices reporting version 8.4 or later get the
	 * 'anyconnect' command label, and all others get 'svc'.
	 */
	boolean useAnyConnect = MainFrameController.currentDevice().getVersionFloat() >= 8.4f;
	
	String svcLabel;
	
	/**
	 * When true, no delete or add commands are built, but the files are still listed for upload.
	 */
	boolean reportOnly = false;

	/**
	 * Full device paths from the saved list or the running-config, which matchName uses to turn a
	 * bare file name into its device path.
	 */
	ArrayList<String> imageList = new ArrayList<String>();

	ArrayList<String> groupList = new ArrayList<String>();
    
    public SvcImporter(ManagerApplet p, boolean reportOnly) {
        super("svc", RestoreManager.localize("svc"), p);
        this.reportOnly = reportOnly;
    }

    @Override
    public void execute(String name) {
        svcDir = name + File.separator + feature;
        svcLabel = useAnyConnect ? "anyconnect" : "svc";
        File svc = new File(svcDir);        
        if (!svc.exists()) {
            monitor.onHandlerDone(this);
            return;
        }
        String imageDir = svcDir + File.separator + IMAGE_DIR_NAME;
        if(!readSavedList(name, imageList, groupList))
        	scanRunningConfig(name, imageList, groupList);
        
        File dir = new File(imageDir);
        Vector cmds = new Vector();
        ArrayList<String> srlist = new ArrayList<String>();
        ArrayList<String> targetList = new ArrayList<String>();
        if (dir.exists())
            scanDirectory(IMAGE_DIR_NAME, dir, cmds, srlist, targetList);
        
        String originGroup = svcDir + File.separator + PROFILES_DIR_NAME;
        dir = new File(originGroup);
        if (dir.exists())
            scanDirectory(PROFILES_DIR_NAME, dir, cmds, srlist, targetList);
        
        // When neither subfolder yields a file there is nothing to upload, so the handler finishes
        // at once.
        if (srlist.size() == 0){
            monitor.onHandlerDone(this);
            return;
        }
        RestoreWorker worker = null;
        // scanDirectory adds a 'webvpn' entry for every subfolder even in report-only mode, so a
        // worker is built whenever any subfolder was scanned.
        if (cmds.size() > 0) {
            threadCount = 2;
            worker = buildWorker(cmds);
        }
        else threadCount = 1;
        
        // Both arrays are sized from srlist; scanDirectory adds one entry to each list per
        // subfolder, so the two lengths match.
        String[] srlistArrays = new String[srlist.size()];
        String[] targetListArrays = new String[srlist.size()];
        for (int i = 0; i < srlist.size(); i++) {
        	srlistArrays[i] = srlist.get(i);
        	targetListArrays[i] = targetList.get(i);
        }

        super.startUpload(srlistArrays, targetListArrays, worker, true);
        monitor.onHandlerDone(this);
    }

    private void scanDirectory(String strDirType, File dir, Vector cmds, ArrayList<String> srlist, ArrayList<String> targetList) {
    	String command;
    	String delCommand;
        int count = 1;
        File[] fs = dir.listFiles();
        for (int i = 0; i < fs.length; i++) {
            if (!fs[i].isDirectory())
                continue;
            command = "";
            delCommand = "";
            String destFileName = "";
           
            addCommandWithHandler(cmds, "webvpn", null);
            File f = firstFileIn(fs[i].getAbsolutePath());
            destFileName = f.getName();
            // For an image with label 'anyconnect', device path 'disk0:/c.pkg' and subfolder '2',
            // scanned first, the commands are 'no anyconnect image disk0:/c.pkg 2' and 'anyconnect
            // image disk0:/c.pkg 1'. count numbers the images from 1 in scan order.
            if(IMAGE_DIR_NAME.equalsIgnoreCase(strDirType)){
            	destFileName = matchName(f.getName(), imageList);
                if(!reportOnly) {
	                delCommand = "no " + svcLabel + " " + strDirType+ " " + destFileName + " " +fs[i].getName() ;
	                command = svcLabel + " " + strDirType
               +" " +destFileName+" "+ (count++);
                }
            }else if(PROFILES_DIR_NAME == strDirType) {
            	destFileName = matchName(f.getName(), groupList);
            	if(!reportOnly)
            		command = svcLabel + " " + strDirType
            				+" " + fs[i].getName() + " " + destFileName;
            }
            if(!reportOnly) {
	            // The delete command's logger is built with missing set, so its replies are never
	            // printed.
	            if(delCommand.length() > 0)
	                addCommandWithHandler(cmds, delCommand, new ImportLogger(destFileName, true));
	            addCommandWithHandler(cmds, command, new ImportLogger(destFileName, false));
            }
            createDirectories(destFileName);
            srlist.add(f.getAbsolutePath());
            // the target path drops the first ':' of the device file name
            String tmp = destFileName;
            // Only the first colon is dropped: 'disk0:/a/c.pkg' becomes 'disk0/a/c.pkg' as the
            // upload target.
            int index = destFileName.indexOf(':');
            if(index >= 0)
            	tmp = destFileName.substring(0, index) + destFileName.substring(index+1);
            targetList.add(tmp);
        }
    }

    /**
     * Returns the first entry that ends with the name, so 'c.pkg' finds 'disk0:/a/c.pkg'; with no
     * match, the bare name is used.
     */
    private String matchName(String name, ArrayList<String> list){
    	for(String string : list)
    		if(string.endsWith(name))
    			return string;
    	return name;
    }
    
    /**
     * Returns true only when the location file exists and is read to the end; a missing file or
     * any exception returns false. Lines ending in .pkg or .zip count as packages, and all other
     * lines as profiles.
     */
    private boolean readSavedList(String name, ArrayList<String> acPkgList, ArrayList<String> dnsGrpList ){
    	BufferedReader reader = null;
    	String line = "";
    	File locationFile = new File(name+ File.separator+feature+ File.separator+SvcBackup.AC_LOCATION_FILE_NAME);
    	if(locationFile.exists()) {
    		try {
    			reader = new BufferedReader(new FileReader(locationFile));
    			line = reader.readLine();
    			while (line != null) {
    				String fullName = line.trim();
    				createDirectories(fullName);
    				if (line.endsWith(".pkg") || line.endsWith(".zip"))
    		        	acPkgList.add(fullName);
    		        else	        	
    		        	dnsGrpList.add(fullName);
    				line = reader.readLine();
    			}
    			return true;
    		} catch(Exception e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				if(reader != null)
    					reader.close();
    			} catch(Exception ex) {
    			}
    		}
    	}
    	return false;
    }

    
    /**
     * Collects paths from lines that start with the label followed by 'image' or 'profiles',
     * taking token 2 or token 3 through tokenAt. A missing file leaves both lists unchanged.
     */
    private void scanRunningConfig(String name, ArrayList<String> acPkgList, ArrayList<String> dnsGrpList){
    	BufferedReader reader = null;
    	String line = "";
    	String fullName = "";
    	String tmp;
    	String acPrefix = svcLabel+" "+IMAGE_DIR_NAME;
    	String dnsPrefix = svcLabel+" "+PROFILES_DIR_NAME;
    	File runningConfig = new File(name+ File.separator +"running-config.cfg");
    	if (runningConfig.exists()) {
    		// Read the backup running-config to collect image and profile paths
    		System.out.println("Look for AnyConnect file paths in backup running-config");
    		try {
    			reader = new BufferedReader(new FileReader(runningConfig));
    			line = reader.readLine();
    			while (line != null) {
    				tmp = line.trim();
    				if (tmp.startsWith(acPrefix)){
    					fullName = tokenAt(tmp, 2);
    					createDirectories(fullName);
    					acPkgList.add(fullName);
    				}
    				else if (tmp.startsWith(dnsPrefix)) {
    					fullName = tokenAt(tmp, 3);
    					createDirectories(fullName);
    					dnsGrpList.add(fullName);
    				}
    				line = reader.readLine();
    			}
    			reader.close();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	System.out.println("Got " + acPkgList.size()+" svc images and " + dnsGrpList.size()+" svc profiles in backup running-config");
    }

    /**
     * Handles the reply to one import command. Unless built with missing set, it prints a
     * non-empty reply and appends it to the progress log; it always returns null.
     */
    static class ImportLogger implements ResponseParser {

        String packageName;

        boolean missing;

        public ImportLogger(String msg, boolean missing) {
            packageName = msg;
            this.missing = missing;
        }

        @Override
        public String filter(String s) throws CliException {
            if (s != null && s.length() != 0 && !missing){ 
            	System.out.println("***Import AnyConnect package " + packageName);
            	System.out.println(s);
            	monitor.progress.appendMessage("***Import AnyConnect package " + packageName + "\n");
        		monitor.progress.appendMessage(s + "\n");
            }
            return null;
        }

    }
}

