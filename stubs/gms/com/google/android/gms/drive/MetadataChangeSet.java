/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    private final String title;
    private final String mimeType;

    private MetadataChangeSet(Builder builder) {
        title = builder.title;
        mimeType = builder.mimeType;
    }

    String getTitle() {
        return title;
    }

    String getMimeType() {
        return mimeType;
    }

    public static class Builder {
        private String title;
        private String mimeType;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}
