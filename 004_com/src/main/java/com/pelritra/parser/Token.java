/*
 * Holds one lexed token as an integer type plus start and end offsets into a shared source string;
 * the text is cut from the source only when asked for. Every field is set once in the constructor
 * through private setters, so a token does not change after it is built.
 */
package com.pelritra.parser;

class Token {
    /*-----Member Variables----------------------------------------*/

        private String source;
        private int start;
        private int end;
        private int tokenType;



    /*-----Constructors----------------------------------------*/
        public Token(int type, String source, int start, int end) {
            super();
            this.setType(type);
            this.setSource(source);
            this.setStart(start);
            this.setEnd(end); }


    /*-----Getters and Setters---------------------------------*/

        /*-----Location-----*/
        int getStart() {
            return this.start; }

        int getEnd() {
            return this.end; }

        /*-----Text-----*/
        public String getText() {
            // End is exclusive: whitespace markers span 0 to 0 and give "", as does a -1 token at
            // end of input. A null source throws here.
            return this.source.substring(this.getStart(), this.getEnd()); }

        /*-----Type-----*/
        public int getType() {
            return this.tokenType; }

        private void setSource(String source) {
            this.source = source; }

        private void setStart(int start) {
            this.start = start; }

        private void setEnd(int end) {
            this.end = end; }

        private void setType(int type) {
            this.tokenType = type; }

        /*-----toString----*/
        public String toString() {
            // E.g. a type 15 token over "foo" prints "[ (15) (foo)".
            StringBuffer sb = new StringBuffer("[ (");
            sb.append(this.tokenType);
            sb.append(") (");
            sb.append(this.getText());
            sb.append(")");
            return sb.toString(); }

}
