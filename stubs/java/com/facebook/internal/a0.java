// Stand-in for the Facebook SDK (FacebookDialogBase, shrunk to internal.a0): a dialog that opens its screen
// for a result on the given activity; the result reaches the registered callback through the
// callback manager.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.d0;
import com.facebook.y;

public abstract class a0<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;

    protected a0(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    // canShow
    public abstract boolean b(CONTENT content);

    protected abstract Intent createIntent(CONTENT content);

    protected abstract void onResult(int resultCode, Intent data, com.facebook.a0<RESULT> callback);

    // registerCallback
    public void j(y callbackManager, final com.facebook.a0<RESULT> callback) {
        if (!(callbackManager instanceof y.Impl)) throw new d0("Unexpected CallbackManager, please use the provided Factory.");
        ((y.Impl) callbackManager).register(requestCode, new y.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                onResult(resultCode, data, callback);
            }
        });
    }

    // show
    public void l(CONTENT content) {
        if (!b(content)) throw new d0("Cannot show this content");
        activity.startActivityForResult(createIntent(content), requestCode);
    }
}
