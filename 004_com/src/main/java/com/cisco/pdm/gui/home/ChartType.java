package com.cisco.pdm.gui.home;

/**
 * Fixed set of chart kinds, compared by identity; the private constructor keeps any other instance
 * from being created.
 */
public final class ChartType {

    private ChartType(){}
    public static final ChartType MEMORY = new ChartType();
    public static final ChartType CPU    = new ChartType();
    public static final ChartType TRAFFIC = new ChartType();
    public static final ChartType CONNECTIONS = new ChartType();
    public static final ChartType TCP_CONNECTIONS = new ChartType();
    public static final ChartType UDP_CONNECTIONS = new ChartType();
    // the content-security module's e-mail graphs
    public static final ChartType EMAIL_SCANNED_COUNT = new ChartType();
    public static final ChartType EMAIL_VIRUS_SPYWARE = new ChartType();
    // GraphPanel2's names: A is the connections graph (UDP/TCP/total), B the interface bit rates
    public static final ChartType TYPE_A = CONNECTIONS;
    public static final ChartType TYPE_B = TRAFFIC;
}
