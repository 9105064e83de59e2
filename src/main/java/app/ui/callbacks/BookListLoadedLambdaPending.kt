// Cut from app/ui/callbacks/BookListLoadedLambda.kt invoke(), after onLoaded gets real JSON: a post-load
// task with no captured values. PostLoadTask (kind 2), CoroutineLauncher and MainDispatcherHolder stand in
// no file of the tree, and nothing shows what the task does. Out of the build.

            CoroutineLauncher.launch(fragment.lifecycleScope, MainDispatcherHolder.dispatcher, null, PostLoadTask(2, null), 2)
