/*
 * Callback for a size change given as column and row counts.
 */
package com.cisco.h.login;

public interface SizeListener
{
    public abstract void onResize(int cols, int rows);
}
