package com.fenvinix.friendsforsnapchat.model;

import java.io.Serializable;

/**
 * A user as the app's server returns it. Serializable, so it can travel in an Intent extra.
 */
public class User implements Serializable {
    private int id;
    private String name;
    private String accountId;
    private String gender;
    /**
     * Text, so that setText shows it rather than taking it for a resource id.
     */
    private String age;
    private String country;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }
}
