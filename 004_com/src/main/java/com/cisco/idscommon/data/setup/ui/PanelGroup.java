/*
 * Adds nothing to PanelDialogList; its constructor loads panel and dialog tables.
 */
package com.cisco.idscommon.data.setup.ui;

import org.jdom.Element;

/**
 * PanelGroup
 */
public class PanelGroup extends PanelDialogList
{
    /**
     * Constructor
     */
    public PanelGroup(Element panelGroupElm)
    {
        super( panelGroupElm);
    }
    
}
