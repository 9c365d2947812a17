// Stand-in for the Facebook SDK (ShareLinkContent, with its builder a_2).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

    private ShareLinkContent(Uri contentUrl, String shareHashtag) {
        super(contentUrl, shareHashtag);
    }

    public static class a_2 {
        private Uri contentUrl = null;
        private String shareHashtag = null;

        // setContentUrl
        public a_2 h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        // setShareHashtag
        public a_2 p(String shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        // build
        public ShareLinkContent n() {
            return new ShareLinkContent(contentUrl, shareHashtag);
        }
    }
}
