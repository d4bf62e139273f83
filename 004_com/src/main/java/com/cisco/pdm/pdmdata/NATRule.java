/*
 * Represents one address-translation rule whose source is the translated network object and whose
 * destination rule object is an unnamed any-address node. The AddressTranslation option holds
 * mode, addresses, ports and pool id, and most getters read from it, as do the snapshot, freshness
 * and save-state checks. When the configuration is re-resolved, updateReferences finds the object
 * again and then the equal option on it, throwing IllegalArgumentException if there is none.
 * Commands are built by the option, from live data or from the saved source address and mask.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

public class NATRule extends Rule {
   /**
    * Compared against AddressTranslation.getMode(); equals rejects any other mode.
    */
   public final static int DYNAMIC = 1;
   public final static int NAT_ZERO = 2;
   public final static int STATIC = 3;

   public final static int ALIAS = 4;

   /**
    * Kept apart from the source rule object so that objectUpdated can set it again and
    * updateReferences can resolve it.
    */
   NetworkObjectNode natObject;

   AddressTranslation natOption;

   public NATRule(NetworkObjectNode obj, Interface iface, AddressTranslation nat)
   {
      super(obj, iface.routeHolder.getRootNode());

      natObject = obj;
      natOption = nat;
      setSrcRuleObj(obj);
      // The destination rule object is a node with no owner interface, the any address and a zero
      // mask.
      setDstRuleObj(new NetworkObjectNode("", null, IpAddress.ANY,
            SubnetMask.ZERO));

      switch (natOption.getMode()) {
      default:
         return;
      }
   }

   public boolean isOnPIX() {
      return natOption.hasSnapshot();
   }

   public boolean needUpdate() {
      return natOption.isFresh();
   }

   public AddressTranslation getNATOption() {
      return natOption;
   }

   public boolean isOutbound() {
      return natOption.isInside();
   }

   public NetworkObjectNode getNATObject() {
      return getSrcRule();
   }

   public Interface getOrigInterface() {
      return getNATObject().getOwner();
   }

   public Interface getXlatedInterface() {
      return getDstRule().getOwner();
   }

   public int getType() {
      return natOption.getMode();
   }

   public IpAddress getNATedAddress() {
      return natOption.getAddress();
   }

   public IpAddress getNATedHighAddress() {
      return natOption.getMappedAddress();
   }

   public SubnetMask getNetworkMask() {
      return getNATObject().getRuleKey();
   }

   /**
    * A nonzero protocol marks static port translation.
    */
   public boolean isStaticPAT() {
      return natOption.getProtocol() != 0;
   }

   public int getPATProtocol() {
      return natOption.getProtocol();
   }

   public int getOrigPort() {
      return natOption.getPort();
   }

   public int getNATedPort() {
      return natOption.getMappedPort();
   }

   /**
    * Looks up the pool by the option's pool id in the NAT config of the translated interface.
    */
   public PoolGroup getAddressPool() {
      return getXlatedInterface().getNatConfig().getRuleByIndex(natOption.getPoolId());
   }

   public void objectUpdated() {
      setSrcRuleObj(natObject);
   }

   public void reconstruct()
   {
   }

   public void nowOnPIXSaveState() {
      super.nowOnPIXSaveState();

      natOption.saveState();
   }

   /**
    * Requires equal containers, source and destination objects and mode; DYNAMIC also needs equal
    * address pools, modes outside the four constants never match, and the options must then be
    * equal.
    */
   public boolean equals(Object obj) {
      NATRule natRule;
      if (obj == null)
         return false;
      try {
         natRule = (NATRule) obj;
      } catch (ClassCastException cce) {
         return false;
      }
      if (!getRuleContainer().equals(natRule.getRuleContainer()))
         return false;
      if (!getSrcObj().equals(natRule.getSrcObj())
            || !getDstObj().equals(natRule.getDstObj())
            || getType() != natRule.getType())
         return false;

      switch (natOption.getMode()) {
      case NAT_ZERO:
         break;
      case DYNAMIC:
         if (!FirewallUtils.equalObjects(getAddressPool(), natRule
               .getAddressPool()))
            return false;
         break;
      case STATIC:
         break;
      case ALIAS:
         break;
      default:
         return false;
      }

      return natOption.equals(natRule.getNATOption());
   }

   /**
    * Finds on the re-resolved natObject the option equal to old: dynamic and zero modes take the
    * dynamic translation for inside options and the static one otherwise, and static mode looks up
    * by the same-named interface plus protocol and port. It throws for other modes, for a missing
    * local interface, or when the result is null, is old itself, or is not equal to it; a null old
    * gives null.
    */
   private AddressTranslation findNATOption(AddressTranslation old)
   {
      if (old == null)
         return null;

      AddressTranslation nat = null;

      int mode = old.getMode();
      if (mode == NATRule.DYNAMIC || mode == NATRule.NAT_ZERO) {
         if (old.isInside())
            nat = natObject.getDynamicTranslation();
         else
            nat = natObject.getStaticTranslation();
      } else if (mode == NATRule.STATIC) {
         Interface cyc = old.getLocalInterface();
         if (cyc == null)
            throw new IllegalArgumentException();

         Interface newInterface = getParentNode()
               .findInterfaceByNameliteral(cyc.getNameIf());
         nat = natObject.findTranslation(newInterface, old.getProtocol(), old
               .getPort());
      } else
         throw new IllegalArgumentException();

      if (nat == null || nat == old || !nat.equals(old))
         throw new IllegalArgumentException();

      return nat;
   }

   public void updateReferences() {
      super.updateReferences();

      // The object is resolved first, because findNATOption reads natObject.
      natObject = (NetworkObjectNode) resolveObj(getParentNode(), natObject);

      natOption = findNATOption(natOption);
   }

   /**
    * Removal uses the saved source address and mask, so it names what was last sent.
    */
   public void mkCommand(Vector cmdVector, boolean now) {
      if (now)
         cmdVector.addElement(natOption.buildCommand(now));
      else
         cmdVector.addElement(natOption.buildCommandWith(now, savedSrcCyc,
               savedSrcBk));
   }

   public CommandNode mkClearXlateCommand() {
      return natOption.buildClearCommandWith(savedSrcCyc, savedSrcBk);
   }

   public String toString() {
      return natOption.toString();
   }
}
