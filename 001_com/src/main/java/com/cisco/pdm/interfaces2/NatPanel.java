/*
 * Lets the wizard show and edit at most one simple dynamic address translation rule between the
 * outside and default interfaces. enter reads the firewall's XlateRuleList. It loads a single
 * matching rule into the PAT or NAT controls, selects no translation when there are no rules, or
 * hides the editing controls when the rules are more than the page can express. validate parses
 * and checks the chosen addresses, and apply then writes the choice back by processing, creating
 * or updating the rule. translationRule and ruleTable carry state from enter to apply, so enter
 * must run first.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.MessageDialog;

/**
 * Configure Address Translation panel.
 */
public final class NatPanel extends AddressTranslationPage
{
    /**
     * The rule this page edits; null when enter found no rules, or after apply has processed it
     * for no translation.
     */
    private ManualNatRule translationRule;
    /**
     * Set in enter and used by apply to create a new rule.
     */
    private XlateRuleList ruleTable;
    private final AddressTranslationPanel2 natUi;

    public NatPanel(String label, ManagerApplet itsApplet)
    {
        // services is read inside the super call argument, which Java allows only for static
        // members, so it is state shared across the wizard's pages.
        super(new AddressTranslationPanel2(services.getFirewall(), itsApplet),
              label, itsApplet);
        natUi = (AddressTranslationPanel2) panel;
        natUi.setPage(this);
    }
    
    @Override
	public String getSummary()
    {
        // An inactive page contributes no text; an active page with none of the three choices
        // selected also returns null.
        if (active)
        {
            if (natUi.noTranslationButton.isSelected())
            {
                return "\nNo address translation is performed.";
            }
            else if (natUi.patRadio.isSelected())
            {
                return "\nPAT is configured on "
                        + services.getOutsideAddress() + " interface.";
            }
            else if (natUi.natRadio.isSelected())
            {
                return "\nNAT is configured on "
                        + services.getOutsideAddress() + " interface.";
            }
        }
        return null;
    }

    @Override
	public void onShow()
    {
        super.onShow();
        updateDescription();
    }

    @Override
	public void enter()
    {
        super.enter();
        ruleTable = services.getFirewall().getXlateRuleList();
        int ruleCount = ruleTable.getRuleCountExcludingWrappers();
        // More than one counted rule cannot be shown by this page, so only the interface fields
        // remain and translationRule keeps its earlier value.
        if (ruleCount > 1)
        {
            showOnlyInterfaceFields();
            return;
        }
        else if (ruleCount > 0)
        {
            FirewallInterface outsideInterface = services
                    .getOutsideInterface();
            FirewallInterface defaultInterface = services
                    .getDefaultInterface();
            translationRule = ruleTable.getAllRules()
                    .get(0);
            
            // The rule is editable only if all of these hold: dynamic mode, original source absent
            // or any, translated source present, not bidirectional, and no destination or service
            // objects. The original interface must be the outside interface and the translated
            // interface the default one, compared by reference, and isActive2 must be true. Any
            // mismatch hides the editing controls, while translationRule still points at the rule.
            if ((translationRule.getNatMode() != com.cisco.pdm.pdmdata.acl.NatRule2.NatMode.DYNAMIC)
                    || ((translationRule.getOriginalSourceAddress() != null)
                            && (!translationRule.getOriginalSourceAddress()
                                    .isAny()))
                    || (translationRule.getTranslatedSourceAddress() == null)
                    || translationRule.isBidirectional()
                    || (translationRule.getOriginalDestinationAddress() != null)
                    || (translationRule
                            .getTranslatedDestinationAddress() != null)
                    || (translationRule.getOriginalServiceObject() != null)
                    || (translationRule.getTranslatedServiceObject() != null)
                    || (translationRule
                            .getOriginalInterfaceObject() != outsideInterface)
                    || (translationRule
                            .getTranslatedInterfaceObject() != defaultInterface)
                    || !translationRule.isActive2())
            {
                showOnlyInterfaceFields();
                return;
            }
            else
            {
                AbstractNetworkObject translatedSource = translationRule
                        .getTranslatedSourceAddress();
                // An interface-IP source maps to PAT with the hidden option. Any other source is
                // cast to NetworkObject2: a range maps to NAT, and a single address maps to PAT
                // with a specified IP.
                if (translatedSource.isInterfaceIp()) // PAT
                {
                    natUi.patRadio.setSelected(true);
                    natUi.hiddenRadio.setSelected(true);
                }
                else
                {
                    NetworkObject2 networkObject = (NetworkObject2) translatedSource;
                    if (networkObject.isRange()) // NAT
                    {
                        natUi.natRadio.setSelected(true);
                        natUi.natAddressRangeField.setAddress(networkObject);
                    }
                    else
                    // PAT
                    {
                        natUi.patRadio.setSelected(true);
                        natUi.specifyIpRadio.setSelected(true);
                        natUi.patAddressField.setAddress(networkObject);
                    }
                }
            }
        }
        else
        {
            // With no rules there is nothing to edit, so apply will create a fresh rule.
            translationRule = null;
            natUi.noTranslationButton.setSelected(true);
        }
    }

    @Override
	public void apply()
    {
        if (!active)
        {
            return;
        }
        else
        {
            // If the no translation button is selected
            if (natUi.noTranslationButton.isSelected())
            {
                // The existing rule is handed to process() and then forgotten, so a second apply
                // with no translation does nothing further.
                if (translationRule != null)
                {
                    translationRule.process();
                    translationRule = null;
                }
                return;
            }
            FirewallInterface outsideInterface = services
                    .getOutsideInterface();
            FirewallInterface defaultInterface = services
                    .getDefaultInterface();
            AbstractNetworkObject translatedSource;
            // Under primary state with hidden chosen, the translated source is a ServiceObject
            // built from the default interface's nameif; every other PAT case parses the PAT
            // field.
            if (natUi.patRadio.isSelected())
            {
                // With the hidden option selected, PAT uses the interface name
                if (services.getFirewall().isPrimaryState()
                        && natUi.hiddenRadio.isSelected())
                {
                    translatedSource = new ServiceObject(defaultInterface.getNameIf());
                }
                else
                {
                    // parseAddress can throw IllegalArgumentException and is not caught here.
                    // validate parses the same fields and catches it, so apply relies on validate
                    // having passed.
                    translatedSource = natUi.patAddressField.parseAddress(0);
                }
            }
            else
            {
                translatedSource = natUi.natAddressRangeField.parseAddress(0);
            }
            // A new rule gets DYNAMIC mode, the translated source and the outside and default
            // interfaces, the same values enter requires to load a rule. An existing rule only has
            // its translated source replaced and keeps its other settings.
            if (translationRule == null)
            {
                translationRule = ruleTable.createSimpleRule(true,
                        com.cisco.pdm.pdmdata.acl.NatRule2.NatMode.DYNAMIC, null, translatedSource, false, null,
                        null, null, null, outsideInterface, defaultInterface,
                        true, false, false, null);
            }
            else
            {
                translationRule.setTranslatedSource(translatedSource);
            }
        }
    }

    @Override
	public boolean validate()
    {
        // An inactive page always passes.
        if (!active)
        {
            return true;
        }
        else
        {
            // First do the check if we are configuring NAT/PAT that the
            // interface has a non-null name.
            if (!natUi.noTranslationButton.isSelected())
            {
                // Both interfaces need a nameif before a NAT or PAT choice is accepted. The
                // default interface is checked first, then the outside interface; a null or empty
                // name stops validation with a dialog.
                String defaultName = services.getDefaultInterface()
                        .getNameIf();
                if ((defaultName == null) || (defaultName.length() == 0))
                {
                    MessageDialog
                            .showLevel(
                                    "Interface Name not configured for Outside interface "
                                            + services.getDefaultInterface()
                                                    .getDisplayName()
                                            + ".  To enable "
                                            + "NAT/PAT, interface name is required on the Outside "
                                            + "interface. Go back to Outside Interface Configuration "
                                            + "panel and configure interface name.",
                                    2);
                    return false;
                }
                else
                {
                    String outsideName = services.getOutsideInterface()
                            .getNameIf();
                    if ((outsideName == null) || (outsideName.length() == 0))
                    {
                        MessageDialog
                                .showLevel(
                                        "Interface Name not configured for Inside interface "
                                                + services
                                                        .getOutsideInterface()
                                                        .getDisplayName()
                                                + ".  To enable "
                                                + "NAT/PAT, interface name is required on the Inside "
                                                + "interface. Go back to Inside Interface Configuration "
                                                + "panel and configure interface name.",
                                        2);
                        return false;
                    }
                }
            }
            // The PAT address is only checked when it has to be specified.
            if (natUi.patRadio.isSelected())
            {
                // The PAT field is checked only when the device is not in primary state or
                // specifyIpRadio is chosen.
                if (!services.getFirewall().isPrimaryState()
                        || natUi.specifyIpRadio.isSelected())
                {
                    ServiceEditor patEditor = natUi.patAddressField;
                    AddressTextField addressField = patEditor
                            .getTextEditor();
                    NetworkObject2 networkObject;
                    try
                    {
                    	// A parse failure shows its message and moves focus to the field. A parsed
                    	// address goes to findAddressOverlap with the default interface, field
                    	// name and firewall, and any non-null result is shown as the error.
                    	networkObject = (NetworkObject2) patEditor
                                .parseAddress(0);
                    }
                    catch (IllegalArgumentException illegalArgument)
                    {
						MessageDialogs.showErrorAndFocus(this, addressField,
                                illegalArgument.getMessage());
                        return false;
                    }
                    String overlapMessage = ManualNatRule.findAddressOverlap(
                            networkObject, services.getDefaultInterface(),
                            addressField.getName(), services.getFirewall());
                    if (overlapMessage != null)
                    {
                        MessageDialogs.showErrorAndFocus(this,
                                addressField, overlapMessage);
                        return false;
                    }
                }
            }
            else if (natUi.natRadio.isSelected())
            {
                // The NAT range field goes through the same parse-then-overlap steps as the PAT
                // branch.
                ServiceEditor natEditor = natUi.natAddressRangeField;
                AddressTextField addressField = natEditor
                        .getTextEditor();
                NetworkObject2 networkObject;
                try
                {
                	networkObject = (NetworkObject2) natEditor.parseAddress(0);
                }
                catch (IllegalArgumentException illegalArgument)
                {
					MessageDialogs.showErrorAndFocus(this, addressField,
                            illegalArgument.getMessage());
                    return false;
                }
                String overlapMessage = ManualNatRule.findAddressOverlap(
                        networkObject, services.getDefaultInterface(),
                        addressField.getName(), services.getFirewall());
                if (overlapMessage != null)
                {
                    MessageDialogs.showErrorAndFocus(this, addressField,
                            overlapMessage);
                    return false;
                }
            }
            // When no translation is selected, both address checks are skipped and validation
            // passes.
            return true;
        }
    }

    @Override
	protected void showOnlyInterfaceFields()
    {
        // Besides the fields the superclass hides, the no-translation choice and both the PAT and
        // NAT address label and field pairs are hidden.
        super.showOnlyInterfaceFields();
        natUi.noTranslationButton.setVisible(false);
        natUi.patAddressLabel.setVisible(false);
        natUi.patAddressField.setVisible(false);
        natUi.natAddressRangeLabel.setVisible(false);
        natUi.natAddressRangeField.setVisible(false);
    }
}
