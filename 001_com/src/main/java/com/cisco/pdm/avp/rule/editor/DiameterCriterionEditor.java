/*
 * Sets up an inspect-map criterion editor that has one criterion, "AVP", edited by an
 * AvpRuleEditor. The action controller is built from the fixed CRITERIA table and set before the
 * criterion is added, and the panel is built only after both steps.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;

/**
 * One Diameter match criterion of an inspect map: an AVP rule (AvpRuleEditor) with a
 * drop-connection or log action.
 */
class DiameterCriterionEditor
    extends MultiCriterionEditorBase
{
    /**
     * One entry per offered action; only the first entry has its first flag set.
     */
    private static final TypedActionController.ActionConfig[] CRITERIA = new TypedActionController.ActionConfig[] {
        new TypedActionController.ActionConfig( 2, true, false ),
        new TypedActionController.ActionConfig( 7, false, false ),
    };

    DiameterCriterionEditor( final ManagerApplet context )
    {
        super( context );
        super.setDefaultActionCtrl( new TypedActionController( CRITERIA ) );
        addCriterionWithDefault( "AVP", new AvpRuleEditor( "AVP", context ) );
        // Runs last, so the panel is built once the action controller and the AVP criterion are
        // registered.
        buildPanel();
    }

    @Override
    public String getSelectorTitle()
    {
        return "Diameter";
    }

    @Override
    public String getClassMapType()
    {
        return "Diameter";
    }

    @Override
    public boolean isClassMapMode()
    {
        // False marks this editor as working on an inspect map rather than a class map.
        return false;
    }

    @Override
    public String getCaption() {
        return "diameter_inspect_map";
    }
}
