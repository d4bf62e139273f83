package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * CertificateMap collects sorted rule entries for given sequence.
 */
public class CertificateMap extends TokenComparator
{
    /**
     * Sequence property identifying object.
     */
    private int sequence = 0;

    /**
     * Constructor method creating CertificateMap object with 
     * setting up sequence property.
     */
    public CertificateMap(int sequence) {
	// The sequence is stored directly, with no modified propagation.
	this.sequence = sequence;
    }

    /**
     * Method returns sequence property.
     */
    public int getSequence()
    {
	return sequence;
    }

    /**
     * Setter setting sequence property of CertificateMap worker 
     * class.
     */
    public void setSequence(int sequence)
    {
	// On change, every contained rule is given the new sequence as its map index, so rules always
	// carry their map's sequence.
	if (this.sequence == sequence)
	    return;
	this.sequence = sequence;
	propagateModified();
	for (
	    Enumeration e = valueEnumerator(); 
	    e.hasMoreElements();) {
	    CertificateMap2 entry = (CertificateMap2)e.nextElement();
	    entry.setMapIndex(this.sequence);
	}
    }

    /**
     * Introduce and add new rule entry or get existing one using
     * given arguments.
     */
    public ModelElement addRule(
	String typeParam,
	String valueParam,
	String usageParam,
	String fqdnParam)
    {
	// Rules built here take the current sequence as their map index.
	return add(
	    new CertificateMap2(
		sequence, typeParam, valueParam, usageParam, fqdnParam));
    }

    /**
     * Insert new CertificateMap2 object or get existing one using given 
     * object parameter.  Method throws IllegalArgumentException if 
     * wrong type of object is passed to the method.
     */
    public ModelElement insertRule(CertificateMap2 ent2)
    {
    	// Null is rejected.
    	if (ent2 == null || !(ent2 instanceof CertificateMap2))
    	    throw new IllegalArgumentException();

	// Make sure it has proper map index
	ent2.setMapIndex(sequence);
	
	return add(ent2);
    }

    /**
     * Delete rule built from given parameters.  Rule is selected
     * using its key.
     */
    public void deleteRule(
	String typeParam,
	String valueParam,
	String usageParam,
	String fqdnParam)
    {
	// The temporary rule is built only to derive the key used for removal.
	removeRule(
	    new CertificateMap2(
		sequence, typeParam, valueParam, usageParam, fqdnParam));
    }

    /**
     * Remove existing rule using its key.
     */
    public void removeRule(CertificateMap2 ent2)
    {
	if (ent2 != null)
	    remove2(ent2.getObjectKey());
    }

    /**
     * Ask CertificateMap if it has requested certificate map.
     */
    public boolean hasRule(CertificateMap2 ent2)
    {
	return containsKey(ent2.getObjectKey());
    }

    /**
     * Method returns command string for this certificate map.
     */
    public String getCommand()
    {
	return "crypto ca certificate map " + sequence;
    }

    /**
     * Overridded compare method compares objects using compareTokens
     * method.
     */
    public int compare(Object obj, Object obj2)
    {
	return super.compareTokens(obj, obj2, 1);
    }

    /**
     * Method returns uniq key for this object.
     */
    public String getObjectKey()
    {
	// The key depends only on the sequence, so two maps with the same sequence share a key.
	return encodeInt(sequence);
    }

    /**
     * Overridded equals method making additional check on comparing
     * atomic CertificateMap attributes.
     */
    public boolean equals(Object obj)
    {
	if (obj == null || !(obj instanceof CertificateMap))
	    return false;
	CertificateMap cmap = (CertificateMap)obj;
	// Sequence is compared first. The contained rules are compared by super only when sequences
	// match.
	if (sequence != cmap.getSequence())
	    return false;
	return super.equals(obj);
    }

    /**
     * Method prepare proper command for removing object of this type.
     */
    public void collectChanges(Vector result)
    {
	addNewMessage(result, "no crypto ca certificate map " + sequence);
    }

    /**
     * Method builds the list of changes needed to modify object to 
     * right one and adds corresponding commands to result.  
     */
    public void diffAgainst(ValidatorBase obj, Vector result)
    {
	if (obj != null && !(obj instanceof CertificateMap))
	    throw new IllegalArgumentException();

	CertificateMap right = (CertificateMap)obj;

	// The header command is emitted when there is no counterpart and no rules, or when the
	// sequences differ. The rule diff always follows.
	if (obj == null && size() == 0)
	    addNewMessage(result, getCommand());
	else if (obj != null && sequence != right.sequence)
	    addNewMessage(result, getCommand());

	super.diffAgainst(obj, result);
    }
}
