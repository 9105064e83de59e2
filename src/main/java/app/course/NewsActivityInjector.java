/*
 * One-time inject hook for NewsActivity: the first call sets injected and fetches the generated
 * NewsComponent, but assigns no field; later calls return at once.
 */
package app.course;

import app.lanbelix.viewflow.BaseGuidanceActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity;

public abstract class NewsActivityInjector extends BaseGuidanceActivity {
    public boolean injected;

    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;

            NewsComponent newsComponent = (NewsComponent) generatedComponent();
            NewsActivity newsActivity = (NewsActivity) this;
            newsComponent.getClass();
        }
    }
}
