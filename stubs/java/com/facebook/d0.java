// Stand-in for the Facebook SDK (FacebookException, shrunk to d0).
package com.facebook;

public class d0 extends RuntimeException {
    public d0(String message) {
        super(message);
    }
}
