/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.drive;

import java.util.regex.Pattern;

/**
 * Names a drive file or folder; its string form is "DriveId:" and the resource id.
 */
public class DriveId {
    private static final String PREFIX = "DriveId:";
    private static final Pattern RESOURCE_ID = Pattern.compile("[A-Za-z0-9_-]+");
    private final String resourceId;

    DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    public static DriveId decodeFromString(String encoded) {
        if (encoded == null || !encoded.startsWith(PREFIX)
                || !RESOURCE_ID.matcher(encoded.substring(PREFIX.length())).matches()) {
            throw new IllegalArgumentException("Invalid DriveId: " + encoded);
        }
        return new DriveId(encoded.substring(PREFIX.length()));
    }

    String getResourceId() {
        return resourceId;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    public String encodeToString() {
        return PREFIX + resourceId;
    }

    @Override
    public String toString() {
        return encodeToString();
    }
}
