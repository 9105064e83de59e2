// The kinds of the merged class BookListController that are library internals, moved here unchanged:
// kind 5 (WorkManager's constraint trackers) and kind 3 (kotlin-reflect's annotation argument visitor).
// Nothing in the app builds these kinds; this file stays out of the build.
package app.obmevio

import android.content.Context
import collectors.ArrayElementCollector
import constants.AnnotationConstant
import constants.ClassLiteral
import descriptors.AnnotationInfo
import loaders.AnnotationLoadingVisitor
import names.ClassIdentifier
import names.SimpleName
import tasks.BackgroundTaskExecutor
import trackers.ConnectivityLog
import trackers.ConnectivityTracker
import trackers.StateTracker
import visitors.ArgumentVisitor
import visitors.ArrayArgumentVisitor

/**
 * Holds one of two unrelated object shapes, chosen by the constructor. kind records which one (5
 * or 3), and what first through fourth hold depends on it. Every visitor override reads first as
 * an AnnotationLoadingVisitor, and only the kind 3 constructor stores one there.
 */
private class BookListControllerLibraryKinds : ArgumentVisitor {
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(context: Context, executor: BackgroundTaskExecutor) {
        // Kind 5 builds three StateTrackers, numbered 0, 1 and 2, and one ConnectivityTracker.
        // Each gets the application context rather than the passed context, and all four share one
        // executor.
        kind = 5
        first = StateTracker(context.applicationContext, executor, 0)
        second = StateTracker(context.applicationContext, executor, 1)
        val connectivityTag = ConnectivityLog.TAG
        third = ConnectivityTracker(context.applicationContext, executor)
        fourth = StateTracker(context.applicationContext, executor, 2)
    }

    constructor(
        delegate: AnnotationLoadingVisitor,
        collector: ArrayElementCollector,
        annotations: ArrayList<AnnotationInfo>,
    ) {
        // Kind 3 puts delegate into both first and second, so the forwarding overrides and
        // visitEnd reach the same visitor.
        kind = 3
        second = delegate
        third = collector
        fourth = annotations
        first = delegate
    }

    /**
     * Ends the delegate first. Then it wraps the AnnotationInfo in fourth as an AnnotationConstant
     * and appends it to the collector's elements. single() throws unless the list holds exactly
     * one entry at that moment.
     */
    override fun visitEnd() {
        (second as AnnotationLoadingVisitor).visitEnd()
        @Suppress("UNCHECKED_CAST")
        ((third as ArrayElementCollector).elements as ArrayList<Any?>)
            .add(AnnotationConstant((fourth as ArrayList<*>).single() as AnnotationInfo))
    }

    override fun visitArray(name: SimpleName): ArrayArgumentVisitor? {
        return (first as AnnotationLoadingVisitor).visitArray(name)
    }

    override fun visit(name: SimpleName, value: Any?) {
        (first as AnnotationLoadingVisitor).visit(name, value)
    }

    override fun visitClassLiteral(name: SimpleName, value: ClassLiteral) {
        (first as AnnotationLoadingVisitor).visitClassLiteral(name, value)
    }

    override fun visitAnnotation(classId: ClassIdentifier, name: SimpleName): ArgumentVisitor? {
        return (first as AnnotationLoadingVisitor).visitAnnotation(classId, name)
    }

    override fun visitEnum(name: SimpleName, enumClassId: ClassIdentifier, entryName: SimpleName) {
        (first as AnnotationLoadingVisitor).visitEnum(name, enumClassId, entryName)
    }

}
