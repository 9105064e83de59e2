/*
 * Declares an abstract BaseScreen subclass that adds no members.
 */
package app.course;

import screen.BaseScreen;

public abstract class AbstractCourseScreen extends BaseScreen {}
