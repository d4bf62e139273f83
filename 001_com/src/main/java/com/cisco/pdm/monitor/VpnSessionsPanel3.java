/*
 * Builds the VPN sessions page as a BaseDialog: a session table with a license warning above it at
 * the top and, unless the page is read-only, a filter row, a stack of per-type session tables of
 * which one shows at a time, a column of Details, Logout and Ping buttons, a help line, a logout
 * row and the refresh button at the bottom. The tables, combos and buttons are package fields so
 * code in this package can fill and wire them; VpnSessionTable, for one, takes ikev1Table from the
 * view when it is given no table. The constructor only lays out components and attaches no
 * listeners.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VpnSessionsPanel3 extends BaseDialog
{
  /**
   * Except SESSIONS_TAB, these names double as the CardLayout keys of cardPanel; CardLayout.show
   * selects a card by these strings, and a name whose card was not added, such as the IKE v2 card
   * on a device without that feature, selects nothing.
   */
  public static final String SESSIONS_TAB = "Sessions"; 
  public static final String IKEV1_TAB = "IPsec(IKE v1) Remote Access";
  public static final String IKEV2_TAB = "IPsec(IKE v2) Remote Access";
  public static final String SITE_TO_SITE_TAB = "IPsec Site-to-Site";
  public static final String CLIENTLESS_TAB = "Clientless SSL VPN";
  public static final String ANYCONNECT_TAB = "AnyConnect Client";
  public static final String ALL_REMOTE_TAB = "All Remote Access";
  public static final String OSPFV3_TAB = "OSPFv3 IPsec";
  public static final String EMAIL_PROXY_TAB = "E-mail Proxy";

  /**
   * 
   * Session table
   */
	
  public EnhancedTable  sessionTable = new EnhancedTable();
  /**
   * The session table sits in the north panel under the warning and is built even for read-only
   * pages.
   */
  public JScrollPane           sessionScroll = new JScrollPane( sessionTable );

  /**
   * 
   *  Filter button, filter panel (contains filter related UI objects)
   */

  JPanel       filterPanel     = new JPanel();
  JComboBox    filterByCombo   = new JComboBox();
  JButton      filterButton     = new JButton( "Filter" );
  /**
   * Fixed preferred widths (190 here, 120 for the value fields, 150 for the logout type) keep the
   * FlowLayout rows from shifting as the items change; the height still comes from the component
   * itself.
   */
  JComboBox	 filterTypeCombo = new JComboBox()
  {
    @Override
    public Dimension getPreferredSize()
    {
      Dimension size = super.getPreferredSize();
      size.width = 190;
      return size;
    }
  };
    
  JComboBox  	 filterValueCombo = new JComboBox()
  {
    @Override
    public Dimension getPreferredSize()
    {
      Dimension size = super.getPreferredSize();
      size.width = 120;
      return size;
    }
  };
	
  TextField    filterValueField = new TextField( "", "Filter By value" )
  {
    @Override
    public Dimension getPreferredSize()
    {
      Dimension size = super.getPreferredSize();
      size.width     = 120;
      return size;
    }
  };

  // holds table page and filter panel
  private JPanel mainPanel =   new JPanel( new GridBagLayout() );

  // holds all tab tables per page
  JPanel  cardPanel = new JPanel();

  /**
   *  Site To Site table
   */
	
  EnhancedTable siteToSiteTable = new EnhancedTable();
  private JScrollPane siteToSiteScroll = new JScrollPane( siteToSiteTable );

  /**
   *  IKEv1 table and scroll pane
   */
	
  EnhancedTable ikev1Table = new EnhancedTable();
  private JScrollPane ikev1Scroll = new JScrollPane( ikev1Table );

  /**
   *  IKEv2 table and scroll pane
   */
	
  EnhancedTable ikev2Table = new EnhancedTable();
  private JScrollPane ikev2Scroll = new JScrollPane( ikev2Table );

  /**
   * 	Clientless table and scroll pane
   */
	
  EnhancedTable clientlessTable = new EnhancedTable();
  private JScrollPane clientlessScroll = new JScrollPane( clientlessTable );
    
    
  /**
   * 
   * Any Connect table
   */
	
  EnhancedTable  anyConnectTable = new EnhancedTable();
  private JScrollPane  anyConnectScroll = new JScrollPane( anyConnectTable );

  /**
   * 
   * All Remote Access Table
   */
	
  EnhancedTable  allRemoteTable = new EnhancedTable();
  private JScrollPane  allRemoteScroll = new JScrollPane( allRemoteTable );

  /**
   * 
   * OSPFv3 table
   */
	
  EnhancedTable  ospfTable = new EnhancedTable();
  private JScrollPane  ospfScroll = new JScrollPane( ospfTable );

  /**
   * 
   * E-mail proxy table
   */
	
  EnhancedTable emailTable = new EnhancedTable();
  private JScrollPane  emailScroll = new JScrollPane( emailTable );


  // buttons on the right side of the table pane
  JPanel       buttonPanel   = new JPanel();
  JButton     logoutButton   = new JButton();
  JButton     pingButton     = new JButton();
  JButton     detailsButton  = new JButton();
  final String CONTEXT_MANAGEMENT_LINK = "<a href='System!Configuration!Context Management!Security Contexts'>Security Context Management</a>";
  final String vpnLicenseWarning = "<b><font color=red>WARNNING:</font></b> There is no site-to-site VPN license allocated to this context. " +
                    "Please go to "+CONTEXT_MANAGEMENT_LINK+" to allocate VPN license to this context.\n\n";
  HyperlinkLabel warningLabel = new HyperlinkLabel(vpnLicenseWarning);


  // filter by and value for Logout
  JComboBox    logoutTypeCombo  = new JComboBox()
  {
    @Override
    public Dimension getPreferredSize()
    {
      Dimension size = super.getPreferredSize();
      size.width     = 150;
      return size;
    }
  };

  JComboBox    logoutValueCombo = new JComboBox()
  {
    @Override
    public Dimension getPreferredSize()
    {
      Dimension size = super.getPreferredSize();
      size.width     = 120;
      return size;
    }
  };

  TextField    logoutValueField = new TextField( "", "Logout By value" )
  {
    @Override
    public Dimension getPreferredSize()
    {
      Dimension size = super.getPreferredSize();
      size.width     = 120;
      return size;
    }
  };

  JButton      logoutSessionsButton = new JButton( "Logout Sessions" );

  // holds logout related UI objects
  JPanel       logoutPanel  = new JPanel();
    
  // Holds help and SNMP
  JPanel          southPanel  = new JPanel( new FlowLayout( FlowLayout.CENTER, 10, 0 ) );
  WrappingLabel   helpLabel  = new WrappingLabel();


  /**
   * readOnly decides how much of the layout is built; the device and the view are read from
   * MainFrameController once, at construction.
   */
  public VpnSessionsPanel3( boolean readOnly )
  {
    // In the system view the IKE v1, IKE v2 and clientless cards are left out; the site-to-site
    // card is added regardless.
    boolean hideSitesToSiteVPN = MainFrameController.getInstance().isSystemView();
        
    setLayout( new BorderLayout( 12, 12 ) );
    setPreferredSize( new Dimension( 810, 330 ) );

    JPanel northPanel = new JPanel( new BorderLayout() );
    northPanel.add( warningLabel, BorderLayout.NORTH );
    northPanel.add(  sessionScroll, BorderLayout.CENTER );
    this.add( northPanel, BorderLayout.NORTH );    	

    	
    // The warning appears only on editable pages and only when getSessionCount returns exactly 0;
    // the -1 of a failed read keeps it hidden.
    warningLabel.setVisible(!readOnly && getSessionCount() == 0);
    	
    // A read-only page ends here with just the north panel: no filter or logout rows, no type
    // cards, no action buttons and no refresh button, so code using those fields must not assume
    // they are in the layout.
    if( readOnly ) return;
    	
    siteToSiteTable.setVisibleRows( 5 );
    ikev1Table.setVisibleRows( 5 );
    ikev2Table.setVisibleRows( 5 );
    clientlessTable.setVisibleRows( 5 );
    anyConnectTable.setVisibleRows( 5 );
    allRemoteTable.setVisibleRows( 5 );
    ospfTable.setVisibleRows( 5 );
    emailTable.setVisibleRows( 5 );
		
    //
    // Filter panel 
    //
    filterPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 7 ) );        
    filterTypeCombo.setEditable( false );
    filterByCombo.setEditable( false );
    filterPanel.add( new JLabel( "Filter By:" ) );
    filterPanel.add( filterByCombo );
    filterPanel.add( filterTypeCombo );
    filterPanel.add( filterValueCombo );
    filterPanel.add( filterValueField );
    filterPanel.add( filterButton );

    // mainPanel rows are placed by gridy, not by add order: row 0 is the filter row across both
    // columns, row 1 the cards with the button column beside them, row 2 the help line and row 3
    // the logout row.
    mainPanel.add( filterPanel, 
             new GridBagConstraints( 0, 0, 2, 1, 1, 1,
                         GridBagConstraints.SOUTHWEST,
                         GridBagConstraints.HORIZONTAL,
                         new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    // Done filter panel

        
    //
    // Log out panel 
    //
    logoutPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 7 ) );        
    logoutPanel.add( new JLabel( "Logout By:" ) );
    logoutPanel.add( logoutTypeCombo );
    logoutPanel.add( logoutValueCombo );
    logoutPanel.add( logoutValueField );
    logoutPanel.add( logoutSessionsButton );

    helpLabel.setText(  "To sort VPN sessions, right-click on the above table and select Table Sort Order from popup menu." );
    mainPanel.add( helpLabel, new GridBagConstraints( 0, 2, 2, 1, 1, 0.5,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL,
                            new Insets( 4, 0, 0, 0 ), 0, 0 ) );
        
        
    mainPanel.add( logoutPanel, new GridBagConstraints( 0, 3, 2, 1, 1, 1,
                              GridBagConstraints.NORTHWEST,
                              GridBagConstraints.HORIZONTAL,
                              new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    // Done logout panel

    cardPanel.setLayout( new CardLayout(0, 0) );

    // A weighty of 100 against 1 and 0.5 for the other rows gives nearly all extra height to the
    // card tables; the button column shares row 1 with weightx 0, so added width also goes to the
    // cards.
    mainPanel.add( cardPanel, new GridBagConstraints( 0, 1, 1, 1, 1, 100,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    // Put Site to Site table in first card
    cardPanel.add( SITE_TO_SITE_TAB, siteToSiteScroll );
		
    if (!hideSitesToSiteVPN)
      cardPanel.add( IKEV1_TAB, ikev1Scroll  );
		
    // The IKE v2 card is added only when the device reports feature 269 and the page is not in the
    // system view.
    if (MainFrameController.currentDevice().supportsFeature(269) && !hideSitesToSiteVPN)
      cardPanel.add( IKEV2_TAB, ikev2Scroll  );
		
    if (!hideSitesToSiteVPN)
      cardPanel.add( CLIENTLESS_TAB, clientlessScroll  );
		
    cardPanel.add( ANYCONNECT_TAB, anyConnectScroll );

    cardPanel.add( ALL_REMOTE_TAB, allRemoteScroll );
    cardPanel.add( OSPFV3_TAB, ospfScroll );
    // Unlike the other checks, this one adds the e-mail proxy card when the feature check fails,
    // so only devices that do not report feature 322 get it.
    if (!MainFrameController.currentDevice().supportsFeature(322)) {
      cardPanel.add( EMAIL_PROXY_TAB, emailScroll );
    }

    // Three rows in one column: Details, Logout and Ping get equal sizes with 10 pixels between
    // them, in the order they are added.
    buttonPanel.setLayout( new GridLayout( 3, 1, 5, 10 ) );
    mainPanel.add( buttonPanel, new GridBagConstraints( 1, 1, 1, 1, 0, 100,
                        GridBagConstraints.NORTH,
                        GridBagConstraints.HORIZONTAL,
                        new Insets( 0, 12, 6, 0 ), 0, 0 ) );
    detailsButton.setText( "Details" );
    buttonPanel.add( detailsButton );
    logoutButton.setText( "Logout" );
    buttonPanel.add( logoutButton );
    pingButton.setText( "Ping" );
    buttonPanel.add( pingButton );

    // The refresh button comes from BaseDialog and sits centered in the south panel.
    this.add( southPanel, BorderLayout.SOUTH );
    this.add( mainPanel, BorderLayout.CENTER );
    southPanel.add( getRefreshButton() );
  }
   
  // an exception while reading the session statistics is ignored, hence return -1 here
  int getSessionCount()
  {
    try{ 
      // Reads the session limit of the platform's other-VPN license; any exception thrown along
      // this chain of calls yields -1.
      return MainFrameController.currentDevice().getConfigRoot().getPlatform().getOtherVpnLicense().getSessionLimit();
    }
    catch(Exception e){
      return -1;
    }
  }
}
