package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

/**
 * VPN session table whose columns, widths and filter options depend on the current device's
 * features.
 */
class VpnSessionsPanel extends AbstractSessionPanel {

  private static final int DURATION_COLUMN = 6;

  // Groups of detail labels
  private static final String[][] LABEL_GROUPS = {
      { "Username:" },
      { "Group:", "Group Policy:", "Tunnel Group:" },
      { "IP Addr:", "Assigned IPv6:", "Public IP:" },
      { "Protocol:", "Encryption:" }, { "Login Time:", "Duration:" },
      { "Bytes Tx:", "Bytes Rx:"}, { "Inactivity:" }, { "Audit Session ID:" },
      { "Security Group Tag:" }, {"Cer Auth Int:"}, {"Cer Auth Left:"} };

  // Default width for this table
  public static final int[] COLUMN_WIDTHS;
  static {
    // Evaluated once when the class loads, using the device current at that moment. Seven widths
    // by default, nine with feature 244 for the audit session and security group tag columns.
    if (MainFrameController.currentDevice().isFeatureEnabled(244)) {
      COLUMN_WIDTHS = new int[] { 125, 125, 132, 190, 100, 100, 100, 100, 125 };
    } else {
      COLUMN_WIDTHS = new int[] { 125, 125, 132, 190, 100, 100, 100 };
    }
  }

  // The column containing a public IP address
  public static final int PUBLIC_IP_COLUMN = 5;

  // Column names used in the details view
  public static final String[] DETAIL_NAMES = {
      "Username:", "Group:", "Group Policy:", "Tunnel Group:",
      "IP Addr:", "Public IP:", "Protocol:", "Encryption:", "Login Time:", "Duration:",
      "Bytes Tx:", "Bytes Rx:", "Inactivity:", "Audit Session ID:",
      "Security Group Tag:", "Cer Auth Int:", "Cer Auth Left:" };

  // Filter columns based on fixed text options
  protected static final Map<String, StringTranslationTable> detailFilters = new HashMap<>();

  // Top level filter
  public static StringTranslationTable sessionFilter;
  static {

    // Also chosen once at class load. The unified address-type variant adds the assigned and
    // public IP address type options.
    if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE)) {
      sessionFilter = new StringTranslationTable( new String[][] {
              { "-- All Sessions --", "" },
              { "Username", "name" }, { "Assigned IP Address", "a-ipaddress" },
              {"Assigned IP Address Type", "a-ipversion"},
              { "Public IP Address", "p-ipaddress" },
              {"Public IP Address Type", "p-ipversion"},
              { "Encryption", "encryption" },
              { "Connection Status", "" } });
    } else {
      sessionFilter = new StringTranslationTable( new String[][] {
              { "-- All Sessions --", "" },
              { "Username", "name" }, { "Assigned IP Address", "a-ipaddress" },
              { "Public IP Address", "p-ipaddress" },
              { "Encryption", "encryption" },
              { "Connection Status", "" } });
    }
  }

  // Secondary filter
  private static final StringTranslationTable encryptionFilter = new StringTranslationTable(
      new String[][] { { "RC4", "rc4" }, { "DES-56", "des" },
          { "3DES-168", "3des" }, });
  /**
   * Both options have empty values. The selection is read by its index in the duration-column
   * filter.
   */
  private static final StringTranslationTable statusFilter = new StringTranslationTable(
          new String[][] {
              { "Active", "" }, { "Inactive", "" } });

  // Filter options with all SVC sessions as the first entry
  private static final StringTranslationTable svcFilter = new StringTranslationTable(
      new String[][] { { "-- All Sessions --", "svc" }, { "Username", "name" },
          { "IP Address", "ipaddress" }, });

  // Map of filter items based on corresponding options
  private Map<String, StringTranslationTable> columnFilterMap = new HashMap<String, StringTranslationTable>();
  private static final Map<String, StringTranslationTable> secondaryFilters = new HashMap<String, StringTranslationTable>();

  // Allowed sort options
  private static final StringTranslationTable noneFilter = new StringTranslationTable(
      new String[][] { { "-- None --", "" }, { "Username", "name" },
          { "Assigned IP Address", "a-ipaddress" },
          { "Public IP Address", "p-ipaddress" }, { "Encryption", "encryption" } });

  // Table model for the session table
  private ListTextTableModel detailRenderer = new SessionCellRenderer();

  public VpnSessionsPanel(VpnSessionSummaryPanel view) {
    super(view, view.ui.summaryTable);

    tableModel = detailRenderer;
    configureTable(table, tableModel);

    // Set filter fields for table view
    columnFilterMap.put("Encryption", encryptionFilter);
    columnFilterMap.put("Assigned IP Address Type", IP_VERSION_OPTIONS);
    columnFilterMap.put("Public IP Address Type", IP_VERSION_OPTIONS);
    columnFilterMap.put("Connection Status", statusFilter);

    // Set filter fields for detail view
    detailFilters.put("Encryption:", encryptionFilter);
    detailFilters.put("Assigned IP Address Type", IP_VERSION_OPTIONS);
    detailFilters.put("Public IP Address Type", IP_VERSION_OPTIONS);

    final FilterableTableModel filterModel = new FilterableTableModel(table.getModel());
    table.setModel(filterModel);
    // Filter the inactivity column by the selected connection status
    filterModel.addFilter(DURATION_COLUMN, new AbstractTableRowFilter() {
      public boolean isValueFiltered(Object value) {
        // A true result hides the row. Index 0 (Active) keeps only rows whose inactivity is zero,
        // and index 1 (Inactive) hides them. Any other index keeps every row.
        switch (sessionView.statusChoice.getSelectedIndex()){
          case 0:
            return !"0h:00m:00s".equals(value);
          case 1:
            return "0h:00m:00s".equals(value);
          default:
            return false;
        }
      }
    });
    sessionView.filterChoice.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String selectedConnectionStatus = (String)sessionView.filterChoice.getSelectedItem();
        // The status filter applies only while the top-level choice is Connection Status.
        // Otherwise the status selection has no effect.
        filterModel.setFiltersApplied("Connection Status".equals(selectedConnectionStatus));
      }
    });
  }

  protected String[] getColumnNames() {
    return buildColumnNames();
  }

  /**
   * Seven default columns. Feature 244 and feature 284 each add two, for at most 11. A newline
   * splits a header over two lines.
   */
  private String[] buildColumnNames() {
    List columns = new ArrayList();
    Firewall firewall = MainFrameController.currentDevice();

    //Add default columns up front
    String[] columnNames = new String[]{
        "Username",
        "Group Policy\nConnection Profile",
        "Assigned IP Address\nPublic IP Address",
        "Protocol\nEncryption",
        "Login Time\nDuration",
        "Bytes Tx\nBytes Rx",
    "Inactivity"};
    for (String name : columnNames) {
      columns.add(name);
    }

    // Add optional columns
    if (firewall.isFeatureEnabled(244)) {
      columns.add("Audit Session ID");
      columns.add("Security Group Tag");
    }

    if (firewall.isFeatureEnabled(284)) {
      columns.add("Cer Auth Int");
      columns.add("Cer Auth Left");
    }

    return (String[])columns.toArray(new String[columns.size()]);
  }

  protected int[] getColumnWidths() {
    return COLUMN_WIDTHS;
  }

  protected String[] getValueFieldNames() {
    return DETAIL_NAMES;
  }

  protected Map<String, StringTranslationTable> getValueFieldMaps() {
    return detailFilters;
  }

  protected StringTranslationTable getFilterOptions() {
    return sessionFilter;
  }

  protected Map<String, StringTranslationTable> getFilterItems() {
    return columnFilterMap;
  }

  protected boolean hasFilterValue(String filterColumn) {
    // The all-sessions option needs no value. Every other option, including null, does.
    if ("-- All Sessions --".equals(filterColumn)) {
      return false;
    }
    return true;
  }

  protected Map<String, StringTranslationTable> getIpVersionItems() {
    return secondaryFilters;
  }

  protected StringTranslationTable getIpVersionOptions() {
    return svcFilter;
  }

  protected boolean isCustomIpVersion(String filterColumn) {
    // Same rule as hasFilterValue: only the all-sessions option skips the extra choice.
    if ("-- All Sessions --".equals(filterColumn)) {
      return false;
    }
    return true;
  }

  protected String getIpAddress(SessionRecord r) {
    // Index 5 is the public IP column.
    return r.columnValues[5];
  }

  @Override
  protected Class[] getColumnClasses() {
    // Only the first six columns are given the multiline text class.
    return new Class[] {VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS, VectorTableModel.MULTILINE_TEXT_CLASS};
  }

  protected StringTranslationTable getSortOptions() {
    return noneFilter;
  }

  protected String[][] getColumnOptions() {
    return LABEL_GROUPS;
  }

  /**
   * Formats the address column of the session table
   */
  private static class SessionCellRenderer extends ListTextTableModel {

    // Column index of assigned IP address 
    private static final int ADDRESS_COLUMN = 2;

    /**
     * Builds "A, B" from the first two attributes and puts the third on a new line. With A absent
     * it gives "B\nC", and with A and B both absent it gives "n/a\nC". cellTexts[2] must list at
     * least three attribute names.
     */
    protected String formatCell(SessionRecord record, int columnIndex) {

      // Only address column needs special handling
      if (columnIndex != ADDRESS_COLUMN) {
        return super.formatCell(record, columnIndex);
      }

      // Proceed with address column handling
      String[] attributeNames = cellTexts[columnIndex];

      Object obj1 = record.attributes.get(attributeNames[0]);
      Object obj2 = record.attributes.get(attributeNames[1]);
      Object obj3 = record.attributes.get(attributeNames[2]);

      String content = "";
      if (obj1 != null) {
        content = obj1.toString();
        if (obj2 != null) {
          content = content + ", " + obj2.toString();
        }
      } else if (obj2 != null) {
        content = content + obj2.toString();
      }

      if (obj3 != null) {
        if (content.length() == 0) {
          content = content + "n/a" + "\n" + obj3;
        } else {
          content = content + "\n" + obj3;
        }
      }

      return content.trim();
    }
  }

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
  public JScrollPane           sessionScroll = new JScrollPane( sessionTable );

  /**
   * 
   *  Filter button, filter panel (contains filter related UI objects)
   */

  JPanel       filterPanel     = new JPanel();
  JComboBox    filterByCombo   = new JComboBox();
  JButton      filterButton     = new JButton( "Filter" );
  /**
   * Only the preferred width is fixed; the height still comes from the look and feel. This keeps
   * the filter row from shifting as item text changes.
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


  public VpnSessionsPanel( boolean readOnly )
  {
    // In system context this flag leaves out the IKEv1, IKEv2 and clientless cards. The
    // site-to-site card is always added.
    boolean hideSitesToSiteVPN = MainFrameController.getInstance().isSystemView();
        
    setLayout( new BorderLayout( 12, 12 ) );
    setPreferredSize( new Dimension( 810, 330 ) );

    JPanel northPanel = new JPanel( new BorderLayout() );
    northPanel.add( warningLabel, BorderLayout.NORTH );
    northPanel.add(  sessionScroll, BorderLayout.CENTER );
    this.add( northPanel, BorderLayout.NORTH );    	

    	
    // The warning shows only when the panel is editable and the count is exactly 0. A count of
    // -1, meaning the stats could not be read, keeps it hidden.
    warningLabel.setVisible(!readOnly && getSessionCount() == 0);
    	
    // A read-only panel stops here, with no filter, cards, buttons or refresh button.
    if( readOnly ) return;
    	
    // Each tab table shows five rows.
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

    // GridBag rows: 0 holds the filter bar across both columns, 1 the cards with the buttons
    // beside them, 2 the help text and 3 the logout bar.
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

    // A weighty of 100 against 1 and 0.5 on the other rows gives nearly all extra height to
    // the card area.
    mainPanel.add( cardPanel, new GridBagConstraints( 0, 1, 1, 1, 1, 100,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    // Put Site to Site table in first card
    cardPanel.add( SITE_TO_SITE_TAB, siteToSiteScroll );
		
    if (!hideSitesToSiteVPN)
      cardPanel.add( IKEV1_TAB, ikev1Scroll  );
		
    // The IKEv2 card needs feature 269 and a non-system context.
    if (MainFrameController.currentDevice().supportsFeature(269) && !hideSitesToSiteVPN)
      cardPanel.add( IKEV2_TAB, ikev2Scroll  );
		
    if (!hideSitesToSiteVPN)
      cardPanel.add( CLIENTLESS_TAB, clientlessScroll  );
		
    cardPanel.add( ANYCONNECT_TAB, anyConnectScroll );

    cardPanel.add( ALL_REMOTE_TAB, allRemoteScroll );
    cardPanel.add( OSPFV3_TAB, ospfScroll );
    // The e-mail proxy card is added only when feature 322 is not supported.
    if (!MainFrameController.currentDevice().supportsFeature(322)) {
      cardPanel.add( EMAIL_PROXY_TAB, emailScroll );
    }

    // The grid is sized for three buttons. A fourth would make GridLayout add a second column.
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

    this.add( southPanel, BorderLayout.SOUTH );
    this.add( mainPanel, BorderLayout.CENTER );
    // The refresh button is added only for editable panels.
    southPanel.add( getRefreshButton() );
  }
   
  // an exception while reading the session statistics is ignored, hence return -1 here
  int getSessionCount()
  {
    try{ 
      // Any exception from this lookup chain, including a null along it, becomes -1. Callers
      // must treat -1 as unknown, not as zero sessions.
      return MainFrameController.currentDevice().getMonitorData().getMonitor().getVpnSessionStats().getTotalSessions();
    }
    catch(Exception e){
      return -1;
    }
  }
}
