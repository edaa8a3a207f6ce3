/*
 * User details sent by the web login. With no setters or constructor, the fields can only be
 * filled by reflection, as with Gson, so each JSON key must match a field name exactly, and a key
 * that is absent leaves its getter returning null.
 */
package com.minovia.sports.bean;

/**
 * 网页登录后传来的用户信息
 */
public class LoginBean {
    private String name;
    private String account;
    private String token;
    private String type;
    private String usertype;
    private String xmbm;
    private String loginid;
    private String userpwd;

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getXmbm() {
        return xmbm;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getUserpwd() {
        return userpwd;
    }
}
