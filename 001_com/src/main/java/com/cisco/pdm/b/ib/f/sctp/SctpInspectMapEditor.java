/*
 * The dialog for one SCTP inspect-map entry, whose only criterion is the payload PID. Its
 * TypedActionController is built from the fixed action configurations in CRITERIA. The controller
 * and the criterion are both registered before buildPanel runs.
 */
package com.cisco.pdm.b.ib.f.sctp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;

public class SctpInspectMapEditor
    extends MultiCriterionEditorBase
{

    private static final TypedActionController.ActionConfig[] CRITERIA = new TypedActionController.ActionConfig[] {
        new TypedActionController.ActionConfig( 1, false, false ),
        new TypedActionController.ActionConfig( 5, false, false ),
        new TypedActionController.ActionConfig( 7, false, false ),
    };

    SctpInspectMapEditor( final ManagerApplet context )
    {
        super( context );
        super.setDefaultActionCtrl( new TypedActionController( CRITERIA) );
        // The same key, "PPID", names the criterion here and inside PayloadPidEditor.
        addCriterionWithDefault( "PPID", new PayloadPidEditor("PPID") );
        buildPanel();
    }

    @Override
    public String getSelectorTitle()
    {
        return "SCTP";
    }

    @Override
    public String getClassMapType()
    {
        return "SCTP";
    }

    @Override
    public boolean isClassMapMode()
    {
        return false;
    }

    @Override
    public String getCaption() {
        return "sctp_inspect_map_view_ae_inspect";
    }
}
