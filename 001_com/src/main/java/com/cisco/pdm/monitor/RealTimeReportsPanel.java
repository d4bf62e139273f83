/*
 * Lays out a dialog with three stacked report sections headed Top Malware Sites, Top Malware Ports
 * and Top Infected Hosts. Each section has a panel holding its titled separator, a toolbar of Save
 * as HTML and Clear Report buttons beside a status label, and a row pairing a bordered
 * ContentPanel with a scrolling table. initLayout builds all of this into one panel inside
 * contentScroll but adds none of it to the dialog. showDetails later swaps that content and the
 * refresh bar against a placeholder label.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public class RealTimeReportsPanel extends BaseDialog
{
	/**
	 * Shared by the save and clear buttons of all three toolbars.
	 */
	public static final String saveHtmlLabel = "Save as HTML";
	public static final String clearReportLabel = "Clear Report";
	public static final String connectionsTitle = "Connections";
	ContentPanel			malwareSitesTable = new ContentPanel ();
	EnhancedTable			malwareSitesList  = new EnhancedTable ();
	private JScrollPane		malwareSitesScroll= new JScrollPane (malwareSitesList);
	ImageIcon		    	saveIcon  		  = ImageResources.saveMenuIcon;
	/**
	 * Built from a raw image, whereas the save and whois icons are existing icon objects reused as
	 * they are.
	 */
	ImageIcon		    	clearIcon  		  = new ImageIcon(ImageResources.clearHitcountImage);
	ImageIcon		    	whoisIcon  		  = ImageResources.helpMenuIcon;
	
	JideButton			    whoisButton		  = new JideButton  (	"Whois",
																		whoisIcon
																	);
	JideButton			    malwareSaveButton = new JideButton  (	saveHtmlLabel,
		                                                            saveIcon
		                                                         );
	JideButton			    malwareClearButton= new JideButton  (	clearReportLabel,
		                                                            clearIcon
		                                                         );
	JideButton			    portsSaveButton   = new JideButton  (	saveHtmlLabel,
		                                                            saveIcon
		                                                         );
	JideButton			    portsClearButton  = new JideButton  (	clearReportLabel,
		                                                            clearIcon
		                                                         );
	JideButton			    hostsSaveButton   = new JideButton  (	saveHtmlLabel,
		                                                            saveIcon
		                                                         );
	JideButton			    hostsClearButton  = new JideButton  (	clearReportLabel,
		                                                            clearIcon
		                                                         );
	
	/**
	 * Only the malware toolbar carries the Whois button as a third button.
	 */
	JToolBar  				malwareToolBar    = new ButtonToolBar (  malwareSaveButton,
	                                                                 malwareClearButton,
	                                                                 whoisButton
                                                                 );
	JToolBar  				portsToolBar      = new ButtonToolBar (  portsSaveButton,
	                                                                 portsClearButton
	                                                             );
	JToolBar  				hostsToolBar      = new ButtonToolBar (  hostsSaveButton,
	                                                                 hostsClearButton
	                                                             );
	ExtendedFormBuilder     malwareBarBuilder = new ExtendedFormBuilder ("pref, urgap, pref");  
	ExtendedFormBuilder     portsBarBuilder   = new ExtendedFormBuilder ("pref, urgap, pref");
	ExtendedFormBuilder     hostsBarBuilder   = new ExtendedFormBuilder ("pref, urgap, pref, urgap, pref");
	InfoOverlayButton       helpMessage = new InfoOverlayButton ( "<html>Top infected hosts report does not show data beyond last one hour.</html>",
			                                                            4
	                                                            );
	JLabel 					malwareStatusLabel = new JLabel();
	JLabel 					portsStatusLabel   = new JLabel();
	JLabel 					hostsStatusLabel   = new JLabel();
	ContentPanel			portsTable     = new ContentPanel ();
	EnhancedTable			portsList      = new EnhancedTable ();
	private JScrollPane		portsScroll    = new JScrollPane (portsList); 
	
	ContentPanel			hostsTable     = new ContentPanel ();
	EnhancedTable			hostsList      = new EnhancedTable ();
	private JScrollPane		hostsScroll    = new JScrollPane (hostsList);
	
	private JPanel          portsPanel     = new JPanel();
	private JPanel          malwarePanel   = new JPanel();
	private JPanel          hostsPanel     = new JPanel();
			
	JLabel               descriptionLabel = new JLabel ();
	/**
	 * Null until the end of initLayout, where it is created around the stacked panel.
	 */
	JScrollPane          contentScroll = null ;
	JPanel                    bottomPanel = new JPanel (new FlowLayout (FlowLayout . CENTER));
	/**
	 * Placeholder put in the center when showDetails(false) hides the report; initLayout makes it
	 * non-focusable.
	 */
	HyperlinkLabel       emptyPanel = new HyperlinkLabel ();
	JPanel   malwareSitesPanel  =   new JPanel ();
	JPanel   malwarePortsPanel  =   new JPanel ();
	JPanel   infectedHostsPanel  =   new JPanel ();
	
	String[] 	malwareSitesColumns = new String[]{"IP Address", "Malware Site","Connections \nLogged"};
	//IP Address, Malware Site, Logged, Dropped, Threat Level, Threat Category
	String[] 	hostsColumns        = new String[]{"IP Address", "Malware Site","Logged", "Dropped","Threat\n Level","Threat\n Category"};
	/**
	 * Two-column headers; COL_CONNECTIONS_LOGGED, value 1, indexes the second entry of this array
	 * and of infectedHostsColumns.
	 */
	String[]    malwarePortsColumns = new String[]{"Malware Port","Connections Logged"};
	String[]    infectedHostsColumns= new String[]{"Infected Host (Interface)","Connections Logged"};
	
	public static final int TAB_MALWARE_SITES  = 0;
	public static final int COL_CONNECTIONS_LOGGED = 1;
	
	public static final int COL_IP_ADDRESS     = 0;
	public static final int COL_MALWARE_SITE   = 1;
	public static final int COL_LOGGED         = 2;
	public static final int COL_DROPPED        = 3;
	public static final int COL_THREAT_LEVEL   = 4;
	public static final int COL_THREAT_CATEGORY= 5;
	
	public RealTimeReportsPanel ()
	{
		super("Real-time Reports","");
		
		// An exception during layout is printed and swallowed, so the dialog is still constructed,
		// possibly only partly laid out.
		try
		{
			initLayout ();
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
	}
	
	private void initLayout ()
	{
		
		malwareSitesList.setAutoResizeMode (JTable . AUTO_RESIZE_ALL_COLUMNS);
		portsList.setAutoResizeMode (JTable . AUTO_RESIZE_ALL_COLUMNS);
		hostsList.setAutoResizeMode (JTable . AUTO_RESIZE_ALL_COLUMNS);
		
		// Each section panel receives only its titled separator here; its table pair is built
		// separately.
		ExtendedFormBuilder malwareSitesBuilder = new ExtendedFormBuilder ("pref:grow", malwareSitesPanel);
		ExtendedFormBuilder portsBuilder = new ExtendedFormBuilder ("pref:grow", malwarePortsPanel);
		ExtendedFormBuilder hostsBuilder = new ExtendedFormBuilder ("pref:grow", infectedHostsPanel);
		
		malwareSitesBuilder.appendSeparator ("Top " +"Malware Sites");
		portsBuilder.appendSeparator ("Top " +"Malware Ports");
		hostsBuilder.appendSeparator ("Top " +"Infected Hosts");
		
		// Side width 300 plus list width 400 gives the 700 width of fullSize, the preferred width
		// of each paired row; the 0.3 and 0.7 grow weights split any width beyond the preferred
		// sizes.
		Dimension   sideSize = new Dimension(300,250);
		
		Dimension   listSize = new Dimension(400,250);
		
		Dimension   fullSize = new Dimension(700,250);
		
		malwareSitesTable.setPreferredSize (sideSize);
		portsTable.setPreferredSize (sideSize);
		hostsTable.setPreferredSize (sideSize);
		
		// Style 0 is EtchedBorder.RAISED; one border instance is shared by the three side panels.
		Border  border = BorderFactory.createEtchedBorder(0);
		
		malwareSitesTable.setBorder (border);
		portsTable.setBorder (border);
		hostsTable.setBorder (border);
		
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder ("default:grow",new JPanel(), true);
		
		// Each pair row puts a ContentPanel in the 0.3-weighted column and its table's scroll pane
		// in the 0.7-weighted column.
		ExtendedFormBuilder portsTableBuilder = new ExtendedFormBuilder ("pref:grow(0.3), urgap, pref:grow(0.7)");
		portsTableBuilder.append (portsTable);
		portsTableBuilder.append (portsScroll);
		portsScroll.setPreferredSize (listSize);
		
		// The JPanel created at field initialization is replaced by the built panel, so the
		// preferred size must be set after this assignment, as done below; the malware and hosts
		// pairs follow the same order.
		portsPanel = portsTableBuilder.getPanel ();
		// Append order fixes the vertical order: separator panel, toolbar bar, then a table pair,
		// repeated for each section.
		mainBuilder.append (malwareSitesPanel);
		mainBuilder.nextLine ();
		
		malwareBarBuilder.appendLinePair (malwareToolBar, malwareStatusLabel);
		mainBuilder.append (malwareBarBuilder.getPanel ());
		mainBuilder.nextLine ();
		
		portsPanel.setPreferredSize (fullSize);
		
		// The pair built from portsTable and portsScroll is placed here, right after the
		// malware-sites separator and toolbar.
		mainBuilder.append (portsPanel);
		mainBuilder.nextLine ();
		
		ExtendedFormBuilder malwareTableBuilder = new ExtendedFormBuilder ("pref:grow(0.3), urgap, pref:grow(0.7)");
		malwareTableBuilder.append (malwareSitesTable);
		malwareTableBuilder.append (malwareSitesScroll);
		malwareSitesScroll.setPreferredSize (listSize);
				
		malwarePanel   = malwareTableBuilder.getPanel ();
		
		mainBuilder.append (malwarePortsPanel);
		
		
		
		
		mainBuilder.nextLine ();
		
		portsBarBuilder.appendLinePair (portsToolBar, portsStatusLabel);
		mainBuilder.append (portsBarBuilder.getPanel ());
		mainBuilder.nextLine ();
		
		malwarePanel.setPreferredSize (fullSize);
		
		// The pair built from malwareSitesTable and malwareSitesScroll is placed here, after the
		// malware-ports separator and toolbar.
		mainBuilder.append (malwarePanel);
		mainBuilder.nextLine ();
		
		ExtendedFormBuilder  hostsTableBuilder = new ExtendedFormBuilder ("pref:grow(0.3), urgap, pref:grow(0.7)");
		hostsTableBuilder.append (hostsTable);
		hostsTableBuilder.append (hostsScroll);
		hostsScroll.setPreferredSize (listSize);
		
		hostsPanel     = hostsTableBuilder.getPanel ();
		
		mainBuilder.append (infectedHostsPanel);
		mainBuilder.nextLine ();
		
		hostsBarBuilder.appendLinePair (hostsToolBar, hostsStatusLabel);
		mainBuilder.append (hostsBarBuilder.getPanel ());
		mainBuilder.nextLine ();
		
		hostsPanel.setPreferredSize (fullSize);
		
		mainBuilder.append (hostsPanel);
		mainBuilder.nextLine ();
		
		// The refresh button goes into the centered bottom bar, which showDetails(true) places at
		// the south edge.
		bottomPanel. add  (getRefreshButton());
		// The whole stacked panel scrolls as one unit, so all three sections share a single scroll
		// bar.
		contentScroll = new JScrollPane(mainBuilder.getPanel ());
		descriptionLabel.setText("Displays "+"BTF Top N Reports");
		// 12-pixel gaps separate the CENTER and SOUTH regions that showDetails fills.
		setLayout(new BorderLayout(12, 12));
		emptyPanel.setFocusable (false);
		
	}
	
	/**
	 * false shows only the placeholder, and true shows the scrolled report with the refresh bar
	 * below it. BorderLayout keeps one component per region, so adding to CENTER takes over that
	 * slot, and removing a component that is not a child does nothing, which lets either call be
	 * repeated.
	 */
	void showDetails (boolean show)
	{
		if (!show)
		{
			add(emptyPanel, BorderLayout . CENTER);
			remove(contentScroll);
			remove (bottomPanel);
		}
		else
		{
			add(contentScroll, BorderLayout . CENTER);
			add (bottomPanel, BorderLayout.SOUTH);
			remove (emptyPanel);
		}
	}
	
	

	
	
}
