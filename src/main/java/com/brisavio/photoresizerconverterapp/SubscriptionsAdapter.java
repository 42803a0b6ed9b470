/*
 * Shows Play Billing subscription products in a RecyclerView, one row per ProductDetails with its
 * name and first listed price. onCreateViewHolder inflates rows from pro_plans_list and
 * onBindViewHolder fills them. Each row's click passes its adapter position to the
 * SubsRecycleViewInterface callback.
 */
package com.brisavio.photoresizerconverterapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.brisavio.photoresizerconverterapp.interfaces.SubsRecycleViewInterface;

import java.util.List;

public class SubscriptionsAdapter extends RecyclerView.Adapter<SubscriptionsAdapter.ProductDetailsViewHolder> {

    /**
     * Kept by reference as given. getItemCount and binding both read it directly, so changes the
     * caller makes show after a notify call.
     */
    private final List<ProductDetails> productDetailsList;
    private final SubsRecycleViewInterface recycleViewInterface;
    private Context context;

    public SubscriptionsAdapter (Context context, List<ProductDetails> productDetailsList, SubsRecycleViewInterface recycleViewInterface) {
        this.productDetailsList = productDetailsList;
        this.context = context;
        this.recycleViewInterface = recycleViewInterface;
    }

    public class ProductDetailsViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_name, txt_price;

        public ProductDetailsViewHolder (@NonNull View itemView) {
            super(itemView);

            txt_name =  itemView.findViewById(R.id.product_name);
            txt_price = itemView.findViewById(R.id.product_price);

            // getAdapterPosition returns NO_POSITION (-1) when a row is clicked during removal,
            // and the callback receives that value as is.
            itemView.setOnClickListener(view -> recycleViewInterface.subsOnItemClick(getAdapterPosition()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProductDetailsViewHolder holder, int position) {
        ProductDetails productDetails = productDetailsList.get(position);

        holder.txt_name.setText(productDetails.getName());

        // Null for products that are not subscriptions, in which case only the name is set.
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
        if (offerDetailsList != null) {

            // Uses the first offer and its first pricing phase, so both lists must be non-empty
            // because get(0) is called. For an offer that opens with a free trial, this phase is
            // the trial.
            ProductDetails.PricingPhases pricingPhases = offerDetailsList.get(0).getPricingPhases();
            String priceString = pricingPhases.getPricingPhaseList().get(0).getFormattedPrice();

            // Show the formatted price of the first pricing phase
            holder.txt_price.setText(priceString);
        }
    }

    @NonNull
    @Override
    public ProductDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pro_plans_list, parent, false);
        return new ProductDetailsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return productDetailsList.size();
    }
}
