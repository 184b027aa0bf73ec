// Stand-in for the Facebook SDK's GraphResponse (not the real SDK): carries the error of a failed Graph request, null on success.
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    public GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
