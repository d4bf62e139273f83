/*
 * Builds the H.323 match criterion editor from three controls: called party, calling party and
 * media type. They are added before buildPanel, and the editor reports the H.323 type name and its
 * caption key.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Provides UI to define an H.323 match criterion.
 */
class MatchCriterion extends MatchCriterionEditor{

	MatchCriterion(ManagerApplet context)
	{
		super(context);

		addController(new RegexMatchSimpleEditor("Called Party", context));
		addController(new RegexMatchEditor2("Calling Party", context));
		addController(new MediaTypeMatch("Media Type"));

		buildPanel();
	}

	@Override
	public String getTypeName() {
		return H323InspectMapType.PROTOCOL_NAME;
	}

	@Override
	public String getCaption() {
		return "ae_h323_match_criterion";
	}
}
