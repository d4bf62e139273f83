/*
 * Models one certificate of a trustpoint's chain as a config object. It is filled either from JSON
 * through the annotated getters and setters, or by fetchCertificates, which runs the show command,
 * splits its output into blank-line-separated blocks and has parseInto read each block's labelled
 * fields into a new instance. Most setters mark the object modified only when the value really
 * changes, and that marking is gated by suppressModified, which resetModified turns on.
 * generateDelta writes the old certificate's delete lines and then re-enters the PEM body under
 * the owning trustpoint's chain mode. Both generators expect the owner to be a KeyedCollection
 * whose owner is a CaTrustpoint.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A PKI certificate belonging to a trustpoint.
 * The type is one of "CA", "RA Encryption", "RA Signature", "RA General",
 * "Identity Encryption", "Identity Signature", "Identity General" or "Self Enrolled".
 */
@JsonIgnoreProperties( value = { "selfLink" } )
@JsonPropertyOrder(
{
    "kind",
    "type",
    "serialNumber",
    "status",
    "usage",
    "publicKeyType",
    "crlDP",
    "validityStartDate",
    "validityEndDate",
    "issuer",
    "subject",
    "associatedTP",
    "signatureAlgorithm"
})
public class CaCertificate extends ConfigObject
{
	// Certificate types
    public static final String TYPE_CA = "CA";
    public static final String TYPE_RA_ENCRYPTION = "RA Encryption";
    public static final String TYPE_RA_SIGNATURE = "RA Signature";
    public static final String TYPE_RA_GENERAL = "RA General";

    public static final String TYPE_IDENTITY_ENCRYPTION = "Identity Encryption";
    public static final String TYPE_IDENTITY_SIGNATURE = "Identity Signature";
    public static final String TYPE_IDENTITY_GENERAL = "Identity General";
    
    public static final String TYPE_SELF_ENROLLED = "Self Enrolled";

    public static final String SHOW_CERTIFICATE_PREFIX = "show crypto ca certificate ";

    // True stands for a certificate whose status text contains Available; parseInto sets every
    // other parsed status to not enrolled.
    public static boolean STATUS_ENROLLED = true;
    public static boolean STATUS_NOT_ENROLLED = false;

	private String type;

    // New certificates start enrolled, so generateDelete removes the certificate rather than
    // cancelling enrollment unless status has been cleared.
    private boolean status = STATUS_ENROLLED;

	private String serialNumber;

	private String usage;

	private String publicKeyType;

	private String crlDp;

	private String validityStartDate;
	
	private String fingerprint;
	
	private String validityEndDate;

	// Set only through setTrustpoints or setAssociatedTrustpoints; it is left out of equals, and
	// updateReferences rebinds its entries to the registry.
	private Trustpoint[] trustpoints;

	// Issuer and subject hold one trimmed name line per element, as built by splitLines; neither
	// takes part in equals.
	private Vector issuer;

	private Vector subject;

    // PEM body written out by generateDelta, which trims it before tokenizing, so it must be
    // non-null there.
    private String pemData;

    private String signatureAlgorithm;

    private String subjectDn;

    private String alternateSubjectName;

    // While true, setModified does nothing, so field changes stop reaching the parent's modified
    // state; resetModified turns it on.
    private boolean suppressModified = false;

    /**
     * Trustpoint this certificate belongs to; its name is the key used by the REST API.
     */
    Trustpoint parentInterface;

	// Used by fetchCertificates; it does no parent setup, so issuer and subject start null and no
	// response parser is set, and it is the only constructor that sets parentInterface, which
	// getDMObjectKeyForRestApi reads.
	public CaCertificate( Trustpoint parentInterface) 
	{
		this.parentInterface = parentInterface;
	}
	
	public CaCertificate( ConfigObject parent )
	{
        this( parent, null, null );
	}

    // Starts issuer and subject as empty vectors and installs the default response filter; type
    // and serial may be null, as the one-argument form passes.
    public CaCertificate( ConfigObject parent, String type, String serialNumber )
    {
        super( parent );
        this.type = type;
        this.serialNumber = serialNumber;
        issuer = new Vector();
        subject = new Vector();
        setResponseParser( ResponseParser.defaultFilter );
    }


    // Returns 0 for any of the eight type constants and 1 for anything else, including null or a
    // different case such as "ca".
    public static int getTypeCode( String certType )
    {
        if ( TYPE_CA.equals( certType ) ||
             TYPE_RA_ENCRYPTION.equals( certType ) || TYPE_RA_SIGNATURE.equals( certType ) || TYPE_RA_GENERAL.equals( certType ) ||
             TYPE_IDENTITY_ENCRYPTION.equals( certType ) || TYPE_IDENTITY_SIGNATURE.equals( certType ) || TYPE_IDENTITY_GENERAL.equals( certType ) ||
             TYPE_SELF_ENROLLED.equals( certType ) )
        {
            return (0);
        }
        return (1);
    }
    
    // Setters compare old and new with bothEqual, so setting the same value again leaves the
    // modified flag alone.
    @JsonProperty("type")
    public void setType( String type )
    {
        if ( !bothEqual( type, this.type ) )
        {
            this.type = type;
            setModified();
        }
    }

    @JsonProperty("type")
    public String getType()
    {
        return (this.type);
    }

    @JsonProperty("serialNumber")
    public void setSerialNumber( String serialNumber )
    {
        if ( !bothEqual( serialNumber, this.serialNumber ) )
        {
            this.serialNumber = serialNumber;
            setModified();
        }
    }

    @JsonProperty("serialNumber")
    public String getSerialNumber()
    {
        return (this.serialNumber);
    }

    @JsonProperty("status")
    public void setStatus( boolean status )
    {
        if ( status != this.status )
        {
            this.status = status;
            setModified();
        }
    }

    @JsonProperty("status")
    public boolean getStatus()
    {
        return (this.status);
    }

    @JsonProperty("usage")
    public void setUsage( String usage )
    {
        if ( !bothEqual( usage, this.usage ) )
        {
            this.usage = usage;
            setModified();
        }
    }

    @JsonProperty("usage")
    public String getUsage()
    {
        return (this.usage);
    }

    @JsonProperty("publicKeyType")
    public void setPublicKeyType( String publicKeyType )
    {
        if ( !bothEqual( publicKeyType, this.publicKeyType ) )
        {
            this.publicKeyType = publicKeyType;
            setModified();
        }
    }

    @JsonProperty("publicKeyType")
    public String getPublicKeyType()
    {
        return (this.publicKeyType);
    }

    @JsonProperty("crlDP")
    public void setCrlDp( String crlDp )
    {
        if ( !bothEqual( crlDp, this.crlDp ) )
        {
            this.crlDp = crlDp;
            setModified();
        }
    }

    @JsonProperty("crlDP")
    public String getCrlDp()
    {
        return (this.crlDp);
    }

    @JsonProperty("validityStartDate")
    public void setValidityStartDate( String validityStartDate )
    {
        if ( !bothEqual( validityStartDate, this.validityStartDate ) )
        {
            this.validityStartDate = validityStartDate;
            setModified();
        }
    }

    @JsonProperty("validityStartDate")
    public String getValidityStartDate()
    {
        return (this.validityStartDate);
    }
    
    // Has no JSON annotation; the fingerprint is set by parseInto and still counts in equals.
    public void setFingerprint( String fingerprint )
    {
        if ( !bothEqual( fingerprint, this.fingerprint ) )
        {
            this.fingerprint = fingerprint;
            setModified();
        }
    }
    
    public String getFingerprint()
    {
        return (this.fingerprint);
    }

    @JsonProperty("validityEndDate")
    public void setValidityEndDate( String validityEndDate )
    {
        if ( !bothEqual( validityEndDate, this.validityEndDate ) )
        {
            this.validityEndDate = validityEndDate;
            setModified();
        }
    }

    @JsonProperty("validityEndDate")
    public String getValidityEndDate()
    {
        return (this.validityEndDate);
    }

    // Stores the given vector itself rather than a copy.
    @JsonProperty("issuer")
    public void setIssuer( Vector issuer )
    {
        if ( !bothEqual( issuer, this.issuer ) )
        {
            this.issuer = issuer;
            setModified();
        }
    }

    @JsonProperty("issuer")
    public Vector getIssuer()
    {
        return (this.issuer);
    }

    @JsonProperty("subject")
    public void setSubject( Vector subject )
    {
        if ( !bothEqual( subject, this.subject ) )
        {
            this.subject = subject;
            setModified();
        }
    }

    @JsonProperty("subject")
    public Vector getSubject()
    {
        return (this.subject);
    }

    /**
     * Sets the trustpoints from a whitespace- or comma-separated list of names; unknown names are skipped.
     * @param strAssociatedTrustpiont
     */
    @JsonProperty("associatedTP")
    public void setAssociatedTrustpoints( String strAssociatedTrustpiont )
    {
        // A name is kept only if the current device's trustpoint registry has it; e.g. "tp1, tp2
        // bad" with tp1 and tp2 registered yields a two-element array in that order.
        Vector tp = new Vector();

        // Input must be non-null; splitting on whitespace and commas accepts both "a,b" and "a b",
        // and no empty tokens come out.
        strAssociatedTrustpiont = strAssociatedTrustpiont.trim();
        StringTokenizer st = new StringTokenizer( strAssociatedTrustpiont, " \t\n\r\f," );
        
        int j=0;
        while ( st.hasMoreTokens() )
        {
            String temp = st.nextToken();
            if ( MainFrameController.currentDevice()
                               .getTrustpointRegistry()
                               .containsKey( temp ) )
            {
                tp.add( temp );
            }
            j++;
        }

        // A second pass resolves each kept name to its registry entry; the modified flag is not
        // touched, because setTrustpoints does not call setModified.
        Trustpoint[] associatedTrustpiontArray = new Trustpoint[ tp.size() ];
        for ( int i = 0; i < tp.size(); ++i )
        {
            associatedTrustpiontArray[i] =
               (Trustpoint) MainFrameController.currentDevice()
                                           .getTrustpointRegistry()
                                           .get( (String) tp.get( i ) );
        }
        setTrustpoints( associatedTrustpiontArray );
    }

    public void setTrustpoints( Trustpoint[] trustpoints )
    {
        this.trustpoints = trustpoints;
        
    }

    public Trustpoint[] getTrustpoints()
    {
        return (this.trustpoints);
     }

    /**
     * This is a getter for JSON, if you actually want the trustpoint entities, use "getTrustpoints".
     */
    @JsonProperty("associatedTP")
    public String getAssociatedTrustpoints()
    {
        // E.g. trustpoints named tp1 and tp2 give "tp1, tp2"; a null or empty array gives the
        // empty string.
        String str = "";
        if ( trustpoints != null )
        {
            if ( trustpoints.length > 0 )
            {
                str = trustpoints[0].getTrustpointName();
                for ( int i = 1; i < trustpoints.length; i++ )
                {
                    str += ", " + trustpoints[i].getTrustpointName();
                }
            }
        }
        return (str);
    }
    
    public void setSubjectDn(String subjectDn)
    {
        if (!bothEqual(subjectDn, this.subjectDn))
        {
            this.subjectDn = subjectDn;
            setModified();
        }
    }

    public String getSubjectDn()
    {
        return (this.subjectDn);
    }

    public void setAlternateSubjectName(String alternateSubjectName)
    {
        if (!bothEqual(alternateSubjectName, this.alternateSubjectName))
        {
            this.alternateSubjectName = alternateSubjectName;
            setModified();
        }
    }

    public String getAlternateSubjectName()
    {
        return (this.alternateSubjectName);
    }

    // Unlike the other setters this one never marks the object modified, though the value is
    // compared in equals.
    @JsonProperty("signatureAlgorithm")
    public void setSignatureAlgorithm( String signatureAlgorithm )
    {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    @JsonProperty("signatureAlgorithm")
    public String getSignatureAlgorithm()
    {
        return (this.signatureAlgorithm);
    }
    
    public void setPemData(String pemData)
    {
        if (!bothEqual(pemData, this.pemData))
        {
            this.pemData = pemData;
            setModified();
        }
    }
    
    // The type string is the object key and the basis of hashCode; a null type gives a null key.
    @Override
    public String getObjectKey()
    {
        return (this.type);
    }

    /**
     * Returns the name of the trustpoint this certificate belongs to.
     */
    @Override
    public String getDMObjectKeyForRestApi() {
        return (this.parentInterface.getTrustpointName());
    }

    // Joins the issuer names with CertTrustPoints.joinStrings and appends ":" plus the serial when
    // present; a null issuer gives "" even if a serial exists.
    public String getIssuerSerialString()
    {
        String issSerial = "";
        if( getIssuer() == null )
        {
            return (issSerial); 
        }
        
        issSerial = CertTrustPoints.joinStrings( getIssuer() );
               
        if( getSerialNumber() != null)
        {
            issSerial += ":" + getSerialNumber();
        }
        return (issSerial);
    }

    // Maps CA and RA types to their CLI keyword with a trailing space; identity and self-enrolled
    // types give "" and a null type gives null.
    private String getTypeKeyword()
    {
        if ( type == null )
        {
            return (null);
        }
        if ( type.equals( TYPE_CA ) )
        {
            return ("ca ");
        }
        if ( type.equals( TYPE_RA_ENCRYPTION ) )
        {
            return ("ra-encrypt ");
        }
        if ( type.equals( TYPE_RA_SIGNATURE ) )
        {
            return ("ra-sign ");
        }
        if ( type.equals( TYPE_RA_GENERAL ) )
        {
            return ("ra-general ");
        }
        return ("");
    }


	@Override
	public int hashCode()
    {
	    // Hashes only the key; since equals requires equal types, equal certificates always share
	    // a hash.
	    return getObjectKey() == null ? 0 : getObjectKey().hashCode();
    }
	
	// Compares type, status and every string field except fingerprint's JSON peers issuer, subject
	// and trustpoints, so certificates differing only in those lists count as equal.
	@Override
	public boolean equals( Object other )
	{
        if ( other == null || !( other instanceof CaCertificate ) )
        {
            return (false);
        }

		CaCertificate that = (CaCertificate) other;
        if ( !bothEqual( that.type, this.type ) )
		{
			return (false);
		}
        if (that.status != this.status)
        {
            return (false);        
        }

		if ( !bothEqual( that.serialNumber, this.serialNumber ) )
		{
			return (false);
		}
		if ( !bothEqual( that.usage, this.usage ) )
		{
			return (false);
		}
		if ( !bothEqual( that.publicKeyType, this.publicKeyType ) )
		{
			return (false);
		}
		if ( !bothEqual( that.crlDp, this.crlDp ) )
		{
			return (false);
		}
		if ( !bothEqual( that.validityStartDate, this.validityStartDate ) )
		{
			return (false);
		}
		if ( !bothEqual( that.fingerprint, this.fingerprint ) )
        {
            return (false);
        }
		if ( !bothEqual( that.validityEndDate, this.validityEndDate ) )
		{
			return (false);
		}
        if ( !bothEqual( that.pemData, this.pemData ) )
        {
            return (false);
        }
        if ( !bothEqual( that.subjectDn, this.subjectDn ) )
        {
            return (false);
        }
        if ( !bothEqual( that.alternateSubjectName, this.alternateSubjectName ) )
        {
            return (false);
        }
        if ( !bothEqual( that.getSignatureAlgorithm(), this.getSignatureAlgorithm() ) )
        {
            return (false);
        }
		return (true);
	}

    // Opens or closes the path from setters to the parent's modified flag; call it with false
    // after resetModified to have changes tracked again.
    public void setSuppressModified(boolean suppressed)
    {
        suppressModified = suppressed;
    }

    public boolean getSuppressModified()
    {
        return (suppressModified);
    }

    @Override
    public void generateDelete( Vector outputLines )
    {
        // The owner chain must be KeyedCollection then CaTrustpoint, or the casts throw
        // ClassCastException.
        String trustpointName = ( (CaTrustpoint) ( (KeyedCollection) getOwner() ).getOwner() ).getTrustpointName();

        // Enrolled: enter the chain mode and remove this certificate by type keyword and serial;
        // otherwise cancel the trustpoint's enrollment.
        if ( status == STATUS_ENROLLED )
        {
            setModeCommand( "crypto ca certificate chain " + trustpointName );
            addLine( outputLines, "no certificate " + getTypeKeyword() + " " + serialNumber + " noconfirm" );
        }
        else
        {
            addLine( outputLines, "no crypto ca enroll " + trustpointName );
        }
    }

    
	@Override
	public void generateDelta( ConfigObject other, Vector outputLines )
    {
        // Unenroll lines are gathered on a separate stack and appended after the main lines, so
        // any unenrollment comes last.
        Stack unenrollLines = new Stack();
        generateDelta( other, unenrollLines, outputLines );
        outputLines.addAll( unenrollLines );
	}

	@Override
	public void generateDelta( ConfigObject other, Stack unenrollLines, Vector outputLines )
	{
        // A null old value means a new certificate, so only the add lines are produced.
        if (other != null && !(other instanceof CaCertificate))
        {
            throw new IllegalArgumentException();
        }

		CaCertificate oldValues = (CaCertificate)other;
        if (oldValues != null)
        {
            // The old certificate's delete lines come first, so the re-entered PEM data replaces
            // it.
            oldValues.generateDelete( outputLines );
        }

        String trustpointName = ( (CaTrustpoint) ( (KeyedCollection) getOwner() ).getOwner() ).getTrustpointName();

        // The mode text names the owning chain followed by the certificate command with type
        // keyword and serial number.
        setModeCommand("crypto ca certificate chain " + trustpointName + '\u012c' +
                       "certificate " + getTypeKeyword() + " " + serialNumber);

        pemData = pemData.trim();
        StringTokenizer pemTokenizer = new StringTokenizer(pemData, "\n");
        while (pemTokenizer.hasMoreTokens())
        {
            // Split long PEM lines into chunks of 512 characters.
            String line = pemTokenizer.nextToken();
            // E.g. a 1100-character line becomes chunks of 512, 512 and 76; a line of exactly 512
            // characters gives one chunk and no empty remainder.
            while ( line.length() >= 512 )
            {
                String cmdline = line.substring( 0, 512 );
                line = line.substring( 512 );
                addLine( outputLines, cmdline );
            }
            if ( line.length() > 0 )
            {
                addLine( outputLines, line );
            }
        }
        // Ends the PEM entry opened by the certificate mode command.
        addLine( outputLines, "quit" );
    }
	
	@Override
	public void setModified()
	{
	    // Forwards to the parent only while suppression is off.
	    if ( !suppressModified )
	    {
	        super.setModified();
	    }
	}
	
	@Override
	public void resetModified()
	{
	    super.resetModified();
	    // Clearing the flag also turns suppression on, so later setter calls leave the object
	    // unmodified until setSuppressModified(false).
	    suppressModified = true;
	}

    @Override
    public void updateReferences()
    {
        super.updateReferences();
        if( trustpoints != null )
        {
            for (int i = 0; i< trustpoints.length;i++)
            {
                // Swaps each trustpoint for the registry entry of the same name from the firewall,
                // so the array points at the registry's objects.
                trustpoints[i] = (Trustpoint)getFirewall().getTrustpointRegistry().get( trustpoints[i].getTrustpointName() );
            }
        }
    }

    @Override
    public ObjectType getKind()
    {
        return (ObjectType.CERTIFICATE_DETAILS);
    }
    
    public static String buildShowCommand( Trustpoint trustpoint )
    {
        // E.g. a trustpoint named tp1 gives "show crypto ca certificate tp1".
        String cmd = SHOW_CERTIFICATE_PREFIX + trustpoint.getTrustpointName();
        return (cmd);
    }
    
    /**
     * Fetches all certificates associated with the trustpoint.
     */
    public static List <CaCertificate> fetchCertificates( ErrorResponse verr, Trustpoint trustpoint )
    {
        String showCmd = buildShowCommand( trustpoint );

        try
        {
            String resultOutPut = runCommand( showCmd );
            // Returns null when the command fails or prints nothing, since runCommand reports
            // failure as ""; otherwise there is one certificate per block.
            if ( isEmptyString( resultOutPut ) )
            {
                return ( null );
            }
            List <CaCertificate> certificates = new ArrayList <CaCertificate>();
            // Certificates in the command output are separated by blank lines
            for ( String cert : resultOutPut.split( "\\n\\n" ) )
            {
                CaCertificate certObject = new CaCertificate( trustpoint );
                // The newline is added back so a field on the block's last line still finds its
                // newline end marker, and the first-line cut in parseInto always finds a newline.
                parseInto( cert + "\n", certObject );
                certificates.add( certObject );
            }
            return ( certificates );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return ( null );
        }
    }

    /**
     * Fills a certificate from one block of "show crypto ca certificate" output, reading the same
     * labels as 001's cert/ui/CertTrustPoints.populateEntry. The type comes from the first line
     * ("CA" before the RA labels); an identity certificate's type follows its usage.
     */
    private static void parseInto( String section, CaCertificate certObject )
    {
        // Any status text containing Available counts as enrolled; a missing Status line leaves
        // the default enrolled state.
        String field = CertTrustPoints.extractBetween( section, "Status:", "\n" );
        if ( field != null )
        {
            certObject.setStatus( field.indexOf( "Available" ) != -1 ? STATUS_ENROLLED : STATUS_NOT_ENROLLED );
        }
        certObject.setSerialNumber( CertTrustPoints.extractBetween( section, "Serial Number:", "\n" ) );
        certObject.setUsage( CertTrustPoints.extractBetween( section, "Usage:", "\n" ) );
        certObject.setPublicKeyType( CertTrustPoints.extractBetween( section, "Public Key Type:", "\n" ) );
        // The CRL value runs up to the Validity Date label, so it can span several lines.
        certObject.setCrlDp( CertTrustPoints.extractBetween( section, "CRL Distribution Points:", "Validity Date:" ) );
        certObject.setValidityStartDate( CertTrustPoints.extractBetween( section, "start date:", "\n" ) );
        certObject.setValidityEndDate( CertTrustPoints.extractBetween( section, "end   date:", "\n" ) );
        certObject.setAssociatedTrustpoints( CertTrustPoints.getAssociatedTrustpoints( section ) );
        // Subject ends at the CRL label when present, else at Validity Date; issuer is whatever
        // lies between Issuer Name and Subject Name.
        certObject.setSubject( splitLines( CertTrustPoints.extractBetween( section, "Subject Name:",
                section.indexOf( "CRL Distribution Points:" ) != -1 ? "CRL Distribution Points:" : "Validity Date:" ) ) );
        certObject.setIssuer( splitLines( CertTrustPoints.extractBetween( section, "Issuer Name:", "Subject Name:" ) ) );
        certObject.setSignatureAlgorithm( CertTrustPoints.extractBetween( section, "Signature Algorithm:", "\n" ) );
        certObject.setFingerprint( CertTrustPoints.extractBetween( section, "Fingerprint:", "\n" ) );
        // The first line names the certificate kind; usage falls back to "" so the identity checks
        // work when Usage is missing.
        String first = section.substring( 0, section.indexOf( '\n' ) );
        String usage = certObject.getUsage() == null ? "" : certObject.getUsage();
        // E.g. a first line with no CA or RA label and usage "General Purpose" ends as Identity
        // General, while a usage containing "Signature" gives Identity Signature.
        if ( first.indexOf( "CA" ) != -1 )
            certObject.setType( TYPE_CA );
        else if ( first.indexOf( "RA KeyEncipher" ) != -1 )
            certObject.setType( TYPE_RA_ENCRYPTION );
        else if ( first.indexOf( "RA Signature" ) != -1 )
            certObject.setType( TYPE_RA_SIGNATURE );
        else if ( first.indexOf( "RA General" ) != -1 )
            certObject.setType( TYPE_RA_GENERAL );
        else if ( usage.indexOf( "Encryption" ) != -1 )
            certObject.setType( TYPE_IDENTITY_ENCRYPTION );
        else if ( usage.indexOf( "Signature" ) != -1 )
            certObject.setType( TYPE_IDENTITY_SIGNATURE );
        else
            certObject.setType( TYPE_IDENTITY_GENERAL );
    }

    /** One trimmed element per line of a name block; null when the block is missing. */
    private static Vector splitLines( String block )
    {
        if ( block == null )
        {
            return ( null );
        }
        Vector names = new Vector();
        // Blank lines are dropped; e.g. a block with lines " cn=x", "" and " o=y " gives two
        // elements, cn=x and o=y.
        for ( String line : block.trim().split( "\n" ) )
        {
            if ( line.trim().length() > 0 )
            {
                names.add( line.trim() );
            }
        }
        return ( names );
    }

    public static String runCommand( String cmd )
    {
        try
        {
            // Any exception from the config helper is swallowed and reported as the empty string,
            // which fetchCertificates treats as no output.
            String ret = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
            return (ret);
        }
        catch ( Exception e )
        {

        }
        return ( "" );
    }

    @Override
    public Object clone()
    {
            // Copies the trustpoint array and both vectors so changing the clone's lists leaves
            // the original's alone; the elements themselves are shared.
            CaCertificate dup = (CaCertificate)super.clone();
            if ( this.trustpoints != null )
            {
                dup.trustpoints = this.trustpoints.clone();
            }
            if ( this.issuer != null )
            {
                dup.issuer = (Vector)this.issuer.clone();
            }
            if ( this.subject != null )
            {
                dup.subject = (Vector)this.subject.clone();
            }
            return( dup );
    }
}
