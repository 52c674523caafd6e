/*
 * Handles a rob tap: it disables the button against repeat taps, then starts the two-turn flip,
 * whose end triggers the network request.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.view.View;

class RobClickListener implements View.OnClickListener {

    final RedPacketDialog owner;

    RobClickListener(RedPacketDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.robButton.setEnabled(false);
        owner.playRotateAnimation(0.0f, 720.0f);
    }
}
