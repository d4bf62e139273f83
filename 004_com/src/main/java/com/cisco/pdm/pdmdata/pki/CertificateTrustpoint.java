/*
 * Holds one certificate entry under a CA trustpoint: subject and enrollment fields, certificate
 * text and links to CaTrustpoint keys, and turns it into device command strings. Setters store a
 * value and call propagateModified only on change, and that call is dropped while
 * modifiedSuppressed is set; resetModified switches suppression on. diffAgainst first lets the
 * previous instance emit its removal commands through collectChanges, then emits the certificate
 * text line by line followed by "quit". Both methods expect the parent to be a HashCollection
 * whose own parent is the owning CaTrustpoint, whose name goes into the chain and enroll commands.
 */
package com.cisco.pdm.pdmdata.pki;

import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.StringTokenizer;
import java.util.Vector;

public  class CertificateTrustpoint extends ValidatorBase
{

	public static final String TYPE_CA = "CA";

	public static final String TYPE_RA_ENCRYPTION = "RA Encryption";

	public static final String TYPE_RA_SIGNATURE = "RA Signature";

	public static final String TYPE_RA_GENERAL = "RA General";

	public static final String TYPE_IDENTITY_ENCRYPTION = "Identity Encryption";

	public static final String TYPE_IDENTITY_SIGNATURE = "Identity Signature";

	public static final String TYPE_IDENTITY_GENERAL = "Identity General";

	public static final String TYPE_SELF_ENROLLED = "Self Enrolled";

  /**
   * collectChanges compares the instance flag against this value to choose between removing the
   * certificate from the chain and removing the enrollment.
   */
  public static boolean defaultCertificateChain = true;

  public static boolean noCertificateChain = false;
  
  private String name;
  private boolean certificateChainEnabled = defaultCertificateChain;
  private String subjectName;
  private String serialNumber;
  private String fqdn;
  private String ipAddress;
  private String challengePassword;
  private String emailAddress;
  private String organizationUnit;
  /**
   * Linked key trustpoints; setKeys and setKeysByName fill this array, and updateReferences
   * re-points it at the parent's current objects.
   */
  private CaTrustpoint keys[];
  private Vector subjectAlternateNames;
  private Vector extensions;
  private String certificateText;
  private String organization;
  private String country;
  
  /**
   * When set, modified notification is suppressed
   */
  private boolean modifiedSuppressed = false;
  
  /**
   * Constructs a new CertificateTrustpoint with the given parent
   * and no name or subject name.
   */
  public CertificateTrustpoint(ValidatorBase parent) 
  {
    this(parent, null, null);
  }
  
  /**
   * Constructs a new CertificateTrustpoint with the given parent,
   * name and subject name.
   */
  public CertificateTrustpoint(ValidatorBase parent, String name, String subjectName) 
  {
	  super(parent);
    this.name = name;
    this.subjectName = subjectName;
    
    //Initialize the subjectAlternateNames collection
    subjectAlternateNames = new Vector();
    
    //Initialize the extensions collection
    extensions = new Vector();
    
    // Tags this object's messages with the certificate message output filter.
    setOrigin(OutputFilter.CERTIFICATE_MESSAGE_FILTER);
    
  }
  
	/**
	 *  Verify that the attribute is valid
	 *  Returns an error code if validation fails
	 */
	public static int validateType(String s) {
		// Comparison is by reference with ==, so a string passes only when it is the same instance
		// as one of the TYPE_ constants; an equal string built at runtime returns 1.
		if (s == TYPE_CA || s == TYPE_RA_ENCRYPTION || s == TYPE_RA_SIGNATURE
				|| s == TYPE_RA_GENERAL || s == TYPE_IDENTITY_ENCRYPTION
				|| s == TYPE_IDENTITY_SIGNATURE || s == TYPE_IDENTITY_GENERAL
				|| s == TYPE_SELF_ENROLLED) {
			return 0;
		}

		return 1;
	}

  public void setName(String name) 
  {
    if (!equalsNullSafe(name, this.name)) 
    {
      this.name = name;
      propagateModified();
    }
  }
  
  public String getName() {
    return name;
  }
  
  public void setSubjectName(String subjectName) 
  {
    if (! equalsNullSafe(subjectName, this.subjectName)) 
    {
      this.subjectName = subjectName;
      propagateModified();
    }
  }
  
  public String getSubjectName() 
  {
    return subjectName;
  }
  
  public void setCertificateChainEnabled(boolean value) 
  {
    if (value != certificateChainEnabled) 
    {
      certificateChainEnabled = value;
      propagateModified();
    }
  }

  public boolean isCertificateChainEnabled() {
    return certificateChainEnabled;
  }

  public void setSerialNumber(String serialNumber) 
  {
    if (!equalsNullSafe(serialNumber, this.serialNumber)) 
    {
      this.serialNumber = serialNumber;
      propagateModified();
    }
  }
                                                                                
  public String getSerialNumber() 
  {
    return serialNumber;
  }
    
  public void setFqdn(String fqdn) 
  {
    if (!equalsNullSafe(fqdn, this.fqdn)) 
    {
      this.fqdn = fqdn;        
      propagateModified();
    }
  }
  
  public String getFqdn() 
  {
    return fqdn;
  }
  
  public void setIpAddress(String ipAddress) 
  {
    if (!equalsNullSafe(ipAddress, this.ipAddress)) 
    {
      this.ipAddress = ipAddress;
      propagateModified();
    }
  }
  
  public String getIpAddress() 
  {
    return ipAddress;
  }
  
  public void setChallengePassword(String challengePassword) 
  {
    if (!equalsNullSafe(challengePassword, this.challengePassword)) 
    {
      this.challengePassword = challengePassword;
      propagateModified();
    }
  }
  
  public String getChallengePassword() 
  {
    return challengePassword;
  }
  
  public void setEmailAddress(String emailAddress) 
  {
    if (!equalsNullSafe(emailAddress, this.emailAddress)) 
    {
      this.emailAddress = emailAddress;
      propagateModified();
    }
  }
  
  public String getEmailAddress() 
  {
    return emailAddress;
  }
  
  public void setOrganizationUnit(String organizationUnit) 
  {
    if (!equalsNullSafe(organizationUnit, this.organizationUnit)) 
    {
      this.organizationUnit = organizationUnit;
      propagateModified();
    }
  }
  
  public String getOrganizationUnit() 
  {
    return organizationUnit;
  }
  
  public void setSubjectAlternateNames(Vector subjectAlternateNames) 
  {
    if (! equalsNullSafe(subjectAlternateNames, this.subjectAlternateNames)) 
    {
        // The passed vector is stored as the field itself, so later edits through the caller's
        // reference show up here without any modified notification.
        this.subjectAlternateNames = subjectAlternateNames;
        propagateModified();
    }
  }
  
  /**
   * Returns the collection of subject alternate names. The returned collection is the
   * actual collection, so modifying it will not mark this object as modified
   */
  public Vector getSubjectAlternateNames() 
  {
    return subjectAlternateNames;
  }

  public void setExtensions(Vector extensions) 
  {
    if (! equalsNullSafe(extensions, this.extensions)) 
    {
        this.extensions = extensions;
        propagateModified();
    }
  }
  
  /**
   * Returns the collection of extensions. The returned collection is the
   * actual collection, so modifying it will not mark this object as modified
   */
  public Vector getExtensions() 
  {
    return extensions;
  }


  public void setKeysByName(String keyNames) {
    Vector v = new Vector();
    // keyNames must not be null because trim is called on it; the tokenizer then splits on
    // whitespace, so "A  B C" yields A, B and C.
    keyNames = keyNames.trim();
    StringTokenizer st = new StringTokenizer(keyNames);
    int i = 0;
    while (st.hasMoreTokens()) {
      String name = st.nextToken();
      // A name missing from the parent's trustpoint map is dropped without error, and a name given
      // twice is kept twice.
      if (getParentNode().getTrustpoints().containsKey(name)) {
        v.add(name);
      }
      i++;
    }
    // A second pass resolves each kept name to its CaTrustpoint in input order; for example, "A X
    // B" with X unknown gives [A, B].
    CaTrustpoint [] c = new CaTrustpoint[v.size()];
    for (i = 0; i < v.size(); i++) {
      c[i] = (CaTrustpoint)getParentNode().getTrustpoints().get(
        (String)v.get(i));
    }
    setKeys(c);
  }

  
  public void setKeys(CaTrustpoint [] keys) 
  {
    // Stores the caller's array without propagateModified, so changing only the keys does not mark
    // the object as modified.
    this.keys = keys;
  }
  
  public CaTrustpoint[] getKeys() 
  {
    return keys;
  }

  /**
   * Each name is followed by one space, so keys A and B give "A B "; null or empty keys give "".
   */
  public String getKeyNames() {
    String s = "";
    if (keys != null) {
      if (keys.length > 0) {
        for (int i = 0; i < keys.length; i++) {
          s += keys[i].getName();
          s += " ";
        }
      }
    }
    return s;
  }

  public void setOrganization(String organization) 
  {
    if (!equalsNullSafe(organization, this.organization)) 
    {
      this.organization = organization;
      propagateModified();
    }
  }

  public String getOrganization() 
  {
    return organization;
  }

  public void setCountry(String country) 
  {
    if (!equalsNullSafe(country, this.country)) 
    {
      this.country = country;
      propagateModified();
    }
  }
                                                                                
  public String getCountry() 
  {
    return country;
  }
                                                                                

	/**
	 * @param certificateText
	 *            The certificateText to set.
	 */
	public void setCertificateText(String certificateText) {
		if (!equalsNullSafe(certificateText, this.certificateText)) {
			this.certificateText = certificateText;
			propagateModified();
		}
	}

	public String getObjectKey() {
		return name;
	}

	/**
	 * Works from name, not from a separate type field. The CA and RA type names map to command
	 * words with a trailing space, any other non-null name maps to "", and null maps to null.
	 */
	private String getTypeLabel() {
		if (name == null) {
			return null;
		} else if (name.equals(TYPE_CA)) {
			return "ca ";
		} else if (name.equals(TYPE_RA_ENCRYPTION)) {
			return "ra-encrypt ";
		} else if (name.equals(TYPE_RA_SIGNATURE)) {
			return "ra-sign ";
		} else if (name.equals(TYPE_RA_GENERAL)) {
			return "ra-general ";
		} else {
			return "";
		}
  }

  /**
   * Compares the name, the chain flag and every string field. Keys, subjectAlternateNames,
   * extensions and the suppression flag are not part of equality.
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof CertificateTrustpoint)) 
    {
      return false;
    }
    CertificateTrustpoint c = (CertificateTrustpoint)o;
    if (!equalsNullSafe(c.name, name)) 
    {
      return false;
    }
    if (c.certificateChainEnabled != certificateChainEnabled) 
    {
      return false;
    }
    if (!equalsNullSafe(c.subjectName, subjectName)) 
    {
      return false;
    }
    if (!equalsNullSafe(c.serialNumber, serialNumber)) 
    {
      return false;
    }
    if (!equalsNullSafe(c.fqdn, fqdn)) 
    {
      return false;
    }
    if (!equalsNullSafe(c.ipAddress, ipAddress)) 
    {
      return false;
    }
    if (!equalsNullSafe(c.challengePassword, challengePassword)) 
    {
      return false;
    }
    if (!equalsNullSafe(c.emailAddress, emailAddress)) 
    {
      return false;
    }
    if (!equalsNullSafe(c.organizationUnit, organizationUnit)) 
    {
      return false;
    }
		if (!equalsNullSafe(c.certificateText, certificateText)) {
			return false;
		}
		if (!equalsNullSafe(c.organization, organization)) {
			return false;
		}
		if (!equalsNullSafe(c.country, country)) {
			return false;
		}
    return true;
  }

  /**
   * Turns suppression of modified notification on or off
   */
  public void setModifiedSuppressed(boolean newValue) {
    modifiedSuppressed = newValue;
  }

  /**
   * Returns true if modified notification is suppressed
   */
  public boolean isModifiedSuppressed() {
    return modifiedSuppressed;
  }

  public void collectChanges(Vector list) {
    // Walks two levels up: the parent is cast to HashCollection and that collection's parent to
    // the CaTrustpoint whose name goes into the commands. Any other parent layout fails with
    // ClassCastException.
    CaTrustpoint key = (CaTrustpoint)((HashCollection)getParent2()).getParent2();
    String keyName = key.getName();

    // With the chain flag at its default, the certificate is removed inside the chain context. For
    // example, name CA and subject 01 give "no certificate ca  01 noconfirm", with a double space
    // from the label's own space plus the appended one. Otherwise the enrollment for the key is
    // removed.
    if (certificateChainEnabled == defaultCertificateChain) {
      setObjectName("crypto ca certificate chain "+keyName);
      addNewMessage(list,"no certificate "+getTypeLabel()+" "
        +subjectName+" noconfirm");
    } else {
      addNewMessage(list,"no crypto ca enroll "+keyName);
    }
  }

  public void diffAgainst(ValidatorBase v, Vector list) {
    // null is allowed and means there is no previous instance; a non-null argument of any other
    // type throws.
    if (v != null && !(v instanceof CertificateTrustpoint)) {
      throw new IllegalArgumentException();
    }
    CertificateTrustpoint cs = (CertificateTrustpoint)v;

    if (cs != null) {
      // The old instance's removal commands go into the list before this instance's additions, so
      // a replaced certificate is removed first.
      cs.collectChanges(list);
    }

    CaTrustpoint key = (CaTrustpoint)((HashCollection)getParent2()).getParent2();
    String keyName = key.getName();

    // The object name joins the chain context and the certificate sub-command with the '±'
    // separator character, for example "crypto ca certificate chain tp" and "certificate ca  01".
    setObjectName(
     new StringBuffer()
     .append("crypto ca certificate chain ")
     .append(keyName)
     .append('±')
     .append("certificate ")
     .append(getTypeLabel())
     .append(" ")
     .append(subjectName)
     .toString()
    );
    // certificateText must be set before this call, because trim on null throws. StringTokenizer
    // skips empty tokens, so blank lines produce no message.
    certificateText = certificateText.trim();
    StringTokenizer st = new StringTokenizer(certificateText, "\n");
    while (st.hasMoreTokens()) {
      String command = st.nextToken();
      // Each line is cut into messages of at most 512 characters: a 1100-character line gives 512,
      // 512 and 76. A line of exactly 512 gives one message, and the empty remainder is skipped by
      // the length check below.
      while (command.length() >= 512) {
        String prefix = command.substring(0, 512);
        command = command.substring(512);
        addNewMessage(list, prefix);
      }
      if (command.length() > 0) {
        addNewMessage(list, command);
      }
    }
    // Closes the certificate block after the last data line.
    addNewMessage(list,"quit");
  }
  
  /**
   * Propagates the modification unless modified notification is
   * suppressed by the modifiedSuppressed field
   */
  public void propagateModified() 
  {
    if (!modifiedSuppressed) 
    {
      super.propagateModified();
    }
  }
  
  public void resetModified() 
  {
    super.resetModified();
    // After a reset, every setter's notification is suppressed until setModifiedSuppressed(false)
    // is called, so later edits do not mark the tree as modified.
    modifiedSuppressed = true;
  }
  
	public void updateReferences() {
    super.updateReferences();
    if (keys != null) {
      for (int i = 0; i < keys.length; i++) {
        // Swaps each key for whatever the parent's trustpoint map currently holds under the same
        // name, so the array follows the parent's current objects.
        keys[i] = (CaTrustpoint)getParentNode().getTrustpoints().get(keys[i].getName());
      }
    }
  }

  /**
   * Clones this object together with its key array and vectors
   */
  public Object clone() {
    try {
      //Clone way up the inheritance hierarchy, so that any variables
      //that are declared in super classes are copied
      CertificateTrustpoint c = (CertificateTrustpoint)super.clone();
      
      //Clone all referenced objects whose references are lost
      if (keys != null) {
        // The array and the vectors are copied one level deep: the clone gets its own containers
        // but shares the CaTrustpoint objects and vector elements.
        c.keys = keys.clone();
      }

      if (subjectAlternateNames != null) {
        c.subjectAlternateNames = (Vector)subjectAlternateNames.clone();
      }

      if (extensions != null) {
        c.extensions = (Vector)extensions.clone();
      }

      return c;
    } catch (Throwable t) {
      // Any failure, including CloneNotSupportedException, is rethrown unchanged rather than
      // wrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rethrows the given throwable unchanged without declaring it
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so a checked exception passes through without a throws
    // clause; the RuntimeException return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
