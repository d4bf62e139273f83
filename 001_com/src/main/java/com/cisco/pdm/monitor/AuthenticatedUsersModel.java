/*
 * Describes the Authenticated Users table page. It passes a title and a one-line row description
 * to TablePage and carries five column headings, each with a matching index constant and a width
 * of 100.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

public class AuthenticatedUsersModel extends TablePage
{
    public String[] columnNames = {"User", "IP Address", "Dynamic ACL", "Inactivity Timeout", "Absolute Timeout"};
    public static final int[] columnWidths = {100, 100, 100, 100, 100};

    public static final int COL_USER = 0;
    public static final int COL_IP_ADDRESS = 1;
    public static final int COL_DYNAMIC_ACL = 2;
    public static final int COL_INACTIVITY_TIMEOUT = 3;
    public static final int COL_ABSOLUTE_TIMEOUT = 4;

    public AuthenticatedUsersModel()
    {
        super("Authenticated Users", "Each row represents one user authenticated by an AAA server.");
    }
}
