/*
 * Shows a list of one-time billing products in RecyclerView rows, inflating each row from the plan
 * layout and filling in its name and price when the row is bound. The list and the click interface
 * come in through the constructor and are kept for the adapter's whole life. The row count follows
 * the list's size, so a caller that changes the list must tell the adapter about it.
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
import com.brisavio.photoresizerconverterapp.interfaces.LifeTimeRecycleViewInterface;

import java.util.List;

/**
 * Each row shows one one-time product's name and price. A click reports the row position to the
 * interface.
 */
public class LifeTimeProductAdapter extends RecyclerView.Adapter<LifeTimeProductAdapter.ProductDetailsViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always read the list as
     * it currently is.
     */
    private final List<ProductDetails> productDetailsList;
    private final LifeTimeRecycleViewInterface recycleViewInterface;
    private Context context;

    public LifeTimeProductAdapter (Context context, List<ProductDetails> productDetailsList, LifeTimeRecycleViewInterface recycleViewInterface) {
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

            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row is clicked
            // while it is being removed or before a layout pass, and the interface receives that
            // value unchanged.
            itemView.setOnClickListener(view -> recycleViewInterface.lifeTimeOnItemClick(getAdapterPosition()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProductDetailsViewHolder holder, int position) {
        ProductDetails productDetails = productDetailsList.get(position);

        holder.txt_name.setText(productDetails.getName());

        // Only products that have a one-time offer get a price; for any other product the price
        // text is left as it was.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            holder.txt_price.setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
    }

    @NonNull
    @Override
    public ProductDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pro_plans_list, parent, false);
        return new ProductDetailsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return productDetailsList.size();
    }
}
