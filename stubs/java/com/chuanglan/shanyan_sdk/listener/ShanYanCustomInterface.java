// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk), a host login service that
// is not rebuilt: a tap on a view the app adds to the authorisation screen.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {

    void onClick(Context context, View view);
}
