/*
 * A manual NAT rule: source, destination and service pairs, two interfaces, a NAT mode and option
 * flags. It is written to the device as one nat line and deleted by its position. Setters act only
 * when the value changes and then call setModified, which also drops the cached object key; the
 * address and service setters also move usage with unUse and useObj. The referenced objects get
 * the rule registered as a check, and their removal clears the matching slot. generateDelta
 * compares the rule with the old one to decide whether to skip, rewrite, or delete and rewrite.
 * getObjectKey is a content hash, cached until the next modification.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberGroup;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Stack;
import java.util.Vector;

public final class ManualNatRule extends NatRule2 {
	/**
	 * Default active state for the no-argument constructor.
	 */
	public static final boolean ENABLED = true;

	@JsonProperty("active")
	private boolean active;
	
	/**
	 * Set from the sectionBased argument. It adds after-auto to the nat and no nat lines and
	 * selects the post-NAT kind.
	 */
	private boolean afterAuto;
	private String description;
	private boolean dns;
	@JsonProperty("extended")
	private boolean extended;
	private boolean flat;
	@JsonProperty("includeReserve")
	private boolean includeReserve;
	@JsonProperty("blockAllocation")
	private boolean blockAllocation;
	private boolean netToNet;
	private boolean patPool;
	private boolean roundRobin;
	private NatMode natType;
	@JsonProperty("useDestinationInterfaceIPv6")
	private boolean useDestinationInterfaceIPv6;
	private boolean useSourceInterfaceIPv6;
	private boolean interfacePat;

	private ProtocolObject originalService;
	
	private FirewallInterface originalInterface;
	private FirewallInterface translatedInterface;
	
	private AbstractNetworkObject originalDestination;
	private AbstractNetworkObject originalSource;
	private AbstractNetworkObject translatedDestination;
	private AbstractNetworkObject translatedSource;
	
	/**
	 * Pool used when patPool is set. It is written after pat-pool unless it is an interface
	 * address.
	 */
	private AbstractNetworkObject translatedSourcePatPool;
	private ProtocolObject translatedService;
	
	/**
	 * These three are set from noReturnProxy, noConnectionProxy and networkRoute, and are written
	 * as unidirectional, no-proxy-arp and route-lookup.
	 */
	private boolean unidirectional;
	private boolean noProxyArp;
	private boolean routeLookup;
	/**
	 * Decimal text of computeHash, or null until getObjectKey fills it again.
	 */
	private String cachedKey = null;
	
	public String getOriginalInterfaceName() {
		// null when no interface is set; otherwise the interface's nameif.
		return originalInterface==null? null: originalInterface.getNameIf();
	}
	
	public String getTranslatedInterfaceName() {
		return translatedInterface==null? null: translatedInterface.getNameIf();
	}
	
	public void setOriginalInterfaceName(String name) {
		// The interface is looked up on the device that MainFrameController reports as current,
		// not on the rule's own firewall.
		originalInterface = MainFrameController.currentDevice().findInterface(name);
	}
	
	public void setTranslatedInterfaceName(String name) {
		translatedInterface = MainFrameController.currentDevice().findInterface(name);
	}
	
	/** The rule's position index, set by setRequestIndex, that isSectionBased hands to the owner's canMove. */
	private int req;

	public void setRequestIndex(int req) {
		this.req = req;
	}
	
	ManualNatRule() {
		// Only active is set here; every other field keeps its Java default.
		active = ENABLED;
	}
	
	ManualNatRule(boolean sectionBased, NatMode natType, AbstractNetworkObject originalSource, AbstractNetworkObject translatedSource,
			  boolean interfacePat,
			  AbstractNetworkObject originalDestination, AbstractNetworkObject translatedDestination,
			  ProtocolObject originalService, ProtocolObject translatedService,
			  FirewallInterface originalInterface, FirewallInterface translatedInterface,
			  boolean active, boolean dns, boolean noReturnProxy, String description) {
		// Delegates with these all off: PAT pool, extended, flat, include-reserve,
		// block-allocation, round-robin, net-to-net, both IPv6-from-interface flags, no-proxy-arp
		// and route-lookup. No pool address is passed.
		this(sectionBased, natType, originalSource, translatedSource, interfacePat, false, false, null, false, false, false, false, false,
			 originalDestination, false, translatedDestination, originalService, translatedService, originalInterface, translatedInterface,
			 active, false, dns, noReturnProxy, false, false, description);
	}
	
	ManualNatRule(boolean sectionBased, NatMode natType, AbstractNetworkObject originalSource, AbstractNetworkObject translatedSource,
			  boolean interfacePat, boolean addIPv6FromInterface,
			  boolean patPool, AbstractNetworkObject patPoolTranslatedSource,
			  boolean extended, boolean flat, boolean includeReserve, boolean blockAllocation, boolean roundRobin,
			  AbstractNetworkObject originalDestination, boolean addDstIPv6FromInterface, AbstractNetworkObject translatedDestination,
			  ProtocolObject originalService, ProtocolObject translatedService,
			  FirewallInterface originalInterface, FirewallInterface translatedInterface,
			  boolean active, boolean netToNet, boolean dns, 
			  boolean noReturnProxy, boolean noConnectionProxy, boolean networkRoute, String description) {
		// Fields are assigned directly, with no setModified or useObj call. Address and service
		// arguments pass through requireUsableAddress or requireUsableObject, and an empty
		// description is stored as null.
		this.active = active;
		this.afterAuto = sectionBased;
		this.description = emptyToNull(description);
		this.dns = dns;
		this.extended = extended;
		this.flat = flat;
		this.includeReserve = includeReserve;
		this.blockAllocation = blockAllocation;
		this.natType = natType;
		this.netToNet = netToNet;
		this.patPool = patPool;
		this.roundRobin = roundRobin;
		this.originalDestination = requireUsableAddress(originalDestination);
		this.translatedSourcePatPool = requireUsableAddress(patPoolTranslatedSource);
		this.useDestinationInterfaceIPv6 = addDstIPv6FromInterface;
		this.originalInterface = originalInterface;
		this.originalService = requireUsableObject(originalService);
		this.originalSource = requireUsableAddress(originalSource);
		this.translatedInterface = translatedInterface;
		this.translatedService = requireUsableObject(translatedService);
		this.translatedDestination = requireUsableAddress(translatedDestination);
		this.translatedSource = requireUsableAddress(translatedSource);
		this.useSourceInterfaceIPv6 = addIPv6FromInterface;
		this.interfacePat = interfacePat;
		this.unidirectional = noReturnProxy;
		this.noProxyArp = noConnectionProxy;
		this.routeLookup = networkRoute;
	}
	
	/**
	 * Addresses are duplicated and services copied, but the two interfaces are shared. req and
	 * cachedKey are not carried over, so the copy computes its own key the first time it is asked.
	 */
	private ManualNatRule(ManualNatRule clone) {
		super(clone);
		active = clone.active;
		afterAuto = clone.afterAuto;
		description = clone.description;
		dns = clone.dns;
		extended = clone.extended;
		flat = clone.flat;
		includeReserve = clone.includeReserve;
		blockAllocation = clone.blockAllocation;
		natType = clone.natType;
		netToNet = clone.netToNet;
		roundRobin = clone.roundRobin;
		noProxyArp = clone.noProxyArp;
		routeLookup = clone.routeLookup;
		if(clone.originalDestination != null)
			originalDestination = clone.originalDestination.duplicate();
		useDestinationInterfaceIPv6 = clone.useDestinationInterfaceIPv6;
		originalInterface = clone.originalInterface;
		if(clone.originalService != null)
			originalService = clone.originalService.copy();
		if(clone.originalSource != null)
			originalSource = clone.originalSource.duplicate();
		if(clone.translatedSourcePatPool != null)
			translatedSourcePatPool = clone.translatedSourcePatPool.duplicate();
		translatedInterface = clone.translatedInterface;
		if(clone.translatedService != null)
			translatedService = clone.translatedService.copy();
		if(clone.translatedDestination != null)
			translatedDestination = clone.translatedDestination.duplicate();
		useSourceInterfaceIPv6 = clone.useSourceInterfaceIPv6;
		if(clone.translatedSource != null)
			translatedSource = clone.translatedSource.duplicate();
		interfacePat = clone.interfacePat;
		patPool = clone.patPool;
		unidirectional = clone.unidirectional;
	}

	@Override
	public ManualNatRule copy() {
		return new ManualNatRule(this);
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ManualNatRule))
			return false;
		return equalsRule((ManualNatRule)o);
	}
	
	/**
	 * Full equality: the header (active and description) and the configuration must both match.
	 */
	public boolean equalsRule(ManualNatRule v) {
		if(v == this)
			return true;
		if(v == null)
			return false;
		return equalsHeader(v) && equalsConfig(v);
	}
	
	/**
	 * Compares everything except active state and description, which equalsHeader covers. Objects
	 * are compared with keyEqualsNullable and the NAT mode with bothEqual.
	 */
	public boolean equalsConfig(ManualNatRule v) {
		if(v == this)
			return true;
		if(v == null)
			return false;
		return afterAuto == v.afterAuto
			&& dns == v.dns
			&& extended == v.extended
			&& flat == v.flat
			&& includeReserve == v.includeReserve
			&& bothEqual(natType, v.natType)
			&& netToNet == v.netToNet
			&& keyEqualsNullable(originalDestination, v.originalDestination)
			&& useDestinationInterfaceIPv6 == v.useDestinationInterfaceIPv6
			&& keyEqualsNullable(originalInterface, v.originalInterface)
			&& keyEqualsNullable(originalService, v.originalService)
			&& keyEqualsNullable(originalSource, v.originalSource)
			&& keyEqualsNullable(translatedDestination, v.translatedDestination)
			&& keyEqualsNullable(translatedInterface, v.translatedInterface)
			&& keyEqualsNullable(translatedService, v.translatedService)
			&& keyEqualsNullable(translatedSource, v.translatedSource)
			&& useSourceInterfaceIPv6 == v.useSourceInterfaceIPv6
			&& interfacePat == v.interfacePat
			&& patPool == v.patPool
			&& roundRobin == v.roundRobin
			&& keyEqualsNullable(translatedSourcePatPool, v.translatedSourcePatPool)
			&& unidirectional == v.unidirectional
			&& noProxyArp == v.noProxyArp
			&& routeLookup == v.routeLookup
			&& blockAllocation == v.blockAllocation;
	}
	
	public boolean equalsHeader(ManualNatRule v) {
		if(v == this)
			return true;
		if(v == null)
			return false;
		return active == v.active && bothEqual(description, v.description);
	}
	
	/**
	 * Makes the same checks as equalsConfig except afterAuto, so two rules that differ only in
	 * afterAuto match.
	 */
	public boolean equalsIgnoringAfterAuto(ManualNatRule v) {
		if(v == this)
			return true;
		if(v == null)
			return false;
		return dns == v.dns
			&& extended == v.extended
			&& flat == v.flat
			&& includeReserve == v.includeReserve
			&& bothEqual(natType, v.natType)
			&& netToNet == v.netToNet
			&& keyEqualsNullable(originalDestination, v.originalDestination)
			&& useDestinationInterfaceIPv6 == v.useDestinationInterfaceIPv6
			&& keyEqualsNullable(originalInterface, v.originalInterface)
			&& keyEqualsNullable(originalService, v.originalService)
			&& keyEqualsNullable(originalSource, v.originalSource)
			&& keyEqualsNullable(translatedDestination, v.translatedDestination)
			&& keyEqualsNullable(translatedInterface, v.translatedInterface)
			&& keyEqualsNullable(translatedService, v.translatedService)
			&& keyEqualsNullable(translatedSource, v.translatedSource)
			&& useSourceInterfaceIPv6 == v.useSourceInterfaceIPv6
			&& interfacePat == v.interfacePat
			&& patPool == v.patPool
			&& roundRobin == v.roundRobin
			&& keyEqualsNullable(translatedSourcePatPool, v.translatedSourcePatPool)
			&& unidirectional == v.unidirectional
			&& noProxyArp == v.noProxyArp
			&& routeLookup == v.routeLookup
			&& blockAllocation == v.blockAllocation;
	}
	
	/**
	 * Key equality ignores active and description, and so does the hash input in buildHashInput.
	 */
	@Override
	public boolean keyEquals(Object o) {
		if(!(o instanceof ManualNatRule))
			return false;
		return equalsForKey((ManualNatRule)o);
	}
	
	public boolean equalsForKey(ManualNatRule v) {
		return equalsConfig(v);
	}
	
	@Override
	public void process() {
		// Releases every referenced address and service before the base processing. The interfaces
		// are not released.
		unUse(originalDestination);
		unUseObj(originalService);
		unUse(originalSource);
		unUse(translatedDestination);
		unUseObj(translatedService);
		unUse(translatedSource);
		unUse(translatedSourcePatPool);
		super.process();
	}
	
	@Override
	public void updateReferences() {
		// Each object is resolved again through useObj, and each interface is looked up again by
		// nameif on the rule's own firewall, so the rule ends up pointing at that firewall's
		// instances.
		originalDestination = useObj(originalDestination);
		if (originalInterface != null) {
			originalInterface = getFirewall().findInterface(originalInterface.getNameIf());
		}
		originalService = useObj(originalService);
		originalSource = useObj(originalSource);
		translatedDestination = useObj(translatedDestination);
		if (translatedInterface != null) {
			translatedInterface = getFirewall().findInterface(translatedInterface.getNameIf());
		}
		translatedService = useObj(translatedService);
		translatedSource = useObj(translatedSource);
		translatedSourcePatPool = useObj(translatedSourcePatPool);
	}
	
	@Override
	public boolean isSectionBased(boolean debug) {
		Object owner = getOwner();
		// Only a rule held by an XlateRuleList can answer true, and only if that list lets its req
		// index move.
		return owner instanceof XlateRuleList && ((XlateRuleList) owner).canMove(req, debug);
	}
	
	@Override
	public boolean isSectionBased() {
		// The no-argument form always answers true, without asking the owner.
		return true;
	}
	
	public boolean isActive2() {
		return active;
	}
	
	public void setActive(boolean active) {
		// Every setter of a plain field follows this pattern: an unchanged value leads to no
		// setModified call and no key reset.
		if(this.active != active) {
			this.active = active;
			setModified();
		}
	}
	
	public boolean isAfterAuto() {
		return afterAuto;
	}
	
	public void setAfterAuto(boolean afterAuto) {
		if(this.afterAuto != afterAuto) {
			this.afterAuto = afterAuto;
			setModified();
		}
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		// Empty text becomes null first, so setting "" on a rule with no description changes
		// nothing.
		String empty = emptyToNull(description);
		if(!bothEqual(this.description, empty)) {
			this.description = empty;
			setModified();
		}
	}
	
	@Override
	public boolean isDns() {
		return dns;
	}
	
	public void setDns(boolean enable) {
		if(dns != enable) {
			dns = enable;
			setModified();
		}
	}
	
	public boolean isExtended() {
		return extended;
	}
	
	public void setExtended(boolean extended) {
		if(this.extended != extended) {
			this.extended = extended;
			setModified();
		}
	}
	
	@Override
	public boolean isFlat() {
		return flat;
	}
	
	public void setFlat(boolean flat) {
		if(this.flat != flat) {
			this.flat = flat;
			setModified();
		}
	}
	
	public boolean isIncludeReserve() {
		return includeReserve;
	}
	
	public void setIncludeReserve(boolean includeReserve) {
		if(this.includeReserve != includeReserve) {
			this.includeReserve = includeReserve;
			setModified();
		}
	}
	
	public boolean isBlockAllocation() {
		return blockAllocation;
	}
	
	public void setBlockAllocation(boolean allocation) {
		if(this.blockAllocation != allocation) {
			this.blockAllocation = allocation;
			setModified();
		}
	}
	
	@Override
	public boolean isNetToNet() {
		return netToNet;
	}
	
	public void setNetToNet(boolean netToNet) {
		if(this.netToNet != netToNet) {
			this.netToNet = netToNet;
			setModified();
		}
	}
	
	@Override
	public boolean isPatPool() {
		return patPool;
	}
	
	public void setPatPool(boolean patPool) {
		if(this.patPool != patPool) {
			this.patPool = patPool;
			setModified();
		}
	}
	
	@Override
	public boolean isRoundRobin() {
		return roundRobin;
	}
	
	public void setRoundRobin(boolean allocation) {
		if(this.roundRobin != allocation) {
			this.roundRobin = allocation;
			setModified();
		}
	}
	
	@Override
	public NatMode getNatMode() {
		return natType;
	}
	
	public void setNatType(NatMode natType) {
		if(this.natType!= natType) {
			this.natType = natType;
			setModified();
		}
	}
	
	@Override
	public AbstractNetworkObject getOriginalDestinationAddress() {
		return originalDestination;
	}
	
	public void setOriginalDestination(AbstractNetworkObject originalDestination) {
		// The new value is filtered first. The method then returns without setModified if
		// updateInlineGroup applied the change in place, or if the new value equals the current
		// one.
		originalDestination = requireUsableAddress(originalDestination);
		if(updateInlineGroup(this.originalDestination, originalDestination) || bothEqual(this.originalDestination, originalDestination))
			return;
		// Usage moves from the old object to the new one before the field is replaced.
		unUse(this.originalDestination);
		this.originalDestination = useObj(originalDestination);
		// An interface address also picks that interface as the original interface, provided the
		// rule has a firewall and that firewall knows the interface name.
		if (this.originalDestination != null && this.originalDestination.isInterfaceIp()) {
			Firewall fc = getFirewall();
			if (fc != null) {
				FirewallInterface fif = fc.findInterface(((ServiceObject)this.originalDestination).getInterfaceName());
				if (fif != null) {
					setOriginalInterface(fif);
				}
			}
		}
		setModified();
	}
	
	public boolean isUseDestinationInterfaceIPv6() {
		return useDestinationInterfaceIPv6;
	}
	
	public void setUseDestinationInterfaceIPv6(boolean useDestinationInterfaceIPv6) {
		if(this.useDestinationInterfaceIPv6 != useDestinationInterfaceIPv6) {
			this.useDestinationInterfaceIPv6 = useDestinationInterfaceIPv6;
			setModified();
		}
	}
	
	@Override
	public FirewallInterface getOriginalInterfaceObject() {
		return originalInterface;
	}
	
	/**
	 * Interfaces are compared with bothEqual and never pass through useObj or unUse.
	 */
	public void setOriginalInterface(FirewallInterface originalInterface) {
		if(!bothEqual(this.originalInterface, originalInterface)) {
			this.originalInterface = originalInterface;
			setModified();
		}
	}
	
	@Override
	public ProtocolObject getOriginalServiceObject() {
		return originalService;
	}
	
	public void setOriginalService(ProtocolObject originalService) {
		originalService = requireUsableObject(originalService);
		// Services have no inline-group step, so only equality skips the update.
		if(bothEqual(this.originalService, originalService))
			return;
		unUseObj(this.originalService);
		this.originalService = useObj(originalService);
		setModified();
	}
	
	@Override
	public AbstractNetworkObject getOriginalSourceAddress() {
		return originalSource;
	}
	
	public void setOriginalSource(AbstractNetworkObject originalSource) {
		originalSource = requireUsableAddress(originalSource);
		if(updateInlineGroup(this.originalSource, originalSource) || bothEqual(this.originalSource, originalSource))
			return;
		unUse(this.originalSource);
		this.originalSource = useObj(originalSource);
		setModified();
	}
	
	@Override
	public AbstractNetworkObject getTranslatedDestinationAddress() {
		return translatedDestination;
	}
	
	public void setTranslatedDestination(AbstractNetworkObject translatedDestination) {
		// Same steps as setOriginalDestination, but with no interface side effect.
		translatedDestination = requireUsableAddress(translatedDestination);
		if(updateInlineGroup(this.translatedDestination, translatedDestination) || bothEqual(this.translatedDestination, translatedDestination))
			return;
		unUse(this.translatedDestination);
		this.translatedDestination = useObj(translatedDestination);
		setModified();
	}
	
	@Override
	public FirewallInterface getTranslatedInterfaceObject() {
		return translatedInterface;
	}
	
	public void setTranslatedInterface(FirewallInterface translatedInterface) {
		if(!bothEqual(this.translatedInterface, translatedInterface)) {
			this.translatedInterface = translatedInterface;
			setModified();
		}
	}
	
	@Override
	public ProtocolObject getTranslatedServiceObject() {
		return translatedService;
	}
	
	public void setTranslatedService(ProtocolObject translatedService) {
		translatedService = requireUsableObject(translatedService);
		if(bothEqual(this.translatedService, translatedService))
			return;
		unUseObj(this.translatedService);
		this.translatedService = useObj(translatedService);
		setModified();
	}
	
	@Override
	public AbstractNetworkObject getTranslatedSourceAddress() {
		return translatedSource;
	}
	
	public void setTranslatedSource(AbstractNetworkObject translatedSource) {
		// Same early exits as the other address setters. The interface side effect below sets the
		// translated interface rather than the original one.
		translatedSource = requireUsableAddress(translatedSource);
		if(updateInlineGroup(this.translatedSource, translatedSource) || bothEqual(this.translatedSource, translatedSource))
			return;
		unUse(this.translatedSource);
		this.translatedSource = useObj(translatedSource);
		// an interface-based address also selects that interface as translated interface
		if (this.translatedSource != null && this.translatedSource.isInterfaceIp()) {
			Firewall fc = getFirewall();
			if (fc != null) {
				FirewallInterface fif = fc.findInterface(((ServiceObject)this.translatedSource).getInterfaceName());
				if (fif != null) {
					setTranslatedInterface(fif);
				}
			}
		}
		setModified();
	}
	
	@Override
	public boolean isUseSourceInterfaceIPv6() {
		return useSourceInterfaceIPv6;
	}
	
	public void setUseSourceInterfaceIPv6(boolean useSourceInterfaceIPv6) {
		if(this.useSourceInterfaceIPv6 != useSourceInterfaceIPv6) {
			this.useSourceInterfaceIPv6 = useSourceInterfaceIPv6;
			setModified();
		}
	}
	
	@Override
	public AbstractNetworkObject getTranslatedPatPoolAddress() {
		return translatedSourcePatPool;
	}
	
	public void setTranslatedSourcePatPool(AbstractNetworkObject translatedSourcePatPool) {
		// The pool follows the same filter, early exits and usage swap as the other address slots.
		translatedSourcePatPool = requireUsableAddress(translatedSourcePatPool);
		if(updateInlineGroup(this.translatedSourcePatPool, translatedSourcePatPool) || bothEqual(this.translatedSourcePatPool, translatedSourcePatPool))
			return;
		unUse(this.translatedSourcePatPool);
		this.translatedSourcePatPool = useObj(translatedSourcePatPool);
		setModified();
	}

	/**
	 * Returns the interface-PAT flag, which JSON publishes as isInterfacePAT.
	 */
	@Override
	@JsonProperty("isInterfacePAT")
	public boolean isBidirectional() {
		return interfacePat;
	}
	
	public void setInterfacePat(boolean interfacePat) {
		if(this.interfacePat != interfacePat) {
			this.interfacePat = interfacePat;
			setModified();
		}
	}
	
	@Override
	public boolean isUnidirectional() {
		return unidirectional;
	}
	
	public void setUnidirectional(boolean unidirectional) {
		if(this.unidirectional != unidirectional) {
			this.unidirectional = unidirectional;
			setModified();
		}
	}
	
	@Override
	public boolean isNoProxyArp() {
		return noProxyArp;
	}
	
	public void setNoProxyArp(boolean noProxyArp) {
		if(this.noProxyArp != noProxyArp) {
			this.noProxyArp = noProxyArp;
			setModified();
		}
	}
	
	@Override
	public boolean isRouteLookup() {
		return routeLookup;
	}
	
	public void setRouteLookup(boolean routeLookup) {
		if(this.routeLookup != routeLookup) {
			this.routeLookup = routeLookup;
			setModified();
		}
	}
	
	/**
	 * Checks each address and service slot; the two interfaces are not checked.
	 */
	public boolean referencesObject(ValidatedModel model) {
		return matchesReference(model, originalDestination)
			|| matchesReference(model, originalService)
			|| matchesReference(model, originalSource)
			|| matchesReference(model, translatedSourcePatPool)
			|| matchesReference(model, translatedDestination)
			|| matchesReference(model, translatedSource)
			|| matchesReference(model, translatedService)
		;
	}
	
	private static boolean matchesReference(ValidatedModel model, Object ref) {
		// A slot matches when it is the model itself, or when it is a MemberGroup that hasMember
		// reports as containing the model.
		return ref == model || ref instanceof MemberGroup && ((MemberGroup)ref).hasMember(model);
	}
	
	/**
	 * Checks the rule as it would stand with oldObj replaced by newObj in every address slot; a
	 * null or unusable newObj passes. The checks run in order, the first failure is returned as
	 * text, and null means the rule is valid.
	 */
	public String validate(AbstractNetworkObject oldObj, AbstractNetworkObject newObj) {
		newObj = requireUsableAddress(newObj);
		if(newObj == null)
			return null;
		Firewall fw = getFirewall();
		// With feature 225 off, objects of family 1024 are refused outright and the per-slot
		// family checks below are skipped.
		boolean domainVersion1024 = fw.isFeatureEnabled(225);
		if (!domainVersion1024) {
			if(newObj.getAddressFamily() == 1024)
				return "IPv6 is not supported.";
		}
		
		// replaceAddress gives each slot as it would be after the swap. All the checks below use
		// these values, not the fields.
		AbstractNetworkObject addr1 = replaceAddress(originalDestination, oldObj, newObj);
		AbstractNetworkObject addr2 = replaceAddress(originalSource, oldObj, newObj);
		AbstractNetworkObject addr3 = replaceAddress(translatedDestination, oldObj, newObj);
		AbstractNetworkObject addr4 = replaceAddress(translatedSource, oldObj, newObj);
		AbstractNetworkObject addr5 = replaceAddress(translatedSourcePatPool, oldObj, newObj);
		
		if (domainVersion1024) {
			// Each slot's family is checked on its own, in this order, and the first error is
			// returned.
			String error = checkMixedFamily(addr1, "Original Destination");
			if(error != null) {
				return error;
			}
			error = checkMixedFamily(addr2, "Original Source");
			if(error != null) {
				return error;
			}
			error = checkMixedFamily(addr3, "Translated Destination");
			if(error != null) {
				return error;
			}
			error = checkMixedFamily(addr4, "Translated Source");
			if(error != null) {
				return error;
			}
			error = checkMixedFamily(addr5, "Translated PAT Pool");
			if(error != null) {
				return error;
			}
		}
		
		// Overlap is checked only where the rule translates. The original destination is checked
		// against the original interface when it differs from the translated destination. The
		// translated source and the pool are checked against the translated interface when each
		// differs from the original source.
		if(!bothEqual(addr1, addr3)) {
			String error = findAddressOverlap(addr1, originalInterface, "Original Destination", fw);
			if(error != null)
				return error;
		}
		if(!bothEqual(addr2, addr4)) {
			String error = findAddressOverlap(addr4, translatedInterface, "Translated Source", fw);
			if(error != null)
				return error;
		}
		if(!bothEqual(addr2, addr5)) {
			String error = findAddressOverlap(addr5, translatedInterface, "Translated PAT Pool", fw);
			if(error != null)
				return error;
		}
		// Dynamic mode refuses a network as the translated source.
		if (getNatMode() == NatMode.DYNAMIC && addr4 != null && addr4.isNetwork()) {
			String info = "Translated Source cannot be a subnet.";
			if (info != null) {
				return info;
			}
		}
		// The translated source, the pool and the interface-PAT choice must agree on IP version.
		String error = checkIpVersionCompatibility(addr4, addr5, interfacePat, useSourceInterfaceIPv6, "Translated Source", "Translated PAT Pool", "Destination Interface");
		if(error != null)
			return error;
		// The last check is the combined family and mapping test; its message, if there is one, is
		// the result.
		ValidationResult2 result = validateAddressTypes(natType, addr2, addr4, addr1, addr3, netToNet);
		return result != null? result.getMessage(): null;
	}
	
	/**
	 * An address as the nat line names it, as the object NAT line (NatMapping.buildCommand) writes
	 * one: a named object by its name, an inline network (no name) by its host, with /prefix
	 * unless it is a single host.
	 */
	private static String addressText(AbstractNetworkObject address) {
		if (!(address instanceof NetworkObject) || address instanceof NetworkObject2)
			return address.getName2();
		NetworkObject network = (NetworkObject) address;
		Netmask mask = network.getMask();
		// An IPv6 mask always gets the prefix form. Only an IPv4 mask for which isBroadcast holds
		// gives the bare host.
		return (mask.isIpv6() || !mask.isBroadcast()) ? network.getHost() + "/" + mask.getPrefixLength() : String.valueOf(network.getHost());
	}
	
	/**
	 * Builds the line in a fixed order: the optional interface pair, after-auto, the position, the
	 * source clause, the destination clause, the service clause, then option keywords and the
	 * description. For example, a rule at index 3 with source objects A and B and no interfaces or
	 * destination gives "nat 3 source", then the mode label, then "A B".
	 */
	private String buildConfigCommand() {
		StringBuilder buf = new StringBuilder("nat ");
		// The interface pair is written when either side is set, using each interface's string
		// form and any for a missing side. When both are null the pair is left out.
		if (originalInterface != null || translatedInterface != null) {
			buf.append('(');
			if (originalInterface == null) {
				buf.append("any");
			} else {
				buf.append(originalInterface);
			}
			buf.append(',');
			if (translatedInterface == null) {
				buf.append("any");
			} else {
				buf.append(translatedInterface);
			}
			buf.append(") ");
		}
		if(afterAuto)
			buf.append("after-auto ");
		// The rule's position comes from its owner, so the text depends on where the rule sits
		// when the line is built.
		buf.append(getOwner().getRuleIndex(this));
		buf.append(" source ");
		
		// The mode label follows source directly. Only the translated part below differs between
		// static and the other modes.
		buf.append(natType.getLabel()).append(' ');
		if (originalSource == null) {
			buf.append("any");
		} else {
			buf.append(addressText(originalSource)); 
		}
		buf.append(' ');
		// Static mode: an interface address is written as "interface", plus " ipv6" when the IPv6
		// flag is set. Otherwise the address is written, plus "interface" (and " ipv6" if set)
		// when interface PAT is set.
		if (natType == NatMode.STATIC) {
			if (translatedSource == null) {
				buf.append("any");
			} else {
				if (translatedSource.isInterfaceIp()) {
					buf.append("interface");
					if (useSourceInterfaceIPv6) {
						buf.append(" ipv6");
					}
				} else {
					buf.append(addressText(translatedSource));
					if (interfacePat) {
						buf.append(" interface");
						if (useSourceInterfaceIPv6) {
							buf.append(" ipv6");
						}
					}
				}
			}
		} else {
			// Other modes: an interface translated source fills the whole clause, and no PAT pool
			// options are written.
			if (translatedSource != null && translatedSource.isInterfaceIp()) {
				buf.append("interface");
				if (useSourceInterfaceIPv6) {
					buf.append(" ipv6");
				}
			} else {
				if (translatedSource != null) {
					buf.append(addressText(translatedSource));
				}
				if (patPool) {
					// Keeps exactly one space before pat-pool. With no translated source, the
					// buffer already ends in the space after the original source, which gives "A
					// pat-pool P" instead of "A B pat-pool P".
					if (buf.charAt(buf.length() - 1) != ' ') {
						buf.append(' ');
					}
					buf.append("pat-pool");
					// Without a pool object, pat-pool is followed only by "interface" (and " ipv6"
					// if set), and only when interface PAT is set.
					if (translatedSourcePatPool == null) {
						if (interfacePat) {
							buf.append(" interface");
							if (useSourceInterfaceIPv6) {
								buf.append(" ipv6");
							}
						}
					} else {
						if (translatedSourcePatPool.isInterfaceIp()) {
							buf.append(" interface");
							if (useSourceInterfaceIPv6) {
								buf.append(" ipv6");
							}
						} else {
							buf.append(' ');
							buf.append(addressText(translatedSourcePatPool));
							if (interfacePat) {
								buf.append(" interface");
								if (useSourceInterfaceIPv6) {
									buf.append(" ipv6");
								}
							}
						}
					}
					if (extended) {
						buf.append(" extended");
					}
					if (flat) {
						buf.append(" flat");
						// include-reserve is written only together with flat.
						if (includeReserve) {
							buf.append(" include-reserve");
						}
					}
					if(roundRobin) {
						buf.append(" round-robin");
					}
					if (blockAllocation) {
						buf.append(" block-allocation");
					}
				} else {
					if (interfacePat) {
						buf.append(" interface");
						if (useSourceInterfaceIPv6) {
							buf.append(" ipv6");
						}
					}
				}
			}
		}
		// The destination clause is always static and is written only when an original destination
		// exists. A missing translated destination becomes any.
		if (originalDestination != null) {
			buf.append(" destination static ");
			if (originalDestination.isInterfaceIp()) {
				buf.append("interface");
				if (useDestinationInterfaceIPv6) {
					buf.append(" ipv6");
				}
			} else {
				buf.append(addressText(originalDestination));
			}
			buf.append(' ');
			if (translatedDestination == null) {
				buf.append("any");
			} else {
				buf.append(addressText(translatedDestination));
			}			
		}
		// The service clause depends on the translated service. A missing original service becomes
		// any, and an original service with no translated one is not written at all.
		if(translatedService != null) {
			buf.append(" service ");
			if(originalService == null)
				buf.append("any");
			else
				buf.append(originalService.getName());
			buf.append(' ');
			buf.append(translatedService.getName());
		}
		// Option keywords follow in a fixed order: net-to-net, dns, unidirectional, no-proxy-arp,
		// route-lookup, inactive (when not active), and last the description.
		if(netToNet)
			buf.append(" net-to-net");
		if(dns)
			buf.append(" dns");
		if(unidirectional)
			buf.append(" unidirectional");
		if(noProxyArp)
			buf.append(" no-proxy-arp");
		if(routeLookup)
			buf.append(" route-lookup");
		if(!active)
			buf.append(" inactive");
		if(!isEmptyString(description))
			buf.append(" description ").append(description);
		return buf.toString();
	}
	
	@Override
	public void generateDelete(Vector<ConfigSetting> commands) {
		// The delete names only the section and the position, so it reflects the index the owner
		// reports at the moment it is built.
		StringBuilder line = new StringBuilder("no nat ");
		if(afterAuto)
			line.append("after-auto ");
		line.append(getOwner().getRuleIndex(this));
		appendLine(commands, line.toString());
	}
	
	/**
	 * The two-argument delta writes nothing. Commands come from the form that also takes an undo
	 * stack.
	 */
	@Override
	public void generateDelta(ConfigObject orig, Vector<ConfigSetting> configs) {
	}
	
	@Override
	public void generateDelta(ConfigObject orig, Stack<ConfigSetting> undo, Vector<ConfigSetting> configs) {
		// If the configuration changed, the old rule's delete goes to the undo stack and the new
		// line follows. If only active or description changed, the whole line is written again
		// with no delete. If nothing changed, nothing is written. With no old rule, the line is
		// simply added.
		if(orig != null) {
			ManualNatRule old = (ManualNatRule)orig;
			if(!equalsConfig(old))
				old.generateDelete(undo);
			else if(equalsHeader(old))
				return;
		}
		appendLine(configs, buildConfigCommand());
	}
	
	@Override
	protected void onCheckAdded() {
		// Registers this rule as a check on each referenced address and service. onCheckRemoved
		// undoes the same set.
		if(originalDestination != null)
			originalDestination.addCheck(this);
		if(originalService != null)
			originalService.addCheck(this);
		if(originalSource != null)
			originalSource.addCheck(this);
		if(translatedDestination != null)
			translatedDestination.addCheck(this);
		if(translatedService != null)
			translatedService.addCheck(this);
		if(translatedSource != null)
			translatedSource.addCheck(this);
		if(translatedSourcePatPool != null)
			translatedSourcePatPool.addCheck(this);
	}

	@Override
	protected void onCheckRemoved() {
		if(originalDestination != null)
			originalDestination.removeCheck(this);
		if(originalService != null)
			originalService.removeCheck(this);
		if(originalSource != null)
			originalSource.removeCheck(this);
		if(translatedDestination != null)
			translatedDestination.removeCheck(this);
		if(translatedService != null)
			translatedService.removeCheck(this);
		if(translatedSource != null)
			translatedSource.removeCheck(this);
		if(translatedSourcePatPool != null)
			translatedSourcePatPool.removeCheck(this);
	}
	
	@Override
	public int childIndex(ValidatedModel model) {
		// Any referenced address or service gives 1 and anything else gives NONE; the slot is not
		// told apart.
		return model == originalDestination
			|| model == originalService
			|| model == originalSource
			|| model == translatedDestination
			|| model == translatedService
			|| model == translatedSource
			|| model == translatedSourcePatPool
			? 1 : NONE
		;
	}
	
	@Override
	public void childChanged(ValidatedModel model) {
		// A change in a referenced object marks the rule modified, which also clears the cached
		// key.
		setModified();
	}
	
	@Override
	public void childRemoved(ValidatedModel model) {
		// Each slot that holds the removed object is cleared through its setter, which releases
		// the object and marks the rule modified. One object held in several slots clears all of
		// them.
		if(originalDestination == model)
			setOriginalDestination(null);
		if(originalService == model)
			setOriginalService(null);
		if(originalSource == model)
			setOriginalSource(null);
		if(translatedDestination == model)
			setTranslatedDestination(null);
		if(translatedService == model)
			setTranslatedService(null);
		if(translatedSource == model)
			setTranslatedSource(null);
		if(translatedSourcePatPool == model)
			setTranslatedSourcePatPool(null);
	}
	
	public static String emptyToNull(String str) {
		return isEmptyString(str)? null: str;
	}
	
	public static String validateOriginalDestinationRequired(AbstractNetworkObject originalDestination, AbstractNetworkObject translatedDestination) {
		// A translated destination needs an original one. With no usable translated destination
		// there is nothing to check.
		translatedDestination = requireUsableAddress(translatedDestination);
		if(translatedDestination == null)
			return null;
		return requireUsableAddress(originalDestination) != null? null: "Original Destination must be specified when Translated Destination is specified.";
	}
	
	private static AbstractNetworkObject defaultAddressFor(AbstractNetworkObject family) {
		// Family 1024 gives the IPv6 any object; every other family gives the IPv4 one.
		return family.getAddressFamily() == 1024? NetworkObject.ANY_IPV6: NetworkObject.ANY_IPV4;
	}
	
	public static ValidationResult2 validateAddressTypes(NatMode mode, AbstractNetworkObject originalSource, AbstractNetworkObject translatedSource, AbstractNetworkObject originalDestination, AbstractNetworkObject translatedDestination, boolean netToNet) {
		// Missing addresses are filled with any objects of a matching family before any
		// comparison. The translated source takes the original source's family, or IPv4 any if
		// both are missing. The original source takes the original destination's family, or else
		// the translated source's.
		if(translatedSource == null)
			translatedSource = originalSource == null? NetworkObject.ANY_IPV4: defaultAddressFor(originalSource);
		if(originalSource == null)
			originalSource = originalDestination == null? defaultAddressFor(translatedSource): defaultAddressFor(originalDestination);
		if(originalDestination == null) {
			// Families are compared with a bitwise AND, so disjoint codes fail. For example, a 512
			// source translated to 1024 with no destination gives 512 & 1024 = 0, and since 512
			// has bit 0x200 set, the NAT46 message is returned.
			if((originalSource.getAddressFamily() & translatedSource.getAddressFamily()) == 0) {
				String message = (originalSource.getAddressFamily() & 0x200) != 0
						? "Source NAT46 requires an explicit destination NAT64" : "Source NAT64 requires an explicit destination NAT46";
				return new ValidationResult2(true, NatError.ErrorField.REAL, message);
			}
			// Only after that check may a missing original destination default to the original
			// source's family.
			originalDestination = defaultAddressFor(originalSource);
		}
		if(translatedDestination == null)
			translatedDestination = defaultAddressFor(translatedSource);
		
		// Each side must share one family: the original source with the original destination, and
		// the translated source with the translated destination.
		if((originalSource.getAddressFamily() & originalDestination.getAddressFamily()) == 0)
			return new ValidationResult2(true, NatError.ErrorField.REAL, "Original source and original destination must have the same IP version");
		if((translatedSource.getAddressFamily() & translatedDestination.getAddressFamily()) == 0)
			return new ValidationResult2(true, NatError.ErrorField.MAPPED, "Translated source and translated destination must have the same IP version");
		
		// The source mapping uses the rule's mode and gives a non-fatal result. The destination
		// mapping is always checked as static, from translated to original, and gives a fatal one.
		NatError result = validateAddressMapping(mode, originalSource, translatedSource, netToNet);
		if(result != null)
			return new ValidationResult2(false, result);
		result = validateAddressMapping(NatMode.STATIC, translatedDestination, originalDestination, netToNet);
		return result != null? new ValidationResult2(true, result): null;
	}
	
	public static String validateServices(ProtocolObject originalService, ProtocolObject translatedService) {
		// Only an original service needs a translated one, and the two must have the same
		// getPortNumber. A translated service on its own passes.
		originalService = requireUsableObject(originalService);
		if(originalService != null) {
			translatedService = requireUsableObject(translatedService);
			if(translatedService == null)
				return "Translated Service must be specified when Original Service is specified.";
			if(originalService.getPortNumber() != translatedService.getPortNumber())
				return "The Translated Service and Original Service must be the same protocol.";
		}
		return null;
	}
	
	public void setCachedKey(String cachedKey) {
		this.cachedKey = cachedKey;
	}
	
	public static final class ValidationResult2 extends NatError {
		/**
		 * Tells whether the error is fatal. validateAddressTypes sets it to false only for a
		 * source mapping error.
		 */
		private final boolean fatal;
		
		public ValidationResult2(boolean fatal, ErrorField field, String message) {
			super(field, message);
			this.fatal = fatal;
		}
		
		public ValidationResult2(boolean fatal, NatError result) {
			super(result);
			this.fatal = fatal;
		}
		
		public boolean getFatal() {
			return fatal;
		}
	}
	
	@JsonCreator
	public ManualNatRule(@JsonProperty("afterAuto") boolean afterAuto,
			@JsonProperty("mode") String mode,
			@JsonProperty("originalSource") ConfigObject originalSource,
			@JsonProperty("translatedSource") ConfigObject translatedSource,
			@JsonProperty("isInterfacePAT") boolean interfacePat,
			@JsonProperty("useSourceInterfaceIPv6") boolean useSourceInterfaceIPv6,
			@JsonProperty("isPatPool") boolean patPool,
			@JsonProperty("translatedSourcePatPool") ConfigObject translatedSourcePatPool,
			@JsonProperty("extended") boolean extended,
			@JsonProperty("flat") boolean flat,
			@JsonProperty("includeReserve") boolean includeReserve,
			@JsonProperty("blockAllocation") boolean blockAllocation,
			@JsonProperty("isRoundRobin") boolean roundRobin,
			@JsonProperty("originalDestination") ConfigObject originalDestination,
			@JsonProperty("useDestinationInterfaceIPv6") boolean useDestinationInterfaceIPv6,
			@JsonProperty("translatedDestination") ConfigObject translatedDestination,
			@JsonProperty("originalService") ConfigObject originalService,
			@JsonProperty("translatedService") ConfigObject translatedService,
			@JsonProperty("originalInterface") ConfigObject originalInterface,
			@JsonProperty("translatedInterface") ConfigObject translatedInterface,
			@JsonProperty("isNetToNet") boolean netToNet,
			@JsonProperty("isDNS") boolean dns,
			@JsonProperty("isUnidirectional") boolean unidirectional,
			@JsonProperty("isNoProxyArp") boolean noProxyArp,
			@JsonProperty("isRouteLookup") boolean routeLookup,
			@JsonProperty("description") String description) throws JsonMappingException {
		// The mode is lower-cased before NatMode.fromLabel. A ValidatedString translated
		// destination or service counts as none; other values are cast, so an unexpected type
		// fails with ClassCastException. The rule is always built active.
		this(afterAuto,
				NatMode.fromLabel(mode.toLowerCase()),
				asAddress(originalSource, false),
				asAddress(translatedSource, true),
				interfacePat,
				useSourceInterfaceIPv6,
				patPool,
				asAddress(translatedSourcePatPool, false),
				extended,
				flat,
				includeReserve,
				blockAllocation,
				roundRobin,
				(AbstractNetworkObject)originalDestination,
				useDestinationInterfaceIPv6,
				(translatedDestination instanceof ValidatedString)? null: (AbstractNetworkObject)translatedDestination,
				(ProtocolObject)originalService,
				(translatedService instanceof ValidatedString)? null: (ProtocolObject)translatedService,
				asInterface(originalInterface),
				asInterface(translatedInterface),
				true,
				netToNet,
				dns,
				unidirectional,
				noProxyArp,
				routeLookup,
				description
		);
	}
	
	@Override
	public String getObjectKey() {
		// computed once and kept until the rule is modified
		if (cachedKey == null) {
			// cachedKey is still null here, so computeHash hashes the contents instead of parsing
			// the cache.
			setCachedKey(computeObjectKey());
		}
		return cachedKey;
	}

	@Override
	public void setModified() {
		// Clearing first means the next getObjectKey hashes the new contents.
		clearCachedKey();
		super.setModified();
	}
	
	public void clearCachedKey() {
		cachedKey = null;
	}

	public String computeObjectKey() {
		return Long.toString(computeHash());
	}
	
	/**
	 * Joins, with no separators, the mode label, getMode(), a keyword for each set flag, the
	 * interface nameifs, the address labels (the string form for any objects) and the service
	 * names. Active and description are left out.
	 */
	private String buildHashInput() {
		StringBuilder buf = new StringBuilder();
		buf.append(natType.getLabel()).append(getMode());
		if (dns) {
			buf.append("dns");
		}
		if (extended) {
			buf.append("extended");
		}
		if (flat) {
			buf.append("flat");
		}
		if (includeReserve) {
			buf.append("includeReserve");
		}
		if (blockAllocation) {
			buf.append("blockAllocation");
		}
		if (netToNet) {
			buf.append("netToNet");
		}
		if (useDestinationInterfaceIPv6) {
			buf.append("originalDestinationInterfaceIPv6");
		}
		if (useSourceInterfaceIPv6) {
			buf.append("translatedSourceInterfaceIPv6");
		}
		if (interfacePat) {
			buf.append("translatedSourcePAT");
		}
		if (patPool) {
			buf.append("isPatPool");
		}
		if (roundRobin) {
			buf.append("isRoundRobin");
		}
		if (unidirectional) {
			buf.append("unidirectional");
		}
		if (noProxyArp) {
			buf.append("noProxyArp");
		}
		if (routeLookup) {
			buf.append("routeLookup");
		}
		if (originalInterface != null) {
			buf.append(originalInterface.getNameIf());
		}
		if (translatedInterface != null) {
			buf.append(translatedInterface.getNameIf());
		}

		if (originalSource != null) {
			buf.append(originalSource.isAny()? originalSource.toString(): originalSource.getLabel());
		}
		if (translatedSource != null) {
			buf.append(translatedSource.isAny()? translatedSource.toString(): translatedSource.getLabel());
		}
		if (translatedSourcePatPool != null) {
			buf.append(translatedSourcePatPool.isAny() ? translatedSourcePatPool.toString()
					: translatedSourcePatPool.getLabel());
		}
		if (originalDestination != null) {
			buf.append(originalDestination.isAny() ? originalDestination.toString()
					: originalDestination.getLabel());
		}
		if (translatedDestination != null) {
			buf.append(translatedDestination.isAny() ? translatedDestination.toString()
					: translatedDestination.getLabel());
		}
		if (originalService != null) {
			buf.append(originalService.getName());
		}
		if (translatedService != null) {
			buf.append(translatedService.getName());
		}	
		return buf.toString();
	}

	public long computeHash() {
		long data;
		// A cached key is parsed back rather than hashed again, since it holds the decimal text
		// this method produced.
		if (cachedKey == null) {
			String name = buildHashInput();

			if (name == null) {
				return 0;
			}
			com.cisco.pdm.pdmdata.Md5Digest md5 = new com.cisco.pdm.pdmdata.Md5Digest(name);
			byte[] md5name = md5.digest();

			// fold the 16-byte digest into one non-zero 32-bit value
			int[] word = bytesToWords(md5name, 16);
			// The four words are XORed as ints and then widened to long with sign extension.
			// Masking with 0xFFFFFFFF keeps the low 32 bits, so an int of -1 becomes 4294967295;
			// words 1, 2, 4 and 8 give 15.
			long mix = word[0] ^ word[1] ^ word[2] ^ word[3];
			
			// Zero is replaced by 0xFFFFFFFF, so the key is never 0.
			if (mix == 0) {
				data = 0xFFFFFFFFL;
			} else {
				data = mix & 0xFFFFFFFFL;
			}
			// With debug on, the hash input and the result are logged.
			if (DeviceContext.isDebugEnabled()) {
				String output = "0x" + Long.toHexString(data);
				DeviceContext.logInfo("SimpleNatManual hash : " + name + ",output : " + output);
			}
		} else {
			data = Long.parseLong(cachedKey);
		}
		return data;
	}

	/**
	 * Reads groups of four bytes in little-endian order: bytes 01 00 00 00 give 1 and 00 01 00 00
	 * give 256. The output holds four words, so bytes must be a multiple of 4 and at most 16.
	 */
	private int[] bytesToWords(byte[] bptr, int bytes) {
		int[] wptr = new int[4];
		int offset = 0;
		int i = 0;
		while (offset < bytes) {
			wptr[i] = (bptr[offset] & 0xFF)
					+ ((bptr[offset + 1] & 0xFF) << 8)
					+ ((bptr[offset + 2] & 0xFF) << 16)
					+ ((bptr[offset + 3] & 0xFF) << 24);
			i++;
			offset += 4;
		}
		return wptr;
	}

	@Override
	public ObjectType getKind() {
		// After-auto rules report the post-NAT kind; all others report the pre-NAT kind.
		return afterAuto ? ObjectType.NAT_POSTNAT : ObjectType.NAT_PRENAT;
	}
}
