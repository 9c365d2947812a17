// Stand-in for the Facebook SDK (ShareDialog, shrunk to share.b.a_2): shows link content on its share screen;
// RESULT_OK is a shared post, RESULT_CANCELED a cancel.
package com.facebook.share.b;

import android.app.Activity;
import android.content.Intent;

import com.facebook.d0;
import com.facebook.internal.a0;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

import java.util.UUID;

public class a_2 extends a0<ShareContent, com.facebook.share.a_2> {
    public static final int kSHARE_REQUEST_CODE = 0xface + 1;

    public a_2(Activity activity) {
        super(activity, kSHARE_REQUEST_CODE);
    }

    @Override
    public boolean b(ShareContent content) {
        // Only link content is accepted here, while the SDK's dialog also shares photo and video
        // content.
        return content instanceof ShareLinkContent;
    }

    @Override
    protected Intent createIntent(ShareContent content) {
        Intent intent = new Intent().setClassName("com.facebook.katana", "com.facebook.ShareActivity");
        if (content.getContentUrl() != null) intent.putExtra("link", content.getContentUrl().toString());
        if (content.getShareHashtag() != null) intent.putExtra("hashtag", content.getShareHashtag());
        return intent;
    }

    @Override
    protected void onResult(int resultCode, Intent data, com.facebook.a0<com.facebook.share.a_2> callback) {
        if (resultCode == Activity.RESULT_OK) callback.onSuccess(new com.facebook.share.a_2(UUID.randomUUID().toString()));
        else if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
        else callback.onError(new d0("Unexpected result code " + resultCode));
    }
}
