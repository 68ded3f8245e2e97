// Stand-in for Play services common API (com.google.android.gms.common.api): the sign-in failure type, never thrown here.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
}
