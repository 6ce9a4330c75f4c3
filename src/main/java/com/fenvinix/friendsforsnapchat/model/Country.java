package com.fenvinix.friendsforsnapchat.model;

/**
 * A country as the countries server names its fields. Stored back as JSON under "country_list".
 */
public class Country {
    private String name;
    private String alpha2Code;

    public String getName() {
        return name;
    }

    public String getAlpha2Code() {
        return alpha2Code;
    }
}
