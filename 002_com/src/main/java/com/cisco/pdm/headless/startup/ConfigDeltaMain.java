/*
 * Command-line tool that loads two saved configurations and prints the CLI delta from the first to
 * the second. main checks its arguments and puts logging, paths and trust handling into headless
 * quiet mode. It then loads the first folder, keeps a clone of its primary config as the baseline
 * and loads the second folder. collectChanges supplies the delta, which main prints grouped by
 * command group. buildDeltaCommands is a separate builder that orders deletions, additions, NAT
 * and commit commands itself.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.pdmdata.ConfigItem;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;

import java.util.Iterator;
import java.util.Objects;
import java.util.Stack;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigDeltaMain {
	
	private static Logger LOG = Logger.getLogger(ConfigDeltaMain.class);
	
    // Arguments: folder of the first configuration, folder of the second configuration
    public static void main(String[] argv) throws IllegalArgumentException, IllegalAccessException, InterruptedException 		
    {
    	
    	String config1 = null;
    	String config2 = null;

    	// Fewer than two arguments print the usage line and exit with status 1; any extra
    	// arguments are ignored.
    	if(argv.length<2) {
    		System.out.println("Need 2 arguments - <config1 folder> <config2 folder>");
    		System.exit(1);
    	} else {
    		config1 = argv[0];
    		config2 = argv[1];
    	}
    	
    	// Fixed settings for the headless run: log level 4, ASA trust mode and "localhost" as the
    	// device host given to the log.
    	int logLevel = 4;
    	boolean asaMode = true;
    	String contextName = "localhost";

        Log.setHeadlessMode(true);
        Log.setBatchMode(true);       
        AppPaths.setHeadless(true);
        Log.setLogLevel(logLevel);
        Log.setQuietMode(true);
        Log.setDeviceHost(contextName); 
        TrustConfigurer.configure(asaMode);
        
        System.out.println("Trust manager installed-----");
             
        LogConfig.getInstance().configure();
       	
        // Read configuration from the folder given as argv[0].
        ApiStartup apiStartup = ApiStartup.getInstance();       	
        apiStartup.loadFromFile(config1);
        
        // Keep a copy of the first configuration as the baseline
        Firewall baseline = (Firewall) apiStartup.getCurrentContext().getPrimaryConfig().clone();
        	
        // Read configuration from the folder given as argv[1].
        ApiStartup apiStartup2 = ApiStartup.getInstance();       	
        // This load happens after the baseline clone was taken. collectChanges then compares this
        // context's primary config against that clone.
        apiStartup2.loadFromFile(config2);
        
        Vector<ConfigSetting> deltaCmds = collectChanges
                (apiStartup2.getCurrentContext().getPrimaryConfig(), baseline);
        
        StringBuilder cmdsBuf = new StringBuilder();
        String currentGroup = null;
        // A group header line is written each time the group changes. Grouped commands are
        // indented by one space and skipped when blank, and ungrouped commands start at column 0.
        // For example, (A,"nameif x"), (A,"  ") and (null,"hostname h") print "A", " nameif x" and
        // "hostname h".
        for (ConfigSetting deltaCmd : deltaCmds) {
        	if (!Objects.equals(currentGroup, deltaCmd.getGroup())) {
        		currentGroup = deltaCmd.getGroup();
        		if (currentGroup != null) {
        			cmdsBuf.append("\n" + currentGroup);
        		}
        	}
        	if (deltaCmd.getGroup() != null) {
        		if (!deltaCmd.getPlainValue().trim().isEmpty()) {
        			cmdsBuf.append("\n " + deltaCmd.getPlainValue());
        		}
        	} else {
               cmdsBuf.append("\n" + deltaCmd.getPlainValue());
        	}
        }
        
        String msg = "\n=======================================================" +
                "\nDelta Cli:" +
                "\n=======================================================\n";
        System.out.println(msg +  cmdsBuf.toString());
    }
    
	private static Vector<ConfigSetting> collectChanges
	     (Firewall changed, Firewall oldFw) {
        
        Vector<ConfigSetting> deltaCmds = new Vector<ConfigSetting>();        
        // The old config is attached as the backup first. setModifiedDeep then marks the whole new
        // config, so collectDeltaCommands walks every part of it.
        changed.adoptBackup(oldFw);
        changed.setModifiedDeep();
        // The extended access lists, as an edit in the main window marks them (rule -> list ->
        // registry); each list then diffs its rules against the old list's.
        changed.getExtendedAccessLists().setModified();
        changed.getExtendedAccessLists().getPrimaryMap().setModifiedDeep();
        // The context database and its NAT rules receive the same deep marking explicitly.
        changed.getContextDb().setModifiedDeep();
        changed.getContextDb().getNatRules().setModifiedDeep();
        changed.collectDeltaCommands(deltaCmds);
        
        return deltaCmds;
	}
    
	/**
	 * Fills three buffers: cmds for interface, extra-settings and general commands, a stack of
	 * deletions, and a list of additions. NAT and access-list work is flushed into oReversals. The
	 * result is cmds, then oReversals, then the remaining deletions in reverse push order, then
	 * the additions.
	 */
	private static Vector<ConfigSetting> buildDeltaCommands
        (Firewall changed, Firewall oldFw) {
        
        // Set up array for output. All line-by-line commands will be added.
        Vector<ConfigSetting> cmds = new Vector<ConfigSetting>();
        Stack<ConfigSetting> cmdsDeletes = new Stack<ConfigSetting>();
        Vector<ConfigSetting> cmdsAdds = new Vector<ConfigSetting>();
        
        changed.adoptBackup(oldFw);
        changed.generateInterfaceDeltas(cmds);
        
        // Sections that exist only in the old config emit their own commands. Every section of the
        // new config is then diffed against its namesake in the old config, which is null for a
        // section that is new.
        for (ConfigItem oldItem : oldFw.getExtraSettings().getConfigItems()) {
            ConfigItem cfgItem = changed.getExtraSettings().getConfigItems().findBySectionTitle(oldItem.getSectionTitle());
            if (cfgItem == null) {
                oldItem.collectChanges(cmds);
            }
        }

        for (ConfigItem cfgItem : changed.getExtraSettings().getConfigItems()) {
            ConfigItem oldItem = oldFw.getExtraSettings().getConfigItems().findBySectionTitle(cfgItem.getSectionTitle());
            cfgItem.diffAgainst(oldItem, cmds);
        }
        
        Stack<ConfigSetting> oDeletes = cmdsDeletes;
        Vector<ConfigSetting> oAdds = cmdsAdds;

        changed.getAccessListManager().generateRemovalDeltas(oldFw.getAccessListManager(), oDeletes);
        changed.getAccessListManager().generateUpdateDeltas(oldFw.getAccessListManager(), oAdds);
        changed.getSessionAccessListManager().generateRemovalDeltas(oldFw.getSessionAccessListManager(), oDeletes);
        changed.getSessionAccessListManager().generateUpdateDeltas(oldFw.getSessionAccessListManager(), oAdds);

        changed.getContextDb().generateDelta(oldFw.getContextDb(), oDeletes, oAdds);
        
        // Delete suppression is turned on only around the secondary context delta and turned off
        // again straight after it.
        changed.getSecondaryContextDb().setDeleteSuppressed(true);
        changed.getSecondaryContextDb().generateDeltaIgnoringFlag(oldFw.getSecondaryContextDb(), oDeletes, oAdds, true);
        changed.getSecondaryContextDb().setDeleteSuppressed(false);
        
        Vector<ConfigSetting> oReversals = new Vector<ConfigSetting>();
        int oCDgen = 0;

        // Commands are counted before and after each NAT table's delta: for example, 4 queued
        // before and 7 after leaves oCDgen at 3.
        oCDgen = oAdds.size() + oDeletes.size();
        changed.getPrimaryNatTable().generateDelta(oldFw.getPrimaryNatTable(), oDeletes, oAdds);
        oCDgen = oAdds.size() + oDeletes.size() - oCDgen;

        changed.getSecondaryNatTable().setSecondaryMode(true);
        // oCDgen is reset here, so from now on it counts only the secondary NAT table's commands.
        oCDgen = oAdds.size() + oDeletes.size();
        changed.getSecondaryNatTable().generateDelta(oldFw.getSecondaryNatTable(), oDeletes, oAdds);
        oCDgen = oAdds.size() + oDeletes.size() - oCDgen;
        changed.getSecondaryNatTable().setSecondaryMode(false);

        changed.generateCommands(cmds);

        // clear xlate is queued only when the secondary NAT table produced commands, the user
        // preference allows it and the primary table's flag is set; the flag is cleared
        // immediately afterwards.
        if (oCDgen > 0
            && UserPreferences.getBoolean("issue_clear_xlate")
            && changed.getPrimaryNatTable().getClearXlates()) {
            oAdds.addElement(new ConfigSetting("clear xlate", ResponseParser.NONE, null));
        }
        
        changed.getPrimaryNatTable().setClearXlates(false);
        
        for (ConfigItem cfgItem : changed.getExtraSettings().getConfigItems()) {
            ConfigItem oldItem = oldFw.getExtraSettings().getConfigItems().findBySectionTitle(cfgItem.getSectionTitle());
            cfgItem.generatePostDelta(oldItem, oAdds);
        }

        // "no nat" deletions are moved to the front of the additions
        for (Iterator<ConfigSetting> it = oDeletes.iterator(); it.hasNext(); /**/) {
            ConfigSetting cmd = it.next();
            if (cmd.getPlainValue().startsWith("no nat")) {
                oAdds.add(0, cmd);
                it.remove();
            }
        }
        // Both buffers are emptied after the flush, so at the end they hold only the CdRegistry
        // deltas generated below.
        changed.flushStackAfter(oReversals, oDeletes, oAdds);
        oDeletes.clear();
        oAdds.clear();
        
        if (oCDgen > 0) {
            // Commit wrapping happens only when the secondary NAT table produced commands and the firewall
            // supports feature 38.
            if (changed.supportsFeature38()) {
                Firewall.wrapWithCommitCommands
                (oReversals, 0);
            }
            if (UserPreferences.getBoolean("issue_clear_xlate")
                    && changed.getPrimaryNatTable().getClearXlates()) {
                oReversals.addElement(new ConfigSetting
                        ("clear xlate", ResponseParser.NONE, null));
            }
        }
        
        changed.getPrimaryNatTable().setClearXlates(false);

        changed.getCdRegistry().generateDelta(oldFw.getCdRegistry(),oDeletes, oAdds);

        cmds.addAll(oReversals);
        // Popping the stack emits the last-pushed deletion first: a, b and c pushed in that order
        // come out as c, b, a.
        while (!oDeletes.isEmpty()) {
            cmds.add(oDeletes.pop());
        }
        cmds.addAll(oAdds);

        return cmds;
    } 
}
