package com.obvevel.makexaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvevel.makexaudio.host.Host;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.launcher.StartActivity;
import com.obvevel.makexaudio.net.AppNet;
import com.obvevel.makexaudio.tab_find.FindFragment;
import com.obvevel.makexaudio.tab_home.HomeFragment;
import com.obvevel.makexaudio.tab_me.MeFragment;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class WholeAppTest {

    @Test
    public void startsFromTheLauncherWithNoNetworkAnswerAndNoCrash() throws Exception {
        Host.start().stop();
        try (ServerSocket free = new ServerSocket(0)) {
            AppNet.url = "http://127.0.0.1:" + free.getLocalPort() + "/";
        }
        AppNet.url2 = AppNet.url;
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        Host.run(3000);

        assertTrue(!start.isFinishing());
    }

    @Test
    public void mainActivityShowsItsThreeTabs() throws Exception {
        Host.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) bar.getmViewPager().getAdapter();
        assertEquals(3, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof HomeFragment);
        assertTrue(tabs.getItem(1) instanceof FindFragment);
        assertTrue(tabs.getItem(2) instanceof MeFragment);
    }
}
