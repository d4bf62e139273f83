/*
 * Checked exception that carries only a message, visible only inside this package.
 */
package com.cisco.pdm.b.publicserver;

final class PublicServerException
        extends Exception {
    PublicServerException(String paramString) {
        super(paramString);
    }
}
