/*
 * Panel and dialog tables come entirely from PanelDialogList's loading of the given element.
 */
package com.cisco.idscommon.data.setup.ui;

import org.jdom.Element;

/**
 * PanelDialogGroup
 */
public class PanelDialogGroup extends PanelDialogList
{
    /**
     * Constructor
     */
    public PanelDialogGroup(Element panelDialogGroupElm)
    {
        super( panelDialogGroupElm);
    }
}
