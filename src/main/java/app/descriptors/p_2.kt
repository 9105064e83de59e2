/*
 * Function object returning a ClassId's outerClassId; a holds one shared instance.
 */
package app.descriptors

import org.jetbrains.kotlin.name.ClassId

class p_2 : (ClassId) -> ClassId? {
    override fun invoke(classId: ClassId): ClassId? = classId.outerClassId

    companion object {
        val a = p_2()
    }
}
