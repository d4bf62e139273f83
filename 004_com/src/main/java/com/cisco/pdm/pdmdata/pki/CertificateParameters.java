/*
 * Holds the subject-name parts of a certificate as seven ordered lists of strings: common names,
 * org units, organizations, countries, states, localities and email addresses. Values arrive one
 * at a time through the add methods or in bulk from parseSubjectString, and each change calls
 * propagateModified up the ValidatorBase tree. toString writes the lists back as a comma-separated
 * subject string in a fixed key order, which parseSubjectString can read again. The static
 * validate methods check a single value against the length limits and reject commas, because a
 * comma would split the value when the subject string is parsed.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.StringTokenizer;
import java.util.Vector;

public class CertificateParameters extends ValidatorBase {

    // These lengths are inclusive.
    public static int MAX_COMMON_NAME_LENGTH     = 64;
    /**
     * These limits are public static but not final, so the validate methods read whatever value
     * they hold at call time.
     */
    public static int MAX_ORG_UNIT_LENGTH        = 64;
    public static int MAX_ORGANIZATION_LENGTH    = 64;
    public static int MAX_COUNTRY_LENGTH         =  2;
    public static int MAX_STATE_LENGTH           = 128;
    public static int MAX_LOCALITY_LENGTH        = 128;
    public static int MAX_EMAIL_LENGTH           = 128;

    /**
     * The lists start empty. The setters below store the caller's Vector itself, so after a set
     * the caller and this object share one list.
     */
    private Vector commonNames = new Vector();
    private Vector orgUnits = new Vector();
    private Vector organizations = new Vector();
    private Vector countries = new Vector();
    private Vector states = new Vector();
    private Vector localities = new Vector();
    private Vector emailAddresses = new Vector();

    public CertificateParameters(ValidatorBase tnParent) {
        super(tnParent);
    }

    public void copyFrom(CertificateParameters cmcpSource) {
        // The source's own Vectors are passed to the setters. Any list that differs ends up shared
        // by both objects, while an equal list keeps this object's existing Vector.
        setCommonNames(cmcpSource.commonNames);
        setOrgUnits(cmcpSource.orgUnits);
        setOrganizations(cmcpSource.organizations);
        setCountries(cmcpSource.countries);
        setStates(cmcpSource.states);
        setLocalities(cmcpSource.localities);
        setEmailAddresses(cmcpSource.emailAddresses);
    }

    public void parseSubjectString(String tsObject) {
        // Splits on commas, then splits each token at its first '=' only. Keys match ignoring case
        // and surrounding spaces, values are kept untrimmed, unknown keys are skipped, and values
        // are appended to the existing lists. For example, "CN=host, ou=lab,X=1" adds "host" to
        // common names and "lab" to org units, and ignores X.
        StringTokenizer stTokens = new StringTokenizer(tsObject,",");

        while (stTokens.hasMoreElements()) {
            String sToken = stTokens.nextToken();
            // With a limit of 2, a later '=' stays in the value, so "CN=a=b" yields the value
            // "a=b".
            String [] sPair = sToken.split("=",2);
            String sType = sPair[0];
            String sValue = sPair[1];

            if (sType.trim().compareToIgnoreCase("CN") == 0) {
                addCommonName(sValue);
            }
            else if (sType.trim().compareToIgnoreCase("OU") == 0) {
                addOrgUnit(sValue);
            }
            else if (sType.trim().compareToIgnoreCase("O") == 0) {
                addOrganization(sValue);
            }
            else if (sType.trim().compareToIgnoreCase("C") == 0) {
                addCountry(sValue);
            }
            else if (sType.trim().compareToIgnoreCase("St") == 0) {
                addState(sValue);
            }
            else if (sType.trim().compareToIgnoreCase("L") == 0) {
                addLocality(sValue);
            }
            else if (sType.trim().compareToIgnoreCase("EA") == 0) {
                addEmail(sValue);
            }
        }
    }

    /* Common name */

    public static int validateCommonName(String sName) {
        // Checks run in order: a blank name gives 2, a name over 64 characters gives 16, and a
        // name containing a comma gives 1; otherwise 0. A 70-character name with a comma therefore
        // returns 16.
        if (isBlank(sName)) {
            return 2;
        }
        else if (sName.length() > MAX_COMMON_NAME_LENGTH) {
            return 16;
        }
        if (sName.indexOf(',') >= 0) {
            return 1;
        }
        return 0;
    }

    public void setCommonNames(Vector vCommonNames) {
        // Vector.equals compares the elements in order, so an equal list leaves the old Vector in
        // place and does not mark the node modified.
        if (!(vCommonNames.equals(commonNames))) {
            this.commonNames = vCommonNames;
            propagateModified();
        }
    }

    public Vector getCommonNames() {
        return commonNames;
    }

    public void addCommonName(String sCommonName) {
        // Appends even a duplicate value, and always marks the node modified.
        commonNames.add(sCommonName);
        propagateModified();
    }

    public void removeCommonName(String sCommonName) {
        // Vector.remove drops only the first equal element, and the node is marked modified only
        // if such an element was found.
        if (commonNames.remove(sCommonName)) {
            propagateModified();
        }
    }

    /* Organization */

    public static int validateOrganization(String sName) {
        // Same order of checks as for common names, with the organization limit.
        if (isBlank(sName)) {
            return 2;
        }
        else if (sName.length() > MAX_ORGANIZATION_LENGTH) {
            return 16;
        }
        if (sName.indexOf(',') >= 0) {
            return 1;
        }
        return 0;
    }

    public void setOrganizations(Vector vOrganizations) {
        if (!(vOrganizations.equals(organizations))) {
            this.organizations = vOrganizations;
            propagateModified();
        }
    }

    public Vector getOrganizations() {
        return organizations;
    }

    public void addOrganization(String sOrganization) {
        organizations.add(sOrganization);
        propagateModified();
    }

    public void removeOrganization(String sOrganization) {
        if (organizations.remove(sOrganization)) {
            propagateModified();
        }
    }

    /* Organizational Unit */

    public static int validateOrgUnit(String sName) {
        // Same order of checks as for common names, with the org unit limit.
        if (isBlank(sName)) {
            return 2;
        }
        else if (sName.length() > MAX_ORG_UNIT_LENGTH) {
            return 16;
        }
        if (sName.indexOf(',') >= 0) {
            return 1;
        }
        return 0;
    }

    public void setOrgUnits(Vector vOrgUnits) {
        if (!(vOrgUnits.equals(orgUnits))) {
            this.orgUnits = vOrgUnits;
            propagateModified();
        }
    }

    public Vector getOrgUnits() {
        return orgUnits;
    }

    public void addOrgUnit(String sOrgUnit) {
        orgUnits.add(sOrgUnit);
        propagateModified();
    }

    public void removeOrgUnit(String sOrgUnit) {
        if (orgUnits.remove(sOrgUnit)) {
            propagateModified();
        }
    }

    /* Country */

    public static int validateCountry(String sName) {
        // With a limit of 2, "USA" returns 16, while "U," passes the length check and returns 1
        // for the comma.
        if (isBlank(sName)) {
            return 2;
        }
        else if (sName.length() > MAX_COUNTRY_LENGTH) {
            return 16;
        }
        if (sName.indexOf(',') >= 0) {
            return 1;
        }
        return 0;
    }

    public void setCountries(Vector vCountries) {
        if (!(vCountries.equals(countries))) {
            this.countries = vCountries;
            propagateModified();
        }
    }

    public Vector getCountries() {
        return countries;
    }

    public void addCountry(String sCountry) {
        countries.add(sCountry);
        propagateModified();
    }

    public void removeCountry(String sCountry) {
        if (countries.remove(sCountry)) {
            propagateModified();
        }
    }

    /* State */

    public static int validateState(String sName) {
        // Same order of checks, with the 128-character state limit.
        if (isBlank(sName)) {
            return 2;
        }
        else if (sName.length() > MAX_STATE_LENGTH) {
            return 16;
        }
        if (sName.indexOf(',') >= 0) {
            return 1;
        }
        return 0;
    }

    public void setStates(Vector vStates) {
        if (!(vStates.equals(states))) {
            this.states = vStates;
            propagateModified();
        }
    }

    public Vector getStates() {
        return states;
    }

    public void addState(String sState) {
        states.add(sState);
        propagateModified();
    }

    public void removeState(String sState) {
        if (states.remove(sState)) {
            propagateModified();
        }
    }

    /* Locality */

    public static int validateLocality(String sName) {
        // Same order of checks, with the 128-character locality limit.
        if (isBlank(sName)) {
            return 2;
        }
        else if (sName.length() > MAX_LOCALITY_LENGTH) {
            return 16;
        }
        if (sName.indexOf(',') >= 0) {
            return 1;
        }
        return 0;
    }

    public void setLocalities(Vector vLocalities) {
        if (!(vLocalities.equals(localities))) {
            this.localities = vLocalities;
            propagateModified();
        }
    }

    public Vector getLocalities() {
        return localities;
    }

    public void addLocality(String sLocality) {
        localities.add(sLocality);
        propagateModified();
    }

    public void removeLocality(String sLocality) {
        if (localities.remove(sLocality)) {
            propagateModified();
        }
    }

    /* Email Address */

    public static int validateEmail(String sName) {
        // Same order of checks, with the 128-character email limit. The value's format is not
        // checked.
        if (isBlank(sName)) {
            return 2;
        }
        else if (sName.length() > MAX_EMAIL_LENGTH) {
            return 16;
        }
        if (sName.indexOf(',') >= 0) {
            return 1;
        }
        return 0;
    }

    public void setEmailAddresses(Vector vEmailAddresses) {
        if (!(vEmailAddresses.equals(emailAddresses))) {
            this.emailAddresses = vEmailAddresses;
            propagateModified();
        }
    }

    public Vector getEmailAddresses() {
        return emailAddresses;
    }

    public void addEmail(String sEmail) {
        emailAddresses.add(sEmail);
        propagateModified();
    }

    public void removeEmail(String sEmail) {
        if (emailAddresses.remove(sEmail)) {
            propagateModified();
        }
    }

    public boolean equals(Object oObject) {
         // Equality is the seven lists compared element by element in order; parent and modified
         // state play no part.
         if ((oObject == null) || !(oObject instanceof CertificateParameters)) {
             return false;
         }
         CertificateParameters cmcpSource = (CertificateParameters) oObject;

         if (!equalsNullSafe(cmcpSource.commonNames, this.commonNames)) {
             return false;
         }
         if (!equalsNullSafe(cmcpSource.orgUnits, this.orgUnits)) {
             return false;
         }
         if (!equalsNullSafe(cmcpSource.organizations, this.organizations)) {
             return false;
         }
         if (!equalsNullSafe(cmcpSource.countries, this.countries)) {
             return false;
         }
         if (!equalsNullSafe(cmcpSource.states, this.states)) {
             return false;
         }
         if (!equalsNullSafe(cmcpSource.localities, this.localities)) {
             return false;
         }
         if (!equalsNullSafe(cmcpSource.emailAddresses, this.emailAddresses)) {
             return false;
         }
         return true;
     }

    public String toString() {
        StringBuffer sbResult = new StringBuffer();

        // Output order is CN, OU, O, C, St, L, EA, with each entry followed by a comma. A common
        // name "a" and a country "US" give "CN=a,C=US," before the trim.
        for (int nItemLoop = 0; nItemLoop < commonNames.size(); ++nItemLoop) {
            sbResult.append("CN=" + commonNames.get(nItemLoop) + ",");
        }
        for (int nItemLoop = 0; nItemLoop < orgUnits.size(); ++nItemLoop) {
            sbResult.append("OU=" + orgUnits.get(nItemLoop) + ",");
        }
        for (int nItemLoop = 0; nItemLoop < organizations.size(); ++nItemLoop) {
            sbResult.append("O=" + organizations.get(nItemLoop) + ",");
        }
        for (int nItemLoop = 0; nItemLoop < countries.size(); ++nItemLoop) {
            sbResult.append("C=" + countries.get(nItemLoop) + ",");
        }
        for (int nItemLoop = 0; nItemLoop < states.size(); ++nItemLoop) {
            sbResult.append("St=" + states.get(nItemLoop) + ",");
        }
        for (int nItemLoop = 0; nItemLoop < localities.size(); ++nItemLoop) {
            sbResult.append("L=" + localities.get(nItemLoop) + ",");
        }
        for (int nItemLoop = 0; nItemLoop < emailAddresses.size(); ++nItemLoop) {
            sbResult.append("EA=" + emailAddresses.get(nItemLoop) + ",");
        }
        String sFinalResult = sbResult.toString();
        
        // Remove trailing comma
        if (sFinalResult.endsWith(",")) {
            // Only the final comma is removed; with no values at all the result is an empty
            // string.
            sFinalResult = sFinalResult.substring(0, sFinalResult.lastIndexOf(","));
        }
        return sFinalResult;
    }

    public Object clone() {
        CertificateParameters cmcpClone = (CertificateParameters) super.clone();

        if (commonNames != null) {
            // Each list is copied into a new Vector, so adding to or removing from the clone's
            // lists leaves this object's lists unchanged.
            cmcpClone.commonNames = (Vector) commonNames.clone();
        }
        if (orgUnits != null) {
            cmcpClone.orgUnits = (Vector) orgUnits.clone();
        }
        if (organizations != null) {
            cmcpClone.organizations = (Vector) organizations.clone();
        }
        if (countries != null) {
            cmcpClone.countries = (Vector) countries.clone();
        }
        if (states != null) {
            cmcpClone.states = (Vector) states.clone();
        }
        if (localities != null) {
            cmcpClone.localities = (Vector) localities.clone();
        }
        if (emailAddresses != null) {
            cmcpClone.emailAddresses = (Vector) emailAddresses.clone();
        }
        return cmcpClone;
    }

    /**
     * Leaves vChanges untouched, so this node emits no command lines of its own.
     */
    public void collectChanges(Vector vChanges) {
        
    }

    public void diffAgainst(ValidatorBase ocToCompare, Vector vChanges) {
        
    }
}
