package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

/** This class represents an annotation that records the relationship
 * between a crypto map set entry and a connection profile.
 **/
public class CryptoMapAnnotation extends ConfigObject {
    
    /**
     * Null or foreign objects are never equal. hashCode uses only the sequence, which equal
     * objects share.
     */
    public boolean equals (Object obj) {
	if (!(obj instanceof CryptoMapAnnotation)) return false;
	CryptoMapAnnotation that = (CryptoMapAnnotation) obj;
	return bothEqual (this.cryptoMapName, that.cryptoMapName) &&
	    this.cryptoMapSequence == that.cryptoMapSequence;
    }

    public int hashCode () {
	return cryptoMapSequence;
    }

    public void generateDelete (Vector vector) {
	appendLine (vector, "no " + buildAnnotation());
    }

    /* The simple case is as follows - if the CryptoMapAnnotation
     * is unassigned, delete whatever it used to be. Otherwise, 
     * assign to the new value.
     **/
    public void generateDelta (ConfigObject old, Vector vector) {
	// A null old never equals, so a new assigned annotation is always written. An unassigned one
	// with no old writes nothing.
	if (!equals (old)) {
	    if (cryptoMapName == null) {
		if (old != null) ((CryptoMapAnnotation)old).generateDelete (vector);
	    } else appendLine (vector, buildAnnotation());
	}
    }

    /** set both the name and sequence in a crypto map set */
    public void setCryptoMap (String cryptoMapName, int cryptoMapSequence) {
	setCryptoMapName (cryptoMapName);
	setCryptoMapSequence (cryptoMapSequence);
    }

    /** clear the annotation */
    public void clearCryptoMap () {
	setCryptoMapName (null);
	// A null name together with a -1 sequence means unassigned.
	setCryptoMapSequence (-1);
    }

    public void setCryptoMapName (String name) {
	if (!bothEqual (name, cryptoMapName)) {
	    cryptoMapName = name;
	    setModified();
	}
    }

    public void setCryptoMapSequence (int n) {
	if (n != cryptoMapSequence) {
	    cryptoMapSequence = n;
	    setModified();
	}
    }

    public String getCryptoMapName () {
	return cryptoMapName;
    }

    public int getCryptoMapSequence () {
	return cryptoMapSequence;
    }

    private String buildAnnotation () {
	// Example: "outside_map" and 10 give "annotation CryptoMapEntry=outside_map[10]". The number
	// is written without grouping and independent of the default locale, so 1000 is written as
	// "1000".
	MessageFormat fmt = new MessageFormat (ANNOTATION_FORMAT, Locale.US);
	fmt.setFormatByArgumentIndex (1, new DecimalFormat ("0", new DecimalFormatSymbols (Locale.US)));
	return ANNOTATION_PREFIX + " " 
	    + fmt.format (new Object[] {cryptoMapName, new Integer (cryptoMapSequence)});
    }

    /**
     * Expects text starting at "CryptoMapEntry=" without the "annotation " prefix, because
     * MessageFormat.parse must match from the start. Any parse failure resets both fields to the
     * unassigned state. setModified is not called here.
     */
    public void parseAnnotation (String annotation) {
	try {
	    Object[] values = new MessageFormat (ANNOTATION_FORMAT, Locale.US).parse (annotation);
	    cryptoMapName = (String) values[0];
	    // A whole number parses as a Long. Values beyond int range are truncated by the cast.
	    cryptoMapSequence = (int) ((Long) values[1]).longValue();
	} catch (ParseException exc) {
	    cryptoMapName = null;
	    cryptoMapSequence = -1;
	}
    }

    private String cryptoMapName = null;
    private int cryptoMapSequence = -1;
    private static final String ANNOTATION_PREFIX = "annotation";
    private static final String ANNOTATION_FORMAT = "CryptoMapEntry={0}[{1, number}]";

}
