/*
 * Groups one certificate's encrypted code and expire time with its nested `CertificatesAmount` and
 * `CertificateSku` objects. It holds those two objects by reference, so a change made through
 * either nested object is seen through this one.
 */
package com.pellatra.couponverify.bean;

public class Certificates {

    public String encrypted_code;
    public long expire_time;
    public CertificatesAmount amount;
    public CertificateSku sku;

    public Certificates() {
    }

    /**
     * Stores the given `amount` and `sku` references as-is, without copying them, and accepts null
     * for either.
     */
    public Certificates(String encrypted_code, long expire_time, CertificatesAmount amount, CertificateSku sku) {
        this.encrypted_code = encrypted_code;
        this.expire_time = expire_time;
        this.amount = amount;
        this.sku = sku;
    }

    public String getEncrypted_code() {
        return encrypted_code;
    }

    public void setEncrypted_code(String encrypted_code) {
        this.encrypted_code = encrypted_code;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public CertificatesAmount getAmount() {
        return amount;
    }

    public void setAmount(CertificatesAmount amount) {
        this.amount = amount;
    }

    public CertificateSku getSku() {
        return sku;
    }

    public void setSku(CertificateSku sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        // Builds its text from the nested objects' own `toString` output, so a null `amount` or
        // `sku` prints as null.
        return "Certificates{" +
                "encrypted_code='" + encrypted_code + '\'' +
                ", expire_time=" + expire_time +
                ", amount=" + amount +
                ", sku=" + sku +
                '}';
    }
}
