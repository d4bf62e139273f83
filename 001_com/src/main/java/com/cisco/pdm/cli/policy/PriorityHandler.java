/*
 * Handles the bare priority attribute of a policy-map class. It turns priority on for the
 * ServicePolicyRule that ClassMapHandler opened.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

/**
 * The PriorityHandler registers itself as the 'priority' attribute of a policy map class.
 */
public class PriorityHandler extends StateMachine
{
    private ClassMapHandler classHandler;

    static int counter = 0;
    public static final int PRIORITY_TOKEN = counter++;
    public static final int ROOT_TOKEN = counter;

    public PriorityHandler(ClassMapHandler classHandler)
    {
        this.classHandler = classHandler;
        defineKeywords();
        registerSelf();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // getClassPolicy returns the rule of the last untyped class line, so this acts on that
        // class. The keyword takes no arguments, so true is fixed.
        ServicePolicyRule rule = classHandler.getClassPolicy();
        rule.addPriority(true);
        return null;
    }

    private void registerSelf()
    {
        classHandler.addAttributeHandler("priority", this);
    }

    public void defineKeywords()
    {
        // "priority"
        resetToEmpty(ROOT_TOKEN);
        addLiteral(PRIORITY_TOKEN, ROOT_TOKEN, -1, "priority", "");
    }

}
