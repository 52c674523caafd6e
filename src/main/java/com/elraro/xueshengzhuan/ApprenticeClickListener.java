/*
 * Click handler for the invite screen that opens ActApprentice, passing idindex 1 as an extra and
 * using the invite activity's context as the intent source.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

class ApprenticeClickListener implements View.OnClickListener {
    final ActInvite invite;

    ApprenticeClickListener(ActInvite actInvite) {
        this.invite = actInvite;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.invite.context, ActApprentice.class);
        intent.putExtra("idindex", 1);
        this.invite.startActivity(intent);
    }
}
