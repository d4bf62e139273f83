/*
 * Callback that IpsecAuthController calls after every change of the selected authentication
 * method.
 */
package com.cisco.pdm.vpnwizard;

interface AuthChangeListener
{
    void onChange();
}
