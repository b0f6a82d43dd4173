/*
 * Stand-in for cafe.adriel.androidaudioconverter.AndroidAudioConverter, in the fork the app was
 * built on (it adds setEndPath, setJointPath, setStartTime / setClipTime, setVolume, setSpeed,
 * setWaveForm, setCopy, conver_yin and convertCmd to the published builder). A working
 * replacement: it builds an ffmpeg command line from what was set and runs the machine's
 * "ffmpeg" program on a worker thread; the callback hears the outcome and the progress on the
 * main thread.
 *
 * What a run does, from what was set:
 * - setJointPath(list) not null: joins the listed files in order (re-encoded through the concat
 *   filter). setFile and the times are not used.
 * - otherwise the input is setFile: setStartTime / setClipTime cut from the start for the length
 *   (ffmpeg time strings, the callers pass "HH:mm:ss.SSS"); setSpeed changes the tempo (atempo);
 *   conver_yin also applies setVolume as a gain factor ("0.5" is half, "1.0" unchanged);
 *   setWaveForm(true) or PNG draws the waveform picture instead.
 * - the output is setEndPath (or the input's path) with its extension set to the format's,
 *   e.g. format WAV and end path ".../转码_a.mp3" give ".../转码_a.wav"; ffmpeg picks the
 *   codec and container from that extension. onSuccess gets that file.
 * - convertCmd(argv) runs argv as given (argv[0] is "ffmpeg"); onSuccess gets setEndPath.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidAudioConverter {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+:\\d+:\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+:\\d+:\\d+(?:\\.\\d+)?)");

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private File mFile;
    private AudioFormat mFormat;
    private IConvertCallback mCallback;
    private String mEndPath;
    private ArrayList<String> mJointPath;
    private String mStartTime;
    private String mClipTime;
    private boolean mWaveForm;
    private String mVolume;
    private String mSpeed;

    private AndroidAudioConverter() {
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        mFile = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        mFormat = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Full path of the output file; its extension is replaced by the format's.
     */
    public AndroidAudioConverter setEndPath(String endPath) {
        mEndPath = endPath;
        return this;
    }

    /**
     * Files to join, in order; null means no join.
     */
    public AndroidAudioConverter setJointPath(ArrayList<String> jointPath) {
        mJointPath = jointPath;
        return this;
    }

    /**
     * Where the cut starts, as an ffmpeg time ("00:00:02.000").
     */
    public AndroidAudioConverter setStartTime(String startTime) {
        mStartTime = startTime;
        return this;
    }

    /**
     * Length of the cut, as an ffmpeg time ("00:00:03.000").
     */
    public AndroidAudioConverter setClipTime(String clipTime) {
        mClipTime = clipTime;
        return this;
    }

    public AndroidAudioConverter setWaveForm(boolean waveForm) {
        mWaveForm = waveForm;
        return this;
    }

    /**
     * The app only asks for re-encoding (false), which is what every run does.
     */
    public AndroidAudioConverter setCopy(boolean copy) {
        return this;
    }

    /**
     * Gain factor, e.g. "0.5"; applied by conver_yin.
     */
    public AndroidAudioConverter setVolume(String volume) {
        mVolume = volume;
        return this;
    }

    /**
     * Tempo factor, e.g. "1.5".
     */
    public AndroidAudioConverter setSpeed(String speed) {
        mSpeed = speed;
        return this;
    }

    public void convert() {
        start(false);
    }

    /**
     * convert() with the volume applied as well.
     */
    public void conver_yin() {
        start(true);
    }

    /**
     * Runs an ffmpeg command line the caller built; the result is the end path.
     */
    public void convertCmd(final String[] cmd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File out = new File(mEndPath);
                    out.getParentFile().mkdirs();
                    execute(Arrays.asList(cmd), out, 0, null);
                } catch (Exception e) {
                    failure(e);
                }
            }
        }, "ffmpeg").start();
    }

    private void start(final boolean applyVolume) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File out = new File(outputPath());
                    out.getParentFile().mkdirs();
                    List<String> cmd = new ArrayList<>();
                    cmd.add("ffmpeg");
                    cmd.add("-y");
                    if (mJointPath != null) {
                        StringBuilder graph = new StringBuilder();
                        for (int i = 0; i < mJointPath.size(); i++) {
                            cmd.add("-i");
                            cmd.add(mJointPath.get(i));
                            graph.append("[").append(i).append(":a]");
                        }
                        graph.append("concat=n=").append(mJointPath.size()).append(":v=0:a=1[out]");
                        cmd.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]"));
                    } else {
                        if (mStartTime != null) {
                            cmd.add("-ss");
                            cmd.add(mStartTime);
                        }
                        if (mClipTime != null) {
                            cmd.add("-t");
                            cmd.add(mClipTime);
                        }
                        cmd.add("-i");
                        cmd.add(mFile.getAbsolutePath());
                        if (mWaveForm || mFormat == AudioFormat.PNG) {
                            cmd.addAll(Arrays.asList("-filter_complex", "showwavespic=s=1080x240", "-frames:v", "1"));
                        } else {
                            cmd.add("-vn");
                            List<String> filters = new ArrayList<>();
                            if (mSpeed != null) {
                                // atempo takes 0.5 to 100; a slower tempo is a chain of halvings
                                double tempo = Double.parseDouble(mSpeed);
                                for (; tempo > 0 && tempo < 0.5; tempo *= 2) {
                                    filters.add("atempo=0.5");
                                }
                                filters.add("atempo=" + tempo);
                            }
                            if (applyVolume && mVolume != null) {
                                filters.add("volume=" + mVolume);
                            }
                            if (!filters.isEmpty()) {
                                cmd.add("-af");
                                cmd.add(join(filters, ","));
                            }
                        }
                    }
                    cmd.add(out.getAbsolutePath());
                    execute(cmd, out, mClipTime != null ? seconds(mClipTime) : 0, mSpeed);
                } catch (Exception e) {
                    failure(e);
                }
            }
        }, "ffmpeg").start();
    }

    /**
     * The end path (or the input path) with the format's extension.
     */
    private String outputPath() {
        String path = mEndPath != null ? mEndPath : mFile.getAbsolutePath();
        if (mFormat == null) {
            return path;
        }
        int slash = path.lastIndexOf(File.separatorChar);
        int dot = path.lastIndexOf('.');
        String base = dot > slash ? path.substring(0, dot) : path;
        return base + "." + mFormat.getFormat();
    }

    /**
     * Runs ffmpeg and reports. Progress is the "time=" of ffmpeg's status line over the expected
     * output length: the cut length if given, else the inputs' durations (summed for a join, the
     * first otherwise), divided by the tempo.
     */
    private void execute(List<String> cmd, File out, double knownTotal, String speed) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(cmd);
        builder.redirectErrorStream(true);
        Process process = builder.start();
        process.getOutputStream().close();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        List<String> lastLines = new ArrayList<>();
        double inputTotal = 0;
        double tempo = speed != null ? Double.parseDouble(speed) : 1;
        int lastPercent = -1;
        int c;
        do {
            c = in.read();
            if (c != -1 && c != '\n' && c != '\r') {
                line.write(c);
                continue;
            }
            String text = line.toString("UTF-8").trim();
            line.reset();
            if (text.isEmpty()) {
                continue;
            }
            lastLines.add(text);
            if (lastLines.size() > 3) {
                lastLines.remove(0);
            }
            Matcher duration = DURATION.matcher(text);
            if (duration.find() && (mJointPath != null || inputTotal == 0)) {
                inputTotal += seconds(duration.group(1));
            }
            Matcher time = TIME.matcher(text);
            double total = (knownTotal > 0 ? knownTotal : inputTotal) / tempo;
            if (time.find() && total > 0) {
                int percent = (int) Math.min(100, seconds(time.group(1)) * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progress(percent);
                }
            }
        } while (c != -1);
        int code = process.waitFor();
        if (code == 0) {
            progress(100);
            success(out);
        } else {
            failure(new IOException("ffmpeg exit " + code + ": " + join(lastLines, " / ")));
        }
    }

    /**
     * "HH:mm:ss.SSS" (or plain seconds) to seconds.
     */
    private static double seconds(String time) {
        double total = 0;
        for (String part : time.split(":")) {
            total = total * 60 + Double.parseDouble(part);
        }
        return total;
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private void success(final File out) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(out);
            }
        });
    }

    private void failure(final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(e);
            }
        });
    }

    private void progress(final int percent) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onProgress(percent);
            }
        });
    }
}
