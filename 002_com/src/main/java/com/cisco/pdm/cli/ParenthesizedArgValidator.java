/*
 * Accepts when a current token exists and the rest of the line contains a parenthesis after its
 * first character; unlike the range validators, it never consumes a token.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

public class ParenthesizedArgValidator implements CommandFilter {

    @Override
    public boolean matches(CommandArgs args) {

        if (args.getCurrentToken() == null) {
            return false;
        }
        String bracketSeq = args.remainder();
        // Because indexOf must be greater than 0, a bracket at position 0 does not count, so "(a"
        // fails while "a(b" and "(a)" pass.
        if (bracketSeq != null && (bracketSeq.indexOf('(') > 0 || bracketSeq.indexOf(')') > 0)) {
            return true;
        }else{
            return false;
        }
    }  
}
