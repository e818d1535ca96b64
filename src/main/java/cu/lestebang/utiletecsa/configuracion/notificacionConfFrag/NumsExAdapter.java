/*
 * Binds a list of strings to custom_view_block rows, each with white text on a black radial
 * background and a remove button. The adapter keeps the caller's list, so a remove click deletes
 * the string from that same list and then notifies the RecyclerView. Tapping the text shows its
 * string in a toast. Colour helpers that pick a random hue or derive darker, lighter or opposite
 * colours sit beside the binding code.
 */
package cu.lestebang.utiletecsa.configuracion.notificacionConfFrag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

import java.util.List;
import java.util.Random;

public class NumsExAdapter extends RecyclerView.Adapter<NumsExAdapter.ViewHolder> {

    /**
     * Read only by getRandomHSVColor.
     */
    private final Random mRandom = new Random();

    private final List<String> mDataSet;

    private final Context mContext;


    /**
     * Looks up the row's text, remove button and container once per inflated view, so a rebind
     * reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mTextView;
        final ImageButton mRemoveButton;
        final RelativeLayout mRelativeLayout;


        ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tvblock);
            mRemoveButton = v.findViewById(R.id.ib_remove_block);
            mRelativeLayout = v.findViewById(R.id.rlblock);
        }

    }

    public NumsExAdapter(Context context, List<String> dataSet) {

        mDataSet = dataSet;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.custom_view_block, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {


        // The position is read at bind time for the text; the listeners read the current adapter
        // position when clicked.
        int position = holder.getAdapterPosition();

        holder.mTextView.setText(mDataSet.get(position));


        Integer color = getRandomHSVColor();
        holder.mTextView.setTextColor(Color.WHITE);

        // Each bind builds a new gradient, so no drawable instance is shared between rows.
        holder.mRelativeLayout.setBackground(getGradientDrawable());

        holder.mTextView.setOnClickListener(view -> {
            int current = holder.getAdapterPosition();
            // A holder being removed, or one whose layout is pending, reports NO_POSITION, and the
            // click is ignored instead of indexing the list.
            if (current == RecyclerView.NO_POSITION) return;
            String item = mDataSet.get(current);
            Toast.makeText(mContext, item, Toast.LENGTH_SHORT).show();
        });

        // Removing notifies the removed row and rebinds the rows from that index on.
        holder.mRemoveButton.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) return;
            // The list shrinks before the notify calls, so getItemCount already gives the new
            // size. For example, removing index 2 of four rows leaves three, then calls
            // notifyItemRemoved(2) and notifyItemRangeChanged(2, 3).
            mDataSet.remove(current);
            notifyItemRemoved(current);
            notifyItemRangeChanged(current, mDataSet.size());
        });

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * The emboss mask filter is drawn by the software renderer, so the view switches to a software
     * layer before the filter is set on its paint.
     */
    protected void applyEmbossMaskFilter(TextView textView) {
        float direction[] = {1, 5, 1};
        float light = 0.8f;
        float specular = 8;
        float blur = 7;

        EmbossMaskFilter filter = new EmbossMaskFilter(direction, light, specular, blur);
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textView.getPaint().setMaskFilter(filter);
    }

    /**
     * nextInt(361) yields hues 0 through 360, where both ends are red. Full saturation and value
     * with alpha 255 give a bright, opaque colour.
     */
    private int getRandomHSVColor() {
        float hue = mRandom.nextInt(360 + 1);
        float hsv[] = {hue, 1, 1};
        int alpha = 255;

        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * Three black stops make the radial gradient draw as solid black.
     */
    private GradientDrawable getGradientDrawable() {

        GradientDrawable gd = new GradientDrawable();
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        int mBackgroundColor = Color.BLACK;
        int mMaskColor = Color.BLACK;
        int mHighlightColor = Color.BLACK;

        int colors_radial[] = {mBackgroundColor, mMaskColor, mHighlightColor};
        gd.setColors(colors_radial);
        return gd;
    }

    /**
     * Multiplies only the brightness by 0.8, so 0.5 becomes 0.4. Hue and saturation stay, and the
     * result is opaque.
     */
    protected int getDarkerColor(int color) {
        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.80f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Maps brightness v to 0.8v + 0.2, lifting 0 to 0.2 and 0.5 to 0.6 while 1 stays 1.
     */
    protected int getLighterColor(int color) {
        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * 0.8f + 0.2f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Adds 180 to the hue and wraps it at 360, so 90 becomes 270. Only the RGB channels are read,
     * and the result is opaque.
     */
    protected int getReverseColor(int color) {
        float hsv[] = new float[3];
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        Color.RGBToHSV(r, g, b, hsv);
        hsv[0] = (hsv[0] + 180) % 360;
        return Color.HSVToColor(hsv);
    }
}
