/*
 * Services a host supplies: the parent Frame, help and status-panel messages, and a reload for a
 * given customer id.
 */
package com.cisco.dmcommon;

import java.awt.Frame;
import java.awt.Image;

public interface WrapperInterface
{

    public Frame getFrame();

    public void setHelp(String helpString);

    public void exitingIDS(String helpString);

    public void setStatusPanelMsgEvent1(boolean b, Image img, String str);

    public void reload(long customerId) throws Exception;
}
