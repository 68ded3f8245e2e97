// Stand-in for the LINE SDK (com.linecorp.linesdk): the profile of the signed-in user.
package com.linecorp.linesdk;

public class LineProfile {
    private final String userId;

    public LineProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
