/*
 * Holds one weather-radio item as three String fields with plain getters and setters that keep
 * values as given.
 */
package com.zenbefen.android.factory.bean;

/**
 * One weather-radio item: who reads it, its text and the audio file URL.
 */
public class WeatherAudioBean {
    private String audio_announcer;
    private String audio_content;
    private String audio_url;

    public String getAudio_announcer() {
        return audio_announcer;
    }

    public void setAudio_announcer(String audio_announcer) {
        this.audio_announcer = audio_announcer;
    }

    public String getAudio_content() {
        return audio_content;
    }

    public void setAudio_content(String audio_content) {
        this.audio_content = audio_content;
    }

    public String getAudio_url() {
        return audio_url;
    }

    /**
     * audio_url is stored without checking, so a player reading it must allow null or empty text
     * when the reply had no audio.
     */
    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }
}
