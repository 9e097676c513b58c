// Stands in for AndroidAudioRecorder's AudioSampleRate setting.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    HZ_16000
}
