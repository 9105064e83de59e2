package app.quiz3;

import android.os.Handler;

public final class TimerListener implements p2.T_2 {
    public final PlayerViewModel owner;

    public TimerListener(PlayerViewModel owner) {
        this.owner = owner;
    }

    /**
     * Retries until i accepts the value just read, so a concurrent writer cannot lose this update.
     */
    @Override
    public final void X(boolean z) {
        PlayerViewModel vm = this.owner;
        Fe.Y_2 isPlayingFlow = vm.isPlayingFlow;
        Object expected;
        do {
            expected = isPlayingFlow.getValue();
        } while (!isPlayingFlow.i(expected, z));
        Runnable progressUpdater = vm.progressUpdater;
        Handler handler = vm.handler;
        // Playing posts the updater to run right away. Stopping removes any pending run, so no
        // updates continue after pause.
        if (z) {
            handler.postDelayed(progressUpdater, 0L);
        } else {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public final void s(int i) {
        // Only state 3 updates the position. With no player the position stored is 0.
        if (i == 3) {
            PlayerViewModel vm = this.owner;
            Fe.Y_2 positionFlow = vm.positionFlow;
            Object expected;
            A.R0 player;
            do {
                expected = positionFlow.getValue();
                player = (Oa.b_2) vm.playerHolder.player;
            } while (!positionFlow.i(expected, player != null ? player.d1() : 0L));
        }
    }
}
