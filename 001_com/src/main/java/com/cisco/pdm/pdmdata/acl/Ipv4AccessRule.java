/*
 * Models one filter rule: a TrafficRule held as the owned object, a type flag that picks one of
 * five filter keywords, and an except flag. The constructor rejects any other type, buildCommand
 * turns the rule into a filter command line, and the static helpers supply the destination service
 * for a type or for an explicit port range.
 */
package com.cisco.pdm.pdmdata.acl;

public class Ipv4AccessRule extends OwnedEntry implements Comparable {
   private boolean except;

   /**
    * Only the five type flags that buildCommand handles are accepted; any other value throws
    * IllegalArgumentException before except is set.
    */
   public Ipv4AccessRule(int type, TrafficRule rule, boolean except) {
      super(rule, type, "");
      switch(type) {
      case 2048:
      case 4096:
      case 8192:
      case 16384:
      case 32768:
         this.except = except;
         return;
      default:
         throw new IllegalArgumentException();
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (!super.equals(obj)) {
         return false;
      } else {
         Ipv4AccessRule other = (Ipv4AccessRule)obj;
         return this.except == other.except;
      }
   }

   @Override
   public boolean keyEquals(Object obj) {
      return this.equals(obj);
   }

   @Override
   public OwnedEntry duplicate() {
      return new Ipv4AccessRule(this.getFlags(), (TrafficRule)this.getOwnedObject().copy(), this.except);
   }

   /**
    * Orders only by the except flag: an except rule sorts before a plain one (-1 from the except
    * side), and any two rules with the same flag compare as 0 whatever their type or ports.
    */
   @Override
   public int compareTo(Object obj) {
      Ipv4AccessRule other = (Ipv4AccessRule)obj;
      if (!this.except && other.except) {
         return 1;
      } else {
         return this.except && !other.except ? -1 : 0;
      }
   }

   public void setExcept(boolean except) {
      this.except = except;
   }

   public boolean isExcept() {
      return this.except;
   }

   /**
    * A lowPort of -1 falls back to the type's default service; otherwise (x, 8080, 8090) builds a
    * range match and (x, 8080, 8080) a single-port match.
    */
   public static NetworkService createService(int type, int lowPort, int highPort) {
      if (lowPort == -1) {
         return serviceForType(type);
      } else {
         return highPort > lowPort ? new PortMatch(6, 5, lowPort, highPort) : new PortMatch(6, lowPort);
      }
   }

   public static NetworkService serviceForType(int type) {
      PortMatch service;
      switch(type) {
      case 2048:
      case 4096:
      case 8192:
         service = PortMatch.HTTP;
         break;
      case 16384:
         service = PortMatch.FTP;
         break;
      case 32768:
         service = PortMatch.HTTPS;
         break;
      default:
         service = null;
      }

      return service;
   }

   /**
    * For type 8192, port 80 and no except the result is "filter url 80 <source> <destination>"; a
    * port range renders as low-high, and the destination port must be a PortMatch or the cast
    * fails.
    */
   @Override
   public String buildCommand(boolean negate) {
      String command = negate ? "no filter " : "filter ";
      String portRange;
      TrafficRule rule = (TrafficRule)this.getOwnedObject();
      PortMatch port = (PortMatch)rule.getDestinationPort();
      if (port.getHighPort() > port.getLowPort()) {
         portRange = port.getLowPort() + "-" + port.getHighPort();
      } else {
         portRange = String.valueOf(port.getLowPort());
      }

      portRange = " " + portRange;
      // "except" takes the place of the port range
      String arguments = (this.except ? " except" : portRange) + " " + ((NetworkObject)rule.getSource()).getNetworkString() + " " + ((NetworkObject)rule.getDestination()).getNetworkString();
      switch(this.getFlags()) {
      case 2048:
         command = command + "ActiveX " + arguments;
         break;
      case 4096:
         command = command + "java " + arguments;
         break;
      case 8192:
         command = command + "url " + arguments;
         break;
      case 16384:
         command = command + "ftp " + arguments;
         break;
      case 32768:
         command = command + "https " + arguments;
      }

      return command;
   }
}
