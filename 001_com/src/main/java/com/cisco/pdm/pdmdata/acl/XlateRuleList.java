/*
 * Keeps the ordered NAT rule list in three sections: manual rules before the automatic ones,
 * AutoNatRule wrappers for network objects that carry their own NAT rule, and manual rules after
 * them. Insertions, moves and removals keep the two section boundaries and each rule's stored
 * index in step, and then tell the registered item listeners. The list listens to the firewall's
 * NAT policy, so network object events add, re-sort or process wrappers. Configuration deltas
 * compare only the manual rules against a previous list, and translations of vanished rules can be
 * cleared first on request.
 */
package com.cisco.pdm.pdmdata.acl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.support.UserPreferences;

public final class XlateRuleList extends com.cisco.pdm.pdmdata.model.ValidatedModel implements com.cisco.pdm.pdmdata.model.MemberListener, com.cisco.pdm.pdmdata.model.ChildContainer, com.cisco.pdm.pdmdata.model.ChildHolder
{

    /**
     * Registers with the firewall's NAT policy right away, so that network object adds, removes
     * and changes reach onAdd, onRemove and onChange.
     */
    public XlateRuleList(com.cisco.pdm.pdmdata.model.ConfigObject configobject)
    {
        super(configobject);
        listeners = new ArrayList<com.cisco.pdm.pdmdata.model.ItemListener2>();
        rules = new ArrayList<NatRule2>();
        getFirewall().getNatPolicy().addListener(this);
    }

    /**
     * Copies both section boundaries and a copy of each rule, with the new list set as owner. The
     * copy starts with no item listeners and is not registered with the NAT policy.
     */
    private XlateRuleList(XlateRuleList xlateRuleList1)
    {
        listeners = new ArrayList<com.cisco.pdm.pdmdata.model.ItemListener2>();
        trailingStart = xlateRuleList1.trailingStart;
        leadingCount = xlateRuleList1.leadingCount;
        rules = new ArrayList<NatRule2>(xlateRuleList1.size());
        for(NatRule2 natrule2 : xlateRuleList1.rules) {
            natrule2 = natrule2.copy();
            natrule2.setOwner(this);
            rules.add(natrule2);
        }
    }

    public XlateRuleList duplicate()
    {
        return new XlateRuleList(this);
    }

    @Override
    public void updateReferences()
    {
        // Each rule reports to this list again (a duplicate's rules start without), as addRule registers it.
        for(NatRule2 natrule2 : rules) {
            natrule2.updateReferences();
            ownObj(natrule2);
        }
        // A duplicate joins the NAT policy here, because its copy constructor does not register
        // it.
        getFirewall().getNatPolicy().addListener(this);
    }

    public ManualNatRule createRule(boolean useManualRuleOrdering, com.cisco.pdm.pdmdata.acl.NatRule2.NatMode natmode, AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1, 
            boolean flag, boolean flag1, boolean flag2, AbstractNetworkObject abstractnetworkobject5, boolean flag4, boolean flag5, 
            boolean flag6, boolean flag7, boolean flag8, AbstractNetworkObject abstractnetworkobject7, boolean flag10, AbstractNetworkObject abstractnetworkobject9, 
            ProtocolObject protocolobject, ProtocolObject protocolobject1, FirewallInterface firewallinterface, FirewallInterface firewallinterface1, boolean flag11, 
            boolean flag12, boolean flag13, boolean flag14, boolean flag15, boolean flag16,
            String objName)
    {
    	// Passing -1 lets insertRule choose the position from useManualRuleOrdering.
    	return insertRule(-1, useManualRuleOrdering, natmode, abstractnetworkobject, abstractnetworkobject1, flag, flag1, flag2, abstractnetworkobject5, flag4, flag5, flag6, flag7, flag8, abstractnetworkobject7, flag10, abstractnetworkobject9, protocolobject, protocolobject1, firewallinterface, firewallinterface1, flag11, flag12, flag13, flag14, flag15, flag16, objName);
    }

    public ManualNatRule createSimpleRule(boolean useManualRuleOrdering, com.cisco.pdm.pdmdata.acl.NatRule2.NatMode natmode, AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1, 
            boolean flag3, AbstractNetworkObject abstractnetworkobject6, AbstractNetworkObject abstractnetworkobject8, ProtocolObject protocolobject, ProtocolObject protocolobject1, FirewallInterface firewallinterface, 
            FirewallInterface firewallinterface1, boolean flag3_1, boolean flag11, boolean flag12, String objName)
    {
        return insertSimpleRule(-1, useManualRuleOrdering, natmode, abstractnetworkobject, abstractnetworkobject1, flag3,
        		abstractnetworkobject6, abstractnetworkobject8, protocolobject, protocolobject1, firewallinterface, firewallinterface1,
        		flag3_1, flag11, flag12, objName);
    }

    /**
     * An explicit index of 0 or more is used as given. Otherwise manual ordering appends to the
     * end of the whole list, and any other call inserts at leadingCount, the end of the leading
     * section. If an equivalent rule already exists in either section, the new rule is dropped and
     * the existing one is returned, so callers must keep the returned object.
     */
    public ManualNatRule insertRule(int index, boolean useManualRuleOrdering, com.cisco.pdm.pdmdata.acl.NatRule2.NatMode natmode, AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1, 
            boolean flag, boolean flag1, boolean flag2, AbstractNetworkObject abstractnetworkobject5, boolean flag4, boolean flag5, 
            boolean flag6, boolean flag7, boolean flag8, AbstractNetworkObject abstractnetworkobject7, boolean flag10, AbstractNetworkObject abstractnetworkobject9, 
            ProtocolObject protocolobject, ProtocolObject protocolobject1, FirewallInterface firewallinterface, FirewallInterface firewallinterface1, boolean flag11, 
            boolean flag12, boolean flag13, boolean flag14, boolean flag15, boolean flag16,
            String objName)
    {
        int i;
        if(index >= 0)
            i = index;
        else if (useManualRuleOrdering)
            i = size();
        else
            i = leadingCount;
        ManualNatRule manualnatrule = new ManualNatRule(useManualRuleOrdering, natmode, abstractnetworkobject, abstractnetworkobject1, flag, flag1, flag2, abstractnetworkobject5, flag4, flag5, 
                flag6, flag7, flag8, abstractnetworkobject7, flag10, abstractnetworkobject9, protocolobject, protocolobject1, firewallinterface, firewallinterface1, flag11, 
        		flag12, flag13, flag14, flag15, flag16,
        		objName);
        ManualNatRule manualnatrule1 = findEquivalentRule(manualnatrule);
        if(manualnatrule1 == null) {
            addRule(i, manualnatrule);
            manualnatrule1 = manualnatrule;
        }
        return manualnatrule1;
    }

    /**
     * Uses the same placement and de-duplication as insertRule, but builds the rule from the
     * shorter constructor.
     */
    public ManualNatRule insertSimpleRule(int index, boolean useManualRuleOrdering, com.cisco.pdm.pdmdata.acl.NatRule2.NatMode natmode, AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1, boolean flag3, 
            AbstractNetworkObject abstractnetworkobject2, AbstractNetworkObject abstractnetworkobject3, ProtocolObject protocolobject, ProtocolObject protocolobject1, FirewallInterface firewallinterface, 
            FirewallInterface firewallinterface1, boolean flag4, boolean flag5, boolean flag6, String objName)
    {
        int i;
        if(index >= 0)
            i = index;
        else if (useManualRuleOrdering)
            i = size();
        else
            i = leadingCount;
        ManualNatRule manualnatrule = new ManualNatRule(useManualRuleOrdering, natmode, abstractnetworkobject, abstractnetworkobject1, flag3, abstractnetworkobject2, abstractnetworkobject3, 
        		protocolobject, protocolobject1, firewallinterface, firewallinterface1, flag4, flag5, flag6, objName);
        ManualNatRule manualnatrule1 = findEquivalentRule(manualnatrule);
        if(manualnatrule1 == null) {
            addRule(i, manualnatrule);
            manualnatrule1 = manualnatrule;
        }
        return manualnatrule1;
    }

    /**
     * Builds a static rule with after-auto false. Its first address is both the original and
     * translated source, and its second address is both the original and translated destination,
     * between the two interfaces. Feature 213 selects the full constructor form, otherwise the
     * short form is used; either way an existing equivalent rule is returned instead of adding a
     * new one.
     */
    public ManualNatRule addStaticRule(AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1, FirewallInterface firewallinterface, FirewallInterface firewallinterface1)
    {
        ManualNatRule manualnatrule;
        if(getFirewall().hasFeature(213))
            manualnatrule = createRule(false, NatRule2.NatMode.STATIC, abstractnetworkobject, abstractnetworkobject, false, false, false, null, false, false, 
                    false, false, false, abstractnetworkobject1, false, abstractnetworkobject1, null, null, firewallinterface, firewallinterface1, true, 
                    false, false, false, true, true, "");
        else
            manualnatrule = createSimpleRule(false, NatRule2.NatMode.STATIC, abstractnetworkobject, abstractnetworkobject, false, abstractnetworkobject1, abstractnetworkobject1, null, null, firewallinterface, 
                    firewallinterface1, true, false, false, "");
        return manualnatrule;
    }

    /**
     * The same reference always matches. A null or any address matches only another null or any
     * address, so null against an any object is true and null against a host is false; all other
     * pairs are decided by equals.
     */
    private static boolean matchesAddress(AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1)
    {
        boolean flag;
        if(abstractnetworkobject == abstractnetworkobject1)
            flag = true;
        else
        if(abstractnetworkobject == null || abstractnetworkobject.isAny())
            flag = abstractnetworkobject1 == null || abstractnetworkobject1.isAny();
        else
            flag = abstractnetworkobject.equals(abstractnetworkobject1);
        return flag;
    }

    /**
     * Returns the first manual rule, leading before trailing, whose original and translated
     * sources both match the first address and whose original and translated destinations both
     * match the second. Wrappers are not searched. Both interfaces must be non-null, since equals
     * is called on them.
     */
    public ManualNatRule findMatchingRule(AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1, FirewallInterface firewallinterface, FirewallInterface firewallinterface1)
    {
        for(ManualNatRule manualnatrule : getAllRules()) {
            if(matchesAddress(abstractnetworkobject, manualnatrule.getOriginalSourceAddress()) && matchesAddress(abstractnetworkobject, manualnatrule.getTranslatedSourceAddress()) && matchesAddress(abstractnetworkobject1, manualnatrule.getOriginalDestinationAddress()) && 
                    matchesAddress(abstractnetworkobject1, manualnatrule.getTranslatedDestinationAddress()) && firewallinterface.equals(manualnatrule.getOriginalInterfaceObject()) && firewallinterface1.equals(manualnatrule.getTranslatedInterfaceObject()))
                return manualnatrule;
        }

        return null;
    }

    /**
     * Moving up is allowed from any index above 0, or whenever there are no leading rules. Moving
     * down is allowed from any index below the last one, or whenever there are no trailing rules.
     */
    public boolean canMove(int index, boolean up)
    {
        boolean flag;
        if(up)
            flag = index > 0 || hasNoLeading();
        else
            flag = index < size() - 1 || hasNoTrailing();
        return flag;
    }

    /**
     * Returns -1 for an index out of range or inside the wrapper section, for example index 3 with
     * leadingCount 2 and trailingStart 5. Otherwise it calls process() on that rule and returns 0.
     */
    public int disableRule(int index)
    {
        int i;
        if(index < 0 || index >= size() || index >= leadingCount && index < trailingStart) {
            i = -1;
        } else {
            getRule(index).process();
            i = 0;
        }
        return i;
    }

    /**
     * Builds a probe rule and returns an existing equivalent rule, or null; nothing is added to
     * the list here. createUnmappedRule and findRule below work the same way.
     */
    public ManualNatRule createDynamicRule(boolean useManualRuleOrdering, com.cisco.pdm.pdmdata.acl.NatRule2.NatMode natmode, AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1, boolean flag3, 
            AbstractNetworkObject abstractnetworkobject2, AbstractNetworkObject abstractnetworkobject3, ProtocolObject protocolobject, ProtocolObject protocolobject1, FirewallInterface firewallinterface, 
            FirewallInterface firewallinterface1, boolean flag7, boolean flag8)
    {
        ManualNatRule manualnatrule = new ManualNatRule(useManualRuleOrdering, natmode, abstractnetworkobject, abstractnetworkobject1, flag3, abstractnetworkobject2, abstractnetworkobject3, 
        		protocolobject, protocolobject1, firewallinterface, firewallinterface1, true, flag7, flag8, null);
        return findEquivalentRule(manualnatrule);
    }

    public ManualNatRule createUnmappedRule(boolean useManualRuleOrdering, com.cisco.pdm.pdmdata.acl.NatRule2.NatMode natmode, AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1, boolean flag, 
            boolean flag1, boolean flag2, AbstractNetworkObject abstractnetworkobject5, boolean flag4, boolean flag5, boolean flag6, 
            boolean flag7, boolean flag8, AbstractNetworkObject abstractnetworkobject7, boolean flag10, AbstractNetworkObject abstractnetworkobject9, ProtocolObject protocolobject, 
            ProtocolObject protocolobject1, FirewallInterface firewallinterface, FirewallInterface firewallinterface1, boolean flag11, 
            boolean flag12, boolean flag13, boolean flag14, boolean flag15)
    {
        ManualNatRule manualnatrule = new ManualNatRule(useManualRuleOrdering, natmode, abstractnetworkobject, abstractnetworkobject1, flag, flag1, flag2, abstractnetworkobject5, flag4, 
        		flag5, flag6, flag7, flag8, abstractnetworkobject7, flag10, abstractnetworkobject9, protocolobject, protocolobject1, firewallinterface, 
        		firewallinterface1, true, flag11, flag12, flag13, flag14, flag15, null);
        return findEquivalentRule(manualnatrule);
    }

    /**
     * Matches by reference to the network object and scans only the wrapper section.
     */
    public AutoNatRule findWrapper(com.cisco.pdm.pdmdata.acl.NetworkObject2 networkobject2)
    {
        for(AutoNatRule autonatrule : getMiddleWrappers()) {
            if(autonatrule.getNetworkObject() == networkobject2)
                return autonatrule;
        }

        return null;
    }

    /**
     * Compares with equalsIgnoringAfterAuto, so a rule in either manual section can match; leading
     * rules are checked before trailing ones.
     */
    public ManualNatRule findEquivalentRule(ManualNatRule manualnatrule)
    {
        for(ManualNatRule manualnatrule1 : getAllRules()) {
            if(manualnatrule1.equalsIgnoringAfterAuto(manualnatrule))
                return manualnatrule1;
        }

        return null;
    }

    public ManualNatRule findRule(boolean afterAuto, com.cisco.pdm.pdmdata.acl.NatRule2.NatMode natmode, AbstractNetworkObject originalSource, AbstractNetworkObject translatedSource,
            boolean interfacePat, AbstractNetworkObject originalDestination, AbstractNetworkObject translatedDestination, ProtocolObject originalService, ProtocolObject translatedService,
            FirewallInterface originalInterface, FirewallInterface translatedInterface, boolean dns, boolean unidirectional)
    {
        return findEquivalentRule(new ManualNatRule(afterAuto, natmode, originalSource, translatedSource, interfacePat, originalDestination, translatedDestination,
                originalService, translatedService, originalInterface, translatedInterface, true, dns, unidirectional, null));
    }

    public NatRule2 getRule(int index)
    {
        return rules.get(index);
    }

    /**
     * Relies on each position from trailingStart onward holding a ManualNatRule.
     */
    public List<ManualNatRule> getTrailingRules()
    {
        ArrayList<ManualNatRule> arraylist = new ArrayList<ManualNatRule>(getTrailingCount());
        for(int i = trailingStart; i < size(); i++)
            arraylist.add((ManualNatRule)getRule(i));

        return arraylist;
    }

    public int getTrailingCount()
    {
        return size() - trailingStart;
    }

    /**
     * Positions from leadingCount up to trailingStart hold the AutoNatRule wrappers, and the cast
     * relies on that.
     */
    public List<AutoNatRule> getMiddleWrappers()
    {
        ArrayList<AutoNatRule> arraylist = new ArrayList<AutoNatRule>(getWrapperCount());
        for(int i = leadingCount; i < trailingStart; i++)
            arraylist.add((AutoNatRule)getRule(i));

        return arraylist;
    }

    public int getWrapperCount()
    {
        return trailingStart - leadingCount;
    }

    public List<ManualNatRule> getLeadingRules()
    {
        ArrayList<ManualNatRule> arraylist = new ArrayList<ManualNatRule>(getLeadingCount());
        for(int i = 0; i < leadingCount; i++)
            arraylist.add((ManualNatRule)getRule(i));

        return arraylist;
    }

    public int getLeadingCount()
    {
        return leadingCount;
    }

    public int getLeadingLimit()
    {
        return leadingCount;
    }

    /**
     * Gives a 1-based number within the rule's own section. With trailingStart 5, a trailing rule
     * at index 6 gets 7 - 5 = 2, while a leading rule at index 0 gets 1.
     */
    public int getRuleIndex(ManualNatRule manualnatrule)
    {
        int i = manualnatrule.getIndex() + 1;
        if(manualnatrule.isAfterAuto())
            i -= trailingStart;
        return i;
    }

    /**
     * Lists leading rules, then trailing rules, and leaves wrappers out; this is the list that
     * findEquivalentRule, hasStaleEntries and generateDelta compare.
     */
    public List<ManualNatRule> getAllRules()
    {
        ArrayList<ManualNatRule> arraylist = new ArrayList<ManualNatRule>(getRuleCountExcludingWrappers());
        arraylist.addAll(getLeadingRules());
        arraylist.addAll(getTrailingRules());
        return arraylist;
    }

    public int getRuleCountExcludingWrappers()
    {
        return getLeadingCount() + getTrailingCount();
    }

    public int getTrailingStart()
    {
        return trailingStart;
    }

    /**
     * Maps the address through one direction of a rule. It returns null unless both addresses are
     * given, origAddr contains the address, and the interfaces are equal whenever both are
     * non-null. The network and range cases apply only when the translated address reports family
     * 512 and is a NetworkObject. Any other translated address gives its single built IP address,
     * or null if none can be built.
     */
    private NetworkObject translateWith(NetworkObject address, com.cisco.pdm.pdmdata.FirewallInterface intf1, AbstractNetworkObject origAddr,
                                 		com.cisco.pdm.pdmdata.FirewallInterface intf2, AbstractNetworkObject translatedAddress)
    {
        if(origAddr != null && translatedAddress != null && (intf1 == null || intf2 == null || intf1.equals(intf2)) && origAddr.contains3(address)) {
            if(translatedAddress.getAddressFamily() == 512 && (translatedAddress instanceof NetworkObject)) {
                NetworkObject networkobject1 = (NetworkObject)translatedAddress;
                if(networkobject1.isNetwork()) {
                    long netMask = networkobject1.getMask().getLongValue();
                    long hostPart = networkobject1.getHost().getLongValue() & netMask;
                    long variablePart = address.getHost().getLongValue() & ~netMask;
                    return new NetworkObject(new IpAddress(hostPart | variablePart));
                }

                if(networkobject1.isRange() && origAddr.isRange()) {
                    // addressCount for the address, less one, is the offset, and it wraps by the
                    // translated range's numeric value. An offset of 5 with a value of 4 gives the
                    // translated start plus 1.
                    long ipCount = origAddr.buildIpAddress().addressCount(address.getHost()) - 1L;
                    long mod = ipCount % networkobject1.getNumericValue();
                    return new NetworkObject(new IpAddress(networkobject1.getHost().getLongValue() + mod));
                }
            }
            IpAddress ipaddress = translatedAddress.buildIpAddress();
            if(ipaddress != null)
                return new NetworkObject(ipaddress);
        }
        return null;
    }

    /**
     * Walks every rule in list order, wrappers included, and returns the first translation found,
     * or null. For plain static rules the reverse direction is also tried, mapping the translated
     * destination back to the original destination with the original interface.
     */
    public NetworkObject translate(NetworkObject address, com.cisco.pdm.pdmdata.FirewallInterface intf)
    {
        for (NatRule2 natrule2 : rules) {
            NetworkObject translated = translateWith(address, intf, natrule2.getOriginalSourceAddress(),
                    natrule2.getTranslatedInterfaceObject(), natrule2.getTranslatedSourceAddress());
            if (translated == null && natrule2.isPlainStatic()) {
                translated = translateWith(address, intf, natrule2.getTranslatedDestinationAddress(),
                        natrule2.getOriginalInterfaceObject(), natrule2.getOriginalDestinationAddress());
            }
            if(translated != null)
                return translated;
        }

        return null;
    }

    public boolean isTrailing(int i)
    {
        return i >= trailingStart;
    }

    public boolean hasNoTrailing()
    {
        return trailingStart == size();
    }

    public boolean isLeading(int i)
    {
        return i < leadingCount;
    }

    public boolean isBeforeTrailing(int i)
    {
        return i < trailingStart;
    }

    public boolean hasNoLeading()
    {
        return leadingCount == 0;
    }

    public boolean getClearXlates()
    {
        return clearXlates;
    }

    public void setClearXlates(boolean clearXlates)
    {
        this.clearXlates = clearXlates;
    }

    /**
     * Only a modified list can report stale entries. It returns true when some manual rule in the
     * firewall backup's list has no key-equal rule here, that is, when getKeyEqualElem returns a
     * negative value.
     */
    public boolean hasStaleEntries()
    {
        if(isModified()) {
            List<ManualNatRule> currentRules = getAllRules();
            for(ManualNatRule manualnatrule : getFirewall().getBackup().getXlateRuleList().getAllRules()) {
                if(getKeyEqualElem(currentRules, manualnatrule) < 0)
                    return true;
            }

        }
        return false;
    }

    /**
     * Moves one rule by one place, which the cast requires to be a ManualNatRule. Inside a section
     * it swaps places with its neighbour. Moving up from trailingStart jumps the wrapper block, so
     * the rule becomes the last leading rule and both boundaries grow by one. Moving down from the
     * last leading rule jumps the block the other way. With leadingCount 2 and trailingStart 4,
     * moving index 1 down gives boundaries 1 and 3 and puts the rule at index 3, just after the
     * wrappers.
     */
    public void moveRule(int index, boolean up)
    {
        int insertAt;
        if(up) {
            if(index == trailingStart)
            {
                insertAt = leadingCount;
                leadingCount++;
                trailingStart++;
            } else
            {
                insertAt = index - 1;
            }
        } else if(index + 1 == leadingCount)
        {
            leadingCount--;
            trailingStart--;
            insertAt = trailingStart;
        } else
        {
            insertAt = index + 1;
        }
        ManualNatRule manualnatrule = (ManualNatRule)rules.remove(index);
        // After-auto follows the new position, judged against the boundaries that were already
        // updated above.
        manualnatrule.setAfterAuto(isTrailing(insertAt));
        rules.add(insertAt, manualnatrule);
        // Refreshes indices from the lowest shifted position: insertAt when moving up, the
        // original index when moving down.
        updateIndices(up ? insertAt : index);
        notifyRuleMoved(manualnatrule, index, insertAt);
        setModified();
    }

    @Override
    public void resetModified()
    {
        // Also drops any clear-translations request, so a request made with setClearXlates lasts
        // only until the next reset.
        super.resetModified();
        clearXlates = false;
        for(NatRule2 natrule2 : rules)
            natrule2.resetModified();

    }

    public int size()
    {
        return rules.size();
    }

    /**
     * A rule that is not after-auto joins the leading section, so both boundaries shift; an
     * after-auto rule only lengthens the trailing section. The given index must fall inside the
     * matching section, as insertRule computes it.
     */
    public void addRule(int index, ManualNatRule manualnatrule)
    {
        if(!manualnatrule.isAfterAuto())
        {
            leadingCount++;
            trailingStart++;
        }
        rules.add(index, manualnatrule);
        ownObj(manualnatrule);
        updateIndices(index);
        notifyRuleAdded(manualnatrule, index);
        manualnatrule.setModified();
		setModified();
    }

    public void addWrapper(com.cisco.pdm.pdmdata.acl.NetworkObject2 networkobject2)
    {
        insertWrapper(new AutoNatRule(networkobject2));
    }

    /**
     * The wrapper section stays sorted by the AutoNatRule ordering. A miss from binarySearch
     * returns minus the insertion point minus one, which is turned back into the insertion point
     * and offset by leadingCount; with leadingCount 2 and insertion point 1, the wrapper lands at
     * index 3. Only trailingStart grows, since the leading section does not change.
     */
    public void insertWrapper(AutoNatRule autonatrule)
    {
        int i = Collections.binarySearch(getMiddleWrappers(), autonatrule);
        if(i < 0)
            i = -(i + 1);
        i += leadingCount;
        trailingStart++;
        rules.add(i, autonatrule);
        ownObj(autonatrule);
        updateIndices(i);
        notifyRuleAdded(autonatrule, i);
    }

    /**
     * Keeps each stored index equal to the rule's position, from the given index to the end.
     * Callers pass the lowest position that shifted.
     */
    private void updateIndices(int index)
    {
        for(int i = index; i < size(); i++)
            getRule(i).setIndex(i);

    }

    @Override
    public void generateDelete(Vector<com.cisco.pdm.pdmdata.ConfigSetting> vector)
    {
    }

    @Override
    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject configobject, Vector<com.cisco.pdm.pdmdata.ConfigSetting> vector)
    {
    }

    /**
     * Only manual rules produce commands here, since getAllRules leaves out wrappers. With no
     * previous list, or one without manual rules, each current rule emits its full configuration
     * against null. Otherwise the stale translation clears are pushed first and the two lists are
     * then diffed by key.
     */
    @Override
    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject configobject, Stack<com.cisco.pdm.pdmdata.ConfigSetting> stack, Vector<com.cisco.pdm.pdmdata.ConfigSetting> vector)
    {
        XlateRuleList xlaterulelist = (XlateRuleList)configobject;
        if(xlaterulelist == null || xlaterulelist.getRuleCountExcludingWrappers() == 0) {
            for (ManualNatRule manualNatRule : getAllRules()) {
                manualNatRule.generateDelta(null, stack, vector);
            }
        } else
        {
            List<ManualNatRule> oldRules = xlaterulelist.getAllRules();
            List<ManualNatRule> newRules = getAllRules();
            clearStaleRules(oldRules, newRules, stack);
            diffListsByKey(oldRules, newRules, stack, vector);
        }
    }

    private void clearStaleRules(List<ManualNatRule> list, List<ManualNatRule> list1, List<com.cisco.pdm.pdmdata.ConfigSetting> list2)
    {
        // Runs only when setClearXlates asked for it or the nat_always_clear_xlates preference is
        // set. Clear commands are built for each old rule with no key-equal new rule, duplicates
        // are removed, and the result is appended to the given stack.
        if(clearXlates || UserPreferences.getBoolean("nat_always_clear_xlates")) {
            ArrayList<com.cisco.pdm.pdmdata.ConfigSetting> arraylist = new ArrayList<>();
            for(ManualNatRule manualnatrule : list) {
                if(getKeyEqualElem(list1, manualnatrule) < 0)
                    manualnatrule.buildXlateCommands(arraylist);
            }

            com.cisco.pdm.pdmdata.ConfigSetting.removeDuplicates(arraylist);
            list2.addAll(arraylist);
        }
    }

    @Override
    public boolean hasChildren()
    {
        // The children here are item listeners, not rules.
        return !listeners.isEmpty();
    }

    @Override
    public void addChild(com.cisco.pdm.pdmdata.model.ItemListener2 itemlistener2)
    {
        listeners.add(itemlistener2);
    }

    @Override
    public void removeChild(com.cisco.pdm.pdmdata.model.ItemListener2 itemlistener2)
    {
        listeners.remove(itemlistener2);
    }

    private void notifyRuleAdded(NatRule2 natrule2, int index)
    {
        for(com.cisco.pdm.pdmdata.model.ItemListener2 itemlistener2 : listeners)
            itemlistener2.onItemAdded(this, natrule2, index);

    }

    private void notifyRuleUpdated(NatRule2 natrule2, int index)
    {
        for(com.cisco.pdm.pdmdata.model.ItemListener2 itemlistener2 : listeners)
            itemlistener2.onItemRemoved(this, natrule2, index);

    }

    private void notifyRuleRemoved(NatRule2 natrule2, int index)
    {
        for(com.cisco.pdm.pdmdata.model.ItemListener2 itemlistener2 : listeners)
            itemlistener2.onItemChanged(this, natrule2, index);

    }

    private void notifyRuleMoved(NatRule2 natrule2, int fromIndex, int toIndex)
    {
        for(com.cisco.pdm.pdmdata.model.ItemListener2 itemlistener2 : listeners) {
            itemlistener2.onItemMoved(this, natrule2, fromIndex, toIndex);
        }
    }

    @Override
    public void onAdd(com.cisco.pdm.pdmdata.model.ConfigObject s, ValidatedModel vm1)
    {
        // A NetworkObject2 added to the NAT policy gets a wrapper only if it carries its own NAT
        // rule.
        if(s instanceof NatPolicy) {
            if((vm1 instanceof com.cisco.pdm.pdmdata.acl.NetworkObject2)) {
                com.cisco.pdm.pdmdata.acl.NetworkObject2 networkobject2 = (com.cisco.pdm.pdmdata.acl.NetworkObject2)vm1;
                if(networkobject2.getNatRule() != null)
                    addWrapper(networkobject2);
            }
        }
    }

    @Override
    public void onRemove(com.cisco.pdm.pdmdata.model.ConfigObject s, ValidatedModel vm1)
    {
        // If the object has a wrapper and no longer has a NAT rule, the wrapper is processed. A
        // wrapper whose object still has a rule is repositioned, and a move is reported only if
        // its index changes. An object with no wrapper but with a NAT rule gets a wrapper added.
        if(s instanceof NatPolicy) {
            if((vm1 instanceof com.cisco.pdm.pdmdata.acl.NetworkObject2)) {
                com.cisco.pdm.pdmdata.acl.NetworkObject2 networkobject2 = (com.cisco.pdm.pdmdata.acl.NetworkObject2)vm1;
                AutoNatRule autonatrule = findWrapper(networkobject2);
                if(autonatrule != null) {
                    if(autonatrule.getNetworkObject().getNatRule() == null) {
                        autonatrule.process();
                        return;
                    }
                    // Keep the wrappers sorted: find the new position without this one.
                    List<AutoNatRule> wrappers = getMiddleWrappers();
                    wrappers.remove(autonatrule);
                    int i = Collections.binarySearch(wrappers, autonatrule);
                    if(i < 0)
                        i = -(i + 1);
                    i += leadingCount;
                    int j = autonatrule.getIndex();
                    if(i != j) {
                        rules.remove(j);
                        rules.add(i, autonatrule);
                        // Every rule between the old and new positions shifts, so indices are
                        // refreshed from the lower of the two.
                        updateIndices(i >= j ? j : i);
                        notifyRuleMoved(autonatrule, j, i);
                    }
                } else if(networkobject2.getNatRule() != null)
                    addWrapper(networkobject2);
            }
            return;
        }
    }

    @Override
    public void onChange(com.cisco.pdm.pdmdata.model.ConfigObject s, ValidatedModel vm1)
    {
        // A change to a network object that has a wrapper calls process() on that wrapper; other
        // changes are ignored.
        if(s instanceof NatPolicy)
            if((vm1 instanceof com.cisco.pdm.pdmdata.acl.NetworkObject2)) {
                AutoNatRule autonatrule = findWrapper((com.cisco.pdm.pdmdata.acl.NetworkObject2)vm1);
                if(autonatrule != null) {
                    autonatrule.process();
                    return;
                }
            }
    }

    @Override
    public int childIndex(ValidatedModel model)
    {
        return 0;
    }

    @Override
    public void childChanged(ValidatedModel vm1)
    {
        NatRule2 natrule2 = (NatRule2)vm1;
        // Listeners hear of every change, but only section-based rules mark the list modified.
        notifyRuleUpdated(natrule2, natrule2.getIndex());
        if(natrule2.isSectionBased())
            setModified();
    }

    @Override
    public void childRemoved(ValidatedModel vm1)
    {
        NatRule2 natrule2 = (NatRule2)vm1;
        // The boundaries are adjusted from the old index before removal: a leading rule lowers
        // both, a wrapper lowers only trailingStart, and a trailing rule lowers neither. With
        // leadingCount 2 and trailingStart 5, removing index 3 leaves 2 and 4.
        int i = natrule2.getIndex();
        if(isLeading(i))
            leadingCount--;
        if(isBeforeTrailing(i))
            trailingStart--;
        rules.remove(i);
        updateIndices(i);
        unOwnObj(natrule2);
        notifyRuleRemoved(natrule2, i);
        if(natrule2.isSectionBased())
            setModified();
    }

    /**
     * Asks the next delta to clear the translations of removed rules; resetModified sets it back
     * to false.
     */
    private boolean clearXlates;
    /**
     * Index of the first trailing manual rule, equal to size() when there is none.
     */
    private int trailingStart;
    /**
     * Count of leading manual rules. The section methods assume 0 <= leadingCount <= trailingStart
     * <= size().
     */
    private int leadingCount;
    private final List<com.cisco.pdm.pdmdata.model.ItemListener2> listeners;
    private final List<NatRule2> rules;
    /** Set by the device model around the secondary NAT table's delta (Firewall.generateDelta). */
    private boolean secondaryMode = false;
    public void setSecondaryMode(boolean secondaryMode) { this.secondaryMode = secondaryMode; }
}
