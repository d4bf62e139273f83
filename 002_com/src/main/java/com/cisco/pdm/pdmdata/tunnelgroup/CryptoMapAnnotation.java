/*
 * Keeps a crypto map name and sequence number as one object, writes them as an "annotation
 * CryptoMapEntry=<name>[<seq>]" command and reads them back from the same pattern. The setters
 * mark the object modified only when a value really changes. parseAnnotation writes the fields
 * directly and never marks the object modified. A null name with sequence -1 means no crypto map,
 * and in that case generateDelta removes the previous annotation instead of writing a new one.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Vector;

/**
 * Annotation for a crypto-map-entry
 */
public class CryptoMapAnnotation extends AbstractDMObject {
	public boolean equals(Object o) {
		if (!(o instanceof CryptoMapAnnotation))
			return false;

		CryptoMapAnnotation other = (CryptoMapAnnotation) o;
		return equalsNullable(cryptoMapName, other.cryptoMapName)
				&& cryptoMapSequence == other.cryptoMapSequence;
	}

	public int hashCode() {
		// Equal objects always share a sequence number, so hashing on it alone agrees with equals.
		return cryptoMapSequence;
	}

	public void generateDelete(Vector v) {
		addLine(v, "no " + formatAnnotation());
	}

	/**
	 * Equal states emit nothing. A set name writes the full annotation line. A cleared name emits
	 * "no annotation ..." built from the previous object's values, and emits nothing when there is
	 * no previous object. A non-null p must be a CryptoMapAnnotation, because it is cast.
	 */
	public void generateDelta(AbstractDMObject p, Vector v) {
		if (equals(p))
			return;

		if (cryptoMapName == null) {
			if (p != null) {
				((CryptoMapAnnotation) p).generateDelete(v);
			}
		} else {
			addLine(v, formatAnnotation());
		}
	}

	public void setCryptoMap(String cryptoMapName, int cryptoMapSequence) {
		setCryptoMapName(cryptoMapName);
		setCryptoMapSequence(cryptoMapSequence);
	}

	public void clearCryptoMap() {
		setCryptoMapName(null);
		setCryptoMapSequence(-1);
	}

	public void setCryptoMapName(String cryptoMapName) {
		if (!equalsNullable(cryptoMapName, this.cryptoMapName)) {
			this.cryptoMapName = cryptoMapName;
			setModified();
		}
	}

	public void setCryptoMapSequence(int cryptoMapSequence) {
		if (cryptoMapSequence != this.cryptoMapSequence) {
			this.cryptoMapSequence = cryptoMapSequence;
			setModified();
		}
	}

	public String getCryptoMapName() {
		return cryptoMapName;
	}

	public int getCryptoMapSequence() {
		return cryptoMapSequence;
	}

	/**
	 * With name "outside_map" and sequence 10 this gives "annotation
	 * CryptoMapEntry=outside_map[10]". The number pattern uses the default locale's grouping, so
	 * 1000 appears as "1,000".
	 */
	private String formatAnnotation() {
		return ANNOTATION_KEYWORD
				+ " "
				+ MessageFormat.format(ANNOTATION_FORMAT, cryptoMapName,
						new Integer(cryptoMapSequence));
	}

	public void parseAnnotation(String annotation) {
		try {
			MessageFormat annotationFormat = new MessageFormat(
					ANNOTATION_FORMAT);
			// The text must begin with "CryptoMapEntry=" and not with the "annotation " keyword,
			// because parsing starts at its first character. The number comes back as a Long,
			// hence the intValue conversion.
			Object[] args = annotationFormat.parse(annotation);
			cryptoMapName = (String) args[0];
			cryptoMapSequence = ((Long) args[1]).intValue();
		} catch (ParseException e) {
			// Text that does not fit the pattern leaves the empty state rather than a half-filled
			// one.
			cryptoMapName = null;
			cryptoMapSequence = -1;
		}
	}

	private String cryptoMapName = null;
	private int cryptoMapSequence = -1;

	private static final String ANNOTATION_KEYWORD = "annotation";
	private static final String ANNOTATION_FORMAT = "CryptoMapEntry={0}[{1, number}]";
}
