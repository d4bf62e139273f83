/*
 * Models a security-group match that is identified either by a tag value or by a name, with the
 * boolean tag choosing which of the two is the identity. That choice drives ordering, equality,
 * the object key, the displayed name, the label and the reported ObjectType; extra is carried
 * along but takes no part in any of these. Containment and overlap both reduce to equality, and
 * the object generates no commands of its own.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;

import java.util.Vector;

public class SecurityGroup extends AbstractNetworkObject
{
  private final boolean tag;
  private final String name;
  private String tagValue = "";
  private String extra = "";

  /**
   * isValidName accepts only these characters, and the set includes the space character.
   */
  public static final String VALID_NAME_CHARS = 
    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&()-_{}. ";

  public SecurityGroup(boolean tag, String name) {
    this(tag, name, "", "");
  }

  public SecurityGroup(boolean tag, String name, String tagValue,
      String extra) {
    super(65536, -1);
    this.tag = tag;
    this.name = name;
    this.tagValue = tagValue;
    this.extra = extra;
  }

  public SecurityGroup(boolean tag, String name, String tagValue) {
    // Chains to the two-argument constructor, which sets tagValue and extra to "", then replaces
    // tagValue.
    this(tag, name);
    this.tagValue = tagValue;
    extra = "";
  }

  protected SecurityGroup(SecurityGroup clone) {
    super(clone);
    tag = clone.tag;
    name = clone.name;
    tagValue = clone.tagValue;
    extra = clone.extra;
  }

  public static SecurityGroup create(boolean tag, String name,
      String tagValue) {
    return new SecurityGroup(tag, name, tagValue);
  }

  @Override
  public SecurityGroup clone() {
    return duplicate();
  }

  @Override
  public int compareTo(Object obj) {
    if (obj instanceof SecurityGroup) {
      SecurityGroup bar = (SecurityGroup) obj;
      // Orders by the tag flag first, then by tagValue when both are tags or by name when both are
      // names.
      int answer = compareNullable(tag, bar.tag);
      if (answer == 0) {
        answer = tag ? tagValue.compareTo(bar.tagValue) : name.compareTo(bar.name);
      }
      return answer;
    }
    return super.compareTo(obj);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof SecurityGroup)) return false;
    SecurityGroup bar = (SecurityGroup) obj;
    // Only the identity field is compared, so two tag groups with the same tagValue but different
    // names or extras are equal.
    return this.tag == bar.tag
        && (tag ? bothEqual(tagValue, bar.tagValue) : bothEqual(name,
            bar.name));
  }

  @Override
  public boolean contains3(AbstractNetworkObject ano) {
    return this.equals(ano);
  }

  @Override
  public SecurityGroup duplicate() {
    return new SecurityGroup(this);
  }

  @Override
  public IpAddress buildIpAddress() {
    return null;
  }

  @Override
  public String getName2() {
    return tag ? tagValue : name;
  }

  public boolean isTag() {
    return tag;
  }

  public String getName7() {
    return name;
  }

  public String getTag() {
    return tagValue;
  }

  public String getExtra() {
    return extra;
  }

  @Override
  public String getObjectKey() {
    // The "Tag" or "Name" prefix keeps a tag and a name with the same text apart; tag "5" gives
    // "Tag5".
    return tag ? "Tag" + tagValue : "Name" + name;
  }

  /**
   * Strings rejected by isEmptyString fail, and so does any character not listed in
   * VALID_NAME_CHARS.
   */
  public static boolean isValidName(String name) {
    if (isEmptyString(name)) return false;
    int sz = name.length();
    for (int i = 0; i < sz; i++) {
      char c = name.charAt(i);
      if (VALID_NAME_CHARS.indexOf(c) < 0) return false;
    }
    return true;
  }

  @Override
  public boolean overlaps(AbstractNetworkObject ano) {
    return this.equals(ano);
  }

  @Override
  public String getLabel() {
    // For a tag group with tagValue "5" this gives "security-group tag 5".
    return "security-group " + (tag ? "tag " : "name ") + getName2();
  }

  @Override
  public void generateDelete(Vector<ConfigSetting> commands) {
  }

  @Override
  public void generateDelta(ConfigObject obj, Vector<ConfigSetting> commands) {
  }

  @Override
  public void removeCheck(ChildContainer n) {
    super.removeCheck(n);
    // After the parent's check, process runs only when validate returns 0.
    if (validate() == 0) {
      this.process();
    }
  }

  @Override
  public ObjectType getKind() {    
    if (tag)
      return ObjectType.SECURITY_TAG_OBJ;
    return ObjectType.SECURITY_NAME_OBJ;
  }

}
