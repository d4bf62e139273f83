package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.TableColumnModel;

/**
 * Shows a summary of VPN sessions plus a filter combo that switches between per-type session tabs.
 * Device features decide, in the constructor, which tab objects exist, which combo entries are
 * offered, and which combo index each tab answers to. The static tab* fields hold those indexes,
 * and getTab resolves an index to a tab by comparing against them in a fixed order. execute either
 * delegates to the selected tab or, in standalone mode, runs doWork directly. doWork sends "show
 * vpn-sessiondb summary" and parses the reply into either one SessionCounts row or a tree of
 * SessionTypeNode entries; performAction then loads whichever result matches the table model that
 * setupTable chose.
 */
public class VpnSessionSummaryPanel extends AuthorizedCommand implements ItemListener
{
	
	/**
	 * Combo indexes for each tab. They default to 0 and only some constructor branches assign each
	 * one. Because they are static, values set by the last instance built apply to every instance
	 * and persist across constructions.
	 */
	public static int tabSiteToSite = 0; 
    public static int tabEmailProxy = 0;
    public static int tabClientless = 0;
    public static int tabAnyConnect = 0;
    public static int tabIpsecRemote = 0;
    public static int tabAllRemote = 0;
    
    public static int tabOspfv3 = 0;
    public static int tabSslVpn = 0;
    // the entries offered in the filter combo box
    public StringTranslationTable navigator = new StringTranslationTable();
    
    // Index of the selected tab; static so that it survives new instances of this class
    private static int selectedTab = 0;
    
    // UI for this panel
	protected VpnSessionsPanel3 view;

    // These are the tables that each contain info for one of the selectable tabs
    protected IpsecSessionTable siteToSiteTab;
    protected VpnSessionTable ipsecRemoteTab;
    protected VpnSessionTable allRemoteTab;
    protected SessionsPanel2 anyConnectTab;
    protected SslVpnTab sslVpnTab;
    protected VpnSessionsPanel clientlessTab;
    protected VpnSessionsPanel2 emailProxyTab;
    protected IpsecSessionTable ospfv3Tab;
    
    // Session counts parsed from the last command output
    private SessionCounts lastCounts;
 
    public static final String sessionSummaryCommand = "show vpn-sessiondb summary";

    /**
     * Set only on the non-standalone path. They choose the column layout and header groups of the
     * summary table.
     */
    protected boolean ipsecEnabled;
    protected boolean sslVpnEnabled;
    protected VectorTableModel tableModel;

	/**
	 * Insertion-ordered, so the flattened table rows follow the order of the device output.
	 */
	private LinkedHashMap<String, SessionTypeNode> sessionsByType = new LinkedHashMap<String, SessionTypeNode>();

    /**
     * When true, no tab objects or combo entries are created, and execute runs doWork itself
     * instead of delegating to a tab.
     */
    private boolean standalone;
    
    //--------------------------------------------------------------------------
    public VpnSessionSummaryPanel() {
    	this(false);
	}
    
    public VpnSessionSummaryPanel(boolean standalone) {
      
    	
   	  super(new VpnSessionsPanel3(standalone));
      view = (VpnSessionsPanel3) super.getDialog();
	  this.standalone = standalone;
	  
		Firewall fc = MainFrameController.currentDevice();
		 
	if (!standalone) {

		if (fc != null) {
			// When a device is known, its own feature checks decide. Otherwise controller-wide
			// flags are used.
			ipsecEnabled = fc.supportsFeature(43);
			sslVpnEnabled = fc.isFeatureEnabled(136);
		} else {
			ipsecEnabled = MainFrameController.isFeature222Enabled();
			sslVpnEnabled = MainFrameController.isAsaVersionSupported();
		}

		// This is the top tab across all platforms
		siteToSiteTab = new IpsecSessionTable(this, view.siteToSiteTable);

		// With no device, or without this feature, only the site-to-site entry is offered and only
		// siteToSiteTab exists, which index 0 resolves to.
		if(fc == null || !fc.isFeatureEnabled(221)) {
			navigator.addEntries(new String[][] {
					{"IPsec Site-to-Site", "l2l"}
			});
		} else if (!ipsecEnabled) {
			navigator.addEntries(new String[][]
			                                  {
			                                     {"IPsec Site-to-Site", "l2l"},
			                                     {"IPsec(IKE v1) Remote Access", "remote"},
			                                  });
			ipsecRemoteTab = new VpnSessionTable(this);
			tabIpsecRemote = 1;
		} else {
			String acTag;
			String raIpsec;
			// With IKEv2 the filter keys become "anyconnect" and "ra-ikev1-ipsec"; otherwise they
			// are "svc" and "remote". The "All Remote Access" value joins several keys with
			// commas, for example "svc,webvpn,remote" in the final branch.
			if (usesIkev2()) {
				acTag = "anyconnect";
				raIpsec = "ra-ikev1-ipsec";
			} else {
				acTag = "svc";
				raIpsec = "remote";
			}
			String raIKEv2 = "ra-ikev2-ipsec";
			
			anyConnectTab = new SessionsPanel2(this);
			sslVpnTab = new SslVpnTab(this);
			clientlessTab = new VpnSessionsPanel(this);
			emailProxyTab = new VpnSessionsPanel2(this);
			ipsecRemoteTab = new VpnSessionTable(this);
			allRemoteTab = new VpnSessionTable(this, view.ikev2Table);
			ospfv3Tab = new IpsecSessionTable(this, view.emailTable);
			// Default indexes for the full tab set. The branches below override some of them to
			// match the entries they actually add.
			tabEmailProxy = 1;
			tabClientless = 2;
			tabAnyConnect = 3;
			tabIpsecRemote = 4;
			
			if(MainFrameController.currentDevice().isFeatureEnabled(227) && MainFrameController.currentDevice().isPhaseTwo()) {
				navigator.addEntries(new String[][] {
						{"IPsec Site-to-Site", "l2l"}, 
						{"All Remote Access", acTag}, 
						{"AnyConnect Client", acTag},
						{"OSPFv3 IPsec", "ospfv3"},
				});
				// In this four-entry list, index 2 resolves to anyConnectTab and index 3 to
				// ospfv3Tab.
				tabAnyConnect = 2;
				tabOspfv3 = 3;
				
			} else if(MainFrameController.currentDevice().isPhaseTwo()) {
				navigator.addEntries(new String[][] {
						{"IPsec Site-to-Site", "l2l"}, 
						{"AnyConnect Client", acTag}
				});
				
			} else if(MainFrameController.currentDevice().isFeatureEnabled(227) && supportsIkev2RemoteAccess() ) {
				navigator.addEntries(new String[][] {
						{"IPsec Site-to-Site", "l2l"}, 
						{"All Remote Access", acTag + ",webvpn," + raIpsec + ",ra-ikev2-ipsec" }, 
						{"AnyConnect Client", acTag},
						{"Clientless SSL VPN", "webvpn"}, 
						{"IPsec(IKE v1) Remote Access", raIpsec},
						{"IPsec(IKE v2) Remote Access", raIKEv2},
						{"OSPFv3 IPsec", "ospfv3"},
						{"E-mail Proxy", "email-proxy"}
				});
				// Entries run 0 to 7 here, so index 5 (IKEv2 remote access) resolves to
				// allRemoteTab, 6 to ospfv3Tab and 7 to sslVpnTab.
				tabAllRemote = 5;
				tabOspfv3 = 6;
				tabSslVpn = 7;
				
			} else if(MainFrameController.currentDevice().isFeatureEnabled(227) && !supportsIkev2RemoteAccess()) {
				navigator.addEntries(new String[][] {
						{"IPsec Site-to-Site", "l2l"}, 
						{"All Remote Access", acTag + ",webvpn," + raIpsec }, 
						{"AnyConnect Client", acTag},
						{"Clientless SSL VPN", "webvpn"}, 
						{"IPsec(IKE v1) Remote Access", raIpsec},
						{"OSPFv3 IPsec", "ospfv3"},							
						{"E-mail Proxy", "email-proxy"}
				});
				tabOspfv3 = 5;
				tabSslVpn = 6;
				
			} else if(!MainFrameController.currentDevice().isFeatureEnabled(227) && supportsIkev2RemoteAccess() ) {
				navigator.addEntries(new String[][] {
						{"IPsec Site-to-Site", "l2l"}, 
						{"All Remote Access", acTag + ",webvpn," + raIpsec + ",ra-ikev2-ipsec" }, 
						{"AnyConnect Client", acTag},
						{"Clientless SSL VPN", "webvpn"}, 
						{"IPsec(IKE v1) Remote Access", raIpsec},
						{"IPsec(IKE v2) Remote Access", raIKEv2},						
						{"E-mail Proxy", "email-proxy"}
				});
				tabAllRemote = 5;
				tabSslVpn = 6;
				// Resets the OSPFv3 index to 0, since this list has no OSPFv3 entry.
				tabOspfv3 = 0;
				
			} else {
				navigator.addEntries(new String[][] {
						{"IPsec Site-to-Site", "l2l"}, 
						{"All Remote Access", acTag + ",webvpn," + raIpsec }, 
						{"AnyConnect Client", acTag},
						{"Clientless SSL VPN", "webvpn"}, 
						{"IPsec(IKE v1) Remote Access", raIpsec},							
						{"E-mail Proxy", "email-proxy"}
				});
				tabSslVpn = 5;
			}
		}
	}
	// Runs in both modes. Standalone mode skips only the combo setup inside it.
	setupTable();

    }

    private static boolean usesIkev2() {
    	return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
    }

    private static boolean supportsIkev2RemoteAccess() {
    	return MainFrameController.currentDevice().isFeatureEnabled(269);
    }

    // Create the UI elements used in all forms of this class
    protected void setupTable() {
		// itemStateChanged acts only when the combo index differs from selectedTab, so selection
		// events during setup do not switch tabs on their own.
		if (!standalone) {
	        view.filterByCombo.addItemListener(this);
	        navigator.populateComboBox(view.filterByCombo);

	        //Select the tab that the user has chosen
	        showTab(selectedTab);
		}

   	    // With IKEv2 the table lists one row per session type with five rows visible. Otherwise it
   	    // shows a single row of counts.
   	    if (usesIkev2()) {
   	    	tableModel = new SessionTypeTableModel();
	        view.sessionTable.setModel(tableModel);
	        view.sessionTable.setVisibleRows(5);
   	    } else {
	        tableModel = new SessionTableModel();
	        view.sessionTable.setModel(tableModel);
	        view.sessionTable.setVisibleRows(1);
			
	        // Groups columns 0 and 1 under "IPsec" and columns 2 to 4 under "SSL VPN". When SSL
	        // VPN is enabled, column 5 joins the "SSL VPN" group, matching the extra "Inactive"
	        // column in that header layout.
	        if (ipsecEnabled) {
  				TableColumnModel tcm = view.sessionTable.getColumnModel();

				TableColumnGroup group = new TableColumnGroup("IPsec");
				group.add(tcm.getColumn(0));
				group.add(tcm.getColumn(1));

				TableColumnGroup sslGroup = new TableColumnGroup("SSL VPN");
				sslGroup.add(tcm.getColumn(2));
				sslGroup.add(tcm.getColumn(3));
				sslGroup.add(tcm.getColumn(4));
				if (sslVpnEnabled) {
					sslGroup.add(tcm.getColumn(5));
				}
				
				NestedTableHeader header = new NestedTableHeader(tcm);
	            view.sessionTable.setNestedTableHeader(true);
				view.sessionTable.setTableHeader(header);
				header.addColumnGroup(group);
				header.addColumnGroup(sslGroup);
			}
   	    }
  		
  		view.sessionTable.setShowGrid(false);
  		view.sessionTable.setSortingEnabled(false);			
		view.sessionTable.setRowSelectionAllowed(false);		
		view.validate();
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Returns the first tab whose index matches, checked in the order written, or null when none
     * matches. With the indexes of the final constructor branch, getTab(4) gives ipsecRemoteTab
     * and getTab(5) gives sslVpnTab.
     */
    public AbstractSessionPanel getTab(int index) {
        AbstractSessionPanel retValue = null;
        if(index == tabSiteToSite) {
            retValue = siteToSiteTab;
        } else if(index == tabIpsecRemote) {
            retValue = ipsecRemoteTab;
        } else if(index == tabAnyConnect) {
            retValue = anyConnectTab;
        } else if(index == tabClientless) {
            retValue = clientlessTab;
        } else if(index == tabSslVpn) {
            retValue = sslVpnTab;
        } else if(index == tabEmailProxy) {
            retValue = emailProxyTab;
        } else if(index == tabOspfv3) {
            retValue = ospfv3Tab;
        } else if(index == tabAllRemote) {
            retValue = allRemoteTab;
        }

        return retValue;
    }
    
	//--------------------------------------------------------------------------
  public void selectTab(int anIndex) 
  {
	    // Stored before the combo is changed. setSelectedIndex fires an item event, and
	    // itemStateChanged then sees an equal index and does not call selectTab again.
	    selectedTab = anIndex;
	  
  	    view.filterByCombo.setSelectedIndex(selectedTab);
  	    ((CardLayout) view.cardPanel.getLayout()).show(view.cardPanel,(String) view.filterByCombo.getSelectedItem());
        showTab(selectedTab);
        view.cardPanel.validate();
        
        // Trigger the action listener on the filter button so that
        // the appropriate tab will be refreshed
        this.actionPerformed(new ActionEvent(view.filterButton, ActionEvent.ACTION_PERFORMED, view.filterButton.getActionCommand()));
  }
  
	@Override
	public void start() {
		if(!standalone) {
	        selectTab(selectedTab);  
		}
	    super.start();		
	}
	
	//--------------------------------------------------------------------------
	@Override
	public synchronized void execute() 
	{
		if(!standalone) {
			getTab(selectedTab).execute();
		} else {
	        try
	        {
	            this.doWork(this.getTarget());            
	        } catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        onComplete(false, false);
		}
	}
	//--------------------------------------------------------------------------
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Cancels running work only on a real selection change, then switches to the new index.
		if(selectedTab != view.filterByCombo.getSelectedIndex()) {
			cancelAll();
			selectTab(view.filterByCombo.getSelectedIndex());
	    }
	}
	
	// --------------------------------------------------------------------------
	void showTab(int selectedTab) {
      if (getTab(selectedTab) != null) {
			getTab(selectedTab).resetControls();
	    } else {
			getTab(0).resetControls();
	    }
	}
	
	@Override
	public void performAction() {
		tableModel.clearRows();
		
	    // The warning shows only in the tabbed view, and only when the view reports zero sessions.
	    view.warningLabel.setVisible(!standalone && view.getSessionCount() == 0);		
		if (tableModel instanceof SessionTableModel) {
			if (lastCounts != null) {
				tableModel.insertRow(0, lastCounts);
			}
		} else {
			((SessionTypeTableModel) tableModel).setSessions(sessionsByType);
		}
	}
	
	// Summary model used when IKEv2 is not supported
	@SuppressWarnings("serial")
	private class SessionTableModel extends VectorTableModel<SessionCounts> {
	    
		public String[] headers;
		
		/**
		 * Picks one of three header layouts from the feature flags. getValueAt must use the same
		 * branch order so that each column index lines up with its header. A "\n" in a header
		 * splits it over two lines.
		 */
		SessionTableModel() {
			if(!ipsecEnabled) {
				headers = new String[] { "Remote Access", "Site-to-Site", "Total", "Total\nCumulative" };
			} else if(sslVpnEnabled) {
				headers = new String[] { "Remote\nAccess", "Site-to-Site", "Clientless", "With Client", "Inactive", "Total", "E-mail Proxy", "VPN Load Balancing", "Total", "Total\nCumulative" };
			} else {
				headers = new String[] { "Remote\nAccess", "Site-to-Site", "Clientless", "With Client", "Total", "E-mail Proxy", "VPN Load Balancing", "Total", "Total\nCumulative" };
			}
		    setColumnNames(headers);
		}
     
	    @Override
		public Object getValueAt(int row, int col) {
		    SessionCounts currentCount = rows.get(row);
		    
			if(!ipsecEnabled) {
				switch(col) {
				case 0:	return currentCount.remoteAccess+"";
				case 1:	return currentCount.siteToSite+"";
				case 2:	return currentCount.total+"";
				case 3:	return currentCount.totalCumulative+"";
				default: return "";
				}
			} else if(sslVpnEnabled) {
				switch(col) {
				case 0:	return currentCount.remoteAccess+"";
				case 1:	return currentCount.siteToSite+"";
				case 2:	return currentCount.clientless+"";
				case 3:	return currentCount.withClient+"";
				case 4:	return currentCount.inactive+"";
				// In this layout the first "Total" header (column 5) shows the SSL VPN count and
				// column 8 shows the overall total.
				case 5:	return currentCount.sslVpn+"";
				case 6:	return currentCount.emailProxy+"";
				case 7:	return currentCount.loadBalancing+"";
				case 8:	return currentCount.total+"";
				case 9:	return currentCount.totalCumulative+"";
				default: return "";
				}				
			} else {
				switch(col) {
				case 0:	return currentCount.remoteAccess+"";
				case 1:	return currentCount.siteToSite+"";
				case 2:	return currentCount.clientless+"";
				case 3:	return currentCount.withClient+"";
				case 4:	return currentCount.sslVpn+"";
				case 5:	return currentCount.emailProxy+"";
				case 6:	return currentCount.loadBalancing+"";
				case 7:	return currentCount.total+"";
				case 8:	return currentCount.totalCumulative+"";
				default: return "";
				}
			}
		}
	}
	
	@SuppressWarnings("serial")
	private static class SessionTypeTableModel extends VectorTableModel<SessionTypeNode> {
	    /**
	     * Consecutive indexes 0 to 4, in the same order as headers.
	     */
	    static final int TYPE_COLUMN = 0;
	    static final int ACTIVE_COLUMN = TYPE_COLUMN + 1;
	    static final int CUMULATIVE_COLUMN = ACTIVE_COLUMN + 1;
	    static final int PEAK_COLUMN = CUMULATIVE_COLUMN + 1;
	    static final int INACTIVE_COLUMN = PEAK_COLUMN + 1;
	    
	    final String[] headers = {
	    		"Type", "Active", "Cumulative", "Peak Concurrent", "Inactive"
	    };

	    SessionTypeTableModel() {
			setColumnNames(headers);		
	    }
	    
	    void setSessions(Map<String, SessionTypeNode> sessionsByType) {
			setRows(flattenSessions(sessionsByType));
	    }

		/**
		 * Lists each parent followed directly by its children, in insertion order. For example, a
		 * parent with two children produces three consecutive rows before the next parent.
		 */
		private static Vector<SessionTypeNode> flattenSessions(Map<String, SessionTypeNode> sessionsByType) {
			Vector<SessionTypeNode> rows = new Vector<SessionTypeNode>();
			
			for (Map.Entry<String, SessionTypeNode> entry : sessionsByType.entrySet()) {
				rows.add(entry.getValue());
				
				for (Map.Entry<String, SessionTypeNode> child : entry.getValue().children.entrySet()) {
					rows.add(child.getValue());
				}
			}
			
			return rows;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			Object retVal = null;
			SessionTypeNode sessions = getRowAt(row);
			
			switch(column) {
			    // Child rows are indented by three spaces so they read as belonging to the parent
			    // above.
			    case TYPE_COLUMN: retVal = sessions.isChild ? ("   " + sessions.name) : sessions.name; break;
			    case ACTIVE_COLUMN: retVal = sessions.active; break;
			    case CUMULATIVE_COLUMN: retVal = sessions.cumulative; break;
			    case PEAK_COLUMN: retVal = sessions.peakConcurrent; break;
			    // -1 means the line had no fifth field, so the cell is left empty.
			    case INACTIVE_COLUMN: retVal =  sessions.inactive == -1 ? null : sessions.inactive; break;
			}
			
			return retVal;
		}
	}

	@Override
	public Object getTarget() {
		return sessionSummaryCommand;
	}

	/**
	 * The thread-interrupt check comes before the device call, so an aborted refresh sends no
	 * command.
	 */
	@Override
	public void doWork(Object argData) throws Exception {
        if ( isThreadInterrupted() ) return; // abort
        
        String data = MainFrameController.getConfigHelper().handle((String) argData);
        if (!checkAuth((String) argData, data))
			return;
        
		if (data == null || data.length() <= 0 || data.startsWith("https://")) {
			return;
		} else if (usesIkev2()) {

			parseSessionSummary(data);

	    }  else {
			BufferedReader reader = null;
			String line = "";
			SessionCounts counts = new SessionCounts();
			try {
				reader = new BufferedReader(new StringReader(data));
				
				// skip empty lines and header lines
				line = reader.readLine();
				if(line != null) line = line.trim();
				while(line != null && (line.length() <= 0 || line.indexOf("Active") != -1 || line.indexOf("Session") != -1)) {
					line = reader.readLine();
					if(line != null) line = line.trim();
				}
					
				String tempString = null;
				// "No sessions to display" leaves every count at its "0" default.
				if(line != null && !line.equals("No sessions to display")) {
					while( isThreadInterrupted() == false && line != null && line.length() != 0) {
						// Each line is split on ':'. For example, "IPsec LAN-to-LAN : 3" sets
						// siteToSite to "3", and a key with no value field gets "0".
						StringTokenizer st = new StringTokenizer(line, ":");
						String key = (st.nextToken()).trim();
						try {
							tempString = (st.nextToken()).trim();
						} catch(NoSuchElementException e) {
							tempString = "0";
						}
	
						if(key.equals("IPsec LAN-to-LAN")) {
							counts.siteToSite = tempString;
						} else if(key.equals("IPsec Remote Access")){
							counts.remoteAccess = tempString;					
						} else if (key.equals("IKEv2 Generic Client")) {
							counts.ikev2GenericClient = tempString;
						} else if(key.equals("SSL VPN")) {
							counts.sslVpn = tempString;						
						} else if(key.equals("Clientless only")) {
							counts.clientless = tempString;
						} else if(key.equals("With client") || key.equals("AnyConnect Client")){
							counts.withClient = tempString;
							// Expects two more fields after the value. A fifth field, when
							// present, becomes the inactive count, so "With client : 2 : 5 : 7 :
							// 1" sets withClient "2" and inactive "1".
							st.nextToken();
							st.nextToken();
							if(st.hasMoreTokens()) {
								counts.inactive = st.nextToken().trim();
							}
						} else if(key.equals("Email Proxy")) {
							counts.emailProxy = tempString;						
						} else if(key.equals("VPN Load Balancing")) {
							counts.loadBalancing = tempString;
						} else if(key.startsWith("Totals")) {
							counts.total = tempString;
							// "Totals : 5 : 20" gives total "5" and totalCumulative "20". The
							// totals line also ends the loop.
							counts.totalCumulative = st.hasMoreTokens() ? st.nextToken().trim() : "0";
							break;
						}			
						line = reader.readLine();
						if(line != null) {
							line = line.trim();
						}
					}
					String LbCount = reader.readLine();
					if (LbCount != null) {
						LbCount.trim();
					}
				}
			}
			catch (Exception e) {
				// Rethrown after the reader is closed, so a failed parse leaves lastCounts holding
				// the previous result.
				throw e;
			}
	        finally {
	            if (reader != null)
	                reader.close();
	        }
			// Replaced only once parsing finishes, so performAction never sees a half-filled
			// object.
			lastCounts = counts;			
	    }
	}
	
	/**
	 * Rebuilds sessionsByType from the "VPN Session Summary" section and leaves it empty when that
	 * section is absent. Unindented lines become parents and the indented lines right after them
	 * become that parent's children. A repeated name replaces the earlier entry.
	 */
	public void parseSessionSummary(String data) {
		sessionsByType.clear();
		
		String section = extractSection("VPN Session Summary", data);
		
		if (section == null) {
			return;
		}
		
		String[] lines = section.split("\n");
		// The first two lines of the captured section are skipped before the data rows are read.
		int lineIndex = 2;
		
		while (lineIndex < lines.length) {
			String currentLine = lines[lineIndex];
			
			if (currentLine.startsWith("----")) {
				break;
			}
			
			// parse throws on a line with fewer than four ':' fields or a non-numeric count, so
			// such a line ends the whole parse.
			SessionTypeNode node = SessionTypeNode.parse(currentLine);
			
			if (node == null) {
				continue;
			}
			
			sessionsByType.put(node.name, node);
			
			lineIndex++;
			
			// indented lines are children of the preceding session type
			while (lineIndex < lines.length && lines[lineIndex].startsWith(" ")) {
				SessionTypeNode child = SessionTypeNode.parse(lines[lineIndex]);
				
				if (child != null) {
					node.addChild(child);
				}
				
				lineIndex++;
			}
		}
	}

	/**
	 * Finds a dashed line, then the name, then another dashed line, and captures the non-empty
	 * lines that follow up to a line starting with "--". MULTILINE lets '^' match at each line
	 * start. Returns null when nothing matches.
	 */
	public static String extractSection(String name, String text) {
		Matcher matcher = Pattern
				.compile("^----.*\n" + name + "\\s*^----.*\n((.+\n)+)^--", Pattern.MULTILINE)
				.matcher(text);
		String retval = null;
		
		if (matcher.find()) {
			retval = matcher.group(1);
		}

		return retval;
	}
	
	// -------------------------------------------------------------------------	
	private static class SessionCounts {
	    public String siteToSite = "0";
	    public String remoteAccess = "0";
	    public String ikev2GenericClient = "0";
	    public String sslVpn = "0";
	    public String clientless = "0";
	    public String withClient = "0";
	    public String inactive = "0";
	    public String emailProxy = "0";
	    public String total = "0";
	    public String loadBalancing = "0";
	    public String totalCumulative = "0";
	}

	// -------------------------------------------------------------------------	
	private static class SessionTypeNode {
		String name;
		int active;
		int cumulative;
		int peakConcurrent;
		int inactive = -1;
		boolean isChild;
		
		LinkedHashMap<String, SessionTypeNode> children = new LinkedHashMap<String, SessionTypeNode>();
		

		/**
		 * Splits on ':' into name, active, cumulative, peak and an optional inactive. For example,
		 * "AnyConnect Client : 4 : 12 : 6" gives 4, 12 and 6, with inactive left at -1.
		 */
		static SessionTypeNode parse(String s) {
			SessionTypeNode n = new SessionTypeNode();
			String[] parts = s.split(":");
			
			n.name = parts[0].trim();
			n.active = Integer.parseInt(parts[1].trim());
			n.cumulative = Integer.parseInt(parts[2].trim());
			n.peakConcurrent = Integer.parseInt(parts[3].trim());
			
			if (parts.length == 5) {
				n.inactive = Integer.parseInt(parts[4].trim());
			}
			
			return n;
		}
		
		/**
		 * Marks the node as a child so the Type column indents it. It is stored under its name, so
		 * an entry with a repeated name is replaced.
		 */
		public void addChild(SessionTypeNode child) {
			child.isChild = true;
			children.put(child.name, child);
		}
		
	}
	
}
