/*
 * Creates one ApiClient when this class loads and keeps it in a static constant.
 */
package app.model;

import api.ApiClient;

public abstract class SharedInstances {
    public static final ApiClient sharedClient = new ApiClient();
}
