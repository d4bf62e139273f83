/*
 * Configures the MIME file type filter dialog opened by EsmtpCriteriaEditor, reusing
 * EsmtpInspectionsPanel but supplying its own caption and title.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;

public class MimeFilterInspect extends EsmtpInspectionsPanel {

	public MimeFilterInspect(ManagerApplet context) {
		super(context);
	}
	
	@Override
	public String getCaption() {
		return "esmtp_inspect_map_mime_filter";
	}
	
	@Override
	public CriterionEditor createEntryController() {
		// MIME_FLAG limits the entry editor to the single MIME File Type criterion.
		final CriterionEditor newEntryController = 
			new EsmtpInspectConfig(EsmtpInspectConfig.MIME_FLAG, getOwner());

		return newEntryController;
	}

	@Override
	protected String getDialogTitle() {
		return "MIME File Type Filter";
	}
}
