/*
 * Handles "policy-list <name> [permit|deny]". execute builds a new PolicyList, sets its name and,
 * when an action was given, its action. It then adds the list through getAsPathLists and stores it
 * as the value of the handler snapshot. Nested handlers join that snapshot through addHandler, and
 * execute restores the snapshot into the shared CommandStack as its last step.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.bgp.PolicyList;

import java.util.Arrays;
import java.util.List;

public class PolicyListCommand extends StateMachine {

    private static int nodeCounter = 0;

    private static final int policyListNodeId = nodeCounter++;
    private static final int policyNameNodeId = nodeCounter++;
    private static final int routeMapActionsNodeId = nodeCounter++;
    private static final int routeMapActionsValueNodeId = nodeCounter++;

    private static final int rootNodeId = nodeCounter++;

    private static final int typeOne = 1;
    private static final int typeTwo = 2;
    private static final int typeThree = 3;

    /**
     * Index 0 is permit and index 1 is deny. The matched index lands in slot 1, and execute maps
     * it to action 1 or 2.
     */
    private static final List<String> policyActions = Arrays.asList("permit", "deny");

    /**
     * The list made by the latest execute; null before the first call.
     */
    private PolicyList po;

    public PolicyList getPolicyConfig() {
        return po;
    }

    private final CommandStack registry;
    private final CommandNode handlerRegistry;

    public PolicyListCommand(CommandStack registry) {
        this.registry = registry;
        // Snapshot taken before this command registers itself under "policy-list".
        this.handlerRegistry = registry.snapshot();
        registerNodes();
        registry.register("policy-list", this);
    }


    private void registerNodes() {
        resetToEmpty(rootNodeId);

        // Sets slot 3 to 1; execute checks this slot before reading the action.
        addOptional(routeMapActionsValueNodeId,
                rootNodeId,
                typeThree,
                1);

        addListOf(routeMapActionsNodeId,
                routeMapActionsValueNodeId,
                -1,
                typeOne,
                policyActions,
                "route map actions");

        addNot(policyNameNodeId,
                routeMapActionsNodeId,
                -1,
                typeTwo,
                "get the name of the policy list");

        addLiteral(policyListNodeId,
                policyNameNodeId,
                -1,
                "policy-list",
                "Configured policy  list");
    }

    public void addHandler(String s, CommandCallback callback) {
        handlerRegistry.register(s,callback);
    }

    @Override
    public Object execute(CommandArgs sss) {
        po = new PolicyList();
        // When slot 3 is 0, setAction is never called and the list keeps whatever action
        // PolicyList starts with. "policy-list P1 deny" puts index 1 in slot 1, which gives action
        // 2.
        if ( sss.getInt(3) != 0) {
            if ( sss.getInt(1) == 0) {
                po.setAction(1);
            } else
                po.setAction(2);
        }
        po.setName(sss.getString(2));

        // The same object is both added to the configuration and handed to the snapshot through
        // setValue.
        sss.getConfig().getAsPathLists().addAsPathList(po);
        handlerRegistry.setValue(po);

        registry.restore(handlerRegistry);

        return null;
    }
}
