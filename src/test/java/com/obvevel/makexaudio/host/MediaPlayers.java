package com.obvevel.makexaudio.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/** Host side: MediaPlayer shadows that play the storage's files, for the tests of several packages. */
public final class MediaPlayers {

    private MediaPlayers() {
    }

    /**
     * A MediaPlayer given a file descriptor plays the file behind it (found in the storage by its
     * content), with the media facts registered for that file.
     */
    @Implements(MediaPlayer.class)
    public static class FdMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
            FileChannel channel = new FileInputStream(fd).getChannel();
            ByteBuffer head = ByteBuffer.allocate((int) Math.min(channel.size(), 65536));
            channel.read(head, 0);
            File file = find(Host.storage(), channel.size(), head.array());
            setDataSource(file != null ? DataSource.toDataSource(file.getAbsolutePath()) : DataSource.toDataSource(fd, offset, length));
        }

        private static File find(File dir, long size, byte[] head) throws IOException {
            File[] files = dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                File found = f.isDirectory() ? find(f, size, head) : null;
                if (found == null && f.isFile() && f.length() == size) {
                    byte[] bytes = new byte[head.length];
                    try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
                        in.readFully(bytes);
                    }
                    found = Arrays.equals(bytes, head) ? f : null;
                }
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
    }

    /**
     * A MediaPlayer plays any file of the storage, given by path or by descriptor (FdMediaPlayer
     * finds the file), its media facts read when it is first played (the app makes files, e.g. a
     * preview mix, and plays them at once).
     */
    @Implements(MediaPlayer.class)
    public static class FilePlayer extends FdMediaPlayer {
        @Override
        public void setDataSource(DataSource source) throws IOException {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                File file = new File(String.valueOf(path.get(source)));
                if (ShadowMediaPlayer.getMediaInfo(source) == null && file.isFile()) {
                    Host.media(file);
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            super.setDataSource(source);
        }
    }
}
