/*
 * Provides the Security page. It offers either a simple mode with one pre-shared key or a
 * customized mode with four tabs: IKE version, authentication, encryption and PFS. The mode is
 * held only in the visibility of the key field, which isSimpleMode reads back. In simple mode,
 * leaving the page enables both IKE versions, re-enters every tab, copies the key into all
 * authentication key fields and then lets every tab leave. In customized mode, validation covers
 * only the selected tab, and a tab whose page fails validation keeps the selection.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.vpn.sitetosite.SiteToSitePage;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.utils.SystemInfo;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SecurityStep extends WizardPageBase {
	static final String TITLE = "Security";
	static final String DESCRIPTION = "This step lets you secure the selected traffic.";

	private SecurityPanel securityPanel;

	SecurityStep(Site2SiteContext wizard) {
		super(TITLE, DESCRIPTION, wizard);
	}

	public String helpContent() {
		return "site2site_wiz_security";
	}

	public JComponent createWizardContent() {
		securityPanel = new SecurityPanel(wizard);
		// The panel is wrapped in a borderless scroll pane, while securityPanel remains the
		// reference that the other methods use.
		JComponent component = new JScrollPane(securityPanel);
		component.setBorder(null);
		return component;
	}

	public boolean validatePage() {
		if (securityPanel.isSimpleMode()) {
			if (! PreSharedKeyEditor.validatePsk(securityPanel.preSharedKeyPanel.passwordField)) {
				return false;
			}

			// A key made only of spaces is rejected: "   " trims to a string of length 0, so the
			// error is shown and the key field gets focus.
			if (new String(securityPanel.preSharedKeyPanel.passwordField.getPassword()).trim().length() == 0) {
				MessageDialogs.showErrorAndFocus(securityPanel, securityPanel.preSharedKeyPanel.passwordField,
					"You must configure Pre-shared Key.");
				return false;
			}

			return true;
		}
		// Customized mode validates only the tab that is currently selected, not all four.
		return securityPanel.tabsPanel.isCurrentStepValid(wizard);
	}

	public void onEnter() {
		// If neither version is enabled, both are switched on, so the tabs do not open with both
		// IKE sections hidden.
		if (!wizard.isIkeV1Enabled() && !wizard.isIkeV2Enabled()) {
			wizard.setIkeV1Enabled(true);
			wizard.setIkeV2Enabled(true);
		}
		// Calls onEnter on all four tab pages, not only the selected one, so each page refreshes
		// its rows from the version flags.
		securityPanel.tabsPanel.activateCurrentStep();
		super.onEnter();
	}

	public void onLeave() {
		// Simple mode forces both versions on and re-enters the tabs so their rows match. It then
		// writes the simple key into every authentication key field before the tabs leave, so the
		// pages store the simple key.
		if (securityPanel.isSimpleMode()) {
			wizard.setIkeV1Enabled(true);
			wizard.setIkeV2Enabled(true);

			securityPanel.tabsPanel.activateCurrentStep();

			securityPanel.tabsPanel.setPeerKeyText(new String(securityPanel.preSharedKeyPanel.passwordField.getPassword()));
		}
		// Runs in both modes and calls onLeave on every tab page. It does not validate the pages
		// itself.
		securityPanel.tabsPanel.validateAndLeave();
	}

	private static class SecurityPanel extends JPanel {
		PreSharedKeyPanel preSharedKeyPanel = new PreSharedKeyPanel();
		ConfigTabsPanel tabsPanel;

		/**
		 * The item listener is registered before setSelected(true), so the initial selection
		 * already runs setSimpleMode(true) and hides the tabs. Selecting the custom button
		 * deselects the simple one through the group, which fires the listener with false.
		 */
		SecurityPanel(Site2SiteContext wizard) {
			tabsPanel = new ConfigTabsPanel(wizard);

			JRadioButton simpleButton = new JRadioButton("Simple Configuration");
			JRadioButton customButton = new JRadioButton("Customized Configuration");

			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref,filler", this);
			builder.appendLine(simpleButton);
			builder.appendLineWithSpan(preSharedKeyPanel, 2);
			builder.appendParagraphGap();
			builder.appendLine(customButton);
			builder.appendLineWithSpan(tabsPanel, 2);

			simpleButton.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					setSimpleMode(event.getStateChange() == ItemEvent.SELECTED);
				}
			});

			ButtonGroup group = new ButtonGroup();
			group.add(simpleButton);
			group.add(customButton);

			simpleButton.setSelected(true);
		}

		void setSimpleMode(boolean simpleMode) {
			preSharedKeyPanel.setPreSharedKeyVisible(simpleMode);
			tabsPanel.setTabsVisible(! simpleMode);
		}

		/**
		 * The mode has no field of its own. It is read from the key field's visibility, which
		 * setSimpleMode changes through the field's row.
		 */
		boolean isSimpleMode() {
			return preSharedKeyPanel.passwordField.isVisible();
		}

		static class PreSharedKeyPanel extends JPanel {
			private final String description = "ASA uses the pre-shared key entered here to authenticate this device with the peer. ASDM will select common IKE and ISAKMP security parameters for that will allow tunnel establishment.  It is recommended that this option is also selected when configuring the remote peer.\n\n";
			MaskedPasswordField passwordField = new MaskedPasswordField(15);

			PreSharedKeyPanel() {
				ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
				builder.appendLineWithSpan(new WrappingLabel(description), 4);
				builder.appendLabelledLine("Pre-shared Key:", passwordField);
			}

			public void setPreSharedKeyVisible(boolean visible) {
				ExtendedFormBuilder.setRowVisible(passwordField, visible);
			}
		}

		static class ConfigTabsPanel extends JPanel {
			private final String description = "You can use pre-shared key or digital certificate for authentication with the peer device. You can also fine tune the data encryption algorithms ASDM selected for you.\n\n";
			private JTabbedPane tabPane;

			/**
			 * The order matters. Tab indexes map directly onto this array, and setPeerKeyText and
			 * isCurrentStepValid treat index 1 as the AuthenticationStep.
			 */
			private WizardPageBase[] steps;

			ConfigTabsPanel(Site2SiteContext wizard) {
				// Tab switches go through a vetoable change so the current tab can refuse them.
				if (SystemInfo.isMacOSX()) {
					tabPane = new JTabbedPane() {
						public void setSelectedIndex(int i) {
							int selectedIndex = getSelectedIndex();

							try {
								fireVetoableChange("setSelectedIndex", new Integer(selectedIndex),
									new Integer(i));
							} catch (PropertyVetoException ex) {
								return;
							}
							super.setSelectedIndex(i);
						}
					};
				} else {
					tabPane = new JideTabbedPane() {
						public void setSelectedIndex(int i) {
							int selectedIndex = getSelectedIndex();

							try {
								fireVetoableChange("setSelectedIndex", new Integer(selectedIndex),
									new Integer(i));
							} catch (PropertyVetoException ex) {
								return;
							}
							super.setSelectedIndex(i);
						}
					};
				}

				ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
				builder.appendLine(new WrappingLabel(description));

				builder.appendLine(tabPane);

				steps = new WizardPageBase[] {
					new IkeVersionPage(wizard),
					new AuthenticationStep(wizard),
					new EncryptionStep(wizard),
					new PfsStep(wizard)
				};

				// createWizardContent is called once per tab here, which also builds each page's
				// binding steps.
				for (WizardPageBase step : steps) {
					tabPane.addTab(step.getTitle(), step.createWizardContent());
				}

				// Tab 0 is selected before the listeners are added, so this initial selection
				// triggers neither validation nor onEnter.
				tabPane.setSelectedIndex(0);
				tabPane.setPreferredSize(new Dimension(500, 300));
				tabPane.addVetoableChangeListener(new TabVetoHandler());
				tabPane.addChangeListener(new TabChangeHandler());
			}

			public void setTabsVisible(boolean visible) {
				tabPane.setVisible(visible);
			}

			void setPeerKeyText(String text) {
				((AuthenticationStep) steps[1]).setAllPeerKeyText(text);
			}

			boolean isCurrentStepValid(Site2SiteContext wizard) {
				// The selected tab index is the array index; for example, tab 2 is the
				// EncryptionStep.
				WizardPageBase step = steps[tabPane.getSelectedIndex()];

				// The IKE version tab also checks the authentication settings of the enabled versions.
				if (step instanceof IkeVersionPage) {
					if (! step.validatePage()) {
						return false;
					}

					IkeVersionPage ikeVersionPage = (IkeVersionPage) step;
					AuthenticationStep authStep = (AuthenticationStep) steps[1];

					// Repeats the checks that AuthenticationStep.validatePage makes, so validating
					// on this tab also rejects any enabled version whose authentication fields
					// fail them.
					if (wizard.isIkeV1Enabled() &&
							! SiteToSitePage.checkIkev1ConfigQuiet(authStep.getPanel().ikev1Fields)) {
						return false;
					}

					if (wizard.isIkeV2Enabled() &&
							! SiteToSitePage.checkIkev2ConfigQuiet(authStep.getPanel().ikev2Fields)) {
						return false;
					}

					return true;
				}

				return step.validatePage();
			}

			void activateCurrentStep() {
				for (WizardPageBase step : steps) {
					step.onEnter();
				}
			}

			void validateAndLeave() {
				for (WizardPageBase step : steps) {
					step.onLeave();
				}
			}

			/**
			 * Validates the page being left. If it is valid, its onLeave runs; otherwise the veto
			 * stops the switch. For example, moving from tab 1 to tab 3 checks only
			 * steps[1].validatePage().
			 */
			private class TabVetoHandler implements VetoableChangeListener {
				public void vetoableChange(PropertyChangeEvent event)
						throws PropertyVetoException {
					String propertyName = event.getPropertyName();
					if (!"setSelectedIndex".equals(propertyName)) {
						return;
					}

					int intValue = ((Integer) event.getNewValue()).intValue();
					int intValue1 = ((Integer) event.getOldValue()).intValue();

					// A request for the tab that is already selected passes without validation.
					if (intValue == tabPane.getSelectedIndex()) {
						return;
					}

					WizardPageBase step = steps[intValue1];

					if (step != null) {
						if (step.validatePage()) {
							step.onLeave();
						} else {
							throw new PropertyVetoException(propertyName, event);
						}
					}
				}
			}

			private class TabChangeHandler implements ChangeListener {
				public void stateChanged(ChangeEvent event) {
					// Runs after a switch the veto handler allowed, and enters the page that is
					// now selected.
					steps[tabPane.getSelectedIndex()].onEnter();
				}

			}
		}
	}
}
