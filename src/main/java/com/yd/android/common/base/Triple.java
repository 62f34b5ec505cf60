package com.yd.android.common.base;

public class Triple<F, S, T> {

    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Triple<?, ?, ?>) {
            Triple<?, ?, ?> r = (Triple<?, ?, ?>) o;
            return objectEquals(r.first, first) && objectEquals(r.second, second)
                    && objectEquals(r.third, third);
        }
        return false;
    }

    private static boolean objectEquals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode())
                ^ (third == null ? 0 : third.hashCode());
    }

    /**
     * Convenience method for creating an appropriately typed triple.
     * @param a the first object in the Triple
     * @param b the second object in the Triple
     * @param c the third object in the Triple
     * @return a Triple that is templatized with the types of a,b and c
     */
    public static <A, B, C> Triple <A, B, C> of(A a, B b, C c) {
        return new Triple<A, B, C>(a, b, c);
    }
}
