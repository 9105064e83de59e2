/*
 * Supplies RepositoryJson objects through one shared factory that create() returns; each get()
 * call goes through newInstance() and builds a new RepositoryJson that needs no arguments.
 */
package jp.co.valnerio.lanbelix.domain.repository;

import di.providers.Scoped;

public final class RepositoryJson_Factory implements Scoped {
  @Override
  public RepositoryJson get() {
    return newInstance();
  }

  public static RepositoryJson_Factory create() {
    return InstanceHolder.instance();
  }

  public static RepositoryJson newInstance() {
    return new RepositoryJson();
  }

  /**
   * The JVM initializes INSTANCE only when instance() first touches this nested class, and class
   * initialization runs once, so every create() caller gets the same factory object.
   */
  public static final class InstanceHolder {
    private static final RepositoryJson_Factory INSTANCE = new RepositoryJson_Factory();

    private InstanceHolder() {
    }

    public static RepositoryJson_Factory instance() {
      return INSTANCE;
    }
  }
}
