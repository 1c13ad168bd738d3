/*
 * Constants that copy each view id under one name, so Java screens can look views up by role.
 */
package com.zallefen.drive.lic;

/** View ids the Java screens look up, one per role, each the R.id of that view. */
public final class ViewIds {
    /**
     * Each field is the R.id of exactly the same name, so removing that id from every layout
     * breaks the build here rather than at lookup time.
     */
    public static final int topBar = R.id.topBar;
    public static final int feedbackSubmit = R.id.feedbackSubmit;
    public static final int etAccount = R.id.etAccount;
    public static final int etPassword = R.id.etPassword;
    public static final int passwordOp = R.id.passwordOp;
    public static final int loginButton = R.id.loginButton;
    public static final int agreeLayout = R.id.agreeLayout;
    public static final int agree = R.id.agree;
    public static final int privacyPolicy = R.id.privacyPolicy;
    public static final int userAgreement = R.id.userAgreement;
    /**
     * et_account, et_password and et_password1 are separate ids from etAccount and etPassword; a
     * screen must use the one its own layout declares, or findViewById returns null.
     */
    public static final int et_account = R.id.et_account;
    public static final int et_password = R.id.et_password;
    public static final int et_password1 = R.id.et_password1;
    public static final int password1Op = R.id.password1Op;
    public static final int registerBtn = R.id.registerBtn;
    public static final int wechatLogin = R.id.wechatLogin;
    public static final int tvUserAgreement = R.id.tvUserAgreement;
    public static final int tvPrivacy = R.id.tvPrivacy;
    public static final int content = R.id.content;
    public static final int contact = R.id.contact;
    public static final int img1Layout = R.id.img1Layout;
    public static final int img2Layout = R.id.img2Layout;
    public static final int img3Layout = R.id.img3Layout;
    public static final int img1 = R.id.img1;
    public static final int img2 = R.id.img2;
    public static final int img3 = R.id.img3;
    public static final int img1Delete = R.id.img1Delete;
    public static final int img2Delete = R.id.img2Delete;
    public static final int img3Delete = R.id.img3Delete;
    public static final int addImg = R.id.addImg;
}
