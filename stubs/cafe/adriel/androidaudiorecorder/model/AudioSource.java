// Stands in for AndroidAudioRecorder's AudioSource setting.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSource {
    MIC
}
