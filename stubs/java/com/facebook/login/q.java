// Stand-in for the Facebook SDK (LoginResult, shrunk to q): the token a login granted.
package com.facebook.login;

import com.facebook.AccessToken;

public class q {
    private final AccessToken accessToken;

    q(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
