/*
 * Holds one chart and table row for an access rule's hit count. Table cells and the rank come from
 * the attached ExtendedAccessRule, with fixed fallback text when none is attached. Equality and
 * hashing go through the category key "name:rank", while ordering goes by count alone.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartCategoryCache;
import com.cisco.chart.ui.ChartDataEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.nat.RuleType;
import com.jidesoft.chart.model.ChartCategory;

class UsageEntry implements ChartDataEntry {

  private String name;
  private String group;
  private long count;
  private ExtendedAccessRule config;
  private String source;
  private String extra;
  private String note;
  private String detail;

  // columns

  public static final int COL_NAME = 0;
  /**
   * Column indices understood by getCell; columns 3 to 6 read the rule's source, destination,
   * destination port and permit/deny.
   */
  public static final int COL_RANK = 1;
  public static final int COL_COUNT = 2;
  public static final int COL_FIELD_3 = 3;
  public static final int COL_FIELD_4 = 4;
  public static final int COL_FIELD_5 = 5;
  public static final int COL_FIELD_6 = 6;

  public UsageEntry(int rank, String name2, String header3, String header4, String header5,
                     ExtendedAccessRule confObj,
                     long missedCount, String source2) {
    group = name2;
    name = header3;
    config = confObj;
    count = missedCount;
    source = source2;
  }

  @Override
  public Number getValue() {
    return new Long(count);
  }

  /**
   * The rank is the rule's zero-based index4 plus one, so index4 0 gives "1". With no rule
   * attached the result is also "1".
   */
  public String getRankString() {
    if (config != null) {
      return Integer.toString(config.getIndex4() + 1);
    } else {
      return "1";
    }
  }

  @Override
  public Object getCell(int column) {
    // Any column outside 0 to 6 returns null. With no rule, the rank cell is an empty string,
    // while getRankString still gives "1".
    switch (column) {
      case COL_NAME:
        return name;
      case COL_RANK:
        if (config != null) {
          return new Integer(config.getIndex4() + 1);
        } else {
          return "";
        }
      case COL_COUNT:
        return new Long(count);
      case COL_FIELD_3:
        if (config != null) {
          return config.getSource();
        } else {
          return "n/a - config out of sync";
        }
      case COL_FIELD_4:
        if (config != null) {
          return config.getDestination();
        } else {
          return "n/a - config out of sync";
        }
      case COL_FIELD_5:
        if (config != null) {
          return config.getDestinationPort();
        } else {
          return "not available";
        }
      case COL_FIELD_6:
        if (config != null) {
          return config.isPermit() ? RuleType.ACCESS_PERMIT : RuleType.ACCESS_DENY;
        } else {
          return RuleType.ACCESS_PERMIT;
        }
    }

    return null;
  }

  @Override
  public ChartCategory getCategory() {
    // For example, name "acl_in" with index4 4 gives the cached category "acl_in:5".
    return ChartCategoryCache.getCategory(name + ":" + getRankString());
  }

  /**
   * Hashes the same category that equals compares, so equal entries share a hash.
   */
  @Override
  public int hashCode() {
    return getCategory().hashCode();
  }

  public ExtendedAccessRule getConfig() {
    return config;
  }

  public String getGroup() {
    return group;
  }

  public String getName() {
    return name;
  }

  public long getCount() {
    return count;
  }

  public String getSource() {
    return source;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  @Override
  public boolean equals(Object o) {
    // Comparing with null or any non-UsageEntry throws IllegalArgumentException.
    if (!(o instanceof UsageEntry)) {
      throw new IllegalArgumentException();
    }

    return getCategory().equals(((UsageEntry) o).getCategory());
  }

  /**
   * Orders by count ascending, e.g. counts 5 and 9 give -1. Two entries with equal counts compare
   * as 0 even when their categories differ.
   */
  @Override
  public int compareTo(Object o) {
    if (!(o instanceof UsageEntry)) {
      throw new IllegalArgumentException();
    }

    UsageEntry other = (UsageEntry) o;

    if (count == other.count) {
      return 0;
    }

    return count > other.count ? 1 : -1;
  }
}
