/*
 * Passes fourteen model classes, each paired with a new provider instance, to
 * MultiTypePool.register in a single static call.
 */
package com.yd.android.ydz;

import multitype.MultiTypePool;

/**
 * Holds no state; all of its work is done in the static registerProviders method.
 */
public final class ProviderRegistry {

    /**
     * Each model class is passed to MultiTypePool.register together with a new provider instance,
     * so calling this again creates fresh provider objects. The pairing of model and provider is
     * set only by these lines, not by matching names.
     */
    public static void registerProviders() {
        // Each of the fourteen model classes appears exactly once here, as does each provider
        // class, so no two lines register a provider for the same model.
        MultiTypePool.register(com.yd.android.ydz.multitype.model.TextDraft.class, new com.yd.android.ydz.multitype.binder.PriceProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.CountItem.class, new com.yd.android.ydz.multitype.binder.TagProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.Placeholder.class, new com.yd.android.ydz.multitype.binder.TitleProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.Rating.class, new com.yd.android.ydz.multitype.binder.RatingProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.PageQuery.class, new com.yd.android.ydz.multitype.binder.LinkProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.LabelItem.class, new com.yd.android.ydz.multitype.binder.ButtonProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.UserItem.class, new com.yd.android.ydz.multitype.binder.ProductProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.StringList.class, new com.yd.android.ydz.multitype.binder.GiftBannerProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.KeyValue.class, new com.yd.android.ydz.multitype.binder.FooterProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.Address.class, new com.yd.android.ydz.multitype.binder.TextProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.TextList.class, new com.yd.android.ydz.multitype.binder.BadgeProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.BadgeKind.class, new com.yd.android.ydz.multitype.binder.SectionProvider());
        MultiTypePool.register(com.yd.android.ydz.multitype.model.Coupon.class, new com.yd.android.ydz.multitype.binder.RowProvider());
        // This is the final pair; a new model type needs its own line in this method to receive a
        // provider from this registry.
        MultiTypePool.register(com.yd.android.ydz.multitype.model.ActivityDetail.class, new com.yd.android.ydz.multitype.binder.IntroProvider());
    }
}
