/*
 * Empty subclass of PagePanel; page controllers take it as their parent type.
 */
package com.cisco.pdm.panel;

import com.cisco.ui.help.PagePanel;

public class TabPage extends PagePanel
{
}
