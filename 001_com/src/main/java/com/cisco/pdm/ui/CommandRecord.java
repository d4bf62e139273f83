/*
 * Subclass of ZoneInfo that adds no state or behaviour; both constructors pass every argument
 * unchanged to the matching superclass constructor.
 */
package com.cisco.pdm.ui;

import com.cisco.timezone.ZoneInfo;

public class CommandRecord extends ZoneInfo
{
  public CommandRecord(int index, String key, String command)
  {
    super(index, key, command);
  }

  /**
   * Package-private, so only code in this package can build a record with this long field list.
   */
  CommandRecord(int index, String cmdObject, int objectGroupType, int serviceObjectType, int serviceType, int sourcePort, int destinationPort, int sourcePort2, int destinationPort2, int routingProtocol, int objectSource2, int localIdentifier, int remoteIdentifier, String externalHost, String objectSource)
  {
    super(index, cmdObject, objectGroupType, serviceObjectType, serviceType,
					sourcePort, destinationPort, sourcePort2, destinationPort2, routingProtocol,
					objectSource2, localIdentifier, remoteIdentifier, externalHost, objectSource);
  }
}
