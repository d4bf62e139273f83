/*
 * Models one NBNS server entry identified by its address, with a master flag, a timeout and a
 * retry count. Each setter calls setModified only when the new value differs. Equality compares
 * all four values, and generateDelta emits a full nbns-server line from this object's values
 * whenever the argument is not equal, while generateDelete emits the matching no form.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class NbnsServer extends AbstractDMObject {
   private IpAddress server;
   private boolean master = false;
   private int timeout = 2;
   private int retry = 2;
   public static final boolean DEFAULT_MASTER = false;
   public static final int DEFAULT_TIMEOUT = 2;
   public static final int MIN_TIMEOUT = 1;
   public static final int MAX_TIMEOUT = 30;
   public static final int DEFAULT_RETRY = 2;
   public static final int MIN_RETRY = 0;
   public static final int MAX_RETRY = 10;

   /**
    * A null address is rejected, but timeout and retry are stored without a range check;
    * isValidTimeout and isValidRetry are separate static checks for 1 to 30 and 0 to 10.
    */
   public NbnsServer(IpAddress server, boolean master, int timeout, int retry) {
      if (server == null) {
         throw new NullPointerException();
      } else {
         this.server = server;
         this.master = master;
         this.timeout = timeout;
         this.retry = retry;
      }
   }

   @Override
   public String getObjectKey() {
      return this.server.toString();
   }

   @Override
   public Object clone() {
      // The copy gets its own clone of the address instead of sharing this object's reference.
      NbnsServer nt = (NbnsServer)super.clone();
      nt.server = (IpAddress)this.server.clone();
      return nt;
   }

   @Override
   public boolean equals(Object o) {
      if (o != null && o instanceof NbnsServer) {
         NbnsServer peer = (NbnsServer)o;
         return this.server.equalsAddress(peer.server) && this.master == peer.master && this.timeout == peer.timeout && this.retry == peer.retry;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      int code = this.server.hashCode();
      if (this.master) {
         // A master entry sets the sign bit before timeout and retry are added, e.g. address hash
         // 100, master, timeout 2, retry 2 gives Integer.MIN_VALUE + 104.
         code |= Integer.MIN_VALUE;
      }

      code += this.timeout;
      return code + this.retry;
   }

   @Override
   public void generateDelete(Vector cmds) {
      this.addLine(cmds, "no nbns-server " + this.server.toString());
   }

   @Override
   public void generateDelta(AbstractDMObject that, Vector cmds) {
      // The cast means an argument of another type throws ClassCastException; a null argument
      // passes the cast, is unequal, and so emits the line.
      if (!this.equals((NbnsServer)that)) {
         this.addLine(
            cmds,
            "nbns-server " + this.server + (this.master ? " master" : "") + " timeout " + this.timeout + " retry " + this.retry
         );
      }
   }

   public IpAddress getServer() {
      return this.server;
   }

   public void setServer(IpAddress server) {
      // The address is compared with equalsAddress, so only a different address replaces the field
      // and marks the object modified.
      if (!this.server.equalsAddress(server)) {
         this.server = server;
         this.setModified();
      }
   }

   public boolean isMaster() {
      return this.master;
   }

   public void setMaster(boolean master) {
      if (this.master != master) {
         this.master = master;
         this.setModified();
      }
   }

   public int getTimeout() {
      return this.timeout;
   }

   public void setTimeout(int timeout) {
      if (this.timeout != timeout) {
         this.timeout = timeout;
         this.setModified();
      }
   }

   public static boolean isValidTimeout(int timeout) {
      return timeout >= 1 && timeout <= 30;
   }

   public int getRetry() {
      return this.retry;
   }

   public void setRetry(int retry) {
      if (this.retry != retry) {
         this.retry = retry;
         this.setModified();
      }
   }

   public static boolean isValidRetry(int retry) {
      return retry >= 0 && retry <= 10;
   }
}
