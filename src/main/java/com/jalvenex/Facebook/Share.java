/*
 * Shows the SDK share dialog for a link post built from the thumbnail and hashtag arguments. The
 * result callback is registered on Facebook._callbackManager, so the outcome reaches native code
 * through Gateway's share callbacks. A true return means only that the dialog was shown.
 */
package com.jalvenex.Facebook;

import android.net.Uri;

import com.facebook.d0;
import com.facebook.internal.a0;
import com.facebook.share.a_2;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

import org.cocos2dx.cpp.AppActivity;

public class Share {

    //
    // SHARE
    //

    public static boolean shareViaDialog(String text, String title, String thumbnail, String content, String hashtag){
        Facebook.LOG("Share.shareViaDialog");

        try{

            if(AppActivity.shared() == null){
                throw new Exception("SharedActivity is NULL");
            }

            ShareLinkContent.a_2 builder = new ShareLinkContent.a_2();
            // An empty string skips the field. A null argument throws on equals, and the method
            // then returns false.
            if(thumbnail.equals("") == false){
                builder.h(Uri.parse(thumbnail));
            }
            if(hashtag.equals("") == false){
                builder.p(hashtag);
            }

            ShareLinkContent content_share = builder.n();
            a0<ShareContent, a_2> facebookDialog = new com.facebook.share.b.a_2(AppActivity.shared());
            // If b rejects the content, nothing is registered or shown, and the exception below
            // makes the method return false.
            if(facebookDialog.b(content_share) == true){
                // The callback is registered before l(content_share), so it is in place before the
                // dialog opens.
                facebookDialog.j(Facebook._callbackManager, new com.facebook.a0<a_2>() {
                    @Override
                    public void onCancel() {
                        Facebook.LOG("Share.shareViaDialog.onCancel");
                        Gateway.onShareMessageFailed("Cancel");
                    }

                    @Override
                    public void onError(d0 error) {
                        Facebook.LOG("Share.shareViaDialog.onError=" + error.getLocalizedMessage());
                        Gateway.onShareMessageFailed("Error");
                    }

                    @Override
                    public void onSuccess(a_2 result) {
                        Facebook.LOG("Share.shareViaDialog.onSuccess");
                        Gateway.onShareMessageSuccess();
                    }
                });
                facebookDialog.l(content_share);

                return true;
            }

            throw new Exception("Cannot show dialog");
        }catch(Exception e){
            Facebook.LOG("Share.shareViaDialog.Error=" + e.getLocalizedMessage());
        }

        return false;
    }

}
