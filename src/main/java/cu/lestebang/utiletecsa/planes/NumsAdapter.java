/*
 * Shows a list of saved entries, each a string of the form number-name. The part before the first
 * dash is shown as the number and the part after it as the name, next to a round letter badge in a
 * random color. Tapping the name or the badge calls the number. The remove button deletes the
 * entry and offers to dial a service code for it. The adapter changes the list it was given in
 * place, and saveNum writes the whole list to preferences after every bind and every removal.
 */
package cu.lestebang.utiletecsa.planes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import java.util.List;
import java.util.Random;

public class NumsAdapter extends RecyclerView.Adapter<NumsAdapter.ViewHolder> {
    /**
     * The same list object the caller passed in, so removals here also shrink the caller's list.
     */
    private final List<String> mDataSet;
    private final Context mContext;
    /**
     * Used only by getRandomHSVColor; the bind path creates its own Random.
     */
    private final Random mRandom = new Random();
    /**
     * Supplies the call-permission check made before every dial.
     */
    private final Util util;

    public NumsAdapter(Context context, List<String> dataSet) {
        mDataSet = dataSet;
        mContext = context;
        util = new Util(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself, while passing
        // parent still lets the layout's params apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.custom_view_cardfriend2, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // The call listeners below capture this position at bind time, so after a removal an item
        // not rebound again can act on a stale index.
        final int pos = viewHolder.getAdapterPosition();
        // Badge letter, taken from the number part first and replaced below by the name's first
        // character when a name exists.
        char initial;

        // "".split("-") gives [""], so charAt(0) throws StringIndexOutOfBounds; "-".split("-")
        // gives an empty array, so [0] throws ArrayIndexOutOfBounds. Both fall back to 'C'.
        try {
            initial = mDataSet.get(pos).split("-")[0].charAt(0);
        } catch (StringIndexOutOfBoundsException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            initial = 'C';
        }

        try {
            // Needs a part after the dash. "53512-" splits to just ["53512"] and shows the
            // R.string.tcfcd text with letter '5'. "53512-Ana" shows Ana with letter 'A'.
            if (mDataSet.get(pos).contains("-") && mDataSet.get(pos).split("-").length > 1) {
                viewHolder.mTextView.setText(mDataSet.get(pos).split("-")[1]);
                initial = mDataSet.get(pos).split("-")[1].charAt(0);
            } else {
                viewHolder.mTextView.setText(mContext.getString(R.string.tcfcd));
            }
        } catch (StringIndexOutOfBoundsException e) {
            // Reached for "53512--Ana", whose second part is empty; the empty name set just before
            // is replaced by the fallback text.
            e.printStackTrace();
            viewHolder.mTextView.setText(mContext.getString(R.string.tcfcd));
        }

        if (!mDataSet.isEmpty()) {
            try {
                // Entries without a dash leave tvFriendNumber as it was; "-" alone throws on [0]
                // and is only logged.
                if (!mDataSet.get(pos).isEmpty() && mDataSet.get(pos).contains("-")) {
                    viewHolder.tvFriendNumber.setText(mDataSet.get(pos).split("-")[0]);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        // Rewrites the stored list on every bind, so each row that scrolls into view also writes
        // preferences.
        saveNum(mDataSet);

        viewHolder.mTextView.setOnClickListener(v -> {
            String num = mDataSet.get(pos);

            Toast.makeText(mContext, num, Toast.LENGTH_SHORT).show();

            // Only the digits and dots of the number part are dialed: "+53 512-Ana" dials 53512.
            if (util.PermissionUECall(mContext))
                MainSIM.makeCall(Uri.parse("tel:" + num.split("-")[0].replaceAll("[^\\d.]", "")), mContext);
        });

        // The badge acts exactly like the name text.
        viewHolder.ivPlanAmigoContactICO.setOnClickListener(v -> {
            String num = mDataSet.get(pos);

            Toast.makeText(mContext, num, Toast.LENGTH_SHORT).show();

            if (util.PermissionUECall(mContext))
                MainSIM.makeCall(Uri.parse("tel:" + num.split("-")[0].replaceAll("[^\\d.]", "")), mContext);
        });

        viewHolder.mRemoveButton.setOnClickListener(v -> {
            // Reads the current position instead of the captured pos, and returns if the row is no
            // longer attached to the adapter.
            int p = viewHolder.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            String number = mDataSet.get(p);
            mDataSet.remove(p);
            notifyItemRemoved(p);
            // Rebinds the rows from p onward, so their click listeners capture their shifted
            // positions.
            notifyItemRangeChanged(p, mDataSet.size());
            if (number.contains("-")) {
                // Only the number part reaches the dialog.
                showDialogSyncETECSADelete(number.split("-")[0]);
            } else {
                showDialogSyncETECSADelete(number);
            }

            // Persists the list without the removed entry.
            saveNum(mDataSet);
        });

        String letter = Character.toString(initial);

        int[] androidColors = mContext.getResources().getIntArray(R.array.androidcolors);
        // A fresh Random picks from the color array on each bind, so a row's badge color can
        // change whenever it is rebound.
        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];

        TextDrawable textDrawable;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        int fsizet;

        // Font size is 28 when either screen side is exactly 320 pixels, and 45 otherwise.
        if (height == 320 || width == 320) {
            fsizet = 28;
        } else {
            fsizet = 45;
        }

        textDrawable = TextDrawable.builder()
                .beginConfig()
                .bold()
                .textColor(Color.rgb(255, 255, 255))
                .fontSize(fsizet)
                .endConfig()
                .buildRound(letter, randomAndroidColor);
        viewHolder.ivPlanAmigoContactICO.setImageDrawable(textDrawable);
    }

    /**
     * Joins every entry with a trailing comma: ["53-Ana", "54-Bo"] becomes "53-Ana,54-Bo,", and an
     * empty list stores an empty string.
     */
    private void saveNum(List<String> l) {
        String string = "";
        for (String s : l) {
            string = string + s + ",";
        }
        try {
            PreferenceManager.saveFriendsNums(mContext, string); //Guardar los Números
        } catch (NullPointerException e) {
            // A NullPointerException from saving is only logged, so the in-memory list and the
            // stored one can differ.
            e.printStackTrace();
        }
    }

    /**
     * On OK, dials a service code with n appended and a URI-encoded '#', so the '#' is not read as
     * a URI fragment. Without call permission it only shows a message. The neutral button just
     * closes the dialog.
     */
    private void showDialogSyncETECSADelete(final String n) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.myDialog));
        builder.setTitle(R.string.addNumFriend);
        builder.setMessage(R.string.syncFriendNumDes);

        builder.setPositiveButton(mContext.getString(android.R.string.ok), (dialog, which) -> {
            if (util.PermissionUECall(mContext)) {
                MainSIM.makeCall(Uri.parse("tel:*133*4*2*2*" + n + Uri.encode("#")), mContext);
            } else {
                Toast.makeText(mContext, R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
            }
        });

        builder.setNeutralButton(R.string.nav_salir, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Draws the view through a software layer, since hardware-accelerated drawing does not apply
     * mask filters; the filter then goes on the view's own paint.
     */
    protected void applyEmbossMaskFilter(TextView ivPlanAmigoContactICO) {
        // Apply an EmbossMaskFilter
        EmbossMaskFilter filter = new EmbossMaskFilter(
                new float[]{1f, 5f, 1f},     // direction of the light source
                0.8f,                       // ambient light between 0 to 1
                8,                          // specular highlights
                7f                          // blur before applying lighting
        );
        // Set the mask filter
        ivPlanAmigoContactICO.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ivPlanAmigoContactICO.getPaint().setMaskFilter(filter);
    }

    /**
     * Hue runs from 0 to 360 inclusive, and both ends give red; the int values are widened to
     * floats in the array.
     */
    private int getRandomHSVColor() {
        // Generate a random hue value between 0 to 360
        int hue = mRandom.nextInt(361);
        // We make the color depth full
        int saturation = 1;
        // We make a full bright color
        int value = 1;
        // We avoid color transparency
        int alpha = 255;

        // Finally, generate the color
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }

    private GradientDrawable getGradientDrawable() {
        GradientDrawable drawable = new GradientDrawable();

        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        int[] colors = new int[3];

        colors[0] = Color.BLACK;
        colors[1] = Color.BLACK;
        colors[2] = Color.BLACK;

        drawable.setColors(colors);

        return drawable;
    }

    /**
     * Scales brightness by 0.8 and keeps hue and saturation: a value of 1.0 becomes 0.8.
     */
    protected int getDarkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    ////Get lighter Color:
    protected int getLighterColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Maps brightness v to 0.8v + 0.2, so 0 becomes 0.2, 0.5 becomes 0.6 and 1 stays 1.
        hsv[2] = hsv[2] * 0.8f + 0.2f;
// you can experiment with coefficients in the above example
        return Color.HSVToColor(hsv);
    }

    ////Get reversed Color:
    protected int getReverseColor(int color) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        // Moves the hue to the opposite side of the color wheel, so 300 becomes 120; only RGB is
        // read, so the result is opaque.
        hsv[0] = (hsv[0] + 180) % 360;
        return Color.HSVToColor(hsv);
    }

    /**
     * Provides a reference to the type of views you're using.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTextView;
        final ImageView ivPlanAmigoContactICO;
        final ImageButton mRemoveButton;
        final TextView tvFriendNumber;
        final RelativeLayout mRelativeLayout;

        /**
         * Looks up each child view once per row, so binding does not search the layout again.
         */
        ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tvFriendName);
            tvFriendNumber = v.findViewById(R.id.tvFriendNumber);
            ivPlanAmigoContactICO = v.findViewById(R.id.ivPlanAmigoContactICO);
            mRemoveButton = v.findViewById(R.id.ib_remove_friend);
            mRelativeLayout = v.findViewById(R.id.rlFriend);
        }
    }
}
