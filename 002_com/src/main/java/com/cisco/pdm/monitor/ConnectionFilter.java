/*
 * Holds one connection filter made of up to four optional parts (an address reference, free text,
 * an active/inactive status and a user name) and turns it to and from a compact string. serialize
 * writes a version byte, the criteria type and its address data, then the text, the status label
 * and the user as UTF strings, writing null as empty. deserialize reads the same order back and
 * resolves the address against the firewall's context database. isEmpty and hasMultipleCriteria
 * look at which parts are set, and the match helpers compare one part against a given value.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NetworkObject2;
import com.cisco.pdm.resources.IconResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.Icon;

public class ConnectionFilter {
   /**
    * Address reference chosen for the filter; null means no address part. Only types 2 and 16 keep
    * their address data across serialize.
    */
   private AddressRef criteria;
   private String text;
   private FilterStatus status;
   /**
    * Matched as a case-insensitive prefix by userMatches, not by equality.
    */
   private String user;

   public ConnectionFilter() {
   }

   public ConnectionFilter(AddressRef criteria) {
      this.criteria = criteria;
   }

   public ConnectionFilter(String address) {
      this.text = address;
   }

   /**
    * Sets text and user together; hasMultipleCriteria counts text as its own part only when no
    * user is set, so a filter built here counts once.
    */
   public ConnectionFilter(String address, String username) {
      this.text = address;
      this.user = username;
   }

   public ConnectionFilter(FilterStatus status) {
      this.status = status;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof ConnectionFilter)) {
         return false;
      } else {
         ConnectionFilter that = (ConnectionFilter)obj;
         return ObjectComparator.objectsEqual(this.criteria, that.criteria) && ObjectComparator.objectsEqual(this.text, that.text) && this.status == that.status && ObjectComparator.objectsEqual(this.user, that.user);
      }
   }

   @Override
   public int hashCode() {
      // Criteria are left out so the hash stays consistent with equals whatever AddressRef defines.
      return Objects.hash(this.text, this.status, this.user);
   }

   /**
    * Returns null when the version byte is not 1, when a read fails (for example a string cut
    * short, which raises an IOException), or when no part ends up set. Empty strings are read as
    * absent, so a filter whose text was empty comes back without text.
    */
   public static ConnectionFilter deserialize(String data, Firewall firewall) {
      ConnectionFilter result = null;
      DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data.getBytes()));

      try {
         ConnectionFilter ret = new ConnectionFilter();
         // only format version 1 is understood
         if (dis.readByte() != 1) {
            return null;
         }

         int criteriaType = dis.readInt();
         // The mask covers the two types that serialize writes address data for, 2 and 16; for
         // type 0 nothing is read here and the next string is the text.
         if ((criteriaType & 18) != 0) {
            String address = dis.readUTF();
            NatConfig natConfig = firewall.getContextDb();
            IpAddress ip;
            // If the address no longer parses, the criteria stays unset and the rest of the filter
            // is still read.
            if (criteriaType == 2) {
               if (IpAddress.isValid(address)) {
                  ip = new IpAddress(address);
                  ret.setCriteria(natConfig.findOrAddEntry(ip));
               }
            } else if (criteriaType == 16) {
               // Type 16 carries an object name after the address; the named object is used when
               // found, and the stored address only when the name is not found.
               String objName = dis.readUTF();
               NetworkObject2 object = natConfig.getRuleByName(objName);
               if (object != null) {
                  ret.setCriteria(object);
               } else if (IpAddress.isValid(address)) {
                  ip = new IpAddress(address);
                  ret.setCriteria(natConfig.findOrAddEntry(ip));
               }
            }
         }

         String text = dis.readUTF();
         if (!text.isEmpty()) {
            ret.setText(text);
         }

         String statusStr = dis.readUTF();
         if (!statusStr.isEmpty()) {
            // fromLabel needs the exact label that serialize wrote, e.g. "Active"; an unknown
            // label leaves the status unset.
            FilterStatus status = FilterStatus.fromLabel(statusStr);
            if (status != null) {
               ret.setStatus(status);
            }
         }

         String username = dis.readUTF();
         if (!username.isEmpty()) {
            ret.setUser(username);
         }

         if (!ret.isEmpty()) {
            result = ret;
         }
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      } finally {
         try {
            dis.close();
         } catch (IOException ignored) {
         }

      }

      return result;
   }

   public String serialize() {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      try {
         DataOutputStream dos = new DataOutputStream(baos);
         // format version
         dos.writeByte(1);
         // A null criteria writes type 0, which deserialize reads as no address part.
         int type = this.criteria == null ? 0 : this.criteria.getAddressType();
         dos.writeInt(type);
         // Only these two types carry address data; other types are written as the number alone.
         if (type == 2 || type == 16) {
            IpAddress ip = this.criteria.getAddress();
            String address = ip == null ? "" : ip.toString();
            dos.writeUTF(address);
            if (type == 16) {
               String name = this.criteria.getObjectName();
               dos.writeUTF(name == null ? "" : name);
            }
         }

         dos.writeUTF(this.text == null ? "" : this.text);
         // Status is stored by its label, which FilterStatus.fromLabel maps back.
         dos.writeUTF(this.status == null ? "" : this.status.toString());
         dos.writeUTF(this.user == null ? "" : this.user);
         dos.close();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }

      // Bytes become a String through the platform default charset, the same one data.getBytes()
      // uses in deserialize.
      return baos.toString();
   }

   public boolean isEmpty() {
      // True when all four parts are null; deserialize returns null rather than such a filter.
      return !this.hasCriteria() && !this.hasText() && !this.hasStatus() && !this.hasUser();
   }

   public boolean hasMultipleCriteria() {
      int count = 0;
      if (this.hasCriteria()) {
         ++count;
      }

      if (this.hasText() && !this.hasUser()) {
         ++count;
      }

      if (this.hasStatus()) {
         ++count;
      }

      if (this.hasUser()) {
         ++count;
      }

      return count > 1;
   }

   public AddressRef getCriteria() {
      return this.criteria;
   }

   public boolean hasCriteria() {
      return this.criteria != null;
   }

   /**
    * Compares only the criteria's address, via compareTo. A criteria whose address is null matches
    * only a null argument, and a filter without criteria matches nothing.
    */
   public boolean matchesQuery(IpAddress address) {
      if (this.criteria == null) {
         return false;
      } else {
         IpAddress filter = this.criteria.getAddress();
         return filter == address || filter != null && address != null && filter.compareTo(address) == 0;
      }
   }

   public void setCriteria(AddressRef criteria) {
      this.criteria = criteria;
   }

   public String getText() {
      return this.text;
   }

   public boolean hasText() {
      return this.text != null;
   }

   public boolean textEquals(String text) {
      return ObjectComparator.stringsEqual(this.text, text);
   }

   public void setText(String text) {
      this.text = text;
   }

   public FilterStatus getStatus() {
      return this.status;
   }

   public boolean hasStatus() {
      return this.status != null;
   }

   public boolean statusEquals(FilterStatus status) {
      return this.status == status;
   }

   public void setStatus(FilterStatus status) {
      this.status = status;
   }

   public String getUser() {
      return this.user;
   }

   public boolean hasUser() {
      return this.user != null;
   }

   public boolean userMatches(String user) {
      // Case-insensitive prefix test. A stored "ad" matches "Admin" because the first two
      // characters agree, while a stored "admin" does not match "ad" because the region would run
      // past the shorter argument. Two nulls match.
      return this.user == user || this.user != null && user != null && this.user.regionMatches(true, 0, user, 0, this.user.length());
   }

   public void setUser(String user) {
      this.user = user;
   }

   /**
    * Status values keyed by their display label, which is the form serialize stores.
    */
   public static enum FilterStatus {
      ACTIVE("Active"),
      INACTIVE("Inactive");

      /**
       * Filled in the static block below rather than in the constructor, because enum constants
       * are built before the static fields of their enum are initialized.
       */
      private static final Map<String, FilterStatus> LOOKUP = new HashMap<>();
      private final String label;

      private FilterStatus(String label) {
         this.label = label;
      }

      @Override
      public String toString() {
         return this.label;
      }

      public static FilterStatus fromLabel(String label) {
         return LOOKUP.get(label);
      }

      static {
         for (FilterStatus status : values()) {
            LOOKUP.put(status.label, status);
         }

      }
   }

   /**
    * Only QUERY carries an icon; getIcon returns null for the others.
    */
   public static enum FilterType {
      ADDRESS("Address"),
      DOMAIN("Domain"),
      QUERY("Query", IconResources.QUERY_ICON),
      STATUS("Status"),
      USER("User");

      private final Icon icon;
      private final String label;

      private FilterType(String label) {
         this(label, null);
      }

      private FilterType(String label, Icon icon) {
         this.icon = icon;
         this.label = label;
      }

      public Icon getIcon() {
         return this.icon;
      }

      @Override
      public String toString() {
         return this.label;
      }
   }
}
