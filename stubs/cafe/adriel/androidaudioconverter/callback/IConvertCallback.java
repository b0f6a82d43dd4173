/*
 * Stand-in for cafe.adriel.androidaudioconverter.callback.IConvertCallback of the
 * AndroidAudioConverter fork (the fork adds onProgress). All three are called on the main thread.
 */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {

    void onSuccess(File convertedFile);

    void onFailure(Exception error);

    /**
     * Percent done, 0 to 100.
     */
    void onProgress(int progress);
}
