package com.cisco.pdm.gui.tabs;

import com.cisco.dmcommon.gui.refresh.GuiContext;

// context handed to the pages
public class BasePanel2 extends GuiContext {

}
