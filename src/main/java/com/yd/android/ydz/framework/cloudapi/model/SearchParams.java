/*
 * Collects optional person fields where null means not set. The strings, the boxed birthday and
 * the boxed certificate type start null and become non-null only when their setter is called,
 * which is what lets hasAnyField tell set from unset. Setters are named unlike the fields they
 * fill (setTitle fills the surname, setPageSize the certificate type, setKeyword the email), so
 * match them by parameter. The id is fixed at construction: the no-argument constructor leaves it
 * 0 and the other takes it.
 */
package com.yd.android.ydz.framework.cloudapi.model;

/**
 * A traveller's certificate to create or update: only the fields that are set are sent, and an
 * update names the certificate by its id.
 */
public class SearchParams {

    private long mId;

    private String mSurname;

    private String mGivenName;

    private String mSurnameEnglish;

    private String mGivenNameEnglish;

    private String mSex;

    /**
     * Boxed so that unset stays null; setStartTime autoboxes its long, so once it is called the
     * field is non-null even for a birthday of 0.
     */
    private Long mBirthAt;

    /**
     * Boxed for the same reason as mBirthAt, so a certificate type of 0 still counts as set.
     */
    private Integer mCertificateType;

    private String mCertificateNumber;

    private String mPhone;

    private String mEmail;

    public SearchParams() {
    }

    public SearchParams(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setTitle(String surname) {
        mSurname = surname;
    }

    public String getSurname() {
        return mSurname;
    }

    public void setAuthor(String givenName) {
        mGivenName = givenName;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public void setPublisher(String surnameEnglish) {
        mSurnameEnglish = surnameEnglish;
    }

    public String getSurnameEnglish() {
        return mSurnameEnglish;
    }

    public void setIsbn(String givenNameEnglish) {
        mGivenNameEnglish = givenNameEnglish;
    }

    public String getGivenNameEnglish() {
        return mGivenNameEnglish;
    }

    /**
     * Sets the sex, "M" or "F".
     */
    public void setCategory(String sex) {
        mSex = sex;
    }

    public String getSex() {
        return mSex;
    }

    /**
     * Sets the birthday, in milliseconds.
     */
    public void setStartTime(long birthAt) {
        mBirthAt = birthAt;
    }

    public Long getBirthAt() {
        return mBirthAt;
    }

    public void setPageSize(int certificateType) {
        mCertificateType = certificateType;
    }

    public Integer getCertificateType() {
        return mCertificateType;
    }

    public void setRegion(String certificateNumber) {
        mCertificateNumber = certificateNumber;
    }

    public String getCertificateNumber() {
        return mCertificateNumber;
    }

    public void setTag(String phone) {
        mPhone = phone;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setKeyword(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * True as soon as one optional field is non-null, even an empty string; the id is not checked,
     * so new SearchParams(5) with no setter called gives false.
     */
    public boolean hasAnyField() {
        return mSurname != null || mGivenName != null || mSurnameEnglish != null
                || mGivenNameEnglish != null || mSex != null || mBirthAt != null
                || mCertificateType != null || mCertificateNumber != null || mPhone != null
                || mEmail != null;
    }
}
