// Cut from app/dispatch/DispatchRunnable.kt run(), kind 4 (the book code entry screen): it needs
// app.viewmodel.EnterCodeFragment / EnterCodeClickListener, which no file holds, and nothing constructs
// DispatchRunnable with kind 4. Out of the build.

            4 -> {
               val destination2 = receiver as EnterCodeFragment;
               val uiState = argument as EnterCodeUiState;
                val uiBinding = destination2.binding!!
                val isDefault = uiState == EnterCodeUiState.Default;
                val etCode = uiBinding.etCode;
                val tvError = uiBinding.tvError;
                // Only the three listed states change the UI. Any other state leaves the views
                // unchanged.
                when {
                    isDefault -> {
                        // The Default state clears the error text and restores the normal input
                        // background.
                        tvError.text = ""
                        etCode.background = ContextCompat.getDrawable(destination2.requireContext(), 2131230866);
                    }
                    uiState is EnterCodeUiState.Error -> {
                        tvError.text = uiState.errorMessage;
                        etCode.background = ContextCompat.getDrawable(destination2.requireContext(), 2131230867);
                    }
                    // On success, the input, error text and icon are hidden, and the button gets a
                    // new label and click handler.
                    uiState == EnterCodeUiState.Success -> {
                        uiBinding.tvMessage.text =destination2.getString(2132017270);
                        uiBinding.btnAction.text = destination2.getString(2132017429)

                        uiBinding.btnAction.setOnClickListener(EnterCodeClickListener(destination2, 1));

                        etCode.setVisible(false);
                        tvError.setVisible(false);
                        uiBinding.imgIcon.setVisible(false);
                    }
                }
            }
