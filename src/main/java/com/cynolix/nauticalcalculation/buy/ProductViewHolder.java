/*
 * Shows one BuyProductItem in a row: title, description and price text, plus a button whose label,
 * enabled state and click action follow the item's purchase status. A buy click calls the
 * adapter's BuyListener.buyProduct with the product id and the bound position. A reset click,
 * offered only for bought items when FeatureFlags is enabled, calls resetProduct.
 */
package com.cynolix.nauticalcalculation.buy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculation.R;
import com.cynolix.nauticalcalculationlib.FeatureFlags;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    final ProductAdapter adapter;

    /**
     * Shadows the itemView field inherited from RecyclerView.ViewHolder; both refer to the same
     * view.
     */
    public View itemView;
    public TextView titleText;
    public TextView priceText;
    public TextView descriptionText;
    public Button buyButton;

    public ProductViewHolder(ProductAdapter productAdapter, View view) {
        super(view);
        adapter = productAdapter;
        itemView = view;
        titleText = (TextView) view.findViewById(R.id.featureTitle);
        priceText = (TextView) view.findViewById(R.id.featurePrice);
        descriptionText = (TextView) view.findViewById(R.id.featureDescription);
        buyButton = (Button) view.findViewById(R.id.featureBuyButton);
    }

    public void bind(BuyProductItem item, int position) {
        // A null item leaves the row as it was last bound.
        if (item != null) {
            AppLog.info("ProductAdapter bind item " + item);
            descriptionText.setText(item.getDescription());
            titleText.setText(item.getTitle());
            priceText.setText(item.getPrice());
            switch (item.buyStatus) {
                // Bought: with the flag enabled, the button becomes an active red reset button;
                // otherwise it is disabled with the bought label.
                case BUYED:
                    if (FeatureFlags.isEnabled()) {
                        buyButton.setEnabled(true);
                        buyButton.setText(R.string.buyed_reset_button);
                        buyButton.setBackgroundResource(R.drawable.buy_red_button);
                        buyButton.setOnClickListener(v -> onResetClicked(item, v));
                    } else {
                        buyButton.setEnabled(false);
                        // Clearing the listener matters because rows are recycled; otherwise a
                        // handler from an earlier item would remain.
                        buyButton.setOnClickListener(null);
                        buyButton.setText(R.string.buyed_button);
                    }
                    break;
                // Pending purchases show the bought label but stay disabled until the status
                // changes.
                case PENDING:
                    buyButton.setEnabled(false);
                    buyButton.setOnClickListener(null);
                    buyButton.setText(R.string.buyed_button);
                    break;
                case INVALID:
                    buyButton.setEnabled(false);
                    buyButton.setOnClickListener(null);
                    buyButton.setText(R.string.buy_invalid_button);
                    break;
                case NOT_BUYED:
                    buyButton.setBackgroundResource(R.drawable.buy_button);
                    buyButton.setEnabled(true);
                    // The position is captured at bind time and passed to buyProduct unchanged.
                    buyButton.setOnClickListener(v -> onBuyClicked(item, position, v));
                    buyButton.setText(R.string.buy_button);
                    break;
                default:
                    break;
            }
            // if the price is not available
            if (item.getPrice().equals("")) {
                buyButton.setEnabled(false);
            }
        }
    }

    private void onBuyClicked(BuyProductItem item, int position, View view) {
        adapter.listener.buyProduct(item.productId, position);
    }

    private void onResetClicked(BuyProductItem item, View view) {
        adapter.listener.resetProduct(item.productId);
    }
}
