/*
 * Feeds a list of BuyProductItem objects to a RecyclerView, inflating item_buy_feature for each
 * row and handing binding to ProductViewHolder, which reaches the BuyListener through this
 * adapter.
 */
package com.cynolix.nauticalcalculation.buy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculation.R;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
  private List items;
  BuyListener listener;

  public ProductAdapter(List products, BuyListener buyListener) {
    items = (products);
    listener = buyListener;
  }

  /**
   * Each list element must be a BuyProductItem, or the cast throws.
   */
  public void bindItem(ProductViewHolder productViewHolder, int position) {
      productViewHolder.bind((BuyProductItem) items.get(position), position);
  }

  @Override
  public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
    AppLog.info("ProductAdapter onCreateViewHolder "+itemViewType);
    View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_buy_feature, viewGroup, false);
    ProductViewHolder productViewHolder = new ProductViewHolder(this, view);
     return productViewHolder;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    bindItem((ProductViewHolder) holder, i);
  }
}
