package com.baidu.iot.sdk.model;

/**
 * 音频. audioPlayUrl is filled from the reply's "playurl" by AudioHttpJsonRequest.
 */
public class AudioTrack {
    public String id;
    public String title;
    public AudioPlayUrl audioPlayUrl = new AudioPlayUrl();

    /** Play addresses by format and bitrate (kbit/s). */
    public static class AudioPlayUrl {
        public MP3 mp3;
        public M4A m4a;
        public ACC acc;

        public static class MP3 {
            public String url32;
            public String url64;
            public String url128;
        }

        public static class M4A {
            public String url24;
            public String url32;
            public String url64;
            public String url128;
        }

        public static class ACC {
            public String url32;
            public String url64;
            public String url128;
        }
    }
}
