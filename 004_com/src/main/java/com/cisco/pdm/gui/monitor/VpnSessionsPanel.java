/*
 * Supplies a VPN session table's titles, widths, label groups, filter and sort options to
 * SessionTablePanel, which asks for each through a protected method returning one of the constants
 * here. The constructor passes the view and its grid up, listens to the refresh button, and
 * registers the encryption name table for both filtering and detail display.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.util.TranslationTable;

import java.util.HashMap;
import java.util.Map;

class VpnSessionsPanel extends SessionTablePanel
{

  /**
   * Six two-line titles, matching the six widths and six label groups by index.
   */
  public static final String[] COLUMN_TITLES =
  {
    "Username\nIP Address", "Group Policy\nTunnel Group",
    "Protocol\nEncryption", "Login Time\nDuration", "Client Type\nVersion", "Bytes Tx\nBytes Rx"
  };
  /**
   * One group of detail labels per column; the second column groups three labels.
   */
  private static final String[][] DETAIL_GROUPS = 
  {
    { "Username:","IP Addr:" },
    { "Group:", "Group Policy:", "Tunnel Group:" },
    { "Protocol:", "Encryption:" },
    { "Login Time:", "Duration:" },
    { "Client Type:" },
    { "Bytes Tx:","Bytes Rx:" }
  };

  public static final int[]    COLUMN_WIDTHS= { 125, 125, 132, 190, 190, 100 };
  public static final int[]    ROW_HEIGHTS   = { 17, 18, 17, 17, 20 };
  public static final int      SORT_COLUMN = 1;

  /**
   * Thirteen slots in display order with a null slot after "Client Type:"; the trailing comma adds
   * no element.
   */
  public static final String[] DETAIL_LABELS =
  { 
    "Username:", "IP Addr:", "Group:", "Group Policy:", "Tunnel Group:",    
    "Protocol:", "Encryption:", "Login Time:", "Duration:", "Client Type:", null,
    "Bytes Tx:","Bytes Rx:",
  };
  
  /**
   * Static, so every instance shares it; each constructor call puts the same entry again.
   */
  protected static final Map DETAIL_FILTERS =
    new HashMap();

  /**
   * Maps each shown filter name to its keyword; "-- All Sessions --" maps to an empty keyword and
   * isFilterEditable rejects it.
   */
  public static final TranslationTable SESSION_FILTER_OPTIONS =
    new TranslationTable(new String[][]
    {
      {"-- All Sessions --", ""},
      {"Username","name"},
      {"IP Address", "ipaddress"},
      {"Encryption","encryption"}
    });


  public final static TranslationTable ENCRYPTION_OPTIONS =
    new TranslationTable(new String[][]
    {
      { "RC4", "rc4" },
      { "DES-56", "des" },
      { "3DES-168", "3des" }
    });

  /**
   * Per instance, keyed "Encryption" without the colon used in DETAIL_FILTERS.
   */
  Map encryptionFilterMap = new HashMap();

  /**
   * Here the all-sessions choice maps to "svc" instead of an empty keyword.
   */
  public static final TranslationTable SVC_FILTER_OPTIONS =
    new TranslationTable(new String[][]
    {
      { "-- All Sessions --", "svc" },
      { "Username","name" },
      { "IP Address", "ipaddress" }
    });

	/**
	 * Nothing in this class adds to this map.
	 */
	protected static final Map LABEL_FILTERS = new HashMap();

	
  public static final TranslationTable NONE_FILTER_OPTIONS =
    new TranslationTable(new String[][]
    {
      {"-- None --",""},
      {"Username","name"},
      {"IP Address","ipaddress"},
      {"Encryption","encryption"},
    });

  public VpnSessionsPanel(VpnSessionPanel view)
  {
    super(view,view.page.sslGrid);
    this.view.getRefreshButton().addActionListener(this);

    encryptionFilterMap.put("Encryption",ENCRYPTION_OPTIONS);
    DETAIL_FILTERS.put("Encryption:",ENCRYPTION_OPTIONS);
  }

  protected String[] columnHeaders()
  {
    return COLUMN_TITLES;
  }

  protected int[] columnWidths()
  {
    return COLUMN_WIDTHS;
  }

  protected String[] fieldKeys()
  {
    return DETAIL_LABELS;
  }

  protected Map fieldFormatters()
  {
    return DETAIL_FILTERS;
  }

  protected TranslationTable filterOptions()
  {
    return SESSION_FILTER_OPTIONS;
  }

  protected Map filterDetails()
  {
    return encryptionFilterMap;
  }

  protected boolean isFilterEditable(String name)
  {
    // Exact, case-sensitive match; any other name, null included, is editable.
    if("-- All Sessions --".equals(name))
      return false;
    return true;
  }

  protected Map logoutFilterDetails()
  {
    return LABEL_FILTERS;
  }

  protected TranslationTable logoutFilterOptions()
  {
    return SVC_FILTER_OPTIONS;
  }

  protected boolean isLogoutFilterEditable(String name)
  {
    if("-- All Sessions --".equals(name))
      return false;
    return true;
  }

  protected String getRowAddress(SessionRow row)
  {
    return row.columnValues[1];
  }

  protected int[] columnAlignments()
  {
    return ROW_HEIGHTS;
  }

  protected TranslationTable sortOptions()
  {
    return NONE_FILTER_OPTIONS;
  }

  protected String[][] columnFieldGroups()
  {
    return DETAIL_GROUPS;
  }
}
