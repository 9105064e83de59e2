/*
 * Realm migration step that rewrites a row's jsonData and jsonDataLogined columns through the
 * owner's dataTransformer, with mode choosing which transformation is used.
 */
package app.data

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class BookUsageJsonMigration(
    val owner: EvalJsonTask,
    val mode: Int,
) : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        when (mode) {
            // Each column is transformed separately, and the stored string is kept whenever the
            // transformer returns null.
            0 -> {
                val jsonData = realmObject.getString("jsonData")
                val transformer = owner.dataTransformer
                val transformedJsonData = transformer.transformDBBookUsageJsonData(jsonData)
                if (transformedJsonData != null) {
                    realmObject.setString("jsonData", transformedJsonData)
                }
                val loginedJsonData = realmObject.getString("jsonDataLogined")
                val transformedLoginedJsonData = transformer.transformDBBookUsageJsonData(loginedJsonData)
                if (transformedLoginedJsonData != null) {
                    realmObject.setString("jsonDataLogined", transformedLoginedJsonData)
                }
            }
            else -> {
                // Both columns must be non-null here, because the !! throws otherwise.
                val jsonData = realmObject.getString("jsonData")
                val loginedJsonData = realmObject.getString("jsonDataLogined")
                val transformer = owner.dataTransformer
                realmObject.setString("jsonData", transformer.formatBookUsageEntity(jsonData!!))
                realmObject.setString("jsonDataLogined", transformer.formatBookUsageEntity(loginedJsonData!!))
            }
        }
    }
}
