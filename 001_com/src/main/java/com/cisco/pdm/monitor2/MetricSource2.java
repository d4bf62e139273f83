/*
 * Contract for a metric source laid out as a table. It reports a title, a column count and names,
 * returns rows or ranges for a key and index, and builds a Measure query. It also stores
 * attributes and values against objects and reads a device response from an ExecReader. Column
 * lookup works both ways: by index through getColumnName and by name through getColumnIndex.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.auth.ExecReader;

import java.io.IOException;
import java.util.Vector;

public abstract interface MetricSource2
{
    public abstract String getTitle();

    public abstract int getCount();

    public abstract String getColumnName(int paramInt);

    public abstract String[] getColumnNames();

    public abstract Vector getRows(String paramString, int paramInt);

    public abstract Vector getRange(String paramString, int paramInt);

    public abstract void refresh(String paramString, int paramInt);

    public abstract Measure createQuery(String paramString);

    public abstract void setAttribute(Object paramObject, String paramString);

    public abstract void addAttribute(Object paramObject, String paramString);

    public abstract void putValue(Object paramObject, String paramString);

    public abstract Vector getValues(String paramString);

    public abstract boolean isEnabled(String paramString, int paramInt);

    public abstract void setLimit(String paramString, int paramInt);

    public abstract String buildKey(String paramString, int paramInt);

    /**
     * Declares IOException, so read failures from the reader may reach the caller.
     */
    public abstract boolean readResponse(ExecReader paramExecReader)
        throws IOException;

    public abstract int getColumnIndex(String paramString);

    public abstract boolean isValid(String paramString);
}
