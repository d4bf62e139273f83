package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.tunnelgroup.AddressPool;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

class AddressPoolTableModel extends DMTableModel
{
  private static final int COL_INTERFACE = 0;
  private static final int COL_POOL = 1;

  private TypedCollection addressPools;

  AddressPoolTableModel()
  {
    String[] columns =
    {
      "Interface",
      "Address Pool"
    };

    setColumnNames(columns);
    setColumnClasses(new Class[] { stringType, stringType });
  }

  /**
   * Populate table with entries from given list of address pools.
   * Must also keep a reference to the address pool, so that entries
   * can be saved properly since this table model does not have a
   * one-to-one correspondence between data source and row data.
   */
  void setAddressPools(TypedCollection addrPools)
  {
    // Kept so insertRow and removeRow can write changes through to the pools, since rows do not
    // map one to one onto pools.
    addressPools = addrPools;

    // Populate table rows
    Vector poolsList = new Vector();
    Enumeration list = addrPools.valueEnumerator();

    while (list.hasMoreElements())
    {
      AddressPool pool = (AddressPool) list.nextElement();
      // Pools with a null interface or null pool names produce no rows.
      String iface = pool.getInterfaceName();

      // A single tunnel-group pool line can list multiple address pools.
      // Therefore create a table row for each address pool using the same
      // address interface
      if (iface != null && pool.getPoolNames() != null)
      {
        // Splits on whitespace; for example, "poolA poolB" on one interface gives two rows with
        // the same interface.
        StringTokenizer tokens = new StringTokenizer(pool.getPoolNames());

        while (tokens.hasMoreTokens())
          poolsList.addElement(new PoolEntry(iface, tokens.nextToken()));
      }
    }

    setRows(poolsList);
  }

  /**
   * Return address pools that belong with table.
   */
  TypedCollection getAddressPools()
  {
    return addressPools;
  }

  public Object getValueAt(int row, int column)
  {
    PoolEntry entry = (PoolEntry) getRow(row);

    switch (column)
    {
    case COL_INTERFACE:
      return entry.interfaceName;
    case COL_POOL:
      return entry.poolName;
    default:
      return "";
    }
  }

  public void insertRow(int row, Object rowObj)
  {
    PoolEntry entry = (PoolEntry) rowObj;

    // Update address pool config from entry
    AddressPool pool = (AddressPool) addressPools.get(entry.interfaceName);

    // If none found, create a new one
    if (pool == null)
    {
      // Pools are looked up and created by interface name, and the config is updated before the
      // table row is added.
      pool = new AddressPool(entry.interfaceName);
      addressPools.add(pool);
    }

    pool.addPoolName(entry.poolName);

    // Update table model
    super.insertRow(row, rowObj);
  }

  public void removeRow(int rowNum)
  {
    // Update configuration
    PoolEntry entry = (PoolEntry) getRow(rowNum);
    AddressPool pool = (AddressPool) addressPools.get(entry.interfaceName);

    // The pool must exist for the entry's interface; a pool whose last name is removed (null or
    // empty) is dropped from the collection.
    pool.removePoolName(entry.poolName);

    // Remove pool from collection if no longer in use
    if (pool.getPoolNames() == null || pool.getPoolNames().length() == 0)
      addressPools.removeObject(pool);

    // Update table model
    super.removeRow(rowNum);
  }
}
