/*
 * Serves REST requests on the rules of the device's global service policy, each rule addressed by
 * its class map name. Two stores are kept in step: the device's class map table, which holds each
 * rule's ClassMap definition, and the policy map inside the global ServicePolicy, which holds the
 * rules. create and update write the table before touching the policy map. delete removes the
 * class from the policy map first and drops the table entry only when no interface policy still
 * uses it, a check that relies on getInspectRulesForInterface. When the device has no global
 * policy, create builds one around a map named by globalPolicyName.
 */
package com.cisco.pdm.rest.servicepolicy;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ConfigObject;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.NotFoundException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = {"globalservicepolicy3.json", "globalservicepolicy4.json",
    "globalservicepolicy5.json", "globalservicepolicy6.json",
    "globalservicepolicy7.json", "globalservicepolicy8.json",
    "globalservicepolicy9.json", "globalservicepolicy10.json",
    "globalservicepolicy11.json", "globalservicepolicy12.json",
    "globalservicepolicy14.json"})
public class ServicePolicyRuleResource
extends BaseResource<ServicePolicyRule>
{
    // This is the name of the policy map that create looks up or builds when the device has no
    // global service policy.
    public static String globalPolicyName = "global_policy";
    
    @Override
    public Class<ServicePolicyRule> getEntityClass()
    {
        return ServicePolicyRule.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<ServicePolicyRule> getAll(ErrorResponse error)
    {
        ServicePolicy service =
            MainFrameController.currentDevice().getServicePolicy();
        if (service != null)
            return service.getPolicyMap().getClassMaps();
        else
            return new ArrayList<ServicePolicyRule>();
    }

    @Operation(path = "GET", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    @Override
    public ServicePolicyRule getById(String id, ErrorResponse error)
    {
        ServicePolicy service =
            MainFrameController.currentDevice().getServicePolicy();
        if (service != null)
            return findRule(service, id);
        else
            return null;
    }

    /**
     * The rule of the service policy's policy map whose object key (its class map name) is id, or
     * null. The policy map holds ServicePolicyRule entries.
     */
    static ServicePolicyRule findRule(ServicePolicy service, String id)
    {
        PolicyMap map = service.getPolicyMap();
        // A null map or null id finds nothing; otherwise the scan is linear and the first rule
        // whose object key equals id wins, so a repeated key hides the later rule.
        if (map == null || id == null)
            return null;
        for (ServicePolicyRule rule : map.getClassMaps())
        {
            if (id.equals(rule.getObjectKey()))
                return rule;
        }
        return null;
    }

    @Operation(path = "POST", operationId = "",
        params = @Param(type = ServicePolicyRule.class, location = "body"))
    @Override
    public void create(ServicePolicyRule rule, ErrorResponse error)
    throws ResourceException2
    {
        ServicePolicy service =
            MainFrameController.currentDevice().getServicePolicy();
        // The definition is stored under the rule name before the policy map is touched, whether
        // or not a global policy exists yet.
        MainFrameController.currentDevice().getClassMapTable().putObject(
            rule.getRuleName(), rule.getDefinition());
        if (service != null)
        {
            PolicyMap policy = service.getPolicyMap();
            // The rule goes into the policy map through both addClass and addObject; delete later
            // takes it out by removeClass.
            policy.addClass(rule);
            policy.addObject(rule);
        }
        else
        {
            // With no global policy, a map named global_policy is reused if findNatRule returns
            // one, and otherwise a new map of that name is created. The map is then wrapped in a
            // ServicePolicy, given the rule and installed with setGlobalExtension.
            PolicyMap policy =
                MainFrameController.currentDevice().findNatRule(
                    globalPolicyName);
            if (policy == null)
            {
                policy =
                    MainFrameController.currentDevice().createPolicyMap(
                        globalPolicyName);
            }
            service = new ServicePolicy(policy);
            policy.addClass(rule);
            policy.addObject(rule);
            MainFrameController.currentDevice().setGlobalExtension(service);
        }
    }

    @Operation(path = "PUT", operationId = "/{objectId}",
        params = {
        @Param(name = "objectId", location = "path"),
        @Param(type = ServicePolicyRule.class, location = "body")
        })
    @Override
    public void update(String id, ServicePolicyRule rule, ErrorResponse error)
    throws ResourceException2
    {
        ServicePolicy service =
            MainFrameController.currentDevice().getServicePolicy();
        MainFrameController.currentDevice().getClassMapTable().putObject(
            rule.getRuleName(), rule.getDefinition());
        if (service != null)
        {
            PolicyMap map = service.getPolicyMap();
            // The path id overrides the body's class name: for id cm1 and a definition named cm2,
            // the definition is renamed cm1 and also stored under cm1, so the table holds it under
            // the body's rule name and under cm1.
            if (! rule.getDefinition().getClassName().equals(id))
            {
                rule.getDefinition().setClassName(id);
                MainFrameController.currentDevice().getClassMapTable().putObject(
                    id, rule.getDefinition());
            }
            // The existing rule with key id must exist, or NotFoundException is raised; below it
            // is used only to compare match types.
            ServicePolicyRule global = getById(id, error);
            if (global == null)
            {
                throw new NotFoundException(
                    "Global service policy rule not found: "
                        + id);
            }
            // When both rules have a match type and the two differ, the definition is written
            // under id once more; if either is null, this step is skipped.
            if (global.getMatchTypeValue() != null
                && rule.getMatchTypeValue() != null
                && ! global.getMatchTypeValue().equals(
                    rule.getMatchTypeValue()))
            {
                MainFrameController.currentDevice().getClassMapTable().putObject(
                    id, rule.getDefinition());
            }
            map.addObject(rule);
        }
        else
        {
            throw new NotFoundException(
                "Global service policy rule not found: "
                    + id);
        }
    }

    @Operation(path = "DELETE", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    @Override
    public void delete(String id, ErrorResponse error)
    throws ResourceException2
    {
        Firewall config = MainFrameController.currentDevice();
        // The class map table, not the policy map, decides whether the rule exists, so an unknown
        // id fails before the policy is consulted.
        ClassMap existingCm = config.getClassMapTable().getObject(id);
        List<ServicePolicyRule> inspectRuleList =
            new ArrayList<ServicePolicyRule>();
        if (existingCm == null)
        {
            throw new NotFoundException(
                "Service policy rule not found: " + id);
        }
        ServicePolicy service = config.getServicePolicy();
        if (service != null)
        {
            PolicyMap map = service.getPolicyMap();
            // The size is read before removeClass so that the test after it can tell whether this
            // call emptied a one-class map.
            int totalCount = map != null ? map.size() : 0;
            if (map != null)
            {
                map.removeClass(id);
               
                /*
                 * delete the policy-map when its only class
                 * was removed.
                */
                if (totalCount == 1 && map.isEmpty())
                    config.getPolicyMaps().removeObject(map);

                // An empty policy map leaves the device with no global extension, whether this
                // call emptied it or it was empty already.
                if (map.isEmpty())
                    config.setGlobalExtension(null);

                // count the interfaces whose rules still use this class map
                FirewallInterface[] ifArray = config.getActiveUnits();
                int count = 0;
                for (FirewallInterface fif : ifArray)
                {
                    // count is the number of interfaces, not rules, that use this class name,
                    // because the inner loop stops at the first match. getInspectRulesForInterface
                    // also marks each scanned rule local and sets its interface id.
                    inspectRuleList = getInspectRulesForInterface(
                        fif.getNameIf());
                    if (inspectRuleList != null)
                    {
                        for (ServicePolicyRule rule : inspectRuleList)
                        {
                            if (rule.getDefinition().getClassName().equals(id))
                            {
                                count++;
                                break;
                            }
                        }
                    }
                }

                // The class map is dropped from the table only when no interface refers to it any
                // more; with two interfaces using cm1, count is 2 and the definition stays.
                if (count == 0)
                {
                    config.getClassMapTable().removeObject(existingCm);
                }
            }
        }
        else
        {
            throw new NotFoundException(
                "Global service policy rule not found: "
                    + id);
        }

    }

    @Override
    public boolean validateOperation(
        ServicePolicyRule rule, ErrorResponse error, String operation,
        ServicePolicyRule original)
    {
        // On EDIT, in any letter case, a changed rule name is refused before the rule's own
        // validation runs; other operations go straight to validateRule with null as its first
        // argument.
        if ("EDIT".equalsIgnoreCase(operation))
        {
            if (! rule.getRuleName().equals(original.getRuleName()))
            {
                error.addMessage("Error",
                    ServicePolicyErrors.nameEmpty, "name",
                    "Service policy rule name cannot be edited.");
                return false;
            }
        }
        return rule.validateRule(null, error, operation);
    }
    
    public ArrayList<ServicePolicyRule> getInspectRulesForInterface(
        String interfaceId)
    {
        ServicePolicy service =
            MainFrameController.currentDevice().findExtensionByName(
                interfaceId);

        ArrayList<ServicePolicyRule> rules =
            new ArrayList<ServicePolicyRule>();
        // An interface with no applied policy, or a policy with no policy map, yields an empty
        // list.
        if (service == null || service.getPolicyMap() == null)
            return new ArrayList<ServicePolicyRule>();
        for (ServicePolicyRule classMap: service.getPolicyMap().getClassMaps())
        {
            // Each scanned rule is marked local with this interface id, even rules that are not
            // returned.
            classMap.setLocal(true);
            classMap.setInterfaceId(interfaceId);
            ClassMap cm = classMap.getDefinition();
            if (cm != null)
            {
                // Default inspection rules are returned and then skipped, like rules with
                // getMatchAny false and no match ACL, before any action check. A rule whose
                // definition is null is skipped entirely.
                if (cm.getDefaultInspection())
                    rules.add(classMap);
                if (cm.getDefaultInspection() || (! cm.getMatchAny() && cm.getMatchAcl() == null))
                    continue;
                ConfigObject[] actions = classMap.getActionArray();
                // A rule with no actions counts as one of the returned rules.
                if (actions == null || actions.length == 0)
                {
                    rules.add(classMap);
                    continue;
                }
                for (ConfigObject action: actions)
                {
                    // The rule is added once if any action type is inspect or connections: for
                    // types connections then inspect, the break stops the loop after the first
                    // add.
                    if (action.getActionType().equals("inspect")
                        || action.getActionType().equals("connections"))
                    {
                        rules.add(classMap);
                        break;
                    }
                }
            }
        }
        return rules;
    }
}
