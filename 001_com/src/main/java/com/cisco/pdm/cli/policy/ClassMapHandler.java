/*
 * Handles the class line inside a policy map and opens the class sub-mode that later attribute and
 * action lines act on. The class keyword is registered with the PolicyMapHandler for untyped maps
 * and for each inspection type registered there. At construction it takes its own copies of the
 * per-type nodes, so inspection types must be registered with the PolicyMapHandler before this
 * object is built. execute fills a node with a new rule and hands it to the CommandStack.
 * getClassPolicy and getConfig give that rule back to the attribute and action handlers.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The ClassMapHandler registers itself as the 'class' keyword for a policy map.
 */
public class ClassMapHandler extends StateMachine implements ConfigHandler
{
    private CommandStack registry;
    private PolicyMapHandler policyMap;
    /**
     * Holds the ServicePolicyRule of the current untyped class; getClassPolicy reads it from here.
     */
    private CommandNode classHandler;
    private Hashtable typeHandlers;
    /**
     * A typed class line sets this to its type node and an untyped one clears it to null;
     * getConfig depends on it being non-null.
     */
    private CommandNode currentHandler;
    
    static int counter = 0;
    public static final int CLASS_TOKEN = counter++;
    public static final int NAME_TOKEN = counter++;
    public static final int ROOT_TOKEN = counter;
    
    public ClassMapHandler(PolicyMapHandler policyMap)
    {
        this.policyMap = policyMap;
        registry = policyMap.getRegistry();
        classHandler = policyMap.createHandler();
        typeHandlers = policyMap.copyTypeHandlers();
        defineKeywords();
        registerSelf();
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();
        // The branch follows the policy-map line that opened this mode, as recorded by
        // PolicyMapHandler.isTyped.
        if(!policyMap.isTyped())
        {
            PolicyMap policy = policyMap.getCurrentPolicy();
            ClassMap currentClassMap = config.findClassMap(args.getString(0));
            // An unknown class name is not an error here. A ClassMap is created and added to the
            // firewall's table, so later references find it.
            if(currentClassMap == null)
            {
                // create one, as there is no one in the parent set
                // create a new object, add to parent set
                currentClassMap = new ClassMap(args.getString(0));
                config.getClassMapTable().addItem(currentClassMap);
            }
            // Each class line adds a new ServicePolicyRule to the policy, even if the same class
            // was listed before.
            ServicePolicyRule servicePolicyRule = new ServicePolicyRule(currentClassMap);
            policy.addClass(servicePolicyRule);
            classHandler.setValue(servicePolicyRule);
            registry.restore(classHandler);
            currentHandler = null;
        }
        else
        {
            InspectPolicyMap policyMap = this.policyMap.getTypedPolicy();
            com.cisco.pdm.pdmdata.classmatch.ClassMap classMap = config.getClassMap(policyMap.getInspectType(), args.getString(0));
            // Typed class maps are not created here. For inspect type t and name c1, the result is
            // "t typed class map c1 not found."
            if(classMap == null)
                return policyMap.getInspectType() + " typed class map " +
                            args.getString(0) + " not found.";
            ClassMatchRule matchRule = new ClassMatchRule(classMap);
            policyMap.addClassMatch(matchRule);
            // The node comes from this object's own copy, so the value set here is what getConfig
            // later returns to ActionHandler.
            CommandNode handler = (CommandNode)typeHandlers.get(policyMap.getInspectType());
            handler.setValue(matchRule);
            registry.restore(handler);
            currentHandler = handler;
        }
        return null;
    }

    private void registerSelf()
    {
        policyMap.setPolicyAttribute("class", this);
        policyMap.applyTypeAttribute(null, "class", this);
    }

    public void addAttributeHandler(String keyword, CommandCallback handler)
    {
        classHandler.registerHandler(keyword, handler);
    }

    public ServicePolicyRule getClassPolicy()
    {
        return (ServicePolicyRule)classHandler.getValue();
    }

    /**
     * Valid only after a typed class line, because an untyped one leaves currentHandler null.
     */
    @Override
    public ClassMatchRule getConfig()
    {
        return (ClassMatchRule)currentHandler.getValue();
    }

    @Override
    public void registerHandler(String inspectType, String keyword, CommandCallback handler)
    {
        // A null type attaches the keyword to every node in this object's copy. A named type must
        // already be in that copy, or an IllegalArgumentException is thrown.
        if(inspectType != null)
        {
            CommandNode typeHandler = (CommandNode)typeHandlers.get(inspectType);
            if(typeHandler == null)
                throw new IllegalArgumentException(inspectType + " has not been registered as an inspection type.");
            typeHandler.registerHandler(keyword, handler);
        } else {

            // All inspection types get the same keyword
            Enumeration enumeration = typeHandlers.elements();
            while(enumeration.hasMoreElements())
            {
                CommandNode handler2 = (CommandNode)enumeration.nextElement();
                handler2.registerHandler(keyword, handler);
            }
        }
    }

    public void defineKeywords()
    {
        // "class"
        resetToEmpty(ROOT_TOKEN);
        addNot(NAME_TOKEN, ROOT_TOKEN, -1, 0, "class name");
        addLiteral(CLASS_TOKEN, NAME_TOKEN, -1, "class", "policy map class");
    }

}
