package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

/**
 * This is a special case attribute, whose category is 'aaa.cert'. The actual name of the certificate field is given as the key,
 * meaning the final name is aaa.cert.key, aaa.cert.subject.cn for instance.
 *
 *
 */
public class CertAttribute extends EqualityCriteria {

    /**
     * cert
     */
    public static final String   CERT_TAG      = "cert";
    /**
     * aaa.cert
     */
    public static final String   CERT_PREFIX   = "aaa.cert";
    /**
     * Known certificate field names.
     */
    public static final String[] CERT_ATTRIBUTES = { "subject.c", "subject.cn", "subject.dnq", "subject.ea", "subject.genq", "subject.gn",
            "subject.i", "subject.l", "subject.n", "subject.o", "subject.ou", "subject.sn", "subject.sp", "subject.t", "subject.uid",
            "subject.ser", "issuer.c", "issuer.cn", "issuer.dnq", "issuer.ea", "issuer.genq", "issuer.gn", "issuer.i", "issuer.l",
            "issuer.n", "issuer.o", "issuer.ou", "issuer.sn", "issuer.sp", "issuer.t", "issuer.uid", "issuer.ser", "serialnumber",
            "subjectaltname.upn" };

    /**
     * Constructor for CertAttribute.
     *
     * @param attrName
     */
    public CertAttribute(String attrName) {
        // The name may contain dots, e.g. "subject.cn" gives aaa.cert.subject.cn. parse rejoins
        // segments after the second, so the key round-trips.
        super(CERT_PREFIX, attrName);
    }

    CertAttribute(Element element) {
        // This throws IllegalArgumentException unless the parsed name starts with "aaa.cert".
        super(CERT_PREFIX, element);
    }
}
