/*
 * Restores the view's source image when run; ToggleImageView posts it 300 ms after a touch event.
 */
package com.lormevio.android.view;

class ToggleResetRunnable implements Runnable {
    final ToggleImageView toggleView;

    ToggleResetRunnable(ToggleImageView toggleView) {
        this.toggleView = toggleView;
    }

    @Override
    public void run() {
        toggleView.showSrcImg();
    }
}
