/*
 * Tab set for a tunnel group's advanced authentication options. It builds an AdvancedOptionsPanel,
 * passes it to the parent as the options panel, and creates four editors as tabs, each bound to
 * widgets of that same panel. It keeps the caller's title for getTitle.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.ui.tunnel.NeighborEditor;

public class TunnelGroupTabs extends AbstractAuthPanel {
	private String title;

	public TunnelGroupTabs(NeighborEditor neighbor, String title) {
		// allowOverride defaults to false.
		this(neighbor, false, title);
	}

	public TunnelGroupTabs(NeighborEditor neighbor, boolean allowOverride, String title) {
		super(neighbor, new AdvancedOptionsPanel(allowOverride));
		this.title = title;
		AdvancedOptionsPanel p = (AdvancedOptionsPanel) options;
		this.tabs = new BaseEditor[] {
				new GeneralOptionsEditor(p.stripGroupCheck, p.stripRealmCheck, p.enableScepCheck, getConfigContext()),
				new GroupDelimiterEditor(p.groupDelimiterCombo, getConfigContext()),
				new PasswordMgmtEditor(p.passwordMgmtCheck, p.overrideDisabledCheck, 
						p.notifyUserRadio, p.notifyOnExpiryRadio,
						p.daysField, p.daysLabel, getConfigContext()),
                 new AddressTranslationEditor(p.addressTranslationCheck, p.translationPanel, getConfigContext())};
	}

	@Override
	public String getTitle() {
		return title;
	}
}
