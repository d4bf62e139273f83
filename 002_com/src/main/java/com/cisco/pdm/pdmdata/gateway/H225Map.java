/*
 * Holds up to five HsiGroup entries under a named h225-map and keeps each entry's parent command
 * in step with the map's command. setMapName derives that command, and setMapCommand pushes it to
 * every stored group. addObject sets the command on each new group before storing it. Deletion
 * emits the no-form of the command. Delta output falls back to the bare command line for a new map
 * whose entries produced no lines.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.util.Enumeration;
import java.util.Vector;

public class H225Map extends TypedKeyMap
{
 public static final int MIN_SIZE = 1;
 public static final int MAX_NAME_LENGTH = 63;
 public static final int MAX_ENTRIES = 5;
 private String mapName = null;
 private String mapCommand = null;
 public H225Map()
 {
    super();
 }
 public H225Map (String mapName)
 {
    setMapName(mapName);
 }
 public String getMapName ()
 {
    return (mapName);
 }
 public void setMapName (String mapName)
 {
    // Renaming is refused only once the map already has a name and an owner; a map without an
    // owner may be renamed freely.
    if (this.mapName != null && (getOwner() != null))
    {
       throw new IllegalArgumentException ("H225 Map name cannot be changed");
    }
    this.mapName = mapName;
    setMapCommand("h225-map " + mapName);
 }
 public void setMapCommand(String mapCommand)
 {
    this.mapCommand = mapCommand;
    for (Enumeration e = valueEnumeration(); e.hasMoreElements();)
    {
       HsiGroup hsiGroup= (HsiGroup) e.nextElement();
       hsiGroup.setParentCommand(mapCommand);
    }
 }

 @Override
 public String getObjectKey()
 {
    return (mapName); 
 }

 @Override
 public AbstractDMObject addObject(AbstractDMObject value)
 {
    // The limit is the literal 5, equal to MAX_ENTRIES, so the sixth add throws. The value must be
    // an HsiGroup, or the cast fails.
    if (getObjectCount() < 5)
    {
       HsiGroup hsiGroup= (HsiGroup) value;
       hsiGroup.setParentCommand(mapCommand);
       return (super.addObject(value));
    } else
    {
    throw new IllegalArgumentException("Max entries exceeded");
    }
 }

 @Override
 public boolean equals(Object object)
 {
    if (object == null || (!(object instanceof H225Map)))
    {
       return (false);
    }
    H225Map h225Map = (H225Map) object;
    return ( equalsNullable(this.mapName, h225Map.mapName) &&
        super.equals(object));
 }

 @Override
 public void generateDelete(Vector lines)
 {
    addLine(lines, "no " + mapCommand);
 }

 @Override
 public void generateDelta(AbstractDMObject previous, Vector lines)
 {
  int first = lines.size();
  super.generateDelta(previous, lines);
  // For a new map whose entries added no lines, the map command is still emitted so the output
  // contains the map header.
  if (previous == null && first == lines.size())
    {
	  addLine(lines,mapCommand);
    }
 }
}
