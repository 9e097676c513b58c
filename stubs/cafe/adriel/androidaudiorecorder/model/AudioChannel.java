// Stands in for AndroidAudioRecorder's AudioChannel setting.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    MONO
}
