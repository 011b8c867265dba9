/*
 * Gender is an Integer rather than an int, so it can be left null.
 */
package com.dormetro.jumao.model;

/**
 * 登录结果，传给页面的 onResult
 */
public class UserModel {
    public int type;
    public String uid;
    public String nickname;
    public String icon;
    public Integer gender;
}
