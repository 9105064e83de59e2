/*
 * Declares a public interface in app.course with no members.
 */
package app.course;

public interface LoginActivityComponent {}
