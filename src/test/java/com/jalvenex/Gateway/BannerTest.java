/*
 * Drives the banner commands of AdsGateway.execute on a landscape 1024x768 dp xhdpi screen and
 * checks the AdView objects the activity's window really holds. One test walks a banner through
 * its life: the height query, the start, a forced refresh that swaps the AdView for a new one, and
 * the stop, which hides the holder and destroys the view; findAdViews gathers the views for each
 * check by walking the decor view tree.
 */
package com.jalvenex.Gateway;

import static com.jalvenex.GameHost.pass;
import static com.jalvenex.GameHost.passUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.belnebex.core.Cfg;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalvenex.GameHost;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xhdpi")
public class BannerTest {

    @Test
    public void bannerShowsOverTheGameRefreshesAndHides() throws Exception {
        AppActivity activity = GameHost.startAdsSession().get();
        // the shorter side is over 720 dp in landscape: a 90 dp banner at density 2
        assertEquals("180", AdsGateway.execute("banner_getHeight", "", ""));

        // Set before the start command so that the banner it requests uses this forced refresh;
        // the swap awaited below depends on it.
        Cfg.BannerForcedRefresh = 3;
        assertEquals("YES", AdsGateway.execute("banner_startRequestsAndShowIt", "", ""));
        pass(0.5);
        // Each call gets a fresh list, because findAdViews appends to the list it is given and
        // returns that same list.
        List<AdView> banners = findAdViews(activity.getWindow().getDecorView(), new ArrayList<AdView>());
        assertEquals(1, banners.size());
        AdView banner = banners.get(0);
        assertEquals(Cfg.Admob_bannerUnitId, banner.getAdUnitId());
        // LEADERBOARD is 728x90 dp, and 90 dp at density 2 matches the "180" returned by
        // banner_getHeight above.
        assertSame(AdSize.LEADERBOARD, banner.getAdSize());
        // Kept so that its visibility can still be checked after stop, once a second banner has
        // replaced the first.
        View holder = (View) banner.getParent();
        assertEquals(View.VISIBLE, holder.getVisibility());

        // replaced after bnr.refresh seconds: dropped on one tick, requested again on the next
        passUntil(() -> findAdViews(activity.getWindow().getDecorView(), new ArrayList<AdView>()).stream().anyMatch(view -> view != banner));
        banners = findAdViews(activity.getWindow().getDecorView(), new ArrayList<AdView>());
        assertEquals(1, banners.size());
        assertNotSame(banner, banners.get(0));
        assertTrue(banner.isDestroyed());

        assertEquals("YES", AdsGateway.execute("banner_stopRequestsAndHideIt", "", ""));
        // banners now holds the replacement, so stop destroys the current banner and sets the
        // holder of the first one to GONE.
        assertTrue(banners.get(0).isDestroyed());
        assertEquals(View.GONE, holder.getVisibility());
        pass(2);
        assertTrue(findAdViews(activity.getWindow().getDecorView(), new ArrayList<AdView>()).isEmpty());
    }

    /**
     * Depth-first walk that adds every AdView under view, including view itself, to found; an
     * AdView that is also a ViewGroup is both added and searched.
     */
    private static List<AdView> findAdViews(View view, List<AdView> found) {
        if (view instanceof AdView) found.add((AdView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAdViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
