package com.syriro.admin;

/**
 * A chapter as the backend lists it; AdapterStaffChapter shows its value and image.
 */
public class GetStaffChapter {
    private String Id,Value,Image;

    public GetStaffChapter(String id, String value, String image) {
        Id = id;
        Value = value;
        Image = image;
    }

    public String getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }

    public String getImage() {
        return Image;
    }
}
