package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.classmap.ui.HierarchyTableEditor;

/**
 * URI filtering table of the HTTP security-level editor (HttpPolicyEditor's Customize dialog):
 * the request URI rules that match by regex or regex class, each edited with only the Request
 * URI criterion.
 */
public class HttpUrlFilterMap
extends HierarchyTableEditor
{
    public HttpUrlFilterMap (ManagerApplet owner)
    {
        super (0, owner);
    }

    @Override
    public String getCaption ()
    {
        return "";
    }

    @Override
    public CriterionEditor createEntryController ()
    {
        return new HttpInspectMap (HttpInspectMap.FLAG_REQUEST_URI, getOwner ());
    }

    @Override
    public String getEntryName ()
    {
        return "HTTP";
    }
}
