package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.MapData.MapEntry;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * A trusted certificate stored under an alias.
 *
 */
public class TrustedCertificate extends com.cisco.idscommon.data.base.IDSObject
{
    /**
     * alias is the object key and the map key in the configuration.
     */
    private String alias;
    private static final String CERTIFICATE_ATTR = "certificate";
    private String certificate;
    /**
     * subject and issuer start as "", so the two-argument constructor and parse() leave them
     * non-null for equals() and hashCode().
     */
    private String subject = "";
    private String issuer = "";

    /**
     * Constructor.
     *
     * @param  parent container for this certificate
     *
     */
    public TrustedCertificate(IDSObject parent)
    {
        super(parent);
    }

    /**
     * Creates a new <code>TrustedCertificate</code> object.
     *
     * @param alias alias this certificate is under
     * @param issuer name of the party that this cert was issued for
     *
     */
    public TrustedCertificate(String alias, String certificate,
            String subject, String issuer)
    {
        // All four values are required. A null throws before any field is set.
        if (alias == null || subject == null || issuer == null ||
                certificate == null)
        {
            throw new NullPointerException();
        }

        this.alias = alias;
        this.subject = subject;
        this.issuer = issuer;
        this.certificate = certificate;
    }

    /**
     * Creates a new <code>TrustedCertificate</code> object.
     *
     * @param alias alias to use for the certificate being uploaded
     * @param certificate base 64 encoded certificate data
     *
     */
    public TrustedCertificate(String alias, String certificate)
    {
        // subject and issuer keep their "" defaults here.
        if (alias == null || certificate == null)
            throw new NullPointerException();

        this.alias = alias;
        this.certificate = certificate;
    }

    /**
     * True if this and the given object are equal, otherwise false.
     *
     * @param obj
     *
     * @return true if this and the given object are equal
     */
    public boolean equals(Object obj)
    {
        TrustedCertificate test;

        if ((obj == null) || !(obj instanceof TrustedCertificate))
            return false;

        test = (TrustedCertificate)obj;

        // The certificate body is not part of equality. generateDelta() therefore compares it
        // separately.
        if (InputValidator.objectsEqual(alias, test.alias) == false ||
            InputValidator.objectsEqual(subject, test.subject) == false ||
            InputValidator.objectsEqual(issuer, test.issuer) == false)
        {
            return false;
        }

        return true;
    }

    /**
     * Gets the hash code for this entry.
     *
     * @return the hash code of this entry
     */
    public int hashCode()
    {
        // Uses the same three fields as equals().
        int hash = 0;

        if(alias != null)
        {
            hash = alias.hashCode();
        }
        if(subject != null)
        {
            hash += subject.hashCode();
        }
        if(issuer != null)
        {
            hash += issuer.hashCode();
        }
        return hash;
    }

    /**
     * Gets the object's key.
     *
     * @return key for this object
     *
     */
    public String getObjectKey()
    {
        // A null alias yields the key "null".
        return ( String.valueOf(alias));
    }

    /**
     * Gets the certificate info from the conf file.
     *
     * @exception Exception if the parse fails.
     */
    public void parse() throws Exception
    {
        // xPath must already point at this certificate's entry. Only alias and certificate are
        // read, so subject and issuer stay as they were.
        MapEntry mapEntry = (MapEntry)((Sensor)getRoot()).
            getComponentIdconf("trustedCertificates").getWorkingRoot().findItem(
            xPath);

        alias = new String(mapEntry.getValue());

        VariableItem certVar =
            (VariableItem)mapEntry.findItem(CERTIFICATE_ATTR);

        certificate = certVar.getValue();
    }

    /**
     * Generate the XML string to delete this certificate.
     *
     * @exception Exception if any XML generation occurs.
     */
    public void generateDelete() throws Exception
    {
        // Certificates that were never stored have no entry to process.
        if (alias == null || xPath == null)
            return;

        MapEntry mapEntry = (MapEntry)((Sensor)getRoot()).
            getComponentIdconf("trustedCertificates").getWorkingRoot().findItem(
            xPath);
        MapData mapData = (MapData)mapEntry.getParent();

        mapData.isVisible(mapEntry);
    }

    /**
     * Generate all of the changes made to this certificate in XML.
     *
     * @param defaultEntry the default settings for the existing certificate
     *
     * @exception Exception if any XML generation occurs
     */
    public void generateDelta(IDSObject defaultEntry) throws Exception
    {
        MapEntry mapEntry;
        MapData mapData;
        TrustedCertificate defTC = (TrustedCertificate)defaultEntry;

        // exit if data has not changed, or required values are null
        if (alias == null || certificate == null || equals(defTC) == true)
            return;

        ConfigManager cfgMgr =
            ((Sensor)getRoot()).getComponentIdconf("trustedCertificates");

        // A new certificate gets a new entry keyed by alias under the container's path. xPath then
        // switches to that entry.
        if (defTC == null)  // new entry
        {
            xPath = ((TrustedCertificates)this.getParent2()).getXPath();
            mapData = (MapData)cfgMgr.getWorkingRoot().findItem(xPath);
            mapEntry = (MapEntry)mapData.createItem(alias.toString());

            mapData.isDeletable(mapEntry);
            xPath = mapEntry.getXPath();
        }
        else  // existing entry
        {
            // An existing certificate reuses the default's path, so the entry is looked up under
            // the default's alias.
            xPath = defTC.xPath;
            mapEntry = (MapEntry)cfgMgr.getWorkingRoot().findItem(xPath);
        }

        // Needed because equals() ignores the certificate data. A new entry always has its data
        // written.
        if (defTC == null || certificate.equals(defTC.certificate) == false)
        {
            VariableItem certVar = (VariableItem)
                mapEntry.findItem(CERTIFICATE_ATTR);
            certVar.setValue(certificate);
        }
    }

    /**
     * Get the alias that this certificate is under.
     *
     * @return the alias that this certificate is under
     */
    public String getAlias()
    {
        return alias;
    }

    /**
     * Set the alias that this certificate is under.
     *
     * @param value the alias that this certificate is under
     */
    public void setAlias(String value)
    {
        // A value equal to the current one changes nothing and notifies no one. Null is accepted.
        if (InputValidator.objectsEqual(alias, value) == false)
        {
            alias = value;
            propagateModified();
        }
    }

    /**
     * Get the subject.
     *
     * @return the subject
     */
    public String getSubject()
    {
        return subject;
    }

    /**
     * Set the subject.
     *
     * @param subj the subject
     */
    public void setSubject(String subj)
    {
        // Unlike setAlias(), this does not call propagateModified().
        subject = subj;
    }

    /**
     * Gets the issuer that this certificate is for.
     *
     * @return the issuer that this certificate is for
     */
    public String getIssuer()
    {
        return issuer;
    }

    /**
     * Set the issuer that this certificate is for.
     *
     * @param value the issuer that this certificate is for
     */
    public void setIssuer(String value)
    {
        // Unlike setAlias(), this does not call propagateModified().
        issuer = value;
    }

    /**
     * Gets the certificate data.
     *
     * @return the certificate data
     */
    public String getCertificate()
    {
        return certificate;
    }

    /**
     * Set the certificate data.
     *
     * @param value the certificate data
     */
    public void setCertificate(String value)
    {
        if (InputValidator.objectsEqual(certificate, value) == false)
        {
            certificate = value;
            propagateModified();
        }
    }
}
