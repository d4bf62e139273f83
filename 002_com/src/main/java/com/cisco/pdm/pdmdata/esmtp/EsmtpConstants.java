/*
 * Declares thirteen integer constants holding the values zero through twelve, for any class that
 * implements or references this interface.
 */
package com.cisco.pdm.pdmdata.esmtp;

public interface EsmtpConstants {

    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_6 = 6;
    int VALUE_7 = 7;
    int VALUE_8 = 8;
    int VALUE_9 = 9;
    int VALUE_10 = 10;
    int VALUE_11 = 11;
    int VALUE_12 = 12;

}
