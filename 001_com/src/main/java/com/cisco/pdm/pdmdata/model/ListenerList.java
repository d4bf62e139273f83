package com.cisco.pdm.pdmdata.model;

import java.util.ArrayList;

/**
 * The ordered list of listeners (or checks) a model object notifies. Owners copy the list before
 * notifying, and give a clone a new empty list, so the list itself only holds the registrations.
 */
public class ListenerList<T> extends ArrayList<T>
{
    public ListenerList()
    {
        super();
    }
}
