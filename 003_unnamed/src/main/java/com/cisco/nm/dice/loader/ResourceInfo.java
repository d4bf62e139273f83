package com.cisco.nm.dice.loader;

/**
 * Information about one resource of an applet's SGZ archive, as
 * SgzAppletContext.getResourceInfo hands it out.
 */
public interface ResourceInfo
{
    public boolean isSigned();
}
