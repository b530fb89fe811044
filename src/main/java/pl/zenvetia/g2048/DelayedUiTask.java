package pl.zenvetia.g2048;

/**
 * Calls signInOnStart on the activity; the context must be a MainActivity.
 */
class DelayedUiTask implements Runnable {
    final DelayedCallTask parent;

    DelayedUiTask(DelayedCallTask delayedCall) {
        this.parent = delayedCall;
    }

    @Override
    public void run() {

        ((MainActivity) parent.context.context).signInOnStart();
    }
}
