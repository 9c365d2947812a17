// Stand-in for the Facebook SDK (ShareContent): a link and a hashtag.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    private final Uri contentUrl;
    private final String shareHashtag;

    protected ShareContent(Uri contentUrl, String shareHashtag) {
        this.contentUrl = contentUrl;
        this.shareHashtag = shareHashtag;
    }

    public Uri getContentUrl() { return contentUrl; }
    public String getShareHashtag() { return shareHashtag; }
}
