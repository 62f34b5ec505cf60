package com.yd.android.ydz;

import b.a.a.f;

public final class ProviderRegistry {

    /**
     * Each model class is passed to f.a together with a new provider instance, so calling this
     * again creates fresh provider objects. The pairing of model and provider is set only by these
     * lines, not by matching names.
     */
    public static void registerProviders() {
        f.a(com.yd.android.ydz.multitype.model.TextDraft.class, new com.yd.android.ydz.multitype.binder.PriceProvider());
        f.a(com.yd.android.ydz.multitype.model.CountItem.class, new com.yd.android.ydz.multitype.binder.TagProvider());
        f.a(com.yd.android.ydz.multitype.model.Placeholder.class, new com.yd.android.ydz.multitype.binder.TitleProvider());
        f.a(com.yd.android.ydz.multitype.model.Rating.class, new com.yd.android.ydz.multitype.binder.RatingProvider());
        f.a(com.yd.android.ydz.multitype.model.PageQuery.class, new com.yd.android.ydz.multitype.binder.LinkProvider());
        f.a(com.yd.android.ydz.multitype.model.LabelItem.class, new com.yd.android.ydz.multitype.binder.ButtonProvider());
        f.a(com.yd.android.ydz.multitype.model.UserItem.class, new com.yd.android.ydz.multitype.binder.ProductProvider());
        f.a(com.yd.android.ydz.multitype.model.StringList.class, new com.yd.android.ydz.multitype.binder.GiftBannerProvider());
        f.a(com.yd.android.ydz.multitype.model.KeyValue.class, new com.yd.android.ydz.multitype.binder.FooterProvider());
        f.a(com.yd.android.ydz.multitype.model.Address.class, new com.yd.android.ydz.multitype.binder.TextProvider());
        f.a(com.yd.android.ydz.multitype.model.TextList.class, new com.yd.android.ydz.multitype.binder.BadgeProvider());
        f.a(com.yd.android.ydz.multitype.model.BadgeKind.class, new com.yd.android.ydz.multitype.binder.SectionProvider());
        f.a(com.yd.android.ydz.multitype.model.Coupon.class, new com.yd.android.ydz.multitype.binder.RowProvider());
        f.a(com.yd.android.ydz.multitype.model.ActivityDetail.class, new com.yd.android.ydz.multitype.binder.IntroProvider());
    }
}
