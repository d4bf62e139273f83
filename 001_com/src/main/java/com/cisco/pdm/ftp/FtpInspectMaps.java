/*
 * Edits FTP inspect maps by supplying a basic-mode controller and a tabbed advanced-mode
 * controller, and offers static helpers that copy and merge the file type rules in a rule list. A
 * rule counts as a file type rule when its match data is an FtpFileTypeMatch. copyRegexEntries
 * pulls clones of those rules out of a list, and mergeRegexEntries writes such a set back in place
 * of the ones already in a destination list. getPage picks the help page key from the security
 * level button.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.pdmdata.classmatch.ActionSortedList;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.ftp.FtpFileTypeMatch;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.Enumeration;

public class FtpInspectMaps extends InspectMapEditor
{
    public FtpInspectMaps(final ManagerApplet applet)
    {
        super("ftp", "FTP", applet);
    }

    /**
     * @return the controller for the advanced mode.
     */
    @Override
    public PanelCtrl createAdvancedController()
    {
        return new FtpInspectGroup(getContext());
    }

    /**
     * @return the controller for the basic mode.
     */
    @Override
    protected SecurityLevelEditor createController()
    {
        return new FtpFileTypeFilter(false, getContext());
    }

    /**
     * Create a notebook for the ftp definition.
     */
    class FtpInspectGroup extends MatchCriteriaTabs
    {
        public FtpInspectGroup(final ManagerApplet applet)
        {
            super(applet);
            
            addTab("Parameters", new FtpMaskOptionsPanel());
            addTab("Inspections", new FtpCriterionEditor(applet));
        }
    }

    /**
     * Returns a new sorted list holding clones of only the file type rules; the input list is left
     * untouched, and an input with none gives an empty list.
     */
    public static ActionSortedList copyRegexEntries(ActionSortedList entries)
    {
        ActionSortedList newStuff = new ActionSortedList();
        for (Enumeration i = entries.entries(); i.hasMoreElements();)
        {
            ClassMatchRule iex = (ClassMatchRule)i.nextElement();
            if (!(iex.getMatchData() instanceof FtpFileTypeMatch))
                continue;
            newStuff.insertSorted((ConfigObject)iex.clone());
        }
        return newStuff;
    }

    public static void mergeRegexEntries(ActionSortedList dest, ActionSortedList source)
    {
        ClassMatchRule iex = findRegexEntry(dest);
        // With no existing file type rule, every source entry is sorted into dest and source keeps
        // its entries; otherwise source is drained into dest.
        if (iex == null)
            for (Enumeration i = source.entries(); i.hasMoreElements(); dest.insertSorted((ClassMatchRule)i.nextElement()));
        else
        {
            // The replacements go where the first old file type rule was: dest [A, F1, B, F2] with
            // source [S1, S2] gives index 1, then [A, B] after removal, then [A, S1, S2, B].
            int index = dest.indexOf(iex);
            removeRegexEntries(dest); while (source.size() > 0)
            {
                ClassMatchRule ref = (ClassMatchRule)source.get(0);
                source.removeAt(0);
                dest.insertAt(ref, index++);
            }
        }
    }

    private static ClassMatchRule findRegexEntry(ActionSortedList entries)
    {
        for (Enumeration i = entries.entries(); i.hasMoreElements();)
        {
            ClassMatchRule rule = (ClassMatchRule)i.nextElement();
            if (!(rule.getMatchData() instanceof FtpFileTypeMatch))
                continue;
            return rule;
        }
        return null;
    }

    private static void removeRegexEntries(ActionSortedList entries)
    {
        // Rescans from the head after each removal, so the loop ends only once no file type rule
        // remains.
        for (ClassMatchRule rule ; (rule = findRegexEntry(entries)) != null;)
            entries.remove(rule);
    }

    @Override
    public String getPage()
    {
        return form.securityLevelButton.isSelected() ? "inspect_maps_ftp_basic"
                : "inspect_maps_ftp_advanced";
    }
}
