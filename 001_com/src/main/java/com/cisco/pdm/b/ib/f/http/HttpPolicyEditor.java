/*
 * Security-level editor for HTTP policies that summarises the current setting as text lines and
 * opens a URI filtering dialog for customisation. getOptions reads the protocol violation action,
 * allowed methods, non-ASCII header handling, regex matches and other matches from the setting.
 * isCustomizable edits a derived criteria list in a reused HttpUrlFilterMap and merges the result
 * back only when the user confirms a change.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.inspect.http.HttpInspectMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.db.FrameDialog;

import java.util.Vector;

public class HttpPolicyEditor extends SecurityLevelEditor
{
    public HttpPolicyEditor (boolean enable, ManagerApplet owner)
    {
        super (
            "http",
            enable, true, owner
        );
        
        setCustomizeLabel ("URI Filtering");
    }

    @Override
    public String [] getOptions ()
    {
        // Each of the five sections below adds exactly one line, so the result always has five
        // entries unless the violation action is invalid and an exception is thrown.
        Vector lines = new Vector ();

        // HttpInspectMap here is the imported data-model class: a single-type import shadows the
        // editor class of the same name in this package.
        HttpInspectMap policy =
            (HttpInspectMap) setting;
            
        if (policy.getProtocolViolationAction ().isNoAction ())
        {
            lines.add ("Protocol violation action: None");
        }
        else
        {
            String primaryAction;
            
            // Checks run in the order drop, reset, log, so drop wins if several are set; the log
            // flag only appends " and log" to drop or reset. Example: drop with log gives
            // "Protocol violation action: Drop connection and log". An action that matches none of
            // these, once isNoAction is false, throws IllegalStateException.
            if (policy.getProtocolViolationAction ().isDropConnection ())
            {
                primaryAction = "Drop connection";
                
                if (policy.getProtocolViolationAction ().isLog ())
                {
                    primaryAction += " and log";
                }
            }
            else if (policy.getProtocolViolationAction ().isReset ())
            {
                primaryAction = "Reset";
                
                if (policy.getProtocolViolationAction ().isLog ())
                {
                    primaryAction += " and log";
                }
            }
            else if (policy.getProtocolViolationAction ().isLogAction ())
            {
                primaryAction = "Log";
            }
            else
            {
                throw new IllegalStateException (
                    "Invalid action for protocol violation."
                );
            }
            
            lines.add (
                "Protocol violation action: " +
                primaryAction
            );
        }

        // High security is checked first, so a policy reporting both high and medium gets the GET
        // and HEAD line.
        if (policy.hasHighSecurityMethods ())
        {
            lines.add (
                "Drop connections for unsafe methods: Allow only GET and HEAD"
            );
        }
        else if (policy.hasMediumSecurityMethods ())
        {
            lines.add (
                "Drop connections for unsafe methods: " +
                "Allow only GET, HEAD, and POST"
            );
        }
        else
        {
            lines.add (
                "Drop connections for unsafe methods: Disabled"
            );
        }

        if (policy.findNonAsciiEntry () != null)
        {
            lines.add (
                "Drop connections for requests with non-ASCII " +
                "headers: Enabled"
            );
        }
        else
        {
            lines.add (
                "Drop connections for requests with non-ASCII "+
                "headers: Disabled"
            );
        }

        if (policy.hasRegexMatches ())
        {
            lines.add (
                "URI filtering: Configured"
            );
        }
        else
        {
            lines.add (
                "URI filtering: Not configured"
            );
        }

        if (policy.hasOtherMatches ())
        {
            lines.add (
                "Advanced inspections: Configured"
            );
        }
        else
        {
            lines.add (
                "Advanced inspections: Not configured"
            );
        }

        String [] result = new String [lines.size()];
        
        lines.toArray (result);
        
        return result;
    }

    @Override
    public boolean isCustomizable ()
    {
        // The editor is created once and reused; setData below reloads it on every call.
        if (editor == null)
        {
            editor = new HttpUrlFilterMap (getContext ());
        }
        
        // The dialog works on the list returned by copyHttpCriteria. On cancel nothing is merged
        // into the setting, because only the OK path below calls mergeHttpCriteria.
        ActionSortedList scratch =
            HttpInspectionPolicy.copyHttpCriteria (
                (ActionSortedList) setting.getClassMatchList ()
            );
        
        editor.setData (scratch);
        
        int select =
            FrameDialog.showDialog (
                panel,
                "URI Filtering",
                editor.getPanel3 (),
                editor
            );
        
        // 1 means the dialog was confirmed
        if (select == FrameDialog.RESULT_OK)
        {
            editor.reset ();
            
            ActionSortedList successful =
                (ActionSortedList) editor.getData ();

            // The result is compared with a freshly derived list from the setting. The merge
            // happens, and true is returned, only when the confirmed criteria differ; confirming
            // without edits returns false.
            if (!successful.equals (
                    HttpInspectionPolicy.copyHttpCriteria (
                        (ActionSortedList) setting.getClassMatchList ()
                    )))
            {
                HttpInspectionPolicy.mergeHttpCriteria (
                    (ActionSortedList) setting.getClassMatchList (),
                    successful
                );
                
                return true;
            }
        }
        
        return false;
    }
    
    private HttpUrlFilterMap editor;
}
