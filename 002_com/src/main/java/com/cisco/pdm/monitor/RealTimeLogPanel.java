/*
 * Builds a navigation tree with a real-time log node and a log buffer node, and swaps the matching
 * viewer into the content panel when a node is selected. When failover is enabled, the real-time
 * node gets one child per unit: the unit whose name matches the config file is labelled as master
 * and every other unit as slave. Viewers are created lazily on first selection and reused
 * afterwards. Per-unit viewers are cached in masterViewers, and applyContext refreshes whichever
 * viewers already exist. Labels are built by formatSessionLabel and turned back into unit names by
 * extractSessionName, so the two must stay in step.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.UiState;
import com.cisco.framework.config.tree.ConfigItem;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.gui.menu.ProductMode;
import com.cisco.pdm.syslog.viewer.LogBufferPanel;
import com.cisco.pdm.log.viewer.LogViewer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeLogPanel extends TreeNodePanel {
	
	private LogViewer logViewer;
	private LogBufferPanel bufferViewer;
	public static final String REAL_TIME_TITLE = "Real-Time Log Viewer";
	public static final String LOG_BUFFER_TITLE = "Log Buffer";
	public static final String MASTER = "MASTER";
	public static final String SLAVE = "SLAVE";
	/**
	 * Keyed by unit name. buildTree stores each unit with a null value and selectNode replaces the
	 * null with a viewer on first selection, so containsKey marks a known unit while get may still
	 * return null.
	 */
	private Map<String, LogViewer> masterViewers = new HashMap<String, LogViewer>();
    
    public RealTimeLogPanel(String title, String description, ManagerApplet configContext) {
        super(title, description, configContext);
    }
    
    @Override
    public void applyContext(Firewall device) {
        // Only viewers that already exist are refreshed. A null entry is a unit that has never
        // been opened.
        super.applyContext(device);
         if (bufferViewer != null) {
            bufferViewer.updateState();
        }
        if (logViewer != null) {
            logViewer.refresh();
        }
		// When failover is off, the cached per-unit viewers are left alone even if some exist.
		if (isFailoverEnabled() && masterViewers.size() > 0) {
			for (LogViewer viewer : masterViewers.values()) {
				if (viewer != null) {
					viewer.refresh();
				}
			}
		}
    }
    
    @Override
    protected void buildTree() {
        addNode(REAL_TIME_TITLE, "asdm_live_log",
            IconResources.FOLDER_ICON, null, true);
		// The top node is the default selection. Under failover it is replaced by the master
		// child's path, which joins parent and child titles with "!".
		selectedPath = REAL_TIME_TITLE;
		if (isFailoverEnabled()) {
			List<String> sessionsList = AppState.getUnitNames();
			// The map is cleared on every rebuild so that units no longer reported drop out,
			// together with their cached viewers.
			masterViewers.clear();
        	 
			for (String session : sessionsList) {
				// Case is ignored when matching a unit name against the config file name to choose
				// the master label.
				if (AppState.getConfigFile().equalsIgnoreCase(session)) {
					addChildNode(formatSessionLabel(session, true), "asdm_live_log", IconResources.LEAF_ICON, REAL_TIME_TITLE);
				} else {
					addChildNode(formatSessionLabel(session, false), "asdm_live_log", IconResources.LEAF_ICON, REAL_TIME_TITLE);
				}
				 masterViewers.put(session, null);
			}
			// For example, with a config file "unitA" the path becomes "Real-Time Log
			// Viewer!MASTER ( unitA )".
			selectedPath = REAL_TIME_TITLE + "!" + formatSessionLabel(AppState.getConfigFile(), true);
		} 
        addNode(LOG_BUFFER_TITLE, "asdm_log_viewer",
            IconResources.FOLDER_ICON, null, true);   
        
    }

	
    public static String formatSessionLabel(String sessionName, boolean isMaster) {
		// For example, ("unitA", true) gives "MASTER ( unitA )" and ("unitB", false) gives "SLAVE
		// ( unitB )".
		return isMaster ? (MASTER + " ( " + sessionName + " )") : ( SLAVE + " ( " + sessionName + " )");
	}

	public static boolean isFailoverEnabled() {
		// All three must hold. Checking login and cluster state on every call lets the answer
		// change between rebuilds.
		return MainFrameController.currentDevice().hasVpnCapability() && AppState.isLoggedIn() && AppState.isClusterActive();
	}


    @Override
    public void selectNode(ConfigItem item) {
        contentPanel.setVisible(true);
        contentPanel.removeAll();
		// With failover on, the top node skips this branch. Its title then reaches the session
		// lookup below and, unless that lookup matches, goes to super.selectNode.
		if (item.getTitle().equalsIgnoreCase(REAL_TIME_TITLE) && !isFailoverEnabled()) {
			if (logViewer == null) {
				logViewer = new LogViewer(getContext());
			}
			contentPanel.add(logViewer);   
			logViewer.refresh();
		}  else if (item.getTitle().equalsIgnoreCase(LOG_BUFFER_TITLE)) {
			if (bufferViewer == null) {
				bufferViewer = new LogBufferPanel(getContext());
			}
			contentPanel.add(bufferViewer);
			bufferViewer.updateState();
		}  
		else if (isFailoverEnabled() && masterViewers.containsKey(extractSessionName(item.getTitle(), item.getTitle().contains(MASTER)))) {
			String sessionNameKey = item.getTitle().contains(MASTER) ? extractSessionName(item.getTitle(), true) : extractSessionName(item.getTitle(), false);
			if (masterViewers.get(sessionNameKey) == null) {
				LogViewer viewer = new LogViewer(getContext());
				viewer.setSessionName(sessionNameKey);
				masterViewers.put(sessionNameKey, viewer);
				contentPanel.add(viewer);   
				viewer.refresh();
			} else {
				contentPanel.add(masterViewers.get(sessionNameKey));
				masterViewers.get(sessionNameKey).refresh();
			}
			// The first viewer opened for the config-file unit also becomes logViewer, so
			// getLogViewer returns it under failover.
			if(sessionNameKey.equals(AppState.getConfigFile()) && logViewer==null ){
				logViewer = masterViewers.get(sessionNameKey);
			}
		} else {
            // Other nodes are handled by the superclass. The return skips the UI-state, validate
            // and help steps below.
            super.selectNode(item);
            return;
        }
        
	// Pending UI state is applied only after the new viewer has been added, so that it reaches the
	// current content.
	if (UiState.isPending()) {
		UiState.apply(UiState.getPending());
	}
	contentPanel.validate();
        contentPanel.setVisible(true);
        if (!ProductMode.isActive()) {
        	HelpContext.showHelp(item.getHelpId());
        }
    }
	public static String extractSessionName(String sessionItemValue, boolean isMaster) {
		String session = "";
		if(isMaster) {
			// Skipping the prefix length plus 3 drops the word and the " ( " after it. For
			// example, "MASTER ( unitA )" becomes "unitA )", and the lastIndexOf cut leaves
			// "unitA". The title must be at least that long, or substring throws.
			session = sessionItemValue.substring(MASTER.length() + 3).trim();
		} else {
			session = sessionItemValue.substring(SLAVE.length() + 3).trim();
		}
		int index = session.lastIndexOf(")");
		if (index > -1) {
			session = session.substring(0, index).trim();
		}
		return session;
	}
		public LogViewer getLogViewer() {
		// Null until a real-time viewer has been opened, either without failover or for the
		// config-file unit.
		return logViewer;
    }
}
