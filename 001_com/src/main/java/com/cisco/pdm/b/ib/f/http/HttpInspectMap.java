/*
 * Assembles the HTTP criterion list for an inspect class map editor. The constructor registers one
 * editor per request and response criterion, choosing which ones by the flags bit mask, and then
 * builds the panel. The response body criterion starts with its own controller, built from
 * emptyRuleConfigs. Two callbacks keep that controller in step: onControlChanged swaps between
 * bodyRules and emptyRules as the match selection in the response body editor changes, and
 * onTextChanged picks one for a named existing class map by inspecting that map's stored match.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.classmatch.ClassMatchRuleCopy;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpClassMap;
import com.cisco.pdm.pdmdata.inspect.http.HttpHeaderMatch;
import com.cisco.pdm.pdmdata.inspect.http.HttpResponseBodyMatch;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.HierarchyEditorCallback;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;

public class HttpInspectMap extends MultiCriterionEditorBase
implements HierarchyEditorCallback
{
    // Action types offered when a response body match is selected
    private final static TypedActionController.ActionConfig [] bodyRuleConfigs =
    {
        new TypedActionController.ActionConfig (
            2, true, false),
        new TypedActionController.ActionConfig (
            3, true, false),
        new TypedActionController.ActionConfig (
            7, false, false),
    };

    // Action types offered for ActiveX / Java applet body matches
    private final static TypedActionController.ActionConfig [] emptyRuleConfigs =
    {
        new TypedActionController.ActionConfig (
            0, false, false),
    };

    @Override
    public String getSelectorTitle ()
    {
        return "HTTP";
    }

    @Override
    public ClassMapManagePanel createActionHandler ()
    {
        return new HttpEditorTab (getOwner ());
    }

    /**
     * The same "http" type string is used as the lookup key in onTextChanged.
     */
    @Override
    public String getClassMapType ()
    {
        return "http";
    }

    @Override
    public boolean isClassMapMode ()
    {
        return true;
    }

    @Override
    public String getCaption ()
    {
        return "inspect_maps_http_advanced_ae_inspect";
    }

    /**
     * Flags are tested with (flags & FLAG) == FLAG. FLAG_ALL is -1, with all bits set, so its test
     * passes only when flags is exactly -1; FLAG_REQUEST_URI is bit 1, which -1 also contains.
     */
    public final static int FLAG_REQUEST_URI        = 1;
    public final static int FLAG_ALL                = -1;

    public HttpInspectMap (ManagerApplet owner)
    {
        this (FLAG_ALL, owner);
    }

    public HttpInspectMap (
        int flags, ManagerApplet owner
    )
    {
        super (owner);

        // This default is a separate instance from bodyRules, even though both are built from
        // bodyRuleConfigs.
        super.setDefaultActionCtrl (
            new TypedActionController (bodyRuleConfigs)
        );
        
        // Example: flags -1 registers the twelve request criteria here, then Request URI, then the
        // nine response criteria, in that order. Flags 1 fails this test because 1 & -1 is 1, so
        // only Request URI is added.
        if ((flags & FLAG_ALL) == FLAG_ALL)
        {
            addCriterionByEntry (
                new MismatchEditor ("Request/Response Content Type Mismatch")
            );

            addCriterionByEntry (
                new HttpRuleEditor (
                    "Request Arguments",
                    owner
                )
            );
        
            addCriterionByEntry (
                new NumericThresholdEditor ("Request Body Length", true)
            );
        
            addCriterionByEntry (
                new HttpRuleEditor ("Request Body", owner)
            );
        
            addCriterionByEntry (
                new HeaderFieldMatchEditor (
                    "Request Header Field Count",
                    2,
                    HttpHeaderMatch.REQUEST_HEADER_NAMES,
                    owner
                )
            );
        
            addCriterionByEntry (
                new HeaderFieldMatchEditor (
                    "Request Header Field Length",
                    3,
                    HttpHeaderMatch.REQUEST_HEADER_NAMES,
                    owner
                )
            );
        
            addCriterionByEntry (
                new HeaderFieldMatchEditor (
                    "Request Header Field",
                    1,
                    HttpHeaderMatch.REQUEST_HEADER_NAMES,
                    owner
                )
            );
        
            addCriterionByEntry (
                new NumericThresholdEditor ("Request Header Count", false)
            );
        
            addCriterionByEntry (
                new NumericThresholdEditor ("Request Header Length", true)
            );
        
            addCriterionByEntry (
                new NonAsciiRuleEditor ("Request Header Non-ASCII", true)
            );
        
            addCriterionByEntry (
                new RequestMethodRow ("Request Method", owner)
            );
        
            addCriterionByEntry (
                new NumericThresholdEditor ("Request URI Length", true)
            );
        }
        
        // Request URI sits between the two flag-gated blocks, so with every flag set it follows
        // Request URI Length and precedes Response Body.
        if ((flags & FLAG_REQUEST_URI) == FLAG_REQUEST_URI)
        {
            addCriterionByEntry (
                new HttpRuleEditor ("Request URI", owner)
            );
        }

        
        if ((flags & FLAG_ALL) == FLAG_ALL)
        {
            responseBody =
                new ResponseBodyMatchEditor("Response Body", owner);
            
            // Both controllers must exist before addCriterionWithCtrl below, which receives
            // emptyRules as the response body criterion's starting controller.
            bodyRules = new TypedActionController (bodyRuleConfigs);
            emptyRules = new TypedActionController (emptyRuleConfigs);
            
            // Registers this object with the response body editor and with the base class; the
            // HierarchyEditorCallback methods overridden below are this object's side of those
            // registrations.
            responseBody.setCallback (this);
            setSelectionListener (this);
            
            addCriterionWithCtrl (responseBody, emptyRules);

            addCriterionByEntry (
                new NumericThresholdEditor ("Response Body Length", true)
            );
        
            addCriterionByEntry (
                new HeaderFieldMatchEditor (
                    "Response Header Field Count",
                    2,
                    HttpHeaderMatch.RESPONSE_HEADER_NAMES,
                    owner
                )
            );
        
            addCriterionByEntry (
                new HeaderFieldMatchEditor (
                    "Response Header Field Length",
                    3,
                    HttpHeaderMatch.RESPONSE_HEADER_NAMES,
                    owner
                )
            );
        
            addCriterionByEntry (
                new HeaderFieldMatchEditor (
                    "Response Header Field",
                    1,
                    HttpHeaderMatch.RESPONSE_HEADER_NAMES,
                    owner
                )
            );
        
            addCriterionByEntry (
                new NumericThresholdEditor ("Response Header Count", false)
            );
        
            addCriterionByEntry (
                new NumericThresholdEditor ("Response Header Length", true)
            );
        
            addCriterionByEntry (
                new NonAsciiRuleEditor ("Response Header Non-ASCII", false)
            );
        
            addCriterionByEntry (
                new HttpRuleEditor ("Response Status Line", owner)
            );
        }

        // Runs after every criterion for the chosen flags has been registered.
        buildPanel ();
    }
    
    /**
     * Acts only when the changed control belongs to the selected criterion and is the response
     * body editor; every other notification is ignored. A selected match maps to bodyRules,
     * otherwise to emptyRules. The controller is replaced, shown in the action panel and its typed
     * action reset to null only when it differs by identity from the current one. As a result,
     * repeated notifications with the same state keep the action already chosen.
     */
    @Override
    public void onControlChanged (MatchCriterionEditor.CriterionControl control)
    {
        TypedActionController rules;
        
        if ((getSelectedCriterion().getCriterionCtrl () == control) &&
            (control instanceof ResponseBodyMatchEditor))
        {
            if (((ResponseBodyMatchEditor) control).isMatchSelected ())
            {
                rules = bodyRules;
            }
            else
            {
                rules = emptyRules;
            }
            
            if (getSelectedCriterion().getActionCtrl () != rules)
            {
                getSelectedCriterion().setActionCtrl (rules);
                setActionPanel (rules);
                rules.setTypedAction (null);
            }
        }
    }
    
    /**
     * Chooses the class map's action controller from the stored http class map called name on the
     * current device. Only a map whose match list holds exactly one entry, an
     * HttpResponseBodyMatch, can get emptyRules, and only when that match is ActiveX or a Java
     * applet. Every other case falls through to bodyRules: an unknown name, an empty or
     * multi-entry list, or another match type. Example: a map with one response body match that is
     * neither ActiveX nor an applet gets bodyRules through the inner branch.
     */
    @Override
    public void onTextChanged (String name)
    {
        HttpClassMap http = (HttpClassMap)
            MainFrameController.currentDevice ().getClassEntry (
                "http", name
            );
        
        TypedActionController rules;
        
        if (http != null)
        {
            ClassMatchRuleCopy copy =
                (ClassMatchRuleCopy) http.getMatchObjectList ();
        
            if (copy.size() == 1)
            {
                InspectMatch match = (InspectMatch) copy.get (0);
            
                if (match instanceof HttpResponseBodyMatch)
                {
                    HttpResponseBodyMatch match2 = (HttpResponseBodyMatch)
                        match;
                    
                    if (match2.isActiveX () || match2.isJavaApplet ())
                    {
                        rules = emptyRules;
                    }
                    else
                    {
                        rules = bodyRules;
                    }
                    
                    setClassMapActionCtrl (rules);
                    
                    // Returning here skips the fallback below, which would otherwise overwrite the
                    // choice with bodyRules.
                    return;
                }
            }
        }
        
        rules = bodyRules;
        
        setClassMapActionCtrl (rules);
    }

    private ResponseBodyMatchEditor responseBody;

    private TypedActionController bodyRules;
    private TypedActionController emptyRules;
}
