/*
 * Table row that wraps one EthertypeAce and exposes its depth, ethertype, permit or deny action,
 * and remarks as four columns. copy builds a new row around a clone of the ACE.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.accesslist.EthertypeAce;

public class FilterRuleRow
  extends ExpandableRow2
{
  public static final int COLUMN_NUMBER = 0;
  public static final int COLUMN_DESCRIPTION = 1;
  public static final int COLUMN_ACTION = 2;
  public static final int COLUMN_ARGS = 3;
  EthertypeAce rule;
  /**
   * Read once in the constructor and returned for column 3.
   */
  String[] ruleArgs;
  
  public FilterRuleRow(EthertypeAce rule)
  {
    this.rule = rule;
    ruleArgs = rule.getRemarks();
  }
  
  public FilterRuleRow copy()
  {
    return new FilterRuleRow((EthertypeAce)rule.clone());
  }
  
  @Override
  public Class getCellClassAt(int column) {
    if (column == 2)
      return RuleType.class;
    if (column == 3) {
      return String[].class;
    }
    return String.class;
  }
  

  @Override
  public Object getValueAt(int column)
  {
    if (column == 0)
      return String.valueOf(depth);
    if (column == 1)
      return rule.getEthertype();
    if (column == 2)
      return rule.getAction() == 0 ? RuleType.ACCESS_PERMIT : 
        RuleType.ACCESS_DENY;
    if (column == 3)
      return ruleArgs;
    return "";
  }
}
