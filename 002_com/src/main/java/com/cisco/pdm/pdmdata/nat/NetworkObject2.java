/*
 * Models a named network object that can be a host, subnet, range, FQDN, name-only entry or zone
 * group, and turns its edits into CLI command deltas. Each setter goes through an update method
 * that compares old and new values allowing for null, calls beginChange if the object is not yet
 * modified, and raises setModified only on request. mergeFrom relies on that flag to mark the
 * object once. Three name fields track renames: name2 is the current name, originalName is the
 * baseline used for the rename command, and previousName is the name before the last change. The
 * group form keeps its members in an owned ObjectGroup and tells the NatConfig when zones are
 * replicated or removed.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.nat.AttributeEntryWrapper;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedItem;
import com.cisco.pdm.pdmdata.model.NamedGroup;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.settings.SyslogServer;
import com.cisco.pdm.rest.api.support.ObjectDescriptor;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 * Jackson drops any incoming "value" property and binds "name" to name2 and "description" to
 * description2, while create builds new instances from JSON.
 */
@JsonIgnoreProperties(value = "value")
public final class NetworkObject2 extends NetworkObject implements KeyedItem, DeltaGenerator,NamedGroup {

	
	public static final int MAX_ASCII = 127;
	
	@JsonProperty(value = "name", required = true)
	private String name2;
	/**
	 * Name at construction or at the last resetModified; getKey returns it, and generateKeyDeltas
	 * renames from it to name2.
	 */
	private String originalName;

	/**
	 * Name held before the latest updateName; getAlternateKey returns it, and isKeyChanged
	 * compares it with name2.
	 */
	private String previousName;
	/**
	 * End address, set only by the range constructor; getLastAddress, getCount and getCountBig
	 * read it when isSingleAddress() is true.
	 */
	private IpAddress address2;

	@JsonProperty(value = "description")
	private String description2;
	/**
	 * Trimmed, and null when blank; when set, getObjectKey prefixes it and the delta methods
	 * switch to the configure session mode.
	 */
	private String session;

	/**
	 * NAT rule owned by this object; updateNat moves ownership and the copy constructor gives each
	 * copy its own rule.
	 */
	private NatRule nat;
	private String fqdn;

		/**
		 * Created only by the name-and-family constructor or copied from another object; the
		 * member methods dereference it without a null check.
		 */
		private ObjectGroup group;
		/**
		 * Zone map kept apart from group; only setMembers, getMemberArray and the copy constructor
		 * touch it.
		 */
		private TypedKeyMap<Zone> members;

	public NetworkObject2(String name, IpAddress address) {
		// Picks a full-length mask for the address family, so the next constructor always chooses
		// type 16.
		this(name, address, address.isIpv6() ? IpMask.ALL_ONES_IPV6 : IpMask.ALL_ONES);
	}

	public NetworkObject2(String name, IpAddress address, IpMask mask) {
		super(address, mask, mask.isAllOnes() ? 16 : 32);
		originalName = name;
		name2 = name;
		previousName = name;
	}

	public NetworkObject2(String name, IpAddress ip1, IpAddress ip2) {
		// Range form: the start address takes a full mask and type 64, and ip2 becomes the end
		// address.
		super(ip1, ip1.isIpv6() ? IpMask.ALL_ONES_IPV6 : IpMask.ALL_ONES, 64);

		address2 = ip2;
		originalName = name;
		name2 = name;
		previousName = name;
	}

	public NetworkObject2(String name, String fqdn, int af) {
		// Type 4096 is the FQDN form; af 1024 makes buildConfigText print "v6" and any other value
		// prints "v4".
		super(4096, af);
		this.fqdn = fqdn;
		originalName = name;
		name2 = name;
		previousName = name;
	}

	public NetworkObject2(String name, int af) {
		super(4194304, af);
		// description2 is still null at this point, so the group is created without a description;
		// the owner link ties the group back to this object.
		group = new ObjectGroup(name, description2, 9);
		group.setOwner(this);
		originalName = name;
		name2 = name;
		previousName = name;
	}

	public NetworkObject2(String name, IpAddress ip1, boolean naGroup) {
		// Type 2097152 with an empty mask; toString prints only the name for this type, and
		// generateDeltaCore emits no config lines for it.
		super(ip1, new IpMask(IpMask.EMPTY_MASK), 2097152);
		originalName = name;
		name2 = name;
		previousName = name;
	}
	
	

	/**
	 * Deep copy: address, NAT rule, group and zones are duplicated, and all three name fields take
	 * rhs's current name, so the copy carries no pending rename.
	 */
	protected NetworkObject2(NetworkObject2 rhs) {
		super(rhs);
		description2 = rhs.description2;
		if (rhs.address2 != null) {
			address2 = new IpAddress(rhs.address2);
		}
		this.name2 = rhs.name2;
		originalName = name2;
		previousName = name2;
		if (rhs.nat != null) {
			// The copied rule is re-parented so it does not point back at rhs.
			nat = rhs.nat.copy();
			nat.setOwner(this);
		}
		fqdn = rhs.fqdn;
		session = rhs.getSession();
		super.setSession(rhs.getSession());
		super.setSessionScoped(rhs.isSessionScoped());
		
		if(rhs.group != null){
			// The cloned group is re-owned for the same reason as the NAT rule.
			group = (ObjectGroup) rhs.group.clone();
			group.setOwner(this);
		}
		
		
		if(rhs.members != null){
			members = new TypedKeyMap<Zone>();
			for (Object val:rhs.members){
				// Each zone is duplicated with the Zone copy constructor, so the two objects never
				// share member instances.
				Zone zone = new Zone((Zone) val);
				members.add(zone);
			}
		}
	}


	  @Override
	  public NetworkObject2 clone()
	  {
	    // Returns the deep copy built by the copy constructor.
	    return copy();
	  }

	public void mergeFrom(NetworkObject2 other) {
		// Every field is applied with raiseEvent false and the results are ORed, so setModified
		// fires at most once however many fields differ.
		boolean dirty = false;

		if (!this.isModified()) {
			this.beginChange();
		}

		dirty |= super.mergeFrom(other);

		dirty |= updateDescription(other.description2, false);
		dirty |= updateAddress(other.address2, false);
		dirty |= updateFqdn(other.fqdn, false);
		dirty |= updateName(other.name2, false);
		dirty |= updateNat(other.nat, false);
		dirty |= updateGroup(other.group, false);

		if (dirty)
			setModified();
	}

	@Override
	public void detachAll() {
		// Releases the address reference taken by useObj before the base class detaches the rest.
		unUseObj(address2);

		if (nat != null) {
			nat.detachOwner();
		}
		super.detachAll();
	}

	@Override
	public void resetModified() {
		super.resetModified();

		// After a commit the current name becomes the baseline, so isKeyChanged is false and
		// generateKeyDeltas emits nothing.
		originalName = previousName = name2;
		if (nat != null)
			nat.resetModified();
	}

	@Override
	public void updateReferences() {
		super.updateReferences();

		// Re-acquires the address reference; this pairs with unUseObj in detachAll and
		// updateAddress.
		address2 = useObj(address2);
	}

	/**
	 * Set the Type.
	 * 
	 * @param type
	 *            Type.
	 */
	@Override
	public void setType(int type) {
		// Nothing happens when the type is unchanged; beginChange is called only if the object is
		// not already modified.
		if (type != this.getType()) {
			if (!isModified()) {
				this.beginChange();
			}
			super.setType(type);
			setModified();
		}
	}

	@Override
	public boolean isFqdn() {
		// True only for the type set by the FQDN constructor.
		return getType() == 4096;
	}

	@Override
	public String getName() {
		return name2;
	}

	public void setName3(String name) {
		// Same as updateName but also raises the modified event.
		updateName(name, true);

	}

	public boolean updateName(String name, boolean raiseEvent) {
		// Renaming "web" to "web2" sets previousName to "web" and name2 to "web2", then asks
		// NatConfig to re-key the rule with renameRule(this, "web").
		if (!equalsNullable(name2, name)) {
			if (!isModified()) {
				this.beginChange();
			}
			previousName = name2;
			name2 = name;
			// The NAT rename is skipped when the object had no name before.
			if (previousName != null) {
				NatConfig natConfig = getNatConfig();
				if (natConfig != null) {
					natConfig.renameRule(this, previousName);
				}
			}
			if (raiseEvent)
				setModified();
			return true;
		}
		return false;
	}

	@Override
	public int setAddressAndNetmask(IpAddress newAddress, IpMask newMask) {
		// When the base call returns 0 and isSingleAddress() is false, the type follows the new
		// mask: all ones gives 16, anything else gives 32.
		int existing = super.setAddressAndNetmask(newAddress, newMask);
		if ((existing == 0) && (!isSingleAddress())) {
			setType(newMask.isAllOnes() ? 16 : 32);
		}
		return existing;
	}

	/**
	 * Raw description text; getDescription instead returns the label "object <name>".
	 */
	public String getDescription4() {
		return description2;
	}

	@Override
	public void setDescription(String descr) {
		updateDescription(descr, true);
	}

	@Override
	public String getSession() {
		return session;
	}

	@Override
	public void setSession(String session) {
		updateSession(session, true);
	}

	public boolean updateSession(String session, boolean raiseEvent) {
		// beginChange runs here even when the value turns out unchanged, unlike in updateName and
		// updateFqdn.
		if (!isModified()) {
    		this.beginChange();
		}
		// "  lab1 " becomes "lab1" and "   " becomes null, so a blank value counts as no value.
		if (session != null) {
			session = session.trim();
			if (session.isEmpty()) {
				session = null;
			}
		}
		if (!equalsNullable(this.session, session)) {
			this.session = session;
			if (raiseEvent) {
				setModified();
			}
			return true;
		}
		return false;
	}

	public boolean updateDescription(String descr, boolean raiseEvent) {
		if (!isModified()) {
    		this.beginChange();
		}
		// Same normalization as updateSession: trimmed, with blank meaning null.
		if (descr != null) {
			descr = descr.trim();
			if (descr.isEmpty()) {
				descr = null;
			}
		}
		if (!equalsNullable(this.description2, descr)) {
			this.description2 = descr;
			if (raiseEvent)
				setModified();
			return true;
		}
		return false;
	}

	/**
	 * Get the Address.
	 * 
	 * @return Address.
	 */
	public IpAddress getAddress2() {
		return address2;
	}

	/**
	 * Set the Address.
	 * 
	 * @param address
	 *            Address.
	 */
	public void setAddress(IpAddress address) {
		updateAddress(address, true);
	}

	public boolean updateAddress(IpAddress address, boolean raiseEvent) {
		// Returns before touching use counts when the address is unchanged.
		if (equalsNullable(this.address2, address)) {
			return false;
		}
		if (!isModified()) {
    		this.beginChange();
		}
		// Releases the old address and stores what useObj returns for the new one.
		unUseObj(this.address2);
		this.address2 = useObj(address);
		if (raiseEvent)
			setModified();
		return true;
	}

	/**
	 * Get the Fqdn.
	 * 
	 * @return Fqdn.
	 */
	public String getFqdn() {
		return fqdn;
	}

	/**
	 * Set the Fqdn.
	 * 
	 * @param fqdn
	 *            Fqdn.
	 */
	public void setFqdn(String fqdn) {
		updateFqdn(fqdn, true);
	}

	public boolean updateFqdn(String fqdn, boolean raiseEvent) {
		if (!equalsNullable(this.fqdn, fqdn)) {
			if (!isModified()) {
				this.beginChange();
			}
			this.fqdn = fqdn;
			if (raiseEvent)
				setModified();
			return true;
		}
		return false;
	}

	public void setNat(NatRule nat) {
		updateNat(nat, true);
	}

	public boolean updateNat(NatRule nat, boolean raiseEvent) {
		// Hand-off: the old rule is detached and orphaned before the new rule is owned, so only
		// one rule points at this object.
		if (!equalsNullable(this.nat, nat)) {
			if (!isModified()) {
				this.beginChange();
			}
			if (this.nat != null) {
				this.nat.detachOwner();
				this.nat.setOwner(null);
			}
			if (nat != null) {
				nat.setOwner(this);
			}
			this.nat = nat;
			if (raiseEvent)
				setModified();
			return true;
		}
		return false;
	}

	public boolean updateGroup(ObjectGroup group, boolean raiseEvent) {
		// The old group is fully detached before the new one is owned.
		if (!equalsNullable(this.group, group)) {
			if (!isModified()) {
				this.beginChange();
			}
			if (this.group != null) {
				this.group.detachAll();
				this.group.setOwner(null);
			}
			if (group != null) {
				group.setOwner(this);
			}
			this.group = group;
			if (raiseEvent)
				setModified();
			return true;
		}
		return false;
	}

	/**
	 * Get the Nat.
	 * 
	 * @return Nat.
	 */
	public NatRule getNat() {
		return nat;
	}

	@Override
	public String getDescription() {
		// E.g. name "web" gives "object web".
		StringBuilder res = new StringBuilder();
		res.append("object ").append(this.getName());
		return res.toString();
	}

	private String buildConfigText() {
		StringBuilder sb = new StringBuilder();
		switch (getType()) {
		case 16:
			sb.append("host ").append(getAddress());
			break;
		case 32:
			sb.append("subnet ").append(getAddress()).append((getNetmask() != null) && getNetmask().isPrefixForm() ? '/' : ' ').append(getNetmask());
			break;
		case 64:
			sb.append("range ").append(getAddress()).append(' ').append(getAddress2());
			break;
		case 4096:
			sb.append("fqdn ");
			if (getAddressFamily() == 1024) {
				sb.append("v6 ");
			} else {
				sb.append("v4 ");
			}
			sb.append(fqdn);
			break;
		}
		return sb.toString();
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		switch (getType()) {
		case 16:
			sb.append(getAddress());
			break;
		case 32:
			sb.append(getAddress());
			if (getNetmask() != null) {
				sb.append('/').append(getNetmask().getPrefixLength());
			}
			break;
		case 64:
			sb.append(getAddress()).append('-').append(getAddress2());
			break;
		case 4096:
			sb.append(fqdn);
			break;
		case 2097152:
			sb.append(name2);
			break;
		}
		return sb.toString();
	}

	/**
	 * Builds HTML with the name, the address as toString shows it, the NAT details and the
	 * description, joined by <br>.
	 */
	public String getTooltipHtml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("Name: ").append(getName());
		sb.append("<br>");
		sb.append("IP: ");
		switch (getType()) {
		case 16:
			sb.append(getAddress());
			break;
		case 32:
			sb.append(getAddress());
			if (getNetmask() != null) {
				sb.append('/').append(getNetmask().getPrefixLength());
			}
			break;
		case 64:
			sb.append(getAddress()).append('-').append(getAddress2());
			break;
		case 4096:
			sb.append(fqdn);
			break;
		}
		if (nat != null) {
			AddressRef real = nat.getRealAddress();
			if (real != null) {
				// Object references and resolved references are shown by key; an unresolved plain
				// network object is shown by its address. A port is added in parentheses.
				if (real instanceof NetworkObject2 || real.isResolved()) {
					sb.append("<br>Translated: ").append(real.getObjectKey());
				} else if (real instanceof NetworkObject) {
					sb.append("<br>Translated: ").append(((NetworkObject) real).getAddress());
				}
				if (nat.hasPort()) {
					sb.append(" (").append(nat.getPort()).append(')');
				}
			} else if (nat.hasPort()) {
				sb.append("<br>Translated: ").append(nat.getPort());
			}
			AddressRef pool = nat.getPatPool();
			// The pool is listed only when PAT is enabled.
			if (nat.isPatEnabled() && pool != null) {
				if (pool instanceof NetworkObject2 || pool.isResolved()) {
					sb.append("<br>PAT Pool: ").append(pool.getObjectKey());
				} else if (pool instanceof NetworkObject) {
					sb.append("<br>PAT Pool: ").append(((NetworkObject) pool).getAddress());
				}
			}
			if (nat.isRoundRobin()) {
				sb.append("<br>Round Robin enabled");
			}
		}

		if (description2 != null) {
			sb.append("<br>");
			sb.append(description2);
		}
		sb.append("</html>");
		
		return sb.toString();
	}

	@Override
	public boolean keyEquals(Object obj) {
		// The other object's key is checked against this object's current, original and previous
		// keys, so after renaming "a" to "b", an object keyed "a" still matches through getKey.
		if (!(obj instanceof NetworkObject2))
			return false;
		if (((NetworkObject2) obj).getObjectKey().equals(this.getObjectKey()))
			return true;
		if (((NetworkObject2) obj).getObjectKey().equals(this.getKey()))
			return true;
		if (((NetworkObject2) obj).getObjectKey().equals(this.getAlternateKey()))
			return true;
		return false;
	}

	@Override
	public boolean equals(Object rhs) {	
		if (!(rhs instanceof NetworkObject2))
			return false;

		return equalsNetwork((NetworkObject2) rhs);
	}

	public boolean equalsNetwork(NetworkObject2 rhs) {

		if (this == rhs) {
			return true;
		}

		// Base state must match first; session and members are not among the fields compared here.
		if (!super.equals(rhs)) {
			return false;
		}
		return 
				equalsNullable(description2, rhs.description2)
				&& equalsNullable(address2, rhs.address2)
				&& equalsNullable(name2, rhs.name2)
				&& equalsNullable(nat, rhs.nat)
				&& equalsNullable(fqdn, rhs.fqdn)
				&& equalsNullable(group, rhs.group);
	}

	@Override
	public String getObjectKey() {
		// Session "s1" with name "web" gives "s1-web"; with no session the key is "web".
		String key = null;
		if (getSession() == null)
			key= name2;
		else
			key= getSession() + "-" + name2;
		return key;
		
	}

	

	@Override
	public NetworkObject2 copy() {
		return new NetworkObject2(this);
	}

	
	@Override
	public int compareTo(Object rhs) {
		// Names compare ignoring case, so "Web" and "web" give 0; other types fall back to the
		// base comparison.
		if (rhs instanceof NetworkObject2){
			NetworkObject2 sn = (NetworkObject2) rhs;
			return name2.compareToIgnoreCase(sn.name2);
		}else{
			return super.compareTo(rhs);
		}

		
	}

	@Override
	public IpAddress getFirstAddress() {
		// When isSingleAddress() holds, the own start and end fields replace the base calculation;
		// the three methods below do the same.
		return isSingleAddress() ? getAddress() : super.getFirstAddress();
	}

	@Override
	public IpAddress getLastAddress() {
		return isSingleAddress() ? getAddress2() : super.getLastAddress();
	}

	@Override
	public long getCount() {
		return isSingleAddress() ? getAddress().countTo(getAddress2()) : super.getCount();
	}

	@Override
	public BigInteger getCountBig() {
		return isSingleAddress() ? getAddress().countBigTo(getAddress2()) : super.getCountBig();
	}

	/*
	 * Generate Delete
	 */

	@Override
	public void generateDelete(Vector<CliCommand> directory) {
		// Mode is cleared first; a session-scoped object with a session deletes inside configure
		// session mode.
		setModeCommand(null);

		if (session != null && isSessionScoped()) {
			setModeCommand("configure session  " + getSession());
		}
		addLine(directory, "no object network " + name2);
	}

	/*
	 * Remove the NAT rule of this object
	 */

	public void generateNatDelete(Vector<CliCommand> directory) {
		NatRule existing = getNat();
		if (existing != null) {
			// Enters object mode so the "no" form of the rule's command applies to this object.
			setModeCommand("object network " + getName());
			addLine(directory, "no " + existing.getCommandString());
		}
	}

	/*
	 * Generate Delta
	 */

	@Override
	public void generateDelta(AbstractDMObject rhs, Stack<CliCommand> modeStack, Vector<CliCommand> commands) {
		generateDeltaCore(rhs, modeStack, commands, true, true);
	}

	/*
	 * generate delta for object to change NAT
	 */

	public void generateNatDelta(AbstractDMObject rhs, Stack<CliCommand> modeStack, Vector<CliCommand> commands) {
		generateDeltaCore(rhs, modeStack, commands, false, true);
	}

	/*
	 * generate delta for just some fields
	 */

	public void generateFieldDelta(AbstractDMObject rhs, Stack<CliCommand> modeStack, Vector<CliCommand> commands) {
		generateDeltaCore(rhs, modeStack, commands, true, false);
	}

	private void generateDeltaCore(AbstractDMObject rhs, Stack<CliCommand> modeStack, Vector<CliCommand> commands, boolean checkAll, boolean checkNat) {
		// rhs may be null for a new object, in which case every check below counts as changed;
		// otherwise it must be a NetworkObject2.
		NetworkObject2 old = (NetworkObject2) rhs;
		String commandString = "object network " + getName();
		// With a session, commands go under configure session; otherwise they go under object
		// mode, except for type 4194304, whose commands come from the group delta.
		if (getSession() != null) {
			setModeCommand("configure session  " + getSession());
		} else {
			if (getType() != 4194304) {
				setModeCommand(commandString);
			}
		}
		// checkAll is false for NAT-only deltas; type 2097152 never gets config or description
		// lines.
		if (checkAll && getType() != 2097152) {
			// The config line is emitted when the object is new or its family, type, address,
			// mask, end address or FQDN differs.
			if (getType() != 4194304
					&& (old == null || getAddressFamily() != old.getAddressFamily() || getType() != old.getType() || !equalsNullable(getAddress(), old.getAddress())
							|| !equalsNullable(getNetmask(), old.getNetmask()) || !equalsNullable(getAddress2(), old.getAddress2()) || !equalsNullable(getFqdn(), old
							.getFqdn()))) {
				// In session mode the object line must be emitted explicitly, followed by the
				// config line indented by a space.
				if (getSession() != null) {
					addLine(commands, commandString);
					addLine(commands, ' ' + buildConfigText());
				} else {
					addLine(commands, buildConfigText());
				}
			}

			if (getType() == 4194304) {
				ObjectGroup oldGroup = null;
				if (rhs != null) {
					oldGroup = ((NetworkObject2) rhs).group;
				}
				// The group emits its own delta against the old group, or against null for a new
				// object.
				group.generateDelta(oldGroup, modeStack, commands);
			}

			addValueDeltaSimple(commands, (old == null) ? null : old.getDescription4(), getDescription4(), "description {0}");
		}
		// checkNat is false for field-only deltas; the NAT command strings are compared with "{0}"
		// as the template.
		if (checkNat) {
			NatRule oldNat = old == null ? null : old.nat;
			addValueDelta(commands, modeStack, oldNat == null ? null : oldNat.getCommandString(), nat == null ? null : nat.getCommandString(), "{0}");
		}

	}

	/*
	 * Generate key delta Rename
	 */

	@Override
	public void generateKeyDeltas(Vector<CliCommand> directory) {

		// E.g. original "web" and current "web2" emit "object network web rename web2"; nothing is
		// emitted when originalName is null or unchanged.
		setModeCommand(null);
		if (originalName != null) {
			if (!name2.equals(originalName)) {
				addLine(directory, "object network " + originalName + " rename " + name2);
			}
		}
	}

	@Override
	public String getKeyName() {
		return name2;
	}

	@Override
	public String getKey() {
		return originalName;
	}

	@Override
	public String getAlternateKey() {
		return previousName;
	}

	@Override
	public boolean isKeyChanged() {
		// True when a previous name exists and differs from the current one; resetModified clears
		// this state.
		if (getAlternateKey() != null && ((equalsNullable(this.getAlternateKey(), this.getName())) != true)){
			return true;	
		}
			return false;
	}

	public boolean refersTo(AddressRef netobj) {
		// True when the NAT rule's real address or PAT pool equals netobj; refersToActive also
		// requires the rule not to be disabled.
		if (nat != null && ((nat.getRealAddress() != null && nat.getRealAddress().equals(netobj)) || (nat.getPatPool() != null && nat.getPatPool().equals(netobj)))) {
			return true;
		}
		return false;
	}

	public boolean refersToActive(AddressRef netobj) {
		if (nat != null && !nat.isDisabled()
				&& ((nat.getRealAddress() != null && nat.getRealAddress().equals(netobj)) || (nat.getPatPool() != null && nat.getPatPool().equals(netobj)))) {
			return true;
		}
		return false;
	}

	public static String validateName(String name) {
		// When feature 169 is off, the name is checked as an address string. Otherwise it must be
		// 1 to 64 characters with no '/', '\\', ',' or space. A 70-character name is reported as
		// over the limit by 6.
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(169) == false) {
			return IpAddress.validateAddressString(name);
		}
		
		int maxlength = 64;
		
		if (name.length() == 0) {
			return "Name cannot be empty.";
		}
		if (name.length() > maxlength) {
			return "Name cannot contain more than " + maxlength + " characters.  Name has exceeded the limit by " + (name.length() - maxlength) + " characters.";
		}
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);
			if ((c == '/') || (c == '\\') || (c == ',') || (c == ' ')) {
				return "Name cannot contain character \'" + c + "\'";
			}

		}
		return null;
	}

	/**
	 * Adds errors to errors instead of throwing, and an empty name skips the name check. For the
	 * description, only the first failure in order is reported: unsupported characters, more than
	 * 200 characters, spaces, non-alphanumeric. Outside EDIT mode, a registry entry with the same
	 * object key is reported as a duplicate.
	 */
	public static void validateRequest(NetworkObject2 obj, ErrorResponse errors, SyslogServer.OperationMode mode) {
		String str = obj.getName();
		if (str.length() > 0) {
			String errMsg = NetworkObject2.validateName(str);
			if (errMsg != null) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "name", errMsg);
			}
		}

		str = obj.getDescription4();
		if (str != null && str.length() > 0) {
			String err = AsdmDeviceUtils.checkUnsupported(str);
			if (err != null) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "description", "Description has unsupported characters");
			} else if (str.length() > 200) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "description", "Description has too many characters.");
			} else if (str.indexOf(" ") >= 0) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "description", "Spaces in the description are not allowed.");
			} else if (!isAlphanumeric(str)) {
				errors.addErrorEntry("Error", "INVALID-INPUT", "description", "Non-alphanumeric characters in the description are not allowed.");
			}
		}
		if (mode != SyslogServer.OperationMode.EDIT && AsdmMainWindow.getFirePowerDevice().getObjectRegistry().findAnyByName(obj.getObjectKey()) instanceof NetworkObject2) {
			errors.addErrorEntry("Error", "INVALID-INPUT", null, "Duplicate network object");
		}
	}

	/**
	 * An empty string returns true; Character.isLetterOrDigit also accepts non-ASCII letters and
	 * digits.
	 */
	public static boolean isAlphanumeric(String str) {
		int len = str.length();

		for (int x = 0; x < len; x++) {
			if (!Character.isLetterOrDigit(str.charAt(x))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ObjectKind getKind() {
		return ObjectKind.NETWORKOBJ;

	}

	@JsonProperty(value = "host", required = true)
	public ObjectDescriptor getHost() {
		ObjectDescriptor desc = new ObjectDescriptor();
		desc.setKind(super.getKind().getValue());
		desc.setValue(this.getAddressString());
		return desc;
	}

	public TypedKeyMap<Zone> getMembers() {
		return members;
	}

	public void setMembers(TypedKeyMap<Zone> members) {
		this.members = members;
	}

	/**
	 * Follows the key order of members; returns null when no member map is set.
	 */
	public Zone[] getMemberArray() {
		Object key;
		Zone zone = null;
		if (members != null) {
			Zone[] dem = new Zone[members.size()];
			Iterator it = members.keys().iterator();
			int i = 0;
			while (it.hasNext()) {
				key = (Object) it.next();
				zone = members.get((String) key);
				dem[i++] = zone;

			}
			return dem;
		}
		return null;
	}

	// Members missing from gno are removed, shared ones are replaced by gno's copy, new ones are added.
	public void syncMembers(NetworkObject2 gno) {
		// The loop runs over a fresh array, so removing and adding members inside it does not
		// disturb the iteration.
		for (Zone zo : getGroupMembers()) {
			boolean flag = gno.containsObject((RuleHolder) zo);
			if (!flag) {
				removeMember(new AttributeEntryWrapper(zo).entry);
			} else if (flag == true) {
				Zone[] hole = gno.getGroupMembers();
				int i = 0;
				// Finds gno's member with the same key; containsObject has already reported a
				// match, so i stays in range.
				while (i < hole.length && !(hole[i].getObjectKey().equals(zo.getObjectKey())))
					i++;
				AttributeEntryWrapper wrapper = new AttributeEntryWrapper(hole[i]);
				removeMember(zo);
				addMember(wrapper.entry);
			}
		}
		Zone[] temp = gno.getGroupMembers();
		for (Zone zo : temp) {
			if (!containsObject((RuleHolder) zo)) {
				addMember(zo);
			}
		}
	}

	public void removeMember(Zone zo) {
		// beginChange runs even when zo is absent, but setModified and the NatConfig notice happen
		// only on an actual removal.
		if (!isModified()) {
			beginChange();
		}
		if (containsObject(zo)) {
			removeFromGroup(zo);
			NatConfig natConfig = getNatConfig();
			if (natConfig != null) {
				natConfig.notifyZoneRemoval(zo, this);
			}
			setModified();
		}
	}

	/**
	 * Remove the member from the group and, while active, unlink this object from it.
	 * 
	 * @param ropd
	 *            member to remove
	 */
	protected void removeFromGroup(Zone ropd) {
		this.group.removeMember(ropd);
		if (isActive()) {
			ropd.removeRule(this);
		}
	}
	
	/**
	 * Each host kind picks a constructor: address gives a host, network parses the value into
	 * address and mask, "a-b" gives a range, and FQDN passes family 512 or 1024. UNKNOWN returns
	 * null and an unrecognized kind throws. The family must match the kind, so IPV4ADDRESS with
	 * "::1" throws. Parse and runtime errors are rethrown as JsonMappingException.
	 */
	@JsonCreator
	public static NetworkObject2 create(@JsonProperty("name") String objectName, @JsonProperty("host") ObjectDescriptor host) throws JsonMappingException {

		if (host == null) {
			throw new JsonMappingException("'host' field is missing");
		}

		NetworkObject2 networkObj = null;
		try {
			ObjectKind k = ObjectKind.fromString(host.getKind());
			if (k == ObjectKind.UNKNOWN) {
				return null;
			}
			if (k == null) {
				throw new JsonMappingException(host.getKind() + " is an invalid object kind");
			}

			String val = host.getValue();
			if (k == ObjectKind.IPV4ADDRESS || k == ObjectKind.IPV6ADDRESS) {
				IpAddress ip = new IpAddress(val);
				// Same Code for v4_address and v6_address
				networkObj = new NetworkObject2(objectName, ip);
				if (networkObj.getAddressFamily() == 1024 && k != ObjectKind.IPV6ADDRESS) {
					throw new JsonMappingException("IP address is an invalid IPv4 Address");
				}

				if (networkObj.getAddressFamily() != 1024 && k == ObjectKind.IPV6ADDRESS) {
					throw new JsonMappingException("IP address is an invalid IPv6 Address");
				}
			} else if (k == ObjectKind.IPV4NETWORK || k == ObjectKind.IPV6NETWORK) {
				AddressRef net = AddressRef.parse(host.getKind(), val);
				// A parse result that is not a NetworkObject leaves networkObj null, and null is
				// returned.
				if (net instanceof NetworkObject) {
					// Same Code for v4_Network and v6_Network
					networkObj = new NetworkObject2(objectName, ((NetworkObject) net).getAddress(), ((NetworkObject) net).getNetmask());
					if (networkObj.getAddressFamily() == 1024 && k != ObjectKind.IPV6NETWORK) {
						throw new JsonMappingException("network is an invalid IPv4 Network");
					}

					if (networkObj.getAddressFamily() != 1024 && k == ObjectKind.IPV6NETWORK) {
						throw new JsonMappingException("network is an invalid IPv6 Network");
					}
				}
			} else if (k == ObjectKind.IPV4RANGE || k == ObjectKind.IPV6RANGE) {
				String valArr[] = val.split("-");
				if (valArr.length == 2) {
					IpAddress rangeStartIP = new IpAddress(valArr[0]);

					IpAddress rangeEndIP = new IpAddress(valArr[1]);

					// Same Code for v4_range and v6_range
					networkObj = new NetworkObject2(objectName, rangeStartIP, rangeEndIP);
					if (networkObj.getAddressFamily() == 1024 && k != ObjectKind.IPV6RANGE) {
						throw new JsonMappingException("range is an invalid IPv4 Range");
					}

					if (networkObj.getAddressFamily() != 1024 && k == ObjectKind.IPV6RANGE) {
						throw new JsonMappingException("range is an invalid IPv6 Range");
					}
				}
			} else if (k == ObjectKind.IPV4FQDN || k == ObjectKind.IPV6FQDN) {
				networkObj = new NetworkObject2(objectName, val, k == ObjectKind.IPV4FQDN ? 512 : 1024);

			}
		} catch (NumberFormatException e) {
			throw new JsonMappingException("Incorrect value: " + host.getValue());
		} catch (RuntimeException e) {
			throw new JsonMappingException(e.getMessage());
		}

		return networkObj;
	}


	@Override
	public int getMemberCount() {
		return group.getMemberCount();
	}

	@Override
	public boolean containsObject(RuleHolder obj) {
		System.out.println("Group  **********************:"+group);
		System.out.println("Object **********************:"+obj);
		System.out.println("This   **********************:"+this);
		// Returns false when obj has no key or this object has no group.
		if (obj.getObjectKey() != null) {
			if( group != null ){ 
				return group.containsObject(obj);
			}
		}
		return false;
	}

	@Override
	public boolean containsObjectDeep(RuleHolder obj) {
		return group.containsObjectDeep(obj);
	}

	

	public Zone[] getGroupMembers() {
		// Every member must be a Zone, or the cast throws ClassCastException.
		Zone[] groupz = new Zone[group.getMemberCount()];
		RuleHolder[] allz = group.getMembersArray();
		for (int i = 0; i <allz.length ; i++ ){
			groupz[i] = (Zone) allz[i];
		}
		return groupz;
	}

	/**
	 * Returns 1 when NatConfig's replicateZone rejects the zone, otherwise 0, including for a null
	 * or already present zone; the replicated zone is added instead of the one passed in.
	 */
	public int addMember(Zone zo) {
		if (zo != null && !containsObject((RuleHolder) zo)) {
			NatConfig natConfig = getNatConfig();
			if (natConfig != null) {
				zo = natConfig.replicateZone(zo, this);
				if (zo == null) {
					return 1;
				}
			}
			addToGroup(zo);
		}
		return 0;
	}

	
	protected void addToGroup(Zone rh) {
		if (isModified() == false) {
			beginChange();
		}

		// After adding, an active object links the zone back to itself, mirroring removeFromGroup.
		group.addMemberChecked((RuleHolder) rh, false);
		if (isActive()) {
			rh.addRule(this);
		}
		setModified();
	}

	public ObjectGroup getGroup() {
		return group;
	}

}
