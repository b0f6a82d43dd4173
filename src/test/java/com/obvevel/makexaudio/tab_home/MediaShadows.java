/*
 * Robolectric shadows give MediaExtractor and MediaMuxer real behaviour by running ffprobe and
 * ffmpeg on the host. On setDataSource, FfmpegExtractor records one format per stream and, for
 * audio streams, the full list of ADTS frames; video streams get an empty sample list. It then
 * serves the frames one at a time through selectTrack, readSampleData, advance and getSampleTime.
 * FfmpegMuxer collects every written sample in memory and, on stop, copies the collected ADTS
 * stream into an MP4 file at the path given to its constructor. setDataSource must come before any
 * track call, and stop must come after all writes.
 */
package com.obvevel.makexaudio.tab_home;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.obvevel.makexaudio.host.Host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Host side: what Robolectric's media shadows lack for the Home jobs, done on the files. A
 * MediaExtractor gives the AAC frames of a file's audio track (ffmpeg); a MediaMuxer writes the
 * frames it gets into an MPEG-4 file (ffmpeg). (The MediaPlayer shadows are host.MediaPlayers.)
 */
public final class MediaShadows {

    private MediaShadows() {
    }

    @Implements(MediaExtractor.class)
    public static class FfmpegExtractor {
        /**
         * formats and samples run in parallel: entry i of each describes ffprobe's stream i.
         */
        private final List<MediaFormat> formats = new ArrayList<>();
        private final List<List<byte[]>> samples = new ArrayList<>();
        /**
         * -1 means no track is selected, and then more() reports no samples.
         */
        private int selected = -1;
        private int index;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            try {
                // csv=p=0 gives one line per stream, such as audio,44100,2; for a video line the
                // rate and channel fields are never read.
                for (String line : Host.exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,sample_rate,channels",
                        "-of", "csv=p=0", path).split("\n")) {
                    String[] f = line.split(",");
                    boolean audio = f[0].equals("audio");
                    formats.add(audio ? MediaFormat.createAudioFormat("audio/mp4a-latm", Integer.parseInt(f[1]), Integer.parseInt(f[2]))
                            : MediaFormat.createVideoFormat("video/avc", 160, 120));
                    samples.add(audio ? adtsFrames(path, formats.size() - 1) : new ArrayList<byte[]>());
                }
            } catch (Exception e) {
                // Any failure, including a line that cannot be parsed, surfaces as the IOException
                // that setDataSource declares.
                throw new IOException(e);
            }
        }

        /** The stream's AAC frames, each with its ADTS header. */
        private static List<byte[]> adtsFrames(String path, int stream) throws Exception {
            // The stream is copied into ADTS on stdout without re-encoding, so each frame keeps
            // its own header; stderr is discarded so it cannot fill a pipe and stall the process.
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", path, "-map", "0:" + stream, "-c", "copy", "-f", "adts", "-")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // All of stdout is read before waitFor, so the process is never left blocked on a full
            // pipe.
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    all.write(buf, 0, n);
                }
            }
            p.waitFor();
            byte[] data = all.toByteArray();
            List<byte[]> frames = new ArrayList<>();
            // The loop stops once fewer than 7 bytes remain, the size of an ADTS header without
            // CRC.
            for (int at = 0, length; at + 7 <= data.length; at += length) {
                // The 13-bit frame length spans bytes 3 to 5 and includes the header; for example,
                // bytes 0x01, 0x70, 0x20 give (1<<11)|(0x70<<3)|(0x20>>5) = 2048+896+1 = 2945.
                length = ((data[at + 3] & 0x03) << 11) | ((data[at + 4] & 0xFF) << 3) | ((data[at + 5] & 0xE0) >> 5);
                frames.add(Arrays.copyOfRange(data, at, at + length));
            }
            return frames;
        }

        @Implementation
        protected int getTrackCount() {
            return formats.size();
        }

        @Implementation
        protected MediaFormat getTrackFormat(int i) {
            return formats.get(i);
        }

        /** A selected track starts from its first sample. */
        @Implementation
        protected void selectTrack(int i) {
            selected = i;
            index = 0;
        }

        @Implementation
        protected void unselectTrack(int i) {
            // Any index clears the selection, because only one selected track is kept at a time.
            selected = -1;
        }

        private boolean more() {
            return selected >= 0 && index < samples.get(selected).size();
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // -1 is returned once the track is exhausted or none is selected, which MediaExtractor
            // callers treat as the end of the stream.
            if (!more()) {
                return -1;
            }
            byte[] sample = samples.get(selected).get(index);
            // clear resets the limit to the capacity before the copy, and the final position and
            // limit frame exactly the sample at offset.
            buffer.clear();
            buffer.position(offset);
            buffer.put(sample);
            buffer.limit(offset + sample.length);
            buffer.position(offset);
            return sample.length;
        }

        @Implementation
        protected boolean advance() {
            // This returns whether a sample is left after moving on, so the advance past the last
            // frame returns false.
            index++;
            return more();
        }

        @Implementation
        protected long getSampleTime() {
            // Each AAC frame holds 1024 samples, so the time in microseconds is index*1024*1000000
            // over the sample rate; frame 43 at 44100 Hz gives 44032000000/44100 = 998458. The
            // long factors keep the product from overflowing.
            return more() ? index * 1024L * 1000000L / formats.get(selected).getInteger(MediaFormat.KEY_SAMPLE_RATE) : -1;
        }

        @Implementation
        protected int getSampleFlags() {
            // Every AAC frame is reported as a sync frame.
            return more() ? MediaExtractor.SAMPLE_FLAG_SYNC : -1;
        }

        @Implementation
        protected void release() {
        }
    }

    @Implements(MediaMuxer.class)
    public static class FfmpegMuxer {
        private String path;
        /**
         * Holds every written sample back to back; with the extractor's frames this forms a
         * complete ADTS stream.
         */
        private final ByteArrayOutputStream frames = new ByteArrayOutputStream();

        @Implementation
        protected void __constructor__(String path, int format) {
            this.path = path;
        }

        @Implementation
        protected int addTrack(MediaFormat format) {
            // A single track is assumed: addTrack always returns 0, and writeSampleData ignores
            // its track argument.
            return 0;
        }

        @Implementation
        protected void start() {
        }

        @Implementation
        protected void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            // The sample is read from the buffer's backing array at arrayOffset plus info.offset
            // without moving the buffer's position, so the buffer must be array-backed.
            frames.write(buffer.array(), buffer.arrayOffset() + info.offset, info.size);
        }

        @Implementation
        protected void stop() {
            try {
                // The frames go through a temporary .aac file that ffmpeg reads as ADTS input and
                // copies into the MP4 container without re-encoding.
                File adts = File.createTempFile("track", ".aac");
                try (FileOutputStream out = new FileOutputStream(adts)) {
                    frames.writeTo(out);
                }
                Host.exec("ffmpeg", "-y", "-v", "error", "-f", "aac", "-i", adts.getPath(), "-c", "copy", "-f", "mp4", path);
                adts.delete();
            } catch (Exception e) {
                // Failures are rethrown unchecked because stop declares no checked exception.
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected void release() {
        }
    }
}
