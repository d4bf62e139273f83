/*
 * Management panel for DNS class maps. It gives "DNS" as the display name and "dns" as the type
 * key, and edits entries with a DnsMatchCriteriaEditor created from its context.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;

public class DnsInspectionTab
        extends ClassMapManagePanel {
   public DnsInspectionTab(ManagerApplet context) {
      super(context);
   }

   @Override
   protected MatchCriteriaEditor createEditPanel() {
      return new DnsMatchCriteriaEditor(this.getContext());
   }

   @Override
   public String getMapDisplayName() {
      return "DNS";
   }

   @Override
   public String getMapTypeKey() {
      return "dns";
   }
}
