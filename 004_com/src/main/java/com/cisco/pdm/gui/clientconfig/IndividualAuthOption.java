/*
 * Binds the user-authentication boolean in the connection attributes to an inherit box and an
 * enable/disable radio pair. The default group policy's value decides which button starts
 * selected, and validation always passes.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

/**
 * Radio buttons for WebVpn individual auth.
 */
class IndividualAuthOption
    extends RadioPairBinding
    implements ValueBinding
{
    IndividualAuthOption(HardwareClientPanel panel)
    {
        super("Require Individual User Authentication",
              panel.userAuthInherit,
              panel.userAuthEnable,
              panel.userAuthDisable);

        GroupPolicy policy = DefaultGroupPolicy.DEFAULT_POLICY;
        // The starting selection comes from the default group policy rather than a fixed true or
        // false.
        this.firstSelected = policy.getAttributes()
                        .getConnectionAttributes()
                        .getUserAuthentication()
                        .getBoolean();
    } //IndividualAuthOption()

    public void save(GroupPolicyAttributeList gpa)
    {
        saveBoolean(gpa.getConnectionAttributes().getUserAuthentication());
    } //save()

    public void load(GroupPolicyAttributeList gpa)
    {
        loadBoolean(gpa.getConnectionAttributes().getUserAuthentication());
    } //load()

    public String validate(GroupPolicyAttributeList gpa)
    {
        return null;
    }

} //class IndividualAuthOption
