package cu.lestebang.utiletecsa.registroYgasto;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.QuickContactBadge;

/**
 * Puts the thumbnail photo of the contact that owns a phone number on an image view (the incoming
 * call panel) or on a contact badge (the contact detail screen). With no contact or no photo the
 * view keeps its image.
 */
public class QuickContactHelper {
    private final Context context;
    private final QuickContactBadge badge;
    private final String phoneNumber;

    public QuickContactHelper(Context context, String phoneNumber) {
        this(context, null, phoneNumber);
    }

    public QuickContactHelper(Context context, QuickContactBadge badge, String phoneNumber) {
        this.context = context;
        this.badge = badge;
        this.phoneNumber = phoneNumber;
    }

    public void addThumbnail() {
        addThumbnailImageView(badge);
    }

    public void addThumbnailImageView(ImageView view) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(lookupUri,
                new String[]{ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String thumbnail = cursor.getString(0);
                if (thumbnail != null) {
                    view.setImageURI(Uri.parse(thumbnail));
                }
            }
        } catch (IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
