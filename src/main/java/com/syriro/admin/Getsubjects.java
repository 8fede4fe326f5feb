package com.syriro.admin;

/**
 * A subject as the backend lists it; AdapterStaffSubject shows its value.
 */
public class Getsubjects {
    private String Id,Value;

    /**
     * Both hold text; getString turns a numeric id from the backend into its string form.
     */
    public Getsubjects(String id, String value) {
        Id = id;
        Value = value;
    }

    public String getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }
}
