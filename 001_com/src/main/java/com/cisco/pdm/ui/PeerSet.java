/*
 * Sorted set of interfaces, ordered by name and then VLAN id. The constructor gathers candidate
 * interfaces and a set of names already taken, then removes every candidate whose base name is in
 * that set. removeByName and removeSubinterface drop single entries afterwards.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class PeerSet extends TreeSet<InterfaceBase> {
   public PeerSet(ManagerApplet context, boolean multimode) {
      // Equal names are ordered by VLAN id: two entries named "eth0" with ids 10 and 20 compare as
      // 10 - 20 = -10, so both stay in the set. Null entries throw IllegalArgumentException.
      super(new Comparator<InterfaceBase>() {
         @Override
         public int compare(InterfaceBase o1, InterfaceBase o2) {
            if (o1 != null && o2 != null) {
               int n = o1.getName().compareTo(o2.getName());
               return n == 0 ? o1.getVlanId() - o2.getVlanId() : n;
            } else {
               throw new IllegalArgumentException();
            }
         }

         @Override
         public boolean equals(Object obj) {
            return this == obj;
         }
      });
      Set names = new TreeSet();
      // In multiple-context mode every configured interface is a candidate, and the taken names
      // come from each context's interfaces, as full names when isFwsmFamily or isVirtualBlade is
      // true.
      if (multimode) {
         for (InterfaceConfig ifc : context.getConfig().getInterfaces()) {
            if (ifc != null) {
               this.add(ifc);
            }
         }

         for (ContextConfig cc : context.getConfig().getContexts()) {
            Iterator ifItr = cc.interfaceIterator();

            while (ifItr.hasNext()) {
               InterfaceConfig2 ifc2 = (InterfaceConfig2)ifItr.next();
               String ifName;
               if (!MainFrameController.getCurrentDevice().isFwsmFamily() && !MainFrameController.getCurrentDevice().isVirtualBlade()) {
                  ifName = ifc2.getIfaceName();
               } else {
                  ifName = ifc2.getFullName();
               }

               if (!names.contains(ifName)) {
                  names.add(ifName);
               }
            }
         }
      } else {
         // In single mode an interface with a nameif adds its base name to the taken set, and only
         // interfaces without a nameif become candidates.
         for (FirewallInterface fi : MainFrameController.getCurrentDevice().getInterfaces()) {
            if (fi != null) {
               String ifname = fi.getNameIf();
               if (ifname != null && ifname.length() != 0) {
                  String baseName = fi.getBaseName();
                  if (!names.contains(baseName)) {
                     names.add(baseName);
                  }
               } else {
                  this.add(fi);
               }
            }
         }
      }

      // Removal goes through the iterator so the set can shrink while it is being walked.
      Iterator itr = this.iterator();

      while(itr.hasNext()) {
         InterfaceBase ifc = (InterfaceBase)itr.next();
         if (names.contains(ifc.getBaseName())) {
            itr.remove();
         }
      }

   }

   public void removeByName(String name) {
      // Matching ignores case and stops after the first hit; a null name does nothing.
      if (name != null) {
         Iterator itr = this.iterator();

         while(itr.hasNext()) {
            InterfaceBase ifc = (InterfaceBase)itr.next();
            if (name.equalsIgnoreCase(ifc.getName())) {
               itr.remove();
               break;
            }
         }

      }
   }

   public void removeSubinterface(String ifName, String vlan) {
      if (ifName != null && vlan != null) {
         // A dot joins the parts except after "vlan": ("eth0", "100") gives "eth0.100" and
         // ("vlan", "100") gives "vlan100".
         String name = ifName + ("vlan".equalsIgnoreCase(ifName) ? "" : ".") + vlan;
         Iterator itr = super.iterator();

         while(itr.hasNext()) {
            InterfaceBase ifc = (InterfaceBase)itr.next();
            if (name.equalsIgnoreCase(ifc.getName())) {
               itr.remove();
               break;
            }
         }

      }
   }
}
