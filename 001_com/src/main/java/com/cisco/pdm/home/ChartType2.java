/*
 * Fixed set of chart kinds that are compared by identity, so == is enough to tell two values
 * apart.
 */
package com.cisco.pdm.home;

/**
 * Typesafe enumeration class representing the possible chart types displayed on the home page.
 */
public final class ChartType2 {
    public static final ChartType2 STYLE_ONE = new ChartType2();

    public static final ChartType2 STYLE_TWO = new ChartType2();

    public static final ChartType2 CONNECTIONS = new ChartType2();

    public static final ChartType2 BIT_RATES = new ChartType2();

    public static final ChartType2 STYLE_FOUR = new ChartType2();

    public static final ChartType2 STYLE_FIVE = new ChartType2();

    public static final ChartType2 STYLE_SIX = new ChartType2();

    public static final ChartType2 STYLE_SEVEN = new ChartType2();

    /**
     * Private, so the eight constants above are the only instances.
     */
    private ChartType2() {}
}
