/*
 * Tree-table group row that counts its child rows by column count. Adding or removing an
 * IpsecRuleDetailRow or RuleItemRow changes one of three counters, chosen by whether the child has
 * 8, 4 or 16 columns. sumSizes and indexOfAddress measure positions in rule object counts.
 * computeOffset adds the counters so that rules with flags 4 come after the eight-column rows, and
 * rules with flags 16 come after both the eight- and four-column rows.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.SortedRuleList;

/**
   Group row that keeps counts of its child rows by type.
*/
public class AddressCountRow extends ExpandableRuleRow
{
  String name;
  int typeEightCount;
  int typeFourCount;
  int typeSixteenCount;

  public AddressCountRow(String aName)
  {
    name = aName;
    typeSixteenCount = 0;
    typeFourCount = 0;
    typeEightCount = 0;
  }

  @Override
  public Object getValueAt(int column)
  {
    return (name.length() ==0) ? "MAC Exempt" : name;
  }


  @Override
  public Class getCellClassAt(int column)
  {
    return String.class;
  }

  @Override
  public boolean isCellEditable( int column)
  {
      return false;
  }  

  @Override
  public Object addChild( int pos, Object row)
  {
      Object obj = super.addChild( pos, row);  
      // The row must be a RuleTableModelBase. Only the two detail row types are counted, so other
      // children change no counter.
      RuleTableModelBase rtmb = ( RuleTableModelBase) row;
      if ( rtmb instanceof IpsecRuleDetailRow || rtmb instanceof RuleItemRow)
      {
          updateCounts( rtmb, 1);
      }
      return obj;
  }
  
  
  @Override
  public boolean removeChild( Object row)
  {
      boolean result = super.removeChild( row);
      // Counters drop only when the base class reports a removal, so removing a row that is not a
      // child leaves them unchanged.
      if ( result)
      {
          RuleTableModelBase rtmb = ( RuleTableModelBase) row;
          if ( rtmb instanceof IpsecRuleDetailRow || rtmb instanceof RuleItemRow)
          {
              updateCounts(  rtmb, -1);
          }
      }
      return result;
  }
  
  private void updateCounts( RuleTableModelBase rtmb, int delta)
  {
      // Column counts other than 8, 4 and 16 change no counter. Example: adding a 4-column
      // RuleItemRow raises typeFourCount by 1, and removing it lowers it back.
      int count = rtmb.columnCount();
      if ( count == 8)
      {
          typeEightCount += delta;
      }
      else if ( count == 4)
      {
          typeFourCount += delta;
      }
      else if ( count == 16)
      {
          typeSixteenCount += delta;
      }     
  }
    
  // A count of -1 sums over all entries of the list.
  int sumSizes( SortedRuleList rules, int count)
  {
      if ( count == -1)
          count = rules.getCount();
      int sum = 0;
      // Example: count 2 over rules with object counts 3 and 1 gives 4. Every entry read must be
      // an AaaRule.
      for ( int i = 0; i < count; i++)
          sum += (( com.cisco.pdm.pdmdata.acl.AaaRule) rules.getEntry( i)).getObjectCount();
      return sum;
  }

  int indexOfAddress( com.cisco.pdm.pdmdata.acl.AaaRule rule)
  {
      int index = 0;
      while ( index < getChildrenCount())
      {
          Object row = getChildAt( index);
          com.cisco.pdm.pdmdata.acl.AaaRule match = null;
          if ( row instanceof IpsecRuleDetailRow)
          {
              match = (( IpsecRuleDetailRow) row).config;
          }
          else if ( row instanceof RuleItemRow)
          {
              match = (( RuleItemRow) row).rule;
          }
          if ( match == rule)
          {
              return index;
          }
          // the index advances by the object count of each rule
          index += match.getObjectCount();
          // If the first rule has an object count of zero the index stays at 0, so the loop stops
          // here and the method reports -1.
          if ( index == 0) 
              break;
      }
      return -1;
  }

  int computeOffset( SortedRuleList rules, com.cisco.pdm.pdmdata.acl.AaaRule rule, int pos)
  {
      int offset;
      offset = sumSizes( rules, pos);
      // Example: pos 2 over object counts 3 and 1 gives 4. With flags 16, two eight-column
      // children and one four-column child, the result is 7. Other flag values add nothing.
      if ( rule.getFlags() == 4)
      {
          offset += typeEightCount;
      }
      else if ( rule.getFlags() == 16)
      {
          offset += ( typeEightCount + typeFourCount);
      }
      return offset;
  }
}
