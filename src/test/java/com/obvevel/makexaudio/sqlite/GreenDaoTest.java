package com.obvevel.makexaudio.sqlite;

import static org.junit.Assert.assertEquals;

import com.obvevel.makexaudio.baen.FlagBean;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.utils.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoTest {

    @Test
    public void userKeepsItsFlagBeans() throws Exception {
        // MainActivity holds the session GreenDaoUtils uses; initgreen opens file_list.db for it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        Field instance = MainActivity.class.getDeclaredField("sMainActivity");
        instance.setAccessible(true);
        instance.set(null, main);
        main.initgreen();

        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "录音.mp3");
        FileOutputStream out = new FileOutputStream(audio);
        out.write(new byte[2048]);
        out.close();
        ArrayList<FlagBean> flags = new ArrayList<>(Arrays.asList(
                new FlagBean(null, 9000, null, "副歌"), new FlagBean(null, 1500, null, "前奏")));
        GreenDaoUtils.setUser(audio.getPath(), flags);

        // Forget cached entities so everything below comes from the database.
        main.getDaoSession().clear();
        ArrayList<User> users = GreenDaoUtils.queryAll();
        assertEquals(1, users.size());
        User user = users.get(0);
        assertEquals(audio.getAbsolutePath(), user.getFile_path());
        assertEquals(2048, user.getFile_size());
        List<FlagBean> byTime = GreenDaoUtils.queryFlag(user.getId());
        assertEquals("前奏", byTime.get(0).getName());
        assertEquals("副歌", byTime.get(1).getName());
        assertEquals(2, user.getMFlagBeans().size());
    }
}
