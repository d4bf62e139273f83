/*
 * Keeps InterfaceConfig entries in a keyed collection and finds them by key, or by a linear scan
 * over each entry's interface object comparing getNameIf or getDisplayName. findOrCreate falls
 * back to adding a new entry under the key when the key lookup misses.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class NamedObjectSet extends KeyedCollection {
public NamedObjectSet(ConfigObject parent) {
super(parent);
}
public InterfaceConfig findOrCreate(String name) {
InterfaceConfig item = null;
if (null != name) {
item = findByName(name);
if (null == item)
item = createEntry(name);
}
return item;
}
public InterfaceConfig findByName(String name) {
InterfaceConfig ret = null;
if (null != name)
ret = (InterfaceConfig)(get(name));
return ret;
}
public InterfaceConfig findByLmsName(String name) {
InterfaceConfig ret = null;
if (null == name)
return ret;
// First exact, case-sensitive match wins, and entries whose getNameIf is null are skipped; a miss
// returns null.
java.util.Enumeration e = getValueEnumeration();
while (e.hasMoreElements()) {
InterfaceConfig intf = (InterfaceConfig)(e.nextElement());
if ((null != intf.getInterfaceObject().getNameIf()) &&
(0 == name.compareTo(intf.getInterfaceObject().getNameIf()))) {
ret = intf; // Found LMS name, set return to it and finish
break;
}
}
return ret;
}
public InterfaceConfig findByNosName(String name) {
InterfaceConfig ret = null;
if (null == name)
return ret;
java.util.Enumeration e = getValueEnumeration();
while (e.hasMoreElements()) {
InterfaceConfig intf = (InterfaceConfig)(e.nextElement());
if ((null != intf.getInterfaceObject().getDisplayName()) &&
(0 == name.compareTo(intf.getInterfaceObject().getDisplayName()))) {
ret = intf; // Found NOS name, set return to it and finish
break;
}
}
return ret;
}
private InterfaceConfig createEntry(String name) {
InterfaceConfig intf = null;
// Keeps one entry per key: if the key is already present, null is returned rather than the
// existing entry.
if (null != findByName(name)) {
return intf;
}
intf = new InterfaceConfig(name);
addObject(intf);
return intf;
}
}
