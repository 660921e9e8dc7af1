/*
 * Shows purchasable items as cards with a cover, title, type label, an optional MRP and discount,
 * and a price prefixed by a currency symbol. The symbol is resolved once in the constructor, from
 * the organisation currency code in AppPreferences or, when that is empty, from a string resource.
 * Each bind builds the cover URL from the item type and id and loads it with Glide.
 */
package app.adapters;

import app.util.AppPreferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.PurchaseItemEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Extends the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and casts it.
 */
public class PurchaseItemAdapter extends RecyclerView.Adapter {

    private final ArrayList<PurchaseItemEntity> items;
    /**
     * Always two decimals, with no zero integer part: 15 becomes "15.00" and 0.5 becomes ".50".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#.00");
    private final ApplicationLevel app;
    private final RequestManager glideRequests;
    /**
     * Read once here, so a later change in preferences does not reach an existing adapter.
     */
    private String currencySymbol;

    public PurchaseItemAdapter(Context context, ArrayList<PurchaseItemEntity> items) {
        this.items = items;
        currencySymbol= AppPreferences.getInstance(context).getOrgCurrencyCode();
        // The preference value must be non-null for isEmpty. Only an empty code falls back to the
        // resource symbol.
        if(currencySymbol.isEmpty()) currencySymbol=context.getResources().getString(R.string.currency_symbol);
        glideRequests = Glide.with(context);
        app = ApplicationLevel.getInstance();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        PurchaseItemViewHolder viewHolder = (PurchaseItemViewHolder) holder;
        PurchaseItemEntity entity = items.get(pos);
        viewHolder.bind(entity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.purchase_item_card, viewGroup, false);
        return new PurchaseItemViewHolder(view);
    }

    public class PurchaseItemViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView titleView, typeView, mrpView, discountView, priceView, thumbnailTitleView;
        ImageView imageView;

        PurchaseItemViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view);
            titleView = (TextView) view.findViewById(R.id.title_view);
            typeView = (TextView) view.findViewById(R.id.type_view);
            mrpView = (TextView) view.findViewById(R.id.mrp_view);
            discountView = (TextView) view.findViewById(R.id.discount_view);
            priceView = (TextView) view.findViewById(R.id.price_view);
            imageView = (ImageView) view.findViewById(R.id.item_image);
            thumbnailTitleView = (TextView) view.findViewById(R.id.thumbnail_title);
        }

        public void bind(PurchaseItemEntity entity) {
            thumbnailTitleView.setText(entity.getTitle());

            // Stays empty for any type other than book, assessment or package.
            String coverURL ="";
            // Books build the URL from getEid, while assessments and packages use getId. Type
            // matching ignores case, and getType must be non-null.
            if(entity.getType().equalsIgnoreCase("book")){
                coverURL ="https://cdn.example/readerapi/books/" +entity.getEid() + "/cover";
            }else if(entity.getType().equalsIgnoreCase("assessment")){
                coverURL ="https://cdn.example/readerapi/assessments/" +entity.getId()+"/cover";
            }else if(entity.getType().equalsIgnoreCase("package")){
                coverURL ="https://cdn.example/readerapi/packages/"+entity.getId()+"/cover";
            }

            glideRequests.load(coverURL).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

            titleView.setText(entity.getTitle());
            // Books get an "E" prefix with the type's own casing kept, so "book" shows as "Ebook";
            // other types show unchanged.
            if (entity.getType().equalsIgnoreCase("book"))
                typeView.setText("E" + entity.getType());
            else
                typeView.setText(entity.getType());

            // Both null and zero discounts skip this block. A discount of 15 shows "Discount :
            // 15.00".
            if (entity.getDiscount()!=null && entity.getDiscount()!=0) {
                mrpView.setText(app.getLocalizedFormat(R.string.mrp, "mrp", entity.getMrp()));
                discountView.setText("Discount : " + priceFormat.format(entity.getDiscount()));
            }

            // The price is not passed through priceFormat. It is the symbol, a space, then the
            // price's default string form.
            priceView.setText(currencySymbol + " "+entity.getPrice());
        }
    }
}
