/*
 * Maps taps on the first four exchange grid cells to screens opened for a result. Cells 0, 2 and 3
 * open ActDoExchange with id 1, 3 and 2. Cell 1 opens it with id 4 only when the current user's
 * room value is set, and otherwise sends the user to ActGuanzhuWeixin first. Positions past 3 do
 * nothing.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.util.AppUtils;

class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
    final ActExchange activity;

    ExchangeItemClickListener(ActExchange activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            Intent intent = new Intent(this.activity, ActDoExchange.class);
            intent.putExtra("id", 1);
            // Request code 2 marks a return from ActDoExchange, while request code 1 below marks a
            // return from ActGuanzhuWeixin, so the activity's result handling can tell the two
            // apart.
            this.activity.startActivityForResult(intent, 2);
        } else if (position == 1) {
            // A room value that isEmptyOrNullText treats as empty or null text routes the user to
            // ActGuanzhuWeixin instead of the exchange.
            if (AppUtils.isEmptyOrNullText(this.activity.session.appContext.getCurrentUser().getRoom())) {
                Intent intent3 = new Intent();
                intent3.setClass(this.activity, ActGuanzhuWeixin.class);
                this.activity.startActivityForResult(intent3, 1);
            } else {
                Intent intent2 = new Intent(this.activity, ActDoExchange.class);
                intent2.putExtra("id", 4);
                this.activity.startActivityForResult(intent2, 2);
            }
        } else if (position == 2) {
            Intent intent4 = new Intent(this.activity, ActDoExchange.class);
            intent4.putExtra("id", 3);
            this.activity.startActivityForResult(intent4, 2);
        } else if (position == 3) {
            Intent intent5 = new Intent(this.activity, ActDoExchange.class);
            intent5.putExtra("id", 2);
            this.activity.startActivityForResult(intent5, 2);
        }
    }
}
