/*
 * Registers six DNS criterion editors on the generic match criteria page, in the fixed order they
 * will appear, and supplies the page title and help id.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.firewall.inspectmaps.common.MatchCriteriaPage;

/**
 * <p>Description: Page used to add various DNS match criteria</p>
 */

class DnsMatchCriteriaPage extends MatchCriteriaPage {
    DnsMatchCriteriaPage(ManagerApplet ctx) {
        super(ctx);
        addCriterionEditor(new HeaderFlagCriterion("Header Flag"));
        addCriterionEditor(new DnsTypeCriterion("Type"));
        addCriterionEditor(new DnsClassCriterion("Class"));
        addCriterionEditor(new DnsQuestionCriterion("Question"));
        addCriterionEditor(new DnsResourceRecordCriterion("Resource Record"));
        // Only the domain name editor needs the page context, which it uses to build its regex
        // selector.
        addCriterionEditor(new DomainNameCriterion("Domain Name", getContext()));
        // Layout runs after every editor has been added, so each one is included.
        layoutCriteria();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getTitle() {
      return "DNS";
    }

	@Override
	public String getHelpId() {
        return "ae_dns_match_criterion";
    }
}
