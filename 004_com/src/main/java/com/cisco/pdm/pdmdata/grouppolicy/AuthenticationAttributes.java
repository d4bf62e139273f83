/*
 * Groups six authentication settings of a group policy into one container: five on/off attributes
 * and one integer idle timeout. Each field keeps the int that add returns when its attribute is
 * registered, and each typed getter passes that int back to get and casts the result.
 * setObjectName hands the container's name down to every registered element, so all six attributes
 * carry the same object name.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;

public class AuthenticationAttributes extends ElementContainer {
    /**
     * Lower bound shared by the idle-timeout attribute and checkIdleTimeout. The attribute
     * receives the bound as an int when the field below is initialised, so a later change to this
     * field affects only checkIdleTimeout.
     */
    public static int IDLE_TIMEOUT_MIN = 1;

    public static int IDLE_TIMEOUT_MAX = 35791394;

    /**
     * Holds the registration index of the attribute, not its value; read the attribute through the
     * getter below.
     */
    private int secureUnitAuthentication = add(new Attribute2.BooleanAttribute("secure-unit-authentication"));

    private int userAuthentication = add(new Attribute2.BooleanAttribute("user-authentication"));

    private int ipPhoneBypass = add(new Attribute2.BooleanAttribute("ip-phone-bypass"));

    private int leapBypass = add(new Attribute2.BooleanAttribute("leap-bypass"));

    private int nem = add(new Attribute2.BooleanAttribute("nem"));

    private int userAuthenticationIdleTimeout = add(new Attribute2.IntAttribute("user-authentication-idle-timeout", IDLE_TIMEOUT_MIN, IDLE_TIMEOUT_MAX));

    public void setObjectName(String name) {
        super.setObjectName(name);
        // Walks every registered attribute, in the order add was called, so that each one reports
        // the same owner name.
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            // fill in object names
            ((ValidatorBase) e.nextElement()).setObjectName(name);
        }
    }

    public static int checkIdleTimeout(String value) {
        // Uses the inherited range check with the same bounds, 1 to 35791394, that the attribute
        // enforces.
        return checkIntegerRange(value, IDLE_TIMEOUT_MIN, IDLE_TIMEOUT_MAX);
    }

    public Attribute2.BooleanAttribute getSecureUnitAuthentication() {
        return (Attribute2.BooleanAttribute) get(secureUnitAuthentication);
    }

    public Attribute2.BooleanAttribute getUserAuthentication() {
        return (Attribute2.BooleanAttribute) get(userAuthentication);
    }

    public Attribute2.BooleanAttribute getIpPhoneBypass() {
        return (Attribute2.BooleanAttribute) get(ipPhoneBypass);
    }

    public Attribute2.BooleanAttribute getLeapBypass() {
        return (Attribute2.BooleanAttribute) get(leapBypass);
    }

    public Attribute2.BooleanAttribute getNem() {
        return (Attribute2.BooleanAttribute) get(nem);
    }

    public Attribute2.IntAttribute getUserAuthenticationIdleTimeout() {
        return (Attribute2.IntAttribute) get(userAuthenticationIdleTimeout);
    }

}
