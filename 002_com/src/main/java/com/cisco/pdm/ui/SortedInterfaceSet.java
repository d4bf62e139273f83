/*
 * A sorted set of interfaces ordered by display name, then VLAN id, and filled in the constructor
 * from either the configuration's interfaces or the current device's ports. While filling, the
 * constructor also gathers names into a filter set. At the end, it drops every member whose sort
 * key appears in that filter. The two remove methods take out the first member whose display name
 * matches, ignoring case.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class SortedInterfaceSet extends TreeSet<InterfaceBase> {

	public SortedInterfaceSet(ManagerApplet configContext,
			final boolean contextSpecific) {
		super(new Comparator<InterfaceBase>() {

			@Override
			public int compare(InterfaceBase oa, InterfaceBase ob) {
				// Null elements are rejected with an exception during comparison.
				if (oa == null || ob == null)
					throw new IllegalArgumentException();

				int result = oa.getDisplayName().compareTo(
						ob.getDisplayName());
				// Equal display names fall back to the VLAN difference: VLANs 10 and 20 give -10,
				// so 10 sorts first. A result of 0 makes the set treat the two as one element.
				return result == 0 ? oa.getVlanId()
						- ob.getVlanId() : result;
			}

			@Override
			public boolean equals(Object obj) {
				// Two comparators are equal only if they are the same object.
				return this == obj;
			}
		});

		Set<String> filter = new TreeSet<String>();

		// note TreeSet already ignores equal values using the comparator
		System.out.println("------> : " + contextSpecific);
		if (contextSpecific) {
			for (InterfaceConfig interf : configContext.getConfig()
					.getInterfaces())
				if (interf != null)
					add(interf);
			for (ContextConfig context : configContext.getConfig()
					.getContexts()) {
				Iterator iterator = context.interfaceIterator();
				while (iterator.hasNext()) {
					InterfaceConfig2 in = (InterfaceConfig2) iterator
							.next();
					// The filter key is the physical name on FWSM-family or module-family devices
					// and the mapped name otherwise; members whose sort key equals one of these
					// names are removed by the final loop.
					String p = MainFrameController.currentDevice()
							.isFwsmFamily()
							|| MainFrameController.currentDevice()
									.isModuleFamily() ? in.getPhysicalName()
							: in.getMappedName();
					if (!filter.contains(p))
						filter.add(p);
				}
			}
		} else {
			for (FirewallInterface interf : MainFrameController.currentDevice()
					.copyPorts())
				if (interf != null) {
					String name = interf.getNameIf();
					// A port with a non-empty name, or one that is default-named, is not added and
					// its sort key goes into the filter; only unnamed ports join the set.
					if (name != null && name.length() != 0
							|| interf.isDefaultNamed()) {
						String sortKey = interf.getSortKey();
						if (!filter.contains(sortKey))
							filter.add(sortKey);
					} else
						add(interf);
				}
		}

		// Removal goes through the iterator so the set can change while it is being walked.
		for (Iterator<InterfaceBase> iterator = iterator(); iterator.hasNext();) {
			InterfaceBase interf = iterator.next();
			if (filter.contains(interf.getSortKey()))
				iterator.remove();
		}
	}

	public void removeByName(String name) {
		if (name == null)
			return;
		for (Iterator<InterfaceBase> iterator = iterator(); iterator.hasNext();)
			if (name.equalsIgnoreCase(((InterfaceBase) iterator.next())
					.getDisplayName())) {
				iterator.remove();
				return;
			}
	}

	public void removeByQualifiedName(String type, String id) {
		if (type == null || id == null)
			return;
		// Builds, for example, "vlan10" for type vlan with id 10, or "Ethernet.1" for other types,
		// then removes only the first case-insensitive display-name match.
		String combined = type + ("vlan".equalsIgnoreCase(type) ? "" : ".")
				+ id;
		for (Iterator<InterfaceBase> iterator = iterator(); iterator.hasNext();)
			if (combined.equalsIgnoreCase(((InterfaceBase) iterator.next())
					.getDisplayName())) {
				iterator.remove();
				return;
			}
	}
}
