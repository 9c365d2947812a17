// Stand-in for the Facebook SDK (AccessToken): the signed-in user's token; the companion b holds the
// current one (e()).
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccessToken {
    public static final a_2 b = new a_2();

    private static AccessToken current = null;

    private final String token;
    private final String userId;
    private final List<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = new ArrayList<>(permissions);
    }

    public String getUserId() { return userId; }

    /**
     * The current token lives only in this static field, while the Facebook SDK also persists it.
     */
    public static class a_2 {
        // getCurrentAccessToken
        public AccessToken e() { return current; }

        // setCurrentAccessToken
        public void f(AccessToken accessToken) { current = accessToken; }
    }
}
