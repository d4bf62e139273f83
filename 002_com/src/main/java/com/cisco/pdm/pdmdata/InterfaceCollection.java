/*
 * Keeps switch-port configurations in a sorted keyed collection and answers lookups over them:
 * ports carrying a given VLAN, default-access ports and the first trunk port. The
 * getInterfaceNames overloads chain getByVlan into joinInterfaceNames to build a comma-separated
 * list of names. generateUpdateDeltas overrides the collection's delta pass. It writes changes for
 * access ports as it meets them and holds back a non-access port until the end, so access-port
 * commands precede trunk commands.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.KeyedCollection.CollectionEnumerator;

import java.util.Iterator;
import java.util.Vector;

public class InterfaceCollection extends SortedCollection<SwitchportConfig>
{
   public InterfaceCollection(ConfigObject parent)
   {
      super(parent);  
   }
   
   public ConfigObject getConfigFor(SwitchportConfig item)
   {
      return addObject(item);
   }
   
   /*
    * Takes the VLAN as a string.
    */
   public Vector<SwitchportConfig> getByVlan(String value)
   {
      // A null or empty string becomes -1. The text is trimmed first, and anything that is not an
      // integer makes parseInt throw NumberFormatException.
      int vlan = -1;
      if (null != value && value.length() > 0)
      {
         vlan = Integer.parseInt(value.trim());
      }
      return getByVlan(vlan);
   }

   public Vector<SwitchportConfig> getByVlan(int iVlan)
   {
      CollectionEnumerator sEnum = getValueEnumeration();
      // Stays null until the first match, so a VLAN that no port carries yields null, not an empty
      // Vector.
      Vector<SwitchportConfig> vResultSet = null;

      while ( sEnum.hasMoreElements() )
      {
         SwitchportConfig iFace = (SwitchportConfig)sEnum.nextElement();
         
         int [] aVlans = null;
         // An access port is matched on its single access VLAN and any other port on its VLAN
         // array, which may be null. Example: VLAN 10 matches an access port on 10 and a trunk
         // with {1, 10}.
         if ( iFace.isAccess() )
         {
            aVlans = new int[1];
            aVlans[0] = iFace.getAccessVlan();
         }
         else
         {
            aVlans = iFace.getVlans(); 
         }

         for ( int i=0; null != aVlans && i<aVlans.length; i++ )
         {
            if ( iVlan==aVlans[i] )
            {
               if ( null == vResultSet )
               {
                  vResultSet = new Vector<SwitchportConfig>(1);
               }
               vResultSet.add(iFace);
            }
         }
      }
       return vResultSet;
   }
   
   public Vector getAccessPorts() 
   {
      CollectionEnumerator sEnum = getValueEnumeration();
      Vector vAccessPorts = new Vector();
      
      while ( sEnum.hasMoreElements() )
      {
         SwitchportConfig iFace = (SwitchportConfig)sEnum.nextElement();
         // Only ports for which isDefaultAccess is true are collected; the result is empty, not
         // null, when none qualify.
         if (iFace.isDefaultAccess()) 
         {
            vAccessPorts.add(iFace);            
         }         
      }
      return vAccessPorts;
   }
   
   public SwitchportConfig getTrunkInterface() 
   {
      CollectionEnumerator sEnum = getValueEnumeration();
      
      while ( sEnum.hasMoreElements() )
      {
         SwitchportConfig iFace = (SwitchportConfig)sEnum.nextElement();
         // The first trunk port in enumeration order wins; the method returns null if there is
         // none.
         if ( iFace.getMode() == SwitchportConfig.MODE_TRUNK ) 
         {
            return iFace;            
         }         
      }
      return null;
   }
   

   //
   // turns the getByVlan method into a string of names
   //
   public String getInterfaceNames(int iVlan)
   {
      return ( joinInterfaceNames(getByVlan(iVlan)) );
   }

   //
   // same, with the VLAN given as a string
   //
   public String getInterfaceNames(String sVlan)
   {
      return( joinInterfaceNames(getByVlan(sVlan)) );
   }
   
   public String joinInterfaceNames(Vector<SwitchportConfig> vIface) {
      String sNames = "";
      boolean bFirst = true;
      // Null entries are skipped without a separator, and a null or empty Vector gives "".
      // Example: ports Fa0/1 and Fa0/2 give "Fa0/1, Fa0/2".
      for (int i=0; vIface!=null && i<vIface.size(); i++) {
         SwitchportConfig iFace = vIface.get(i);

         if (iFace != null) {
            if (false == bFirst) {
               sNames += ", ";
            }
            else {
               bFirst = false;
            }
            sNames += iFace.getInterfaceName();
         }
      }
      return sNames;
   }
   
   @Override
   public void generateUpdateDeltas(KeyedCollection mcOld, Vector lines)
   {
      String keyIter;
      ConfigObject last = null;
      ConfigObject oldLast = null;
      ConfigObject newI;
      ConfigObject oldI;

      for (Iterator I = entries.keySet().iterator(); I.hasNext(); )
      {
         oldI = null;
         keyIter = (String)I.next();
         newI = get(keyIter);         
         
         // A null old collection makes every entry count as new, and a null old object is passed
         // to generateDelta.
         if ( null != mcOld )
         {
            oldI = mcOld.get(keyIter);
         }

         // Entries that exist in the old collection and are unmodified produce no lines.
         if ( oldI==null || newI.isModified() )
         {
            // we want to do access ports before trunk config
            //
            if (((SwitchportConfig)newI).isAccess()) {
               newI.generateDelta(oldI, lines);
            }
            else {
               // A non-access port is only remembered here, together with its old counterpart, and
               // its delta is generated after the loop.
               last = newI;
               oldLast = oldI;
            }
         }
      }
      
      // Runs last so its trunk commands follow every access-port command written above.
      if (null != last)
      {
         last.generateDelta(oldLast, lines);
      }
   }
}
