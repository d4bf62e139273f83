/*
 * A checked exception type that carries an optional detail message.
 */
package symantec.itools.widgets;

class WizardException extends Exception {
	public WizardException() {
	}

	public WizardException(String var1) {
		super(var1);
	}
}
