/*
 * Looks up a phone number in the contacts provider and decodes that contact's photo, then sets it
 * on either the badge given at construction or an ImageView given per call. Any lookup failure, a
 * missing permission, an unknown number or a contact without a photo yields null, and the target
 * view is left unchanged.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.QuickContactBadge;

import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the thumbnail photo of the contact that owns a phone number on a badge or an image view;
 * without a contact or photo the view keeps what it shows.
 */
public class QuickContactHelper {

    private final Context context;
    private final QuickContactBadge badge;
    private final String phoneNumber;

    public QuickContactHelper(Context context, QuickContactBadge badge, String phoneNumber) {
        this.context = context;
        this.badge = badge;
        this.phoneNumber = phoneNumber;
    }

    public QuickContactHelper(Context context, String phoneNumber) {
        // Leaves the badge null; addThumbnailImageView takes its target view per call.
        this(context, null, phoneNumber);
    }

    public void addThumbnail() {
        Bitmap photo = loadThumbnail();
        if (photo != null) badge.setImageBitmap(photo);
    }

    public void addThumbnailImageView(ImageView imageView) {
        Bitmap photo = loadThumbnail();
        if (photo != null) imageView.setImageBitmap(photo);
    }

    private Bitmap loadThumbnail() {
        // The number is URL-encoded because PhoneLookup matches it as a path segment of the filter
        // URI.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        long contactId = -1;
        try (Cursor cursor = context.getContentResolver().query(lookupUri,
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            // Only the first matching contact is used; -1 stays when nothing matches.
            if (cursor != null && cursor.moveToFirst()) contactId = cursor.getLong(0);
        } catch (IllegalArgumentException | SecurityException e) {
            return null;
        }
        if (contactId == -1) return null;
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri)) {
            // A null stream means the contact has no photo.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
