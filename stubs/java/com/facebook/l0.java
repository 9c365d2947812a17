// Stand-in for the Facebook SDK (GraphResponse, shrunk to l0): the answer of a Graph request, or its error.
package com.facebook;

public class l0 {
    private final String error;

    l0(String error) {
        this.error = error;
    }
}
