/*
 * Fills list rows with offers, building each row's views in code and caching the child views in a
 * Holder kept as the row's tag. getView reuses recycled rows and sets their text from the
 * OfferItem. It shows the offer's icon if one was already fetched; otherwise it shows a
 * placeholder and starts an ImageLoader on the thread pool. The loader downloads the bitmap and
 * caches it on the OfferItem, so later binds skip the network. It updates the row only if the
 * Holder still refers to that offer. The offer list is copied once at construction and not changed
 * afterwards.
 */
package com.white.mobi.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.white.mobi.sdk.Models.OffersResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OfferWallAdapter extends BaseAdapter {

    /**
     * Downloads one offer's icon. doInBackground delegates to loadBitmap off the main thread, and
     * onPostExecute delegates to onBitmapLoaded on the main thread, where views may be touched.
     */
    class ImageLoader extends AsyncTask<Void, Void, Bitmap> {
        final OffersResult.OfferItem offer;
        final Holder holder;
        final OfferWallAdapter adapter;

        ImageLoader(OfferWallAdapter adapter, OffersResult.OfferItem offer, Holder holder) {
            this.adapter = adapter;
            this.offer = offer;
            this.holder = holder;
        }

        /**
         * Opens offer.url and decodes the whole response with BitmapFactory. It returns null if an
         * IOException occurs or the data cannot be decoded, so the caller must accept null.
         */
        protected Bitmap loadBitmap(Void... urls) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(offer.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * A null result leaves the placeholder shown and offer.icon unset, so the next bind of
         * this offer starts another download.
         */
        protected void onBitmapLoaded(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                // Because the bitmap is cached on the item itself, every later getView for this
                // offer shows it at once.
                offer.icon = result;
                // The row may have been recycled for another offer while this one loaded.
                if (holder.offer == offer) {
                    holder.image.setImageBitmap(result);
                }
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapLoaded(result);
        }
    }

    /**
     * Positions in this list are the adapter positions and also the item ids.
     */
    private List<OffersResult.OfferItem> offers = new ArrayList<OffersResult.OfferItem>();
    float cornerRadius = 5;
    /**
     * Holds eight values, an x and y radius for each of the four corners as RoundRectShape
     * expects. They are raw pixels, not scaled by density.
     */
    float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius
    };
    int startColor = Color.parseColor("#C35709");
    int endColor = Color.parseColor("#FF6E05");
    private Context context;
    private String subtitle;
    int itemSize = 40;

    /**
     * Stacks two rounded rectangles. The startColor layer fills the whole bounds, and the endColor
     * layer is inset by shift at the bottom, so a strip of startColor shows along the bottom edge.
     * For example, at density 2.0 the 2dp shift is 4 pixels.
     */
    private Drawable createBadgeBackground(Resources resources){
        RoundRectShape backGroundShape = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable backGroundShapeDrawable = new ShapeDrawable(backGroundShape);
        backGroundShapeDrawable.getPaint().setColor(startColor);

        RoundRectShape shape = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable .getPaint().setColor(endColor);

        Drawable[] layers = {backGroundShapeDrawable, shapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        int shift = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics());
        layerDrawable.setLayerInset(0, 0,0,0,0);
        layerDrawable.setLayerInset(1, 0,0,0,shift);

        return layerDrawable;
    }

    /**
     * Builds one row: a 60dp icon on the left, a fixed 80dp badge on the right with price and
     * subtitle, and a middle column with the title and a detail line. Each view that getView fills
     * is stored in the holder.
     */
    private View createItemView(Holder holder){
        Resources r = context.getResources();
        RelativeLayout item = new RelativeLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        item.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()));
        item.setLayoutParams(params);

        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics()));
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        image.setLayoutParams(imageParams);
        image.setAdjustViewBounds(true);
        // The id is required because the central column is placed RIGHT_OF this view by id.
        image.setId(ViewIdManager.nextId());
        holder.image = image;
        item.addView(image);

        LinearLayout rightColumn = new LinearLayout(context);
        RelativeLayout.LayoutParams rightColumnParams = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
        rightColumnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightColumnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightColumn.setLayoutParams(rightColumnParams);
        rightColumn.setBackgroundColor(Color.parseColor("#ff6e05"));
        rightColumn.setGravity(Gravity.CENTER);
        rightColumn.setOrientation(LinearLayout.VERTICAL);

        TextView price = new TextView(context);
        price.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        price.setTextColor(Color.WHITE);
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        price.setTypeface(null, Typeface.BOLD);
        holder.priceView = price;
        rightColumn.addView(price);

        TextView subtitle = new TextView(context);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative top margin pulls the subtitle up toward the price. At density 2.0, -5dp
        // becomes -10 pixels.
        subtitleParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -5, r.getDisplayMetrics()), 0, 0);
        subtitle.setLayoutParams(subtitleParams);
        subtitle.setTextColor(Color.WHITE);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        holder.subtitleView = subtitle;
        rightColumn.addView(subtitle);

        holder.container = rightColumn;
        // The id is required for the central column's LEFT_OF rule.
        rightColumn.setId(ViewIdManager.nextId());

        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        // Either call replaces the solid color set above.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            rightColumn.setBackgroundDrawable(createBadgeBackground(r));
        } else {
            rightColumn.setBackground(createBadgeBackground(r));
        }

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());
        // The 4dp bottom padding keeps the text above the 2dp strip drawn by the badge background.
        rightColumn.setPadding(padding, padding, padding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics()));
        item.addView(rightColumn);

        LinearLayout centralColumn = new LinearLayout(context);
        // The RIGHT_OF and LEFT_OF rules hold this column between the icon and the badge, so
        // MATCH_PARENT fills only that gap.
        RelativeLayout.LayoutParams centerColumnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerColumnParams.addRule(RelativeLayout.RIGHT_OF, holder.image.getId());
        centerColumnParams.addRule(RelativeLayout.LEFT_OF, holder.container.getId());
        centerColumnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        centerColumnParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), 0);
        centralColumn.setOrientation(LinearLayout.VERTICAL);
        centralColumn.setLayoutParams(centerColumnParams);

        TextView title = new TextView(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setTextColor(Color.parseColor("#222222"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setMaxLines(2);
        title.setTypeface(null, Typeface.BOLD);
        holder.titleView = title;
        centralColumn.addView(title);
        item.addView(centralColumn);

        // The detail line holds the shared detail icon and the single-line action text. It is
        // added under the title in the central column.
        LinearLayout detail = new LinearLayout(context);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics()), 0, 0);
        detail.setOrientation(LinearLayout.HORIZONTAL);
        detail.setLayoutParams(detailParams);
        detail.setGravity(Gravity.CENTER_VERTICAL);

        ImageView detailedImage = new ImageView(context);
        RelativeLayout.LayoutParams detailedImageParams = new RelativeLayout.LayoutParams( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, r.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, r.getDisplayMetrics()));
        detailedImage.setImageBitmap(ImageManager.getDetailIcon());
        detailedImage.setLayoutParams(detailedImageParams);
        detailedImage.setId(ViewIdManager.nextId());
        detail.addView(detailedImage);

        TextView detailText = new TextView(context);
        detail.addView(detailText);
        LinearLayout.LayoutParams detailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailTextParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics()), 0, 0, 0);
        detailText.setLayoutParams(detailTextParams);
        detailText.setTextColor(Color.parseColor("#4d4d4d"));
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        detailText.setSingleLine();
        holder.detailView = detailText;
        centralColumn.addView(detail);

        return item;
    }

    /**
     * A null items list gives an empty adapter. The elements are copied into offers, so later
     * changes to the caller's list are not seen.
     */
    public OfferWallAdapter(Context context, List<OffersResult.OfferItem> items, String subtitle) {
        if (items != null) {
            offers.addAll(items);
        }
        this.context = context;
        this.subtitle = subtitle;
    }

    /**
     * index must be within 0..getCount()-1, or List.get throws IndexOutOfBoundsException.
     */
    public OffersResult.OfferItem getOffer(int index){
        return offers.get(index);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int index) {
        return getOffer(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        if (view == null) {
            Holder h = new Holder(this);
            view = createItemView(h);
            view.setTag(h);
        }

        Holder holder = (Holder) view.getTag();

        try {
            OffersResult.OfferItem item = getOffer(index);
            // This must be set before any loader starts, because a loader compares holder.offer
            // with its own offer to detect that the row was rebound.
            holder.offer = item;
            holder.titleView.setText(item.description);
            holder.detailView.setText(item.actionText);
            holder.subtitleView.setText(subtitle);
            // Concatenation turns the number into text, for example 150 into "150".
            holder.priceView.setText("" + item.rewardAmount);

            if (item.icon != null) {
                holder.image.setImageBitmap(item.icon);
            } else {
                holder.image.setImageBitmap(ImageManager.getPlaceholderIcon());
                // THREAD_POOL_EXECUTOR lets several rows load icons in parallel instead of one
                // after another.
                new ImageLoader(this, item, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (ClassCastException ex) {
            Log.e("RewardsKit", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
        }

        return view;
    }

    /**
     * Caches one row's child views together with the offer currently bound to it. ImageLoader
     * reads that offer when its download finishes.
     */
    public static class Holder {
        final OfferWallAdapter adapter;
        OffersResult.OfferItem offer;
        ImageView image;
        TextView titleView;
        TextView detailView;
        TextView priceView;
        TextView subtitleView;
        LinearLayout container;

        Holder(OfferWallAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
