/*
 * Holds one product record as a mutable value object that Gson fills from JSON and writes back to
 * JSON, using the @SerializedName key on each field. Each field has three accessors: a getter, a
 * fluent setter that returns this so calls can be chained, and a void bean-style setter that makes
 * the same assignment. Scalar fields start at "", 0, 0.0 or 0L. The one list field starts null,
 * and addAdditionalPriceCanUseFuncsItem creates it on first use. equals, hashCode and toString all
 * walk the same twenty fields, so a new field must be added to all three to keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 产品
 */

public class Product implements Serializable {
    /**
     * Fixed version tag for Java serialization; changing it makes bytes written under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson reads and writes these fields directly, so the JSON key comes from the annotation, not
     * from any getter name. Because the class has an implicit no-argument constructor, keys
     * missing from the JSON leave the initial values below in place rather than null.
     */
    @SerializedName("productId")
    private String productId = "";
    @SerializedName("productTitle")
    private String productTitle = "";
    @SerializedName("productDesc")
    private String productDesc = "";
    /**
     * The accessors for this field are named getCType and setCType, but JSON still uses the key
     * "cType" from the annotation, because Gson ignores those method names.
     */
    @SerializedName("cType")
    private Integer cType = 0;
    @SerializedName("hasDiscount")   // 是否有折扣
    private Integer hasDiscount = 0;
    @SerializedName("additionalType")
    private Integer additionalType = 0;
    @SerializedName("additionalPrice")
    private Double additionalPrice = 0.0;
    /**
     * Unlike every other field, this one starts null rather than empty, so readers of
     * getAdditionalPriceCanUseFuncs must handle null until a list is set or an item is added.
     */
    @SerializedName("additionalPriceCanUseFuncs")  // 可使用的功能
    private List<Integer> additionalPriceCanUseFuncs = null;
    @SerializedName("productAdditionalDesc")   // 增值描述
    private String productAdditionalDesc = "";
    @SerializedName("originalPrice")   // 原价
    private Double originalPrice = 0.0;
    @SerializedName("discountPrice")   // 折扣价
    private Double discountPrice = 0.0;
    @SerializedName("isOpen")
    private Integer isOpen = 0;
    @SerializedName("clientSeq")
    private Integer clientSeq = 0;
    @SerializedName("lifecycle")  // 生命周期
    private Integer lifecycle = 0;
    @SerializedName("lifecycleUnit")   //生命周期unit
    private Integer lifecycleUnit = 0;
    @SerializedName("isExpired")   // 是否过期
    private Integer isExpired = 0;
    @SerializedName("expiredTime")   // 失效时间
    private Long expiredTime = 0L;
    @SerializedName("ct")
    private Long ct = 0L;
    @SerializedName("mt")
    private Long mt = 0L;
    @SerializedName("del")    // 删除
    private Integer del = 0;

    /**
     * Creates an ArrayList only when none exists yet, so a Product built without a list can still
     * collect items. If a list was supplied through a setter, the item goes into that same list
     * object; an unmodifiable list there would throw UnsupportedOperationException. Duplicates and
     * null items are appended as given.
     */
    public Product addAdditionalPriceCanUseFuncsItem(Integer additionalPriceCanUseFuncsItem) {
        if (this.additionalPriceCanUseFuncs == null) {
            this.additionalPriceCanUseFuncs = new ArrayList<Integer>();
        }
        this.additionalPriceCanUseFuncs.add(additionalPriceCanUseFuncsItem);
        // Returning this allows chaining; for example, new
        // Product().productId(id).addAdditionalPriceCanUseFuncsItem(1).addAdditionalPriceCanUseFuncsItem(2)
        // ends with the list [1, 2].
        return this;
    }

    /**
     * Get additionalPrice
     *
     * @return additionalPrice
     */


    public Double getAdditionalPrice() {
        // Getters return the field exactly as stored, which can be null if a setter was passed
        // null, even though the field starts at 0.0.
        return additionalPrice;
    }

    /**
     * Fluent setter: assigns the value and returns this; null is accepted and replaces the
     * default.
     */
    public Product additionalPrice(Double additionalPrice) {
        this.additionalPrice = additionalPrice;
        return this;
    }

    /**
     * 可使用的功能（标志位）
     *
     * @return additionalPriceCanUseFuncs
     */


    public List<Integer> getAdditionalPriceCanUseFuncs() {
        // Returns the stored list itself, not a copy, so edits through the returned list change
        // this Product and its equals and hashCode results.
        return additionalPriceCanUseFuncs;
    }

    public Product additionalPriceCanUseFuncs(List<Integer> additionalPriceCanUseFuncs) {
        // Stores the caller's list reference without copying, so later caller edits show up here.
        // Passing null returns the field to its initial state, after which
        // addAdditionalPriceCanUseFuncsItem starts a fresh list.
        this.additionalPriceCanUseFuncs = additionalPriceCanUseFuncs;
        return this;
    }

    /**
     * 增值类型（标志位）
     *
     * @return additionalType
     */


    public Integer getAdditionalType() {
        return additionalType;
    }

    public Product additionalType(Integer additionalType) {
        this.additionalType = additionalType;
        return this;
    }

    /**
     * 产品类型
     *
     * @return cType
     */


    public Integer getCType() {
        return cType;
    }

    public Product cType(Integer cType) {
        this.cType = cType;
        return this;
    }

    /**
     * 接入端制定顺序
     *
     * @return clientSeq
     */


    public Integer getClientSeq() {
        return clientSeq;
    }

    public Product clientSeq(Integer clientSeq) {
        this.clientSeq = clientSeq;
        return this;
    }

    /**
     * Get ct
     *
     * @return ct
     */


    public Long getCt() {
        return ct;
    }

    public Product ct(Long ct) {
        this.ct = ct;
        return this;
    }

    /**
     * Get del
     *
     * @return del
     */


    public Integer getDel() {
        return del;
    }

    public Product del(Integer del) {
        this.del = del;
        return this;
    }

    /**
     * Get discountPrice
     *
     * @return discountPrice
     */


    public Double getDiscountPrice() {
        return discountPrice;
    }

    public Product discountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
        return this;
    }

    /**
     * Get expiredTime
     *
     * @return expiredTime
     */


    public Long getExpiredTime() {
        return expiredTime;
    }

    public Product expiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
        return this;
    }

    /**
     * Get hasDiscount
     *
     * @return hasDiscount
     */


    public Integer getHasDiscount() {
        return hasDiscount;
    }

    public Product hasDiscount(Integer hasDiscount) {
        this.hasDiscount = hasDiscount;
        return this;
    }

    /**
     * Get isExpired
     *
     * @return isExpired
     */


    public Integer getIsExpired() {
        return isExpired;
    }

    public Product isExpired(Integer isExpired) {
        this.isExpired = isExpired;
        return this;
    }

    /**
     * 是否上架
     *
     * @return isOpen
     */


    public Integer getIsOpen() {
        return isOpen;
    }

    public Product isOpen(Integer isOpen) {
        this.isOpen = isOpen;
        return this;
    }

    /**
     * Get lifecycle
     *
     * @return lifecycle
     */


    public Integer getLifecycle() {
        return lifecycle;
    }

    public Product lifecycle(Integer lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    /**
     * Get lifecycleUnit
     *
     * @return lifecycleUnit
     */


    public Integer getLifecycleUnit() {
        return lifecycleUnit;
    }

    public Product lifecycleUnit(Integer lifecycleUnit) {
        this.lifecycleUnit = lifecycleUnit;
        return this;
    }

    /**
     * Get mt
     *
     * @return mt
     */


    public Long getMt() {
        return mt;
    }

    public Product mt(Long mt) {
        this.mt = mt;
        return this;
    }

    /**
     * Get originalPrice
     *
     * @return originalPrice
     */


    public Double getOriginalPrice() {
        return originalPrice;
    }

    public Product originalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    /**
     * Get productAdditionalDesc
     *
     * @return productAdditionalDesc
     */


    public String getProductAdditionalDesc() {
        return productAdditionalDesc;
    }

    public Product productAdditionalDesc(String productAdditionalDesc) {
        this.productAdditionalDesc = productAdditionalDesc;
        return this;
    }

    /**
     * 产品描述
     *
     * @return productDesc
     */


    public String getProductDesc() {
        return productDesc;
    }

    public Product productDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    /**
     * Get productId
     *
     * @return productId
     */


    public String getProductId() {
        return productId;
    }

    public Product productId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Get productTitle
     *
     * @return productTitle
     */


    public String getProductTitle() {
        return productTitle;
    }

    public Product productTitle(String productTitle) {
        this.productTitle = productTitle;
        return this;
    }

    /**
     * The void setters below make the same assignments as the fluent ones above and only differ in
     * returning nothing, which suits code that expects JavaBean-style setters.
     */
    public void setAdditionalPrice(Double additionalPrice) {
        this.additionalPrice = additionalPrice;
    }

    /**
     * The same shared-reference rule as the fluent variant applies: the list is stored, not
     * copied.
     */
    public void setAdditionalPriceCanUseFuncs(List<Integer> additionalPriceCanUseFuncs) {
        this.additionalPriceCanUseFuncs = additionalPriceCanUseFuncs;
    }

    public void setAdditionalType(Integer additionalType) {
        this.additionalType = additionalType;
    }

    public void setCType(Integer cType) {
        this.cType = cType;
    }

    public void setClientSeq(Integer clientSeq) {
        this.clientSeq = clientSeq;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setHasDiscount(Integer hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public void setIsExpired(Integer isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }

    public void setLifecycle(Integer lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setLifecycleUnit(Integer lifecycleUnit) {
        this.lifecycleUnit = lifecycleUnit;
    }

    public void setMt(Long mt) {
        this.mt = mt;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductAdditionalDesc(String productAdditionalDesc) {
        this.productAdditionalDesc = productAdditionalDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    /**
     * Two Products are equal only when they have the same runtime class and all twenty fields
     * match. Because of the getClass check, a subclass instance never equals a plain Product, even
     * with identical values.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Returning false for null, instead of casting, keeps equals from throwing on a null or
        // foreign argument.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Product product = (Product) o;
        // Objects.equals treats two nulls as equal and never calls equals on a null field. Double
        // fields compare through Double.equals, so 0.0 and -0.0 differ while NaN equals NaN. The
        // list compares element by element in order, so [1, 2] and [2, 1] are unequal.
        return Objects.equals(this.productId, product.productId) &&
                Objects.equals(this.productTitle, product.productTitle) &&
                Objects.equals(this.productDesc, product.productDesc) &&
                Objects.equals(this.cType, product.cType) &&
                Objects.equals(this.hasDiscount, product.hasDiscount) &&
                Objects.equals(this.additionalType, product.additionalType) &&
                Objects.equals(this.additionalPrice, product.additionalPrice) &&
                Objects.equals(this.additionalPriceCanUseFuncs, product.additionalPriceCanUseFuncs) &&
                Objects.equals(this.productAdditionalDesc, product.productAdditionalDesc) &&
                Objects.equals(this.originalPrice, product.originalPrice) &&
                Objects.equals(this.discountPrice, product.discountPrice) &&
                Objects.equals(this.isOpen, product.isOpen) &&
                Objects.equals(this.clientSeq, product.clientSeq) &&
                Objects.equals(this.lifecycle, product.lifecycle) &&
                Objects.equals(this.lifecycleUnit, product.lifecycleUnit) &&
                Objects.equals(this.isExpired, product.isExpired) &&
                Objects.equals(this.expiredTime, product.expiredTime) &&
                Objects.equals(this.ct, product.ct) &&
                Objects.equals(this.mt, product.mt) &&
                Objects.equals(this.del, product.del);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal objects get equal hash codes. The
     * fields are mutable, so changing one after the object is placed in a HashSet, or used as a
     * HashMap key, leaves it under its old hash, where lookups miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(productId, productTitle, productDesc, cType, hasDiscount, additionalType, additionalPrice, additionalPriceCanUseFuncs, productAdditionalDesc, originalPrice, discountPrice, isOpen, clientSeq, lifecycle, lifecycleUnit, isExpired, expiredTime, ct, mt, del);
    }

    @Override
    public String toString() {
        // Builds a multi-line listing with one "    name: value" line per field between "class
        // Product {" and "}". Every value goes through toIndentedString so that multi-line values
        // stay aligned.
        StringBuilder sb = new StringBuilder();
        sb.append("class Product {\n");

        sb.append("    productId: ").append(toIndentedString(productId)).append("\n");
        sb.append("    productTitle: ").append(toIndentedString(productTitle)).append("\n");
        sb.append("    productDesc: ").append(toIndentedString(productDesc)).append("\n");
        sb.append("    cType: ").append(toIndentedString(cType)).append("\n");
        sb.append("    hasDiscount: ").append(toIndentedString(hasDiscount)).append("\n");
        sb.append("    additionalType: ").append(toIndentedString(additionalType)).append("\n");
        sb.append("    additionalPrice: ").append(toIndentedString(additionalPrice)).append("\n");
        // The list prints through List.toString, for example [1, 2], or as "null" when the field
        // was never set.
        sb.append("    additionalPriceCanUseFuncs: ").append(toIndentedString(additionalPriceCanUseFuncs)).append("\n");
        sb.append("    productAdditionalDesc: ").append(toIndentedString(productAdditionalDesc)).append("\n");
        sb.append("    originalPrice: ").append(toIndentedString(originalPrice)).append("\n");
        sb.append("    discountPrice: ").append(toIndentedString(discountPrice)).append("\n");
        sb.append("    isOpen: ").append(toIndentedString(isOpen)).append("\n");
        sb.append("    clientSeq: ").append(toIndentedString(clientSeq)).append("\n");
        sb.append("    lifecycle: ").append(toIndentedString(lifecycle)).append("\n");
        sb.append("    lifecycleUnit: ").append(toIndentedString(lifecycleUnit)).append("\n");
        sb.append("    isExpired: ").append(toIndentedString(isExpired)).append("\n");
        sb.append("    expiredTime: ").append(toIndentedString(expiredTime)).append("\n");
        sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
        sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
        sb.append("    del: ").append(toIndentedString(del)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text "null" instead of throwing a NullPointerException from
        // o.toString().
        if (o == null) {
            return "null";
        }
        // Pushes every line after the first four spaces deeper. For example, "class X {\n    a:
        // 1\n}" becomes "class X {\n        a: 1\n    }", so a nested closing brace lines up under
        // the field name it belongs to.
        return o.toString().replace("\n", "\n    ");
    }

}
