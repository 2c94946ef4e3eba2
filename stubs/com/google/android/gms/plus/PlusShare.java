/*
 * Stand-in for Google Play services Plus (com.google.android.gms.plus), not the real library:
 * builds a plain ACTION_SEND share intent carrying the text and the content link.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text = "";
        private Uri contentUrl;

        public Builder(Context context) {
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            contentUrl = uri;
            return this;
        }

        public Intent getIntent() {
            String link = contentUrl == null ? "" : contentUrl.toString();
            intent.putExtra(Intent.EXTRA_TEXT, link.isEmpty() ? text.toString() : text + "\n" + link);
            return intent;
        }
    }
}
