/*
 * A NumberRangeAction that also implements CommandFilter; each constructor passes its arguments
 * unchanged to the matching parent constructor.
 */
package com.cisco.pdm.cli2;

public class TokenNode extends NumberRangeAction implements CommandFilter {

    public TokenNode(int index, int min, int max, String help) {
        super(index, min, max, help);
    }

    public TokenNode(int index, int min, int max) {
        super(index, min, max);
    }

    public TokenNode(int index, String minStr, int maxLen, String help) {
        super(index, minStr, maxLen, help);
    }

    public TokenNode(int index, int minLen, String maxStr, String help) {
        super(index, minLen, maxStr, help);
    }

    public TokenNode(int index, String minStr, String maxStr, String help) {
        super(index, minStr, maxStr, help);
    }

    /**
     * Reports base 10 for this node; NumberRangeAction defines how the radix is applied.
     */
    @Override
    protected int radix() {
        return 10;
    }
}
