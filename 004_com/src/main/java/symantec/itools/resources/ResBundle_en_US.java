/*
 * Supplies the en_US ResBundle variant, which inherits every entry unchanged.
 */
package symantec.itools.resources;

public class ResBundle_en_US extends ResBundle
{    
}
