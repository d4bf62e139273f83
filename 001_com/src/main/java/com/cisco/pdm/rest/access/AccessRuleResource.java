/*
 * Serves REST create, read, update and delete for extended access rules at two levels: a global
 * ACL, and per-interface ACLs named by the first path level. For the per-interface ACLs, the
 * context code comes from the concrete subclass. Each operation first finds the ACL through
 * findRootRules or findGroupRules, which read an access group from the current device's policy.
 * Rules are addressed by an id compared with each rule's key hash. When no group exists, creation
 * builds a new ACL with getRuleObjectFull, adds the rule and attaches a new group. Otherwise,
 * insertRule and replaceRule run checkDuplicate first and give inline "DM_INLINE_" groups free
 * names. Errors collect in the shared ErrorResponse, and callers test hasErrors between steps.
 */
package com.cisco.pdm.rest.access;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

public class AccessRuleResource extends BaseResource<ExtendedAccessRule> {

    @Override
    public Class getEntityClass() {
        return ExtendedAccessRule.class;
    }

    @Override
    public int getLevelCount() {
        // Two path levels are used: levels.get(0) is the interface name and levels.get(1) is the
        // rule id, as read by getAtLevel, updateItemAtLevel and deleteAtLevel.
        return 2;
    }

    // Global (MAIN)
    // =============

    @Override
    public List<ExtendedAccessRule> getAll(ErrorResponse etoBuffer) {
        ExtendedAccessList rootAcl = findRootRules(etoBuffer);
        // A device with no global access group gives null with nothing added to etoBuffer;
        // otherwise the ACL's entry array is returned as a fixed-size list view.
        if (rootAcl == null)
            return null;
        return Arrays.asList(rootAcl.getEntries());
    }

    @Override
    public ExtendedAccessRule getById(String id, ErrorResponse etoBuffer) {
        ExtendedAccessList rootAcl = findRootRules(etoBuffer);
        if (rootAcl == null)
            return null;
        // A non-numeric id makes Long.parseLong throw NumberFormatException, which is not caught
        // here; an id that matches no key hash gives null with no error.
        return findRuleById(Long.parseLong(id), rootAcl, etoBuffer);
    }

    @Override
    public ExtendedAccessRule createItem(ExtendedAccessRule element, ErrorResponse etoBuffer) throws ResourceException2 {
        ExtendedAccessList rootAcl = findRootRules(etoBuffer);
        ExtendedAccessRule rule = null;
        // No global group exists yet, so the ACL is built around this rule; insertRule is not
        // called, so neither a requested position nor the duplicate check applies.
        if (rootAcl == null) {
            // no global ACL yet - create it with this rule
            Firewall fc = MainFrameController.currentDevice();
            // Inline groups are named before the ACL is created, and an error here stops before
            // anything is attached to the device.
            AccessRuleResource.nameInlineObjects(element, etoBuffer);
            if (etoBuffer.hasErrors())
                return null;
            // isAnyProtocol() selects the ACL kind: true gives type 2 and an IPv6 ACL, false gives
            // type 1.
            boolean isIpv6 = element.isAnyProtocol();
            rootAcl = fc.getFailover().getRuleObjectFull(isIpv6 ? 2 : 1, "", 5, false, "");
            rootAcl.setIpv6(isIpv6);
            rootAcl.addOrMergeEntry(element);
            // The wrapper holds the ACL built with an empty interface name and context 5, the same
            // pair findRootRules looks up.
            GlobalAccessGroup aa = new GlobalAccessGroup(rootAcl);
            fc.getFailover().attachRule(aa);
            rule = element;
        } else {
            rule = insertRule(element, rootAcl, etoBuffer);
        }
        return rule;
    }

    @Override
    public ExtendedAccessRule updateItem(String id, ExtendedAccessRule element, ErrorResponse etoBuffer) throws ResourceException2 {
        // With no global ACL, checkDuplicate skips the null list and findRuleById returns null, so
        // the call ends with null and no error.
        return replaceRule(element, id, findRootRules(etoBuffer), etoBuffer);
    }

    @Override
    public void delete(String id, ErrorResponse etoBuffer) {
        // An unknown id, or no global ACL, makes this a silent no-op.
        deleteRuleById(id, findRootRules(etoBuffer), etoBuffer);
    }

    // By parent GROUP
    // ===============

    @Override
    public List<ExtendedAccessRule> getAllAtLevel(List<String> levels, ErrorResponse etoBuffer) {
        ExtendedAccessList groupAcl = null;
        groupAcl = findGroupRules(levels, etoBuffer);
        if (groupAcl == null)
            return null;
        return Arrays.asList(groupAcl.getEntries());
    }

    @Override
    public ExtendedAccessRule getAtLevel(List<String> levels, ErrorResponse etoBuffer) {
        ExtendedAccessList groupAcl = findGroupRules(levels, etoBuffer);
        if (groupAcl == null)
            return null;
        // The rule id is the second path level; a missing group or an unmatched id gives null.
        return findRuleById(Long.parseLong(levels.get(1)), groupAcl, etoBuffer);
    }

    @Override
    public ExtendedAccessRule createItemAtLevel(List<String> levels, ExtendedAccessRule element, ErrorResponse etoBuffer) throws MethodNotAllowedException,
            ResourceException2 {
        AccessGroup ag = findGroup(levels, etoBuffer);
        // A null group means either a missing interface (the error comes from
        // checkInterfaceExists) or no access group yet, so errors are checked before null is taken
        // as "create a new group".
        if (etoBuffer.hasErrors())
            return null;
        ExtendedAccessRule rule = null;
        if (ag == null) {
            addToGroup(levels, element, etoBuffer);
            rule = element;
        } else {
            ExtendedAccessList groupAcl = ag.getAcl();
            // A group that exists but holds no ACL gives null without an error.
            if (groupAcl == null)
                return null;
            rule = insertRule(element, groupAcl, etoBuffer);
        }
        return rule;
    }

    private void addToGroup(List<String> levels, ExtendedAccessRule element, ErrorResponse etoBuffer) {
        Firewall fc = MainFrameController.currentDevice();
        // Context follows the concrete subclass: 1 for AccessRuleInResource, 2 for
        // AccessRuleOutResource, 3 for any other; findGroup computes the same value for its
        // lookup.
        int context = this instanceof AccessRuleInResource ? 1 : this instanceof AccessRuleOutResource ? 2 : 3;
        String interfaceName = levels.get(0);
        boolean isIpv6 = element.isAnyProtocol();
        // isAnyProtocol() picks type 2 with IPv6 when true, else type 1; the interface name and
        // context go to both the ACL factory and the new AccessGroup.
        ExtendedAccessList aclObj = fc.getFailover().getRuleObjectFull(isIpv6 ? 2 : 1, interfaceName, context, false, "");
        aclObj.setIpv6(isIpv6);
        aclObj.addOrMergeEntry(element);
        
        AccessGroup aa = new AccessGroup(aclObj, interfaceName, context);
        fc.getFailover().attachRule(aa);
    }

    @Override
    public ExtendedAccessRule updateItemAtLevel(List<String> levels, ExtendedAccessRule element, ErrorResponse etoBuffer) throws MethodNotAllowedException,
            ResourceException2 {
        ExtendedAccessList epList = findGroupRules(levels, etoBuffer);
        // A null list from a missing group flows into replaceRule, which then returns null.
        return replaceRule(element, levels.get(1), epList, etoBuffer);
    }

    @Override
    public void deleteAtLevel(List<String> levels, ErrorResponse etoBuffer) throws MethodNotAllowedException {
        ExtendedAccessList epList = findGroupRules(levels, etoBuffer);
        deleteRuleById(levels.get(1), epList, etoBuffer);
    }

    // Utility
    // ========

    private AccessGroup findGroup(List<String> levels, ErrorResponse etoBuffer) {
        AccessPolicy accessPolicy = MainFrameController.currentDevice().getFailover();
        AccessGroup accessGroup = null;
        int context = this instanceof AccessRuleInResource ? 1 : this instanceof AccessRuleOutResource ? 2 : 3;
        String interfaceName = levels.get(0);
        // A missing interface adds an error to etoBuffer and returns null; callers that only test
        // for null cannot tell this from an interface with no group.
        AccessGroupBase.checkInterfaceExists(interfaceName, etoBuffer);
        if (etoBuffer.hasErrors())
            return null;
        accessGroup = (AccessGroup) accessPolicy.lookupRule(1, interfaceName, context);
        return accessGroup;
    }

    private ExtendedAccessList findGroupRules(List<String> levels, ErrorResponse etoBuffer) {
        AccessGroup aa = findGroup(levels, etoBuffer);
        if (aa == null)
            return null;
        return aa.getAcl();
    }

    private ExtendedAccessList findRootRules(ErrorResponse etoBuffer) {
        AccessPolicy accessPolicy = MainFrameController.currentDevice().getFailover();
        // The global group is identified by an empty interface name and context 5, matching what
        // createItem builds.
        AccessGroup accessGroup = (AccessGroup) accessPolicy.lookupRule(1, "", 5);
        if (accessGroup == null)
            return null;
        return accessGroup.getAcl();
    }

    private ExtendedAccessRule findRuleById(Long valueOf, ExtendedAccessList rootAcl, ErrorResponse etoBuffer) {
        // A null ACL yields null, so results of findRootRules or findGroupRules can be passed in
        // unchecked.
        if (rootAcl == null)
            return null;
        ExtendedAccessRule[] acls = rootAcl.getEntries();
        // Ids are matched against each rule's key hash (its object key). A negative id matches nothing,
        // and no error is added when nothing matches.
        if (valueOf >= 0) {
            for (ExtendedAccessRule acl : acls) {
                if (acl.getKeyHash() == valueOf.longValue()) {
                    return acl;
                }
            }
        }
        return null;
    }

    private ExtendedAccessRule insertRule(ExtendedAccessRule element, ExtendedAccessList rootAcl, ErrorResponse etoBuffer) throws ResourceException2 {
        // With replace false, an equal rule already in the ACL makes checkDuplicate throw
        // DuplicateException carrying that rule's REST key, so nothing is inserted.
        this.checkDuplicate(rootAcl, element, etoBuffer, /* replace */false);
        if (etoBuffer.hasErrors())
            return null;

        ExtendedAccessRule[] rules = rootAcl.getEntries();
        boolean replaceInvertedRule = false;
        // The single-entry case is detected by that entry's hit counter being enabled; with any
        // other entry count no replacement happens.
        if (rules.length == 1) {
            if (rules[0].getHitCounter().isEnabled()) {
                // only an inverted rule exists: add the new rule, then remove the inverted one
                replaceInvertedRule = true;
            }
        }
        
        // getIndex4() is the requested position, with -1 meaning append; for example, with 3 rules
        // a position of 3 is inserted at index 3, while 5 adds a warning and is appended.
        int rulePosition = element.getIndex4();
        
        if(rulePosition > rules.length){
            etoBuffer.addMessage("Warning", "INVALID-INPUT", "position", "position is higher than the rules size - adding rule at the end"); //$NON-NLS$
            rulePosition = -1;
        }

        nameInlineObjects(element, etoBuffer);

        // When replacing, the position is ignored and addOrMergeEntry is used, then entry 0 is
        // deleted; had the new rule been inserted at position 0, that delete would remove it
        // instead of the old entry.
        if (rulePosition != -1 && !replaceInvertedRule)
            rootAcl.insertEntry(rulePosition, element);
        else
            rootAcl.addOrMergeEntry(element);

        if(replaceInvertedRule) {
            rootAcl.deleteEntryAt(0);
        }
        return element;
    }

    private ExtendedAccessRule replaceRule(ExtendedAccessRule element, String id, ExtendedAccessList rootAcl, ErrorResponse etoBuffer) throws ResourceException2 {
        // With replace true, checkDuplicate never throws, so an update equal to an existing rule
        // is accepted.
        this.checkDuplicate(rootAcl, element, etoBuffer, /* replace */true);
        if (etoBuffer.hasErrors())
            return null;
        ExtendedAccessRule oldRule = findRuleById(Long.parseLong(id), rootAcl, etoBuffer);
        // An unknown id gives null with no error, before any move or copy.
        if (oldRule == null)
            return null;
        // The requested position is clamped to 0 through getMaxSize()-1 for the comparison and the
        // move. For example, with max size 10, a request of 15 gives ypos 9.
        if (element.getIndex4() != -1 && oldRule.getIndex4() != element.getIndex4()) {
            int ypos = element.getIndex4();
            if (ypos <= 0)
                ypos = 0;
            else if (ypos >= rootAcl.getMaxSize() - 1)
                ypos = rootAcl.getMaxSize() - 1;
            // A move happens only when the clamped position differs; for example, a rule at 9
            // asked to go to 15 is clamped to 9 and stays put.
            if (oldRule.getIndex4() != ypos) {
                rootAcl.moveEntryTo(oldRule.getIndex4(), ypos);
            }
        }

        AccessRuleResource.nameInlineObjects(element, etoBuffer);
        // The stored rule object stays in the ACL and takes the request's values through copyFrom,
        // so the returned value is the instance the ACL holds.
        oldRule.copyFrom(element);
        return oldRule;
    }

    private void deleteRuleById(String id, ExtendedAccessList rootAcl, ErrorResponse etoBuffer) {
        ExtendedAccessRule oldRule = findRuleById(Long.parseLong(id), rootAcl, etoBuffer);
        if (oldRule != null)
            oldRule.process();
    }
    
    public static void nameInlineObjects(ExtendedAccessRule element, ErrorResponse etoBuffer) {
        // A network group is named only when its current name equals the placeholder "DM_INLINE_".
        // The counter is shared by source and destination, so if the source takes index 1 the
        // destination search starts at 2 and the two get distinct names.
        int counter = 1;
        if(element.getSourceAddress().getName2() != null && element.getSourceAddress().getName2().equals("DM_INLINE_")) {
            NetworkObjectGroup2 srcGroup = (NetworkObjectGroup2)element.getSourceAddress();
            counter = nameNetworkGroup(srcGroup, counter);
        }
        
        if(element.getDestinationAddress().getName2() != null && element.getDestinationAddress().getName2().equals("DM_INLINE_")) {
            NetworkObjectGroup2 dstGroup = (NetworkObjectGroup2)element.getDestinationAddress();
            counter = nameNetworkGroup(dstGroup, counter);
        }
        
        // Services restart at 1 because their names use per-protocol prefixes rather than
        // NETWORK_.
        counter = 1;
        // A service is cast to ServiceGroup only when isInverted() is true, and it is renamed when
        // its name is the placeholder.
        if(element.getSourceService().isInverted() && ((ServiceGroup)element.getSourceService()).getName2().equals("DM_INLINE_")) {
            ServiceGroup srcGroup = (ServiceGroup)element.getSourceService();
            counter = nameServiceGroup(srcGroup, counter);
        }
        
        if(element.getDestinationService().isInverted() && ((ServiceGroup)element.getDestinationService()).getName2().equals("DM_INLINE_")) {
            ServiceGroup dstGroup = (ServiceGroup)element.getDestinationService();
            counter = nameServiceGroup(dstGroup, counter);
        }
    }
    
    public static int nameNetworkGroup(NetworkObjectGroup2 group,  int counter) {
        String prefix = "NETWORK_";
        // nextFreeInlineIndex supplies the index to use, searching from counter; if it gives 4,
        // the group becomes DM_INLINE_NETWORK_4 and 5 is returned for the next group.
        counter = MainFrameController.currentDevice().nextFreeInlineIndex(prefix, counter);
        group.setName("DM_INLINE_" + prefix + counter);
        return counter + 1;
    }

    public static int nameServiceGroup(ServiceGroup  group, int counter) {
        int f = group.getFlags();
        // The prefix comes from the group's flags through protocolPrefix; naming then works as in
        // nameNetworkGroup, so flags 16 with free index 2 give DM_INLINE_TCP_2.
        String prefix = protocolPrefix(f);
        counter = MainFrameController.currentDevice().nextFreeInlineIndex(prefix, counter);
        group.setGroupName("DM_INLINE_" + prefix + counter);
        return counter + 1;
    }
    
    public static String protocolPrefix(int flags)  {
        // Only the exact single values listed match; any other value, including a combination such
        // as 16 | 32 = 48, gives "GROUP_".
        switch(flags) {
            case 16:
                return "TCP_";
            case 128:
                return "ICMP_";
            case 64:
                return "TCPUDP_";
            case 32:
                return "UDP_";
            case 256:
                return "PROTOCOL_";
            case 8:
                return "SERVICE_";
            default:
                return "GROUP_";
        }
    }

    @Override
    public boolean validateAtLevel(List<String> levels, ExtendedAccessRule element, ErrorResponse etoBuffer, String body) {
        // The levels and body are not consulted; only the rule itself is checked, with update
        // false.
        validateRule(element, etoBuffer, false);
        if (etoBuffer.hasErrors())
            return false;
        return true;
    }
    
    @Override
    public boolean validate(ExtendedAccessRule element, ErrorResponse etoBuffer, String body) {
        validateRule(element, etoBuffer, false);
        if (etoBuffer.hasErrors())
            return false;
        return true;
    }
    
    /**
     * Errors accumulate in etoBuffer rather than stopping at the first one, except that any error
     * after the three null checks ends validation before fields are dereferenced.
     */
    public static void validateRule(ExtendedAccessRule element, ErrorResponse etoBuffer, boolean update) {
        
        AbstractNetworkObject anoSrc = element.getSourceAddress();
        if(anoSrc == null) {
            etoBuffer.addMessage("Error", "ACCESS-FIELD-EMPTY", "sourceAddress", "field cannot be empty");
        }
        if(anoSrc instanceof NetworkObjectGroup2) {
            NetworkObjectGroup2 ng = (NetworkObjectGroup2) anoSrc;
            if(ng.getMemberCount() == 0) {
                etoBuffer.addMessage("Error", "ACCESS-EMPTY-GROUP", "sourceAddress", "field cannot contain an empty group");
            }
        }
        
        AbstractNetworkObject anoDst = element.getDestinationAddress();
        if(anoDst == null) {
            etoBuffer.addMessage("Error", "ACCESS-FIELD-EMPTY", "destinationAddress", "field cannot be empty");
        }
        if(anoDst instanceof NetworkObjectGroup2) {
            NetworkObjectGroup2 ng = (NetworkObjectGroup2) anoDst;
            if(ng.getMemberCount() == 0) {
                etoBuffer.addMessage("Error", "ACCESS-EMPTY-GROUP", "destinationAddress", "field cannot contain an empty group");
            }
        }
        
        NetworkService dnsDst = element.getDestinationService();
        if(dnsDst == null) {
            etoBuffer.addMessage("Error", "ACCESS-FIELD-EMPTY", "destinationService", "field cannot be empty");
        }
        
        // This tests every error in the buffer, including any added before the call, so a buffer
        // that already holds errors skips the checks below.
        if(etoBuffer.hasErrors())
            return;
        
        if(anoSrc.getAddressFamily() != anoDst.getAddressFamily()) {
           etoBuffer.addMessage("Error", "ACCESS-SRC-DST-SAME-IP-VER", null, "Source and Destination addresses should be of the same IP version.");
        }
        
        NetworkService dnsSrc = element.getSourceService();
        
        // The two services must report the same getPortNumber() value; a difference is reported as
        // a protocol mismatch.
        if(dnsSrc.getPortNumber() != dnsDst.getPortNumber()) {
            etoBuffer.addMessage("Error", "ACCESS-SRC-DST-SERVICE-SAME-TYPE", null, "Destination Service and Source Service should have the same protocol");
         }        
        
        if(!dnsSrc.equals(dnsDst)) {
            // Flags 8 is the value protocolPrefix maps to "SERVICE_"; only for it does a differing
            // source service raise an error, worded by whether the destination is inverted.
            if(dnsDst.getFlags() == 8) {
                if (dnsDst.isInverted()) {
                   etoBuffer.addMessage("Error", "ACCESS-SRC-DST-SERVICE-SAME-TYPE", null, "Source Service cannot be specified with inline destination service group.");
                } else {
                   String serviceGroupName = ((ServiceGroup)dnsDst).getName2();
                   etoBuffer.addMessage("Error", "ACCESS-SRC-SERVICE-GROUP", "sourceService", MessageFormat.format("Source Service cannot be specified with service group {0}.", serviceGroupName));
                }
            } 
        }
    }
    
    public void checkDuplicate(ExtendedAccessList acl, ExtendedAccessRule element, ErrorResponse etoBuffer, boolean update) throws ResourceException2 {
        // A null ACL skips the check, and with update true a found rule is ignored, so only
        // creation can throw.
        if(acl != null) {
            ExtendedAccessRule found = acl.findEntry(element);
            if(found != null && !update) {
                throw new DuplicateException("DUPLICATE", found.getDMObjectKeyForRestApi());
            }
        }
    }
}
