/*
 * Builds a readable report of where a configuration object is referenced, used both to show usage
 * and to refuse deletion. describeObject routes each object type to a describe method. Named types
 * are looked up through the current device's dispatch call. ACLs, address, service and time-range
 * objects are traced through access groups, NAT, service policy, AAA, crypto maps and extended
 * ACLs. Every finding is appended to the shared usages vector, whose size decides the outcome and
 * which formatUsages turns into text. matchedAcls links the access-rule and crypto-map reports to
 * the later extended-ACL report, so the order of those calls matters.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.MacAddressPool;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.Ipv4AccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.pdmdata.acl.TypedValue;
import com.cisco.pdm.pdmdata.config.WccpService;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.gateway.DcerpcMap;
import com.cisco.pdm.pdmdata.gateway.UploadDialog;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.pdmdata.gateway.H225Map;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.pdmdata.gateway.SipMap;
import com.cisco.pdm.pdmdata.gateway.SnmpMap;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.dap.PolicyRow;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Holds per-instance state that no method here resets, so each instance is meant to answer about
 * one object.
 */
public class UsageChecker {
	/**
	 * Each finding is a one-element Vector holding its text; entries only ever accumulate, so a
	 * second describe call on the same instance also sees the first call's findings.
	 */
	private final Vector<Vector<String>> usages = new Vector();
	/**
	 * ACLs already reported through access groups or crypto maps; null until collectObjectUsages
	 * or describeRuleObject sets a fresh list, and report methods add to it only when it is
	 * non-null.
	 */
	private List matchedAcls = null;

	/**
	 * Branches are tested in order, so an object matching several instanceof tests takes the
	 * first. The inspect class map (classmatch.ClassMap) is tested before the policy ClassMap. InspectPolicyMap uses the same type code as
	 * PolicyMap. Unsupported types return "".
	 */
	public String describeObject(ConfigObject obj, boolean bIsDelete) {
		// A null obj fails every instanceof test and falls through to the empty-string result.
		if (obj instanceof AbstractNetworkObject) {
			return describeAddressObject((AbstractNetworkObject) obj, bIsDelete);
		} else if (obj instanceof NetworkService) {
			return describeServiceObject((NetworkService) obj, bIsDelete);
		} else if (obj instanceof TimeRange3) {
			return describeRuleObject((TimeRange3) obj);
		} else if (obj instanceof ExtendedAccessList) {
			return describeAcl((ExtendedAccessList) obj, bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.classmatch.ClassMap) {
			return describeTypedClassMap((com.cisco.pdm.pdmdata.classmatch.ClassMap) obj, bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.aaa.AaaServerGroup) {
			return describeTypedObject(1, ((com.cisco.pdm.pdmdata.aaa.AaaServerGroup) obj).getObjectKey(),
					bIsDelete);
		} else if (obj instanceof ClassMap) {
			return describeTypedObject(3, ((ClassMap) obj).getClassName(), bIsDelete);
		} else if (obj instanceof UploadDialog) {
			return describeTypedObject(5, ((UploadDialog) obj).getName(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy) {
			return describeTypedObject(6, ((com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy) obj).getName(),
					bIsDelete);
		} else if (obj instanceof GtpMap) {
			return describeTypedObject(7, ((GtpMap) obj).getName(), bIsDelete);
		} else if (obj instanceof H225Map) {
			return describeTypedObject(8, ((H225Map) obj).getMapName(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.httpmap.HttpMap) {
			return describeTypedObject(9, ((com.cisco.pdm.pdmdata.httpmap.HttpMap) obj).getName(),
					bIsDelete);
		} else if (obj instanceof IpLocalPool) {
			return describeTypedObject(10, ((IpLocalPool) obj).getPoolName(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.crypto2.CryptoKey) {
			return describeTypedObject(11, ((com.cisco.pdm.pdmdata.crypto2.CryptoKey) obj).getKeyLabel(), bIsDelete);
		} else if (obj instanceof MgcpMap) {
			return describeTypedObject(12, ((MgcpMap) obj).getMapName(), bIsDelete);
		} else if (obj instanceof NetworkObjectGroup2) {
			return describeTypedObject(13, ((NetworkObjectGroup2) obj).getName2(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.policy.PolicyMap) {
			return describeTypedObject(14, ((com.cisco.pdm.pdmdata.policy.PolicyMap) obj).getPolicyMapName(),
					bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.webvpn.ServerEntryList) {
			return describeTypedObject(15, ((com.cisco.pdm.pdmdata.webvpn.ServerEntryList) obj).getKey(),
					bIsDelete);
		} else if (obj instanceof SipMap) {
			return describeTypedObject(17, ((SipMap) obj).getName(), bIsDelete);
		} else if (obj instanceof SnmpMap) {
			return describeTypedObject(18, ((SnmpMap) obj).getName(), bIsDelete);
		} else if (obj instanceof SsoServer) {
			return describeTypedObject(19, ((SsoServer) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof TcpMap) {
			return describeTypedObject(20, ((TcpMap) obj).getName(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.crypto2.Trustpoint) {
			return describeTypedObject(22, ((com.cisco.pdm.pdmdata.crypto2.Trustpoint) obj).getTrustpointName(),
					bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.vpn2.TunnelGroup) {
			return describeTypedObject(23, ((com.cisco.pdm.pdmdata.vpn2.TunnelGroup) obj).getGroupName(),
					bIsDelete);
		} else if (obj instanceof RegularExpression) {
			return describeTypedObject(24, ((RegularExpression) obj).getName(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.policy.RegexClass) {
			return describeTypedObject(25, ((com.cisco.pdm.pdmdata.policy.RegexClass) obj).getClassName(), bIsDelete);
		} else if (obj instanceof WccpService) {
			return describeTypedObject(26, ((WccpService) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.acl.ServiceGroup) {
			return describeTypedObject(27, ((com.cisco.pdm.pdmdata.acl.ServiceGroup) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.nac.NacPolicy) {
			return describeTypedObject(28, ((com.cisco.pdm.pdmdata.nac.NacPolicy) obj).getPolicyName(),
					bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.policy.TlsProxy) {
			return describeTypedObject(29, ((com.cisco.pdm.pdmdata.policy.TlsProxy) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.webvpn.SmartTunnelSetting) {
			return describeTypedObject(30, ((com.cisco.pdm.pdmdata.webvpn.SmartTunnelSetting) obj).getObjectKey(),
					bIsDelete);
		} else if (obj instanceof PolicyRow) {
			return describeTypedObject(31, ((PolicyRow) obj).getEffectiveName(), bIsDelete);
		} else if (obj instanceof DcerpcMap) {
			return describeTypedObject(32, ((DcerpcMap) obj).getName(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.config.DnsServerGroup) {
			return describeTypedObject(33, ((com.cisco.pdm.pdmdata.config.DnsServerGroup) obj).getGroupName(),
					bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.webvpn.AutoSignOnSupport) {
			return describeTypedObject(34, ((com.cisco.pdm.pdmdata.webvpn.AutoSignOnSupport) obj).getObjectKey(),
					bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.routemap.RouteMap) {
			return describeTypedObject(35, ((com.cisco.pdm.pdmdata.routemap.RouteMap) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetworkList) {
			return describeTypedObject(36,
					((com.cisco.pdm.pdmdata.webvpn.SmartTunnelNetworkList) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof MacAddressPool) {
			return describeTypedObject(37, ((MacAddressPool) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.bgp.BgpNeighbor) {
			return describeTypedObject(40, ((com.cisco.pdm.pdmdata.bgp.BgpNeighbor) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.bgp.PolicyList) {
			return describeTypedObject(41, ((com.cisco.pdm.pdmdata.bgp.PolicyList) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof com.cisco.pdm.pdmdata.ospf.PrefixList2) {
			return describeTypedObject(42, ((com.cisco.pdm.pdmdata.ospf.PrefixList2) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof ThreatDetectionConfig) {
			return describeTypedObject(43, ((ThreatDetectionConfig) obj).getObjectKey(), bIsDelete);
		} else if (obj instanceof InspectPolicyMap) {
			return describeTypedObject(14, ((InspectPolicyMap) obj).getObjectKey(), bIsDelete);
		} else {
			return "";
		}

	}

	/**
	 * The device fills the assignments vector with Assignment objects for the given type code and
	 * name, and each label becomes one usage entry.
	 */
	public String describeTypedObject(int nType, String sName, boolean bIsDelete) {
		Vector assignments = new Vector();

		// usages registered on the device for this object type and name
		MainFrameController.currentDevice().dispatch(nType, sName, assignments);

		if (!assignments.isEmpty()) {
			for (Iterator it = assignments.iterator(); it.hasNext();) {
				Assignment text = (Assignment) it.next();
				String sText = text.getLabel();
				addUsage(sText);
			}
		}

		String description = bIsDelete ? UsageChecker.cannotDeleteMessage(sName)
				: UsageChecker.usedInMessage(sName);
		// Only the non-delete case gets an explicit "not used" sentence; with bIsDelete true and
		// no usages, formatUsages returns "", which callers can read as "nothing blocks deletion".
		if (!bIsDelete && usages.size() == 0) {
			return sName + " is not used anywhere.";
		}
		return formatUsages(description);
	}

	public String describeTypedClassMap(com.cisco.pdm.pdmdata.classmatch.ClassMap classMap, boolean bIsDelete) {
		// Adds one "Inspect Map <name>" entry for each inspect policy-map rule that points at this
		// class map.
		reportInspectMaps(classMap.getInspectType(), classMap.getName());
		String description = "Typed Class Map " + classMap.getName();
		String message = bIsDelete ? UsageChecker.cannotDeleteMessage(description)
				: UsageChecker.usedInMessage(description);
		if (!bIsDelete && usages.size() == 0) {
			return description + " is not used anywhere.";
		}
		return formatUsages(message);
	}

	/**
	 * Combines the device's type-2 dispatch results with references found by walking objects that
	 * refer to the ACL itself.
	 */
	public String describeAcl(ExtendedAccessList acl, boolean bIsDelete) {
		Vector assignments = new Vector();
		MainFrameController.currentDevice().dispatch(2, acl.getName(), assignments);

		if (!assignments.isEmpty()) {
			for (Iterator it = assignments.iterator(); it.hasNext();) {
				Assignment text = (Assignment) it.next();
				String sText = text.getLabel();
				addUsage(sText);
			}
		}

		// matchedAcls is not reset here, so on a fresh instance it stays null and the access-rule
		// and crypto-map reports record nothing.
		reportAccessRules(acl.collectInstances(AccessGroup.class).toArray(), acl);

		reportNatUsage(acl.collectInstances(NatRule4.class).toArray(), acl);

		reportNatRuleSet(acl.collectInstances(com.cisco.pdm.pdmdata.acl.ManualNatRule.class), acl, bIsDelete);

		reportServicePolicyUsage(acl.collectInstances(ClassMap.class).toArray(), acl);

		reportAaaRuleSet(acl.collectInstances(AaaRule.class), acl);

		reportAaaUsage(acl.collectInstances(Ipv4AccessRule.class).toArray());

		// The crypto-map scan is limited to this one ACL and runs with sRule null, so each rule of
		// a matching entry's ACL counts without a reference check.
		ExtendedAccessList[] array = new ExtendedAccessList[1];
		array[0] = acl;
		reportCryptoMaps(array, null);

		String description = "Extended ACL";
		String message = bIsDelete ? UsageChecker.cannotDeleteMessage(description)
				: UsageChecker.usedInMessage(description);
		if (!bIsDelete && usages.size() == 0) {
			return description + " is not used anywhere.";
		}
		return formatUsages(message);
	}

	/**
	 * Runs the shared rule and crypto-map collectors first, then the group-membership reports; all
	 * append to the same usages vector.
	 */
	public String describeAddressObject(AbstractNetworkObject aObj, boolean bIsDelete) {
		collectObjectUsages(aObj, bIsDelete);

		reportNetworkObjects(aObj);

		reportNetworkGroups(aObj);

		reportUserGroups(aObj);

		reportSecurityGroups(aObj);

		String description = "Address Object";
		String message = bIsDelete ? UsageChecker.cannotDeleteMessage(description)
				: UsageChecker.usedInMessage(description);
		if (!bIsDelete && usages.size() == 0) {
			return description + " is not used anywhere.";
		}

		return formatUsages(message);
	}

	/**
	 * Runs the same checks as describeAddressObject except the user-group and security-group
	 * reports, so an object that is only in those groups still returns true here.
	 */
	public boolean isUnusedAddressObject(AbstractNetworkObject aObj, boolean bIsDelete) {
		collectObjectUsages(aObj, bIsDelete);

		reportNetworkObjects(aObj);

		reportNetworkGroups(aObj);

		// Also counts findings left over from earlier calls on this instance.
		if (usages.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Service objects add only the service-group membership check on top of the shared collectors.
	 */
	public String describeServiceObject(NetworkService sService, boolean bIsDelete) {
		collectObjectUsages(sService, bIsDelete);

		reportServiceGroups(sService);

		String description = "NetworkService Object";
		String message = bIsDelete ? UsageChecker.cannotDeleteMessage(description)
				: UsageChecker.usedInMessage(description);

		if (!bIsDelete && usages.size() == 0) {
			return description + " is not used anywhere.";
		}

		return formatUsages(message);
	}

	/**
	 * Time ranges are reached through the ACEs that use them rather than through collectInstances
	 * on the object.
	 */
	public String describeRuleObject(TimeRange3 tTimeRange) {
		// A fresh list is needed so that the later ACL report excludes only ACLs matched for this
		// time range.
		matchedAcls = new ArrayList();
		collectRuleUsages(tTimeRange);
		return formatUsages(UsageChecker.cannotDeleteMessage(tTimeRange.getName()));
	}

	/**
	 * The order matters: reportAccessRules and reportCryptoMaps fill matchedAcls before
	 * collectAcls reads it to build the extended-ACL list.
	 */
	private void collectObjectUsages(ValidatedModel obj, boolean bIsDelete) {
		// A fresh list per call keeps ACLs matched for a previous object from hiding this object's
		// ACLs.
		matchedAcls = new ArrayList();

		reportAccessRules(obj.collectInstances(AccessGroup.class).toArray(), obj);

		reportNatUsage(obj.collectInstances(NatRule4.class).toArray(), obj);

		reportNatRuleSet(obj.collectInstances(com.cisco.pdm.pdmdata.acl.ManualNatRule.class), obj, bIsDelete);

		reportServicePolicyUsage(obj.collectInstances(ClassMap.class).toArray(), obj);

		reportAaaRuleSet(obj.collectInstances(AaaRule.class), obj);

		reportAaaUsage(obj.collectInstances(Ipv4AccessRule.class).toArray());

		// aces are the extended access rules that refer to obj; collectAcls with a null filter
		// turns them into the distinct ACLs that contain them.
		Set aces = obj.collectInstances(ExtendedAccessRule.class);
		List allAcls = collectAcls(aces, null);
		// Passing obj as sRule makes countAclUsage count only rules that reference obj and record
		// their ACLs in matchedAcls.
		reportCryptoMaps(allAcls.toArray(), obj);

		// ACLs already reported through access rules or crypto maps are left out
		reportExtendedAcls(collectAcls(aces, matchedAcls).toArray(), aces.toArray(), obj);
	}

	/**
	 * Every category is derived from the ACE set returned by the type-21 dispatch, so a time range
	 * that no ACE names yields no usages.
	 */
	private void collectRuleUsages(TimeRange3 tTimeRange) {
		Set aces = collectRuleAces(tTimeRange);
		// aclList is built before any report runs and is not filtered by matchedAcls, so ACLs
		// reported under access rules are listed again under Extended ACLs.
		List aclList = collectAcls(aces, null);

		reportAccessRules(collectObjectsOfType(aces, AccessGroup.class).toArray(), tTimeRange);

		reportNatUsage(collectObjectsOfType(aces, NatRule4.class).toArray(), tTimeRange);

		reportServicePolicyUsage(collectObjectsOfType(aces, ClassMap.class).toArray(), tTimeRange);

		reportAaaRuleSet(collectObjectsOfType(aces, AaaRule.class), tTimeRange);

		reportCryptoMaps(aclList.toArray(), tTimeRange);

		reportExtendedAcls(aclList.toArray(), aces.toArray(), tTimeRange);
	}

	/**
	 * Looks up the class map by inspect keyword and name, then scans every inspect policy map
	 * under the same keyword for class-match rules that name it.
	 */
	public void reportInspectMaps(String sInspectKeyword, String sClassName) {
		List maps = new ArrayList();
		try {
			com.cisco.pdm.pdmdata.classmatch.ClassMap pClassMap = MainFrameController.currentDevice().getClassMap(sInspectKeyword, sClassName);
			// An unknown class map adds nothing and leaves usages unchanged.
			if (pClassMap == null) {
				return;
			}
			for (InspectPolicyMap pPolicyMap : (Collection<InspectPolicyMap>) MainFrameController.currentDevice()
					.getPolicyEntries(sInspectKeyword).getObjects()) {
				for (ClassMatchRule pClassRule : (ChildList<ClassMatchRule>) pPolicyMap.getClassMatchList()) {
					// Matching is by class-map name, not object identity, and rules without a
					// class map are skipped.
					if ((pClassRule.getClassMap() != null)
							&& pClassRule.getClassMap().getName().equals(pClassMap.getName())) {
						String sUsage = "Inspect Map " + pPolicyMap.getPolicyName();
						addUsage(sUsage);
					}
				}
			}
		} catch (Exception localException) {
			// inspect map lookup is best-effort
		}
	}

	/**
	 * Checks the global service policy, then each interface service policy; a rule whose inspect
	 * action matches the name adds "Service Policy <rule name>".
	 */
	public void reportServicePolicies(String sInspectName) {
		// With no global policy only the interface policies are scanned; a rule name found in both
		// places is reported twice.
		ServicePolicy pService = MainFrameController.currentDevice().getGlobalServicePolicy();
		if (pService != null) {
			List rules = pService.getPolicyMap().getClassMaps();
			if (rules != null) {
				for (Iterator it = rules.iterator(); it.hasNext();) {
					ServicePolicyRule rule = (ServicePolicyRule) it.next();
					if (rule.findInspectAction(sInspectName) != null) {
						String sUsage = "Service Policy " + rule.getRuleName();
						addUsage(sUsage);
					}
				}
			}
		}
		for (ServicePolicy kService : MainFrameController.currentDevice().collectInterfaceExtensions()) {
			List rules = kService.getPolicyMap().getClassMaps();
			if (rules != null) {
				for (Iterator it1 = rules.iterator(); it1.hasNext();) {
					ServicePolicyRule rule = (ServicePolicyRule) it1.next();
					if (rule.findInspectAction(sInspectName) != null) {
						String sUsage = "Service Policy " + rule.getRuleName();
						addUsage(sUsage);
					}
				}
			}
		}
	}

	/**
	 * Produces a single usage line covering every access group, for example "Access Rules:
	 * /inside/in Rules:3,7" when entries 3 and 7 of that group's ACL reference sRule.
	 */
	private void reportAccessRules(Object[] accessRules, Object sRule) {
		StringBuffer buf = new StringBuffer("Access Rules: ");
		// A group with no referencing entry still adds its "/interface/direction Rules:" header.
		for (int nIndex = 0; nIndex < accessRules.length; nIndex++) {
			AccessGroup group = (AccessGroup) accessRules[nIndex];
			buf.append("/" + group.getInterfaceName() + "/" + group.getDirection() + " Rules:");
			String delimiter = "";
			for (ExtendedAccessRule aRule : group.getAcl().getEntries()) {
				if (aRule.references(sRule)) {
					buf.append(delimiter);
					buf.append(aRule.getObjectKey());
					delimiter = ",";
					// Recording the ACL here is what keeps it out of the later Extended ACLs
					// report.
					if (matchedAcls != null && !matchedAcls.contains(aRule.getAccessList())) {
						matchedAcls.add(aRule.getAccessList());
					}
				}
			}
		}
		// The line is added whenever at least one access group was passed in, even if none of its
		// entries matched.
		if (accessRules.length > 0) {
			addUsage(buf.toString());
		}
	}

	/**
	 * Reports only the presence of NAT rules, not which ones.
	 */
	private void reportNatUsage(Object[] natRules, Object sRule) {
		if (natRules.length > 0) {
			addUsage("NAT Rules");
		}
	}

	/**
	 * May add a second "NAT Rules" entry when reportNatUsage already added one, since usages
	 * allows duplicates.
	 */
	private void reportNatRuleSet(Set<com.cisco.pdm.pdmdata.acl.ManualNatRule> natRules, ValidatedModel sTimeRange,
			boolean bIsDelete) {
		if (natRules.size() > 0) {
			addUsage("NAT Rules");
		}
	}

	/**
	 * Adds a single entry whenever any service-policy class map was found.
	 */
	private void reportServicePolicyUsage(Object[] serviceRules, Object sRule) {
		if (serviceRules.length > 0) {
			addUsage("Service Policy Rules");
		}
	}

	/**
	 * Set form used for AaaRule instances; reportAaaUsage covers Ipv4AccessRule arrays with the
	 * same text.
	 */
	private void reportAaaRuleSet(Set<AaaRule> aaaRules, Object sRule) {
		if (aaaRules.size() > 0) {
			addUsage("AAA Rules");
		}
	}

	private void reportAaaUsage(Object[] accessRules) {
		if (accessRules.length > 0) {
			addUsage("AAA Rules");
		}
	}

	private void reportPerSessionNat(Object[] accessRules) {
		if (accessRules.length > 0) {
			addUsage("Per-Session NAT Rules");
		}
	}

	/**
	 * Scans the crypto map bound to each active interface and adds one combined line listing the
	 * maps whose entries use the given ACLs or rule.
	 */
	private void reportCryptoMaps(Object[] acls, Object sRule) {
		StringBuffer buf = new StringBuffer("Crypto Maps : ");
		int nLen = 0;
		// Looked up once and reused for every interface.
		AccessPolicy accessPolicy = MainFrameController.currentDevice().getAccessPolicy();

		FirewallInterface[] pInterfaces = MainFrameController.currentDevice().getActiveUnits();
		String delimiter = "";
		for (int i = 0; i < pInterfaces.length; i++) {
			String iface = pInterfaces[i].getNameIf();
			// rule type 32: crypto map bound to the interface
			CryptoMap rule = (CryptoMap) accessPolicy.findRule(32, iface);
			if (rule != null) {
				// countCryptoMapUsage receives buf but its count alone decides whether this map is
				// listed.
				int nCount = countCryptoMapUsage(buf, rule, acls, sRule, matchedAcls);
				// Example: with maps m1 on outside and m2 on inside both counting, buf becomes
				// "Crypto Maps : m1 on interface outside,,m2 on interface inside,".
				if (nCount > 0) {
					buf.append(delimiter);
					buf.append(rule.getName() + " on interface " + iface + ",");
					delimiter = ",";
					nLen++;
				}
			}
		}

		// nLen counts maps with a non-zero count, so a device without matching crypto maps adds
		// nothing.
		if (nLen > 0) {
			addUsage(buf.toString());
		}
	}

	/**
	 * Sums countAclUsage over the entries of the map and returns the total.
	 */
	private int countCryptoMapUsage(StringBuffer buf, DynamicCryptoMap rule, Object[] acls, Object sRule,
			List matchedAcls) {
		int nCount = 0;
		for (int nIndex = 0; nIndex < rule.getEntryCount(); nIndex++) {
			DynamicCryptoMapEntry entry = (DynamicCryptoMapEntry) rule.getEntry(nIndex);

			boolean bIgnore = false;
			// With an ACL filter, an entry without an owned value is skipped, and so is one whose
			// owned value has type 8 but is not one of the given ACL objects; containsSame
			// compares by identity.
			if (acls != null) {
				TypedValue otherCryptoMap = entry.getOwnedObject();
				if (otherCryptoMap == null) {
					bIgnore = true;
				} else if (otherCryptoMap.getType() == 8
						&& !containsSame(acls, otherCryptoMap)) {
					bIgnore = true;
				}
			}
			// A null acls array, as in the recursive call from countAclUsage, skips the filter and
			// counts every entry.
			if (!bIgnore) {
				int nRuleUsageCount = countAclUsage(buf, entry, sRule, matchedAcls);
				nCount += nRuleUsageCount;
			}
		}

		return nCount;
	}

	/**
	 * A static entry that names a dynamic map is judged entirely by that map, with no ACL filter
	 * and no sRule, so all of its entries count; an unknown map name gives 0. With sRule null and
	 * no owned value the entry counts once. Otherwise the owned value is cast to
	 * ExtendedAccessList, and an ACL with no entries counts 0.
	 */
	private int countAclUsage(StringBuffer buf, DynamicCryptoMapEntry entry, Object sRule,
			List matchedAcls) {
		// Each rule that passes the reference check adds one, so the result is the number of
		// qualifying rules in the entry's ACL.
		int nCount = 0;
		if (entry.isStatic()) {
			String sDynamicMapName = ((CryptoMapStaticEntry) entry).getDynamicMapName();
			if (sDynamicMapName != null) {
				DynamicCryptoMap otherRule = MainFrameController.currentDevice().getAccessPolicy()
						.getPolicyContext().findMapByName(sDynamicMapName);
				if (otherRule != null) {
					// The recursive call passes null for acls, sRule and matchedAcls, so nothing
					// reached through the dynamic map is added to matchedAcls.
					return countCryptoMapUsage(buf, otherRule, null, null, null);
				}
				return 0;
			}

		}

		// The early return of 1 keeps an entry without an ACL from reaching the cast below.
		if ((sRule == null) && (entry.getOwnedObject() == null)) {
			return 1;
		}

		Object pLastEntry = null;
		Object pLastAircr = null;

		// Example: an ACL of 3 rules where 2 reference sRule returns 2 and adds the ACL to
		// matchedAcls once; with sRule null it returns 3.
		ExtendedAccessList acl = (ExtendedAccessList) entry.getOwnedObject();
		ExtendedAccessRule[] rules = acl.getEntries();
		if (rules.length == 0) {
			return 0;
		}

		for (int nIndex = 0; nIndex < rules.length; nIndex++) {
			boolean skipped = false;
			if (sRule != null) {
				if (rules[nIndex].references(sRule)) {
					// contains keeps each ACL in matchedAcls at most once, however many of its
					// rules match.
					if ((matchedAcls != null) && (!matchedAcls.contains(acl))) {
						matchedAcls.add(acl);
					}
				} else {
					skipped = true;
				}
			}
			if (!skipped) {
				if ((entry != pLastEntry) || (rules[nIndex] != pLastAircr)) {
					nCount++;
				}
			}
		}

		return nCount;
	}

	/**
	 * For each ACL appends its key, then the keys of rules that are both in aces and reference
	 * sRule, such as "Extended ACLs: acl1: 4,9,".
	 */
	private void reportExtendedAcls(Object[] acls, Object[] aces, Object sRule) {
		StringBuffer buf = new StringBuffer("Extended ACLs: ");
		for (int nIndex = 0; nIndex < acls.length; nIndex++) {
			ExtendedAccessList acl = (ExtendedAccessList) acls[nIndex];
			buf.append(acl.getObjectKey() + ": ");
			ExtendedAccessRule[] rules = acl.getEntries();
			for (ExtendedAccessRule aRule : rules) {
				// containsSame uses identity, so only the exact ACE objects gathered earlier
				// count, not equal copies.
				if ((containsSame(aces, aRule))
						&& (aRule.references(sRule))) {
					buf.append(aRule.getObjectKey() + ",");
				}
			}
		}
		// An ACL with no matching rule still appears with an empty key list, and the line is added
		// whenever any ACL was passed in.
		if (acls.length > 0) {
			addUsage(buf.toString());
		}
	}

	/**
	 * Identity search (==), not equals; an empty array returns false and a null array throws
	 * NullPointerException on arr.length.
	 */
	public static boolean containsSame(Object[] arr, Object obj) {
		Object[] arrayOfObject = arr;
		int j = arr.length;
		for (int i = 0; i < j; i++) {
			Object each = arrayOfObject[i];
			if (each == obj)
				return true;
		}
		return false;
	}

	/**
	 * Lists the network object groups of the firewall's context database that have this object as
	 * a member.
	 */
	private void reportNetworkObjects(AbstractNetworkObject sAObj) {
		StringBuffer buf = new StringBuffer("Network Objects/Groups: ");
		int nLen = 0;
		for (NetworkObjectGroup2 kGroup : sAObj.getFirewall().getContextDb().getNetworkGroups()) {
			// Groups for which isSecurityName is true are left out.
			if ((!kGroup.isSecurityName()) && (kGroup.hasMember(sAObj))) {
				buf.append(kGroup.getObjectKey() + ",");
				nLen++;
			}
		}

		if (nLen > 0) {
			addUsage(buf.toString());
		}
	}

	/**
	 * Shares its "Network Objects/Groups: " prefix with reportNetworkObjects, so one object can
	 * yield two entries with the same heading.
	 */
	private void reportNetworkGroups(AbstractNetworkObject sAObj) {
		StringBuffer buf = new StringBuffer("Network Objects/Groups: ");
		int nLen = 0;
		// the network objects (NetworkObject2, with their NAT mappings) live in the policy's NatRuleSet
		for (com.cisco.pdm.pdmdata.acl.NetworkObject2 nNetworkObject : sAObj.getFirewall().getContextDb()
				.getNatRules()) {
			if (nNetworkObject.isUsedBy(sAObj)) {
				buf.append(nNetworkObject.getObjectKey() + ",");
				nLen++;
			}
		}

		if (nLen > 0) {
			addUsage(buf.toString());
		}
	}

	/**
	 * Reads groups from the device's service object table rather than from the object's firewall.
	 */
	private void reportServiceGroups(NetworkService sService) {
		StringBuffer buf = new StringBuffer("Service Groups: ");
		int nLen = 0;
		for (com.cisco.pdm.pdmdata.acl.ServiceGroup nGroup : MainFrameController.currentDevice()
				.getServiceObjectTable().getNetworkGroups()) {
			// Groups for which isInverted is true are never listed, even when they contain the
			// service.
			if ((!nGroup.isInverted()) && (nGroup.hasMember(sService))) {
				buf.append(nGroup.getObjectKey() + ",");
				nLen++;
			}
		}
		if (nLen > 0) {
			addUsage(buf.toString());
		}
	}

	/**
	 * Candidates come only from UserGroup instances reachable from the object itself, then are
	 * filtered by isSecurityName and hasMember.
	 */
	private void reportUserGroups(AbstractNetworkObject sAObj) {
		StringBuffer buf = new StringBuffer("User Groups: ");
		int nLen = 0;

		Set aaaServerGroups = sAObj.collectInstances(com.cisco.pdm.pdmdata.acl.UserGroup.class);
		if (!aaaServerGroups.isEmpty()) {
			Set aaaServers = aaaServerGroups;

			for (Iterator it = aaaServers.iterator(); it.hasNext();) {
				com.cisco.pdm.pdmdata.acl.UserGroup pUGroup = (com.cisco.pdm.pdmdata.acl.UserGroup) it.next();
				if ((!pUGroup.isSecurityName()) && (pUGroup.hasMember(sAObj))) {
					buf.append(pUGroup.getObjectKey() + ",");
					nLen++;
				}
			}
		}
		if (nLen > 0) {
			addUsage(buf.toString());
		}
	}

	/**
	 * Uses the current device's context database, not sAObj.getFirewall() as the network-group
	 * reports do.
	 */
	private void reportSecurityGroups(AbstractNetworkObject sAObj) {
		StringBuffer buf = new StringBuffer("Security Group Object Groups: ");
		int nLen = 0;
		for (SecurityObjectGroup nGroup : MainFrameController.currentDevice().getContextDb()
				.getObjectGroups()) {
			if ((!nGroup.isSecurityName()) && (nGroup.hasMember(sAObj))) {
				buf.append(nGroup.getObjectKey() + ",");
				nLen++;
			}
		}
		if (nLen > 0) {
			addUsage(buf.toString());
		}
	}

	/**
	 * Asks the device for type-21 assignments under the time range's name and treats each
	 * assignment's getType() value as an ACE.
	 */
	private static Set<ExtendedAccessRule> collectRuleAces(TimeRange3 tRule) {
		Vector assignments = new Vector();
		MainFrameController.currentDevice().dispatch(21, tRule.getName(), assignments);
		Set rules = new HashSet(assignments.size());
		int size = assignments.size();
		for (int i = 0; i < size; i++) {
			// The HashSet drops ACEs that are equal under equals and hashCode, so duplicate
			// assignments collapse into one.
			rules.add((ExtendedAccessRule) ((Assignment) assignments.get(i)).getType());
		}
		return rules;
	}

	/**
	 * Returns each distinct ACL that owns one of the ACEs, in the set's iteration order, leaving
	 * out any ACL already in matchedAcls; a null filter excludes nothing.
	 */
	private static List<ExtendedAccessList> collectAcls(Set<ExtendedAccessRule> aces,
			List<ExtendedAccessList> matchedAcls) {
		List aclList = new ArrayList();
		for (ExtendedAccessRule aRule : aces) {
			ExtendedAccessList acl = aRule.getAccessList();
			// Both checks use List.contains, which compares ACLs with equals.
			if ((matchedAcls != null) && (matchedAcls.contains(acl))) {
				continue;
			}
			if (!aclList.contains(acl)) {
				aclList.add(acl);
			}
		}
		return aclList;
	}

	/**
	 * Unions the instances of clazz reachable from every ACE; the HashSet drops duplicates shared
	 * by several ACEs.
	 */
	private static <T> Set<T> collectObjectsOfType(Set<ExtendedAccessRule> aces, Class<T> clazz) {
		Set objects = new HashSet();
		for (ExtendedAccessRule aRule : aces) {
			objects.addAll(aRule.collectInstances(clazz));
		}
		return objects;
	}

	/**
	 * Wrapping the text in a Vector makes formatUsages print it in Vector.toString brackets.
	 */
	private void addUsage(String sText) {
		Vector items = new Vector();
		items.add(sText);
		usages.add(items);
	}

	/**
	 * Example: usages "NAT Rules" and "AAA Rules" give "Usages:[NAT Rules],[AAA Rules]"; an empty
	 * list gives "".
	 */
	private String formatUsages(String leadingText) {
		if (usages.size() == 0) {
			return "";
		}
		String delimiter = "";
		StringBuffer buf = new StringBuffer("Usages:");

		// Each element is appended through its toString, with "," between elements and none before
		// the first.
		for (int i = 0; i < usages.size(); i++) {
			buf.append(delimiter);
			buf.append(usages.elementAt(i));
			delimiter = ",";
		}

		return buf.toString();
	}

	/**
	 * Example: "pool1" gives "pool1 is used in the following:".
	 */
	private static String usedInMessage(String sName) {
		return sName + " is used in the following:";
	}

	/**
	 * Example: "Extended ACL" gives "Extended ACL cannot be deleted because it is used in the
	 * following:".
	 */
	private static String cannotDeleteMessage(String sName) {
		return sName + " cannot be deleted because it is used in the following:";
	}
}
