/*
 * Models an ICMPv6 service object with a type, an optional code (-1 means none), a name and a
 * description, and turns changes into configuration lines. It keeps three names: the current one,
 * the one before the last successful setName, and the one from construction or the last
 * resetModified. keyEquals matches any of the three, so a renamed object can still be matched by
 * an earlier key. generateDelta writes "service icmp6" and "description" lines under an "object
 * service" mode, addKeyChangeDeltas writes one rename line, and resetModified folds the names back
 * together once changes are applied.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonIgnoreProperties({})
public class ICMP6ServiceObject extends IcmpMessage implements KeyedObject {
  // Name at construction or at the last resetModified; getAlternateKey returns it and the rename
  // line uses it as the old name.
  private String originalName;
  // Name held just before the most recent successful setName; getLabel2 returns it and
  // isKeyChanged compares it with the current name.
  private String previousName;
  
  public ICMP6ServiceObject(int type, String name, String desc) {
    super(type);
    this.name = name;
    this.previousName = name;
    this.originalName = name;
    this.description = desc;
  }
  
  public ICMP6ServiceObject(String typeName, String name, String desc) {
    super(parseType(typeName));
    this.name = name;
    this.previousName = name;
    this.originalName = name;
    this.description = desc;
  }
  
  public ICMP6ServiceObject(int type, int code, String name, String desc) {
    super(type);
    this.code = code;
    this.name = name;
    this.previousName = name;
    this.originalName = name;
    this.description = desc;
  }
  
  public ICMP6ServiceObject(String typeName, int code, String name, String desc) {
    super(parseType(typeName));
    this.code = code;
    this.name = name;
    this.previousName = name;
    this.originalName = name;
    this.description = desc;
  }
  
  @Override
  public ICMP6ServiceObject copy() {
    // The copy is built through the constructor, so its three names all equal the current name and
    // it reports no pending key change.
    return new ICMP6ServiceObject(getType(), getCode(), getName(), getDescription());
  }
  
  @Override
  public boolean isReadOnly() {
    return true;
  }
  
  public void updateFrom(ICMP6ServiceObject service) {
    // Only type and code are taken from the other object; name and description stay as they are,
    // and setModified runs only when one of the two differs.
    if (this.type != service.getType() || this.code != service.getCode()) {
      this.type = service.getType();
      this.code = service.getCode();
      setModified();
    } 
  }
  
  @Override
  public String getObjectKey() {
    return this.name;
  }
  
  @Override
  public String toString() {
    return this.name;
  }
  
  public boolean sameBase(Object o) {
    if (!super.equals(o))
      return false; 
    return true;
  }
  
  @Override
  public boolean equals(Object o) {
    if (!super.equals(o))
      return false; 
    ICMP6ServiceObject s = (ICMP6ServiceObject)o;
    return (bothEqual(this.name, s.getName()) && 
      bothEqual(this.description, s.getDescription()));
  }
  
  @Override
  public void generateDelete(Vector<ConfigSetting> vector) {
    setModeCommand(null);
    appendLine(vector, "no object service " + getName());
  }
  
  @Override
  public void generateDelta(ConfigObject z, Vector<ConfigSetting> vector) {
    ICMP6ServiceObject s = (ICMP6ServiceObject)z;
    setModeCommand("object service " + getName());
    if (z != null && !(z instanceof ICMP6ServiceObject))
      throw new IllegalArgumentException(); 
    // A code of -1 adds nothing, so type name plus code 3 gives "<type name> 3", while code -1
    // gives the bare type name; with no previous object the old value passed on is null.
    String code = "";
    if (z != null && s.code != -1)
      code = " " + s.code; 
    String myCode = "";
    if (this.code != -1)
      myCode = " " + this.code; 
    addStringDeltaSimple(vector, (z == null) ? null : (s
        .getTypeName() + code), (
        getTypeName() + myCode), "service icmp6 {0}");
    addStringDeltaSimple(vector, (z == null) ? null : s.description, this.description, "description {0}");
  }
  
  @Override
  public boolean isCollection() {
    return true;
  }
  
  @Override
  public ProtocolObject bind(Firewall c) {
    if (c == null)
      return this; 
    ServiceObjectTable newParent = c.getNameTable();
    if (newParent != getParentGroup())
      return newParent.addServiceObject(this); 
    return this;
  }
  
  @Override
  public void resetModified() {
    super.resetModified();
    // After this all three names match, so isKeyChanged is false and addKeyChangeDeltas writes
    // nothing until the next rename.
    this.originalName = this.previousName = this.name;
  }
  
  @Override
  public int setName(String newName) {
    // Returns 0 without marking the object modified when the name is unchanged.
    if (bothEqual(newName, getName()))
      return 0; 
    String oldName = this.name;
    String oldPrevious = this.previousName;
    // The new name is set before the table is asked, because renameService receives the object
    // plus its old name; renaming "a" to "b" leaves name "b" and previous "a", and a nonzero
    // result restores both fields and is returned without setModified.
    this.name = newName;
    this.previousName = oldName;
    ServiceObjectTable newParent = getParentGroup();
    if (newParent != null) {
      int rc = newParent.renameService(this, oldName);
      if (rc != 0) {
        this.name = oldName;
        this.previousName = oldPrevious;
        return rc; 
      }
    } 
    setModified();
    return 0;
  }
  
  @Override
  public boolean keyEquals(Object oo) {
    if (!(oo instanceof ICMP6ServiceObject))
      return false; 
    // Only another ICMP6ServiceObject can match, and only when its current name equals this
    // object's current, original or previous name.
    if (((ICMP6ServiceObject)oo).getObjectKey().equals(getObjectKey()))
      return true; 
    if (((ICMP6ServiceObject)oo).getObjectKey().equals(getAlternateKey()))
      return true; 
    if (((ICMP6ServiceObject)oo).getObjectKey().equals(getLabel2()))
      return true; 
    return false;
  }
  
  @Override
  public String getKey() {
    return this.name;
  }
  
  @Override
  public String getAlternateKey() {
    return this.originalName;
  }
  
  @Override
  public String getLabel2() {
    return this.previousName;
  }
  
  @Override
  public void addKeyChangeDeltas(Vector<ConfigSetting> lines) {
    setModeCommand(null);
    // The old name is originalName, so renames a to b to c before a reset give the single line
    // "object service a rename c".
    if (this.originalName != null && 
      !this.name.equals(this.originalName))
      appendLine(lines, "object service " + this.originalName + " rename " + this.name); 
  }
  
  @Override
  public boolean isKeyChanged() {
    // Compares previousName, not originalName, with the current name; after renames a to b to a
    // the previous name is "b", so this returns true.
    if (getLabel2() != null && !bothEqual(getLabel2(), getName()))
      return true; 
    return false;
  }
  
  @Override
  public ObjectType getKind() {
    return ObjectType.ICMP6_SERVICE_OBJ;
  }
  
  @Override
  @JsonProperty("value")
  public String getValue() {
    return super.toString();
  }
  
  @JsonCreator
  public static ICMP6ServiceObject fromJson2(@JsonProperty("kind") String kind, @JsonProperty("objectId") String objectId, @JsonProperty("value") String value, @JsonProperty("name") String name) throws JsonMappingException {
    // The generic decoder has to produce an IcmpMessage; its type, code and description are copied
    // into a new object under the given name.
    NetworkService obj = NetworkService.fromJson(kind, objectId, value, name);
    if (!(obj instanceof IcmpMessage))
      throw new JsonMappingException("Value does not match kind"); 
    IcmpMessage im = (IcmpMessage)obj;
    return new ICMP6ServiceObject(im.getType(), im.getCode(), name, im.getDescription());
  }
}
