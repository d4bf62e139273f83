/*
 * Restores AnyConnect customization files from an extracted backup by walking the feature folder
 * two directory levels deep, one level per platform and one per type, and treating every file
 * found there as one item. For each file it builds an "import webvpn" command, using the
 * description from AnyConnectCustomList.txt when that list names the file, and records the file's
 * local path beside a device target name. The commands go to a restore worker and the path pairs
 * go to startUpload from the base class. The monitor is told the handler is done on each normal
 * return, including when nothing was found.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.ManagerApplet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;


public class AnyConnectCustomRestorer extends ConfigRestorer {
    
    public AnyConnectCustomRestorer(ManagerApplet context) {
        super("AnyConnect-customization", RestoreManager.localize("AnyConnect-customization"), context);
    }
    
    
    @Override
    public void execute(String extractDir) throws Exception {

        // Collect the various AnyConnect customization files from the backup directory

        String customDir = extractDir + File.separator + feature;
        // listFiles returns null when the folder is absent; there is then nothing to restore and
        // the handler finishes at once.
        File customFiles[] = (new File(customDir)).listFiles();
        if (customFiles == null) {
        	monitor.onHandlerDone(this);
        	return;
        }
        
        // Generate the import commands
        Vector commands = new Vector();
        ArrayList targets = new ArrayList(); // target list will hold multiple versions of file names
        ArrayList files = new ArrayList();
        
        // Maps a file name to the description text placed in the import command; empty when the
        // list file is missing or its first line cannot be read.
        HashMap nameTable = loadCustomList(customDir);
        
        for (int i = 0; i < customFiles.length; i++) {
            if (customFiles[i].isDirectory()) {
                String platformType = customFiles[i].getName();
                File typeFolders[] = customFiles[i].listFiles();
                
                for (int k = 0; k < typeFolders.length; k++) {
                    if (typeFolders[k].isDirectory()) {
                        String customName = typeFolders[k].getName();
                        File paths[] = typeFolders[k].listFiles();
                        for (int r=0; r < paths.length; r++) {
                            String name = paths[r].getName();
                            // A file not named in the list gets a description built from its
                            // folders, e.g. type folder T, platform folder P and file F give "type
                            // T platform P name F".
                            String customDesc = (String)nameTable.get(name);
                            if (customDesc == null) {
                                customDesc = "type " + customName 
                                + " platform " + platformType  + " name " + name;
                            }
                            String command = "import webvpn " + feature +
                                " " + customDesc + " " + name;
                            
                            // The last space-separated word of the description labels the response
                            // in the progress log; for the built description above it is "F".
                            String printCustom =
                                customDesc.substring(customDesc.lastIndexOf(' ') + 1);
                            addCommandWithHandler(
                                commands, 
                                command, 
                                new CustomizationLogger(printCustom, false));
                          
                            // targets and files stay index-aligned with one entry per file, so
                            // ua[i] and ub[i] below describe the same file.
                            targets.add(name);
                            files.add(paths[r].getAbsolutePath());
                            addMessage(name);
                        }
                    }
                }
            }
        }
        
        String ua[] = new String[files.size()];
        String ub[] = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            ua[i] = (String)files.get(i);
            ub[i] = (String)targets.get(i);
            // Targets are brought to the disk0/ form: a name containing "disk0:" loses the colon,
            // so "disk0:/a.xml" becomes "disk0/a.xml", and any other name without the disk0/
            // prefix gains it, so "a.xml" becomes "disk0/a.xml".
            int dpos = ((String)targets.get(i)).indexOf("disk0:");
            if (dpos >= 0) { 
                ub[i] = ub[i].substring(0, dpos + 5) +
                ub[i].substring(dpos + 6);
            } else if (!((String)targets.get(i)).startsWith("disk0/")) {
                ub[i] = "disk0/" + (String)targets.get(i);
            }
            
        }
        
        // Checked after the arrays are built, so a walk that finds folders but no files still
        // reports the handler done without uploading.
        if (files.size() == 0) {
        	monitor.onHandlerDone(this);
        	return;
        }
        
        RestoreWorker r = null;
        // threadCount is 2 when a command worker is created alongside the upload and 1 otherwise,
        // in which case r stays null.
        if (commands.size() > 0) {
            threadCount = 2;
            r = createWorker(commands, feature);
        } else {
            threadCount = 1;
        }

        super.startUpload(ua, ub, r, true);
        monitor.onHandlerDone(this);
    }
    
    
    private HashMap<String,String> loadCustomList(String customDir) {
        File customListFile = new File(customDir+ File.separator + "AnyConnectCustomList.txt");
        HashMap map = new HashMap();
        if (customListFile.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(customListFile));
                String line = br.readLine();
                while (line != null) {
                    StringTokenizer st = new StringTokenizer(line, ",");
                    // Each line is split on commas and only the first two tokens are kept, so
                    // "F,type T platform P name F" maps F to that description; a line with fewer
                    // than two tokens throws, the catch prints it, and the map is returned with
                    // the lines read before it.
                    map.put(st.nextToken(), st.nextToken());
                    line = br.readLine();
                }
                return  map;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        
                    }
                }
            }
        }
        
        return map;
    }
    
    /**
     * Response parser attached to each import command; every instance built here has quiet false,
     * so non-empty device responses are echoed to standard output and to the progress panel under
     * the customization name.
     */
    static class CustomizationLogger implements ResponseParser {
        String name; boolean quiet;
        public CustomizationLogger(String name, boolean quiet) { this.name = name; this.quiet = quiet; }
        @Override
        public String filter(String response) throws CliException {
            if (response != null && response.length() != 0) { 
                if (!quiet) {
                    System.out.println("***Import AnyConnect customization " + name);
                    System.out.println(response);
                    monitor.progress.appendMessage("***Import AnyConnect customization " + name + "\n");
                    monitor.progress.appendMessage(response + "\n");
                }
            }
            // The response is only logged; null is returned in every case.
            return null;
        }
    }
}

