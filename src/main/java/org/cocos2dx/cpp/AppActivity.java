/*
 * Hosts the game on top of Cocos2dxActivity and passes each lifecycle stage to the ads, Facebook
 * and in-app purchase gateways. It also passes each activity result to the purchase and Facebook
 * gateways. A static reference to the live instance gives code without a context access to it.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.jalvenex.Facebook.Facebook;
import com.jalvenex.Gateway.AdsGateway;
import com.jalvenex.InAppPurchase.InAppPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance. A
     * newer activity created before an older one is destroyed therefore stays reachable.
     */
    private static AppActivity sActivity = null;

    public static AppActivity shared() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;

        // The gateways start after the base class has set up the activity, and only AdsGateway and
        // Facebook also get resume and pause.
        AdsGateway.onCreate();
        Facebook.onCreate();
        InAppPurchase.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdsGateway.onResume();
        Facebook.onResume();
    }

    @Override
    protected void onPause() {
        // Gateways pause before the base activity does, the reverse of onResume, where the base
        // class goes first.
        AdsGateway.onPause();
        Facebook.onPause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdsGateway.onDestroy();
        Facebook.onDestroy();
        InAppPurchase.onDestroy();

        if (sActivity == this) {
            sActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both gateways whatever its request code, the purchase gateway
        // first.
        InAppPurchase.onActivityResult(requestCode, resultCode, data);
        Facebook.onActivityResult(requestCode, resultCode, data);
    }
}
