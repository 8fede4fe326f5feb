package com.syriro.admin;

/**
 * A video as the backend lists it; AdapterStaffVideo shows its value, thumbnail and duration.
 */
public class GetStaffVideo {
    private String Id,Value,ThumbnailURL,Duration;

    /**
     * Duration stays the backend's text, e.g. "12:30", which BrowseTest expects shown as
     * "Duration: 12:30".
     */
    public GetStaffVideo(String id, String value, String thumbnailURL, String duration) {
        Id = id;
        Value = value;
        ThumbnailURL = thumbnailURL;
        Duration = duration;
    }

    public String getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }

    public String getThumbnailURL() {
        return ThumbnailURL;
    }

    public String getDuration() {
        return Duration;
    }
}
