/*
 * Holds the device-wide dynamic DNS settings as one config object: two keyed record collections
 * plus an update mode that maps to the dhcp-client update dns command. The A-record collection
 * stores DdnsInterfaceSettings keyed by interface display name and created on demand by
 * getOrCreateRecord. The PTR collection stores DdnsUpdateMethod entries. JSON input arrives
 * through the updateDHCPServerRecords property, which is validated and mapped to one of three
 * integer modes. generateDelta compares against a previous copy and emits the collections' deltas
 * before a mode line, while clone, equals, hashCode and resetModified all cascade into both
 * collections.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Iterator;
import java.util.Vector;

@JsonIgnoreProperties(value={"kind","objectId","selfLink"})
public class DdnsGlobalSettings extends ConfigObject  {

	private KeyedCollection ptrRecords;
	private KeyedCollection aRecords;

	// properties
	public static final int UPDATE_MODE_BOTH = 0;
	public static final int UPDATE_MODE_NONE = 1;
	public static final int UPDATE_MODE_DEFAULT = 2;
	// Starts at DEFAULT, so a new object whose mode is never changed produces no mode line in
	// generateDelta.
	private int updateMode = UPDATE_MODE_DEFAULT;
	
	// Leaves the mode at DEFAULT and creates both collections owned by this object.
	public DdnsGlobalSettings() {
		super();
		this.ptrRecords = new KeyedCollection(this);
		this.aRecords = new KeyedCollection(this);
	}
	
	// Jackson builds the object through this constructor. A missing or unrecognized mode is
	// rejected with a ValidationException before any collection is created. Matching is
	// case-insensitive, so "BOTH" is accepted and stored as UPDATE_MODE_BOTH.
	@JsonCreator
	public DdnsGlobalSettings(@JsonProperty("updateDHCPServerRecords")String updateDHCPServerRecords) throws ValidationException {
		super();
		if(updateDHCPServerRecords == null || !isValidUpdateMode(updateDHCPServerRecords))
			throw new ValidationException("INVALID-INPUT", "updateDHCPServerRecords", "DHCP server record types must be one of the following 'default','both' and 'none'");
		this.ptrRecords = new KeyedCollection(this);
		this.aRecords = new KeyedCollection(this);
		this.setUpdateModeName(updateDHCPServerRecords);
	}	
	
	/**
	 * @return the ptrRecords
	 */
	public KeyedCollection getPtrRecords() {
		return ptrRecords;
	}

	/**
	 * @return the aRecords
	 */
	public KeyedCollection getARecords() {
		return aRecords;
	}
	public void addARecord(DdnsInterfaceSettings entry) {
		this.aRecords.putEntry(entry.getObjectKey(), entry);
	}
	public void addPtrRecord(DdnsUpdateMethod entry) {
		this.ptrRecords.putEntry(entry.getObjectKey(), entry);
	}
	/** The DDNS update methods (REST dns resources, DdnsUpdateMethod): held as the ptr records. */
	public KeyedCollection getUpdateMethods() {
		return ptrRecords;
	}
    // Looks up the A record by the interface's display name and, when it is absent, creates one
    // keyed by that name and adds it, so repeated calls for the same interface return the same
    // object. The nameif is copied only when the interface has one.
    public DdnsInterfaceSettings getOrCreateRecord(FirewallInterface iface) {
        DdnsInterfaceSettings intfSettings = (DdnsInterfaceSettings) this
                .getARecords().getByKey(iface.getDisplayName());
        if (null == intfSettings) {
            intfSettings = new DdnsInterfaceSettings(this);
            if(iface.getNameIf()!=null){
            	intfSettings.setInterfaceName(iface.getNameIf());
            }
            intfSettings.setInterfaceId(iface.getDisplayName());
            this.addARecord(intfSettings);
        }
        return intfSettings;
    }
	
	public boolean isValidUpdateMode(String s) {
		if(s.equalsIgnoreCase("both")||s.equalsIgnoreCase("default")||s.equalsIgnoreCase("none"))
			return true;
		else
			return false;
	}

	@JsonProperty("updateDHCPServerRecords")
	public String getUpdateModeName() {
		
		// Maps the int mode back to its JSON name; any value other than DEFAULT or BOTH reads as
		// "none".
		return (getUpdateMode()==UPDATE_MODE_DEFAULT ? "default" : (getUpdateMode()==UPDATE_MODE_BOTH ? "both" : "none"));
	}

	@JsonProperty("updateDHCPServerRecords")	
	public void setUpdateModeName(String updateDHCPServerRecords) {
		// Null or empty input leaves the mode unchanged. Any other text that is neither "default"
		// nor "both" sets NONE, so only the JsonCreator path rejects unknown values.
		if(updateDHCPServerRecords==null ||updateDHCPServerRecords.isEmpty())
			return;
		if(updateDHCPServerRecords.equals(updateDHCPServerRecords)) {
			if(updateDHCPServerRecords.equalsIgnoreCase("default"))
				setUpdateMode(UPDATE_MODE_DEFAULT);
			else if (updateDHCPServerRecords.equalsIgnoreCase("both"))
				setUpdateMode(UPDATE_MODE_BOTH);
			else
				setUpdateMode(UPDATE_MODE_NONE);
		}
	}
	
	/**
	 * @return the updateMode
	 */
	public int getUpdateMode() {
		return updateMode;
	}
	
	// Collapses the three modes to two: DEFAULT and NONE both give "none".
	public String getBothOrNone(){
		
		if(updateMode == UPDATE_MODE_BOTH)
			return "both";
		else
			return "none";
	}
	public void setUpdateMode(int mode) {
		// Only a real change marks the object modified, so setting the same mode twice leaves the
		// modified flag alone.
		if (this.updateMode != mode) {
			this.updateMode = mode;
			setModified();
		}
	}
	
	@Override
	public void generateDelete(Vector output) {
		
		// Deletion is handed to the two collections; the update mode writes no delete line here.
		this.ptrRecords.generateDelete(output);
		this.aRecords.generateDelete(output);
		
	}

	/**
	 * @param ptrRecords the ptrRecords to set
	 */
	public void setPtrRecords(KeyedCollection ptrRecords) {
		this.ptrRecords = ptrRecords;
		this.ptrRecords.setOwner(this);
	}

	/**
	 * @param aRecords the aRecords to set
	 */
	public void setARecords(KeyedCollection aRecords) {
		this.aRecords = aRecords;
		this.aRecords.setOwner(this);
	}
	
	// Collects A records whose method name equals name, in the collection's iteration order.
	// Returns null rather than an empty Vector when nothing matches, so callers must check for
	// null.
	public Vector getARecordsNamed(String name) {
		Vector result = null;
		for(Iterator it=this.aRecords.getObjects().iterator(); it.hasNext();) {
			DdnsInterfaceSettings value = (DdnsInterfaceSettings)it.next();
			if(value.getMethodName().equals(name)) {
				if(result==null) {
					result = new Vector();
				}	
				result.add(value);
			}
		}
		return result;
	}
	
	/**
	 * clone a ddns object.
	 */
	@Override
	public Object clone() {
		DdnsGlobalSettings result = (DdnsGlobalSettings)super.clone();
		// The record collections are cloned as well, so the copy owns its own records.
		result.setARecords((KeyedCollection)this.aRecords.clone());
		result.setPtrRecords((KeyedCollection)this.ptrRecords.clone());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || (!(obj instanceof DdnsGlobalSettings)))
			return false;
		DdnsGlobalSettings eObj = (DdnsGlobalSettings)obj;
		// Equality covers both collections and the mode, the same three fields that hashCode sums.
		return (this.ptrRecords.equals(eObj.ptrRecords)&&
				this.aRecords.equals(eObj.aRecords) &&
				this.updateMode == eObj.updateMode);
	}
	
	@Override
	public int hashCode() {
		return this.ptrRecords.hashCode()+
			   this.aRecords.hashCode()+
			   this.updateMode;
	}
	
	@Override
	public void resetModified() {
		super.resetModified();
		this.ptrRecords.resetModified();
		this.aRecords.resetModified();
	}
	
	@Override
	public void generateDelta(ConfigObject old, Vector output) {
		// A null old means there is no previous configuration; an old object of any other type is
		// rejected.
		if (null != old && !(old instanceof DdnsGlobalSettings))
			throw new IllegalArgumentException();
		DdnsGlobalSettings settings=null;
		KeyedCollection oldPtr=null;
		KeyedCollection oldA=null;
		if (null != old) {
			settings=(DdnsGlobalSettings) old;
			oldPtr=settings.getPtrRecords();
			oldA=settings.getARecords();
		}

		// Record deltas are written to output before any mode line.
		this.ptrRecords.generateDelta(oldPtr, output);
		this.aRecords.generateDelta(oldA, output);

		// A mode line is written only when the modes differ. For example,
		// going from BOTH to DEFAULT writes "dhcp-client update dns". With no old object, the mode
		// is compared against DEFAULT.
		if((null==settings&&getUpdateMode()!=UPDATE_MODE_DEFAULT)||(null!=settings&&settings.getUpdateMode()!=getUpdateMode())){
			if(getUpdateMode()==UPDATE_MODE_DEFAULT)
				addLine(output, "dhcp-client update dns");
			else{
				if(getUpdateMode()==UPDATE_MODE_BOTH){
					addLine(output, "dhcp-client update dns server both");
				}else{
					addLine(output, "dhcp-client update dns server none");
				}
			}
		}					
	}

	@Override
	public ObjectType getKind() {
		
		return ObjectType.DDNS_GLOBAL_SETTINGS;
	}
}
