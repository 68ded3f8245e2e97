// Stand-in for the LINE SDK (com.linecorp.linesdk): outcome of a sign-in.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
