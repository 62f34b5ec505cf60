/*
 * Wraps a full-size TextureView and records in the view's tag which stream it shows, so the tag
 * alone tells whether the view is free and which ordinal and id it has. The static parsers read
 * that tag, bindStream writes it and reset clears it. swapWith moves the tags, the qualities and
 * the SDK's drawing targets between two views together.
 */
package com.yd.android.ydz.ulive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.zego.zegoavkit2.ZegoAVKit;

/**
 * One video window of a live room: the texture the live SDK draws a stream into, and the stream it
 * shows. The stream is kept as the view's tag, "ordinal&streamID": ordinals 0-2 are played streams
 * (the remote view index) and 100 the local publish. A free view has no tag.
 */
public class ViewLive extends FrameLayout {

    private static final String SEPARATOR = "&";

    /**
     * Added once as the only child and filling the frame; this is the texture the SDK is given to
     * draw into.
     */
    private final TextureView textureView;
    /**
     * Belongs to the bound stream: it moves with the stream on a swap, and reset sets it back to
     * 0.
     */
    private int liveQuality;

    public ViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** -1 for a free view's (null) or a broken tag. */
    public static int parseStreamOrdinal(String liveTag) {
        if (liveTag != null) {
            int at = liveTag.indexOf(SEPARATOR);
            // at > 0 requires something before the separator. "1&abc" gives 1, "&abc" or a tag
            // without '&' gives -1, and "x&abc" fails to parse and also gives -1.
            if (at > 0) {
                try {
                    return Integer.parseInt(liveTag.substring(0, at));
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /** EMPTY_STREAM_ID for a free view's (null) or a broken tag. */
    public static String parseStreamId(String liveTag) {
        if (liveTag != null) {
            int at = liveTag.indexOf(SEPARATOR);
            if (at > 0) {
                // Everything after the first '&' is returned, so "1&a&b" gives "a&b".
                return liveTag.substring(at + SEPARATOR.length());
            }
        }
        return BaseLiveActivity.EMPTY_STREAM_ID;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void bindStream(int streamOrdinal, String streamID) {
        setLiveTag(streamOrdinal + SEPARATOR + streamID);
    }

    public String getLiveTag() {
        return (String) getTag();
    }

    public void setLiveTag(String liveTag) {
        setTag(liveTag);
    }

    public int getStreamOrdinal() {
        return parseStreamOrdinal(getLiveTag());
    }

    public String getStreamID() {
        return parseStreamId(getLiveTag());
    }

    public boolean isFree() {
        // Any tag whose ordinal can't be read counts as free, not only a null tag.
        return getStreamOrdinal() < 0;
    }

    public int getLiveQuality() {
        return liveQuality;
    }

    public void setLiveQuality(int liveQuality) {
        this.liveQuality = liveQuality;
    }

    /** Frees the view: no stream, no quality, hidden until a stream is bound again. */
    public void reset() {
        setLiveTag(null);
        liveQuality = 0;
        setVisibility(View.GONE);
    }

    /**
     * Swaps the streams of this view and another: the SDK draws each into the other's texture, and
     * the tags and qualities change places. Nothing happens while this view is free.
     */
    public void swapWith(ViewLive other, ZegoAVKit avKit) {
        if (isFree()) {
            return;
        }
        // The SDK targets are moved before the tags change, because both ordinals are read from
        // the current tags. If the other view is free, its ordinal is -1 and pointStreamAt skips
        // it.
        pointStreamAt(avKit, getStreamOrdinal(), other.textureView);
        pointStreamAt(avKit, other.getStreamOrdinal(), textureView);
        String liveTag = getLiveTag();
        int quality = liveQuality;
        // When the other view was free, this view ends up free and the other holds this view's
        // stream.
        setLiveTag(other.getLiveTag());
        setLiveQuality(other.liveQuality);
        other.setLiveTag(liveTag);
        other.setLiveQuality(quality);
    }

    private static void pointStreamAt(ZegoAVKit avKit, int streamOrdinal, TextureView target) {
        // 100 goes to the local view, any ordinal from 0 up goes to the matching remote index, and
        // a negative ordinal is left alone.
        if (streamOrdinal == 100) {
            avKit.setLocalView(target);
        } else if (streamOrdinal >= 0) {
            avKit.setRemoteView(StreamIndexMapper.toRemoteViewIndex(streamOrdinal), target);
        }
    }
}
