package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Vector;

/**
 * Represents a traffic rule made of a source address, an optional
 * destination address and optional source and destination ports.
 */
@SuppressWarnings("serial")
public class TrafficRule extends AbstractMatcher 
	implements ChildContainer, Comparable<TrafficRule>
{

	/** The first address specifier in the traffic rule. */
	public AbstractNetworkObject source;
	
	/** The second address specifier in the traffic rule, may be null. */
	protected AbstractNetworkObject destination;
	
	/** The first transport specifier in the traffic rule, may be null. */
	protected NetworkService sourcePort;
	
	/** The second transport specifier in the traffic rule, may be null. */
	protected NetworkService destinationPort;


	/**
	 * Constructor for a new empty traffic rule. The source, destination
	 * and ports are not set.
	 * 
	 * @param type the traffic rule subtype.
	 */
	public TrafficRule(int type) {
		super(type);
	}
	
	/**
	 * Constructor for a new traffic rule with a source and a source port.
	 * 
	 * @param source the source address.
	 * @param sourcePort the source port.
	 */
	public TrafficRule(AbstractNetworkObject source, NetworkService sourcePort)
	{
		// Both short constructors use subtype 1 and leave the missing address or ports null.
		this(1, source, null, sourcePort, null);
	}
	
	/**
	 * Constructor for a new traffic rule with a source and destination
	 * address and no ports.
	 * 
	 * @param source the source address.
	 * @param destination the destination address.
	 */
	public TrafficRule(AbstractNetworkObject source, AbstractNetworkObject destination) 
	{
		this(1, source, destination, null, null);
	}

	/**
	 * Full constructor that allows source and destination ports to be 
	 * specified.
	 * 
	 * @param type the rule subtype.
	 * @param source_p the rule source.
	 * @param dest_p the rule destination.
	 * @param srcPort_p a port specifying the rule source.
	 * @param dstPort_p a port specifying the rule destination.
	 */
	public TrafficRule(int type, AbstractNetworkObject source_p, AbstractNetworkObject dest_p, NetworkService srcPort_p, NetworkService dstPort_p)
	{
		super(type);
		
		source = source_p;
		destination = dest_p;
		sourcePort = srcPort_p;
		destinationPort = dstPort_p;
	}

	/**
	 * Creates a new duplicate of this traffic rule, duplicating the
	 * addresses and ports.
	 * 
	 * @return the new rule copy.
	 */
	@Override
	public TypedValue copy() {
		// Null parts stay null in the new rule. The others go through duplicate() or copy(), and
		// the new rule keeps this rule's type.
		AbstractNetworkObject newSource = null;
		AbstractNetworkObject newDest = null;
		NetworkService newSourcePort = null;
		NetworkService newDestPort = null;

		if (getSource() != null)
			newSource = getSource().duplicate();
		if (getDestination() != null)
			newDest = getDestination().duplicate();
		if (getSourcePort() != null)
			newSourcePort = getSourcePort().copy();
		if (getDestinationPort() != null)
			newDestPort = getDestinationPort().copy();

		return new TrafficRule(getType(), newSource, newDest, newSourcePort, newDestPort);
	}
	
	/**
	 * Creates a new duplicate of this traffic rule.
	 * 
	 * @return the new rule copy.
	 */
	@Override
	public TrafficRule clone() {
		// The cast holds because copy() here always builds a TrafficRule. A subclass overriding
		// copy() must keep returning one.
		return (TrafficRule) copy();
	}

	/**
	 * Copies the traffic rule from the given source into this rule.
	 * 
	 * @param src the source traffic rule.
	 */
	public void copyFrom(TrafficRule src) {
		// Copying from itself is a no-op, so a rule never releases and then re-uses its own parts.
		if (src == this || src == null)
			return;
		
		super.assign(src);

		// The setters' rules apply here. A null source or destination in src leaves this rule's
		// value alone, and a rule whose own source or destination is null does not pick one up.
		// Ports accept null.
		setSource(src.source);
		setDestination(src.destination);
		setSourcePort(src.sourcePort);
		setDestinationPort(src.destinationPort);
	}
	
	/**
	 * Rebinds references to named objects in this traffic rule.
	 */
	@Override
	public void updateReferences() {
		Firewall fw = getFirewall();

		// The source is bound without a null check, so it must be set by now. The destination and
		// ports are optional, and ports are rebound only when they have transport flags.
		source = source.bind(fw);
		if (destination != null)
			destination = destination.bind(fw);
		if (sourcePort != null && sourcePort.hasTransportFlags())
			sourcePort = rebindPort(sourcePort, fw);
		if (destinationPort != null && destinationPort.hasTransportFlags())
			destinationPort = rebindPort(destinationPort, fw);
	}

	/**
	 * Addresses are released only when they are not dirty. A port is released only when it has
	 * transport flags. An inverted port that validates to 0 is then processed as well. The base
	 * processing runs last, after every part is let go.
	 */
	@Override
	public void process() {
		
		if (source != null && !source.isDirty())
			unUse(source);
		if (destination != null && !destination.isDirty())
			unUse(destination);

		if (sourcePort != null && sourcePort.hasTransportFlags()) {
			releasePort(sourcePort);

			if (sourcePort.isInverted() &&
				sourcePort.validate() == 0)
				sourcePort.process();
		}
		if (destinationPort != null && destinationPort.hasTransportFlags()) {
			releasePort(destinationPort);

			if (destinationPort.isInverted() &&
				destinationPort.validate() == 0)
				destinationPort.process();
		}

		super.process();
	}

	/**
	 * Gets the source this traffic rule.
	 * 
	 * @return the source of this traffic rule.
	 */
	public AbstractNetworkObject getSource() {
		return source;
	}

	/**
	 * Sets the source of this traffic rule. Null values, a missing current
	 * source and equal values have no effect.
	 * 
	 * @param newSrc the new source object, should not be null.
	 */
	public void setSource(AbstractNetworkObject newSrc) {
		// Inline groups are handled first. When updateInlineGroup reports true, nothing else
		// changes.
		if (updateInlineGroup(source, newSrc))
			return;

		// Only the constructors can give a null source a value. This setter ignores both a null
		// new value and a missing current one.
		if (source == null || newSrc == null ||
			bothEqual(source, newSrc))
			return;
		
		// The backup is taken before the old source is released, so it still holds the previous
		// state.
		if (this instanceof ExtendedAccessRule)
			((ExtendedAccessRule)this).saveBackup();	
		
		//Release the old value and use the new one.
		unUse(source);
		source = useObj(newSrc);
		setModified();
	}

	/**
	 * Gets the destination of this traffic rule.
	 * 
	 * @return the destination of this traffic rule, may be null.
	 */
	public AbstractNetworkObject getDestination() {
		return destination;
	}

	/**
	 * Sets the destination of this traffic rule. Null values, a missing
	 * current destination and equal values have no effect.
	 * 
	 * @param newDst the new destination.
	 */
	public void setDestination(AbstractNetworkObject newDst) {
		// The same rules as setSource apply, with the destination in place of the source.
		if (updateInlineGroup(destination, newDst))
			return;

		if (destination == null || newDst == null ||
			bothEqual(destination, newDst))
			return;
		
		if (this instanceof ExtendedAccessRule)
			((ExtendedAccessRule)this).saveBackup();	
		
		//Release the old value and use the new one.
		unUse(destination);
		destination = useObj(newDst);
		setModified();
	}

	/**
	 * Gets the source port associated with this rule.
	 * 
	 * @return the source port, may be null.
	 */
	public NetworkService getSourcePort() {
		return sourcePort;
	}

	/**
	 * Sets the source port associated with this rule.
	 * 
	 * @param port the new source port.
	 */
	public void setSourcePort(NetworkService port) {
		applyPort(true, port);
	}
	
	/**
	 * Gets the destination port associated with this rule.
	 * 
	 * @return the destination port, may be null.
	 */
	public NetworkService getDestinationPort() {
		return destinationPort;
	}

	/**
	 * Sets the destination port associated with this rule.
	 * 
	 * @param port the new destination port.
	 */
	public void setDestinationPort(NetworkService port) {
		applyPort(false, port);
	}
	
	private void applyPort(boolean setSource, NetworkService newPort) {
		// true selects the source port, false the destination port.
		NetworkService oldPort = setSource ? sourcePort : destinationPort;
		
		//Inverted ports with the same flags are merged into the existing group.
		if (oldPort != null && oldPort.isInverted() && 
			newPort != null && newPort.isInverted() &&
			oldPort.getFlags() == newPort.getFlags()) {
			// Two inverted ports with equal flags are merged, not replaced. A port that is neither
			// a ContextualObject nor a ServiceGroup fails this cast.
			ServiceGroup grp1 = (oldPort instanceof ContextualObject) ? 
					((ContextualObject)oldPort).getWrappedObject() : (ServiceGroup) oldPort;
			ServiceGroup grp2 = (newPort instanceof ContextualObject) ? 
					((ContextualObject)newPort).getWrappedObject() : (ServiceGroup) newPort;
			grp1.mergeFrom(grp2);
			
			//A changed port number needs the group to be wrapped again.
			int proto = newPort.getPortNumber();
			// The merged old port stays stored unless the flags are 64 and the new port number
			// differs from the old.
			if (newPort.getFlags() != 64 ||
			    oldPort.getPortNumber() == proto)
				return;
			
			if (this instanceof ExtendedAccessRule)
				((ExtendedAccessRule)this).saveBackup();
			
			// For port number -6 the bare group is stored without a ContextualObject around it.
			if (newPort.getPortNumber() != -6)
				grp1 = new ContextualObject(proto, grp1);

			if (setSource)
				sourcePort = grp1;
			else
				destinationPort = grp1;
			setModified();
			return;
		}
		else if (bothEqual(oldPort, newPort))
			return;
		
		if (this instanceof ExtendedAccessRule)
			((ExtendedAccessRule)this).saveBackup();	
		
		//Release the old port and remove an empty inverted group
		if (oldPort != null && oldPort.hasTransportFlags()) {
			// For an inverted port, the wrapped group is validated and processed itself, not its
			// ContextualObject.
			releasePort(oldPort);
			if (oldPort.isInverted()) {
				NetworkService obj = (oldPort instanceof ContextualObject) ? 
						((ContextualObject)oldPort).getWrappedObject() : oldPort;
				if (obj.validate() == 0)
					obj.process();
			}
		}
		if (newPort != null && newPort.hasTransportFlags())
			newPort = retainPort(newPort);

		//Use the new port (if set)
		if (setSource)
			sourcePort = retainPort(newPort);
		else
			destinationPort = retainPort(newPort);
		setModified();
	}
	
	/**
	 * A ContextualObject is unwrapped so the use is dropped on the same group that retainPort
	 * marked as used.
	 */
	void releasePort(NetworkService port) {
		if (port instanceof ContextualObject) {
			port = ((ContextualObject)port).getWrappedObject();
		}

		unUseObj(port);
	}
	
	/**
	 * A ContextualObject port yields a new wrapper with the same port number around the used
	 * group. Callers must store the returned value.
	 */
	NetworkService retainPort(NetworkService port) {
		if (port instanceof ContextualObject) {
			ServiceGroup group = ((ContextualObject)port).getWrappedObject();

			return new ContextualObject(port.getPortNumber(), useObj(group));
		}
		
		return useObj(port);
	}
	
	/**
	 * Like retainPort, a wrapped port comes back as a new ContextualObject around the bound group.
	 */
	private NetworkService rebindPort(NetworkService port, Firewall fw) {
		if (port instanceof ContextualObject) {
			ServiceGroup group = ((ContextualObject)port).getWrappedObject();

			return new ContextualObject(port.getPortNumber(), (ServiceGroup) group.bind(fw));
		}
		
		return (NetworkService) port.bind(fw);
	}

	/**
	 * Checks if the source address of this rule has the address family
	 * value 1024.
	 * 
	 * @return true if the source address family is 1024.
	 */
	public boolean isAnyProtocol() {
		// The source must be non-null here.
		return source.getAddressFamily() == 1024;
	}

	/**
	 * Gets the combined flags for all address objects in this traffic rule.
	 * This is the logical OR of the source and destination address flags.
	 * If the destination is unset, then only the source flags are returned.
	 * 
	 * @return the combined address flags.
	 */
	public int getCombinedFlags() {
		// The source must be non-null. With source family 1024 and no destination, the result is
		// 1024.
		int result = 0;
		
		result |= source.getAddressFamily();
		if (destination != null)
			result |= destination.getAddressFamily();
		
		return result;
	}
	
	public boolean hasNoDestination() {
		return destination == null;
	}
	
	/**
	 * Checks if this object references the specfied object. This checks
	 * the addresses and their groups, then the ports and their groups.
	 * 
	 * @param anotherObj the another object to check if it is referenced.
	 * @return true if the another object is referenced.
	 */
	public boolean references(Object anotherObj) {
		// Addresses are matched by identity, not equals(). Groups are searched one level deep
		// through hasMember. A null argument matches neither branch and gives false.
		if (anotherObj instanceof AbstractNetworkObject) {
			AbstractNetworkObject obj2 = (AbstractNetworkObject) anotherObj;

			return (
				source == obj2 || destination == obj2 ||
				//Group members are checked as well.
				(source != null && source.isSecurityName() &&
				 ((NetworkObjectGroup2)source).hasMember(obj2)) ||
				(destination != null && destination.isSecurityName() &&
				 ((NetworkObjectGroup2)destination).hasMember(obj2))
			);
		}
		else if (anotherObj instanceof NetworkService) {
			return (
				matchesPort((NetworkService)anotherObj, sourcePort) ||
				matchesPort((NetworkService)anotherObj, destinationPort) 
			);
		}
		
		return false;
	}
	
	/**
	 * Static support method to check if a port is the source
	 * or a member of the source group. A contextual source
	 * is unwrapped first.
	 * 
	 * @param target the target service or protocol to test for.
	 * @param source the source group, contextual object, or singular item.
	 * @return true if the source contains the target.
	 */
	public static boolean matchesPort(NetworkService target, NetworkService source) {
		// A null source matches only a null target.
		if (source instanceof ContextualObject) {
			source = ((ContextualObject)source).getWrappedObject();
		}
		if (source == target)
			return true;

		return (source instanceof ServiceGroup && 
			    ((ServiceGroup)source).hasMember(target)
		);
	}

	@Override
	public boolean matchesDeep(AbstractMatcher other, boolean fgwEnfore) {
		// Every entry of the list must match. An empty list matches.
		if (other instanceof ExtendedAccessList) {
			ExtendedAccessRule[] entries = ((ExtendedAccessList)other).getEntries();
			
			for (ExtendedAccessRule entry : entries) {
				if (!matchesDeep(entry, fgwEnfore))
					return false;
			}
			
			return true;
		}
		
		// Any other argument must be a TrafficRule. A null destination or port on this side
		// matches anything. With fgwEnfore set, ports are not compared.
		TrafficRule newNe = (TrafficRule)other;
		boolean sourceMatches = source.contains3(newNe.source);
		boolean destMatches   = sourceMatches &&
				(destination == null || destination.contains3(newNe.destination));

		if (!sourceMatches || !destMatches)
			return false;
		else if (fgwEnfore)
			return true;
		else {
			return (sourcePort == null || sourcePort.contains(newNe.sourcePort)) &&
				   (destinationPort == null || destinationPort.contains(newNe.destinationPort));
		}
	}

	/**
	 * Tests if this traffic rule overlaps another rule or access list.
	 * 
	 * @param other the other traffic rule to test with.
	 * @param fgwFirmware32 true to compare only the addresses.
	 * @return true if the rules overlap.
	 */
	public boolean compareTo2(TypedValue other, boolean fgwFirmware32) {
		// The base check runs first. A rule always overlaps itself.
		if (!super.compareTo2(other, fgwFirmware32))
			return false;
		else if (this == other)
			return true;

		// For an access list, the list performs the test with this rule as the argument.
		if (other instanceof ExtendedAccessList)
			return ((ExtendedAccessList)other).compareTo2(this, fgwFirmware32);
		
		TrafficRule newNe = (TrafficRule)other;
		boolean sourceMatches = source.overlaps(newNe.source);
		// Unlike matchesDeep, a null destination or port on either side counts as an overlap.
		boolean destMatches   = sourceMatches &&
				(destination == null || newNe.destination == null || 
				 destination.overlaps(newNe.destination));

		if (!sourceMatches || !destMatches)
			return false;
		else if (fgwFirmware32)
			return true;
		else {
			return (sourcePort == null || newNe.sourcePort == null || sourcePort.overlaps(newNe.sourcePort)) &&
				   (destinationPort == null || newNe.destinationPort == null || destinationPort.overlaps(newNe.destinationPort));
		}
	}

	/**
	 * Generates no delta commands for a traffic rule.
	 * 
	 * @param old the original entry.
	 * @param target the vector that accepts the commands.
	 */
	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> target) {
	}

	/**
	 * Generates no deletion commands for a traffic rule.
	 * 
	 * @param target the vector that accepts the commands.
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> target) {
	}
	
	@Override
	public boolean equals(Object another) {
		// The cast depends on super.equals having rejected objects that are not TrafficRule. The
		// source and destination are compared by key (a renamed object still matches the rule
		// that names it), the ports by bothEqual.
		if (!super.equals(another))
			return false;
		
		TrafficRule rule = (TrafficRule) another;
		
		return (
			source.keyEquals(rule.source) && 
			keyEqualsNullable(destination, rule.destination) &&
			bothEqual(sourcePort, rule.sourcePort) && 
			bothEqual(destinationPort, rule.destinationPort));
	}
	
	/**
	 * A dummy implementation of the Comparable interface.
	 * 
	 * @param another the another rule/traffic match.
	 * @return 0 always.
	 */
	@Override
	public int compareTo(TrafficRule another) {
		// Sorted collections that use this ordering treat all rules as equal.
		return 0;
	}
	
	/* Overridden to add source, destination and ports to checked object list for monitoring. */
	@Override
	protected void onCheckAdded() {
		// Checks go on the wrapped group, not its ContextualObject. Ports join only with transport
		// flags or when read-only. onCheckRemoved must use exactly the same conditions so that
		// every check added is removed.
		source.addCheck(this);
		if (destination != null)
			destination.addCheck(this);
		if (sourcePort != null && (sourcePort.hasTransportFlags() || sourcePort.isReadOnly())) {
			if (sourcePort instanceof ContextualObject) {
				ServiceGroup grp = ((ContextualObject)sourcePort).getWrappedObject();
				grp.addCheck(this);
			}
			else
				sourcePort.addCheck(this);
		}
		if (destinationPort != null && (destinationPort.hasTransportFlags() || destinationPort.isReadOnly())) {
			if (destinationPort instanceof ContextualObject) {
				ServiceGroup grp = ((ContextualObject)destinationPort).getWrappedObject();
				grp.addCheck(this);
			}
			else
				destinationPort.addCheck(this);
		}
	}
	
	@Override
	protected void onCheckRemoved() {
		source.removeCheck(this);
		if (destination != null)
			destination.removeCheck(this);
		if (sourcePort != null && (sourcePort.hasTransportFlags() || sourcePort.isReadOnly())) {
			if (sourcePort instanceof ContextualObject) {
				ServiceGroup grp = ((ContextualObject)sourcePort).getWrappedObject();
				grp.removeCheck(this);
			}
			else
				sourcePort.removeCheck(this);
		}
		if (destinationPort != null && (destinationPort.hasTransportFlags() || destinationPort.isReadOnly())) {
			if (destinationPort instanceof ContextualObject) {
				ServiceGroup grp = ((ContextualObject)destinationPort).getWrappedObject();
				grp.removeCheck(this);
			}
			else
				destinationPort.removeCheck(this);
		}
	}

	@Override
	public void childChanged(ValidatedModel child) {
		setModified();
	}

	@Override
	public void childRemoved(ValidatedModel child) {
		// Removing a dirty child does not process this rule.
		if (!child.isDirty())
			process();
	}

	@Override
	public int childIndex(ValidatedModel child) {
		// A child that is one of this rule's own parts gives 1. Any other child gives this rule's
		// validate() result.
		if (source != child && destination != child &&
			sourcePort != child && destinationPort != child)
			return validate();
		return 1;
	}
}
