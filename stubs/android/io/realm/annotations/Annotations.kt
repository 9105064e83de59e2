// Stand-in for Realm Java's model annotations (io.realm.annotations), read by the replacement in io/realm.
package io.realm.annotations

@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME) annotation class PrimaryKey
@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME) annotation class Required
@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME) annotation class Index
@Target(AnnotationTarget.FIELD) @Retention(AnnotationRetention.RUNTIME) annotation class Ignore
@Target(AnnotationTarget.CLASS) @Retention(AnnotationRetention.RUNTIME) annotation class RealmClass
