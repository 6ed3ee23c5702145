// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuValue, one value (vid, vDesc) of a SKU dimension (kid, kDesc).
package com.youzan.sdk.hybrid.internal;

final class SkuValue {
    public final int kid;
    public final String kDesc;
    public final int vid;
    public final String vDesc;

    SkuValue(int kid, String kDesc, int vid, String vDesc) {
        this.kid = kid;
        this.kDesc = kDesc;
        this.vid = vid;
        this.vDesc = vDesc;
    }

    /** The "kid:vid" pair SKU keys are made of. */
    String key() {
        return kid + ":" + vid;
    }

    @Override
    public String toString() {
        return vDesc;
    }
}
