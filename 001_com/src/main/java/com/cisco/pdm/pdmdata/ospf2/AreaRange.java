/*
 * Models one OSPF area range: a network prefix, an advertise flag and an optional cost, filed in
 * its owning InterfaceCollection under a key built from the prefix's host block and prefix length.
 * Setters call setModified only when the value really differs, and setPrefix also re-keys the
 * entry in its owner. generateDelta compares this range with the prior one and emits range lines
 * under the area's mode command, and generateDelete emits the matching "no" line. Area, process
 * and command text are all reached through the owner.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.Stack;
import java.util.Vector;

public final class AreaRange extends ConfigObject implements DeltaGenerator {
   public static final boolean DEFAULT_ADVERTISE = true;
   public static final int MIN_COST = 0;
   public static final int MAX_COST = 16777215;
   private boolean advertise;
   /**
    * Null means no cost is configured; the range line is then written without the cost keyword.
    */
   private Integer cost;
   private NetworkObject prefix;

   /**
    * Starts advertised with no cost and keeps prefix.duplicate() rather than the caller's object;
    * a null prefix throws NullPointerException here.
    */
   public AreaRange(NetworkObject prefix) {
      this.advertise = true;
      this.prefix = prefix.duplicate();
   }

   private AreaRange(AreaRange source) {
      this.advertise = source.advertise;
      this.cost = source.cost;
      this.prefix = source.prefix.duplicate();
   }

   @Override
   public AreaRange clone() {
      return new AreaRange(this);
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof AreaRange)) {
         return false;
      } else {
         AreaRange o = (AreaRange)obj;
         // Full value comparison, unlike keyEquals, which checks only the prefix-derived key: two
         // ranges on the same prefix with different costs are key-equal but not equal.
         return this.advertise == o.advertise && bothEqual(this.cost, o.cost) && bothEqual(this.prefix, o.prefix);
      }
   }

   @Override
   public boolean keyEquals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof AreaRange)) {
         return false;
      } else {
         return bothEqual(this.getObjectKey(), ((AreaRange)obj).getObjectKey());
      }
   }

   @Override
   public String getObjectKey() {
      return toObjectKey(this.prefix);
   }

   /**
    * Static, so a key can be computed from a bare prefix without building an AreaRange: the
    * encoded host block followed by the encoded prefix length.
    */
   public static String toObjectKey(NetworkObject prefix) {
      return encodeHostBlock(prefix.getHost()) + encodeInt(prefix.getMask().getPrefixLength());
   }

   @Override
   public InterfaceCollection getOwner() {
      return (InterfaceCollection)super.getOwner();
   }

   /**
    * getArea, getAreaId, getProcess and getProcessId all go through getOwner, so on a range with
    * no owner they throw NullPointerException.
    */
   public OspfArea getArea() {
      return this.getOwner().getArea();
   }

   public String getAreaId() {
      return this.getArea().getAreaId();
   }

   public Ospfv3Process getProcess() {
      return this.getOwner().getProcess();
   }

   public int getProcessId() {
      return this.getProcess().getProcessId();
   }

   public boolean isAdvertise() {
      return this.advertise;
   }

   public void setAdvertise(boolean advertise) {
      if (this.advertise != advertise) {
         this.advertise = advertise;
         this.setModified();
      }

   }

   public Integer getCost() {
      return this.cost;
   }

   public boolean hasCost() {
      return this.cost != null;
   }

   public void setCost(Integer cost) {
      if (!bothEqual(this.cost, cost)) {
         this.cost = cost;
         this.setModified();
      }

   }

   public NetworkObject getPrefix() {
      return this.prefix;
   }

   public void setPrefix(NetworkObject prefix) {
      if (!bothEqual(this.prefix, prefix)) {
         // The old key is read before the prefix is replaced because the owner's map still files
         // the entry under it; renameEntry then moves it. A range with no owner just takes the new
         // prefix.
         String orgKey = this.getObjectKey();
         this.prefix = prefix.duplicate();
         InterfaceCollection owner = this.getOwner();
         if (owner != null) {
            owner.renameEntry(orgKey, this, this.getObjectKey());
         }

         this.setModified();
      }

   }

   public String getPrefixText() {
      StringBuilder b = new StringBuilder();
      b.append(this.prefix.getHost());
      b.append('/');
      // E.g. a host whose text is H with prefix length 48 yields "H/48".
      b.append(this.prefix.getMask().getPrefixLength());
      return b.toString();
   }

   private String buildRangeCommand() {
      StringBuilder b = new StringBuilder(this.getArea().getAreaCommand());
      b.append(" range ");
      b.append(this.getPrefixText());
      return b.toString();
   }

   @Override
   public void generateDelete(Vector<ConfigSetting> deletes) {
      // The mode command is set first so the line is issued under the area's configuration mode.
      this.setModeCommand(this.getArea().getModeCommandString());
      this.appendLine(deletes, "no " + this.buildRangeCommand());
   }

   @Override
   public void generateDelta(ConfigObject priorConfig, Vector<ConfigSetting> deltas) {
      // Removal lines go on their own stack and are appended after the others; as Stack is a
      // Vector, addAll copies them in push order, not pop order.
      Stack<ConfigSetting> deleteDeltas = new Stack();
      this.generateDelta(priorConfig, deleteDeltas, deltas);
      deltas.addAll(deleteDeltas);
   }

   @Override
   public void generateDelta(ConfigObject priorConfig, Stack<ConfigSetting> deleteDeltas, Vector<ConfigSetting> otherDeltas) {
      if (!bothEqual(this, priorConfig)) {
         this.setModeCommand(this.getArea().getModeCommandString());
         boolean removeCost = false;
         AreaRange o = (AreaRange)priorConfig;
         StringBuilder b;
         if (o != null && !bothEqual(o.cost, this.cost)) {
            // Cost cleared: e.g. prior cost 5 and no current cost puts "no <range> cost 5" on the
            // delete stack, and no other line unless advertise also changed.
            if (!this.hasCost()) {
               b = new StringBuilder();
               b.append("no ");
               b.append(this.buildRangeCommand());
               b.append(" cost ");
               b.append(o.cost);
               this.appendLine(deleteDeltas, b.toString());
            } else {
               // a changed cost is applied by re-issuing the full range line
               removeCost = true;
            }
         }

         // A full line is written for a new range, an advertise change, or a cost that was set or
         // changed; e.g. advertise on with cost 7 gives "<area command> range H/48 advertise cost
         // 7".
         if (o == null || o.advertise != this.advertise || removeCost) {
            b = new StringBuilder(this.buildRangeCommand());
            b.append(this.advertise ? " advertise" : " not-advertise");
            if (this.hasCost()) {
               b.append(" cost ");
               b.append(this.cost);
            }

            this.appendLine(otherDeltas, b.toString());
         }
      }
   }
}
