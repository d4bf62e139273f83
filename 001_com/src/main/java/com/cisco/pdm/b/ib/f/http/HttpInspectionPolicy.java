/*
 * Configures the HTTP inspect map editor: it supplies an HttpPolicyEditor as the basic controller
 * and HttpTabs as the advanced one, and picks a page name from the security level toggle. Its
 * static helpers treat request URI rules that carry a regex object or a checked regex class as one
 * block. They copy that block out of a rule list and splice a replacement block back in at the
 * position of the first such rule.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.inspect.http.HttpRequestUriMatch;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

import java.util.Enumeration;

public class HttpInspectionPolicy extends InspectMapEditor
{
    @Override
    protected SecurityLevelEditor createController() {
        return new HttpPolicyEditor(false, getContext());
    }

    @Override
    public PanelCtrl createAdvancedController() {
        return new HttpTabs(getContext());
    }

    public HttpInspectionPolicy(ManagerApplet applet) {
        super("http", "HTTP", applet);
    }

    // Copies the request URI rules that match by regular expression or regex class.
    public static ActionSortedList copyHttpCriteria(ActionSortedList criteria) {
        ActionSortedList newCriteria = new ActionSortedList();
        // Kept rules are inserted as clones rather than as the source objects.
        for (Enumeration e = criteria.elements3(); e.hasMoreElements();) {
            ClassMatchRule rule = (ClassMatchRule)e.nextElement();
            if (!(rule.getMatch() instanceof HttpRequestUriMatch)) continue;
            HttpRequestUriMatch uri = (HttpRequestUriMatch)rule.getMatch();
            if (uri.getRegexObject() == null
                && uri.getRegexClassChecked() == null) continue;
            newCriteria.insertSorted((ConfigObject)rule.clone());
        }
        return newCriteria;
    }

    // Replaces the regex based URI rules of criteria1 with the rules of
    // criteria2, placed where the first such rule was; appends them if none.
    public static void mergeHttpCriteria(
        ActionSortedList criteria1, ActionSortedList criteria2)
    {
        ClassMatchRule match = findFirstHttpCriterion(criteria1);
        // When criteria1 has no regex URI rule, the new rules are added with insertSorted and
        // criteria2 keeps its elements, so both lists then hold the same rule objects.
        if (match == null) {
            for (Enumeration e = criteria2.elements3(); e.hasMoreElements();) {
                criteria1.insertSorted((ClassMatchRule)e.nextElement());
            }
        }
        else {
            // The index is taken before removal, and every rule in front of the first match is not
            // a regex URI rule, so the index stays valid. Example: criteria1 [A, U1, B, U2] with
            // criteria2 [V1, V2] gives position 1, then [A, B] after removal, then [A, V1, V2, B],
            // and criteria2 ends empty.
            int position = criteria1.indexOf(match);
            removeHttpCriteria(criteria1);
            while (criteria2.size3() > 0) {
                ClassMatchRule rule = (ClassMatchRule)criteria2.get4(0);
                criteria2.removeAt2(0);
                criteria1.insertAt(rule, position++);
            }
        }
    }

    private static ClassMatchRule findFirstHttpCriterion(
        ActionSortedList criteria)
    {
        for (Enumeration e = criteria.elements3(); e.hasMoreElements();) {
            ClassMatchRule rule = (ClassMatchRule)e.nextElement();
            if (!(rule.getMatch() instanceof HttpRequestUriMatch)) continue;
            HttpRequestUriMatch uri = (HttpRequestUriMatch)rule.getMatch();
            if (uri.getRegexObject() == null
                && uri.getRegexClassChecked() == null) continue;
            return rule;
        }
        return null;
    }

    private static void removeHttpCriteria(ActionSortedList criteria) {
        ClassMatchRule rule;
        // Each pass rescans from the start, and the loop ends once no rule with a regex object or
        // class remains.
        while ((rule = findFirstHttpCriterion(criteria)) != null) {
            criteria.remove(rule);
        }
    }

    /**
     * Returns the basic page name while the security level button is selected, and the advanced
     * one otherwise.
     */
    @Override
    public String getPage() {
        return form.securityLevelButton.isSelected() ? "inspect_maps_http_basic"
            : "inspect_maps_http_advanced";
    }
}
