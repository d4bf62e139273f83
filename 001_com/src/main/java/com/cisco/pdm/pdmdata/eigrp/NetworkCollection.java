/*
 * Keeps SummaryAddress entries by their object key, adding and removing them through the base
 * class's add2 and remove2. createEntry and deleteEntry build a SummaryAddress from the address,
 * mask, process number and int argument, then pass it to addEntry or removeEntry. generateDelta
 * accepts only a null previous object or another NetworkCollection, throws when this collection is
 * a backup, and otherwise hands off to the base class.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public final class NetworkCollection extends KeyedCollection
{
  private static boolean enabled = false;

  public NetworkCollection( ConfigObject parent )
  {
    super( parent );
  }

  public NetworkCollection()
  {
       }

  public ConfigObject createEntry( IpAddress networkAddress,
                                   NetworkMask mask,
                                   String processNumber,
                                   int t )
  {
    return addEntry( new SummaryAddress( networkAddress, mask, processNumber, t ) );
  }

  public ConfigObject addEntry( SummaryAddress network )
  {
    // A null entry throws IllegalArgumentException, while removeEntry quietly ignores null.
    if ( network == null ) {
      throw new IllegalArgumentException();
    }

    return add2( network );
  }

  public void deleteEntry( IpAddress networkAddress,
                           NetworkMask mask,
                           String processNumber,
                           int t )
  {
    // Removal goes by key only, so a freshly built entry removes any stored entry that has the
    // same key.
    removeEntry( new SummaryAddress( networkAddress, mask, processNumber, t ) );
  }

  public void removeEntry( SummaryAddress network )
  {
    if ( network != null ) {
      remove2( network.getObjectKey() );
    }
  }

  public void generateDelta( ConfigObject old, Vector v )
  {
    if ( ( ( old != null ) &&
       ( ! ( old instanceof NetworkCollection ) ) ) ||
       isBackup() ) {
      throw new IllegalArgumentException();
    }

    super.generateDelta( old, v );
  }

  /**
   * Uses interfaceName directly as the key, and flags plays no part in the lookup.
   */
  public boolean containsEntry( String interfaceName,
                                int flags )
  {
    return containsKey( interfaceName );
  }

  public static void setEnabled( boolean b )
  {
    enabled = b;
  }
}
