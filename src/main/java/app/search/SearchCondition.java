package app.search;

/**
 * One step of the walkthrough's learning-attribute selection (language, objective, genre): the
 * progress shown for it, its step number and its title and subtitle strings.
 */
public abstract class SearchCondition {
    public final float progress;
    public final int step;
    public final int titleRes;
    public final int subtitleRes;

    public SearchCondition(float progress, int step, int titleRes, int subtitleRes) {
        this.progress = progress;
        this.step = step;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }
}
