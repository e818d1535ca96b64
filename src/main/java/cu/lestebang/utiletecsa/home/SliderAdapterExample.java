/*
 * Adapter for the promotions slider. renewItems, addItem and deleteItem change the backing list
 * and call notifyDataSetChanged so the slider redraws. onBindViewHolder fills a reused page with
 * the item's text, loads its image through Glide and sets a tap handler that opens the item's
 * address.
 */
package cu.lestebang.utiletecsa.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import cu.lestebang.utiletecsa.R;

/**
 * The pages of the home screen's promotions slider: each shows the promotion's image and text and
 * opens its page in the browser when tapped.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private final Context context;
    /**
     * Starts empty, so the slider has no pages until items are given.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    public void renewItems(List<SliderItem> sliderItems) {
        // Keeps the caller's list object itself, so later addItem and deleteItem calls change that
        // same list.
        mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // List.remove throws IndexOutOfBoundsException when position is outside 0 to size-1.
        mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItem sliderItem) {
        mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the slider adds the page to its parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        SliderItem sliderItem = mSliderItems.get(position);
        viewHolder.textViewDescription.setText(sliderItem.getDescription());
        Glide.with(viewHolder.itemView)
                .load(sliderItem.getImageUrl())
                .fitCenter()
                .into(viewHolder.imageViewBackground);
        // The listener is set on every bind because page views are reused for other items.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sliderItem.getUrl()));
            // When no app can open the address, a toast is shown instead, so startActivity is
            // never called with an intent nothing handles.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.helpContFrgErrorNotBrowser, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        final ImageView imageViewBackground;
        final TextView textViewDescription;

        SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
        }
    }
}
