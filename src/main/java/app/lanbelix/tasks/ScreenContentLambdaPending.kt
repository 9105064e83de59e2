// Cut from app/lanbelix/tasks/ScreenContentLambda.kt invoke(), kind 2 (the listen screen's audio page result):
// ListenViewModel has no audioState / userSettings, and its only constructor caller, app/audiodownload/
// SkuQueryCoroutine, is constructed nowhere. Out of the build.

            2 -> {
                val error = p1 as Exception?
                val entity = p2 as BookListenPageEntity?
                val viewModel = owner as ListenViewModel
                // postValue lets this run off the main thread. Exactly one of the three outcomes
                // is posted per call.
                if (error != null) {
                    viewModel.audioState.postValue(Resource(Status.ERROR, null, error))
                } else if (entity == null) {
                    // A missing entity with no error is still reported as an error, built from a
                    // warning-level message.
                    val message = AppHelpers.buildResultEntityKey(ErrorSeverity.WARNING, ErrorReason.bookContentsNotFound)
                    viewModel.audioState.postValue(Resource(Status.ERROR, null, Exception(message)))
                } else {
                    val audio = BookAudio(entity.audioList)
                    val rawValue = viewModel.userSettings.currentAudioType().rawValue
                    val displayEntity = BookTopAudioDisplayEntity(rawValue, capture as String, audio)
                    viewModel.audioState.postValue(Resource(Status.SUCCESS, displayEntity, null))
                }
                return Unit
            }
