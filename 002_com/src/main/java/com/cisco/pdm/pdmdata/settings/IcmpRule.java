/*
 * Represents one ICMP rule on an interface, built from an action, an ICMP type, an address and a
 * mask. buildCommand renders these as a single command line, which serves as the object key and as
 * the body of both the add line and the delete line.
 */
package com.cisco.pdm.pdmdata.settings;

import java.util.Vector;

public class IcmpRule extends com.cisco.pdm.pdmdata.model.AbstractDMObject {
   private String interfaceName;

   private String action;

   private String icmpType;

   private com.cisco.pdm.pdmdata.nat.IpAddress address;

   private com.cisco.pdm.pdmdata.net.NetMask mask;

   public static final int COLUMN_ACTION = 1;

   public static final int COLUMN_ADDRESS = 2;

   public static final int COLUMN_INTERFACE = 3;

   public IcmpRule() {
      // The no-argument constructor always throws, so every rule must be built with the
      // five-argument constructor.
      throw new IllegalArgumentException();
   }

   public IcmpRule(String interfaceName, String action, String icmpType, com.cisco.pdm.pdmdata.nat.IpAddress address,
         com.cisco.pdm.pdmdata.net.NetMask mask) {
      // Interface name and action are required; a null for either throws before any field is set.
      if (interfaceName != null && action != null) {
         this.interfaceName = interfaceName;
         this.action = action;
         // A null type is stored as "any", which buildCommand then leaves out of the line.
         this.icmpType = icmpType == null ? "any" : icmpType;
         this.address = address;
         this.mask = mask;
         return;
      }
      throw new IllegalArgumentException();
   }

   public String getInterfaceName() {
      return interfaceName;
   }

   public String getAction() {
      return action;
   }

   public String getIcmpType() {
      return icmpType;
   }

   public com.cisco.pdm.pdmdata.nat.IpAddress getAddress() {
      return address;
   }

   public com.cisco.pdm.pdmdata.net.NetMask getMask() {
      return mask;
   }

   public boolean isIpv6() {
      return address.isIpv6();
   }

   private String buildCommand() {
      StringBuilder command = new StringBuilder();
      if (address.isIpv6()) {
         command.append("ipv6 ");
      }
      command.append("icmp ");
      command.append(action);
      command.append(' ');
      command.append(address.toString());
      // IPv6 uses address/prefix, IPv4 uses address and mask
      command.append(address.isIpv6() ? '/' : ' ');
      command.append(mask.toString());
      if (icmpType != null && !icmpType.equals("any")) {
         command.append(' ');
         command.append(icmpType);
      }
      command.append(' ');
      command.append(interfaceName);
      return command.toString();
   }

   @Override
   public String getObjectKey() {
      // The key is the whole command, so changing any field gives a different key.
      return buildCommand();
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == null || (!(obj instanceof IcmpRule))) {
         return false;
      }
      if (interfaceName == null) {
         return true;
      }
      IcmpRule rule = (IcmpRule) obj;
      return interfaceName.equals(rule.getInterfaceName()) && action.equals(rule.getAction())
         && icmpType.equals(rule.getIcmpType()) && mask.sameMask(rule.getMask())
         && address.sameAddress(rule.getAddress());
   }

   @Override
   public Object clone() {
      // Address and mask are cloned so the copy does not share them; the string fields need no
      // copy.
      IcmpRule rule = (IcmpRule) super.clone();
      rule.address = address.clone();
      rule.mask = mask.clone();
      return rule;
   }

   @Override
   public void generateDelete(Vector out) {
      addLine(out, "no " + buildCommand());
   }

   @Override
   public void generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject origData, Vector out) {
      // origData is only type-checked here. The full command is always written, and no line
      // removes the original rule.
      if (origData != null && !(origData instanceof IcmpRule)) {
         throw new IllegalArgumentException();
      }
      addLine(out, buildCommand());
   }
}
