/*
 * Empty marker type that HiltBaseFragment casts its generated component to.
 */
package app.quiz3;

public interface ActivityComponent {
}
