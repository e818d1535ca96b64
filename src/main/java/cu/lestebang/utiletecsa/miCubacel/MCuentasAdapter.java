/*
 * Shows stored Cubacel accounts in a RecyclerView, where each list entry is one string of five
 * &-separated fields: number, date, alias, profile image path and a principal flag. Binding splits
 * that string into the row's texts, the principal marker and a circular image. The update button
 * reads the account's SharedPreferences and runs MiCubacelData on an io thread behind a progress
 * dialog, then post-processes the result and reloads the rows from BDCubacel. The remove button
 * drops the row from the list and deletes it from the database. The miCubacelData field links
 * getMiCubacel to processMC, so the fetch must run before post-processing.
 */
package cu.lestebang.utiletecsa.miCubacel;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.EmbossMaskFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cu.lestebang.utiletecsa.DebugLog;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.miCubacel.database.BDCubacel;
import cu.lestebang.utiletecsa.miCubacel.database.Cubacel;
import cu.lestebang.utiletecsa.miCubacel.rxasync.MiCubacelData;
import cu.lestebang.utiletecsa.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MCuentasAdapter extends RecyclerView.Adapter<MCuentasAdapter.ViewHolder> {

    /**
     * Provide a reference to the type of views that you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTextView;
        final TextView tvAliasAccountMC;    //Alias
        final TextView tvDateAccountMC;    //Fecha
        final ImageView ivMiCuIco;
        final ImageButton mRemoveButton;
        final ImageButton ib_update_mc;
        final RelativeLayout mRelativeLayout;
        final LinearLayout llTriangleMC;

        /**
         * @param v the view of a single account item
         */
        ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tvNumberAccountMC);
            tvAliasAccountMC = v.findViewById(R.id.tvAliasAccountMC);
            tvDateAccountMC = v.findViewById(R.id.tvDateAccountMC);
            ivMiCuIco = v.findViewById(R.id.ivMiCuIco);
            mRemoveButton = v.findViewById(R.id.ib_remove_mc);
            ib_update_mc = v.findViewById(R.id.ib_update_mc);
            mRelativeLayout = v.findViewById(R.id.rlItemMC);
            llTriangleMC = v.findViewById(R.id.llTriangleMC);
        }
    }

    private final Util u;
    private final Random mRandom = new Random();
    private final List<String> mDataSet;
    private final Context mContext;
    private final TextView mtvInfo;


    /**
     * Initialize the dataset of the Adapter.
     */
    public MCuentasAdapter(Context context, List<String> initialDataSet, TextView tvProfileData) {
        // The list is stored, not copied, so the removals and reloads below change the caller's
        // list too.
        mDataSet = initialDataSet;
        mContext = context;
        mtvInfo = tvProfileData;
        u = new Util(context);
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    @NonNull
    @Override
    public MCuentasAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.custom_view_micubacel, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is captured once here and used later by the click listeners below, so it
        // stays correct only while rows are rebound after each change.
        int currentPosition = holder.getAdapterPosition();
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        try {
            // Fields are separated by & in the order number, date, alias, image path, principal
            // flag. Each call splits the string again.
            holder.mTextView.setText(mDataSet.get(currentPosition).split("&")[0]);
            holder.tvDateAccountMC.setText(mDataSet.get(currentPosition).split("&")[1]);
            holder.tvAliasAccountMC.setText(mDataSet.get(currentPosition).split("&")[2]);

            // A principal flag of 1 shows the bordered triangle, and any other value hides it
            // without keeping its space.
            if (mDataSet.get(currentPosition).split("&")[4].equals("1")) {
                holder.llTriangleMC.setVisibility(View.VISIBLE);
                holder.llTriangleMC.setBackground(mContext.getDrawable(R.drawable.border_principal));
            } else {
                holder.llTriangleMC.setVisibility(View.GONE);
            }
        } catch (java.lang.StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            holder.mTextView.setText("Error");
        }

        holder.ib_update_mc.setOnClickListener(v -> {
            // Each account keeps its settings in a SharedPreferences file named after its number
            // (field 0), and all its entries are passed on as strings.
            SharedPreferences mcPrefs = mContext.getSharedPreferences(mDataSet.get(currentPosition).split("&")[0], Context.MODE_PRIVATE);
            Map<String, ?> prefsMap = mcPrefs.getAll();
            ProgressDialog pd = new ProgressDialog(mContext);
            pd.setMessage(mContext.getString(R.string.fragm_nauta_load_dialog));
            // The dialog cannot be dismissed by touching outside it, so it stays up until the
            // request ends.
            pd.setCanceledOnTouchOutside(false);
            pd.show();

            getMiCubacel(mtvInfo, holder.tvDateAccountMC, (Map<String, String>) prefsMap, mContext)
                    .doOnTerminate(() -> {
                        // doOnTerminate fires on both completion and error, so the dialog is
                        // closed whichever way the request ends.
                        if (pd.isShowing()) {
                            pd.dismiss();
                            if (pd != null) {
                                try {
                                    if (pd.isShowing()) Toast.makeText(mContext, R.string.updateCubacel, Toast.LENGTH_LONG).show();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The result arrives on the main thread. A true value runs post-processing
                        // and a false one shows the error toast, and in both cases the rows are
                        // reloaded from BDCubacel.
                        if (result != null) {
                            processMC(result);
                            BDCubacel bdCubacel = new BDCubacel(mContext);
                            ArrayList<Cubacel> lcubacel = bdCubacel.obtenerRegistroCubacel();
                            // An empty database result keeps the current rows. Otherwise the list
                            // is rebuilt in the same five-field & format that binding splits.
                            if (!lcubacel.isEmpty()) {
                                mDataSet.clear();
                                for (Cubacel cubacel : lcubacel) {
                                    mDataSet.add(mDataSet.size(), cubacel.getNumero() + "&" + cubacel.getFecha() + "&" + cubacel.getAlias() + "&" + cubacel.getPicprofile() + "&" + cubacel.getPrincipal());
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }, error -> new DebugLog(mContext, "UtiLES", "Error Sync MC", Log.getStackTraceString(error)));
        });

        // Delete an item from the list when clicking the remove button
        holder.mRemoveButton.setOnClickListener(v -> {
            // The number is read before removal, because afterwards currentPosition points at
            // another entry or past the end.
            String number = mDataSet.get(currentPosition).split("&")[0];
            mDataSet.remove(currentPosition);
            notifyItemRemoved(currentPosition);
            // Rebinds the rows after the removed one, so their listeners capture their new
            // positions.
            notifyItemRangeChanged(currentPosition, mDataSet.size());
            // Deletes the database record matching that account number, so the row stays gone
            // after a reload.
            deleteRecord(number);
        });

        //Carga la imagen desde el path local de la app
        File imgFile = new File(mDataSet.get(currentPosition).split("&")[3]);
        // Field 3 is a local image file path. Glide crops it to a circle and falls back to the
        // launcher icon if it cannot be loaded.
        Glide.with(mContext)
                .load(imgFile)
                .circleCrop()
                .error(R.drawable.ic_launcher_foreground)
                .into(holder.ivMiCuIco);
    }

    /**
     * Wraps the MiCubacelData call in a deferred Observable, so nothing runs until subscribe. The
     * instance is kept in miCubacelData for processMC to reuse.
     */
    public Observable<Boolean> getMiCubacel(TextView tvInfo, TextView tvDate, Map<String, String> prefsMap, Context context) {

        // The callable runs on the io scheduler picked by the caller, so the Toast in the catch
        // is posted to the main thread.
        return Observable.fromCallable(() -> {
            try {
                miCubacelData = new MiCubacelData(tvInfo, prefsMap, context);
                return miCubacelData.callMiCubacel();
            } catch (Exception e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(context, context.getString(R.string.erromc) + " " + e.getMessage(), Toast.LENGTH_LONG).show());
                // The exception is rethrown wrapped after the toast, so it still reaches the
                // subscriber's error handler and its DebugLog entry.
                throw new Exception(e);
            }
        });
    }

    /**
     * Set on each getMiCubacel run and read by processMC, so it holds the instance from the latest
     * update.
     */
    MiCubacelData miCubacelData;
    BDCubacel bdCubacel;

    /**
     * Needs getMiCubacel to have run first, since it post-processes that call's MiCubacelData.
     */
    private void processMC(boolean bNauta) {
        if (bNauta) {
            miCubacelData.postProcessing(true, null, null);
        } else {
            Toast.makeText(mContext, R.string.erromc, Toast.LENGTH_LONG).show();
        }
    }

    private void deleteRecord(String num) {
        bdCubacel = new BDCubacel(mContext);
        bdCubacel.eliminarCubacelByNumber(num);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Apply the dynamic 3D deep relief effect
     *
     * @param textView text view to apply the relief effect
     */
    protected void applyEmbossMaskFilter(TextView textView) {
        // Change the direction of the source of light if necessary
        float[] direction = new float[]{1f, 5, 1};
        // Ambient light is 0.8 on a 0 to 1 scale, specular 8 sets the highlight strength and blur
        // 7 the bevel radius.
        float light = 0.8f;
        float specular = 8;
        float blur = 7;
        // The mask filter needs software rendering on the view to take effect
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textView.getPaint().setMaskFilter(new EmbossMaskFilter(direction, light, specular, blur));
    }

}
