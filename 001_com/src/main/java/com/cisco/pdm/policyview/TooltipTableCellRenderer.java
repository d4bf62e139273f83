/*
 * Shows an IpAddress in a table cell. When short names are requested and a name exists, the cell
 * shows the name; otherwise it shows the address's string form. The tooltip joins the name, the
 * address string and the description with spaces, skipping null parts. The last value set is kept
 * for the tooltip until dispose clears it.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.pdmdata.acl.IpAddress;

import java.awt.event.MouseEvent;

/**
 * Like ValueCellRenderer but also adds tooltips.
 */
public class TooltipTableCellRenderer extends ValueCellRenderer implements Disposable
{
    IpAddress value;
    boolean useShortName;
    
    public TooltipTableCellRenderer(boolean shortName)
    {
	this.useShortName = shortName;
    }

    @Override
    protected void setValue(Object obj)
    {
	value = (IpAddress) obj;
	// A null name falls back to the string form even in short-name mode.
	if (useShortName && value.getName() != null)
	{
	    setText(value.getName());
	}
	else
	{
	    setText(value.toString());
	}
    }
    
    @Override
    public String getToolTipText(MouseEvent event)
    {
	StringBuffer buf = new StringBuffer();
	// For example, name "gw" and a null description give "gw " followed by the address.
	if (value.getName() != null)
	{
	    buf.append(value.getName());
	    buf.append(' ');
	}
	buf.append(value.toString());
	if (value.getDescription() != null)
	{
	    buf.append(' ');
	    buf.append(value.getDescription());
	}
	return buf.toString();
    }
    
    @Override
    public void dispose()
    {
	value = null;
    }
}
