/*
 * Wraps one non-null token string and checks whether it appears in a comma-separated list;
 * equality and hashing use only the token text.
 */
package app.net.token;

import java.util.regex.Pattern;

public class TokenValue implements Token {

    public final static Pattern SPACE_PATTERN = Pattern.compile(" ");

    public final static Pattern COMMA_PATTERN = Pattern.compile(",");

    public final String token;

    public TokenValue(String token) {
        if (token == null) {
            throw new IllegalArgumentException();
        }
        this.token = token;
    }

    @Override
    public boolean containsToken(String value) {
        // Removes only space characters, then splits on commas and compares each part
        // case-sensitively. For token gzip, the value "deflate, gzip" becomes deflate and gzip and
        // matches, but GZIP would not match. A null value throws.
        value = SPACE_PATTERN.matcher(value).replaceAll("");
        String[] array = COMMA_PATTERN.split(value);
        for (String s : array) {
            if (token.equals(s)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TokenValue tokenValue = (TokenValue) obj;
        return token.equals(tokenValue.token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }

    @Override
    public String toString() {
        return getToken();
    }

    @Override
    public Token provide() {
        // Returns a new TokenValue equal to this one, not this instance.
        return new TokenValue(getToken());
    }
}
