/*
 * Supplies the en_US error bundle, which adds no entries to those it inherits from ErrorsBundle.
 */
package symantec.itools.resources;

public class ErrorsBundle_en_US extends ErrorsBundle {}
