/*
 * Models one static crypto map entry: on top of the inherited sequence, peers and traffic it holds
 * a dynamic map name, connection type, inheritance, a trustpoint with a chain flag, IKE phase 1
 * mode and group, and an IKEv2 pre-shared key with key id. Setters mark the entry modified only
 * when a value really changes. generateDelta compares against a previous entry and emits only the
 * differing CLI lines before the parent adds its own. The dynamic map link is two-way: the entry
 * finds the named DynamicCryptoMap through its owner chain and registers or unregisters itself
 * there.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.crypto.CliUtils;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class CryptoMapStaticEntry
extends DynamicCryptoMapEntry
implements ItemListener2
{
	public static final int DEFAULT_SEQUENCE_LIMIT = 16;

	public static final String CONNECTION_TYPE_ANSWER_ONLY =           "answer-only";
	public static final String CONNECTION_TYPE_BIDIRECTIONAL =         "bidirectional";
	public static final String CONNECTION_TYPE_ORIGINATE_ONLY =        "originate-only";
	public static final String DEFAULT_CONNECTION_TYPE = CONNECTION_TYPE_BIDIRECTIONAL;
	public static final String[] CONNECTION_TYPES = { CONNECTION_TYPE_ANSWER_ONLY,
		CONNECTION_TYPE_BIDIRECTIONAL, CONNECTION_TYPE_ORIGINATE_ONLY };
	public static final String INHERITANCE_RULE =   "rule";
	public static final String INHERITANCE_DATE =   "date";
	public static final String DEFAULT_INHERITANCE = INHERITANCE_RULE;

	public static final String PHASE1_MODE_AGGRESSIVE = "aggressive";
	public static final String PHASE1_MODE_MAIN =       "main";
	public static final String[] PHASE1_MODES = { PHASE1_MODE_AGGRESSIVE, PHASE1_MODE_MAIN };

	public static final String DEFAULT_PHASE1_GROUP =   "group2";
	public static final String DEFAULT_PHASE1_MODE =    PHASE1_MODE_MAIN;

	/**
	 * The setters store an absent value as an empty string rather than null, so equals can call
	 * equals on it directly; the getter turns empty back into null.
	 */
	private String dynamicMapName = "";
	private String connectionType = DEFAULT_CONNECTION_TYPE;
	private String inheritance =    DEFAULT_INHERITANCE;
	@JsonProperty("deviceCertificate")
	private String trustpoint =       "";
	@JsonProperty("sendCACertificateChain")
	private boolean sendCertificateChain;
	@JsonProperty("ikeNegotiationMode")
	private String ikeNegotiationMode =    DEFAULT_PHASE1_MODE;
	@JsonProperty("ikeNegotiationGroup")
	private String ikeNegotiationGroup = DEFAULT_PHASE1_GROUP;
	private String preSharedKey;
	/**
	 * Zero means no key id, and generateDelta then leaves the id out of the pre-shared-key
	 * command.
	 */
	private int ikev2KeyId = 0;

	public CryptoMapStaticEntry(String name, int sequence)
	{
		super(name, sequence);
	}

	public CryptoMapStaticEntry(String name, int sequence, TypedValue entryField)
	{
		super(name, sequence, entryField);
	}

	@JsonCreator
	public CryptoMapStaticEntry(@JsonProperty(value = "sequence") int sequence,
			@JsonProperty(value = "peer") List<String> peer,
			@JsonProperty(value = "matchingTrafficSelector") ConfigObject ref,
			@JsonProperty(value = "deviceCertificate") String trustpoint,
			@JsonProperty(value = "sendCACertificateChain") boolean sendCertificateChain,
			@JsonProperty(value = "ikeNegotiationMode") String ikeNegotiationMode,
			@JsonProperty(value = "ikeNegotiationGroup") String ikeNegotiationGroup)
	{
		// Trustpoint and IKE settings are applied only when present in the input, otherwise the
		// field defaults stay; a mode given without a group falls back to group2 inside
		// setIkeNegotiation.
		super(sequence, peer, ref);

		if(trustpoint != null) {
			setTrustpointWithChain(trustpoint, sendCertificateChain);
		}
		if(ikeNegotiationMode != null) {
			setIkeNegotiation(ikeNegotiationMode, ikeNegotiationGroup);
		}
	}

	@Override
	public boolean isDynamic()
	{
		return false;
	}

	@Override
	public boolean isStatic()
	{
		return true;
	}

	@Override
	protected String getMapType()
	{
		return "map";
	}

	@Override
	public int compareTo(Object o)
	{
		// Static entries order by sequence alone, e.g. 10 against 20 gives -1; an entry that is
		// not static always compares as greater, so static entries sort first. The cast throws
		// ClassCastException for other types.
		DynamicCryptoMapEntry e2 = (DynamicCryptoMapEntry)o;
		if ( e2.isStatic() ) {
			return ( sequence == e2.sequence ) ? 0 : (sequence > e2.sequence) ? 1 : -1;
		}
		return -1;
	}

	public String getDynamicMapName()
	{
		return dynamicMapName.length() == 0 ? null : dynamicMapName;
	}

	public void setDynamicMapName(String dynamicMapName)
	{
		// Null is normalized to empty. The entry is unregistered from the old map before the name
		// changes and registered with the new map looked up afterwards; if no map by the new name
		// is found, the name is still stored.
		if ( dynamicMapName == null ) {
			dynamicMapName = "";
		}
		if ( !this.dynamicMapName.equals(dynamicMapName)) {
			if ( !isEmptyString(this.dynamicMapName) ) {
				DynamicCryptoMap currentMap = findDynamicMap(this.dynamicMapName);
				if ( currentMap != null ) {
					currentMap.removeCheck(this);
				}
			}
			this.dynamicMapName = dynamicMapName;
			DynamicCryptoMap map = findDynamicMap(this.dynamicMapName);
			if ( map != null ) {
				map.addCheck(this);
			}
			setModified();
		}
	}

	public void setDynamicMap(DynamicCryptoMap m)
	{
		// m must be non-null. Unlike setDynamicMapName, m is registered directly instead of being
		// looked up through the owner chain, so it is registered even if it cannot be reached from
		// this entry's owners.
		if ( !dynamicMapName.equals(m.getName()) ) {
			if ( !isEmptyString(dynamicMapName) ) {
				DynamicCryptoMap currentMap = findDynamicMap(dynamicMapName);
				if ( currentMap != null ) {
					currentMap.removeCheck(this);
				}
			}
			dynamicMapName = m.getName();
			m.addCheck(this);
			setModified();
		}
	}

	@JsonProperty(value = "connectionType", required = true)
	public String getConnectionType()
	{
		return connectionType;
	}

	@JsonProperty(value = "connectionType", required = true)
	public void setConnectionType(String connectionType)
	{
		// The current value is dereferenced, so it must be non-null; the value is not checked
		// against CONNECTION_TYPES here, only in validateEntry.
		if(!this.connectionType.equals(connectionType))
		{
			this.connectionType = connectionType;
			setModified();
		}
	}

	public String getInheritance()
	{
		return inheritance;
	}

	public void setInheritance(String inheritance)
	{
		if(!this.inheritance.equals(inheritance))
		{
			this.inheritance = inheritance;
			setModified();
		}
	}

	public String getTrustpoint()
	{
		return trustpoint.length() == 0 ? null : trustpoint;
	}

	public boolean isSendCertificateChain()
	{
		return sendCertificateChain;
	}

	public void setTrustpoint(String trustpoint)
	{
		setTrustpointWithChain(trustpoint, false);
	}

	public void setTrustpointWithChain(String trustpoint, boolean sendCertificateChain)
	{
		// An empty trustpoint forces the chain flag to false, e.g. setTrustpointWithChain(null,
		// true) stores "" and false.
		if(trustpoint == null) {
			trustpoint = "";
		}
		if ( !this.trustpoint.equals(trustpoint) || this.sendCertificateChain != sendCertificateChain)
		{
			this.trustpoint = trustpoint;
			if(trustpoint.length() > 0) {
				this.sendCertificateChain = sendCertificateChain;
			}
			else {
				this.sendCertificateChain = false;
			}
			setModified();
		}
	}

	public String getIkeNegotiationGroup()
	{
		// In main mode the group is reported as null, because only aggressive mode puts a group
		// into the generated command.
		return PHASE1_MODE_MAIN.equals(ikeNegotiationMode) ? null : ikeNegotiationGroup;
	}

	public String getIkeNegotiationMode()
	{
		return ikeNegotiationMode;
	}

	public void setIkeNegotiation(String mode, String group)
	{
		// A null mode becomes empty and a missing group becomes group2. Switching to main mode
		// resets the stored group to group2 and ignores the argument, e.g. aggressive/group5 given
		// ("main", "group14") ends as main/group2. Any other mode, empty included, stores both
		// values when either one differs.
		if(mode == null) {
			mode = "";
		}
		if(group == null || group.length()==0) {
			group = DEFAULT_PHASE1_GROUP;
		}
		if(PHASE1_MODE_MAIN.equals(mode)) {
			// Check whether mode only changed
			if(!ikeNegotiationMode.equals(mode)) {
				ikeNegotiationMode=mode;
				ikeNegotiationGroup=DEFAULT_PHASE1_GROUP;
				setModified();
			}
		} else if(!ikeNegotiationMode.equals(mode) || !ikeNegotiationGroup.equals(group)) {
			ikeNegotiationMode=mode;
			ikeNegotiationGroup=group;
			setModified();
		}
	}

	public String getPreSharedKey()
	{
		return preSharedKey;
	}

	public void setPreSharedKey(String psk)
	{
		// Whitespace is trimmed and a blank key is stored as null, so "  " and null count as the
		// same value and cause no change.
		if(psk != null) {
			psk = psk.trim();
			if(psk.length() == 0) {
				psk = null;
			}
		}
		if(!bothEqual(preSharedKey, psk))
		{
			this.preSharedKey = psk;
			setModified();
		}
	}

	public int getIkev2KeyId()
	{
		return ikev2KeyId;
	}

	public void setIkev2KeyId(int value)
	{
		if(value != ikev2KeyId)
		{
			ikev2KeyId = value;
			setModified();
		}
	}

	@Override
	public int hashCode()
	{
		// Delegates to the parent; since equals below also requires super.equals, equal entries
		// get equal hashes as long as the parent's own pair agrees.
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if ( obj == this ) {
			return true;
		}
		if ( !(obj instanceof CryptoMapStaticEntry )) {
			return false;
		}
		if ( !super.equals(obj) ) {
			return false;
		}
		// Compare individual fields
		CryptoMapStaticEntry e = (CryptoMapStaticEntry)obj;
		// The string fields other than the key are dereferenced and must be non-null here, while
		// the key may be null and is compared with bothEqual.
		return dynamicMapName.equals(e.dynamicMapName)
		&& connectionType.equals(e.connectionType)
		&& inheritance.equals(e.inheritance)
		&& trustpoint.equals(e.trustpoint)
		&& ikeNegotiationMode.equals(e.ikeNegotiationMode)
		&& sendCertificateChain == e.sendCertificateChain
		&& ikeNegotiationGroup.equals(e.ikeNegotiationGroup)
		&& bothEqual(preSharedKey, e.preSharedKey)
		&& ikev2KeyId == e.ikev2KeyId;
	}

	private String buildTrustpointCommand()
	{
		// Produces the map prefix, " set ", " trustpoint " and the name, with " chain" appended
		// when the flag is set; it returns null when no trustpoint is set. generateDelta compares
		// these whole strings, so a change to the chain flag alone also counts as a change.
		if(isEmptyString(trustpoint)) {
			return null;
		}

		String mapName = buildMapPrefix(getName());
		String command = mapName + " set ";

		command += " trustpoint " + trustpoint;
		if ( sendCertificateChain ) {
			command += " chain";
		}
		return command;
	}

	@Override
	public void generateDelta(ConfigObject obj, Vector lines)
	{
		// With no previous entry, a fresh entry with the same name and sequence serves as the
		// baseline, so the current values are compared against the field defaults.
		if(obj != null && !(obj instanceof CryptoMapStaticEntry)) {
			throw new IllegalArgumentException();
		}
		CryptoMapStaticEntry prev = (obj == null) ? new CryptoMapStaticEntry(getName(), sequence) : (CryptoMapStaticEntry)obj;

		String mapName = buildMapPrefix(getName());
		String configMapName = mapName + " set ";
		addStringDeltaSimple(lines, prev.dynamicMapName, dynamicMapName, mapName + " ipsec-isakmp dynamic {0}");
		addStringDeltaSimple(lines, prev.connectionType, connectionType, configMapName + " connection-type {0}");
		addStringDeltaSimple(lines, prev.inheritance, inheritance, configMapName + " inheritance {0}");

		String trustpointCommand = buildTrustpointCommand();
		String prevTrustpointCommand = prev.buildTrustpointCommand();
		// The old line is negated before the new one is sent, e.g. trustpoint A to B emits "no ...
		// trustpoint A" and then "... trustpoint B"; a null on either side skips that half.
		if ( !bothEqual(trustpointCommand, prevTrustpointCommand ) ) {
			if ( prevTrustpointCommand != null ) {
				appendLine(lines, "no " + prevTrustpointCommand);
			}
			if ( trustpointCommand != null ) {
				appendLine(lines, trustpointCommand);
			}
		}

		String ikeNegoCommand = configMapName + " phase1-mode " + ikeNegotiationMode;
		if (PHASE1_MODE_AGGRESSIVE.equals(ikeNegotiationMode))
		{
			ikeNegoCommand += " " + ikeNegotiationGroup;
		}
		// && binds tighter than ||, so the line is sent when the mode changed, or when the mode is
		// aggressive and only the group changed. E.g. aggressive group2 to aggressive group5 sends
		// "... phase1-mode aggressive group5", while a group difference in main mode sends
		// nothing.
		if ( !bothEqual( ikeNegotiationMode, prev.ikeNegotiationMode ) || PHASE1_MODE_AGGRESSIVE.equals(ikeNegotiationMode) &&
				!bothEqual( ikeNegotiationGroup, prev.ikeNegotiationGroup ) )
		{
			appendLine(lines, ikeNegoCommand);
		}
		// A cleared key emits the negated command; otherwise the key goes through wrapHiddenValue,
		// and the key id is placed before it only when non-zero.
		if ( !bothEqual(prev.preSharedKey, preSharedKey) ) {
			if (preSharedKey == null)
				appendLine( lines, "no " + configMapName + "ikev2 pre-shared-key");
			else if (ikev2KeyId == 0)
				appendLine( lines, configMapName + "ikev2 pre-shared-key " + AsdmDeviceUtils.wrapHiddenValue(preSharedKey));
			else
				appendLine( lines, configMapName + "ikev2 pre-shared-key " + ikev2KeyId + ' ' + AsdmDeviceUtils.wrapHiddenValue(preSharedKey));
		}
		// The parent diffs the inherited fields against the same baseline, after this class's
		// lines are added.
		super.generateDelta(prev, lines);
	}

	public DynamicCryptoMap findDynamicMap(String mapName)
	{
		// Find dynamic DynamicCryptoMap objects which we may reference
		CryptoMapList2 cmList = null;
		DynamicCryptoMap cryptoMap = null;
		// Walks up the owner chain to the first CryptoMapList2 ancestor; without one, or without a
		// map of that name, null is returned and callers skip registration.
		for ( ConfigObject o = (ConfigObject)getOwner() ; o != null ; o = (ConfigObject)o.getOwner() )
		{
			if ( o instanceof CryptoMapList2 ) {
				cmList = (CryptoMapList2)o;
				break;
			}
		}
		if ( cmList != null ) {
			cryptoMap = cmList.findMapByName(mapName);
		}
		return cryptoMap;
	}

	@Override
	public void childRemoved(ValidatedModel child)
	{
		super.childRemoved(child);
		// Unregister from DynamicCryptoMap objects when removed
		if ( child instanceof DynamicCryptoMap ) {
			// process() is triggered only for DynamicCryptoMap children; other removals end after
			// the parent's handling.
			process();
		}
	}

	/**
	 * All four ItemListener2 callbacks do nothing in this class.
	 */
	@Override
	public void onItemAdded(ConfigObject owner, ValidatedModel source, int index)
	{
	}

	@Override
	public void onItemMoved(ConfigObject owner, ValidatedModel source, int fromIndex, int toIndex)
	{
	}

	@Override
	public void onItemRemoved(ConfigObject owner, ValidatedModel source, int index)
	{
	}

	@Override
	public void onItemChanged( ConfigObject owner, ValidatedModel source, int index ) {}

	// Copy from another map entry
	@Override
	public void copyFrom(DynamicCryptoMapEntry source)
	{
		// An equal source is skipped, so nothing is copied and the entry is not marked modified.
		if ( source == null || source == this || equals(source) ) {
			return;
		}

		// Detach from others
		ConfigObject owner = (ConfigObject)getOwner();
		// The owner is kept in a local and cleared while fields are overwritten, then restored
		// before the single setModified call at the end.
		setOwner(null);

		super.copyFrom(source);
		// A source that is not a static entry copies only the parent's fields; the static-only
		// fields here keep their current values.
		if ( source instanceof CryptoMapStaticEntry ) {
			CryptoMapStaticEntry s = (CryptoMapStaticEntry)source;
			connectionType = s.connectionType;
			dynamicMapName = s.dynamicMapName;
			inheritance = s.inheritance;
			ikeNegotiationMode = s.ikeNegotiationMode;
			ikeNegotiationGroup = s.ikeNegotiationGroup;
			trustpoint = s.trustpoint;
			sendCertificateChain = s.sendCertificateChain;
			preSharedKey = s.preSharedKey;
			ikev2KeyId = s.ikev2KeyId;
		}

		// Re-attach to listeners
		setOwner(owner);

		setModified();
	}

	@Override
	public void updateReferences()
	{
		// Only adds this entry to the named map's checks; it removes it from no other map.
		if ( !isEmptyString(dynamicMapName) ) {
			DynamicCryptoMap map = findDynamicMap(dynamicMapName);
			if ( map != null ) {
				map.addCheck(this);
			}
		}
		super.updateReferences();
	}

	@Override
	public boolean validateEntry(ErrorResponse errors, String msgType)
	{
		boolean res=super.validateEntry(errors, msgType);
		// Connection type and phase 1 mode are matched case-insensitively against the constant
		// lists, while the setters compare values exactly.
		if (!CliUtils.containsIgnoreCase(getConnectionType(), CONNECTION_TYPES))
		{
			errors.addMessage("Error", "INVALID_CONNECTION_TYPE", "connectionTypes", null);
			res=false;
		}
		if (getTrustpoint() != null)
		{
			// Checking a set trustpoint reloads certificates from the device through
			// getCertificateTrustpoints. The break leaves only the inner loop, so later
			// enrollments are still scanned, but matchFound stays true.
			List<CertificateEnrollment> trustpointList=getCertificateTrustpoints();
			boolean matchFound=false;
			for (CertificateEnrollment enrollment : trustpointList)
			{
				Trustpoint[] tplist=enrollment.getTrustpoints();
				for (Trustpoint tp : tplist)
				{
					if (tp.getTrustpointName().equals(getTrustpoint()))
					{
						matchFound=true;
						break;
					}

				}
			}
			if (matchFound==false)
			{
				errors.addMessage("Error", "INVALID_TRUSTPOINT_CERTIFICATE", "deviceCertificate", null);
				res=false;
			}
		}
		if (!CliUtils.containsIgnoreCase(getIkeNegotiationMode(), PHASE1_MODES))
		{
			errors.addMessage("Error", "INVALID_PHASE1_MODE", "ikeNegotiationMode", null);
			res=false;
		}
		// In aggressive mode both the phase 1 group and the PFS group must appear in the inherited
		// ikev1DhGroups list.
		if ("aggressive".equalsIgnoreCase(getIkeNegotiationMode()))
		{
			String[] dhGroups=ikev1DhGroups.toArray(new String[ikev1DhGroups.size()]);
			if (!CliUtils.containsIgnoreCase(getIkeNegotiationGroup(), dhGroups))
			{
				errors.addMessage("Error", "INVALID_PHASE1_GROUP", "ikeNegotiationGroup", null);
				res=false;
			}
			if (!CliUtils.containsIgnoreCase(getPfs(), dhGroups))
			{
				errors.addMessage("Error", "INVALID_DH_GROUP", "pfs", "Cannot use PFS group greater than 5 when IKE Negotiation mode is aggressive");
				res=false;
			}

		}
		return res;
	}

	@Override
	public boolean validatePeers(ErrorResponse errors)
	{
		boolean res=true;
		//Max peers allowed
		if (getPeer().size()>10)
		{
			errors.addMessage("Error", "MAX_NUMBER_OF_PEERS_REACHED", "peer", null);
			res=false;
		}
		//answer-only can have only single peer
		if (getConnectionType().equalsIgnoreCase("answer-only") && getPeer().size()>1)
		{
			errors.addMessage("Error", "ANSWER_ONLY_CANNOT_HAVE_MULTIPLE_PEERS", "peer", null);
			res=false;
		}
		//Valid peer IP and no duplicates
		boolean ipv4present=false;
		boolean ipv6present=false;
		Set<String> peers = new HashSet<String>();
		for(Object ppp : getPeer())
		{
			// A valid address that is not IPv4 is counted as IPv6, and duplicates are detected by
			// exact equality of the peer text.
			if (!IpAddress.isValidAddress(ppp.toString()))
			{
				errors.addMessage("Error", "INVALID_PEER_IP_ADDRESS", "peer", null);
				res=false;
			}
			else
			{				
				if (IpAddress.isValidIpv4(ppp.toString()))
				{
					ipv4present=true;
				}
				else
				{
					ipv6present=true;
				}
				if (peers.contains(ppp.toString()))
				{
					errors.addMessage("Error", "DUPLICATE_PEER", "peer", null);
					res=false;
				}
				else peers.add(ppp.toString());
			}
		}
		//Not both IPv4 and IPv6 Peers are allowed
		if (ipv4present && ipv6present)
		{
			errors.addMessage("Error", "MIXED_PEER_IP_ADDRESS_TYPES", "peer", null);
			res=false;
		}
		return res;
	}
	public List<CertificateEnrollment> getCertificateTrustpoints()
	{
		// Certificates are reloaded before the registry is read. Enrollments are then gathered for
		// four identity purposes in the order listed, each with mask 2.
		List<CertificateEnrollment> certificates = new ArrayList<CertificateEnrollment>();
		// reload certificates from device
		loadCertificates();
		TrustpointRegistry registry = MainFrameController.currentDevice().getTrustpointRegistry();

		String[] purposes = new String[] { "Identity Encryption", "Identity General", "Self Enrolled", "Identity Signature" };
		for (String purpose : purposes)
		{
			for (CertificateEnrollment ce : (Collection<CertificateEnrollment>) registry.getCertificatesByTypeAndMask(purpose, 2).values())
				certificates.add(ce);
		}
		return certificates;
	}

	/**
	 * Runs a device command on every call, including each validation of an entry that has a
	 * trustpoint set.
	 */
	public static void loadCertificates()
	{
		// "show crypto ca certificate" parsed into the trustpoint registry, as ShowCertificateTask does.
		com.cisco.pdm.cert.ui.CertTrustPoints.parseCertificateData(
			MainFrameController.getConfigHelper().handle(com.cisco.pdm.cert.ui.CertTrustPoints.SHOW_CERT_COMMAND));
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.VPN_CRYPTO_MAP_STATIC_ENTRY;
	}
}
