package com.zenbefen.android.factory.constants;

/**
 * Keys of the Bundle that opens the camera page (Go2Util.goCamera). Each value equals its name so
 * the page reads back exactly what the opener wrote.
 */
public class CameraConfig {

    /** int: most pictures that may be taken. */
    public static final String camera_image_max_num = "camera_image_max_num";
    /** int: longest video, in seconds. */
    public static final String camera_video_max_time = "camera_video_max_time";
    /** int: longest audio recording, in seconds. */
    public static final String camera_audio_max_time = "camera_audio_max_time";
    /** boolean: photo mode offered. */
    public static final String camera_show_picture = "camera_show_picture";
    /** boolean: video mode offered. */
    public static final String camera_show_video = "camera_show_video";
    /** boolean: audio mode offered. */
    public static final String camera_show_audio = "camera_show_audio";
    /** int: mode selected first, 0 photo, 1 video, 2 audio. */
    public static final String camera_default_selected = "camera_default_selected";
    /** boolean: offer filters on photos. */
    public static final String camera_with_filter = "camera_with_filter";
    /** String: page the result is handed to when the user is done. */
    public static final String camera_next_className = "camera_next_className";
    /** boolean: only attachments (pictures) may be chosen. */
    public static final String camera_only_attachment = "camera_only_attachment";
    /** boolean: only streaming media (video, audio) may be chosen. */
    public static final String camera_only_streamingMedia = "camera_only_streamingMedia";
}
