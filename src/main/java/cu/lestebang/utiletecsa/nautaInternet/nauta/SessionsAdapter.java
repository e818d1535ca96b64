/*
 * Binds saved sessions into RecyclerView rows made from three parallel lists, where the same index
 * in each list is the same entry. Row text comes from the listUser list or the listAlias list,
 * depending on a preference. Tapping the text fills the login form's user field from listAlias and
 * its password field from listPass. The remove button deletes the entry at that index from all
 * three lists; the adapter holds the caller's lists, so the removal shows in them too.
 */
package cu.lestebang.utiletecsa.nautaInternet.nauta;

import android.content.Context;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import java.util.List;
import java.util.Random;

public class SessionsAdapter extends RecyclerView.Adapter<SessionsAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mDataSetName;
    private final List<String> mDataSet;
    private final List<String> passwordListDataSet;
    private final Random mRandom = new Random();
    private final TextInputEditText etPassword;
    private final AutoCompleteTextView actvUser;


    /**
     * The three lists must stay the same length: getItemCount uses only the alias list, and
     * binding indexes all of them.
     */
    public SessionsAdapter(Context mContext, List<String> listUser, List<String> listAlias, List<String> listPass, AutoCompleteTextView ac, TextInputEditText edt) {
        this.mDataSetName = listUser;
        this.mDataSet = listAlias;
        this.passwordListDataSet = listPass;
        this.mContext = mContext;
        this.actvUser = ac;
        this.etPassword = edt;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.custom_view_nauta_session, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The position is captured once per bind, and both listeners close over it, so it stays
        // correct only because a removal rebinds the rows after it.
        final int p = holder.getAdapterPosition();
        try {
            if (PreferenceManager.readWifiNautaName(mContext)) {
                holder.mTextView.setText(mDataSetName.get(p));
            } else {
                holder.mTextView.setText(mDataSet.get(p));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRandomHSVColor();
        holder.mTextView.setTextColor(Color.WHITE);

        // Every row gets the same dark-gray radial gradient background.
        holder.mRelativeLayout.setBackground(getGradientDrawable());
        holder.mTextView.setOnClickListener(v -> {
            String user = mDataSet.get(p);
            String password = passwordListDataSet.get(p);
            actvUser.setText(user);
            etPassword.setText(password);
        });
        holder.mRemoveButton.setOnClickListener(v -> {
            try {
                mDataSet.remove(p);
                mDataSetName.remove(p);
                passwordListDataSet.remove(p);
                // Notifying the removal and then the changed range from p onward rebinds shifted
                // rows, so their listeners capture the new indexes.
                notifyItemRemoved(p);
                notifyItemRangeChanged(p, mDataSet.size());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * A software layer is required because the emboss mask filter is not drawn with hardware
     * acceleration. The arguments are the light direction {1, 5, 1}, ambient 0.8, specular 8 and
     * blur radius 7.
     */
    protected void applyEmbossMaskFilter(TextView tv) {
        EmbossMaskFilter maskFilter = new EmbossMaskFilter(new float[]{1f, 5f, 1f}, 0.8f, 8f, 7f);
        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv.getPaint().setMaskFilter(maskFilter);
    }

    private int getRandomHSVColor() {
        float[] hsv = new float[3];
        // nextInt(361) gives hues from 0 to 360 inclusive, where 360 shows the same as 0, at full
        // saturation and brightness.
        hsv[0] = mRandom.nextInt(361);
        hsv[1] = 1f;
        hsv[2] = 1f;
        return Color.HSVToColor(255, hsv);
    }


    private GradientDrawable getGradientDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gd.setColors(new int[]{Color.DKGRAY, Color.DKGRAY, Color.DKGRAY});
        return gd;
    }

    protected int getDarkerColor(int color) {
        float[] hsvColor = new float[3];
        Color.colorToHSV(color, hsvColor);
        // Scales brightness by 0.8, so a value of 1.0 becomes 0.8.
        hsvColor[2] *= 0.8f;
        return Color.HSVToColor(hsvColor);
    }


    protected int getLighterColor(int color) {
        float[] hsvColor = new float[3];
        Color.colorToHSV(color, hsvColor);
        // Maps brightness v to 0.8v + 0.2, so 0.5 becomes 0.6 and 1.0 stays 1.0.
        hsvColor[2] = hsvColor[2] * 0.8f + 0.2f;
        return Color.HSVToColor(hsvColor);
    }


    protected int getReverseColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        float[] hsvColor = new float[3];
        Color.RGBToHSV(red, green, blue, hsvColor);
        // Rotates the hue to the opposite side of the wheel, so 300 becomes 120; the result is
        // opaque because no alpha is passed.
        hsvColor[0] = (hsvColor[0] + 180) % 360;
        return Color.HSVToColor(hsvColor);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mTextView;
        final ImageButton mRemoveButton;
        final RelativeLayout mRelativeLayout;

        ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tv);
            mRemoveButton = v.findViewById(R.id.ib_remove);
            mRelativeLayout = v.findViewById(R.id.rlCNS);
        }
    }
}
