package com.cisco.pdm.rip;

/**
 * Rows hold the AccessListEntry objects (standard ACEs) of the bound access list. Every edit updates the bound rule list first and then the table
 * rows, so the two keep the same order.
 */
public class AddressTableModel extends com.cisco.dnd.VectorTableModel
{
  static final int COLUMN_ACTION = 0,
      COLUMN_IP_ADDRESS = 1,
      COLUMN_NETMASK = 2;

	private com.cisco.pdm.pdmdata.accesslist.AccessList rules = null;

  public AddressTableModel()
  {
    setColumnNames("Action", "IP Address", "Netmask");

    setColumnClass(COLUMN_ACTION, actionColumnClass);
    setColumnClass(COLUMN_IP_ADDRESS, textColumnClass);
    setColumnClass(COLUMN_NETMASK, textColumnClass);
  }

  /**
   * Load the table model with the entries of the given rule list
   */
  public void loadRows(com.cisco.pdm.pdmdata.accesslist.AccessList rules)
  {
    this.rules = rules;
    rows.clear();

    // A null rule list leaves the table empty but is still stored in the rules field.
    if (null != rules)
    {
      // Each index from 0 up to rules.getMaxSize() becomes one row, in list order.
      for (int i = 0; i < rules.getMaxSize(); i++)
      {
        rows.addElement(rules.get(i));
      }
    }
  }

	///////////////////////////////////////////////////////////////////////////
	//          Abstract Method Implementation
	///////////////////////////////////////////////////////////////////////////
	public void insertRow(int rowNum, Object row)
	{
		// first insert into the rule list
		com.cisco.pdm.pdmdata.accesslist.AccessListEntry entry = (com.cisco.pdm.pdmdata.accesslist.AccessListEntry)row;

		// An index at or past the last row appends to the rule list. Any other index places the
		// entry before the entry now shown at that row.
		if (rowNum >= getRowCount())
		{
			rules.add(entry);
		}
		else
		{
			// This must be read before super.insertRow shifts the rows down.
			com.cisco.pdm.pdmdata.accesslist.AccessListEntry beforeEntry = (com.cisco.pdm.pdmdata.accesslist.AccessListEntry)getRowAt(rowNum);
			rules.insertBefore(entry, beforeEntry);
		}

		// then insert into the table rows
		super.insertRow(rowNum, row);
	}

	public void setRow(int rowNum, Object row)
	{
		// first replace old row
		com.cisco.pdm.pdmdata.accesslist.AccessListEntry entry1 = (com.cisco.pdm.pdmdata.accesslist.AccessListEntry)row;
		// This is the row being replaced. It has to be read before super.setRow overwrites it.
		com.cisco.pdm.pdmdata.accesslist.AccessListEntry entry2 = (com.cisco.pdm.pdmdata.accesslist.AccessListEntry)getRowAt(rowNum);
		rules.replace(entry1, entry2);

		// now remove old row
		rules.remove(entry2);
		super.setRow(rowNum, row);
	}

  public void removeRow(int rowNum)
  {
    com.cisco.pdm.pdmdata.accesslist.AccessListEntry entry = (com.cisco.pdm.pdmdata.accesslist.AccessListEntry)getRowAt(rowNum);
    rules.remove(entry);
    super.removeRow(rowNum);
  }

  public Object getValueAt(int rowIndex, int colIndex)
  {
		// convert entry to string array
		// {action, address, mask}, the same split the multicast ACL tables show.
		String[] entries = com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig.
      aclToStrings((com.cisco.pdm.pdmdata.accesslist.AccessListEntry)getRowAt(rowIndex));

    // return appropriate element.
    switch (colIndex)
		{
      case COLUMN_ACTION:
        return (entries[0]);
      case COLUMN_IP_ADDRESS:
        return (entries[1]);
      case COLUMN_NETMASK:
        return (entries[2]);
    }

		// Any column index other than the three constants gives an empty string.
		return ("");
	}
}
