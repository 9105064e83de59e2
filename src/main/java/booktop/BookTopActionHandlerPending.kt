// Cut from booktop/BookTopActionHandler.kt, the ContentAction.RECORD branch's body (import
// app.dialog.ViewModelDialog): the dialog it shows, app.dialog.ViewModelDialog, is a class no file holds
// (a DialogFragment with a `listener` taking app.dialog.DialogEventListener); no DialogFragment in the
// tree has that listener, and what it shows can't be read. Out of the build.

                    ContentAction.RECORD -> {
                        // Audio settings opens a dialog instead of a tab and logs no event. The
                        // fragment is its listener and also keeps it as callback.
                        val dummyEmitterViewModel = ViewModelDialog()
                        dummyEmitterViewModel.listener = fragment
                        dummyEmitterViewModel.show(
                            fragment.requireActivity().supportFragmentManager,
                            BookTopFragment::class.simpleName
                        )
                        fragment.callback = dummyEmitterViewModel
                    }
