// Stand-in for the LINE SDK (com.linecorp.linesdk): the ID token, only given for the OpenID scope, which the code does not ask for.
package com.linecorp.linesdk;

public class LineIdToken {
    private final String email;

    public LineIdToken(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
