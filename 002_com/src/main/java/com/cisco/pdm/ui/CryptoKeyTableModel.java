/*
 * Presents KeyChainKey rows as a nine-column table. Each column index maps to one key field, or to
 * a text built from the key's accept-lifetime or send-lifetime fields. The column constants follow
 * the order of the headers passed to setColumnNames, which keeps the switch in getValueAt and the
 * header in line. A lifetime whose year is zero shows blank in all three of its columns.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.KeyChainKey;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class CryptoKeyTableModel extends AbstractTableModel {
  /**
   * Column indices; each one must equal the position of its header in the constructor's
   * setColumnNames call, or cells will appear under the wrong heading.
   */
  public static final int COL_KEY_ID = 0;
  public static final int COL_CRYPTO_ALGORITHM = 1;
  public static final int COL_KEY_ENCRYPTION = 2;
  public static final int COL_AL_TIME_ZONE = 3;
  public static final int COL_AL_START = 4;
  public static final int COL_AL_END = 5;
  public static final int COL_SL_TIME_ZONE = 6;
  public static final int COL_SL_START = 7;
  public static final int COL_SL_END = 8;

  CryptoKeyTableModel() {
    setColumnNames("Key ID", "Crypto Algorithm", "Key Encryption", "AL Time Zone", "AL Start", "AL End",
        "SL Time Zone",
        "SL Start", "SL End");
  }

  @Override
  public Object getValueAt(int rowIndex, int colIndex) {
    // The row object is cast directly, so every row in this model must be a KeyChainKey.
    KeyChainKey chain = (KeyChainKey) getRowAt(rowIndex);
    switch (colIndex) {
      case COL_KEY_ID:
        return chain.getKeyName();
      case COL_CRYPTO_ALGORITHM:
        return chain.getCryptoAlgorithm();
      case COL_KEY_ENCRYPTION:
        return chain.isKeyEncrypted();
      case COL_AL_TIME_ZONE:
        // An accept year of 0 marks an unset accept lifetime, and the zone, start and end cells
        // all show an empty string.
        if (chain.getAcceptYear() == 0) {
          return "";
        }
        return chain.getAcceptTimeZone();
      case COL_AL_START: // AL = Accept Lifetime
        if (chain.getAcceptYear() == 0) {
          return "";
        } else {
          // Joins day, month name, year and start time in the form "D Month, Y at T"; the month
          // value is used as an index into MONTH_NAMES, so it must fall within that array.
          return chain.getAcceptDay() + " " + KeyChainKey.MONTH_NAMES[chain.getAcceptMonth()] +
              ", " + chain.getAcceptYear() + " at " + chain.getAcceptStartTime();
        }
      case COL_AL_END:
        if (chain.getAcceptYear() == 0) {
          return "";
        } else if (chain.isAcceptHasDuration()) {
          return chain.getAcceptDuration();
        } else if (chain.isReservedFlag()) {
          return chain.getAcceptEndDay() + " " +
              KeyChainKey.MONTH_NAMES[chain.getAcceptEndMonth()] + ", " + chain.getAcceptEndYear() +
              " at " + chain.getAcceptEndTime();
        } else if (chain.isAcceptInfinite()) {
          return "Infinite";
        } else {
          return "";
        }
      case COL_SL_TIME_ZONE:
        if (chain.getSendYear() == 0) {
          return "";
        }
        return chain.getSendTimeZone();

      case COL_SL_START: // SL = Send Lifetime
        if (chain.getSendYear() == 0) {
          return "";
        } else {
          return chain.getSendDay() + " " + KeyChainKey.MONTH_NAMES[chain.getSendMonth()] +
              ", " + chain.getSendYear() + " at " + chain.getSendStartTime();
        }
      // Same order as the accept end cell, read from the send fields: duration, then end date
      // under the send reserved flag, then "Infinite", otherwise blank.
      case COL_SL_END:
        if (chain.getSendYear() == 0) {
          return "";
        } else if (chain.isSendHasDuration()) {
          return chain.getSendDuration();
        } else if (chain.isSendReservedFlag()) {
          return chain.getSendEndDay() + " " +
              KeyChainKey.MONTH_NAMES[chain.getSendEndMonth()] + ", " + chain.getSendEndYear() +
              " at " + chain.getSendEndTime();
        } else if (chain.isSendInfinite()) {
          return "Infinite";
        } else {
          return "";
        }
      // An index outside the nine columns yields an empty string rather than an error.
      default:
        return "";
    }

  }

}
