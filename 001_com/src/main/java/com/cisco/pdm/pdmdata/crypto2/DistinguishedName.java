/*
 * Holds the values of a distinguished name as seven ordered lists (CN, OU, O, C, St, L, EA), and
 * each attribute may repeat. parseDistinguishedName appends values from a comma-separated string,
 * while toString and getComponents render them back in a fixed attribute order. Jackson reads and
 * writes the lists under cn, ou, o, c, st, l and ea. The validators return 0 for an acceptable
 * value, 2 for an empty one and 16 for a bad length. Content changes call setModified, but
 * generateDelete and generateDelta emit no commands.
 */
package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.StringTokenizer;
import java.util.Vector;

@JsonIgnoreProperties({ "objectId", "selfLink" })
@JsonPropertyOrder({ "kind", "cn", "ou", "o", "c", "st", "l", "ea" })
public class DistinguishedName extends ConfigObject
{
    // The validators compare these limits with >, so a 64-character common name passes and 65
    // fails; the country check instead needs exactly COUNTRY_CODE_LENGTH characters.
    public static int MAX_CN_LENGTH = 64;

    public static int MAX_O_LENGTH = 64;

    public static int MAX_OU_LENGTH = 64;

    public static int MAX_ST_LENGTH = 128;

    public static int MAX_L_LENGTH = 128;

    public static int MAX_EMAIL_LENGTH = 128;

    public static int COUNTRY_CODE_LENGTH = 2;

    // Every list starts empty. The setters cannot store null, because they call equals on the
    // argument first.
    private Vector commonNames = new Vector();

    private Vector organizationalUnits = new Vector();

    private Vector organizations = new Vector();

    private Vector countries = new Vector();

    private Vector states = new Vector();

    private Vector localities = new Vector();

    private Vector emailAddresses = new Vector();

    public DistinguishedName(ConfigObject owner)
    {
        super(owner);
    }

    /** The REST body's subject DN (as 002's ca/DistinguishedName is built from JSON). */
    public DistinguishedName()
    {
    }

    public void copyFrom(DistinguishedName other)
    {
        // The other object's vectors are shared, not copied: afterwards an add through either
        // object shows in both, and clear() on one empties the other's lists too. Each setter
        // flags a change only when the contents differ.
        setCommonNames(other.commonNames);
        setOrganizationalUnits(other.organizationalUnits);
        setOrganizations(other.organizations);
        setCountries(other.countries);
        setStates(other.states);
        setLocalities(other.localities);
        setEmailAddresses(other.emailAddresses);
    }

    public void parseDistinguishedName(String dn)
    {
        StringTokenizer st = new StringTokenizer(dn, ",");
        String next = null;
        // next holds a token read ahead while joining a quoted value. It must still be processed
        // after the tokenizer runs dry, so the loop tests it first.
        while (next != null || st.hasMoreElements())
        {
            String component = (next != null) ? next : st.nextToken();
            next = null;
            String value = null;

            // Only the first = separates key from value, so "CN=a=b" gives key CN and value "a=b".
            // A component with no = gets an empty value.
            String tokens[] = component.split("=", 2);
            String key = tokens[0];
            if (tokens.length == 1)
            {
                value = "";
            }
            else
            {
                // The quote marks stay in the stored value, so a comma-bearing value written back
                // by toString keeps the quotes this parser needs to rejoin it.
                if (tokens[1].startsWith("\"") && tokens[1].endsWith("\""))
                {
                    value = tokens[1];
                }
                else if (tokens[1].startsWith("\""))
                {
                    // A quoted value containing a comma spans two tokens
                    value = tokens[1];
                    // 'O="A, Inc"' splits into 'O="A' and ' Inc"', which are joined back into '"A,
                    // Inc"'. Following tokens without '=' are joined until one ends with a quote;
                    // a token with '=' is kept and parsed as the next component.
                    while (st.hasMoreElements())
                    {
                        String token = st.nextToken();
                        String tokens2[] = token.split("=", 2);
                        if (tokens2.length != 1)
                        {
                            next = token;
                            break;
                        }
                        value = value + ",";
                        value += tokens2[0];
                        if (tokens2[0].endsWith("\""))
                            break;
                    }
                }
                else
                {
                    value = tokens[1];
                }
            }
            // Keys are trimmed and matched ignoring case, so " cn" and "ST" match, but values are
            // not trimmed, so "O= Acme" stores " Acme". Other keys such as SN are skipped. Nothing
            // is cleared first, so parsing appends to the existing values.
            if (key.trim().compareToIgnoreCase("CN") == 0)
            {
                addCommonName(value);
            }
            else if (key.trim().compareToIgnoreCase("OU") == 0)
            {
                addOrganizationalUnit(value);
            }
            else if (key.trim().compareToIgnoreCase("O") == 0)
            {
                addOrganization(value);
            }
            else if (key.trim().compareToIgnoreCase("C") == 0)
            {
                addCountry(value);
            }
            else if (key.trim().compareToIgnoreCase("St") == 0)
            {
                addState(value);
            }
            else if (key.trim().compareToIgnoreCase("L") == 0)
            {
                addLocality(value);
            }
            else if (key.trim().compareToIgnoreCase("EA") == 0) addEmailAddress(value);
        }
    }

    public void clear()
    {
        // The lists are emptied in place rather than replaced, so vectors taken from getters or
        // shared by copyFrom are emptied too. setModified is not called.
        commonNames.removeAllElements();
        organizationalUnits.removeAllElements();
        organizations.removeAllElements();
        countries.removeAllElements();
        states.removeAllElements();
        localities.removeAllElements();
        emailAddresses.removeAllElements();
    }

    public static int validateCommonName(String s)
    {
        // Returns 2 for a value isEmptyString reports as empty, 16 above MAX_CN_LENGTH, else 0;
        // the other validators use the same codes with their own limits.
        if (isEmptyString(s)) return 2;
        if (s.length() > MAX_CN_LENGTH) return 16;
        return 0;
    }

    @JsonProperty("cn")
    public void setCommonNames(Vector x)
    {
        // An equal list leaves the field and the modified flag alone; otherwise x itself is
        // stored, not a copy.
        if (!x.equals(commonNames))
        {
            commonNames = x;
            setModified();
        }
    }

    // Getter and setter share the property name, so a list written as cn reads back through
    // setCommonNames.
    @JsonProperty("cn")
    public Vector getCommonNames()
    {
        return commonNames;
    }

    public void addCommonName(String s)
    {
        // Duplicates are kept, and the modified flag is raised on every add, even for a value
        // already present.
        commonNames.add(s);
        setModified();
    }

    public void removeCommonName(String s)
    {
        // Removes only the first equal element and flags a change only when one was found.
        if (commonNames.remove(s)) setModified();
    }

    public static int validateOrganizationalUnit(String s)
    {
        if (isEmptyString(s)) return 2;
        if (s.length() > MAX_OU_LENGTH) return 16;
        return 0;
    }

    @JsonProperty("o")
    public void setOrganizations(Vector x)
    {
        if (!x.equals(organizations))
        {
            organizations = x;
            setModified();
        }
    }

    @JsonProperty("o")
    public Vector getOrganizations()
    {
        return organizations;
    }

    public void addOrganization(String s)
    {
        organizations.add(s);
        setModified();
    }

    public void removeOrganization(String s)
    {
        if (organizations.remove(s)) setModified();
    }

    public static int validateOrganization(String s)
    {
        if (isEmptyString(s)) return 2;
        if (s.length() > MAX_O_LENGTH) return 16;
        return 0;
    }

    @JsonProperty("ou")
    public void setOrganizationalUnits(Vector x)
    {
        if (!x.equals(organizationalUnits))
        {
            organizationalUnits = x;
            setModified();
        }
    }

    @JsonProperty("ou")
    public Vector getOrganizationalUnits()
    {
        return organizationalUnits;
    }

    public void addOrganizationalUnit(String s)
    {
        organizationalUnits.add(s);
        setModified();
    }

    public void removeOrganizationalUnit(String s)
    {
        if (organizationalUnits.remove(s)) setModified();
    }

    public static int validateCountry(String s)
    {
        if (isEmptyString(s)) return 2;
        // Unlike the other validators this needs an exact length: "US" gives 0, while "U" or "USA"
        // gives 16.
        if (s.length() != COUNTRY_CODE_LENGTH) return 16;
        return 0;
    }

    @JsonProperty("c")
    public void setCountries(Vector x)
    {
        if (!x.equals(countries))
        {
            countries = x;
            setModified();
        }
    }

    @JsonProperty("c")
    public Vector getCountries()
    {
        return countries;
    }

    public void addCountry(String s)
    {
        countries.add(s);
        setModified();
    }

    public void removeCountry(String s)
    {
        if (countries.remove(s)) setModified();
    }

    public static int validateState(String s)
    {
        if (isEmptyString(s)) return 2;
        if (s.length() > MAX_ST_LENGTH) return 16;
        return 0;
    }

    @JsonProperty("st")
    public void setStates(Vector x)
    {
        if (!x.equals(states))
        {
            states = x;
            setModified();
        }
    }

    @JsonProperty("st")
    public Vector getStates()
    {
        return states;
    }

    public void addState(String s)
    {
        states.add(s);
        setModified();
    }

    public void removeState(String s)
    {
        if (states.remove(s)) setModified();
    }

    public static int validateLocality(String s)
    {
        if (isEmptyString(s)) return 2;
        if (s.length() > MAX_L_LENGTH) return 16;
        return 0;
    }

    @JsonProperty("l")
    public void setLocalities(Vector x)
    {
        if (!x.equals(localities))
        {
            localities = x;
            setModified();
        }
    }

    @JsonProperty("l")
    public Vector getLocalities()
    {
        return localities;
    }

    public void addLocality(String s)
    {
        localities.add(s);
        setModified();
    }

    public void removeLocality(String s)
    {
        if (localities.remove(s)) setModified();
    }

    public static int validateEmailAddress(String s)
    {
        if (isEmptyString(s)) return 2;
        if (s.length() > MAX_EMAIL_LENGTH) return 16;
        return 0;
    }

    @JsonProperty("ea")
    public void setEmailAddresses(Vector x)
    {
        if (!x.equals(emailAddresses))
        {
            emailAddresses = x;
            setModified();
        }
    }

    @JsonProperty("ea")
    public Vector getEmailAddresses()
    {
        return emailAddresses;
    }

    public void addEmailAddress(String s)
    {
        emailAddresses.add(s);
        setModified();
    }

    public void removeEmailAddress(String s)
    {
        if (emailAddresses.remove(s)) setModified();
    }

    public boolean equals(Object o)
    {
        // Vector equality is ordered, so the same values in a different order make two names
        // unequal.
        if (o == null || !(o instanceof DistinguishedName)) return false;
        DistinguishedName dn = (DistinguishedName) o;
        if (!bothEqual(dn.commonNames, commonNames)) return false;
        if (!bothEqual(dn.organizationalUnits, organizationalUnits)) return false;
        if (!bothEqual(dn.organizations, organizations)) return false;
        if (!bothEqual(dn.countries, countries)) return false;
        if (!bothEqual(dn.states, states)) return false;
        if (!bothEqual(dn.localities, localities)) return false;
        if (!bothEqual(dn.emailAddresses, emailAddresses)) return false;
        return true;
    }

    public String toString()
    {
        StringBuffer retVal = new StringBuffer();
        // The order is fixed regardless of parse order, e.g. parsing "O=b,CN=a" gives "CN=a,O=b".
        // Values are written as stored, quotes included, and only the trailing comma is cut, so an
        // empty name gives "".
        for (int i = 0; i < commonNames.size(); i++)
            retVal.append("CN=" + commonNames.get(i) + ",");
        for (int i = 0; i < organizationalUnits.size(); i++)
            retVal.append("OU=" + organizationalUnits.get(i) + ",");
        for (int i = 0; i < organizations.size(); i++)
            retVal.append("O=" + organizations.get(i) + ",");
        for (int i = 0; i < countries.size(); i++)
            retVal.append("C=" + countries.get(i) + ",");
        for (int i = 0; i < states.size(); i++)
            retVal.append("St=" + states.get(i) + ",");
        for (int i = 0; i < localities.size(); i++)
            retVal.append("L=" + localities.get(i) + ",");
        for (int i = 0; i < emailAddresses.size(); i++)
            retVal.append("EA=" + emailAddresses.get(i) + ",");
        String x = retVal.toString();
        if (x.endsWith(",")) x = x.substring(0, x.lastIndexOf(","));
        return x;
    }

    /**
     * The attributes one per element, "CN=a", "O=b"..., in toString's order (firewall/CertificateRow
     * lists them as the certificate's extra attributes).
     */
    public Vector getComponents()
    {
        Vector retVal = new Vector();
        // tags and lists are paired by index and must keep the same order. Example: CN a and O b
        // give ["CN=a", "O=b"].
        String[] tags = { "CN=", "OU=", "O=", "C=", "St=", "L=", "EA=" };
        Vector[] lists = { commonNames, organizationalUnits, organizations, countries, states, localities, emailAddresses };
        for (int t = 0; t < tags.length; t++)
            for (int i = 0; i < lists[t].size(); i++)
                retVal.add(tags[t] + lists[t].get(i));
        return retVal;
    }

    // Neither this method nor generateDelta adds anything to v, so the name yields no device
    // commands of its own.
    public void generateDelete(Vector v)
    {
    }

    public void generateDelta(ConfigObject previous, Vector v)
    {
    }

    public Object clone()
    {
        // Each list is copied one level deep, so adding to or removing from the clone's lists
        // leaves this object's lists unchanged.
        DistinguishedName dn = (DistinguishedName) super.clone();
        if (commonNames != null) dn.commonNames = (Vector) commonNames.clone();
        if (organizationalUnits != null) dn.organizationalUnits = (Vector) organizationalUnits.clone();
        if (organizations != null) dn.organizations = (Vector) organizations.clone();
        if (countries != null) dn.countries = (Vector) countries.clone();
        if (states != null) dn.states = (Vector) states.clone();
        if (localities != null) dn.localities = (Vector) localities.clone();
        if (emailAddresses != null) dn.emailAddresses = (Vector) emailAddresses.clone();
        return dn;
    }


  // True only when all seven lists are empty (moved from 002's ca/DistinguishedName).
  public boolean hasNoEntries() {
    // A list holding only blank strings counts as an entry here; hasNoBlankCommonNames is the
    // check for those.
    boolean emptyDN = false;
    if (this.getCountries().isEmpty() && this.getCommonNames().isEmpty() && this.getEmailAddresses().isEmpty()
        && this.getLocalities().isEmpty() && this.getOrganizations().isEmpty()
        && this.getStates().isEmpty() && this.getOrganizationalUnits().isEmpty()) {
      emptyDN = true;
    }
    return emptyDN;
  }

  /** Make sure there are no blank values in commonNames */
  public boolean hasNoBlankCommonNames() {
    // Any non-String element would throw ClassCastException at this unchecked cast. Null names are
    // skipped, and an empty list returns true. Example: ["host", " "] gives false.
    for (String name : (Vector<String>)this.getCommonNames()) {
      if (name != null && name.trim().equals("")) {
        return false;
      }
    }
    return true;
  }
}
