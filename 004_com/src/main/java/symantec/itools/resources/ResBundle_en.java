/*
 * Supplies the English ResBundle variant, which adds no entries of its own.
 */
package symantec.itools.resources;

public class ResBundle_en extends ResBundle {}
