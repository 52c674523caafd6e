/*
 * Handles taps on a row's chat icon by passing the row position to the hosting ActUserDetail's
 * contactInvitee, and does nothing when the adapter's context is of any other class.
 */
package com.elraro.xueshengzhuan.adapter;

import android.view.View;

import com.elraro.xueshengzhuan.ActUserDetail;

class DiscipleClickListener implements View.OnClickListener {
    private final int position;
    final DiscipleAdapter adapter;

    DiscipleClickListener(DiscipleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context.getClass().equals(ActUserDetail.class)) {
            ((ActUserDetail) adapter.context).contactInvitee(position);
        }
    }
}
