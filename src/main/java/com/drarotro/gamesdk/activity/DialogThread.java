/*
 * Background thread that, when started, only writes a fixed marker string to the log through
 * ShowMessageUtils.
 */
package com.drarotro.gamesdk.activity;

import com.drarotro.gamesdk.utils.ShowMessageUtils;

class DialogThread extends Thread {
    final DialogActivity activity;

    DialogThread(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        ShowMessageUtils.showInLogCat("1111111111111111111");
    }
}
