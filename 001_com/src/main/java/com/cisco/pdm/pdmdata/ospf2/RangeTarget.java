/*
 * Names the target of a range either as an address prefix or as a cluster pool given by name; a
 * pool name, when set, decides the kind, because isClusterPool checks only the name. The pool is
 * not stored but looked up by name on the current device on every call to getClusterPool. covers,
 * coversPool and coversRange each branch on the kind: pool targets test through the resolved
 * IpLocalPool, address targets through the prefix.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.ui.MainFrameController;

public final class RangeTarget {
   private final NetworkObject prefix;
   private final String clusterPoolName;

   /**
    * Wraps a single host in a NetworkObject and stores it as the prefix.
    */
   public RangeTarget(IpAddress host) {
      this(new NetworkObject(host));
   }

   public RangeTarget(NetworkObject prefix) {
      this(prefix, (String)null);
   }

   public RangeTarget(IpLocalPool clusterPool) {
      // Only the pool's name is kept; the pool object is resolved again later by name.
      this((NetworkObject)null, clusterPool.getPoolName());
   }

   public RangeTarget(String clusterPool) {
      this((NetworkObject)null, clusterPool);
   }

   public RangeTarget(NetworkObject prefix, String clusterPool) {
      this.prefix = prefix;
      this.clusterPoolName = clusterPool;
   }

   private RangeTarget(RangeTarget source) {
      // The prefix is duplicated when present; the pool name is a String and is kept as is.
      this.prefix = source.prefix == null ? null : source.prefix.duplicate();
      this.clusterPoolName = source.clusterPoolName;
   }

   @Override
   public RangeTarget clone() {
      return new RangeTarget(this);
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof RangeTarget)) {
         return false;
      } else {
         RangeTarget o = (RangeTarget)obj;
         return Validator2.areEqual(this.prefix, o.prefix) && Validator2.areEqual(this.clusterPoolName, o.clusterPoolName);
      }
   }

   public NetworkObject getPrefix() {
      return this.prefix;
   }

   public IpLocalPool getClusterPool() {
      // Returns null for an address target, and also when the current device has no pool with that
      // name.
      return this.isClusterPool() ? MainFrameController.currentDevice().getIpLocalPools().findByName(this.clusterPoolName) : null;
   }

   public String getClusterPoolName() {
      return this.clusterPoolName;
   }

   /** True when the target is an address/prefix rather than a cluster pool name. */
   public boolean isAddress() {
      return this.clusterPoolName == null && this.prefix != null;
   }

   /** The prefix's address as text (Ospfv3Process compares it with message text); null for a pool. */
   public String getAddress() {
      return this.isAddress() ? String.valueOf(this.prefix.getIpAddress()) : null;
   }

   public boolean isClusterPool() {
      return this.clusterPoolName != null;
   }

   @Override
   public String toString() {
      // Pool targets print as "cluster-pool <name>", address targets as the prefix's host text.
      return this.isClusterPool() ? "cluster-pool " + this.clusterPoolName : this.prefix.getHost().toString();
   }

   public boolean covers(NetworkObject network) {
      if (network == null) {
         return false;
      } else if (this.isClusterPool()) {
         IpLocalPool pool = this.getClusterPool();
         return pool != null && pool.matches(network);
      } else {
         return network.overlaps(this.prefix);
      }
   }

   public boolean coversPool(IpLocalPool pool) {
      if (pool == null) {
         return false;
      } else if (this.isClusterPool()) {
         IpLocalPool pools = this.getClusterPool();
         // IpLocalPool.covers(AddressMatcher) is the pool-range overlap test.
         return pools != null && pools.covers(pool);
      } else {
         // Address target: the pool is asked whether it matches this target's prefix.
         return pool.matches(this.prefix);
      }
   }

   public boolean coversRange(RangeTarget range) {
      if (range == null) {
         return false;
      } else if (range.isClusterPool()) {
         IpLocalPool pool = range.getClusterPool();
         return pool != null && this.coversPool(pool);
      } else {
         return this.covers(range.prefix);
      }
   }
}
