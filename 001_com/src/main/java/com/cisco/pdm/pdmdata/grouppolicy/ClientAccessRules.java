/*
 * Holds a group policy's client access rules in a typed table whose entries are keyed by priority,
 * and writes them out as delta commands. The setting is either inherited or owns its own table.
 * addRule replaces an inherited value with a new empty table before it adds anything. Each rule
 * takes this setting's mode command, through addRule or setRuleModes, before any command is
 * generated. generateDelta either removes the original's rules or diffs the two tables, and
 * toCliString is not used for output.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the container for the client-access-rule command sequence.
 * Rules are kept in a table keyed by priority; an empty table is
 * written as <b>client-access-rule none</b>.
 **/
public class ClientAccessRules extends Setting {
	
	public static final int MAX_RULES = 25;

  
   public ClientAccessRules() {
        super("client-access-rule");

  }
  
   public ClientAccessRule getRule(int index) {
	   // The table is keyed by the string form of the index, so getRule(3) looks up the entry "3".
	   return (ClientAccessRule) ((TypedRepository) getValue()).getEntry(""+index);
   }
   
   @Override
   public void resetModified() {
         super.resetModified();

         // Inherited or empty values have no table of their own, so the reset does not cascade.
         if (isInherited() || getValue() == null) return;
         ((ConfigObject) getValue()).resetModified();
  }
   
   @Override
   public Object clone() {
         ClientAccessRules thisClone = (ClientAccessRules) super.clone();
         if (!isInherited() && getValue() != null) {
               // The clone gets its own copy of the table, owned by the clone, so changes to the
               // clone's rule table do not go through the original's table object.
               TypedRepository rules = (TypedRepository) ((TypedRepository) getValue()).clone();
               rules.setOwner(thisClone);
               thisClone.setRawValue(rules);
        }

        return thisClone;
   }
   
   /**
    * Returns a table that has no owner; initRuleTable is the variant that attaches the table to
    * this setting.
    */
   public static TypedRepository createRuleTable() {
	   return new TypedRepository(new ClientAccessRule().getClass());
   }
   
   public void initRuleTable() {
         TypedRepository rules = new TypedRepository(new ClientAccessRule().getClass());

         rules.setOwner(this);
         storeValue(rules);
  }
   
   public void addRule(ClientAccessRule rule) {
         // Adding to an inherited value first stores a new empty table, so the inherited rules are
         // not carried into this policy's own list.
         if (isInherited()) initRuleTable();
         TypedRepository tbl = (TypedRepository) getValue();
         // The check runs before each add, so with MAX_RULES at 25 the 26th addRule call throws.
         if (tbl.getEntryCount() == MAX_RULES) {
              throw new  IllegalAccessError("ClientAccessRuleTable exceeds maximum entries.");
        }
         rule.setModeCommand(getModeCommand());
         tbl.addItem(rule);
  }
   
   public KeyedCollection getRuleTable() {
        return (TypedRepository) getValue();
  }
   
   public void setRuleTable(TypedRepository rules) {
         storeValue(rules);
  }
 
   @Override
   public void generateDelta(ConfigObject orig, Vector deltas) {
               if (orig != null && !(orig instanceof ClientAccessRules)) {
                    throw new IllegalArgumentException();
             }

              // At this point orig is either null or a ClientAccessRules. An inherited value with
              // no original produces no commands.
              if (orig == null && isInherited()) return;
              if (this.equals(orig)) return;
              ClientAccessRules oldRules = (ClientAccessRules) orig;

              setRuleModes(); // ensure child items inherit their modecommand.
              if (oldRules != null) oldRules.setRuleModes();
              if (isInherited()) {
                    // This branch is reached only when orig is non-null. If the original table is
                    // empty, the negated "none" form is written. Otherwise every old rule is
                    // deleted.
                    if (((TypedRepository) oldRules.getValue()).hasNoEntries()) { // no rules to remove
                         appendLine(deltas, "no " + labelPrefix + " none");
                  } else      // remove all rules from empty table in inherited value
                         ((TypedRepository) oldRules.getValue()).generateDelete(deltas);
             } else {
                   TypedRepository oldTable = null;
                   // An inherited original has no table to diff against, so the new table is
                   // compared with null and all its rules are written.
                   if (oldRules != null && !oldRules.isInherited()) {
                         oldTable = (TypedRepository) oldRules.getValue();
                  }
                   ((TypedRepository) getValue()).generateDelta(oldTable, deltas);
                   // An empty own table is written as the label followed by "none".
                   if (((TypedRepository) getValue()).hasNoEntries()) { // this will remove existing rules
                         this.appendLine(deltas, labelPrefix + " none");
                  }
            }
  }

	
	/*
     * Use the generateDelta method above for specialized generates and policy changes.
     */
   @Override
   public String toCliString() {
         return ""; // dummy value; use generateDelta to construct delta from configuration
   }
   
   private void setRuleModes() {
         if (isInherited()) return;

         TypedRepository rules = (TypedRepository) getValue();
        // Copies this setting's mode command to every rule, so the rules write their commands in
        // the same mode as this setting.
        for (Enumeration iter = rules.getValueEnumeration(); iter.hasMoreElements();) {
              ((ConfigObject) iter.nextElement()).setModeCommand(getModeCommand());
       }
        return;
  }
}
/* EOF */
