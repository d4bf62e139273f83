/*
 * Models how a username is taken from a client certificate: from a certificate attribute with an
 * optional OU attribute, from a script, or from the entire name, plus an optional pre-fill flag.
 * The setters keep these modes exclusive: choosing script or entire name clears both attributes,
 * and setting an attribute turns the other two modes off. Setters call setModified only when a
 * value actually changes. generateDelta compares against a reference, or fresh defaults, and
 * appends the matching http username-from-certificate commands.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class HttpUsernameConfig extends ConfigObject {
    private boolean useScript;

    private boolean useEntireName;

    /**
     * Defaults CN and OU also serve as the baseline when generateDelta gets a null reference.
     */
    private String certAttribute = "CN";

    private String ouAttribute = "OU";

    /**
     * Only marks the object modified once; it does not affect generateDelta output.
     */
    private boolean touched;

    private boolean preFillUsername;

    /**
     * Matching in isSupportedAttribute is exact and case-sensitive, so "cn" is rejected.
     */
    public static final String[] SUPPORTED_ATTRIBUTES = {"C", "CN", "DNQ", "EA", "GENQ", "GN", "I", "L", "N", "O", "OU", "SER", "SN", "SP", "T", "UID",
        "UPN"};

    public boolean isPreFillUsername() {
        return preFillUsername;
    }

    /**
     * Leaves the attributes intact in either direction; only a real change calls setModified.
     */
    public void setPreFillUsername(boolean preFillUsername) {
        if (this.preFillUsername != preFillUsername) {
            this.preFillUsername = preFillUsername;
            if (this.preFillUsername) {
            	// Do not clear certAttribute, ouAttribute
            }
            setModified();
        }
    }

    public boolean isUseEntireName() {
        return useEntireName;
    }

    /**
     * Turning the mode off does not restore the cleared attributes, so certAttribute stays null
     * until setCertAttribute is called.
     */
    public void setUseEntireName(boolean useEntireName) {
        if (this.useEntireName != useEntireName) {
            this.useEntireName = useEntireName;
            if (this.useEntireName) {
                this.useScript = false;
                this.ouAttribute = null;
                this.certAttribute = null;
            }
            setModified();
        }
    }

    public boolean isUseScript() {
        return useScript;
    }

    public void setUseScript(boolean useScript) {
        if (this.useScript != useScript) {
            this.useScript = useScript;
            if (this.useScript) {
                this.useEntireName = false;
                this.ouAttribute = null;
                this.certAttribute = null;
            }
            setModified();
        }
    }

    public void markTouched() {
        if (touched == false) {
            touched = true;
            setModified();
        }
    }

    /**
     * Throws IllegalAccessError while certAttribute is null, i.e. after script or entire-name mode
     * cleared it.
     */
    public String getCertAttribute() {
        if (certAttribute == null) {
            throw new IllegalAccessError();
        }
        return certAttribute;
    }

    /**
     * Null and unsupported names throw before any state changes; a new value switches back to
     * attribute mode.
     */
    public void setCertAttribute(String certAttribute) {
        if (!isSupportedAttribute(certAttribute)) {
            throw new IllegalArgumentException();
        }
        if (!bothEqual(certAttribute, this.certAttribute)) {
            this.certAttribute = certAttribute;
            this.useScript = false;
            this.useEntireName = false;
            setModified();
        }
    }

    /**
     * Guards on certAttribute, not ouAttribute, so it can still return null when OU was cleared.
     */
    public String getOuAttribute() {
        if (certAttribute == null) {
            throw new IllegalAccessError();
        }
        return ouAttribute;
    }

    public void setOuAttribute(String ouAttribute) {
        // An empty OU is allowed and stored as null, meaning no OU attribute; anything else must
        // be a supported attribute.
        if (!isEmptyString(ouAttribute) && !isSupportedAttribute(ouAttribute)) {
            throw new IllegalArgumentException();
        }

        if (isEmptyString(ouAttribute)) {
            ouAttribute = null;
        }

        if (!bothEqual(ouAttribute, this.ouAttribute)) {
            this.ouAttribute = ouAttribute;
            this.useScript = false;
            this.useEntireName = false;
            setModified();
        }
    }

    public static final boolean isSupportedAttribute(String attr) {
        if (attr == null) {
            return false;
        }

        for (int i = 0; i < SUPPORTED_ATTRIBUTES.length; i++) {
            if (attr.equals(SUPPORTED_ATTRIBUTES[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> delta) {
    }

    @Override
    public void generateDelta(ConfigObject ref, Vector<ConfigSetting> delta) {
        // A null reference is compared against a fresh instance, i.e. CN/OU with every flag off.
        HttpUsernameConfig base;
        if (ref == null)
            base = new HttpUsernameConfig();
        else
            base = (HttpUsernameConfig) ref;

        String preFillUsernameString = "";
        if (preFillUsername) {
        	preFillUsernameString = " pre-fill-username";
        }
        
        // The attribute pair goes to addPairDeltaSimple with a template. If the pair is unchanged
        // but pre-fill flipped, the line is rebuilt directly; e.g. CN, no OU, pre-fill on gives
        // "http username-from-certificate CN pre-fill-username".
        if (certAttribute != null) {
            addPairDeltaSimple(
                    delta, 
                    base.certAttribute, 
                    certAttribute, 
                    base.ouAttribute, 
                    ouAttribute, 
                    "http username-from-certificate {0} {1}" + preFillUsernameString);
            
             if (bothEqual(base.ouAttribute, this.ouAttribute) &&
                 bothEqual(base.certAttribute, this.certAttribute)) {
                 if(base.preFillUsername != this.preFillUsername) {
                     appendLine(delta, "http username-from-certificate " + certAttribute + (ouAttribute == null ? "" : " " + ouAttribute) + preFillUsernameString);
                 }
             }
        }
 
        // Script and entire-name commands are emitted when the mode was just switched on or the
        // pre-fill flag changed; nothing is emitted when a mode is switched off.
        if (useScript) {
            if (base.useScript != useScript) {
                appendLine(delta, "http username-from-certificate use-script" + preFillUsernameString);
            } else if(base.preFillUsername != this.preFillUsername) {
                appendLine(delta, "http username-from-certificate use-script" + preFillUsernameString);
            }
        } else if (this.isUseEntireName()) {
            if (base.useEntireName != useEntireName) {
                appendLine(delta, "http username-from-certificate use-entire-name" + preFillUsernameString);
            } else if(base.preFillUsername != this.preFillUsername) {
                appendLine(delta, "http username-from-certificate use-entire-name" + preFillUsernameString);
            }
        } 

    }
}
