/*
 * Holds one virtual sensor's settings copied from a map entry: its name, description, signature
 * definition and event action rules, the physical interfaces it uses as SubinterfaceRef objects,
 * and its logical interface values. loadFromConfig fills every field from the entry and replaces
 * both lists. The add methods and setters change only this object, not the entry. clone rebuilds
 * both lists for the copy. equals compares the four strings and both lists in order, so two
 * sensors listing the same interfaces in a different order are unequal.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Iterator;
import java.util.Vector;

/**
 * Configuration information for a Virtual Sensor
 * 
 * @see PhysicalInterfaceConfig
 */
public class VirtualSensorConfig extends IDSObject {

   /**
    * Key of the interface name inside each physical-interface entry.
    */
   public static final String NAME = "name";
   /**
    * Key of the optional subinterface number inside the same entry.
    */
   public static final String SUBINTERFACE_NUMBER = "subinterface-number";
   public static final String NAME_ATTRIBUTE = "name";


   /**
    * The map entry's value, also returned as the object key.
    */
   private String virtualSensorName;
   private String description;
   private String signatureDefinition;
   private String eventActionRules;
   
   /**
    * A vector of SubinterfaceRef objects. Each one prints
    * in the following form:
    * [Subinterface_Name] [period] [Subinterface_Number]
    * where [period] will not be present for Subinterface_Number is "0".
    */   
   private Vector subinterfaces = new Vector();
   /**
    * Values of the entry's logical-interface set in iteration order; clone and
    * containsLogicalInterface read them through toString.
    */
   private Vector logicalInterfaces = new Vector();
   
   public VirtualSensorConfig() {
      super();
   }
   
   public VirtualSensorConfig(IDSObject owner) {
      super(owner);
   }

   /**
    * The description, event-action-rules and signature-definition items must exist as variable
    * items under "virtual-sensor/"; if one is missing, getValue is called on null and throws
    * NullPointerException.
    */
   public void loadFromConfig(MapData.MapEntry e) {
      
      virtualSensorName = e.getValue();
      
      description = ((VariableItem)e.findItem("virtual-sensor/description")).getValue();
      eventActionRules = ((VariableItem)e.findItem("virtual-sensor/event-action-rules")).getValue();
      signatureDefinition = ((VariableItem)e.findItem("virtual-sensor/signature-definition")).getValue();
      
      // Both lists are replaced rather than cleared, so a Vector obtained earlier from
      // getSubinterfaces keeps its old contents.
      subinterfaces = new Vector();   
      SchemaItem interfaceListItem = e.findItem("virtual-sensor/physical-interface");
      if( interfaceListItem != null ) {
          // The physical-interface item is cast to KeyedSet; the name and number of each key entry
          // are read only when they are variable items.
          Iterator ip = ((KeyedSet)interfaceListItem).iterator2(); 
          while(ip.hasNext()) {
             String nameValue = null;
             String subinterfaceNumberValue = null;
             KeyedSet.KeyEntry ke = (KeyedSet.KeyEntry) ip.next();

             SchemaItem nameItem = ke.findItem(NAME);
             if(nameItem instanceof VariableItem) {
                 nameValue = ((VariableItem)nameItem).getValue();
             }
             
             SchemaItem subifNumItem = ke.findItem(SUBINTERFACE_NUMBER);
             if(subifNumItem instanceof VariableItem) {
                 subinterfaceNumberValue = ((VariableItem)subifNumItem).getValue();
             }
             
             // Entries without a name are dropped, and a missing number becomes "0", e.g. name
             // "eth1" with no number is stored as ("eth1", "0") and prints as "eth1".
             if(nameValue != null) {
               // the subinterface is treated as 0 and
               // not as "null" when the subinterface is not configured
               SubinterfaceRef subIntfRef = null;
               
               if (subinterfaceNumberValue != null) {
                  subIntfRef = new SubinterfaceRef(nameValue, subinterfaceNumberValue);
               } else {
                  subIntfRef = new SubinterfaceRef(nameValue, "0");
               }

               // Add subinterface reference to subinterfaces Vector.
               subinterfaces.addElement(subIntfRef);
             }
          }         
      }
      logicalInterfaces = new Vector();
      SchemaItem logicalIntfItem = e.findItem("virtual-sensor/logical-interface");
      if( logicalIntfItem != null ) {
          Iterator lip = ((KeyedSet)logicalIntfItem).iterator2();
          while(lip.hasNext()) {
              KeyedSet.KeyEntry lke = (KeyedSet.KeyEntry)lip.next();
              logicalInterfaces.addElement(lke.getValue());
          }
      }
   }
   
   public String getVirtualSensorName() {
      return virtualSensorName == null ? "" : virtualSensorName;
   }
   
   /**
    * Returns the argument it was given; a null stays null here, while the getter reports it as "".
    */
   public String setVirtualSensorName(String virtualSensorName) {
      this.virtualSensorName = virtualSensorName;
      return virtualSensorName;
   }

   public String getDescription() {
      return description == null ? "" : description;
   }
   
   public void setDescription(String description) {
      this.description = description;
   }

   public String getEventActionRules() {
      return eventActionRules == null ? "" : eventActionRules;
   }
  
   
   public String getSignatureDefinition() {
      return signatureDefinition == null ? "" : signatureDefinition;
   }

   /**
    * Returns the live vector, so changes made by the caller alter this object.
    */
   public Vector getSubinterfaces() {
      return subinterfaces;
   }

   public Vector getLogicalInterfaces() {
       return logicalInterfaces;
   }   

   /**
    * Unlike getVirtualSensorName, this returns null before a name is loaded or set.
    */
   public String getObjectKey() {
      return virtualSensorName;
   }
   
   public Object clone() {
      // Both vectors are rebuilt after super.clone, so the copy gets new Vector objects; each
      // SubinterfaceRef is recreated from its getters, which turn a null name into "" and a null
      // number into "0".
      VirtualSensorConfig result = (VirtualSensorConfig) super.clone();
      
      // Make a copy of subinterfaces vector.
      result.subinterfaces = new Vector();            
      for (int i=0; i<subinterfaces.size(); i++) {
         SubinterfaceRef subIntfRef = (SubinterfaceRef) subinterfaces.get(i);
         SubinterfaceRef newSubIntfRef 
            = new SubinterfaceRef(subIntfRef.getInterfaceName(), subIntfRef.getSubinterfaceNumber());
         result.subinterfaces.addElement(newSubIntfRef);
      }

      // Make a copy of logicalInterfaces vector.
      result.logicalInterfaces = new Vector();
      for (int j=0; j<logicalInterfaces.size(); j++) {
          // Logical interfaces are copied as their toString values.
          result.logicalInterfaces.addElement(logicalInterfaces.get(j).toString());
      }

      return result;
   }
   
   public boolean equals(Object obj) {
      if(obj == null || !(obj instanceof VirtualSensorConfig)) {
         return false;
      } else {
         VirtualSensorConfig other = (VirtualSensorConfig)obj;

         boolean bequals = InputValidator.objectsEqual(virtualSensorName, other.virtualSensorName)
            && InputValidator.objectsEqual(description, other.description) 
            && InputValidator.objectsEqual(signatureDefinition, other.signatureDefinition)
            && InputValidator.objectsEqual(eventActionRules, other.eventActionRules);

         if (!bequals) {
             return false;
         } else {
            // The sizes are checked first, so the index loops below never run past the shorter
            // list.
            if (subinterfaces.size() != other.subinterfaces.size() || logicalInterfaces.size() != other.logicalInterfaces.size()) 
                return false;
            else {
               int size = subinterfaces.size();
               for (int i=0; i<size; i++) {
                  SubinterfaceRef thisSubIntfRef = (SubinterfaceRef) subinterfaces.get(i);
                  SubinterfaceRef otherSubIntfRef = (SubinterfaceRef) other.subinterfaces.get(i);
                  // Compared through the getters, so a null name equals "" and a null number
                  // equals "0".
                  if(!InputValidator.objectsEqual(thisSubIntfRef.getInterfaceName(), otherSubIntfRef.getInterfaceName())
                     || !InputValidator.objectsEqual(thisSubIntfRef.getSubinterfaceNumber(), otherSubIntfRef.getSubinterfaceNumber())) {
                     return false;
                  }
               }
               
               int lsize = logicalInterfaces.size();
               for (int j=0; j<lsize; j++) {
                   if(!InputValidator.objectsEqual(logicalInterfaces.elementAt(j), other.logicalInterfaces.elementAt(j))) {
                       return false;
                   }
               }
               return true;
            }
         }
      }
   }
   
   /**
    * Matches by interface name only, ignoring the number; interfaceNameToCheck must be non-null.
    */
   public boolean containsSubinterface (String interfaceNameToCheck) {
      String s = null;
      
      for (int i=0; i<subinterfaces.size(); i++) {
         SubinterfaceRef subIntfRef = (SubinterfaceRef) subinterfaces.get(i);
         if (interfaceNameToCheck.equals(subIntfRef.getInterfaceName()))
            return true;
      }      
   
      return false;
   }
   
   
   /**
    * Name and number must both match as strings, e.g. ("eth1", "0") matches a ref loaded without a
    * number, while "00" does not.
    */
   public boolean containsSubinterfaceNumber (String interfaceName, String subinterfaceNumber) {
      String s = null;
      for (int i=0; i<subinterfaces.size(); i++) {
         SubinterfaceRef subIntfRef = (SubinterfaceRef) subinterfaces.get(i);
         if ( (interfaceName.equals(subIntfRef.getInterfaceName()))
            && (subinterfaceNumber.equals(subIntfRef.getSubinterfaceNumber())) ) {
            return true;
         }
      }
      return false;
   }
   
   public boolean containsLogicalInterface(String intf) {
       for (int i=0; i<logicalInterfaces.size(); i++) {
           if(intf.equals(logicalInterfaces.get(i).toString())) {
               return true;
           }
       }         
       return false;
   }

   /**
    * Appends without checking for duplicates, and stores the number exactly as given.
    */
   public void addSubinterface(String interfaceName, String subinterfaceNumber) {
      SubinterfaceRef sub = new SubinterfaceRef(interfaceName, subinterfaceNumber);
      subinterfaces.addElement(sub);
   }
   
   public void addLogicalInterface(String intf) {
       logicalInterfaces.addElement(intf);
   }

   /**
    * An inner, non-static class, so each instance belongs to an enclosing VirtualSensorConfig; the
    * field defaults apply only until the constructor assigns its arguments.
    */
   public class SubinterfaceRef {
      String interfaceName = "";
      String subinterfaceNumber = "0";
      
      /**
       * Constructor with init parameters.
       * 
       * @param interfaceName Name of the interface.
       * @param subinterfaceNumber Subinterface ID.
       */
      public SubinterfaceRef(String interfaceName, String subinterfaceNumber) {
         // Init fields.
         this.interfaceName = interfaceName;
         this.subinterfaceNumber = subinterfaceNumber;
      }
      
      /**
       * Getter for interfaceName property.
       * 
       * @return Interface name.
       */
      public String getInterfaceName() {
         if(interfaceName == null) { return ""; } else { return interfaceName; }
      }
      
      /**
       * Getter function for subinterfaceNumber property.
       * 
       * @return Subinterface number.
       */
      public String getSubinterfaceNumber() {
         if (subinterfaceNumber == null) { return "0"; } else { return subinterfaceNumber; }
      }
      
      /**
       * Setter function for interfaceName property.
       * 
       * @param interfaceName Interface name.
       */
      public void setInterfaceName(String interfaceName) {
         this.interfaceName = interfaceName;
      }
      
      /**
       *  Setter function for subinterfaceNumber property.
       *  
       *  @param subinterfaceNumber Subinterface number.
       */
      public void setSubinterfaceNumber(String subinterfaceNumber) {
         this.subinterfaceNumber = subinterfaceNumber;
      }
      
      /**
       * Overridden String() method to provide interface name with subinterface ref.
       * 
       * @return Subinterface reference as [Name].[Number] pair.
       */
      public String toString() {
         String returnString = "";
         // A number of "0" prints the name alone, otherwise the name, a dot and the number, e.g.
         // ("eth1", "2") prints "eth1.2".
         if (getSubinterfaceNumber().equals("0")) {
            returnString = interfaceName;
         } else {
            returnString = interfaceName + "." + subinterfaceNumber;
         }
         
         return returnString;
      }
   }   
   
   public void generateDelete() throws Exception {
   }

   public void generateDelta(IDSObject objFinal) throws Exception {
   }
   
}
