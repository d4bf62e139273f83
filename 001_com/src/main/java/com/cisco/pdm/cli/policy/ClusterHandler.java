/*
 * Handles the cluster flow-mobility lisp attribute of a policy-map class by marking the class's
 * ServicePolicyRule. It reads that rule from ClassMapHandler.getClassPolicy, so it acts on the
 * rule of the last untyped class line.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

public class ClusterHandler extends StateMachine

{
    
    private ClassMapHandler classHandler;
    
    private static int counter = 0;
    public static final int CLUSTER_TOKEN = counter++;
    public static final int FLOW_MOBILITY_TOKEN = counter++;
    public static final int LISP_TOKEN = counter++;
    public static final int ROOT_TOKEN = counter;
    
    
    public ClusterHandler(ClassMapHandler classHandler)
    {
        this.classHandler = classHandler;
        defineKeywords();
        registerSelf();
    }
    
    private void registerSelf()
    {
        classHandler.addAttributeHandler("cluster", this);
    }
    
    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        ServicePolicyRule rule = classHandler.getClassPolicy();
        // The lisp keyword stores LISP_TOKEN itself (2) in slot 1, so this comparison is true when
        // lisp was matched.
        rule.addClusterFlowMobility(args.getInt(1)==LISP_TOKEN);
        return null;
    }
    
    public void defineKeywords()
    {
        // "cluster flow-mobility lisp"
        resetToEmpty(ROOT_TOKEN);
        // The tokens are defined from the last word back: lisp first, then flow-mobility, then
        // cluster.
        addLiteralRange(LISP_TOKEN, ROOT_TOKEN, -1, 1, LISP_TOKEN, "lisp", "lisp");
        addLiteral(FLOW_MOBILITY_TOKEN, LISP_TOKEN, -1, "flow-mobility", "flow-mobility");
        addLiteral(CLUSTER_TOKEN, FLOW_MOBILITY_TOKEN, -1, "cluster", "cluster");
    }

}
