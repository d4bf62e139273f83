package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Holds one AccessList per interface name. Lists are created on first use and stay in the
 * container even after their last rule is removed.
 */
public class AccessListConfig extends ElementContainer
{
   /**
    * Create a new Access List container.
    *
    * @param parent The owner of this container.
    */
   public AccessListConfig(ValidatorBase parent)
   {
      super(parent);
   }

   /**
    * Add a new rule. This is a convenience method that passes all the
    * data to the constructor for an IcmpRule.
    *
    * @param interfaceName The access list name, which is the same as the
    *                      interface name.
    * @param protocol The rule's protocol.
    * @param type The rule's type.
    * @param fromAddress The rule's address.
    * @param subnet The rule's subnet mask.
    * @return The 0-based index at which the rule was added.
    * @see #addRule
    */
   public int appendRule(String interfaceName, String protocol, String type,
                         IpAddress fromAddress, SubnetMask subnet)
   {
      // The returned index is the position within that interface's list, not within this
      // container.
      return addRule(new IcmpRule(interfaceName, protocol, type, fromAddress, subnet));
   }

   /**
    * Add the specified rule to the end of the correct list of rules for
    * the interface of the rule. If there is no list of rules for this
    * interface, create it.
    * <p>
    * Rules are added to an AccessList corresponding to the appropriate
    * interface. If the AccessList does not exist, it is
    * automatically created, and is added to this collection.
    * </p>
    *
    * @param rule The new rule to add.
    * @return The 0-based index at which the rule was added.
    * @see #appendRule
    */
   public int addRule(IcmpRule rule)
   {
      // A null rule is rejected with IllegalArgumentException; removeRule instead ignores null.
      if (rule != null && rule instanceof IcmpRule)
      {
         // This may create and add a new AccessList if the rule's interface has none yet.
         AccessList list = getAccessList(rule.getInterfaceName());
         list.addEntry(rule);
         // This is the position of the appended rule, e.g. 2 when it is the third rule for that
         // interface.
         return list.getEntries().size() - 1;
      }
      else
      {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Replace the first rule that matches oldRule with the new one.
    * This is useful when the order of the rules is being preserved.
    *
    * @param oldRule The rule to look for (should pass the "equals" test).
    * @param newRule The new rule to use in place of oldRule.
    * @see #insertRule
    */
   public void replaceRule(IcmpRule oldRule, IcmpRule newRule)
   {
      // In effect both rules must be non-null; otherwise IllegalArgumentException is thrown.
      if ((newRule == null && oldRule == null
         || oldRule instanceof IcmpRule) && newRule instanceof IcmpRule)
      {
         // The list is chosen by newRule's interface, and oldRule is looked up only there. A miss
         // gives -1, which Vector.setElementAt rejects with ArrayIndexOutOfBoundsException.
         AccessList list = getAccessList(newRule.getInterfaceName());
         int nPos = list.entries.indexOf(oldRule);
         list.setEntry(newRule, nPos);
      }
      else
      {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Insert the specified rule before or after the first rule that matches
    * oldRule. This is useful when the order of the rules is being preserved.
    *
    * @param oldRule The rule to look for (should pass the "equals" test).
    * @param newRule The new rule to insert before or after oldRule.
    * @param before if true insert before oldRule, otherwise insert after.
    * @see #replaceRule
    */
   public void insertRule(IcmpRule oldRule, IcmpRule newRule, boolean before)
   {
      if (newRule != null && newRule instanceof IcmpRule)
      {
         AccessList list = getAccessList(newRule.getInterfaceName());
         // A missing oldRule gives -1. Then "before" makes Vector.insertElementAt throw, while
         // "after" inserts at index 0.
         int nPos = list.entries.indexOf(oldRule);
         if (before)
            list.insertEntry(newRule, nPos);
         else
            list.insertEntry(newRule, nPos + 1);
      }
      else
      {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Remove the rule which corresponds to the specified items.
    * Implemented as a convenience. Calls removeRule(IcmpRule).
    *
    * @param interfaceName the name of the interface
    * @param protocol the rule's protocol
    * @param type the rule's type
    * @param fromAddress the rule's address
    * @param port the rule's subnet mask
    * @see #removeRule(IcmpRule)
    */
   public void removeRule(String interfaceName, String protocol, String type,
                          IpAddress fromAddress, SubnetMask port)
   {
      // The probe rule only needs to be equal to the stored one, since removal goes through
      // Vector.removeElement and equals.
      removeRule(new IcmpRule(interfaceName, protocol, type, fromAddress, port));
   }

   /**
    * Remove the first rule that corresponds to the specified rule
    * from the appropriate access list.
    * If the AccessList from which the rule is removed is empty, it is not
    * deleted from the vector of AccessList objects.
    *
    * @param rule the rule to remove
    */
   public void removeRule(IcmpRule rule)
   {
      // A null rule is silently ignored.
      if (rule != null)
      {
         // If the interface has no list yet, getAccessList first adds an empty one, so a removal
         // can grow the container.
         getAccessList(rule.getInterfaceName()).removeEntry(rule);
      }
   }

   /**
    * Get a reference to an AccessList. If the list does not already exist,
    * create it. All new Access lists are added to this collection.
    *
    * @param interfaceName the name of the interface
    * @return The new or existing access list.
    */
   public AccessList getAccessList(String interfaceName)
   {
      // Linear search by name; the first match wins. Every element must be an AccessList for the
      // cast below.
      AccessList list = null;
      AccessList cmp;
      int size = this.size3();

      for (int i = 0; i < size; i++)
      {
         cmp = (AccessList) get(i);
         // equalsNullSafe lets a null interface name match a list stored with a null name.
         if (cmp != null && equalsNullSafe(cmp.getName(), interfaceName))
         {
            list = cmp;
            break;
         }
      }
      if (list == null)
      {
         // This container is both owner and parent of the new list.
         list = new AccessList(this, this, interfaceName);
         add(list);
      }
      return list;
   }

   /**
    * Determine if this rule exists.
    * This is implemented as a linear search on the rules
    * that apply to the interface.
    *
    * @param interfaceName the name of the interface
    * @param protocol the rule's protocol
    * @param type the rule's type
    * @param fromAddress the rule's address
    * @param port the rule's subnet mask
    */
   public boolean hasRule(String interfaceName, String protocol,
                          String type, IpAddress fromAddress, SubnetMask port)
   {
      IcmpRule rule = new IcmpRule(interfaceName, protocol, type, fromAddress, port);
      // A lookup for an unknown interface adds an empty AccessList as a side effect.
      AccessList list = getAccessList(interfaceName);
      return list.getEntries().contains(rule);
   }

   /**
    * Collect the "diffs" between this object and another one. In manual
    * commit mode the diffs are wrapped in access-list mode commands.
    *
    * @param oldOne The other object to use as the base.
    * @param messages The collection of diffs between the two objects.
    * @see ElementContainer#diffAgainst
    */
   public void diffAgainst(ValidatorBase oldOne, Vector messages)
   {
      // The old object must be a non-null AccessListConfig, and this container must not report
      // isNestedInParent().
      if (oldOne == null || !(oldOne instanceof AccessListConfig)
         || isNestedInParent())
      {
         throw new IllegalArgumentException();
      }
      else
      {
         // Unlike ObjectGroup, the manual-commit wrapper is emitted even when the lists produce no
         // diffs. The order mode, diffs, commit, auto-commit must hold.
         boolean manCommit = getParentNode().supportsManualCommit();
         if (manCommit)
            FirewallUtils.addEntry(messages, "access-list mode manual-commit");
         super.diffAgainst(oldOne, messages);
         if (manCommit)
         {
            FirewallUtils.addEntry(messages, "access-list commit");
            FirewallUtils.addEntry(messages, "access-list mode auto-commit");
         }
      }
   }

   /**
    * A name-based collection of rules.
    */
   public static class AccessList extends ValidatorBase
   {
      /**
       * The rule container.
       */
      private Vector entries;
      /**
       * The list's name, which is the interface name.
       */
      private String name;
      /**
       * The owner of this AccessList.
       */
      private final AccessListConfig owner;

      /**
       * @param theOwner The owner of this List.
       * @param parent The parent.
       * @param interfaceName The name of this AccessList.
       */
      public AccessList(AccessListConfig theOwner, ValidatorBase parent, String interfaceName)
      {
         // Entries start empty. Null entries can be stored, which is why resetModified, equals and
         // clone skip or carry nulls.
         super(parent);
         owner = theOwner;
         name = interfaceName;
         entries = new Vector();
      }

      /**
       * Accessor for the Vector of entries.
       * @return The Vector of entries.
       */
      public Vector getEntries()
      {
         return entries;
      }

      /**
       * Accessor for the list name, which is the name of the interface
       * the list belongs to.
       * @return The name of this access list.
       */
      public String getName()
      {
         return name;
      }

      /**
       * Insert the specified entry into the list at the specified position.
       * Validate the object's correctness for insertion in the collection.
       *
       * @param icmpRule the entry to insert
       * @param atPos the index at which to insert the rule
       */
      public void insertEntry(IcmpRule icmpRule, int atPos)
      {
         // Null passes this check and is stored. The parameter type already guarantees any
         // non-null value is an IcmpRule.
         if (icmpRule == null || icmpRule instanceof IcmpRule)
         {
            // ALWAYS validate object before storage in a container.
            entries.insertElementAt(icmpRule, atPos);
            // Owners are told after the vector has changed.
            propagateModified();
         }
         else
         {
            throw new IllegalArgumentException();
         }
      }

      /**
       * Add a new rule to the end of this AccessList. Return the index
       * at which it was added.
       *
       * @param icmpRule The rule to be added.
       */
      public int addEntry(IcmpRule icmpRule)
      {
         if (icmpRule == null || icmpRule instanceof IcmpRule)
         {
            // ALWAYS validate object before storage in a container.
            entries.addElement(icmpRule);
            propagateModified();
            // The appended entry is always last, so the index is size - 1.
            return entries.size() - 1;
         }
         else
         {
            throw new IllegalArgumentException();
         }
      }

      /**
       * Replace the entry found at the specified position in the list.
       * Validate the object's correctness for insertion in the collection.
       *
       * @param icmpRule the entry to insert
       * @param atPos the index at which to insert the rule
       */
      protected void setEntry(IcmpRule icmpRule, int atPos)
      {
         if (icmpRule == null || icmpRule instanceof IcmpRule)
         {
            // ALWAYS validate object before storage in a container.
            entries.setElementAt(icmpRule, atPos);
            propagateModified();
         }
         else
         {
            throw new IllegalArgumentException();
         }
      }

      /**
       * Remove the specified entry from the list.
       * Validate the object's correctness for deletion from the collection.
       *
       * @param icmpRule the rule to be removed
       */
      public void removeEntry(IcmpRule icmpRule)
      {
         if (icmpRule == null || icmpRule instanceof IcmpRule)
         {
            // Only the first equal entry is removed. A miss changes nothing but still propagates a
            // modified event.
            entries.removeElement(icmpRule);
            propagateModified();
         }
         else
         {
            throw new IllegalArgumentException();
         }
      }

      /**
       * Reset isModified() state to false recursively.
       *
       * @see ValidatorBase#resetModified
       */
      public void resetModified()
      {
         // This list is reset first, then each rule; null slots are skipped.
         super.resetModified();
         int size = entries.size();
         for (int i = 0; i < size; i++)
         {
            IcmpRule item = (IcmpRule) entries.elementAt(i);
            if (item != null)
               item.resetModified();
         }
      }

      /**
       * Do deep compares.
       *
       * @param what the thing to compare to
       * @return true if equal.
       */
      public boolean equals(Object what)
      {
         // Equality is order-sensitive: same rules in the same positions, plus equal names.
         if (what == null || !(what instanceof AccessList))
         {
            return false;
         }
         if (!super.equals(what))
         {
            return false;
         }
         AccessList cmp = (AccessList) what;
         if (entries.size() != cmp.entries.size())
         {
            return false;
         }
         int size = entries.size();
         for (int i = 0; i < size; i++)
         {
            // Edge case on compare of null items is handled by the
            // equalsNullSafe utility.
            if (!equalsNullSafe(entries.elementAt(i), cmp.entries.elementAt(i)))
            {
               return false;
            }
         }
         // Compare the interface name.
         if (!equalsNullSafe(name, cmp.name))
            return false;
         return true;
      }

      /**
       * Do a deep clone. We contain IcmpRule objects.
       *
       * @return the clone
       */
      public Object clone()
      {
         // super.clone() would leave the clone sharing this entries vector, so it is replaced
         // below.
         AccessList cl = (AccessList) super.clone();
         IcmpRule rule;

         // Reset our container.
         cl.entries = new Vector();

         // Clone our rules and set the corresponding parents.
         int i;
         int size = entries.size();
         for (i = 0; i < size; i++)
         {
            rule = (IcmpRule) entries.elementAt(i);
            IcmpRule clntRule = null;
            if (rule != null)
            {
               // Each clone is reparented to the new list so it no longer points at the original.
               // Null slots stay null to keep positions aligned.
               clntRule = (IcmpRule) rule.clone();
               clntRule.setParent2(cl);
            }
            // Add the new clone.
            cl.entries.addElement(clntRule);
         }
         return cl;
      }

       /**
        * Does nothing; the changes of this list are produced by diffAgainst.
        *
        * @param msgV not used
        */
        public void collectChanges(Vector msgV)
        {
        }

      /**
       * Generate "diffs" for the list.
       * <p>
       * Both lists are walked in step. Matching rules are skipped; an old
       * rule that does not match the current new rule is deleted. Old rules
       * left over are deleted, then new rules left over are added.
       * </p>
       *
       * @param oldAccess OLD access list
       * @param changes List of changes (This is passed back up to
       * be "merged" with the changes from other objects.)
       */
      public void diffAgainst(ValidatorBase oldAccess, Vector changes)
      {
         // A null old list is allowed and treated as empty, so every current rule is emitted as
         // new.
         if (oldAccess != null && !(oldAccess instanceof AccessList))
         {
            throw new IllegalArgumentException();
         }
         else
         {
            int oldSize = 0;
            int newSize;
            int oldI = 0;
            int iNewRule = 0;
            Vector newRules;
            AccessList oldAccessList = null;
            IcmpRule nullRule;
            IcmpRule newRule;
            ValidatorBase nullItem = null;


            // When oldAccess is null, oldSize stays 0, so the loops below never touch
            // oldAccessList.
            if (oldAccess != null)
            {
               oldAccessList = (AccessList) oldAccess;
               oldSize = oldAccessList.entries.size();
            }
            newRules = entries;
            newSize = newRules.size();

            // Go through the rules.
            while (oldI < oldSize && iNewRule < newSize)
            {
               // Example: old [A,B,C], new [A,C]. A matches, B is deleted, C matches. Old [A,B],
               // new [B,A] deletes A, matches B, then re-adds A.
               nullRule = (IcmpRule) oldAccessList.entries.elementAt(oldI);
               newRule = (IcmpRule) entries.elementAt(iNewRule);
               if (newRule.equals(nullRule))
               {
                  oldI++;
                  iNewRule++;
               }
               else
               {
                  // Assume our old list has real rules.
                  nullRule.collectChanges(changes);
                  oldI++;
               }
            }

            // Process all remaining rules whether new or old.
            // Guarantee that we delete rules first.
            // For the old list, clear out all the remaining ones.
            for (; oldI < oldSize; oldI++)
            {
               nullRule = (IcmpRule) oldAccessList.entries.elementAt(oldI);
               nullRule.collectChanges(changes);
            }

            // For the current new list, take the rest to NEW.
            for (; iNewRule < newSize; iNewRule++)
            {
               newRule = (IcmpRule) newRules.elementAt(iNewRule);
               // A null old item is passed because a leftover rule has no counterpart in the old
               // list.
               newRule.diffAgainst(nullItem, changes);
            }
         }
      }
   }
}
