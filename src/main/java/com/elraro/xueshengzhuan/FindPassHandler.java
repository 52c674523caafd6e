/*
 * Receives the outcome of FindPassRequest on the main thread. Message 1 returns the phone number
 * and the recovered password in pendingToken to the caller with result code 3, then closes the
 * activity. Message 2 reveals the verification code input so the next tap can send a code, and
 * other messages are ignored.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class FindPassHandler extends Handler {
    final ActFindPass activity;

    FindPassHandler(ActFindPass activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            Intent intent = new Intent();
            intent.putExtra("phone", this.activity.tempText);
            intent.putExtra("pass", this.activity.pendingToken);
            this.activity.setResult(3, intent);
            this.activity.finish();
        } else {
            if (msg.what == 2) {
                this.activity.codeInput.setVisibility(View.VISIBLE);
                this.activity.codeLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
