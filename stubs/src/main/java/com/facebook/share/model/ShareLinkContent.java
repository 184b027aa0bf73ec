// Stand-in for the Facebook SDK's ShareLinkContent (not the real SDK): a link to share, built with Builder.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the Facebook SDK's ShareLinkContent, which extends ShareContent and also carries people
 * ids, a place id and a ref, this stub has no superclass and holds only these five fields.
 */
public final class ShareLinkContent {
    private final Uri contentUrl;
    private final String contentTitle;
    private final String contentDescription;
    private final String quote;
    private final Uri imageUrl;

    private ShareLinkContent(Builder b) {
        contentUrl = b.contentUrl;
        contentTitle = b.contentTitle;
        contentDescription = b.contentDescription;
        quote = b.quote;
        imageUrl = b.imageUrl;
    }

    public Uri getContentUrl() { return contentUrl; }
    public String getContentTitle() { return contentTitle; }
    public String getContentDescription() { return contentDescription; }
    public String getQuote() { return quote; }
    public Uri getImageUrl() { return imageUrl; }

    public static final class Builder {
        private Uri contentUrl;
        private String contentTitle;
        private String contentDescription;
        private String quote;
        private Uri imageUrl;

        public Builder setContentUrl(Uri contentUrl) { this.contentUrl = contentUrl; return this; }
        public Builder setContentTitle(String contentTitle) { this.contentTitle = contentTitle; return this; }
        public Builder setContentDescription(String d) { this.contentDescription = d; return this; }
        public Builder setQuote(String quote) { this.quote = quote; return this; }
        public Builder setImageUrl(Uri imageUrl) { this.imageUrl = imageUrl; return this; }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
