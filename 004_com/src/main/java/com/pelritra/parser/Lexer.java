/*
 * Splits an expression string into Tokens one at a time, each with an integer type and start and
 * end offsets into the input. nextToken checks the current character with peek and hands off to a
 * read or parse method, which builds the token and advances position past it. Whitespace runs are
 * skipped by looping, and the result is recorded as the current token. That current token decides
 * whether a following word is read as a plain word or tried as one of the keywords and, or, div,
 * mod. Input matching nothing yields a type -1 token running to the end.
 */
package com.pelritra.parser;

class Lexer {

    /*-----Member Variables------------------------------------------*/
    private String input;
    /**
     * Cached from the input in setInput; peek and hasMore compare against it instead of the
     * string.
     */
    private int length;
    /**
     * Index of the next unread character; it only moves forward through advance and advanceBy, and
     * setInput resets it to 0.
     */
    private int position;
    /**
     * The last token nextToken returned, never a whitespace marker; readIdentifier reads it to
     * choose between word and keyword.
     */
    private Token currentToken;
    /*-----Constructors----------------------------------------------*/

    Lexer() {
        // Leaves input unset and length 0, so setInput must be called before reading: a token
        // built now has a null source, and its getText would throw.
        super();
    }

    public Lexer(String input) {
        super();
        this.setInput(input);
    }
    /*-----Lexer-----------------------------------------------------*/

    char peek(int future) {
        // peek is 1-based, so peek(1) is the character at position and peek(2) the next. Past the
        // end it returns Character.MAX_VALUE, which no switch case matches, so end of input falls
        // to the default branches. E.g. for input "ab" at position 1, peek(1) is 'b' and peek(2)
        // is MAX_VALUE.
        return
            ((this.getPosition() + (future - 1)) < this.getLength() ?
                this.getInput().charAt(this.getPosition() + (future - 1))
                : (char)((int)(Character.MAX_VALUE)));
    }

    /*---" and"---*/
    Token parseAnd() {
        Token nextToken = null;
        // The fourth-character test keeps longer words out: in "android" peek(4) is 'r', an
        // identifier part, so null is returned and position is unchanged.
        if((this.peek(1) == 'a')
            && (this.peek(2) == 'n')
            && (this.peek(3) == 'd')
            && !this.isIdentifierPart(this.peek(4))) {
            nextToken = new Token(28, this.getInput(), this.getPosition(), this.getPosition() + 3);
            this.advance();
            this.advance();
            this.advance();
        }
        return nextToken; }

    Token readAtSign() {
        Token token = (new Token(16, this.getInput(), this.getPosition(), (this.getPosition() + 1)));
        this.advance();
        return token; }

    Token readColon() {
        Token token = (new Token(18, this.getInput(), this.getPosition(), (this.getPosition() + 1)));
        this.advance();
        return token; }

    Token readComma() {
        Token token = (new Token(32, this.getInput(), this.getPosition(), (this.getPosition() + 1)));
        this.advance();
        return token; }

    /*---" div"---*/
    Token parseDiv() {
        Token nextToken = null;
        if((this.peek(1) == 'd')
            && (this.peek(2) == 'i')
            && (this.peek(3) == 'v')
            && !this.isIdentifierPart(this.peek(4))) {
            nextToken = new Token(24, this.getInput(), this.getPosition(), this.getPosition() + 3);
            this.advance();
            this.advance();
            this.advance();
        }
        return nextToken; }

    Token readDollar() {
        Token token = (new Token(26, this.getInput(), this.getPosition(), (this.getPosition() + 1)));
        this.advance();
        return token; }

    Token readDot() {
        Token token = null;
        // ".." gives a two-character type 14 and any other '.' gives type 13; nextToken already
        // sends a '.' followed by a digit to readNumber.
        switch(this.peek(2)) {

            case '.':
                token = new Token(14, this.getInput(), this.getPosition(), this.getPosition() + 2);
                this.advance();
                this.advance();
                break;

            default:
                token = new Token(13, this.getInput(), this.getPosition(), this.getPosition() + 1);
                this.advance();
                break; }

        return token; }

    Token readDoubleColon() {
        Token token = (new Token(19, this.getInput(), this.getPosition(), (this.getPosition() + 2)));
        this.advance();
        this.advance();
        return token; }

    int getLength() {
        return this.length; }

    Token readEquals() {
        Token token = (new Token(21, this.getInput(), this.getPosition(), (this.getPosition() + 1)));
        this.advance();
        return token; }

    Token readWord() {
        Token token = null;
        int startPos = this.getPosition();

        // Words may contain '-' and '.', so "a-b.c" is one type 15 token; hasMore stops the scan
        // at the end of input.
        while(this.hasMore() && this.isIdentifierPart(this.peek(1)))
            this.advance();
        token = new Token(15, this.getInput(), startPos, this.getPosition());
        return token; }

    Token readIdentifier() {
        Token token = null;
        // Set by the previous nextToken call, this is the last non-whitespace token, or null at
        // the start of the input.
        Token previousToken = this.getCurrentToken();

        //Since there are not reserved words and " and", " or", etc. would not be true if
        //they were at the beginning of an expression, we can safely assume:
        if(previousToken != null)
            switch(previousToken.getType()) {

                case 1:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 24:
                case 25:
                case 26:
                case 28:
                case 29:
                case 32:
                    token = this.readWord();
                    break;
                default:
                    // readKeyword returns null for anything other than the four keywords, and
                    // nextToken turns that into type -1. E.g. in "x y", the "y" after the word "x"
                    // comes out as -1.
                    token = this.readKeyword(); }
        else
            token = this.readWord();

        return token; }

    boolean isIdentifierPart(char c) {
        boolean result  = false;

        // '-' and '.' count as identifier parts on top of the Unicode ones, so keyword checks stop
        // at them as well: "or-x" is not read as or.
        switch(c) {
            case '-':
            case '.':
                result = true;
                break;
            default:
                result = Character.isUnicodeIdentifierPart(c); }

        return result; }

    boolean isIdentifierStart(char c) {
        // '_' is accepted explicitly in addition to Unicode identifier start characters.
        return (c == '_' || Character.isUnicodeIdentifierStart(c)); }

    Token readOpenBracket() {
        Token token = new Token(3, this.getInput(), this.getPosition(), this.getPosition() + 1);
        this.advance();
        return token; }

    Token readOpenParen() {
        Token token = new Token(1, this.getInput(), this.getPosition(), (this.getPosition() + 1));
        this.advance();
        return token; }

    Token readQuoted() {
        Token token = null;
        // Either quote character opens a string and only the same one closes it, so an apostrophe
        // inside double quotes is kept; there are no escapes.
        char quoteCharacter = this.peek(1);
        int markPosition = 0;
        this.advance();
        // The mark is taken after the opening quote, so the token text excludes both quotes.
        markPosition = this.getPosition();
        while((token == null) && this.hasMore()) {

            // Trace of "'ab'": the mark is 1, the closing quote at 3 makes type 27 over 1 to 3
            // with text "ab", and the following advance leaves position at 4. If the string is
            // unterminated, the loop runs to the end and returns null, which nextToken turns into
            // type -1.
            if(this.peek(1) == quoteCharacter)
                token = new Token(27, this.getInput(), markPosition, this.getPosition());

            this.advance(); }

        return token; }

    Token readMinus() {
        Token minusToken = new Token(6, this.getInput(), this.getPosition(), this.getPosition() + 1);
        this.advance();
        return minusToken; }

    /*---" mod"---*/
    Token parseMod() {
        Token nextToken = null;
        if((this.peek(1) == 'm')
            && (this.peek(2) == 'o')
            && (this.peek(3) == 'd')
            && !this.isIdentifierPart(this.peek(4))) {
            nextToken = new Token(25, this.getInput(), this.getPosition(), this.getPosition() + 3);
            this.advance();
            this.advance();
            this.advance();
        }
        return nextToken; }


    public Token nextToken() {
      Token nextToken = null;
      // Repeats while the result is a whitespace marker (-2), so such markers are never returned;
      // after a run is skipped, the switch is tried again on the next character.
      do {
        nextToken = null;
        switch(this.peek(1)) {

            //whitespace - skip it
            case ' ':
            case '\r':
            case '\n':
            case '\t':

                nextToken = this.skipWhitespace();
                break;

            case '!':

                // One character of lookahead chooses "!=" (type 22) over "!" (type 23).
                if(this.peek(2) == '=') {

                    nextToken = this.readNotEquals();
                    break; }

                nextToken = this.readBang();
                break;

            case '\'':
            case '\"':
                nextToken = this.readQuoted();
                break;

            case '$':
                nextToken = this.readDollar();
                break;

            case '(':
                nextToken = this.readOpenParen();
                break;

            case ')':
                nextToken = this.readCloseParen();
                break;

            case '*':
                nextToken = this.readStar();
                break;

            case '+':
                nextToken = this.readPlus();
                break;

            case ',':
                nextToken = this.readComma();
                break;

             case '-':
                nextToken = this.readMinus();
                break;


            case '.':
                // A '.' followed by a digit starts a number, so ".5" is read as a type 31 token.
                switch(peek(2)) {

                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        nextToken = this.readNumber();
                        break;

                    default:
                        nextToken = this.readDot();
                        break;
                }
                break;

                case '/':
                    nextToken = this.readSlash();
                    break;

                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    nextToken = this.readNumber();
                    break;

                case ':':
                    switch(peek(2)) {

                        case ':':
                            nextToken = this.readDoubleColon();
                            break;

                        default:
                            nextToken = this.readColon();
                            break; }
                    break;

                case '<':
                case '>':
                    nextToken = this.readComparison();
                    break;

                case '=':
                    nextToken = this.readEquals();
                    break;

                case '@':
                    nextToken = this.readAtSign();
                    break;

                case '[':
                    nextToken = this.readOpenBracket();
                    break;

                case ']':
                    nextToken = this.readCloseBracket();
                    break;

                case '|':
                    nextToken = this.readPipe();
                    break;

                default:

                    // A character that can start neither an identifier nor any case above, such as
                    // '#', leaves nextToken null.
                    if(this.isIdentifierStart(this.peek(1)))
                        nextToken = this.readIdentifier();
                    break; }

        // The -1 token covers position to the end without moving position, so calling again
        // returns another -1 at the same place; at end of input it is empty.
        if(nextToken == null)
            nextToken = new Token(-1, this.getInput(), this.getPosition(), this.getLength());

      }while(nextToken.getType() == -2);

      // Only non-whitespace tokens reach this point; readIdentifier consults the one stored here
      // on the next call.
      this.setCurrentToken(nextToken);
      return nextToken; }

    Token readBang() {
        Token bangToken = new Token(23, this.getInput(), this.getPosition(), this.getPosition() + 1);
        this.advance();
        return bangToken; }

    Token readNotEquals() {
        Token notEqualsToken = new Token(22, this.getInput(), this.getPosition(), (this.getPosition() + 2));
        this.advance();
        this.advance();
        return notEqualsToken; }

    Token readNumber() {
        Token numberToken = null;
        int pos = this.getPosition();
        boolean isInteger = true;

        boolean run_away = true;
        while(run_away)
            switch(this.peek(1)) {

                case '.':

                    // The first '.' makes the number decimal and a second one ends it. Trace of
                    // "1.2.3": the first call reads "1.2" as type 31 and stops at the second '.';
                    // the next call sees '.' then '3' and reads ".3" as type 31. "5." is also type
                    // 31.
                    if(isInteger) {

                        isInteger = false;
                        this.advance();
                        break; }

                    run_away = false;
                    break;

                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':

                    this.advance();
                    break;

                default:
                    run_away = false;
                    break; }

        // Type 30 is digits only; type 31 means a '.' was consumed.
        if(isInteger)
            numberToken = new Token(30, this.getInput(), pos, this.getPosition());
        else
            numberToken = new Token(31, this.getInput(), pos, this.getPosition());

        return numberToken; }

    Token readKeyword() {
        Token token = null;

        // Only the first letter picks the check; any letter other than a, d, m or o gives null
        // with position unchanged.
        switch(this.peek(1)) {

            case 'a':
                token = this.parseAnd();
                break;

            case 'd':
                token = this.parseDiv();
                break;

            case 'm':
                token = this.parseMod();
                break;

            case 'o':
                token = this.parseOr();
                break; }

        return token; }

    /*---" or"---*/
    Token parseOr() {
        Token nextToken = null;
        // or is two characters long, so the boundary test is on peek(3).
        if((this.peek(1) == 'o')
            && (this.peek(2) == 'r')
            && !this.isIdentifierPart(this.peek(3))) {
            nextToken = new Token(29, this.getInput(), this.getPosition(), this.getPosition() + 2);
            this.advance();
            this.advance();
        }
        return nextToken; }

    Token readPipe() {
        Token token = (new Token(17, this.getInput(), this.getPosition(), (this.getPosition() + 1)));
        this.advance();
        return token; }

    Token readPlus() {
        Token token = (new Token(5, this.getInput(), this.getPosition(), (this.getPosition() + 1)));
        this.advance();
        return token; }

    Token readComparison() {
        Token token = null;

        switch(this.peek(1)) {

            case '>':

                // The token is built at the current position before any advance: ">=" is type 10
                // and '>' type 9, likewise "<=" 8 and '<' 7. The advance inside the if plus the
                // one after it cover two characters.
                if(this.peek(2) == '=') {

                    token = new Token(10, this.getInput(), this.getPosition(), this.getPosition() + 2);
                    this.advance(); }

                else
                    token = new Token(9, this.getInput(), this.getPosition(), this.getPosition() + 1);

                this.advance();
                break;

            case '<':

                if(this.peek(2) == '=') {

                    token = new Token(8, this.getInput(), this.getPosition(), this.getPosition() + 2);
                    this.advance(); }

                else
                    token = new Token(7, this.getInput(), this.getPosition(), this.getPosition() + 1);

                this.advance();
                break; }

        return token; }

    Token readCloseBracket() {
        Token token = new Token(4, this.getInput(), this.getPosition(), this.getPosition() + 1);
        this.advance();
        return token; }

    Token readCloseParen() {
        Token closeParenToken = new Token(2, this.getInput(), this.getPosition(), (this.getPosition() + 1));
        this.advance();
        return closeParenToken; }

    void setCurrentToken(Token currentToken) {
        this.currentToken = currentToken; }

    /**
     * Resets position so one Lexer can be reused, but currentToken is kept, so the first word of
     * new input is judged by the old input's last token. Null input throws from length().
     */
    void setInput(String input) {
        this.input = input;
        this.position = 0;
        this.length = input.length(); }

    Token readSlash() {
        Token result = null;

        // "//" is type 12 and a single '/' is type 11.
        switch(this.peek(2)) {

            case '/':
                result = new Token(12, this.getInput(), this.getPosition(), this.getPosition() + 2);
                this.advance();
                this.advance();
                break;

            default:
                result = new Token(11, this.getInput(), this.getPosition(), this.getPosition() + 1);
                this.advance();
                break; }

        return result; }

    Token readStar() {
        Token starToken = new Token(20, this.getInput(), this.getPosition(), this.getPosition() + 1);
        this.advance();
        return starToken; }

    Token skipWhitespace() {
       // The first advance passes the whitespace character nextToken already matched.
       this.advance();
       while(this.hasMore()) {

           switch(this.peek(1)) {

            case ' ':
            case '\t':
            case '\r':
            case '\n':
                this.advance();
                break;
            default:
                // Returns a zero-length marker of type -2 at offset 0, which nextToken discards
                // before it handles the non-whitespace character.
                return new Token(-2, this.getInput(), 0, 0); } }

        return new Token(-2, this.getInput(), 0, 0); }

    /*-----Getters and Setters------------------------------------*/
    String getInput() {
        return this.input; }

    int getPosition() {
        return this.position; }

    Token getCurrentToken() {
        return this.currentToken; }

    void advance() {
        this.position++; }

    /**
     * No bounds check; a position past the end reads as end of input in peek and hasMore.
     */
    void advanceBy(int numchars) {
        this.position = this.position + numchars; }

    boolean hasMore() {
        return (this.getPosition() < this.getLength()); }

}
