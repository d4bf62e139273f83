/*
 * Supplies the column, detail and filter settings for a session table built on the email proxy
 * table of a SessionSummaryPanel2; the base AbstractSessionPanel reads them through the overridden
 * getters. Each of the four two-line headers pairs with a row of COLUMN_LABELS and a width in
 * COLUMN_WIDTHS, and FILTER_LABELS lists the same eight detail fields in column order. The
 * constructor puts a ColumnMappedTableModel in place of the base table model before setupTable,
 * then fills the filter maps. protocolFilterMap and encryptionFilterMap are static, so every
 * instance writes the same keys into the same two maps.
 */
package com.cisco.pdm.monitor;

import com.cisco.framework.ui.components.table.CellTypes;
import com.cisco.common.util.OptionMap;

import java.util.HashMap;
import java.util.Map;

class SessionTableConfig extends AbstractSessionPanel
{
  public static final String[] COLUMN_HEADERS = { "Username\nIP Address", "Protocol\nEncryption", "Login Time\nDuration", "Bytes Tx\nBytes Rx" };

  private static final String[][] COLUMN_LABELS = { { "Username:", "Public IP:" }, { "Protocol:", "Encryption:" }, { "Login Time:", "Duration:" }, { "Bytes Tx:", "Bytes Rx:" } };

  public static final int[] COLUMN_WIDTHS = { 145, 132, 220, 220 };

  public static final int DEFAULT_FILTER_INDEX = 1;

  /**
   * Index 1 here is the IP field, which is why getIpAddress reads detailValues[1]; the wording
   * differs from COLUMN_LABELS, e.g. "IP Addr:" versus "Public IP:".
   */
  public static final String[] FILTER_LABELS = { "Username:", "IP Addr:", "Protocol:", "Encryption:", "Login Time:", "Duration:", "Bytes Tx:", "Bytes Rx:" };

  protected static final Map encryptionFilterMap = new HashMap();

  /**
   * Each pair is a display label and a value; the first entry, with an empty value, selects every
   * session.
   */
  public static final OptionMap ALL_SESSIONS_OPTIONS = new OptionMap(
    new String[][] { 
    { "-- All Sessions --", "" }, 
    { "Username", "name" }, 
    { "IP Address", "ipaddress" }, 
    { "Protocol", "protocol" }, 
    { "Encryption", "encryption" } });

  Map filterMap = new HashMap();
  public static final OptionMap EMAIL_PROTOCOL_OPTIONS = new OptionMap(
    new String[][] { 
    { "POP3S", "pop3s" }, 
    { "IMAP4S", "imap4s" }, 
    { "SMTPS", "smtps" } });

  public static final OptionMap ENCRYPTION_OPTIONS = new OptionMap(
    new String[][] { 
    { "RC4", "rc4" }, 
    { "DES-56", "des" }, 
    { "3DES-168", "3des" } });

  /**
   * Differs from ALL_SESSIONS_OPTIONS in its first value, "email-proxy", and in offering no
   * encryption choice.
   */
  public static final OptionMap EMAIL_FILTER_OPTIONS = new OptionMap(
    new String[][] { 
    { "-- All Sessions --", "email-proxy" }, 
    { "Username", "name" }, 
    { "IP Address", "ipaddress" }, 
    { "Protocol", "protocol" } });

  protected static final Map protocolFilterMap = new HashMap();

  /**
   * The same object as EMAIL_PROTOCOL_OPTIONS, not a copy.
   */
  public static final OptionMap PROTOCOL_OPTIONS = EMAIL_PROTOCOL_OPTIONS;

  public static final OptionMap NONE_FILTER_OPTIONS = new OptionMap(
    new String[][] { 
    { "-- None --", "" }, 
    { "Username", "name" }, 
    { "IP Address", "ipaddress" }, 
    { "Protocol", "protocol" }, 
    { "Encryption", "encryption" } });

  ColumnMappedTableModel optionModel = new ColumnMappedTableModel();

  public SessionTableConfig(SessionSummaryPanel2 paramSessionSummaryPanel2) {
    super(paramSessionSummaryPanel2, paramSessionSummaryPanel2.view.emailProxyTable);
    // Set before setupTable so the table is configured with this model rather than the base one.
    this.tableModel = this.optionModel;
    setupTable(this.table, this.tableModel);

    this.filterMap.put("Encryption", ENCRYPTION_OPTIONS);
    this.filterMap.put("Protocol", EMAIL_PROTOCOL_OPTIONS);
    protocolFilterMap.put("Protocol", PROTOCOL_OPTIONS);
    // Keyed with the trailing colon so the key equals the "Encryption:" label in FILTER_LABELS;
    // the instance filterMap uses "Encryption" without it.
    encryptionFilterMap.put("Encryption:", ENCRYPTION_OPTIONS);
  }

  @Override
  protected String[] getColumnNames()
  {
    return COLUMN_HEADERS;
  }

  @Override
  protected int[] getColumnWidths()
  {
    return COLUMN_WIDTHS;
  }

  @Override
  protected Class[] getColumnClasses()
  {
    return new Class[] { CellTypes.MULTI_LINE, CellTypes.MULTI_LINE, CellTypes.MULTI_LINE, CellTypes.MULTI_LINE };
  }

  @Override
  protected String[] getDetailKeys()
  {
    return FILTER_LABELS;
  }

  @Override
  protected Map getDetailRenderers()
  {
    return encryptionFilterMap;
  }

  @Override
  protected OptionMap getFilterOptions()
  {
    return ALL_SESSIONS_OPTIONS;
  }

  @Override
  protected Map getFilterValueOptions() {
    return this.filterMap;
  }

  @Override
  protected boolean isFreeTextFilter(String paramString) {
    // True for any label except the all-sessions entry, including null, since equals is called on
    // the constant.
    return !"-- All Sessions --".equals(paramString);
  }

  @Override
  protected Map getLogoffOptions() {
    return protocolFilterMap;
  }

  @Override
  protected OptionMap getLogoffFilterOptions() {
    return EMAIL_FILTER_OPTIONS;
  }

  @Override
  protected boolean isFreeTextLogoff(String paramString) {
    return !"-- All Sessions --".equals(paramString);
  }

  @Override
  protected String getIpAddress(AbstractSessionPanel.SessionRow paramSessionRow)
  {
    // Second detail value, the "IP Addr:" field in FILTER_LABELS order.
    return paramSessionRow.detailValues[1];
  }

  @Override
  protected OptionMap getSortOptions() {
    return NONE_FILTER_OPTIONS;
  }

  @Override
  protected String[][] getColumnDefinitions() {
    return COLUMN_LABELS;
  }
}
