/*
 * Serializable record holding two fixed-size char arrays, host and user names, and two times.
 */
package com.cisco.launcher;

import java.io.Serializable;

class SessionRecord implements Serializable
{
    char[] shortKey = new char[8];
    char[] keyBuffer = new char[16];
    StringBuffer hostName;
    StringBuffer userName;
    long createdTime;
    long lastUsedTime;
}
