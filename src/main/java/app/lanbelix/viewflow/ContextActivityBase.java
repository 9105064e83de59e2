/*
 * Abstract class adding nothing of its own; all behavior comes from BaseGuidanceActivity.
 */
package app.lanbelix.viewflow;

public abstract class ContextActivityBase extends BaseGuidanceActivity {}
