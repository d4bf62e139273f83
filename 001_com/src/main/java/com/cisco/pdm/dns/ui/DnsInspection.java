/*
 * Class-map panel for DNS. It passes the "dns" type key to ClassMapPanel and supplies, as its
 * criteria editor, a DnsMatchCriteriaEditor built with this panel's context.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;

public class DnsInspection
        extends ClassMapPanel {
   public static final String DNS_LABEL = "DNS";

   public DnsInspection(TabPage controller, ManagerApplet context) {
      super(controller, context, "dns");
   }

   @Override
   protected MatchCriteriaEditor createCriteriaEditor() {
      return new DnsMatchCriteriaEditor(this.getContext());
   }

   @Override
   public String getMapDisplayName() {
      return "DNS";
   }
}
