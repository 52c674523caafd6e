/*
 * Toggles the checked flag of the tapped AuthorizeItem in ActApprentice's list, then refreshes the
 * list adapter so the rows show the new state.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.adapter.TitleListAdapter;
import com.elraro.xueshengzhuan.entity.AuthorizeItem;

import java.util.List;

class ToggleItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Raw List; each element read here is cast to AuthorizeItem, so an element of any other type
     * would throw ClassCastException on tap.
     */
    private final List authorItems;

    private final TitleListAdapter adapter;

    final ActApprentice activity;

    ToggleItemClickListener(ActApprentice actapprentice, List list, TitleListAdapter titlelistadapter) {
        activity = actapprentice;
        authorItems = list;
        adapter = titlelistadapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        ((AuthorizeItem)authorItems.get(position)).setChecked(!((AuthorizeItem)authorItems.get(position)).isChecked());
        adapter.notifyDataSetChanged();
    }
}
