/*
 * Handles the policy-map line in its untyped form and its typed inspect form, finding or creating
 * the named map and opening a sub-mode for it. Untyped maps share one node, while each inspection
 * type gets its own node from registerType. Later handlers attach keywords to these nodes through
 * setPolicyAttribute and applyTypeAttribute. currentType records which form opened the mode, and
 * getCurrentPolicy, getTypedPolicy and isTyped read it. copyTypeHandlers hands out fresh nodes for
 * the types registered so far, so types must be registered before any handler that copies them is
 * built.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * The PolicyMapHandler registers itself as the keyword 'policy-map'
 */
public class PolicyMapHandler extends StateMachine
{
    private CommandStack registry;
    /**
     * The node for untyped policy maps; its value is the current PolicyMap.
     */
    private CommandNode classHandler;
    /**
     * Maps an inspection type string to its own node, whose value is the current InspectPolicyMap
     * of that type.
     */
    private Hashtable typeHandlers;
    /**
     * Null while an untyped map is open; otherwise it holds the inspection type of the open typed
     * map.
     */
    private String currentType;

    static int counter = 0;
    public static final int POLICY_MAP_TOKEN = counter++;
    public static final int TYPE_TOKEN = counter++;
    public static final int INSPECT_TOKEN = counter++;
    public static final int TYPE_VALUE_TOKEN = counter++;
    public static final int NAME_TOKEN = counter++;
    public static final int ROOT_TOKEN = counter;

    /**
     * For the typed form, slot 1 carries two things: the inspect keyword stores the int 1 there,
     * and the type word stores its text there. execute therefore tests the int before reading the
     * string.
     */
    private static final int TYPED_ARG = 1;
    private static final int INSPECT_ARG = 1;
    private static final int UNTYPED_ARG = 0;

    // This is just a way to tell if a typed policy is being set.
    // If this TYPE_ARG_SET is > 0 then a non-null string can be retrieved
    // for the typed policy name.
    private static final int TYPE_ARG_SET = 1;

    public PolicyMapHandler(CommandStack registry)
    {
        this.registry = registry;
        classHandler = registry.snapshot();
        typeHandlers = new Hashtable();
        defineKeywords();
        registerSelf();
    }

    private void registerSelf()
    {
        registry.register("policy-map", this);
    }

    public void setPolicyAttribute(String attr, CommandCallback handler)
    {
        classHandler.registerHandler(attr, handler);
    }

    public PolicyMap getCurrentPolicy()
    {
        // Refuses while a typed map is open, because that map lives on a different node.
        if(currentType != null)
            throw new IllegalArgumentException(currentType + " is the current inspection.");
        return (PolicyMap)classHandler.getValue();
    }

    public boolean isTyped()
    {
        return currentType != null;
    }

    public CommandNode createHandler()
    {
        return new CommandNode(classHandler);
    }

    /**
     * Builds a new table of new nodes, one per type registered so far. Types registered afterwards
     * do not appear in a copy already made.
     */
    public Hashtable copyTypeHandlers()
    {
        Hashtable hash = new Hashtable();
        Set set = typeHandlers.keySet();
        for(Iterator i = set.iterator();i.hasNext();)
        {
            String key = (String)i.next();
            CommandNode handler = (CommandNode)typeHandlers.get(key);
            hash.put(key, new CommandNode(handler));
        }
        return hash;
    }

    public CommandStack getRegistry()
    {
        return registry;
    }

    @Override
    public Object execute(CommandArgs args)
    {
        String typeArg;
        Firewall config = args.getConfig();
        String name = args.getString(UNTYPED_ARG); // policy name

        // Example: for "policy-map type inspect t1 p1", slot 0 holds p1 and slot 1 holds both the
        // int 1 and the text t1, so the typed branch runs with typeArg t1.
        if(args.getInt(TYPE_ARG_SET) == TYPE_ARG_SET)
        {
            typeArg = args.getString(TYPED_ARG);
            CommandNode typeHandler = (CommandNode)typeHandlers.get(typeArg);
            // The type must already have been registered through registerType; otherwise the line
            // is rejected with this message.
            if(typeHandler == null)
                return typeArg + " is not a registered policy-map type.";
            InspectPolicyMap inspectPolicyMap;
            try
            {
                inspectPolicyMap = config.getPolicy(typeArg, args.getString(UNTYPED_ARG));
                if (inspectPolicyMap == null)
                    inspectPolicyMap = config.addPolicy(typeArg, args.getString(UNTYPED_ARG));
            } catch(IllegalArgumentException iae) {
                return iae.getMessage();
            }
            currentType = typeArg;
            typeHandler.setValue(inspectPolicyMap);
            registry.restore(typeHandler);
        } else {
            // Untyped maps are looked up by name and created when missing, so repeating the line
            // reopens the same map.
            PolicyMap policyMap = config.getPolicyMaps().getPolicyMap(name);
            if(policyMap == null)
                policyMap = config.createPolicyMap(name);
            currentType = null;
            classHandler.setValue(policyMap);
            registry.restore(classHandler);
        }
        return null;
    }

    public void registerType(String inspectType)
    {
        CommandNode handler = (CommandNode)typeHandlers.get(inspectType);
        // Registering a type a second time throws, which keeps one node per type.
        if(handler != null) // duplicated
            throw new IllegalArgumentException(inspectType+ " has already been registered as an inspection type.");
        handler = registry.snapshot();
        typeHandlers.put(inspectType, handler);
    }

    /**
     * This method is a little tricky, as attributes can be specified for all
     * proxy types, or for just one, or 2, or....
     * <p>
     * @param inspectType is the name of the type this new attribute is for
     * @param attr is the keyword, in the context of the inspectType
     * @param handler is the callback for this inspectType
     */
    public void applyTypeAttribute(String inspectType, String attr, CommandCallback handler)
    {
        // A null type attaches the attribute to every type registered at this point; a type
        // registered later does not receive it.
        if(inspectType != null)
        {
            CommandNode typeHandler = (CommandNode)typeHandlers.get(inspectType);
            if(typeHandler == null)
                throw new IllegalArgumentException(inspectType + " has not been registered as an inspection type.");
            typeHandler.registerHandler(attr, handler);
        } else {

            // All inspection types get the same attribute
            Enumeration enumeration = typeHandlers.elements();
            while(enumeration.hasMoreElements())
            {
                CommandNode handler2 = (CommandNode)enumeration.nextElement();
                handler2.registerHandler(attr, handler);
            }
        }
    }

    /**
     * Use the proper context from inside the policy-map class map
     * command handler group.
     * @throws IllegalArgumentException
     */
    public InspectPolicyMap getTypedPolicy()
    {
        if(currentType == null)
            throw new IllegalArgumentException("A non-typed policy-map is the current inspection.");
        // Reads the map from the node of the open type, which execute filled.
        return (InspectPolicyMap)((CommandNode)typeHandlers.get(currentType)).getValue();
    }

    public CommandNode getTypeHandler(String inspectType)
    {
        CommandNode handler = (CommandNode)typeHandlers.get(inspectType);
        if(handler == null)
            throw new IllegalArgumentException(inspectType + " has not been registered as an inspection type.");
        return handler;
    }

    public void defineKeywords()
    {
        resetToEmpty(ROOT_TOKEN);
        addNot(NAME_TOKEN, ROOT_TOKEN, -1, UNTYPED_ARG, "name");
        addNot(TYPE_VALUE_TOKEN, NAME_TOKEN, -1, TYPE_ARG_SET, "type value");
        addLiteralRange(INSPECT_TOKEN, TYPE_VALUE_TOKEN, -1, INSPECT_ARG,
                           1, "inspect", "keyword inspect");
        addLiteral(TYPE_TOKEN, INSPECT_TOKEN, NAME_TOKEN,
                   "type", " keyword type");
        addLiteral(POLICY_MAP_TOKEN, TYPE_TOKEN, -1, "policy-map", "keyword policy-map");
    }

}
