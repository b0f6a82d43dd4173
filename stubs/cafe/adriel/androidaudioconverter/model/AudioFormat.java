/*
 * Stand-in for cafe.adriel.androidaudioconverter.model.AudioFormat of the AndroidAudioConverter
 * fork the app was built on (the fork adds PNG, a waveform picture). Each constant carries the
 * file extension the converter gives its output.
 */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3,
    AAC,
    M4A,
    FLAC,
    WAV,
    WMA,
    PNG;

    /**
     * The output file extension, e.g. "mp3".
     */
    public String getFormat() {
        return name().toLowerCase();
    }
}
