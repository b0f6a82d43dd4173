package com.obvevel.makexaudio.baen;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JointBeanTest {

    @Test
    public void untouchedRowCoversTheWholeFile() {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "歌.mp3").getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12345");

        JointBean bean = new JointBean(path);

        assertEquals("歌.mp3", bean.getName());
        assertEquals(12345, bean.getDuration());
        assertEquals(0, bean.getStartTime());
        assertEquals(12345, bean.getSelectTime());
        assertEquals(12345, bean.getOverTime());
    }
}
