/*
 * Opens a Facebook share dialog for a link, filled from the url, title, description, quote and
 * image url given to the constructor. Its outcome is routed to FacebookShareCallback under
 * callbackId.
 */
package com.evdero.darthkitty;

import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

final class FacebookShareRunnable implements Runnable {

    final int callbackId;
    final String contentUrl;
    final String contentTitle;
    final String contentDescription;
    final String quote;
    final String imageUrl;
        
    FacebookShareRunnable(int callbackId,
            String contentUrl, String contentTitle, String contentDescription, String quote, String imageUrl) {
        this.callbackId = callbackId;
        this.contentUrl = contentUrl;
        this.contentTitle = contentTitle;
        this.contentDescription = contentDescription;
        this.quote = quote;
        this.imageUrl = imageUrl;
    }
    
    @Override
    public void run() {

        ShareDialog dialog = new ShareDialog(DKFacebook.activity);
        // The callback is registered with DKFacebook.callbackManager before the dialog is shown,
        // because that manager is what hands the share result back to FacebookShareCallback.
        dialog.registerCallback(DKFacebook.callbackManager, new FacebookShareCallback(this));

        // Both url strings are parsed into Uri values when the content is built.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentUrl))
                .setContentTitle(contentTitle)
                .setContentDescription(contentDescription)
                .setQuote(quote)
                .setImageUrl(Uri.parse(imageUrl))
                .build();

        dialog.show(linkContent);
    }
}
