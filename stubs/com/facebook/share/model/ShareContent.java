// Stand-in for the Facebook SDK share (com.facebook.share.model): common type of the contents a share dialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
