/*
 * Stand-in for the UCloud live streaming SDK's profile, which no registry serves: the stream that
 * a streamer publishes, by its publish domain and stream id.
 */
package com.ucloud.live;

public class UStreamingProfile {

    private final Stream stream;

    public UStreamingProfile(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    public static class Stream {
        private final String publishDomain;
        private final String streamId;

        public Stream(String publishDomain, String streamId) {
            this.publishDomain = publishDomain;
            this.streamId = streamId;
        }

        public String getPublishDomain() {
            return publishDomain;
        }

        public String getStreamId() {
            return streamId;
        }
    }
}
