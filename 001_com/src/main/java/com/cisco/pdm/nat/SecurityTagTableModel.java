/*
 * Table model that shows security groups as rows in three columns: the group object itself, its
 * getName7 text and its getExtra text. setTags builds the row list from a tag list, dropping
 * repeated tags and any tag found in the exclusion list. It then hands that vector to the
 * VectorTableModel base through setRows and keeps the same vector in filteredTags.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.PatternFilter;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Title: SecurityTagTableModel
 * </p>
 * <p>
 * Description: Table model listing security tags with their security name
 * and IP address.
 * </p>
 */
public class SecurityTagTableModel extends VectorTableModel<SecurityGroup>
{
  protected PatternFilter          securityTags       = null;
  Vector<SecurityGroup>            filteredTags       = null;

  /**
   * Constructor
   */
  SecurityTagTableModel(String debug)
  {
    setColumnNames("Security Tag", "Security Name", "IP Address");
  }

  /**
   * Returns AbstractNetworkObject.class whatever column index is asked for.
   */
  public Class<?> getColumnClass3(int columnIndex)
  {
    return AbstractNetworkObject.class;
  }
  @Override
  public Object getValueAt(int row, int column)
  {
    SecurityGroup sg = getRowAt(row);
    // Column 0 and any index other than 1 or 2 return the SecurityGroup row object, while columns
    // 1 and 2 return new String copies.
    if(column == 0)return sg;
    if(column == 1)return new String(sg.getName7());
    if(column == 2)return new String(sg.getExtra());
    return sg;
  }

  public void setTags(Firewall fwp, List<SecurityGroup> tags, List<AbstractNetworkObject> excludedTags)
  {
    Vector<SecurityGroup> filteredtags = new Vector<SecurityGroup>();
    // A null exclusion list is treated as empty, so the contains checks below need no null test.
    if(excludedTags == null)excludedTags = new ArrayList<AbstractNetworkObject>();
    // keep each tag once and skip the excluded ones
    for(SecurityGroup t: tags)
    {
      // Vector.contains compares with equals, so for tags [A, B, A] with B excluded the rows
      // become [A].
      if(!filteredtags.contains(t) && !excludedTags.contains(t))
      {
        filteredtags.add(t);
      }
    }
    if(filteredtags.size() >= 0)
    {
      setRows(filteredtags);
    }
    filteredTags = filteredtags;
  }

}
