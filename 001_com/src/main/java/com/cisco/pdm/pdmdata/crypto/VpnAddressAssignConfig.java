/*
 * Groups five address-assignment settings for VPN clients, AAA, DHCP and local for IPv4 plus AAA
 * and local for IPv6, as children of one model list. Each int field holds the index returned by
 * addChild, and each getter reads its child back by that index and casts it to the concrete type
 * it was created as.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ModelList;

public class VpnAddressAssignConfig extends ModelList<ConfigObject> {
   public static final int DEFAULT_ACCESS = 0;
   public static final int DEFAULT_REUSE_DELAY = 480;
   public static final int MAX_REUSE_DELAY = 480;
   private int aaaAssign;
   private int dhcpAssign;
   private int localAssign;
   private int aaaIpv6Assign;
   private int localIpv6Assign;

   public VpnAddressAssignConfig(ConfigObject parent) {
      super(parent);
      this.aaaAssign = this.addChild(new BooleanSetting("vpn-addr-assign aaa", true));
      this.dhcpAssign = this.addChild(new BooleanSetting("vpn-addr-assign dhcp", true));
      this.localAssign = this.addChild(new VpnAddressAssignConfig.AddressAssignOption("vpn-addr-assign local", false));
      this.aaaIpv6Assign = this.addChild(new BooleanSetting("ipv6-vpn-addr-assign aaa", true));
      this.localIpv6Assign = this.addChild(new VpnAddressAssignConfig.AddressAssignOption("ipv6-vpn-addr-assign local", true));
   }

   public BooleanSetting getAaaAssign() {
      return (BooleanSetting)this.get(this.aaaAssign);
   }

   public BooleanSetting getDhcpAssign() {
      return (BooleanSetting)this.get(this.dhcpAssign);
   }

   public IntRangeValue getLocalAssign() {
      return (IntRangeValue)this.get(this.localAssign);
   }

   public BooleanSetting getAaaIpv6Assign() {
      return (BooleanSetting)this.get(this.aaaIpv6Assign);
   }

   public IntRangeValue getLocalIpv6Assign() {
      return (IntRangeValue)this.get(this.localIpv6Assign);
   }

   /**
    * True only when the firewall's compareVersion against 8.0, 2 and 15 returns a positive result.
    */
   public boolean isVersionSupported() {
      return this.getFirewall().compareVersion(8.0F, 2, 15) > 0;
   }

   /**
    * Local assignment option whose integer value prints as either a disable line or an enable
    * line, optionally with a reuse delay.
    */
   private static class AddressAssignOption extends IntRangeValue {
      private boolean noReuseDelay;

      /**
       * The flag passed in suppresses the reuse-delay clause: the IPv4 local option passes false
       * and the IPv6 one passes true.
       */
      AddressAssignOption(String description, boolean localIpv6) {
         super(description, 0, 1, 480);
         this.noReuseDelay = localIpv6;
      }

      @Override
      public String describe() {
         // -1 marks the option as disabled
         if (this.value.intValue() == -1) {
            return "no " + this.description;
         } else {
            String val = this.description;
            // Example: value 120 on the IPv4 option prints "vpn-addr-assign local reuse-delay
            // 120", while the IPv6 option prints only "ipv6-vpn-addr-assign local".
            if (!this.noReuseDelay) {
               val = val + " reuse-delay " + this.value;
            }

            return val;
         }
      }
   }
}
