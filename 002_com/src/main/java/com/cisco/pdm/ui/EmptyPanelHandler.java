/*
 * Implements PanelHandler as a holder for up to three components and nothing more. The set methods
 * store the top, bottom and third components, and the matching getters return them. Every other
 * method does nothing or returns a fixed value: an empty string, null or false. As a result the
 * handler never reports changes, is never read-only, and has no key, summary or description.
 */
package com.cisco.pdm.ui;

import com.cisco.view.PanelHandler;

import java.awt.Component;

public class EmptyPanelHandler
    implements PanelHandler
{

    public EmptyPanelHandler()
    {
    }

    @Override
    public void reset()
    {
    }

    @Override
    public Component getTopComponent()
    {
        // Null until setTopComponent has been called; the same holds for the bottom and third
        // slots.
        return firstComponent;
    }

    @Override
    public Component getBottomComponent()
    {
        return secondComponent;
    }

    public void setTopComponent(Component component)
    {
        firstComponent = component;
    }

    public void setBottomComponent(Component component)
    {
        secondComponent = component;
    }

    public void setThirdComponent(Component component)
    {
        thirdComponent = component;
    }

    @Override
    public Component getThirdComponent()
    {
        return thirdComponent;
    }

    @Override
    public boolean isModified()
    {
        return false;
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public void setStatusText(String string)
    {
    }

    @Override
    public void setTitle(String string)
    {
    }

    @Override
    public String getValueText(String string)
    {
        // Every value lookup gives an empty string, whatever key is asked for.
        return "";
    }

    @Override
    public void setValue(Object object)
    {
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void onAttach()
    {
    }

    @Override
    public Component findComponent(Object object)
    {
        // Always null, so searches through this handler find no component.
        return null;
    }

    @Override
    public void addOption(String string, Integer integer, Boolean boolean1)
    {
    }

    @Override
    public String getSummary()
    {
        return "";
    }

    @Override
    public String getLabelFor(String string)
    {
        return "";
    }

    @Override
    public Object convertValue(Object object)
    {
        // Conversion always yields null, discarding the input.
        return null;
    }

    @Override
    public boolean isReadOnly()
    {
        return false;
    }

    @Override
    public void onDetach()
    {
    }

    @Override
    public void setHelpText(String string)
    {
    }

    @Override
    public String getDescription()
    {
        return "";
    }

    /**
     * Slots for the top, bottom and third components, each null until its setter runs.
     */
    Component firstComponent;
    Component secondComponent;
    Component thirdComponent;

    @Override
    public String getKey()
    {
        return "";
    }

    @Override
    public void setKey(String string)
    {
    }
}
