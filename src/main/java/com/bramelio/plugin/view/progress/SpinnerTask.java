package com.bramelio.plugin.view.progress;

/**
 * Turns the spinner one step (30 degrees) and posts itself again while the view is attached.
 */
final class SpinnerTask implements Runnable {
    private final SpinnerView view;

    SpinnerTask(SpinnerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Wraps at a full turn: 330 plus 30 gives 0.
        view.rotationAngle = (view.rotationAngle + 30) % 360;
        view.invalidate();
        // Reposting stops once the view is detached, which ends the loop after one last step.
        if (view.attached) {
            view.postDelayed(this, view.spinDelay);
        }
    }
}
