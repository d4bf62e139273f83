package com.cisco.pdm.ftpmap;

import com.cisco.pdm.pdmdata.gateway.UploadDialog;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class FtpMapTableModel extends BoundTableModel {
  /**
   * These indices must match the order of COLUMN_NAMES.
   */
  public static final int COLUMN_MAP_NAME = 0;
  public static final int COLUMN_MASK_REPLY = 1;
  public static final int COLUMN_DENIED_COMMANDS = 2;

  private static final String[] COLUMN_NAMES =
  {
    "Map Name",
    "Mask Reply To System Cmd.",
    "Denied Request Commands",
  };

  FtpMapTableModel() {
    super();
    setColumnNames(COLUMN_NAMES);
    // Mask-reply cells hold the strings "Yes" or "No", so the column is given the text column
    // class.
    setColumnClass(COLUMN_MASK_REPLY, textColumnClass);
  }

  /**
   * Returns an attribute value for the cell at <I>columnIndex</I>
   * and <I>rowIndex</I>.
   *
   * @param	rowIndex	the row whose value is to be queried
   * @param	columnIndex 	the column whose value is to be queried
   * @return	the value Object at the specified cell
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    UploadDialog map = (UploadDialog) getRowAt(rowIndex);

    switch(columnIndex) {
    case COLUMN_MAP_NAME:
      return map.getName();
    case COLUMN_MASK_REPLY:
      return map.isMaskSystReply() ? "Yes" : "No";
    case COLUMN_DENIED_COMMANDS:
      return formatDeniedCommands(map);
    default:
      // Any other column index shows as blank.
      return "";
    }
  }

  /**
   * utility method to format denied command list
   * concatenate denied comma separated commands
   */
  public String formatDeniedCommands(UploadDialog map) {
    StringBuffer sb = new StringBuffer();

    // Commands are always listed in this fixed order.
    if (map.isAppe())
      sb.append("APPE, ");
    if (map.isCdup())
      sb.append("CDUP, ");
    if (map.isDele())
      sb.append("DELE, ");
    if (map.isGet())
      sb.append("GET, ");
    if (map.isHelp())
      sb.append("HELP, ");
    if (map.isMkd())
      sb.append("MKD, ");
    if (map.isPut())
      sb.append("PUT, ");
    if (map.isRmd())
      sb.append("RMD, ");
    if (map.isRnfr())
      sb.append("RNFR, ");
    if (map.isRnto())
      sb.append("RNTO, ");
    if (map.isSite())
      sb.append("SITE, ");
    if (map.isStou())
      sb.append("STOU, ");

    // Each set flag appends "NAME, ". Trimming and dropping the last comma turn "APPE, GET, " into
    // "APPE, GET". With no flag set the result is "".
    String res = sb.toString().trim();
    if (res.endsWith(",")) {
      int i = res.lastIndexOf(",");
      res = res.substring(0, i);
    }

    return res;
  }

}
