/*
 * Reacts to a tap on one of ActDoExchange's exchange options. It records the tapped index and item
 * and sets the size string that ExchangeSubmitRunnable later puts into analytics event names. It
 * then rebuilds the adapter's rows so that only the tapped row is marked as selected.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.entity.LayoutSlot;

import java.util.ArrayList;
import java.util.HashMap;

class ExchangeOptionItemClickListener implements AdapterView.OnItemClickListener {

    final ActDoExchange activity;

    ExchangeOptionItemClickListener(ActDoExchange activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Tapping the row that is already selected returns at once, so nothing is reset or
        // rebuilt.
        if (this.activity.itemIndex == position)
            return;
        this.activity.itemIndex = position;
        // Positions 0 to 4 map to fixed size strings; any other position keeps the previous
        // defaultSize.
        switch (position) {
            case 0:
                this.activity.defaultSize = "20";
                break;
            case 1:
                this.activity.defaultSize = "30";
                break;
            case 2:
                this.activity.defaultSize = "50";
                break;
            case 3:
                this.activity.defaultSize = "100";
                break;
            case 4:
                this.activity.defaultSize = "500";
                break;
        }
        this.activity.selectedItem = this.activity.exchangeItems.get(position);
        this.activity.updateSelection(1);

        // Each row gets a fresh map. For example, tapping position 2 sets defaultSize to "50", and
        // only the third map gets isSelect "1".
        this.activity.adapterData = new ArrayList<>();
        int j = 0;
        for (final LayoutSlot item : this.activity.exchangeItems) {
            final HashMap<String, String> itemTmp = new HashMap<>();
            itemTmp.put("title", item.getTitle());
            if (j == position) {
                itemTmp.put("isSelect", "1");
            } else {
                itemTmp.put("isSelect", "0");
            }
            j++;
            itemTmp.put("type", item.getType() + "");

            this.activity.adapterData.add(itemTmp);
        }
        this.activity.adapter.setItems(this.activity.adapterData);
        this.activity.adapter.notifyDataSetChanged();
    }

}
