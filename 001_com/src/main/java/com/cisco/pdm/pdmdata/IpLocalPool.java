package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.acl.AddressMatcher;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.acl.TypedValue;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Address pool. IPv4 pools hold a start, an optional end and an optional mask. IPv6 pools hold a
 * start, a mask and a prefix length from which the end is derived.
 */
public class IpLocalPool extends ConfigObject implements AddressMatcher {

	private String poolName;
	private IpAddress startAddress;
	private Netmask mask;
	private IpAddress endAddress;

	/**
	 * Zero for IPv4 pools. For IPv6 it is the offset added to the start address to give the end.
	 */
	private int prefixLength;
	// 512 for IPv4, 1024 for IPv6.
	private int addressFamily = 512;

	/**
	 * Construct an IPv4 IP local pool instance.
	 * 
	 * @param name
	 *            The pool's name.
	 * @param startAddress
	 *            The pool's start address.
	 * @param endAddress
	 *            The pool's end address.
	 * @param mask
	 *            The pool's netmask.
	 */
	public IpLocalPool(String name, IpAddress startAddress,
			IpAddress endAddress, Netmask mask) {

		this.poolName = name;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
		this.mask = mask;
		this.prefixLength = 0;

	}

	/**
	 * Construct an IPv4 IP local pool instance from strings.
	 * 
	 * @param name
	 *            The pool's name.
	 * @param startAddressArg
	 *            The pool's start address.
	 * @param endAddressArg
	 *            The pool's end address.
	 * @param maskArg
	 *            The pool's netmask.
	 */
	public IpLocalPool(String name, String startAddressArg,
			String endAddressArg, String maskArg) {

		this.poolName = name;
		// The start address is always parsed. Null or blank end and mask arguments leave those
		// fields null.
		this.startAddress = new IpAddress(startAddressArg);
		// Null or blank leaves the end address unset
		if (null != endAddressArg && 0 < endAddressArg.trim().length()) {
			this.endAddress = new IpAddress(endAddressArg);
		} else {
			this.endAddress = null;
		}
		// Null or blank leaves the mask unset
		if (null != maskArg && 0 < maskArg.trim().length()) {
			this.mask = new Netmask(maskArg);
		} else {
			this.mask = null;
		}
		this.prefixLength = 0;

	}

	
	/**
	 * Construct a IPv6 IP local pool instance.
	 * 
	 * @param name
	 *            The pool's name.
	 * @param startAddress
	 *            The pool's start address.
	 * @param mask
	 *            The pool's netmask.
	 * @param prefixLength
	 *            The pool's prefix length.
	 */
	public IpLocalPool(String name, IpAddress startAddress, Netmask mask, int prefixLength) {

		this.poolName = name;
		this.startAddress = startAddress;
		this.mask = mask;
		this.prefixLength = prefixLength;

		// The end address is not stored from input but computed as the start address plus
		// prefixLength.
		this.endAddress = IpAddress.addOffset(startAddress, prefixLength);

		this.addressFamily = 1024;
		
	}	

	/**
	 * Copy constructor.
	 */
	public IpLocalPool(IpLocalPool that) {
		this.poolName = that.poolName;
		this.startAddress = new IpAddress(that.startAddress);
		if (null != that.mask) {
			this.mask = new Netmask(that.mask);
		}
		this.addressFamily = that.addressFamily;
		
		// For IPv6 the end address is calculated from the prefix length
		if(1024 == this.addressFamily ) {
			this.prefixLength = that.prefixLength;
			// Uses this object's start and prefix just assigned above, so those assignments must
			// come first.
			this.endAddress = IpAddress.addOffset(startAddress, prefixLength);
		} else {
			this.prefixLength = 0;
			if (null != that.endAddress) {
				this.endAddress = new IpAddress(that.endAddress);
			}
		}
	}

	/**
	 * Get the address family for the prefix.
	 * @return Return the address family identifier.
	 */
	public int getAddressFamily() {
		return this.addressFamily;
	}


	/**
	 * Test if IPv6 prefix.
	 * @return Return true if IPv6.
	 */
	public boolean isIpv6() {
		return 1024 == addressFamily;
	}

	/**
	 * Set the local pool's "name".
	 * 
	 * @param newName The value to set.
	 */
	public void setPoolName(String newName) {
		// The name is the object key and the hash source, so it may not be null.
		if (null == newName) {
			// Local pool name is required.
			throw new IllegalArgumentException();
		}
		this.poolName = newName;
	}

	/**
	 * Get the local pool's "name".
	 * 
	 * @return the object name.
	 */
	public String getPoolName() {
		return poolName;
	}

	/**
	 * Get the local pool's "starting IP address".
	 * 
	 * @return the start address.
	 */
	@Override
	public IpAddress getSource() {
		return startAddress;
	}

	public String getStartAddressString() {
		return startAddress.toString();
	}

	/**
	 * Return IPv6 prefix length.
	 *
	 * @return Return prefix length. Defaults to 0. Has relevant value if IPv6 local pool.
	 */
	public int getPrefixLength() {
		return prefixLength;
	}

	/**
	 * Return the netmask prefix length.
	 *
	 * @return Return the prefix length of the netmask.
	 */
	public int getMaskLength() {
		// Requires a mask. A pool built without one throws NullPointerException here.
		return mask.getPrefixLength();
	}
	

	/**
	 * Get the local pool's "ending IP address". For IPv6 Local Pool, calculated value.
	 * 
	 * @return the end address.
	 */
	@Override
	public IpAddress getDestination() {
		return endAddress;
	}

	public String getEndAddressString() {
		return (null != endAddress) ? endAddress.toString() : null;
	}

	/**
	 * Get the local pool's netmask.
	 * 
	 * @return the netmask.
	 */
	@Override
	public Netmask getService() {
		return mask;
	}

	public String getMaskString() {
		return (null != mask) ? mask.toString() : null;
	}

	@Override
	public String getObjectKey() {
		return poolName;
	}

	@Override
	public String toString() {
		return poolName;
	}

	@Override
	public int hashCode() {
		// Depends on the pool name alone, which equals also requires to match.
		return getObjectKey().hashCode();
	}

	@Override
	public boolean equals(Object _other) {

		if (null == _other) {
			return false;
		}
		if (!(_other instanceof IpLocalPool)) {
			return false;
		}
		IpLocalPool other = (IpLocalPool) _other;

		if (other.addressFamily != this.addressFamily) {
			return false;
		}

		if (!other.getPoolName().equals(this.poolName)) {
			return false;
		}

		if (!other.getSource().sameAddress(this.startAddress)) {
			return false;
		}
		
		// For IPv6 the derived end is not compared, only the prefix length it comes from.
		if( isIpv6()) {
			if(other.prefixLength != this.prefixLength) {
				return false;
			}
		} else {
			// For IPv4 the end address is compared directly.
			if (null == other.getDestination() && null != this.endAddress) {
				return false;
			} else if (null != other.getDestination() && null == this.endAddress) {
				return false;
			}
			if (null != other.endAddress
					&& !other.getDestination().sameAddress(this.endAddress)) {
				return false;
			}			
		}

		if (null == other.getService() && null != this.mask) {
			return false;
		} else if (null != other.getService() && null == this.mask) {
			return false;
		}
		
		if (null != other.mask && !other.getService().sameMaskAs(this.mask)) {
			return false;
		}

		return true;
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> commandList) {
		String addLine = "no " + buildCommand();
		addLine(commandList, addLine);
	}

	private String buildIpv6Command() {
		StringBuilder sb = new StringBuilder();
		
		// Gives e.g. "ipv6 local pool P 2001:db8::1/64 100". Requires a non-null mask.
		sb.append("ipv6 local pool ").
		append(poolName + " ").
		append(startAddress.toString()).
		append("/").
		append(mask.getPrefixLength()).
		append(" ").
		append(prefixLength);
		
		return sb.toString();
	}
	
	private String buildIpv4Command() {
		StringBuilder sb = new StringBuilder();
		sb.append("ip local pool ").
		append(poolName).
		append(" ").
		append(startAddress.toString());
				
		// The "-end" and " mask m" parts are left out when those fields are null.
		if (null != endAddress) {
			sb.append("-");
			sb.append(endAddress.toString());
		}
		
		if (null != mask) {
			sb.append(" mask ").append(mask.toString());
		}

		return sb.toString();
	}
	

	private String buildCommand() {

		return (isIpv6()) ? buildIpv6Command() : buildIpv4Command();
	}
	
	@Override
	public void generateDelta(ConfigObject _base, Vector<ConfigSetting> commandList) {

		// A changed IPv6 pool removes the base definition before the new line is added.
		if (isIpv6() && null != _base && !this.equals(_base)) {

			// IPv6 pools are not updated in place; remove the old one first.
			_base.generateDelete(commandList);
		}

		// Only one command line per entry:
		//
		// ip local pool <name> <start>-<end> mask <mask>
		// ipv6 local pool <name> <ipv6-network-address>/<prefix-length> <ipv6-prefix>
		//
		
		final String command = buildCommand();
		if (null == _base) {

			addLine(commandList, command);
			
		} else {
			// The base is cast to IpLocalPool, so a base of another type throws
			// ClassCastException. The full command is both the compared value and the line
			// template.
			addStringDeltaSimple(commandList,
					((IpLocalPool) _base).buildCommand(), command, command);
		}

	}

	/**
	 * Test if this object encapsulates the IP(s) of the target network object.
	 * 
	 * @param _networkObject The IP address to test for acceptance.
	 * 
	 * @return Return true if this address encapsulates the given address targetList.
	 */
	@Override
	public boolean matches(AbstractNetworkObject _networkObject) {
		boolean matches;
		
		// Null and interface-IP objects never match.
		if (null == _networkObject || _networkObject.isInterfaceIp()) {
			// Interface types not supported this way!
			matches = false;
		}
		else if (_networkObject.isSecurityTag()) {

			// If tag, verify one member overlaps.
			AbstractNetworkObject[] members = _networkObject.getMembers();
			
			matches = false;
			for (AbstractNetworkObject member: members) {
				// A security tag matches when any one of its members matches.
				if (matches(member)) {
					matches = true;
					break;
				}
			}
		}
		else {
			// Test whether either address lies in the pool range.

			final IpAddress rule_src = _networkObject.buildIpAddress();

			final IpAddress host_src = _networkObject.getIpAddress();
			

			IpAddress my_src = startAddress;
			// A pool with no end address is treated as a single address. Both bounds are
			// inclusive.
			IpAddress my_dst = (null != endAddress) ? endAddress : my_src;

			matches = ( (rule_src.isGreaterOrEqual(my_src) && rule_src
						.isLessOrEqual(my_dst)) || 
						(host_src.isGreaterOrEqual(my_src) && host_src
								.isLessOrEqual(my_dst)) 
						);

		}
		return matches;
	}

	/**
	 * Test if this object overlaps the IP range of the query.
	 * 
	 * @param _query The address range to test.
	 * @return Return true if the ranges overlap.
	 */
	@Override
	public boolean covers(AddressMatcher _query) {
		boolean covers;
		
		if (_query.isValid()) {
			covers = false;
		}
		else if (_query.isEmpty()) {
			// Empty queries are answered from the query's side.
			covers = _query.covers(this);
		}
		else {

			final IpAddress query_src = _query.getSource();
			// Pools and queries of different address families never overlap.
			if (query_src.isIpv6() != isIpv6()) {
				return false;
			}
			final IpAddress query_dst = _query.getDestination();

			IpAddress my_dst = endAddress;

			if (null != my_dst && !startAddress.sameAddress(my_dst)) {
				
				if (null != query_dst && !query_src.sameAddress(query_dst)) {
					// Both are ranges: check for any overlap
					covers = ((query_src.isGreaterOrEqual(startAddress) && query_src.isLessOrEqual(my_dst)) 
							|| (query_dst.isGreaterOrEqual(startAddress) && query_dst.isLessOrEqual(my_dst)))
							|| (query_src.isLessOrEqual(startAddress) && query_dst.isGreaterOrEqual(my_dst));

				} else {
					// Single address for comparison
					covers = (query_src.isGreaterOrEqual(startAddress) && query_src.isLessOrEqual(my_dst)); 
				}
			} else {
				// Single local pool address
				if (null != query_dst && !query_src.sameAddress(query_dst)) {
					// Target has range, this is single
					covers = (startAddress.isGreaterOrEqual(query_src) 
							&& startAddress.isLessOrEqual(query_dst));
				} else {
					// Both are single addresses to compare
					covers = startAddress.sameAddress(query_src);
				}
			}
		}
		return covers;
	}

	/**
	 * Test if this object matches the given rule or rule list.
	 * 
	 * @param _target The object to test.
	 * @return Return true if target matches this address.
	 * 	
	 */
	@Override
	public boolean matchesObject(TypedValue _target) {
		// IpLocalPool does not support contained objects, only IP
		// address tests.
		boolean isMatch = false;
		// Non-primitive targets never match. Type 8 is handled as an ExtendedAccessList and
		// matches if any entry matches. Any other primitive is tested by its TrafficRule source.
		if (_target.isPrimitive()) {
			if (_target.getType() == 8) {

				ExtendedAccessRule[] members = ((ExtendedAccessList) _target)
						.getEntries();
				for (int idx = 0; idx < members.length; ++idx) {
					if (this.matchesObject(members[idx])) {
						isMatch = true;
						break;
					}
				}
			}
			else {
				isMatch = matches(((TrafficRule) _target).getSource());
			}
		}
		return isMatch;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean matchesName(String name) {
		return true;
	}

	@Override
	public AddressMatcher intersect(AddressMatcher other) {
		return this;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	// The names other callers use for the pool's first and last address.
	public IpAddress getStartAddress() { return getSource(); }
	public IpAddress getEndAddress() { return getDestination(); }
}
