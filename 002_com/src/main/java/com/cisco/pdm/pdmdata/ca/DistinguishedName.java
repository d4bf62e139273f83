/*
 * Holds a distinguished name as seven lists of string values, one per attribute (CN, OU, O, C, St,
 * L, EA), each mapped to a JSON property. parse adds values from comma-separated text. toString
 * writes the values back grouped by attribute. The static validate methods check a single value
 * against the length limits. Setters, add calls and successful remove calls mark the object
 * modified. No CLI is produced, so the object only carries data for its parent.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.StringTokenizer;
import java.util.Vector;

@JsonIgnoreProperties({ "objectId", "selfLink" })
@JsonPropertyOrder({ "kind", "cn", "ou", "o", "c", "st", "l", "ea" })
public class DistinguishedName extends ConfigObject {
  // These limits are public and not final, so changing one affects every later validate call. The
  // country value uses an exact length rather than a maximum.
  public static int cnMaxLength           = 64;
  public static int oMaxLength            = 64;
  public static int ouMaxLength           = 64;
  public static int stateMaxLength        = 128;
  public static int localityMaxLength     = 128;
  public static int eaMaxLength           = 128;
  public static int countryLength         = 2;

  // Each list keeps insertion order and may hold several values for the same attribute.
  private Vector commonNames           = new Vector(); // just a vector of names
  private Vector organizationalUnits   = new Vector();
  private Vector organizations         = new Vector();
  private Vector countries             = new Vector();
  private Vector states                = new Vector();
  private Vector localities            = new Vector();
  private Vector emailAddresses        = new Vector();

  public DistinguishedName(ConfigObject parent) {
    super(parent);
  }

  public DistinguishedName() {
    super();
  }

  // A list equal to the current one keeps this object's own vector. Otherwise the setter takes a
  // copy of the source's vector, so the two objects do not share an instance.
  public void copyFrom(DistinguishedName dn) {
    this.setCommonNames(new Vector(dn.commonNames));
    this.setOrganizationalUnits(new Vector(dn.organizationalUnits));
    this.setOrganizations(new Vector(dn.organizations));
    this.setCountries(new Vector(dn.countries));
    this.setStates(new Vector(dn.states));
    this.setLocalities(new Vector(dn.localities));
    this.setEmailAddresses(new Vector(dn.emailAddresses));
  }

  // Adds to the existing lists instead of replacing them, so call clear first to replace the
  // contents. Attribute names are trimmed and matched ignoring case, and unknown attributes are
  // dropped. Values keep their quotes and surrounding spaces.
  public void parse(String dn) {
    StringTokenizer st = new StringTokenizer(dn,",");

    String next = null;
    // The loop keeps running while a token set aside by the quote-joining step is pending, even if
    // the tokenizer is exhausted.
    while(next != null || st.hasMoreElements()) {
      String t = (next != null) ? next : st.nextToken();
      next = null;
      // Splitting only at the first '=' leaves any further '=' inside the value. A token with no
      // '=' gives an empty value.
      String[] v = t.split("=",2);
      String a = v[0];
      String s = "";
      if (v.length == 1) {
        s = "";
      }
      else if ( v[1].startsWith("\"") && v[1].endsWith("\"") ) {
        // A value quoted at both ends within one token is kept as it is, quotes included.
        s = v[1];
      }
      else if ( v[1].startsWith("\"") ) {
        // a quoted value containing a comma spans the next token
        s = v[1];
        // Joins following tokens that have no '=' until one ends with a quote. A token with '='
        // is kept and parsed as the next attribute.
        while ( st.hasMoreElements()) {
          // Example: 'CN="a,b",O=x' splits into 'CN="a', 'b"' and 'O=x'. The first two join into
          // the value '"a,b"', and O=x is handled on the next pass.
          t = st.nextToken();
          v = t.split("=",2);
          if ( v.length == 1 ) {
            s += ",";
            s += v[0];
            if ( v[0].endsWith("\"") ) {
              break;
            }
          }
          else {
            // A token containing '=' ends the quoted value early. It is stored in next so the
            // outer loop parses it without reading another token.
            next = t;
            break;
          }
        }
      }
      else {
        s = v[1];
      }

      // Trimming and ignoring case let " cn" and "Cn" count as CN, and "ST" count as St.
      if ( a.trim().compareToIgnoreCase("CN") == 0 ) {
        addCommonName(s);
      }
      else if ( a.trim().compareToIgnoreCase("OU") == 0 ) {
        addOrganizationalUnit(s);
      }
      else if ( a.trim().compareToIgnoreCase("O") == 0 ) {
        addOrganization(s);
      }
      else if ( a.trim().compareToIgnoreCase("C") == 0 ) {
        addCountry(s);
      }
      else if ( a.trim().compareToIgnoreCase("St") == 0 ) {
        addState(s);
      }
      else if ( a.trim().compareToIgnoreCase("L") == 0 ) {
        addLocality(s);
      }
      else if ( a.trim().compareToIgnoreCase("EA") == 0 ) {
        addEmailAddress(s);
      }
    }
  }

  /** Clear all DN entries */
  public void clear() {
    // Empties each list in place and, unlike the add and remove methods, does not call
    // setModified.
    this.commonNames.removeAllElements();
    this.organizationalUnits.removeAllElements();
    this.organizations.removeAllElements();
    this.countries.removeAllElements();
    this.states.removeAllElements();
    this.localities.removeAllElements();
    this.emailAddresses.removeAllElements();
  }

  // Returns 2 when isEmptyString reports the value empty, 16 when it is longer than cnMaxLength,
  // and 0 otherwise. The other validate methods use the same codes.
  public static int validateCommonName(String s) {
    if ( isEmptyString(s) ) {
      return 2;
    }
    else if ( s.length() > cnMaxLength ) {
      return 16;
    }
    else {
      return 0;
    }
  }

  @JsonProperty("cn")
  public void setCommonNames(Vector commonNames) {
    // Vector.equals compares elements in order, so the same values in a different order count as a
    // change. The argument itself is stored, so later changes the caller makes to it show through
    // here. A null argument throws NullPointerException.
    if ( !commonNames.equals(this.commonNames) ) {
      this.commonNames = commonNames;
      setModified();
    }
  }
  @JsonProperty("cn")
  public Vector getCommonNames() { return this.commonNames; }
  public void addCommonName(String s) {
    // Duplicates are allowed, and every add marks the object modified.
    this.commonNames.add(s);
    setModified();
  }
  // Vector.remove drops only the first equal element. The object is marked modified only when an
  // element was actually found.
  public void removeCommonName(String s) { if ( this.commonNames.remove(s) ) setModified(); }

  public static int validateOrganizationalUnit(String s) {
    if ( isEmptyString(s) ) {
      return 2;
    }
    else if ( s.length() > ouMaxLength ) {
      return 16;
    }
    else {
      return 0;
    }
  }

  // JSON "o" maps to organizations; "ou" maps to organizationalUnits below.
  @JsonProperty("o")
  public void setOrganizations(Vector organizations) {
    if ( !organizations.equals(this.organizations) ) {
      this.organizations = organizations;
      setModified();
    }
  }
  @JsonProperty("o")
  public Vector getOrganizations() { return this.organizations; }

  public void addOrganization(String s) {
    this.organizations.add(s);
    setModified();
  }
  public void removeOrganization(String s) { if ( this.organizations.remove(s) ) setModified(); }

  public static int validateOrganization(String s) {
    if ( isEmptyString(s) ) {
      return 2;
    }
    else if ( s.length() > oMaxLength ) {
      return 16;
    }
    else {
      return 0;
    }
  }

  @JsonProperty("ou")
  public void setOrganizationalUnits(Vector organizationalUnits) {
    if ( !organizationalUnits.equals(this.organizationalUnits) ) {
      this.organizationalUnits = organizationalUnits;
      setModified();
    }
  }
  @JsonProperty("ou")
  public Vector getOrganizationalUnits() { return this.organizationalUnits; }

  public void addOrganizationalUnit(String s) {
    this.organizationalUnits.add(s);
    setModified();
  }
  public void removeOrganizationalUnit(String s) { if ( this.organizationalUnits.remove(s) ) setModified(); }

  public static int validateCountry(String s) {
    if ( isEmptyString(s) ) {
      return 2;
    }
    else if ( s.length() != countryLength ) {
      return 16;
    }
    else {
      return 0;
    }
  }

  @JsonProperty("c")
  public void setCountries(Vector countries) {
    if ( !countries.equals(this.countries) ) {
      this.countries = countries;
      setModified();
    }
  }

  @JsonProperty("c")
  public Vector getCountries() { return this.countries; }

  public void addCountry(String s) {
    this.countries.add(s);
    setModified();
  }
  public void removeCountry(String s) { if ( this.countries.remove(s) ) setModified(); }

  public static int validateState(String s) {
    if ( isEmptyString(s) ) {
      return 2;
    }
    else if ( s.length() > stateMaxLength ) {
      return 16;
    }
    else {
      return 0;
    }
  }

  @JsonProperty("st")
  public void setStates(Vector states) {
    if ( !states.equals(this.states)  ) {
      this.states = states;
      setModified();
    }
  }
  @JsonProperty("st")
  public Vector getStates() { return this.states; }
  public void addState(String s) {
    this.states.add(s);
    setModified();
  }
  public void removeState(String s) { if ( this.states.remove(s) ) setModified(); }

  public static int validateLocality(String s) {
    if ( isEmptyString(s) ) {
      return 2;
    }
    else if ( s.length() > localityMaxLength ) {
      return 16;
    }
    else {
      return 0;
    }
  }

  @JsonProperty("l")
  public void setLocalities(Vector localities) {
    if ( !localities.equals(this.localities) ) {
      this.localities = localities;
      setModified();
    }
  }
  @JsonProperty("l")
  public Vector getLocalities() { return this.localities; }
  public void addLocality(String s) {
    this.localities.add(s);
    setModified();
  }
  public void removeLocality(String s) { if ( this.localities.remove(s) ) setModified(); }

  public static int validateEmailAddress(String s) {
    if ( isEmptyString(s) ) {
      return 2;
    }
    else if ( s.length() > eaMaxLength ) {
      return 16;
    }
    else {
      return 0;
    }
  }

  @JsonProperty("ea")
  public void setEmailAddresses(Vector emailAddresses) {
    if ( !emailAddresses.equals(this.emailAddresses) ) {
      this.emailAddresses = emailAddresses;
      setModified();
    }
  }
  @JsonProperty("ea")
  public Vector getEmailAddresses() { return this.emailAddresses; }
  public void addEmailAddress(String s) {
    this.emailAddresses.add(s);
    setModified();
  }
  public void removeEmailAddress(String s) { if ( this.emailAddresses.remove(s) ) setModified(); }

  @Override
  public boolean equals(Object o) {
    if ( o == null ) return false;
    // All seven lists must match through bothEqual. An object of any other type is never equal.
    if ( o instanceof DistinguishedName ) {
      DistinguishedName rhs = (DistinguishedName)o;
      if ( ! bothEqual(rhs.commonNames,commonNames) )                        return false;
      if ( ! bothEqual(rhs.organizationalUnits,organizationalUnits) )        return false;
      if ( ! bothEqual(rhs.organizations,organizations) )                    return false;
      if ( ! bothEqual(rhs.countries,countries) )                            return false;
      if ( ! bothEqual(rhs.states,states) )                                  return false;
      if ( ! bothEqual(rhs.localities,localities) )                          return false;
      if ( ! bothEqual(rhs.emailAddresses,emailAddresses) )                  return false;
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    // Output follows a fixed attribute order, not the parse order. Parsing "O=b,CN=a" and then
    // calling toString gives "CN=a,O=b".
    for ( int i = 0; i < commonNames.size(); i++ ) {
      buffer.append("CN=" + commonNames.get(i) + ",");
    }
    for ( int i = 0; i < organizationalUnits.size(); i++ ) {
      buffer.append("OU=" + organizationalUnits.get(i) + ",");
    }
    for ( int i = 0; i < organizations.size(); i++ ) {
      buffer.append("O=" + organizations.get(i) + ",");
    }
    for ( int i = 0; i < countries.size(); i++ ) {
      buffer.append("C=" + countries.get(i) + ",");
    }
    for ( int i = 0; i < states.size(); i++ ) {
      buffer.append("St=" + states.get(i) + ",");
    }
    for ( int i = 0; i < localities.size(); i++ ) {
      buffer.append("L=" + localities.get(i) + ",");
    }
    for ( int i = 0; i < emailAddresses.size(); i++ ) {
      buffer.append("EA=" + emailAddresses.get(i) + ",");
    }

    String temp = buffer.toString();

    // Remove trailing comma
    if (temp.endsWith(",")) {
      // Only the final comma is removed. With no values at all the result is the empty string.
      temp = temp.substring(0, temp.lastIndexOf(","));
    }

    return temp;
  }

  @Override
  public Object clone() {
    // super.clone shares the list references, so each list is cloned here. Changing the copy's
    // lists then leaves the original untouched, although the String elements themselves are
    // shared.
    DistinguishedName obj = (DistinguishedName)super.clone();
    if ( commonNames != null ) obj.commonNames = (Vector)commonNames.clone();
    if ( organizationalUnits != null ) obj.organizationalUnits = (Vector)organizationalUnits.clone();
    if ( organizations != null ) obj.organizations = (Vector)organizations.clone();
    if ( countries != null ) obj.countries = (Vector)countries.clone();
    if ( states != null ) obj.states = (Vector)states.clone();
    if ( localities != null ) obj.localities = (Vector)localities.clone();
    if ( emailAddresses != null ) obj.emailAddresses = (Vector)emailAddresses.clone();

    return obj;
  }

  public boolean hasNoEntries() {
    boolean emptyDN = false;
    // True only when all seven lists are empty at once.
    if (this.getCountries().isEmpty() && this.getCommonNames().isEmpty() && this.getEmailAddresses().isEmpty()
        && this.getLocalities().isEmpty() && this.getOrganizations().isEmpty()
        && this.getStates().isEmpty() && this.getOrganizationalUnits().isEmpty()) {
      emptyDN = true;
    }
    return emptyDN;
  }

  /** Make sure there are no blank values in commonNames */
  public boolean hasNoBlankCommonNames() {
    // Null entries pass, while empty or whitespace-only entries such as " " fail. Every element is
    // cast to String, so any other type throws ClassCastException.
    for (String name : (Vector<String>)this.getCommonNames()) {
      if (name != null && name.trim().equals("")) {
        return false;
      }
    }
    return true;
  }

  /** No CLI is generated for a distinguished name. */
  @Override
  public void generateDelete(Vector out) { }

  /** No CLI is generated for a distinguished name. */
  @Override
  public void generateDelta(ConfigObject o, Vector out) { }

}
