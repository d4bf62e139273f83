package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ModelListener;
import com.cisco.pdm.pdmdata.model.RuleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public final class NatRuleSet extends RuleHolder implements ModelListener, IndexedItems, ItemListener2 {
   /** Listeners */
   private final List<ChangeVisitor> listeners;
   /**
    * Reset by resetModified. When set, generateDelta adds clear commands for translations that no
    * longer have a key-equal counterpart.
    */
   private boolean clearXlates;
   /**
    * Rules are kept in three contiguous sections: leading translations at [0, mcStart), mappings
    * at [mcStart, mcEnd) and trailing translations at [mcEnd, size()). So 0 <= mcStart <= mcEnd <=
    * size() must hold after every change, and each rule's index must equal its list position.
    */
   private final List<NatRule2> rules2;
   /** bounds of the mapping section: leading rules before mcStart, trailing rules from mcEnd */
   private int mcStart, mcEnd;

   /**
    * Standard constructor.
    * @param owner the owner
    */
   public NatRuleSet(final ConfigObject owner) {
      super(owner);
      listeners = new ArrayList<ChangeVisitor>();
      rules2 = new ArrayList<NatRule2>();
      // Registering with the change notifier lets onAttached, onChanged and onDetached keep the
      // mapping section in step with network objects.
      getFirewall().getChangeNotifier().addListener(this);
   }

   /**
    * Copy constructor.
    * @param orig the set to copy
    */
   private NatRuleSet(final NatRuleSet orig) {
      // The copy starts with no listeners and is not registered with the change notifier;
      // updateReferences does that.
      mcStart = orig.mcStart;
      mcEnd = orig.mcEnd;
      listeners = new ArrayList<ChangeVisitor>();
      rules2 = new ArrayList<NatRule2>(orig.size());
      for (final NatRule2 rule : orig.rules2) {
         final NatRule2 r = rule.copy();
         // Copied rules point to the copy, so their callbacks reach the copy and not the original.
         r.setRuleSet(this);
         r.setOwner(this);
         rules2.add(r);
      }
   }

   /**
    * Copier.
    * @return a deep copy.
    */
   public NatRuleSet copy() {
      return new NatRuleSet(this);
   }

   @Override
   public void updateReferences() {
      for (final NatRule2 rule : rules2) {
         rule.updateReferences();
      }
      getFirewall().getChangeNotifier().addListener(this);
   }

   /**
    * Add a new translation rule to this set unless an equivalent one exists.
    * @param trailing if true put added rule at the end, else behind the leading rules
    * @param natMode the type
    * @param source source address
    * @param destination destination address
    * @param translatedDestination translated destination address
    * @param translatedSource translated source address
    * @param service service
    * @param originalInterface original interface
    * @param translatedInterface translated interface
    * @param comment comment
    * @return added rule, or the existing equivalent one.
    */
   public AutoNatRule addTranslationFull(final boolean trailing, final NatRule2.NatMode natMode,
                       final AbstractNetworkObject source, final AbstractNetworkObject destination,
                       final boolean transInt, final boolean inverseDNS, final boolean portTranslation,
                       final AbstractNetworkObject interfaceAddress, final boolean addDrop, final boolean reservedOption,
                       final boolean constr, final boolean subnetExpansion,
                       final boolean reservedFlag, final boolean dns_rewrite,
                       final AbstractNetworkObject translatedDestination, final boolean unproxied,
                       final AbstractNetworkObject translatedSource, final ProtocolObject service,
                       final ProtocolObject serviceT,
                       final FirewallInterface originalInterface,
                       final FirewallInterface translatedInterface,
                       final boolean routeDecisionOnOriginalIP, final boolean routeDecisionOnTranslatedIP,
                       final boolean enabled, final boolean reservedSetting, final boolean constr1,
                       final boolean lookup_route,
                       final String comment) {
      return insertTranslationFull(-1, trailing, natMode, source, destination,
         transInt, inverseDNS, portTranslation, interfaceAddress, addDrop, reservedOption, constr,
         subnetExpansion, reservedFlag, dns_rewrite,
         translatedDestination, unproxied, translatedSource, service, serviceT,
         originalInterface, translatedInterface, routeDecisionOnOriginalIP,
         routeDecisionOnTranslatedIP, enabled, reservedSetting, constr1, lookup_route, comment);
   }

   /**
    * Add a new translation rule to this set unless an equivalent one exists.
    * @param trailing if true put added rule at the end, else behind the leading rules
    * @param natMode the type
    * @param source source address
    * @param destination destination address
    * @param translatedDestination translated destination address
    * @param translatedSource translated source address
    * @param service service
    * @param originalInterface original interface
    * @param translatedInterface translated interface
    * @param comment comment
    * @return added rule, or the existing equivalent one.
    */
   public AutoNatRule addTranslation(final boolean trailing, final NatRule2.NatMode natMode,
                       final AbstractNetworkObject source, final AbstractNetworkObject destination,
                       final boolean transInt, final AbstractNetworkObject translatedDestination,
                       final AbstractNetworkObject translatedSource,
                       final ProtocolObject service, final ProtocolObject service_track,
                       final FirewallInterface originalInterface, final FirewallInterface translatedInterface,
                       final boolean enabled,
                       final boolean no_proxy_arp,
                       final boolean lookup_route,
                       final String comment) {
      return insertTranslation(-1, trailing, natMode, source, destination,
         transInt, translatedDestination, translatedSource, service, service_track,
         originalInterface, translatedInterface, enabled, no_proxy_arp, lookup_route, comment);
   }


   /**
    * Add a new translation rule to this set unless an equivalent one exists.
    * @param pos position in rule list where to put added rule, negative for the default position
    * @param trailing if true the default position is the end, else behind the leading rules
    * @param natMode the type
    * @param source source address
    * @param destination destination address
    * @param translatedDestination translated destination address
    * @param translatedSource translated source address
    * @param service service
    * @param originalInterface original interface
    * @param translatedInterface translated interface
    * @param comment comment
    * @return added rule, or the existing equivalent one.
    */
   public AutoNatRule insertTranslationFull(int pos, final boolean trailing, final NatRule2.NatMode natMode,
                       final AbstractNetworkObject source, final AbstractNetworkObject destination,
                       final boolean transInt, final boolean inverseDNS, final boolean portTranslation,
                       final AbstractNetworkObject interfaceAddress, final boolean addDrop, final boolean reservedOption,
                       final boolean constr, final boolean subnetExpansion,
                       final boolean reservedFlag, final boolean dns_rewrite,
                       final AbstractNetworkObject translatedDestination, final boolean unproxied,
                       final AbstractNetworkObject translatedSource, final ProtocolObject service,
                       final ProtocolObject serviceT, final FirewallInterface originalInterface,
                       final FirewallInterface translatedInterface,
                       final boolean routeDecisionOnOriginalIP, final boolean routeDecisionOnTranslatedIP,
                       final boolean enabled, final boolean reservedSetting, final boolean constr1,
                       final boolean lookup_route,
                       final String comment) {
      // Without a position, a non-trailing rule goes directly after the existing leading rules and
      // a trailing one at the very end.
      if (pos < 0) pos = trailing ? size() : mcStart;
      final AutoNatRule newRule = new AutoNatRule(trailing, natMode, source,
         destination, transInt, inverseDNS, portTranslation, interfaceAddress, addDrop, reservedOption,
         constr, subnetExpansion,
         reservedFlag, dns_rewrite, translatedDestination, unproxied, translatedSource,
         service, serviceT, originalInterface, translatedInterface,
         routeDecisionOnOriginalIP, routeDecisionOnTranslatedIP, enabled,
         reservedSetting, constr1, lookup_route, comment);
      // The candidate is built first only for comparison. When an equivalent rule exists, nothing
      // is inserted, no listener is notified and the existing rule is returned.
      final AutoNatRule exists = findEquivalentTranslation(newRule);
      if (exists == null) {
         addRule(pos, newRule);
         return newRule;
      } else {
         return exists;
      }
   }

   /**
    * Add a new translation rule to this set unless an equivalent one exists.
    * @param pos position in rule list where to put added rule, negative for the default position
    * @param trailing if true the default position is the end, else behind the leading rules
    * @param natMode the type
    * @param source source address
    * @param destination destination address
    * @param translatedDestination translated destination address
    * @param translatedSource translated source address
    * @param service service
    * @param originalInterface original interface
    * @param translatedInterface translated interface
    * @param comment comment
    * @return added rule, or the existing equivalent one.
    */
   public AutoNatRule insertTranslation(int pos, final boolean trailing, final NatRule2.NatMode natMode,
                       final AbstractNetworkObject source, final AbstractNetworkObject destination,
                       final boolean transInt, final AbstractNetworkObject translatedDestination,
                       final AbstractNetworkObject translatedSource,
                       final ProtocolObject service, final ProtocolObject service_track,
                       final FirewallInterface originalInterface, final FirewallInterface translatedInterface,
                       final boolean enabled,
                       final boolean no_proxy_arp,
                       final boolean lookup_route,
                       final String comment) {
      // Same default position as in insertTranslationFull.
      if (pos < 0) pos = trailing ? size() : mcStart;
      final AutoNatRule r = new AutoNatRule(trailing, natMode, source, destination,
         transInt, translatedDestination, translatedSource, service,
         service_track, originalInterface, translatedInterface, enabled,
         no_proxy_arp, lookup_route, comment);
      final AutoNatRule exists = findEquivalentTranslation(r);
      if (exists == null) {
         addRule(pos, r);
         return r;
      } else {
         return exists;
      }
   }


   public AutoNatRule addStaticTranslation(final AbstractNetworkObject source, final AbstractNetworkObject destination,
                       final FirewallInterface originalInterface, final FirewallInterface translatedInterface) {
      // The full variant is used when the firewall reports feature 213. Both branches add a
      // non-trailing static rule whose original source and destination are source, whose
      // translated source and destination are destination, and which has no service.
      if (getFirewall().isFeatureEnabled(213)) {
         return addTranslationFull(false, NatRule2.NatMode.STATIC, source, source,
            false, false, false, null, false, false, false, false, false, false, destination,
            false, destination, null, null, originalInterface, translatedInterface, true, false,
            true, false, true, true, "");
      } else {
         return addTranslation(false, NatRule2.NatMode.STATIC, source, source,
               false, destination, destination, null, null,
               originalInterface, translatedInterface, true, false, false, "");
      }
   }

   /**
    * Null and an "any" address count as the same wildcard; otherwise equality decides.
    */
   private static boolean addressMatches(final AbstractNetworkObject a, final AbstractNetworkObject b) {
      if (a == b) return true;
      if (a == null || a.isAny()) return b == null || b.isAny();
      return a.equals(b);
   }

   public AutoNatRule findMatchingTranslation(final AbstractNetworkObject originalSource, final AbstractNetworkObject originalDestination,
                                              final FirewallInterface originalInterface,
                                              final FirewallInterface translatedInterface) {
      // Only leading and trailing translations are searched. A rule matches when it leaves both
      // source and destination unchanged. A null original interface on either side matches any,
      // but translatedInterface must not be null.
      for (final AutoNatRule r : getAllTranslations()) {
         if (addressMatches(originalSource, r.getOriginalSource()) &&
            addressMatches(originalSource, r.getTranslatedSource()) &&
            addressMatches(originalDestination, r.getOriginalDestination()) &&
            addressMatches(originalDestination, r.getTranslatedDestination()) &&
            (r.getOriginalInterface() == null || originalInterface == null
               || originalInterface.equals(r.getOriginalInterface())) &&
            translatedInterface.equals(r.getTranslatedInterface())) {
            return r;
         }
      }
      return null;
   }
   /**
    * Check if a rule can be moved up or down.
    * @param index the rule index.
    * @param up if true check for moving up, else for moving down
    * @return true if move possible.
    */
   public boolean canMoveRule(final int index, final boolean up) {
      // A rule at index 0 may still move up when there are no leading rules, and the last rule may
      // move down when there are no trailing ones. moveRule then carries it across the mapping
      // section.
      if (up) {
         return index > 0 || hasNoLeading();
      } else {
         return index < size()-1 || hasNoTrailing();
      }
   }
   /**
    * Delete a rule outside the mapping section.
    * @param index the rule index.
    * @return 0 for success, -1 if the index is out of range or inside the mapping section.
    */
   public int deleteRule(final int index) {   
      // Mapping rules can't be deleted here, and this method itself does not change rules2.
      if (index >= 0 && index < size() && (index < mcStart || index >= mcEnd)) {
         final NatRule2 rule = rules2.get(index);
         rule.process();
         return 0;
      }
      return -1;
   }

   /**
    * Find an existing rule equivalent to the given parameters.
    * @return the equivalent rule or null.
    */
   public AutoNatRule addDynamicTranslation(final boolean trailing, final NatRule2.NatMode natMode,
                       final AbstractNetworkObject original_source, final AbstractNetworkObject original_destination,
                       final boolean separate_interface, final AbstractNetworkObject translated_destination,
                       final AbstractNetworkObject translated_source, final ProtocolObject service,
                       final ProtocolObject service_track, final FirewallInterface original_source_interface,
                       final FirewallInterface translated_source_interface,
                       final boolean no_proxy_arp_on_output_interface, final boolean no_proxy_arp_on_original_interface) {
      // The rule is built only to look up an equivalent one and is never inserted. It is always
      // enabled and has no comment.
      final AutoNatRule r = new AutoNatRule(trailing, natMode, original_source, original_destination,
         separate_interface, translated_destination, translated_source, service,
         service_track, original_source_interface, translated_source_interface,
         true, no_proxy_arp_on_output_interface, no_proxy_arp_on_original_interface,
         null);
      return findEquivalentTranslation(r);
   }

   /**
    * Find an existing rule equivalent to the given parameters.
    * @return the equivalent rule or null.
    */
   public AutoNatRule addDynamicTranslationFull(final boolean trailing, final NatRule2.NatMode natMode,
                       final AbstractNetworkObject original_source, final AbstractNetworkObject original_destination,
                       final boolean separate_interface, final boolean nai,
                       final boolean conn_establish, final AbstractNetworkObject translated_destination,
                       final boolean roundRobin, final boolean reserveIP, final boolean reclaimIP,
                       final boolean constrainedByInterface, final boolean size2, final boolean icmpPAT,
                       final AbstractNetworkObject ap, final boolean translationAlias, final AbstractNetworkObject natWiteDNSrewrite,
                       final ProtocolObject service, final ProtocolObject service_track,
                       final FirewallInterface original_source_interface, final FirewallInterface translated_source_interface,
                       final boolean no_proxy_arp_on_output_interface, final boolean no_proxy_arp_on_original_interface,
                       final boolean tracked1, final boolean tracked2, final boolean track11) {
      // As above, the built rule is only compared and never inserted.
      final AutoNatRule r = new AutoNatRule(trailing, natMode, original_source, original_destination,
         separate_interface, nai, conn_establish, translated_destination, roundRobin,
         reserveIP, reclaimIP, constrainedByInterface, size2, icmpPAT, ap, translationAlias,
         natWiteDNSrewrite, service, service_track, original_source_interface,
         translated_source_interface, true, no_proxy_arp_on_output_interface,
         no_proxy_arp_on_original_interface, tracked1, tracked2, track11, null);
      return findEquivalentTranslation(r);
   }

   public XlateClearDelta findMapping(final NetworkObject2 m) {
      for (final XlateClearDelta i : getMappings()) {
         if (i.getNetworkObject() == m) return i;
      }
      return null;
   }

   public AutoNatRule findEquivalentTranslation(final AutoNatRule rule) {
      for (final AutoNatRule r : getAllTranslations()) {
         if (r.isEquivalent(rule)) return r;
      }
      return null;
   }

   /**
    * Get a specific rule in the set.
    * @param index The index
    * @return the rule.
    */
   public NatRule2 getRule(final int index) {
      return rules2.get(index);
   }


   /**
    * Get the trailing translations.
    * @return the trailing elements.
    */
   public List<AutoNatRule> getTrailingTranslations() {
      final List<AutoNatRule> result = new ArrayList<AutoNatRule>(trailingCount());
      for (int idx = mcEnd; idx < size(); ++idx) {
         // Slots outside the mapping section hold only AutoNatRule instances, and these casts rely
         // on that.
         result.add((AutoNatRule)getRule(idx));
      }
      return result;
   }

   /**
    * Get the size of the trailing set.
    * @return the size.
    */
   public int trailingCount() {
      return size() - mcEnd;
   }

   /**
    * Get the mapping set.
    * @return the mapping elements.
    */
   public List<XlateClearDelta> getMappings() {
      final List<XlateClearDelta> result = new ArrayList<XlateClearDelta>(mappingCount());
      for (int idx = mcStart; idx < mcEnd; ++idx) {
         // Slots inside the mapping section hold only XlateClearDelta instances.
         result.add((XlateClearDelta)getRule(idx));
      }
      return result;
   }

   /**
    * Get the size of the mapping set.
    * @return the size.
    */
   public int mappingCount() {
      return mcEnd - mcStart;
   }

   /**
    * Get the leading translations.
    * @return the leading elements.
    */
   public List<AutoNatRule> getLeadingTranslations() {
      final List<AutoNatRule> result = new ArrayList<AutoNatRule>(leadingCount());
      for (int idx = 0; idx < mcStart; ++idx) {
         result.add((AutoNatRule)getRule(idx));
      }
      return result;
   }

   /**
    * Get the size of the leading set.
    * @return the size.
    */
   public int leadingCount() {
      return mcStart;
   }

   public int getMappingEnd() {
      return mcEnd;
   }
   public int getMappingStart() {
      return mcStart;
   }
   /**
    * Numbers are 1-based and restart after the mapping section for trailing rules. With mcEnd 5, a
    * trailing rule at index 6 is number 2, and so is a leading rule at index 1. The trailing flag
    * decides, not the position.
    */
   public int getRuleNumber(final AutoNatRule rule) {
      int rn = rule.getIndex();
      rn++;
      if (rule.isTrailing()) {
         rn -= mcEnd;
      }
      return rn;
   }
   /**
    * Get all translations, leading and trailing.
    * @return the elements.
    */
   public List<AutoNatRule> getAllTranslations() {
      // Leading rules come before trailing ones and mappings are left out; each call builds a new
      // list.
      final List<AutoNatRule> result = new ArrayList<AutoNatRule>(translationCount());
      result.addAll(getLeadingTranslations());
      result.addAll(getTrailingTranslations());
      return result;
   }

   /**
    * Get the size of the translation set.
    * @return the size.
    */
   public int translationCount() {
      return leadingCount() + trailingCount();
   }

   private NetworkObject matchTranslation(final NetworkObject obj, final FirewallInterface m1, final AbstractNetworkObject a1,
                                          final FirewallInterface m2, final AbstractNetworkObject a2) {
      // A missing address on either side means no match, while a null interface on either side
      // matches any interface.
      if (a1 == null || a2 == null) return null;
      if (m1 != null && m2 != null && !m1.equals(m2)) return null;
      if (!a1.contains(obj)) return null;
      // Only a target of type 512 gets netmap or range handling. Any other target, or one of that
      // type that is neither a network nor part of a range pair, maps to its single address.
      if (a2.getType() == 512) {
         if (a2 instanceof NetworkObject) {
            final NetworkObject a2n = (NetworkObject)a2;
            if (a2n.isNetwork()) {   // netmap translation
               final long mask = a2n.getMask().getLongValue();
               final long ipa2 = a2n.getHost().toLong() & mask;
               final long ipo = obj.getHost().toLong() & ~mask;
               final long npa = ipa2 | ipo;
               return new NetworkObject(new IpAddress(npa));
            }
            if (a2n.isRange() && a1.isRange()) {   // range translation
               // The offset is distanceTo minus one, taken modulo the target range size, so a
               // source range longer than the target wraps around. An offset of 5 into a target of
               // 4 addresses maps to the target start plus 1.
               final long i = (a1.getIpAddress().distanceTo(obj.getHost()) - 1) % a2n.getNumericValue();
               return new NetworkObject(new IpAddress(a2n.getHost().toLong() + i));
            }
         }
      }
      final IpAddress ip2 = a2.getIpAddress();
      if (ip2 != null) {
         return new NetworkObject(ip2);
      }
      return null;
   }

   /**
    * Translate a given source address using the rules in this rule set.
    * @param obj the object.
    * @param intfc the interface to match
    * @return the mapped object.
    */
   public NetworkObject translate(final NetworkObject obj, final FirewallInterface intfc) {
      // The first rule in list order that yields an address wins, and the loop covers mapping
      // entries too. For a plain static rule the reverse direction is also tried: an address in
      // the translated destination maps back to the original destination, checked against the
      // original interface.
      for (final NatRule2 rule : rules2) {
         NetworkObject r = matchTranslation(obj, intfc,
               rule.getOriginalSource(), rule.getTranslatedInterface(), rule.getTranslatedSource());
         if (r == null && rule.isPlainStatic()) {
            r = matchTranslation(obj, intfc,
                  rule.getTranslatedDestination(), rule.getOriginalInterface(), rule.getOriginalDestination());
         }
         if (r != null) return r;
      }
      return null;
   }

   /**
    * Check if a given index would be a change to the trailing set.
    * @param idx the index to check.
    * @return true if trailing.
    */
   public boolean isTrailingIndex(final int idx) {
      return idx >= mcEnd;
   }

   /**
    * Check if there are no trailing elements.
    * @return false if there are trailing elements.
    */
   public boolean hasNoTrailing() {
      return mcEnd == size();
   }

   /**
    * Check if a given index would be a change to the leading set.
    * @param idx the index to check.
    * @return true if leading.
    */
   public boolean isLeadingIndex(final int idx) {
      return idx < mcStart;
   }

   /**
    * Check if a given index lies before the end of the mapping section (used for deletion).
    * @param idx the index to check.
    * @return true if before the mapping end.
    */
   public boolean isBeforeMappingEnd(final int idx) {
      return idx < mcEnd;
   }

   /**
    * Check if there are no leading elements.
    * @return false if there are leading elements.
    */
   public boolean hasNoLeading() {
      return mcStart == 0;
   }

   public boolean getClearXlates() {
      return clearXlates;
   }

   public void setClearXlates(final boolean clearXlates) {
      this.clearXlates = clearXlates;
   }

   /**
    * Check if translations of the original configuration are missing in this modified set.
    * @return true if translations were removed
    */
   public boolean hasRemovedTranslations() {
      // An unmodified set returns false without comparing. Otherwise every original translation
      // must find a key-equal element in the current set.
      if (isModified()) {
         final List<AutoNatRule> current = getAllTranslations();
         for (final AutoNatRule orig : getFirewall().getOriginalConfig().getNatRuleSet().getAllTranslations()) {
            final int idx = getKeyEqualElem(current, orig);
            if (idx < 0) return true;
         }
      }
      return false;
   }

   /**
    * Move a given rule up or down.
    * @param idx The index of the rule to move.
    * @param up if true move up, else down
    */
   public void moveRule(final int idx, final boolean up) {
      int nidx;
      if (up) {
         // Moving the first trailing rule up jumps it over the whole mapping section. It lands at
         // the old mcStart as the last leading rule and both bounds shift by one: with mcStart 2
         // and mcEnd 5, index 5 moves to 2 and the mappings then occupy 3 to 5.
         if (idx == mcEnd) {
            nidx = mcStart;
            mcStart++;
            mcEnd++;
         } else {
            nidx = idx-1;
         }
      } else {
         // Moving the last leading rule down is the mirror case, and the bounds drop first. With
         // mcStart 2 and mcEnd 5, index 1 moves to 4, the new mcEnd, and becomes the first
         // trailing rule.
         if (idx + 1 == mcStart) {
            mcStart--;
            mcEnd--;
            nidx = mcEnd;
         } else {
            nidx = idx+1;
         }
      }
      // The cast requires idx to lie outside the mapping section.
      final AutoNatRule rule1 = (AutoNatRule)rules2.remove(idx);
      // The trailing flag follows the new position, so it is computed only after the bounds have
      // been adjusted.
      final boolean trailing = isTrailingIndex(nidx);
      rule1.setTrailing(trailing);
      rules2.add(nidx, rule1);
      // Reindexing starts at the lower of the two positions, which covers every shifted rule.
      reindexFrom(up ? nidx : idx);
      notifyMoved(rule1, idx, nidx);
      setModified();
   }

   /**
    * Reset modified flags of this set and its rules.
    */
   @Override
   public void resetModified() {
      super.resetModified();
      clearXlates = false;
      for (final NatRule2 r : rules2) {
         r.resetModified();
      }
   }

   /**
    * Return size.
    * @return the size
    */
   public int size() {
      return rules2.size();
   }

   /**
    * Insert a new rule at a given index.
    * @param index where to add the rule
    * @param rule1 the added rule
    */
   public void addRule(final int index, final AutoNatRule rule1) {
      // The bounds shift according to the rule's trailing flag, not the index. So a non-trailing
      // rule must go at or before mcStart and a trailing one at or after mcEnd.
      if (!rule1.isTrailing()) {
         mcStart++;
         mcEnd++;
      }
      rules2.add(index, rule1);
      ownObj(rule1);
      reindexFrom(index);
      notifyAdded(rule1, index);
      rule1.setModified();
      setModified();
   }

   /**
    * Insert a mapping rule in the sort order of the mapping set.
    * @param r the rule.
    */
   public void insertMapping(final XlateClearDelta r) {
      // The mapping section must stay sorted for this search. A negative result is the encoded
      // insertion point, and when an equal element is found the new one goes just before it.
      int idx = Collections.binarySearch(getMappings(), r);
      if (idx < 0) {
         idx = -(idx + 1);
      }
      idx += mcStart;
      // Only mcEnd grows, since a mapping always sits between the bounds.
      ++mcEnd;
      rules2.add(idx, r);
      ownObj(r);
      reindexFrom(idx);
      notifyAdded(r, idx);
   }

   /**
    * Add mapping.
    * @param ptn the object to map
    */
   public void addMapping(final NetworkObject2 ptn) {
      insertMapping(new XlateClearDelta(ptn));
   }

   private void reindexFrom(final int nidx) {
      for (int idx = nidx; idx < size(); ++idx) {
         // removeItem, onChanged and getRuleNumber read these indices, so they must match list
         // positions.
         rules2.get(idx).setIndex(idx);
      }
   }


   /**
    * Generate delete commands; a rule set produces none.
    * @param comms commands out
    */
   @Override
   public void generateDelete(final Vector<ConfigSetting> comms) {
   }

   /**
    * Generate delta; commands are produced by the variant with a deletion stack.
    * @param old old config to compare
    * @param comms commands out
    */
   @Override
   public void generateDelta(final ConfigObject old, final Vector<ConfigSetting> comms) {
   }

   /**
    * Generate delta.
    * @param old old config to compare
    * @param delCom intermediate list of deletion commands for dependent objects; clear commands of xlates go here.
    * @param comms commands out
    */
   @Override
   public void generateDelta(final ConfigObject old, final Stack<ConfigSetting> delCom, final Vector<ConfigSetting> comms) {
      final NatRuleSet v = (NatRuleSet)old;
      // With no old set or no old translations, every current translation is generated as new and
      // no clear commands are produced.
      if (v == null || v.translationCount() == 0) {
         for (final AutoNatRule r : getAllTranslations()) {
            r.generateDelta(null, delCom, comms);
         }
      } else {
         final List<AutoNatRule> oldValue = v.getAllTranslations();
         final List<AutoNatRule> newValue = getAllTranslations();
         // Clear commands for removed translations go onto delCom before the keyed delta is
         // generated.
         clearXlatesIfNeeded(oldValue, newValue, delCom);
         diffListsByKey(oldValue, newValue, delCom, comms);
      }
   }

   private void clearXlatesIfNeeded(final List<AutoNatRule> oldValue, final List<AutoNatRule> newValue, final List<ConfigSetting> delCom) {
      // Clearing happens when the flag was set on this set or when the feature flag is on.
      if (clearXlates || UserPreferences.getBoolean("nat_always_clear_xlates")) {
         final List<ConfigSetting> ccms = new ArrayList<ConfigSetting>();
         for (final AutoNatRule r : oldValue) {
            final int idx = getKeyEqualElem(newValue, r);
            if (idx < 0) {
               r.addClearCommands(ccms);
            }
         }
         // Several removed rules may produce the same clear command.
         CliCommand.removeDuplicates(ccms);
         delCom.addAll(ccms);
      }
   }

   /**
    * Check if change listeners are registered.
    * @return true if there are listeners
    */
   @Override
   public boolean hasItems() {
      return !listeners.isEmpty();
   }

   /**
    * Add change listener.
    * @param listener the visitor
    */
   @Override
   public void addChangeVisitor(final ChangeVisitor listener) {
      listeners.add(listener);
   }

   /**
    * Remove change listener.
    * @param listener the visitor
    */
   @Override
   public void removeChangeVisitor(final ChangeVisitor listener) {
      listeners.remove(listener);
   }

   private void notifyAdded(final NatRule2 r, final int index) {
      for (final ChangeVisitor i : listeners) {
         i.visitInserted(this, r, index);
      }
   }
   private void notifyChanged(final NatRule2 r, final int index) {
      for (final ChangeVisitor i : listeners) {
         i.visitUpdated(this, r, index);
      }
   }

   private void notifyRemoved(final NatRule2 r, final int index) {
      for (final ChangeVisitor i : listeners) {
         i.visitRemoved(this, r, index);
      }
   }
   private void notifyMoved(final NatRule2 r, final int oidx, final int nidx) {
      for (final ChangeVisitor i : listeners) {
         i.visitMoved(this, r, oidx, nidx);
      }
   }

   @Override
   public void onAttached(final ConfigObject listener, final RuleHolder target) {
      // Only network objects that carry a NAT definition get a mapping.
      if (listener instanceof NatPolicy) {
         if (target instanceof NetworkObject2) {
            final NetworkObject2 m = (NetworkObject2)target;
            if (m.getNatDefinition() != null) {
               addMapping(m);
            }
         }
      }
   }

   @Override
   public void onChanged(final ConfigObject listener, final RuleHolder target) {
      if (listener instanceof NatPolicy) {
         if (target instanceof NetworkObject2) {
            final NetworkObject2 m = (NetworkObject2)target;
            final XlateClearDelta rm = findMapping(m);
            if (rm != null) {
               // A network object that lost its NAT definition has its mapping detached instead of
               // being re-sorted.
               if (rm.getNetworkObject().getNatDefinition() == null) {
                  rm.detachAll();
               } else {
                  // keep the mapping section sorted
                  final List<XlateClearDelta> l = getMappings();
                  // The rule is taken out of the copied list so the search finds its new slot
                  // among the other mappings. That slot, offset by mcStart, is also valid for
                  // rules2 once the rule is removed there below.
                  l.remove(rm);
                  int idx = Collections.binarySearch(l, rm);
                  if (idx < 0) {
                     idx = -(idx + 1);
                  }
                  idx += mcStart;
                  final int oidx = rm.getIndex();
                  if (idx != oidx) {
                     rules2.remove(oidx);
                     rules2.add(idx, rm);
                     // Only the rules between the old and new slots moved, so reindexing starts at
                     // the smaller index.
                     final int nidx = idx < oidx ? idx : oidx;
                     reindexFrom(nidx);
                     notifyMoved(rm, oidx, idx);
                  }
               }
            } else {
               // An object that gained a NAT definition and has no mapping yet gets one inserted
               // in sort order.
               if (m.getNatDefinition() != null) {
                  addMapping(m);
               }
            }
         }
      }
   }


   @Override
   public void onDetached(final ConfigObject listener, final RuleHolder target) {
      if (listener instanceof NatPolicy) {
         if (target instanceof NetworkObject2) {
            final NetworkObject2 i = (NetworkObject2)target;
            final XlateClearDelta m = findMapping(i);
            if (m != null) {
               m.detachAll();
            }
         }
      }
   }

   @Override
   public int indexOfItem(final RuleHolder obj) {
      return 0;
   }

   @Override
   public void insertItem(final RuleHolder obj) {
      final NatRule2 r = (NatRule2)obj;
      notifyChanged(r, r.getIndex());
      // Listeners hear of every update, but only auto rules mark the set modified.
      if (r.isSectionBased()) {
         setModified();
      }
   }

   @Override
   public void removeItem(final RuleHolder obj) {
      final NatRule2 r = (NatRule2)obj;
      final int oidx = r.getIndex();
      // Bounds are adjusted from the old index before the rule leaves the list. Removing a leading
      // rule shifts both bounds, a mapping shifts only mcEnd, and a trailing rule shifts neither.
      if (isLeadingIndex(oidx)) {
         mcStart--;
      }
      if (isBeforeMappingEnd(oidx)) {
         mcEnd--;
      }
      rules2.remove(oidx);
      reindexFrom(oidx);
      unOwnObj(r);
      notifyRemoved(r, oidx);
      if (r.isSectionBased()) {
         setModified();
      }
   }
}
