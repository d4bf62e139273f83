/*
 * Restores localized translation files. A mapping file in the feature folder gives, on each line,
 * a file name and its import options separated by a comma. Every other file whose name and options
 * are free of control characters gets an import command with its own logging handler, a local
 * source path and a device destination name. The files are uploaded through startUpload along with
 * a worker for the commands, and the monitor is told the step is done on each path that returns
 * normally.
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

/**
 * Import Anyconnect localized translations
 * 
 */
public class TranslationImport extends ConfigRestorer {

    public TranslationImport(ManagerApplet manager) {
        super("mst-translation", RestoreManager.localize("mst-translation"), //$NON-NLS-1$
            manager);
    }

    @Override
    public void execute(String srcPath) throws Exception {

        String transformPath = srcPath + File.separator + feature;
        File transformDir = new File(transformPath);

        File[] transformFiles = transformDir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, which ends the step
        // with nothing to import.
        if (transformFiles == null) {
            monitor.onHandlerDone(this);
            return;
        }

        Vector<String> cmds = new Vector<String>();
        ArrayList<String> destFiles = new ArrayList<String>();
        ArrayList<String> srcFiles = new ArrayList<String>();

        HashMap<String, String> transformMap = readTransformMap(transformPath);
        // With no mapping there are no options for any file, so nothing is imported.
        if (transformMap == null || transformMap.size() == 0) {
        	// no translation transform to import
            monitor.onHandlerDone(this);
            return;
        }

        try {
            for (int i = 0; i < transformFiles.length; i++) {
                String destName = transformFiles[i].getName();
                if (destName.equals("AnyConnect_MST.txt")) {
                	// already used for mapping, skip it
                	continue;
                }
                if (hasControlChars(destName)) {
                	System.out.println("Skipping " + feature + " file with invalid name");
                	continue;
                }
                // Lookup uses the exact file name as written in the mapping file, so a name that
                // differs only in letter case finds no options.
                String params =  transformMap.get(destName);
                if (params == null) {
                	System.out.println("Cannot find " + feature + " options for " + destName);
                	continue;
                }
                if (hasControlChars(params)) {
                	System.out.println("Invalid " + feature + " options for " + destName);
                	continue;
                }
                // Options "x y z" for the file "f.mst" place x y z between the feature name and
                // f.mst on one command line.
                String cmd = "import webvpn" + " " + feature + " " + params + " " + destName;
                
                // The last space-separated word of the options names the translation in the logs:
                // "x y z" gives "z", and options without a space give the whole string.
                String transName = params.substring(params.lastIndexOf(' ') + 1);
                addCommandWithHandler(cmds, cmd, new TransformLogger(transName, false));
                destFiles.add(destName);
                srcFiles.add(transformFiles[i].getAbsolutePath());
                addMessage(destName);
            }

            String[] copyFiles = new String[srcFiles.size()];
            String[] keepasFiles = new String[srcFiles.size()];
            for (int i = 0; i < srcFiles.size(); i++) {
                copyFiles[i] = srcFiles.get(i);
                keepasFiles[i] = destFiles.get(i);
                // The first "disk0:" loses its colon, so "disk0:/a.mst" becomes "disk0/a.mst"; a
                // plain "a.mst" becomes "disk0/a.mst", and a name already starting with "disk0/"
                // is kept as is.
                int dirIndex = destFiles.get(i).indexOf("disk0:");
                if (dirIndex >= 0) {
                    int colonIndex = dirIndex + "disk0".length();
                    keepasFiles[i] = keepasFiles[i].substring(0, colonIndex) + keepasFiles[i].substring(colonIndex + 1);
                } else if (!destFiles.get(i).startsWith("disk0/")) {
                    // add the prefix for other files
                    keepasFiles[i] = "disk0/" + destFiles.get(i);
                }
            }
            
            // Every candidate file was skipped, so there is nothing to upload.
            if (srcFiles.size() == 0) {
                monitor.onHandlerDone(this);
                return;
            }

            // upload the transform files, then run the import commands
            RestoreWorker worker = null;
            if (cmds.size() > 0) {
                // Two threads are counted, one for the upload and one for the worker that runs the
                // import commands.
                threadCount = 2; // upload and configure
                worker = createWorker(cmds, feature);
            } else {
                threadCount = 1;
            }
            super.startUpload(copyFiles, keepasFiles, worker, true);
        } catch (Exception e) {
            e.printStackTrace();
            monitor.progress.appendMessage("***Import " + feature + " failed: " + e.getMessage() + "\n");
        }  
        // Also reached after a caught failure, which has already been written to the progress log.
        monitor.onHandlerDone(this);
    }
    
    /**
     * Returns true for any character below 0x20 or equal to 0x7f, and false for an empty string.
     */
    private static boolean hasControlChars(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == 0x7f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the mapping file is absent or any line fails to parse, for example a line
     * without a comma making nextToken throw. An existing empty file yields an empty map. Only the
     * first two comma-separated fields of a line are used, so options cannot contain a comma, and
     * a repeated name keeps the options from its last line.
     */
    private HashMap<String, String> readTransformMap(String transformPath) {

    	File mapFile = new File(transformPath + File.separator + "AnyConnect_MST.txt");
    	HashMap<String, String> result = new HashMap<String, String>();
		if (mapFile.exists()) {
	    	BufferedReader statusReader = null;
	        try {
	            statusReader = new BufferedReader(new FileReader(mapFile));
	            String line = statusReader.readLine();
	            while (line != null) {
	            	StringTokenizer st = new StringTokenizer(line, ",");
	            	String name = st.nextToken();
	            	String value = st.nextToken();
					result.put(name, value);
	                System.out.println("Transform map: " + name + " " + value);
	            	line = statusReader.readLine();
	            } ;
	            return result;
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        } finally {
	            if (statusReader != null) {
	                try {
	                    statusReader.close();
	                } catch (Exception e) {
	                }
	            }
	        }
		}
		return null;
    }

    /**
     * Writes device replies to one translation's import command to the console and the progress
     * monitor; empty replies and quiet loggers write nothing, and null is always returned, so the
     * reply is never rewritten.
     */
    static class TransformLogger implements ResponseParser {
    	String transformName;
    	// when true, the response is not logged
    	boolean quiet;
    	
        public TransformLogger(String name, boolean quiet) {
            this.transformName = name;
            this.quiet = quiet;
        }

		@Override
		public String filter(String response) throws CliException {
            if (response == null || response.length() == 0) {
                return null;
            }
            if (quiet) {
            	return null;
            }
            System.out.println("***Import AnyConnect localized transform for " + transformName);
            System.out.println(response);

            monitor.progress.appendMessage("***Import AnyConnect localized transform " + transformName + "\n");
            monitor.progress.appendMessage(response + "\n");

            return null;
		}
    }
    
}

