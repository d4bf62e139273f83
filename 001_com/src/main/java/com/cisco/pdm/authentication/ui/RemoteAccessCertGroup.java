/*
 * Config page that shows an AAA options panel, built for SSL or not, and hands its controls to
 * four row editors: strip options, group delimiter, password management and NAT public IP. The
 * two-argument constructor builds the non-SSL form. The title passed in also serves as the help
 * topic.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.panel.TreePanel;

public class RemoteAccessCertGroup extends AbstractConfigPage
{
    private String title;

    public RemoteAccessCertGroup(TreePanel treePanel, String title)
    {
        this(treePanel, false, title);
    }

    public RemoteAccessCertGroup(TreePanel treePanel, boolean sslMode, String title)
    {
        super(treePanel, new AaaOptionsPanel(sslMode));

        this.title = title;

        // The cast relies on the parent having stored the panel passed to super in component.
        AaaOptionsPanel aaa = (AaaOptionsPanel) component;

        pages = new AbstractComponentRowEditor[] {
                new StripOptionsEditor(aaa.stripGroupCheckBox, aaa.stripRealmCheckBox, aaa.scepCheckBox, getContext()),
                new GroupDelimiterEditor(aaa.delimiterCombo, getContext()),
                new PasswordManagementPanel(aaa.passwordMgmtCheckBox, aaa.overrideDisabledCheckBox, aaa.notifyUserRadio,
                        aaa.expiryNotifyRadio, aaa.daysField, aaa.daysLabel, getContext()),
                new NatPublicIpOption(aaa.addressTranslationCheckBox, aaa.translationAddressField, getContext())
        };
    }

    @Override
    public String getHelpTopic()
    {
        return title;
    }
}
