/*
 * Declares adding and removing policy visitor targets, plus three scope constants valued 0, 1 and
 * 2.
 */
package com.cisco.pdm.pdmdata.policy;

/**
 * PolicyContainer.
 *
 */
public interface PolicyContainer
{
    public static final int SCOPE_GLOBAL = 0;
    public static final int SCOPE_INTERFACE = 1;
    public static final int SCOPE_ZONE = 2;

    public void addTarget(PolicyVisitor target);
    public void removeTarget(PolicyVisitor target);
}
