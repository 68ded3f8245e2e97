// Stand-in for the Facebook SDK core (com.facebook): response passed with a Graph API result.
package com.facebook;

public class GraphResponse {
}
