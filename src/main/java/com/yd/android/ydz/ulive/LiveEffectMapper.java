/*
 * Both methods index a fixed order with a bounds check. toBeautifyOption reads the BEAUTY_OPTIONS
 * table, and toFilter reads the SDK filter enum in its declaration order.
 */
package com.yd.android.ydz.ulive;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoBeauty;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoFilter;

/**
 * Turns the beauty and filter choices of a live room (positions in their option lists) into what
 * the live SDK takes. An unknown position means none.
 */
final class LiveEffectMapper {

    /** The beauty options in the order they are offered. */
    private static final int[] BEAUTY_OPTIONS = {
            ZegoBeauty.NONE, ZegoBeauty.POLISH, ZegoBeauty.WHITEN, ZegoBeauty.SKIN_WHITEN, ZegoBeauty.SHARPEN
    };

    private LiveEffectMapper() {
    }

    static int toBeautifyOption(int selectedBeauty) {
        // Example: position 2 gives WHITEN, while -1 or 5 fall outside the five entries and give
        // NONE.
        return selectedBeauty >= 0 && selectedBeauty < BEAUTY_OPTIONS.length
                ? BEAUTY_OPTIONS[selectedBeauty] : ZegoBeauty.NONE;
    }

    static ZegoFilter toFilter(int selectedFilter) {
        ZegoFilter[] filters = ZegoFilter.values();
        // A position follows ZegoFilter.values(), so the option list has to be in the SDK's
        // declaration order.
        return selectedFilter >= 0 && selectedFilter < filters.length ? filters[selectedFilter] : ZegoFilter.None;
    }
}
