/*
 * Match-criterion editor for DNS. It registers six criterion controls in a fixed order: header
 * flag, type, class, question, resource record and domain name. Only the domain-name control
 * receives the applet context. buildPanel is called last, once every control has been added.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

class DnsMatchCriteria
        extends MatchCriterionEditor {
   DnsMatchCriteria(ManagerApplet context) {
      super(context);
      this.addController(new HeaderFlagEditor("Header Flag"));
      this.addController(new TypeControl("Type"));
      this.addController(new ClassControl("Class"));
      this.addController(new QuestionControl("Question"));
      this.addController(new ResourceRecordControl("Resource Record"));
      this.addController(new DomainNameEditor("Domain Name", this.getContext()));
      this.buildPanel();
   }

   @Override
   public String getTypeName() {
      return "DNS";
   }

   @Override
   public String getCaption() {
      return "ae_dns_match_criterion";
   }
}
