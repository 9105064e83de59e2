package profile

/** The profile screen's view model, under the name the profile activity gives it. */
typealias ProfileInformationViewModel = app.profile.ProfileViewModel
