/*
 * Parses and applies the IPv6 interface subcommands: "address", "enable", and the "nd" family
 * (dad, managed-config-flag, ns-interval, other-config-flag, ra-interval, reachable-time,
 * suppress-ra, ra-lifetime and prefix). buildCommandTree lays out a single grammar in which each
 * keyword or value writes a code, flag, number or parsed object into a numbered CommandArgs slot.
 * execute reads the command code from slot 1, reads the slots that branch filled, and writes the
 * result into the ipv6Config of the interface obtained from modeRegistry. Prefix commands go
 * through applyPrefixCommand, which builds an IPV6Prefix from the default flag or an address,
 * optional times or lifetimes, and three trailing flags. The same slot number can be read as an
 * int in one place and as an object or string in another.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;

import java.util.ArrayList;
import java.util.List;

public final class Ipv6Commands
    extends StateMachine
{
	/**
	 * Token ids run from 0 to 56 in declaration order. rootNode reads the counter without
	 * incrementing it, so it is 57.
	 */
	private static int tokenCounter = 0;
	private static final int addressToken = tokenCounter++;
	private static final int autoconfigToken = tokenCounter++;
	private static final int prefixLengthArg = tokenCounter++;
	private static final int enableToken = tokenCounter++;
	private static final int addressArg = tokenCounter++;
	private static final int addressPrefixArg = tokenCounter++;
	private static final int linkLocalToken = tokenCounter++;
	private static final int eui64Token = tokenCounter++;
	private static final int standbyToken = tokenCounter++;
	private static final int standbyAddressArg = tokenCounter++;
	private static final int clusterPoolToken = tokenCounter++;
	private static final int clusterPoolNameArg = tokenCounter++;
	private static final int ndToken = tokenCounter++;
	private static final int dadToken = tokenCounter++;
	private static final int attemptsToken = tokenCounter++;
	private static final int attemptsArg = tokenCounter++;
	private static final int dadAttemptsToken = tokenCounter++;
	private static final int managedConfigToken = tokenCounter++;
	private static final int nsIntervalToken = tokenCounter++;
	private static final int nsIntervalValueArg = tokenCounter++;
	private static final int nsIntervalNode = tokenCounter++;
	private static final int otherConfigToken = tokenCounter++;
	private static final int raIntervalToken = tokenCounter++;
	private static final int raIntervalMsecToken = tokenCounter++;
	private static final int raIntervalValueNode = tokenCounter++;
	private static final int nsIntervalMsecArg = tokenCounter++;
	private static final int nsIntervalSecArg = tokenCounter++;
	private static final int nsNode = tokenCounter++;
	private static final int reachableTimeToken = tokenCounter++;
	private static final int reachableTimeArg = tokenCounter++;
	private static final int reachableTimeNode = tokenCounter++;
	private static final int suppressRaToken = tokenCounter++;
	private static final int raLifetimeToken = tokenCounter++;
	private static final int raLifetimeNode = tokenCounter++;
	private static final int prefixToken = tokenCounter++;
	private static final int defaultToken = tokenCounter++;
	private static final int prefixAddressToken = tokenCounter++;
	private static final int prefixAddressArg = tokenCounter++;
	private static final int prefixAddressNode = tokenCounter++;
	private static final int prefixNode = tokenCounter++;
	private static final int preferredInfiniteToken = tokenCounter++;
	private static final int noAdvertiseToken = tokenCounter++;
	private static final int validInfiniteToken = tokenCounter++;
	private static final int offLinkToken = tokenCounter++;
	private static final int noAutoconfigToken = tokenCounter++;
	private static final int atToken = tokenCounter++;
	private static final int monthNameArg = tokenCounter++;
	private static final int timeSeparatorNode = tokenCounter++;
	private static final int yearNode = tokenCounter++;
	private static final int dayArg = tokenCounter++;
	private static final int monthNumberArg = tokenCounter++;
	private static final int monthNameNode = tokenCounter++;
	private static final int timeNode = tokenCounter++;
	private static final int yearArg = tokenCounter++;
	private static final int fromDayArg = tokenCounter++;
	private static final int monthArg = tokenCounter++;
	private static final int ipv6NdNode = tokenCounter++;
	private static final int rootNode = tokenCounter;
	/**
	 * Slot numbers in CommandArgs. commandIndex holds the cmd* code. The prefix command uses slots
	 * 2 to 21, and reads the minute values from the unnamed slots 15 and 20, right after each hour
	 * slot.
	 */
	private static final int commandIndex = 1;
	private static final int valueIndex = 2;
	private static final int addressTypeIndex = 3;
	private static final int addressIndex = 1;
	private static final int standbyIndex = 3;
	private static final int eui64Index = 4;
	private static final int maskIndex = 2;
	private static final int dadAttemptsIndex = 2;
	private static final int nsIntervalIndex = 2;
	private static final int raIntervalMsecIndex = 2;
	private static final int raIntervalIndex = 3;
	private static final int reachableTimeIndex = 2;
	private static final int prefixDefaultIndex = 2;
	private static final int validLifetimeIndex = 3;
	private static final int validInfiniteIndex = 4;
	private static final int preferredInfiniteIndex = 5;
	private static final int preferredLifetimeIndex = 6;
	private static final int noAdvertiseIndex = 7;
	private static final int offLinkIndex = 8;
	private static final int noAutoconfigIndex = 9;
	private static final int atIndex = 10;
	private static final int validYearIndex = 11;
	private static final int validMonthIndex = 12;
	private static final int validDayIndex = 13;
	private static final int validTimeIndex = 14;
	private static final int preferredYearIndex = 16;
	private static final int preferredMonthIndex = 17;
	private static final int preferredDayIndex = 18;
	private static final int preferredTimeIndex = 19;
	private static final int lifetimeIndex = 21;
	private static final int flagSet = 1;
	/**
	 * Month names for the "at" clause. applyPrefixCommand indexes this array with the stored month
	 * value, so a stored 0 renders as "Jan".
	 */
	private static final String[] monthNames = {
		"Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * Month numbers, listed so that a numeric month stores the same value as its name.
	 */
	private static final String[] monthNumbers = {
		"1", "2", "3", "4", "5", "6",
		"7", "8", "9", "10", "11", "12" };
	/**
	 * Address type codes that the autoconfig, link-local and address/prefix branches store in slot
	 * 3.
	 */
	private static final int addrAutoconfig = 0;
	private static final int addrLinkLocal = 1;
	private static final int addrPrefix = 2;
	/**
	 * Command codes that the leading keyword of each subcommand stores in slot 1. execute switches
	 * on them, and 0 or any other value does nothing.
	 */
	private static final int cmdAddress = 1;
	private static final int cmdEnable = 2;
	private static final int cmdDad = 3;
	private static final int cmdManagedConfig = 4;
	private static final int cmdNsInterval = 5;
	private static final int cmdOtherConfig = 6;
	private static final int cmdRaInterval = 7;
	private static final int cmdReachableTime = 8;
	private static final int cmdSuppressRa = 9;
	private static final int cmdPrefix = 10;
	private static final int cmdRaLifetime = 11;
	private Ipv6Command modeRegistry;
	
	
	/**
	 * Builds the grammar and registers this one instance for all three leading keywords, so a
	 * single execute serves every subcommand.
	 */
	public Ipv6Commands(final Ipv6Command rp)
	{
		modeRegistry = rp;
		buildCommandTree();
		rp.handle("address", this);
		rp.handle("enable", this);
		rp.handle("nd", this);
	}


	@Override
	public Object execute(final CommandArgs args)
	{
		// Every branch needs the interface of the current submode. Without one, an error string is
		// returned before any slot is read.
		FirewallInterface iface = modeRegistry.getRuntimeConfig();
		if (iface == null) return "Interface is not known in submode.";
		switch (args.getInt(Ipv6Commands.commandIndex))
		{
			case Ipv6Commands.cmdAddress:
				// Autoconfig reads no further slot. Link-local pairs the address in object slot 1
				// with the standby address in object slot 3.
				switch (args.getInt(Ipv6Commands.addressTypeIndex))
				{
					case Ipv6Commands.addrAutoconfig:
						iface.ipv6Config.setAutoConfig(true);
						break;
					case Ipv6Commands.addrLinkLocal:
						iface.ipv6Config.setLinkLocalAddress(args.getObject(1), args.getObject(3));
						break;
					case Ipv6Commands.addrPrefix:
						// The address/prefix form takes the address and mask from object slots 1
						// and 2 and the standby address from object slot 3. eui-64 applies when
						// int slot 4 is 1, and the cluster-pool name comes from string slot 1.
						IpAddress addr = args.getObject(1);
						NetworkMask mask = (NetworkMask)args.getObject(2);
						IpAddress tgtIp = args.getObject(Ipv6Commands.standbyIndex);
						boolean eui64 = (args.getInt(Ipv6Commands.eui64Index) == 1);
						String group = args.getString(1);
						iface.ipv6Config.createNamedAddress(addr, mask, tgtIp, eui64, group);
						break;
					default:
						break;
				}
				break;
			case Ipv6Commands.cmdEnable:
				iface.ipv6Config.setEnabled(true);
				break;
			case Ipv6Commands.cmdDad:
				iface.ipv6Config.setDadAttempts(args.getInt(Ipv6Commands.valueIndex));
				break;
			case Ipv6Commands.cmdManagedConfig:
				iface.ipv6Config.setManagedAddressConfig((args.isFlag()));
				break;
			case Ipv6Commands.cmdNsInterval:
				iface.ipv6Config.setNsInterval(args.getInt(Ipv6Commands.valueIndex));
				break;
			case Ipv6Commands.cmdOtherConfig:
				iface.ipv6Config.setOtherStatefulConfig(args.isFlag());
				break;
			case Ipv6Commands.cmdRaInterval:
				// The boolean is true when "msec" wrote 1 into slot 2; the interval itself comes
				// from slot 3.
				iface.ipv6Config.setRouterAdvertIntervalWithUnit(args.getInt(Ipv6Commands.raIntervalMsecIndex) == 1,args.getInt(Ipv6Commands.raIntervalIndex));
				break;
			case Ipv6Commands.cmdReachableTime:
				iface.ipv6Config.setReachableTime(args.getInt(Ipv6Commands.valueIndex));
				break;
			case Ipv6Commands.cmdSuppressRa:
				iface.ipv6Config.setSuppressRouterAdvert(true);
				break;
			case Ipv6Commands.cmdPrefix:
				applyPrefixCommand(args);
				break;
			case Ipv6Commands.cmdRaLifetime:
				iface.ipv6Config.setRouterAdvertLifetime(args.getInt(Ipv6Commands.valueIndex));
				break;
			default:
				break;
		}
		return null;
	}


	/**
	 * Left-pads a one-character number with '0' for the minute part of a time, so 5 gives "05" and
	 * 42 stays "42".
	 */
	private static String padTwoDigits(final int value)
	{
		String str = Integer.toString(value);
		if (str.length() == 1) str = '0' + str;
		return str;
	}


	private void applyPrefixCommand(final CommandArgs args)
	{
		IPV6Prefix prefix;
		// Slot 2 holds 1 after "default". Otherwise the prefix string is the address, '/', and the
		// mask, taken from object slots 1 and 2.
		if (args.getInt(prefixDefaultIndex) == 1)
		{ // "default" prefix
			prefix = new IPV6Prefix();
		}
		else
		{
			IpAddress addr = args.getObject(addressIndex);
			NetworkMask mask = (NetworkMask)args.getObject(maskIndex);
			prefix = new IPV6Prefix(addr.toString()+ '/' + mask.toString());
		}
		// The "at" form takes precedence: when slot 10 is 1, the lifetime flag in slot 21 is not
		// consulted.
		if (args.getInt(atIndex) == 1)
		{
			int atYearStart = args.getInt(validYearIndex);
			int atMonthStart = args.getInt(validMonthIndex);
			int atDayStart = args.getInt(validDayIndex);
			int atHourStart = args.getInt(validTimeIndex);
			int atMinuteStart = args.getInt(15);
			int atYearEnd = args.getInt(preferredYearIndex);
			int atMonthEnd = args.getInt(preferredMonthIndex);
			int atDayEnd = args.getInt(preferredDayIndex);
			int atHourEnd = args.getInt(preferredTimeIndex);
			int atMinuteEnd = args.getInt(20);
			// Each time is a four-element list of year, month name, day and "hour:minute". For
			// example, hour 9 with minute 5 gives "9:05", and hour 14 with minute 30 gives
			// "14:30".
			List<String> startTime = new ArrayList<String>();
			startTime.add(Integer.toString(atYearStart));
			startTime.add(monthNames[atMonthStart]);
			startTime.add(Integer.toString(atDayStart));
			startTime.add(Integer.toString(atHourStart)+':'+padTwoDigits(atMinuteStart));
			List<String> endTime = new ArrayList<String>();
			endTime.add(Integer.toString(atYearEnd));
			endTime.add(monthNames[atMonthEnd]);
			endTime.add(Integer.toString(atDayEnd));
			endTime.add(Integer.toString(atHourEnd)+':'+padTwoDigits(atMinuteEnd));
			prefix.setAtParams(startTime, endTime);
		}
		else if (args.getInt(lifetimeIndex) == 1)
		{
			// an "infinite" lifetime is passed as 0xFFFFFFFF.
			long validLifetime = args.getInt(validInfiniteIndex) == 1 ? 4294967295L : args.getLong(validLifetimeIndex);
			// The preferred lifetime follows the same rule as the valid lifetime: the long in slot
			// 6, unless slot 5 holds 1, in which case the 32-bit all-ones value is used.
			long prefLifetime = args.getInt(preferredInfiniteIndex) == 1 ? 4294967295L : args.getLong(preferredLifetimeIndex);
			prefix.setLifetimeParams(validLifetime, prefLifetime);
		}
		// The three trailing flags apply independently to every prefix form, including the default
		// prefix.
		if (args.getInt(noAdvertiseIndex) == 1)
		{ // "no-advertise"
			prefix.setNoAdvertise(true);
		}
		if (args.getInt(offLinkIndex) == 1)
		{ // "off-link"
			prefix.setOffLink(true);
		}
		if (args.getInt(noAutoconfigIndex) == 1)
		{ // "no-autoconfig"
			prefix.setNoAutoConfig(true);
		}
		// The interface is fetched again here; execute has already returned early if it was null.
		FirewallInterface iface = modeRegistry.getRuntimeConfig();
		iface.ipv6Config.addPrefix(prefix);
	}


	private void buildCommandTree()
	{
		// The grammar is declared from the last node back to the first. In each call the second
		// argument is the node reached after a match, the third is the node tried instead, and -1
		// means none. Declaration therefore starts with the optional tail of the prefix command.
		resetToEmpty(rootNode);

		// The trailing flags form a chain in the order no-advertise, off-link, no-autoconfig. Each
		// literal's alternative is the next one in the chain, so any of them may be left out.
		addLiteralRange(noAutoconfigToken, rootNode, rootNode,
		                noAutoconfigIndex, 1, "no-autoconfig", "");
		addLiteralRange(offLinkToken, noAutoconfigToken, noAutoconfigToken,
		                offLinkIndex, 1, "off-link", "");
		addLiteralRange(noAdvertiseToken, offLinkToken, offLinkToken,
		                noAdvertiseIndex, 1, "no-advertise", "");

		// The second time of the "at" clause fills slots 16 to 19 in the order month, day, year,
		// time, then moves on to the trailing flags.
		addStrictNumber(timeNode, noAdvertiseToken, noAdvertiseToken,
		                preferredTimeIndex, "");
		addRange(yearArg, timeNode, -1, preferredYearIndex, 1999, 65535, "");
		addRange(fromDayArg, yearArg, -1, preferredDayIndex, 1, 31, "");
		// monthNameNode, on the next line, is tried first and falls back to this numeric list.
		// When both fail, matching continues at the trailing flags.
		addList(monthArg, fromDayArg, noAdvertiseToken, preferredMonthIndex, monthNumbers, "");
		addList(monthNameNode, fromDayArg, monthArg, preferredMonthIndex, monthNames, "");

		// The first time of the "at" clause fills slots 11 to 14 in the same order (month, day,
		// year, time) before the second time begins.
		addStrictNumber(timeSeparatorNode, monthNameNode, monthNameNode,
		                validTimeIndex, "");
		addRange(yearNode, timeSeparatorNode, -1, validYearIndex, 1999, 65535, "");
		addRange(dayArg, yearNode, -1, validDayIndex, 1, 31, "");
		addList(monthNumberArg, dayArg, noAdvertiseToken, validMonthIndex, monthNumbers, "");
		addList(monthNameArg, dayArg, monthNumberArg, validMonthIndex, monthNames, "");
		// "at" sets slot 10. When it is absent, matching moves straight to the trailing flags.
		addLiteralRange(atToken, monthNameArg, noAdvertiseToken,
		                atIndex, 1, "at", "");

		// Reached after the preferred lifetime. It marks slot 21 so that applyPrefixCommand reads
		// the lifetimes, then continues to the trailing flags.
		addOptional(ipv6NdNode, noAdvertiseToken, lifetimeIndex, 1);
		// For the preferred lifetime, a value from 0 to 4294967295 is tried first and goes into
		// slot 6; otherwise "infinite" sets slot 5. With neither, the command ends.
		addLiteralRange(validInfiniteToken, ipv6NdNode,
		                rootNode, preferredInfiniteIndex, 1, "infinite", "");
		addLongRange(prefixNode, ipv6NdNode, validInfiniteToken,
		             preferredLifetimeIndex, 0, 4294967295l,
		             "ipv6 nd prefix address valid-lifetime preferred-lifetime");
		// For the valid lifetime, a number goes into slot 3; otherwise "infinite" sets slot 4;
		// otherwise the "at" clause is tried.
		addLiteralRange(preferredInfiniteToken, prefixNode, atToken,
		                validInfiniteIndex, 1, "infinite", "");
		addLongRange(prefixAddressToken, prefixNode, preferredInfiniteToken,
		             validLifetimeIndex, 0, 4294967295l,
		             "ipv6 nd prefix address valid-lifetime");
		// The prefix itself is an address and mask in object slots 1 and 2, tried when "default"
		// does not match.
		addOptionalSpace(prefixAddressArg, prefixAddressToken,
		         prefixAddressNode, addressIndex, maskIndex,
		        "ipv6 nd prefix <ipv6 address/prefix>");
		addLiteralRange(defaultToken, prefixAddressToken, prefixAddressArg,
		                prefixDefaultIndex, 1, "default", "ipv6 nd prefix default");
		// "prefix" is the last nd alternative; -1 means nothing else is tried after it.
		addLiteralRange(prefixToken, defaultToken, -1,
		                commandIndex, cmdPrefix, "prefix",
		                "ipv6 nd prefix");
		// ra-lifetime stores its code on the keyword, then takes a value from 0 to 9000 into slot
		// 2.
		addRange(raLifetimeNode, rootNode, -1, valueIndex, 0, 9000,
		         "ipv6 nd ra-lifetime n");
		addLiteralRange(raLifetimeToken, raLifetimeNode, prefixToken,
		                commandIndex, cmdRaLifetime, "ra-lifetime",
		                "ipv6 nd ra-lifetime");
		addLiteralRange(suppressRaToken, rootNode, raLifetimeToken,
		                commandIndex, cmdSuppressRa, "suppress-ra",
		                "ipv6 nd suppress-ra");
		// For reachable-time, ns-interval and dad, the node that carries the command code sits
		// after the value range rather than on the keyword.
		addOptional(reachableTimeNode, rootNode, commandIndex, cmdReachableTime);
		addRange(reachableTimeArg, reachableTimeNode, -1,
		         reachableTimeIndex, 0, 3600000,
		         "ipv6 nd reachable-time n");
		addLiteral(reachableTimeToken, reachableTimeArg,
		           suppressRaToken, "reachable-time",
		           "ipv6 nd reachable-time");
		// Both ra-interval ranges fill slot 3 and end at nsNode, which carries cmdRaInterval. The
		// msec range accepts 500 to 1800000, and the other range accepts 3 to 1800.
		addOptional(nsNode, rootNode, commandIndex, cmdRaInterval);
		addRange(nsIntervalSecArg, nsNode, -1, raIntervalIndex, 3, 1800,
		         "ipv6 nd ns-interval n");
		addRange(nsIntervalMsecArg, nsNode, -1, raIntervalIndex, 500, 1800000,
		         "ipv6 nd ns-interval msec n");
		addRepeat(raIntervalValueNode, nsIntervalMsecArg, nsIntervalSecArg,
		          raIntervalMsecIndex, 1);
		// "msec" is optional: its next node and its alternative are both the value node.
		addLiteralRange(raIntervalMsecToken, raIntervalValueNode,
		                raIntervalValueNode,
		                raIntervalMsecIndex, 1, "msec",
		                "ipv6 nd ra-interval msec");
		addLiteral(raIntervalToken, raIntervalMsecToken,
		           reachableTimeToken, "ra-interval",
		           "ipv6 nd ra-interval");
		// other-config-flag and managed-config-flag take no value; execute passes args.isFlag() to
		// their setters.
		addLiteralRange(otherConfigToken, rootNode, raIntervalToken,
		                commandIndex, cmdOtherConfig,
		                "other-config-flag",
		                "Hosts should use DHCP for non-address config");
		addOptional(nsIntervalNode, rootNode, commandIndex, cmdNsInterval);
		addRange(nsIntervalValueArg, nsIntervalNode, -1,
		         nsIntervalIndex, 1000, 3600000, "ipv6 nd ns-interval n");
		addLiteral(nsIntervalToken, nsIntervalValueArg,
		           otherConfigToken, "ns-interval",
		           "ipv6 nd ns-interval");
		addLiteralRange(managedConfigToken, rootNode, nsIntervalToken,
		                commandIndex, cmdManagedConfig,
		                "managed-config-flag", "Hosts should use DHCP for address config");
		addOptional(dadAttemptsToken, rootNode, commandIndex, cmdDad);
		addRange(attemptsArg, dadAttemptsToken, -1,
		         dadAttemptsIndex, 0, 600,
		         "ipv6 nd dad attempts n");
		addLiteral(attemptsToken, attemptsArg, -1, "attempts",
		           "ipv6 nd dad attempts");
		addLiteral(dadToken, attemptsToken,
		           managedConfigToken, "dad", "ipv6 nd dad");
		addLiteral(ndToken, dadToken, -1, "nd", "ipv6 nd");
		// Top-level alternatives are tried in the order "address", "enable", "nd". Under "nd", the
		// subcommands are tried from dad through prefix.
		addLiteralRange(enableToken, rootNode, ndToken,
		                commandIndex, cmdEnable, "enable", "ipv6 enable");
		addNot(clusterPoolNameArg, rootNode, rootNode, 1,
		       "cluster-pool <ipv6_pool_name>");
		addLiteral(clusterPoolToken, clusterPoolNameArg,
		           rootNode, "cluster-pool",
		           "Configure cluster-pool name");
		addSpace(standbyAddressArg, rootNode, rootNode,
		         standbyIndex, "Standby IPv6 address");
		addLiteral(standbyToken, standbyAddressArg, clusterPoolToken,
		           "standby", "Configure standby address");
		// After an address with a prefix length, "eui-64" ends the command. Otherwise "standby
		// <address>" is tried, filling object slot 3, then "cluster-pool <name>", filling string
		// slot 1, and otherwise the command ends.
		addLiteralRange(eui64Token, rootNode, standbyToken,
		                eui64Index, 1, "eui-64",
		                "ipv6 address <ipv6 address/prefix> eui-64");
		// An address with a prefix length records addrPrefix in slot 3 before the eui-64, standby
		// and cluster-pool options.
		addOptional(prefixLengthArg, eui64Token, addressTypeIndex, addrPrefix);
		addOptionalSpace(addressPrefixArg,
		                 prefixLengthArg,
		                 -1, addressIndex, maskIndex, "ipv6 address <ipv6 address/prefix>");
		// "link-local" records addrLinkLocal and continues to the standby option; without it, the
		// command ends.
		addLiteralRange(linkLocalToken, standbyToken,
		                rootNode, addressTypeIndex, addrLinkLocal, "link-local",
		                "ipv6 address <ipv6 address> link-local");
		// A bare address leads to "link-local". If this form fails, the address/prefix form is
		// tried instead.
		addSpace(addressArg, linkLocalToken, addressPrefixArg,
		         addressIndex, "ipv6 address <ipv6 address>");
		// "autoconfig" records addrAutoconfig and ends the command; otherwise an address is
		// expected.
		addLiteralRange(autoconfigToken, rootNode, addressArg,
		                addressTypeIndex, addrAutoconfig, "autoconfig",
		                "ipv6 address autoconfig");
		addLiteralRange(addressToken, autoconfigToken, enableToken,
		                commandIndex, cmdAddress, "address", "ipv6 address");
	}
	private CommandGroup session;

	/**
	 * Unlike the Ipv6Command constructor, this one builds no tree and sets no modeRegistry; it
	 * only registers this instance under "ipv6" in the group.
	 */
	public Ipv6Commands(CommandGroup session) {
		this.session = session;
		session.register("ipv6", this);
	}

	public CommandGroup getSession() {
		return session;
	}

	/** Hangs another handler beside this one in the "ipv6" group (Ipv6AccessListParser's "access-list"). */
	public void register(String s, CommandCallback handler) {
		session.register(s, handler);
	}

}
