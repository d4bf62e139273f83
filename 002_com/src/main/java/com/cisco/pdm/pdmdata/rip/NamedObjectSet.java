package com.cisco.pdm.pdmdata.rip;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class NamedObjectSet extends ModelContainer {
public NamedObjectSet(AbstractDMObject parent) {
super(parent);
}
/**
 * A null name returns null. Otherwise the existing entry is returned, or a new one is added.
 */
public RipInterface findOrCreate(String name) {
RipInterface item = null;
if (null != name) {
item = findByName(name);
if (null == item)
item = createEntry(name);
}
return item;
}
public RipInterface findByName(String name) {
RipInterface ret = null;
if (null != name)
ret = (RipInterface)(get(name));
return ret;
}
/**
 * Returns the first entry whose getNameIf() exactly equals name, or null.
 */
public RipInterface findByLmsName(String name) {
RipInterface ret = null;
if (null == name)
return ret;
java.util.Enumeration e = valueEnumeration();
while (e.hasMoreElements()) {
RipInterface intf = (RipInterface)(e.nextElement());
if ((null != intf.getInterfaceObject().getNameIf()) &&
(0 == name.compareTo(intf.getInterfaceObject().getNameIf()))) {
ret = intf; // Found LMS name, set return to it and finish
break;
}
}
return ret;
}
public RipInterface findByNosName(String name) {
RipInterface ret = null;
if (null == name)
return ret;
java.util.Enumeration e = valueEnumeration();
while (e.hasMoreElements()) {
RipInterface intf = (RipInterface)(e.nextElement());
if ((null != intf.getInterfaceObject().getDisplayNameRaw()) &&
(0 == name.compareTo(intf.getInterfaceObject().getDisplayNameRaw()))) {
ret = intf; // Found NOS name, set return to it and finish
break;
}
}
return ret;
}
/**
 * Returns null without adding when the name already exists.
 */
private RipInterface createEntry(String name) {
RipInterface intf = null;
if (null != findByName(name)) {
return intf;
}
intf = new RipInterface(name);
add3(intf);
return intf;
}
}
