// Stand-in for the Facebook SDK core (com.facebook): error passed to FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {
}
