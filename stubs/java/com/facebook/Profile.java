// Stand-in for the Facebook SDK (Profile): the signed-in user's public profile; the companion b holds the
// current one (b()).
package com.facebook;

public class Profile {
    public static final b_2 b = new b_2();

    private static Profile current = null;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    // getId
    public String b() { return id; }

    public static class b_2 {
        // getCurrentProfile
        public Profile b() { return current; }

        // setCurrentProfile
        public void c(Profile profile) { current = profile; }
    }
}
