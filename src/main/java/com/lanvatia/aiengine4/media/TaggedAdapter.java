package com.lanvatia.aiengine4.media;

import java.io.File;

/**
 * Shared implementation of several callback interfaces; {@code tag} selects the behaviour.
 */
public final class TaggedAdapter implements RecorderListener.OnStart, RecorderListener.OnFrame, RecorderListener.OnStop, RecorderListener.OnException {

    /**
     * The library branches that read it are in TaggedAdapterLibraryBranches; the
     * recorder callbacks below ignore it.
     */
    public final int tag;

    public TaggedAdapter(int tag) {
        this.tag = tag;
    }

    @Override
    public void run(Recorder recorder) {
        RecorderListener.ignoreStart(recorder);
    }

    @Override
    public void run(Recorder recorder, RecorderException e) {
        RecorderListener.ignoreException(recorder, e);
    }

    @Override
    public void run(Recorder recorder, File path, double duration) {
        RecorderListener.ignoreStop(recorder, path, duration);
    }

    @Override
    public void run(Recorder recorder, byte[] frameBuffer) {
        RecorderListener.ignoreFrame(recorder, frameBuffer);
    }
}
