package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

/**
 * AS path access list entry. The entry is rendered in the CLI as
 * {@code as-path access-list number action as-regexp}.
 */
public final class AsPathAccessList extends ConfigObject implements
    Comparable<AsPathAccessList> {
  /**
   * The Action for Entry in Path Access List
   */
  public enum AccessAction {
    /**
     * toString returns the CLI keyword, which toConfigLine appends directly.
     */
    DENY("deny"), PERMIT("permit");
    private final String keyword;
    AccessAction(String keyword) {
      this.keyword = keyword;
    }

    @Override public String toString() {
      return keyword;
    }
  }

  /**
   * Minimum allowed AS path access list number
   */
  public static final int MIN_NUMBER = 1;
  
  /**
   * Maximum allowed AS path access list number
   */
  public static final int MAX_NUMBER = 500;

  /**
   * All fields are final and there are no setters, so a changed entry is a replacement object with
   * a new key.
   */
  private final int number;
  private final AccessAction action;           // deny or permit
  private final String regex;                  // AS regexp

  /**
   * Create new AS path access list object.
   * 
   * @param number Access list number
   * @param action Action deny or permit
   * @param regex  AS regular expression
   */
  public AsPathAccessList(int number, AccessAction action, String regex) {
    this.number = number;
    this.action = action;
    this.regex = regex;
  }

  /**
   * Create a copy of an existing AS path access list entry. Note that
   * the copy has no owner and is not linked anywhere!
   * 
   * @param other AS path access list entry to copy.
   */
  private AsPathAccessList(final AsPathAccessList other) {
    // A String and an enum constant can be shared with the original as they are; the copy has no
    // owner.
    number = other.number;
    action = other.action;
    regex = other.regex;
  }
  
  @Override public AsPathAccessList clone() {
    return new AsPathAccessList(this);
  }

  /**
   * Ordering uses the same key that getObjectKey builds for lookup.
   */
  @Override public int compareTo(final AsPathAccessList other) {
    return SortedCollection.compareTokens(getObjectKey(), other.getObjectKey(),
        -1);
  }

  /**
   * Determine if this AS path access list entry is equal to the other AS path
   * access list entry.
   * 
   * @param o Object to compare.
   * @return {@code true} if the objects are the same, {@code false} otherwise.
   */
  @Override public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof AsPathAccessList))
      return false;
    AsPathAccessList other = (AsPathAccessList) o;
    // Compares the same three fields that make up the key.
    return number == other.number &&
           bothEqual(action, other.action) &&
           bothEqual(regex, other.regex);
  }

  /**
   * Get the key for this AS path access list. 
   * 
   * @return Access list key.
   */
  @Override public String getObjectKey() {
    return buildAsPathKey(number, action, regex);
  }

  /**
   * Build a key for the specified AS path access list.
   * 
   * @param number Access list number.
   * @param action Action.
   * @param regex  AS regex.
   * 
   * @return Access list key.
   */
  public static String buildAsPathKey(int number, AccessAction action,
    String regex) {
    // PERMIT encodes as 0 and DENY as 1, so entries that differ only in action have distinct keys.
    return encodeInt(number) +
           encodeInt(action == AccessAction.PERMIT ? 0 : 1) +
           encodeString(regex);
  }

  /**
   * Get the owner of this entry.
   * 
   * @return The owning {@link ReferenceFinder} object.
   */
  @Override public ReferenceFinder getOwner() {
    // The owner is assumed to be a ReferenceFinder; any other owner type throws
    // ClassCastException.
    return (ReferenceFinder) super.getOwner();
  }
  
  /**
   * Get access list number.
   * 
   * @return access list number
   */
  public int getNumber() {
    return number;
  }
  
  /**
   * Get action.
   * 
   * @return action
   */
  public AccessAction getAction() {
    return action;
  }
  
  /**
   * Get AS regular expression.
   * 
   * @return regex
   */
  public String getRegex() {
    return regex;
  }

  /**
   * Build an AS path access list config line. 
   * 
   * @return AS path access list config line
   */
  private String toConfigLine() {
    // Example: number 10, PERMIT and regex ^100_ render as "as-path access-list 10 permit ^100_".
    StringBuilder sb = new StringBuilder();
    sb.append("as-path access-list ");
    sb.append(number);
    sb.append(' ');
    sb.append(action);
    sb.append(' ');
    sb.append(regex);
    return sb.toString();
  }

  // -----------------------------------------------------------------------------------------------
  //
  // Class interface
  //
  // -----------------------------------------------------------------------------------------------

  /**
   * Generate commands to delete an AS path access list.
   * 
   * @param streamOfMeaning Vector that will get the delete commands.
   */
  @Override public void generateDelete(Vector<ConfigSetting> streamOfMeaning) {
    // The delete repeats the full line, action and regex included, after "no ".
    appendLine(streamOfMeaning, "no " + toConfigLine());
  }

  /**
   * Compare this AS path access list with the previous AS path access list. The
   * result of the comparison may be the generation of one or more control
   * commands to be added to {@code streamOfMeaning} vector.
   *
   * @param previousObject The object against which to compare.
   * @param streamOfMeaning Vector that will get the delta commands.
   */
  @Override public void generateDelta(ConfigObject previousObject,
      Vector<ConfigSetting> streamOfMeaning) {
    // Emits the full line only when this entry differs from previousObject.
    if(!bothEqual(previousObject, this))
      appendLine(streamOfMeaning, toConfigLine());
  }

}
