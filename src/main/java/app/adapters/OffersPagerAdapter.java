/*
 * Supplies a pager of offer banners. The constructor loads a JSON array of offers from
 * preferences, getItem turns the entry at a position into an OfferFragment whose arguments carry
 * its image and target URLs, and each fragment loads that image and passes the link to
 * AppUtils.handleAppLink on tap. The offers array and page width are static, so all instances
 * share them and the latest constructor call sets them for every pager.
 */
package app.adapters;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import imaging.ImageOptions;

public class OffersPagerAdapter extends FragmentStatePagerAdapter {

    private static JSONArray offers;
    /**
     * Fraction of the pager width that every page takes; 1f means one full-width page per
     * position.
     */
    private static float pageWidth = 1f;

    public OffersPagerAdapter(FragmentManager fm, Context applicationContext, float pageWidth) {
        super(fm);
        OffersPagerAdapter.pageWidth = pageWidth;
        AppPreferences preferences = AppPreferences.getInstance(applicationContext);
        offers = AppUtils.getOfferFields2(preferences);
    }

    @Override
    public int getCount() {
        // A null or empty offers array yields zero pages, so getItem is never asked for a
        // position.
        return offers != null && offers.length() > 0 ? offers.length() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        OfferFragment fragment = new OfferFragment();
        Bundle bundle = new Bundle();
        // If either key is missing the exception is only logged, and the fragment keeps whatever
        // was put before it; a missing image URL then makes the fragment skip loading.
        try {
            JSONObject jsonObject = offers.getJSONObject(position);
            bundle.putString("IMAGE_URL", jsonObject.getString("imageUrl"));
            bundle.putString("OFFER_URL", jsonObject.getString("url"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    public static class OfferFragment extends androidx.fragment.app.Fragment {

        private ImageView offerImage;

        private void openOffer(String url, View v) {
            AppUtils.handleAppLink(getActivity(), url, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Bundle bundle = getArguments();
            String domain = ApplicationLevel.getInstance().getBaseDomain();
            String imageUrl = bundle.getString("IMAGE_URL");
            // Without an image URL the fragment stays blank and gets no click handler.
            if (imageUrl == null) return;

            if (! imageUrl.startsWith("http")) imageUrl = "https://" + domain + imageUrl;

            String link = bundle.getString("OFFER_URL");

            if (getActivity() != null) {
                Glide.with(getActivity())
                        .load(imageUrl)
                        .transition(ImageOptions.defaultTransition())
                        .into(offerImage);
            }

            // offerImage was assigned in onCreateView, which runs before this callback.
            offerImage.setOnClickListener(view -> openOffer(link, view));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.store_offers_item, container, false);
            offerImage = view.findViewById(R.id.offer_image);
            return view;
        }
    }
}
