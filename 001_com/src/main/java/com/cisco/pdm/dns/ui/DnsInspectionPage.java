/*
 * Assembles the DNS inspect-map editor as four tabs in a fixed order: Protocol Conformance,
 * Filtering, Mismatch Rate and Inspections. Two editors are created as field initializers. The
 * other two are built in the constructor after super, and the hierarchy editor takes the applet
 * context.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.db.SelectionHandler;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;

public class DnsInspectionPage
        extends MatchCriteriaTabs {
   ProtocolConformanceEditor conformanceEditor = new ProtocolConformanceEditor();
   DnsFilteringEditor filteringEditor = new DnsFilteringEditor();
   DnsMismatchRateEditor mismatchEditor;
   DnsHierarchyEditor inspectionsEditor;

   public DnsInspectionPage(ManagerApplet context) {
      super(context);
      this.inspectionsEditor = new DnsHierarchyEditor(context);
      this.mismatchEditor = new DnsMismatchRateEditor();
      super.addTab("Protocol Conformance", this.conformanceEditor);
      super.addTab("Filtering", this.filteringEditor);
      super.addTab("Mismatch Rate", this.mismatchEditor);
      super.addTab("Inspections", this.inspectionsEditor);
   }
}
