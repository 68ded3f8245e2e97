// Stand-in for the LINE SDK (com.linecorp.linesdk): a locally made access token and its expiry.
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String tokenString;
    private final long estimatedExpirationTimeMillis;

    public LineAccessToken(String tokenString, long estimatedExpirationTimeMillis) {
        this.tokenString = tokenString;
        this.estimatedExpirationTimeMillis = estimatedExpirationTimeMillis;
    }

    public String getTokenString() {
        return tokenString;
    }

    public long getEstimatedExpirationTimeMillis() {
        return estimatedExpirationTimeMillis;
    }
}
